/*
 * Builds ID card request parameters through two public setters, each adding a fixed group of keys.
 * The single-key setters are private, so callers can only send the full card details or an id with
 * a card name.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 卡片请求参数类
 */
public class CardParams extends BaseParams {

    /**
     * 设置ID卡相关参数
     * @param cardId            卡片ID
     * @param userId            用户ID
     * @param deviceId          设备ID
     * @param cardName          卡片名称
     */
    public void setCardDetails(String cardId, String userId, String deviceId, String cardName) {
        // Adds cardId, userId, deviceId and cardName; no id key is written here.
        setCardId(cardId);
        setUserId(userId);
        setDeviceId(deviceId);
        setCardName(cardName);
    }

    /**
     * 设置ID卡Id与名称
     * @param id              ID卡Id
     * @param cardName        ID卡名称
     */
    public void setIdAndCardName(String id, String cardName) {
        // The card record is identified by the key id here, not by cardId.
        setId(id);
        setCardName(cardName);
    }

    private void setCardId(String cardId) {
        addParams("cardId", cardId);
    }

    private void setCardName(String cardName) {
        addParams("cardName", cardName);
    }

    private void setId(String id) {
        addParams("id", id);
    }

    private void setUserId(String userId) {
        addParams("userId", userId);
    }

    private void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

}
