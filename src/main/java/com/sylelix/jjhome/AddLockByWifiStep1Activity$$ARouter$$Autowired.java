/*
 * Copies the seven string extras of the launching Intent into the matching @Autowired fields of
 * AddLockByWifiStep1Activity. ARouter runs it when the activity's onCreate calls
 * ARouter.getInstance().inject(this).
 */
package com.sylelix.jjhome;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddLockByWifiStep1Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddLockByWifiStep1Activity substitute = (AddLockByWifiStep1Activity)target;
    // Each key equals the field name. getStringExtra gives null for any extra the Intent lacks, so
    // a missing value arrives as a null field.
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
    substitute.model = substitute.getIntent().getStringExtra("model");
    substitute.platform = substitute.getIntent().getStringExtra("platform");
    substitute.product = substitute.getIntent().getStringExtra("product");
    substitute.brand = substitute.getIntent().getStringExtra("brand");
    substitute.imei = substitute.getIntent().getStringExtra("imei");
  }
}
