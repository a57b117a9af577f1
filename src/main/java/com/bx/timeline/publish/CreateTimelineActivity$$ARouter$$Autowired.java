/*
 * Copies launch-intent extras into the public fields of a CreateTimelineActivity when ARouter
 * injects it, which that activity requests at the start of onCreate. Each field keeps its current
 * value as the default when its extra is missing.
 */
package com.bx.timeline.publish;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Implements ISyringe so ARouter can hand the target activity to inject.
 */
public class CreateTimelineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(14247);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target is cast without a check, so inject must only be given a CreateTimelineActivity;
    // any other type throws ClassCastException.
    CreateTimelineActivity substitute = (CreateTimelineActivity) target;
    
    // Int extras use getIntExtra with the field as the default, which also works when the intent
    // carries no extras bundle at all.
    substitute.publishType = substitute.getIntent().getIntExtra("publishType", substitute.publishType);
    // String extras go through getExtras(), which can return null, so the null check keeps the
    // field unchanged instead of throwing.
    substitute.dubVideo = substitute.getIntent().getExtras() == null ? substitute.dubVideo : substitute.getIntent().getExtras().getString("dubVideo", substitute.dubVideo);
    substitute.timelineType = substitute.getIntent().getIntExtra("timelineType", substitute.timelineType);
    substitute.shareImage = substitute.getIntent().getExtras() == null ? substitute.shareImage : substitute.getIntent().getExtras().getString("shareImage", substitute.shareImage);
    substitute.windControlTimelineId = substitute.getIntent().getExtras() == null ? substitute.windControlTimelineId : substitute.getIntent().getExtras().getString("windControlTimelineId", substitute.windControlTimelineId);
    substitute.resultPage = substitute.getIntent().getExtras() == null ? substitute.resultPage : substitute.getIntent().getExtras().getString("resultPage", substitute.resultPage);
    substitute.timelineVideo = substitute.getIntent().getExtras() == null ? substitute.timelineVideo : substitute.getIntent().getExtras().getString("timelineVideo", substitute.timelineVideo);
    substitute.timelineText = substitute.getIntent().getExtras() == null ? substitute.timelineText : substitute.getIntent().getExtras().getString("timelineText", substitute.timelineText);
    substitute.activeSubtitle = substitute.getIntent().getExtras() == null ? substitute.activeSubtitle : substitute.getIntent().getExtras().getString("activeSubtitle", substitute.activeSubtitle);
    substitute.localSubtitle = substitute.getIntent().getExtras() == null ? substitute.localSubtitle : substitute.getIntent().getExtras().getString("localSubtitle", substitute.localSubtitle);
    substitute.localIcon = substitute.getIntent().getExtras() == null ? substitute.localIcon : substitute.getIntent().getExtras().getString("localIcon", substitute.localIcon);
    // The two lists are read with no default: when the extra is absent the field becomes null even
    // if it held a list before.
    substitute.imageList = (ArrayList) substitute.getIntent().getSerializableExtra("imageList");
    substitute.albumItemsList = (ArrayList) substitute.getIntent().getSerializableExtra("albumItemsList");
    substitute.pageSource = substitute.getIntent().getExtras() == null ? substitute.pageSource : substitute.getIntent().getExtras().getString("pageSource", substitute.pageSource);
    substitute.extraTag = substitute.getIntent().getExtras() == null ? substitute.extraTag : substitute.getIntent().getExtras().getString("", substitute.extraTag);
    substitute.extraType = substitute.getIntent().getIntExtra("", substitute.extraType);
    AppMethodBeat.o(14247);
  }
}
