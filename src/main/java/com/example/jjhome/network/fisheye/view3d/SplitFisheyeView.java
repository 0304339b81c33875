/*
 * Draws the fisheye twice, side by side, inside a square area that is centred vertically in the
 * frame, with one pitch, roll and yaw shared by both halves. onRotateBy is the only callback that
 * moves the view: it steps pitch by 2 within 90 and maxPitch, or steps yaw by 4 with wrap-around.
 * onZoomStep moves maskH by 0.04. drawFrame copies the angles into the mask fields, runs the
 * engine hooks, uploads the frame and draws both halves.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

public class SplitFisheyeView extends RenderEngine {

    // ── camera angles ─────────────────────────────────────────────────────────

    float pitchAngle = 130.0f;
    float rollAngle  = 0.0f;
    float yawAngle   = 0.0f;;


    // -----------------------------------------------------------------------

    SplitFisheyeView() {
        viewHandle = 4;
        maskH = 0.0f;
    }


    @Override
    public void drawFrame(GL10 GL, byte[] data, int width, int height) {

        // Example: an 800×1000 frame gives quadSize 400 and quadYOffset 100. Each half is then
        // 400×800 and starts 100 below viewHeight, with the right half starting 400 further right.
        int quadSize = frameWidth / 2;
        int quadYOffset = frameHeight / 2 - quadSize;

        maskX = pitchAngle;
        maskY = rollAngle;
        maskW = yawAngle;

        applyPinchZoom();

        applyFling();

        // ── apply latched mode ───────────────────────────────────────────────
        applyFisheyeMode();

        updateImage(data, width, height);

        // ── final blit ───────────────────────────────────────────────────────
        drawView(0 + viewWidth, 0 + quadYOffset + viewHeight, quadSize, quadSize * 2, 0.0f, 1, 0);
        // The two calls differ only in the x offset and the sixth argument, which is 1 for the
        // left half and 0 for the right.
        drawView( quadSize + viewWidth, 0 + quadYOffset + viewHeight, quadSize, quadSize * 2, 0.0f, 0, 0);

    }

    @Override
    public void onFlingBy(float x, float y) {

    }

    @Override
    public void onPinchBy(float x, float y){

    }

    @Override
    public void onResetBy(float x, float y) {

    }

    @Override
    public void onSurfaceSetup(GL10 GL, int view_x, int view_y, int width_setup, int height_setup) {
        cameraX = 0;
        cameraY = 180.0f;
        cameraZ = 0;
        initEngine();
        setupView(GL, view_x, view_y, width_setup, height_setup);
    }
    @Override
    public void release() {
        // Teardown is done here in release, where most other views use onRelease.
        deleteEngine();
        releaseResources();
    }

    @Override
    public void onZoomStep(int direction) {
        if (direction == 1) {
            maskH -= 0.04f;
        } else {
            maskH += 0.04f;
        }
    }

    @Override
    public void onDragBy(float x, float y) {
    }

    @Override
    public void onFisheyeChanged(int newValue) {
    }

    @Override
    public void onRotateBy(int direction, int tosly) {
        if(direction == 1){
            if(tosly == 1) pitchAngle +=  2.0f; // pitch
            else pitchAngle -= 2.0f;
        }else{
            if(tosly == 1) yawAngle -= 4.0f;
            else  yawAngle += 4.0f;
        }
        if(pitchAngle < 90.0f) pitchAngle = 90.0f;
        if(pitchAngle > variables.maxPitch) pitchAngle = variables.maxPitch;
        // Wrap-around resets the value rather than taking a remainder: a yaw of 358 stepped by +4
        // becomes 362 and then resets to 0.
        if(yawAngle > 360.0f) yawAngle = 0.0f;
        if(yawAngle < 0.0f) yawAngle = 360.0f;
    }

}
