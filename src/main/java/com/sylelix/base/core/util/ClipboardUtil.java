/*
 * Copies text to the system clipboard as a plain-text clip labelled text.
 */
package com.sylelix.base.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板管理类
 */
public class ClipboardUtil {

  private ClipboardUtil() {
  }

  /**
   * 实现文本复制功能
   */
  public static void copyToClipboard(String content, Context context) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // Leading and trailing whitespace is trimmed before copying; a null content throws
    // NullPointerException.
    ClipData clip = ClipData.newPlainText("text", content.trim());
    clipboard.setPrimaryClip(clip);
  }

}
