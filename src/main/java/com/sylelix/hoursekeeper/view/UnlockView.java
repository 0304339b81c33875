/*
 * Draws a 3 x 3 dot pad and turns one touch stroke into an ordered list of dot numbers.
 * onSizeChanged computes dot centres and radii, onTouchEvent adds dots to arrangement as the
 * finger passes over them, and onDraw paints lines and dots from that list. When the finger lifts,
 * finishPattern hands the stroke to the listener. The drawn pattern then stays on screen until the
 * next touch, a successful check, or clearRunnable running CLEAR_DELAY ms later. Touches are
 * matched against the centres from onSizeChanged, so layout must have happened first.
 */
package com.sylelix.hoursekeeper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-dot gesture pad (3 x 3, dots numbered 1..9 row by row). A gesture is the order of the dots
 * touched in one stroke; as a password it is those numbers joined, e.g. [1, 5, 9] is "159".
 * <p>
 * {@link #MODE_CHECK}: when the stroke ends the pattern is passed to
 * {@link UnlockListener#checkPassword(String)}; a match calls onSuccess, otherwise onError and the
 * pattern is shown in the error colour for a moment. {@link #MODE_CREATE}: the pattern is only
 * handed to {@link UnlockListener#onPatternDrawn(ArrayList)}, the owner decides what to do with it.
 */
public class UnlockView extends View {
    public static final int MODE_CREATE = 22;
    public static final int MODE_CHECK = 33;

    /**
     * Milliseconds that a finished pattern stays visible before clearRunnable wipes it.
     */
    private static final long CLEAR_DELAY = 600;

    private int mode = MODE_CREATE;
    private UnlockListener listener;

    /**
     * Indexed 0..8, so dot number n is at index n - 1; filled in by onSizeChanged.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float dotRadius;
    /**
     * Set to twice dotRadius, so a touch counts a little outside the drawn circle; with a cell of
     * 150 the dot radius is 25 and the hit radius is 50.
     */
    private float hitRadius;

    /**
     * Dot numbers 1..9 in touch order; addDot keeps each number at most once.
     */
    private final ArrayList<Integer> arrangement = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean drawing = false;
    private boolean showError = false;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A single instance, so removeCallbacks can cancel exactly the clear that postDelayed queued.
     */
    private final Runnable clearRunnable = this::clearPattern;

    public UnlockView(Context context) {
        super(context);
        init();
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setColor(Color.parseColor("#CCCCCC"));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#3A8BF0"));
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setColor(Color.parseColor("#F05A4A"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.parseColor("#3A8BF0"));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setOnUnlockListener(UnlockListener listener) {
        this.listener = listener;
    }

    /**
     * The password form of a pattern: the dot numbers joined in drawing order.
     */
    public static String toPassword(List<Integer> arrangement) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : arrangement) {
            builder.append(id);
        }
        return builder.toString();
    }

    /**
     * Removes the drawn pattern (and the error colour) from the pad.
     */
    public void clearPattern() {
        // Cancels any pending delayed clear, so an old timer cannot wipe a stroke that has just
        // started.
        removeCallbacks(clearRunnable);
        arrangement.clear();
        showError = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dots fill the largest centred square inside the padding; for example w = 600, h = 900
        // with no padding gives size 600, cell 200, left 0, top 150, and dot 5 at (300, 450).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = size / 3f;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2f;
            centerY[i] = top + cell * (i / 3) + cell / 2f;
        }
        dotRadius = cell / 6f;
        hitRadius = cell / 3f;
        // Stroke widths scale with the dot size but never drop below 2 and 4 pixels.
        normalPaint.setStrokeWidth(Math.max(2f, dotRadius / 6f));
        linePaint.setStrokeWidth(Math.max(4f, dotRadius / 3f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Connecting lines take the error colour while a failed pattern is shown.
        linePaint.setColor(showError ? errorPaint.getColor() : selectedPaint.getColor());
        for (int i = 1; i < arrangement.size(); i++) {
            // Stored ids are 1-based, and the centre arrays are 0-based.
            int from = arrangement.get(i - 1) - 1;
            int to = arrangement.get(i) - 1;
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        // A rubber-band line from the last dot to the finger, drawn only during a stroke.
        if (drawing && !arrangement.isEmpty()) {
            int last = arrangement.get(arrangement.size() - 1) - 1;
            canvas.drawLine(centerX[last], centerY[last], touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            if (arrangement.contains(i + 1)) {
                canvas.drawCircle(centerX[i], centerY[i], dotRadius, showError ? errorPaint : selectedPaint);
            } else {
                canvas.drawCircle(centerX[i], centerY[i], dotRadius, normalPaint);
            }
        }
    }

    /**
     * The dot (1..9) under the point, or 0 for none.
     */
    private int findDot(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // Compares squared distances and returns the first hit; hit circles of radius cell/3
            // are a full cell apart, so they cannot overlap.
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts from an empty pad; if the finger lands between dots, the
                // first dot is picked up on a later ACTION_MOVE.
                clearPattern();
                drawing = true;
                addDot(findDot(touchX, touchY));
                // Keeps parent views such as scroll containers from taking over the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addDot(findDot(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    // Only ACTION_UP counts as a finished pattern; a cancelled stroke is
                    // discarded.
                    finishPattern(event.getAction() == MotionEvent.ACTION_UP);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addDot(int id) {
        // Zero means no dot was hit; a dot already in the pattern is skipped, so a stroke cannot
        // revisit it.
        if (id > 0 && !arrangement.contains(id)) {
            arrangement.add(id);
        }
    }

    private void finishPattern(boolean completed) {
        if (!completed || arrangement.isEmpty()) {
            clearPattern();
            return;
        }
        // The listener gets a copy, so clearing the pad later does not empty the list it holds.
        ArrayList<Integer> drawn = new ArrayList<>(arrangement);
        if (listener != null) {
            listener.onPatternDrawn(drawn);
        }
        // In check mode without a listener, nothing is checked and the pattern is simply cleared
        // after the delay.
        if (mode == MODE_CHECK && listener != null) {
            if (listener.checkPassword(toPassword(drawn))) {
                // A match clears the pad at once, and the early return means no delayed clear is
                // posted.
                clearPattern();
                listener.onSuccess();
                return;
            }
            showError = true;
            listener.onError();
        }
        // In create mode the pattern stays in the normal colour until the delay ends; after a
        // failed check it stays in the error colour.
        postDelayed(clearRunnable, CLEAR_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued clear so it does not run after the view has left the window.
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Callbacks of the pad. onPatternDrawn gets the dots of each finished stroke in order;
     * checkPassword, onSuccess and onError are used in {@link #MODE_CHECK} only.
     */
    public interface UnlockListener {
        void onPatternDrawn(ArrayList<Integer> arrangement);

        void onError();

        boolean checkPassword(String arrangement);

        void onSuccess();
    }
}
