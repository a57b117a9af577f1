// Stand-in for Doric's library base (pub.doric, not served by any registry): a library puts its
// bundles, plugins and view nodes into the registry.
package pub.doric;

public abstract class DoricLibrary {
    public abstract void load(DoricRegistry registry);
}
