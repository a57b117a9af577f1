package executor;

/**
 * Interval of the Demeter upload ticks.
 */
public class ExecutorConfig {
    public static long delay() {
        return 30_000L;
    }
}
