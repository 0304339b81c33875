/*
 * Builds a request with command code 27 and an empty data area (length 0000), then parses the
 * reply into a BleDeviceInfoBean. Packet types 4 and 5 are accepted on top of the base set. A
 * packet matches only when its index is zero and its payload status is 2.
 */
package com.sylelix.ble.command;

import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame2.Packet;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.bean.BleDeviceInfoBean;

public class BleGetFingerCommand extends BaseCommand<BleDeviceInfoBean> {

    public BleGetFingerCommand(String macAddress, ResultCallback<BleDeviceInfoBean> callback) {
        super(macAddress, callback);

        String infoFrame = FRAME_PREFIX + HexUtil.byteToHex((byte) 27) + "0000";

        String commandFrame = CommandUtil.appendChecksum(infoFrame);

        setPayloadHex(commandFrame);
    }

    @Override
    public BleDeviceInfoBean parseResponse(IncomingFrame payload) {
        // The bean is rebuilt from the raw bytes, so the ack flag is not part of its input.
        BleDeviceInfoBean bean = new BleDeviceInfoBean(payload.getRaw());
        // The ack flag is copied from the incoming payload, since the constructor above only sees
        // raw bytes.
        bean.setAckRequired(payload.isAckRequired());
        return bean;
    }

    @Override
    protected boolean acceptsType(byte packetType) {
        // Types 4 and 5 are accepted in addition to whatever the base class accepts.
        return super.acceptsType(packetType) || packetType == 5 || packetType == 4;
    }

    @Override
    public boolean accepts(Packet packet) {
        return packet.getIndex() == 0 && packet.getPayload().getStatus() == 2;
    }


    @Override
    public byte getCommandCode() {
        return 27;
    }
}
