// Stand-in for Doric's resource loader (pub.doric, not served by any registry).
package pub.doric.resource;

import pub.doric.DoricContext;

public interface DoricResourceLoader {
    String resourceType();

    DoricResource load(DoricContext context, String identifier);
}
