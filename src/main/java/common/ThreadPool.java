/*
 * One shared cached pool: idle threads are reused and new ones are made when none is free, so
 * tasks do not wait behind each other.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
