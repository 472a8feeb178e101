/*
 * One shared cached thread pool: threads are created on demand and reused, and idle ones end after
 * sixty seconds.
 */
package com.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return POOL;
    }
}
