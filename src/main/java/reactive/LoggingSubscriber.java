/*
 * A DisposableSubscriber that discards every item and completion signal and only prints an error's
 * stack trace.
 */
package reactive;

public class LoggingSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
