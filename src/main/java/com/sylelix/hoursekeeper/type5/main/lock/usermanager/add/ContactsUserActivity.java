/*
 * Lets the user pick a contact from a searchable list and hands that contact's name and phone back
 * to the screen that opened it. Every edit of the search box filters the list. An item callback
 * builds a result intent with both extras under result code 7146, and the activity then finishes.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.add;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.type5.databinding.Type5ContactsUserActivityBinding;

public class ContactsUserActivity extends BaseAntsGPActivity<Type5ContactsUserActivityBinding> {


    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_PHONE = "phone";

    /**
     * A custom result code rather than RESULT_OK; UserAdminAddActivity reads the extras only when
     * it gets exactly this value.
     */
    public static final int RESULT_CODE = 7146;


    @Override
    protected Type5ContactsUserActivityBinding setViewBinding() {
        return Type5ContactsUserActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        mDataBinding.sortContactListview.init();
    }

    @Override
    protected void initListener() {
        mDataBinding.editextKey.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           }
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
           }
           @Override
           public void afterTextChanged(Editable s) {
               // Runs after every change, so clearing the box passes an empty string to filter.
               String content = s.toString();
               mDataBinding.sortContactListview.filter(content);
           }
        });
        mDataBinding.sortContactListview.setOnContactItemCallback(((contact, itemView, position, row_id) -> {
            String nickname;
            String phone;
            if (contact != null){
                nickname = contact.getNickname();
                phone = contact.getPhone();
            }else {
                // No contact picked: use the typed search text for both fields
                nickname = mDataBinding.editextKey.getText().toString();
                phone = nickname;
            }
            // Both extras are always set, holding either the contact's values or the search text
            // in each.
            Intent data = new Intent();
            data.putExtra(KEY_NICKNAME, nickname);
            data.putExtra(KEY_PHONE, phone);
            setResult(RESULT_CODE, data);
            finish();
        }));
        mDataBinding.titleBar.setBackClickListener((v)-> finish());
    }

}
