/*
 * Injector that ARouter.inject runs for RequestViewerActivity. It reads the Serializable
 * requestData extra, which RequestAdapter's click listener supplies, into the activity's
 * package-private requestItem field. If the extra is missing, requestItem stays null.
 */
package com.velvatra.debug.menu.request;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RequestViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(83830);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RequestViewerActivity substitute = (RequestViewerActivity)target;
    //noinspection ConstantConditions
    substitute.requestItem = (RequestItem) substitute.getIntent().getSerializableExtra("requestData");
    AppMethodBeat.o(83830);
  }
}
