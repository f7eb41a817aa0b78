/*
 * Robolectric tests for pay, LINE share, customer service and the floating platform button, driven
 * both through game.proxy and through EfunSDK directly. They check the intents the activity
 * starts, the callback bundles, the messages logged under "efun" and the children of the content
 * view. Every proxy call is followed by Game.idle() before any assertion. Direct EfunSDK calls are
 * asserted at once, so their callbacks must run before efunPay or efunShare returns.
 */
package com.talnora.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.llyt.Game;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.stub.PlayBilling;
import com.talnora.tc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyFeaturesTest {
    private final Game game = new Game();

    @After
    public void answerUnpaid() {
        // setAnswerPaid is static and shared by all tests, so without this reset a test that turns
        // paid answers on would make later pay tests see success.
        PlayBilling.setAnswerPaid(false);
    }

    private static String lastLog(String tag) {
        // Gives the newest message under the tag, or null when nothing was logged, so a check on
        // an empty log fails on null rather than throwing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payAnswersFailureUnlessTheStoreSaysPaid() {
        // Paid answers are still off here, so the proxy logs the failure line. The second call
        // uses another product id after paid answers are switched on, and must log the success
        // line.
        game.proxy.payEfun("u1", "c1", "s1", "Hero", "30", "r", "role1", "gem_60", "card");
        Game.idle();
        assertEquals("===========failure==============", lastLog("efun"));
        PlayBilling.setAnswerPaid(true);
        game.proxy.payEfun("u1", "c1", "s1", "Hero", "30", "r", "role1", "gem_300", "card");
        Game.idle();
        assertEquals("===========success==============", lastLog("efun"));
    }

    @Test
    public void payCallbackNamesTheProductAndRole() {
        // A one-element array lets the anonymous callback hand its bundle back. It is read right
        // after efunPay returns, so a callback that came later would leave answer[0] null and
        // throw.
        final Bundle[] answer = new Bundle[1];
        EfunSDK.getInstance().efunPay(game.activity, new EfunPayEntity(EfunPayType.PAY_GOOGLE_WEB, "u1", "s1",
                "role1", "Hero", "30", "r", "gem_60", "", "", new EfunPayCallBack() {
            @Override
            public void onPayFailure(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onPaySuccess(Bundle bundle) {
            }
        }));
        assertEquals("gem_60", answer[0].getString("productId"));
        assertEquals("role1", answer[0].getString("roleId"));
        assertEquals("Hero", answer[0].getString("roleName"));
    }

    /** Installs an app in LINE's package that takes shared text. */
    private static void installLine() throws Exception {
        ComponentName line = new ComponentName(EfunSDK.LINE_PACKAGE, EfunSDK.LINE_PACKAGE + ".ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(line);
        // Android matches startActivity intents without a component only against filters with
        // CATEGORY_DEFAULT, so without it the share intent would not reach this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(line, filter);
    }

    @Test
    public void shareHandsDescriptionAndLinkToLine() throws Exception {
        game.proxy.shareEfun("https://game/event", "pic.png", "name", "caption", "Join me");
        Game.idle();
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        installLine();
        game.proxy.shareEfun("https://game/event", "pic.png", "name", "caption", "Join me");
        Game.idle();
        Intent shared = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(EfunSDK.LINE_PACKAGE, shared.getPackage());
        assertEquals("Join me\nhttps://game/event", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareCallbackFailsWithoutLineAndSucceedsWithIt() throws Exception {
        // Answers are kept in call order with no idle between the calls. "L" is the link given to
        // getLineShareEntity and comes back under "link" in both the fail and the success bundle,
        // giving "[fail L, success L]".
        final List<String> answers = new ArrayList<>();
        EfunShareCallback callback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                answers.add("success " + bundle.getString("link"));
            }

            @Override
            public void onShareFail(Bundle bundle) {
                answers.add("fail " + bundle.getString("link"));
            }
        };
        EfunSDK.getInstance().efunShare(game.activity, EfunLineShare.getLineShareEntity("L", "D", "P", callback));
        installLine();
        EfunSDK.getInstance().efunShare(game.activity, EfunLineShare.getLineShareEntity("L", "D", "P", callback));
        assertEquals("[fail L, success L]", answers.toString());
    }

    @Test
    public void customerServiceOpensThePageWithTheEntityValues() {
        game.proxy.customerServiceEfun("u1", "s1", "role1", "30", "Hero", "r");
        Game.idle();
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The query is compared as one string, so its order is fixed. creditId is empty because
        // the proxy passes none, and the single "30" fills both roleLevel and vipLevel.
        assertEquals(game.activity.getString(R.string.efunServiceUrl) + "?userId=u1&serverCode=s1&creditId="
                + "&roleId=role1&roleName=Hero&roleLevel=30&vipLevel=30&remark=r", page.getDataString());
    }

    private int platformButtons() {
        // Counts only direct children of the content view that carry the platform id.
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i).getId() == R.id.platform ? 1 : 0;
        }
        return count;
    }

    private void showPlatform() {
        game.proxy.showPlatform("u1", "s1", "role1", "30", "Hero", "r");
        Game.idle();
    }

    @Test
    public void platformShowsOneButtonThatOpensThePageAndFollowsTheLifecycle() {
        // Showing twice must still leave one button. Its page uses a shorter query than customer
        // service, with no creditId or vipLevel. The button hides on pause and stays hidden
        // through stop, then shows again on resume and on restart.
        showPlatform();
        showPlatform();
        assertEquals(1, platformButtons());
        View button = game.activity.findViewById(R.id.platform);
        button.performClick();
        assertEquals(game.activity.getString(R.string.efunPlatformPreferredUrl)
                        + "?userId=u1&serverCode=s1&roleId=role1&roleName=Hero&roleLevel=30&remark=r",
                shadowOf(game.activity).getNextStartedActivity().getDataString());
        game.controller.pause();
        assertEquals(View.GONE, button.getVisibility());
        game.controller.resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        game.controller.pause().stop();
        assertEquals(View.GONE, button.getVisibility());
        game.controller.restart();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void opPlatformRemovesItFor0And1And3AndOnDestroy() {
        // Each round shows the button again because the last round removed it. Operator 2 must
        // leave the button, while 0, 1 and 3 remove it, and the message names the failing
        // operator. Destroying the activity removes a shown button too.
        for (int operator : new int[]{0, 1, 3}) {
            showPlatform();
            game.proxy.opPlatform(2);
            Game.idle();
            assertEquals(1, platformButtons());
            game.proxy.opPlatform(operator);
            Game.idle();
            assertEquals("opPlatform " + operator, 0, platformButtons());
        }
        showPlatform();
        game.controller.pause().stop().destroy();
        assertEquals(0, platformButtons());
    }
}
