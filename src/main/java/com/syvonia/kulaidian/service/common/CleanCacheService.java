/*
 * Clears the app's caches on an IntentService worker thread, in a fixed order. First it clears the
 * common module cache and the Fresco disk caches, then it deletes files in the external
 * video-cache folder and in the image cache folder. Last, in the media folder it deletes only the
 * entries whose paths MultimediaInfoDao does not contain.
 */
package com.syvonia.kulaidian.service.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.kulaidian.commonmodule.base.cache.CommonModuleHelper;
import com.syvonia.kulaidian.config.AppPaths;
import com.syvonia.kulaidian.db.dao.MultimediaInfoDao;

import java.io.File;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CleanCacheService extends IntentService {

    /**
     * Each call queues another full cleanup pass, and IntentService runs these passes one after
     * another.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CleanCacheService.class);
        context.startService(intent);
    }
    public CleanCacheService() {
        //IntentService名字随便起，没什么影响
        super("CleanCacheService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        clearCaches();
        clearVideoCache();
        clearImageCache();
        deleteFilesExcept(new File(AppPaths.MEDIA_DIR));
    }

    private void clearCaches() {
        CommonModuleHelper.getInstance().clearCache(this);
        Fresco.getImagePipeline().clearDiskCaches();
    }

    private void clearVideoCache() {
        // Null when external storage is not available, in which case the video cache is left
        // alone.
        File externalFileDir = getExternalCacheDir();
        if (externalFileDir != null) {
            String path = externalFileDir.getAbsolutePath() + "/video-cache";
            deleteDirectory(new File(path));
        }
    }

    private void clearImageCache() {
        deleteDirectory(new File(AppPaths.IMAGE_CACHE_DIR));
    }

    // 清除未报存的视频缓存目录
    public void deleteFilesExcept(File file) {
        // listFiles returns null for a missing path or a non-directory, so that check already
        // covers both cases before the later ones.
        if (file == null || file.listFiles() == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        for (File child : file.listFiles()) {
            // An entry the DAO contains is kept whole, so a kept directory's contents are never
            // scanned. The .nomedia marker is always kept.
            if (!MultimediaInfoDao.getInstance().contains(child.getAbsolutePath()) && !".nomedia".equals(child.getName())) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    // The recursion deletes only files, so subfolders stay behind, emptied of
                    // entries the DAO does not contain.
                    deleteFilesExcept(child);
                }
            }

        }
    }

    /**
     * Deletes every file in the tree but leaves the directories, including this one, in place and
     * empty.
     */
    public void deleteDirectory(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {

                for (File child : file.listFiles()) {
                    if (child != null) {
                        if (child.isFile()) {
                            child.delete();
                        } else if (child.isDirectory()) {
                            deleteDirectory(child);
                        }
                    }
                }
            }
        }
    }
}
