/*
 * Tells ARouter's root index which class holds the third group's routes, so that ARouter can load
 * them on first navigation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of the third group.
 */
public class ARouter$$Root$$third implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must match the group named in those routes.
    routes.put("third", ARouter$$Group$$third.class);
  }
}
