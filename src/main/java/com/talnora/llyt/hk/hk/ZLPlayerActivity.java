/*
 * Unity host activity for the game: it goes full screen without a title, installs a crash-logging
 * handler, sets the Efun SDK to Hong Kong Chinese and initialises it, then asks for microphone
 * permission. Each lifecycle callback calls super first and then the matching EfunSDK method. All
 * key, touch and generic motion input is swallowed until InitFinish sets bEnableInput. The native
 * library is loaded in a static block when the class loads, before any instance exists.
 */
package com.talnora.llyt.hk.hk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.unity3d.player.UnityPlayerActivity;

public class ZLPlayerActivity extends UnityPlayerActivity
{
	/**
	 * Input gate, set false in onCreate and true only by InitFinish.
	 */
	protected boolean bEnableInput;

	@Override

	protected void onCreate(Bundle savedInstanceState)
	{

		bEnableInput = false;
		// Window feature and flags are applied before super.onCreate because requestWindowFeature
		// throws once content has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		// Installed after super.onCreate, so the handler records whatever default handler exists
		// at that point as the one to delegate to.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
		
		Log.i("efunsdk","activity create");

		addAds();
		//自行处理录音权限申请
		if (!EfunSDK.getInstance().efunHasSelfPermission(ZLPlayerActivity.this, Manifest.permission.RECORD_AUDIO)) {
			EfunSDK.getInstance().efunRequestPermission(ZLPlayerActivity.this, Manifest.permission.RECORD_AUDIO, 10000);
		}
	}

	/*
     * 请在此方法中处理权限申请结果的回调
     *
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode){
			//录音权限申请回调
			case 10000 :
						// An empty grantResults array, as when the request is interrupted, counts
						// as a denial; the user only sees a toast and the request is not repeated.
						if(!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)){
							Toast.makeText(ZLPlayerActivity.this, "當前您拒絕使用錄音功能，將無法使用遊戲內語音功能", Toast.LENGTH_SHORT).show();
						}
				break;
		}
	}

	public void addAds() {			
		// The language is set before initial, so the SDK starts up with Hong Kong Chinese.
		EfunSDK.getInstance().efunSetLanguage(this, EfunLanguageEnum.zh_HK);
		EfunSDK.getInstance().initial(ZLPlayerActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		EfunSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunSDK.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EfunSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EfunSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The platform is torn down before the SDK's own onDestroy runs.
		EfunSDK.getInstance().efunDestoryPlatform(this);
		EfunSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		EfunSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}
	public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		private Context context;
		// The handler that was in place before, so a crash still ends the app as Android does.
		private Thread.UncaughtExceptionHandler previous;

		public UncaughtExceptionHandler(Context context) {
			this.context = context;
			// If the current default is already one of these handlers, for example from an earlier
			// instance of this activity, its stored previous is taken instead, so handlers do not
			// chain through one another and the original handler runs once.
			previous = Thread.getDefaultUncaughtExceptionHandler();
			if (previous instanceof UncaughtExceptionHandler) {
				previous = ((UncaughtExceptionHandler) previous).previous;
			}
		}

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.e("efunsdk", "uncaught exception in " + t.getName(), e);
			// After logging, the crash goes to the earlier handler so the usual process ending
			// still happens; with no earlier handler the exception is only logged.
			if (previous != null) {
				previous.uncaughtException(t, e);
			}
		}
	}

	//初始化完成后允许输入
	public void InitFinish()
	{
		bEnableInput = true;
	}
    @Override
    public boolean dispatchKeyEvent ( KeyEvent event ) {
		// Returning true marks the event as consumed, so nothing reaches Unity before
		// initialisation finishes.
		if(!bEnableInput) return true;
        return super.dispatchKeyEvent ( event);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(!bEnableInput) return true;
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!bEnableInput) return true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!bEnableInput) return true;
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if(!bEnableInput) return true;
		return super.onGenericMotionEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(!bEnableInput) return true;
		return super.dispatchTouchEvent(ev);
	}

	static {
		// Runs once when the class loads, before onCreate, so native calls from the Unity player
		// can find the library.
		System.loadLibrary("AngelicaMobile");
	}
}
