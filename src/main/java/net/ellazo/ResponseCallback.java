/*
 * Receives each request's lifecycle: onStart, then onSuccess or onError, then onFinish.
 */
package net.ellazo;

public interface ResponseCallback {
    void onStart();
    void onSuccess(final String response);
    void onError(int code, String error);
    void onFinish();

}
