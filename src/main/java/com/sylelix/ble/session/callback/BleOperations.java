package com.sylelix.ble.session.callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.R;
import com.sylelix.ble.bean.BleDeviceInfoBean;
import com.sylelix.ble.bean.BleDeviceRegisterBean;
import com.sylelix.ble.bean.BleDeviceStatusBean;
import com.sylelix.ble.bean.BleDeviceVersionBean;
import com.sylelix.ble.bean.BleFingerBean;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.bean.BleLockStoreBean;
import com.sylelix.ble.command.BindDevice;
import com.sylelix.ble.command.BleGetFingerCommand;
import com.sylelix.ble.command.BleGetStoreCommand;
import com.sylelix.ble.command.BleQueryStatusCommand;
import com.sylelix.ble.command.BleSetAlarmCommand;
import com.sylelix.ble.command.BleSetAuthCommand;
import com.sylelix.ble.command.BleSetCardCommand;
import com.sylelix.ble.command.BleSetDataCommand;
import com.sylelix.ble.command.BleSetLockFlags2Command;
import com.sylelix.ble.command.BleSetLockFlagsCommand;
import com.sylelix.ble.command.BleSetNameCommand;
import com.sylelix.ble.command.BleSetPasswordCommand;
import com.sylelix.ble.command.BleSetSecretCommand;
import com.sylelix.ble.command.BleSetStatusCommand;
import com.sylelix.ble.command.CheckFirmwareVersion;
import com.sylelix.ble.command.OpenLockByPhoneRequest;
import com.sylelix.ble.command.QueryRequest;
import com.sylelix.ble.command.QueryStatus;
import com.sylelix.ble.command.ReadBattery;
import com.sylelix.ble.command.ReadDeviceInfo;
import com.sylelix.ble.command.ReadSettings;
import com.sylelix.ble.command.ReadStatus;
import com.sylelix.ble.command.ReadVersion;
import com.sylelix.ble.command.ResetDevice;
import com.sylelix.ble.command.SetAccessSchedule;
import com.sylelix.ble.command.SetChannel;
import com.sylelix.ble.command.SetDeviceName;
import com.sylelix.ble.command.SetDeviceTime;
import com.sylelix.ble.command.StartDfuUpdate;
import com.sylelix.ble.command.SwitchRequest;
import com.sylelix.ble.command.ValueRequest;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame.error.ErrorCodes;
import com.sylelix.ble.request.frame.DataRequest;
import com.sylelix.ble.request.frame.InfoRequest;
import com.sylelix.ble.request.frame.ParamSetRequest;
import com.sylelix.ble.request.frame.ResetRequest;
import com.sylelix.ble.request.frame.SessionRequest;
import com.sylelix.ble.request.frame.StatusRequest;
import com.sylelix.ble.session.base.BaseCommand;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * The operations the screens run on one lock, identified by its Bluetooth address and the
 * channel code the lock issued at registration (the key of the encrypted commands; "" before
 * registration).
 * <p>
 * Each operation builds one command frame and queues it on the shared client
 * ({@link com.sylelix.ble.core.BleManager#getClient()}), which connects when needed. Results come
 * on the main thread: onSuccess with the lock's reply, onFailed with the lock's status code
 * (positive) or an {@link ErrorCodes} value (negative). Arguments the command cannot encode are
 * reported as {@link ErrorCodes#ERROR_PARAM}.
 * <p>
 * Old-protocol locks: register, readStoreInfo, readNBInfo, syncTime, addPhone/addPhoneUser,
 * setOpenPassword/changeOpenPassword, setAlarmPassword, setNBModel, setFlags, configure, enrolFingerprint (fingerprint
 * enrolment), enrolCard (card enrolment), confirmFingerprint/confirmCard (confirm enrolment),
 * setFingerprintTime/setCardTime (validity periods), deleteFingerprint/deleteCard/removePhoneUser (delete), openLock
 * (open), clearData/resetDevice. New-protocol locks: readMacAndImei, readChannelCode, confirmBind, readNBStatus,
 * readVersion, openLockNewProtocol (open), enrolFingerprintNewProtocol/enrolCardNewProtocol/addKeypadPassword (add fingerprint, card,
 * password), deleteKey (delete), leaveAddMode (leave add mode), sendWifiConfig (Wi-Fi), writeSetting,
 * writeParameter.
 */
public class BleOperations {

    private static final String TAG = "BleOperations";

    private final String address;
    private final String channelCode;
    /**
     * Held weakly so a cached entry does not keep a closed screen alive; get() can return null
     * once it is collected.
     */
    private WeakReference<Context> contextRef;

    public BleOperations(Context context, String address, String channelCode) {
        this.address = address;
        // channelCode is fixed for this object; a lock that gets a new code is given a new
        // BleOperations by BleClientCache, so commands here always use the code this object was
        // made with.
        this.channelCode = channelCode == null ? "" : channelCode;
        setContext(context);
    }

    public String getAddress() {
        return address;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * The screen now using these operations (an Activity is needed for the new-protocol firmware
     * upgrade, which shows its own progress dialogs).
     */
    public void setContext(Context context) {
        // Replaces the reference on each call, so only the latest screen is used for the firmware
        // dialogs.
        this.contextRef = new WeakReference<>(context);
    }

    /* ---------------------------------------------------------------- lock information */

    /**
     * Registers the app with the lock (0x16). The reply carries the new channel code; status 1
     * means the lock must be cleared first.
     */
    public void register(ResultCallback<BleDeviceRegisterBean> callback) {
        // The lambda defers building the command into run, so an exception from its constructor is
        // reported as ERROR_PARAM instead of reaching the caller.
        run(callback, () -> new ReadVersion(address, callback));
    }

    /**
     * Before an old-protocol lock is deleted: asks for a registration (0x16). The lock accepts
     * only when it is no longer bound, so on success nothing needs clearing.
     */
    public void tryRegister(ResultCallback<BleDeviceRegisterBean> callback) {
        // Sends the same command as register; only what the caller makes of success differs.
        run(callback, () -> new ReadVersion(address, callback));
    }

    /**
     * Used and remaining fingerprint, phone and card slots, alarm state, version and battery
     * (0x10).
     */
    public void readStoreInfo(ResultCallback<BleLockStoreBean> callback) {
        run(callback, () -> new ReadStatus(address, callback));
    }

    /**
     * IMEI, SIM (ICCID) and IMSI of the lock's NB module (0x22).
     */
    public void readNBInfo(ResultCallback<BleLockImeiBean> callback) {
        run(callback, () -> new ReadDeviceInfo(address, callback));
    }

    /**
     * IMEI of the lock (0x22).
     */
    public void readImei(ResultCallback<BleLockImeiBean> callback) {
        // Same command as readNBInfo; the caller reads only the IMEI from the bean.
        run(callback, () -> new ReadDeviceInfo(address, callback));
    }

    /**
     * MAC address and IMEI the lock reports for binding (0x22); status 2 means the lock is not in
     * setting mode.
     */
    public void readMacAndImei(ResultCallback<BleLockImeiBean> callback) {
        run(callback, () -> new ReadBattery(address, callback));
    }

    /**
     * NB signal, network state, SIM state, SNR and ICCID (0xB8).
     */
    public void queryStatus(ResultCallback<BleDeviceStatusBean> callback) {
        run(callback, () -> new ReadSettings(address, callback));
    }

    /**
     * Same reading as {@link #queryStatus(ResultCallback)}, for the new-protocol bind.
     */
    public void readNBStatus(ResultCallback<BleDeviceStatusBean> callback) {
        // Same command as queryStatus, kept under the bind flow's name.
        run(callback, () -> new ReadSettings(address, callback));
    }

    /**
     * Firmware version and serial of a new-protocol lock (0x17).
     */
    public void readVersion(ResultCallback<BleDeviceVersionBean> callback) {
        run(callback, () -> new InfoRequest(address, callback));
    }

    /* ---------------------------------------------------------------- binding */

    /**
     * Sets the lock's clock to the phone's time and time zone (0x15).
     */
    public void syncTime(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SetDeviceTime(address, callback));
    }

    /**
     * Adds a phone user (the user's uid) to the lock (0xF6, encrypted with the channel code).
     */
    public void addPhone(String uid, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BindDevice(address, uid, channelCode, callback));
    }

    /**
     * Writes a phone user (uid or phone number) to the lock; same command as
     * {@link #addPhone(String, ResultCallback)}.
     */
    public void addPhoneUser(String userId, ResultCallback<IncomingFrame> callback) {
        // Same command as addPhone, encrypted with this object's channel code; before registration
        // that code is "".
        run(callback, () -> new BindDevice(address, userId, channelCode, callback));
    }

    /**
     * Removes a phone user (uid or phone number) from the lock (0xF5, encrypted).
     */
    public void removePhoneUser(String userId, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetNameCommand(address, userId, channelCode, callback));
    }

    /**
     * Sets the lock's open (admin) password (0xF4, encrypted).
     */
    public void setOpenPassword(String password, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetPasswordCommand(address, password, channelCode, callback));
    }

    /**
     * Changes the lock's open (admin) password; same command as
     * {@link #setOpenPassword(String, ResultCallback)}.
     */
    public void changeOpenPassword(String password, ResultCallback<IncomingFrame> callback) {
        // Same command as setOpenPassword.
        run(callback, () -> new BleSetPasswordCommand(address, password, channelCode, callback));
    }

    /**
     * Sets the duress (alarm) password; "FFFFFF" clears it (0xF3, encrypted).
     */
    public void setAlarmPassword(String password, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetSecretCommand(address, password, channelCode, callback));
    }

    /**
     * Switches the lock's NB mode with the given user id and password (0xF8, encrypted).
     */
    public void setNBModel(boolean open, String userId, String password, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetAuthCommand(address, open, userId, password, channelCode, callback));
    }

    /**
     * Clears the lock's users and registration (0xF0), before registering again or to undo a
     * failed bind.
     */
    public void clearData(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new ResetDevice(address, callback));
    }

    /**
     * Factory reset (0xF0) when the lock is deleted.
     */
    public void resetDevice(ResultCallback<IncomingFrame> callback) {
        // Same command as clearData.
        run(callback, () -> new ResetDevice(address, callback));
    }

    /**
     * New-protocol bind: asks the lock for its channel code (0x14); the reply's data is the code.
     */
    public void readChannelCode(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new QueryRequest(address, callback));
    }

    /**
     * New-protocol bind: confirms (true) or cancels (false) the binding on the lock (0x1F).
     */
    public void confirmBind(boolean confirm, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SwitchRequest(address, confirm, callback));
    }

    /**
     * Sends the Wi-Fi network name and password to a Wi-Fi lock (0x25). Status 1 is the lock's
     * acknowledgement that it received them.
     */
    public void sendWifiConfig(String ssid, String password, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetDataCommand(address, ssid, password, callback));
    }

    /**
     * Writes the lock's working mode: "1" universal mode, "0" regular mode (0x27).
     */
    public void writeSetting(String value, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new ValueRequest(address, value, callback));
    }

    /**
     * Writes a lock parameter before a Wi-Fi lock is added (0x28).
     */
    public void writeParameter(String value, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleQueryStatusCommand(address, value, callback));
    }

    /* ---------------------------------------------------------------- settings */

    /**
     * Duress alarm, fire alarm and temporary password switches (0x18).
     */
    public void setFlags(boolean alarm, boolean fireAlarm, boolean tempPassword, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetLockFlagsCommand(address, alarm, fireAlarm, tempPassword, callback));
    }

    /**
     * Same switches as {@link #setFlags}, given as temporary password, fire alarm, duress alarm
     * (0x18).
     */
    public void configure(boolean tempPassword, boolean fireAlarm, boolean alarm, ResultCallback<IncomingFrame> callback) {
        // Arguments are passed in this method's order, temporary password first, unlike setFlags;
        // swapping them would change the wrong switches.
        run(callback, () -> new BleSetLockFlags2Command(address, tempPassword, fireAlarm, alarm, callback));
    }

    /* ---------------------------------------------------------------- opening */

    /**
     * Opens a new-protocol lock (0xB0, keyed with the channel code, a random number and the
     * address). Lock codes: 1 verification error, 2 busy, 3 duplicate, 4 in setting mode.
     */
    public void openLockNewProtocol(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SetChannel(address, channelCode, callback));
    }

    /**
     * Opens an old-protocol lock as the given user (0xF1, encrypted with the channel code).
     */
    public void openLock(String uid, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new OpenLockByPhoneRequest(address, channelCode, uid, channelCode, callback));
    }

    /* ---------------------------------------------------------------- fingerprints, cards, passwords */

    /**
     * Old protocol: starts fingerprint enrolment (0x11). Progress frames (status 2 or 3) and the
     * final frame (status 0, {@link BleFingerBean#isLast()}) come to onSuccess; status 5 is the
     * lock's timeout.
     */
    public void enrolFingerprint(ResultCallback<BleFingerBean> callback) {
        run(callback, () -> new BleGetStoreCommand(address, callback));
    }

    /**
     * Old protocol: confirms (true) or discards (false) the fingerprint just enrolled (0x24).
     */
    public void confirmFingerprint(boolean confirm, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetAlarmCommand(address, confirm, callback));
    }

    /**
     * Old protocol: starts card enrolment (0x1B). Status 2 (waiting for a card) comes as
     * progress, status 0 with the card number ends it; 4 is a card already added, 5 the lock's
     * timeout.
     */
    public void enrolCard(ResultCallback<BleDeviceInfoBean> callback) {
        run(callback, () -> new BleGetFingerCommand(address, callback));
    }

    /**
     * Old protocol: confirms (true) or discards (false) the card just enrolled (0x31).
     */
    public void confirmCard(boolean confirm, ResultCallback<IncomingFrame> callback) {
        // confirm true is passed as "0" and false as "1"; this mapping must stay with the
        // argument.
        run(callback, () -> new BleSetStatusCommand(address, confirm ? "0" : "1", callback));
    }

    /**
     * Validity period of a fingerprint (page id, hex): revocable and enabled flags, start and end
     * time, weekdays 0 (Sunday) to 6 (0x13).
     */
    public void setFingerprintTime(String pageId, boolean revocable, boolean enabled, Date start, Date end,
                                   List<Integer> weekdays, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SetAccessSchedule(address, pageId, revocable, enabled, start, end, weekdays, callback));
    }

    /**
     * Same as {@link #setFingerprintTime}.
     */
    public void updateFingerprintTime(String pageId, boolean revocable, boolean enabled, Date start, Date end,
                                      List<Integer> weekdays, ResultCallback<IncomingFrame> callback) {
        // Same command as setFingerprintTime.
        run(callback, () -> new SetAccessSchedule(address, pageId, revocable, enabled, start, end, weekdays, callback));
    }

    /**
     * Validity period of a card (card number, hex); arguments as in {@link #setFingerprintTime} (0x1D).
     */
    public void setCardTime(String cardId, boolean revocable, boolean enabled, Date start, Date end,
                            List<Integer> weekdays, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new BleSetCardCommand(address, cardId, revocable, enabled, start, end, weekdays, callback));
    }

    /**
     * Same as {@link #setCardTime}.
     */
    public void updateCardTime(String cardId, boolean revocable, boolean enabled, Date start, Date end,
                               List<Integer> weekdays, ResultCallback<IncomingFrame> callback) {
        // Same command as setCardTime.
        run(callback, () -> new BleSetCardCommand(address, cardId, revocable, enabled, start, end, weekdays, callback));
    }

    /**
     * Old protocol: deletes a fingerprint by page id (hex) (0x12).
     */
    public void deleteFingerprint(String pageId, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new QueryStatus(address, pageId, callback));
    }

    /**
     * Old protocol: deletes a card by card number (hex) (0x1C).
     */
    public void deleteCard(String cardId, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SetDeviceName(address, cardId, callback));
    }

    /**
     * New protocol: starts fingerprint enrolment (0x11, type 01). Status 1 with data 00 (ready)
     * and status 2 (sample count) come as progress; status 0 carries the page id; status 3 is
     * the lock's timeout.
     */
    public void enrolFingerprintNewProtocol(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new StatusRequest(address, callback));
    }

    /**
     * New protocol: starts card enrolment (0x11, type 02). Status 1 with data 00 (ready) comes as
     * progress; status 0 carries the card number; status 3 is the lock's timeout.
     */
    public void enrolCardNewProtocol(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new SessionRequest(address, callback));
    }

    /**
     * New protocol: adds a keypad password (0x11, type 00). Status 0 carries the password's slot
     * id; status 3 is the lock's timeout.
     */
    public void addKeypadPassword(String password, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new DataRequest(address, password, callback));
    }

    /**
     * New protocol: deletes a key: type "00" password, "01" fingerprint, "02" card, and its id as
     * a decimal number (0x12).
     */
    public void deleteKey(String type, String id, ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new ParamSetRequest(address, type, id, callback));
    }

    /**
     * New protocol: makes the lock leave add mode (0x2F).
     */
    public void leaveAddMode(ResultCallback<IncomingFrame> callback) {
        run(callback, () -> new ResetRequest(address, callback));
    }

    /* ---------------------------------------------------------------- firmware */

    /**
     * Upgrades the lock's firmware from the file at path.
     * <p>
     * Old protocol: the lock is told to enter DFU mode (0x17) and the file (a Nordic DFU zip) is
     * uploaded with Nordic DFU; compatibilityMode is for older bootloaders. New protocol: the
     * lock's version is read (0xB3), the file is sent in 64-byte packets (0xB1) and the upload is
     * closed with the packet count and byteNum (0xB2); versionCode identifies the firmware. This
     * path shows progress dialogs and needs the Activity these operations were obtained with.
     */
    public void upgradeFirmware(Context context, String path, boolean compatibilityMode, DfuCallback callback,
                                boolean isNewProtocol, String versionCode, int byteNum) {
        // The two protocols take different arguments: the new one uses versionCode and byteNum and
        // ignores context and compatibilityMode; the old one ignores versionCode and byteNum.
        if (isNewProtocol) {
            // The screen given to setContext is used, not the context argument, because the
            // progress dialogs need a live Activity.
            Context screen = contextRef.get();
            // A screen that was collected, is not an Activity or is finishing fails at once with
            // ERROR_STATE, before anything is sent to the lock.
            if (!(screen instanceof Activity) || ((Activity) screen).isFinishing()) {
                callback.onFailed(ErrorCodes.ERROR_STATE, getString(R.string.ble_command_error_not_connect));
                return;
            }
            run(callback, () -> new CheckFirmwareVersion((Activity) screen, path, callback, address, channelCode, versionCode, byteNum));
        } else {
            // Falls back to the application context when none is given, so the old-protocol path
            // does not need a screen.
            Context target = context != null ? context : GlobalApplication.getAppContext();
            run(callback, () -> new StartDfuUpdate(target, path, compatibilityMode, address, callback));
        }
    }

    /* ---------------------------------------------------------------- */

    private interface CommandFactory {
        /**
         * Lets run build the command inside its own try, so constructor failures are caught in one
         * place.
         */
        BaseCommand<?> create();
    }

    /**
     * Builds the command and queues it. A command that cannot encode its arguments (missing or
     * malformed values) is reported as a parameter error instead of being sent.
     */
    private void run(ResultCallback<?> callback, CommandFactory factory) {
        BaseCommand<?> command;
        try {
            // The command constructor encodes the arguments here; only RuntimeException is turned
            // into ERROR_PARAM, and the command is then not queued.
            command = factory.create();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot build the command for " + address, e);
            // A null callback still gets the failure logged, but nothing is reported.
            if (callback != null) {
                callback.onFailed(ErrorCodes.ERROR_PARAM, getString(R.string.ble_param_error));
            }
            return;
        }
        // execute() is skipped, so the client never queues a command without a frame.
        if (command.getCommand() == null) {
            // The constructor has already reported why nothing was built.
            return;
        }
        command.execute();
    }

    /**
     * Same fallback as in BaseCommand: any failure reading the resource gives empty text instead
     * of throwing.
     */
    private static String getString(int resId) {
        try {
            return GlobalApplication.getAppContext().getString(resId);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
