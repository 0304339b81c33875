/*
 * Final class with a single static method, invoke, that accepts a VoidCallback.
 */
package com.sylelix.base;

public final class CallbackHelper {

    public static void invoke(VoidCallback callback) {
    }

}
