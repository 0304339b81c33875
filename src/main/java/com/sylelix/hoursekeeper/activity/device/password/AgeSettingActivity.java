/*
 * Lets the user set a six-digit temporary lock password with an optional use count and/or
 * date-time window, then registers it for the current device over HTTP. Intent extras seed the
 * fields: refreshInputs derives limitType from them and fills in or randomly generates the digits.
 * The limit picker and updateLimitVisibility keep limitType and the visible inputs in step. click
 * gathers the digits and submitTempPassword validates them and picks one of four request paths by
 * device kind. Each success path returns the password and its limits to the caller as RESULT_OK
 * once the confirmation dialog is accepted.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import utils.DateUtils;
import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LimitPickerDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.PasswordDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.library.util.LockDeviceUtils;
import com.sylelix.hoursekeeper.protocol.http.HttpApiHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import device.ModelUtils;
import picker.PickerType;
import callback.HttpCallback;
import listener.DialogClickListener;
import listener.LimitPickerListener;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import databinding.AgeSettingBinding;

/**
 * 临时密码生成页面
 * http接口
 */
public class AgeSettingActivity extends BaseAntsGPActivity<AgeSettingBinding> {

    /**
     * Receives the user's choice from limitPicker; the labels are passed to the picker in the
     * order none, times, time, both, matching limitType values 0 to 3.
     */
    class LimitSelectListener extends LimitPickerListener {
        @Override
        public void onLimitSelected(View v, String id, int limitType) {
            // The outer field is written first so that updateLimitVisibility below, and later
            // submitTempPassword, see the new type; the id argument is not used.
            AgeSettingActivity.this.limitType = limitType;

            // A limitType outside 0–3 leaves the label unchanged, but the field has still been
            // overwritten above.
            if (limitType == 0) {
                binding.limitTv.setText(getString(R.string.public_limit_none));
            } else if (limitType == 2) {
                binding.limitTv.setText(getString(R.string.public_limit_type_time));
            } else if (limitType == 1) {
                binding.limitTv.setText(getString(R.string.public_limit_type_times));
            } else if (limitType == 3) {
                binding.limitTv.setText(getString(R.string.public_limit_type_and));
            }

            // Without this call the count and date/time rows would stay laid out for the previous
            // limit type.
            updateLimitVisibility();
        }
    }

    /**
     * Shown just before a request is sent and cancelled in both onFailure and onSuccess of every
     * request callback, so each new request path must cancel it too.
     */
    private LoadingDialog progressDialog;
    private LimitPickerDialog limitPicker;
    private PasswordDialog passwordDialog;

    /**
     * Read once from DeviceHolder in initData; its id and product model decide which API
     * submitTempPassword calls.
     */
    private LockDevice lockDevice;

    /**
     * Intent extra "type", default 0; refreshInputs treats values below 2 as a new password and
     * pre-fills the date/time fields with now, and other values as existing limits to restore.
     */
    int type = 0;
    /**
     * Intent extra "times", default -1; 255 means no limit, both when it is read in refreshInputs
     * and when it is sent for limitType 0.
     */
    int times = -1;
    /**
     * Intent strings in "yyyyMMddHHmm" form, as parsed in refreshInputs; a null startTime is what
     * selects limitType 0 or 1 there.
     */
    String startTime;
    String endTime;

    /**
     * Seeded from the intent, replaced by the password dialog, and finally rebuilt from the six
     * digit fields in click, so the fields' contents are what get sent.
     */
    String tempPassword = null;

    //限制类型：0 不限制，1 限次数，2 限时间，3 时间和次数
    int limitType = 1;

    /**
     * Reached only through the lambda built in clickDateTime; formats the picked instant as
     * "HH:mm" in the default time zone.
     */
    @SuppressWarnings("unused")
    private void onStartTimePicked(TimePickerDialog timePickerView, long millseconds) {
        binding.startTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millseconds)));
    }

    @SuppressWarnings("unused")
    private void onEndTimePicked(TimePickerDialog timePickerView, long millseconds) {
        binding.endTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millseconds)));
    }


    @SuppressWarnings("unused")
    private void onStartDatePicked(TimePickerDialog timePickerView, long millseconds) {
        binding.startDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
    }

    @SuppressWarnings("unused")
    private void onEndDatePicked(TimePickerDialog timePickerView, long millseconds) {
        binding.endDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
    }

    /**
     * Each branch seeds a picker with the field's current value, opens it, and marks only the
     * tapped field of the four as checked.
     */
    public void clickDateTime(View v) {
        // An empty time field defaults to 00:00 here and to 23:59 for the end time; the fixed
        // 1970-1-1 date means only hour and minute carry over.
        if (v.getId() == R.id.start_time) {
            //设置时间选择器的当前时间，这样可以使时间选择器显示当前选择的时间
            Date date = DateUtils.parse("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(binding.startTime.getText().toString()) ? "00:00" : binding.startTime.getText().toString()) + ":00");

            // The lambda sends the picked milliseconds to onStartTimePicked, which writes them
            // back into the field as "HH:mm".
            TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .b((timePickerView, millseconds) -> onStartTimePicked(timePickerView, millseconds))
                    .f("")
                    .i("")
                    .d(false)
                    .c(date.getTime())
                    .k(PickerType.HOURS_MINS)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a();
            dialog.Z2(m0(), "startTime");

            // Exactly one of the four date/time fields is checked after each tap, so the highlight
            // follows whichever picker is open.
            binding.startDay.setChecked(false);
            binding.endDay.setChecked(false);
            binding.endTime.setChecked(false);
            binding.startTime.setChecked(true);
        } else if (v.getId() == R.id.end_time) {
            //设置时间选择器的当前时间，这样可以使时间选择器显示当前选择的时间
            Date date = DateUtils.parse("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(binding.endTime.getText().toString()) ? "23:59" : binding.endTime.getText().toString()) + ":00");

            TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .b((timePickerView, millseconds) -> onEndTimePicked(timePickerView, millseconds))
                    .f("")
                    .i("")
                    .d(false)
                    .c(date.getTime())
                    .k(PickerType.HOURS_MINS)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a();
            dialog.Z2(m0(), "endTime");

            binding.startDay.setChecked(false);
            binding.endDay.setChecked(false);
            binding.endTime.setChecked(true);
            binding.startTime.setChecked(false);
        } else if (v.getId() == R.id.start_day) {
            //设置时间选择器的当前时间，这样可以使时间选择器显示当前选择的时间
            Date date = DateUtils.parse("yyyy-MM-dd", binding.startDay.getText().toString());
            // A day field that is empty or fails to parse falls back to today rather than passing
            // null to the picker.
            if (date == null) {
                date = new Date();
            }

            TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .b((timePickerView, millseconds) -> onStartDatePicked(timePickerView, millseconds))
                    .n("")
                    .j("")
                    .e("")
                    .d(false)
                    .c(date.getTime())
                    .k(PickerType.YEAR_MONTH_DAY)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a();
            dialog.Z2(m0(), "startDate");

            binding.startDay.setChecked(true);
            binding.endDay.setChecked(false);
            binding.endTime.setChecked(false);
            binding.startTime.setChecked(false);
        } else if (v.getId() == R.id.end_day) {
            //设置时间选择器的当前时间，这样可以使时间选择器显示当前选择的时间
            Date date = DateUtils.parse("yyyy-MM-dd", binding.endDay.getText().toString());
            if (date == null) {
                date = new Date();
            }

            TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .b((timePickerView, millseconds) -> onEndDatePicked(timePickerView, millseconds))
                    .n("")
                    .j("")
                    .e("")
                    .d(false)
                    .c(date.getTime())
                    .k(PickerType.YEAR_MONTH_DAY)
                    .l(Color.parseColor("#D8D8D8"))
                    .m(18)
                    .a();
            dialog.Z2(m0(), "endDate");

            binding.startDay.setChecked(false);
            binding.endDay.setChecked(true);
            binding.endTime.setChecked(false);
            binding.startTime.setChecked(false);
        }
    }

    /**
     * Each opening creates a new listener; the view argument is unused.
     */
    private void showLimitPicker(View view) {
        limitPicker.show(new LimitSelectListener());

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Order matters: the extras must be read before refreshInputs, and passwordDialog must exist
     * before onTempPass configures it.
     */
    @Override
    protected void initData() {

        lockDevice = DeviceHolder.getDevice();

        progressDialog = new LoadingDialog(this);

        // If reading fails, the fields keep their defaults (type 0, times -1, null strings), which
        // refreshInputs maps to limitType 1 with today's date.
        try {
            type = getIntent().getIntExtra("type", 0);
            times = getIntent().getIntExtra("times", -1);
            startTime = getIntent().getStringExtra("starttime");
            endTime = getIntent().getStringExtra("endtime");
            tempPassword = getIntent().getStringExtra("temppasswprd");
        } catch (Exception e) {
            Log.e("AgeSettingActivity", e.toString());
        }

        // These four labels match the ones LimitSelectListener and refreshInputs set for limitType
        // 0, 1, 2 and 3.
        limitPicker = new LimitPickerDialog(this,
                getString(R.string.public_limit_none),
                getString(R.string.public_limit_type_times),
                getString(R.string.public_limit_type_time),
                getString(R.string.public_limit_type_and)
        );

        passwordDialog = new PasswordDialog(this);

        refreshInputs();

        binding.limitTv.setOnClickListener(this::showLimitPicker);

        binding.passwordNumEt.addTextChangedListener(KeyListenerFactory.createWatcher(this, 30, binding.passwordNumEt));

        binding.titleView.setBackClickListener(this::onBackClick);

        // Only sets the dialog's title and confirm listener; nothing here opens it.
        onTempPass(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called only after super.onDestroy(), so the dialog is dismissed as the activity is torn
        // down.
        passwordDialog.dismiss();
    }

    /**
     * The locals shadow the fields of the same name; the intent-supplied times, startTime and
     * endTime are not used here, only the current view contents.
     */
    public void submitTempPassword() {
        int times = -1;
        String endTime = null;
        String startTime = null;
        String startDay = null;
        String endDay = null;

        // Fields that a branch does not set stay -1 or null; for limitType 2, for instance, times
        // goes out as -1 and no count is read.
        if (limitType == 0) {
            // 255 is the same no-limit value refreshInputs checks for and the success paths
            // return.
            times = 255;
        } else if (limitType == 2) {
            startDay = binding.startDay.getText().toString();
            endDay = binding.endDay.getText().toString();
            startTime = binding.startTime.getText().toString();
            endTime = binding.endTime.getText().toString();
        } else if (limitType == 1) {
            // click has already rejected an empty count for this type; a count of 0, for example,
            // is caught by the check below.
            times = Integer.valueOf(binding.passwordNumEt.getText().toString());

            if (times <= 0) {
                ToastUtils.showRes(context, R.string.public_aging_setting_times);
                return;
            }

        } else if (limitType == 3) {
            times = Integer.valueOf(binding.passwordNumEt.getText().toString());
            startDay = binding.startDay.getText().toString();
            endDay = binding.endDay.getText().toString();
            startTime = binding.startTime.getText().toString();
            endTime = binding.endTime.getText().toString();

            if (times <= 0) {
                ToastUtils.showRes(context, R.string.public_aging_setting_times);
                return;
            }
        }

        //开始时间必须早于结束时间
        if (startDay != null) {
            // A day and time pair such as "yyyy-MM-dd" plus " " plus "HH:mm" is rebuilt into one
            // instant; an empty time field yields a trailing space only.
            Date eTime = DateUtils.parse("yyyy-MM-dd HH:mm", startDay + " " + startTime);
            Date end = DateUtils.parse("yyyy-MM-dd HH:mm", endDay + " " + endTime);

            // Equal instants are rejected as well, so the same day with 08:00 to 08:00 fails; a
            // null from either parse fails the same way.
            if (eTime == null || end == null || eTime.getTime() >= end.getTime()) {
                ToastUtils.showRes(context, R.string.public_aging_setting_time);
                return;
            }
        }

        // Every branch below cancels this dialog in its onFailure and onSuccess callbacks.
        progressDialog.show();

        // V1 devices are checked first and take the separate alarm API path, which also receives
        // limitType itself.
        if (LockDeviceUtils.isV1Device(lockDevice)) {
            sendTempPasswordV1(startDay, endDay, times, startTime, endTime);
        }
        else if (ModelUtils.hasModelType(lockDevice.getProduct().getModel())) {
            // For models with a model type, the type from ModelUtils is sent along with the same
            // password and limit values the other paths send.
            HttpApiHolder.api.sendTempPasswordWithType(lockDevice.getId(), ModelUtils.getModelType(lockDevice.getProduct().getModel()), tempPassword, startDay, endDay, times, startTime, endTime, new HttpCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    progressDialog.cancel();
                    ToastUtils.show(AgeSettingActivity.this.context, errorMessage);
                }

                @Override
                public void onSuccess(Object data, int responseCode, String responseMessage) {
                    progressDialog.cancel();

                    // The returned extras are read again from the views when the response arrives,
                    // not from the locals sent, and use keys "startTime"/"endTime" holding
                    // "yyyy-MM-dd HH:mm".
                    final Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);

                    if (limitType == 0) {
                        intent.putExtra("times", 255);
                    } else if (limitType == 2) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                    } else if (limitType == 1) {
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    } else if (limitType == 3) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    }

                    // The result is set only when the single button is pressed; before that the
                    // activity stays open with the password already registered.
                    AlertDialogBuilder.create(AgeSettingActivity.this.context).setSingleButton(true).setMessage(AgeSettingActivity.this.getString(R.string.tip_temp_password_send)).setListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // setResult precedes finish so the caller receives RESULT_OK with the
                            // built intent.
                            AgeSettingActivity.this.setResult(Activity.RESULT_OK, intent);
                            AgeSettingActivity.this.finish();
                            super.onPositiveClick();
                        }
                    }).show();

                }
            });

        } else if (ModelUtils.isBasicModel(lockDevice.getProduct().getModel())) {
            // Basic models use their own endpoint but take the same arguments minus a model type.
            HttpApiHolder.api.sendBasicTempPassword(lockDevice.getId(), tempPassword, startDay, endDay, times, startTime, endTime, new HttpCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    progressDialog.cancel();


                    ToastUtils.show(AgeSettingActivity.this.context, errorMessage);
                }

                @Override
                public void onSuccess(Object data, int responseCode, String responseMessage) {
                    progressDialog.cancel();

                    final Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);

                    if (limitType == 0) {
                        intent.putExtra("times", 255);
                    } else if (limitType == 2) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                    } else if (limitType == 1) {
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    } else if (limitType == 3) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    }

                    AlertDialogBuilder.create(AgeSettingActivity.this.context).setSingleButton(true).setMessage(AgeSettingActivity.this.getString(R.string.tip_temp_password_send)).setListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            AgeSettingActivity.this.setResult(Activity.RESULT_OK, intent);
                            AgeSettingActivity.this.finish();
                            super.onPositiveClick();
                        }
                    }).show();

                }
            });

        } else {
            // Fallback for every device that is neither V1, typed nor basic.
            HttpApiHolder.api.sendTempPassword(lockDevice.getId(), tempPassword, startDay, endDay, times, startTime, endTime, new HttpCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    progressDialog.cancel();

                    ToastUtils.show(AgeSettingActivity.this.context, errorMessage);
                }

                @Override
                public void onSuccess(Object data, int responseCode, String responseMessage) {
                    progressDialog.cancel();

                    final Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);

                    if (limitType == 0) {
                        intent.putExtra("times", 255);
                    } else if (limitType == 2) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                    } else if (limitType == 1) {
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    } else if (limitType == 3) {
                        intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                        intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                        intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                    }

                    AlertDialogBuilder.create(AgeSettingActivity.this.context).setSingleButton(true).setMessage(AgeSettingActivity.this.getString(R.string.tip_temp_password_send)).setListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            AgeSettingActivity.this.setResult(Activity.RESULT_OK, intent);
                            AgeSettingActivity.this.finish();
                            super.onPositiveClick();
                        }
                    }).show();

                }
            });
        }
    }

    /**
     * Rebuilds the password from the six digit fields and applies the input checks before
     * submitting.
     */
    @SuppressWarnings("unused")
    public void click(View param) {
        // Any password set earlier by the intent or the dialog is overwritten here by what the
        // fields show.
        tempPassword = binding.passwordNum1.getText().toString()
                + binding.passwordNum2.getText().toString()
                + binding.passwordNum3.getText().toString()
                + binding.passwordNum4.getText().toString()
                + binding.passwordNum5.getText().toString()
                + binding.passwordNum6.getText().toString();

        // An empty digit field makes the joined string shorter, e.g. five filled fields give
        // length 5, which is rejected.
        if (tempPassword.length() < 6) {
            ToastUtils.show(context, getString(R.string.public_please_input));
            return;
        }

        // The count is required only when limitType 1 or 3 reads it; an empty value is rejected
        // here, before submitTempPassword tries to parse it.
        if ((limitType == 1 || limitType == 3) && "".equals(binding.passwordNumEt.getText().toString())) {
            ToastUtils.show(context, getString(R.string.public_please_number));
            return;
        }

        submitTempPassword();
    }

    /**
     * The count row shows for types 1 and 3, the date and time rows for types 2 and 3; any other
     * value leaves visibility unchanged.
     */
    final void updateLimitVisibility() {
        if (limitType == 0) {
            binding.resetTimesLayout.setVisibility(View.GONE);
            binding.startDateLayout.setVisibility(View.GONE);
            binding.startTimeLayout.setVisibility(View.GONE);
        } else if (limitType == 2) {
            binding.resetTimesLayout.setVisibility(View.GONE);
            binding.startDateLayout.setVisibility(View.VISIBLE);
            binding.startTimeLayout.setVisibility(View.VISIBLE);
        } else if (limitType == 1) {
            binding.resetTimesLayout.setVisibility(View.VISIBLE);
            binding.startDateLayout.setVisibility(View.GONE);
            binding.startTimeLayout.setVisibility(View.GONE);
        } else if (limitType == 3) {
            binding.resetTimesLayout.setVisibility(View.VISIBLE);
            binding.startDateLayout.setVisibility(View.VISIBLE);
            binding.startTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the intent extras to the screen; runs once from initData after the extras are read.
     */
    private void refreshInputs() {
        //根据传入的开始时间和次数确定限制类型
        if (startTime == null) {
            // For example, no start time and times 255 gives limitType 0, while the default times
            // of -1 gives 1; with a start time, any positive count gives 3.
            if (times == 255) {
                limitType = 0;
            } else {
                limitType = 1;
            }
        } else {
            if (times > 0) {
                limitType = 3;
            } else {
                limitType = 2;
            }
        }

        // endTime is not filled on this path, so its picker defaults to 23:59 until the user picks
        // a time.
        if (type < 2) {
            binding.startDay.setText(DateUtils.format("yyyy-MM-dd", new Date()));
            binding.endDay.setText(DateUtils.format("yyyy-MM-dd", new Date()));
            binding.startTime.setText(DateUtils.format("HH:mm", new Date()));
        } else {
            // Both extras are parsed with the same pattern; a failure is only logged, leaving
            // whichever fields were already set.
            if (startTime != null) {
                try {
                    // These locals shadow the fields; a twelve-digit value splits into a
                    // "yyyy-MM-dd" day and an "HH:mm" time.
                    Date startTime = DateUtils.parse("yyyyMMddHHmm", this.startTime);
                    Date endTime = DateUtils.parse("yyyyMMddHHmm", this.endTime);

                    binding.startDay.setText(DateUtils.format("yyyy-MM-dd", startTime));
                    binding.endDay.setText(DateUtils.format("yyyy-MM-dd", endTime));

                    binding.startTime.setText(DateUtils.format("HH:mm", startTime));
                    binding.endTime.setText(DateUtils.format("HH:mm", endTime));
                } catch (Exception e) {
                    Log.e("AgeSettingActivity", e.toString());
                }
            } else {
                binding.startDay.setText(DateUtils.format("yyyy-MM-dd", new Date()));
                binding.endDay.setText(DateUtils.format("yyyy-MM-dd", new Date()));
            }
        }

        // Same label mapping as LimitSelectListener, so a restored type and a picked type read
        // alike.
        if (limitType == 0) {
            binding.limitTv.setText(getString(R.string.public_limit_none));
        } else if (limitType == 1) {
            binding.limitTv.setText(getString(R.string.public_limit_type_times));
        } else if (limitType == 2) {
            binding.limitTv.setText(getString(R.string.public_limit_type_time));
        } else if (limitType == 3) {
            binding.limitTv.setText(getString(R.string.public_limit_type_and));
        }

        //没有有效的临时密码时随机生成6位数字
        if (StringUtils.isNotEmpty(tempPassword) && tempPassword.length() == 6) {
            // A six-character password is split one character per field, in order.
            binding.passwordNum1.setText(String.valueOf(tempPassword.charAt(0)));
            binding.passwordNum2.setText(String.valueOf(tempPassword.charAt(1)));
            binding.passwordNum3.setText(String.valueOf(tempPassword.charAt(2)));
            binding.passwordNum4.setText(String.valueOf(tempPassword.charAt(3)));
            binding.passwordNum5.setText(String.valueOf(tempPassword.charAt(4)));
            binding.passwordNum6.setText(String.valueOf(tempPassword.charAt(5)));
        } else {
            // Each field gets an independent digit from 0 to 9, so leading zeros are possible.
            SecureRandom rand = new SecureRandom();

            binding.passwordNum1.setText(String.valueOf(rand.nextInt(10)));
            binding.passwordNum2.setText(String.valueOf(rand.nextInt(10)));
            binding.passwordNum3.setText(String.valueOf(rand.nextInt(10)));
            binding.passwordNum4.setText(String.valueOf(rand.nextInt(10)));
            binding.passwordNum5.setText(String.valueOf(rand.nextInt(10)));
            binding.passwordNum6.setText(String.valueOf(rand.nextInt(10)));
        }

        // Must run after limitType is derived above so the visible rows match the restored type.
        updateLimitVisibility();
    }

    @Override
    protected AgeSettingBinding createBinding() {
        return AgeSettingBinding.inflate(getLayoutInflater());
    }

    /**
     * Same result flow as the three paths in submitTempPassword, but sent through AlarmApiHolder.
     */
    private void sendTempPasswordV1(String startDay, String endDay, int times, String startTime, String endTime) {
        // Unlike the other endpoints, this one also receives limitType, alongside the locals
        // computed in submitTempPassword.
        AlarmApiHolder.api.addTempPassword(limitType, lockDevice.getId(), tempPassword, startDay, endDay, times, startTime, endTime, new HttpCallback<Object>() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progressDialog.cancel();

                ToastUtils.show(AgeSettingActivity.this.context, errorMessage);
            }

            @Override
            public void onSuccess(Object data, int responseCode, String responseMessage) {
                progressDialog.cancel();

                final Intent intent = new Intent();
                intent.putExtra("temppassword", tempPassword);

                // Mirrors the extras built in submitTempPassword's callbacks, so callers see one
                // shape whichever endpoint was used.
                if (limitType == 0) {
                    intent.putExtra("times", 255);
                } else if (limitType == 2) {
                    intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                    intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                } else if (limitType == 1) {
                    intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                } else if (limitType == 3) {
                    intent.putExtra("startTime", binding.startDay.getText().toString() + " " + binding.startTime.getText().toString());
                    intent.putExtra("endTime", binding.endDay.getText().toString() + " " + binding.endTime.getText().toString());
                    intent.putExtra("times", Integer.valueOf(binding.passwordNumEt.getText().toString()));
                }

                AlertDialogBuilder.create(AgeSettingActivity.this.context).setSingleButton(true).setMessage(AgeSettingActivity.this.getString(R.string.tip_temp_password_send)).setListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        AgeSettingActivity.this.setResult(Activity.RESULT_OK, intent);
                        AgeSettingActivity.this.finish();
                        super.onPositiveClick();
                    }
                }).show();

            }
        });
    }

    /**
     * Only the back key sets an explicit result; other keys pass straight through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 0 is Activity.RESULT_CANCELED, with an empty intent, so the caller gets no password.
            setResult(0, new Intent());
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only configures passwordDialog; the view parameter is unused and initData calls this with
     * null.
     */
    public void onTempPass(View view) {
        passwordDialog.setTitleText(getResources().getString(R.string.public_device_add_set_open_password));
        passwordDialog.setListener(new PasswordDialog.Listener() {
            @Override
            public boolean onConfirm(String password) {
                // Stored even when the entry is not six characters, but click later replaces it
                // with the digit fields' contents.
                tempPassword = password;

                // Shorter or empty entries leave the digit fields as they were.
                if (StringUtils.isNotEmpty(password) && password.length() == 6) {
                    binding.passwordNum1.setText(String.valueOf(password.charAt(0)));
                    binding.passwordNum2.setText(String.valueOf(password.charAt(1)));
                    binding.passwordNum3.setText(String.valueOf(password.charAt(2)));
                    binding.passwordNum4.setText(String.valueOf(password.charAt(3)));
                    binding.passwordNum5.setText(String.valueOf(password.charAt(4)));
                    binding.passwordNum6.setText(String.valueOf(password.charAt(5)));
                }

                passwordDialog.dismiss();

                return false;
            }
        });
    }
}
