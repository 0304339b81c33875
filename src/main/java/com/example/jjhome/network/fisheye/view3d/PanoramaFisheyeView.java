/*
 * Draws a panorama view (handle 1) that is steered by writing directly into the mask fields rather
 * than through separate angle fields. onRotateBy moves maskX by 2 for vertical steps or maskW by 4
 * for horizontal steps, within the pitch and yaw limits. onZoomStep moves maskH by 0.04. drawFrame
 * runs the engine's pinch, fling and mode hooks before uploading the frame and drawing the whole
 * view. onSurfaceSetup sets the camera to -90 on X, and teardown happens in release.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

public class PanoramaFisheyeView extends RenderEngine {

    PanoramaFisheyeView() {
        viewHandle = 1;
        maskX = 90.0f;
        maskY = 0.0f;
        maskW = 90.0f;
        maskH = 0.0f;
    }

    float offset = 0.0f;

    @Override
    public void drawFrame(GL10 GL, byte[] data, int width, int height) {

        applyPinchZoom();

        applyFling();

        // ── apply latched mode ───────────────────────────────────────────────
        applyFisheyeMode();

        updateImage(data, width, height);

        // ── final blit ───────────────────────────────────────────────────────
        drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0.0f, 1, 0);

    }

    @Override
    public void onSurfaceSetup(GL10 GL, int view_x, int view_y, int width_setup, int height_setup) {
        cameraX = -90;
        cameraY = 0.0f;
        cameraZ = 0;
        initEngine();
        setupView(GL, view_x, view_y, width_setup, height_setup);
    }
    @Override
    public void release() {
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
            if(tosly == 1) maskX +=  2.0f; // pitch
            else maskX -= 2.0f;
        }else{
            // tosly 1 lowers maskW but raises maskX. The horizontal value is clamped to minYaw and
            // maxYaw, not to the pan limits.
            if(tosly == 1) maskW -= 4.0f;
            else  maskW += 4.0f;
        }
        if(maskX < variables.minPitch) maskX = variables.minPitch;
        if(maskX > variables.maxPitch) maskX = variables.maxPitch;
        if(maskW < variables.minYaw) maskW = variables.minYaw;
        if(maskW > variables.maxYaw) maskW = variables.maxYaw;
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
}
