/*
 * Carries one RootTransferNotice, set in the constructor and returned unchanged by the getter,
 * with no other state or logic.
 */
package com.sylelix.hoursekeeper.business.main.transfer;

import com.sylelix.hoursekeeper.library.jpush.bean.RootTransferNotice;

public class TransferNoticeHolder {

    private RootTransferNotice notice;

    public TransferNoticeHolder(RootTransferNotice notice) {
        this.notice = notice;
    }

    public RootTransferNotice getNotice() {
        return notice;
    }
}
