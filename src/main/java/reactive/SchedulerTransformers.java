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

    /**
     * One shared instance serves every T. The unchecked cast in flowableIoMain() holds because the
     * transformer leaves the element type unchanged.
     */
    @SuppressWarnings("unchecked")
    private final static FlowableTransformer<?, ?> flowableTransformer = new FlowableTransformer() {
        @Override
        public sh.a_2 apply(Flowable upstream) {
            return applyFlowable(upstream);
        }
    };

    // Compose
    private static sh.a_2 applyFlowable(Flowable upstream) {
        return upstream
                .b(rw.a_2.b())
                .a(rl.a_2.a());
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> flowableIoMain() {
        return (FlowableTransformer<T, T>) flowableTransformer;
    }

    // Compose
    private static ObservableSource applyObservable(Observable upstream) {
        // Disposal runs on a scheduler from the same call that subscribeOn uses.
        return upstream
                .subscribeOn(rw.a_2.b())
                .unsubscribeOn(rw.a_2.b())
                .observeOn(rl.a_2.a());
    }

    /**
     * Unlike the Flowable variant, each call creates a new transformer.
     */
    public static <T> ObservableTransformer<T, T> observableIoMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource apply(Observable<T> upstream) {
                return applyObservable(upstream);
            }
        };
    }
}
