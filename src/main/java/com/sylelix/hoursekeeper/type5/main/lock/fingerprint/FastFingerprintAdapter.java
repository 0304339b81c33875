/*
 * Binds each quick fingerprint to a row showing its name and creation time. Unnamed entries get a
 * label built from a string resource followed by the key id, and the time is formatted as
 * "yyyy-MM-dd HH:mm:ss" through DateUtil.formatOrNone.
 */
package com.sylelix.hoursekeeper.type5.main.lock.fingerprint;

import android.content.Context;
import android.text.TextUtils;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemFastFingerprintBinding;
import com.sylelix.base.core.util.DateUtil;

import java.util.List;

public class FastFingerprintAdapter extends BindingListAdapter<Fingerprint, Type5ItemFastFingerprintBinding> {
    Context context;

    public FastFingerprintAdapter(Context context, List<Fingerprint> list) {
        super(context, list);
        // The context is kept for the string lookup in bindingView.
        this.context = context;
    }

    @Override
    protected Type5ItemFastFingerprintBinding setViewBinding() {
        return Type5ItemFastFingerprintBinding.inflate(inflate);
    }

    @Override
    protected void bindingView(int position, Fingerprint item, Type5ItemFastFingerprintBinding mViewBinding) {
        if (TextUtils.isEmpty(item.getName())) {
            // The key id is appended with no separator, so key id 3 gives the resource text
            // immediately followed by "3".
            mViewBinding.tvName.setText(context.getString(R.string.public_fast_fingerpoint) + item.getKeyId());
        } else
            mViewBinding.tvName.setText(item.getName());

        mViewBinding.tvTime.setText(DateUtil.formatOrNone(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
