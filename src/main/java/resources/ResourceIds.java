/*
 * Holds one integer resource id constant inside a nested holder class.
 */
package resources;

public final class ResourceIds {

    public static final class IdHolder {
        public static final int resourceId;

        static {
            resourceId = 2131953434;
        }
    }
}
