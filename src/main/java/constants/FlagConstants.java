package constants;

/**
 * Values of the int yes/no flags that come with server models.
 */
public final class FlagConstants {
    public static final Integer YES = 1;

    private FlagConstants() {
    }
}
