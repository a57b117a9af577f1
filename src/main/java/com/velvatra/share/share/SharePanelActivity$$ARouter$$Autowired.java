/*
 * Fills SharePanelActivity.shareModel from the launching intent's serializable extra keyed
 * shareModel. ARouter runs this when the activity calls inject.
 */
package com.velvatra.share.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

public class SharePanelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(12126);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SharePanelActivity substitute = (SharePanelActivity)target;
    // Without that extra the field becomes null, and onCreate then closes the panel without
    // sharing.
    substitute.shareModel = (ShareModel) substitute.getIntent().getSerializableExtra("shareModel");
    AppMethodBeat.o(12126);
  }
}
