/*
 * Lets the user set a six-digit temporary lock password with an optional usage or time limit, then
 * saves it and hands the result back to the caller. initView reads any existing settings from the
 * launching intent. updateUI turns those settings into a limitType and fills the date, time and
 * digit fields, and then the PIN dialog opens at once so the user can type a code. On submit,
 * click rebuilds the code from the six digit views, and uploadTempPass checks the limit fields
 * before choosing one of four save routes by firmware version and device model. Each successful
 * save puts the code and its limits in a result intent and finishes; limitType, shared by every
 * method, decides which fields are shown, sent and returned.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.PinTextDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.FirmwareVersion;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AgeSettingActivityBinding;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.tools.model.ModelUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Screen state lives in the fields below and in the bound views; the six digit views, not the
 * tempPassword field, hold the code that is finally sent.
 */
public class AgeSettingActivity extends BaseAntsGPActivity<Type5AgeSettingActivityBinding> {

    /**
     * PIN entry dialog opened by onTempPass; its listener copies a six-character entry into the
     * digit views. Dismissed in onDestroy.
     */
    private PinTextDialog               mPasswordPannelDialog;
    /**
     * Mode read from the launching intent; below 2, updateUI fills both day fields with today's
     * date instead of parsing starttime and endtime.
     */
    int                                 type             = 0;
    // 255 means no limit on the number of uses
    int                                 times            = -1;
    /**
     * Start and end of the validity window from the intent, parsed with the yyyyMMddHHmm pattern
     * in updateUI; a null starttime means the password has no time range.
     */
    String                              starttime;
    String                              endtime;
    /**
     * Code being set. It is filled from the intent or the PIN dialog, but click overwrites it with
     * the text of the six digit views before each save, so those views are what gets sent.
     */
    String                              tempPassword     = null;

    /**
     * Progress dialog shown just before a save request and cancelled in each success and failure
     * callback.
     */
    private LoadingDialog               mProgressDialogUtil;
    /**
     * Current device taken from DeviceCache; its id goes with each request, and its firmware and
     * product model choose the save route.
     */
    private LockDevice                  mLockDevice;

    /**
     * Offers the four limit options in the order none, count, time, both, so the selected position
     * is used directly as limitType.
     */
    private SelectDialog                limitSelectDialog;

    // 0: no limit, 1: number of uses, 2: time range, 3: time range and number of uses
    int                                 limitType        = 1;


    /**
     * Saves the code through the server API, the route for firmware whose major version is at
     * least 3. The times parameter is the limit computed in uploadTempPass and hides the field of
     * the same name. On success the result intent carries the code and adds times and/or startTime
     * and endTime according to limitType, then the screen finishes with RESULT_OK. On failure the
     * server message is shown and the screen stays open for another try.
     */
    private void upLoadRemotePassword(String startDay, String endDay, int times, String startTime, String endTime) {
        HousekeeperApi.PasswordApi.addTempPassword(limitType, mLockDevice.getId(), tempPassword, startDay, endDay, times, startTime, endTime, new ResultCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mProgressDialogUtil.cancel();
                ToastUtils.showToast(mActivity,errorMsg);
            }

            @Override
            public void onSuccess(Object result, int totalCount, String totalMsg) {
                mProgressDialogUtil.cancel();
                ToastUtils.showToast(mActivity, R.string.common_save_success);
                Intent intent = new Intent();
                intent.putExtra("temppassword", tempPassword);
                switch (limitType) {
                    case 0:
                        // No-limit results report 255 here, matching the value uploadTempPass
                        // sends for type 0.
                        intent.putExtra("times", 255);
                        break;
                    case 1:
                        // The count is read again from etTimes; click checked it is non-empty and
                        // uploadTempPass checked it is positive before the request went out.
                        intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                        break;
                    case 2:
                        // Day and time fields are joined with a space, giving the yyyy-MM-dd HH:mm
                        // form that the pickers write.
                        intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                        intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                        break;
                    case 3:
                        intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " +   mDataBinding.startTime.getText().toString());
                        intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                        intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                        break;
                }


                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Shows only the rows the current limitType needs: 0 hides all three, 1 shows the count row, 2
     * the start and end rows, and 3 all of them. It runs at the end of updateUI and after every
     * selection in the limit dialog, so limitType must be set before it is called.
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

    /**
     * Derives limitType from the intent values, then fills the fields. Example: starttime null and
     * times 5 gives 1 (count only); starttime set and times -1 gives 2 (time only); starttime null
     * and times 255 gives 0. It must run after initView has read the extras, and it calls
     * updateLimit last.
     */
    private void updateUI() {
        if (starttime == null) {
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

        // For type 0 or 1 the window defaults to today for both days; the time fields are not set
        // here.
        if (type < 2) {
            mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
            mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
        } else {


            if (starttime != null) {
                // A parse failure is only logged, leaving the day and time fields as they were.
                try {
                    Date sTime =  DateUtil.parseDate("yyyyMMddHHmm", starttime);
                    Date eTime = DateUtil.parseDate("yyyyMMddHHmm", endtime);
                    mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd",sTime));
                    mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd",eTime));
                    mDataBinding.startTime.setText(DateUtil.formatDate("HH:mm",sTime));
                    mDataBinding.endTime.setText(DateUtil.formatDate("HH:mm",eTime));
                } catch (Exception e) {
                    Log.e("AgeSettingActivity", e.toString());
                }
            } else {
                mDataBinding.startDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
                mDataBinding.endDay.setText(DateUtil.formatDate("yyyy-MM-dd", new Date()));
            }
        }

        // The label uses the same option text as limitSelectDialog for the same position.
        switch (limitType) {
            case 0:
                mDataBinding.llLimitType.setText(getString(R.string.public_limit_none));
                break;
            case 2:
                mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_time));
                break;
            case 1:
                mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_times));
                break;
            case 3:
                mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_and));
                break;
        }


        // A six-character code from the intent is split across the six digit views, one character
        // each. Anything else, including null, is replaced by six random digits 0 to 9 from
        // SecureRandom, so the screen starts with a full code either way.
        if (StringUtils.isNotEmpty(tempPassword) && tempPassword.length() == 6) {
            mDataBinding.num0.setText(String.valueOf(tempPassword.charAt(0)));
            mDataBinding.num1.setText(String.valueOf(tempPassword.charAt(1)));
            mDataBinding.num2.setText(String.valueOf(tempPassword.charAt(2)));
            mDataBinding.num3.setText(String.valueOf(tempPassword.charAt(3)));
            mDataBinding.num4.setText(String.valueOf(tempPassword.charAt(4)));
            mDataBinding.num5.setText(String.valueOf(tempPassword.charAt(5)));
        } else {
            Random rand = new SecureRandom();
            mDataBinding.num0.setText(String.valueOf(rand.nextInt(10)));
            mDataBinding.num1.setText(String.valueOf(rand.nextInt(10)));
            mDataBinding.num2.setText(String.valueOf(rand.nextInt(10)));
            mDataBinding.num3.setText(String.valueOf(rand.nextInt(10)));
            mDataBinding.num4.setText(String.valueOf(rand.nextInt(10)));
            mDataBinding.num5.setText(String.valueOf(rand.nextInt(10)));
        }

        updateLimit();
    }

    /**
     * Submit handler. It rebuilds tempPassword from the digit views and refuses a code shorter
     * than 6 characters, such as when a view is empty. A count-based limit (1 or 3) with an empty
     * count field is also refused here; uploadTempPass relies on this because it parses that field
     * with Integer.valueOf, which throws on an empty string.
     */
    public void click(View view) {

        tempPassword = mDataBinding.num0.getText().toString() + mDataBinding.num1.getText().toString() + mDataBinding.num2.getText().toString() + mDataBinding.num3.getText().toString() + mDataBinding.num4.getText().toString() + mDataBinding.num5.getText().toString();
        if (tempPassword.length() < 6) {
            ToastUtils.showToast(mActivity, getString(R.string.public_please_input));
            return;
        }

        if ((limitType == 1 || limitType == 3) && "".equals(mDataBinding.etTimes.getText().toString())) {
            ToastUtils.showToast(mActivity, getString(R.string.public_please_number));
            return;
        }
        uploadTempPass();
    }

    /**
     * Opens a wheel picker for whichever of the four date and time fields was tapped and writes
     * the picked value back into that field. After showing the picker it checks the tapped field
     * and unchecks the other three, so exactly one field is marked as being edited. Any other view
     * id does nothing.
     */
    public void clickDateTime(View view) {

        int id = view.getId();
        if (id == R.id.start_time) {
            // Seeds the picker with the current text on the fixed date 1970-1-1, since only hours
            // and minutes matter; an empty start field opens at 00:00. Example: text 08:30 becomes
            // 1970-1-1 08:30:00.
            Date sTimeDate = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(mDataBinding.startTime.getText().toString()) ? "00:00" : mDataBinding.startTime.getText().toString()) + ":00");
            new com.jzxiang.pickerview.TimePickerDialog.Builder().setCallBack((picker, millseconds) -> {
                // Only the HH:mm part of the picked instant is kept, so the seed date never
                // reaches the field.
                mDataBinding.startTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millseconds)));

            }).setHourText("").setMinuteText("").setCyclic(false).setCurrentMillseconds(sTimeDate.getTime()).setType(com.jzxiang.pickerview.data.Type.HOURS_MINS).setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18).build()
                    .show(getSupportFragmentManager(), "startTime");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(true);
        } else if (id == R.id.end_time) {

            // An empty end field opens at 23:59, so with both defaults the range runs from 00:00
            // to the last minute of the day.
            Date eTimeDate = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", "1970-1-1 " + ("".equals(mDataBinding.endTime.getText().toString()) ? "23:59" : mDataBinding.endTime.getText().toString()) + ":00");
            new com.jzxiang.pickerview.TimePickerDialog.Builder().setCallBack((picker, millseconds) -> {
                mDataBinding.endTime.setText(new SimpleDateFormat("HH:mm").format(new Date(millseconds)));

            }).setHourText("").setMinuteText("").setCyclic(false).setCurrentMillseconds(eTimeDate.getTime()).setType(com.jzxiang.pickerview.data.Type.HOURS_MINS).setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18).build()
                    .show(getSupportFragmentManager(), "endTime");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(true);
            mDataBinding.startTime.setChecked(false);
        } else if (id == R.id.start_day) {
            // Day fields use the yyyy-MM-dd form that the pickers write; text that does not parse
            // falls back to today.
            Date date = DateUtil.parseDate("yyyy-MM-dd", mDataBinding.startDay.getText().toString());
            if (date == null) {
                date = new Date();
            }
            new com.jzxiang.pickerview.TimePickerDialog.Builder().setCallBack((picker, millseconds) -> mDataBinding.startDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)))).setYearText("").setMonthText("").setDayText("").setCyclic(false).setCurrentMillseconds(date.getTime()).setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY).setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18).build()
                    .show(getSupportFragmentManager(), "startDate");
            mDataBinding.startDay.setChecked(true);
            mDataBinding.endDay.setChecked(false);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(false);
        } else if (id == R.id.end_day) {
            // Same fallback to today for the end day.
            Date eDates = DateUtil.parseDate("yyyy-MM-dd", mDataBinding.endDay.getText().toString());
            if (eDates == null) {
                eDates = new Date();
            }
            Date eDate = eDates;
            new com.jzxiang.pickerview.TimePickerDialog.Builder().setCallBack((picker, millseconds) -> mDataBinding.endDay.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)))).setYearText("").setMonthText("").setDayText("").setCyclic(false).setCurrentMillseconds(eDate.getTime()).setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY).setThemeColor(Color.parseColor("#D8D8D8")).setWheelItemTextSize(18).build()
                    .show(getSupportFragmentManager(), "endDate");
            mDataBinding.startDay.setChecked(false);
            mDataBinding.endDay.setChecked(true);
            mDataBinding.endTime.setChecked(false);
            mDataBinding.startTime.setChecked(false);
        }
    }


    /**
     * Setup order matters here. The extras must be read before updateUI derives limitType from
     * them, and the PIN dialog must exist before onTempPass opens it at the end. An exception
     * while reading extras is only logged, leaving any field not yet read at its default.
     */
    @Override
    protected void initView() {
        mLockDevice = DeviceCache.getCurrentDevice();
        mProgressDialogUtil = new LoadingDialog(this);
        try {
            type = getIntent().getIntExtra("type", 0);
            times = getIntent().getIntExtra("times", -1);
            starttime = getIntent().getStringExtra("starttime");
            endtime = getIntent().getStringExtra("endtime");
            // The extra is read under exactly this key, and a caller must use the same key for a
            // saved code to show up in the digit views.
            tempPassword = getIntent().getStringExtra("temppasswprd");
        } catch (Exception e) {
            Log.e("AgeSettingActivity", e.toString());
        }
        limitSelectDialog = new SelectDialog(this, getString(R.string.public_limit_none),
                getString(R.string.public_limit_type_times),
                getString(R.string.public_limit_type_time),
                getString(R.string.public_limit_type_and));

        mPasswordPannelDialog = new PinTextDialog( this);

        updateUI();
        // Tapping the limit label installs the selection listener on limitSelectDialog. A
        // selection stores its position as limitType, updates the label text and re-applies row
        // visibility.
        mDataBinding.llLimitType.setOnClickListener(v -> limitSelectDialog.setSelectListener(new ItemSelectListener() {
            @Override
            public void onSelect(View view, String data, int position) {
                limitType = position;
                switch (position) {
                    case 0:
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_none));
                        break;
                    case 2:
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_time));
                        break;
                    case 1:
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_times));
                        break;
                    case 3:
                        mDataBinding.llLimitType.setText(getString(R.string.public_limit_type_and));
                        break;
                }

                updateLimit();
            }
        }));

        mDataBinding.etTimes.addTextChangedListener(InputWidgets.createMaxValueWatcher(this, 30, mDataBinding.etTimes));
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        // Opens the PIN dialog as soon as the screen is built. If no six-character code is
        // entered, the digit views keep the intent or random code.
        onTempPass(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPasswordPannelDialog.dismiss();
    }

    

    /**
     * Key code 4 is the Back key. A cancelled result with an empty intent is set before the
     * default handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the PIN dialog titled with the open-password prompt and registers the listener that
     * receives the entered code; initView calls it with a null view.
     */
    public void onTempPass(View view) {
        mPasswordPannelDialog.showWithTitle(this.getResources().getString(R.string.public_device_add_set_open_password));
        mPasswordPannelDialog.setListener(new PinTextDialog.PinTextListener() {
            @Override
            public boolean onFinish(String password) {
                // tempPassword takes any entry, but only a six-character one is copied into the
                // digit views; since click rebuilds tempPassword from those views, a shorter entry
                // does not reach the save.
                tempPassword = password;
                if (StringUtils.isNotEmpty(tempPassword) && tempPassword.length() == 6) {
                    mDataBinding.num0.setText(String.valueOf(tempPassword.charAt(0)));
                    mDataBinding.num1.setText(String.valueOf(tempPassword.charAt(1)));
                    mDataBinding.num2.setText(String.valueOf(tempPassword.charAt(2)));
                    mDataBinding.num3.setText(String.valueOf(tempPassword.charAt(3)));
                    mDataBinding.num4.setText(String.valueOf(tempPassword.charAt(4)));
                    mDataBinding.num5.setText(String.valueOf(tempPassword.charAt(5)));
                }
                // The dialog is closed after every entry, whatever its length.
                mPasswordPannelDialog.dismiss();
                return false;
            }


        });
    }


    /**
     * Turns limitType into request parameters, checks them and starts the save. Parameters a type
     * does not use stay null, and limitTimes stays -1 when there is no count. Type 0 sends 255,
     * type 1 a count, type 2 the four day and time strings, and type 3 both. Example: type 3 with
     * count 3 sends limitTimes 3 plus the window.
     */
    public void uploadTempPass() {


        String startDay = null;
        String endDay = null;
        String startTime = null;
        String endTime = null;
        int limitTimes = -1;


        if (limitType == 0) {
            limitTimes = 255;
        } else if (limitType == 2) {

            startDay = mDataBinding.startDay.getText().toString();
            endDay = mDataBinding.endDay.getText().toString();
            startTime = mDataBinding.startTime.getText().toString();
            endTime = mDataBinding.endTime.getText().toString();

        } else if (limitType == 1) {


            limitTimes = Integer.valueOf(mDataBinding.etTimes.getText().toString());
            // A count of 0 or less is refused; click has already made sure the field is not empty.
            if (limitTimes <= 0) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_times);
                return;
            }

        } else if (limitType == 3) {

            limitTimes = Integer.valueOf(mDataBinding.etTimes.getText().toString());
            if (limitTimes <= 0) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_times);
                return;
            }

            startDay = mDataBinding.startDay.getText().toString();
            endDay = mDataBinding.endDay.getText().toString();
            startTime = mDataBinding.startTime.getText().toString();
            endTime = mDataBinding.endTime.getText().toString();

        }

        // Only types 2 and 3 set startDay, so only they check the window.
        if (startDay != null) {

            Date dd1 = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDay + " " + startTime);
            Date dd2 = DateUtil.parseDate("yyyy-MM-dd HH:mm", endDay + " " + endTime);


            // The start must be strictly before the end. Equal times are rejected, for example the
            // same day with 10:00 to 10:00.
            // A time that was never picked (empty field) does not parse and is refused the same way.
            if (dd1 == null || dd2 == null || dd1.getTime() >= dd2.getTime()) {
                ToastUtils.showToast(mActivity, R.string.public_aging_setting_time);
                return;
            }

        }

        // Shown only after every check has passed, and cancelled in whichever callback the chosen
        // route returns to.
        mProgressDialogUtil.show();

        // Firmware with major version 3 or higher goes to the server API; older firmware goes by
        // model to the Unicom, mobile or default device protocol call. The checks run in this
        // order, so the firmware version wins over the model.
        if (FirmwareVersion.isMajorVersionAtLeast3(mLockDevice)) {
            upLoadRemotePassword(startDay, endDay, limitTimes, startTime, endTime);
        } else if (ModelUtils.isUnicomModel(mLockDevice.getProduct().getModel())) {
            // The Unicom call also takes a type that ModelUtils derives from the product model.
            Type5ProtocolLockDevice.TYPE5.createTempPasswordByUnicom(mLockDevice.getId(), ModelUtils.getUnicomType(mLockDevice.getProduct().getModel()), tempPassword, startDay, endDay, limitTimes, startTime, endTime, new ResultCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,errorMsg);
                }

                @Override
                public void onSuccess(Object result, int totalCount, String totalMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,R.string.common_save_success);
                    // Builds the same result intent as upLoadRemotePassword; a change to the
                    // returned extras has to be made in all four success callbacks.
                    Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);
                    switch (limitType) {
                        case 0:
                            intent.putExtra("times", 255);
                            break;
                        case 1:
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                        case 2:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            break;
                        case 3:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                    }


                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (ModelUtils.isMobileModel(mLockDevice.getProduct().getModel())) {
            // Same parameters as the default route, without the model-derived type.
            Type5ProtocolLockDevice.TYPE5.createTempPasswordByMobile(mLockDevice.getId(), tempPassword, startDay, endDay, limitTimes, startTime, endTime, new ResultCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,errorMsg);
                }

                @Override
                public void onSuccess(Object result, int totalCount, String totalMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,R.string.common_save_success);
                    Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);
                    switch (limitType) {
                        case 0:
                            intent.putExtra("times", 255);
                            break;
                        case 1:
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                        case 2:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            break;
                        case 3:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                    }


                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            // Fallback for older firmware on models that are neither Unicom nor mobile.
            Type5ProtocolLockDevice.TYPE5.createTempPassword(mLockDevice.getId(), tempPassword, startDay, endDay, limitTimes, startTime, endTime, new ResultCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,errorMsg);
                }

                @Override
                public void onSuccess(Object result, int totalCount, String totalMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity,R.string.common_save_success);
                    Intent intent = new Intent();
                    intent.putExtra("temppassword", tempPassword);
                    switch (limitType) {
                        case 0:
                            intent.putExtra("times", 255);
                            break;
                        case 1:
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                        case 2:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            break;
                        case 3:
                            intent.putExtra("startTime", mDataBinding.startDay.getText().toString() + " " + mDataBinding.startTime.getText().toString());
                            intent.putExtra("endTime", mDataBinding.endDay.getText().toString() + " " + mDataBinding.endTime.getText().toString());
                            intent.putExtra("times", Integer.valueOf(mDataBinding.etTimes.getText().toString()));
                            break;
                    }


                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

    }

    /**
     * Inflates the layout binding for this screen.
     */
    @Override
    protected Type5AgeSettingActivityBinding setViewBinding() {
        return Type5AgeSettingActivityBinding.inflate(getLayoutInflater());
    }
}
