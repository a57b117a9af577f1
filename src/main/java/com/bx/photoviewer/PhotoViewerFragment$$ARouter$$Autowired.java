/*
 * ARouter injector that, given a PhotoViewerFragment, copies five string arguments from the
 * fragment's argument bundle into its fields, each under the key written on its line.
 */
package com.bx.photoviewer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class PhotoViewerFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        AppMethodBeat.i(4341);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PhotoViewerFragment substitute = (PhotoViewerFragment)target;
        // The fragment's arguments must be set before inject runs; a key absent from the bundle
        // leaves its field null.
        substitute.source = substitute.getArguments().getString("pageFrom");
        substitute.targetUid = substitute.getArguments().getString("itemId");
        substitute.targetName = substitute.getArguments().getString("timelineId");
        substitute.nextCursor = substitute.getArguments().getString("uid");
        substitute.fromPage = substitute.getArguments().getString("anchor");
        AppMethodBeat.o(4341);
    }
}
