/*
 * Turns scroll gestures into GestureInterface swipe codes and forwards single taps. A single 500
 * ms throttle covers both axes, so a horizontal swipe also blocks a vertical one that follows it
 * closely.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Context context;
	private GestureInterface callback;
	
	long lastActionTime = 0;
	long lastTouchTime = 0;
	
	public void setCallback(GestureInterface callback) {
		this.callback = callback;
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * The dominant axis sets the direction, and equal distances report nothing. The throttle time
     * is updated even when e1 or e2 is null, so such a scroll uses up the window without a
     * callback. A horizontal swipe returns true, while a vertical one falls through to the
     * superclass result.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	if (callback == null) return false;
    	// 两次滑动间隔须超过500毫秒
    	if (Math.abs(distanceX) > Math.abs(distanceY)) {
    		lastTouchTime = System.currentTimeMillis();
    		if (lastTouchTime - lastActionTime > 500) {
    			lastActionTime = lastTouchTime;
    			if (e2 != null && e1 != null) {
    				// 2: 向右, 1: 向左
    				if ((e2.getX() - e1.getX()) > 0) {
    					callback.onSwipe(2);
    				} else {
    					callback.onSwipe(1);
    				}
    				return true;
    			}
    		}
    	}
    	
    	if (Math.abs(distanceY) > Math.abs(distanceX)) {
    		lastTouchTime = System.currentTimeMillis();
    		if (lastTouchTime - lastActionTime > 500) {
    			lastActionTime = lastTouchTime;
    			if (e2 != null && e1 != null) {
    				// 4: 向下, 3: 向上
    				if ((e2.getY() - e1.getY()) > 0) {
    					callback.onSwipe(4);
    				} else {
    					callback.onSwipe(3);
    				}
    			}
    		}
    	}

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	if (callback != null) callback.onSingleTap();
    	return super.onSingleTapUp(e);
    }
}
