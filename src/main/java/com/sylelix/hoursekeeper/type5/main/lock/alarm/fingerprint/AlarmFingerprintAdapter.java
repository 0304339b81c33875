/*
 * Binds one row per user group of fingerprints, showing the user's role name, a joined list of
 * finger labels and the user's icon. The name and icon come from the first fingerprint of the
 * group. The rows come from the grouped list built in AlarmFingerPrintActivity, where every group
 * is created holding at least one fingerprint.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm.fingerprint;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmFingerprintListItemBinding;

import java.util.List;

public class AlarmFingerprintAdapter extends BindingListAdapter<List<Fingerprint>,Type5AlarmFingerprintListItemBinding> {

    public AlarmFingerprintAdapter(Context context, List<List<Fingerprint>> dataList) {
        super(context, dataList);
    }

    @Override
    protected Type5AlarmFingerprintListItemBinding setViewBinding() {
        // Inflates the row with the base adapter's inflate field.
        return Type5AlarmFingerprintListItemBinding.inflate(inflate);
    }

    /**
     * bean is one user's fingerprints; get(0) needs at least one entry, which splitFingerByUser
     * provides.
     */
    @Override
    protected void bindingView(int position, List<Fingerprint> bean, Type5AlarmFingerprintListItemBinding binding) {
        //userheadpic、username、fingername
        binding.userName.setText(bean.get(0).getRoleName());
        // Labels follow the same rule as the delete dialog in AlarmFingerPrintActivity, so the row
        // and the dialog show the same text. A fingerprint shows its own name, or the finger_print
        // text plus its page id when the name is null or empty, with the separator placed before
        // every label but the first.
        StringBuilder fingerNameBuilder = new StringBuilder();
        for (Fingerprint finger : bean){
            if (finger.getName() == null || finger.getName().length() <= 0){
                fingerNameBuilder.append(fingerNameBuilder.length()>0?"\u3001":"").append(mContext.getResources().getString(R.string.finger_print)).append(finger.getPageId()); // 指纹编号
            } else {
                fingerNameBuilder.append(fingerNameBuilder.length()>0?"\u3001":"").append(finger.getName());
            }
        }
        binding.fingerName.setText(fingerNameBuilder.toString());
        // The image is cropped and rounded by the library transformation, and user_a is shown if
        // loading fails; a new request on each bind replaces the image of a reused row.
        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.user_a)
                                .transform(new RoundedCornersTransformation(7,0 ));
        Glide.with(mContext)
                .load(bean.get(0).getIcon())
                .apply(requestOptions)
                .into(binding.userHeadPic);
    }
}
