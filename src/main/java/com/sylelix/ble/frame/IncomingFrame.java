/*
 * Parses a received frame from hex text or bytes into the shared fields at construction.
 */
package com.sylelix.ble.frame;

import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 接收来自蓝牙设备的数据包
 */
public class IncomingFrame extends BleFrame {
	private boolean ackRequired = true;

	public IncomingFrame() {
	}

	public IncomingFrame(String hexStr) {
		this.raw = HexUtil.hexToBytes(hexStr);
		this.hexString = hexStr;
		parse(raw);
	}

	public IncomingFrame(byte[] byteArr) {
		this.raw = byteArr;
		this.hexString = HexUtil.bytesToHex(raw);
		parse(raw);
	}

	private boolean parse(byte[] rawData) {
		byte[] bytes = rawData;
		// Under six bytes there is no full header, so data is left empty.
		if (bytes == null || bytes.length < 6) {
			data = new byte[0];
			return false;
		}
		this.head = bytes[0];
		this.type = bytes[1];
		this.cmd = bytes[2];
		lengthBytes = new byte[]{bytes[3], bytes[4]};
		// For command 0xb1 the frame is marked as needing no acknowledgement.
		if (this.cmd == (byte) 0xb1) {
			status = bytes[5];
			setAckRequired(false);
		} else {
			status = bytes[5];
		}
		dataLength = ByteConvertUtil.readShort(lengthBytes, 0);
		// The length field counts the status byte plus data: a length of 3 gives 2 data bytes,
		// copied from offsets 6 and 7.
		data = new byte[Math.max(dataLength - 1, 0)];
		if (isComplete() && bytes.length >= 6 + data.length) {
			System.arraycopy(bytes, 6, data, 0, data.length);
			return true;
		}
		return false;
	}


	public boolean isAckRequired() {
		return ackRequired;
	}

	public void setAckRequired(boolean ackRequired) {
		this.ackRequired = ackRequired;
	}

	public boolean isComplete() {
		// Needs the length-field value plus seven more bytes; a length of 3 requires at least 10
		// bytes.
		return raw.length >= dataLength + 2 + 5;
	}

}
