package interceptor;

/**
 * A caller-supplied hook on the album picker's selection; the picker keeps the list set through
 * its config.
 */
public interface Interceptor {
}
