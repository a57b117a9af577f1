package callback;

import io.reactivex.functions.Consumer;

/**
 * Receives the value of an Rx source (subscribe(callback)).
 */
public interface ResultCallback<T> extends Consumer<T> {
    @Override
    void accept(T t);
}
