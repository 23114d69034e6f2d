/*
 * Runs submitted tasks one at a time on a single background thread and queues up to ten more. Any
 * task that arrives while the queue is full is dropped without error.
 */
package net.torrilor.idea.plugin.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UIUpdateUtil {

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new ArrayBlockingQueue(10));

    static {
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    public static void submit(Runnable runnable) {
        executor.submit(runnable);
    }

}
