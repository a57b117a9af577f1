package callback;

import io.reactivex.functions.Consumer;

/**
 * Receives the value of an Rx source (subscribe(callback)).
 */
public interface ResultCallback extends Consumer<Object> {
    @Override
    void accept(Object o);
}
