/*
 * Full-screen launch activity that shows a splash ad and then routes to the next screen. When ads
 * are enabled, it first gets the needed runtime permissions on Android M and later, then shows a
 * locally stored ad image through GDTAdViewer or asks the SplashAD SDK for one, with this activity
 * as the listener for both. Ad callbacks, the resumed flag and delayed jumps on mainHandler decide
 * when jumpToNextActivity runs. That method picks the data loading screen, the main screen or the
 * newcomer video from preferences and accessibility state.
 */
package com.syvonia.kulaidian.activity.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirovex.statistic.AppStateReporter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.syvonia.accessibility.util.AccessibilityUtils;
import com.syvonia.kulaidian.AppInitializer;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.newbies.NewbiesVideoPlayActivity;
import com.syvonia.kulaidian.activity.web.ExternalWebActivity;
import com.syvonia.kulaidian.db.DatabaseManager;
import com.syvonia.kulaidian.db.prefs.AppPreferences;
import com.syvonia.kulaidian.entity.ad.SplashAdDbDomain;
import com.syvonia.kulaidian.utils.AppUtils;
import com.syvonia.kulaidian.widget.GDTAdViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告入口Activity
 * 
 */
public class SplashActivity extends Activity implements
		SplashADListener {
	private static final String SKIP_TEXT_FORMAT = "%d 跳过";
	private static final String APP_ID = "YOUR_APP_ID";
	private static final String POS_ID = "YOUR_POS_ID";
	/**
	 * Set by onResume and cleared by onPause. tryJumpToMain also sets it when the ad ends while
	 * the activity is not in front, and the next onResume then performs the jump.
	 */
	public boolean resumed = false;
	private ViewGroup splashContainer;
	private TextView skipView;

	/**
	 * Static, so it lasts for the process. After the first splash, the no-ad path jumps with no
	 * delay.
	 */
	private static boolean hasShownSplash = false;
	private View logoLayout = null;
	private SplashAdDbDomain adInfo = null;
	/**
	 * Minimum time in milliseconds the splash stays up when there is no ad to show.
	 */
	private int splashDelay = 2000;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private long requestStartTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When launched onto an existing task, this activity closes at once instead of showing a
		// second splash.
		if (!isTaskRoot()) {
			finish();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			DatabaseManager.init(getApplicationContext());
			setContentView(R.layout.activity_splash);

			splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
			skipView = (TextView) this.findViewById(R.id.skip_view);
			logoLayout = this.findViewById(R.id.app_logo_layout);
			// The logo stays hidden unless the intent asks for it with need_logo, and onADPresent
			// shows it again.
			if (!getIntent().getBooleanExtra("need_logo", false)){
				if (logoLayout!=null){
					logoLayout.setVisibility(View.INVISIBLE);
				}
			}
			if (AppPreferences.isAdEnabled()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkAndRequestPermissions();
				} else {
					loadAd(this, splashContainer, skipView, APP_ID, getPosId(), SplashActivity.this, 0);
				}
			} else {
				// Without ads, the next screen opens after splashDelay the first time, or
				// immediately later in the process.
				mainHandler.postDelayed(SplashActivity.this::jumpToNextActivity, hasShownSplash?0:splashDelay);
			}
			AppStateReporter.reportState(1);
			// Set only after the delay above is chosen, so the first launch still waits the full
			// splashDelay.
			hasShownSplash = true;
			AppInitializer.getInstance().initialize();
		}
	}

	private String getPosId(){
		// An intent extra pos_id replaces the default ad position when it is not empty.
		String posId = getIntent().getStringExtra("pos_id");
		if(TextUtils.isEmpty(posId)){
			posId = POS_ID;
		}
		return posId;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermissions(){
		List<String> missingPermissions = new ArrayList<>();
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		// The ad loads right away only when all three permissions are granted. Otherwise they are
		// requested with code 1024 and the result arrives in onRequestPermissionsResult.
		if(missingPermissions.size() == 0){
			loadAd(this, splashContainer, skipView, APP_ID, getPosId(), SplashActivity.this, 0);
		}else{
			String [] permissions = new String[missingPermissions.size()];
			missingPermissions.toArray(permissions);
			requestPermissions(permissions, 1024);
		}
	}

	private boolean allGranted(int[] grantResults){
		boolean allGranted = true;
		for(int r : grantResults){
			// Stops at the first denial. An empty results array counts as all granted.
			if (r == PackageManager.PERMISSION_DENIED){
				allGranted = false;
				break;
			}
		}
		return allGranted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denial or other request code skips the ad and moves on after 500 ms.
		if(requestCode == 1024 && allGranted(grantResults)){
			loadAd(this, splashContainer, skipView, APP_ID, getPosId(), SplashActivity.this, 0);
		}else {
			mainHandler.postDelayed(() -> jumpToNextActivity(), 500);
		}
	}

	/**
	 * 加载开屏广告：有本地广告图时展示本地广告，否则拉取开屏广告。
	 *
	 * @param activity
	 *            展示广告的activity
	 * @param adContainer
	 *            展示广告的大容器
	 * @param skipContainer
	 *            自定义的跳过按钮
	 * @param appId
	 *            应用ID
	 * @param posId
	 *            广告位ID
	 * @param adListener
	 *            广告状态监听器
	 * @param fetchDelay
	 *            拉取广告的超时时长
	 */
	private void loadAd(Activity activity, ViewGroup adContainer, View skipContainer,
                        String appId, String posId, SplashADListener adListener, int fetchDelay) {
		// Start time used by onNoAD to keep the splash up for at least splashDelay.
		requestStartTime = System.currentTimeMillis();
		adInfo = AppPreferences.getSplashAd(this);
		// A stored ad with a thumbnail is shown locally and reports through the same listener
		// callbacks. Without one, the SDK is asked for an ad.
		if(adInfo != null && !TextUtils.isEmpty(adInfo.getThumbUri())){
			GDTAdViewer adViewer = new GDTAdViewer(activity);
			adViewer.setAdListener(this);
			adViewer.loadImage(adInfo.getThumbUri(), skipView);
			if(adContainer != null){
				adContainer.addView(adViewer);
			}
		}else{
			showSplashAd(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
		}

	}

	private void showSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
						String appId, String posId, SplashADListener adListener, int fetchDelay){
		if (skipContainer != null){
			// The skip button becomes visible as soon as the SDK adds its ad view to the
			// container.
			adContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
				@Override
				public void onChildViewAdded(View parent, View child) {
					if(skipContainer != null){
						skipContainer.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onChildViewRemoved(View parent, View child) {

				}
			});
		}
		new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
	}

	@Override
	public void onADPresent() {
		getWindow().setBackgroundDrawableResource(R.color.white);
		if(logoLayout != null){
			logoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onADClicked() {
		if(adInfo != null){
			// Clicks open the stored ad's data URI only when a local ad was loaded; adInfo is null
			// on the SDK path.
			ExternalWebActivity.start(this, adInfo.getTitle(), adInfo.getDataUri());
		}
	}

	/**
	 * 倒计时回调，在跳过按钮上显示剩余秒数
	 * 
	 * @param millisUntilFinished
	 *            剩余的毫秒数
	 */
	@Override
	public void onADTick(long millisUntilFinished) {
		// Seconds are rounded, for example 2400 ms shows 2 and 2600 ms shows 3.
		skipView.setText(String.format(SKIP_TEXT_FORMAT,
				Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADExposure() {
		skipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 广告关闭回调
	 */
	@Override
	public void onADDismissed() {
		tryJumpToMain();
	}

	/**
	 * 广告加载失败回调
	 */
	@Override
	public void onNoAD(AdError error) {
		long delay = System.currentTimeMillis() - requestStartTime;
		// Waits out the rest of splashDelay: a failure after 500 ms waits 1500 ms more, and one
		// after 2500 ms jumps at once.
		delay = delay>splashDelay ? 0 : splashDelay - delay;
		mainHandler.postDelayed(SplashActivity.this::jumpToNextActivity, delay);
	}

	/**
	 * Jumps only if the activity is in front. Otherwise it sets resumed so that the next onResume
	 * finishes the jump.
	 */
	private void tryJumpToMain(){
		if (resumed) {
			jumpToNextActivity();
		} else {
			resumed = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumed) {
			tryJumpToMain();
		}
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainHandler != null){
			// Drops pending delayed jumps so that a destroyed splash never starts the next screen.
			mainHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME){
			return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


	public void jumpToNextActivity() {
		Class mainClass = null;
		// The data loading screen is chosen only for version name 1.2.2 with the accessibility
		// service on and data not yet updated. Next, a shown guide or an enabled service leads to
		// MainActivity and marks the launch. Otherwise the newcomer video plays and the guide is
		// marked as shown, so it appears only once.
		if ("1.2.2".equals(AppUtils.getVersionName())&&AccessibilityUtils.isServiceEnabled(this)
				&& !AppPreferences.isDataUpdated()) {
			mainClass = DataLoadingActivity.class;
		} else if (AppPreferences.isGuideShown(this) || AccessibilityUtils.isServiceEnabled(this)) {
			mainClass = MainActivity.class;
			AppPreferences.markLaunched(this);
		} else {
			mainClass = NewbiesVideoPlayActivity.class;
			AppPreferences.setGuideShown(this);
		}
		Intent intent = new Intent(this, mainClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
