/*
 * Receives broadcasts for screen state, connectivity, permission request results and a set of test
 * actions, and routes each one by its action string through a single if-else chain in onReceive.
 * register chooses the screen action names from AppConfig.isAndroidRom, stores the EventSink, and
 * registers one IntentFilter through AppConfig.broadcastHelper. Screen and connectivity changes go
 * to that sink as event ids 50 and 80. Permission results update AuthStatusStore and can be sent
 * out again as one ACTION_REQUEST_AUTH_RESULT intent per auth code. The remaining actions call
 * into AuthManager, GuidePrefs or TestLogWriter, and many of them run only when
 * AppConfig.debugMode is set.
 */
package com.syvonia.permissions.dispatcher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.syvonia.permissions.config.AppConfig;
import com.syvonia.permissions.auth.AuthManager;
import com.syvonia.permissions.stats.StatCodeReporter;
import com.syvonia.permissions.store.AuthStatusStore;
import com.syvonia.permissions.store.GuidePrefs;
import com.syvonia.permissions.stats.EventStats;
import com.syvonia.permissions.guide.PermissionMap;
import com.syvonia.permissions.util.FileUtils;
import com.syvonia.permissions.util.PermissionChecker;
import com.syvonia.permissions.log.Logger2;
import com.syvonia.permissions.log.TestLogWriter;

import java.io.File;
import java.util.Map;

/**
 * register must run before any broadcast arrives, because onReceive compares against
 * screenOnAction and calls eventSink without checking either for null.
 */
public class EventReceiver extends BroadcastReceiver {
    /**
     * These action names carry no package prefix, so a sender must use exactly these values;
     * register adds every one of them to the filter.
     */
    final public static String ACTION_DEBUG_QUERY_ALL_AUTH_STATUS = "action_debug_query_all_auth_status";
    final public static String ACTION_DEBUG_QUERY_ALL_AUTH_STATUS_2 = "action_debug_query_all_auth_status_2";
    final public static String ACTION_DEBUG_GUIDE_AUTH = "action_debug_guide_auth";
    final public static String ACTION_DEBUG_PRINT_AUTH_PREF = "action_debug_print_auth_pref";
    final public static String ACTION_DEBUG_SET_AUTH_STATUS = "action_debug_set_auth_status";
    final public static String ACTION_DEBUG_REQUEST_AUTH = "action_debug_request_auth";//just for test
    final public static String ACTION_DEBUG_REQUEST_AUTH_FOR_UI = "action_debug_request_auth_for_ui";//just for test
    final public static String ACTION_DEBUG_IS_REQUEST_SUPPORTED = "action_debug_is_request_supported";//just for test
    final public static String ACTION_DEBUG_IS_ACTIVITY_JUMP_SUPPORTED = "action_debug_is_activity_jump_supported";//just for test
    final public static String ACTION_CHECK_ROM_ADAPTED = "action_check_rom_adapted";
    final public static String ACTION_CHECK_AUTH_STATUS = "action_check_auth_status";
    final public static String ACTION_START_GUIDE_AUTH = "action_start_guide_auth";
    final public static String ACTION_MAIN_PAGE_AUTHGUIDE_REQUEST_DEFAULT_AUTH = "action_main_page_authguide_request_default_auth";
    final public static String ACTION_AUTHGUIDE_REQUEST_ESSENTIAL_AUTH = "action_authguide_request_essential_auth";
    final public static String ACTION_START_REQUEST_AUTH_IN_QUEUE = "action_start_request_auth_in_queue";
    final public static String ACTION_SPEC_AUTH_REQUEST_RESULT = "action_spec_auth_request_result";
    /**
     * These two extras are read only in the final else branch, for the ROM check, auth status
     * check and guide start actions; every other branch reads the literal key "auth_code" instead.
     */
    final public static String EXTRA_AUTH_CODE = "extra_auth_code";
    final public static String EXTRA_TIMESTAMP = "extra_timestamp";

    /**
     * Both action names are set in register and stay null until it runs.
     */
    private String screenOnAction;
    private String screenOffAction;
    /**
     * Set in register; it receives event 50 with a bScreenOn flag and event 80 with the
     * connectivity intent's extras.
     */
    EventSink eventSink = null;
    /**
     * This path is computed when the receiver is constructed, under the root of shared external
     * storage. The test branches create the folder on demand before each write.
     */
    private String testFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            .concat(File.separator).concat("authguideTest");

    public void register(EventSink eventSink) {
        // When isAndroidRom is false, custom action strings replace the platform screen-on and
        // screen-off actions. The equals checks in onReceive match whichever pair was chosen here.
        screenOnAction = AppConfig.isAndroidRom ? Intent.ACTION_SCREEN_ON
                : "com.qihoo360.mobilesafe.api.SCREEN_ON";
        screenOffAction = AppConfig.isAndroidRom ? Intent.ACTION_SCREEN_OFF
                : "com.qihoo360.mobilesafe.api.SCREEN_OFF";
        // The fields are assigned before the filter is registered, so the first delivered
        // broadcast already finds them set.
        this.eventSink = eventSink;
        IntentFilter filter = new IntentFilter();
        filter.addAction(screenOnAction);
        filter.addAction(screenOffAction);
        filter.addAction(ACTION_DEBUG_QUERY_ALL_AUTH_STATUS);
        filter.addAction(ACTION_DEBUG_QUERY_ALL_AUTH_STATUS_2);
        filter.addAction(ACTION_DEBUG_GUIDE_AUTH);
        filter.addAction(ACTION_DEBUG_PRINT_AUTH_PREF);
        filter.addAction(ACTION_DEBUG_SET_AUTH_STATUS);
        filter.addAction(ACTION_CHECK_ROM_ADAPTED);
        filter.addAction(ACTION_CHECK_AUTH_STATUS);
        filter.addAction(ACTION_START_GUIDE_AUTH);
        filter.addAction(ACTION_DEBUG_REQUEST_AUTH);
        filter.addAction(ACTION_DEBUG_REQUEST_AUTH_FOR_UI);
        filter.addAction(ACTION_DEBUG_IS_REQUEST_SUPPORTED);
        filter.addAction(ACTION_DEBUG_IS_ACTIVITY_JUMP_SUPPORTED);
        filter.addAction(ACTION_MAIN_PAGE_AUTHGUIDE_REQUEST_DEFAULT_AUTH);
        filter.addAction(ACTION_AUTHGUIDE_REQUEST_ESSENTIAL_AUTH);
        filter.addAction(ACTION_START_REQUEST_AUTH_IN_QUEUE);
        filter.addAction(ACTION_SPEC_AUTH_REQUEST_RESULT);
        filter.addAction(ACTION_SPEC_AUTH_REQUEST_RESULT);
        // This literal is the same action that the result branches below build when they send
        // results out again.
        filter.addAction("ACTION_REQUEST_AUTH_RESULT");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppConfig.broadcastHelper.register(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String testAction = intent.getAction();
            // Screen-on and screen-off share event id 50 and differ only in the bScreenOn boolean.
            if (screenOnAction.equals(testAction)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bScreenOn", true);
                eventSink.onEvent(50, bundle);
            } else if (screenOffAction.equals(testAction)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bScreenOn", false);
                eventSink.onEvent(50, bundle);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(testAction)) {
                // The extras are forwarded as they are, and getExtras returns null when the intent
                // carries none.
                eventSink.onEvent(80, intent.getExtras());
            } else if ("ACTION_REQUEST_AUTH_RESULT".equals(testAction)) {
                Logger2.info(AppConfig.logTag, "ACTION_REQUEST_AUTH_RESULT");
                // All steps below share one try. A failure partway through, for example inside the
                // per-permission loop, keeps the AuthStatusStore updates already made and skips
                // everything after it.
                try {
                    /*
                     * 仅返回一种权限的请求结果的情况
                     */
                    int authCode = intent.getIntExtra("auth_code", 0);
                    boolean isGranted = intent.getBooleanExtra("auth_is_granted", false);
                    /*
                     * 支持返回多种权限的请求结果，
                     */
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    int requestCode = intent.getIntExtra("request_code", 0);
                    // grantResults pairs with permissions by index, and 0 is
                    // PackageManager.PERMISSION_GRANTED.
                    int[] grantResults = intent.getIntArrayExtra("grant_results");
                    /*
                     * 申请结果中包含的权限列表，用以返回权限结果。
                     */
                    int[] authCodeRecordList = intent.getIntArrayExtra("auth_code_record_array");
                    // Request code 3 only feeds statistics. Each of three permissions records a
                    // granted/denied counter pair: 94/95, 96/97 or 98/99. It also reports that
                    // number plus 2000. For example, READ_CONTACTS with result -1 records 97 and
                    // reports 2097. The loop stops at the shorter of the two arrays.
                    if(requestCode == 3) {
                        for(int i = 0; i < permissions.length && i < grantResults.length; i++) {
                            if(permissions[i].equals(Manifest.permission.READ_CALL_LOG)) {
                                if (grantResults[i] == 0) {
                                    EventStats.record("ad", 94, 1);
                                    StatCodeReporter.report(2094);
                                } else {
                                    EventStats.record("ad", 95, 1);
                                    StatCodeReporter.report(2095);
                                }
                            } else if(permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
                                if (grantResults[i] == 0) {
                                    EventStats.record("ad", 96, 1);
                                    StatCodeReporter.report(2096);
                                } else {
                                    EventStats.record("ad", 97, 1);
                                    StatCodeReporter.report(2097);
                                }
                            } else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (grantResults[i] == 0) {
                                    EventStats.record("ad", 98, 1);
                                    StatCodeReporter.report(2098);
                                } else {
                                    EventStats.record("ad", 99, 1);
                                    StatCodeReporter.report(2099);
                                }
                            }
                        }
                    }

                    // Only results with more than one permission take this path. A one-element
                    // result is handled by the single-result update further down.
                    if (permissions != null && permissions.length > 1) {
                        Logger2.info(AppConfig.logTag, "init request auth on result and update auth status");
                        /**
                         * 多权限权限申请结果更新
                         */
                        int index = 0;
                        for (String perm : permissions) {
                            // This is a reverse lookup over every code-to-permission entry, so a
                            // permission mapped from several codes updates each of those codes.
                            // Status is 1 when the grant result is 0 and 2 otherwise. For example,
                            // a denial with -1 for a permission mapped from codes 4 and 9 stores 2
                            // under both codes.
                            for (Map.Entry<Integer, String> entry : PermissionMap.codeToPermission.entrySet()) {
                                if (perm != null && perm.equals(entry.getValue())) {
                                    AuthStatusStore.setStatus(entry.getKey(), grantResults[index] == 0 ?
                                            1 : 2);
                                }
                            }
                            index++;
                        }
                        // Each recorded auth code then gets its own result broadcast. Its granted
                        // flag is read fresh from PermissionChecker, not from grantResults, and
                        // codes with no mapped permission are skipped without a broadcast.
                        if (authCodeRecordList != null) {

                            // Such a broadcast carries only auth_code and auth_is_granted. If it
                            // comes back through this branch, request_code defaults to 0 and
                            // permissions is null, so only the single-result update below runs for
                            // it.
                            for (Integer tempAuthCode : authCodeRecordList) {
                                Intent in = new Intent("ACTION_REQUEST_AUTH_RESULT");
                                in.putExtra("auth_code", tempAuthCode);
                                String permission = PermissionMap.codeToPermission.get(tempAuthCode);
                                if (permission != null) {
                                    in.putExtra("auth_is_granted",
                                            PermissionChecker.isGranted(AppConfig.appContext, permission));
                                    AppConfig.broadcastHelper.send(AppConfig.appContext, in);
                                }
                            }
                        }
                        Logger2.info(AppConfig.logTag, "authCodeRecordList end");
                    }

                    // This update can run after the multi-permission block when a nonzero
                    // auth_code is also present. With a one-element permissions array and no
                    // auth_code, it stores status 2 under code 0 unless auth_is_granted is true.
                    if ((permissions != null && permissions.length == 1) || authCode != 0) {
                        /**
                         * 单个权限权限申请结果更新
                         */
                        AuthStatusStore.setStatus(authCode, isGranted ? 1 : 2);
                    }

                } catch(Exception e) {
                    // The exception is logged and not rethrown, so the broadcast still completes
                    // normally.
                    Logger2.error(AppConfig.logTag, e.getMessage(), e);
                }
            } else if (ACTION_START_REQUEST_AUTH_IN_QUEUE.equals(testAction)) {
                Logger2.info(AppConfig.logTag, "case ACTION_START_REQUEST_AUTH_IN_QUEUE");
                // The handler is static and may not exist yet. When it is null, no message is
                // queued and the action has no effect.
                if(AuthManager.handler != null) {
                    AuthManager.handler.sendEmptyMessage(1);
                }
            } else if (ACTION_SPEC_AUTH_REQUEST_RESULT.equals(testAction)) {
                Logger2.info(AppConfig.logTag, "case ACTION_SPEC_AUTH_REQUEST_RESULT");

                // Only codes 66 and 71 produce a reply, and each uses its own PermissionChecker
                // call for the granted flag. Any other code, including the default 0, builds an
                // intent that is never sent.
                int authCode = intent.getIntExtra("auth_code", 0);
                Intent in = new Intent("ACTION_REQUEST_AUTH_RESULT");
                in.putExtra("auth_code", authCode);
                if (authCode == 66) {
                    in.putExtra("auth_is_granted",
                            PermissionChecker.isGrantedAll(AppConfig.appContext));
                    AppConfig.broadcastHelper.send(AppConfig.appContext, in);
                } else if (authCode == 71) {
                    in.putExtra("auth_is_granted",
                            PermissionChecker.isSpecAuthGranted(AppConfig.appContext));
                    AppConfig.broadcastHelper.send(AppConfig.appContext, in);
                }
            } else if (ACTION_MAIN_PAGE_AUTHGUIDE_REQUEST_DEFAULT_AUTH.equals(testAction)) {
                Logger2.info(AppConfig.logTag, "case ACTION_REQUEST_DEFAULT_AUTH");
                // This action and the essential-auth action below call AuthManager directly and
                // are not gated by debugMode.
                AuthManager.requestDefaultAuth();
            } else if (ACTION_AUTHGUIDE_REQUEST_ESSENTIAL_AUTH.equals(testAction)) {
                Logger2.info(AppConfig.logTag, "case ACTION_REQUEST_ESSENTIAL_AUTH");
                AuthManager.requestEssentialAuth();
            } else if (ACTION_DEBUG_QUERY_ALL_AUTH_STATUS.equals(testAction)) {
                // Queries codes 1 through 83 inclusive and logs each status between two marker
                // lines; nothing is stored.
                if(AppConfig.debugMode) {
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        Logger2.info(AppConfig.logTag, "v--------------------ACTION_DEBUG_QUERY_ALL_AUTH_STATUS--------------------v");
                        for (int auth = 1; auth <= 83; auth++) {
                            int status = am.queryAuthStatus(auth);
                            if (AppConfig.debugMode) {
                                Logger2.info(AppConfig.logTag, "auth " + auth + " status " + status);
                            }
                        }
                        Logger2.info(AppConfig.logTag, "A--------------------ACTION_DEBUG_QUERY_ALL_AUTH_STATUS--------------------A");
                    } else {
                        if (AppConfig.debugMode) {
                            Logger2.info(AppConfig.logTag, "guider null");
                        }
                    }
                }
            }else if (ACTION_DEBUG_QUERY_ALL_AUTH_STATUS_2.equals(testAction)) {
                // Uses the same range and log format as the sweep above, but queries through
                // queryAuthStatusV2.
                if(AppConfig.debugMode) {
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        Logger2.info(AppConfig.logTag, "v--------------------ACTION_DEBUG_QUERY_ALL_AUTH_STATUS_2--------------------v");
                        for (int auth = 1; auth <= 83; auth++) {
                            int status = am.queryAuthStatusV2(auth);
                            if (AppConfig.debugMode) {
                                Logger2.info(AppConfig.logTag, "auth " + auth + " status " + status);
                            }
                        }
                        Logger2.info(AppConfig.logTag, "A--------------------ACTION_DEBUG_QUERY_ALL_AUTH_STATUS_2--------------------A");
                    } else {
                        if (AppConfig.debugMode) {
                            Logger2.info(AppConfig.logTag, "guider null");
                        }
                    }
                }
            }
            else if (ACTION_DEBUG_GUIDE_AUTH.equals(testAction)) {
                if(AppConfig.debugMode) {
                    int authCode = intent.getIntExtra("auth_code", 0);
                    // Guiding happens only when AuthManager reports a current guider. Otherwise
                    // only a log line is written and no preference changes.
                    PermissionMap topTopPermissionMap = AuthManager.getCurrentGuider();
                    if (topTopPermissionMap != null) {
                        if (AppConfig.debugMode) {
                            Logger2.info(AppConfig.logTag, "start guide auth " + authCode);
                        }

                        // One timestamp serves as both the per-code guide time and the last guide
                        // time. Each counter is read, incremented, written back, and then read
                        // again for the stats record.
                        long guideTime = System.currentTimeMillis();
                        GuidePrefs.setGuideTime(authCode, guideTime);
                        GuidePrefs.setLastGuideTime(guideTime);
                        GuidePrefs.setGuideCount(authCode, GuidePrefs.getGuideCount(authCode) + 1);//guide次数加1
                        GuidePrefs.setTotalGuideCount(GuidePrefs.getTotalGuideCount() + 1);//total guide次数加1
                        EventStats.record("authguide", 1,
                                GuidePrefs.getTotalGuideCount());//增加total guide counter

                        // Per-code counters are recorded under id authCode + 10. For example, code
                        // 5 on its third guide records id 15 with value 3.
                        EventStats.record("authguide", authCode + 10,
                                GuidePrefs.getGuideCount(authCode));
                        // guide is called only after all bookkeeping is done, so the counts rise
                        // even if the guide call itself has no effect.
                        topTopPermissionMap.guide(authCode);
                    } else {
                        Logger2.info(AppConfig.logTag, "current rom null and will not guide");
                    }
                }
            } else if (ACTION_DEBUG_PRINT_AUTH_PREF.equals(testAction)) {
                if(AppConfig.debugMode) {
                    Logger2.info(AppConfig.logTag, "v--------------------ACTION_DEBUG_PRINT_AUTH_PREF--------------------v");
                    String xmlFileName = "auth_guide_config_sdk";

                    // The path is built from the app's data directory, the parent of the files
                    // directory, and its shared_prefs. The read has no catch, so a missing file
                    // throws out of onReceive.
                    String xmlPath = AppConfig.appContext.getApplicationContext().getFilesDir()
                                        .getParentFile()
                                        .getAbsolutePath() + File.separator + "shared_prefs" + File.separator
                                        + xmlFileName + ".xml";
                    if (AppConfig.debugMode) {
                        Logger2.info(AppConfig.logTag, "xml path " + xmlPath);
                    }
                    Logger2.info(AppConfig.logTag, new String(FileUtils.readBytes(new File(xmlPath))));
                    Logger2.info(AppConfig.logTag, "A--------------------ACTION_DEBUG_PRINT_AUTH_PREF--------------------A");
                }
            } else if (ACTION_DEBUG_SET_AUTH_STATUS.equals(testAction)) {
                if(AppConfig.debugMode) {
                    // The status defaults to false when auth_status is absent.
                    int authCode = intent.getIntExtra("auth_code", 0);
                    boolean status = intent.getBooleanExtra("auth_status", false);
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        try {
                            // Any exception from setAuthStatus is caught and logged, and the
                            // success line is written only when no exception occurs.
                            am.setAuthStatus(authCode, status);
                            if (AppConfig.debugMode) {
                                Logger2.info(AppConfig.logTag, "set auth " + authCode + " status " + status);
                            }

                        } catch (Exception e) {
                            if (AppConfig.debugMode) {
                                Logger2.error(AppConfig.logTag, e.getMessage(), e);
                            }

                        }
                    } else {
                        if (AppConfig.debugMode) {
                            Logger2.info(AppConfig.logTag, "guider null");
                        }

                    }
                }
            } else if (ACTION_DEBUG_REQUEST_AUTH.equals(testAction)) {
                if(AppConfig.debugMode) {
                    Logger2.info(AppConfig.logTag, "case ACTION_DEBUG_REQUEST_AUTH");
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        int authCode = intent.getIntExtra("auth_code", 0);
                        // requestAuth is called only when getInstance returns non-null, and its
                        // return value is logged.
                        Logger2.info(AppConfig.logTag, "requestAuth " + am.requestAuth(authCode));
                    }
                }
            } else if (ACTION_DEBUG_REQUEST_AUTH_FOR_UI.equals(testAction)) {
                if(AppConfig.debugMode) {
                    Logger2.info(AppConfig.logTag, "case ACTION_DEBUG_REQUEST_AUTH_FOR_UI");
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        int authCode = intent.getIntExtra("auth_code", 0);
                        // Same as the branch above, but through requestAuthForUI.
                        Logger2.info(AppConfig.logTag, "requestAuthForUI " + am.requestAuthForUI(authCode));
                    }
                }
            } else if (ACTION_DEBUG_IS_REQUEST_SUPPORTED.equals(testAction)) {
                if(AppConfig.debugMode) {
                    AuthManager am = AuthManager.getInstance();
                    if (am != null) {
                        int authCode = intent.getIntExtra("auth_code", 0);
                        // isRequestSupported is a static call, but it is reached only when
                        // getInstance returns non-null. A short toast also shows the result on
                        // screen.
                        boolean isRequestAuthSupported = AuthManager.isRequestSupported(authCode);
                        Logger2.info(AppConfig.logTag, "isRequestAuthSupported " + isRequestAuthSupported);
                        Toast.makeText(AppConfig.appContext, "是否应该弹框:" + isRequestAuthSupported, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (ACTION_DEBUG_IS_ACTIVITY_JUMP_SUPPORTED.equals(testAction)) {
                if(AppConfig.debugMode) {
                    AuthManager.getInstance();
                }
            } else {
                // A missing timestamp is only logged, not rejected, and the value 0 is still
                // passed to TestLogWriter. An action matching none of the three tests below reads
                // these extras and stops.
                long timestamp = intent.getLongExtra(EXTRA_TIMESTAMP, 0);
                if (timestamp == 0) {
                    Logger2.info(AppConfig.logTag, "timestamp is 0");
                }
                int authCode = intent.getIntExtra(EXTRA_AUTH_CODE, 0);
                if (ACTION_CHECK_ROM_ADAPTED.equals(testAction)) {
                    if(AppConfig.debugMode) {
                        try {
                            AuthManager am = AuthManager.getInstance();
                            // If getInstance returns null, this call throws a
                            // NullPointerException. The Throwable catch below then logs it through
                            // android.util.Log rather than Logger2.
                            boolean isRomAdapted = am.isRomAdapted();
                            // An adapted ROM is written as status 1 and a non-adapted one as 0.
                            int status = isRomAdapted ? 1 : 0;
                            String desc = isRomAdapted ? "rom adapted" : "rom not adapted";
                            // A result line is written only when the test folder exists or was
                            // created. Otherwise only the folder failure is logged and this check
                            // leaves no record.
                            boolean isTestPathCreated = TestLogWriter.createFolder(testFolderPath);
                            if (!isTestPathCreated) {
                                Logger2.info(AppConfig.logTag, "create authguide test folder error");
                            }
                            if (isTestPathCreated) {
                                TestLogWriter.write(testAction, timestamp, authCode, status, desc);
                            }
                        } catch (Throwable e) {
                            Log.e(AppConfig.logTag, e.getMessage(), e);
                        }
                    }
                } else if (ACTION_CHECK_AUTH_STATUS.equals(testAction)) {
                    if(AppConfig.debugMode) {
                        try {
                            AuthManager am = AuthManager.getInstance();
                            // Only statuses 0, -1 and 6 get a description. Every other status is
                            // written with an empty description string.
                            int status = am.queryAuthStatus(authCode);
                            String desc = "";
                            switch (status) {
                                case 0 : {
                                    desc = "error 0";
                                    break;
                                }
                                case -1 : {
                                    desc = "error -1";
                                    break;
                                }
                                case 6 : {
                                    desc = "auth not adapted";
                                    break;
                                }
                                default :break;
                            }
                            // Follows the same folder rule as the ROM check: the status is written
                            // only when the folder is available.
                            boolean isTestPathCreated = TestLogWriter.createFolder(testFolderPath);
                            if (!isTestPathCreated) {
                                Logger2.info(AppConfig.logTag, "create authguide test folder error");
                            }
                            if (isTestPathCreated) {
                                TestLogWriter.write(testAction, timestamp, authCode, status, desc);
                            }
                        } catch (Throwable e) {
                            Log.e(AppConfig.logTag, e.getMessage(), e);
                        }
                    }
                } else if (ACTION_START_GUIDE_AUTH.equals(testAction)) {
                    if(AppConfig.debugMode) {
                        try {
                            AuthManager am = AuthManager.getInstance();
                            // guideAuth's boolean result is written as 1 or 0, with a matching
                            // success or fail description, in the same record format as the ROM
                            // check.
                            boolean status = am.guideAuth(authCode);
                            int st = status ? 1 : 0;
                            String desc = status ? "guide success" : "guide fail";
                            boolean isTestPathCreated = TestLogWriter.createFolder(testFolderPath);
                            if (!isTestPathCreated) {
                                Logger2.info(AppConfig.logTag, "create authguide test folder error");
                            }
                            if (isTestPathCreated) {
                                TestLogWriter.write(testAction, timestamp, authCode, st, desc);
                            }
                        } catch (Throwable e) {
                            Log.e(AppConfig.logTag, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }
}
