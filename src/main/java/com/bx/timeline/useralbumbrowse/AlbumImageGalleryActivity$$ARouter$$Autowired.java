/*
 * Copies the gallery's launch parameters from the activity's Intent into its public fields, each
 * keyed by the field name except the model list, which uses the key "mPicUrlModels". String fields
 * are read from the extras bundle only when one exists, and int and boolean fields fall back to
 * the field's current value. The list field has no fallback.
 */
package com.bx.timeline.useralbumbrowse;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class AlbumImageGalleryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(16336);
    // Looked up through the router on every inject call before any field is copied.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AlbumImageGalleryActivity substitute = (AlbumImageGalleryActivity)target;
    // With no extras bundle at all the field keeps whatever value it already had, for example a
    // null uid stays null.
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.itemId = substitute.getIntent().getExtras() == null ? substitute.itemId : substitute.getIntent().getExtras().getString("itemId", substitute.itemId);
    substitute.timelineId = substitute.getIntent().getExtras() == null ? substitute.timelineId : substitute.getIntent().getExtras().getString("timelineId", substitute.timelineId);
    substitute.entrance = substitute.getIntent().getIntExtra("entrance", substitute.entrance);
    substitute.isMine = substitute.getIntent().getBooleanExtra("isMine", substitute.isMine);
    // Unlike the other fields there is no default here, so an absent key sets picUrlModels to
    // null; initView replaces that null with an empty list.
    substitute.picUrlModels = (java.util.ArrayList<com.bx.basetimeline.repository.model.AlbumDetailModel>) substitute.getIntent().getSerializableExtra("mPicUrlModels");
    substitute.photoPosition = substitute.getIntent().getIntExtra("photoPosition", substitute.photoPosition);
    AppMethodBeat.o(16336);
  }
}
