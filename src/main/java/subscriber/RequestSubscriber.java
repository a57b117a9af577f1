package subscriber;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Base of the app's request subscribers: a disposable subscriber, so a screen can hold and
 * cancel it.
 */
public abstract class RequestSubscriber<T> extends DisposableSubscriber<T> {
}
