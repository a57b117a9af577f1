/*
 * Copies the fragment's launch arguments into its package-private fields when ARouter injects it.
 * The strings source, bundle, alias and extra, and the int hideWindowTranslucent, are each read
 * from getArguments() under a key equal to the field name. A SerializationService is also looked
 * up on each call.
 */
package com.velvatra.doric.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YPPDoricContainerDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(50200);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YPPDoricContainerDialogFragment substitute = (YPPDoricContainerDialogFragment)target;
    substitute.source = substitute.getArguments().getString("source");
    substitute.bundle = substitute.getArguments().getString("bundle");
    substitute.alias = substitute.getArguments().getString("alias");
    substitute.extra = substitute.getArguments().getString("extra");
    // Bundle.getInt returns 0 when the key is absent, and 0 leaves the translucent status bar
    // enabled.
    substitute.hideWindowTranslucent = substitute.getArguments().getInt("hideWindowTranslucent");
    AppMethodBeat.o(50200);
  }
}
