/*
 * Drives the login screen from two presenters, passing itself to each as their View. onCreate sets
 * the layout, wires the confirm button to the bind presenter, and then either starts a replay or
 * reveals the form with Google chosen. showLoading and hideLoading toggle the progress bar. Every
 * success path, bindSucceed and a device notice's go-on included, ends in loginSucceed, which sets
 * RESULT_OK with the parameters and finishes. A failed replay and the device dialogs' bind buttons
 * return the player to the same form.
 */
package com.talnora.tc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.autologin.AutoLoginContract;
import com.talnora.tc.modules.autologin.AutoLoginPresenter;
import com.talnora.tc.modules.third.ThirdBindContract;
import com.talnora.tc.modules.third.ThirdBindPresenter;

/**
 * The SDK's login screen. With a saved login it replays it; without one, or when that fails, it
 * shows the bind form. It ends with the LoginParameters of a successful login as its result.
 */
public class LoginActivity extends Activity implements AutoLoginContract.View, ThirdBindContract.View {

    /** The result's extra that holds the LoginParameters. */
    public static final String EXTRA_LOGIN_PARAMETERS = "loginParameters";

    /**
     * Created in onCreate before the confirm listener can fire, and reused by every click.
     */
    private ThirdBindPresenter bindPresenter;

    /** A device dialog's bind button: the form, with mac chosen. */
    private final DialogInterface.OnClickListener bindMac = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only preselects mac and reveals the fields; nothing is bound until the player
            // confirms.
            showBindForm(R.id.third_mac);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or those lookups find no views.
        setContentView(R.layout.e_twui4_dialog_third_bind);
        bindPresenter = new ThirdBindPresenter(this);
        findViewById(R.id.third_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the bind sends whatever is typed then,
                // empty strings included.
                bindPresenter.bind(LoginActivity.this, getBindType(),
                        ((EditText) findViewById(R.id.account)).getText().toString(),
                        ((EditText) findViewById(R.id.password)).getText().toString());
            }
        });
        // The getter gives an empty string when no type was ever saved, which is what sends a
        // first run to the form.
        if (TextUtils.isEmpty(DataHelper.getAutoLoginType(this))) {
            showBindForm(R.id.third_google);
        } else {
            // The presenter is not stored; it reports only through this activity as its View.
            new AutoLoginPresenter(this).login();
        }
    }

    private String getBindType() {
        // An empty group gives -1, which, like any unknown id, falls through to "google"; with
        // third_facebook checked the result is "fb".
        int checked = ((RadioGroup) findViewById(R.id.third_radio_group)).getCheckedRadioButtonId();
        if (checked == R.id.third_baha) {
            return "baha";
        } else if (checked == R.id.third_facebook) {
            return "fb";
        } else if (checked == R.id.third_mac) {
            return "mac";
        }
        return "google";
    }

    private void showBindForm(int typeId) {
        ((RadioGroup) findViewById(R.id.third_radio_group)).check(typeId);
        // Checking first means the fields appear with the type already set; nothing here hides
        // them again.
        findViewById(R.id.third_account_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showLoading() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSucceed(LoginParameters params) {
        // finish returns this Intent to the activity that started the screen for a result.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_LOGIN_PARAMETERS, params));
        finish();
    }

    @Override
    public void bindSucceed(LoginParameters params) {
        // A bind ends exactly like a login, so the caller handles one kind of result.
        loginSucceed(params);
    }

    @Override
    public void loginFail() {
        // Falls back to the form with Google chosen, the same default as a run with no saved
        // login.
        showBindForm(R.id.third_google);
    }

    @Override
    public void macNoticeDialog(final LoginParameters params) {
        // Not cancelable, so the player must pick: bind now, or accept this login through
        // loginSucceed.
        new AlertDialog.Builder(this).setMessage(params.getMessage()).setCancelable(false)
                .setPositiveButton(R.string.e_twui4_d_bind_immediately, bindMac)
                .setNegativeButton(R.string.e_twui4_d_goon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginSucceed(params);
                    }
                }).show();
    }

    @Override
    public void macWarnDialog(String message) {
        // With only a bind button and no cancel, the player cannot go on with the device login.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.e_twui4_d_bind_immediately, bindMac).show();
    }
}
