/*
 * Lets the user create a remote BLE access entry for the current settings device: a phone number
 * plus a usage limit made of a count, a date/time window, both or neither. initView copies any
 * RemoteBle passed under "data" into the type/times/starttime/endtime/phone fields. updateUI turns
 * those fields into limitType and fills the form, and updateLimit shows only the rows that
 * limitType uses. On submit, click checks the count field, then uploadTempPass builds the request
 * from the visible rows and sends it with HttpApi.addRemoteBle, closing the screen once the server
 * accepts it.
 */
package com.sylelix.hoursekeeper.type5.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ActivityRemoteBleSetBinding;
import com.jzxiang.pickerview.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoteBleSetActivity extends BaseAntsGPActivity<ActivityRemoteBleSetBinding> {

    private LoadingDialog mProgressDialogUtil;
    private SelectDialog limitSelectDialog;
    private LockDevice mLockDevice;

    /**
     * Raw values copied from the passed RemoteBle. They are read only by updateUI to pick the
     * starting limitType and to fill the date and time fields; times stays -1 when there is a
     * bundle but no "data" entry.
     */
    private int type = 0;
    private int times = -1;
    private String starttime;
    private String endtime;
    private String phone = null;

    /**
     * Limit modes: 0 no limit, 1 count only, 2 time window only, 3 count and window. The same
     * numbering is used as the SelectDialog item index and is sent as-is to addRemoteBle.
     */
    int limitType = 1;   // 0-无限制, 1-有次数, 2-有时间段, 3-有次数和时间段

    /**
     * Shows or hides the start, count and end rows to match limitType. Any value outside 0..3
     * leaves the rows as they are. It must run after every limitType change, or the rows
     * uploadTempPass reads from will not match what is on screen.
     */
    final void updateLimit() {
        switch (limitType) {
            case 0:
                mDataBinding.llStartTime.setVisibility(View.GONE);
                mDataBinding.llTimes.setVisibility(View.GONE);
                mDataBinding.llEndTime.setVisibility(View.GONE);
                break;
            case 1:
                mDataBinding.llStartTime.setVisibility(View.GONE);
                mDataBinding.llTimes.setVisibility(View.VISIBLE);
                mDataBinding.llEndTime.setVisibility(View.GONE);
                break;
            case 2:
                mDataBinding.llStartTime.setVisibility(View.VISIBLE);
                mDataBinding.llTimes.setVisibility(View.GONE);
                mDataBinding.llEndTime.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDataBinding.llStartTime.setVisibility(View.VISIBLE);
                mDataBinding.llTimes.setVisibility(View.VISIBLE);
                mDataBinding.llEndTime.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void updateUI() {
        // Rebuilds the limit mode from the stored values. With no start time, a count of 255 means
        // unlimited (mode 0) and anything else means count-only (mode 1). With a start time, times
        // 5 gives mode 3, and times -1 or 0 gives mode 2. The 255 matches the count uploadTempPass
        // sends for mode 0.
        if (starttime == null) {
            if (times == 255) {
                limitType = 0;
            } else {
                limitType = 1;
            }
        } else if (times > 0) {
            limitType = 3;
        } else {
            limitType = 2;
        }
        // A type below 2 ignores any stored window and fills both day fields with today. A higher
        // type parses the stored compact "yyyyMMddHHmm" strings into separate day and HH:mm
        // fields.
        if (type < 2) {
            mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
            mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
        } else {
            if (starttime != null) {
                try {
                    Date startTimeDate = DateUtil.parseDate("yyyyMMddHHmm", starttime);
                    Date endTimeDate = DateUtil.parseDate("yyyyMMddHHmm", endtime);
                    mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd", startTimeDate));
                    mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd", endTimeDate));
                    mDataBinding.startTime.setText(DateUtil.formatDate("HH:mm", startTimeDate));
                    mDataBinding.endTime.setText(DateUtil.formatDate("HH:mm", endTimeDate));
                } catch (Exception e) {
                    Log.e("AgeSettingActivity", e.toString());
                }
            } else {
                mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
                mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
            }
        }
        // Labels are set by index, in the same order as the SelectDialog items built in initView.
        if (limitType == 0) {
            mDataBinding.llLimitType.setText(getString(R.string.public_limit_none));
        } else if (limitType == 2) {
            mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_time));
        } else if (limitType == 1) {
            mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_times));
        } else if (limitType == 3) {
            mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_and));
        }
        updateLimit();
    }

    /**
     * Entry point for the submit button. It records the typed phone before any checks, and an
     * empty count field is rejected here for modes 1 and 3. That check lets uploadTempPass call
     * Integer.valueOf without hitting empty text.
     */
    public void click(View view) {
        phone=mDataBinding.phone.getText().toString();
        if (limitType == 1 || limitType == 3) {
            if ("".equals( mDataBinding.etTimes.getText().toString())) {
                ToastUtils.showToast(mActivity, getString(R.string.public_please_number));
                return;
            }
        }
        uploadTempPass();
    }

    /**
     * Opens a wheel picker for the tapped start/end time or start/end day field. The chosen value
     * is written back as text, and the tapped field is marked as the only checked one of the four.
     */
    public void clickDateTime(View view) {
        int i = view.getId();
        if (i == R.id.start_time) {
            // The time-only picker needs a full date, so the HH:mm text is placed on 1970-1-1 with
            // seconds :00. An empty start field seeds the picker at 00:00.
            Date dateStartTime = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(mDataBinding.startTime.getText().toString()) ? "00:00" : mDataBinding.startTime.getText().toString()) + ":00");
            new TimePickerDialog.Builder()
                    .setCallBack((picker, millis) -> {
                        mDataBinding.startTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millis)));
                    }).setHourText("").setMinuteText("").setCyclic(false)
                    .setCurrentMillseconds(dateStartTime.getTime())//初始化当前日期
                    .setType(com.jzxiang.pickerview.data.Type.HOURS_MINS).setThemeColor(Color.parseColor("#D8D8D8"))
                    .setWheelItemTextSize(18).build().show(getSupportFragmentManager(), "startTime");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(true);

        } else if (i == R.id.end_time) {
            // An empty end field seeds the picker at 23:59 rather than 00:00.
            Date dateEndTime = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(mDataBinding.endTime.getText().toString()) ? "23:59" : mDataBinding.endTime.getText().toString()) + ":00");
            new TimePickerDialog.Builder()
                    .setCallBack((picker, millis) -> {
                        mDataBinding.endTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millis)));
                    }).setHourText("").setMinuteText("").setCyclic(false)
                    .setCurrentMillseconds(dateEndTime.getTime())//初始化当前日期
                    .setType(com.jzxiang.pickerview.data.Type.HOURS_MINS).setThemeColor(Color.parseColor("#D8D8D8"))
                    .setWheelItemTextSize(18).build().show(getSupportFragmentManager(), "endTime");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(true);
            mDataBinding.startTime.setChecked(false);

        } else if (i == R.id.start_day) {
            // A day field whose text does not parse (the code checks for null) falls back to the
            // current date as the picker's start.
            Date dateStart = DateUtil.parseDate("yyyy-MM-dd", mDataBinding.startDay.getText().toString());
            if (dateStart == null) {
                dateStart = new Date();
            }
            new TimePickerDialog.Builder()
                    .setCallBack((picker, millis) -> {
                        mDataBinding.startDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis)));
                    }).setYearText("")
                    .setMonthText("")
                    .setDayText("")
                    .setCyclic(false)
                    .setCurrentMillseconds(dateStart.getTime())//初始化当前日期
                    .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                    .setThemeColor(Color.parseColor("#D8D8D8"))
                    .setWheelItemTextSize(18)
                    .build().show(getSupportFragmentManager(), "startDate");
            mDataBinding.startDay.setChecked(true);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(false);
        } else if (i == R.id.end_day) {
            Date dateEnd = DateUtil.parseDate("yyyy-MM-dd", mDataBinding.endDay.getText().toString());
            if (dateEnd == null) {
                dateEnd = new Date();
            }
            new TimePickerDialog.Builder()
                    .setCallBack((picker, millis) -> {
                        mDataBinding.endDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis)));
                    }).setYearText("")
                    .setMonthText("")
                    .setDayText("")
                    .setCyclic(false)
                    .setCurrentMillseconds(dateEnd.getTime())//初始化当前日期
                    .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                    .setThemeColor(Color.parseColor("#D8D8D8"))
                    .setWheelItemTextSize(18)
                    .build().show(getSupportFragmentManager(), "endDate");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(true);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(false);
        }
    }

    @Override
    protected void initView() {
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialogUtil = new LoadingDialog(this);
        // With no extras the entry is new, so times is set to 0. updateUI then maps 0 with no
        // start time to count-only mode 1.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            RemoteBle temp = (RemoteBle) bundle.getSerializable("data");
            if (temp != null) {
                type = temp.getType();
                times = temp.getTimes();
                starttime = temp.getStartTime();
                endtime = temp.getEndTime();
                phone=temp.getPhone();
                mDataBinding.phone.setText(phone);
            }
        } else {
            times = 0;
            type = 0;
        }
        // The item order (none, times, time, both) makes each item's index equal the limitType
        // code it selects.
        limitSelectDialog = new SelectDialog(this, getString(R.string.public_limit_none), getString(R.string.public_limit_type_times), getString(R.string.public_limit_type_time), getString(R.string.public_limit_type_and));
        updateUI();
        // Tapping the limit row installs the listener that copies the chosen index into limitType,
        // relabels the row and refreshes the visible rows.
        mDataBinding.llLimitType.setOnClickListener(view -> {
            limitSelectDialog.setSelectListener(new ItemSelectListener() {
                @Override
                public void onSelect(View view, String s, int type) {
                    limitType = type;
                    if (type == 0) {
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_none));
                    } else if (type == 2) {
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_time));
                    } else if (type == 1) {
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_times));
                    } else if (type == 3) {
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_and));
                    }
                    updateLimit();
                }
            });
        });
        // Attaches a text watcher built with a maximum value of 30 to the count field.
        mDataBinding.etTimes.addTextChangedListener(InputWidgets.createMaxValueWatcher(this, 30, mDataBinding.etTimes));
        mDataBinding.titleBar.setBackClickListener(v ->finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported to the caller as RESULT_CANCELED before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(Activity.RESULT_CANCELED, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the addRemoteBle arguments for the current limitType. Rows that do not belong to the
     * mode stay null, so the window check and request only see the fields the mode uses.
     */
    public void uploadTempPass() {
        Date startDateTime = null;
        Date endDateTime = null;
        String startDateString = null;
        String endDateString = null;
        int mValidateTimes = -1;
        String startTime = null;
        String endTime = null;
        // Unlimited mode sends the sentinel count 255 and no window. Window-only mode sends -1 as
        // its count.
        if (limitType == 0) {
            mValidateTimes = 255;
        } else if (limitType == 2) {
            startDateString = mDataBinding.startDay.getText().toString();
            endDateString = mDataBinding.endDay.getText().toString();
            startTime = mDataBinding.startTime.getText().toString();
            endTime = mDataBinding.endTime.getText().toString();
            mValidateTimes = -1;
        } else if (limitType == 1) {
            mValidateTimes = Integer.valueOf(mDataBinding.etTimes.getText().toString());
            // A count of 0 or less is refused with a toast before any request is sent.
            if (mValidateTimes <= 0) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_times);
                return;
            }
        } else if (limitType == 3) {
            mValidateTimes = Integer.valueOf(mDataBinding.etTimes.getText().toString());
            startDateString = mDataBinding.startDay.getText().toString();
            endDateString = mDataBinding.endDay.getText().toString();
            startTime = mDataBinding.startTime.getText().toString();
            endTime = mDataBinding.endTime.getText().toString();
            if (mValidateTimes <= 0) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_times);
                return;
            }
        }
        // A window is checked only when a mode that uses dates is active. Each day is joined with
        // its HH:mm time and parsed as "yyyy-MM-dd HH:mm".
        if (startDateString != null) {
            startDateTime = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDateString + " " + startTime);
            endDateTime = DateUtil.parseDate("yyyy-MM-dd HH:mm", endDateString + " " + endTime);
            // Unparseable text, such as an empty time giving a trailing space, is rejected. The
            // end must also be strictly later than the start, so 08:00 to 08:00 on the same day
            // fails.
            if (startDateTime == null || endDateTime == null || startDateTime.getTime() >= endDateTime.getTime()) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_time);
                return;
            }
        }
        mProgressDialogUtil.show();
        // The raw day and time strings are sent alongside the count. The loading dialog shown just
        // before is closed in both callbacks.
        HttpApi.addRemoteBle(limitType, mLockDevice.getId(),phone,startDateString, endDateString, mValidateTimes, startTime, endTime, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String message) {
                mProgressDialogUtil.cancel();
                // Success closes the screen; failure keeps the form open and shows the server's
                // error text.
                finish();
            }

            @Override
            public void onFailure(int code, String error) {
                mProgressDialogUtil.cancel();
                ToastUtils.showToast(mActivity, error);
            }
        });

    }

    @Override
    protected ActivityRemoteBleSetBinding setViewBinding() {
        return ActivityRemoteBleSetBinding.inflate(getLayoutInflater());
    }


}
