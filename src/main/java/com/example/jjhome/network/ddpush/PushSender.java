/*
 * Builds binary push frames and writes them to push servers over blocking TCP SocketChannels,
 * mostly from short-lived background threads. Each async entry point opens a channel (port 9999
 * unless a port is given), writes one or more frames through writeBytes or writeBytesWithCallback,
 * sleeps a few seconds, then closes the channel. Frames share a lead of protocol version byte, a
 * second byte (2, or a manufacturer code for token frames) and a command byte, followed by a
 * 16-byte id, a two-byte big-endian length and the body. A failed open yields a null channel,
 * which the write helpers skip, so a failed connect sends nothing without throwing.
 */
package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.AppConstants;
import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.dedup.DeviceListItem;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PushSender {
    /**
     * Lazily created by getInstance; every other member is static, so the instance holds no state.
     */
    private static PushSender instance;

    /**
     * Called by pushToListAsync on its worker thread once per push address, after that address's
     * channel is closed; it is invoked without a null check, so callers must pass one.
     */
    public interface SendCallback {
        void onSent();
    }

    /**
     * Connects in blocking mode to ip:port and returns the channel, or null when ip is empty or
     * any exception occurs while opening or connecting; the connect itself has no timeout.
     */
    private static SocketChannel openChannel(String ip, int port) {
        if (!TextUtils.isEmpty(ip)) {
            try {
                SocketChannel localSocketChannel = SocketChannel.open();
                localSocketChannel.configureBlocking(true);
                localSocketChannel.socket().connect(new InetSocketAddress(ip, port));
                localSocketChannel.socket().setSoTimeout(10000);
                return localSocketChannel;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Closes the socket and then the channel, swallowing any exception; null is ignored, so it can
     * follow a failed open.
     */
    private static void closeChannel(SocketChannel channel) {
        if (channel != null) {
            try {
                channel.socket().close();
                channel.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as openChannel but with the port fixed at 9999, and it logs the address first; returns
     * null for an empty ip or on any failure.
     */
    public static SocketChannel openPushChannel(String ip) {
        Log.d("YeePushUtils", "mPushIp:" + ip);
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        try {
            SocketChannel localSocketChannel = SocketChannel.open();
            localSocketChannel.configureBlocking(true);
            localSocketChannel.socket().connect(new InetSocketAddress(ip, 9999));
            localSocketChannel.socket().setSoTimeout(10000);
            return localSocketChannel;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends one frame with the UTF-8 message as body, but only for a device that
     * CameraManager.findCameraExact finds and that is not searching; otherwise nothing is written.
     * A null message throws NullPointerException from toUtf8Bytes before the try block, so it
     * reaches the caller.
     */
    private static void sendCommandPacket(SocketChannel channel, String deviceId, String message, int cmd) {
        CameraItem item = CameraManager.findCameraExact(deviceId);
        if (item == null) {
            return;
        }

        if (item.isSearching()) {
            return;
        }

        byte[] identifier = toFixed16Bytes(deviceId);
        byte[] payload = toUtf8Bytes(message);
        try {
            // Size is body plus FIXED_OVERHEAD: 3 lead bytes, 16 id bytes and the 2-byte length; a
            // 5-byte body gives 26 bytes.
            byte[] buffer = new byte[payload.length + PushPacket.FIXED_OVERHEAD];
            ByteBuffer.wrap(buffer).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(identifier)
                    .putShort((short) payload.length)
                    .put(payload);
            writeBytes(channel, buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ids shorter than 16 are left-padded with '0', e.g. "abc" becomes thirteen zeros then "abc";
     * a longer id does not fit the frame, and the exception is only printed.
     */
    private static void sendPaddedCommand(SocketChannel channel, String content, int cmd, String cameraId) {
        StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        if (cameraId.length() < 16) {
            int startIndex = 0;
            for (int i = startIndex; i < 16 - cameraId.length(); i++) {
                buffer.append("0");
            }
        }
        buffer.append(cameraId);
        String id = buffer.toString();
        try {
            // The buffer and the length field use content.length(), the character count; content
            // "ok" gives a frame of 2 + 21 = 23 bytes.
            byte[] payload = new byte[content.length() + PushPacket.FIXED_OVERHEAD];
            ByteBuffer.wrap(payload).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(id.getBytes())
                    .putShort((short) content.length())
                    .put(content.getBytes());
            writeBytes(channel, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same zero-padded id and frame as sendPaddedCommand; sendCommandAsyncPort
     * calls it with CMD_105 on a channel to a caller-chosen port.
     */
    private static void sendPaddedCommandAlt(SocketChannel channel, String content, int cmd, String cameraId) {
        StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        if (cameraId.length() < 16) {
            int offset = 0;
            for (int i = offset; i < 16 - cameraId.length(); i++) {
                buffer.append("0");
            }
        }
        buffer.append(cameraId);
        String id = buffer.toString();
        try {
            byte[] payload = new byte[content.length() + PushPacket.FIXED_OVERHEAD];
            ByteBuffer.wrap(payload).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(id.getBytes())
                    .putShort((short) content.length())
                    .put(content.getBytes());
            writeBytes(channel, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the single instance on first call and returns that same one afterwards.
     */
    public static PushSender getInstance() {
        if (instance == null) {
            instance = new PushSender();
        }
        return instance;
    }

    /**
     * Writes the whole array when the channel is non-null, open and connected; in every other
     * case, and for null data, it returns without writing or throwing, so callers cannot tell a
     * skipped send from a sent one.
     */
    private static void writeBytes(SocketChannel channel, byte[] data) throws Exception {
        if (data == null) {
            return;
        }
        if (channel != null && channel.isOpen() && channel.isConnected()) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // A blocking write may still transfer only part of the buffer, so it repeats until
            // nothing remains.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            Socket socket = channel.socket();
            OutputStream stream = socket.getOutputStream();
            stream.flush();
        }
    }

    /**
     * Writes a 50-byte frame: lead bytes, the device id from toFixed16Bytes, length 29, a language
     * flag, a zero byte, the md5Bytes result for the app key and the account tag bytes. The
     * language comes from LocaleList on Android 7.0 and later and from the configuration locale
     * before that.
     */
    private static void sendHandshake(SocketChannel channel, Context context, String deviceId, int cmd, String accountTag) {
        Log.d("debug", "cmd:" + cmd);
        String language = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            language = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        // The flag is 1 only when the language code ends with "en"; "zh" and every other language
        // give 0.
        int isChLang = 0;
        if (language.endsWith("zh")) {
            isChLang = 0;
        } else if (language.endsWith("en")) {
            isChLang = 1;
        } else {
            isChLang = 0;
        }

        byte[] identifier = toFixed16Bytes(deviceId);
        try {
            String appKey = AppKeyUtil.getAppKey(context);
            // 29 is 50 minus the 21-byte overhead; if the hash and tag need more than the 27 bytes
            // left after the two flag bytes, put throws and the exception is only printed, so
            // nothing is sent.
            byte[] handshakePacket = new byte[50];
            ByteBuffer.wrap(handshakePacket).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(identifier)
                    .putShort((short) 29)
                    .put((byte) isChLang)
                    .put((byte) 0)
                    .put(NetworkHashUtil.md5Bytes(appKey))
                    .put(accountTag.getBytes());
            writeBytes(channel, handshakePacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the UTF-8 bytes of message; below Android 4.4 it returns an empty array, so the
     * frame carries length 0 and no body.
     */
    private static byte[] toUtf8Bytes(String message) {
        if (message == null) {
            throw new NullPointerException("deviceId == null");
        }
        byte[] bytes = new byte[0];
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            bytes = message.getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    /**
     * On a new thread, opens a channel to ip on port 9999, sends content with cmd under the padded
     * id, keeps the connection open for 10 seconds, then closes it. An interrupt only cuts the
     * wait short; the channel is still closed.
     */
    public static void sendCommandAsync(final String ip, final String param, final int cmd, final String id) {
        new Thread() {
            @Override
            public void run() {
                SocketChannel channel = PushSender.openPushChannel(ip);
                PushSender.sendPaddedCommand(channel, param, cmd, id);
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PushSender.closeChannel(channel);
            }
        }.start();
    }

    /**
     * Like sendCommandAsync, but connects to the given port and sends with command CMD_105 through
     * sendPaddedCommandAlt.
     */
    public static void sendCommandAsyncPort(final String ip, final int port, final String param, final String id) {
        new Thread() {
            @Override
            public void run() {
                SocketChannel channel = PushSender.openChannel(ip, port);
                PushSender.sendPaddedCommandAlt(channel, param, LegacyPushPacket.CMD_105, id);
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PushSender.closeChannel(channel);
            }
        }.start();
    }

    /**
     * Synchronous variant of sendHandshake that takes the account id unpadded and pads it itself;
     * the frame goes to the caller's channel, which the caller opens and closes.
     */
    public static void sendDeviceCommand(SocketChannel channel, Context context, String deviceId, int cmd, String userId) {
        StringBuilder buffer = new StringBuilder();
        // A userId shorter than 11 characters is left-padded with '0'; a longer one does not fit
        // the frame, and the exception is only printed.
        if (userId.length() < 11) {
            int offset = 0;
            for (int i = offset; i < 11 - userId.length(); i++) {
                buffer.append("0");
            }
        }
        buffer.append(userId);
        String padded = buffer.toString();
        String language = null;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            language = LocaleList.getDefault().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        int isChLang = 0;
        if (language.endsWith("zh")) {
            isChLang = 0;
        } else if (language.endsWith("en")) {
            isChLang = 1;
        } else {
            isChLang = 0;
        }
        byte[] identifier = toFixed16Bytes(deviceId);
        try {
            String appKey = AppKeyUtil.getAppKey(context);
            byte[] handshakePacket = new byte[50];
            // Writing 0 then 29 gives the same two bytes as putShort((short) 29), since ByteBuffer
            // is big-endian by default.
            ByteBuffer.wrap(handshakePacket).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(identifier)
                    .put((byte) 0)
                    .put((byte) 29)
                    .put((byte) isChLang)
                    .put((byte) 0)
                    .put(NetworkHashUtil.md5Bytes(appKey))
                    .put(padded.getBytes());
            writeBytes(channel, handshakePacket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On a new thread, first sends a cmd 102 handshake to pushIp under the fixed id literal, waits
     * 5 seconds and closes. Then, only when items is non-empty and AppConstants.debugEnabled is
     * set, it opens one channel per distinct push server of the items. The list is read from that
     * thread, so it must not change while the thread runs.
     */
    public static void notifyDevicesAsync(final String pushIp, final Context context, final List<DeviceListItem> items, final String userId) {
        new Thread() {
            @Override
            public void run() {
                StringBuilder buffer = new StringBuilder();
                if (userId.length() < 11) {
                    for (int i = 0; i < 11 - userId.length(); i++) {
                        buffer.append("0");
                    }
                }
                buffer.append(userId);
                String paddedUserId = buffer.toString();
                SocketChannel channel = PushSender.openPushChannel(pushIp);
                PushSender.sendHandshake(channel, context, "0000000000000000", 102, paddedUserId);
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PushSender.closeChannel(channel);

                // Example: items A and B on server X and C on server Y give, on X, A with cmd 100
                // then B with cmd 101, and on Y, C with cmd 100; each item also gets a cmd 112
                // frame carrying its device name. HashSet iteration order decides which server is
                // handled first.
                if (items.size() != 0 && AppConstants.debugEnabled) {
                    HashSet set = new HashSet();
                    for (DeviceListItem item : items) {
                        set.add(item.getPushServerIp());
                    }

                    Iterator iter = set.iterator();
                    while (iter.hasNext()) {
                        String ip = (String) iter.next();
                        SocketChannel channel2 = PushSender.openPushChannel(ip);
                        boolean isFirst = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (TextUtils.equals(items.get(i).getPushServerIp(), ip)) {
                                if (!isFirst) {
                                    PushSender.sendHandshake(channel2, context, items.get(i).getDeviceId(), 100, paddedUserId);
                                    isFirst = true;
                                } else {
                                    PushSender.sendHandshake(channel2, context, items.get(i).getDeviceId(), 101, paddedUserId);
                                }
                                // Items that CameraManager does not find, or that are searching,
                                // are skipped inside sendCommandPacket, but they still receive the
                                // handshake above.
                                PushSender.sendCommandPacket(channel2, items.get(i).getDeviceId(), items.get(i).getDeviceName(), 112);
                            }
                        }
                        try {
                            // Keeps this server's channel open one second after its last frame
                            // before closing it.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        PushSender.closeChannel(channel2);

                    }
                }
            }
        }.start();
    }

    /**
     * On a new thread, sends a cmd 106 frame carrying the app key to each address in pushIpList,
     * or to pushIp alone when the list is empty, holding each connection 500 ms and calling
     * cb.onSent after each close.
     */
    public static void pushToListAsync(final String pushIp, final Context context, final ArrayList<String> pushIpList, final String userId, final SendCallback cb) {
        new Thread() {
            @Override
            public void run() {
                if (pushIpList.size() > 0) {
                    for (int i = 0; i < pushIpList.size(); i++) {
                        SocketChannel channel = PushSender.openPushChannel(pushIpList.get(i));
                        // userId goes into sendDeviceIdPacket's id parameter, so it is the value
                        // zero-padded to 16 characters.
                        PushSender.sendDeviceIdPacket(channel, context, 106, userId);
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        PushSender.closeChannel(channel);
                        cb.onSent();
                    }
                } else {
                    SocketChannel channel = PushSender.openPushChannel(pushIp);
                    PushSender.sendDeviceIdPacket(channel, context, 106, userId);
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PushSender.closeChannel(channel);
                    cb.onSent();
                }
            }
        }.start();
    }

    /**
     * Broadcasts the reset action with pushIpList under the "pushIpList" extra; receivers
     * registered for that action handle it.
     */
    public static void broadcastResetClient(Context ctx, ArrayList<String> pushIpList) {
        Intent intent = new Intent("com.auvilink.resetclient");
        intent.putStringArrayListExtra("pushIpList", pushIpList);
        ctx.sendBroadcast(intent);
    }

    /**
     * Does nothing when deviceId or pushIp is empty; otherwise, on a new thread, sends a cmd 107
     * account frame for deviceId and userId, waits 5 seconds and closes.
     */
    public static void sendCommandWithFlag(final Context context, final String pushIp, final String deviceId, final boolean isFirst, final String userId) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(pushIp)) {
            new Thread() {
                @Override
                public void run() {
                    SocketChannel channel = PushSender.openPushChannel(pushIp);
                    if (isFirst) {
                        PushSender.sendAccountCommand(context, channel, deviceId, 107, userId);
                    } else {
                        PushSender.sendAccountCommand(context, channel, deviceId, 107, userId);
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PushSender.closeChannel(channel);
                }
            }.start();
        }
    }

    /**
     * Resolves a host name to its textual IP address, returning "" when it cannot be resolved; the
     * lookup blocks, so on Android it must run off the main thread.
     */
    public static String resolveHostAddress(String url) {
        String address = "";
        try {
            address = InetAddress.getByName(url).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Returns at once when token is empty. Otherwise, on a new thread, connects to ip on port 9999
     * with no connect timeout, sends the token frame, waits 5 seconds and closes. cb may be null;
     * it gets onFailed from a failed connect or write and onSuccess once the frame is flushed.
     */
    public static void sendMfrsPushTokenAsync(final String ip, final int cmd, final int mfrs, final int busType, final String userId, final String token, final ResultCallback cb) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Log.d("DDpushtcputils", "handledOthersMfrsPushToken: ip " + ip + " cmd " + cmd + " mfrs " + mfrs + " userID " + userId);

        new Thread() {
            @Override
            public void run() {
                super.run();
                SocketChannel channel = null;
                try {
                    channel = PushSender.openChannelWithCallback(ip, 9999, cb);
                    PushSender.sendMfrsTokenPacket(cmd, mfrs, userId, busType, token, channel, cb);
                    Thread.sleep(5000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onFailed();
                    }
                }
                // Runs after the try, so the channel is closed on success and on failure; a null
                // channel from a failed connect is skipped.
                PushSender.closeChannelLogged(channel);
            }
        }.start();
    }

    /**
     * Pads the id with leading '0' characters to 16 and sends the app key from AppKeyUtil as body,
     * with the key's character count as length. An empty id returns before anything is written.
     */
    private static void sendDeviceIdPacket(SocketChannel channel, Context context, int cmd, String deviceId) {
        StringBuilder buffer = new StringBuilder();
        String accountTag = AppKeyUtil.getAppKey(context);
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (deviceId.length() < 16) {
            int offset = 0;
            for (int i = offset; i < 16 - deviceId.length(); i++) {
                buffer.append("0");
            }
            buffer.append(deviceId);
        }
        String id = buffer.toString();
        try {
            byte[] payload = new byte[accountTag.length() + PushPacket.FIXED_OVERHEAD];
            ByteBuffer.wrap(payload).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(id.getBytes())
                    .putShort((short) accountTag.length())
                    .put(accountTag.getBytes());
            writeBytes(channel, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects with the given connect timeout, using 9999 when port is 0, and returns the channel.
     * An IOException is printed, reported through cb.onFailed when cb is set, and turns into a
     * null return; an empty ip returns null with no callback.
     */
    private static SocketChannel openChannelWithTimeout(String ip, int port, int timeout, ResultCallback cb) {
        if (!TextUtils.isEmpty(ip)) {
            try {
                int finalPort = port == 0 ? 9999 : port;
                SocketChannel localSocketChannel = SocketChannel.open();
                localSocketChannel.configureBlocking(true);
                // A timeout of 0 makes Socket.connect wait without limit.
                localSocketChannel.socket().connect(new InetSocketAddress(ip, finalPort), timeout);
                localSocketChannel.socket().setSoTimeout(10000);
                return localSocketChannel;

            } catch (IOException e) {
                e.printStackTrace();
                if (cb != null) {
                    cb.onFailed();
                }
            }
        }
        return null;
    }

    /**
     * Same as writeBytes, plus cb.onSuccess after the flush; when the channel is null, closed or
     * not connected, no callback fires at all.
     */
    private static void writeBytesWithCallback(SocketChannel channel, byte[] data, ResultCallback cb) throws Exception {
        if (data == null) {
            return;
        }
        if (channel != null && channel.isOpen() && channel.isConnected()) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            Socket socket = channel.socket();
            OutputStream stream = socket.getOutputStream();
            stream.flush();
            if (cb != null) {
                cb.onSuccess();
            }
        }
    }

    // Shorter ids are zero-filled to 16 bytes; longer ones are sent as they are
    private static byte[] toFixed16Bytes(String deviceId) {
        int needed = 16;
        byte[] resultBuffer;
        byte[] temp = deviceId.getBytes();
        int len = deviceId.length();
        // Example: "abc" becomes 'a','b','c' followed by 13 zero bytes; the fill is on the right
        // and uses byte 0, unlike the '0' characters the padding helpers put on the left.
        if (len < needed) {
            resultBuffer = new byte[needed];
            System.arraycopy(temp, 0, resultBuffer, 0, len);
        } else {
            resultBuffer = deviceId.getBytes();
        }
        return resultBuffer;
    }

    /**
     * Same 50-byte frame as sendHandshake, but the language flag is fixed at 0 and the account
     * field is userId left-padded with '0' to 11 characters; "12345" becomes "00000012345".
     */
    private static void sendAccountCommand(Context context, SocketChannel channel, String deviceId, int cmd, String userId) {
        Log.d("debug", "cmd:" + cmd);
        StringBuilder buffer = new StringBuilder();
        if (userId.length() < 11) {
            int offset = 0;
            for (int i = offset; i < 11 - userId.length(); i++) {
                buffer.append("0");
            }
        }
        buffer.append(userId);
        String paddedUserId = buffer.toString();
        byte[] identifier = toFixed16Bytes(deviceId);
        try {
            String appKey = AppKeyUtil.getAppKey(context);
            byte[] handshakePacket = new byte[50];
            ByteBuffer.wrap(handshakePacket).put((byte) PushPacket.protocolVersion)
                    .put((byte) 2)
                    .put((byte) cmd)
                    .put(identifier)
                    .putShort((short) 29)
                    .put((byte) 0)
                    .put((byte) 0)
                    .put(NetworkHashUtil.md5Bytes(appKey))
                    .put(paddedUserId.getBytes());
            writeBytes(channel, handshakePacket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like closeChannel, but IOExceptions are printed instead of swallowed.
     */
    private static void closeChannelLogged(SocketChannel channel) {
        if (channel != null) {
            try {
                channel.socket().close();
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens on port, or 9999 when port is 0, with no connect timeout and no failure callback.
     */
    private static SocketChannel openDefaultChannel(String ip, int port) {
        return openChannelWithCallback(ip, port, null);
    }

    /**
     * Passes a connect timeout of 0, which means no limit.
     */
    private static SocketChannel openChannelWithCallback(String ip, int port, ResultCallback cb) {
        return openChannelWithTimeout(ip, port, 0, cb);
    }

    /**
     * Frame: version, mfrs in place of the usual 2, cmd, userId padded to 16 characters, a length
     * of token length plus one, the busType byte and the token. An id longer than 16 characters
     * overflows the buffer; the exception is printed and cb.onFailed is called.
     */
    private static void sendMfrsTokenPacket(int cmd, int mfrs, String userId, int busType, String token, SocketChannel channel, ResultCallback cb) {
        try {
            Log.d("MfrsPushToken", "cmd: " + cmd + " mfrs " + mfrs + " userId " + userId);
            // Example: a 4-character token gives 4 + 21 + 1 = 26 bytes with length field 5, the
            // extra byte being busType.
            byte[] payload = new byte[token.length() + PushPacket.FIXED_OVERHEAD + 1];
            String paddedUserId = padToSixteen(userId);
            ByteBuffer.wrap(payload).put((byte) PushPacket.protocolVersion)
                    .put((byte) mfrs)
                    .put((byte) cmd)
                    .put(paddedUserId.getBytes())
                    .putShort((short) (token.length() + 1))
                    .put((byte) busType)
                    .put(token.getBytes());
            writeBytesWithCallback(channel, payload, cb);
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onFailed();
            }
        }
    }

    /**
     * Left-pads with '0' to 16 characters and returns longer values unchanged; "12345" becomes
     * eleven '0' characters then "12345".
     */
    private static String padToSixteen(String value) {
        StringBuilder buffer = new StringBuilder();
        int maxLen = 16;
        if (value.length() < maxLen) {
            for (int i = 0; i < maxLen - value.length(); i++) {
                buffer.append("0");
            }
        }
        buffer.append(value);
        return buffer.toString();
    }
}
