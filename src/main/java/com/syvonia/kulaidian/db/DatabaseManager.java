package com.syvonia.kulaidian.db;

import android.content.Context;

import com.syvonia.kulaidian.db.dao.MultimediaDao;

/**
 * Opens KuCall.db at start-up, so its tables are created or upgraded before any screen reads them.
 */
public class DatabaseManager {

    public static void init(Context context) {
        MultimediaDao.getInstance();
    }
}
