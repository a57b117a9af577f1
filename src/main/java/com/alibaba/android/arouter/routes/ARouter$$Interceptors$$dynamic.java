package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.bx.timeline.publish.TimelineInterceptor;

import java.util.Map;

/**
 * The interceptor index of the timeline module (as ARouter's compiler writes it): the publish guard
 * on /dynamic/createTimeline.
 */
public class ARouter$$Interceptors$$dynamic implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, TimelineInterceptor.class);
  }
}
