package com.syvonia.kulaidian.entity.home.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分页基类
 *
 * @param <T> 对应的实体
 */
public abstract class PagedList<T> {

    public interface OnLoadFinishedListener {
        public void onLoadSuccess();

        public void onLoadFailed();
    }

    /**
     * Page numbers start at 1 and serve as addAll keys. reset sets the counter back to 1 and drops
     * the stored pages.
     */
    protected AtomicInteger mIncrement = new AtomicInteger(1);
    private ConcurrentHashMap<Integer, List<T>> mResultMap = new ConcurrentHashMap<Integer, List<T>>();
    private List<T> mResult = new ArrayList<T>();

    /**
     * 重置
     */
    public void reset() {
        mIncrement.set(1);
        mResultMap.clear();
    }

    /**
     * 增加数据
     */
    public void addAll(int key, List<T> data) {
        if (data != null) {
            // Loading a page again overwrites its stored data instead of adding it twice.
            if (mResultMap.replace(key, data) == null) {
                mResultMap.put(key, data);
            }
            mResult.clear();
            // Keys 1 through the map size are read. With keys {1, 3}, only key 1 is read, and page
            // 3 is left out.
            for (int i = 0; i < mResultMap.size(); i++) {
                List<T> item = mResultMap.get(i + 1);
                if (item != null) {
                    mResult.addAll(item);
                }

            }
        }
    }

    /**
     * 取结果
     */
    public List<T> getResult() {
        return mResult;
    }
}
