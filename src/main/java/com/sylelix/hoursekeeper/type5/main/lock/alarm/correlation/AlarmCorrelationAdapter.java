/*
 * Binds one alarm contact to each list row, showing the name and phone as text and loading the
 * contact's icon with Glide into the head picture view. It extends BindingListAdapter:
 * setViewBinding inflates the item layout and bindingView fills it for a given person.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmPerson;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmCorrelationItemBinding;

import java.util.List;

public class AlarmCorrelationAdapter extends BindingListAdapter<AlarmPerson, Type5AlarmCorrelationItemBinding> {

    public AlarmCorrelationAdapter(Context mContext, List<AlarmPerson> mList) {
        super(mContext, mList);
    }

    @Override
    protected void bindingView(int position, AlarmPerson bean, Type5AlarmCorrelationItemBinding binding) {
        binding.name.setText(bean.getName());
        binding.phone.setText(bean.getPhone());
        // The image is cropped to fill the view and rounded by the library transformation, and
        // user_a is shown if it cannot be loaded.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));
        // A new Glide request is made on every bind, so a reused row receives the current person's
        // image.
        Glide.with(mContext)
                .load(bean.getIcon())
                .apply(requestOptions)
                .into(binding.userHeadPic);
    }

    @Override
    protected Type5AlarmCorrelationItemBinding setViewBinding() {
       // Uses the inflate field from the base adapter.
       return Type5AlarmCorrelationItemBinding.inflate(inflate);
    }
}
