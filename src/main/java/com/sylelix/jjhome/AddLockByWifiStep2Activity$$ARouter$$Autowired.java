/*
 * Copies the seven string extras that step 1 puts on its Postcard into the matching @Autowired
 * fields of AddLockByWifiStep2Activity. This happens when its onCreate calls
 * ARouter.getInstance().inject(this).
 */
package com.sylelix.jjhome;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddLockByWifiStep2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddLockByWifiStep2Activity substitute = (AddLockByWifiStep2Activity)target;
    // Each key matches a withString key in step 1. An absent extra gives null, which step 2
    // forwards unchanged.
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
    substitute.model = substitute.getIntent().getStringExtra("model");
    substitute.platform = substitute.getIntent().getStringExtra("platform");
    substitute.product = substitute.getIntent().getStringExtra("product");
    substitute.brand = substitute.getIntent().getStringExtra("brand");
    substitute.imei = substitute.getIntent().getStringExtra("imei");
  }
}
