/*
 * Requests the card list for a device and user and decodes it as a list of DoorCard, passing its
 * two values as named parameters instead of a params object.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.card;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

public class GetDoorCardsCall extends BaseRequest<List<DoorCard>> {
    public GetDoorCardsCall(String accessToken,
                            String macAddr,
                            ResultCallback<List<DoorCard>> resultCallback) {
        super(resultCallback);
        // The value passed in as accessToken is sent under the deviceId key, and macAddr is sent
        // under userId, so callers must pass the arguments in that order.
        addParams("deviceId", accessToken);
        addParams("userId", macAddr);
    }

    @Override
    protected ResultBean<List<DoorCard>> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<List<DoorCard>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/card/list";
    }
}
