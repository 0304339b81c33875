package com.sylelix.jjhome.callback;

/**
 * Result of {@code ApiClient.registerWithCallback}: onSuccess once the camera SDK is started and
 * the jjhome cloud login has succeeded, onFail with the reason otherwise.
 */
public interface InitCallback extends ResultCallback {
}
