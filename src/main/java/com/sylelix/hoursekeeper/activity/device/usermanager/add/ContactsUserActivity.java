/*
 * Lets the user choose a phone contact, filtering the list as they type, and returns the name and
 * phone to the caller. If no contact is chosen, the typed text is used as both name and phone. The
 * result is sent with REQUEST_CODE as its result code instead of RESULT_OK, so the caller has to
 * check for that value.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;

import databinding.ActivityContactsUserBinding;

public class ContactsUserActivity extends BaseAntsGPActivity<ActivityContactsUserBinding> {

    /**
     * Also passed to setResult as the result code, not only used as a request code.
     */
    public static final int REQUEST_CODE = 7146;
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_PHONE = "phone";

    @Override
    protected ActivityContactsUserBinding createBinding() {
        return ActivityContactsUserBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the list by the whole current text, not by the single change.
                String filterStr = s.toString();
                binding.contactList.filter(filterStr);
            }
        });

        binding.contactList.setOnContactItemCallback((data, v, position, id) -> {
            String nickname;
            String phone;
            if (data != null) {
                nickname = data.getName();
                phone = data.getPhone();
            } else {
                // 未选中联系人时使用输入的内容
                nickname = binding.searchInput.getText().toString();
                // The typed text is used as the phone too, so a number typed into the search box
                // works without a matching contact.
                phone = nickname;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_NICKNAME, nickname);
            intent.putExtra(EXTRA_PHONE, phone);
            // The callers read the two extras under EXTRA_NICKNAME and EXTRA_PHONE.
            setResult(REQUEST_CODE, intent);
            finish();
        });

        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // Contacts are loaded once, when the screen starts.
        binding.contactList.loadContacts();
    }

    private void onBackClick(View view) {
        finish();
    }
}
