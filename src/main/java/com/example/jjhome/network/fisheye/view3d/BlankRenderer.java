/*
 * Renders each frame as one fixed view over the whole surface. The constructor presets the view
 * fields, onSurfaceSetup places the camera and builds the engine, and drawFrame passes the frame
 * bytes on and then draws. Every input callback is empty, so the view set in the constructor never
 * changes.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the whole frame as a single fixed view; input is ignored.
 */
public class BlankRenderer extends RenderEngine {
  BlankRenderer() {
      viewHandle = 0;
      maskX = 324;
      maskY = 0;
      maskW = 0;
      maskH = 1;
  }

  @Override
  public void drawFrame(GL10 gl, byte[] slices, int offset, int count) {
    updateImage(slices, offset, count);
    drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0, 1, 0);
  }

  @Override
  public void onSurfaceSetup(GL10 gl, int width, int height, int near, int far) {
      cameraX = 0;cameraY = 180; cameraZ = 0;
      // The camera fields are set first, then initEngine runs before setupView; every renderer
      // here keeps that order.
      initEngine();
      setupView(gl, width, height, near, far);
  }


    @Override
    public void onZoomStep(int step) {
    }

    @Override
    public void onResetBy(float sx, float sy) {
    }

  @Override
  public void onDragBy(float sx, float sy) {}

  @Override
  public void  onPinchBy(float sx, float sy) {}

  @Override
  public void onFlingBy(float sx, float sy) {}
  @Override
  public void onRotateBy(int flag, int delta) {}
  @Override
  public void onFisheyeChanged(int mode) {}

  @Override
  public void onRelease()
  {
    deleteEngine();
    release();
  }
}
