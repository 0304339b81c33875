/*
 * Draws two stacked views, or one large expanded view, each with its own pitch and yaw. Slots 0
 * and 1 hold the stacked views and slot 2 holds the expanded one. onDragBy toggles expanded mode,
 * copying the selected slot's angles into slot 2 and back again on leaving. onFlingBy hit-tests
 * the regions to pick a view, onPinchBy holds a temporary yaw offset that onResetBy commits, and
 * onRotateBy records a step that drawFrame repeats while its flag is 1. The regions are built in
 * onSurfaceSetup, so drawing and hit-testing need it to have run.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders two stacked views; the selected one can be expanded into a larger view.
 */
public class TripleViewRenderer extends RenderEngine {
  /**
   * Pending rotation per slot: the flag turns it on, X holds the mode and Y holds the direction
   * passed to adjustAngle.
   */
  int[] pendingDeltaY = {0,0,0};
  int[] pendingDeltaX = {0,0,0};
  int[] pendingFlag = {0,0,0};
  Region[] regions;

  boolean dragging = false;
  float dragOffset = 0;
  int selectedIndex = 0;
  boolean expandedMode = false;

  float[] pitchAngles;
  float[] yawAngles;

  TripleViewRenderer() {
    viewHandle = 3;
    regions = new Region[3];
    pitchAngles = new float[3];
    yawAngles = new float[3];

    // Starting yaws are 0, 180 and 360, so the two stacked views begin 180 degrees apart.
    for (int i = 0; i < 3; ++i) {
      pitchAngles[i] = 150f;
      yawAngles[i] = i * 180f;
      pendingFlag[i] = 0;
      pendingDeltaY[i] = 0;
      pendingDeltaX[i] = 0;
    }
  }

  @Override
  public void onSurfaceSetup(GL10 gl, int width, int height, int near, int far) {
      cameraX = 0;cameraY = 180; cameraZ = 0;
      initEngine();
      setupView(gl, width, height, near, far);

      // Example: a 720x1280 frame gives smallWidth 360 and startingHeight 280. Region 0 is 720x360
      // at y 280, region 1 sits directly below at y 640, and region 2 is 720x720 covering both.
      // All of them are offset by viewWidth and viewHeight.
      int smallWidth = frameWidth/2;
      int startingHeight = frameHeight/2-smallWidth;

      regions[0] = new Region(0+viewWidth, startingHeight+viewHeight, smallWidth * 2, smallWidth);
      regions[1] = new Region(0+viewWidth, startingHeight + smallWidth+viewHeight, smallWidth * 2, smallWidth);

      regions[2] = new Region(0+viewWidth, startingHeight+viewHeight, smallWidth * 2, smallWidth * 2);
  }


  /**
   * This function adjusts the pitch or yaw for a particular view and adjusts values accordingly.
   * @param index    The index of the desired view to adjust the angles for. [0-2]
   * @param mode     1 = adjust pitch, otherwise adjust yaw
   * @param distance 1 = decrease pitch/yaw, otherwise increase pitch/yaw
   * @param zoom     The amount by which the yaw is changed
   */
  public void adjustAngle(int index, int mode, int distance, float zoom) {
    if (mode == 1) {
      if (distance==1) pitchAngles[index]-=2; else pitchAngles[index]+=2;
    } else {
      if (distance==1) yawAngles[index]-=zoom; else yawAngles[index]+=zoom;
    }

    // The wrap is a jump, not modulo: a pitch of -2 becomes 360 and 362 becomes 0, and yaw wraps
    // the same way.
    if (pitchAngles[index] < 0) pitchAngles[index] = 360;
    if (pitchAngles[index] > 360) pitchAngles[index] = 0;
    if (yawAngles[index] > 360) yawAngles[index] = 0;
    if (yawAngles[index] < 0) yawAngles[index] = 360;
  }

  @Override
  public void drawFrame(GL10 gl, byte[] slices, int offset, int count) {
    updateImage(slices, offset, count);
    applyDrag();
    applyFling();
    applyFisheyeMode();
    applyDown();
    applyTap();

    if (expandedMode) drawExpandedView();
    else {
      // Each frame repeats the recorded step for any stacked view whose flag is 1. It continues
      // until a fling on that view, or a fisheye mode of 0, clears the flag.
      for (int i = 0; i < 2; i++) {
        if (pendingFlag[i]==1)
           adjustAngle(i, pendingDeltaX[i], pendingDeltaY[i], zoomFactor);
      }
      for (int i = 0; i < 2; i++) {
        float scale = 0.2f;
        // Only view 0 passes 1 as the draw's mode argument, and only the selected view gets the
        // pinch offset and the selected flag.
        float zoomVal = (i == 0) ? 1 : 0;
        float dragTilt = 0;
        int selected = 0;
        if (i == selectedIndex) {
          dragTilt = dragOffset;
          selected = 1;
        }
        maskX = pitchAngles[i];
        maskY = yawAngles[i]+dragTilt;
        drawView(regions[i].x, regions[i].y, regions[i].width, regions[i].height, scale, (int)zoomVal, selected);
      }
    }
  }


  /**
   * The expanded view is the single large view shown while expandedMode is set. It applies the
   * pending rotation for that view and draws it. Called from drawFrame(). */
  public int drawExpandedView() {

    if (pendingFlag[2] == 1)
      adjustAngle(2, pendingDeltaX[2], pendingDeltaY[2], zoomFactor);
    float dragTilt = dragOffset;

    maskX = pitchAngles[2];
    maskY = yawAngles[2]+dragTilt;
    drawView(regions[2].x, regions[2].y, regions[2].width, regions[2].height, 0.2f, 1, 1);
    return 0;
  }

  @Override
  public void  onPinchBy(float sx, float sy) {
    dragOffset = sx;
    dragging = true;
  }

  @Override
  public void onResetBy(float sx, float sy) {
          // The committed yaw wraps by jumping: 350 plus 20 gives 370, which becomes 0.
          if (dragging) {
              int selectedIndexTemp = selectedIndex;
              if (expandedMode) selectedIndexTemp = 2;
              yawAngles[selectedIndexTemp]+=sx;
              if (yawAngles[selectedIndexTemp]<0) yawAngles[selectedIndexTemp] = 360;
              if (yawAngles[selectedIndexTemp]>360) yawAngles[selectedIndexTemp] = 0;
              dragging = false;
              dragOffset = 0;
          }
  }

  @Override
  public void onFlingBy(float sx, float sy) {
    if (expandedMode)
    {
          pendingFlag[2] = 0;
          return;
    }
    float touchX= sx;
    // Touch y is flipped against frameHeight before hit-testing; for example, sy 100 in a
    // 1280-high frame tests y 1179.
    float touchY = frameHeight - sy -1;
    for(int i = 0; i < 2; ++i) {
      if (regions[i].contains((int)touchX, (int)touchY)) {
        selectedIndex = i;
        pendingFlag[i] = 0;
        break;
      }
    }
  }

  @Override
  public void onFisheyeChanged(int mode) {
        for (int i = 0; i < 3; i++)
        {
          pendingFlag[i] = mode;
        }
  }

    @Override
    public void onZoomStep(int step) {
    }

    @Override
    public void onDragBy(float sx, float sy) {
      if (expandedMode) {
        expandedMode = false;
        pitchAngles[selectedIndex] = pitchAngles[2];
        yawAngles[selectedIndex] = yawAngles[2];
      } else
      {
        expandedMode = true;
        pitchAngles[2] = pitchAngles[selectedIndex];
        yawAngles[2] = yawAngles[selectedIndex];
      }
    }

    @Override
    public void onRotateBy(int mode, int index) {
      int selectedIndexTemp=selectedIndex;
      if (expandedMode) selectedIndexTemp = 2;

      adjustAngle(selectedIndexTemp, mode, index, zoomFactor);
      pendingFlag[selectedIndexTemp] = 1;
      pendingDeltaX[selectedIndexTemp] = mode;
      pendingDeltaY[selectedIndexTemp] = index;
    }

  @Override
  public void onRelease()
  {
    deleteEngine();
    release();
  }
}
