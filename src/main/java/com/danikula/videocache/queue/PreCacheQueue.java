/*
 * A PriorityBlockingQueue of PreCacheModel with an initial capacity of 16, ordered by a comparator
 * on getPriority.
 */
package com.danikula.videocache.queue;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class PreCacheQueue extends PriorityBlockingQueue<PreCacheModel> {

    private static final Comparator<PreCacheModel> comparator = new Comparator<PreCacheModel>() {
        @Override
        public int compare(PreCacheModel o1, PreCacheModel o2) {
            // A larger priority sorts ahead, so poll returns the model with the highest priority
            // value.
            return o2.getPriority() > o1.getPriority() ? 1 : -1;
        }
    };

    public PreCacheQueue() {
        super(16, comparator);
    }
}
