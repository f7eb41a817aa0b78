/*
 * Tests the Facebook invite feature through its public calls, hosted in a game activity, with
 * Robolectric shadows for dialogs, logs and device accounts. Each call reports through the
 * entity's callback, which collects Bundles into results, so assertions read the newest one's
 * state and payload keys. signIn gives a Facebook device account whose user data supplies the
 * profile and both friend lists as JSON. Tests that skip it cover failures. Separate tests cover
 * the share dialog, paging, invites, a missing callback and teardown.
 */
package com.talnora.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talnora.interfaces.feature.invite.impl.EfunInviteFacebook;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.llyt.Game;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.tc.util.DeviceAccounts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own game and an empty
     * results list.
     */
    private final Game game = new Game();
    private final EfunInviteFacebook invite = new EfunInviteFacebook();
    private final List<Bundle> results = new ArrayList<>();

    private EfunInvitationEntity entity() {
        EfunInvitationEntity entity = new EfunInvitationEntity();
        // Keeps every callback Bundle in arrival order, so last() is the newest answer and tests
        // can also count them.
        entity.setEfunInviteCallBack(new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                results.add(bundle);
            }
        });
        entity.setUserId("u1");
        entity.setRoleId("role1");
        entity.setRoleName("Hero");
        entity.setServerCode("s1");
        return entity;
    }

    private Bundle last() {
        // Throws when no callback has arrived yet, which fails the test at that point.
        return results.get(results.size() - 1);
    }

    /** A Facebook account of five friends, f1..f5, both playing and invitable. */
    private void signIn(String friendsJson) throws Exception {
        Account account = game.addAccount(DeviceAccounts.FACEBOOK, "fb_me");
        // A null argument builds the default list; any other string is stored as given, so a test
        // can pass a list that cannot be read. Friend 3, for example, gets id f3, name "Friend 3"
        // and picture url pic3.
        if (friendsJson == null) {
            JSONArray friends = new JSONArray();
            for (int i = 1; i <= 5; i++) {
                friends.put(new JSONObject().put("id", "f" + i).put("name", "Friend " + i)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", "pic" + i))));
            }
            friendsJson = friends.toString();
        }
        AccountManager manager = AccountManager.get(game.activity);
        manager.setUserData(account, "name", "Me");
        manager.setUserData(account, "gender", "female");
        manager.setUserData(account, "picture", "https://pictures.invalid/me.png");
        // The same JSON serves as both lists, so paging either one yields the same pages.
        manager.setUserData(account, EfunFacebookSDKApi.PLAYING, friendsJson);
        manager.setUserData(account, EfunFacebookSDKApi.INVITABLE, friendsJson);
    }

    private void clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks only the newest dialog, then drains the main looper so the click's work finishes
        // before the next assertion.
        dialog.getButton(button).performClick();
        Game.idle();
    }

    @Test
    public void inviteDialogCloseSucceedsAndShareTracksOnlyInKorean() {
        invite.invite(game.activity, entity());
        assertEquals("邀請好友", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // In the default language a positive click logs nothing under the ads tag.
        assertTrue(ShadowLog.getLogsForTag("EfunKrAdsUtils").isEmpty());
        invite.invite(game.activity, entity());
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the dialog and still reports success.
        assertEquals("STATE_SUCCESS", last().getString("TYPE_STATE"));

        EfunSDK.getInstance().efunSetLanguage(game.activity, EfunLanguageEnum.ko_KR);
        invite.invite(game.activity, entity());
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // After the switch to Korean, the same positive click logs one share event under the ads
        // tag.
        assertEquals("trackEvent fb_share fb_share", ShadowLog.getLogsForTag("EfunKrAdsUtils").get(0).msg);
    }

    @Test
    public void authorizeLoginGivesTheUserWithTheAskedIconSize() throws Exception {
        signIn(null);
        EfunInvitationEntity entity = entity();
        // The asked size is appended to the picture URL as width and height query parameters and
        // echoed in the user's icon fields.
        entity.setIconWidth(100);
        entity.setIconHeight(80);
        invite.authorizeLogin(game.activity, entity);
        assertEquals("STATE_SUCCESS", last().getString("TYPE_STATE"));
        EfunSocialUserInfo user = last().getParcelable("TYPE_AUTHORIZE_INFO");
        assertEquals("fb_me", user.getThirdId());
        assertEquals("Me", user.getDisplayUserName());
        assertEquals("female", user.getGender());
        assertEquals("fb", user.getLoginType());
        assertEquals("https://pictures.invalid/me.png?width=100&height=80", user.getIconUrl());
        assertEquals(100, user.getIconWidth());
        assertEquals(80, user.getIconHeight());
    }

    @Test
    public void bothFetchesPageByLimitThenByUrlToTheEnd() throws Exception {
        signIn(null);
        for (boolean playing : new boolean[]{true, false}) {
            EfunInvitationEntity entity = entity();
            // Five friends at a limit of 2 give pages of 2, 2 and 1; the last page's next URL is
            // null, which ends the loop.
            entity.setLimit(2);
            List<String> pages = new ArrayList<>();
            do {
                if (playing) {
                    invite.fetchPlayingFriends(game.activity, entity);
                } else {
                    invite.fetchInvitableFriends(game.activity, entity);
                }
                assertEquals("STATE_SUCCESS", last().getString("TYPE_STATE"));
                StringBuilder page = new StringBuilder();
                for (EfunSocialUserInfo friend : last().<EfunSocialUserInfo>getParcelableArrayList("TYPE_FRIEND_LIST")) {
                    page.append(friend.getThirdId()).append(friend.getIconUrl());
                }
                // A trailing "<" marks a page that reports a previous URL, so the expected list
                // shows that only the first page lacks one.
                pages.add(page + (last().getString("TYPE_PAGE_PREVIOUS") == null ? "" : "<"));
                // Setting the returned next URL on the same entity is what requests the following
                // page.
                entity.setPageUrl(last().getString("TYPE_PAGE_NEXT"));
            } while (entity.getPageUrl() != null);
            assertEquals("[f1pic1f2pic2, f3pic3f4pic4<, f5pic5<]", pages.toString());
        }
    }

    @Test
    public void inviteFriendsSendsToInvitableIdsFailsOrCancels() throws Exception {
        signIn(null);
        EfunInvitationEntity entity = entity();
        // The unknown id is dropped: only invitable ids are sent, and the result lists the ids
        // actually used and a non-empty request id.
        entity.setFriendsIds(Arrays.asList("f2", "nobody", "f4"));
        invite.inviteFriends(game.activity, entity);
        assertEquals("STATE_SUCCESS", last().getString("TYPE_STATE"));
        assertEquals(Arrays.asList("f2", "f4"), last().getStringArrayList("TYPE_ACTUAL_ID_LIST"));
        assertFalse(last().getString("TYPE_REQUESTID").isEmpty());

        entity.setFriendsIds(Collections.singletonList("nobody"));
        invite.inviteFriends(game.activity, entity);
        // When none of the asked ids is invitable, the call fails.
        assertEquals("STATE_FAILED", last().getString("TYPE_STATE"));

        entity.setFriendsIds(Collections.<String>emptyList());
        invite.inviteFriends(game.activity, entity);
        // An empty id list counts as a cancel, not a failure.
        assertEquals("STATE_CANCEL", last().getString("TYPE_STATE"));
    }

    @Test
    public void withoutCallbackTheCallsOnlyLog() throws Exception {
        signIn(null);
        EfunInvitationEntity entity = entity();
        // A null callback must not throw; each of the four calls below instead logs once under the
        // feature's tag.
        entity.setEfunInviteCallBack(null);
        entity.setLimit(2);
        entity.setFriendsIds(Collections.singletonList("f1"));
        invite.authorizeLogin(game.activity, entity);
        invite.fetchPlayingFriends(game.activity, entity);
        invite.fetchInvitableFriends(game.activity, entity);
        invite.inviteFriends(game.activity, entity);
        assertEquals(4, ShadowLog.getLogsForTag("EfunInviteFacebook").size());
        invite.invite(game.activity, entity);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        // Without a callback the dialog still closes, and nothing reaches results.
        assertTrue(results.isEmpty());
    }

    @Test
    public void unreadableFriendListAndMissingAccountFail() throws Exception {
        // With no signIn there is no Facebook account, so login and both fetches each report one
        // failure.
        EfunInvitationEntity entity = entity();
        entity.setLimit(2);
        invite.authorizeLogin(game.activity, entity);
        invite.fetchPlayingFriends(game.activity, entity);
        invite.fetchInvitableFriends(game.activity, entity);
        for (Bundle result : results) {
            assertEquals("STATE_FAILED", result.getString("TYPE_STATE"));
        }
        assertEquals(3, results.size());

        // An entry without an id makes the list unreadable, so both fetches fail even with an
        // account present.
        signIn("[{\"name\":\"no id\"}]");
        invite.fetchPlayingFriends(game.activity, entity);
        assertEquals("STATE_FAILED", last().getString("TYPE_STATE"));
        invite.fetchInvitableFriends(game.activity, entity);
        assertEquals("STATE_FAILED", last().getString("TYPE_STATE"));
    }

    @Test
    public void onDestroyDismissesTheInviteDialog() {
        invite.invite(game.activity, entity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An activity result with request 1 and code 0 leaves the dialog showing; onDestroy is
        // what dismisses it.
        invite.onActivityResult(game.activity, 1, 0, null);
        assertTrue(dialog.isShowing());
        invite.onDestroy(game.activity);
        assertFalse(dialog.isShowing());
    }
}
