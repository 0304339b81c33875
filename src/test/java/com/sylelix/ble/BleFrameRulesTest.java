/*
 * Checks the byte layout of outgoing Bluetooth command frames and how commands classify hand-built
 * reply frames. The first test requires every command frame to start with aa 11, then carry the
 * command code, a two-byte length and a 16-bit sum trailer. The second test feeds replies to
 * commands: a reply with another code must be ignored with no callback, status 1 must keep a
 * command going and status 0 must end it. reply builds the frames; sumAfterHead and trailer read
 * the checksum back.
 */
package com.sylelix.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rules the Bluetooth jobs rest on that the lock stand-in does not check (header, length) and the reply
 * branches no job reaches; the channel code and both open commands are checked by the lock in the add and open jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class BleFrameRulesTest {
    private static final String MAC = "C4:7F:51:0A:11:B2";

    /** Records what a command reports. */
    static class Result<T extends IncomingFrame> implements ResultCallback<T> {
        /**
         * Each callback is recorded in order, so a test can compare the whole sequence, such as
         * "ok 00" then "ok 07".
         */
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

    /**
     * Layout: aa 12, code at index 2, length at index 4 counting status plus data, status at 5,
     * data from 6, then the big-endian sum of bytes 1 to the last data byte. For code 0x11, status
     * 0 and data "07": aa 12 11 00 02 00 07, sum 0x12+0x11+0x02+0x07 = 0x2C, trailer 00 2c.
     */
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
        // Masked to 16 bits to match the two trailer bytes, which drop any higher carry.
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
            // The length counts the bytes between the length field and the trailer: the total
            // minus 2 header, 1 code, 2 length and 2 trailer bytes.
            assertEquals(c.toString(), f.length - 7, ((f[3] & 0xFF) << 8) | (f[4] & 0xFF));
            assertEquals(c.toString(), sumAfterHead(f), trailer(f));
        }
    }

    @Test
    public void repliesAreMatchedByCodeAndProgressFramesDoNotEndTheCommand() {
        Result<IncomingFrame> opened = new Result<>();
        SetChannel open = new SetChannel(MAC, "A1B2C3D4E5F6", opened);
        // The test expects SetChannel to ignore a reply with code 0x27 and to report nothing.
        assertEquals(BaseCommand.FRAME_IGNORED, open.handleFrame(new IncomingFrame(reply(0x27, 0, ""))));
        assertTrue(opened.events.isEmpty());

        Result<IncomingFrame> enrol = new Result<>();
        StatusRequest fingerprint = new StatusRequest(MAC, enrol);
        // Status 1 counts as progress and its data still reaches onSuccess; the status 0 frame
        // that follows finishes the command.
        assertEquals(BaseCommand.FRAME_PROGRESS, fingerprint.handleFrame(new IncomingFrame(reply(0x11, 1, "00"))));
        assertEquals(BaseCommand.FRAME_FINISHED, fingerprint.handleFrame(new IncomingFrame(reply(0x11, 0, "07"))));
        assertEquals(List.of("ok 00", "ok 07"), enrol.events);
    }
}
