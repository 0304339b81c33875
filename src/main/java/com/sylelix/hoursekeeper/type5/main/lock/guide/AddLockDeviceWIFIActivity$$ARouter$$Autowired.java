/*
 * When ARouter injection runs on an AddLockDeviceWIFIActivity, copies the string extras "type",
 * "mac", "model", "platform", "product", "brand" and "imei" from its launching Intent into the
 * matching fields. An extra that is absent leaves its field null.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AddLockDeviceWIFIActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AddLockDeviceWIFIActivity, or the cast throws ClassCastException.
    AddLockDeviceWIFIActivity substitute = (AddLockDeviceWIFIActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
    substitute.model = substitute.getIntent().getStringExtra("model");
    substitute.platform = substitute.getIntent().getStringExtra("platform");
    substitute.product = substitute.getIntent().getStringExtra("product");
    substitute.brand = substitute.getIntent().getStringExtra("brand");
    substitute.imei = substitute.getIntent().getStringExtra("imei");
  }
}
