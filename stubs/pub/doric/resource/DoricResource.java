// Stand-in for Doric's resource (pub.doric, not served by any registry): something a script names
// (an image, a file) that its loader fetches as bytes.
package pub.doric.resource;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public abstract class DoricResource {
    protected final DoricContext doricContext;
    protected final String identifier;

    public DoricResource(DoricContext doricContext, String identifier) {
        this.doricContext = doricContext;
        this.identifier = identifier;
    }

    public abstract AsyncResult<byte[]> fetchRaw();
}
