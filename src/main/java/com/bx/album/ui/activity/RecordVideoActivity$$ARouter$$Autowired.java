/*
 * Fills RecordVideoActivity's route parameters from its launch intent. If its extra is absent,
 * isFromPublish keeps whatever value the field already holds, while sourceType becomes null.
 */
package com.bx.album.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(30938);
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws if inject is given anything other than a RecordVideoActivity.
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    substitute.isFromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.isFromPublish);
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    AppMethodBeat.o(30938);
  }
}
