/*
 * Provides transformers for compose() that subscribe upstream on the io scheduler and deliver
 * results on the Android main thread. The Flowable version reuses one raw-typed instance cast to
 * the caller's type. The Observable version builds a new transformer per call and also moves
 * disposal onto io.
 */
package reactive;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 异步调度执行
 */
public class SchedulerTransformers {

    @SuppressWarnings("unchecked")
    private final static FlowableTransformer<?, ?> flowableTransformer = new FlowableTransformer() {
        @Override
        public org.reactivestreams.Publisher apply(Flowable upstream) {
            return applyFlowable(upstream);
        }
    };

    // Compose
    private static org.reactivestreams.Publisher applyFlowable(Flowable upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> flowableIoMain() {
        return (FlowableTransformer<T, T>) flowableTransformer;
    }

    // Compose
    private static ObservableSource applyObservable(Observable upstream) {
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> observableIoMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource apply(Observable<T> upstream) {
                return applyObservable(upstream);
            }
        };
    }
}
