/*
 * Runs work on two pools kept for the whole process: an unbounded cached pool for immediate tasks
 * and a two-thread scheduler for delayed ones. Each fixed-rate task instead gets a fresh
 * single-thread scheduler that keeps its thread until released.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared background pools. One-off and delayed tasks return a Future that releaseThreadPool
 * cancels; repeating tasks get their own single-thread scheduler, which the caller shuts down with
 * releaseThreadPool. All times are milliseconds.
 */
public class ThreadPoolUtil {

    private static final ExecutorService CACHED = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(2);

    public static Future<String> executeCachedThread(Runnable runnable) {
        // The Future always completes with null; its String type only lets both one-off task kinds
        // share releaseThreadPool.
        return CACHED.submit(runnable, (String) null);
    }

    public static Future<String> executeScheduledThread(final Runnable runnable, long delay) {
        // Wrapping the Runnable in a Callable gives a Future<String> of the same shape as
        // executeCachedThread returns.
        return SCHEDULED.schedule(new Callable<String>() {
            @Override
            public String call() {
                runnable.run();
                return null;
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long period) {
        return executeScheduleAtFixedRate(runnable, 0, period);
    }

    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(Future<String> future) {
        if (future != null && !future.isDone()) {
            // true interrupts the task if it is already running; finished tasks are left alone.
            future.cancel(true);
        }
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            // shutdownNow stops later runs and interrupts a run in progress.
            service.shutdownNow();
        }
    }
}
