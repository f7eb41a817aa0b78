package com.talnora.llyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.stub.AccountServer;
import com.talnora.tc.R;

import org.fennolor.efun.EFProxySDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;

/**
 * Starts the app the way Android does, with Robolectric as its host: each ZLPlayerActivity is
 * launched with the stand-ins, the game asks for a login, and what the player sees and what is
 * logged are printed. Run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        for (Class<? extends Activity> build : java.util.Arrays.asList(
                com.talnora.llyt.tw.tw.ZLPlayerActivity.class, com.talnora.llyt.hk.hk.ZLPlayerActivity.class)) {
            System.out.println("== launching " + build.getName());
            Activity game = Robolectric.buildActivity(build, new Intent(Intent.ACTION_MAIN)).setup().get();
            print(game.getWindow().getDecorView(), "");
            AccountServer server = new AccountServer(URI.create(game.getString(R.string.efunLoginPreferredUrl)).getPort());
            try {
                new EFProxySDK(game).setupuser(1);
                shadowOf(Looper.getMainLooper()).idle();
                Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
                System.out.println("== the game asks for a login: " + login.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(com.talnora.tc.LoginActivity.class, login).setup().get();
                print(screen.getWindow().getDecorView(), "");
            } finally {
                server.stop();
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
