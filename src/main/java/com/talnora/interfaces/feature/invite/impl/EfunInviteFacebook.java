/*
 * Connects the invitation interface to a Facebook SDK wrapper: each method takes its callback and
 * parameters from the EfunInvitationEntity, calls the EfunFacebookSDKApi singleton, and turns the
 * asynchronous answer into a Bundle keyed by "TYPE_STATE" plus any result data. authorizeLogin,
 * both fetch methods and inviteFriends log an error and make no SDK call when the entity has no
 * callback. The two friend-listing methods share one paging scheme: without a page URL they ask
 * for a first page sized by the entity's limit, otherwise they follow the given URL, and they hand
 * next and previous page links back for the caller's following request. onDestroy and
 * onActivityResult pass lifecycle events to the same singleton after the base class has handled
 * them.
 */
package com.talnora.interfaces.feature.invite.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.invite.IEfunInvite;
import com.talnora.interfaces.feature.invite.util.EfunSocialHelper;
import com.talnora.invite.entry.EfunFaceBookInviteEntry;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.facebook.UserMessage;
import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.listener.shareCallback.OnEfunInviteShareCallBack;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.facebook.efun.InviteFriend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EfunInviteFacebook extends EfunBaseProduct implements IEfunInvite {

	private static String TAG = EfunInviteFacebook.class.getSimpleName();

	@Override
	public void invite(Activity activity, EfunInvitationEntity entity) {
		// Made final so the close listener below can reach it; it may be null, which is why
		// closeFbInvite checks it before reporting.
		final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

		// Starts the invite flow with the user, language, role and server identity and two
		// listeners: closing the invite screen is reported to the caller, while share results are
		// used only for tracking.
		EfunFaceBookInviteEntry.startFbInvite(activity,entity.getUserId(),
				EfunResConfiguration.getSDKLanguage(activity),
				entity.getRoleId(), entity.getRoleName(),
				entity.getServerCode(),null,
				new FbInviteFeedCallback.EfunFBCallBack() {
				// Closing is reported as STATE_SUCCESS whatever happened inside the invite screen;
				// no friend list or request id goes with it.
				@Override
				public void closeFbInvite() {
					if(efunInviteCallBack != null) {
						Bundle bundle = new Bundle();
						bundle.putString("TYPE_STATE","STATE_SUCCESS");
						efunInviteCallBack.onResult(bundle);
					}
				}
			},new OnEfunInviteShareCallBack() {
				@Override
				public void shareCallBack(String response) {
					// The share event is tracked only when the SDK language is "ko_KR"; for other
					// languages the share response is ignored, and the response string itself is
					// never read.
					if("ko_KR".equals(EfunResConfiguration.getSDKLanguage(activity))){
						EfunKrAdsUtils.getInstance().trackEvent(activity,"fb_share","fb_share","","","",
								"","",null);
					}
				}
		});
	}

	@Override
	public void authorizeLogin(Activity activity, EfunInvitationEntity entity) {
		final EfunInviteCallBack inviteCallBack = entity.getEfunInviteCallBack();
		// With no callback there is nowhere to deliver the profile, so no login request is sent at
		// all.
		if (inviteCallBack == null) {
			EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
		}else{
			// 授权登录
			int width = entity.getIconWidth();
			int height = entity.getIconHeight();
			// The requested icon size from the entity is passed to the profile request and also
			// copied into the returned user info on success.
			EfunFacebookSDKApi.getInstance().getUserProfile(activity, width, height, true, new EfunFacebookSDK.GetUserProfileCallback() {
				@Override
				public void onSuccess(UserMessage userMessage) {
					EfunSocialUserInfo userInfo = new EfunSocialUserInfo();
					userInfo.setLoginType(userMessage.getLoginType());
					userInfo.setDisplayUserName(userMessage.getFBUserName());
					userInfo.setThirdId(userMessage.getFBuid());
					userInfo.setGender(userMessage.getGender());
					userInfo.setIconUrl(userMessage.getFBiconUri().toString());
					userInfo.setIconHeight(entity.getIconHeight());
					userInfo.setIconWidth(entity.getIconWidth());

					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_SUCCESS");
					// The caller should read TYPE_AUTHORIZE_INFO only when TYPE_STATE is
					// STATE_SUCCESS; the failure bundle carries nothing but the state.
					bundle.putParcelable("TYPE_AUTHORIZE_INFO", userInfo);
					inviteCallBack.onResult(bundle);
				}

				@Override
				public void onError() {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_FAILED");
					inviteCallBack.onResult(bundle);
				}
			});
		}
	}

	@Override
	public void fetchPlayingFriends(final Activity activity,
			EfunInvitationEntity entity) {
		final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();
		if (efunInviteCallBack == null) {
			EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
		} else {
			// Built once before the branch so that both the first-page and the page-URL requests
			// report through the same handler.
			EfunFacebookSDK.GetPlayingFriendsCallback getPlayingFriendsCallback = new EfunFacebookSDK.GetPlayingFriendsCallback() {

				@Override
				public void onSuccess(JSONArray jsonArray, JSONObject jsonObject,
						String nextPage, String previousPage) {
					// A null result from the parser is reported as STATE_FAILED, the same as an
					// SDK error, so the caller cannot tell the two apart.
					ArrayList<EfunSocialUserInfo> list = EfunSocialHelper.parseFriendList(activity, jsonArray);
					if (list != null) {
						Bundle bundle = new Bundle();
						bundle.putString("TYPE_STATE", "STATE_SUCCESS");
						bundle.putParcelableArrayList("TYPE_FRIEND_LIST", list);
						// Page links are passed on as received and may be null; sending one back
						// as the entity's page URL continues the listing.
						bundle.putString("TYPE_PAGE_NEXT", nextPage);
						bundle.putString("TYPE_PAGE_PREVIOUS", previousPage);
						efunInviteCallBack.onResult(bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("TYPE_STATE", "STATE_FAILED");
						efunInviteCallBack.onResult(bundle);
					}
				}

				@Override
				public void onError() {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_FAILED");
					efunInviteCallBack.onResult(bundle);
				}
			};
			String pageUrl = entity.getPageUrl();
			// TextUtils.isEmpty treats null and an empty string alike. For example, a limit of 20
			// with no page URL requests the first page with 20 as its size argument; a later call
			// carrying TYPE_PAGE_NEXT follows that link and the limit is not used.
			if (TextUtils.isEmpty(pageUrl)) {
				int first = entity.getLimit();
				EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity,
						first, getPlayingFriendsCallback);
			}else {
				EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity, pageUrl, getPlayingFriendsCallback);
			}
		}
	}

	@Override
	public void fetchInvitableFriends(final Activity activity,
			EfunInvitationEntity entity) {
		final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();
		if (efunInviteCallBack == null) {
			EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
		}else{
			EfunFacebookSDK.GetInvitableFriendsCallback getInviteFriendsCallback = new EfunFacebookSDK.GetInvitableFriendsCallback() {

				@Override
				public void onSuccess(JSONObject response, List<InviteFriend> list,
						String nextPage, String previousPage) {
					// Unlike the playing-friends path, this parses the "data" array of the raw
					// response and leaves the InviteFriend list unused; optJSONArray gives null
					// when "data" is missing, and that null goes to the parser.
					JSONArray jsonArray = response.optJSONArray("data");
					ArrayList<EfunSocialUserInfo> arrayList = EfunSocialHelper.parseFriendList(activity, jsonArray);
					if (arrayList != null) {
						Bundle bundle = new Bundle();
						bundle.putString("TYPE_STATE", "STATE_SUCCESS");
						bundle.putParcelableArrayList("TYPE_FRIEND_LIST", arrayList);
						bundle.putString("TYPE_PAGE_NEXT", nextPage);
						bundle.putString("TYPE_PAGE_PREVIOUS", previousPage);
						efunInviteCallBack.onResult(bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("TYPE_STATE", "STATE_FAILED");
						efunInviteCallBack.onResult(bundle);
					}
				}
				@Override
				public void onError() {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_FAILED");
					efunInviteCallBack.onResult(bundle);
				}
			};

			String pageUrl = entity.getPageUrl();
			if (TextUtils.isEmpty(pageUrl)) {
				int first = entity.getLimit();
				EfunFacebookSDKApi.getInstance().fetchInvitableFriends(activity, first,
						getInviteFriendsCallback);
			}else {
				EfunFacebookSDKApi.getInstance().fetchInvitableFriends(activity, pageUrl,
						getInviteFriendsCallback);
			}
		}
	}

	@Override
	public void inviteFriends(Activity activity, EfunInvitationEntity entity) {
		List<String> friendsIds = entity.getFriendsIds();
		String inviteTitle = entity.getInviteTitle();
		String inviteMessage = entity.getInviteMessage();

		// The title, message and id list are read first but only used when a callback exists.
		final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();
		if(efunInviteCallBack==null){
			EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
		} else {
			EfunFacebookSDKApi.getInstance().inviteFriends(activity,friendsIds, inviteTitle, inviteMessage, new EfunFacebookSDK.SendInviteIdCallback() {
				@Override
				public void onSuccess(String requestId, List<String> actualSendList) {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_SUCCESS");
					bundle.putString("TYPE_REQUESTID", requestId);
					// putStringArrayList needs an ArrayList, so an ArrayList result is reused as
					// is and any other List, for example one from Arrays.asList, is copied into a
					// new ArrayList.
					ArrayList<String> params = null;
					if (actualSendList instanceof ArrayList) {
						params = (ArrayList<String>) actualSendList;
					} else {
						params = new ArrayList<String>();
						params.addAll(actualSendList);
					}
					bundle.putStringArrayList("TYPE_ACTUAL_ID_LIST", params);

					efunInviteCallBack.onResult(bundle);
				}
				@Override
				public void onError(String errorCode) {
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_FAILED");

					efunInviteCallBack.onResult(bundle);
				}
				@Override
				public void onCancel() {
					// Cancellation gets its own STATE_CANCEL so the caller can tell a dismissed
					// dialog from a failure.
					Bundle bundle = new Bundle();
					bundle.putString("TYPE_STATE", "STATE_CANCEL");

					efunInviteCallBack.onResult(bundle);
				}
			});
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		// Base class cleanup runs before the Facebook singleton is told the activity is going
		// away.
		super.onDestroy(activity);
		EfunFacebookSDKApi.getInstance().onDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		// Forwarded so results of activities started by the SDK reach its handlers.
		EfunFacebookSDKApi.getInstance().onActivityResult(activity,requestCode, resultCode, data);
	}
}
