/*
 * Receives swipe gestures as an integer mode, plus single taps.
 */
package com.example.jjhome.network;

public interface GestureInterface {
	void onSwipe(int mode);
	
	void onSingleTap();
}
