/*
 * Edits a lock user's validity window: an aging switch, a start and end day, a start and end time
 * of day, and the weekdays it repeats on. initData reads the lock user and device from
 * DeviceHolder, sets the picker range, and fills the views through refreshViews. The picker
 * callbacks write text back into the views, and each change reruns updateWeekCheckboxes, which
 * enables only the weekdays the date range covers. The view texts are the shared state: saveTime
 * parses them back into dates and passes them, with the checked weekday indexes, to
 * TimeManagerPresenter. Edits are blocked unless the device's lock user has role 1 or
 * LockUtils.check passes.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.time;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import utils.DateUtils;
import utils.StringUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import listener.DialogClickListener;
import com.jzxiang.pickerview.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import databinding.ActivityTimeManagerBinding;
import pickerdata.Type;

/**
 * 时间管理界面
 *
 */
public class TimeManagerActivity extends BaseAntsGPActivity<ActivityTimeManagerBinding> {
    protected LockUser lockUser;
    protected LockDevice lockDevice;
    /**
     * Receives the final save; created in initData with the lock user.
     */
    private TimeManagerPresenter timeManager;

    /**
     * Earliest and latest values handed to every picker builder in clickDateTime; both are set
     * once in initData.
     */
    private long minDate;
    private long maxDate;

    @Override
    protected ActivityTimeManagerBinding createBinding() {
        return ActivityTimeManagerBinding.inflate(getLayoutInflater());
    }

    /**
     * 起始时间选择完成的回调
     *
     * @param picker
     * @param millis
     */
    private void onStartTimeSet(TimePickerDialog picker, long millis) {
        // HH:mm is the format refreshViews writes and that clickDateTime and saveTime parse back,
        // so these formats must change together.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        binding.startTime.setText(hm.format(new Date(millis)));
        // The times play no part in the weekday calculation, but the boxes are recomputed here as
        // well.
        updateWeekCheckboxes();
    }

    /**
     * 结束时间选择完成的回调
     *
     * @param picker
     * @param millis
     */
    private void onEndTimeSet(TimePickerDialog picker, long millis) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        binding.endTime.setText(hm.format(new Date(millis)));
        updateWeekCheckboxes();
    }

    /**
     * 起始日期设置之后回调
     *
     * @param picker
     * @param millis
     */
    private void onStartDateSet(TimePickerDialog picker, long millis) {
        // yyyy/MM/dd must match the pattern that updateWeekCheckboxes and saveTime parse from this
        // view's text.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
        binding.startDay.setText(ymd.format(new Date(millis)));
        // A new start day can change which weekdays the range covers, so the weekday boxes are
        // recomputed.
        updateWeekCheckboxes();
    }

    /**
     * 终止日期设置之后回调
     *
     * @param picker
     * @param millis
     */
    private void onEndDateSet(TimePickerDialog picker, long millis) {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
        binding.endDay.setText(ymd.format(new Date(millis)));
        updateWeekCheckboxes();
    }


    /**
     * 切换老化时间
     *
     * @param buttonView
     * @param isChecked
     */
    private void onAgingToggled(CompoundButton buttonView, boolean isChecked) {
        // The boxes are recomputed before the permission check, so they follow the date texts even
        // when the toggle is then undone.
        updateWeekCheckboxes();
        // With permission, the new switch state stands. Without it, the switch is set back to its
        // previous value with setCheckedImmediatelyNoEvent.
        if (lockDevice.getLockUser().getRole() == 1 || LockUtils.check(TimeManagerActivity.this, lockDevice, lockUser,
                false)) {
            return;
        }
        binding.agingSwitch.setCheckedImmediatelyNoEvent(!binding.agingSwitch.isChecked());
    }

    /**
     * 点击返回按钮
     *
     * @param v
     */
    private void onBackClicked(View v) {
        finish();
    }


    /**
     * 刷新界面
     */
    private void refreshViews() {
        binding.agingSwitch.setCheckedImmediatelyNoEvent(lockUser.getAgingEnable());

        // A missing start or end day falls back to today. An unset range is therefore a single
        // day, and updateWeekCheckboxes enables only today's weekday.
        if (lockUser.getStartDate() != null) {
            binding.startDay.setText(DateUtils.format(lockUser.getStartDate(), "yyyy/MM/dd"));
        } else {
            binding.startDay.setText(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd"));
        }

        if (lockUser.getEndDate() != null) {
            binding.endDay.setText(DateUtils.format(lockUser.getEndDate(), "yyyy/MM/dd"));
        } else {
            binding.endDay.setText(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd"));
        }


        // A missing time shows 00:00, which keeps the text parseable by clickDateTime and
        // saveTime.
        if (lockUser.getStartTime() != null) {
            binding.startTime.setText(DateUtils.format(lockUser.getStartTime(), "HH:mm"));//时间
        } else {
            binding.startTime.setText("00:00");
        }

        if (lockUser.getEndTime() != null) {
            binding.endTime.setText(DateUtils.format(lockUser.getEndTime(), "HH:mm"));
        } else {
            binding.endTime.setText("00:00");
        }
        // 刷新起始时间和结束时间
        updateWeekCheckboxes();
        // updateWeekCheckboxes runs before the stored repeat is applied. The saved weekdays
        // therefore decide which boxes are checked, while the date range still decides which are
        // enabled.
        if (StringUtils.isNotEmpty(lockUser.getWeekRepeat())) {
            for (int i = 0; i < binding.weekLayout.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) ((ViewGroup) binding.weekLayout.getChildAt(i)).getChildAt(0);
                // Child i is checked when the stored string contains the digit i. For example, a
                // stored value of 135 checks children 1, 3 and 5 and clears the rest.
                if (lockUser.getWeekRepeat().contains(String.valueOf(i))) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } else {
            // 获取重复正常周
            for (int i = 0; i < binding.weekLayout.getChildCount(); i++) {
                // With no stored repeat, every weekday starts checked.
                CheckBox checkBox = (CheckBox) ((ViewGroup) binding.weekLayout.getChildAt(i)).getChildAt(0);
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * 检测老化时间是否启用，如果未启用，则启用并且刷新控件
     */
    private boolean checkAgingEnabled() {
        // The empty if-branch lets a permitted user fall through to the switch check; without
        // permission the method returns false and shows no prompt.
        if (lockDevice.getLockUser().getRole() == 1 || LockUtils.check(this, lockDevice, lockUser, false)) {
        } else {
            return false;
        }
        if (binding.agingSwitch.isChecked()) {
            return true;
        } else {
            // 弹出提示窗口
            new AlertDialogBuilder(this).setMessage(getResources().getString(R.string.public_time_manage_fg_time_open))
                    .setConfirmListener(new DialogClickListener() {
                        @Override
                        public boolean onClick(View dialog) {
                            updateWeekCheckboxes();
                            binding.agingSwitch.setCheckedImmediatelyNoEvent(true);
                            return super.onClick(dialog);
                        }
                    }).show();
            // false is returned as soon as the prompt opens, before the user answers, so the
            // tapped field opens only on a later tap after aging has been confirmed.
            return false;
        }
    }

    /**
     * 更新重复星期的选择
     */
    private void updateWeekCheckboxes() {
        // Index i holds the box for Calendar.DAY_OF_WEEK value i + 1, because Calendar numbers
        // Sunday as 1 through Saturday as 7.
        CheckBox[] binds = new CheckBox[7];
        binds[0] = binding.checkSunday;
        binds[1] = binding.checkMonday;
        binds[2] = binding.checkTuesday;
        binds[3] = binding.checkWednesday;
        binds[4] = binding.checkThursday;
        binds[5] = binding.checkFriday;
        binds[6] = binding.checkSaturday;
        Date startDate = DateUtils.parse("yyyy/MM/dd", binding.startDay.getText().toString());//开始日期
        Date endDate = DateUtils.parse("yyyy/MM/dd", binding.endDay.getText().toString());//结束日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);//把当前时间赋给日历
        int data = calendar.get(Calendar.DAY_OF_WEEK);
        // Only the date texts are used, never the times. A one-day range checks and enables just
        // its own weekday and clears and disables the other six.
        if (startDate.getTime() == endDate.getTime()) {//如果开始日期==结束日期
            for (int i = 0; i < 7; i++) {
                if (data == i + 1) {//当前选择的星期==当前星期
                    binds[i].setChecked(true);
                    binds[i].setEnabled(true);

                } else {
                    binds[i].setChecked(false);
                    binds[i].setEnabled(false);

                }
            }
        } else if (startDate.getTime() > endDate.getTime()) {//如果开始日期>结束日期
            // A start after the end covers no weekday, so all seven boxes are cleared and
            // disabled.
            for (int i = 0; i < 7; i++) {
                binds[i].setChecked(false);
                binds[i].setEnabled(false);
            }
        } else if (startDate.getTime() < endDate.getTime()) {//如果开始日期<结束日期
            // The span counts both end days, so one day to the next gives 2 days. A span of 7 days
            // or more (604800000 ms) covers every weekday, so all boxes are checked and enabled.
            long between_days_long = (endDate.getTime() - startDate.getTime()) + 86400000L;
            if (between_days_long >= 604800000L) {
                for (int i = 0; i < 7; i++) {
                    binds[i].setChecked(true);
                    binds[i].setEnabled(true);
                }
            } else {
                // For shorter spans, the first loop enables the between_days weekdays starting at
                // the start day, and the second disables the 7 - between_days weekdays after the
                // end day. For example, start Friday and end Sunday gives 3 days: Friday, Saturday
                // and Sunday are checked and enabled, and Monday to Thursday are cleared and
                // disabled, so all seven boxes get set.
                int between_days = (int) (between_days_long / 86400000L);
                for (int i = 0; i < between_days; i++) {
                    calendar.setTime(new Date(startDate.getTime() + i * 86400000L));//把当前时间赋给日历
                    int data1 = calendar.get(Calendar.DAY_OF_WEEK);
                    binds[data1 - 1].setChecked(true);
                    binds[data1 - 1].setEnabled(true);
                }
                for (int i = 0; i < 7 - between_days; i++) {
                    calendar.setTime(new Date(endDate.getTime() + i * 86400000L + 86400000L));//把当前时间赋给日历
                    int data2 = calendar.get(Calendar.DAY_OF_WEEK);
                    binds[data2 - 1].setChecked(false);
                    binds[data2 - 1].setEnabled(false);
                }
            }
        }
    }

    public void saveTime(){
        // This is the same permission gate as checkAgingEnabled; without permission nothing is
        // saved.
        if (lockDevice.getLockUser().getRole() == 1 || LockUtils.check(this, lockDevice, lockUser, false)) {
        } else {
            return;
        }
        // 获取当前已经选择的重复周
        List<Integer> weekRepeats = new ArrayList<>();
        // The saved weekday values are the child positions in weekLayout, the same indexes
        // refreshViews matches against the stored string.
        for (int i = 0; i < binding.weekLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ((ViewGroup) binding.weekLayout.getChildAt(i)).getChildAt(0);
            if (checkBox.isChecked()) {
                weekRepeats.add(i);
            }
        }
        // At least one weekday is required, even when aging is off.
        if (weekRepeats.size() == 0) {
            new AlertDialogBuilder(TimeManagerActivity.this).setCancelable(true)
                    .setMessage(getString(R.string.public_time_manage_repeat_week_not_null)).show();
            return;
        }
        // Day and time texts are joined with no separator, for example a yyyy/MM/dd text followed
        // directly by 08:30, to match the yyyy/MM/ddHH:mm pattern.
        Date startDate =
                DateUtils.parse("yyyy/MM/ddHH:mm", binding.startDay.getText().toString() + binding.startTime.getText().toString());
        Date endDate =
                DateUtils.parse("yyyy/MM/ddHH:mm", binding.endDay.getText().toString() + binding.endTime.getText().toString());
        // 判断时间是否合理
        if (!binding.agingSwitch.isChecked() || endDate.getTime() > startDate.getTime()) {
            // With aging off, the range is saved without checking its order. With aging on, the
            // end must be strictly after the start, so an identical start and end is rejected.
            timeManager.save(binding.agingSwitch.isChecked(), startDate, endDate, weekRepeats);
        } else {
            new AlertDialogBuilder(this).setCancelable(true)
                    .setMessage(getString(R.string.public_time_manage_time_interval_error)).show();
        }
    }
    /**
     * 保存用户老化时间设置
     */
    public void click(View v) {
        saveTime();
    }

    /**
     * 根据当点击的日期事件选择
     *
     * @param v
     */
    public void clickDateTime(View v) {
        if (!checkAgingEnabled()) {//确定老化时间是否开启
            return;
        }

        switch (v.getId()) {
            case R.id.start_time: {
                // Only hours and minutes matter here, so the HH:mm text is parsed on a fixed day
                // to turn it into a millisecond value.
                Date dateText = DateUtils.parse("yyyy-MM-dd HH:mm:ss", "1970-1-1 " +
                        binding.startTime.getText().toString() + ":00");
                new TimePickerDialog.Builder()
                        .b((picker, millis) -> onStartTimeSet(picker, millis))
                        .f("").i("")
                        .d(false)
                        .h(minDate)
                        .g(maxDate)
                        .c(dateText.getTime())
                        .k(Type.HOURS_MINS)
                        .l(Color.parseColor("#D8D8D8"))
                        .m(18)
                        .a()
                        .Z2(m0(), "startTime");
                // The four fields act as a single choice: the tapped one is checked and the other
                // three are cleared.
                binding.startDay.setChecked(false);
                binding.endDay.setChecked(false);
                binding.endTime.setChecked(false);
                binding.startTime.setChecked(true);
                break;
            }
            case R.id.end_time: {
                Date dateText = DateUtils.parse("yyyy-MM-dd HH:mm:ss", "1970-1-1 " +
                        binding.endTime.getText().toString() + ":00");
                new TimePickerDialog.Builder()
                        .b((picker, millis) -> onEndTimeSet(picker, millis))
                        .f("").i("")
                        .d(false)
                        .h(minDate)
                        .g(maxDate)
                        .c(dateText.getTime())
                        .k(Type.HOURS_MINS)
                        .l(Color.parseColor("#D8D8D8"))
                        .m(18)
                        .a()
                        .Z2(m0(), "endTime");
                binding.startDay.setChecked(false);
                binding.endDay.setChecked(false);
                binding.endTime.setChecked(true);
                binding.startTime.setChecked(false);
                break;
            }
            case R.id.start_day: {
                Date dateText = DateUtils.parse("yyyy/MM/dd", binding.startDay.getText().toString());

                new TimePickerDialog.Builder()
                        .b((picker, millis) -> onStartDateSet(picker, millis))
                        .n("").j("").e("")
                        .d(false)
                        .h(minDate)
                        .g(maxDate)
                        .c(dateText.getTime())
                        .k(Type.YEAR_MONTH_DAY)
                        .l(Color.parseColor("#D8D8D8"))
                        .m(18)
                        .a()
                        .Z2(m0(), "startDate");
                binding.startDay.setChecked(true);
                binding.endDay.setChecked(false);
                binding.endTime.setChecked(false);
                binding.startTime.setChecked(false);
                break;
            }
            case R.id.end_day: {
                Date dateText = DateUtils.parse("yyyy/MM/dd", binding.endDay.getText().toString());
                new TimePickerDialog.Builder()
                        .b((picker, millis) -> onEndDateSet(picker, millis))
                        .n("").j("").e("")
                        .d(false)
                        .h(minDate)
                        .g(maxDate)
                        .c(dateText.getTime())
                        .k(Type.YEAR_MONTH_DAY)
                        .l(Color.parseColor("#D8D8D8"))
                        .m(18)
                        .a()
                        .Z2(m0(), "endDate");
                binding.startDay.setChecked(false);
                binding.endDay.setChecked(true);
                binding.endTime.setChecked(false);
                binding.startTime.setChecked(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 点击选择当前星期事件
     *
     * @param v
     */
    public void clickWeeks(View v) {
        // The click has already toggled the box. With aging on, that new state is kept. With aging
        // off, the toggle is undone and checkAgingEnabled may offer to turn aging on.
        CheckBox ck = (CheckBox) v;
        if (binding.agingSwitch.isChecked()) {
            ck.setChecked(ck.isChecked());
        } else {
            ck.setChecked(!ck.isChecked());
            checkAgingEnabled();
        }
    }


    @Override
    protected void initListener() {
        binding.agingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAgingToggled(buttonView, isChecked));
        binding.titleBar.setBackClickListener(this::onBackClicked);
    }

    @Override
    protected void initData() {
        this.lockUser = DeviceHolder.getLockUser();
        this.lockDevice = DeviceHolder.getLockDevice();
        this.timeManager = new TimeManagerPresenter(this, lockUser);
        this.minDate = DateUtils.parse("yyyy/MM/dd", "2000/01/01").getTime();
        // 100 years of 365 days in milliseconds (3,153,600,000,000), computed in long arithmetic
        // and ignoring leap days.
        this.maxDate = minDate + 100L * 365L * 24L * 60L * 60L * 1000L;
        refreshViews();
    }
}
