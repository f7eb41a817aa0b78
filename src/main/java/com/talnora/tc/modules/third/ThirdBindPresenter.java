/*
 * Checks an account and password typed on the bind screen, then gets a third-party id from Baha,
 * Facebook, Google or the device MAC address and asks the login server to bind that id to the
 * account. bind checks the form and starts the provider login, and each provider's success
 * callback hands its id to bindThirdIdWithEfunAccount, which runs an asynchronous bind command.
 * Its callback turns code "1000" into LoginParameters, saves the credentials, logs a tracking
 * event and calls bindSucceed. Other answers become toasts or logs. The view is the only state,
 * and its context also supplies resources, the permission check and request settings.
 */
package com.talnora.tc.modules.third;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.FBUtil;
import com.talnora.tc.util.GoogleUtil;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;

/**
 * Holds no state but the view; every bind call captures its own type, account and password in the
 * callbacks it creates.
 */
public class ThirdBindPresenter implements ThirdBindContract.Presenter {

    /**
     * Set once by the constructor. Besides the UI feedback, it supplies the Context used for
     * string resources, the permission check, the MAC lookup, stored settings and the bind
     * command.
     */
    private ThirdBindContract.View mView;

    public ThirdBindPresenter(ThirdBindContract.View view) {
        this.mView = view;
    }

    /**
     * The checks run in order, and the first failure toasts and returns before loading is shown,
     * so a bad form never starts a provider login. The type string picks the provider, and every
     * path that gets an id forwards it with the same account and password.
     */
    @Override
    public void bind(final Activity activity, final String type, final String account, final String password) {
        // With no view there is nowhere to report, so the call does nothing.
        if (mView == null) return;
        if (TextUtils.isEmpty(account)|| TextUtils.isEmpty(password)){
            mView.toast(getResourceString(R.string.e_twui4_t_account_pass_empty));
            return;
        }
        // A letter followed by 5 to 17 letters, digits or underscores, 6 to 18 characters in all:
        // "a12345" passes, while "1abcde" and "abc" fail.
        if (!account.matches("^[a-zA-Z]\\w{5,17}$")){
            mView.toast("帳號格式為6-18字符，需以字母開頭");
            return;
        }
        // The account is lower-cased first, so "EFUN_01" and "Yh1234" are both refused. The
        // account is at most 18 characters by this point, so the bound of 46 never limits
        // anything.
        if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")){
            mView.toast("帳號不能以efun,yh開頭，如不符合條件,請重新輸入");
            return;
        }
        // Only the length is checked, 6 to 18 inclusive, so any characters are allowed.
        if (password.length()<6||password.length()>18){
            mView.toast("密碼格式為6-18字符，區分大小寫");
            return;
        }
        // The Baha, Facebook and Google onFail callbacks and a mac bind without permission hide
        // this loading again. Otherwise it is hidden in the bind command callback.
        mView.showLoading();
        switch (type){
            // Each success callback passes a fixed platform tag with the id.
            // bindThirdIdWithEfunAccount later matches that tag to choose the tracking event.
            case "baha":
                BahaUtil.login(activity, new BahaUtil.Callback() {
                    @Override
                    public void onSuccess(String userId) {
                        bindThirdIdWithEfunAccount(userId,"baha",account,password);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(msg);
                        mView.hideLoading();
                        mView.toast(msg);
                    }
                });
                break;
            case "fb":
                FBUtil.bind(activity, new FBUtil.Callback() {
                    @Override
                    public void onSuccess(FBUtil.FacebookUser user) {
                        bindThirdIdWithEfunAccount(user.getFbId(),"fb",account,password);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(msg);
                        mView.hideLoading();
                        mView.toast(msg);
                    }
                });
                break;
            case "google":
                GoogleUtil.login(new GoogleUtil.Callback() {
                    @Override
                    public void onSuccess(GoogleUtil.GoogleUser user) {
                        bindThirdIdWithEfunAccount(user.getGoogleId(),"google",account,password);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.e(msg);
                        mView.hideLoading();
                        mView.toast(msg);
                    }
                });
                break;
            // "mac" uses the device MAC address in place of a provider login. It goes ahead only
            // if READ_EXTERNAL_STORAGE is already granted; otherwise it logs, hides the loading and
            // returns.
            case "mac":
                if (ActivityCompat.checkSelfPermission(mView.getViewContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    LogUtil.e("mac login while permission deny!");
                    mView.hideLoading();
                    return;
                }
                mView.showLoading();
                // The MAC address takes the place of a provider id and goes through the same bind
                // request as the other types.
                String macAddress = EfunLocalUtil.getLocalMacAddress(mView.getViewContext());
                LogUtil.i("macAddress " + macAddress);
                bindThirdIdWithEfunAccount(macAddress, "mac",account,password);
                break;
            default:
                LogUtil.e("ThirdBindPresenter bind type is not expected !");
                break;
        }
    }

    /**
     * thirdPlateId is the provider or device id, and thirdPlate is the tag chosen in bind. The
     * advertiser name, partner name and both server URLs are read from stored settings through the
     * view's context before the command is queued.
     */
    private void bindThirdIdWithEfunAccount(String thirdPlateId, final String thirdPlate, final String account, final String password) {
        String advertisersName = DataHelper.getAdvertisersName(mView.getViewContext());
        String partnerName = DataHelper.getPartnerName(mView.getViewContext());
        EfunBindCmd command = new EfunBindCmd(mView.getViewContext(),
                thirdPlateId, account, password, "",
                thirdPlate, "android", advertisersName, partnerName);
        command.setPreferredUrl(DomainHelper.getLoginPreferredUrl(mView.getViewContext()));
        command.setSparedUrl(DomainHelper.getLoginSpareUrl(mView.getViewContext()));
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                // Loading is hidden first, so it ends on every outcome, including a response that
                // cannot be parsed.
                mView.hideLoading();
                LogUtil.logJson(efunCommand.getResponse());
                // An empty body, a body that is not JSON, or JSON without a code, is shown as a
                // timeout.
                ThirdBindResponse response = null;
                try {
                    response = GsonUtil.getGson().fromJson(efunCommand.getResponse(), ThirdBindResponse.class);
                } catch (JsonSyntaxException exception) {
                    LogUtil.e("JsonSyntaxException in bindThirdIdWithEfunAccount");
                }
                if (response == null || TextUtils.isEmpty(response.getCode())) {
                    mView.toast(getResourceString(R.string.e_twui4_t_time_out));
                    return;
                }
                // Only the code "1000" counts as a completed bind. Any other non-empty code falls
                // through to the message handling below.
                if ("1000".equals(response.getCode())) {
                    LoginParameters parameters = new LoginParameters();
                    // The result is reported with login type "efun", whichever provider supplied
                    // the id.
                    parameters.setLoginType("efun");
                    parameters.setUserId(response.getUserid());
                    // Long.valueOf throws NumberFormatException for a missing or non-numeric
                    // timestamp. The timestamp is then left unset and the bind still counts as a
                    // success.
                    try {
                        parameters.setTimestamp(Long.valueOf(response.getTimestamp()));
                    } catch (NumberFormatException exception) {
                        LogUtil.e("NumberFormatException in bindThirdIdWithEfunAccount");
                        exception.printStackTrace();
                    }
                    parameters.setSign(response.getSign());
                    parameters.setCode(response.getCode());
                    parameters.setMessage(response.getMessage());
                    parameters.setUserIconUrl(getResourceString(R.string.e_twui4_default_icon));
                    // The credentials are stored only after the server has accepted the bind.
                    DataHelper.saveAccountInfo(mView.getViewContext(),account,password);
                    // Each of the four tags bind sends maps to its own event name, and the user id
                    // and sign go with it.
                    switch (thirdPlate) {//区分登录来源，方便统计平台统计
                        case "fb":
                            TrackUtil.eventLog(mView.getViewContext(), "fbBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                            break;
                        case "google":
                            TrackUtil.eventLog(mView.getViewContext(), "gooBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                            break;
                        case "baha":
                            TrackUtil.eventLog(mView.getViewContext(), "bahaBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                            break;
                        case "mac":
                            TrackUtil.eventLog(mView.getViewContext(), "deviceBind", String.valueOf(parameters.getUserId()), parameters.getSign());
                            break;
                    }
                    mView.bindSucceed(parameters);
                    return;
                }
                // A failure without a message is only logged, so the user sees no toast. With a
                // message, the server's text is shown unchanged.
                if (TextUtils.isEmpty(response.getMessage())) {
                    LogUtil.e("bindThirdIdWithEfunAccount fail without message!");
                } else {
                    LogUtil.e("bindThirdIdWithEfunAccount fail : " + response.getMessage());
                    mView.toast( response.getMessage());
                }
            }
        });
        // The request is started with the global resource context. Its result arrives later in
        // cmdCallBack above.
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, command);
    }

    /**
     * Returns "" when there is no view or when the lookup throws, for example for an unknown id.
     * Callers then toast an empty string.
     */
    private String getResourceString(int id) {
        if (mView == null) return "";
        try {
            return mView.getViewContext().getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
