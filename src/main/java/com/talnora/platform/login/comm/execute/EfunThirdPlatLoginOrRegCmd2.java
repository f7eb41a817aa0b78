/*
 * Posts the third-party id and its access token to the thirdLogin path, along with the same
 * advertiser and partner fields that bind and account login send.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Logs in with a third-party or device id, registering it when it is new.
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunCommand {
    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertiser,
                                       String partnerCode, String platform, String thirdPlate,
                                       String accessToken) {
        super("thirdLogin");
        params.put("thirdPlateId", thirdPlateId);
        // The parameter advertiser goes out under the field advertisersName, and partnerCode under
        // partnerName.
        params.put("advertisersName", advertiser);
        params.put("partnerName", partnerCode);
        params.put("platform", platform);
        params.put("thirdPlate", thirdPlate);
        params.put("accessToken", accessToken);
    }
}
