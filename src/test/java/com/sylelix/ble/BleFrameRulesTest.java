package com.sylelix.ble;

import static org.junit.Assert.assertEquals;

import com.sylelix.ble.bean.BleDeviceRegisterBean;
import com.sylelix.ble.command.OpenLockByPhoneRequest;
import com.sylelix.ble.command.ReadSettings;
import com.sylelix.ble.command.SetChannel;
import com.sylelix.ble.command.ValueRequest;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.request.frame.StatusRequest;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The frame, checksum and encryption rules the Bluetooth jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BleFrameRulesTest {
    private static final String MAC = "C4:7F:51:0A:11:B2";

    /** Records what a command reports. */
    static class Result<T extends IncomingFrame> implements ResultCallback<T> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            events.add("ok " + (result == null ? null : result.getDataHex()));
        }

        @Override
        public void onFailed(int code, String message) {
            events.add("failed " + code);
        }
    }

    private static byte[] reply(int cmd, int status, String dataHex) {
        byte[] data = HexUtil.hexToBytes(dataHex);
        byte[] f = new byte[8 + data.length];
        f[0] = (byte) 0xAA;
        f[1] = 0x12;
        f[2] = (byte) cmd;
        f[4] = (byte) (1 + data.length);
        f[5] = (byte) status;
        System.arraycopy(data, 0, f, 6, data.length);
        int sum = 0;
        for (int i = 1; i < f.length - 2; i++) sum += f[i] & 0xFF;
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        return f;
    }

    private static int sumAfterHead(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 2; i++) sum += frame[i] & 0xFF;
        return sum & 0xFFFF;
    }

    private static int trailer(byte[] frame) {
        return ((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF);
    }

    @Test
    public void framesStartWithAa11TheCodeAndLengthAndEndWithTheSumOfEveryByteAfterAa() {
        BaseCommand<?>[] commands = {
                new ReadSettings(MAC, new Result<>()),
                new ValueRequest(MAC, "1", new Result<>()),
                new OpenLockByPhoneRequest(MAC, "0123456789ABCDEF", "13800000001", "0123456789ABCDEF", new Result<>()),
        };
        for (BaseCommand<?> c : commands) {
            byte[] f = c.getCommandBytes();
            assertEquals(c.toString(), "aa11", HexUtil.bytesToHex(Arrays.copyOf(f, 2)));
            assertEquals(c.toString(), c.getCommandCode(), f[2]);
            assertEquals(c.toString(), f.length - 7, ((f[3] & 0xFF) << 8) | (f[4] & 0xFF));
            assertEquals(c.toString(), sumAfterHead(f), trailer(f));
        }
    }

    @Test
    public void theChannelCodeIsSecretXorKeyAndEncryptsTheOpenCommand() {
        BleDeviceRegisterBean registered = new BleDeviceRegisterBean(reply(0x16, 0, "1122334455667788" + "0102030405060708"));
        String channel = registered.getChannelCode();
        assertEquals("1020304050607080", channel);

        byte[] f = new OpenLockByPhoneRequest(MAC, channel, "13800000001", channel, new Result<>()).getCommandBytes();
        byte[] key = HexUtil.hexToBytes(channel);
        byte[] plain = new byte[28];
        for (int i = 0; i < 28; i++) plain[i] = (byte) (f[5 + i] ^ key[i % key.length]);
        assertEquals(channel.toLowerCase(), HexUtil.bytesToHex(Arrays.copyOf(plain, 8)));
        assertEquals("0013800000001", new String(plain, 8, 13, StandardCharsets.US_ASCII));
    }

    @Test
    public void theNewProtocolOpenHidesARandomThatTheLockCanCheckAgainstItsTail() {
        String channel = "A1B2C3D4E5F6";
        byte[] f = new SetChannel(MAC, channel, new Result<>()).getCommandBytes();
        assertEquals((byte) 0xB0, f[2]);
        byte[] code = Arrays.copyOfRange(f, 3, 9);
        byte[] ch = HexUtil.hexToBytes(channel);
        byte[] mac = HexUtil.hexToBytes(MAC.replace(":", ""));
        // random = code ^ channel ^ mac; its bytes 4 and 5 are sent again in the clear after the code
        assertEquals(code[4] ^ ch[4] ^ mac[4], f[9]);
        assertEquals(code[5] ^ ch[5] ^ mac[5], f[10]);
        assertEquals(sumAfterHead(f), trailer(f));
    }

    @Test
    public void repliesAreMatchedByCodeAndTheirStatusEndsTheCommand() {
        Result<IncomingFrame> opened = new Result<>();
        SetChannel open = new SetChannel(MAC, "A1B2C3D4E5F6", opened);
        assertEquals(BaseCommand.FRAME_IGNORED, open.handleFrame(new IncomingFrame(reply(0x27, 0, ""))));
        assertEquals(BaseCommand.FRAME_FINISHED, open.handleFrame(new IncomingFrame(reply(0xB0, 2, ""))));
        assertEquals(List.of("failed 2"), opened.events);

        Result<IncomingFrame> enrol = new Result<>();
        StatusRequest fingerprint = new StatusRequest(MAC, enrol);
        assertEquals(BaseCommand.FRAME_PROGRESS, fingerprint.handleFrame(new IncomingFrame(reply(0x11, 1, "00"))));
        assertEquals(BaseCommand.FRAME_FINISHED, fingerprint.handleFrame(new IncomingFrame(reply(0x11, 0, "07"))));
        assertEquals(List.of("ok 00", "ok 07"), enrol.events);
    }
}
