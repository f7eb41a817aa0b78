/*
 * Exposes EfunSDK login, Google web payment, Line sharing, customer service and the platform panel
 * through one activity. Each public method posts its work to that activity's UI thread with
 * runOnUiThread. The matching underscore method then builds the SDK entity and calls EfunSDK
 * there. Login results go back through the native onLogin as a status, a step, an error code, a
 * message and, on success, a JSON string of user name, token and time. The constructor must run
 * first, because it stores the activity that every call uses and puts the instance in the static
 * proxy field.
 */
package org.fennolor.efun;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EFProxySDK {
    /**
     * Set only by the constructor. Its UI thread runs every SDK call, and it is passed to each
     * EfunSDK method.
     */
    private Activity mActivity;
    public static final String TAG = "llyt";
    /**
     * Static handle to the most recently constructed instance; each new construction replaces it.
     */
    public static EFProxySDK proxy;

    public EFProxySDK(Activity activity) {
        Log.i("EFProxySDK", "Constructor called with currentActivity = " + activity);
        mActivity = activity;
        proxy = this;
    }

    /**
     * Only logs.
     */
    public void init() {
        Log.i("EFProxySDK", "tyx EFProxySDK init ");
    }

    public void fini() {
    }

    //login
    public void setupuser(final int isShowAnnouncement) {
        // Any positive value shows the announcement: 1 gives true, while 0 or -1 give false.
        // runOnUiThread runs the login at once when already on the UI thread and posts it
        // otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _setupuser(isShowAnnouncement > 0);
            }
        });
    }

    /**
     * Configures the login entity and opens the SDK login. The listener maps the finished login
     * onto a single native onLogin call.
     */
    void _setupuser(boolean isShowAnnouncement) {
        Log.i("EFProxySDK", "tyx EFProxySDK user login frame ");
        EfunLoginEntity entity = new EfunLoginEntity(new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters loginParameters) {
                // "1000" and "1006" report onLogin(0, 0, "0", "", json). "1101" reports status 1
                // with the server message. Any other code, including null, reports status 2 with
                // no message; both failures use step 2 and pass the raw code through.
                String status = loginParameters.getCode();
                if ("1000".equals(status) || "1006".equals(status)) {
                    //登陆/注册成功
                    String token = loginParameters.getSign();
                    // Concatenating with "" turns the user id and timestamp into strings whatever
                    // their type.
                    String userName = "" + loginParameters.getUserId();
                    String time = "" + loginParameters.getTimestamp();
                    Log.i("EFProxySDK", "login success: " + loginParameters.getUserId());

                    onLogin(0, 0, "0", "", getLoginSuccessParam(userName, token, time));
                } else if ("1101".equals(status)) {
                    //登陆/注册失败
                    Log.i("efunLog", "login error");
                    // Only the "1101" branch forwards the server message; the last branch sends an
                    // empty one.
                    String msg = loginParameters.getMessage();

                    onLogin(1, 2, status, msg, "");
                } else {
                    //登陆/注册失败
                    onLogin(2, 2, status, "", "");
                }
            }

        });
        Log.i("EFProxySDK", "tyx EFProxySDK user login frame 2");
        // The notice flag must be set before efunLogin hands the entity to the SDK.
        entity.setShowNotice(isShowAnnouncement);
        Log.i("EFProxySDK", "tyx EFProxySDK user login frame 3");
        EfunSDK.getInstance().efunLogin(mActivity, entity);
    }

    /**
     * Implemented in native code. date carries the JSON from getLoginSuccessParam on success and
     * is empty on failure.
     */
    public native void onLogin(int status, int step, String errorCode, String errorMsg, String date);

    /**
     * Builds an object with the keys userName, token and time, for example userName "123", token
     * "abc" and time "1600". Returns "" if JSONException is thrown.
     */
    private String getLoginSuccessParam(String userName, String token, String time) {
        JSONObject obj = new JSONObject();
        String ret = "";
        try {
            obj.put("userName", userName);
            obj.put("token", token);
            obj.put("time", time);

            ret = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    //pay
    public void payEfun(final String userId,
                        final String creditId,
                        final String serverCode,
                        final String efunRole,
                        final String efunLevel,
                        final String remark,
                        final String roleId,
                        final String productId,
                        final String cardData
    ) {
        // Posted to the UI thread like the other entry points.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _payEfun(userId, creditId, serverCode, efunRole, efunLevel, remark,
                        roleId, productId, cardData);
            }
        });
    }

    public native void onShare(int status);

    /**
     * Payment always uses PAY_GOOGLE_WEB with empty pay words. Both SDK callbacks only log.
     */
    void _payEfun(final String userId,
                  final String creditId,
                  final String serverCode,
                  final String efunRole,
                  final String efunLevel,
                  final String remark,
                  final String roleId,
                  final String productId,
                  final String cardData
    ) {
        String payWords = "";
        Log.i("EFProxySDK", "payEfun PAY_GOOGLE ");
        // The argument order here differs from the method's: roleId comes before efunRole, and
        // productId is followed by "" and payWords.
        EfunPayEntity entity = new EfunPayEntity(EfunPayType.PAY_GOOGLE_WEB,
                userId,
                serverCode,
                roleId,
                efunRole,
                efunLevel,
                remark,
                productId,
                "",
                payWords,
                new EfunPayCallBack() {

                    @Override
                    public void onPayFailure(Bundle arg0) {
                        Log.i("efun", "===========failure==============");

                    }

                    @Override
                    public void onPaySuccess(Bundle arg0) {
                        Log.i("efun", "===========success==============");
                    }
                }
        );//支付
        EfunSDK.getInstance().efunPay(mActivity, entity);
    }

    //line share
    public void shareEfun(final String link,
                          final String picture,
                          final String name,
                          final String caption,
                          final String description) {
        // Posted to the UI thread before the share entity is built.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _shareEfun(link, picture, name, caption, description);
            }
        });
    }

    /**
     * Only link, description and picture reach the Line share entity, passed in that order.
     */
    void _shareEfun(final String link,
                    final String picture,
                    final String name,
                    final String caption,
                    final String description) {
        EfunShareEntity entity =
                EfunLineShare.getLineShareEntity(link,
                        description,
                        picture,
                        new EfunShareCallback() {
                            @Override
                            public void onShareSuccess(Bundle bundle) {

                            }

                            @Override
                            public void onShareFail(Bundle bundle) {

                            }

                        });
        EfunSDK.getInstance().efunShare(mActivity, entity);
    }

    public void addAds(final String channelType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _addAds(channelType);
            }
        });
    }


    /**
     * Only logs the channel type with a suffix, so "line" gives "line_addAds".
     */
    void _addAds(final String channelType) {
        Log.i("EFunSDK", channelType + "_addAds");
    }

    public void customerServiceEfun(final String userId,
                                    final String serverCode,
                                    final String roleId,
                                    final String efunLevel,
                                    final String efunRole,
                                    final String remark) {
        // Forwards the six values unchanged to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _customerServiceEfun(userId,
                        serverCode,
                        roleId,
                        efunLevel,
                        efunRole,
                        remark);
            }
        });
    }

    void _customerServiceEfun(final String userId,
                              final String serverCode,
                              final String roleId,
                              final String efunLevel,
                              final String efunRole,
                              final String remark) {
        // Constructor order is userId, serverCode, "", roleId, efunRole, efunLevel, efunLevel,
        // remark, which differs from this method's parameter order.
        EfunCustomerServiceEntity entity = new
                EfunCustomerServiceEntity(userId,
                serverCode,
                "",
                roleId,
                efunRole,
                efunLevel,
                efunLevel,
                remark);

        //客服中心调用
        EfunSDK.getInstance().efunCustomerService(mActivity, entity);
    }

    public void showPlatform(final String userId,
                             final String serverCode,
                             final String roleId,
                             final String efunLevel,
                             final String efunRole,
                             final String remark) {
        // Forwards the six values unchanged to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showPlatform(userId,
                        serverCode,
                        roleId, efunLevel,
                        efunRole, remark);
            }
        });
    }

    void _showPlatform(final String userId,
                       final String serverCode,
                       final String roleId,
                       final String efunLevel,
                       final String efunRole,
                       final String remark) {
        // The entity takes efunRole before efunLevel, the reverse of this method's parameter
        // order.
        EfunPlatformEntity entity =
                new EfunPlatformEntity(userId, serverCode, roleId, efunRole, efunLevel, remark
                );
        Log.i("EFProxySDK _showPlatform", "Constructor called with currentActivity = " + userId + " " + efunRole + " " + efunLevel + " " + remark);
        EfunSDK.getInstance().efunShowPlatform(mActivity, entity);
    }

    /**
     * The operator value is passed through to the UI thread unchanged.
     */
    public void opPlatform(final int operator) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _opPlatform(operator);
            }
        });
    }

    void _opPlatform(final int operator) {
        // Operators 0, 1 and 3 all call efunDestoryPlatform, while any other value, such as 2,
        // does nothing.
        if (operator == 0) {
            EfunSDK.getInstance().efunDestoryPlatform(mActivity);
        } else if (operator == 1) {
            EfunSDK.getInstance().efunDestoryPlatform(mActivity);
        } else if (operator == 3) {
            EfunSDK.getInstance().efunDestoryPlatform(mActivity);
        }
    }

}
