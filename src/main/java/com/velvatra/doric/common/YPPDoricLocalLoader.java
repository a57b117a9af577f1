/*
 * Doric resource loader for the "YppCommon" resource type. Each load wraps the given alias in a
 * new YPPDoricLocalResource, which fetches the bytes when asked.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import pub.doric.DoricContext;
import pub.doric.resource.DoricResource;
import pub.doric.resource.DoricResourceLoader;

public class YPPDoricLocalLoader implements DoricResourceLoader {
    @Override
    public DoricResource load(DoricContext doricContext, String alias) {
        AppMethodBeat.i(55162);
        YPPDoricLocalResource resource = new YPPDoricLocalResource(doricContext, alias);
        AppMethodBeat.o(55162);
        return resource;
    }

    @Override
    public String resourceType() {
        return "YppCommon";
    }
}
