package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's Rx chains run on.
 */
public final class RxSchedulers2 {

    private RxSchedulers2() {
    }

    /** Blocking work: disk, database, network. */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /** The UI thread. */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
