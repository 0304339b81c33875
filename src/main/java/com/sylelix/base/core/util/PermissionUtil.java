package com.sylelix.base.core.util;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.ui.BaseActivity;

/**
 * Permission checks and requests for BaseActivity.
 */
public class PermissionUtil {

  private PermissionUtil() {
  }

  /**
   * 判断授权权限
   *
   * @param permission permission
   * @return 是否有权限
   */
  public static boolean hasPermission(BaseActivity activity, String permission) {
    if (StringUtils.isEmpty(permission)) {
      return false;
    }
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 检查权限
   *
   * @param activity   Activity
   * @param permission permission
   * @param callback   VoidCallback
   */
  public static void requestPermission(BaseActivity activity, String permission, VoidCallback callback) {
    // Without a callback nothing happens, not even the request.
    if (callback == null) {
      return;
    }

    // An empty permission name counts as denied.
    if (StringUtils.isEmpty(permission)) {
      callback.onFailed();
      return;
    }

    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
      callback.onSuccess();
      return;
    }

    // registerForActivityResult must be called before the activity is STARTED; calling it later
    // throws IllegalStateException. Each call also registers a new launcher.
    ActivityResultLauncher<String> launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), (isGranted) -> {
      if (isGranted) {
        callback.onSuccess();
      } else {
        callback.onFailed();
      }
    });
    launcher.launch(permission);
  }

}
