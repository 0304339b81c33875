/*
 * Copies the string extras type, mac, model, platform, product, brand and imei from the target's
 * launching Intent into the same-named fields of an AddLockDeviceAloneActivity whenever inject is
 * called.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AddLockDeviceAloneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not an AddLockDeviceAloneActivity.
    AddLockDeviceAloneActivity substitute = (AddLockDeviceAloneActivity)target;
    // getStringExtra returns null for an absent extra, so any of these fields can end up null.
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
    substitute.model = substitute.getIntent().getStringExtra("model");
    substitute.platform = substitute.getIntent().getStringExtra("platform");
    substitute.product = substitute.getIntent().getStringExtra("product");
    substitute.brand = substitute.getIntent().getStringExtra("brand");
    substitute.imei = substitute.getIntent().getStringExtra("imei");
  }
}
