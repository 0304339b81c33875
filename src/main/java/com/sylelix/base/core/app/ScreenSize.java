/*
 * Mutable pair of boxed short pixel dimensions filled by DeviceUtil; both stay null until set.
 */
package com.sylelix.base.core.app;

public class ScreenSize {

  private Short width;
  private Short height;

  public Short getHeight() {
    return height;
  }

  public Short getWidth() {
    return width;
  }

  public void setHeight(Short height) {
    this.height = height;
  }

  public void setWidth(Short width) {
    this.width = width;
  }
  
}
