package debugres;

/**
 * Resource ids of the debug menu.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class DebugArrays {
        /** Debug menu entries, each "title#requestCode#route". */
        public static final int DEBUG_ITEMS = R.array.debug_items;
    }
}
