/*
 * Hands out two shared executors: one background thread running tasks one at a time, and one
 * posting tasks to the main thread. Both are static, so every caller shares them.
 */
package com.landalia.pluginmain.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One serial background executor for disk and database work, and the main thread.
 */
public class AppExecutors {

    /**
     * A single thread means background tasks never overlap and start in the order they were
     * submitted.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting even when already on the main thread means the task always runs later and
            // never inline.
            handler.post(command);
        }
    };

    public static Executor background() {
        return BACKGROUND;
    }

    public static Executor mainThread() {
        return MAIN;
    }
}
