/*
 * Performs an automatic login for a saved session. login shows the loading view, reads the stored
 * login type and sends either an Efun account command or a third-party command. Each command runs
 * asynchronously against preferred and spare login URLs. The callback parses the JSON reply with
 * Gson, fills a LoginParameters, and reports through the view as loginSucceed, a toast, loginFail
 * or a mac dialog. mView is the only state, and each callback first checks that its context still
 * exists.
 */
package com.talnora.tc.modules.autologin;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.been.LoginResponse;
import com.talnora.tc.network.been.ThirdPlateLoginResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

public class AutoLoginPresenter implements AutoLoginContract.Presenter {

    /**
     * Set once by the constructor; every callback and getResourceString reach the context and UI
     * through it.
     */
    AutoLoginContract.View mView;

    public AutoLoginPresenter(AutoLoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void login() {
        // With no view nothing happens, not even the loading indicator.
        if (mView != null) {
            mView.showLoading();
            String autoLoginType = DataHelper.getAutoLoginType(mView.getViewContext());

            // Any other saved value, including null, is passed to thirdPlatLogin as the platform
            // type, such as "fb" or "mac".
            if ("efun".equals(autoLoginType)) {
                efunlogin();
            } else {
                thirdPlatLogin(autoLoginType);
            }
        }
    }

    /**
     * efun帐号登录接口
     */
    private void efunlogin() {
        // Saved credentials and channel names are read from the view's context at call time.
        String account = DataHelper.getAccount(mView.getViewContext());
        String password = DataHelper.getPassword(mView.getViewContext());
        String advertiser = DataHelper.getAdvertisersName(mView.getViewContext());
        String partnerCode = DataHelper.getPartnerName(mView.getViewContext());
        EfunUserLoginCmd efunUserLoginCmd = new EfunUserLoginCmd(mView.getViewContext(), account, password,
                advertiser, partnerCode);
        efunUserLoginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getViewContext()));
        efunUserLoginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getViewContext()));
        efunUserLoginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                LogUtil.logJson("login", cmd.getResponse());
                // Returns before hideLoading, so when the context is gone the view gets no call at
                // all.
                if (mView.getViewContext() == null) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                LoginResponse loginResponse = null;
                try {
                    loginResponse = GsonUtil.getGson().fromJson(cmd.getResponse(), LoginResponse.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("JsonSyntaxException in login");
                }

                // A null response, a body that is not JSON or an empty code is shown as a timeout.
                // Only this branch calls loginFail. A server error code just shows the server
                // message.
                if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getCode())) {

                    // Only "1000" counts as success here; unlike thirdPlatLogin, this path has no
                    // handling for 1006 or 1010.
                    if ("1000".equals(loginResponse.getCode())) {
                        //登录成功
                        LoginParameters parameters = new LoginParameters();

                        parameters.setCode(loginResponse.getCode());
                        parameters.setUserId(loginResponse.getUserid());
                        parameters.setMessage(loginResponse.getMessage());
                        parameters.setSign(loginResponse.getSign());
                        parameters.setTimestamp(Long.parseLong(loginResponse.getTimestamp()));
                        parameters.setLoginType("efun");
                        // The icon comes from the saved auto-login data, not from the response.
                        parameters.setUserIconUrl(DataHelper.getAutoLoginIcon(mView.getViewContext()));

                        mView.hideLoading();
                        mView.loginSucceed(parameters);
                    } else {
                        //错误提示
                        mView.hideLoading();
                        LogUtil.e("login fail : " + loginResponse.getMessage());
                        mView.toast(loginResponse.getMessage());
                    }
                } else {
                    mView.hideLoading();
                    mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    mView.loginFail();
                }
            }
        });
        // Runs with the global EfunResConfiguration context, not the view's; the callback fires
        // when the command completes.
        EfunCommandExecute.getInstance().asynExecute(
                EfunResConfiguration.mContext, efunUserLoginCmd);
    }

    private void thirdPlatLogin(String type) {
        String advertiser = DataHelper.getAdvertisersName(mView.getViewContext());
        String partnerCode = DataHelper.getPartnerName(mView.getViewContext());
        String thirdId = DataHelper.getAutoLoginThirdplateid(mView.getViewContext());
        String accessToken = "";
        // Only the "fb" type sends a token, read from preferences using the third-party id as key;
        // every other type sends an empty string.
        if ("fb".equals(type)) {
            accessToken = SPUtil.get(mView.getViewContext(), thirdId);
        }

        EfunThirdPlatLoginOrRegCmd2 loginCmd =
                new EfunThirdPlatLoginOrRegCmd2(EfunResConfiguration.mContext,
                        thirdId, advertiser, partnerCode, "android", type, accessToken);
        loginCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getViewContext()));
        loginCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getViewContext()));

        loginCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson("thirdPlatLogin", command.getResponse());
                if (mView.getViewContext() == null) {
                    LogUtil.e("上下文已被销毁");
                    return;
                }
                // Hidden before parsing, so every later path leaves the loading view closed,
                // including the mac dialogs and the unknown-status case.
                mView.hideLoading();
                boolean success = false;
                ThirdPlateLoginResponse thirdPlateLoginResponse = null;
                try {
                    thirdPlateLoginResponse =
                            GsonUtil.getGson().fromJson(command.getResponse(), ThirdPlateLoginResponse.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("JsonSyntaxException in thirdPlatLogin");
                }
                if (thirdPlateLoginResponse != null && !TextUtils.isEmpty(thirdPlateLoginResponse.getCode())) {
                    // 1000 and 1006 both set success; for a "mac" login, 1010 is also accepted
                    // further down even though success stays false.
                    if ("1000".equals(thirdPlateLoginResponse.getCode())
                            || "1006".equals(thirdPlateLoginResponse.getCode())) {
                        success = true;
                    }
                    String msg = thirdPlateLoginResponse.getMessage();

                    // Parameters are built for any non-empty code, because the mac branch needs
                    // them for 1010 as well as for success.
                    LoginParameters params = new LoginParameters();
                    params.setLoginType(type);
                    params.setThirdPlateId(thirdId);
                    params.setUserIconUrl(DataHelper.getAutoLoginIcon(mView.getViewContext()));

                    params.setUserId(thirdPlateLoginResponse.getUserid());
                    // An empty or non-numeric timestamp is skipped and the timestamp is left
                    // unset, so login still proceeds.
                    if (!TextUtils.isEmpty(thirdPlateLoginResponse.getTimestamp())) {
                        try {
                            params.setTimestamp(Long.valueOf(thirdPlateLoginResponse.getTimestamp()));
                        } catch (NumberFormatException e) {
                            LogUtil.e("NumberFormatException in thirdPlatLogin");
                            e.printStackTrace();
                        }
                    }
                    params.setSign(thirdPlateLoginResponse.getSign());
                    params.setCode(thirdPlateLoginResponse.getCode());
                    params.setMessage(thirdPlateLoginResponse.getMessage());
                    params.setStatus(thirdPlateLoginResponse.getStatus());

                    // Example: type "mac", code 1010 and status 2 goes to macLoginSelectAction and
                    // shows the warning dialog, while type "mac" with any other failing code only
                    // toasts the message.
                    if ("mac".equals(type)) {
                        if (success || "1010".equals(thirdPlateLoginResponse.getCode())) {
                            macLoginSelectAction(params);
                        } else {
                            LogUtil.e("thirdPlatLogin : " + msg);
                            mView.toast(msg);
                        }
                    } else {
                        if (success) {
                            mView.loginSucceed(params);
                        } else {
                            LogUtil.e("thirdPlatLogin : " + msg);
                            mView.toast(msg);
                        }
                    }
                } else {
                    // Same outcome as the efun path when the body is missing, is not JSON or has
                    // no code.
                    mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    mView.loginFail();
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, loginCmd);
    }

    /**
     * mac登录后按status的选项
     */
    private void macLoginSelectAction(LoginParameters baseParameters) {
        // Status comes from the response's status field, set on the parameters in thirdPlatLogin.
        int status = baseParameters.getStatus();
        switch (status) {
            case -1:
// 免注册状态正常，不需要弹出选择提示
                LogUtil.i("免注册登入正常,不需要弹出提示");
                mView.loginSucceed(baseParameters);
                break;

            case 0:
// 免注册账号已绑定，提示使用绑定的efun账号登入
                LogUtil.i("免注册账号已绑定，提示使用绑定的efun账号登入");
                mView.toast(baseParameters.getMessage());
                break;

            case 1:
// 免注册达到提示限制，弹出选择提示
                LogUtil.i("免注册达到提示限制，弹出选择提示");
                mView.macNoticeDialog(baseParameters);
                break;

            case 2:
// 免注册达到登入上限，必须绑定账号
                LogUtil.i("免注册达到登入上限，必须绑定账号");
                mView.macWarnDialog(baseParameters.getMessage());
                break;

            // For an unknown status only a log line is written; the view gets no call, and the
            // caller has already hidden the loading view.
            default:
// 免注册登入，出现未知错误
                LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                break;
        }
    }


    /**
     * Returns an empty string when there is no view or the lookup throws, for example on an
     * unknown id or a null context, so the timeout toast may be blank instead of crashing.
     */
    private String getResourceString(int resId) {
        String str = "";
        if (mView == null) {
            return str;
        }
        try {
            str = mView.getViewContext().getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
