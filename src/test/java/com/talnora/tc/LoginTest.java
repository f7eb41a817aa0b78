/*
 * Robolectric tests of LoginActivity's bind form and automatic login, run against local HTTP
 * servers. These are either an AccountServer on the game's preferred or spare port, or a
 * Game.answering server that returns one fixed body and records each request. Each test sets
 * device accounts, saved preferences and servers, then opens the screen with game.setupuser. It
 * checks toasts, dialogs, whether the screen finishes, whether the form shows, TrackUtil logs, the
 * result intent and the Game.lastOnLogin report. Every server started is kept as a close action
 * and closed after the test.
 */
package com.talnora.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.talnora.llyt.Game;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.stub.AccountServer;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.util.DeviceAccounts;
import com.talnora.tc.util.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Game game;
    /**
     * Tests that stop servers early clear this list afterwards, so teardown does not run those
     * close actions a second time.
     */
    private final List<AutoCloseable> servers = new ArrayList<>();

    @Before
    public void startGame() {
        game = new Game();
    }

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable server : servers) {
            server.close();
        }
    }

    /**
     * false starts the server on the spare port instead of the preferred one, as the fallback test
     * needs.
     */
    private void accountServer(boolean preferred) throws Exception {
        AccountServer server = new AccountServer(game.port(preferred));
        servers.add(server::stop);
    }

    private List<String> answering(String body) throws Exception {
        List<String> requests = Game.requests();
        // The returned list fills with incoming requests, so a test can prove nothing was sent.
        // HttpServer.stop(0) closes without waiting for open exchanges.
        HttpServer server = Game.answering(game.port(true), body, requests);
        servers.add(() -> server.stop(0));
        return requests;
    }

    private void seedLogin(String type, String thirdId) {
        Context context = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the next setupuser already sees
        // the seeded login type and third-party id.
        context.getSharedPreferences(DataHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putString(DataHelper.KEY_LOGIN_TYPE, type).putString(DataHelper.KEY_THIRD_PLATE_ID, thirdId).apply();
    }

    private static boolean tracked(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackUtil")) {
            // Needs the event name followed by a space, so "fbBind" does not match a longer event
            // name that merely starts with it.
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * With only a Google account on the device, the form shows and binding player01 succeeds. The
     * report has status 0, the server's userName "10001" rather than the typed name, a
     * 64-character token and a positive time. The second setupuser logs in with the saved account
     * without the form. The logs are cleared first so the first report can't satisfy that check.
     */
    @Test
    public void newPlayerBindsThenLogsInWithTheSavedAccount() throws Exception {
        accountServer(true);
        game.addAccount(DeviceAccounts.GOOGLE, "player@gmail.com");
        LoginActivity screen = game.setupuser(0);
        assertTrue(Game.formShows(screen));
        game.bind(screen, R.id.third_google, "player01", "secret1");
        game.finishLogin(screen);
        String reported = Game.lastOnLogin();
        assertTrue(reported, reported.startsWith("onLogin status=0 step=0 code=0 message= data="));
        JSONObject data = new JSONObject(reported.substring(reported.indexOf("data=") + 5));
        assertEquals("10001", data.getString("userName"));
        assertEquals(64, data.getString("token").length());
        assertTrue(Long.parseLong(data.getString("time")) > 0);

        ShadowLog.clear();
        screen = game.setupuser(0);
        assertFalse(Game.formShows(screen));
        game.finishLogin(screen);
        assertTrue(Game.lastOnLogin().contains("\"userName\":\"10001\""));
    }

    @Test
    public void bindChecksTheFormBeforeAsking() throws Exception {
        List<String> requests = answering("{}");
        LoginActivity screen = game.setupuser(0);
        // Each row is account, password and the toast expected. The rows cover empty fields, an
        // account not starting with a letter or too short ("abc12" has five characters), one
        // starting with efun in any case or with yh, and a password of five or nineteen
        // characters. An empty request list shows every check runs before sending.
        String[][] cases = {
                {"", "secret1", "帳號或密碼不能為空"},
                {"player01", "", "帳號或密碼不能為空"},
                {"1player", "secret1", "帳號格式為6-18字符，需以字母開頭"},
                {"abc12", "secret1", "帳號格式為6-18字符，需以字母開頭"},
                {"EfunPlayer", "secret1", "帳號不能以efun,yh開頭，如不符合條件,請重新輸入"},
                {"yhplayer", "secret1", "帳號不能以efun,yh開頭，如不符合條件,請重新輸入"},
                {"player01", "12345", "密碼格式為6-18字符，區分大小寫"},
                {"player01", "1234567890123456789", "密碼格式為6-18字符，區分大小寫"},
        };
        for (String[] c : cases) {
            game.bind(screen, R.id.third_google, c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(requests.isEmpty());
    }

    @Test
    public void eachBindTypeSendsItsIdAndLogsItsEvent() throws Exception {
        accountServer(true);
        // Granted so the third_mac bind can proceed; the failure test below leaves it out and sees
        // nothing sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game.addAccount(DeviceAccounts.BAHA, "baha_user");
        game.addAccount(DeviceAccounts.FACEBOOK, "fb_user");
        game.addAccount(DeviceAccounts.GOOGLE, "google_user");
        // types and events are parallel arrays. Account names player00 to player03 differ per
        // round, and seedLogin("", "") clears the previous round's saved login type and id.
        int[] types = {R.id.third_baha, R.id.third_facebook, R.id.third_google, R.id.third_mac};
        String[] events = {"bahaBind", "fbBind", "gooBind", "deviceBind"};
        for (int i = 0; i < types.length; i++) {
            seedLogin("", "");
            LoginActivity screen = game.setupuser(0);
            game.bind(screen, types[i], "player0" + i, "secret1");
            assertTrue(events[i], screen.isFinishing());
            assertTrue(events[i], tracked(events[i]));
        }
    }

    @Test
    public void bindFailsWithoutProviderAccountOrStoragePermission() throws Exception {
        List<String> requests = answering("{\"code\":\"1000\"}");
        LoginActivity screen = game.setupuser(0);
        // With no Facebook account the bind stops with that toast. The device bind without storage
        // permission sends nothing, hides the progress bar and keeps the screen open.
        game.bind(screen, R.id.third_facebook, "player01", "secret1");
        assertEquals("Facebook login failed: no Facebook account on this device", ShadowToast.getTextOfLatestToast());
        game.fill(screen, R.id.third_mac, "player01", "secret1");
        Game.idle();
        assertTrue(requests.isEmpty());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bindServerErrorShowsItsMessageOrNothing() throws Exception {
        accountServer(true);
        game.addAccount(DeviceAccounts.GOOGLE, "google_user");
        game.addAccount(DeviceAccounts.BAHA, "baha_user");
        LoginActivity screen = game.setupuser(0);
        // player01 is bound to google_user first. Binding it again through Baha is refused as
        // existing, and player02 is refused because google_user is already bound. After the switch
        // to a server answering code 1009, no toast shows and the screen stays.
        game.bind(screen, R.id.third_google, "player01", "secret1");
        seedLogin("", "");
        screen = game.setupuser(0);
        game.bind(screen, R.id.third_baha, "player01", "secret1");
        assertEquals("帳號已存在", ShadowToast.getTextOfLatestToast());
        game.bind(screen, R.id.third_google, "player02", "secret1");
        assertEquals("此帳號已綁定其他帳號", ShadowToast.getTextOfLatestToast());
        // The fixed-answer server takes the same preferred port, so the account server must stop
        // first; the toast reset keeps an older toast from failing the null check.
        stopServers();
        servers.clear();
        answering("{\"code\":\"1009\"}");
        ShadowToast.reset();
        game.bind(screen, R.id.third_google, "player03", "secret1");
        assertNull(ShadowToast.getLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noAnswerShowsTimeoutAndTheForm() throws Exception {
        // With no server at all, the bind and then the saved-account login both end in the timeout
        // toast, the latter with the form shown. An HTML answer gives the same toast for a bind
        // and for auto-login of types efun and google.
        game.addAccount(DeviceAccounts.GOOGLE, "google_user");
        LoginActivity screen = game.setupuser(0);
        game.bind(screen, R.id.third_google, "player01", "secret1");
        assertEquals("連線逾時，請稍後再試", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        DataHelper.saveAccountInfo(RuntimeEnvironment.getApplication(), "player01", "secret1");
        ShadowToast.reset();
        screen = game.setupuser(0);
        assertEquals("連線逾時，請稍後再試", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.formShows(screen));

        answering("<html>Bad Gateway</html>");
        for (String type : new String[]{"bind", "efun", "google"}) {
            ShadowToast.reset();
            if ("bind".equals(type)) {
                game.bind(screen, R.id.third_google, "player01", "secret1");
            } else {
                seedLogin(type, "google_user");
                screen = game.setupuser(0);
            }
            assertEquals(type, "連線逾時，請稍後再試", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bindAndLoginFallBackToTheSpareUrl() throws Exception {
        // Only the spare port answers, yet both the bind and the next login finish the screen.
        accountServer(false);
        game.addAccount(DeviceAccounts.GOOGLE, "google_user");
        LoginActivity screen = game.setupuser(0);
        game.bind(screen, R.id.third_google, "player01", "secret1");
        assertTrue(screen.isFinishing());
        assertTrue(game.setupuser(0).isFinishing());
    }

    @Test
    public void savedAccountWithWrongPasswordShowsTheServerMessage() throws Exception {
        accountServer(true);
        // nobody01 was never registered with the server, so the server's wrong-password message
        // shows and the screen neither finishes nor shows the form.
        DataHelper.saveAccountInfo(RuntimeEnvironment.getApplication(), "nobody01", "secret1");
        LoginActivity screen = game.setupuser(0);
        assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(Game.formShows(screen));
    }

    @Test
    public void thirdPartyAutoLoginRegistersThenLogsIn() throws Exception {
        accountServer(true);
        seedLogin("google", "google_user");
        // Opened twice, but only the second screen's result intent is read. It carries code 1000
        // and the seeded type and id.
        game.setupuser(0);
        LoginActivity screen = game.setupuser(0);
        LoginParameters params = (LoginParameters) shadowOf(screen).getResultIntent()
                .getSerializableExtra(LoginActivity.EXTRA_LOGIN_PARAMETERS);
        assertEquals("1000", params.getCode());
        assertEquals("google", params.getLoginType());
        assertEquals("google_user", params.getThirdPlateId());
    }

    @Test
    public void onlyFacebookAutoLoginSendsTheSavedToken() throws Exception {
        List<String> requests = answering("{\"code\":\"1000\",\"userid\":\"7\"}");
        // Tokens are stored under the third-party id, and the requests follow setupuser order.
        // Only the fb login sends its token; the google request ends with an empty accessToken
        // although token456 is saved.
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString("fb_user", "token123").putString("google_user", "token456").apply();
        seedLogin("fb", "fb_user");
        game.setupuser(0);
        seedLogin("google", "google_user");
        game.setupuser(0);
        assertTrue(requests.get(0), requests.get(0).contains("accessToken=token123"));
        assertTrue(requests.get(1), requests.get(1).endsWith("accessToken="));
    }

    private LoginActivity macLogin(int status, String code) throws Exception {
        stopServers();
        servers.clear();
        // The message is "m" plus the status, so status 1 gives "m1". Any running server is
        // replaced first.
        answering("{\"code\":\"" + code + "\",\"userid\":\"7\",\"status\":" + status + ",\"message\":\"m" + status + "\"}");
        seedLogin("mac", "02:00:00:00:00:00");
        return game.setupuser(0);
    }

    @Test
    public void deviceAutoLoginFollowsItsStatus() throws Exception {
        // -1 with code 1006 finishes, and 0 toasts the message and stays. For 1, the dialog's
        // negative button finishes, while the positive button returns to the form with third_mac
        // checked. For 2 with code 1010, the dialog has no visible negative button and its
        // positive button returns to the form. -1 with code 1001 toasts and stays.
        assertTrue(macLogin(-1, "1006").isFinishing());

        LoginActivity screen = macLogin(0, "1000");
        assertEquals("m0", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen = macLogin(1, "1000");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("m1", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertTrue(screen.isFinishing());
        screen = macLogin(1, "1000");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(Game.formShows(screen));
        assertEquals(R.id.third_mac, ((android.widget.RadioGroup) screen.findViewById(R.id.third_radio_group)).getCheckedRadioButtonId());

        screen = macLogin(2, "1010");
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("m2", shadowOf(warn).getMessage().toString());
        assertFalse(warn.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(Game.formShows(screen));

        screen = macLogin(-1, "1001");
        assertEquals("m-1", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Feeds loginSucceed a hand-built result with no server; 42, "s" and 99 reappear as userName,
     * token and time.
     */
    private String report(String code, String message) {
        LoginActivity screen = game.setupuser(0);
        LoginParameters params = new LoginParameters();
        params.setCode(code);
        params.setMessage(message);
        params.setUserId("42");
        params.setSign("s");
        params.setTimestamp(99);
        screen.loginSucceed(params);
        game.finishLogin(screen);
        return Game.lastOnLogin();
    }

    @Test
    public void proxyReportsEachResultCode() {
        // 1000 and 1006 both report success. 1101 reports status 1, step 2 with its message, while
        // 1010 reports status 2, step 2 and drops "limit".
        String success = "onLogin status=0 step=0 code=0 message= data={\"userName\":\"42\",\"token\":\"s\",\"time\":\"99\"}";
        assertEquals(success, report("1000", "ok"));
        assertEquals(success, report("1006", "ok"));
        assertEquals("onLogin status=1 step=2 code=1101 message=frozen data=", report("1101", "frozen"));
        assertEquals("onLogin status=2 step=2 code=1010 message= data=", report("1010", "limit"));
    }

    @Test
    public void noticeOpensAfterLoginOnlyWhenAsked() throws Exception {
        accountServer(true);
        game.addAccount(DeviceAccounts.GOOGLE, "google_user");
        // Passing 1 makes the finished login open efunGamePreferredDomainUrl; with 0 nothing is
        // started.
        LoginActivity screen = game.setupuser(1);
        game.bind(screen, R.id.third_google, "player01", "secret1");
        game.finishLogin(screen);
        Intent notice = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertEquals(game.activity.getString(R.string.efunGamePreferredDomainUrl), notice.getDataString());

        screen = game.setupuser(0);
        game.finishLogin(screen);
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }
}
