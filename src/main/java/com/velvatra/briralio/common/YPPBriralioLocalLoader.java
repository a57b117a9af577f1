package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import pub.doric.DoricContext;
import pub.doric.resource.DoricResource;
import pub.doric.resource.DoricResourceLoader;

/**
 * Handles resources of type "YppCommon"; the alias becomes the identifier of a new
 * YPPBriralioLocalResource.
 */
public class YPPBriralioLocalLoader implements DoricResourceLoader {
    @Override
    public DoricResource load(DoricContext briralioContext, String alias) {
        AppMethodBeat.i(55162);
        YPPBriralioLocalResource resource = new YPPBriralioLocalResource(briralioContext, alias);
        AppMethodBeat.o(55162);
        return resource;
    }

    @Override
    public String resourceType() {
        return "YppCommon";
    }
}
