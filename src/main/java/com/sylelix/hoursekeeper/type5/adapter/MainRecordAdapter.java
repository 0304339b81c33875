/*
 * Shows unlock and alarm records grouped by day. Each outer row is a MainRecordModel with a date,
 * a weekday and a list of Records, and addItems inflates one child view per Record into that row's
 * container. A child row shows the record text, a capture thumbnail and the user icon, and a tap
 * offers to delete the record on the server, after which RecordActivity reloads. For records with
 * a fingerprint, card or face, dealString turns the name in the text into a link. After a
 * permission check, that link lets the user rename it. updateFinger, updateCardName and
 * updateFaceName send the rename and copy the new name into every matching record across all days.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.widget.AlertDeleteDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.params.IdNameParams;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmType;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.protocol.bean.UnlockMethod;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemMainRecordBinding;
import com.sylelix.hoursekeeper.type5.main.RecordActivity;
import com.sylelix.hoursekeeper.type5.main.lock.record.MainRecordModel;
import com.sylelix.hoursekeeper.type5.utils.MyTools;
import com.sylelix.hoursekeeper.type5.view.ViewPagerActivity;

import java.util.List;

import okhttp3.Request;

public class MainRecordAdapter extends BindingListAdapter<MainRecordModel, Type5ItemMainRecordBinding> {
    /**
     * The hosting screen: used as context, to start the image preview and to reload records after
     * a delete.
     */
    RecordActivity activity;
    /**
     * Full weekday names from the common_full_week_days array, indexed by
     * MainRecordModel.getWeeks() minus one.
     */
    private String[] weeks;
    /**
     * Progress dialog shared by the three rename calls: shown in onStart and dismissed in onAfter.
     */
    private LoadingDialog progressDialogUtil;
    /**
     * The device and the user list are handed to LockAuthority when a name link is tapped, to
     * decide whether renaming is allowed.
     */
    private LockDevice mLockDevice;
    private List<LockUser> lockUserList;

    public MainRecordAdapter(RecordActivity activity, List<MainRecordModel> list, LockDevice mLockDevice, List<LockUser> lockUserList) {
        super(activity, list);
        this.activity = activity;
        weeks = activity.getResources().getStringArray(R.array.common_full_week_days);
        progressDialogUtil = new LoadingDialog(activity);
        this.mLockDevice = mLockDevice;
        this.lockUserList = lockUserList;
    }

    /**
     * Rebuilds the day's child views from scratch; removing old children first keeps a rebound row
     * from stacking records from an earlier bind.
     */
    private void addItems(LinearLayout ll_items, List<Record> list) {
        ll_items.removeAllViews();

        for (Record record : list) {
            View view = LayoutInflater.from(activity).inflate(R.layout.type5_item_main_record_child, null);
            TextView tv_text = view.findViewById(R.id.tv_text);
            TextView tv_time = view.findViewById(R.id.tv_time);
            ImageView record_img = view.findViewById(R.id.record_img);
            ImageView capture = view.findViewById(R.id.capture);

            // The thumbnail uses only the first image key; an empty key hides it.
            if (StringUtils.isEmpty(record.getImgKey0())){
                capture.setVisibility(View.GONE);
            }else{
                capture.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(record.getImgKey0()).into(capture);
            }

            tv_time.setText(MyTools.getHoursForDate(record.getCreateTime()));

            // Alarm records get red text and the alarm icon; they get no user icon and no capture
            // click listener.
            if (record.getAlarmType() > 0) {
                tv_text.setText(AlarmType.getAlarmType(activity, record.getAlarmType(), record.getKeyName()));
                tv_text.setTextColor(activity.getResources().getColor(R.color.text_red));
                tv_time.setTextColor(activity.getResources().getColor(R.color.text_red));
                record_img.setImageResource(R.mipmap.record_alarm);
            } else {
                String type;
                // Records from user id "admin" show a fixed fast-open text and never get a name
                // link.
                if (record.getUserId().equals("admin")){
                    tv_text.setText(R.string.public_fast_open);
                }else{
                    if (record.getMethod() == UnlockMethod.FINGERPRINT && record.getFingerprint() != null) {
                        // An empty name is filled on the record itself with a localized label plus
                        // the page id, or the card or face id below. This way the link search
                        // further down looks for a generated name.
                        if (StringUtils.isEmpty(record.getFingerprint().getName())) {
                            record.getFingerprint().setName(mContext.getResources().getString(R.string.finger_print) + record.getFingerprint().getPageId());
                        }
                        type = UnlockMethod.getUnlockMethod(activity, record.getMethod(), record.getRoleName(), record.getFingerprint().getName());
                    }else if (record.getMethod() == UnlockMethod.CARD && record.getDoorCard() != null){
                        if (StringUtils.isEmpty(record.getDoorCard().getName())) {
                            record.getDoorCard().setName(mContext.getResources().getString(R.string.door_card) + record.getDoorCard().getCardId());
                        }
                        type = UnlockMethod.getUnlockMethod(activity, record.getMethod(), record.getRoleName(), record.getDoorCard().getName());
                    }else if (record.getMethod() == UnlockMethod.FACE && record.getFace() != null){
                        if (StringUtils.isEmpty(record.getFace().getName())) {
                            record.getFace().setName(mContext.getResources().getString(R.string.face) + record.getFace().getFaceId());
                        }
                        type = UnlockMethod.getUnlockMethod(activity, record.getMethod(), record.getRoleName(), record.getFace().getName());
                    }else{
                        // The two NB methods get no key name; all other methods pass the record's
                        // key name along with the role name.
                        if (record.getMethod() != UnlockMethod.NB_BLUETOOTH && record.getMethod() != UnlockMethod.NB_FAROPEN){
                            type = UnlockMethod.getUnlockMethod(activity, record.getMethod(), record.getRoleName(), record.getKeyName());
                        }else{
                            type = UnlockMethod.getUnlockMethod(activity, record.getMethod(), record.getRoleName(), null);
                        }
                    }

                    // Only records with a card, fingerprint or face attached can get a link;
                    // others show the plain text.
                    if (record.getDoorCard() == null && record.getFingerprint() == null && record.getFace() == null){
                        tv_text.setText(type);
                    }else{
                        int indexOf;
                        String keyName = "";
                        // The name is taken from the first attached object in the order card,
                        // fingerprint, face, which need not match the branch that built the text
                        // above. If that name is not in the text, the search below fails and no
                        // link is added.
                        if (record.getDoorCard() != null){
                            keyName = record.getDoorCard().getName();
                        }else if (record.getFingerprint() != null){
                            keyName = record.getFingerprint().getName();
                        }else if (record.getFace() != null){
                            keyName = record.getFace().getName();
                        }

                        // Finds "(" followed by the key name inside the formatted text. If it is
                        // not found, the text is shown without a clickable span.
                        indexOf = type.indexOf("(" + keyName);
                        if (indexOf < 0) {
                            tv_text.setText(type);
                        } else {
                            // LinkMovementMethod lets the ClickableSpan in the text receive taps.
                            tv_text.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_text.setText(dealString(indexOf, record, keyName, type), TextView.BufferType.SPANNABLE);
                        }
                    }
                }

                // User icons are drawn with rounded corners and fall back to a default avatar
                // image on error.
                RequestOptions op = new RequestOptions().error(R.mipmap.user_a)
                        .transform(new RoundedCornersTransformation(7, 0));
                // The icon is loaded only when it differs from this exact string; otherwise the
                // newly inflated image view keeps its layout default.
                if (!"https://cdn.example/img/userIcon/".equals(record.getIcon())){
                    Glide.with(activity).load(record.getIcon()).apply(op).into(record_img);
                }

                // The preview screen gets this record's three image keys, some of which may be
                // empty, with tag 0.
                capture.setOnClickListener(v -> {
                    Intent intentToPreviewActivity = new Intent(mContext, ViewPagerActivity.class);
                    String[] imageKeyList = new String[]{record.getImgKey0(), record.getImgKey1(), record.getImgKey2()};
                    intentToPreviewActivity.putExtra("tag", 0);
                    intentToPreviewActivity.putExtra("imageList", imageKeyList);
                    activity.startActivity(intentToPreviewActivity);
                });
            }
            ll_items.addView(view);

            // A tap anywhere on a child row asks for confirmation and then deletes that single
            // record.
            view.setOnClickListener(v ->{
                    AlertDeleteDialog.create(activity)
                            .setMessage(activity.getString(R.string.delete_record))
                            .setListener(new FirmwareDialogListener() {
                                @Override
                                public boolean onConfirm(View dialogView) {
                                    // This dialog belongs to the delete alone, separate from the
                                    // shared rename dialog, and is closed on both success and
                                    // failure.
                                    LoadingDialog progressDialogUtil = new LoadingDialog(activity);
                                    progressDialogUtil.show();
                                    HttpApi.deleteUnlockRecords(record.getId(), new ResultCallback<Object>() {
                                        @Override
                                        public void onFailure(int errorCode, String msg) {
                                            progressDialogUtil.cancel();
                                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onSuccess(Object result, int id, String responseId) {
                                            progressDialogUtil.cancel();
                                            // The record is removed from this day's list and the
                                            // list redraws at once. Then the activity is asked to
                                            // reload records for its current type.
                                            list.remove(record);
                                            notifyDataSetChanged();
                                            activity.reqRecordList(activity.type);
                                            Toast.makeText(activity, activity.getString(R.string.common_delete_success), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    // The delete request runs asynchronously after this returns;
                                    // the dialog's result comes from the base listener.
                                    return super.onConfirm(dialogView);
                                }
                            }).show();
            });
        }

    }



    //设置不同的文字

    private SpannableStringBuilder dealString(int indexOf, Record item, String keyName, String mName) {
        // Wraps the full text and makes one clickable range that starts at the "(" found by the
        // caller.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mName);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // When the permission check fails, a tap on the link does nothing.
                if (LockAuthority.checkCanOperateUserById(activity, mLockDevice, item.getUserId(), lockUserList, true)) {
                    String tips = "";
                    if (item.getMethod() == UnlockMethod.FINGERPRINT) {
                        tips = activity.getString(R.string.public_fingerprint_change_fingerprint_name);
                    } else if (item.getMethod() == UnlockMethod.CARD){
                        tips =  activity.getString(R.string.public_card_change_fingerprint_name);
                    }else if (item.getMethod() == UnlockMethod.FACE){
                        tips =  activity.getString(R.string.public_face_change_name);
                    }


                    // The input starts with the current name and is titled by method; for any
                    // other method the title stays empty.
                    InputDialog.create(activity).setText(keyName).setDialogTitle(tips).setListener(new TextDialogListener() {
                        @Override
                        public boolean onConfirm(View view, String name) {
                            // An empty name shows a method-specific warning and returns false
                            // without sending an update.
                            if (StringUtils.isEmpty(name)) {
                                String tips = "";
                                if (item.getMethod() == UnlockMethod.FINGERPRINT){
                                    tips = activity.getString(R.string.public_fingerprint_change_fingerprint_not_null);
                                }else if (item.getMethod() == UnlockMethod.CARD){
                                    tips = activity.getString(R.string.public_card_change_card_not_null);
                                }else if (item.getMethod() == UnlockMethod.FACE){
                                    tips = activity.getString(R.string.public_face_name_not_null);
                                }

                                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            // The update call is chosen by the record's method, and the id comes
                            // from the matching attached object.
                            if (item.getMethod() == UnlockMethod.FINGERPRINT){
                                updateFinger(item.getFingerprint().getId(), name);
                            }else if (item.getMethod() == UnlockMethod.CARD){
                                updateCardName(item.getDoorCard().getId(), name);
                            }else if (item.getMethod() == UnlockMethod.FACE){
                                updateFaceName(item.getFace().getId(), name);
                            }

                            return true;
                        }
                    }).show();
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Blue underlined text marks the name as tappable.
                ds.setColor(activity.getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        };
        // The range covers the "(", the name and one more character. With text "X(Ab)" the caller
        // finds "(Ab" at index 1, so the end is 1 + 2 + 2 = 5 and "(Ab)" becomes clickable.
        spannableStringBuilder.setSpan(clickableSpan, indexOf, indexOf + 2 + getStrLength(keyName), 0);
        return spannableStringBuilder;
    }
    /**
     * An empty name counts as length 0, so the span shrinks to the "(" and the character after it.
     */
    private int getStrLength(String str){
        if (StringUtils.isEmpty(str)){
            return 0;
        }
        return str.length();
    }

    /**
     * Sends the new card name. On success, the name is written into every record across all days
     * whose door card has the same id, then the list redraws.
     */
    private void updateCardName(String cardId, String name) {
        CardParams params = new CardParams();
        params.setIdAndCardName(cardId, name);
        HousekeeperApi.LockUserApi.DoorCardApi.updateDoorCard(params, new ResultCallback<Object>() {
            @Override
            public void onAfter(int id) {
                progressDialogUtil.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showToast(activity, msg);
            }

            @Override
            public void onStart(Request request, int id) {
                // The shared progress dialog spans the request: shown here and dismissed in
                // onAfter.
                progressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object object, int id, String responseId) {
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getItemList().size(); j++) {
                        Record record = mList.get(i).getItemList().get(j);
                        if (record.getDoorCard() != null &&  record.getDoorCard().getId().equals(cardId)) {
                            record.getDoorCard().setName(name);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as updateCardName, for faces; ids are Long values compared with equals, so
     * matching is by value.
     */
    private void updateFaceName(Long faceId, String name) {
        IdNameParams params = new IdNameParams();
        params.setIdAndName(faceId, name);
        HousekeeperApi.LockUserApi.FaceApi.updateFaceRecognition(params, new ResultCallback<Object>() {
            @Override
            public void onAfter(int id) {
                progressDialogUtil.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showToast(activity, msg);
            }

            @Override
            public void onStart(Request request, int id) {
                progressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object object, int id, String responseId) {
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getItemList().size(); j++) {
                        Record record = mList.get(i).getItemList().get(j);
                        if (record.getFace() != null &&  record.getFace().getId().equals(faceId)) {
                            record.getFace().setName(name);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as updateCardName, for fingerprints, except that failures are shown with a plain
     * Toast.
     */
    private void updateFinger(String fingerId, String name){
        FingerprintParams fingerprintParams=new FingerprintParams();
        fingerprintParams.setFingerAndName(fingerId,name);
        HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(fingerprintParams, new ResultCallback<Object>() {
            @Override
            public void onAfter(int id) {
                progressDialogUtil.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(Request request, int id) {
                progressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object object, int id, String responseId) {
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mList.get(i).getItemList().size(); j++) {
                        Record record = mList.get(i).getItemList().get(j);
                        if (record.getFingerprint() != null &&  record.getFingerprint().getId().equals(fingerId)) {
                            record.getFingerprint().setName(name);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Binds one day: its date text, its weekday name and its child records.
     */
    @Override
    protected void bindingView(int position, MainRecordModel item, Type5ItemMainRecordBinding bind) {
        bind.tvTime.setText(item.getDayForYears());
        // getWeeks must run from 1 to the array length; 1 maps to weeks[0].
        bind.tvWeeks.setText(weeks[item.getWeeks() - 1]);
        addItems(bind.llItems, item.getItemList());
    }

    @Override
    protected Type5ItemMainRecordBinding setViewBinding() {
        return Type5ItemMainRecordBinding.inflate(inflate);
    }

}
