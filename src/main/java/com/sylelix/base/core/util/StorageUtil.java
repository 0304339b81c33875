/*
 * Builds the primary external storage root path ending in a separator, ready for appending file
 * names.
 */
package com.sylelix.base.core.util;

import android.os.Environment;

import java.io.File;

/**
 * 存储
 */
public class StorageUtil {

  private StorageUtil() {
  }

  /**
   * 获取外部存储路径
   */
  public static String getExternalStoragePath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
  }

}
