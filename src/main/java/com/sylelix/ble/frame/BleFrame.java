/*
 * Shared state for BLE frames: a head byte, type, command, two length bytes and data, plus the raw
 * bytes, their hex forms, a checksum and a status byte. Subclasses fill these fields; the base
 * only exposes them.
 */
package com.sylelix.ble.frame;

import com.sylelix.ble.util.HexUtil;

public class BleFrame {
	public static final byte FLAG_NONE = 0x00;
	public static final byte FLAG_ACTIVE = 0x01;
	public static final byte TYPE_WRITE = 0x11;
	public static final byte TYPE_READ = 0x12;
	public static final byte HEAD_BYTE = (byte) 0xAA;
	/**
	 * New frames default to head 0xAA and write type 0x11.
	 */
	protected byte head = HEAD_BYTE;
	protected byte type = TYPE_WRITE;
	protected byte cmd;
	protected byte[] lengthBytes = new byte[2];
	protected short dataLength;
	protected byte[] data;
	protected String hexString;
	protected String[] hexParts;
	protected byte[] raw;
	protected byte[] encoded;
	protected byte status;

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public byte getCmd() {
		return cmd;
	}

	public byte[] getRaw() {
		return raw;
	}

	public String getHexString() {
		return hexString;
	}

	public String[] getHexParts() {
		return hexParts;
	}

	public byte[] getEncoded() {
		return encoded;
	}

	public byte getHead() {
		return head;
	}

	public byte[] getLengthBytes() {
		return lengthBytes;
	}

	/**
	 * Getters return the stored arrays themselves, so changes made by callers show up in the
	 * frame.
	 */
	public byte[] getData() {
		return data;
	}

	public String getDataHex() {
		return HexUtil.bytesToHex(data);
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getStatus() {
		return status;
	}
}
