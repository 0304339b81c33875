/*
 * Fills one row of a short record list with a clock time, a day label and a description of either
 * an alarm or an unlock. The day label becomes the localized "today" text for records created on
 * the current calendar date. Alarm records get red text and an alarm icon. Other records get white
 * text, an unlock icon, and text from UnlockMethod.getUnlockMethod, unless the user id is "admin",
 * which shows a fixed fast-open string.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Context;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmType;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.protocol.bean.UnlockMethod;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemLastRecordBinding;
import com.sylelix.hoursekeeper.type5.utils.MyTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LastRecordAdapter extends BindingListAdapter<Record, Type5ItemLastRecordBinding> {
    private Context context;
    public LastRecordAdapter(Context context, List<Record> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    protected void bindingView(int position, Record record, Type5ItemLastRecordBinding bind) {
        // The day text is zero-padded year-month-day in the device's default time zone; the check
        // below may overwrite it.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String day = ft.format(record.getCreateTime());

        bind.tvTime.setText(MyTools.getHoursForDate(record.getCreateTime()));
        bind.tvDay.setText(day);

        Date date = new Date();
        // Year, month and day of month are compared one by one with the current moment. Any time
        // of day on today's date counts as today, but the same day and month in another year does
        // not.
        if (record.getCreateTime().getYear() == date.getYear()
                && record.getCreateTime().getMonth() == date.getMonth()
                && record.getCreateTime().getDate() == date.getDate()){//当天
            bind.tvDay.setText(context.getString(R.string.today));
        }

        // Any positive alarm type marks an alarm record; zero or a negative value falls through to
        // the unlock description.
        if (record.getAlarmType() > 0) {
            bind.tvText.setText(AlarmType.getAlarmType(context, record.getAlarmType(), record.getKeyName()));
            bind.tvText.setTextColor(context.getResources().getColor(R.color.text_red));
            bind.tvTime.setTextColor(context.getResources().getColor(R.color.text_red));
            bind.tvDay.setTextColor(context.getResources().getColor(R.color.text_red));
            bind.recordImg.setImageResource(R.mipmap.alarm_record_small_icon);
        } else {
            // Both branches set all three text colors and the icon, so the row's look follows only
            // the current record's alarm state.
            bind.tvText.setTextColor(context.getResources().getColor(R.color.white));
            bind.tvTime.setTextColor(context.getResources().getColor(R.color.white));
            bind.tvDay.setTextColor(context.getResources().getColor(R.color.white));
            bind.recordImg.setImageResource(R.mipmap.unlock_record_small_icon);
            String method;
            if (record.getUserId().equals("admin")) {
                bind.tvText.setText(R.string.public_fast_open);
            } else {
                if (record.getMethod() == UnlockMethod.FINGERPRINT && record.getFingerprint() != null) {
                    // An empty fingerprint name is replaced on the record itself with the
                    // localized fingerprint label plus the page id, so later binds see the
                    // generated name too.
                    if (StringUtils.isEmpty(record.getFingerprint().getName())){
                        record.getFingerprint().setName(mContext.getString(R.string.finger_print) + record.getFingerprint().getPageId());
                    }
                    method = UnlockMethod.getUnlockMethod(context, record.getMethod(), null, record.getFingerprint().getName());
                }else if (record.getMethod() == UnlockMethod.CARD && record.getDoorCard() != null){
                    if (StringUtils.isEmpty(record.getDoorCard().getName())){
                        record.getDoorCard().setName(mContext.getString(R.string.door_card) + record.getDoorCard().getCardId());
                    }
                    method = UnlockMethod.getUnlockMethod(context, record.getMethod(), null, record.getDoorCard().getName());
                }else{
                    // For the two NB methods the role name is passed and the key name is not;
                    // every other method gets the key name and no role name.
                    if (record.getMethod() != UnlockMethod.NB_BLUETOOTH && record.getMethod() != UnlockMethod.NB_FAROPEN) {
                        method = UnlockMethod.getUnlockMethod(context, record.getMethod(), null, record.getKeyName());
                    }else{
                        method = UnlockMethod.getUnlockMethod(context, record.getMethod(), record.getRoleName(), null);
                    }
                }
                bind.tvText.setText(method);
            }
        }
    }
    @Override
    protected Type5ItemLastRecordBinding setViewBinding() {
        return Type5ItemLastRecordBinding.inflate(inflate);
    }
}
