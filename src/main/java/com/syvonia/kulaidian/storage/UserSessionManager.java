/*
 * Keeps the signed-in user for the whole app. The private "KuUser" preferences file holds only the
 * user id and a logged-in flag, and the full UserInfo lives in the UserDao store under that id.
 * The usual sequence is setUserInfo then save (or commit). That saves the id, stores the user
 * record, starts an avatar download if there is no local copy, and sets the logged-in flag. logout
 * removes the record and clears both keys.
 */
package com.syvonia.kulaidian.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.db.dao.UserDao;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.service.download.FileDownloadTask2;

import java.io.File;

public class UserSessionManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserSessionManager instance;
    private SharedPreferences prefs;
    // 待保存的用户信息（setUserInfo 之后由 save/commit 保存）
    private UserInfo pendingUser;

    // SharedPreferences文件名常量
    private static final String PREF_NAME = "KuUser";
    // 用户ID键名
    private static final String KEY_USER_ID = "user_id";
    // 用户登录状态键名
    private static final String KEY_LOGIN_STATE = "user_login_state";

    /**
     * The first check skips locking once the instance exists, and the second check inside the lock
     * stops two threads from each creating one.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    private UserSessionManager() {
        // 初始化SharedPreferences
        this.prefs = AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 检查用户是否已登录
     * @return 登录状态：true-已登录，false-未登录
     */
    public boolean isLoggedIn() {
        // Reads false until setLoggedIn has run, and again after logout clears the file.
        return prefs.getBoolean(KEY_LOGIN_STATE, false);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 设置用户登录状态为已登录
     */
    public void setLoggedIn() {
        // Committed synchronously, so isLoggedIn returns true as soon as this returns.
        prefs.edit().putBoolean(KEY_LOGIN_STATE, true).commit();
    }

    /**
     * 获取用户ID
     * @return 用户ID，未保存时返回空字符串
     */
    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    /**
     * 保存用户信息
     * @param userInfo 用户信息对象
     * @return 保存是否成功
     */
    public boolean saveUser(UserInfo userInfo) {
        // A null user writes nothing and returns false, so save() also leaves the logged-in flag
        // unset.
        if (userInfo == null) {
            return false;
        }
        // The id is committed before the database save, and the avatar steps run only if this
        // commit succeeds.
        boolean result = prefs.edit().putString(KEY_USER_ID, userInfo.getId()).commit();
        if (result) {
            // 保存用户信息到数据库
            UserDao.getInstance().saveUser(userInfo);
            // 下载头像到本地
            String headPortraitUrl = userInfo.getHeadPortraitUrl();
            String path = null;
            if (!TextUtils.isEmpty(headPortraitUrl)) {
                // Drops any query string, then takes the last path segment. For example,
                // "a/b/pic.jpg?x=1" gives "pic.jpg" and the path headDir + "/pic.jpg".
                String[] split = headPortraitUrl.split("[?]")[0].split("/");
                String name = split[split.length - 1];
                path = ApiConfig.headDir + "/" + name;
            }
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // An existing file with the same name counts as already downloaded, so no download
                // starts.
                if (!file.exists()) {
                    FileDownloadTask2 task = new FileDownloadTask2();
                    task.setDataFinishedListener(new FileDownloadTask2.OnDownloadListener() {
                        @Override
                        public void onFinished(String value) {
                            // 更新用户头像信息
                            saveUserValue(value);
                        }
                    });
                    task.execute(headPortraitUrl, path);
                }
            }
        }
        return result;
    }

    /**
     * 获取用户信息
     * @return 用户信息对象，不存在时返回空对象
     */
    public UserInfo getUser() {
        // Looks the user up by the stored id. If the id is empty or no row exists, an empty
        // UserInfo is returned instead of null.
        UserInfo userInfo = UserDao.getInstance().loadUser(getUserId());
        if (userInfo == null) {
            userInfo = new UserInfo();
        } else {
            String headPortraitPath = userInfo.getHeadPortraitPath();
            if (!TextUtils.isEmpty(headPortraitPath) && new File(headPortraitPath).exists()) {
                userInfo.setHeadPortraitShowPath("file://" + headPortraitPath);
            } else {
                userInfo.setHeadPortraitShowPath(userInfo.getHeadPortraitUrl());
            }
        }
        return userInfo;
    }

    public UserInfo getUserInfo() {
        return getUser();
    }

    /**
     * Only remembers the user; nothing is written until save or commit runs.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.pendingUser = userInfo;
    }

    /**
     * Saves the user given to setUserInfo and marks the session logged in.
     */
    public boolean save() {
        // If save runs without setUserInfo it returns false, because pendingUser is still null.
        // The pending user is kept after saving, so a second save writes it again.
        boolean result = saveUser(pendingUser);
        if (result) {
            setLoggedIn();
        }
        return result;
    }

    public boolean commit() {
        return save();
    }

    /**
     * 保存用户头像信息
     * @param value 头像本地路径
     */
    public void saveUserValue(String value) {
        // Updates only the stored avatar path of the current user id; it has no effect on the
        // record when no id is stored.
        UserDao.getInstance().updateHeadPortraitPath(getUserId(), value);
    }

    /**
     * 清除本地头像文件
     */
    public void clearHeadPortraitFile() {
        // Finds the file through the stored user id, so call this before logout, which erases that
        // id.
        UserInfo userInfo = UserDao.getInstance().loadUser(getUserId());
        if (userInfo != null) {
            String headPortraitPath = userInfo.getHeadPortraitPath();
            if (!TextUtils.isEmpty(headPortraitPath)) {
                File file = new File(headPortraitPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 用户退出登录，清除所有用户数据
     */
    public void logout() {
        // 删除数据库中的用户信息
        UserDao.getInstance().deleteUser(getUserId());
        SharedPreferences prefsInstance = prefs;
        // Uses apply, so both keys vanish from memory at once while disk writing happens in the
        // background. The local avatar file is left in place.
        prefsInstance.edit().clear().apply();
    }

    public void clearUser() {
        logout();
    }
}
