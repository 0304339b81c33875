/*
 * A row view that reveals a menu by horizontal swiping. The first child is the content. The
 * remaining children are laid out beside it, to the right or to the left of the content, and are
 * exposed by changing the view's own scrollX. onMeasure computes menuWidth and openThreshold. The
 * touch code then clamps scrolling to that width. On release it opens or closes the menu with an
 * animation, choosing by fling velocity or by distance. The static openedLayout and isTouching are
 * shared by every instance. Pressing a second row closes the one that is open, and a new press is
 * refused while another press on any row is still in progress.
 */
package com.sylelix.hoursekeeper.type5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeMenuLayout extends ViewGroup {
    /**
     * {@link #openedLayout} is used to produce the linkage that there is only one menu in all
     * items could be opened, when the menu open, that {@link #openedLayout} save the reference
     * of it.
     */
    private static SwipeMenuLayout openedLayout;
    /**
     * The flag is used to mark the state of all items.
     */
    private static boolean isTouching;
    private int touchSlop;
    private int maxFlingVelocity;
    private int maxChildHeight; // the max child's height
    /**
     * Id of the first pointer at ACTION_DOWN; the release velocity is read for that pointer.
     */
    private int pointerId;
    /**
     * Sum of the measured widths of the visible children after the first; rebuilt on every
     * measure.
     */
    private int menuWidth;
    /**
     * 40% of menuWidth, set in onMeasure; for example, menuWidth 200 gives 80 px.
     */
    private int openThreshold;
    /**
     * Whenever either animation starts, cancelAnimations stops both first, so two animators never
     * drive scrollX at the same time.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    private VelocityTracker velocityTracker;
    /**
     * Written when an open or close animation ends.
     */
    private boolean isMenuOpen;
    private OnMenuClickListener menuClickListener;
    /**
     * Whether the close-menu function is enabled. Default is {@code true}.
     */
    private boolean closeOnTouch;
    /**
     * Whether the menu is placed on the right side. Default is {@code true}.
     */
    private boolean isRightMenu;
    /**
     * This is used to judge whether the item menu is enabled. Default is {@code true}.
     */
    private boolean swipeEnabled;
    /**
     * Blocks the current touch sequence after it closed the menu of another item.
     */
    private boolean blockTouch;
    /**
     * Set on release when the finger ended more than touchSlop horizontally from the press point;
     * onInterceptTouchEvent then claims the release.
     */
    private boolean hasMoved;
    private boolean wasOpening; // mark the open/close for click
    private boolean canClose = true; // if not moved, can close
    /**
     * Child at index 0. Its long click is turned off while the menu is open or opening and turned
     * back on by close().
     */
    private View contentView;
    /**
     * Despite the name, this is set only at ACTION_DOWN, so it holds the press position.
     * downPoint, in contrast, is moved on every ACTION_MOVE to give a per-event delta.
     */
    private PointF lastTouchPoint = new PointF();
    private PointF downPoint = new PointF();

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    /**
     * The tracker is created lazily and recycled at release or cancel, so each gesture starts with
     * a fresh one.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    private void cancelAnimations() {
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }

        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
    }

    /**
     * Used when this layout's height was not exact. Each match_parent child is measured again
     * against an exact height equal to this layout's measured height. For example, height 120 with
     * 10 px top and bottom padding leaves a 100 px child. lp.width is swapped for the measured
     * width so the width stays fixed, then restored.
     */
    private void remeasureMatchParentChildren(int childCount, int widthSpec) {
        int height = getMeasuredHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            if (lp.height == LayoutParams.MATCH_PARENT) {
                int oldWidth = lp.width;
                lp.width = child.getMeasuredWidth();
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
                lp.width = oldWidth;
            }
        }
    }

    /**
     * Reads the platform touch slop and fling cap; swipe, close-on-touch and right-side menu all
     * start enabled.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        swipeEnabled = true;
        closeOnTouch = true;
        isRightMenu = true;
    }

    /**
     * Returns the layout whose menu was last opened, or null once it is closed or detached.
     */
    public static SwipeMenuLayout getViewCache() {
        return openedLayout;
    }

    /**
     * Swiping is handled in dispatch rather than in onTouchEvent, so the layout sees every event
     * even when a child consumes them. Events are still passed on through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            trackVelocity(event);
            VelocityTracker velocityTracker = this.velocityTracker;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasMoved = false;
                    canClose = true;
                    blockTouch = false;

                    // Returning false on ACTION_DOWN drops the whole gesture for this view, so a
                    // second press on any row is ignored until the first press is released or
                    // cancelled.
                    if (isTouching) {
                        return false;
                    } else {
                        isTouching = true;
                    }
                    downPoint.set(event.getRawX(), event.getRawY());
                    lastTouchPoint.set(event.getRawX(), event.getRawY());

                    // disallow recyclerView intercept touch events.
                    if (openedLayout != null) {
                        if (openedLayout != this) {
                            openedLayout.close(); // close the opened menu
                            // When closeOnTouch is set, the press that closed another row does
                            // nothing more. It does not scroll and is not decided on release.
                            blockTouch = closeOnTouch;  // block this touch event
                        }
                        getParent().requestDisallowInterceptTouchEvent(true); // if pressed the opened menu layout, same with normal
                        // Pressing the row that is already open sets wasOpening. A plain release
                        // then only closes the menu and does not report a menu click.
                        wasOpening = !blockTouch;
                    }
                    pointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (blockTouch) {
                        return super.dispatchTouchEvent(event);
                    }

                    // Positive when the finger moves left. For example, the previous rawX is 300
                    // and the current is 290, so distanceX is 10 and scrollX grows by 10, exposing
                    // more of a right menu.
                    float distanceX = downPoint.x - event.getRawX();
                    if (Math.abs(distanceX) > 10 || Math.abs(getScrollX()) > 10) {
                        // disallow parent(RecyclerView/ListView/ScrollView) intercept touch events.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // distanceX covers only the latest move step, so canClose is cleared only by a
                    // single step larger than touchSlop.
                    if (Math.abs(distanceX) > touchSlop) {
                        canClose = false;
                    }

                    scrollBy((int) distanceX, 0);// 为了滚动对象scrollBy是相对的
                    // A right menu keeps scrollX in [0, menuWidth], and a left menu keeps it in
                    // [-menuWidth, 0]. With menuWidth 200, a right-menu scroll of 230 is clamped
                    // to 200.
                    if (isRightMenu) {
                        if (getScrollX() < 0) {
                            scrollTo(0, 0);
                        }

                        if (getScrollX() > menuWidth) {
                            scrollTo(menuWidth, 0);
                        }
                    } else {
                        if (getScrollX() < -menuWidth) {
                            scrollTo(-menuWidth, 0);
                        }
                        if (getScrollX() > 0) {
                            scrollTo(0, 0);
                        }
                    }

                    downPoint.set(event.getRawX(), event.getRawY());
                    return super.dispatchTouchEvent(event);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getRawX() - lastTouchPoint.x) > touchSlop) {
                        hasMoved = true;
                    }
                    // Velocity is in px/s, capped at maxFlingVelocity. Beyond 1000 px/s, a
                    // leftward fling opens a right menu or closes a left one, and a rightward
                    // fling does the reverse. A slow release past openThreshold opens the menu.
                    // For example, with threshold 80, a release at scroll 100 opens and a release
                    // at 50 closes.
                    if (!blockTouch) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float xVelocity = velocityTracker.getXVelocity(pointerId); // 水平方向速度
                        if (Math.abs(xVelocity) > 1000) {
                            if (xVelocity < -1000) {
                                if (isRightMenu) {
                                    open();
                                } else {
                                    close();
                                }
                            } else {
                                if (isRightMenu) {
                                    close();
                                } else {
                                    open();
                                }
                            }
                        } else if (Math.abs(getScrollX()) > openThreshold) {
                            open();
                        } else {
                            // A release below the threshold always closes. The menu click fires
                            // only when the row was not already open and the finger moved no more
                            // than touchSlop vertically from the press.
                            if (wasOpening) {
                                wasOpening = false;
                            } else if (Math.abs(event.getRawY() - lastTouchPoint.y) > touchSlop) {
                            } else {
                                if (menuClickListener != null) {
                                    menuClickListener.onMenuClick();
                                }
                            }
                            close();
                        }
                    }
                    // Runs on cancel too, so the shared isTouching flag is released even when a
                    // parent takes the gesture away.
                    recycleVelocityTracker();
                    isTouching = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isCloseOnTouch() {
        return closeOnTouch;
    }

    public boolean isRightMenu() {
        return isRightMenu;
    }

    /**
     * recycler velocity tracker.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Inflated children get MarginLayoutParams here, which the casts in onMeasure and
     * remeasureMatchParentChildren require; children added in code must carry the same type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Jumps to scroll 0 without animation and clears openedLayout, but only if this row is the
     * open one.
     */
    public void closeIfOpened() {
        if (this == openedLayout) {
            cancelAnimations();
            openedLayout.scrollTo(0, 0); // 用scrollTo为了滚动对象
            openedLayout = null;
        }
    }

    /**
     * Setters return this so calls can be chained.
     */
    public SwipeMenuLayout setCloseOnTouch(boolean closeOnTouch) {
        this.closeOnTouch = closeOnTouch;
        return this;
    }

    public SwipeMenuLayout setRightMenu(boolean rightMenu) {
        isRightMenu = rightMenu;
        return this;
    }

    /**
     * Animates from the current scroll back to 0 over 300 ms and clears openedLayout at once,
     * before the animation ends.
     */
    public void close() {
        openedLayout = null;
        wasOpening = false;
        if (contentView != null) {
            contentView.setLongClickable(true);
        }

        cancelAnimations();
        closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        closeAnimator.setInterpolator(new AccelerateInterpolator());
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isMenuOpen = false;
            }
        });
        closeAnimator.setDuration(300).start();
    }

    /**
     * Animates to +menuWidth or -menuWidth. OvershootInterpolator briefly passes the target, so
     * with menuWidth 200 the right-menu scroll goes past 200 before it settles.
     */
    public void open() {
        openedLayout = this;
        wasOpening = true;
        if (contentView != null) {
            contentView.setLongClickable(false); // 长按时禁用此功能
        }

        cancelAnimations();
        openAnimator = ValueAnimator.ofInt(getScrollX(), isRightMenu ? menuWidth : -menuWidth);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isMenuOpen = true;
            }
        });
        openAnimator.setDuration(300).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the shared static field from still pointing at a view that has left the window.
        if (this == openedLayout) {// 如果当前菜单被意外移除需要做出相应处理
            openedLayout.close();
            openedLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (isRightMenu) {
                        if (getScrollX() > touchSlop) {// 必须在菜单的范围内才有效
                            if (event.getX() < getWidth() - getScrollX()) {
                                if (canClose) {
                                    close();
                                }
                                return true; // 在菜单范围之外，则拦截事件，不往下传递
                            }
                        }
                    } else {
                        if (-getScrollX() > touchSlop) {// 必须在菜单的范围内才有效
                            if (event.getX() > -getScrollX()) {
                                if (canClose) {
                                    close();
                                }
                                return true; // 在菜单范围之外，则拦截事件，不往下传递
                            }
                        }
                    }
                    if (hasMoved) {
                        return true; // 已经产生拖动，自身处理
                    }
                    break;
                // Once the finger is more than touchSlop horizontally from the press point, the
                // layout takes over the gesture and children get ACTION_CANCEL.
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getRawX() - lastTouchPoint.x) > touchSlop) {
                        return true; // 移动时拦截事件
                    }
                    break;
                default:
                    break;
            }
            // While blocked, every event is intercepted, so the press that closed another row
            // never reaches this row's children.
            if (blockTouch) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        int left = 0 + getPaddingLeft();
        int right = 0 + getPaddingLeft();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                if (i == 0) {
                    childView.layout(left, getPaddingTop(), left + childView.getMeasuredWidth(),
                            getPaddingTop() + childView.getMeasuredHeight());
                    left = left + childView.getMeasuredWidth();
                } else {
                    if (isRightMenu) {
                        childView.layout(left, getPaddingTop(), left + childView.getMeasuredWidth(),
                                getPaddingTop() + childView.getMeasuredHeight());
                        left = left + childView.getMeasuredWidth();
                    } else {
                        childView.layout(right - childView.getMeasuredWidth(), getPaddingTop(),
                                right, getPaddingTop() + childView.getMeasuredHeight());
                        right = right - childView.getMeasuredWidth();
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clickable, so this layout keeps receiving the gesture even when no child consumes it.
        setClickable(true); // pass the touch event to itself.

        menuWidth = 0;
        maxChildHeight = 0;
        final int count = getChildCount();

        // if this layout's height is not exact, match-parent children are measured again.
        final boolean measureMatchParentChildren =
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        int contentWidth = 0;
        boolean isNeedRemeasure = false;

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setClickable(true); // pass the touch event to itself.
            if (view.getVisibility() != GONE) {
                // measureChild ignores margins; only the later re-measure accounts for them.
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight());

                // setting true if the matchParent child view was exists.
                if (measureMatchParentChildren && lp.height == LayoutParams.MATCH_PARENT) {
                    isNeedRemeasure = true;
                }

                if (i > 0) { // menu width.
                    menuWidth += view.getMeasuredWidth();
                } else { // content width.
                    contentView = view;
                    contentWidth = view.getMeasuredWidth();
                }
            }
        }

        // measure self, force WRAP_CONTENT.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + contentWidth,
                maxChildHeight + getPaddingTop() + getPaddingBottom());

        openThreshold = menuWidth * 4 / 10;

        if (isNeedRemeasure) {
            remeasureMatchParentChildren(count, widthMeasureSpec);
        }
    }

    /**
     * No long click fires while the row is scrolled more than touchSlop either way, for example
     * while a menu is open.
     */
    @Override
    public boolean performLongClick() {
        if (Math.abs(getScrollX()) > touchSlop) {
            return false;
        }

        return super.performLongClick();
    }

    /**
     * Called on a plain tap release over a row that was not already open, just before it closes.
     */
    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * When false, dispatch and intercept skip all swipe handling, and a menu that is already open
     * stays as it is.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        swipeEnabled = swipeEnable;
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Callback fired from dispatchTouchEvent on a tap release.
     */
    public interface OnMenuClickListener {
        void onMenuClick();
    }
}
