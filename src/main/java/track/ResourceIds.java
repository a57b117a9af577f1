/*
 * Holds two fixed integer view identifiers, assigned once in a static initializer.
 */
package track;

public final class ResourceIds {
    public static final class ViewIds {
        public static final int titleId;
        public static final int contentId;
        static {
            titleId = 2131363658;
            contentId = 2131363659;
        }
    }
}
