/*
 * Tracks whether the phone is in a call from telephony state callbacks, which onCallStateChanged
 * routes through handleCallState.
 */
package com.example.jjhome.network.ddpush;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {

	private boolean inCall;

	public boolean isInCall() {
		return inCall;
	}

	public void setInCall(boolean inCall) {
		this.inCall = inCall;
	}

	/**
	 * Ringing sets the flag and idle clears it; an off-hook state leaves it unchanged, so a
	 * ringing call stays true after it is answered.
	 */
	public void handleCallState(int state, String incomingNumber) {
		switch (state) {
		/**
		 * 无任何状态
		 */
		case TelephonyManager.CALL_STATE_IDLE:
			inCall=false;
			break;

		/**
		 * incomingNumber 为来电号码
		 */
		case TelephonyManager.CALL_STATE_RINGING:
			inCall=true;
			break;
		}

		super.onCallStateChanged(state, incomingNumber);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		handleCallState(state, incomingNumber);
	}


}
