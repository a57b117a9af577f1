/*
 * Used by ARouter.inject to copy intent extras into the package-private fields of
 * YPPDoricContainerActivity. Each field takes the extra of the same name, and keeps its current
 * value when the extra is absent.
 */
package com.velvatra.doric.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YPPDoricContainerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(47710);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YPPDoricContainerActivity substitute = (YPPDoricContainerActivity)target;
    // String fields stay as they are when the intent has no extras at all, and getString returns
    // the current value when the key is missing.
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("source", substitute.source);
    substitute.bundle = substitute.getIntent().getExtras() == null ? substitute.bundle : substitute.getIntent().getExtras().getString("bundle", substitute.bundle);
    substitute.alias = substitute.getIntent().getExtras() == null ? substitute.alias : substitute.getIntent().getExtras().getString("alias", substitute.alias);
    substitute.extra = substitute.getIntent().getExtras() == null ? substitute.extra : substitute.getIntent().getExtras().getString("extra", substitute.extra);
    // Int fields use getIntExtra with the current value as default, which covers a missing key or
    // missing extras. A value stored under the key with another type, such as the string "1", also
    // yields the default.
    substitute.hideNavBar = substitute.getIntent().getIntExtra("hideNavBar", substitute.hideNavBar);
    substitute.yppHideNavBar = substitute.getIntent().getIntExtra("yppHideNavBar", substitute.yppHideNavBar);
    substitute.pageId = substitute.getIntent().getExtras() == null ? substitute.pageId : substitute.getIntent().getExtras().getString("pageId", substitute.pageId);
    substitute.disableBack = substitute.getIntent().getIntExtra("disableBack", substitute.disableBack);
    substitute.inputMode = substitute.getIntent().getIntExtra("inputMode", substitute.inputMode);
    substitute.enableImmersive = substitute.getIntent().getIntExtra("enableImmersive", substitute.enableImmersive);
    // Any string is accepted here, and the activity parses it as a color later.
    substitute.containerBackgroundColor = substitute.getIntent().getExtras() == null ? substitute.containerBackgroundColor : substitute.getIntent().getExtras().getString("containerBackgroundColor", substitute.containerBackgroundColor);
    AppMethodBeat.o(47710);
  }
}
