package com.syvonia.kulaidian.service.download;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载线程池
 */
public class DownloadThreadPool extends ThreadPoolExecutor {

    public DownloadThreadPool(int maximumPoolSize) {
        // The argument becomes the core size, and the maximum is 4 threads. Idle extra threads end
        // after 3 seconds, and at most 3 tasks wait in the queue.
        this(maximumPoolSize, 4, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3));
    }

    public DownloadThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

    }

    /**
     * Called once the task for callId has ended or been cancelled: drops cancelled tasks from the
     * queue.
     */
    public void submitTask(String callId) {
        purge();
    }

}
