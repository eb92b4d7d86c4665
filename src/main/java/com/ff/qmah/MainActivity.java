/*
 * Hosts the Unity player and connects the game to FireflyService for login, logout, account,
 * achievement and billing screens, and to AnalyticsManager for tracking. The static methods
 * forward to the one instance stored in onCreate. Calls that open SDK screens are posted to the UI
 * thread, while tracking runs on the caller's thread. SDK results come back through the callback
 * set in setCallback and go on to Unity as messages to the YXG_sdk_callback object. The lifecycle
 * overrides pass each event to firefly, the analytics manager or both.
 */
package com.ff.qmah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.galvabex.android.sdk.AnalyticsManager;
import com.galvabex.android.sdk.FireflyService;
import com.galvabex.android.sdk.MonetizationManager;
import com.galvabex.android.sdk.Result;
import com.galvabex.android.sdk.internal.AnalysisType;
import com.galvabex.android.sdk.internal.AuthType;
import com.galvabex.android.sdk.internal.BillType;
import com.galvabex.android.sdk.model.Billing;
import com.galvabex.android.sdk.model.User;
import com.unity3d.player.UnityPlayer;
import com.bm.ff.en.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Firefly Service
	 */
	public static FireflyService firefly;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to firefly after the base class has handled it, whatever its request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
		/** if this passed-in intent is here for FireflyService */
		firefly.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		analyticsManager.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A user possibly presses the "home" button and then returns to your
		// activity.
		firefly.onResume();
		analyticsManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A user possibly presses the "home" button and leave your activity.
		firefly.onPause();
		analyticsManager.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		analyticsManager.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		firefly.onDestroy();
		analyticsManager.onDestroy(this);
	}

	@Override
    public void onBackPressed() {
        // Firefly hears of the back press first, but the activity never closes here; it only asks,
        // and only Yes ends it.
        firefly.onBackPressed();
		new AlertDialog.Builder(this)
				.setTitle("是想退出游戏吗？")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Ends this activity, which hosts the game.
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					// No does nothing beyond closing the dialog, so the game keeps running.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	firefly.onConfigurationChanged(newConfig);
    }

	public static MainActivity context;//暂时唯一的实例
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);

		// The static entry points read context, so none of them may run before onCreate; a later
		// instance replaces the earlier one here.
		context = this;

		mContext = this;

		/** initialize Firefly Service */
		firefly = new FireflyService(this, savedInstanceState);
		// setCallback and both init calls read firefly, so they must come after it is created. The
		// static managers set here are used by onStart and the other lifecycle overrides.
		setCallback();
		initAnalyticsManager();
		initMonetizationManager();
	}

	public void auth_authcenter() {
		// Callers may be off the UI thread, so the SDK call is posted to it; runOnUiThread runs it
		// at once when already on that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				firefly.doAuth(null, null, null, null, AuthType.AuthCenter);
			}
		});

	}
	public void auth_manage_account() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				firefly.doAccount();

			}
		});
	}

	/**
	 * Guards logout: a successful login (OnLoggedIn) sets it and logout clears it, so auth_deauth
	 * does nothing before a login.
	 */
	boolean isLoggedIn = false;
	//调用登出
	public void auth_deauth() {
		//游戏也需要调用第三方登出

		Log.v("pay","payInfo:"+"调用了登出");

		// Before a login, or after a logout, the call is only logged and firefly is never asked.
		if (isLoggedIn) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					firefly.doDeauth();
				}
			});
		}
	}


	//IAB付费
	public void bill_googleiab(final String gameServerId, final String roleId, String productID, String extraData)  {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Billing of type GoogleIAB; the outcome reaches Unity through onBillingFinished.
				firefly.doBilling(gameServerId, roleId, productID, extraData, BillType.GoogleIAB);
			}
		});

	}

	/**
	 * Tracking calls run directly on the caller's thread, with no posting to the UI thread.
	 */
	public void track_create_character() {
		analyticsManager.doTrack(AnalysisType.GALVABEX_CreateCharacter);
	}

	public void track_tutorial_start() {
		analyticsManager.doTrack(AnalysisType.GALVABEX_TutorialStart);
	}

	public void track_tutorial_complete() {
		analyticsManager.doTrack(AnalysisType.GALVABEX_TutorialComplete);
	}

	public void track_cdn_start() {
		analyticsManager.doTrack(AnalysisType.GALVABEX_CDNStart);
	}

	public void track_cdn_complete() {
		analyticsManager.doTrack(AnalysisType.GALVABEX_CDNComplete);
	}

	/**
	 * Goes through doPPA, not doTrack, so only the Tapjoy action for this event is sent.
	 */
	public void ppa_tutorial_complete() {
		analyticsManager.doPPA(AnalysisType.GALVABEX_TutorialComplete);
	}

	public void achievement_unlock() {

	}

	public void achievement_increment() {

	}

	public void achievement_display() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				firefly.doShowAchievements();
			}
		});
	}

	public void OnLoggedOut() {

		Log.v("pay","logout:"+"进入logout了");

		// Cleared before Unity hears of it, so a second auth_deauth is ignored.
		isLoggedIn = false;
		//游戏也需要掉登出
		UnityPlayer.UnitySendMessage("YXG_sdk_callback", "SdkLogoutCallback", "");

	}

	public void OnLoggedIn(User user) throws JSONException {
		isLoggedIn = true;
		// Any user field that is null is left out, because org.json removes the key when put is
		// given null.
		JSONObject json = new JSONObject().put("id", user.getId()).put("ppid", user.getPpid()).put("loginType", user.getLoginType())
				.put("thirdId", user.getThirdId()).put("createTime", user.getCreateTime());
		UnityPlayer.UnitySendMessage("YXG_sdk_callback", "SdkLoginCallback", json.toString());
	}

	private void setCallback() {
		// Callback is an inner class of FireflyService, so it is built through the firefly
		// instance.
		firefly.setCallback(this, firefly.new Callback() {

			@Override
			public void onAuthFinished(Result result, User user) {
				// As with logout, only a successful login reaches the game.
				if (result.isSuccess()) {
					try {
						// isLoggedIn is set before the JSON is built, so a JSONException leaves
						// the flag on while Unity hears nothing. A failed login changes nothing at
						// all.
						OnLoggedIn(user);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onBillingFinished(Result result, Billing billing) {
				// Unity gets the word success on success, otherwise the result's message.
				UnityPlayer.UnitySendMessage("YXG_sdk_callback", "SdkPayCallback", result.isSuccess() ? "success" : result.getMessage());
			}

			@Override
			public void onDeauthFinished(Result result, Object extra) {

				// A failed logout keeps isLoggedIn set and sends nothing to Unity.
				if (result.isSuccess()) {
					OnLoggedOut();
				}

			}

		});
	}


	public static void SDKLogin() {

		context.auth_authcenter();

	}

	public static void Pay(int gameServerId,String gameRoleId ,String productID,String extraData) {
		// The int server id becomes a string by concatenation, e.g. 12 becomes "12".
		context.bill_googleiab(gameServerId + "", gameRoleId, productID, extraData);
	}

	public static void SDKLogout() {
		context.auth_deauth();
	}

	public static void SDKTrack_create_character() {
		context.track_create_character();

	}

	public static void SDKTrack_tutorial_start() {

		context.track_tutorial_start();

	}

	public static void SDKTrack_tutorial_complete() {
		context.track_tutorial_complete();

	}

	public static void SDKTrack_cdn_start() {
		context.track_cdn_start();

	}

	public static void SDKTrack_cdn_complete() {
		context.track_cdn_complete();

	}

	public static void SDKPpa_tutorial_complete() {
		context.ppa_tutorial_complete();

	}

	public static void ShowPassionUI(String gameServerId, String gameRoleId, String productID, String extraData) {
		Log.v("pay", "第三方充值" + "界面进来了" + gameServerId + ":roleid:" + gameRoleId);	//第三方界面
		// Only the server and role ids are passed on; product id and extra data go as empty
		// strings.
		context.show_thirdPay_ui(gameServerId, gameRoleId, "", "");
	}

	public static void SDKAuth_manage_account(String msg) {
		context.auth_manage_account();

	}

	public void show_thirdPay_ui(final String gameServerId, final String gameRoleId, final String productID, final String extraData) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("pay", "第三方充值" + "界面进来了");

				// Same call as bill_googleiab except for the WebBill type.
				firefly.doBilling(gameServerId, gameRoleId, productID, extraData, BillType.WebBill);

			}
		});

	}


	Handler uiHandler;

	private Activity mContext;
	//变量

	Button adcolony_v4vc_btn;
	TextView adcolony_v4vc_btn_info;
	Runnable adcolony_v4vc_disable;
	Runnable adcolony_v4vc_enable;

	int AdColonyZoneIndex = 0;
	//变量


	static MonetizationManager monetizationManager;

	/**
	 * Static, so it outlives the activity; initAnalyticsManager sets it in onCreate, before
	 * onStart and the other lifecycle overrides read it.
	 */
	static AnalyticsManager analyticsManager;

	public void initAnalyticsManager() {
		// firefly must exist before this runs; onCreate calls it right after setCallback.
		analyticsManager = firefly.getAnalyticsManager(this);
	}

	public void initMonetizationManager() {
		monetizationManager = firefly.getMonetizationManager(this);
	}
}
