/*
 * Builds one shared ThreadPoolExecutor when the class loads, reached through instance or INSTANCE,
 * whose threads come from ThreadPoolFactory. Once the core threads are busy, tasks wait in an
 * unbounded LinkedBlockingQueue, so threads past the core count are added only if that queue
 * reports full. CallerRunsPolicy runs a rejected task on the thread that submitted it.
 */
package app.resources;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppThreadPool {
    public static int processorCount = Runtime.getRuntime().availableProcessors();

    public final ExecutorService executor;

    public static final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    /**
     * Must stay below processorCount, rejectHandler and keepAliveUnit, because static fields
     * initialize in textual order and the constructor reads them.
     */
    public static AppThreadPool instance = new AppThreadPool();

    /** The same pool, under the name the Kotlin-style callers use. */
    public static final AppThreadPool INSTANCE = instance;

    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    public static class ThreadPoolFactory implements ThreadFactory {
        public static int threadCount = 1;

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            final int number;
            // threadCount is shared by every factory, so the class lock keeps the numbers unique;
            // the first thread is named ThreadPool:1.
            synchronized (ThreadPoolFactory.class) {
                number = threadCount++;
            }
            thread.setName(new StringBuilder("ThreadPool:").append(number).toString());
            thread.setPriority(Thread.MAX_PRIORITY);

            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    String threadName = thread.getName();
                    String errorMessage = ex.getMessage();
                    System.err.println("Uncaught exception in " + threadName + ": " + errorMessage);
                    ex.printStackTrace();
                }
            });

            return thread;
        }
    }

    public AppThreadPool() {
        new ArrayList<>();

        // The core size equals the processor count, and idle threads above it end after one
        // second.
        executor = new ThreadPoolExecutor(processorCount, processorCount * 2,
                1L,
                keepAliveUnit,
                workQueue,
                new ThreadPoolFactory(),
                rejectHandler
        );
    }
}
