// Stand-in for the Bluetooth LE smart lock (a device, not reachable here): under Robolectric's Bluetooth it
// advertises a name and MAC, accepts the GATT connection (Nordic UART service), and answers each command frame the
// way the app's command classes (com.sylelix.ble.command.*, ble.request.frame.*) describe, keeping its own state.
package com.sylelix.standin.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One lock. Frames from the app: {@code AA 11 cmd [len(2)] payload sum(2)}, sum = 16-bit sum of every byte after AA,
 * written in pieces of up to 20 bytes (a few commands carry no length field: 0xB0, 0xF5, 0xF6). Replies: {@code AA 12
 * cmd len(2) status data sum(2)}, len counting the status byte, notified in pieces of up to 20 bytes. Encrypted
 * payloads are XOR-ed with the channel code the lock issued at registration (0x16: secret(8) + key(8), channel code =
 * secret XOR key); a new-protocol lock hands its channel code out with 0x14.
 */
public class LockStandIn {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Status codes the lock answers with. */
    public static final int OK = 0, VERIFY_ERROR = 1, BUSY = 2, DUPLICATE = 3, SETTING_MODE = 4;

    private final String name;
    private final String mac;
    private final SecureRandom random = new SecureRandom();

    // ---- the lock's state
    private boolean registered;
    private byte[] channelCode;            // issued by 0x16 (old protocol), 8 bytes
    private byte[] newProtocolChannel;     // handed out by 0x14 (new protocol), 6 bytes
    private boolean bindConfirmed;
    public String imei = "865432109876543";
    public String iccid = "89860412345678901234";
    public String imsi = "460041234567890";
    public String firmware = "KL-V3.1.0-2024061";  // 17 ascii
    public final Set<String> users = new LinkedHashSet<>();
    public String openPassword;
    public String duressPassword;
    /** Fingerprint pages the lock holds, enrolled with 0x11 and deleted with 0x12. */
    private final Set<Integer> fingerprints = new LinkedHashSet<>();
    /** Door cards the lock knows (card numbers, hex), enrolled with 0x1B. */
    public final Set<String> cards = new LinkedHashSet<>();
    /** The card the user holds to the reader at the next 0x1B (hex); none: a new card with a random number. */
    public String cardAtReader;
    private String lastCard;               // enrolled by the last 0x1B, until 0x31 confirms or discards it
    public int flags;
    /** Working mode written by 0x27: 0 regular, 1 universal. */
    public int mode;
    public boolean nbMode;
    /** NB module: signal (0..31), network state, SIM state, SNR (6 ascii). */
    public int signal = 23, netState = 1, simState = 1;
    public String snr = "+12.5 ";
    public int battery = 0x5A;
    /** Who opened the lock, in order (uid for the old protocol, "phone" for the new one). */
    public final List<String> opened = new ArrayList<>();
    /** Every complete frame the lock received, as hex. */
    public final List<String> received = new ArrayList<>();
    private final Set<String> usedOpenCodes = new LinkedHashSet<>();
    private final Map<Integer, Integer> nextStatus = new HashMap<>();
    /** Firmware upgrade (new protocol): the 2-byte id the lock reports with 0xB3 and expects in every packet. */
    public byte[] firmwareId = {3, 1};
    /** The last firmware image the lock took in full (0xB3, 0xB1 packets, 0xB2); null before any upgrade. */
    public byte[] installedImage;
    private final ByteArrayOutputStream upgradeImage = new ByteArrayOutputStream();
    private int upgradePackets = -1;       // packets taken in the upgrade under way; -1: none started
    private Context context;

    // ---- the link
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;

    public LockStandIn(String name, String mac) {
        this.name = name;
        this.mac = mac.toUpperCase(Locale.US);
    }

    public String mac() {
        return mac;
    }

    /** Puts the lock in range: it advertises (a scan started later finds it) and accepts connections. */
    public LockStandIn install() {
        context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        boolean wasEnabled = adapter.isEnabled();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        shadowOf(scanner).addScanResult(new ScanResult(device, null, -58, System.nanoTime()));
        shadowOf(adapter).setEnabled(wasEnabled);
        return this;
    }

    /** The lock answers the next frame with this command code with the given status (and changes nothing). */
    public void answerNext(int cmd, int status) {
        nextStatus.put(cmd & 0xFF, status);
    }

    /** A phone user added at the lock as 0xF6 adds one; false (nothing added) while the lock is not registered. */
    public boolean addPhoneUser(String uid) {
        return registered && users.add(uid);
    }

    /** Someone resets the lock at the door: it forgets its registration and users, as 0xF0 does. */
    public void resetAtTheDoor() {
        registered = false;
        channelCode = null;
        users.clear();
        openPassword = null;
        duressPassword = null;
        bindConfirmed = false;
    }

    /** Registers the lock as a bind would (0x16) and returns its channel code as hex. */
    public String registerDirectly() {
        register();
        return hex(channelCode);
    }

    /** The channel code a new-protocol lock hands out (0x14), hex. */
    public String newProtocolChannelCode() {
        if (newProtocolChannel == null) newProtocolChannel = randomBytes(6);
        return hex(newProtocolChannel);
    }

    public boolean isRegistered() {
        return registered;
    }

    // ------------------------------------------------------------------ GATT

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        gatt = newGatt;
        app = shadow.getGattCallback();
        notifyCharacteristic = notify;
        incoming.reset();
        BluetoothGattCallback appCallback = app;
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                appCallback.onCharacteristicWrite(g, characteristic, status);
                if (g == gatt && WRITE.equals(characteristic.getUuid()) && value != null) {
                    onWritten(Arrays.copyOf(value, value.length));
                }
            }
        });
        newGatt.connect();
    }

    private void onWritten(byte[] piece) {
        incoming.write(piece, 0, piece.length);
        byte[] b = incoming.toByteArray();
        int start = 0;
        while (start < b.length && b[start] != (byte) 0xAA) start++;
        if (start > 0) {
            incoming.reset();
            incoming.write(b, start, b.length - start);
            b = incoming.toByteArray();
        }
        if (b.length < 5) return;
        byte[] frame = null;
        if (sumOk(b, b.length)) {
            frame = b;
        } else {
            int total = 7 + (((b[3] & 0xFF) << 8) | (b[4] & 0xFF));
            if (hasLength(b[2] & 0xFF) && b.length >= total && sumOk(b, total)) frame = Arrays.copyOf(b, total);
        }
        if (frame == null) {
            if (piece.length < 20) incoming.reset(); // the frame ended and does not add up: dropped
            return;
        }
        incoming.reset();
        received.add(hex(frame));
        answer(frame);
    }

    private static boolean hasLength(int cmd) {
        return cmd != 0xB0 && cmd != 0xB3 && cmd != 0xF5 && cmd != 0xF6;
    }

    private static boolean sumOk(byte[] b, int n) {
        if (n < 5) return false;
        int sum = 0;
        for (int i = 1; i < n - 2; i++) sum += b[i] & 0xFF;
        return (sum & 0xFFFF) == (((b[n - 2] & 0xFF) << 8) | (b[n - 1] & 0xFF));
    }

    private void notifyApp(int cmd, int status, byte[] data) {
        int len = 1 + data.length;
        byte[] f = new byte[8 + data.length];
        f[0] = (byte) 0xAA;
        f[1] = 0x12;
        f[2] = (byte) cmd;
        f[3] = (byte) (len >> 8);
        f[4] = (byte) len;
        f[5] = (byte) status;
        System.arraycopy(data, 0, f, 6, data.length);
        int sum = 0;
        for (int i = 1; i < f.length - 2; i++) sum += f[i] & 0xFF;
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        for (int off = 0; off < f.length; off += 20) {
            byte[] piece = Arrays.copyOfRange(f, off, Math.min(f.length, off + 20));
            app.onCharacteristicChanged(gatt, notifyCharacteristic, piece);
        }
    }

    // ------------------------------------------------------------------ the protocol

    private void answer(byte[] frame) {
        int cmd = frame[2] & 0xFF;
        byte[] body = hasLength(cmd) ? Arrays.copyOfRange(frame, 5, frame.length - 2)
                : Arrays.copyOfRange(frame, 3, frame.length - 2);
        Integer forced = nextStatus.remove(cmd);
        if (forced != null) {
            notifyApp(cmd, forced, new byte[0]);
            return;
        }
        switch (cmd) {
            case 0x16: // register
                if (registered) {
                    notifyApp(cmd, 1, new byte[0]);
                } else {
                    byte[] secretAndKey = register();
                    notifyApp(cmd, OK, secretAndKey);
                }
                break;
            case 0xF0: // clear / factory reset
                resetAtTheDoor();
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0x10: // store info: used and remaining slots, alarm, version, battery
                notifyApp(cmd, OK, storeInfo());
                break;
            case 0x22: // mac + IMEI + ICCID + IMSI
                notifyApp(cmd, OK, concat(bytes(mac.replace(":", "")), ascii(imei), ascii(iccid), ascii(imsi)));
                break;
            case 0x15: // clock
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0xF6: // add a phone user (encrypted)
                if (!registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    users.add(stripUser(text(xor(body, channelCode))));
                    notifyApp(cmd, OK, new byte[0]);
                }
                break;
            case 0xF5: // remove a phone user (encrypted)
                if (!registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    users.remove(stripUser(text(xor(body, channelCode))));
                    notifyApp(cmd, OK, new byte[0]);
                }
                break;
            case 0xF4: // open password (encrypted)
                if (!registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    openPassword = text(xor(body, channelCode));
                    notifyApp(cmd, OK, new byte[0]);
                }
                break;
            case 0xF3: // duress password (encrypted), FFFFFF clears it
                if (!registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    String pwd = text(xor(body, channelCode));
                    duressPassword = "FFFFFF".equals(pwd) ? null : pwd;
                    notifyApp(cmd, OK, new byte[0]);
                }
                break;
            case 0xF8: // NB mode: flag + userIdLen(2) + userId + password (encrypted)
                if (!registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    byte[] plain = xor(body, channelCode);
                    nbMode = plain.length > 0 && plain[0] == 0;
                    notifyApp(cmd, OK, new byte[0]);
                }
                break;
            case 0x18: // switches
                flags = body.length > 0 ? body[0] & 0xFF : 0;
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0x27: // working mode
                mode = body.length > 0 ? body[0] & 0xFF : 0;
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0x14: // new protocol: hand out the channel code
                notifyApp(cmd, OK, bytes(newProtocolChannelCode()));
                break;
            case 0x1F: // new protocol: confirm (00) or cancel (01) the binding
                bindConfirmed = body.length > 0 && body[0] == 0;
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0xB8: // NB status
                notifyApp(cmd, OK, concat(new byte[]{(byte) signal, (byte) netState, (byte) simState},
                        ascii(snr), ascii(iccid)));
                break;
            case 0x17: // firmware version + serial
                notifyApp(cmd, OK, concat(firmwareId, ascii(firmware)));
                break;
            case 0xB0: // new protocol open: channel ^ random ^ mac, then the random's last 4 bytes
                notifyApp(cmd, openNewProtocol(body), new byte[0]);
                break;
            case 0xF1: // old protocol open: XOR(channel code + user(13 ascii) + time(7))
                notifyApp(cmd, openOldProtocol(body), new byte[0]);
                break;
            case 0x11:
                enrol(body);
                break;
            case 0xB3: // new protocol upgrade start, keyed like 0xB0: firmware id(2) + version(17 ascii)
                if (!newProtocolKeyOk(body)) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                } else {
                    upgradeImage.reset();
                    upgradePackets = 0;
                    notifyApp(cmd, OK, concat(firmwareId, ascii(firmware)));
                }
                break;
            case 0xB1: // firmware packet: firmware id(2) + index(2) + up to 64 bytes
                notifyApp(cmd, takeFirmwarePacket(body), new byte[0]);
                break;
            case 0xB2: // upgrade end: firmware id(2) + packet count(2) + length(4)
                notifyApp(cmd, finishUpgrade(body), new byte[0]);
                break;
            case 0x1B: // old protocol: read a door card
                enrolCard();
                break;
            case 0x31: // old protocol: confirm (00) or discard (01) the card just read
                if (body.length > 0 && body[0] != 0 && lastCard != null) cards.remove(lastCard);
                lastCard = null;
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0x12: // delete a key: new protocol type(00 password, 01 fingerprint, 02 card) + id(2); old a fingerprint page
                if (body.length == 3 && body[0] == 1) {
                    fingerprints.remove(((body[1] & 0xFF) << 8) | (body[2] & 0xFF));
                } else if (body.length != 3 && !registered) {
                    notifyApp(cmd, VERIFY_ERROR, new byte[0]);
                    break;
                } else if (body.length != 3) {
                    // a page id, or 4-byte page ids one after another (the fast fingerprints of two users)
                    int step = body.length % 4 == 0 ? 4 : body.length;
                    for (int i = 0; i + step <= body.length; i += step) {
                        fingerprints.remove(new java.math.BigInteger(1, Arrays.copyOfRange(body, i, i + step)).intValue());
                    }
                }
                notifyApp(cmd, OK, new byte[0]);
                break;
            case 0x1C: // old protocol: delete a card by number
                cards.remove(hex(body));
                notifyApp(cmd, OK, new byte[0]);
                break;
            default: // 0x13, 0x1D, 0x24, 0x25, 0x28, 0x2F ... accepted
                notifyApp(cmd, OK, new byte[0]);
        }
    }

    private byte[] register() {
        byte[] secret = randomBytes(8);
        byte[] key = randomBytes(8);
        channelCode = xor(secret, key);
        registered = true;
        return concat(secret, key);
    }

    private int openNewProtocol(byte[] body) {
        byte[] channel = bytes(newProtocolChannelCode());
        if (body.length != channel.length + 4) return VERIFY_ERROR;
        byte[] code = Arrays.copyOf(body, channel.length);
        byte[] macBytes = bytes(mac.replace(":", ""));
        byte[] rnd = xor(xor(code, channel), macBytes);
        // the random's bytes 4.. reappear in the clear after the code
        for (int i = 4; i < rnd.length; i++) {
            if (rnd[i] != body[channel.length + i - 4]) return VERIFY_ERROR;
        }
        if (!usedOpenCodes.add(hex(body))) return DUPLICATE;
        opened.add("phone");
        return OK;
    }

    /** The key of a new-protocol 0xB0/0xB3 frame: channel ^ random ^ mac, then the random's bytes 4.. in the clear. */
    private boolean newProtocolKeyOk(byte[] body) {
        byte[] channel = bytes(newProtocolChannelCode());
        if (body.length != channel.length + 4) return false;
        byte[] rnd = xor(xor(Arrays.copyOf(body, channel.length), channel), bytes(mac.replace(":", "")));
        for (int i = 4; i < rnd.length; i++) {
            if (rnd[i] != body[channel.length + i - 4]) return false;
        }
        return true;
    }

    /** A packet out of turn, for another firmware, empty or over 64 bytes is refused and ends the upgrade. */
    private int takeFirmwarePacket(byte[] body) {
        int index = body.length >= 4 ? ((body[2] & 0xFF) << 8) | (body[3] & 0xFF) : -1;
        int size = body.length - 4;
        if (upgradePackets < 0 || index != upgradePackets || size < 1 || size > 64
                || body[0] != firmwareId[0] || body[1] != firmwareId[1]) {
            upgradePackets = -1;
            return VERIFY_ERROR;
        }
        upgradeImage.write(body, 4, size);
        upgradePackets++;
        return OK;
    }

    /**
     * Status 1: no upgrade under way or another firmware; 2: the packet count or the length does not match what
     * arrived. On success the image is installed; it begins with its 17-character version, which 0x10/0x17 then
     * report.
     */
    private int finishUpgrade(byte[] body) {
        int started = upgradePackets;
        upgradePackets = -1;
        if (started < 0 || body.length != 8 || body[0] != firmwareId[0] || body[1] != firmwareId[1]) return 1;
        int count = ((body[2] & 0xFF) << 8) | (body[3] & 0xFF);
        long length = ((body[4] & 0xFFL) << 24) | ((body[5] & 0xFF) << 16) | ((body[6] & 0xFF) << 8) | (body[7] & 0xFF);
        byte[] image = upgradeImage.toByteArray();
        if (count != started || length != image.length || image.length < 17) return 2;
        installedImage = image;
        firmware = text(Arrays.copyOf(image, 17));
        return OK;
    }

    private int openOldProtocol(byte[] body) {
        if (!registered || body.length != 28) return VERIFY_ERROR;
        byte[] plain = xor(body, channelCode);
        if (!Arrays.equals(Arrays.copyOf(plain, 8), channelCode)) return VERIFY_ERROR;
        String user = stripUser(text(Arrays.copyOfRange(plain, 8, 21)));
        if (!users.contains(user)) return VERIFY_ERROR;
        if (!usedOpenCodes.add(hex(body))) return DUPLICATE;
        opened.add(user);
        return OK;
    }

    /** 0x11: old protocol (no data) enrols a fingerprint; new protocol 00 password, 01 fingerprint, 02 card. */
    private void enrol(byte[] body) {
        int page = 1;
        while (fingerprints.contains(page)) page++;
        if (body.length == 0) {
            for (int i = 1; i <= 3; i++) notifyApp(0x11, 2, new byte[]{(byte) i, 1, 3});
            fingerprints.add(page);
            notifyApp(0x11, OK, new byte[]{3, 1, 3, 0, (byte) page});
        } else if (body[0] == 0) {
            notifyApp(0x11, OK, new byte[]{(byte) (random.nextInt(100) + 1)});
        } else if (body[0] == 1) {
            notifyApp(0x11, 1, new byte[]{0});
            fingerprints.add(page);
            notifyApp(0x11, OK, new byte[]{(byte) page});
        } else {
            notifyApp(0x11, 1, new byte[]{0});
            notifyApp(0x11, OK, randomBytes(4));
        }
    }

    /** 0x1B: waiting for a card (status 2), then the card's number (status 0), or 4 when the lock knows it. */
    private void enrolCard() {
        notifyApp(0x1B, 2, new byte[0]);
        String card = cardAtReader != null ? cardAtReader.toUpperCase(Locale.US) : hex(randomBytes(4));
        cardAtReader = null;
        if (cards.contains(card)) {
            notifyApp(0x1B, 4, new byte[0]);
            return;
        }
        cards.add(card);
        lastCard = card;
        notifyApp(0x1B, OK, bytes(card));
    }

    private byte[] storeInfo() {
        byte[] d = new byte[32];
        d[1] = (byte) fingerprints.size();          // fingerprints used
        d[3] = (byte) users.size();                 // phones used
        d[5] = (byte) cards.size();                 // cards used
        d[7] = (byte) (100 - fingerprints.size());  // fingerprints left
        d[9] = (byte) (100 - users.size());         // phones left
        d[11] = (byte) (100 - cards.size());        // cards left
        d[12] = (byte) ((flags & 1) != 0 ? 1 : 0);  // alarm on
        System.arraycopy(ascii(firmware), 0, d, 13, 17);
        d[30] = 0x0C;
        d[31] = (byte) battery;
        return d;
    }

    /** Users are 13 characters on the wire: 11-digit ids are padded with "00" in front. */
    private static String stripUser(String s) {
        return s.length() == 13 && s.startsWith("00") ? s.substring(2) : s;
    }

    // ------------------------------------------------------------------ bytes

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ key[i % key.length]);
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
