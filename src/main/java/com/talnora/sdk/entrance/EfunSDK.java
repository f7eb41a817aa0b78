/*
 * A singleton that the game calls for login, pay, share, customer service and a floating platform
 * button, and that must receive the game activity's lifecycle events. Login works in two halves:
 * efunLogin stores the entity and starts LoginActivity, and onActivityResult hands the returned
 * LoginParameters to that entity's listener. Pages open by taking a URL from a string resource,
 * appending query parameters, and starting an ACTION_VIEW intent. The platform button lives in one
 * field, so showing it again replaces it, and the pause, stop, resume and restart hooks hide or
 * show it.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.stub.PlayBilling;
import com.talnora.tc.LoginActivity;
import com.talnora.tc.R;

/**
 * The SDK's entrance: the game activity calls it for its lifecycle, and EFProxySDK for login, pay,
 * share, customer service and the floating platform.
 */
public class EfunSDK {
    /** The request code of the login screen. */
    public static final int REQUEST_LOGIN = 0xEF01;
    /** The package of the LINE app. */
    public static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * Created lazily by getInstance and never reset, so one EfunSDK, with its login and platform
     * state, serves the whole process.
     */
    private static EfunSDK instance;

    /**
     * The entity of the login in progress. efunLogin sets it, and it is cleared when its result is
     * delivered or when onDestroy runs.
     */
    private EfunLoginEntity loginEntity;
    /**
     * The floating button now on screen, or null when none is shown.
     */
    private View platformView;

    /**
     * synchronized so that two threads can't each create an instance.
     */
    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    public void efunSetLanguage(Context context, EfunLanguageEnum language) {
        // Stores the enum constant's name. For example, ko_KR is stored as "ko_KR", which
        // getSDKLanguage later returns.
        EfunResConfiguration.setSDKLanguage(context, language.name());
    }

    public void initial(Activity activity) {
        // Keeps the application context rather than the activity, so the static field doesn't hold
        // on to the activity after it is gone.
        EfunResConfiguration.mContext = activity.getApplicationContext();
    }

    public boolean efunHasSelfPermission(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void efunRequestPermission(Activity activity, String permission, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Opens the login screen; its result reaches the entity's listener through onActivityResult. */
    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        // A second efunLogin before the first result arrives replaces the entity, so only the
        // latest listener is told.
        loginEntity = entity;
        // The game activity must forward its onActivityResult here, or the listener is never
        // called.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes and empty results are ignored. A result that isn't RESULT_OK leaves
        // the entity in place, so its listener hears nothing until a later efunLogin replaces it.
        if (requestCode != REQUEST_LOGIN || resultCode != Activity.RESULT_OK || data == null
                || loginEntity == null) {
            return;
        }
        // The field is cleared before the listener runs, so a listener that calls efunLogin again
        // keeps its new entity.
        EfunLoginEntity entity = loginEntity;
        loginEntity = null;
        // If the extra is absent, the listener receives null.
        entity.getOnEfunLoginListener().onFinishLoginProcess(
                (LoginParameters) data.getSerializableExtra(LoginActivity.EXTRA_LOGIN_PARAMETERS));
        if (entity.isShowNotice()) {
            // The notice page is the preferred-domain resource URL, opened with no parameters.
            openPage(activity, activity.getString(R.string.efunGamePreferredDomainUrl), new String[0][]);
        }
    }

    /** Billing is the store's: its answer goes to the entity's callback with the product and role. */
    public void efunPay(Activity activity, EfunPayEntity entity) {
        // The same Bundle goes to both outcomes and carries only productId, roleId and roleName
        // from the entity.
        Bundle bundle = new Bundle();
        bundle.putString("productId", entity.getProductId());
        bundle.putString("roleId", entity.getRoleId());
        bundle.putString("roleName", entity.getRoleName());
        // Only the boolean from PlayBilling.purchase picks the callback, and the callback runs
        // before efunPay returns.
        if (PlayBilling.purchase(activity, entity.getProductId())) {
            entity.getEfunPayCallBack().onPaySuccess(bundle);
        } else {
            entity.getEfunPayCallBack().onPayFailure(bundle);
        }
    }

    /** Hands the description and link to the LINE app. */
    public void efunShare(Activity activity, EfunShareEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("link", entity.getShareLinkUrl());
        // The text is the description, a newline, then the link. For example, "Join me" and "L"
        // give "Join me\nL".
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(LINE_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, entity.getShareDescription() + "\n" + entity.getShareLinkUrl());
        // resolveActivity returns null when no activity in LINE can take the intent. startActivity
        // would then throw, so failure is reported instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            entity.getEfunShareCallback().onShareFail(bundle);
            return;
        }
        activity.startActivity(intent);
        // Success here means LINE was started with the text, before the user has sent anything.
        entity.getEfunShareCallback().onShareSuccess(bundle);
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        // Opens the service URL resource with the entity's eight values as query parameters, in
        // toParams order.
        openPage(activity, activity.getString(R.string.efunServiceUrl), entity.toParams());
    }

    /** Shows one floating platform button over the game; tapping it opens the platform page. */
    public void efunShowPlatform(final Activity activity, final EfunPlatformEntity entity) {
        // Any earlier button is removed first, so repeated calls leave only one button.
        efunDestoryPlatform(activity);
        Button button = new Button(activity);
        button.setId(R.id.platform);
        button.setText(R.string.integrate_platform);
        // getColor(int, Theme) needs API level 23 or higher.
        button.setTextColor(activity.getResources().getColor(R.color.e_ffffff, null));
        button.setBackgroundColor(activity.getResources().getColor(R.color.e_floating_5aa9ff, null));
        // The entity's values are final, so new role values need a new entity and another
        // efunShowPlatform call.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(activity, activity.getString(R.string.efunPlatformPreferredUrl), entity.toParams());
            }
        });
        // addContentView lays the button over the activity's content, at the start edge and
        // centred vertically.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        platformView = button;
    }

    public void efunDestoryPlatform(Activity activity) {
        // A button that has already lost its parent is only forgotten.
        if (platformView != null && platformView.getParent() != null) {
            ((ViewGroup) platformView.getParent()).removeView(platformView);
        }
        // Cleared either way, so the lifecycle hooks stop touching a removed button.
        platformView = null;
    }

    private static void openPage(Activity activity, String url, String[][] params) {
        // Any query already in the resource URL is kept, and each pair is appended after it. For
        // example, a URL ending ?a=1 with {{"userId","7"}} ends ?a=1&userId=7.
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (String[] param : params) {
            // Each pair needs at least two entries: param[0] is the key and param[1] is the value.
            uri.appendQueryParameter(param[0], param[1]);
        }
        // If no app can handle the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    private void setPlatformVisibility(int visibility) {
        // Does nothing before a button is shown or after it has been destroyed.
        if (platformView != null) {
            platformView.setVisibility(visibility);
        }
    }

    public void onRestart(Activity activity) {
        // Shows the button again when the game comes back to the foreground.
        setPlatformVisibility(View.VISIBLE);
    }

    public void onResume(Activity activity) {
        setPlatformVisibility(View.VISIBLE);
    }

    public void onPause(Activity activity) {
        // Hides the button while the game is not in front.
        setPlatformVisibility(View.GONE);
    }

    public void onStop(Activity activity) {
        setPlatformVisibility(View.GONE);
    }

    /** The game is gone: a login still open for it has no one to report to. */
    public void onDestroy(Activity activity) {
        // Only the pending login is dropped here; the platform button stays until
        // efunDestoryPlatform removes it.
        loginEntity = null;
    }
}
