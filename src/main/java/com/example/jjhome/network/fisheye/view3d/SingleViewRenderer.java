/*
 * Draws one full-surface view whose angles are kept in the inherited mask fields. onRotateBy steps
 * maskX by 2, clamped to the ViewLimits pitch bounds, or steps maskW by 4 and wraps it within 0 to
 * 360. onZoomStep moves maskH by 0.04. drawFrame runs the inherited apply steps, passes the frame
 * bytes on and draws with those fields. The drag, pinch, fling, reset and fisheye callbacks do
 * nothing.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a single view whose pitch, rotation and zoom follow the user's input.
 */
public class SingleViewRenderer extends RenderEngine {
  float offset;
  SingleViewRenderer() {
      viewHandle = 1;
      maskX = -60;
      maskY = 0;
      maskW = 0;
      maskH = 0;
      offset = 0;
  }

  @Override
  public void drawFrame(GL10 gl, byte[] slices, int offset, int count) {
    applyPinchZoom();
    applyFling();
    applyFisheyeMode();
    updateImage(slices, offset, count);
    drawView(viewWidth, viewHeight, frameWidth, frameHeight, 0, 1, 0);
  }

  @Override
  public void onSurfaceSetup(GL10 gl, int width, int height, int near, int far) {
      cameraX = 0;cameraY = 0; cameraZ = 0;
      initEngine();
      setupView(gl, width, height, near, far);
  }


    @Override
    public void onZoomStep(int step) {
        if (step==1) {
            maskH += 0.04f;
        } else {
            maskH -= 0.04f;
        }
    }

    @Override
    public void onResetBy(float sx, float sy) {
    }

  @Override
  public void onDragBy(float sx, float sy) {}

  @Override
  public void  onPinchBy(float sx, float sy) {
  }

  @Override
  public void onFlingBy(float sx, float sy) {
  }

  @Override
  public void onFisheyeChanged(int mode) {}

  @Override
  public void onRotateBy(int flag, int delta) {
      if (flag==1)
      {
          if (delta==1) {
              this.maskX += 2;
          } else {
              this.maskX -= 2;
          }
      } else
      {
          if (delta==1) this.maskW += 4; else this.maskW -= 4;
      }
      // Pitch is clamped, not wrapped, so repeated rotation at a limit leaves maskX at that limit.
      if (this.maskX<ViewLimits.min_pitch) this.maskX = ViewLimits.min_pitch;
      if (this.maskX>ViewLimits.max_pitch) this.maskX = ViewLimits.max_pitch;
      // The wrap jumps to the opposite end instead of using modulo: a maskW of -4 becomes 360, and
      // 364 becomes 0.
      if (this.maskW<0) this.maskW = 360;
      if (this.maskW>360) this.maskW = 0;
  }

  @Override
  public void release()
  {
      deleteEngine();
      releaseView();
  }
}
