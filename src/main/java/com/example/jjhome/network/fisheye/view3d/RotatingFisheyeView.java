package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Single-view renderer whose pitch and yaw come from drags, rotate steps and a repeated horizontal
 * spin, with maskH animated between 0 and 1.
 */
public class RotatingFisheyeView extends RenderEngine {

    // ── drag / animation state ────────────────────────────────────────────────

    boolean dragging = false;

    /** Pending horizontal drag in degrees; added to the yaw until {@link #onResetBy} commits it. */
    float dragX = 0.0f;

    /** Pending vertical drag in degrees; added to the pitch until {@link #onResetBy} commits it. */
    float dragY = 0.0f;

    // ── held rotation ─────────────────────────────────────────────────────────

    /** Direction of the last rotate step; replayed every frame while {@link #autoSpin} is set. */
    int actionValue = 0;

    /** Axis of the last rotate step (0 = horizontal, 1 = vertical). */
    int actionKind = 1;

    /**
     * 1 while the last horizontal rotate step is repeated every frame.
     * Cleared by {@link #onFlingBy}.
     */
    int autoSpin = 0;

    // ── animation ─────────────────────────────────────────────────────────────

    /** Per-frame change applied to {@code maskH} while animating. */
    float animStep = 0.04f;

    /**
     * Non-zero while {@code maskH} is animating. While active,
     * {@link #applyPinchZoom()} is skipped and zoom and rotate steps are ignored.
     */
    int animating = 0;

    /**
     * Pitch is kept between 90 and variables.maxPitch by every update path.
     */
    float pitchAngle;
    float rollAngle;
    /**
     * Yaw wraps at the ends rather than carrying the overshoot, so 362 becomes 0 and -3 becomes
     * 360.
     */
    float yawAngle;

    // -----------------------------------------------------------------------

    RotatingFisheyeView() {
        // The view handle and starting angles are set before onSurfaceSetup runs.
        viewHandle = 4;
        pitchAngle = 90.0f;
        rollAngle = 0.0f;
        yawAngle = 0.0f;
        maskH = 1.0f;
    }

    @Override
    public void drawFrame(GL10 gl, byte[] data, int width, int height) {

        // The new image is uploaded first, so every later step in this frame draws the current
        // frame.
        updateImage(data, width, height);

        // ── apply animation ──────────────────────────────────────────────────
        if (animating != 0) {
            // The animation runs one 0.04 step per frame, so a full sweep from 1.0 to 0.0 takes
            // about 25 frames.
            maskH = maskH + animStep;

            if (animStep < 0.0f) {
                // Only the bound in the direction of travel is clamped, and animating stays set
                // after maskH reaches it.
                if (maskH <= 0.0f) maskH = 0.0f;
            }
            if (animStep > 0.0f) {
                if (maskH >= 1.0f) maskH = 1.0f;
            }
        } else {
            // Only apply pinch zoom when not animating
            applyPinch();
        }

        // ── apply auto-spin ──────────────────────────────────────────────────
        if (autoSpin == 1) {
            // This uses the horizontal axis only and steps by zoomFactor each frame rather than by
            // the 4 degrees of a single step.
            rotate(0, actionValue, zoomFactor);
        }

        // ── apply drag ───────────────────────────────────────────────────────
        applyDrag();

        // ── apply fling ──────────────────────────────────────────────────────
        applyFling();

        // ── apply latched mode / tap ─────────────────────────────────────────
        applyFisheyeMode();
        applyDown();
        applyTap();

        // The pending drag is added here and not committed, so the angles stay unchanged until
        // onResetBy runs.
        maskX = pitchAngle + dragY;
        maskY = rollAngle;
        // The drag offset is not clamped, so the drawn yaw can go past 0 to 360 while the finger
        // is down.
        maskW = yawAngle + dragX;

        // ── final blit ───────────────────────────────────────────────────────
        drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0.0f, 1, 0);

    }

    @Override
    public void onFlingBy(float x, float y) {

        // A fling stops both the maskH animation and the repeated spin at their current values.
        animating = 0;
        autoSpin = 0;
    }

    @Override
    public void onPinchBy(float x, float y){
        // These values replace any earlier pending offsets instead of adding to them.
        dragX = x;
        dragY = y;
        dragging = true;
    }

    @Override
    public void onResetBy(float x, float y) {
        // With no pending drag there is nothing to commit, so a stray reset leaves the angles
        // unchanged.
        if(dragging == false)return;
        pitchAngle = pitchAngle + y;
        if(pitchAngle < 90.0f) pitchAngle = 90.0f;
        // The upper bound is read on every commit, so a change to variables.maxPitch takes effect
        // on the next update.
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;
        yawAngle = yawAngle + x;
        if(yawAngle > 360.0f) yawAngle = 0.0f;
        if(yawAngle < 0.0f) yawAngle = 360.0f;

        // The offsets are cleared with the commit, so that they are not counted twice in the next
        // frame.
        dragX = 0.0f;
        dragY = 0.0f;
        dragging = false;
    }

    @Override
    public void onRelease() {
        deleteEngine();
        release();
    }

    @Override
    public void onSurfaceSetup(GL10 gl, int width, int height, int autoFitWidth, int autoFitHeight) {
        cameraX = 0;
        cameraY = 180.0f;
        cameraZ = 0;
        initEngine();
        setupView(gl, width, height, autoFitWidth, autoFitHeight);
    }

    @Override
    public void onZoomStep(int direction) {
        // Zoom steps are ignored during the animation so that they do not fight the per-frame
        // step.
        if (animating != 0) return;
        if (direction == 1) {
            // maskH is not clamped here, so repeated steps can move it outside 0 to 1.
            maskH -= 0.04f;
        } else {
            maskH += 0.04f;
        }
    }

    @Override
    public void onFisheyeChanged(int newValue) {
        autoSpin = newValue;
    }

    @Override
    public void onDragBy(float x, float y) {
        if (animating != 0) return;
        // This toggles the animation direction: near zero (below 0.05) maskH grows toward 1,
        // otherwise it shrinks toward 0.
        animating = 1;

        if (maskH < 0.05) {
            animStep = 0.04f;
        } else {
            animStep = -0.04f;
        }
    }

    /** Steps the pitch by 2 degrees or the yaw by delta degrees. */
    public void rotate(int direction, int tosly, float delta) {
        // direction 1 steps pitch by a fixed 2 degrees, and any other value steps yaw by delta.
        if(direction == 1){
            if(tosly == 1) pitchAngle +=  2.0f; // pitch
            else pitchAngle -= 2.0f;
        }else{
            if(tosly == 1) yawAngle -= delta;// yaw
            else  yawAngle += delta; // yaw
        }
        // Both angles are clamped after either one changes, which also corrects any out-of-range
        // value set elsewhere.
        if(pitchAngle < 90.0f) pitchAngle = 90.0f;
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;
        if(yawAngle > 360.0f) yawAngle = 0.0f;
        if(yawAngle < 0.0f) yawAngle = 360.0f;
    }

    @Override
    public void onRotateBy(int direction, int tosly) {
        if (animating != 0) return;

        rotate(direction, tosly, 4.0f);
        // The last step is recorded so that drawFrame can repeat it.
        actionValue = tosly;
        actionKind = direction;
        // Only a horizontal step starts the repeated spin, and a vertical step leaves it as it
        // was.
        if (direction == 0) {
            autoSpin = 1;
        }
    }

}
