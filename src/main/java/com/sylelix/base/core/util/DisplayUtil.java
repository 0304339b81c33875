package com.sylelix.base.core.util;

import android.content.Context;

/**
 * 像素工具类
 */
public class DisplayUtil {

  private DisplayUtil() {
  }

  /**
   * dp值转像素
   *
   * @param ctx    Context
   * @param dpSize dp值
   * @return 像素值
   */
  public static int dpToPx(Context ctx, float dpSize) {
    // Returns 0 when the resources cannot be read.
    float scale;
    try {
      scale = ctx.getResources().getDisplayMetrics().density;
    } catch (Exception e) {
      return 0;
    }
    // Adding 0.5 rounds to nearest; for example 10dp at density 2.75 gives 27.5+0.5, which becomes
    // 28.
    return (int) (dpSize * scale + 0.5f);
  }

}
