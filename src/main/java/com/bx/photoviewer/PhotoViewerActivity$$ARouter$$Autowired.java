/*
 * Copies intent extras into the public fields of a PhotoViewerActivity when ARouter injects it.
 * Each field keeps its current value as the default, so a missing extra leaves that field
 * unchanged.
 */
package com.bx.photoviewer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class PhotoViewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The i/o calls share one id and wrap the whole body as a method trace span; every exit must
    // call o with the same id.
    AppMethodBeat.i(3895); //com.bx.photoviewer.PhotoViewerActivity$$ARouter$$Autowired.inject
    // Looked up on each injection and stored in the field, even though none of the string or
    // boolean fields below use it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhotoViewerActivity substitute = (PhotoViewerActivity)target;
    // Returns the existing field value when the intent has no extras bundle, and also when the key
    // is absent, because getString with a default covers that case.
    substitute.pageFrom = substitute.getIntent().getExtras() == null ? substitute.pageFrom : substitute.getIntent().getExtras().getString("pageFrom", substitute.pageFrom);
    substitute.pageId = substitute.getIntent().getExtras() == null ? substitute.pageId : substitute.getIntent().getExtras().getString("pageId", substitute.pageId);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.timelineId = substitute.getIntent().getExtras() == null ? substitute.timelineId : substitute.getIntent().getExtras().getString("timelineId", substitute.timelineId);
    substitute.anchor = substitute.getIntent().getExtras() == null ? substitute.anchor : substitute.getIntent().getExtras().getString("anchor", substitute.anchor);
    // The boolean is read straight from the intent, so no extras null check is needed; it is false
    // unless the field was set earlier.
    substitute.incognito = substitute.getIntent().getBooleanExtra("isIncognito", substitute.incognito);
    AppMethodBeat.o(3895); //com.bx.photoviewer.PhotoViewerActivity$$ARouter$$Autowired.inject
  }
}
