package app.alrilix;

public final class PickerResources {

    public static final class Id {
        public static final int resourceId;

        static {
            // Assigned in a static block, so it is not a compile-time constant and is not inlined
            // into callers.
            resourceId = 2131363235;
        }
    }
}
