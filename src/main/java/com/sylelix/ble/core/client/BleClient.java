/*
 * Drives one BLE GATT link to a lock from the main thread. The scan methods run an LE scan and
 * feed devices, deduplicated by address, to a BleScanCallback until a timeout, a first match or
 * stopScan. execute appends a BaseCommand to a queue, and next takes one command at a time, either
 * reusing an open link to the same address or closing it and connecting anew. GATT events are
 * reposted to the main handler and move the state from connecting through discovering and enabling
 * notifications to ready; then the frame is written chunk by chunk. Notified bytes are buffered,
 * cut into frames, checksum-checked and passed to the current command until it finishes or fails.
 */
package com.sylelix.ble.core.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.ble.R;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame.error.ErrorCodes;
import com.sylelix.ble.session.base.BaseCommand;
import com.sylelix.ble.util.ChecksumUtil;
import com.sylelix.ble.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's single BLE link to a lock: scanning, the GATT connection and the command queue.
 * <p>
 * Commands ({@link BaseCommand}) run one at a time in the order they were executed. For each the
 * client connects to the command's address (dropping a link to another lock first), discovers
 * {@link #SERVICE_UUID}, enables notifications on {@link #NOTIFY_UUID}, writes the frame to
 * {@link #WRITE_UUID} in pieces of {@link #CHUNK_SIZE} bytes, and joins the notified pieces into
 * frames (AA, type, code, length(2), status + data[length], checksum(2)) that it hands to the
 * command until the command is finished. The link is kept open for the next command.
 * <p>
 * Everything runs on the main thread; results and scan events are delivered there.
 */
public class BleClient {

    private static final String TAG = "BleClient";

    /**
     * GATT service of the lock's command channel.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Characteristic the app writes command frames to (write or write without response).
     */
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Characteristic the lock notifies its reply frames on.
     */
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Client characteristic configuration descriptor, written to enable notifications.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Locks advertise a name containing this text.
     */
    public static final String LOCK_NAME_KEYWORD = "KLOCK";

    /**
     * Bytes per characteristic write (default ATT MTU 23 less 3).
     */
    public static final int CHUNK_SIZE = 20;

    /**
     * Counted from connectGatt. If the state has not reached STATE_READY by then,
     * connectTimeoutTask closes the link and fails the command.
     */
    public static final long CONNECT_TIMEOUT = 10 * 1000L;

    /**
     * One link moves through these values in order. closeGatt puts it back to STATE_IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCOVERING = 2;
    private static final int STATE_ENABLING_NOTIFY = 3;
    private static final int STATE_READY = 4;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // connection
    private BluetoothGatt gatt;
    private String gattAddress;
    /**
     * volatile so isConnected, which does not hop to the main thread, reads the value the main
     * thread wrote last.
     */
    private volatile int state = STATE_IDLE;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;

    // commands
    private final LinkedList<BaseCommand<?>> queue = new LinkedList<>();
    /**
     * The command whose frame is being written or whose reply is awaited, or null. At most one is
     * active, and next starts another only once this is null.
     */
    private BaseCommand<?> current;
    /**
     * The frame split into CHUNK_SIZE pieces. chunkIndex is the next piece to write, and
     * writePending means a write is awaiting onCharacteristicWrite.
     */
    private final List<byte[]> pendingChunks = new ArrayList<>();
    private int chunkIndex;
    private boolean writePending;
    /**
     * Notified bytes that do not yet form a complete frame; it is reset whenever a new frame is
     * written or the link is closed.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    // scan
    private ScanCallback scanCallback;
    private BleScanCallback scanListener;
    /**
     * A fresh list is created for each scan, so a list passed to an earlier scan's callback is not
     * changed by a later scan.
     */
    private List<BleDeviceInfo> scanDevices = new ArrayList<>();
    private String scanFilterAddress;
    private boolean scanAllDevices;
    private boolean scanStopOnFirstMatch;

    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only a link that never became ready is failed here. Once the link is ready,
            // replyTimeoutTask covers waiting.
            if (state != STATE_READY) {
                Log.w(TAG, "connect timeout " + gattAddress);
                closeGatt();
                failCurrent(ErrorCodes.ERROR_CONNECT_FAILED, getString(R.string.ble_connect_timeout));
            }
        }
    };

    private final Runnable replyTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (current == null) return;
            Log.w(TAG, "no reply for " + current);
            if (received.size() > 0) {
                // A frame began but never completed: its length field and the data disagree.
                received.reset();
                failCurrent(ErrorCodes.ERROR_DATA_LENGTH, getString(R.string.ble_data_error));
            } else {
                // Nothing at all arrived within the command's timeout.
                failCurrent(ErrorCodes.ERROR_TIMEOUT, getString(R.string.ble_command_send_timeout));
            }
        }
    };

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    private final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // A scan that ran its full time ends with onStop.
            finishScan(true);
        }
    };

    public BleClient(Context context) {
        // Holds the application context so the client does not keep an activity alive, and falls
        // back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /* ------------------------------------------------------------------ scanning */

    /**
     * Scans for timeoutMillis and reports every device seen (any name) to onDeviceFound, once
     * per address. onStop follows when the time is up.
     */
    public void scan(long timeoutMillis, BleScanCallback callback) {
        startScan(timeoutMillis, null, true, false, callback);
    }

    /**
     * Scans for timeoutMillis. With an address, onDeviceFound reports the device with that
     * address (colons and case do not matter); without one it reports the locks, whose name
     * contains {@link #LOCK_NAME_KEYWORD}. The list passed to the callback holds every device
     * seen. onStop follows when the time is up.
     */
    public void scan(long timeoutMillis, String address, BleScanCallback callback) {
        startScan(timeoutMillis, address, false, false, callback);
    }

    /**
     * Like {@link #scan(long, String, BleScanCallback)}, but the scan stops at the first match:
     * then only onDeviceFound is called. onStop is called only when nothing matched in time.
     */
    public void scanForDevice(long timeoutMillis, String address, BleScanCallback callback) {
        startScan(timeoutMillis, address, false, true, callback);
    }

    /**
     * Stops a running scan; its onStop is not called.
     */
    public void stopScan() {
        runOnMain(() -> finishScan(false));
    }

    private void startScan(long timeoutMillis, String address, boolean allDevices, boolean stopOnFirst,
                           BleScanCallback callback) {
        runOnMain(() -> {
            // A new scan first stops any running one, without calling that scan's onStop.
            finishScan(false);
            scanDevices = new ArrayList<>();
            scanListener = callback;
            scanFilterAddress = normalizeAddress(address);
            scanAllDevices = allDevices;
            scanStopOnFirstMatch = stopOnFirst;

            BluetoothAdapter adapter = getAdapter();
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            List<BleDeviceInfo> devices = scanDevices;
            // No adapter, or Bluetooth is off: onStart and onStop are both called at once with the
            // empty list, and no timeout is posted.
            if (scanner == null) {
                Log.w(TAG, "scan: bluetooth is off");
                scanListener = null;
                if (callback != null) {
                    callback.onStart(devices);
                    callback.onStop(devices);
                }
                return;
            }
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Each result is posted to the main thread together with the callback that
                    // produced it. onScanResultReceived then drops results from a scan that has
                    // been stopped or replaced.
                    ScanCallback self = this;
                    handler.post(() -> onScanResultReceived(self, result));
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    ScanCallback self = this;
                    handler.post(() -> {
                        for (ScanResult result : results) {
                            onScanResultReceived(self, result);
                        }
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.w(TAG, "scan failed " + errorCode);
                    ScanCallback self = this;
                    handler.post(() -> {
                        // A failure reported by a scan that was already stopped or replaced is
                        // ignored.
                        if (scanCallback == self) finishScan(true);
                    });
                }
            };
            // onStart runs before startScan, and results are posted to the handler, so no result
            // can reach the listener before onStart.
            if (callback != null) callback.onStart(devices);
            try {
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                // No filters are passed, so every advertiser is delivered and matchesScanFilter
                // does the selection.
                scanner.startScan(null, settings, scanCallback);
            } catch (RuntimeException e) {
                // No permission, or the adapter went off meanwhile.
                Log.w(TAG, "scan could not start", e);
                scanCallback = null;
                scanListener = null;
                if (callback != null) callback.onStop(devices);
                return;
            }
            // The timeout is posted only after the scan really started; the failure paths above
            // already reported onStop.
            handler.postDelayed(scanTimeoutTask, timeoutMillis);
        });
    }

    private void onScanResultReceived(ScanCallback from, ScanResult result) {
        if (from != scanCallback || scanListener == null || result == null || result.getDevice() == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        // Devices are matched by address, ignoring case, with a linear pass over the devices seen
        // in this scan.
        for (BleDeviceInfo known : scanDevices) {
            if (known.getAddress() != null && known.getAddress().equalsIgnoreCase(address)) {
                known.setRssi(result.getRssi());
                // A known device is reported at most once. If it already had a name, or already
                // matched, only its RSSI changes. A device first seen without a name is reported
                // later if an advertisement then carries a name that matches.
                if (known.getName() != null || matchesScanFilter(known)) return;
                ScanRecord knownRecord = result.getScanRecord();
                if (knownRecord == null || knownRecord.getDeviceName() == null) return;
                known.setName(knownRecord.getDeviceName());
                if (matchesScanFilter(known)) reportFound(known);
                return;
            }
        }
        BleDeviceInfo info;
        try {
            // If this throws SecurityException the device is skipped, so it is not added to the
            // list.
            info = new BleDeviceInfo(device, result.getRssi());
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read the device name", e);
            return;
        }
        if (info.getName() == null) {
            // Falls back to the name in the advertisement's scan record when the device object
            // gives none.
            ScanRecord record = result.getScanRecord();
            if (record != null) info.setName(record.getDeviceName());
        }
        scanDevices.add(info);
        if (matchesScanFilter(info)) reportFound(info);
    }

    private void reportFound(BleDeviceInfo info) {
        // The listener and list are captured first because finishScan clears scanListener. When
        // the scan stops on its first match, the scan ends without onStop before onDeviceFound
        // runs, so the listener may start a new scan from inside it.
        BleScanCallback listener = scanListener;
        List<BleDeviceInfo> devices = scanDevices;
        if (scanStopOnFirstMatch) {
            finishScan(false);
        }
        listener.onDeviceFound(info, devices);
    }

    private boolean matchesScanFilter(BleDeviceInfo info) {
        if (!TextUtils.isEmpty(scanFilterAddress)) {
            // With a filter address only the address counts. For example, "aa-bb-cc-dd-ee-ff" and
            // "AA:BB:CC:DD:EE:FF" both normalize to "AABBCCDDEEFF". Name and scanAllDevices are
            // then ignored.
            return scanFilterAddress.equals(normalizeAddress(info.getAddress()));
        }
        if (scanAllDevices) return true;
        return info.getName() != null && info.getName().contains(LOCK_NAME_KEYWORD);
    }

    private void finishScan(boolean notifyStop) {
        // The fields are cleared before any listener runs, so a second call finds nothing to stop
        // and reports nothing.
        handler.removeCallbacks(scanTimeoutTask);
        ScanCallback callback = scanCallback;
        BleScanCallback listener = scanListener;
        scanCallback = null;
        scanListener = null;
        if (callback != null) {
            BluetoothAdapter adapter = getAdapter();
            try {
                if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
                    adapter.getBluetoothLeScanner().stopScan(callback);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "stop scan", e);
            }
        }
        if (notifyStop && listener != null) {
            // onStop receives the current scan's list, which the listener may keep because the
            // next scan gets a new one.
            listener.onStop(scanDevices);
        }
    }

    /* ------------------------------------------------------------------ commands */

    /**
     * Queues a command. It runs when the commands queued before it have finished.
     */
    public void execute(BaseCommand<?> command) {
        if (command == null) return;
        runOnMain(() -> {
            // next returns at once while another command is running; the queued one is started
            // later by scheduleNext.
            queue.add(command);
            next();
        });
    }

    /**
     * True while the GATT link is up and notifications are enabled.
     */
    public boolean isConnected() {
        return state == STATE_READY && gatt != null;
    }

    /**
     * Address (AA:BB:CC:DD:EE:FF) of the lock the link is open or opening to, or null.
     */
    public String getConnectedAddress() {
        return gattAddress;
    }

    /**
     * Drops the running command and the queued ones without calling them back. The link stays
     * open.
     */
    public void cancel() {
        runOnMain(() -> {
            for (BaseCommand<?> command : queue) {
                // Commands are only cancelled, never failed, so none of them gets a result
                // callback.
                command.cancel();
            }
            queue.clear();
            if (current != null) {
                current.cancel();
                current = null;
            }
            handler.removeCallbacks(replyTimeoutTask);
            // The link state is left alone. A link still being set up continues, and ready() then
            // finds no command and calls next on the empty queue.
            handler.removeCallbacks(nextTask);
            pendingChunks.clear();
            writePending = false;
            received.reset();
        });
    }

    /**
     * Drops the commands (see {@link #cancel()}) and closes the link.
     */
    public void disconnect() {
        runOnMain(() -> {
            // Already on the main thread here, so cancel runs synchronously before the link is
            // closed.
            cancel();
            closeGatt();
        });
    }

    /**
     * Stops any scan, drops the commands and closes the link.
     */
    public void release() {
        runOnMain(() -> {
            finishScan(false);
            disconnect();
        });
    }

    /**
     * Hex text of the last complete frame received from a lock (kept for error reports).
     */
    public String getSessionToken() {
        return BleManager.getSessionToken();
    }

    private void next() {
        // Keeps commands strictly one at a time and in queue order.
        if (current != null || queue.isEmpty()) return;
        current = queue.poll();
        BaseCommand<?> command = current;
        byte[] frame = command.getCommandBytes();
        // A command that produces no bytes fails without touching the link.
        if (frame.length == 0) {
            failCurrent(ErrorCodes.ERROR_PARAM, getString(R.string.ble_command_error_not_connect));
            return;
        }
        // Any separators are accepted. "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF", while more or
        // fewer than 12 hex digits fail the command.
        String address = formatAddress(command.getAddress());
        if (address == null) {
            failCurrent(ErrorCodes.ERROR_PARAM, getString(R.string.device_address_null));
            return;
        }
        // Same lock as the open link: write now if it is ready. Otherwise it is still connecting,
        // discovering or enabling notifications, and ready() will pick up current.
        if (gatt != null && address.equals(gattAddress)) {
            if (state == STATE_READY) {
                writeFrame(command, frame);
            }
            // otherwise the link is being set up; ready() writes the frame
            return;
        }
        // Another lock, or no link at all. Closing first also makes later events from the old link
        // fail the g != gatt checks.
        closeGatt();
        connect(address);
    }

    private void connect(String address) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            failCurrent(ErrorCodes.ERROR_CONNECT_LOST, getString(R.string.bluetooth_open));
            return;
        }
        BluetoothGatt newGatt;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // State and address are set before connectGatt, so getConnectedAddress and the timeout
            // log name the lock being opened; the failure path below resets both.
            state = STATE_CONNECTING;
            gattAddress = address;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // autoConnect false asks for a direct connection, and TRANSPORT_LE forces a LE
                // link to dual-mode devices on API 23 and above.
                newGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                newGatt = device.connectGatt(context, false, gattCallback);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "connect " + address, e);
            newGatt = null;
        }
        // A thrown exception and a null result are handled the same way: back to idle, and the
        // command fails.
        if (newGatt == null) {
            state = STATE_IDLE;
            gattAddress = null;
            failCurrent(ErrorCodes.ERROR_CONNECT_LOST, getString(R.string.ble_connect_error));
            return;
        }
        gatt = newGatt;
        // Removing first keeps a single pending timeout per connection attempt.
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT);
    }

    /**
     * GATT events arrive on a binder thread (or, under test, inside the call that caused them);
     * each is queued on the main thread so it is handled after the call that caused it returned.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onConnectionChanged(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> onServicesReady(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                // The descriptor write status is not checked; any completion while notifications
                // are being enabled moves the link to ready.
                if (g == gatt && state == STATE_ENABLING_NOTIFY) {
                    ready();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> onChunkWritten(g, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The value is copied on the calling thread before posting, so the posted task works
            // on its own bytes.
            byte[] copy = value == null ? null : Arrays.copyOf(value, value.length);
            handler.post(() -> onNotified(g, characteristic, copy));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The older callback reads the characteristic's stored value, which a later
            // notification can overwrite, so it is copied before posting.
            byte[] value = characteristic.getValue();
            byte[] copy = value == null ? null : Arrays.copyOf(value, value.length);
            handler.post(() -> onNotified(g, characteristic, copy));
        }
    };

    private void onConnectionChanged(BluetoothGatt g, int status, int newState) {
        if (g != gatt) {
            // an old link that was already closed
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            // A repeated connected event after discovery has started is ignored.
            if (state != STATE_CONNECTING) return;
            state = STATE_DISCOVERING;
            boolean started;
            try {
                started = g.discoverServices();
            } catch (RuntimeException e) {
                started = false;
            }
            if (!started) {
                closeGatt();
                failCurrent(ErrorCodes.ERROR_CONNECT_LOST, getString(R.string.ble_connect_error));
            }
            return;
        }
        // A connected event with a failing status does nothing here; connectTimeoutTask ends the
        // attempt if the link never gets ready.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        // Disconnected, or the connection failed.
        boolean wasReady = state == STATE_READY;
        Log.w(TAG, "disconnected from " + gattAddress + " status " + status);
        closeGatt();
        // wasReady is read before closeGatt resets the state. A link that dropped after becoming
        // ready fails with ERROR_CONNECT, one that failed during setup with ERROR_CONNECT_LOST.
        // With no command running the link is just closed.
        if (current != null) {
            if (wasReady) {
                failCurrent(ErrorCodes.ERROR_CONNECT, getString(R.string.ble_connect_error));
            } else {
                failCurrent(ErrorCodes.ERROR_CONNECT_LOST, getString(R.string.ble_connect_error));
            }
        }
    }

    private void onServicesReady(BluetoothGatt g, int status) {
        if (g != gatt || state != STATE_DISCOVERING) return;
        // The service is looked up only after a successful discovery. Missing service or either
        // characteristic ends the link.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(SERVICE_UUID) : null;
        BluetoothGattCharacteristic write = service != null ? service.getCharacteristic(WRITE_UUID) : null;
        BluetoothGattCharacteristic notify = service != null ? service.getCharacteristic(NOTIFY_UUID) : null;
        if (write == null || notify == null) {
            Log.w(TAG, "lock service not found on " + gattAddress);
            closeGatt();
            failCurrent(ErrorCodes.ERROR_CONNECT_LOST, getString(R.string.ble_service_not_found));
            return;
        }
        writeCharacteristic = write;
        notifyCharacteristic = notify;
        boolean descriptorWritten = false;
        try {
            // setCharacteristicNotification only enables delivery on this side. Writing the
            // descriptor asks the lock to send notifications.
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
            if (descriptor != null) {
                // The state is set before the write so the posted onDescriptorWrite passes its
                // STATE_ENABLING_NOTIFY check.
                state = STATE_ENABLING_NOTIFY;
                descriptorWritten = writeDescriptor(g, descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "enable notifications", e);
        }
        if (!descriptorWritten) {
            // No descriptor to write (or the stack refused it): notifications are set locally.
            ready();
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean writeDescriptor(BluetoothGatt g, BluetoothGattDescriptor descriptor, byte[] value) {
        // From API 33 the call returns a status code and takes the value directly. Older versions
        // store the value on the descriptor and return a boolean.
        if (Build.VERSION.SDK_INT >= 33) {
            return g.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
        }
        descriptor.setValue(value);
        return g.writeDescriptor(descriptor);
    }

    private void ready() {
        // Stops the connect timeout and clears stale bytes. The command that caused the connection
        // gets its frame built again through getCommandBytes. With no command left, as after
        // cancel, the queue is polled.
        handler.removeCallbacks(connectTimeoutTask);
        state = STATE_READY;
        received.reset();
        BaseCommand<?> command = current;
        if (command != null) {
            writeFrame(command, command.getCommandBytes());
        } else {
            next();
        }
    }

    private void writeFrame(BaseCommand<?> command, byte[] frame) {
        Log.i(TAG, "send " + HexUtil.bytesToHex(frame) + " (" + command.getClass().getSimpleName() + ")");
        received.reset();
        pendingChunks.clear();
        // Example: a 45-byte frame yields chunks of 20, 20 and 5 bytes.
        for (int offset = 0; offset < frame.length; offset += CHUNK_SIZE) {
            pendingChunks.add(Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + CHUNK_SIZE)));
        }
        chunkIndex = 0;
        writePending = false;
        // The reply timeout starts before the first chunk, so it covers all writes as well as the
        // reply.
        restartReplyTimeout(command);
        writeNextChunk();
    }

    private void writeNextChunk() {
        // After the last chunk, or once the command or link is gone, nothing more is written and
        // only the reply is awaited.
        if (current == null || chunkIndex >= pendingChunks.size() || gatt == null) return;
        byte[] chunk = pendingChunks.get(chunkIndex++);
        // Set before writing so onChunkWritten accepts the completion that this write produces.
        writePending = true;
        boolean written;
        try {
            written = writeCharacteristic(gatt, writeCharacteristic, chunk);
        } catch (RuntimeException e) {
            Log.w(TAG, "write", e);
            written = false;
        }
        if (!written) {
            writePending = false;
            failCurrent(ErrorCodes.ERROR_WRITE, getString(R.string.ble_write_error));
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean writeCharacteristic(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        // A write with response is used when the characteristic supports it, otherwise one
        // without. Either way the next chunk waits for onCharacteristicWrite.
        int writeType = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        if (Build.VERSION.SDK_INT >= 33) {
            return g.writeCharacteristic(characteristic, value, writeType) == BluetoothStatusCodes.SUCCESS;
        }
        characteristic.setWriteType(writeType);
        characteristic.setValue(value);
        return g.writeCharacteristic(characteristic);
    }

    private void onChunkWritten(BluetoothGatt g, int status) {
        // Completions from a closed link, after the command ended, or without a pending write are
        // ignored.
        if (g != gatt || current == null || !writePending) return;
        writePending = false;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failCurrent(ErrorCodes.ERROR_WRITE, getString(R.string.ble_write_error));
            return;
        }
        writeNextChunk();
    }

    private void onNotified(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (g != gatt || value == null || value.length == 0) return;
        if (characteristic != null && !NOTIFY_UUID.equals(characteristic.getUuid())) return;
        // The loop below cuts out as many complete frames as the buffer holds and keeps the rest
        // for later notifications.
        received.write(value, 0, value.length);
        while (true) {
            byte[] buffer = received.toByteArray();
            // Bytes before the first 0xAA are dropped; if there is no 0xAA at all, the whole
            // buffer is cleared.
            int start = 0;
            while (start < buffer.length && buffer[start] != (byte) 0xAA) start++;
            if (start == buffer.length) {
                received.reset();
                return;
            }
            // Fewer than 5 bytes from 0xAA means the header is incomplete, so bytes from 0xAA on
            // are kept.
            if (buffer.length - start < 5) {
                keep(buffer, start);
                return;
            }
            // Big-endian length in header bytes 3 and 4. Example: AA 01 02 00 03 gives length 3
            // and a total of 5 + 3 + 2 = 10 bytes.
            int length = ((buffer[start + 3] & 0xFF) << 8) | (buffer[start + 4] & 0xFF);
            int total = 5 + length + 2;
            if (buffer.length - start < total) {
                keep(buffer, start);
                return;
            }
            byte[] frame = Arrays.copyOfRange(buffer, start, start + total);
            // The rest is stored before onFrame runs. If the command's callback cancels and clears
            // the buffer, the next pass finds it empty and returns.
            keep(buffer, start + total);
            onFrame(frame);
        }
    }

    private void keep(byte[] buffer, int from) {
        received.reset();
        if (from < buffer.length) received.write(buffer, from, buffer.length - from);
    }

    private void onFrame(byte[] frame) {
        String hex = HexUtil.bytesToHex(frame);
        Log.i(TAG, "received " + hex);
        // The token is updated for every complete frame, including frames with a bad checksum or
        // with no command running.
        BleManager.setSessionToken(hex);
        BaseCommand<?> command = current;
        if (command == null) return;
        // Data length including the status byte: the frame size less the 5 header bytes and the 2
        // checksum bytes.
        int length = frame.length - 7;
        int sum = ((frame[frame.length - 2] & 0xFF) << 8) | (frame[frame.length - 1] & 0xFF);
        // The checksum starts after the 0xAA byte and is compared with the last two bytes read
        // big-endian. On a mismatch the command fails with ERROR_DATA.
        if (ChecksumUtil.compute(frame, 1, frame.length - 3) != sum) {
            Log.w(TAG, "checksum error " + hex);
            failCurrent(ErrorCodes.ERROR_DATA, getString(R.string.ble_data_error));
            return;
        }
        // A frame with no status byte fails the command only when its code byte, at index 2,
        // equals the command's code; otherwise it is ignored.
        if (length < 1) {
            // no status byte
            if (frame[2] == command.getCommandCode()) {
                failCurrent(ErrorCodes.ERROR_DATA_LENGTH, getString(R.string.ble_data_error));
            }
            return;
        }
        // FRAME_PROGRESS keeps waiting with a fresh timeout, and FRAME_FINISHED ends the command.
        // Any other result ends it only if isFinished is true; otherwise the frame is ignored and
        // the earlier timeout keeps running.
        int result = command.handleFrame(new IncomingFrame(frame));
        if (command != current) {
            // the callback dropped or replaced the command (cancel / disconnect)
            return;
        }
        if (result == BaseCommand.FRAME_PROGRESS) {
            restartReplyTimeout(command);
        } else if (result == BaseCommand.FRAME_FINISHED || command.isFinished()) {
            finishCurrent();
        }
    }

    private void restartReplyTimeout(BaseCommand<?> command) {
        handler.removeCallbacks(replyTimeoutTask);
        // Each command sets its own reply timeout.
        handler.postDelayed(replyTimeoutTask, command.getTimeout());
    }

    /**
     * The next queued command starts from the main loop, after the callbacks of the finished one
     * (and any GATT event still on the stack) have run.
     */
    private void scheduleNext() {
        // Removing before posting keeps at most one pending nextTask.
        handler.removeCallbacks(nextTask);
        handler.post(nextTask);
    }

    private void finishCurrent() {
        // The command gets no extra callback here. The link stays open for the next command.
        current = null;
        handler.removeCallbacks(replyTimeoutTask);
        pendingChunks.clear();
        writePending = false;
        scheduleNext();
    }

    private void failCurrent(int code, String message) {
        BaseCommand<?> command = current;
        // current is cleared before fail runs, so a command executed from the failure callback can
        // start at once. The nextTask posted afterwards then finds it running and returns.
        current = null;
        handler.removeCallbacks(replyTimeoutTask);
        pendingChunks.clear();
        writePending = false;
        if (command != null) {
            command.fail(code, message);
        }
        scheduleNext();
    }

    private void closeGatt() {
        // Everything is reset before the old link is disconnected and closed. Its later events
        // then fail the g != gatt checks.
        handler.removeCallbacks(connectTimeoutTask);
        BluetoothGatt old = gatt;
        gatt = null;
        gattAddress = null;
        state = STATE_IDLE;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        received.reset();
        if (old != null) {
            try {
                old.disconnect();
                old.close();
            } catch (RuntimeException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    /* ------------------------------------------------------------------ helpers */

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs before the public call returns. From other threads it
        // is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private String getString(int resId) {
        try {
            return context.getString(resId);
        } catch (RuntimeException e) {
            // Returns an empty message when the resource cannot be read, so a failure is still
            // reported.
            return "";
        }
    }

    /**
     * Upper-case hex digits only ("AABBCCDDEEFF"), or null when empty.
     */
    private static String normalizeAddress(String address) {
        if (TextUtils.isEmpty(address)) return null;
        // Every non-hex character is removed, e.g. "aa:bb-cc" becomes "AABBCC". A string with no
        // hex digits gives null.
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        return hex.isEmpty() ? null : hex;
    }

    /**
     * The address as Android expects it ("AA:BB:CC:DD:EE:FF"), or null when it is not a MAC
     * address.
     */
    private static String formatAddress(String address) {
        String hex = normalizeAddress(address);
        // Only exactly 12 hex digits form an address. The pairs are joined with colons in upper
        // case.
        if (hex == null || hex.length() != 12) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) builder.append(':');
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }
}
