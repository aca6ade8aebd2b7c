package com.syvonia.kulaidian.db.dao;

/**
 * The media table under the name the newer code uses; it is {@link MultimediaDao}.
 */
public class MultimediaInfoDao {

    public static MultimediaDao getInstance() {
        return MultimediaDao.getInstance();
    }
}
