/*
 * Builds a frame to send: each setter reruns encode, so raw, its hex forms and the checksum match
 * the current fields.
 */
package com.sylelix.ble.frame;

import com.sylelix.ble.util.ArrayUtil;
import com.sylelix.ble.util.ByteConvertUtil;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.util.HexUtil;

/**
 * 发送到蓝牙设备的数据包
 */
public class OutgoingFrame extends BleFrame {

	public OutgoingFrame(String hexStr) {
		this(HexUtil.hexToBytes(hexStr));
	}

	/**
	 * Reads type, command and length from the input and data from offset 5; head keeps its 0xAA
	 * default, and the length is recomputed from data.
	 */
	public OutgoingFrame(byte[] raw) {
		this.raw = raw;
		this.type = raw[1];
		this.cmd = raw[2];
		this.lengthBytes = new byte[]{raw[3], raw[4]};
		this.dataLength = ByteConvertUtil.readShort(lengthBytes, 0);
		this.data = new byte[dataLength];
		System.arraycopy(raw, 5, data, 0, data.length);
		encode();
	}

	public void setData(byte[] data) {
		this.data = data;
		encode();
	}

	private void encode() {
		// The length bytes are rewritten from data.length, so the written length always matches
		// the data.
		ByteConvertUtil.writeShort(lengthBytes, (short) data.length, 0);
		this.dataLength = ByteConvertUtil.readShort(lengthBytes, 0);
		// the checksum covers type, command, length and data; the head stays out of it
		byte[] all = ArrayUtil.concat(new byte[]{type, cmd}, lengthBytes, data);
		this.encoded = CommandUtil.getChecksumBytes(all);
		// The result is head, type, command, length, data, then the checksum bytes.
		this.raw = ArrayUtil.concat(new byte[]{head}, all, encoded);
		this.hexString = HexUtil.bytesToHex(this.raw);
		this.hexParts = CommandUtil.splitHex(this.hexString);
	}

	@Override
	public void setCmd(byte cmd) {
		this.cmd = cmd;
		encode();
	}

	public void setHead(byte head) {
		this.head = head;
		encode();
	}

	public void setType(byte type) {
		this.type = type;
		encode();
	}

}
