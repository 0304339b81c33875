/*
 * First step of adding a lock over Wi-Fi. It reads seven string extras describing the lock (type,
 * mac, model, platform, product, brand, imei) and shows a screen with three buttons. These open
 * the system Wi-Fi settings, move on to step 2 carrying the same extras unchanged, or close the
 * screen. While the screen is being created it also starts a JjhomeLogin login whose outcome is
 * ignored.
 */
package com.sylelix.hoursekeeper.activity.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelix.jjhome.JjhomeLogin;

import jjhomecallback.LoginCallback;
import wifilayoutbinding.AddLockByWifiStep1Binding;

public class AddLockByWifiStep1Activity extends AppCompatActivity {
    private AddLockByWifiStep1Binding binding;
    private Activity activity;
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
        // Any extra missing from the launching intent is left null and is forwarded as null to
        // step 2.
        type = intent.getStringExtra("type");
        mac = intent.getStringExtra("mac");
        model = intent.getStringExtra("model");
        platform = intent.getStringExtra("platform");
        product = intent.getStringExtra("product");
        brand = intent.getStringExtra("brand");
        imei = intent.getStringExtra("imei");

        binding = AddLockByWifiStep1Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();
        try {
            // Both callbacks are empty, so a failed or successful login neither blocks nor changes
            // the flow on this screen. Only exceptions thrown synchronously by login are caught;
            // they are logged and onCreate carries on.
            JjhomeLogin.login(this, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onLoginFailed(String errMsg) {
                }
            });
        } catch (Exception e) {
            Log.e("登录jjhome异常", e.toString());
        }
    }

    private void bindListeners() {
        binding.wifiSettingsButton.setOnClickListener(this::openWifiSettings);
        binding.nextButton.setOnClickListener(this::goToStep2);
        binding.backButton.setOnClickListener(this::onCancelClick);
    }

    private void openWifiSettings(View view) {
        // Request code 0 is passed, but the result is never read here. Leaving the settings screen
        // simply returns the user to this page.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
    }

    private void goToStep2(View v) {
        // The extras are copied one by one under the same keys they were read with, so step 2 can
        // read them back unchanged.
        Intent intent = new Intent(activity, AddLockByWifiStep2Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("mac", mac);
        intent.putExtra("model", model);
        intent.putExtra("platform", platform);
        intent.putExtra("product", product);
        intent.putExtra("brand", brand);
        intent.putExtra("imei", imei);
        activity.startActivity(intent);
        // This screen is finished after launching step 2, so pressing back from step 2 does not
        // return here.
        finish();
    }

    private void onCancelClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
