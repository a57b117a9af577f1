package ri;

import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomStore;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rd.UploadScheduler;

/**
 * Queue of events not yet in the database. It is written to the database when it holds
 * Constant.batchSize events, every Constant.flushIntervalSeconds, and at once for an immediate
 * event, which is then uploaded right away. Past Constant.maxQueueSize the oldest events are dropped.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<AnalyticRoomBean> queue = new ArrayList<>();
    private ScheduledExecutorService timer;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "analytic-flush");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(this::flush, Constant.flushIntervalSeconds, Constant.flushIntervalSeconds, TimeUnit.SECONDS);
    }

    public void add(AnalyticRoomBean bean, boolean immediately) {
        if (bean == null) {
            return;
        }
        boolean full;
        synchronized (this) {
            queue.add(bean);
            while (queue.size() > Constant.maxQueueSize) {
                queue.remove(0);
            }
            full = queue.size() >= Constant.batchSize;
        }
        if (immediately) {
            flush();
            UploadScheduler.uploadNow();
        } else if (full) {
            flush();
        }
    }

    /**
     * Writes the queued events to the database.
     */
    public void flush() {
        List<AnalyticRoomBean> beans;
        synchronized (this) {
            if (queue.isEmpty()) {
                return;
            }
            beans = new ArrayList<>(queue);
            queue.clear();
        }
        synchronized (UploadScheduler.STORE_LOCK) {
            AnalyticRoomStore.insertAll(beans);
        }
    }
}
