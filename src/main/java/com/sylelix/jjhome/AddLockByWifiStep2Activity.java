/*
 * Second screen: it lists nearby devices and lets the user pick one. Search asks DeviceUtils to
 * look for devices, and each find comes back as an AppEvent on EventBus. onDeviceFound adds each
 * found id to the list once. Tapping an entry opens step 3 with that id as mDeviceId, plus the
 * seven strings from step 1, and then closes this screen. The activity stays registered with
 * EventBus from onCreate until onDestroy.
 */
package com.sylelix.jjhome;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.jjhome.network.AppEvent;
import com.example.jjhome.network.DeviceUtils;
import com.sylelix.jjhome.binding.ActivityAddLockByWifiStep2Binding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/jjhome/addLockWIFIStep2")
public class AddLockByWifiStep2Activity extends AppCompatActivity {
    private ActivityAddLockByWifiStep2Binding viewBinding;
    private ArrayAdapter<String> adapter;

    @Autowired
    String type, mac, model, platform, product, brand, imei;

    private void initListener() {
        viewBinding.deviceList.setOnItemClickListener((adapterView, view, i, l) -> {
            Postcard postcard = ARouter.getInstance().build("/jjhome/addLockWIFIStep3");
            // The tapped row's text is the device id that onDeviceFound added.
            postcard.withString("mDeviceId", adapter.getItem(i));
            postcard.withString("type", type);
            postcard.withString("mac", mac);
            postcard.withString("model", model);
            postcard.withString("platform", platform);
            postcard.withString("product", product);
            postcard.withString("brand", brand);
            postcard.withString("imei", imei);
            postcard.navigation();
            finish();
        });
        viewBinding.searchDeviceView.setOnClickListener(view -> {
            DeviceUtils.searchDevices();
        });
        viewBinding.cancelView.setOnClickListener(view -> {
            finish();
        });
    }

    private void initView() {
        // Each row uses list_simple_item and writes its string into the view with id text.
        adapter = new ArrayAdapter<String>(this, R.layout.list_simple_item, R.id.text);
        viewBinding.deviceList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        viewBinding = ActivityAddLockByWifiStep2Binding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Registered before any search can be started, so no find is lost.
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFound(AppEvent event) {
        // AppEvents with any other action on the same bus are ignored.
        if (event.getAction().equals("com.auvilink.nearby.device")) {
            Bundle vars = event.getExtras();
            String nearByDeviceId = vars.getString("deviceId");
            String nearByDeviceIp = vars.getString("deviceIp");
            Log.d("onEvent", "deviceId:" + nearByDeviceId
                    + " deviceIp:" + nearByDeviceIp);
            // getPosition compares with equals, so an id reported twice is shown once. A second
            // event for the same id finds position 0 or higher and is skipped.
            if (adapter.getPosition(nearByDeviceId) < 0) {
                adapter.add(nearByDeviceId);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
