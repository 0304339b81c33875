/*
 * Binds one row per lock device: its name, product model name, battery percentage and icon, a
 * signal icon and a network label. The product image is loaded with Glide and falls back to a
 * default lock image when loading fails.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5MyDeviceFilterBinding;
import com.sylelix.hoursekeeper.type5.utils.DoorStateUtil;

import java.util.List;

public class MainMyDeviceAdapter extends BindingListAdapter<LockDevice, Type5MyDeviceFilterBinding> {
    public MainMyDeviceAdapter(Context context, List<LockDevice> list) {
        super(context, list);
    }

    @Override
    protected void bindingView(int position, LockDevice item, Type5MyDeviceFilterBinding bind) {
        bind.deviceName.setText(item.getName());
        bind.modelName.setText(item.getProduct().getName());
        // A percentage appears only when an RSSI value is present, as the battery level divided by
        // ten with integer division; a level of 857 shows 85%. Without RSSI it shows 0%, while the
        // battery icon below still uses the raw level.
        bind.tvBattery.setText(item.getRssi()!=null ? (item.getBatteryLevel()/10) + "%" :"0%");
        bind.ivBattery.setImageResource(DoorStateUtil.getBatteryImg(item.getBatteryLevel()));
        bind.ivSignal.setImageResource(DoorStateUtil.getSignalImg(item.getRssi()));

        // The label reads WIFI when DeviceModels.isPlatform410 accepts the device, and NB
        // otherwise.
        bind.tvSignal.setText(DeviceModels.isPlatform410(item) ? "WIFI" :"NB");
        RequestOptions op = new RequestOptions().error(R.mipmap.home_lock_default);
        Glide.with(mContext).load(item.getProduct().getImageStyle1()).apply(op).into(bind.imgLock);

    }

    @Override
    protected Type5MyDeviceFilterBinding setViewBinding() {
        return Type5MyDeviceFilterBinding.inflate(inflate);
    }
}
