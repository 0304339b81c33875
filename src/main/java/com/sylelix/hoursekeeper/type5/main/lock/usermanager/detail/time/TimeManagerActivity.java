/*
 * Lets a permitted user edit a lock user's access schedule: an on/off switch, start and end day,
 * daily start and end time, and a set of weekdays. initView loads the user and device from
 * DeviceCache and fills the fields. After that, every picker change rewrites one text field and
 * calls weekCheckBoxClickable, which checks and enables only the weekdays inside the chosen day
 * range. Permission comes from the device user's role or LockAuthority, both before edits and
 * before saving. saveTimeInfo parses the text fields back and hands them to TimeManagerModel.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.time;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminTimeManagerActivityBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间管理
 */
public class TimeManagerActivity extends BaseAntsGPActivity<Type5UserAdminTimeManagerActivityBinding> {

    private TimeManagerModel mTimeManagerModel;
    /**
     * Lower and upper bounds, in epoch milliseconds, passed to every picker. Both are set in
     * initView.
     */
    private long maxMillseconds;
    private long minMillseconds;
    protected LockDevice mLockDevice;                               // 锁
    protected LockUser mLockUser;                                   // 用户

    private void updateUI() {
        // Sets the switch without firing initListener's handler, so loading does not trigger the
        // permission check.
        mDataBinding.switchCheckbox.setCheckedImmediatelyNoEvent(mLockUser.getAgingEnable());
        if (mLockUser.getStartDate() != null) {
            mDataBinding.startDay.setText(DateUtil.formatOrNone(mLockUser.getStartDate(), "yyyy/MM/dd"));
        } else {
            // With no stored date, both days default to today, which makes weekCheckBoxClickable
            // treat the range as a single day.
            mDataBinding.startDay.setText(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd"));
        }
        if (mLockUser.getEndDate() != null) {
            mDataBinding.endDay.setText(DateUtil.formatOrNone(mLockUser.getEndDate(), "yyyy/MM/dd"));
        } else {
            mDataBinding.endDay.setText(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd"));
        }
        if (mLockUser.getStartTime() != null) {
            mDataBinding.startTime.setText(DateUtil.formatOrNone(mLockUser.getStartTime(), "HH:mm"));
        } else {
            // A missing time shows as 00:00, the text that clickDateTime and saveTimeInfo later
            // parse.
            mDataBinding.startTime.setText("00:00");
        }
        if (mLockUser.getEndTime() != null) {
            mDataBinding.endTime.setText(DateUtil.formatOrNone(mLockUser.getEndTime(), "HH:mm"));
        } else {
            mDataBinding.endTime.setText("00:00");
        }

//重复日期处理
        weekCheckBoxClickable();
        if (StringUtils.isNotEmpty(mLockUser.getWeekRepeat())) {
            for (int i = 0; i < mDataBinding.weeksLayout.getChildCount(); i++) {
                CheckBox view = (CheckBox) ((ViewGroup) mDataBinding.weeksLayout.getChildAt(i)).getChildAt(0);
                // Child i of weeksLayout is matched against the digit i in the stored string. For
                // example, a stored value containing 0 and 6 checks only the first and last boxes.
                if (mLockUser.getWeekRepeat().contains(String.valueOf(i)))
                {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
            }
        } else {
            // An empty repeat string means every weekday is checked.
            for (int i = 0; i < mDataBinding.weeksLayout.getChildCount(); i++) {
                CheckBox view = (CheckBox) ((ViewGroup) mDataBinding.weeksLayout.getChildAt(i)).getChildAt(0);
                view.setChecked(true);
            }
        }
    }
    /**
     * Returns true only when the caller may edit and the schedule switch is on. A role of 1 on the
     * device's own user skips the LockAuthority check.
     */
    private boolean validate() {
        if (mLockDevice.getLockUser().getRole() == 1 || LockAuthority.checkCanOperateUser(this, mLockDevice, mLockUser, false))
        {
            if (!mDataBinding.switchCheckbox.isChecked()) {
                // When the switch is off, offers to turn it on. Confirming recomputes the weekdays
                // and sets the switch silently, but this call has already returned false, so the
                // pending edit does not proceed.
                new AlertDialog2(this)
                        .setMessage(getResources().getString(R.string.public_time_manage_fg_time_open))
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                weekCheckBoxClickable();
                                mDataBinding.switchCheckbox.setCheckedImmediatelyNoEvent(true);
                                return super.onConfirm(view);
                            }
                        }).show();
                return false;
            }
            return true;
        }
        return false;
    }
    private void weekCheckBoxClickable() {
        // Ordered Sunday to Saturday, so DAY_OF_WEEK minus 1 picks the box, since Calendar.SUNDAY
        // is 1.
        CheckBox[] weekList = {mDataBinding.weekSun, mDataBinding.weekMon, mDataBinding.weekTues,mDataBinding.weekWed, mDataBinding.weekThur, mDataBinding.weekFri, mDataBinding.weekSat};
        String startDateString = mDataBinding.startDay.getText().toString();
        String endDateString = mDataBinding.endDay.getText().toString();
        Date startDate = DateUtil.parseDate("yyyy/MM/dd", startDateString);
        Date endDate = DateUtil.parseDate("yyyy/MM/dd", endDateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Compares whole days only, because the texts carry no time of day.
        if (startDate.getTime() == endDate.getTime()) {   //同一天

            for (int i = 0; i < 7; i++) {
                // Only the start day's weekday stays checked and enabled. For example, a Tuesday
                // gives DAY_OF_WEEK 3, which matches index 2.
                if (weekDay == i + 1) {
                    weekList[i].setChecked(true);
                    weekList[i].setEnabled(true);
                } else {
                    weekList[i].setChecked(false);
                    weekList[i].setEnabled(false);
                }
            }

        } else if (startDate.getTime() > endDate.getTime()) {  //开始>结束， 这不允许拥有权限的
                // A start after the end leaves no valid weekday, so all seven boxes are cleared
                // and disabled.
                for (int j = 0; j < 7; j++) {
                    weekList[j].setChecked(false);
                    weekList[j].setEnabled(false);
                }
            } else if (startDate.getTime() < endDate.getTime()) {  //开始<结束，根据开始结束时间对比
                // Adds one day so both ends of the range count. A Monday start and Wednesday end
                // are two days apart, giving three days.
                long difference = endDate.getTime() - startDate.getTime() + 86400000L;

                if (difference < 86400000L * 7) {  //选择的天数小于一周
                    // The number of days in the range, below seven here; in the
                    // Monday-to-Wednesday example a is 3.
                    int a = (int) (difference / 86400000L);
                    //有权限的时间
                    for (int i = 0; i < a; i++) {
                        long time = startDate.getTime() + i * 86400000L;
                        Date date = new Date(time);
                        calendar.setTime(date);
                        int weekOfDate = ((calendar.get(Calendar.DAY_OF_WEEK)) - 1);
                        weekList[weekOfDate].setChecked(true);
                        weekList[weekOfDate].setEnabled(true);
                    }
                    //没有权限的
                    for (int b = 0; b < (7 - a); b++) {
                        // Walks forward from the day after the end for the remaining 7 minus a
                        // days, unchecking and disabling each weekday outside the range. With a at
                        // 3, that is Thursday to Sunday.
                        long time = endDate.getTime() + b * 86400000L;
                        Date date = new Date(time + 86400000L);
                        calendar.setTime(date);
                        int weekOfDate = ((calendar.get(Calendar.DAY_OF_WEEK)) - 1);
                        weekList[weekOfDate].setChecked(false);
                        weekList[weekOfDate].setEnabled(false);
                    }
                } else {  //选择的天数不少于一周，表示所有时间都有权限
                    // Seven days or more cover every weekday, so all boxes are checked and
                    // enabled.
                    for (int m = 0; m < 7; m++) {
                        weekList[m].setChecked(true);
                        weekList[m].setEnabled(true);
                    }
                }
            }
        }

    /**
     * Save button handler. All checks happen in saveTimeInfo.
     */
    public void click(View v) {
        saveTimeInfo();
    }
    public void clickDateTime(View v) {
        // No picker opens unless the user may edit and the switch is on.
        if (!validate()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.start_time) {
                // The field holds only HH:mm, so it is padded into a full timestamp on 1970-1-1 to
                // seed the picker's current value. For example, 08:30 becomes 1970-1-1 08:30:00.
                String startTimeString = "1970-1-1 " + mDataBinding.startTime.getText().toString() + ":00";
                Date StartTime = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", startTimeString);
                new com.jzxiang.pickerview.TimePickerDialog.Builder()
                        .setCallBack((timePickerView, millseconds) -> {
                            // Keeps only the hour and minute of the picked value, then recomputes
                            // the weekdays.
                            String text = new SimpleDateFormat("HH:mm").format(new Date(millseconds));
                            mDataBinding.startTime.setText(text);
                            weekCheckBoxClickable();

                        })
                        .setHourText("").setMinuteText("").setCyclic(false).setMinMillseconds(minMillseconds).setMaxMillseconds(maxMillseconds)
                        .setCurrentMillseconds(StartTime.getTime())
                        .setType(com.jzxiang.pickerview.data.Type.HOURS_MINS)
                        .setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18)
                        .build()
                        .show(getSupportFragmentManager(), "startTime");

                // The checked state of the four fields marks which one is being edited. Exactly
                // one is set in each branch.
                mDataBinding.startDay.setChecked(false);
                mDataBinding.endDay.setChecked(false);
                mDataBinding.endTime.setChecked(false);
                mDataBinding.startTime.setChecked(true);
        } else if (id == R.id.end_time) {
                String endTimeString = "1970-1-1 " + mDataBinding.endTime.getText().toString() + ":00";
                Date endTime = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", endTimeString);
                new com.jzxiang.pickerview.TimePickerDialog.Builder()
                        .setCallBack((timePickerView, millseconds) -> {
                            String text = new SimpleDateFormat("HH:mm").format(new Date(millseconds));
                            mDataBinding.endTime.setText(text);
                            weekCheckBoxClickable();

                        })
                        .setHourText("").setMinuteText("").setCyclic(false).setMinMillseconds(minMillseconds).setMaxMillseconds(maxMillseconds)
                        .setCurrentMillseconds(endTime.getTime())
                        .setType(com.jzxiang.pickerview.data.Type.HOURS_MINS)
                        .setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18)
                        .build()
                        .show(getSupportFragmentManager(), "endTime");
                mDataBinding.startDay.setChecked(false);
                mDataBinding.endDay.setChecked(false);
                mDataBinding.endTime.setChecked(true);
                mDataBinding.startTime.setChecked(false);
        } else if (id == R.id.start_day) {
                String dataString = mDataBinding.startDay.getText().toString();
                Date data = DateUtil.parseDate("yyyy/MM/dd", dataString);
                new com.jzxiang.pickerview.TimePickerDialog.Builder()
                        .setCallBack((timePickerView, millseconds) -> {
                            // The picked day replaces the text, which weekCheckBoxClickable and
                            // saveTimeInfo then parse back.
                            String text = new SimpleDateFormat("yyyy/MM/dd").format(new Date(millseconds));
                            mDataBinding.startDay.setText(text);
                            weekCheckBoxClickable();
                        })
                        .setYearText("").setMonthText("").setDayText("").setCyclic(false)
                        .setMinMillseconds(minMillseconds).setMaxMillseconds(maxMillseconds)
                        .setCurrentMillseconds(data.getTime())
                        .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                        .setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18)
                        .build()
                        .show(getSupportFragmentManager(), "startDate");

                mDataBinding.startDay.setChecked(true);
                mDataBinding.endDay.setChecked(false);
                mDataBinding.endTime.setChecked(false);
                mDataBinding.startTime.setChecked(false);
        } else if (id == R.id.end_day) {

                String data2String = mDataBinding.endDay.getText().toString();
                Date data2 = DateUtil.parseDate("yyyy/MM/dd", data2String);
                new com.jzxiang.pickerview.TimePickerDialog.Builder()
                        .setCallBack((timePickerView, millseconds) -> {
                            String text = new SimpleDateFormat("yyyy/MM/dd").format(new Date(millseconds));
                            mDataBinding.endDay.setText(text);
                            weekCheckBoxClickable();
                        })
                        .setYearText("").setMonthText("").setDayText("").setCyclic(false)
                        .setMinMillseconds(minMillseconds).setMaxMillseconds(maxMillseconds)
                        .setCurrentMillseconds(data2.getTime())
                        .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                        .setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18)
                        .build()
                        .show(getSupportFragmentManager(), "endDate");

                mDataBinding.startDay.setChecked(false);
                mDataBinding.endDay.setChecked(true);
                mDataBinding.endTime.setChecked(false);
                mDataBinding.startTime.setChecked(false);
        }
    }
    public void clickWeeks(View v) {
        CheckBox checkBox = (CheckBox) v;
        // With the switch on, the click's toggle is kept. With it off, the toggle is undone and
        // validate offers to enable the switch.
        if (mDataBinding.switchCheckbox.isChecked()) {
            checkBox.setChecked(checkBox.isChecked());
        } else {
            checkBox.setChecked(!checkBox.isChecked());
            validate();
        }
    }

    @Override
    protected void initListener() {
        // Weekdays are recomputed on every switch change. For a user without permission, the
        // switch is flipped back without firing an event, so this handler is not re-entered.
        mDataBinding.switchCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            //重复日期处理
            weekCheckBoxClickable();
            if (mLockDevice.getLockUser().getRole() != 1 && !LockAuthority.checkCanOperateUser(TimeManagerActivity.this, mLockDevice, mLockUser, false)) {
                mDataBinding.switchCheckbox.setCheckedImmediatelyNoEvent(!mDataBinding.switchCheckbox.isChecked());
            }
        });
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }
    @Override
    protected void initView() {
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        // Built with the same cached user shown on screen; saveTimeInfo sends its update through
        // it.
        mTimeManagerModel = new TimeManagerModel(this,mLockUser);
        String mStartTimeString = "2000/01/01";
        Date mStartTime = DateUtil.parseDate("yyyy/MM/dd", mStartTimeString);
        minMillseconds = mStartTime.getTime();
        long thisTime = mStartTime.getTime();
        // Casts to long before multiplying, because 100 years of milliseconds, about 3.15e12, is
        // beyond the int range. The bound counts 365-day years from the 2000/01/01 minimum.
        long max = thisTime + (long) 100 * 365 * 24 * 60 * 60 * 1000;//做100年处理
        maxMillseconds = max;


        updateUI();

    }
    public void saveTimeInfo() {
        //判断角色是否有操作权限
        if (mLockDevice.getLockUser().getRole() != 1) {
            if (!LockAuthority.checkCanOperateUser(this, mLockDevice, mLockUser, false)) {
                return;
            }
        }

        List<Integer> timeList = new ArrayList<>();
        // Collects the child indices of the checked boxes, the same index scheme updateUI reads
        // from the stored repeat string.
        for (int i = 0; i < mDataBinding.weeksLayout.getChildCount(); i++) {
            CheckBox item = (CheckBox) ((ViewGroup) mDataBinding.weeksLayout.getChildAt(i)).getChildAt(0);
            if (item.isChecked()) {
                timeList.add(i);
            }

        }
        // At least one weekday must be chosen, even when the schedule switch is off.
        if (timeList.size() == 0) {
            new AlertDialog2(this).setSingleButton(true).setMessage(getString(R.string.public_time_manage_repeat_week_not_null)).show();
            return;
        }

        // Day text and HH:mm text are joined with no separator, which is why the pattern below is
        // yyyy/MM/ddHH:mm.
        String startTimeDateString = mDataBinding.startDay.getText().toString() + mDataBinding.startTime.getText().toString();
        String endTimeDateString = mDataBinding.endDay.getText().toString() + mDataBinding.endTime.getText().toString();
        Date startTimeDate = DateUtil.parseDate("yyyy/MM/ddHH:mm", startTimeDateString);
        Date endTimeDate = DateUtil.parseDate("yyyy/MM/ddHH:mm", endTimeDateString);

        if (mDataBinding.switchCheckbox.isChecked()) {
            // Only an enabled schedule needs the end strictly after the start, so equal instants
            // are rejected too.
            if (endTimeDate.getTime() <= startTimeDate.getTime()) {
                new AlertDialog2(this).setSingleButton(true).setMessage(getString(R.string.public_time_manage_time_interval_error)).show();
                return;
            }
        }
        // Sends the switch state, both instants and the weekday indices, even when the switch is
        // off.
        mTimeManagerModel.updateUserTime(mDataBinding.switchCheckbox.isChecked(), startTimeDate, endTimeDate, timeList);
    }

    @Override
    protected Type5UserAdminTimeManagerActivityBinding setViewBinding() {
       return Type5UserAdminTimeManagerActivityBinding.inflate(getLayoutInflater());
    }
}
