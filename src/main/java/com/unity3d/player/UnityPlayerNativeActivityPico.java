/*
 * Hosts the Unity player as the app's activity and drives its VR setup, presentation displays and
 * lifecycle. onCreate runs PicoVRInit, which reads configuration, binds the verification service
 * and builds the player, the handler and the SMS monitor; then create() runs, either at once or,
 * on API 23+ without presentation bypass, after the storage permission check. create() chooses the
 * content view and may open an HDMI presentation. A display listener, registered in onStart and
 * removed in onStop, opens a mirror presentation when a display is added and tears it down when
 * that display is removed. onResume and onPause pause and resume the player, presentations and
 * tracking, while MyHandler runs delayed steps on the main thread, such as ending the intro
 * animation (message 1) and rebinding the verification service (-6).
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilerel.vrlib.BoundaryManager;
import com.brilerel.vrlib.DebugLog;
import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.LgPhoneMainScreenKeys;
import com.brilerel.vrlib.LoadingUtils;
import com.brilerel.vrlib.PicovrSDK;
import com.brilerel.vrlib.PvrClient;
import com.brilerel.vrlib.ResUtils;
import com.brilerel.vrlib.SmsPhoneMonitor;
import com.brilerel.vrlib.VrActivity;
import com.brilerel.vrlib.VrConfigUtils;
import com.brilerel.vrlib.VrDataUtils;
import com.brilerel.vrlib.VerifyTool;

import pvr.manager.PvrManager;
import pvr.verify.IVerify;
import system.brightness.SysActivityUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UnityPlayerNativeActivityPico extends Activity implements SmsPhoneMonitor.SmsListener {
	/**
	 * Both permissions are requested together, but verifyStoragePermissions and
	 * onRequestPermissionsResult look only at index 0, the read permission, to decide whether
	 * create() may run.
	 */
	private static String [] permissions = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

	private boolean storageChecked = false;

	/**
	 * Built in PicoVRInit before create() runs, so create and the lifecycle callbacks that follow
	 * onCreate can use it.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Holds either the surface view of the HDMI presentation or a plain SurfaceView that create()
	 * sets as content when the screen type is not 0, 1 or 2.
	 */
	protected SurfaceView mHmdPresentationView;
	protected SurfaceView mPresentationView;
	DisplayManager displayManager;
	/**
	 * Mirror presentation on a non-HDMI display, built by CreatePresentation(display, true); in
	 * high-fps mode DismissPresentation only hides it, so onResume can show the same object again.
	 */
	ExternalDislay presentation ;
	/**
	 * HDMI presentation, built by CreatePresentation(display, false) from create(); like
	 * presentation, it is hidden rather than dropped in high-fps mode.
	 */
	ExternalDislay hmdPresentation ;
	TextView textView;

	/**
	 * True from the end of onResume until onPause; onConfigurationChanged only switches the
	 * placeholder views while it is true.
	 */
	public static boolean isActivated = false;
	public SmsPhoneMonitor smsPhoneMonitor;

	private RelativeLayout animationLayer = null;
	private FrameAnimation animation = null;
	/**
	 * Read from VrDataUtils in PicoVRInit; -1 only until then.
	 */
	private int platformHigh = 0;
	private int forceCancelUnityPause = -1;
	/**
	 * A value of 1 changes the pause rules: onStop pauses and dismisses, home and 2D requests
	 * pause, and onPause pauses only after twiceBackExit.
	 */
	private int shellMode = -1;
	/**
	 * Id of the display that holds the mirror presentation, or -1 for none; onDisplayRemoved tears
	 * down only when the removed id matches.
	 */
	private int displayId = -1;

	/**
	 * Set only by the first instance through PicoVRInit; later instances leave it as it is, and
	 * static helpers such as releaseMainScreenRes act on it.
	 */
	public static UnityPlayerNativeActivityPico activitypico = null;
	RelativeLayout rootLayout = null;

	private boolean permissionChecked = false;
	static AnimationDrawable animationDrawable ;
	/**
	 * Read in create(); when true, onPause never takes the quit-and-finish path.
	 */
	private boolean defaultPerformance = false;
	/**
	 * Set when create() builds the loading layout; with vsync enabled, onResume then leaves
	 * nativeEnableDevice to handler message 1, which clears the flag.
	 */
	private boolean deviceEnablePending = false;
	private boolean mainActivityPaused = false;

	VrDataUtils.AgentReceiver agentReceiver = null;
	IntentFilter intentFilter = null;
	public boolean homekeypress = false;
	/**
	 * Set by twiceBackExit and cleared by the next onPause, which pauses the player in shell mode
	 * only while it is set.
	 */
	private boolean twiceBackPending = false;
	private PvrClient pvrClient = null;
	public LoadingUtils loadingUtils = null;
	private PvrClient.TopActivityChecker topActivityChecker = null;
	/**
	 * Same value as the handler's -5 case, which sends this number to Unity as the verification
	 * result; onServiceDisconnected cancels any pending message -5.
	 */
	public final static int VERIFY_TIME_OUT = -5;
	/**
	 * create() can be reached from onCreate, verifyStoragePermissions, onRequestPermissionsResult
	 * and onResume, and this flag makes every call after the first return early.
	 */
	private boolean created = false;
	/**
	 * Read in PicoVRInit; 1 skips the storage permission request, the VR mode request and the
	 * overlay permission prompt in onResume.
	 */
	public static int bypass_presentation=-1;
	public BoundaryManager vrBoundary = null;

	public static boolean isJavaService = false;
	public static boolean isPhoneHmdType = false;
	/**
	 * Set in create() when config 62 is 1; it decides whether presentation windows get the overlay
	 * type and whether onResume asks for the overlay permission.
	 */
	private boolean overlayEnabled = false;
	/**
	 * Shared with the TopActivityChecker thread; onPause and onDestroy change the checker's flags
	 * and then call notifyAll on it to wake that thread.
	 */
	private Object lock = new Object();
	/**
	 * Static, so other code reaches the service through getVerifyService; it is null until
	 * connected and again after a disconnect.
	 */
	private static IVerify verifyService = null;
	/**
	 * Rebuilt on each PicoVRInit on the main thread, so its messages run on the main looper.
	 */
	public static MyHandler mhandler = null;

	public static IVerify getVerifyService() {
		return verifyService;
	}
	public static void finishToastActivity(Activity activity) {
		VrDataUtils.sendFinishToast(activity);
	}

	public static void startToastActivity(Activity activity, String tip_show, String cancel_txt, String ok_txt, String check_box_txt) {
		VrDataUtils.showToast(activity, tip_show, cancel_txt, ok_txt, check_box_txt);

	}

	public static final int REQUEST_EXTERNAL_STORAGE = 0;

	/**
	 * Phone-side placeholder views from create(); the text view is hidden by setting its text to
	 * backgroundColor rather than by changing visibility.
	 */
	ImageView imageView = null;
	int backgroundColor = Color.BLACK;
	int textColor = Color.WHITE;
	/**
	 * Bound in PicoVRInit, bound again by handler message -6 and unbound in onDestroy.
	 */
	ServiceConnection verifyConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			verifyService = IVerify.Stub.asInterface(iBinder);
			Log.d("UnityNativeActivityPico", "connect ok");
			// A verification runs only when a request is pending and both the id and the key are
			// set; a result of 0 changes nothing here, while any other code is sent to the
			// callback and to Unity and ends the pending request.
			if (VerifyTool.verifying && VerifyTool.appKey != null && VerifyTool.appId != null) {
				int error = VerifyTool.verifyApp(UnityPlayerNativeActivityPico.this, VerifyTool.appId, VerifyTool.appKey);
				if (error != 0) {
					if (VerifyTool.callback != null) {
						VerifyTool.callback.onResult(error);
					}

					if (HomeKeyReceiver.unityObjectName != null && HomeKeyReceiver.unityObjectName != "") {
						Log.d("UnityNativeActivityPico", "callback verify result");
						UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "verifyAPPCallback", "" + error);
					}

					VerifyTool.verifying = false;
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Marks the request as pending again so that the next connect re-runs it, cancels the
			// timeout message -5, and schedules message -6 to rebind after 5000 ms.
			verifyService = null;
			VerifyTool.verifying = true;
			mhandler.removeMessages(VERIFY_TIME_OUT);
			mhandler.sendEmptyMessageDelayed(-6, 5000);
			Log.d("UnityNativeActivityPico", "disconnected");
		}
	};

	/**
	 * Only fires between onStart, which registers it, and onStop, which removes it.
	 */
	public DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {

		@Override
		public void onDisplayAdded(int displayId) {
			Log.i("UnityNativeActivityPico", "onDisplayAdded displayId = " + displayId);
			// Records the added id, then Pvr_setMonoPresentation rescans all presentation displays
			// and may replace displayId with the id of the display it chose.
			UnityPlayerNativeActivityPico.this.displayId = displayId;
			Pvr_setMonoPresentation();
		}

		@Override
		public void onDisplayChanged(int displayId) {
			Log.i("UnityNativeActivityPico", "onDisplayChanged displayId = " + displayId);
		}

		@Override
		public void onDisplayRemoved(int displayId) {
			Log.i("UnityNativeActivityPico", "onDisplayRemoved displayId = " + displayId + " cur_displayID = " + UnityPlayerNativeActivityPico.this.displayId);
			// Removal of any display other than the tracked one is only logged.
			if (UnityPlayerNativeActivityPico.this.displayId != displayId) {
				Log.i("UnityNativeActivityPico", "onDisplayRemoved Failed cur_displayID = "+UnityPlayerNativeActivityPico.this.displayId+" displayId = "+displayId);				
			} else {
				// The presentation is dismissed before the native display is removed; resetting
				// displayId to -1 lets the next onDisplayAdded and Pvr_setMonoPresentation claim a
				// display again.
				Log.i("UnityNativeActivityPico", "onDisplayRemoved-firstly, release surfaceview");
				UnityPlayerNativeActivityPico.this.DismissPresentation();
				Log.i("UnityNativeActivityPico", "onDisplayRemoved-secondly, destroy surface");
				PicovrSDK.nativeDisplayRemoved();
				UnityPlayerNativeActivityPico.this.displayId = -1;
			}
		}
	};

	/**
	 * Attached to the holder of each presentation that is shown; surfaceCreated tells native code
	 * a display surface exists, the counterpart of nativeDisplayRemoved in onDisplayRemoved.
	 */
	public SurfaceHolder.Callback surfaceCB = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.i("UnityNativeActivityPico", "surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i("UnityNativeActivityPico", "surfaceCreated");
			PicovrSDK.nativeDisplayAdded();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i("UnityNativeActivityPico", "surfaceDestroyed");
		}
	};

	/**
	 * With mirror true it builds and always shows the mirror presentation; with mirror false it
	 * builds the HDMI one but shows it only outside high-fps mode. create() calls it with false
	 * only in high-fps mode, so there the HDMI presentation stays hidden until onResume shows it.
	 * On API 26+ the overlay window type is set only when overlayEnabled; below that the system
	 * alert type is always used.
	 */
	protected void CreatePresentation(Display display,boolean mirror)
	{
		if(true == mirror)
		{
			Log.d("UnityNativeActivityPico", "Unity Create Virtual Presentation");
			presentation = new ExternalDislay(getApplicationContext(), display, mUnityPlayer,mirror);
			if (VrConfigUtils.isHighFpsMode() ) {
				presentation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.d("UnityNativeActivityPico", "Unity Create Virtual Presentation TYPE_APPLICATION_OVERLAY ExternalDislay");
				if (overlayEnabled) {
					presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				}
			} else {
				presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			if(true == mirror)
			{
				Log.i("UnityNativeActivityPico", "Unity Create Virtual Presentation mPresentation show");
				presentation.show();
				// presentationHolder is one field for both presentations and keeps the holder of
				// whichever was shown last; DismissPresentation removes surfaceCB through it.
				presentationHolder = presentation.getSurfaceView().getHolder();
				presentationHolder.addCallback(surfaceCB);
				mPresentationView = presentation.getSurfaceView();
			}
		}
		else
		{
			Log.d("UnityNativeActivityPico", "Unity Create HMD Presentation");
			hmdPresentation = new ExternalDislay(getApplicationContext(), display, mUnityPlayer,mirror);
			if (VrConfigUtils.isHighFpsMode() ) {
				hmdPresentation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.d("UnityNativeActivityPico", "Unity Create HMD Presentation TYPE_APPLICATION_OVERLAY ExternalDislay");
				if (overlayEnabled) {
					hmdPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				}
			} else {
				hmdPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			if (!VrConfigUtils.isHighFpsMode()) {
				Log.i("UnityNativeActivityPico", "Unity Create HMD Presentation mHmdPresentation show");
				hmdPresentation.show();
				presentationHolder = hmdPresentation.getSurfaceView().getHolder();
				presentationHolder.addCallback(surfaceCB);
				mHmdPresentationView = hmdPresentation.getSurfaceView();
			}
		}
	}

	/**
	 * In high-fps mode both presentations are only hidden and kept; otherwise the callback is
	 * removed, the presentation dismissed and the reference cleared, so a later CreatePresentation
	 * builds a new one. Called from onPause, onStop, finish, releaseHmdResources, vrshellGoto2D
	 * and onDisplayRemoved.
	 */
	protected void DismissPresentation()
	{
		Log.d("UnityNativeActivityPico", "Unity DismissPresentation enter");

		if( presentation != null)
		{
			if (VrConfigUtils.isHighFpsMode() ) {
				Log.i("UnityNativeActivityPico", "Unity Dismiss virtual Presentation hide");
				presentation.hide();
			} else {
				Log.i("UnityNativeActivityPico", "Unity Dismiss virtual Presentation");
				mPresentationView = null;
				presentationHolder.removeCallback(surfaceCB);
				presentation.dismiss();
				presentation=null;
			}
		}

		if ( hmdPresentation != null ) {
			if (VrConfigUtils.isHighFpsMode() ) {
				Log.i("UnityNativeActivityPico", "Unity Dismiss hmd Presentation hide");
				hmdPresentation.hide();
			} else {
				Log.i("UnityNativeActivityPico", "Unity Dismiss hmd Presentation");
				mHmdPresentationView = null;
				presentationHolder.removeCallback(surfaceCB);
				hmdPresentation.dismiss();
				hmdPresentation=null;
			}
		}
	}

	protected void clickPowerkey()
	{
		Log.i("UnityNativeActivityPico", "Shell clickPowerkey");
	}

	protected void homekeyClicked()
	{
		Log.i("UnityNativeActivityPico", "Shell homekeyClicked");
		// Only shell mode 1 pauses the player on a home key; in other modes onPause handles
		// pausing.
		if (shellMode == 1) {
			mUnityPlayer.pause();
		}
	}

	protected void vrshellGoto2D()
	{
		Log.i("UnityNativeActivityPico", "Shell vrshellGoto2D");
		// In shell mode 1 the player is paused and the presentations dismissed; any other mode
		// ignores the request.
		if (shellMode == 1) {
			if ( mUnityPlayer != null ) {
				mUnityPlayer.pause();
				DismissPresentation();
			}
		}
	}



	protected void twiceBackExit()
	{
		Log.i("UnityNativeActivityPico", "Shell twiceBackExit");
		// Only sets the flag; the next onPause pauses the player when shellMode is 1 and then
		// clears it.
		twiceBackPending = true;
	}

	public static void ipdRefreshNotify(float ipd){
		Log.i("UnityNativeActivityPico", "ipdRefreshNotify ipd = " + ipd);
		// The IPD is sent as text, for example 0.063 becomes "0.063", to the IpdRefreshCallBack
		// method of the Pvr_UnitySDK object.
		UnityPlayer.UnitySendMessage("Pvr_UnitySDK", "IpdRefreshCallBack", Float.toString(ipd));
	}

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// The title feature is requested before super.onCreate because window features must be set
		// before any content is added.
		Log.i("UnityNativeActivityPico", "onCreate enter");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// PicoVRInit must run first: create() and the permission path use the player, handler and
		// display manager that it builds.
		PicoVRInit();
		// On API 23+ without presentation bypass, create() waits for the permission check;
		// otherwise it runs right away.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (bypass_presentation != 1))
		{
			verifyStoragePermissions(this);
		}
		else
		{
			create();
		}
	}

	public void PicoVRInit(){
		
		// Whether the named service package is installed decides which service mode native code
		// uses.
		isJavaService = PvrClient.isPackageInstalled(this, "com.prilevik.pvrservice");

		isPhoneHmdType = VrDataUtils.isNonVendorDevice();
		
		Log.d("UnityNativeActivityPico", "DISFT isJavaService =" + isJavaService + "isPhoneHmdType = " + isPhoneHmdType);

		PicovrSDK.isJavaService(isJavaService);
		PicovrSDK.isPhoneHmdType(isPhoneHmdType);

		// Read here because onCreate checks it right after this method to pick the permission
		// path.
		bypass_presentation = VrDataUtils.getBypassPresentation(this);
		Log.i("UnityNativeActivityPico", "bypass_presentation = " + bypass_presentation);

		// The checker thread starts here and sleeps on lock; onPause, onStop, onResume and
		// onDestroy toggle it.
		topActivityChecker = new PvrClient.TopActivityChecker(this, lock);
		topActivityChecker.start();

		 // Binding is requested once here; a thrown exception is only logged and no rebind is
		 // scheduled from this spot.
		 Intent i = new Intent("com.prilevik.verify.VERIFY_APP");
		 i.setPackage("com.prilevik.verify");
		 try
		 {
			 bindService(i, verifyConnection, Context.BIND_AUTO_CREATE);
		 }
		 catch (Exception e)
		 {
			  Log.d("UnityNativeActivityPico", "bind " + e.toString());
		 }  

		vrBoundary = new BoundaryManager(this);

		platformHigh = VrDataUtils.getPlatformHigh(this);
		shellMode = VrDataUtils.getShellMode(this);
		Log.i("UnityNativeActivityPico", "Shell shell_mode = " + shellMode);
		forceCancelUnityPause = VrDataUtils.getForceCancelUnityPause(this);
		Log.i("UnityNativeActivityPico", "force_cancel_unity_pause = " + forceCancelUnityPause);

		// Both branches build the same player type, so platformHigh does not change the player
		// here.
		mUnityPlayer = platformHigh==1 ? new UnityPlayer(this) : new UnityPlayer(this);

		int enableCpt = VrDataUtils.getEnableCpt(this);
		// Content protection is turned on only when the setting is exactly 1;
		// Pvr_setMonoPresentation then refuses to mirror.
		if(enableCpt == 1)
		{
			VrActivity.setContentProtect(this, true);
		}

		// Created on the main thread, so the handler is bound to the main looper and its cases may
		// touch views.
		mhandler = new MyHandler();
		smsPhoneMonitor = new SmsPhoneMonitor(this);
		// Registered here and unregistered in onDestroy; SMS and phone events reach onSmsReceived
		// and onPhoneStateChanged through SmsListener.
		smsPhoneMonitor.registerSmsReceiver();

		// Only the first instance is kept, so a second activity does not replace the static
		// reference.
		if(activitypico == null)
		{
			activitypico = this;
		}
		// Must be set here because create(), onStart and onPause all query it.
		displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
	}

	public void create()
	{
		// Guards against a second build of content views, clients and presentations when several
		// paths call create().
		if(created)
		{
			Log.d("UnityNativeActivityPico", "don't reinit return");
			return;
		}
		Log.i("UnityNativeActivityPico", "create enter");
		ResUtils.init(this);
		Log.d("UnityNativeActivityPico",VrConfigUtils.isRenderAheadEnabled()+" = SCRN_BRIGHTNESS");
		// Brightness 0 is set only when render-ahead is on and presentation is not bypassed;
		// onResume repeats the same check after each return.
		if (VrConfigUtils.isRenderAheadEnabled() && !VrDataUtils.isPresentationBypassed(this)) {
			SysActivityUtils.setScreenBrightness(this, 0);
		}
		int ena_type = PicovrSDK.queryIntConfig(62);
		// Only the value 1 turns the overlay window type on; any other value leaves it off.
		if (ena_type == 1) {
			overlayEnabled = true;
			Log.i("UnityNativeActivityPico", "EnableAppOverlayType = true");
		} else {
			Log.i("UnityNativeActivityPico", "EnableAppOverlayType = false");
		}
		pvrClient = new PvrClient(this);
		pvrClient.initNative();
		Log.d("UnityNativeActivityPico", pvrClient + " PvrClient created");
		loadingUtils = new LoadingUtils(this);
		DebugLog.log("UnityNativeActivityPico","onCreate set cpu 9999");
		// The 9999 level set here is replaced by level 0 in onPause.
		PicovrSDK.applyCpuLevel(9999);


		// The single-buffer level is applied only when vsync is off, the level is 0 or 1 and it
		// differs from the current memory level; for example level 1 with memory level 0 calls
		// setSingleBuffer(1), while level 2 changes nothing.
		if (!VrConfigUtils.isVsyncEnabled()) {
			int sbfLevel = VrDataUtils.getPlatformSbf(this);
			if (sbfLevel == 0 || sbfLevel == 1) {
				if (VrConfigUtils.getMemoryLevelConfig() != sbfLevel) {
					PicovrSDK.setSingleBuffer(sbfLevel);
				}
			}
		}
		vrBoundary.disableBoundary();

		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);		

		// The loading layout with its intro animation is used for VR9 in VR mode, 2D mode or
		// vsync; initialized = true marks the intro as running, and handler message 1 clears it
		// again.
		if ((loadingUtils.isVr9() && loadingUtils.isVrMode()) || loadingUtils.is2dMode() || VrConfigUtils.isVsyncEnabled())  {
			loadingUtils.loadTextConfig();
			rootLayout = loadingUtils.createLayout(mUnityPlayer);
			loadingUtils.applyResources();
			animation = loadingUtils.getAnimation();
			animationLayer = loadingUtils.getFrameContainer();
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			setContentView(rootLayout);
			PicovrSDK.initialized = true;
			deviceEnablePending = true;
		}
		else {
			setContentView(mUnityPlayer);
		}

		int displayid_hmd=-1;

		// displayid_hmd is an index into this array, not a display id; it stays -1 when no display
		// string contains "type HDMI".
		Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		Log.i("UnityNativeActivityPico", "presentationDisplays.length " + presentationDisplays.length);

		if(!VrDataUtils.isPresentationBypassed(this)){
			for ( int i = 0; i < presentationDisplays.length; i ++)
			{
				if(true == presentationDisplays[i].toString().contains("type HDMI"))
				{
					Log.i("UnityNativeActivityPico","found HmdpresentationDisplays, index is:" + i);
					displayid_hmd = i;
					break;
				}
			}

			// In high-fps mode with no presentation display at all and spatial audio off, the
			// activity finishes and System.exit(0) ends the process at once, so nothing after this
			// runs.
			if(displayid_hmd == -1 && VrConfigUtils.isHighFpsMode() && presentationDisplays.length <= 0 && VrConfigUtils.isSpatialAudioOff()){
				Log.e("UnityNativeActivityPico", "Finish!!,In PhoneHMDMode but does not connect to HMD");
				finish();
				System.gc();
				System.exit(0);
			}
		}

		// The screen type from resources picks the phone-side view: 0 is plain black, 1 a
		// screensaver image, 2 a text label, and anything else a bare SurfaceView; then the HDMI
		// presentation is created on the found display.
		if (VrConfigUtils.isHighFpsMode() && presentationDisplays.length > 0 && displayid_hmd != -1) {
			Log.i("UnityNativeActivityPico", "phoneHmdmode && found hmdpresentationDisplays");
			int type = ResUtils.getNumber(LgPhoneMainScreenKeys.typeKey, 4);
			if (type == 0) {
				LinearLayout baseView = new LinearLayout(this);
				baseView.setBackgroundColor(Color.BLACK);
				LinearLayout.LayoutParams paramPlus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				paramPlus.gravity = Gravity.CENTER;
				setContentView(baseView, paramPlus);
			} else if (type == 1) {
				LinearLayout baseView = new LinearLayout(this);
				baseView.setBackgroundColor(Color.BLACK);
				LinearLayout.LayoutParams paramPlus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				paramPlus.gravity = Gravity.CENTER;
				Bitmap bitmap = VrDataUtils.getLocalScreensaverBitmap();
				Bitmap mbitmap = null;
				// With auto-throttle on, the bitmap is rotated 90 degrees into a new bitmap; any
				// exception, such as a null bitmap failing at getWidth, leaves mbitmap null and
				// the image view empty.
				if (VrConfigUtils.isAutoThrottleEnabled()) {
					try
					{
						int w = bitmap.getWidth();
						int h = bitmap.getHeight();
						Matrix matrix = new Matrix();
						matrix.setRotate(90);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
						mbitmap = bitmap;
					}catch(Exception e)
					{
						Log.d("UnityNativeActivityPico",e.toString());
					}

				} else {
					// Without auto-throttle the bitmap is used as returned, even if it is null.
					mbitmap = bitmap;
				}
				imageView = new ImageView(this);
				imageView.setImageBitmap(mbitmap);
				FrameLayout frameLayout = new FrameLayout(this);
				FrameLayout.LayoutParams paramMonster = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				paramMonster.gravity = Gravity.CENTER;
				frameLayout.addView(imageView, paramMonster);

				baseView.addView(frameLayout, paramPlus);
				setContentView(baseView);
			} else if (type == 2) {

				int width = ResUtils.getNumber(LgPhoneMainScreenKeys.TextKeys.widthKey, 4);
				int height = ResUtils.getNumber(LgPhoneMainScreenKeys.TextKeys.heightKey, 4);
				backgroundColor = ResUtils.getNumber(LgPhoneMainScreenKeys.TextKeys.backgroundColorKey, 1);
				textColor = ResUtils.getNumber(LgPhoneMainScreenKeys.TextKeys.textColorKey, 1);
				int textSize = ResUtils.getNumber(LgPhoneMainScreenKeys.TextKeys.textSizeKey, 0);
				String text = ResUtils.getStringValue(LgPhoneMainScreenKeys.TextKeys.textKey, 2);
				FrameLayout baseView = new FrameLayout(this);
				FrameLayout rotatedLayout = new FrameLayout(this);
				baseView.setBackgroundColor(backgroundColor);
				rotatedLayout.setBackgroundColor(backgroundColor);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				// The label is turned 270 degrees by default and kept upright (0 degrees) when
				// auto-throttle is on.
				rotatedLayout.setRotation(270);
				if(VrConfigUtils.isAutoThrottleEnabled())
				{
					rotatedLayout.setRotation(0);
				}
				params.gravity = Gravity.CENTER;
				textView = new TextView(this);
				textView.setTextSize(textSize);
				textView.setTextColor(textColor);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundColor(backgroundColor);
				textView.setText(text);

				FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				param2.gravity = Gravity.CENTER;
				rotatedLayout.addView(textView, param2);

				baseView.addView(rotatedLayout, params);
				setContentView(baseView);

			} else {
				mHmdPresentationView = new SurfaceView(this);
				setContentView(mHmdPresentationView);
			}
			CreatePresentation(presentationDisplays[displayid_hmd],false);
		} else {
			Log.i("UnityNativeActivityPico", "default");
		}
		// Focus goes to the player so that key events reach it.
		mUnityPlayer.requestFocus();
		defaultPerformance = VrConfigUtils.isDefaultPerformance();
		if (VrConfigUtils.isVsyncEnabled())
		{
			Log.i("UnityNativeActivityPico", "onCreate get iLogicFlow = 1, VR9");
			
			// With vsync on, ATW is started and the MSAA value from the manifest is passed on; a
			// missing own package is only logged.
			AvrAPI.initAtw(this,0);
			//metaData->MSAA
			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				
				// MSAA comes from the manifest meta-data. A missing key, or no meta-data at all,
				// gives 0.
				int msaa = (appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY).getInt("MSAA");
				Log.d("UnityNativeActivityPico", "get metaData MSAA = " + msaa);
				
				VrDataUtils.initPortalSdkWithMsaa(msaa);
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Log.e("UnityNativeActivityPico", "get metaData exception !");
			}
		}
		// created is set before requestVrMdoe, so a re-entrant call from a later callback returns
		// early.
		created = true;
		requestVrMdoe();
	}

	/**
	 * Acts on the first instance; the view change is posted with runOnUiThread, so it can be
	 * called from a non-UI thread and does nothing when no instance or image view exists.
	 */
	public static void releaseMainScreenRes() {
		if (UnityPlayerNativeActivityPico.activitypico != null && UnityPlayerNativeActivityPico.activitypico.imageView != null) {
			UnityPlayerNativeActivityPico.activitypico.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("UnityNativeActivityPico","onPause set imageView gone 1");
					UnityPlayerNativeActivityPico.activitypico.imageView.setVisibility(View.GONE);
				}
			});
		}
	}

	public void verifyStoragePermissions(Activity activity) {
		// A missing read permission starts the request, and create() then waits for
		// onRequestPermissionsResult; a granted one calls create() at once. Any exception is only
		// printed, and then create() does not run from here.
		try {
			if (activity.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
				activity.requestPermissions( permissions, REQUEST_EXTERNAL_STORAGE );
			} else {
				Log.i("UnityNativeActivityPico", "has android.permission.READ_EXTERNAL_STORAGE this");
				create();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * call back by onRequestPermissionsResult
	 * see @link{verifyStoragePermissions}
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] p, int[] grantResults) {
		Log.d("UnityNativeActivityPico",  "onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, p, grantResults);
		// An empty permissions array means the request was interrupted; create() is not called
		// then, and onResume only calls it later when boundary is enabled.
		if (p != null && p.length == 0) {
			Log.d("UnityNativeActivityPico",  "invalid callback return");
			return;
		}

		// The toast activity is closed and configs de-initialised before the result is read.
		if(VrConfigUtils.isHighFpsMode())
		{
			UnityPlayerNativeActivityPico.finishToastActivity(UnityPlayerNativeActivityPico.activitypico);
		}
	    PicovrSDK.deInitConfigs();
		for (int i = 0; i < p.length; i ++) {
			// Only the read permission's result counts: granted calls create() and returns; denied
			// finishes the activity. The write result is ignored.
			if (p[i].equals(permissions[0])) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					create();
					return;
				}
				else
				{
					Log.d("UnityNativeActivityPico",  "onRequestPermissionsResult finish self");
					finish();
				}
			}
		}
	}

	/**
	 * Acts only in high-fps mode without bypass; on API 24+ it turns on VR mode with the
	 * VrListener component in this package. The platform throws NameNotFoundException when that
	 * listener is not installed or not enabled, and then, if this package is in the installed
	 * list, the VR listener settings screen is opened so the user can enable it.
	 */
	public void requestVrMdoe() {
		if (!VrConfigUtils.isHighFpsMode()) {
			return;
		}
		if (bypass_presentation == 1) {

		} else {
			String pkg = getPackageName();
			String cls = "com.brilerel.vrlib.VrListener";
			ComponentName cmp = new ComponentName(pkg, cls);
			try {
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					setVrModeEnabled(true, cmp);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.d("UnityNativeActivityPico", "" + e.toString());
			    boolean hasInstalled = false;
				PackageManager pm = getPackageManager();
				List<ApplicationInfo> applicationInfoList = pm.getInstalledApplications(0);

				for (ApplicationInfo applicationInfo : applicationInfoList) {
					if (applicationInfo.packageName.equals(pkg)) {
						hasInstalled = true;
						break;
					}
				}
				if (hasInstalled) {
					Intent it = new Intent(Settings.ACTION_VR_LISTENER_SETTINGS);
					startActivity(it);
				}
			}catch (Exception e ) {
				Log.d("UnityNativeActivityPico", "" + e.toString());
			}
		}
	}

	/**
	 * dispatchMessage is overridden rather than handleMessage, so super runs any posted callback
	 * first and then the switch acts on msg.what; unknown codes do nothing.
	 */
	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 1:
				{

					// Message 1 ends the intro. In high-fps mode it only clears initialized; with
					// vsync it removes the animation and enables the device if that was deferred;
					// in VR9 or 2D loading mode it sets VR mode and screen orientation through
					// system features.
					if (VrConfigUtils.isHighFpsMode()) {
						PicovrSDK.initialized = false;
						Log.i("UnityNativeActivityPico","PauseSurface, phoneHMD Platform, do nothing");
					} else {

						if (VrConfigUtils.isVsyncEnabled()) {
							Log.d("UnityNativeActivityPico","VR9 handle message 1, animation is " + animation);
							PicovrSDK.initialized = false;
							// The animation is stopped, its layer removed and its frames freed,
							// then the field is cleared so later null checks see it as gone.
							if (animation != null) {
								animation.stop();
								rootLayout.removeView(animationLayer);
								animation.bgrecyle();
								animation = null;
								System.gc();
							} else {
								Log.d("UnityNativeActivityPico","VR9 handle message 1, animation is null!");
							}
							if (deviceEnablePending) {
								PicovrSDK.nativeEnableDevice();
								deviceEnablePending = false;
							}
						}
						else if ( (loadingUtils.isVr9() && loadingUtils.isVrMode()) || loadingUtils.is2dMode()){
							Log.i("UnityNativeActivityPico", " start setting vrmode VR ");

							PicovrSDK.initialized = false;
							PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(0, "1," + getWindow().getAttributes().getTitle().toString());
							// The angle comes from the CPU level config when set (1 gives 90, 2
							// gives 180, 3 gives 270, anything else 0), or else from the GPU level
							// config, where only 180 gives 180; for example a CPU config of 2
							// sends "180,SurfaceView--" plus the window title to feature 1.
							int angle = 0;
							if (VrConfigUtils.isCpuLevelConfigSet()) {
								int val = VrConfigUtils.getCpuLevelConfig();
								if (val != 0) {
									if (val == 1) {
										angle = 90;
									} else if (val == 2) {
										angle = 180;
									} else if (val == 3) {
										angle = 270;
									}
								}
							} else {
								int val = VrConfigUtils.getGpuLevelConfig();
								if (val != 0) {
									if (val == 180) {
										angle = 180;
									}
								}
							}

							Log.i("UnityNativeActivityPico", "start seting  ORIENTATION  " + angle);
							PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(1, "" + angle +",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
							PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(0, "1" + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
							Log.i("UnityNativeActivityPico", " end setting vrmode VR and ORIENTATION " + angle);
						}
						else{
							Log.i("berton", "finish .....");
						}
						// In the vsync branch the animation was already cleared above, so this
						// step only logs there; in the loading-mode branch it removes the
						// animation.
						if (animation != null) {
							animation.stop();
							rootLayout.removeView(animationLayer);
							animation.bgrecyle();
							animation = null;
							System.gc();
						} else {
							Log.e("UnityNativeActivityPico", "msg 1 received, but animation is null.");
						}
					}

					// Every branch ends with initialized false, so the back key no longer finishes
					// the activity.
					PicovrSDK.initialized = false;



					// onPause reads this flag: after message 1 it stops the quit-and-finish path.
					LoadingUtils.enabled = false;
					break;
				}

				case 2:
					// Message 2 adds the animation layer back into the root layout, only in the
					// VR9-in-VR-mode or 2D loading modes.
					if ( (loadingUtils.isVr9() && loadingUtils.isVrMode()) || loadingUtils.is2dMode())  {
						rootLayout.addView(animationLayer);
					}
					break;

				case 3: // handle boundary
				{
					// Messages 3 and 4 are passed to the boundary manager's own handler with the
					// same code, when it has one.
					if (vrBoundary != null && vrBoundary.getHandler() != null) {
						vrBoundary.getHandler().sendEmptyMessage(3);
					}
				}
				break;

				case 4: // handle boundary
				{
					if (vrBoundary != null && vrBoundary.getHandler() != null) {
						vrBoundary.getHandler().sendEmptyMessage(4);
					}
				}
				break;
				case -6: // rebind verify service
				{
					// Message -6 repeats the binding done in PicoVRInit; a successful connect
					// re-runs any pending verification in onServiceConnected.
					Intent i = new Intent("com.prilevik.verify.VERIFY_APP");
					i.setPackage("com.prilevik.verify");
					try {
						bindService(i, verifyConnection, Context.BIND_AUTO_CREATE);
					} catch (Exception e) {
						Log.d("UnityNativeActivityPico", "bind " + e.toString());
					}
				}
				break;
				case -5: // verify timed out
				{
				// Message -5 sends VERIFY_TIME_OUT to Unity, and only when a receiving object name
				// is set.
				if (HomeKeyReceiver.unityObjectName != null && HomeKeyReceiver.unityObjectName != "") {
					Log.d("UnityNativeActivityPico", "callback verify result");
					UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "verifyAPPCallback", "" + VERIFY_TIME_OUT);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Reverses message 1 for VR9 in VR mode: feature 0 gets "0" and the orientation feature gets
	 * 0. High-fps mode does nothing.
	 */
	public void PauseSurface()
	{
		if (VrConfigUtils.isHighFpsMode()) {
			Log.i("UnityNativeActivityPico","PauseSurface, phoneHMD Platform, do nothing");
		} else {
		Log.i("UnityNativeActivityPico", " pause start setting vrmode 2d and ORIENTATION 0 ");
		if (loadingUtils.isVr9() && loadingUtils.isVrMode()) {
			PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(0, "0,SurfaceView--" + getWindow().getAttributes().getTitle().toString());
			PvrManager.getInstance(UnityPlayerNativeActivityPico.this).setSystemFeatures(1, "0" + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
		}
		Log.i("UnityNativeActivityPico", " set vrmode 2d and ORIENTATION 0 end");
		}
	}

	public void resumeSurface(){
		// The condition amounts to: an animation exists and the activity is in VR9 VR mode or 2D
		// mode; for example 2D mode with an animation calls drawblack.
		if ((((loadingUtils.isVr9() && loadingUtils.isVrMode())||loadingUtils.is2dMode()) &&animation != null) || ( animation != null && loadingUtils.is2dMode()))
			animation.drawblack();
	}

    /**
     * With presentation bypassed nothing is sent. Otherwise a JSON object with status, phoneNumber
     * and, when the lookup found one, contactName (the first result) goes to phoneStateCallback;
     * result must not be null because its size is read.
     */
    public void onPhoneStateChanged(int state, String phoneNumber, List<String> result)
    {
		Log.d("UnityNativeActivityPico", "onPhoneStateChanged " + state  + phoneNumber);
		Log.d("UnityNativeActivityPico", "" + HomeKeyReceiver.unityObjectName);
		if(VrDataUtils.isPresentationBypassed(this))
		{
			Log.d("UnityNativeActivityPico", "mirroring return");
			return;
		}

		Log.d("UnityNativeActivityPico", result.size() > 0 ? result.get(0) :"no name here");
		// A failed put is only printed, and whatever fields were added are still sent.
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", "" + state);
			obj.put("phoneNumber", phoneNumber);
			if (result.size() > 0) {
				obj.put("contactName", result.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mUnityPlayer != null  && HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals("")) {
			UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "phoneStateCallback",  obj.toString());
		}
    }

	/**
	 * Same rules as onPhoneStateChanged: nothing is sent when presentation is bypassed or no Unity
	 * object name is set.
	 */
	public void onSmsReceived(JSONObject smsData)
	{
		Log.d("UnityNativeActivityPico", "onSmsReceived " + smsData );
		Log.d("UnityNativeActivityPico", "" + HomeKeyReceiver.unityObjectName);
		if(VrDataUtils.isPresentationBypassed(this))
		{
			Log.d("UnityNativeActivityPico", "mirroring return");
			return;
		}
		if(mUnityPlayer != null  && HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals("")) {
			UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "smsReceivedCallback",  smsData.toString());
		}
	}

	public void releaseHmdResources() {
		// Only on API 29+; the work is posted to the UI thread and marks the activity paused,
		// hides the screensaver, dismisses the presentations and pauses the player.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("UnityNativeActivityPico","releaseHmdResources");
					mainActivityPaused = true;
					if(imageView!=null) imageView.setVisibility(View.GONE);
					DismissPresentation();
					if (mUnityPlayer != null)
						mUnityPlayer.pause();
				}
			});
		}
	}

	/**
	 * Looks for the first display whose string lacks "type HDMI". With WFD on, it mirrors to that
	 * display, or to index 0 when every display is HDMI; in high-fps mode it mirrors only to such
	 * a non-HDMI display. Content protection blocks both, and an existing presentation is left as
	 * it is. For example, displays [HDMI, virtual] give index 1.
	 */
	public void Pvr_setMonoPresentation()
	{
		Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation begin");
		Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		Log.i("UnityNativeActivityPico", "Unity presentationDisplays.length = "+presentationDisplays.length);

		int displayid_mirror=-1;
		for ( int i = 0; i < presentationDisplays.length; i ++)
		{
			Log.i("UnityNativeActivityPico"," presentationDisplay index: " + i + " presentation Display id: "+presentationDisplays[i].getDisplayId() +" presentation Display info: "+ presentationDisplays[i].toString());
			if(false == presentationDisplays[i].toString().contains("type HDMI"))
			{
				displayid_mirror = i;
				Log.i("UnityNativeActivityPico","found virtual presentationDisplay, index:" + displayid_mirror);
				break;
			}
		}

		if (presentationDisplays.length > 0 && VrDataUtils.isWfdEnabled() == 1 && !VrActivity.contentProtect) {
			// When the overlay type is required but not yet granted, the settings screen is opened
			// and no presentation is made; a later onDisplayAdded or call tries again.
			if (overlayEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
				Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation system mode");
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (presentation != null) {
				Log.d("UnityNativeActivityPico", "Unity wfd mPresentation already exist");
			} else {
				Log.i("UnityNativeActivityPico", "DISFT MonoPresentation = Enable");
				Log.i("UnityNativeActivityPico", "Unity will Create wfd Presentation");
				if (displayid_mirror == -1) {
					Log.i("UnityNativeActivityPico", " presentationDisplay index = -1: presentation DisplayID: " + presentationDisplays[0].getDisplayId());
					CreatePresentation(presentationDisplays[0],true);
					// In the index-0 fallback displayId is set only when still -1, so an id
					// recorded just before by onDisplayAdded is kept.
					if (displayId == -1) {
						displayId = presentationDisplays[0].getDisplayId();
						Log.i("UnityNativeActivityPico","1 show Display id = " + displayId);
					}
				} else {
					Log.i("UnityNativeActivityPico", " presentationDisplay index = "+ displayid_mirror + " presentation Display id: " + presentationDisplays[displayid_mirror].getDisplayId());
					CreatePresentation(presentationDisplays[displayid_mirror],true);
					// Whenever the chosen display differs from the tracked one, its id replaces
					// displayId so that onDisplayRemoved matches it.
					if (displayId == -1 || displayId != presentationDisplays[displayid_mirror].getDisplayId()) {
						Log.i("UnityNativeActivityPico","2 show Display id=" + presentationDisplays[displayid_mirror].getDisplayId());
						displayId = presentationDisplays[displayid_mirror].getDisplayId();
					}
				}
			}
		} else if (presentationDisplays.length > 0 && VrActivity.contentProtect == false && VrConfigUtils.isHighFpsMode() && displayid_mirror != -1) {
			if (overlayEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
				Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation system mode--phonehmd mode");
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (presentation != null) {
				Log.d("UnityNativeActivityPico", "Unity castTv mPresentation already exist--phonehmd mode");
			} else {
				Log.i("UnityNativeActivityPico", "Unity will Create castTv Presentation--phonehmd mode");
				CreatePresentation(presentationDisplays[displayid_mirror],true);
			}
		} else {
			Log.i("UnityNativeActivityPico", "DISFT MonoPresentation = Disable");
			Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation failed");
		}
		Log.i("UnityNativeActivityPico", "Unity Pvr_setMonoPresentation end");
	}

	public void startBoundarySetting(boolean isFront) {
		if (vrBoundary != null) {
			vrBoundary.startBoundarySetting(isFront);
		}
	}

	/**
	 * True whenever a presentation display exists and WFD is on, whether or not a presentation
	 * object has been created.
	 */
	public boolean Pvr_isPresentationExisted() {
		Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		//show wfd view
		if (presentationDisplays.length > 0 && VrDataUtils.isWfdEnabled() == 1) {
			return true;
		}
		return false;
	}

	public boolean Pvr_getMainActivityPauseStatus() {
		return mainActivityPaused;
	}
	/**
	 * The new intent is stored so that getIntent returns it instead of the one that started the
	 * activity.
	 */
	@Override protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}

	protected void onStop()
	{
		// The top-activity check is enabled again on stop; shell mode 1 also pauses the player and
		// dismisses the presentations here.
		Log.i("UnityNativeActivityPico", "onStop");
		if (topActivityChecker != null) {
			topActivityChecker.setCheckEnabled(true);
		}
		if (shellMode == 1) {
			Log.i("UnityNativeActivityPico", "Shell onStop shell_mode mUnityPlayer.pause()");

			if ( mUnityPlayer != null ) {
				mUnityPlayer.pause();
				PicovrSDK.pauseUnityPlayer();
			}
			DismissPresentation();
		}

		Log.i("UnityNativeActivityPico", "unregisterDisplayListener");
		// Unregistered so that display events stop until onStart registers the listener again.
		displayManager.unregisterDisplayListener(mDisplayListener);
		super.onStop();
	}

	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; the extra finish applies while the
		// intro is running.
		super.onBackPressed();
		if(PicovrSDK.initialized)
		{
			finish();
		}
	}

	@Override
	public void finish() {
		// In high-fps mode the teardown is posted to the UI thread, where runOnUiThread runs it at
		// once if already on that thread: the label is hidden by colour, the presentations hidden
		// and the player paused before super.finish.
		Log.d("UnityNativeActivityPico", "finish");
		if (VrConfigUtils.isHighFpsMode()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (textView != null)
						textView.setTextColor(backgroundColor);
					mainActivityPaused = true;
					DismissPresentation();
					if (mUnityPlayer != null) {
						Log.d("UnityNativeActivityPico","finish, dismiss & pause");
						mUnityPlayer.pause();
					}
				}
			});
		}
		super.finish();
	}


	/**
	 * Shared by both presentations; set in CreatePresentation when a presentation is shown and
	 * used by DismissPresentation to remove surfaceCB.
	 */
	SurfaceHolder presentationHolder;

	@Override
	protected void onStart() {
 		Log.d("UnityNativeActivityPico", "onStart");
		super.onStart();

		// In shell mode 1, when the shell display exists, the app is brought to the front on each
		// start.
		boolean shell_display_exist = VrDataUtils.hasPvrShellDisplay(displayManager);

		if ( shellMode == 1 && shell_display_exist) {
			Log.i("UnityNativeActivityPico", "Shell onStart isVRShellDisplayExist = " + shell_display_exist + "");

			VrDataUtils.bringAppToFront(this);
		}

		Log.i("UnityNativeActivityPico", "registerDisplayListener");
		// A null handler makes callbacks arrive on the calling thread's looper, which is the main
		// thread here.
		displayManager.registerDisplayListener(mDisplayListener, null);
	}



	@Override
	protected void onResume() {
		Log.i("UnityNativeActivityPico", "onResume");
		super.onResume();

		// When the boundary manager starts its flow, the rest of onResume is skipped, so the
		// player is not resumed on this pass.
		if(vrBoundary.tryStartBoundary())
		{
			return;
		}

		VrDataUtils.onActivityResumed(this);
		// If create() never ran, for example after an interrupted permission request, it runs
		// here, but only when boundary is enabled (value 1).
		if(!created && VrDataUtils.getEnableBoundary(this) == 1)
		{
			Log.d("UnityNativeActivityPico", "reinit");
			create();
		}

		topActivityChecker.setCheckEnabled(true);

		// Without the overlay permission a toast is shown and the settings screen opened with
		// request code 110, which onActivityResult handles; with it, any toast is closed.
		if (overlayEnabled && bypass_presentation != 1 && !Settings.canDrawOverlays(this)) {
			startToastActivity(this, null, null, null, null);
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, 110);
		}
		else
		{
			finishToastActivity(this);
		}
		if (VrConfigUtils.isRenderAheadEnabled() && !VrDataUtils.isPresentationBypassed(this)) {
			SysActivityUtils.setScreenBrightness(this, 0);
		}
		// Restores the levels that onPause saved and reset.
		VrConfigUtils.restoreLevels();
		// In high-fps mode the screensaver or label is shown again; with auto-throttle it is shown
		// only in portrait, for example landscape keeps the image GONE or the text in the
		// background colour.
		if (VrConfigUtils.isHighFpsMode()) {
			if (imageView != null) {
				Log.d("UnityNativeActivityPico","onResume set imageView");
				if (VrConfigUtils.isAutoThrottleEnabled()) {
					if (!VrDataUtils.isPortrait(this)) {
						Log.d("UnityNativeActivityPico","onResume set imageView GONE");
						imageView.setVisibility(View.GONE);
					}
					else
					{
						Log.d("UnityNativeActivityPico","onResume set imageView VISIBLE");
						imageView.setVisibility(View.VISIBLE);
					}
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			} else if (textView != null) {
				Log.d("UnityNativeActivityPico","onResume set textView");
				if (VrConfigUtils.isAutoThrottleEnabled()) {
					if (!VrDataUtils.isPortrait(this)) {
						Log.d("UnityNativeActivityPico","onResume set imageView GONE");
						textView.setTextColor(backgroundColor);
					}
					else
					{
						Log.d("UnityNativeActivityPico","onResume set imageView VISIBLE");
						textView.setTextColor(textColor);
					}
				} else {
					textView.setTextColor(textColor);
				}
			}
		}

		mainActivityPaused = false;
		isActivated = true;
		Log.i("UnityNativeActivityPico", (animation == null) ? "onResume animation is null " : "onResume   animation is not null ");
		// Once the intro animation is gone, and vsync is off outside high-fps mode, VR mode and
		// orientation are set again with the same angle mapping as handler message 1.
		if (animation == null && !VrConfigUtils.isVsyncEnabled()) {
			if (VrConfigUtils.isHighFpsMode()) {
				Log.i("UnityNativeActivityPico","onResume, phoneHMD Platform, do nothing");
			} else {
			PvrManager.getInstance(this).setSystemFeatures(0, "1," + getWindow().getAttributes().getTitle().toString());
			int angle = 0;
			if (VrConfigUtils.isCpuLevelConfigSet()) {
				int val = VrConfigUtils.getCpuLevelConfig();
				if (val != 0) {
					if (val == 1) {
						angle = 90;
					} else if (val == 2) {
						angle = 180;
					} else if (val == 3) {
						angle = 270;
					}
				}
			} else {
				int val = VrConfigUtils.getGpuLevelConfig();
				if (val != 0) {
					if (val == 180) {
						angle = 180;
					}
				}
			}

			Log.i("UnityNativeActivityPico", "start seting ORIENTATION" + " angle = " + angle);
			PvrManager.getInstance(this).setSystemFeatures(1, "" + angle + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
			PvrManager.getInstance(this).setSystemFeatures(0, "1" + ",SurfaceView--" + getWindow().getAttributes().getTitle().toString());
				}
		}

		if (VrConfigUtils.isVsyncEnabled()) {
			Log.i("UnityNativeActivityPico", "onResume get iLogicFlow = 1, VR9");

			if (mUnityPlayer != null) {
				mUnityPlayer.resume();
			}
			// When create() deferred the device enable, message 1 is sent after 6000 ms and
			// enables it; otherwise it is enabled here at once.
			if (!deviceEnablePending) {
				PicovrSDK.nativeEnableDevice();
			} else {
				Message m = new Message();
				m.what = 1;
				mhandler.sendMessageDelayed(m, 6000);
			}
			PicovrSDK.nativeawStartHeadTracker();
			AvrAPI.setVrMode(this, true);
		}

		if (mUnityPlayer != null) {
			Log.i("UnityNativeActivityPico", "Notify Unity resume");
			mUnityPlayer.resume();
		}
		// Presentations are shown again; with the overlay type they are shown only while the
		// overlay permission is granted.
		if (overlayEnabled) {
			if (presentation != null && Settings.canDrawOverlays(this)) {
				Log.i("UnityNativeActivityPico","onResume mPresentation.show");
				presentation.show();
			}
			if (hmdPresentation != null && Settings.canDrawOverlays(this)) {
				Log.i("UnityNativeActivityPico", "onResume mHmdPresentation.show");
				hmdPresentation.show();
			}
		} else {
			if (presentation != null) {
				Log.i("UnityNativeActivityPico", "onResume mPresentation.show");
				presentation.show();
			}
			if (hmdPresentation != null) {
				Log.i("UnityNativeActivityPico", "onResume mHmdPresentation.show");
				hmdPresentation.show();
			}
		}

		// adjustSurface runs while the intro animation still exists.
		if(animation != null) {
			Log.i("UnityNativeActivityPico", "onResume test");
			loadingUtils.adjustSurface();
		}
	}

	// Pause Unity
	@Override
	protected void onPause()
	{
		// Levels are saved and then reset, and onResume restores them; the placeholders are hidden
		// and the checker thread is woken through lock after its check is turned off.
		Log.d("UnityNativeActivityPico", "onPause");
		super.onPause();
		VrConfigUtils.saveLevels();
		VrConfigUtils.resetLevels();
		if (textView != null)
			textView.setTextColor(backgroundColor);
		if(imageView!=null) {
			imageView.setVisibility(View.GONE);
		}
		topActivityChecker.setCheckEnabled(false);
		synchronized (lock) {
			lock.notifyAll();
		}
		mainActivityPaused = true;

		isActivated = false;
		Log.i("UnityNativeActivityPico", "onPause set cpu 0");
		PicovrSDK.applyCpuLevel(0);

		// Pausing with vsync on while the intro animation is still present cancels message 1,
		// frees the animation and ends the process with System.exit(0).
		if (VrConfigUtils.isVsyncEnabled() && animation != null) {
			Log.d("UnityNativeActivityPico", "stop animation");
			mhandler.removeMessages(1);
			animation.stop();
			rootLayout.removeView(animationLayer);
			animation.bgrecyle();
			animation = null;
			System.gc();
			System.exit(0);
		}
		// The player quits and the activity finishes only when its window is not visible, no
		// presentation display exists, boundary is enabled, message 1 has not yet run and default
		// performance is off.
		boolean isNormalView = VrDataUtils.isViewVisible(getWindow().getDecorView());
		Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		if (!isNormalView && presentationDisplays.length == 0
				&& VrDataUtils.getEnableBoundary(this) == 1 && LoadingUtils.enabled && !defaultPerformance) {
			if (mUnityPlayer != null) {
				mUnityPlayer.quit();
			}
			finish();
		}

		if( VrConfigUtils.isHighFpsMode())
		{
			DismissPresentation();
		}

		// Only one pause rule applies: vsync mode stops tracking, disables the device and turns VR
		// mode off; shell mode 1 pauses only after twiceBackExit; other modes pause unless
		// force-cancel is 1. For example shell mode 1 without a double back keeps the player
		// running.
		if (VrConfigUtils.isVsyncEnabled())
		{
			Log.i("UnityNativeActivityPico", "onPause get iLogicFlow = 1, VR9");
			PicovrSDK.nativeawStopHeadTracker();
			PicovrSDK.nativeDisableDevice();
			mUnityPlayer.pause();
			AvrAPI.setVrMode(this, false);
		} else if (shellMode == 1 && twiceBackPending) {
			Log.i("UnityNativeActivityPico", "Shell onPause twiceBackExit mUnityPlayer.pause()");
			if ( mUnityPlayer != null ) {
				mUnityPlayer.pause();
			}
			twiceBackPending = false;


		} else if (shellMode != 1 && forceCancelUnityPause != 1) {
			Log.i("UnityNativeActivityPico", "Shell onPause shell_mode!=1)&&(force_cancel_unity_pause!=1)");
			if ( mUnityPlayer != null ) {
				mUnityPlayer.pause();
			}
		}
		Log.d("UnityNativeActivityPico", "onPause break-point");
		// Outside high-fps mode and shell mode 1, the presentations are dismissed for good;
		// high-fps mode already hid them above.
		if(VrConfigUtils.isHighFpsMode() == false && shellMode != 1)
		{
			DismissPresentation();
		}
		PicovrSDK.deInitConfigs();
	}
	
	@Override protected void onDestroy ()
	{

		Log.d("UnityNativeActivityPico", "onDestroy");
		// The teardown mirrors PicoVRInit: SMS receiver, client, verification binding and checker
		// thread, which is stopped and woken so it can exit. The player then quits and
		// System.exit(0) ends the process.
		smsPhoneMonitor.unregisterSmsReceiver();
		if(pvrClient!=null) {
			pvrClient.release();
		}
		unbindService(verifyConnection);
		topActivityChecker.setStopped(true);
		topActivityChecker.setCheckEnabled(false);
		synchronized (lock) {
			lock.notifyAll();
		}
		mUnityPlayer.quit();
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Sends the event to the boundary manager's down or up handler depending on its action;
	 * without a boundary manager nothing is handled.
	 */
	public boolean handleBoundaryKeyEvent(KeyEvent event) {
		if (vrBoundary != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return vrBoundary.handleKeyDownEvent(event.getKeyCode(), event);
			} else {
				return vrBoundary.handleKeyUpEvent(event.getKeyCode(), event);
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during the intro finishes the activity, but the event still goes on to the boundary
		// manager and the player.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PicovrSDK.initialized) // initialized == true, means still in Intro animation.
				finish();
		}

		// The boundary manager handles key events first; keys it does not consume go to the
		// player.
		if (vrBoundary.handleKeyDownEvent(keyCode, event)) {
			return true;
		}

		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (vrBoundary.handleKeyUpEvent(keyCode, event)) {
			return true;
		}

		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In high-fps mode touches are consumed and never reach the player.
		if (VrConfigUtils.isHighFpsMode()) {
			return true; // do nothing
		}
		return mUnityPlayer.injectEvent(event);
	}
	
	/*API12*/ public boolean onGenericMotionEvent(MotionEvent event)
	{
		// In high-fps mode generic motion events are consumed and never reach the player.
		if(VrConfigUtils.isHighFpsMode()) {
			return true; // do nothing
		}
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// 监测屏幕的方向
		if (VrConfigUtils.isAutoThrottleEnabled() && isActivated) {
			if (VrConfigUtils.isHighFpsMode()) {

				if (VrDataUtils.isPortrait(UnityPlayerNativeActivityPico.this)) {
					// 切换为竖屏
					if (imageView == null) {
						if (textView != null) {
							Log.d("UnityNativeActivityPico","onConfigurationChanged VISIBLE");
							textView.setTextColor(textColor);
						}
					}
					else
					{
						Log.d("UnityNativeActivityPico","onConfigurationChanged VISIBLE");
						imageView.setVisibility(View.VISIBLE);
					}
				} else {

					if (imageView == null) {
						if (textView != null) {
							Log.d("UnityNativeActivityPico","onConfigurationChanged GONE");
							textView.setTextColor(backgroundColor);
						}
					}
					else
					{
						Log.d("UnityNativeActivityPico","onConfigurationChanged GONE");
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}

		if (mUnityPlayer != null)
			mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.w("UnityNativeActivityPico", "DIATW onTrimMemory level="+level);
		// Only the critical running level reaches the player; other trim levels are just logged.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
			mUnityPlayer.lowMemory();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w("UnityNativeActivityPico", "DIATW onLowMemory called");
		mUnityPlayer.lowMemory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		Log.d("UnityNativeActivityPico", "onActivityResult requestCode="+requestCode);

		// For request code 32973, the result code and any returned error and token extras are
		// packed into JSON and sent to the ActivityForResultCallback method of the PicoPayment
		// object; a thrown exception is only printed, and then nothing is sent.
		if(32973 == requestCode) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("requestCode", requestCode);
				obj.put("resultCode", resultCode);

				if(data != null) {
					obj.put("error", data.getStringExtra("error"));
					obj.put("error_type", data.getStringExtra("error_type"));
					obj.put("error_description", data.getStringExtra("error_description"));
					Bundle b = data.getExtras();
					obj.put("user_token", b.getString("user_token"));
					obj.put("scope", b.getString("scope"));

				} else {
					Log.d("UnityNativeActivityPico", "Parse pay data is null");
				}
				UnityPlayer.UnitySendMessage("PicoPayment", "ActivityForResultCallback", obj.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Request 110 is the overlay permission screen opened in onResume; if the permission is
		// still missing the activity finishes, and the app-op mode is only logged.
		if(requestCode == 110) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean open = Settings.canDrawOverlays(this);
				if(!open) {
					finish();
				}
				Log.e("-onActivityResult", "open = " + open);
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
				int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
						android.os.Process.myUid(), getPackageName());
				Log.e("1-onActivityResult", "mode = " + mode );
			}
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Log.i("UnityNativeActivityPico", "onAttachedToWindow!!!!!!!!!!!");
		// loadingUtils exists only after create(), so a window attached while the permission check
		// is still pending skips this step.
		if (loadingUtils != null) {
			loadingUtils.adjustSurface();
		}
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus changes go to the player once it exists.
		if (mUnityPlayer != null)
			mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Multiple-key events go straight to Unity.
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Multiple-key events skip onKeyDown and onKeyUp, so the boundary manager never sees them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}

		// The rebuilt event keeps only the action; repeat count, meta state and timing take the
		// constructor's defaults.
		if(event.getKeyCode() == 1001) {
			// key code 1001 is passed on as KEYCODE_BUTTON_A
			event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BUTTON_A);
		}

		return super.dispatchKeyEvent(event);
	}
}
