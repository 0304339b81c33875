package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Four-quadrant renderer where each quadrant keeps its own view angles, and slot 4 holds the
 * selected quadrant while it is expanded.
 */
public class QuadFisheyeView extends  RenderEngine {

    /**
     * Per-slot rotate direction of the last rotate step.
     *
     * Indices 0-3 correspond to the four fisheye quadrants.
     * Index 4 is reserved for the expanded (full-screen) view.
     */
    int[] actionPressed = new int[5];

    /**
     * Per-slot rotate axis of the last rotate step (0 = horizontal, 1 = vertical).
     * Index 4 is reserved for the expanded view.
     */
    int[] actionKind= new int[5];

    /**
     * Per-slot flag: 1 while the last rotate step is repeated every frame.
     * Index 4 is reserved for the expanded view.
     */
    int[] actionValue = new int[5];

    /** Logical index of the currently selected quadrant (0-3). */
    int selectedSlot = 0;

    /**
     * True while the selected quadrant is expanded to full-screen.
     * Toggled by {@link #onDragBy(float, float)}.
     */
    boolean expanded = false;


    /**
     * Per-slot pitch angle in degrees, packed as a 5-element float array.
     * Index 4 holds the pitch used by the expanded view.
     * Initial values are 140° for active quadrants.
     */
    float[] slotPitch = new float[5];

    /**
     * Per-slot roll angle in degrees, packed as a 5-element float array.
     * Index 4 is the expanded-view roll.
     */
    float[] slotRoll = new float[5];

    /**
     * Per-slot yaw angle in degrees, packed as a 5-element float array.
     * Index 4 is the expanded-view yaw.
     * Initial values are 0°, 90°, 180° and 270° for the quadrants.
     */
    float[] slotYaw = new float[5];

    /**
     * Per-slot value written into {@code maskH}, kept between 0.0 and 1.0.
     * Index 4 is the expanded-view value.
     */
    float[] slotZoom = new float[5];


    /** Screen rectangles of the four quadrants; index 4 covers all of them for the expanded view. */
    Region[] slotRects = new Region[5];

    /**
     * Set by onPinchBy and cleared by onResetBy; it guards the commit of dragX and dragY.
     */
    boolean dragging = false;

    /** Pending horizontal drag of the selected slot; added to its yaw until {@link #onResetBy} commits it. */
    float dragX = 0.0f;

    /** Pending vertical drag of the selected slot; added to its pitch until {@link #onResetBy} commits it. */
    float dragY = 0.0f;

    // -----------------------------------------------------------------------

    QuadFisheyeView() {
        // Only slots 0 to 3 are set here, so slot 4 stays all zero until onDragBy copies a
        // quadrant into it.
        viewHandle = 4;

        for(int i = 0; i < 4; i++){
            slotPitch[i] = 140.0f;
            slotRoll[i] = 0.0f;
            // The quadrant yaws start at 0, 90, 180 and 270, so each quadrant faces a different
            // quarter.
            slotYaw[i] = 90.0f * i;
            slotZoom[i] = 0.0f;
            actionValue[i] = 0;
            actionKind[i] = 0;
            actionPressed[i] = 0;
        }

    }

    /**
     * Draws one slot with pitch offset by and yaw offset dby, and sets maskH from that slot's
     * zoom.
     */
    public void drawSlot(
            int slot,
            int bi, int byv, int mw, int mh,
            float by,
            /**
             * Active-slot horizontal delta: {@link #dragX} for the selected quadrant,
             * {@code 0} for all others.
             */
            float dby,
            int size,
            int prevola) {

        // The mask fields are shared and overwritten for each slot, so each must be set right
        // before its own drawView call.
        maskX = slotPitch[slot] + by;
        maskY = slotRoll[slot] ;
        maskW = slotYaw[slot] + dby;
        maskH = slotZoom[slot];

        drawView(bi, byv, mw, mh, 0.0f, size, prevola);

    }

    @Override
    public void onSurfaceSetup(GL10 GL, int view_x, int view_y, int width_setup, int height_setup) {
        cameraX = 0;
        cameraY = 180.0f;
        cameraZ = 0;
        initEngine();
        setupView(GL, view_x, view_y, width_setup, height_setup);

        // Quadrants are square with half the frame width as the side, and vertically centred:
        // width 800 and height 1000 give a side of 400 and an offset of 100.
        int quadSize = frameWidth / 2;
        int quadYOffset = frameHeight / 2 - quadSize;

        // Index 4 covers all four quadrants for the expanded view.
        slotRects[0] = new Region(viewWidth + 0, viewHeight + quadYOffset + 0, quadSize, quadSize);
        // Slots 0 and 1 form the top row and slots 2 and 3 the bottom row.
        slotRects[1] = new Region(viewWidth + quadSize, viewHeight + quadYOffset + 0, quadSize, quadSize);
        slotRects[2] = new Region(viewWidth + 0, viewHeight + quadYOffset + quadSize, quadSize, quadSize);
        slotRects[3] = new Region(viewWidth + quadSize, viewHeight + quadYOffset + quadSize, quadSize, quadSize);
        // Slot 4 spans the whole 2x2 block, so an expanded view covers the same area as all four
        // quadrants.
        slotRects[4] = new Region(viewWidth + 0, viewHeight + quadYOffset + 0, quadSize * 2, quadSize * 2);
    }

    @Override
    public void onPinchBy(float x, float y){
        dragX = x;
        dragY = y;
        dragging = true;
    }

    @Override
    public void onResetBy(float x, float y) {
        if(dragging == false)return;
        // The drag is committed to the expanded slot while expanded, otherwise to the selected
        // quadrant.
        int use = selectedSlot;
        if(expanded == true) {
            // use for expended
            use = 4;
        }

        // This follows the same rules as the single views: pitch is clamped to 90..maxPitch, and
        // yaw wraps at 0 and 360.
        slotPitch[use] = slotPitch[use] + y;
        if(slotPitch[use] < 90.0f) slotPitch[use] = 90.0f;
        if(slotPitch[use] > variables.maxPitch) slotPitch[use] = variables.maxPitch;
        slotYaw[use] = slotYaw[use] + x;
        if(slotYaw[use] > 360.0f) slotYaw[use] = 0.0f;
        if(slotYaw[use] < 0.0f) slotYaw[use] = 360.0f;

        dragX = 0.0f;
        dragY = 0.0f;
        dragging = false;
    }

    @Override
    public void onRelease() {
        deleteEngine();
        release();
    }

    public int drawExpanded(){

        // Unlike drawSlot, the drag offsets here are applied with pitch from dragY and yaw from
        // dragX.
        maskX = slotPitch[4] + dragY;
        maskY = slotRoll[4];
        maskW = slotYaw[4] + dragX;
        maskH = slotZoom[4];

        // The repeat step runs after the mask fields were read, so its effect is shown from the
        // next frame.
        if(actionValue[4] == 1) rotateSlot(4, actionKind[4], actionPressed[4], zoomFactor);
        drawView(slotRects[4].x, slotRects[4].y, slotRects[4].width, slotRects[4].height, 0.0f, 1, 1);

        return 0;
    }

    @Override
    public void onZoomStep(int direction){
        int use = selectedSlot;
        if(expanded == true) {
            // use for expended
            use = 4;
        }

        if (direction == 1) {
            slotZoom[use] -= 0.04f;
        } else {
            slotZoom[use] += 0.04f;
        }
        // Zoom is clamped here, unlike the single-view renderers, which keeps every slot within 0
        // to 1.
        if(slotZoom[use] > 1.0f) slotZoom[use] = 1.0f;
        if(slotZoom[use] < 0) slotZoom[use] = 0;

    }

    @Override
    public void drawFrame(GL10 GL, byte[] data, int width, int height) {

        updateImage(data, width, height);

        applyDrag();

        applyDown();

        applyPinch();

        applyFling();

        applyFisheyeMode();
        applyTap();

        // When expanded, only slot 4 is drawn, and the quadrant repeats are paused.
        if(expanded == true) {
            drawExpanded();
            return;
        }

        // repeat held rotation for each quadrant
        for(int i1 = 0; i1 < 4; i1 ++){
            if(actionValue[i1] == 1){
                rotateSlot(i1, actionKind[i1], actionPressed[i1], zoomFactor);
            }
        }

        for(int j1 = 0; j1 < 4; j1 ++){

            // Only the first quadrant is drawn with size 1, and the selected one is marked through
            // prevola.
            int isMask = j1 == 0 ? 1 : 0;
            float x1 = 0.0f;
            float y1 = 0.0f;
            int isSelect = 0;
            if(j1 == selectedSlot){
                // The pending drag only moves the selected quadrant, and the others draw their
                // committed angles.
                x1 = dragY;
                y1 = dragX;
                isSelect = 1;
            }
            drawSlot(j1, slotRects[j1].x, slotRects[j1].y, slotRects[j1].width, slotRects[j1].height, x1,y1,isMask,isSelect);
        }

    }

    @Override
    public void onDragBy(float x, float y) {

        // Collapsing copies the expanded view back into the selected quadrant, so changes made
        // while expanded are kept.
        if(expanded == true){
            expanded = false;
            slotPitch[selectedSlot] = slotPitch[4];
            slotRoll[selectedSlot] = slotRoll[4];
            slotYaw[selectedSlot] = slotYaw[4];
            slotZoom[selectedSlot] = slotZoom[4];
        } else {
            expanded = true;
            // Expanding starts slot 4 from the selected quadrant's current view.
            slotPitch[4] = slotPitch[selectedSlot];
            slotRoll[4] = slotRoll[selectedSlot];
            slotYaw[4] = slotYaw[selectedSlot];
            slotZoom[4] = slotZoom[selectedSlot];
        }
    }

    @Override
    public void onFlingBy(float x, float y) {

        if(expanded == true){
            actionValue[4] = 0;
        } else {
            // The touch y is flipped to bottom-up coordinates before the hit test against
            // slotRects, so that it matches the regions.
            float needy =  frameHeight - y - 1;
            for(int i = 0; i < 4; i++){
              boolean ola = slotRects[i].contains((int)x,(int)needy);
              if(ola == true){
                  selectedSlot = i;
                  // Tapping a quadrant selects it and stops its repeat; a tap outside all four
                  // leaves the selection unchanged.
                  actionValue[i] = 0;
                  break;
              }
            }
        }

    }

    @Override
    public void onFisheyeChanged(int newValue) {
        // This includes slot 4, so the expanded view's repeat is set too.
        for(int i = 0; i < 5; i++){
            actionValue[i] = newValue;
        }
    }

    public void rotateSlot(int slot,int direction, int tosly, float delta) {
        // delta in degrees
        if(direction == 1){
            if(tosly == 1) slotPitch[slot] +=  2.0f; // pitch
            else slotPitch[slot] -= 2.0f;
        }else{ //yaw
            if(tosly == 1) slotYaw[slot] -= delta;
            else slotYaw[slot] += delta;
        }
        if(slotPitch[slot] < 90.0f) slotPitch[slot] = 90.0f;
        if(slotPitch[slot] > variables.maxPitch) slotPitch[slot] = variables.maxPitch;
        if(slotYaw[slot] > 360.0f) slotYaw[slot] = 0.0f;
        if(slotYaw[slot] < 0.0f) slotYaw[slot] = 360.0f;

    }

    @Override
    public void onRotateBy(int direction, int tosly) {

        int use = selectedSlot;
        if(expanded == true) {
            // use for expended
            use = 4;
        }

        rotateSlot(use, direction, tosly, 4.0f);
        // Unlike the single views, every rotate step starts a per-frame repeat, including vertical
        // ones.
        actionValue[use] = 1;
        actionKind[use] = direction;
        actionPressed[use] = tosly;


    }

}
