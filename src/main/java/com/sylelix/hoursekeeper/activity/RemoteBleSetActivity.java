/*
 * Lets the user choose and submit an access limit for the current lock device: none, a use count,
 * a date-and-time window, or both. initData reads the device and any RemoteBle extra, and
 * refreshViews derives limitMode and fills the fields. The limit-type dialog changes limitMode
 * through LimitTypeListener, and updateLimitViews then shows only that mode's fields. Picker
 * callbacks write formatted text into the four date and time views, and submitSettings reads that
 * text back, so those views are the only store of the chosen window. click reads the phone field
 * and checks the count, then submitSettings validates and calls AdminPasswordApi.submitLimit
 * behind a loading dialog.
 */
package com.sylelix.hoursekeeper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.LimitTypeDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.jzxiang.pickerview.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import callback.HttpCallback;
import databinding.RemoteBleSetBinding;
import listener.BaseLimitTypeListener;
import picker.PickerType;
import util.DateUtil;
import util.ToastUtil;

public class RemoteBleSetActivity extends BaseAntsGPActivity<RemoteBleSetBinding> {
    /**
     * Limit record values from the RemoteBle extra, which refreshViews reads once to pick the
     * starting limitMode and fill the fields. With no extras, type and times become 0; with extras
     * but no data entry, times stays -1. Both cases lead to mode 1.
     */
    private int type = 0;
    private int times = -1;
    private String startTime;
    private String endTime;

    private LimitTypeDialog limitTypeDialog;
    private LockDevice lockDevice;
    private LoadingDialog loadingDialog;
    /**
     * Phone from the extra, overwritten by click with the phone field's text before every submit.
     */
    private String phone = null;

    private void onStartTimeSet(TimePickerDialog dialog, long millis) {
        // The picked millis become 24-hour text such as 09:05, which submitSettings later joins to
        // the day text.
        String formatTime = new SimpleDateFormat("HH:mm").format(new Date(millis));
        ((RemoteBleSetBinding) binding).startTimeView.setText(formatTime);
    }

    private void onEndTimeSet(TimePickerDialog dialog, long millis) {
        String formatTime = new SimpleDateFormat("HH:mm").format(new Date(millis));
        ((RemoteBleSetBinding) binding).endTimeView.setText(formatTime);
    }

    private void onStartDateSet(TimePickerDialog dialog, long millis) {
        // Writes the day as yyyy-MM-dd, the form that clickDateTime parses back and submitSettings
        // joins with the time text.
        String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
        ((RemoteBleSetBinding) binding).startDayView.setText(formatDate);
    }

    private void onEndDateSet(TimePickerDialog dialog, long millis) {
        String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
        ((RemoteBleSetBinding) binding).endDayView.setText(formatDate);
    }

    private void onLimitTypeClick(View view) {
        // A fresh listener is set each time the dialog opens; it writes the chosen position
        // straight into limitMode.
        limitTypeDialog.setListener(new LimitTypeListener(this));
        limitTypeDialog.show();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Builds the request fields for the current limitMode. Fields that the mode does not use stay
     * null, and a null startDate also skips the window check below.
     */
    public void submitSettings() {
        String startDate = null;
        String endDate = null;
        String startTimeStr = null;
        String endTimeStr = null;
        // Local count, separate from the times field read by refreshViews. Mode 0 sends 255, the
        // value refreshViews maps back to mode 0, and mode 2 sends -1.
        int times = -1;

        if (limitMode == 0) {
            times = 255;
        } else if (limitMode == 2) {
            startDate = ((RemoteBleSetBinding) binding).startDayView.getText().toString();
            endDate = ((RemoteBleSetBinding) binding).endDayView.getText().toString();
            startTimeStr = ((RemoteBleSetBinding) binding).startTimeView.getText().toString();
            endTimeStr = ((RemoteBleSetBinding) binding).endTimeView.getText().toString();
            times = -1;
        } else if (limitMode == 1) {
            // click has already rejected an empty field for this mode, so the text is non-empty
            // here; a zero count is turned back with a message.
            times = Integer.valueOf(((RemoteBleSetBinding) binding).timesInput.getText().toString());
            if (times <= 0) {
                ToastUtil.showMessageRes(this.context, R.string.public_aging_setting_times);
                return;
            }
        } else if (limitMode == 3) {
            // Mode 3 needs both a positive count and a valid window; the count is checked first,
            // before any date parsing.
            times = Integer.valueOf(((RemoteBleSetBinding) binding).timesInput.getText().toString());
            startDate = ((RemoteBleSetBinding) binding).startDayView.getText().toString();
            endDate = ((RemoteBleSetBinding) binding).endDayView.getText().toString();
            startTimeStr = ((RemoteBleSetBinding) binding).startTimeView.getText().toString();
            endTimeStr = ((RemoteBleSetBinding) binding).endTimeView.getText().toString();
            if (times <= 0) {
                ToastUtil.showMessageRes(this.context, R.string.public_aging_setting_times);
                return;
            }
        }

        // Only modes 2 and 3 set startDate, so only they check the window.
        if (startDate != null) {
            // Joins day and time into one string parsed as yyyy-MM-dd HH:mm. Both ends must parse
            // and the start must be strictly earlier, so 10:00 to 10:00 on the same day is
            // rejected.
            Date startAt = DateUtil.parse("yyyy-MM-dd HH:mm", new StringBuilder().append(startDate).append(" ").append(startTimeStr).toString());
            Date endAt = DateUtil.parse("yyyy-MM-dd HH:mm", new StringBuilder().append(endDate).append(" ").append(endTimeStr).toString());
            if (startAt == null || endAt == null || startAt.getTime() >= endAt.getTime()) {
                ToastUtil.showMessageRes(this.context, R.string.public_aging_setting_time);
                return;
            }
        }

        // The dialog is cancelled on both callback paths; on success the screen closes without
        // setting a result.
        this.loadingDialog.show();
        AdminPasswordApi.submitLimit(limitMode, lockDevice.getId(), this.phone, startDate, endDate, times, startTimeStr, endTimeStr, new HttpCallback<Object>() {
            @Override
            public void onError(int errorCode, String message) {
                RemoteBleSetActivity.this.loadingDialog.cancel();
                ToastUtil.showMessage(RemoteBleSetActivity.this.context, message);
            }

            @Override
            public void onResponse(Object response, int responseCount, String status) {
                RemoteBleSetActivity.this.loadingDialog.cancel();
                RemoteBleSetActivity.this.finish();
            }
        });
    }

    public void click(View view) {
        // The phone field's text replaces any phone loaded from the extra, even when it is empty.
        this.phone = ((RemoteBleSetBinding) binding).phoneInput.getText().toString();
        // Guards the Integer.valueOf calls in submitSettings, which would throw on an empty string
        // in modes 1 and 3.
        if ((limitMode == 1 || limitMode == 3) && "".equals(((RemoteBleSetBinding) binding).timesInput.getText().toString())) {
            ToastUtil.showMessage(this.context, getString(R.string.public_please_number));
        } else {
            submitSettings();
        }
    }

    public void clickDateTime(View view) {
        // Each branch opens one picker and then leaves exactly one of the four date and time views
        // checked: the one being edited.
        int id = view.getId();
        if (id == R.id.start_time) {
            // Prefixes a fixed day so that only hour and minute matter; an empty field defaults to
            // 00:00, giving 1970-1-1 00:00:00.
            Date date = DateUtil.parse("yyyy-MM-dd HH:mm:ss", new StringBuilder().append("1970-1-1 ").append("".equals(((RemoteBleSetBinding) binding).startTimeView.getText().toString()) ? "00:00" : ((RemoteBleSetBinding) binding).startTimeView.getText().toString()).append(":00").toString());

            // The lambda forwards the picked millis to onStartTimeSet.
            new TimePickerDialog.Builder()
                    .b((picker, millis) -> onStartTimeSet(picker, millis))
                    .f("")
                    .i("")
                    .d(false)
                    .c(date.getTime())
                    .k(PickerType.HOURS_MINS)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a()
                    .Z2(m0(), "startTime");
            ((RemoteBleSetBinding) binding).startDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endTimeView.setChecked(false);
            ((RemoteBleSetBinding) binding).startTimeView.setChecked(true);
        } else if (id == R.id.end_time) {
            // Same fixed-day parse as the start branch, but an empty end field falls back to
            // 23:59.
            Date date2 = DateUtil.parse("yyyy-MM-dd HH:mm:ss", new StringBuilder().append("1970-1-1 ").append("".equals(((RemoteBleSetBinding) binding).endTimeView.getText().toString()) ? "23:59" : ((RemoteBleSetBinding) binding).endTimeView.getText().toString()).append(":00").toString());

            new TimePickerDialog.Builder()
                    .b((picker, millis) -> onEndTimeSet(picker, millis))
                    .f("")
                    .i("")
                    .d(false)
                    .c(date2.getTime())
                    .k(PickerType.HOURS_MINS)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a()
                    .Z2(m0(), "endTime");
            ((RemoteBleSetBinding) binding).startDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endTimeView.setChecked(true);
            ((RemoteBleSetBinding) binding).startTimeView.setChecked(false);
        } else if (id == R.id.start_day) {
            // Parses the current day text; when parsing yields null, today's date is used instead.
            Date date3 = DateUtil.parse("yyyy-MM-dd", ((RemoteBleSetBinding) binding).startDayView.getText().toString());

            if (date3 == null) {
                date3 = new Date();
            }

            new TimePickerDialog.Builder()
                    .b((picker, millis) -> onStartDateSet(picker, millis))
                    .n("")
                    .j("")
                    .e("")
                    .d(false)
                    .c(date3.getTime())
                    .k(PickerType.YEAR_MONTH_DAY)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a()
                    .Z2(m0(), "startDate");
            ((RemoteBleSetBinding) binding).startDayView.setChecked(true);
            ((RemoteBleSetBinding) binding).endDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endTimeView.setChecked(false);
            ((RemoteBleSetBinding) binding).startTimeView.setChecked(false);
        } else if (id == R.id.end_day) {
            // Same fallback to today as the start-day branch.
            Date date4 = DateUtil.parse("yyyy-MM-dd", ((RemoteBleSetBinding) binding).endDayView.getText().toString());

            if (date4 == null) {
                date4 = new Date();
            }

            new TimePickerDialog.Builder()
                    .b((picker, millis) -> onEndDateSet(picker, millis))
                    .n("")
                    .j("")
                    .e("")
                    .d(false)
                    .c(date4.getTime())
                    .k(PickerType.YEAR_MONTH_DAY)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a()
                    .Z2(m0(), "endDate");
            ((RemoteBleSetBinding) binding).startDayView.setChecked(false);
            ((RemoteBleSetBinding) binding).endDayView.setChecked(true);
            ((RemoteBleSetBinding) binding).endTimeView.setChecked(false);
            ((RemoteBleSetBinding) binding).startTimeView.setChecked(false);
        }
    }

    /**
     * Sets the visibility of the date-range, count and time-range layouts for each mode: 0 shows
     * none, 1 the count only, 2 the date and time ranges, and 3 all three. Any other value leaves
     * visibility as it was.
     */
    final void updateLimitViews() {
        switch (limitMode) {
            case 1:
                ((RemoteBleSetBinding) binding).dateRangeLayout.setVisibility(View.GONE);
                ((RemoteBleSetBinding) binding).timesLayout.setVisibility(View.VISIBLE);
                ((RemoteBleSetBinding) binding).timeRangeLayout.setVisibility(View.GONE);
                break;

            case 2:
                ((RemoteBleSetBinding) binding).dateRangeLayout.setVisibility(View.VISIBLE);
                ((RemoteBleSetBinding) binding).timesLayout.setVisibility(View.GONE);
                ((RemoteBleSetBinding) binding).timeRangeLayout.setVisibility(View.VISIBLE);
                break;

            case 3:
                ((RemoteBleSetBinding) binding).dateRangeLayout.setVisibility(View.VISIBLE);
                ((RemoteBleSetBinding) binding).timesLayout.setVisibility(View.VISIBLE);
                ((RemoteBleSetBinding) binding).timeRangeLayout.setVisibility(View.VISIBLE);
                break;

            case 0:
                ((RemoteBleSetBinding) binding).dateRangeLayout.setVisibility(View.GONE);
                ((RemoteBleSetBinding) binding).timesLayout.setVisibility(View.GONE);
                ((RemoteBleSetBinding) binding).timeRangeLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 0: no limit, 1: limited by times, 2: limited by time period, 3: both
    int limitMode = 1;

    /**
     * Derives limitMode from the loaded record. With no start time, times 255 gives 0 and anything
     * else gives 1. With a start time, a positive times gives 3 and anything else gives 2, so
     * times -1 with a start time gives 2.
     */
    private void refreshViews() {
        if (startTime == null) {
            if (times == 255) {
                limitMode = 0;
            } else {
                limitMode = 1;
            }
        } else if (times > 0) {
            limitMode = 3;
        } else {
            limitMode = 2;
        }

        // For type below 2, or when there is no start time, both days show today and the time
        // views keep their existing text. Only type 2 or above with a start time fills all four
        // views from the record.
        if (type < 2) {
            ((RemoteBleSetBinding) binding).startDayView.setText(DateUtil.format("yyyy-MM-dd", new Date()));
            ((RemoteBleSetBinding) binding).endDayView.setText(DateUtil.format("yyyy-MM-dd", new Date()));
        } else if (startTime != null) {
            try {
                // Record times are compact yyyyMMddHHmm strings, each split here into a yyyy-MM-dd
                // day and an HH:mm time. Any exception is only logged, which can leave the views
                // partly filled.
                Date startDate = DateUtil.parse("yyyyMMddHHmm", startTime);
                Date endDate = DateUtil.parse("yyyyMMddHHmm", endTime);

                ((RemoteBleSetBinding) binding).startDayView.setText(DateUtil.format("yyyy-MM-dd", startDate));
                ((RemoteBleSetBinding) binding).endDayView.setText(DateUtil.format("yyyy-MM-dd", endDate));
                ((RemoteBleSetBinding) binding).startTimeView.setText(DateUtil.format("HH:mm", startDate));
                ((RemoteBleSetBinding) binding).endTimeView.setText(DateUtil.format("HH:mm", endDate));
            } catch (Exception ex) {
                Log.e("AgeSettingActivity", ex.toString());
            }
        } else {
            ((RemoteBleSetBinding) binding).startDayView.setText(DateUtil.format("yyyy-MM-dd", new Date()));
            ((RemoteBleSetBinding) binding).endDayView.setText(DateUtil.format("yyyy-MM-dd", new Date()));
        }

        // The labels follow the same 0 to 3 order as the dialog options built in initData.
        if (limitMode == 0) {
            ((RemoteBleSetBinding) binding).limitType.setText(getString(R.string.public_limit_none));
        } else if (limitMode == 2) {
            ((RemoteBleSetBinding) binding).limitType.setText(getString(R.string.public_limit_type_time));
        } else if (limitMode == 1) {
            ((RemoteBleSetBinding) binding).limitType.setText(getString(R.string.public_limit_type_times));
        } else if (limitMode == 3) {
            ((RemoteBleSetBinding) binding).limitType.setText(getString(R.string.public_limit_type_and));
        }

        updateLimitViews();
    }

    @Override
    protected RemoteBleSetBinding createBinding() {
        return RemoteBleSetBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // The current device is read once here and its id is sent by submitSettings; the loading
        // dialog must exist before any submit.
        this.lockDevice = DeviceHolder.getCurrentDevice();
        this.loadingDialog = new LoadingDialog(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing data entry keeps the field defaults, times -1 and type 0.
            RemoteBle data = (RemoteBle) extras.getSerializable("data");
            if (data != null) {
                this.type = data.getType();
                this.times = data.getTimes();
                this.startTime = data.getStartTime();
                this.endTime = data.getEndTime();
                this.phone = data.getPhone();
            }
        } else {
            this.times = 0;
            this.type = 0;
        }

        // The option order (none, times, time, both) must match the limitMode codes, because
        // LimitTypeListener stores the tapped position as the mode.
        limitTypeDialog = new LimitTypeDialog(this,
                getString(R.string.public_limit_none),
                getString(R.string.public_limit_type_times),
                getString(R.string.public_limit_type_time),
                getString(R.string.public_limit_type_and));

        // Runs before the listeners are attached, so the first label and layout visibility come
        // from the loaded record.
        refreshViews();
        ((RemoteBleSetBinding) binding).limitType.setOnClickListener(this::onLimitTypeClick);
        ((RemoteBleSetBinding) binding).timesInput.addTextChangedListener(KeyListenerFactory.createNumberFilter(this, 30, ((RemoteBleSetBinding) binding).timesInput));
        ((RemoteBleSetBinding) binding).titleBar.setBackClickListener(this::onBackClick);
    }

    /**
     * Holds an explicit activity reference, writes limitMode and the label directly, and then
     * refreshes layout visibility.
     */
    private static class LimitTypeListener extends BaseLimitTypeListener {
        RemoteBleSetActivity activity;

        LimitTypeListener(RemoteBleSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLimitTypeSelected(View fromView, String selectText, int position) {
            // The position is used as the mode without a range check; a value outside 0 to 3
            // changes limitMode but neither the label nor the layouts.
            this.activity.limitMode = position;
            if (position == 0) {
                ((RemoteBleSetBinding) this.activity.binding).limitType.setText(activity.getString(R.string.public_limit_none));
            } else if (position == 2) {
                ((RemoteBleSetBinding) this.activity.binding).limitType.setText(activity.getString(R.string.public_limit_type_time));
            } else if (position == 1) {
                ((RemoteBleSetBinding) this.activity.binding).limitType.setText(activity.getString(R.string.public_limit_type_times));
            } else if (position == 3) {
                ((RemoteBleSetBinding) this.activity.binding).limitType.setText(activity.getString(R.string.public_limit_type_and));
            }
            this.activity.updateLimitViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets result code 0, the platform's cancelled code, with an empty intent
            // before default handling. The title-bar back button finishes without setting any
            // result.
            setResult(0, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
