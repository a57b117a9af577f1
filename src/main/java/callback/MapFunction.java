package callback;

/**
 * Maps a value to a result (a listener that gets a value and answers).
 */
public interface MapFunction<T, R> {
    R apply(T value);
}
