/*
 * Shows Bluetooth scan results in a RecyclerView, one row per device with its name, MAC address
 * and signal strength. The caller's list is kept by reference, so the caller updates it and
 * notifies the adapter itself. A row tap hands that row's device to the listener set through
 * setItemClickListener, if one is set.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.hoursekeeper.type5.R;

import com.sylelix.app.brand.AppBrand;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.GridViewHolder> implements View.OnClickListener {

    /**
     * Kept as given, not copied; while it is null, getItemCount returns 0 and no row is bound.
     */
    private List<BleDeviceInfo> items;

    /**
     * Optional; while it is null, row taps do nothing. It is read when a tap happens, so setting
     * it after rows are bound still takes effect.
     */
    private onItemClickListener itemClickListener;

    public ScanDeviceAdapter(Context context, List<BleDeviceInfo> items) {
        super();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(ScanDeviceAdapter.onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView deviceName ;
        private TextView macAddress ;
        private TextView rssi ;

        public GridViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
            macAddress = itemView.findViewById(R.id.mac_address);
            rssi = itemView.findViewById(R.id.rssi);
        }

        /**
         * The shown name depends on the app brand read from the global application: for two
         * brands, a fixed word in the device name is replaced by that brand's own word, and other
         * brands see the name unchanged; getName must not return null here, since replace is
         * called on it.
         */
        public void setData(BleDeviceInfo device){
            String name = device.getName();
            if (GlobalApplication.getInstance().getAppType() == AppBrand.CYDERIA.getIndex()) {
                name = name.replace("KLOCK","VESTA");
            }else if (GlobalApplication.getInstance().getAppType() == AppBrand.LAKA.getIndex()) {
                name = name.replace("KLOCK","MIRO");
            }
            deviceName.setText(name);
            macAddress.setText(device.getAddress());
            // Signal strength is shown with a unit suffix, so a reading of -60 appears as "-60
            // dBm".
            rssi.setText(device.getRssi() + " dBm");
        }


    }

    @Override
    public void onBindViewHolder(final ScanDeviceAdapter.GridViewHolder holder, final int position) {
        holder.setData(items.get(position));
        // The listener is set again on every bind because holders are reused for other positions;
        // the device is looked up by position when the tap happens.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent's layout params apply but the
        // RecyclerView does the attaching itself.
        return new GridViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scan_device,parent,false));
    }


    public interface onItemClickListener {
        /**
         * 单击View事件的处理方法
         */
        void onItemClick(BleDeviceInfo bleDevice);
    }

}
