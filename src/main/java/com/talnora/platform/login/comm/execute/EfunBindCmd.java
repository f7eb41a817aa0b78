/*
 * Posts the id, the new account and password, the email and the source fields to the bind path.
 * EfunCommandExecute runs it, and the callback reads the server's answer from getResponse.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Binds a third-party or device id to a new account and password.
 */
public class EfunBindCmd extends EfunCommand {
    public EfunBindCmd(Context context, String thirdPlateId, String account, String password,
                       String email, String thirdPlate, String platform, String advertisersName,
                       String partnerName) {
        super("bind");
        // The form sends the fields in this order, because params is a LinkedHashMap.
        params.put("thirdPlateId", thirdPlateId);
        params.put("loginName", account);
        params.put("loginPwd", password);
        params.put("email", email);
        params.put("thirdPlate", thirdPlate);
        params.put("platform", platform);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
    }
}
