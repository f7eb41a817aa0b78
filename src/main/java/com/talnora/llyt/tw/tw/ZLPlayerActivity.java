/*
 * Hosts the Unity player in a full-screen window, loads a native library, sets the Efun SDK
 * language to zh_HK before initializing it, and asks for microphone access. Each lifecycle
 * callback and activity result is forwarded to the SDK after the base class handles it. Key, touch
 * and generic motion input is swallowed until InitFinish sets bEnableInput. A default
 * uncaught-exception handler logs crashes and passes them to the handler it replaced.
 */
package com.talnora.llyt.tw.tw;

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

public class ZLPlayerActivity extends UnityPlayerActivity {
	static {
		// Runs once when the class loads, before any instance exists; if the library is missing,
		// class initialization fails.
		System.loadLibrary("AngelicaMobile");
	}

	/**
	 * Shared gate for every input override below; only InitFinish sets it true, and onCreate
	 * resets it to false.
	 */
	protected boolean bEnableInput = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bEnableInput = false;
		// Window features must be requested before content is set, so these calls come before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		// Installed after super.onCreate, so it captures whatever default handler exists by then
		// as its fallback.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(
				this));

		Log.i("efunsdk", "activity create");

		addAds();

		if (!EfunSDK.getInstance().efunHasSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
			// Request code 10000 must match the case handled in onRequestPermissionsResult.
			EfunSDK.getInstance().efunRequestPermission(this, Manifest.permission.RECORD_AUDIO, 10000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 10000: {
				// An empty result array, as from an interrupted request, is treated like a denial
				// and also shows the toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					Toast.makeText(this, "當前您拒絕使用錄音功能，將無法使用遊戲內語音功能", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
		}
	}

	public void addAds() {
		EfunSDK.getInstance().efunSetLanguage(this, EfunLanguageEnum.zh_HK);
		EfunSDK.getInstance().initial(this);
	}

	public class UncaughtExceptionHandler implements
			Thread.UncaughtExceptionHandler {
		private Context context;
		// The handler that was in place before, so a crash still ends the app as Android does.
		private Thread.UncaughtExceptionHandler previous;

		public UncaughtExceptionHandler(Context pContext) {
			this.context = pContext;
			previous = Thread.getDefaultUncaughtExceptionHandler();
			// If the current default is already one of these handlers, its saved predecessor is
			// used instead, so recreating the activity does not nest handlers.
			if (previous instanceof UncaughtExceptionHandler) {
				previous = ((UncaughtExceptionHandler) previous).previous;
			}
		}

		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			Log.e("efunsdk", "uncaught exception in " + thread.getName(), e);
			if (previous != null) {
				previous.uncaughtException(thread, e);
			}
		}
	}

	public void InitFinish() {
		bEnableInput = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true marks the event as consumed, so the base class never sees it while input
		// is disabled; each override below does the same.
		if (!bEnableInput)
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!bEnableInput)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!bEnableInput)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!bEnableInput)
			return true;
		return super.dispatchTouchEvent(event);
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
		EfunSDK.getInstance().efunDestoryPlatform(this);
		EfunSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EfunSDK.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
