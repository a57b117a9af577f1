/*
 * Holds one result, either a value or an error, that may arrive before or after a callback is
 * attached, and hands it over through FileUtils.mainThreadExecutor or on the calling thread. All
 * state sits in value: the NO_VALUE sentinel means nothing has arrived yet, and a Throwable means
 * an error. setValue and setError store the result and notify a callback that is already set,
 * while setCallback replays a result stored earlier. Each delivery calls onSuccess or onError,
 * then onComplete.
 */
package gallery;

import com.bx.soraka.trace.core.AppMethodBeat;

import util.FileUtils;

public class AsyncResult<R> {
    /**
     * A private object that no caller can pass in, so value == NO_VALUE means nothing was set,
     * which keeps a null result distinct from no result.
     */
    private static Object NO_VALUE;

    static {
        AppMethodBeat.i(95992);
        NO_VALUE = new Object();
        AppMethodBeat.o(95992);
    }

    /**
     * Holds an R from setValue or the constructor, or a Throwable from setError.
     */
    private Object value = NO_VALUE;
    private Callback<R> callback = null;
    private boolean useExecutor = true;

    public interface Callback<R> {
        void onSuccess(R value);

        void onError(Throwable throwable);

        void onComplete();
    }

    /**
     * constructor
     */
    public AsyncResult(R result) {
        // Even a null result counts as set, because setCallback skips only NO_VALUE and will
        // deliver onSuccess(null).
        value = result;
    }

    /**
     * constructor
     */
    public AsyncResult(boolean useExecutor) {
        this.useExecutor = useExecutor;
    }

    /**
     * constructor
     */
    public AsyncResult() {
        this(true);
    }

    /**
     * 分派
     */
    public void dispatch(Runnable runnable) {
        AppMethodBeat.i(95967);
        // The executor path runs the callback later rather than before setValue or setCallback
        // returns; with useExecutor false it runs inline on the caller's thread.
        if (useExecutor) {
            FileUtils.mainThreadExecutor.execute(runnable);
        } else {
            runnable.run();
        }
        AppMethodBeat.o(95967);
    }

    public void setValue(R value) {
        AppMethodBeat.i(95971);
        this.value = value;
        if (callback != null) {
            // The lambda captures the parameter, so the callback gets this value even if the field
            // changes before the runnable runs.
            dispatch(() -> {
                notifySuccess(value);
            });
        }
        AppMethodBeat.o(95971);
    }

    private void notifySuccess(Object value) {
        AppMethodBeat.i(95990);
        callback.onSuccess((R) value);
        callback.onComplete();
        AppMethodBeat.o(95990);
    }

    public void setError(Throwable throwable) {
        AppMethodBeat.i(95973);
        this.value = throwable;
        if (callback != null) {
            dispatch(() -> {
                notifyError(throwable);
            });
        }
        AppMethodBeat.o(95973);
    }

    private void notifyError(Throwable throwable) {
        AppMethodBeat.i(95987);
        callback.onError(throwable);
        callback.onComplete();
        AppMethodBeat.o(95987);
    }

    public void setCallback(Callback<R> callback) {
        AppMethodBeat.i(95979);
        this.callback = callback;
        // The Throwable test comes first, so a stored error goes to onError; for example,
        // setError(e) followed by setCallback(cb) runs cb.onError(e) and then cb.onComplete().
        if (value instanceof Throwable) {
            dispatch(() -> {
                deliverError();
            });
        } else if (value != NO_VALUE) {
            dispatch(() -> {
                deliverValue();
            });
        }
        AppMethodBeat.o(95979);
    }

    private void deliverError() {
        AppMethodBeat.i(95983);
        callback.onError((Throwable) value);
        callback.onComplete();
        AppMethodBeat.o(95983);
    }

    /**
     * Reads the field when the runnable runs, not when setCallback was called.
     */
    private void deliverValue() {
        AppMethodBeat.i(95981);
        callback.onSuccess((R) value);
        callback.onComplete();
        AppMethodBeat.o(95981);
    }
}
