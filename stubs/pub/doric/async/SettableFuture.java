// Stand-in for Doric's settable future (pub.doric, not served by any registry): get() waits for
// the value set once and throws no checked exception.
package pub.doric.async;

import java.util.concurrent.CountDownLatch;

public class SettableFuture<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T result;

    public void set(T result) {
        this.result = result;
        latch.countDown();
    }

    /** The value set, or null when the wait was interrupted. */
    public T get() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
