/*
 * First of three screens for adding a lock over Wi-Fi. onCreate fills the seven device strings
 * from the Intent through ARouter, shows the layout, wires the buttons and starts the camera SDK
 * login. The user may open the system Wi-Fi settings. Next passes the same seven strings unchanged
 * to step 2, and Next and Cancel both close this screen.
 */
package com.sylelix.jjhome;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.jjhome.binding.ActivityAddLockByWifiStep1Binding;
import com.sylelix.jjhome.callback.InitCallback;

@Route(path = "/jjhome/addLockWIFI")
public class AddLockByWifiStep1Activity extends AppCompatActivity {
    private ActivityAddLockByWifiStep1Binding viewBinding;

    /**
     * Filled by ARouter.inject from extras of the same names. Each may be null and is forwarded as
     * it is.
     */
    @Autowired
    String type, mac, model, platform, product, brand, imei;

    private void initListener() {
        viewBinding.goWifiSettingButton.setOnClickListener(view -> {
            // Request code 0 is not checked anywhere in this class, so the settings screen only
            // returns the user here.
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
        });
        viewBinding.nextButton.setOnClickListener(view -> {
            Postcard postcard = ARouter.getInstance().build("/jjhome/addLockWIFIStep2");
            postcard.withString("type", type);
            postcard.withString("mac", mac);
            postcard.withString("model", model);
            postcard.withString("platform", platform);
            postcard.withString("product", product);
            postcard.withString("brand", brand);
            postcard.withString("imei", imei);
            postcard.navigation();
            // Finishing after navigation keeps step 1 off the back stack, so Back from step 2 does
            // not come here.
            finish();
        });
        viewBinding.cancelView.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listeners read the fields. It reads getIntent(), which is already
        // set when onCreate runs.
        ARouter.getInstance().inject(this);
        viewBinding = ActivityAddLockByWifiStep1Binding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        initListener();
        //调用登录登录接口
        try {
            // Starts the camera SDK (its reader reports the cameras step 2 finds) and logs in. Both
            // callbacks are empty, so a failed login does not stop the user from continuing the flow.
            ApiClient.registerWithCallback(this, new InitCallback() {
                @Override
                public void onFail(String msg) {}
                @Override
                public void onSuccess() {}
            });
        } catch (Exception e){
            Log.e("登录jjhome异常",e.toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
