/*
 * Sets RecordVideoActivity.isFromPublish from the launching intent's isFromPublish boolean extra
 * when ARouter's inject is called. The field's current value is the default when the extra is
 * absent, and ARouter's SerializationService is fetched first.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		AppMethodBeat.i(78340);
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		RecordVideoActivity substitute = (RecordVideoActivity) target;
		substitute.isFromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.isFromPublish);
		AppMethodBeat.o(78340);
	}
}
