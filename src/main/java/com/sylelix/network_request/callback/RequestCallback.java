package com.sylelix.network_request.callback;

import com.sylelix.base.ResultCallback;

/**
 * Result of a network_request call, delivered on the main thread: onSuccess with the response data,
 * or onFailed with the server code (or 1 for a network/parse failure) and a message to show.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
