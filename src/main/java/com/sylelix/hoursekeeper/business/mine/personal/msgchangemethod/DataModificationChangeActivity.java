/*
 * Edits one profile field, nickname or address, chosen by an int extra in the launching intent.
 * initView limits and prefills the text box for that field; onSaveClick builds a new UserInfo from
 * the application's current user, overwrites only the edited field, and passes it to ApiManager
 * with a callback holding this activity and the new info. Saving an unchanged value just closes
 * the screen.
 */
package com.sylelix.hoursekeeper.business.mine.personal.msgchangemethod;

import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.databinding.DataModificationChangeBinding;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.net.api.ApiManager;
import com.sylelix.hoursekeeper.library.util.InputFilterUtil;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;

/**
 * 修改资料-->修改内容
 */

public class DataModificationChangeActivity extends BaseAntsGPActivity<DataModificationChangeBinding> {

    public static final String typeKey = "key_type";

    public static final int typeNickName = 1;       // 昵称
    public static final int typeAddress = 0x03;     // 住址

    UserInfo userInfo;
    LoadingDialog loadingDialog;
    private int changeType = 0x00;

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this);

        changeType = getIntent().getIntExtra(typeKey, 0);
        // Admits 1 to 3, and a missing extra reads as 0 and is rejected. Only 1 and 3 have cases
        // below, so type 2 shows an unfiltered empty box, and on save it reaches the default
        // branch, which returns without a request.
        if (changeType <= 0 || changeType > 3) {
            ToastUtils.show(R.string.public_error_data_format);
            finish();
            return;
        }

        userInfo = AntsApplication.getUserInfo();

        switch (changeType) {
            case typeNickName:
                // Nickname is capped at 16 characters and address below at 128, each also passed
                // through the shared special-character filter.
                mDataBinding.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), InputFilterUtil.getSpecialCharFilter()});
                mDataBinding.contentEdit.setText(userInfo.getNickName());
                mDataBinding.contentEdit.setHint(R.string.public_user_name_change_hint);
                break;
            case typeAddress:
                mDataBinding.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128), InputFilterUtil.getSpecialCharFilter()});
                mDataBinding.contentEdit.setText(userInfo.getAddress());
                mDataBinding.contentEdit.setHint(R.string.user_address_change_hint);
                break;

        }
    }

    public void onSaveClick(View view) {
        String s = mDataBinding.contentEdit.getText().toString().trim();
        // Only the nickname must be non-empty; an empty address can be saved.
        if (changeType == typeNickName
                && StringUtils.isEmpty(mDataBinding.contentEdit.getText().toString())) {
            ToastUtils.show(R.string.information);
            return;
        }
        // 组装UserInfo参数
        UserInfo info = new UserInfo();
        // 默认沿用当前的用户信息
        info.setNickName(userInfo.getNickName());
        info.setIdCard(userInfo.getIdCard());
        info.setAddress(userInfo.getAddress());
        // 保存用户信息
        switch (changeType) {
            case typeNickName:
                // Compares the trimmed text, so adding only surrounding spaces counts as unchanged
                // and closes without a request.
                if (StringUtils.isEqual(s, userInfo.getNickName())) {
                    finish();
                    return;
                }
                info.setNickName(s);
                break;
            case typeAddress:
                if (StringUtils.isEqual(s, userInfo.getAddress())) {
                    finish();
                    return;
                }
                info.setAddress(s);
                break;
            default:
                return;
        }
        updateUserInfo(info);
    }

    /**
     * The parameter hides the userInfo field; the callback receives this new object, not the one
     * loaded in initView.
     */
    public void updateUserInfo(UserInfo userInfo) {
        ApiManager.updateUserInfo(userInfo, new UpdateUserInfoCallback(this, userInfo));
    }


    @Override
    protected int getContentLayout() {
        return R.layout.data_modification_change_activity;
    }

    @Override
    protected void initListener() {
        // Registers this activity as the binding's event handler, so the layout's bound clicks can
        // call methods here such as onSaveClick.
        mDataBinding.setEventHandler(this);

        setBackListener(mDataBinding.backView);
    }
}
