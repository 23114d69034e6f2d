package net.torrilor.idea.plugin.event;

import com.google.common.eventbus.EventBus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventBusUtil {
    /**
     * One core thread, up to ten, and a queue of ten; a post beyond that capacity is silently
     * dropped by the discard policy.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(10));

    static {
        //线程池拒绝策略
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    public static final EventBus eventBus = new EventBus();

    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * 将方法异步化
     *
     * @param object
     */
    public static void post(final Object object) {
        // Events are delivered on pool threads, so subscribers must not assume the Swing event
        // thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                eventBus.post(object);
            }
        });
        System.out.println("event thread, queue " + executor.getQueue().size());
    }
}
