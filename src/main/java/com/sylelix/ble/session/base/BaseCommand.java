package com.sylelix.ble.session.base;

import android.util.Log;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.R;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.BleFrame;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.frame.error.ErrorCodes;
import com.sylelix.ble.frame2.Packet;
import com.sylelix.ble.session.callback.ResultCallback;
import com.sylelix.ble.util.HexUtil;

/**
 * One command frame for the lock and the matching of the lock's reply.
 * <p>
 * A subclass builds the whole frame as hex text in its constructor ({@link #send(String)},
 * {@link #setCommand(String)} or {@link #setPayloadHex(String)}, which all do the same) and names
 * its command code. {@link #execute()} queues the command on the shared
 * {@link com.sylelix.ble.core.client.BleClient}, which connects, writes the frame and hands every
 * complete frame the lock notifies to {@link #handleFrame(IncomingFrame)} until the command is
 * finished.
 * <p>
 * Reply matching, in this order:
 * <ol>
 * <li>a frame whose code (third byte) is not accepted by {@link #acceptsType(byte)} belongs to
 * another command and is ignored;</li>
 * <li>a frame {@link #accepts(Packet)} takes is progress (enrolment steps and the like): it is
 * passed to onSuccess and the command keeps waiting, with its timeout started again;</li>
 * <li>status 0 ends the command with onSuccess({@link #parseResponse(IncomingFrame)});</li>
 * <li>any other status ends the command with onFailed(status, message), the status being the
 * lock's own code. {@link #isValidStatus(byte)} tells which of these codes the command knows.</li>
 * </ol>
 * If no reply comes within {@link #getTimeout()} the command fails with
 * {@link ErrorCodes#ERROR_TIMEOUT}.
 */
public abstract class BaseCommand<T extends IncomingFrame> {

    private static final String TAG = "BleCommand";

    /**
     * Head of every frame the app writes: 0xAA and the type byte of a written frame (0x11). The
     * lock answers with type 0x12 ({@link BleFrame#TYPE_READ}); the type of a reply is not
     * checked.
     */
    public static final String PREFIX = HexUtil.byteToHex(BleFrame.HEAD_BYTE) + HexUtil.byteToHex(BleFrame.TYPE_WRITE);

    /**
     * The same head under the name the Ble* command classes use.
     */
    public static final String FRAME_PREFIX = PREFIX;

    /**
     * Time allowed for the lock's reply after the frame is written, and between two progress
     * frames.
     */
    public static final long DEFAULT_TIMEOUT = 15 * 1000L;

    /**
     * Result of {@link #handleFrame(IncomingFrame)}.
     */
    public static final int FRAME_IGNORED = 0;
    public static final int FRAME_PROGRESS = 1;
    public static final int FRAME_FINISHED = 2;

    private String address;
    private ResultCallback<T> callback;
    private String command;
    private long timeout = DEFAULT_TIMEOUT;
    /**
     * True once the callback has had its final onSuccess or onFailed, or after cancel; later
     * frames and failures are then dropped, so each frame sent ends at most once.
     */
    private boolean finished;

    protected BaseCommand() {
    }

    /**
     * The raw ResultCallback lets a subclass pass a callback typed for its own reply bean; the
     * unchecked assignment relies on parseResponse returning that type.
     */
    @SuppressWarnings("unchecked")
    protected BaseCommand(String address, ResultCallback callback) {
        this.address = address;
        this.callback = callback;
    }

    /**
     * The command code written as the third byte of the frame; replies carry the same code.
     */
    public abstract byte getCommandCode();

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }

    @SuppressWarnings("unchecked")
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the complete frame (hex text, checksum included) that {@link #execute()} writes. It
     * replaces any frame set before, so a command object can be executed again with a new frame.
     */
    public void send(String command) {
        this.command = command;
        // Clearing finished is what lets the same object run again; without it handleFrame would
        // ignore every reply to the new frame.
        this.finished = false;
    }

    /**
     * Same as {@link #send(String)}.
     */
    public void setCommand(String command) {
        send(command);
    }

    /**
     * Same as {@link #send(String)}.
     */
    public void setPayloadHex(String command) {
        send(command);
    }

    /**
     * The frame to write, as hex text; null when none was built.
     */
    public String getCommand() {
        return command;
    }

    /**
     * The frame to write as bytes; empty when none was built. Characters that are not hex digits
     * are dropped.
     */
    public byte[] getCommandBytes() {
        // A new empty array on each call, so callers can always take the length.
        if (command == null) return new byte[0];
        return HexUtil.hexToBytes(command);
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Queues this command on the shared client. The result comes through the callback on the
     * main thread.
     */
    public void execute() {
        // Reset here too, so executing an already finished command again is not ignored.
        finished = false;
        BleManager.getClient().execute(this);
    }

    /**
     * Builds the object handed to onSuccess from a reply frame. By default the frame itself.
     */
    @SuppressWarnings("unchecked")
    public T parseResponse(IncomingFrame frame) {
        return (T) frame;
    }

    /**
     * Whether a frame with this code (third byte of the frame) is a reply to this command. By
     * default only the command's own code.
     */
    protected boolean acceptsType(byte packetType) {
        // Override to take replies carrying a different code, for example a command answered under
        // several codes.
        return packetType == getCommandCode();
    }

    /**
     * Whether the frame is a progress frame: passed to onSuccess while the command keeps
     * waiting for its final frame. By default no frame is.
     */
    public boolean accepts(Packet packet) {
        // Overriding accepts itself skips isAcceptable; overriding isAcceptable keeps this
        // delegation.
        return isAcceptable(packet);
    }

    /**
     * Same as {@link #accepts(Packet)}; subclasses override either.
     */
    public boolean isAcceptable(Packet packet) {
        return false;
    }

    /**
     * Whether the status is one this command knows as an answer of the lock (0, success, by
     * default). A known non-zero status is passed to onFailed as the lock's reason; an unknown
     * one also ends the command with that status, with a message saying it was not expected.
     */
    protected boolean isValidStatus(byte status) {
        return status == 0;
    }

    /**
     * Same as {@link #isValidStatus(byte)}; subclasses override either.
     */
    protected boolean matchesCode(byte code) {
        // Overriding matchesCode skips isValidStatus; the status only chooses the message, never
        // whether the command ends.
        return isValidStatus(code);
    }

    /**
     * Matches one complete frame from the lock against this command and reports it to the
     * callback. Returns {@link #FRAME_IGNORED}, {@link #FRAME_PROGRESS} or
     * {@link #FRAME_FINISHED}.
     */
    public int handleFrame(IncomingFrame frame) {
        // A frame under 6 bytes is dropped before Packet reads it, and a finished command ignores
        // late or repeated replies.
        if (finished || frame == null || frame.getRaw() == null || frame.getRaw().length < 6) {
            return FRAME_IGNORED;
        }
        Packet packet = new Packet(frame.getRaw());
        packet.setContent(frame.getHexString());
        if (!acceptsType(packet.getType())) {
            return FRAME_IGNORED;
        }
        // Progress is tested before the status, so a progress frame with a non-zero status
        // (enrolment status 2, for instance) does not end the command.
        if (accepts(packet)) {
            T result = parse(frame);
            // parse may already have ended the command through fail(); the callback then had
            // onFailed and must not also get onSuccess.
            if (finished) return FRAME_FINISHED;
            if (callback != null) callback.onSuccess(result);
            return FRAME_PROGRESS;
        }
        byte status = frame.getStatus();
        if (status == 0) {
            T result = parse(frame);
            // Same guard as for progress frames: a reply that failed to parse was already reported
            // as ERROR_DATA.
            if (finished) return FRAME_FINISHED;
            // Set before the callback runs, so a fail() called from inside onSuccess does nothing.
            finished = true;
            if (callback != null) callback.onSuccess(result);
            return FRAME_FINISHED;
        }
        // The signed byte is widened to 0..255, so status 0x85 is reported as 133, not -123,
        // keeping lock codes apart from the negative ErrorCodes.
        int code = status & 0xFF;
        String message;
        if (matchesCode(status)) {
            message = getString(R.string.ble_device_refused) + " (" + code + ")";
        } else {
            message = getString(R.string.ble_device_status_error) + " (" + code + ")";
        }
        finished = true;
        if (callback != null) callback.onFailed(code, message);
        return FRAME_FINISHED;
    }

    /**
     * Returns null after failing the command when parseResponse throws; callers test finished
     * before using the result.
     */
    private T parse(IncomingFrame frame) {
        try {
            return parseResponse(frame);
        } catch (RuntimeException e) {
            // A reply too short for its bean is reported as a data error.
            Log.e(TAG, "cannot parse reply " + frame.getHexString(), e);
            fail(ErrorCodes.ERROR_DATA, getString(R.string.ble_data_error));
            return null;
        }
    }

    /**
     * Ends the command with a failure on the phone's side (one of the negative
     * {@link ErrorCodes}). Does nothing when the command has already finished.
     */
    public void fail(int code, String message) {
        if (finished) return;
        finished = true;
        if (callback != null) callback.onFailed(code, message);
    }

    /**
     * Ends the command without calling back (the connection was dropped on purpose).
     */
    public void cancel() {
        // Nothing reaches the callback; use fail() when the screen must learn the outcome.
        finished = true;
    }

    /**
     * Any failure reading the resource gives empty text, so building a message never throws inside
     * frame handling.
     */
    protected static String getString(int resId) {
        try {
            return GlobalApplication.getAppContext().getString(resId);
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + HexUtil.byteToHex(getCommandCode())
                + ", address=" + address + ", frame=" + command + "}";
    }
}
