/*
 * Runs one login for each ZLPlayerActivity build and prints what happens instead of asserting. For
 * each build it starts the game and prints its visible view tree. Only for the first build does it
 * start an account server on the preferred login URL's port and register a Google device account.
 * It then opens the login screen through setupuser and, if the screen is still open, binds an
 * account as Google. Last, it prints the latest toast and hands a finished screen's result back to
 * the game.
 */
package com.talnora.llyt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.stub.AccountServer;
import com.talnora.tc.LoginActivity;
import com.talnora.tc.R;
import com.talnora.tc.util.DeviceAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app the way Android does, with Robolectric as its host and the stand-ins of stubs/:
 * each ZLPlayerActivity is launched, the game asks for a login, a new player with a Google account
 * binds one, and what the player sees and what is logged are printed.
 * Run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Sends Robolectric's log output to the console, so the app's logs appear among the
        // printed steps.
        ShadowLog.stream = System.out;
        AccountServer server = null;
        for (Class<? extends Activity> build : Arrays.asList(
                com.talnora.llyt.tw.tw.ZLPlayerActivity.class, com.talnora.llyt.hk.hk.ZLPlayerActivity.class)) {
            System.out.println("== launching " + build.getName());
            Game game = new Game(build);
            print(game.activity.getWindow().getDecorView(), "");
            // The server and account are created for the first build only and reused by the
            // second.
            if (server == null) {
                server = new AccountServer(game.port(true));
                game.addAccount(DeviceAccounts.GOOGLE, "player@gmail.com");
            }
            System.out.println("== native code calls setupuser(1): the login screen shows");
            LoginActivity screen = game.setupuser(1);
            print(screen.getWindow().getDecorView(), "");
            // A screen that has already finished needs no bind.
            if (!screen.isFinishing()) {
                System.out.println("== the player binds player01 to the Google account");
                game.bind(screen, R.id.third_google, "player01", "secret1");
            }
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            if (screen.isFinishing()) {
                game.finishLogin(screen);
                System.out.println("opened: " + org.robolectric.Shadows.shadowOf(game.activity).getNextStartedActivity());
            }
        }
        // Stopped only after the loop, so the second build's login can still reach it.
        server.stop();
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with all their children, so the print
        // shows only what the player could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, are printed by name; other ids
        // are left unnamed.
        String id = (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
