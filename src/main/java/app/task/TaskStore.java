/*
 * Holds a string-keyed map of cached objects and a FIFO queue of pending objects, both empty per
 * instance.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class TaskStore {

    private final Map<String, Object> cache = new HashMap<>();
    private final PendingQueue pending = new PendingQueue();

    private static class PendingQueue {
        private final Queue<Object> queue = new ArrayDeque<>();
    }

}
