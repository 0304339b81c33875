/*
 * Draws one full-surface view from tilt, spin and roll angles, with zoom held in maskH. onDragBy
 * starts an animation that moves maskH by 0.04 per frame toward 0 or 1, and blocks zoom and rotate
 * input until onFlingBy stops it. onPinchBy and onResetBy preview and then commit a spin offset. A
 * spin-mode rotate keeps repeating each frame while pendingRotate is 1.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * A view that displays a zoomed/spinned image.
 */
public class ZoomSpinRenderer extends RenderEngine {

  int lastMode;
  int pendingIndex;
  int pendingRotate;

  boolean dragging = false;
  int animating =0;
  float rollAngle;
  float spinAngle;
  float tiltAngle;
  float dragSpeed = 0;

  float zoomStep2 = 0.04f;

  ZoomSpinRenderer()
  {
    pendingIndex = 0;
    lastMode = 1;
    pendingRotate = 0;
    viewHandle = 3;
    tiltAngle = 0; spinAngle = 0; rollAngle = 0;
    maskH = 1.0f;
  }

  @Override
  public void onSurfaceSetup(GL10 gl, int width, int height, int near, int far) {
    cameraX = 0; cameraY = 180; cameraZ = 0;
    initEngine();
    setupView(gl, width, height, near, far);
  }

  @Override
  public void drawFrame(GL10 gl, byte[] slices, int offset, int count) {
    updateImage(slices, offset, count);
    if (animating!=0)
    {
        // Example: from maskH 0.98 with a step of 0.04, the next frame gives 1.02, which clamps to
        // 1.0. maskH then stays at 1.0 while the animation stays set until a fling.
        maskH += zoomStep2;
        if ((zoomStep2<0) && (maskH<=0) ) maskH = 0;
        if ((zoomStep2>0) && (maskH>=1.0f) ) maskH = 1.0f;
    }
    else applyPinch();
    // The repeated step always uses spin mode, with the direction from the last onRotateBy.
    if ( pendingRotate==1 ) rotate(0, pendingIndex, zoomFactor);
    applyDrag();
    applyFisheyeMode();
    applyFling();
    applyDown();
    applyTap();

    maskX = tiltAngle;
    maskY = spinAngle+dragSpeed;
    maskW = rollAngle;

    // Only the drawn value wraps; spinAngle leaves out the pinch offset until onResetBy adds it.
    if (maskY<0) maskY = 360;
    if (maskY>360) maskY = 0;

    drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0.2f, 1, 0);
  }

  public void rotate(int mode, int index, float inc) {
    if (mode==1){
      if (index==1) tiltAngle-=2; else tiltAngle+=2;
    } else {
      if (index==1) spinAngle-=inc; else spinAngle+=inc;
    }
    if (tiltAngle<0) tiltAngle = 360;
    if (tiltAngle>360) tiltAngle = 0;
    if (spinAngle>360) spinAngle = 0;
    if (spinAngle<0) spinAngle = 360;
  }

  @Override
  public void onFisheyeChanged(int mode)
  {
      pendingRotate = mode;
  }

    @Override
    public void onZoomStep(int step)
    {
        if (animating!=0)  return;

        if (step==1) {
            maskH -= 0.04f;
        } else {
            maskH += 0.04f;
        }
    }


  @Override
  public void onDragBy(float sx, float sy) {
    if (animating!=0)  return;

    animating = 1;
      // Below 0.05 the animation heads toward 1; otherwise it heads toward 0.
      if (maskH<0.05) zoomStep2 = 0.04f; else zoomStep2 = -0.04f;
  }

  @Override
  public void onFlingBy(float sx, float sy) {
      animating = 0;
      pendingRotate = 0;
  }

  @Override
  public void onPinchBy(float sx, float sy) {
           dragSpeed = sx;
           dragging = true;
  }

  @Override
  public void onResetBy(float sx, float sy) {
          if (dragging) {
              spinAngle+=sx;
              if (spinAngle<0) spinAngle = 360;
              if (spinAngle>360) spinAngle = 0;
              dragging = false;
              dragSpeed = 0;
          }
  }

  @Override
  public void onRotateBy(int mode, int index) {
      if (animating!=0)  return;

      rotate(mode, index, zoomFactor);
      pendingIndex = index;
      lastMode = mode;
      // Only spin mode queues a repeat, and onFisheyeChanged can also set or clear it.
      if (mode==0)   pendingRotate = 1;
  }

  @Override
  public void onRelease()
  {
    deleteEngine();
    release();
  }

}
