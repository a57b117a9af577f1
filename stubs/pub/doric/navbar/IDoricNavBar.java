// Stand-in for Doric's navigation bar (pub.doric, not served by any registry).
package pub.doric.navbar;

public interface IDoricNavBar {
    boolean isHidden();

    void setHidden(boolean hidden);

    void setTitle(String title);

    void setBackgroundColor(int color);
}
