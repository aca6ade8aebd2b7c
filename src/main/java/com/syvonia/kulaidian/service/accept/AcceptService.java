/*
 * Long-running service that watches phone call state. When a call starts ringing, it shows a video
 * or simple popup for the caller and silences the system ringtone, then undoes both when the call
 * is answered or ends. onCreate arms the keep-alive helpers (alarm, job, screen-event receiver,
 * foreground notification) and registers one CallStateListener. On ringing, the listener calls
 * handleIncomingCall, which resolves the media through resolveCallInfo and muteRingtone; on idle
 * or off-hook it dismisses every popup in activeDialogs and calls restoreRingtone. ringType, the
 * saved volumes and defaultRingtoneUri record what muteRingtone changed so that restoreRingtone
 * can reverse it.
 */
package com.syvonia.kulaidian.service.accept;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.config.DeviceBrands;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.media.RingType;
import com.syvonia.kulaidian.network.media.FileUploadUtils;
import com.syvonia.kulaidian.service.guardian.AlarmService;
import com.syvonia.kulaidian.service.guardian.ForegroundViceService;
import com.syvonia.kulaidian.service.guardian.MyJobService;
import com.syvonia.kulaidian.service.guardian.OnePixelReceiver;
import com.syvonia.kulaidian.utils.ContactsUtils;
import com.syvonia.kulaidian.utils.MusicRingtoneSetter;
import com.syvonia.kulaidian.utils.NetworkUtils;
import com.syvonia.kulaidian.widget.toastcall.CallDismissable;
import com.syvonia.kulaidian.widget.toastcall.ToastCallWidget;
import com.syvonia.kulaidian.widget.windowcall.WindowCallWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptService extends Service {

    /**
     * Static, so the previous call state outlives a listener instance; it is written after every
     * callback.
     */
    private static int lastCallState;
    /**
     * Static list of the popups shown for the current call; it is emptied on idle or off-hook.
     */
    private static List<CallDismissable> activeDialogs = new ArrayList<>();

    public static void start(final Context context) {
        Intent intent = new Intent("android.intent.action.RUN");
        intent.setClass(context, AcceptService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    /**
     * Same intent as start plus the foreground extra, which makes onStartCommand rerun
     * startForegroundGuard on a service that already exists.
     */
    public static void startInForeground(Context context) {
        Intent intent = new Intent("android.intent.action.RUN");
        intent.setClass(context, AcceptService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("foreground", true);
        context.startService(intent);
    }

    //电话来去监听类 感应电话状态
    CallStateListener callStateListener;
    TelephonyManager telephonyManager;
    private OnePixelReceiver pixelReceiver;
    private Context appContext;
    private AudioManager audioManager;

    private Uri defaultRingtoneUri;
    private String brand;
    private int savedRingVolume;
    private int savedMusicVolume;

    /**
     * Records how the ringtone was silenced for the current call. It is null until the first call
     * and reset to NORMAL after a restore.
     */
    private RingType ringType;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        String brand = NetworkUtils.getBrand();
        // A missing brand becomes an empty string, so the brand equals checks never see null.
        this.brand = TextUtils.isEmpty(brand) ? "" : brand;

        AlarmService.startAlarm(appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MyJobService.scheduleJob(appContext);
        }

        //注册1像素广播接收器
        pixelReceiver = new OnePixelReceiver();
        IntentFilter pixelFilter = new IntentFilter();
        //屏幕灭屏广播
        pixelFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕亮屏广播
        pixelFilter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕解锁广播
        pixelFilter.addAction(Intent.ACTION_USER_PRESENT);
        //动态注册广播
        registerReceiver(pixelReceiver, pixelFilter);

        startForegroundGuard();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("foreground", false)) {
            startForegroundGuard();
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the check above tolerates.
        return Service.START_STICKY;
    }

    private void startForegroundGuard() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below API 18 an empty Notification is passed to startForeground. From API 18 the
                // notification is delegated to ForegroundViceService's helper and that service is
                // started as well.
                super.startForeground(0x1201, new Notification());
            } else {
                ForegroundViceService.showForegroundNotification(this);
                Intent intent = new Intent(appContext, ForegroundViceService.class);
                startService(intent);
            }
        } catch (Exception e) {
            // Failures here are only logged, so the call listener below is still registered.
            ThrowableExtension.printStackTrace(e);
        }

        // 注册监听电话拨打状态  返回电话管理器
        telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Service.TELEPHONY_SERVICE);
        // 实例化监听电话类 (once: a later foreground start keeps the same listener)
        if (callStateListener == null) {
            // onDestroy nulls this field, so a recreated service registers a fresh listener.
            callStateListener = new CallStateListener();
            // 监听电话状态
            telephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void handleIncomingCall(Context context, String number) {
        // A null result (empty number or no media configured) means no popup and no statistics
        // event.
        MultimediaInfo multimediaInfo = resolveCallInfo(context, number);
        if (multimediaInfo != null) {
            String contactName;
            if (!TextUtils.isEmpty(number)) {
                if (hasContactPermission()) {
                    contactName = ContactsUtils.lookupNameByNumber(context, number);
                } else {
                    contactName = new String(Character.toChars(0x1f648)) + "开联系人权限";
                }
            } else {
                contactName = "未知";
            }
            multimediaInfo.setContactName(contactName);
            multimediaInfo.setPhoneNumber(number);

            //这两种机型在 Android 7.1 以下使用简易弹窗
            if (DeviceBrands.brandVivo.equals(brand) || DeviceBrands.brandSamsung.equals(brand)) {
                // Vivo and Samsung get the video popup only above SDK 24 and the toast popup at 24
                // or below; every other brand always gets the video popup.
                if (Build.VERSION.SDK_INT > 24) {
                    showVideoPopup(context, multimediaInfo);
                } else {
                    showSimplePopup(context, multimediaInfo);
                }
            } else {
                showVideoPopup(context, multimediaInfo);
            }

            Map<String, String> map = new HashMap<>();
            map.put("type", "popular");
            map.put("seek", "Call");
            // Reports one video-ring event with a fixed value of 120000 to the analytics service.
            MobclickAgent.onEventValue(context, "incoming_video_count", map, 120000);//统计视频响铃
        }
    }

    private void showVideoPopup(Context context, MultimediaInfo multimediaInfo) {
        WindowCallWidget windowCallWidget = new WindowCallWidget();
        windowCallWidget.show(context, multimediaInfo);
        windowCallWidget.showWindow();
        windowCallWidget.startPlayback();
        // Kept so the listener can dismiss it when the call is answered or ends.
        activeDialogs.add(windowCallWidget);
    }

    private void showSimplePopup(Context context, MultimediaInfo multimediaInfo) {
        ToastCallWidget toastCallWidget = new ToastCallWidget();
        toastCallWidget.show(context, multimediaInfo);
        toastCallWidget.showWindow();
        toastCallWidget.startPlayback();
        activeDialogs.add(toastCallWidget);
    }

    @Nullable
    private MultimediaInfo resolveCallInfo(Context context, String number) {
        MultimediaInfo multimediaInfo = null;
        // An empty or hidden number skips every lookup and returns null.
        if (!TextUtils.isEmpty(number)) {
            // 优先使用号码对应的多媒体，否则使用默认设置
            MultimediaInfo info = MultimediaDao.getInstance().loadMultimediaById(
                    ContactDao.getInstance().getMultimediaIdByNumber(number));
            // Media bound to the caller's number always needs the system ringtone silenced, so it
            // goes straight to muteRingtone.
            if (info != null) {
                muteRingtone(info);
            } else {
                info = MultimediaDao.getInstance().loadMultimediaById(KuCallPrefs.getRingId());
                if (info != null) {
                    // A default ring with its own audio path leaves the system ringtone untouched
                    // (volume type 0, ringType NORMAL), so restoreRingtone has nothing to undo.
                    if (!TextUtils.isEmpty(info.getAudioPath())) {
                        info.setVolumeType(0);
                        ringType = RingType.NORMAL;
                    } else {
                        muteRingtone(info);
                    }
                }
            }
            multimediaInfo = info;
        }
        return multimediaInfo;
    }

    private void muteRingtone(MultimediaInfo info) {
        // Tries three strategies in order. First it zeroes the ring stream and records CHANNEL. If
        // that fails, OnePlus devices change nothing and use volume type 0. All other brands swap
        // the default ringtone for the silent file InitService prepares, keeping the old URI for
        // the restore.
        if (muteCallVolume()) {
            info.setVolumeType(1);
            ringType = RingType.CHANNEL;
        } else if ("oneplus".equals(brand)) {
            info.setVolumeType(0);
            ringType = RingType.NORMAL;
        } else {
            defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
            MusicRingtoneSetter.setRingtoneFromPath(this, ApiConfig.silentAudioPath);
            info.setVolumeType(1);
            ringType = RingType.REPLACE;
        }
    }

    /**
     * 将铃声音量调为0，成功后按比例把原铃声音量设到媒体音量上
     */
    private boolean muteCallVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        boolean success = false;
        if (audioManager != null) {
            int ringVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int musicVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Both volumes are saved before any change so restoreRingtone can put them back.
            savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            // The volume is read back because the set call may not take effect; success means the
            // ring stream really is 0.
            int currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            success = currentRingVolume == 0;
            if (success) {
                // Moves the old ring loudness onto the media stream in proportion. For example,
                // ring 5 of max 7 with a music max of 15 gives 5/7*15 = 10.71, truncated to 10.
                int transVolume = (int) ((float) savedRingVolume / ringVolumeMax * musicVolumeMax);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, transVolume, 0);
            }
        }
        return success;
    }

    private void restoreRingtone() {
        if (ringType != null) {
            switch (ringType) {
                case REPLACE:
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, defaultRingtoneUri);
                    break;
                case CHANNEL:
                    if (audioManager != null) {
                        final Handler handler = new Handler();
                        // The restore is posted 300 ms later through a Handler bound to the
                        // current thread's looper.
                        handler.postDelayed(() -> {
                            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
                        }, 300);
                    }
                    break;
                default:
                    break;
            }
            // Reset to NORMAL so that a later idle or off-hook callback does not restore a second
            // time.
            ringType = RingType.NORMAL;
        }
    }

    private boolean hasContactPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the upgrade-check timer if one is still running.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            // Nulling the listener lets a later startForegroundGuard register a new one.
            callStateListener = null;
        }
        // Undoes the receiver and EventBus registrations made in onCreate.
        unregisterReceiver(pixelReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventEntity event) {
        switch (event.getCode()) {
            case 1:
                // Code 1 starts an upgrade check after 1 s that repeats every 1.5 s.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    long duration = 0;

                    @Override
                    public void run() {
                        // duration grows by 1500 per run, so the fourth run reaches 6000 and stops
                        // the timer. At most three runs try a check, and each one only when the
                        // network is available.
                        duration += 1500;
                        if (duration >= 6000) {
                            cancel();
                            timer.cancel();
                            timer = null;
                        } else if (FileUploadUtils.isNetworkAvailable()) {
                            // While no upgrade info exists, the check is repeated. Once the info
                            // is present, one more check is made with the other flag and the timer
                            // stops early.
                            if (Beta.getUpgradeInfo() == null) {
                                Beta.checkUpgrade(false, true);
                            } else {
                                Beta.checkUpgrade(false, false);
                                cancel();
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                }, 1000, 1500);
                break;
            default:
                break;
        }
    }

    /**
     * 用于检测呼入号码
     */
    private class CallStateListener extends PhoneStateListener {
        /**
         * PhoneState:
         * 此方法是在状态改变的时候调用，
         * 其中，TelephonyManager里面预定义了几种状态跟这里的第一个参数一一对应：
         * 0.CALL_STATE_IDLE（无行为状态）
         * 1.CALL_STATE_RINGING（响铃状态）
         * 2.CALL_STATE_OFFHOOK（摘机状态，也就是接听状态）
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                //挂断或接听：移除悬浮框
                case TelephonyManager.CALL_STATE_IDLE:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Dismisses every popup from this call and empties the list before undoing the
                    // ringtone change.
                    if (activeDialogs != null) {
                        for (CallDismissable dismissable : activeDialogs) {
                            dismissable.dismiss();
                        }
                        activeDialogs.clear();
                    }
                    restoreRingtone();
                    break;
                //响铃  来电
                case TelephonyManager.CALL_STATE_RINGING:
                    // No popup is shown when ringing follows off-hook (a second call during an
                    // active one) or repeats a ringing state, so one ringing spell shows one
                    // popup.
                    if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK &&
                            lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                        handleIncomingCall(appContext, incomingNumber);
                    }
                    break;
                default:
                    break;
            }
            // Stored after handling so the next callback compares against this state.
            lastCallState = state;
        }
    }

}
