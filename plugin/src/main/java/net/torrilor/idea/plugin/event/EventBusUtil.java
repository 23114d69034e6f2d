/*
 * Owns one shared Guava EventBus and a small thread pool. post hands each event to the pool, so
 * subscribers are invoked on a pool thread rather than the caller's, and events may arrive out of
 * order once several threads run. getEventBus exposes the same bus instance.
 */
package net.torrilor.idea.plugin.event;

import com.google.common.eventbus.EventBus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventBusUtil {

    private static ThreadPoolExecutor executor ;
    static {
        executor = new ThreadPoolExecutor(1,
                10,
                10,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(10));
        // Once 10 threads are busy and 10 tasks are queued, further posts are dropped silently
        // with no exception to the caller.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    public static final EventBus eventBus ;

    static {
        eventBus = new EventBus();
    }

    public static EventBus getEventBus(){
        return eventBus;
    }

    public static void post(Object object){
        /**
         * 通过线程池异步投递事件，不在调用线程上直接 post。
         */
        executor.submit(new Runnable() {
            @Override
            public void run() {
                eventBus.post(object);
            }
        });
    }

}
