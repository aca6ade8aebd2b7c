/*
 * Tracks pre-cache tasks in two stages: waiting ones in a PreCacheQueue and running ones in a
 * synchronized list with an atomic count. addPreCacheTask assigns priorities, enqueues the models
 * and trims the queue. A caller checks checkAllowSubmitPreCacheTask, then getOnePreCacheStart
 * moves the top waiting model into the running list with status 2. onOnePreCacheFinish removes it
 * again with status 3, and reset empties both stages.
 */
package com.danikula.videocache.queue;

import android.text.TextUtils;

import com.danikula.videocache.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 维护预加载信息队列
 * 这里不处理是不是单例多例的问题
 */
public class PreCacheQueueManager {

    public static final String TAG = "PreCache";

    private static final String TAG_CATEGORY = "PreCacheQueueManager";

    /**
     * 最多同时预加载任务数
     */
    public static final int MaxConCurrentTask = 4;

    /**
     * 最多池子里保持的等待加载任务数
     */
    private static final int MaxTaskWaitCount = 12;

    /**
     * Running-task count: it is raised in getOnePreCacheStart, lowered once per removed entry in
     * onOnePreCacheFinish and zeroed by reset.
     */
    private AtomicInteger mCurrentPreCacheNumber = new AtomicInteger();

    private PreCacheQueue mPreCacheQueue = new PreCacheQueue();

    /**
     * Holds models from the moment they start until they finish or reset is called.
     */
    private List<PreCacheModel> mCurrentExecutePreCacheModelList = Collections.synchronizedList(new LinkedList<PreCacheModel>());

    public void onOnePreCacheFinish(String videoUri, PreCacheModel preCacheModel) {
        // Decrements once for each entry taken out of the executing list.
        Iterator<PreCacheModel> iterator = mCurrentExecutePreCacheModelList.iterator();
        while (iterator.hasNext()) {
            PreCacheModel model = iterator.next();
            // An entry matches by equal video uri or by equals with the given model, so every
            // running entry sharing that uri is removed in this one pass.
            if (TextUtils.equals(model.getVideoUri(), videoUri) || model.equals(preCacheModel)) {
                // The status is set before removal, so any caller still holding the model sees 3
                // in place of the 2 given at start.
                model.setStatus(3);
                iterator.remove();
                mCurrentPreCacheNumber.decrementAndGet();
                if (Logger.isDebug()) {
                    Logger.d(TAG, TAG_CATEGORY, "remove one finish in executing list");
                }
            }
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, TAG_CATEGORY, "del current concurrent task = "
                    + mCurrentPreCacheNumber.get() + "; ing = " + mCurrentExecutePreCacheModelList.size());
        }
    }

    /**
     * @return 返回所有正在预加载的任务中，最小任务预加载数的任务
     */
    public PreCacheModel getMiniPriorityExecutingPreCacheModel() {
        // A linear scan with a strict comparison, so among equal priorities the earliest entry
        // wins. Returns null when nothing is running.
        PreCacheModel miniPriorityExecuteModel = null;
        if (!mCurrentExecutePreCacheModelList.isEmpty()) {
            int size = mCurrentExecutePreCacheModelList.size();
            miniPriorityExecuteModel = mCurrentExecutePreCacheModelList.get(0);
            for (int i = 1; i < size; i++) {
                PreCacheModel model = mCurrentExecutePreCacheModelList.get(i);
                miniPriorityExecuteModel = model.getPriority() < miniPriorityExecuteModel.getPriority() ? model : miniPriorityExecuteModel;
            }
        }
        return miniPriorityExecuteModel;
    }

    /**
     * @return 获取一个当前进行选中的待加载任务数最多的任务，决定从谁开始
     */
    public PreCacheModel getOnePreCacheStart() {
        // poll yields null on an empty queue, and in that case the counter and list stay
        // unchanged.
        PreCacheModel model = mPreCacheQueue.poll();
        if (model != null) {
            mCurrentPreCacheNumber.incrementAndGet();
            model.setStatus(2);
            mCurrentExecutePreCacheModelList.add(model);
            if (Logger.isDebug()) {
                Logger.d(TAG, TAG_CATEGORY, "add current concurrent task = "
                        + mCurrentPreCacheNumber.get() + "; ing = " + mCurrentExecutePreCacheModelList.size());
            }
        }
        return model;
    }

    public boolean checkAllowSubmitPreCacheTask() {
        // Passes only while fewer than MaxConCurrentTask tasks are running.
        return mCurrentPreCacheNumber.get() < MaxConCurrentTask;
    }

    public void addPreCacheTask(List<PreCacheModel> preCacheModelList) {
        if (preCacheModelList == null || preCacheModelList.isEmpty()){
            return;
        }
        int size = preCacheModelList.size();
        long currentTime = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(TAG, TAG_CATEGORY, "add task size = " + size);
        }
        // Walking from the end means index 0 gets currentTime and runs first. Example: three
        // models at time 1000 get 1000, 999 and 998, and any later call outranks them all.
        for (int i = size - 1; i >= 0; i--) {
            PreCacheModel model = preCacheModelList.get(i);
            model.setPriority(currentTime - i);
            // Uses equals to find an already-waiting copy. Removing it and adding the model again
            // places it by its new priority instead of leaving a duplicate.
            if (mPreCacheQueue.contains(model)) {
                mPreCacheQueue.remove(model);
                if (Logger.isDebug()) {
                    Logger.d(TAG, TAG_CATEGORY, "remove some task when add: " + model);
                }
            }
            mPreCacheQueue.add(model);
        }
        // The highest-priority tasks are taken out in priority order and kept; the rest are
        // dropped, leaving 12 waiting.
        if (mPreCacheQueue.size() > MaxTaskWaitCount) {
            // Example: with 15 waiting, the 12 highest are polled into keepList, the 3 left are
            // removed, and the 12 are added back. poll cannot return null here because the size is
            // above 12.
            int allowMaxSize = MaxTaskWaitCount;
            List<PreCacheModel> keepList = new LinkedList<PreCacheModel>();
            while (keepList.size() < allowMaxSize) {
                keepList.add(mPreCacheQueue.poll());
            }
            Iterator<PreCacheModel> iterator = mPreCacheQueue.iterator();
            while (iterator.hasNext()) {
                PreCacheModel model = iterator.next();
                if (Logger.isDebug()) {
                    Logger.d(TAG, TAG_CATEGORY, "remove some task when too many: " + model);
                }
                iterator.remove();
            }
            for (PreCacheModel model : keepList) {
                mPreCacheQueue.add(model);
            }
        }
    }

    /**
     * 重置清除预缓存的等待队列
     * 但是不影响正在进行的
     */
    public void reset() {
        if (Logger.isDebug()) {
            Logger.w(TAG, TAG_CATEGORY, "reset queue manager");
        }
        // Running tasks keep going but are no longer tracked; a finish arriving afterwards matches
        // nothing and leaves the counter at 0.
        mPreCacheQueue.clear();
        mCurrentExecutePreCacheModelList.clear();
        mCurrentPreCacheNumber.getAndSet(0);
    }
}
