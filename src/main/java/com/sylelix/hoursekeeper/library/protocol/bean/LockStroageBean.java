package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 库存中的锁 (looked up by QR code before it is bound)
 */
public class LockStroageBean extends BaseModel {

    /**
     * Also used as the lockStorage of an order whose lock is not bound yet.
     */
    private String address; // 蓝牙地址
    private Product product;

    public String getAddress() {
        return address;
    }

    public Product getProduct() {
        return product;
    }
}
