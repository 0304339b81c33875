/*
 * EventBus payload that wraps a root-transfer notice; BaseAntsActivity shows the notice's content
 * in a dialog.
 */
package com.sylelix.hoursekeeper.library.base;

import com.sylelix.hoursekeeper.library.jpush.bean.RootTransferNotice;

public class RootTransferEvent {
    private RootTransferNotice notice;

    public RootTransferEvent(RootTransferNotice notice) {
        this.notice = notice;
    }

    public RootTransferNotice getNotice() {
        return notice;
    }
}
