/*
 * Copies the device id chosen in step 2 and the seven device strings into the matching @Autowired
 * fields of AddLockByWifiStep3Activity. This happens when its onCreate calls
 * ARouter.getInstance().inject(this).
 */
package com.sylelix.jjhome;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddLockByWifiStep3Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddLockByWifiStep3Activity substitute = (AddLockByWifiStep3Activity)target;
    // mDeviceId is the list entry tapped in step 2. Any key the Intent lacks leaves its field
    // null.
    substitute.mDeviceId = substitute.getIntent().getStringExtra("mDeviceId");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
    substitute.model = substitute.getIntent().getStringExtra("model");
    substitute.platform = substitute.getIntent().getStringExtra("platform");
    substitute.product = substitute.getIntent().getStringExtra("product");
    substitute.brand = substitute.getIntent().getStringExtra("brand");
    substitute.imei = substitute.getIntent().getStringExtra("imei");
  }
}
