// Stand-in for Doric's navigator (pub.doric, not served by any registry): how a script opens or
// closes a page in its host.
package pub.doric.navigator;

public interface IDoricNavigator {
    void push(String source, String alias, String extra);

    void pop();
}
