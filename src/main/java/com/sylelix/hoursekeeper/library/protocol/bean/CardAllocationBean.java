/*
 * Holds one card-to-user assignment; unlike the read-only beans, id, cardName and userId each have
 * a setter, so callers can build or edit one themselves.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 门卡分配: which card goes to which user.
 */
public class CardAllocationBean extends BaseModel {

    private String id;
    private String cardName;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
