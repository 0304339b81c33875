package com.sylelix.base.core.util;

import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.ui.BaseActivity;

/**
 * Permission checks and requests for BaseActivity.
 */
public class PermissionUtil {

  private static final AtomicInteger NEXT_KEY = new AtomicInteger();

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

    // Registered directly with the registry so it works at any lifecycle state; each call
    // registers a new launcher, which is unregistered once the result arrives.
    final AtomicReference<ActivityResultLauncher<String>> holder = new AtomicReference<>();
    ActivityResultLauncher<String> launcher = activity.getActivityResultRegistry().register("PermissionUtil_" + NEXT_KEY.getAndIncrement(), new ActivityResultContracts.RequestPermission(), (isGranted) -> {
      ActivityResultLauncher<String> registered = holder.get();
      if (registered != null) {
        registered.unregister();
      }
      if (isGranted) {
        callback.onSuccess();
      } else {
        callback.onFailed();
      }
    });
    holder.set(launcher);
    launcher.launch(permission);
  }

}
