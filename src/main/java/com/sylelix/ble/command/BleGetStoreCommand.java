/*
 * Sends command 17 with an empty data area (length 0000) and parses each reply into a
 * BleFingerBean, keeping the incoming payload's ack flag. Packet types 4 and 5 are accepted beyond
 * the base set.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame2.Packet;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleFingerBean;

public class BleGetStoreCommand extends BaseCommand<BleFingerBean> {
    public BleGetStoreCommand(String macAddress, ResultCallback<BleFingerBean> callback) {
        super(macAddress, callback);

        String infoFrame = FRAME_PREFIX + HexUtil.byteToHex((byte) 17) + "0000";

        String commandFrame = CommandUtil.appendChecksum(infoFrame);

        setPayloadHex(commandFrame);
    }

    @Override
    public BleFingerBean parseResponse(IncomingFrame payload) {
        BleFingerBean bean = new BleFingerBean(payload.getRaw());
        // The ack flag is copied over because the new bean is built from raw bytes alone.
        bean.setAckRequired(payload.isAckRequired());
        return bean;
    }

    @Override
    protected boolean acceptsType(byte packetType) {
        return super.acceptsType(packetType) || packetType == 4 || packetType == 5;
    }

    @Override
    public boolean accepts(Packet packet) {
        // A packet matches only at index zero and when its status is none of 0, 1, 4 and 5, so
        // statuses 2 and 3 match. The final clause excludes status 0 whatever the data length, so
        // a status-0 packet never matches here.
        return packet.getIndex() == 0 && packet.getPayload().getStatus() != 5
                && packet.getPayload().getStatus() != 4
                && packet.getPayload().getStatus() != 1
                && (packet.getPayload().getStatus() != 0 || packet.getPayload().getData().length < 3)
                && packet.getPayload().getStatus() != 0;
    }


    @Override
    public byte getCommandCode() {
        return 17;
    }
}
