package com.example.jjhome.network.fisheye;

/**
 * OpenGLDrawerFE stores an implementation through setOnTouchNotify; handleTouch takes one int and
 * returns an int.
 */
public interface TouchCallback {
    public int handleTouch(int nUpDownLeftRightStay);
}
