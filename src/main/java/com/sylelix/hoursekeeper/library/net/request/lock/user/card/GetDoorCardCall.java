/*
 * Pairs a CardParams object with the card add path and decodes the reply as a ResultBean carrying
 * a single DoorCard, the same type the callback is declared for.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.card;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class GetDoorCardCall extends BaseRequest<DoorCard> {
    public GetDoorCardCall(CardParams cardParams,
                           ResultCallback<DoorCard> resultCallback) {
        super(cardParams, resultCallback);
    }

    @Override
    protected ResultBean<DoorCard> fromJson(String s) throws Exception {
        // Gson maps the payload's fields onto DoorCard through the ResultBean<DoorCard> type
        // captured by the TypeToken.
        return gson.fromJson(s, new TypeToken<ResultBean<DoorCard>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/card/add";
    }
}
