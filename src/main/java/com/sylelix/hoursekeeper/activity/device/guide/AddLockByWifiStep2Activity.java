/*
 * Second step of adding a lock over Wi-Fi. It receives the same lock extras as step 1 and shows a
 * list of nearby device ids gathered by onNearbyDeviceEvent. The refresh button calls
 * JjhomeDiscovery.startDiscovery. Picking an id opens step 3, passing the id as "mDeviceId"
 * together with every received extra, and then this screen finishes. The call made on this
 * activity during onCreate is paired with a matching call in onDestroy on the same object.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jjhome.network.JjhomeDiscovery;
import com.example.jjhome.network.NearbyDeviceEvent;
import com.sylelix.hoursekeeper.R;

import wifilayoutbinding.AddLockByWifiStep2Binding;

public class AddLockByWifiStep2Activity extends AppCompatActivity {
    private AddLockByWifiStep2Binding binding;
    private Activity activity;
    /**
     * Holds the device ids shown in deviceListView. It is both the list's data and the lookup used
     * to skip duplicates.
     */
    private ArrayAdapter<String> wifiAdapter;
    String type;
    String imei;
    String model;
    String platform;
    String product;
    String brand;
    String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        mac = intent.getStringExtra("mac");
        model = intent.getStringExtra("model");
        platform = intent.getStringExtra("platform");
        product = intent.getStringExtra("product");
        brand = intent.getStringExtra("brand");
        imei = intent.getStringExtra("imei");

        binding = AddLockByWifiStep2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        de.greenrobot.event.c_2.f().n(this);

        setupAdapter();
        bindListeners();
    }

    private void bindListeners() {
        binding.deviceListView.setOnItemClickListener(this::onDeviceSelected);
        binding.refreshButton.setOnClickListener(this::refreshDevices);
        binding.backButton.setOnClickListener(this::onBackClick);
    }


    private void setupAdapter() {
        // Each row inflates list_simple_item and writes the id string into its R.id.text view.
        wifiAdapter = new ArrayAdapter<>(this, R.layout.list_simple_item, R.id.text);
        binding.deviceListView.setAdapter(wifiAdapter);
    }

    private void onDeviceSelected(AdapterView parent, View v, int position, long id) {
        // The clicked row's string is the device id itself, because the adapter stores nothing
        // else.
        String deviceId = wifiAdapter.getItem(position);
        Intent intent = new Intent(activity, AddLockByWifiStep3Activity.class);
        intent.putExtra("mDeviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("mac", mac);
        intent.putExtra("model", model);
        intent.putExtra("platform", platform);
        intent.putExtra("product", product);
        intent.putExtra("brand", brand);
        intent.putExtra("imei", imei);
        activity.startActivity(intent);
        // Finishing here means back from step 3 skips the device list and returns to whatever came
        // before step 2.
        finish();
    }

    private void refreshDevices(View v) {
        JjhomeDiscovery.startDiscovery();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Events whose action differs from "com.auvilink.nearby.device" are ignored. For a matching
     * event, only deviceId is kept; deviceIp is only logged.
     */
    public void onNearbyDeviceEvent(NearbyDeviceEvent event) {
        String eventAction = event.getAction();
        if (eventAction.equals("com.auvilink.nearby.device")) {
            BaseBundle bundle = event.getExtras();
            final String deviceId = bundle.getString("deviceId");
            String deviceIp = bundle.getString("deviceIp");
            Log.d("onEvent", "deviceId:" + deviceId + " deviceIp:" + deviceIp);
            // getPosition returns -1 when the id is absent, so a device reported repeatedly is
            // listed once. For example, with "A1" already listed, a second "A1" gives position 0
            // and is skipped.
            if (wifiAdapter.getPosition(deviceId) < 0) {
                wifiAdapter.add(deviceId);
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must stay the counterpart of the call in onCreate, made after super.onDestroy on
        // the same object.
        de.greenrobot.event.c_2.f().B(this);
    }
}
