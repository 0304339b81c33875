/*
 * Shows a single steerable fisheye view whose pitch, yaw and maskH change between frames in
 * response to gesture callbacks. The callbacks only record state: onPinchBy stores a pending drag,
 * onResetBy folds a drag into the angles within the limits, onRotateBy steps an angle and may
 * start auto-spin, onDragBy starts a maskH animation, and onFlingBy stops both. On each frame,
 * drawFrame advances the animation or applies the pinch, replays the spin and runs the engine
 * hooks. It then writes pitch plus pending drag, yaw plus pending drag and roll into the mask
 * fields before drawing. onSurfaceSetup also narrows the pitch range.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

public class GridFisheyeView extends RenderEngine {

    // ── drag / animation state ────────────────────────────────────────────────

    boolean dragging = false;

    /**
     * Pending drag offsets set by onPinchBy. drawFrame adds dragDy to the pitch and dragDx to the
     * yaw until onResetBy commits the drag and zeroes both.
     */
    float dragDx = 0.0f;

    float dragDy = 0.0f;

    // ── held rotation ─────────────────────────────────────────────────────────

    /**
     * Direction replayed every frame while {@link #autoSpin} is set.
     * {@link #rotateWrapping} reverses it when the yaw reaches a limit.
     */
    int wrapDirection = 0;

    /** Axis of the last {@link #onRotateBy} step (0 = horizontal, 1 = vertical). */
    int actionKind = 1;

    /** 1 while the horizontal rotation is repeated every frame; cleared by {@link #onFlingBy}. */
    int autoSpin = 0;

    // ── animation ─────────────────────────────────────────────────────────────

    float animStep = 0.04f;

    /**
     * Becomes non-zero when onDragBy starts the maskH animation. It stays set after maskH reaches
     * 0 or 1, and only onFlingBy clears it; until then, zoom steps, rotate steps and new
     * animations are ignored.
     */
    int animating = 0;

    // ── camera angles ─────────────────────────────────────────────────────────

    float pitchAngle;

    float yawAngle;

    float rollAngle;


    // -----------------------------------------------------------------------

    GridFisheyeView() {
        viewHandle = 4;
        pitchAngle = 90.0f;
        yawAngle = 0.0f;;
        rollAngle = 0.0f;
        maskH = 1.0f;
    }

    @Override
    public void drawFrame(GL10 GL, byte[] data, int width, int height) {

        updateImage(data, width, height);

        // ── apply animation ──────────────────────────────────────────────────
        if (animating != 0) {
            // Example: starting from maskH 1.0 with animStep -0.04, the value reaches the 0.0
            // clamp after about 25 frames and then stays there.
            maskH = maskH + animStep;

            if (animStep < 0.0f) {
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
            // Moves the yaw by zoomFactor on every frame in wrapDirection. rotateWrapping flips
            // the direction at a pan limit, so the view sweeps back and forth.
            rotateWrapping(0, wrapDirection, zoomFactor);
        }

        // ── apply drag ───────────────────────────────────────────────────────
        applyDrag();

        // ── apply fling ──────────────────────────────────────────────────────
        applyFling();
        applyDown();

        // ── apply latched mode / tap ─────────────────────────────────────────
        applyFisheyeMode();
        applyTap();

        // Pitch and yaw include the uncommitted drag, so the view follows a drag live while
        // pitchAngle and yawAngle keep the committed values.
        maskX = pitchAngle + dragDy;
        maskY = yawAngle + dragDx;
        maskW = rollAngle;

        // The committed yaw is already within range, but adding dragDx can push it past the pan
        // limits.
        if(maskY < variables.minPan) maskY =  variables.minPan;
        if(maskY > variables.maxPan) maskY =  variables.maxPan;

        // ── final blit ───────────────────────────────────────────────────────
        drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0.0f, 1, 0);

    }

    @Override
    public void onFisheyeChanged(int newValue) {
        // Any value other than 1 stops the per-frame spin in drawFrame.
        autoSpin = newValue;
    }

    @Override
    public void onPinchBy(float x, float y){
        dragDx = x;
        dragDy = y;
        dragging = true;
    }

    @Override
    public void onResetBy(float x, float y) {
        // A reset with no preceding onPinchBy is ignored. The committed amounts are the x and y
        // passed to this call, not the last pending drag.
        if(dragging == false)return;
        pitchAngle = pitchAngle + y;
        yawAngle = yawAngle + x;

        if(pitchAngle < variables.minPitch) pitchAngle = variables.minPitch;
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;
        if(yawAngle < variables.minPan ) yawAngle = variables.minPan;
        if(yawAngle > variables.maxPan) yawAngle = variables.maxPan;

        dragDx = 0.0f;
        dragDy = 0.0f;
        dragging = false;
    }

    @Override
    public void onRelease() {
        deleteEngine();
        release();
    }

    @Override
    public void onSurfaceSetup(GL10 GL, int view_x, int view_y, int width_setup, int height_setup) {
        cameraX = 0;
        cameraY = 180.0f;
        cameraZ = 0;
        initEngine();
        setupView(GL, view_x, view_y, width_setup, height_setup);
        // Narrows pitch to 80–100 degrees around the initial 90. onResetBy and both rotate methods
        // clamp pitch to these limits.
        variables.maxPitch = 100.0f;
        variables.minPitch = 80.0f;
    }

    @Override
    public void onZoomStep(int direction) {
        // Ignored while an animation runs. Direction 1 lowers maskH by 0.04, and any other value
        // raises it.
        if (animating != 0) return;

        if (direction == 1) {
            maskH -= 0.04f;
        } else {
            maskH += 0.04f;
        }
    }

    @Override
    public void onFlingBy(float x, float y) {
        // Stops both the maskH animation and the auto-spin. The coordinates are not used.
        animating = 0;
        autoSpin = 0;
    }

    /** Steps the pitch by 2 degrees or the yaw by delta degrees, within the limits. */
    public void rotateBy(int direction, int tosly, float delta) {
        // Direction 1 moves the pitch and any other value moves the yaw. tosly 1 raises the pitch
        // but lowers the yaw.
        if(direction == 1){
            if(tosly == 1) pitchAngle +=  2.0f; // pitch
            else pitchAngle -= 2.0f;
        }else{
            if(tosly == 1) yawAngle -= delta;// yaw
            else  yawAngle += delta; // yaw
        }
        if(pitchAngle < variables.minPitch) pitchAngle = variables.minPitch;
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;
        if(yawAngle < variables.minPan) yawAngle =  variables.minPan;
        if(yawAngle > variables.maxPan) yawAngle = variables.maxPan;
    }

    @Override
    public void onDragBy(float x, float y) {
        if (animating != 0) return;
        // Animates toward the opposite end: if maskH is below 0.05 it grows to 1, otherwise it
        // shrinks to 0, at 0.04 per frame.
        animating = 1;

        if (maskH < 0.05) {
            animStep = 0.04f;
        } else {
            animStep = -0.04f;
        }
    }

    @Override
    public void onRotateBy(int direction, int tosly) {
        if (animating != 0) return;
        rotateBy(direction, tosly, 2.0f);
        // tosly becomes the spin direction. A horizontal step (direction 0) keeps the yaw moving
        // every frame until onFlingBy or onFisheyeChanged clears autoSpin. A vertical step does
        // not start the spin, but it still changes wrapDirection.
        wrapDirection = tosly;
        actionKind = direction;
        if (direction == 0) {
            autoSpin = 1;
        }
    }

    /**
     * Steps the angles the same way as rotateBy, but reaching a pan limit also sets wrapDirection
     * so the next spin frame moves away from that limit. At minPan it becomes -1, so the yaw
     * increases; at maxPan it becomes 1, so the yaw decreases.
     */
    public void rotateWrapping(int direction, int tosly, float delta) {
        if(direction == 1){
            if(tosly == 1) pitchAngle +=  2.0f; // pitch
            else pitchAngle -= 2.0f;
        }else{
            if(tosly == 1) yawAngle -= delta;// yaw
            else  yawAngle += delta; // yaw
        }

        if(pitchAngle < variables.minPitch) pitchAngle = variables.minPitch;
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;

        if(yawAngle < variables.minPan) {
            yawAngle = variables.minPan;
            wrapDirection = -1;
        }
        // Example: with a maxPan of 30, a yaw of 29 and a delta of 2, the yaw clamps to 30 and
        // wrapDirection becomes 1, so the next frame gives 28.
        if(yawAngle > variables.maxPan) {
            yawAngle = variables.maxPan;
            wrapDirection = 1;
        }
    }


}
