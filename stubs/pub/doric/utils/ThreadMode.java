// Stand-in for Doric's thread choice (pub.doric, not served by any registry).
package pub.doric.utils;

public enum ThreadMode {
    UI, JS, INDEPENDENT
}
