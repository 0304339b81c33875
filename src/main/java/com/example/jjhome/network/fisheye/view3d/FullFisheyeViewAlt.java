/*
 * Renders a fixed full fisheye view and matches FullFisheyeView line for line: view handle 0, the
 * same mask values and the same camera position. onSurfaceSetup initialises the engine before
 * setting up the view. drawFrame uploads each frame and draws it over the whole view. All gesture
 * callbacks are empty, and onRelease deletes the engine and then calls release.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

public class FullFisheyeViewAlt extends RenderEngine {
    FullFisheyeViewAlt(){
        viewHandle = 0;
        maskX = 324.0f;
        maskY = 0.0f;
        maskW = 0.0f;
        maskH = 1.0f;
    }

    @Override
    public void drawFrame(GL10 GL, byte[] data, int width, int height) {
        // The upload comes before drawView, so each draw shows the bytes passed into this call.
        updateImage(data, width, height);
        drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0.0f, 1, 0);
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
    public void onRelease() {
        deleteEngine();
        release();
    }

    @Override
    public void onZoomStep(int direction) {
        return;
    }

    @Override
    public void onDragBy(float x, float y) {
    }

    @Override
    public void onFisheyeChanged(int newValue) {
    }

    @Override
    public void onRotateBy(int direction, int tosly) {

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
