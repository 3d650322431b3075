package com.example.littleGame.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs each event once, off the UI thread, after a short delay; a new event under the same key
 * replaces one that has not run yet.
 */
public class TimedTask {
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "TimedTask");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ScheduledFuture<?>> events = new HashMap<>();

    public synchronized void AddEvent(String key, Runnable event) {
        ScheduledFuture<?> replaced = events.put(key, scheduler.schedule(event, 100, TimeUnit.MILLISECONDS));
        if (replaced != null) {
            replaced.cancel(false);
        }
    }
}
