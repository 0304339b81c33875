/*
 * Callback with no payload for success or failure, as PermissionUtil uses to report permission
 * outcomes.
 */
package com.sylelix.base;

public interface VoidCallback {
    void onSuccess();
    void onFailed();
}
