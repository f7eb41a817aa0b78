/*
 * Drives the game and its login screen as Android and native code would. The constructor builds
 * and resumes a game activity and wraps it in a proxy SDK. setupuser makes the proxy start the
 * login screen for a result, builds that screen from the captured intent, and waits for its first
 * answer. fill and bind act as the player, and finishLogin feeds the result back. loginRequest
 * links setupuser to finishLogin, so finishLogin needs a prior setupuser. await polls the main
 * looper within a time limit, and answering starts a local HTTP server that records requests.
 */
package com.talnora.llyt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;
import com.talnora.llyt.tw.tw.ZLPlayerActivity;
import com.talnora.tc.LoginActivity;
import com.talnora.tc.R;

import org.fennolor.efun.EFProxySDK;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A started ZLPlayerActivity (tw unless another build is named) with its EFProxySDK, as native game code drives it, and the login
 * screen that setupuser opens, as the player uses it.
 */
public class Game {
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    public final EFProxySDK proxy;
    /**
     * Set by setupuser and read by finishLogin to route the result back; null until setupuser
     * runs.
     */
    private ShadowActivity.IntentForResult loginRequest;

    public Game() {
        this(ZLPlayerActivity.class);
    }

    public Game(Class<? extends Activity> build) {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(build).setup();
        activity = controller.get();
        proxy = new EFProxySDK(activity);
        // Cleared so later checks of started activities see only starts that the test itself
        // triggers.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** The port of the preferred (true) or spare login URL. */
    public int port(boolean preferred) {
        // The port comes from the URL in the string resource; a URL without an explicit port gives
        // -1.
        return URI.create(activity.getString(preferred ? R.string.efunLoginPreferredUrl : R.string.efunLoginSpareUrl)).getPort();
    }

    /** Adds a device account of the type, as a player signed in to that provider would have. */
    public Account addAccount(String type, String name) {
        Account account = new Account(name, type);
        // Added through the shadow, so code that asks AccountManager for accounts finds it.
        shadowOf(AccountManager.get(activity)).addAccount(account);
        return account;
    }

    /** Native code asks for a login; the screen it opens is started and its first answer awaited. */
    public LoginActivity setupuser(int showNotice) {
        proxy.setupuser(showNotice);
        // Drained so the proxy's start is recorded before it is read.
        idle();
        loginRequest = shadowOf(activity).getNextStartedActivityForResult();
        // Also takes the next plain start off its queue, so later getNextStartedActivity reads see
        // only newer starts.
        shadowOf(activity).getNextStartedActivity();
        // Built from the intent the game sent, so the screen gets the same extras a real launch
        // would.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, loginRequest.intent).setup().get();
        await(screen);
        return screen;
    }

    /** Picks the type, types account and password, confirms, and awaits the answer. */
    public void bind(LoginActivity screen, int typeId, String account, String password) {
        fill(screen, typeId, account, password);
        // Unlike fill, waits for the answer; fill alone lets a test look at the screen while it is
        // still loading.
        await(screen);
    }

    /** Picks the type, types account and password and confirms. */
    public void fill(LoginActivity screen, int typeId, String account, String password) {
        ((RadioGroup) screen.findViewById(R.id.third_radio_group)).check(typeId);
        ((EditText) screen.findViewById(R.id.account)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // The click reads the fields, so they must be set before it.
        screen.findViewById(R.id.third_confirm).performClick();
    }

    /** Whether the bind form shows. */
    public static boolean formShows(LoginActivity screen) {
        return screen.findViewById(R.id.third_account_layout).getVisibility() == View.VISIBLE;
    }

    /** Hands the finished screen's result back to the game, as Android does. */
    public void finishLogin(LoginActivity screen) {
        // Fails at once if the screen has not finished, because only then are its result code and
        // intent final.
        assertTrue(screen.isFinishing());
        // Delivered with the request's intent, so the game can match it to its own
        // startActivityForResult call.
        shadowOf(activity).receiveResult(loginRequest.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /** What the native onLogin received last, as the engine stand-in logs it. */
    public static String lastOnLogin() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AngelicaMobile");
        // Null when nothing was logged under that tag; otherwise the newest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    public static void idle() {
        // Runs every task due on the main looper; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen stops loading or finishes. */
    public static void await(Activity screen) {
        // A 15-second budget. Each round drains the main looper, checks the screen, then sleeps 10
        // ms so background work such as a network reply can post back.
        long end = System.currentTimeMillis() + 15000;
        View loading = screen.findViewById(R.id.progress_bar);
        do {
            idle();
            // Also returns at once if the progress bar was never shown.
            if (loading.getVisibility() != View.VISIBLE || screen.isFinishing()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no answer in time");
    }

    /** A server on the port that answers every request with the body, and keeps what it was sent. */
    public static HttpServer answering(int port, String body, List<String> requests) throws IOException {
        // Bound to loopback at the given port; a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded as its path, "?", then its body; a POST to /login with body
            // a=1 is recorded as /login?a=1.
            requests.add(exchange.getRequestURI().getPath() + "?"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Every path gets the same body, sent with its exact length and status 200.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static List<String> requests() {
        // A thread-safe list, because the server adds to it from its own thread while the test
        // thread reads it.
        return new CopyOnWriteArrayList<>();
    }
}
