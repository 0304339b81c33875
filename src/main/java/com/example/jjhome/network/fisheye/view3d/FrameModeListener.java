/*
 * Callback through which a listener is told a new integer mode.
 */
package com.example.jjhome.network.fisheye.view3d;

public interface FrameModeListener {

  //接口中的方法
  void onModeChanged(int mode);
}
