/*
 * List adapter for country-code rows, showing each entry's name and its dialing code.
 */
package com.sylelix.hoursekeeper.library.adapter;

import android.content.Context;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.dialog.CountryCodeItemBinding;
import com.sylelix.hoursekeeper.library.model.CountryCode;

import java.util.List;

public class CountryCodeAdapter extends BindingListAdapter<CountryCode, CountryCodeItemBinding> {

    public CountryCodeAdapter(Context context, List<CountryCode> data) {
        super(context, data);
    }

    @Override
    protected CountryCodeItemBinding setViewBinding() {
        return CountryCodeItemBinding.inflate(inflate);
    }

    @Override
    protected void bindingView(final int position, final CountryCode item, CountryCodeItemBinding binding) {
        // When the app language setting equals the empty string the plain name is shown; any other
        // value shows the local name.
        if (GlobalApplication.getInstance().getLanguage().equals("")) {
            binding.nameText.setText(item.getName());
        } else {
            binding.nameText.setText(item.getLocalName());
        }
        // The code gets a leading plus sign, so a code of 86 is shown as "+86".
        binding.codeText.setText("+" + item.getCode());
    }
}
