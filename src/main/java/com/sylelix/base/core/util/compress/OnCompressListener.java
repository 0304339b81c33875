package com.sylelix.base.core.util.compress;

import java.io.File;

/**
 * 图片压缩回调, called on the main thread.
 */
public interface OnCompressListener {

    /**
     * Exactly one of onSuccess or onError follows onStart for each request.
     */
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
