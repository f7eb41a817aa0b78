/*
 * Posts an account name and password, together with the advertiser and partner fields, as a form
 * to the login path; the server's answer comes back through getResponse.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Logs in with an account and password.
 */
public class EfunUserLoginCmd extends EfunCommand {
    public EfunUserLoginCmd(Context context, String account, String password, String advertiser,
                            String partnerCode) {
        super("login");
        params.put("loginName", account);
        params.put("loginPwd", password);
        params.put("advertisersName", advertiser);
        params.put("partnerName", partnerCode);
    }
}
