/*
 * Draws a grid from one shared set of per-slot angles. Slot 0 is the main view, slots 1 and 2 are
 * side views, slot 3 is a strip drawn through the p2ptransdk player, and slot 4 is an expanded
 * view that replaces the grid while expandedMode is set. onSurfaceSetup lays out the regions,
 * seeds the angles and creates the player, so it must run before drawing. Touch callbacks pick a
 * slot by hit-test, move it by pinch offsets that onResetBy commits, and queue rotation steps that
 * drawFrame repeats. onRelease frees the player before the engine.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

import renvirex.sdk.p2ptransdk;

/**
 * Renders a grid of views: a main view, two side views and a strip drawn by the player,
 * with one side view expandable into a larger view.
 */
public class VideoGridRenderer extends RenderEngine {
  /**
   * Pending rotation for the five slots: the flag turns it on, X holds the mode and Y holds the
   * direction given to adjustAngle.
   */
  int[] pendingDeltaY = {0,0,0,0,0};
  int[] pendingDeltaX = {0,0,0,0,0};
  int[] pendingFlag = {0,0,0,0,0};

  /**
   * Zero means there is no player; onSurfaceSetup sets the handle and onRelease deletes it and
   * resets it to 0.
   */
  public long playerHandle = 0;
  int selectedIndex;
  boolean expandedMode;
  float zoomLevel;
  float[] pitchAngles;
  float[] yawAngles;
  float[] rollAngles;
  Region[] regions;
  boolean dragging = false;
  float dragRollOffset = 0;
  float dragPitchOffset = 0;

    VideoGridRenderer() {
    pitchAngles = new float[5];
    yawAngles = new float[5];
    rollAngles = new float[5];

    regions = new Region[5];
    viewHandle = 4;
    expandedMode = false;
    zoomLevel = 0f;
    selectedIndex = 0;
  }

  /**
   * setview takes maskH as its last value, and drawFrame has set maskH to 0 by the time the strip
   * is drawn. The outline frame is drawn only while slot 3 is selected.
   */
  public int drawVideoRegion(float pitch,
                             float yaw,
                             float roll,
                             float zoomStep2,
                             int startX,
                             int startY,
                             int vWidth,
                             int vHeight,
                             float scale) {
    int zoomVal = 0;
    if (selectedIndex == 3)
      zoomVal=1;

    p2ptransdk.setwin(playerHandle, startX, startY, vWidth, vHeight, scale);
    p2ptransdk.setview(playerHandle, pitch, yaw, roll, maskH);
    p2ptransdk.drawimage(playerHandle, 0);
    if (zoomVal==1) p2ptransdk.drawframe(startX, startY,  vWidth, vHeight);
    return 0;
  }

  public int drawSlot(int index, int mode) {
    float scale = 0;
    int selected = 0;
    // Slot 0 is never drawn as selected, even when it is the selected index.
    if (selectedIndex == index && selectedIndex != 0)
      selected = 1;

    drawView(regions[index].x, regions[index].y, regions[index].width, regions[index].height, scale,mode, selected);
    return 0;
  }

  @Override
  public void onSurfaceSetup(GL10 gl, int width, int height, int near, int far) {
      cameraX = 0;cameraY = 180; cameraZ = 0;
      initEngine();
      setupView(gl, width, height, near, far);


      // Example: a 720x1280 frame gives thirdWidth 240 and startingHeight 280. The main view is
      // 480x480 at y 520. The side views are 240x240 at x 480, at y 520 and y 760. The strip is
      // 720x240 at y 280, and the expanded view is 720x720 at y 280. All are offset by viewWidth
      // and viewHeight.
      int thirdWidth = frameWidth/3;
      int startingHeight = frameHeight/2-frameWidth/2;

      regions[0] = new Region(0+viewWidth, startingHeight+thirdWidth+viewHeight, thirdWidth * 2, thirdWidth*2);
      regions[1] = new Region(thirdWidth * 2+viewWidth, thirdWidth + startingHeight + viewHeight, thirdWidth, thirdWidth);
      regions[2] = new Region(thirdWidth * 2+viewWidth, thirdWidth * 2+ startingHeight + viewHeight, thirdWidth, thirdWidth);

      regions[3] = new Region(0+viewWidth, startingHeight+viewHeight, thirdWidth * 3, thirdWidth);
      regions[4] = new Region(0+viewWidth, startingHeight+viewHeight, thirdWidth * 3, thirdWidth * 3);

      pitchAngles[0] = 90f;yawAngles[0] = 0; rollAngles[0] = 0;
      pitchAngles[1] = 140f;yawAngles[1] = 0; rollAngles[1] =  0;
      pitchAngles[2] = 140f;yawAngles[2] = 0; rollAngles[2] =  180;
      pitchAngles[3] = 0f;yawAngles[3] = 0; rollAngles[3] =  0;
      pitchAngles[4] = 90f;yawAngles[4] = 0; rollAngles[4] =  0;
      playerHandle = p2ptransdk.create(3);
     p2ptransdk.setcamera(playerHandle, 0, 180, 0);
  }

    @Override
    public void onZoomStep(int step)
    {
        // Step 1 lowers zoomLevel by 0.04 and any other value raises it, with the result clamped
        // to 0 to 1. From 0.2, ten lowering steps end at 0 rather than -0.2.
        if (step==1){
            zoomLevel -= 0.04f;
        } else {
            zoomLevel += 0.04f;
        }
        if (zoomLevel>1.0f) zoomLevel = 1.0f;
        if (zoomLevel<0.0f) zoomLevel = 0.0f;
    }

  @Override
  public void drawFrame(GL10 gl, byte[] slices, int offset, int count) {
    updateImage(slices, offset, count);
      applyPinch();
      applyDrag();
      applyFling();
    applyFisheyeMode();
    applyDown();
    applyTap();
    if (expandedMode) drawExpandedView();
    else {
      // Slot 0 is skipped, so its pending flag never rotates it.
      for (int i = 0; i < 4; ++i) {
        if (i == 1 || i == 2 || i == 3) {
          if (pendingFlag[i] == 1)
            adjustAngle(i, pendingDeltaX[i], pendingDeltaY[i], zoomFactor);
        }
      }
      // The main view draws with maskH 1. When a side view is selected, a mask built from that
      // view's pitch and roll is enabled for this draw only and switched off before the side views
      // are drawn.
      maskX = pitchAngles[0];maskY = yawAngles[0];maskW = rollAngles[0];maskH = 1.0f;
      if ((selectedIndex == 1) || (selectedIndex == 2))
      {
          setMask(pitchAngles[selectedIndex], rollAngles[selectedIndex], 0.0f, 0.0f);
          enableMask(1);
      }
      drawSlot(0, 1);

      // Pinch offsets show only on the selected slot until onResetBy commits them.
      if (selectedIndex == 1) {
        maskX = pitchAngles[1]+dragPitchOffset;maskY = yawAngles[1];maskW = rollAngles[1]+dragRollOffset;
      } else {
        maskX = pitchAngles[1];maskY = yawAngles[1];maskW = rollAngles[1];
      }
      maskH = 0.0f;
      enableMask(0);
      drawSlot(1, 0);
      if (selectedIndex == 2) {
          maskX = pitchAngles[2]+dragPitchOffset;maskY = yawAngles[2];maskW = rollAngles[2]+dragRollOffset;
      } else {
          maskX = pitchAngles[2];maskY = yawAngles[2];maskW = rollAngles[2];
      }
      maskH = 0.0f;
      enableMask(0);
      drawSlot(2, 0);
        if (selectedIndex == 3) {
            drawVideoRegion(0.0f, rollAngles[3]+dragRollOffset, 0.0f, 0.0f, regions[3].x, regions[3].y, regions[3].width, regions[3].height, 0.2f);
        } else drawVideoRegion(0.0f, rollAngles[3], 0.0f, 0.0f, regions[3].x, regions[3].y, regions[3].width, regions[3].height, 0.2f);
    }
  }

  /**
   * The expanded view is the single large view shown while expandedMode is set. It applies the
   * pending rotation for that view and draws it. Called from drawFrame(). */
  public int drawExpandedView() {
    // The mask fields are set before the pending step, so a step applied here appears on the next
    // frame. Slot 4 steps use a fixed 1.0 for roll instead of zoomFactor.
    maskX = pitchAngles[4]+dragPitchOffset;maskY = yawAngles[4];maskW = rollAngles[4]+dragRollOffset;maskH = zoomLevel;
    if (pendingFlag[4] == 1)
      adjustAngle(4, pendingDeltaX[4], pendingDeltaY[4], 1.0f);
    drawView(regions[4].x, regions[4].y, regions[4].width, regions[4].height, 0, 1, 1);
    return 0;
  }

  @Override
  public void  onPinchBy(float sx, float sy) {
      dragPitchOffset = sy;
      dragRollOffset = sx;
      dragging = true;
  }

    @Override
    public void onResetBy(float sx, float sy) {
        if (dragging) {
            int selectedIndexTemp = selectedIndex;
            if (expandedMode) selectedIndexTemp = 4;
            // Releasing a pinch on the main view drops the offsets and leaves its angles
            // unchanged.
            if (selectedIndexTemp==0) {
                dragPitchOffset = 0;
                dragRollOffset = 0;
                dragging = false;
                return;
            }
            pitchAngles[selectedIndexTemp]+=sy;
            // Pitch is kept within [90, variables.maxPitch], and roll wraps to the opposite end.
            if (pitchAngles[selectedIndexTemp]<90) pitchAngles[selectedIndexTemp] = 90;
            if (pitchAngles[selectedIndexTemp]>variables.maxPitch) pitchAngles[selectedIndexTemp] = variables.maxPitch;
            rollAngles[selectedIndexTemp]+=sx;
            if (rollAngles[selectedIndexTemp]>360) rollAngles[selectedIndexTemp] = 0;
            if (rollAngles[selectedIndexTemp]<0) rollAngles[selectedIndexTemp] = 360;
            dragPitchOffset = 0;
            dragRollOffset = 0;
            dragging = false;
        }
    }

  @Override
  public void onFlingBy(float sx, float sy) {
      if (expandedMode){
          pendingFlag[4] = 0;
          return;
      }
      float touchX = sx;
      // Touch y is flipped: with frameHeight 1280, sy 100 tests y 1179. The first of slots 0 to 3
      // that contains the point is selected.
      float touchY = frameHeight - sy - 1;
      // This determines if the view has been touched.
      for (int i = 0; i < 4; ++i) {
          if (regions[i].contains((int) touchX, (int) touchY)) {
              selectedIndex = i;
              pendingFlag[selectedIndex] = 0;
              break;
          }
      }
  }

    @Override
    public void onFisheyeChanged(int mode) {
        for (int i = 0; i < 5; i++)
        {
            pendingFlag[i] = mode;
        }
    }


    @Override
    public void onDragBy(float sx, float sy) {
        // Only side views 1 and 2 can be expanded, and each expansion starts at zoomLevel 0.
        // Leaving copies slot 4's angles back to the selected slot.
        if (expandedMode) {
            expandedMode = false;
            pitchAngles[selectedIndex] = pitchAngles[4];
            yawAngles[selectedIndex] = yawAngles[4];
            rollAngles[selectedIndex] = rollAngles[4];
        } else if ((selectedIndex==1) || (selectedIndex==2))
        {
            expandedMode = true;
            pitchAngles[4] = pitchAngles[selectedIndex];
            yawAngles[4] = yawAngles[selectedIndex];
            rollAngles[4] = rollAngles[selectedIndex];
            zoomLevel = 0.0f;
        }
    }

  /**
   * Unlike the triple view, distance 1 raises pitch here, and pitch is clamped to the range 90 to
   * variables.maxPitch instead of wrapping. The other mode changes roll by zoom.
   */
  public void adjustAngle(int index, int mode, int distance, float zoom) {
    if (mode == 1) {
      if (distance==1) pitchAngles[index]+=2; else pitchAngles[index]-=2;
    } else {
      if (distance==1) rollAngles[index]-=zoom; else rollAngles[index]+=zoom;
    }
      if (pitchAngles[index] < 90) pitchAngles[index] = 90;
      if (pitchAngles[index] > variables.maxPitch) pitchAngles[index] = variables.maxPitch;
      if (rollAngles[index] > 360) rollAngles[index] = 0;
      if (rollAngles[index] < 0) rollAngles[index] = 360;
  }

  /**
   * The step is applied once now and recorded, so drawFrame repeats it every frame until a fling
   * on the slot or a fisheye mode of 0 clears the flag.
   */
  @Override
  public void onRotateBy(int mode, int index) {
    int selectedIndexTemp = selectedIndex;
    if (expandedMode) selectedIndexTemp = 4;
    if (selectedIndexTemp==0) return;

    adjustAngle(selectedIndexTemp, mode, index, zoomFactor);
    pendingFlag[selectedIndexTemp] = 1;
    pendingDeltaX[selectedIndexTemp] = mode;
    pendingDeltaY[selectedIndexTemp] = index;
  }

  @Override
  public void onRelease()
  {
      // The guard keeps a second release, or one before setup, from deleting a handle that is
      // already 0.
      if (playerHandle!=0)
      {
        p2ptransdk.delete(playerHandle);
        playerHandle = 0;
      }
    deleteEngine();
    release();
  }

}
