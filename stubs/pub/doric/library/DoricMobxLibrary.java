// Stand-in for Doric's MobX library (pub.doric.library, not served by any registry). The real one
// registers its state-management script bundle; no script engine runs here, so it registers nothing.
package pub.doric.library;

import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

public class DoricMobxLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
    }
}
