// Stand-in for Doric's Dangle (WebGL) library (pub.doric.dangle, not served by any registry). It
// brings a native GL view; none exists here, so it registers nothing.
package pub.doric.dangle.library;

import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

public class DangleLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
    }
}
