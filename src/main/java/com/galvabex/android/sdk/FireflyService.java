/*
 * Runs an account and payment layer over one Activity. It covers a login screen with Google,
 * Facebook and guest buttons, logins and account binding against a passport service, Facebook
 * sharing and game requests, Play Games screens, in-app and other billing, and notice and version
 * dialogs. The constructor loads config into the shared mConfig, sets up the SDKs and starts
 * background syncs. This package's listener classes hold the service and call its package-private
 * methods, which share dialog, button and pending-request fields. Facebook actions record
 * pendingAction before a session opens so facebookCallback can resume them. Background results
 * reach the Callback through uiHandler.
 */
package com.galvabex.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.android.JsonUtils;
import com.galvabex.android.sdk.android.ShareUtils;
import com.galvabex.android.sdk.android.StringUtils;
import com.galvabex.android.sdk.iabutil.BaseGameUtils;
import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Inventory;
import com.galvabex.android.sdk.iabutil.Purchase;
import com.galvabex.android.sdk.internal.AuthType;
import com.galvabex.android.sdk.internal.BillType;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.Http;
import com.galvabex.android.sdk.internal.PayCommonConstant;
import com.galvabex.android.sdk.internal.RequestType;
import com.galvabex.android.sdk.model.Auth;
import com.galvabex.android.sdk.model.Balance;
import com.galvabex.android.sdk.model.Billing;
import com.galvabex.android.sdk.model.Deposit;
import com.galvabex.android.sdk.model.User;
import com.galvabex.android.sdk.widget.CachCardWebView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service is itself the connection callback of the Plus client. The Games client gets
 * GamesConnCallback and GamesOnConnFailedListener instead, so the two connections never share
 * handlers.
 */
public class FireflyService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static final String TAG = "FireflyService";

	/**
	 * onActivityResult tells results apart by these codes. RC_SIGN_IN_PLUS and RC_SIGN_IN_GAMES
	 * reconnect after a sign-in resolution. RC_UNUSED_GAMES marks achievement and leaderboard
	 * screens whose result is ignored. RC_REQUEST_IAB goes to the billing helper's purchase flow.
	 */
	static final int RC_SIGN_IN_PLUS = 9000;
	static final int RC_SIGN_IN_GAMES = 9001;
	private static final int RC_UNUSED_GAMES = 5001;
	static final int RC_REQUEST_IAB = 10001;
	
	/**
	 * The Plus client is built only when Google login is enabled, and the Games client only on the
	 * first ConnGames call, so either may be null.
	 */
	GoogleApiClient mGoogleApiClient_Plus;
	GoogleApiClient mGoogleApiClient_Games;

	/**
	 * Message of the last billing setup failure. IabSetupListener overwrites it with the helper's
	 * message and reports it when a purchase was waiting.
	 */
	String IABSetupResult = "Sorry, temporarily unavailable.";
	/**
	 * mHelper is replaced by each setupGoogleIAB. mIabHelperIsEnabled stays false from that call
	 * until IabSetupListener sees a successful setup. Every billing entry point checks the flag
	 * and sets up again when it is false.
	 */
	IabHelper mHelper;
	boolean mIabHelperIsEnabled;
	AnalyticsManager mAnalyticsManager;
	MonetizationManager mMonetizationManager;
	/**
	 * Purchases the store still shows as owned. A purchase the server refused in CommitGoogleIAB
	 * is added, a successful inventory query replaces the whole list, and ConsumeFinishedListener
	 * removes one after a successful consume.
	 */
	List<Purchase> mConsumeErrorList = new ArrayList<Purchase>();

	/**
	 * Login screen views, built the first time doAuth shows the auth center and kept afterwards.
	 * They are null until then, which is why enableAuthButton, disableAuthButton and
	 * setAuthUIVisibility check them.
	 */
	ImageView fireflyLogo;
	View loginEntryView;
	Button mSignInGoogle;
	Button mSignInGuest;
	Button mSignInFacebook;

	/**
	 * Account screen views, created anew by each OnFindBindingAccountFinished. updateLinkState
	 * reads them and skips any that are still null.
	 */
	TextView mAccountStatus;
	Button mLinkToGoogle;
	Button mShareToFacebook;
	Button mLinkToFacebook;

	Typeface mTypeFace;
	ConnectionResult mConnectionResult;
	Person mGooglePerson_Plus;

	/**
	 * Static, so all instances share one preferences object. Each constructor reassigns both, and
	 * the age listeners reach mConfig without a service instance.
	 */
	static FireflyPreferences mConfig;
	static SharedPreferences mPrefer;
	Dialog mMainDialog;
	GraphUser mFacebookGraphUser;
	UiLifecycleHelper uiHelper;

	/**
	 * mAuthRetryDialog serves both the sign-in and the Play Games retry dialogs, and mNoticeDialog
	 * serves both the version and the notice dialogs. Showing one of a pair therefore closes or
	 * blocks the other.
	 */
	Dialog mAuthNoticeDialog;
	Dialog mAuthRetryDialog;
	Dialog mAgeConfirmDialog;
	Dialog mNoticeDialog;

	/**
	 * The Play Games screen to open once the Games client connects. doShowAchievements and
	 * doShowLeaderboards set it, and GamesConnCallback.onConnected clears it.
	 */
	private PendingDisplay pendingDisplay = PendingDisplay.NONE;

	/**
	 * Permission lists for Facebook session requests; hasPublishPermission and
	 * hasQueryAppFriendsPermission check the same names.
	 */
	String[] publish_actions = new String[] { "publish_actions" };
	String[] user_friends = new String[] { "user_friends" };

	/**
	 * Only pendingAction is cleared; pendingBundle stays, because the request about to run still
	 * reads it. Clearing before a request starts means a later session change finds NONE and does
	 * not send it again.
	 */
	void ResetPendingAction() {
		PassportLog.debug(TAG, "ResetPendingAction>pendingBundle:" + pendingBundle);
		pendingAction = RequestType.NONE;
	}

	/**
	 * Every state except OPENING is handled. A cancel or refused authorization while an action
	 * waits shows the permission dialog instead. Any other state, an opened session included, goes
	 * to handlePendingAction, which does nothing for NONE.
	 */
	void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state != SessionState.OPENING) {
			PassportLog.debug(TAG, "onSessionStateChange : " + session);
			if (pendingAction != RequestType.NONE
					&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
				handlePermissionNotGranted();
				return;
			}
			handlePendingAction();
		}
	}

	void handlePermissionNotGranted() {
		final RequestType previouslyPendingAction = pendingAction;
		// The action is copied before the dialog shows, so both buttons act on the action that
		// failed even if pendingAction changes meanwhile. The dialog is not cancelable, so one of
		// its two buttons must be pressed.
		new AlertDialog.Builder(mCurrContext).setTitle(getPGRDialogTitle(previouslyPendingAction)).setMessage("Permission not granted!")
				.setCancelable(false).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						enableAuthButton();
						ResetPendingAction();
						// Cancel reports the failure, code -1, through the callback that matches
						// the action. Auth and share have their own methods; every other action
						// goes to onRequestFinished with the action as its type.
						Result failure = new Result(-1, "Permission not granted!", null);
						if (previouslyPendingAction == RequestType.FACEBOOK_AUTH)
							callback.onAuthFinished(failure, null);
						else if (previouslyPendingAction == RequestType.SHARE_TO_FACEBOOK_TIMELINE)
							callback.onShareFinished(failure, failure.getMessage());
						else
							callback.onRequestFinished(failure, previouslyPendingAction, failure.getMessage());
					}
				}).setNegativeButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Retry restarts a Facebook login from the beginning. Any other action
						// resumes from pendingAction, which onSessionStateChange left set.
						OnClickPGRetry(previouslyPendingAction);
					}
				}).show();
	}

	/**
	 * Title of the permission dialog for each Facebook action; NONE and any action not listed get
	 * Warning.
	 */
	String getPGRDialogTitle(RequestType action) {
		String s;
		switch (action) {
		case FACEBOOK_AUTH:
			s = "Auth Facebook";
			break;
		case SHARE_TO_FACEBOOK_TIMELINE:
			s = "Share To Facebook Timeline";
			break;
		case QUERY_APP_FRIENDS:
			s = "Query Facebook App Friends";
			break;
		case SEND_GAME_REQUESTS:
			s = "Send Facebook Game Requests";
			break;
		case QUERY_GAME_REQUESTS:
			s = "Query Facebook Game Requests";
			break;
		case DELETE_GAME_REQUESTS:
			s = "Delete Facebook Game Requests";
			break;
		default:
			s = "Warning";
		}
		return s;
	}

	/**
	 * True for both closed states, the normal close and a failed login.
	 */
	boolean isSessionStateClosed(Session session) {
		return session.getState() == SessionState.CLOSED_LOGIN_FAILED || session.getState() == SessionState.CLOSED;
	}

	/**
	 * pendingAction is set first so that, when the session still has to open, facebookCallback
	 * leads back here. Trace with a closed session: the session opens for read, and the opened
	 * state runs handlePendingAction. That clears DELETE_GAME_REQUESTS and calls this method
	 * again, and now the open session goes to NewDeleteGameRequests.
	 */
	void DeleteFacebookGameRequests() {
		PassportLog.debug(TAG, "DeleteFacebookGameRequests:");
		pendingAction = RequestType.DELETE_GAME_REQUESTS;
		Session session = ObtainFacebookActiveSession();
		if (session.isOpened())
			NewDeleteGameRequests();
		else
			OpenFacebookSessionForRead();
	}

	/**
	 * Same open-then-resume pattern as DeleteFacebookGameRequests, ending in the listing of the
	 * user's app requests.
	 */
	void QueryFacebookGameRequests() {
		PassportLog.debug(TAG, "QueryFacebookGameRequests:");
		pendingAction = RequestType.QUERY_GAME_REQUESTS;
		Session session = ObtainFacebookActiveSession();
		if (session.isOpened())
			NewQueryGameRequests();
		else
			OpenFacebookSessionForRead();
	}

	/**
	 * Same open-then-resume pattern, ending in the requests dialog of NewSendGameRequests.
	 */
	void SendFacebookGameRequests() {
		PassportLog.debug(TAG, "SendFacebookGameRequests:");
		pendingAction = RequestType.SEND_GAME_REQUESTS;
		Session session = ObtainFacebookActiveSession();
		if (session.isOpened())
			NewSendGameRequests();
		else
			OpenFacebookSessionForRead();
	}

	/**
	 * Sends an HTTP DELETE to the Graph root path with pendingBundle as parameters; doRequest
	 * fills the bundle with request_ids. GameRequestsCallback reports the answer.
	 */
	void NewDeleteGameRequests() {
		PassportLog.debug(TAG, "NewDeleteGameRequests>pendingBundle:" + pendingBundle);
		ResetPendingAction();
		new Request(Session.getActiveSession(), "/", pendingBundle, HttpMethod.DELETE, new GameRequestsCallback(this)).executeAsync();
	}

	/**
	 * Lists the user's app requests with the five named fields; QueryRequestsCallback reports the
	 * answer as QUERY_GAME_REQUESTS.
	 */
	void NewQueryGameRequests() {
		PassportLog.debug(TAG, "NewQueryGameRequests:");
		Bundle params = new Bundle();
		params.putString("fields", "action_type,message,object,from,data");
		ResetPendingAction();
		new Request(Session.getActiveSession(), "/me/apprequests", params, HttpMethod.GET, new QueryRequestsCallback(this)).executeAsync();
	}

	/**
	 * Opens Facebook's requests dialog on the current activity, pre-filled from pendingBundle;
	 * WebDialogCompleteListener reports what the dialog returns.
	 */
	void NewSendGameRequests() {
		PassportLog.debug(TAG, "NewSendGameRequests>pendingBundle:" + pendingBundle);
		ResetPendingAction();
		WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(mCurrActivity, Session.getActiveSession(), pendingBundle)
				.setOnCompleteListener(new WebDialogCompleteListener(this)).build();
		requestsDialog.show();
	}

	public void doAnything(String anything) {
	}

	/**
	 * Asks the active session for user_friends. The answer comes to facebookCallback, so the
	 * QUERY_APP_FRIENDS left in pendingAction runs again once granted, or the permission dialog
	 * shows if it is refused.
	 */
	void RequestNewReadUserFriendsPermissions() {
		Session session = Session.getActiveSession();
		session.requestNewReadPermissions(new Session.NewPermissionsRequest(mCurrActivity, user_friends).setCallback(facebookCallback));
	}

	/**
	 * Asks for publish_actions the same way, resuming SHARE_TO_FACEBOOK_TIMELINE through
	 * facebookCallback.
	 */
	void RequestNewPublishFeedPermissions() {
		Session session = Session.getActiveSession();
		session.requestNewPublishPermissions(new Session.NewPermissionsRequest(mCurrActivity, publish_actions).setCallback(facebookCallback));
	}

	public void doAuth(JSONObject authjson) {
	}

	/**
	 * A call within MIN_REQUEST of the last allowed one is dropped with no callback. Otherwise the
	 * new Auth becomes mPendingAuth and goes to doAuth(Auth). Any type but AuthCenter is sent to
	 * the passport service.
	 */
	public void doAuth(String username, String password, String thirdUserId, String thirdAccessToken, AuthType authType) {
		if (checkAllowRequest()) {
			mPendingAuth = new Auth(true, false, username, password, thirdUserId, thirdAccessToken, authType);
			doAuth(mPendingAuth);
		}
	}

	/**
	 * Opens the account screen. The current login type is kept as text for
	 * OnFindBindingAccountFinished, then the bound login types are requested with the user's ppid.
	 */
	public void doAccount() {
		currentLoginType = User.current.getLoginType();
		findBindingAccount(User.current.getPpid());
	}

	public void doRevoke(AuthType authType) {
		if (checkAllowRequest()) {
			switch (authType) {
			default:
				break;
			}
		}
	}

	public void set(Bundle property) {
	}

	public void set(JSONObject propertyjson) {
	}

	/**
	 * Stores the id under CP_ID and commits at once. An empty id is only logged, and a failed
	 * store prints its stack trace.
	 */
	public void setUserId(String userId) {
		if (!StringUtils.isEmpty(userId)) {
			try {
				mConfig.put(Config.CP_ID, userId);
				mConfig.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			PassportLog.debug(TAG, "Failure set User ID!");
	}

	public void doDeposit(String serverId, String gameRoleId, String productId, String extraData, BillType billType) {
		switch (billType) {
		default:
			return;
		}
	}

	public void doBalance(String serverId, String gameRoleId, String productId, String extraData, BillType billType) {
		switch (billType) {
		default:
			return;
		}
	}

	/**
	 * With billing ready, owned purchases are queried and, on success, replace mConsumeErrorList.
	 * Otherwise billing is set up with action 1884, and IabSetupListener calls this method again
	 * after a successful setup. Exceptions while starting the query are ignored.
	 */
	public void QueryGoogleIABOwnedPurchases() {
		PassportLog.debug(TAG, "QueryGoogleIABOwnedPurchases()...");
		if (mIabHelperIsEnabled) {
			try {
				mHelper.flagEndAsync();
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						PassportLog.debug(TAG, "onQueryInventoryFinished(),result:" + result + ",Owned.size:"
								+ (inv != null ? inv.getAllOwnedSkus().size() : 0));
						if (result.isSuccess()) {
							// the owned purchases are those not consumed yet
							mConsumeErrorList.clear();
							mConsumeErrorList.addAll(inv.getAllPurchases());
						}
					}
				});
			} catch (Exception e) {
				// ignored
			}
		} else
			setupGoogleIAB(1884, false);
	}

	/**
	 * The list is cleared before the query, so it stays empty if the query fails; on success every
	 * owned purchase goes to launchConsumeMultiFlow. Without ready billing, setup runs with action
	 * 1882 and comes back here.
	 */
	public void ConsumeGoogleIABOwnedPurchases() {
		PassportLog.debug(TAG, "ConsumeGoogleIABOwnedPurchases()...");
		if (mIabHelperIsEnabled) {
			try {
				mConsumeErrorList.clear();
				mHelper.flagEndAsync();
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						PassportLog.debug(TAG, "onQueryInventoryFinished(),result:" + result + ",Owned.size:"
								+ (inv != null ? inv.getAllOwnedSkus().size() : 0));
						if (result.isSuccess())
							launchConsumeMultiFlow(inv.getAllPurchases());
					}
				});
			} catch (Exception e) {
				// ignored
			}
		} else
			setupGoogleIAB(1882, false);
	}

	/**
	 * Hands BILL_BASE_URI and the owned purchases to AsyncTaskIABMultiConsume on a new cached
	 * thread pool; a failure to start is printed.
	 */
	void launchConsumeMultiFlow(List<Purchase> ownedPurchases) {
		try {
			String urlStr = mConfig.optString(Config.BILL_BASE_URI);
			new AsyncTaskIABMultiConsume(this).executeOnExecutor(Executors.newCachedThreadPool(), urlStr, ownedPurchases);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receiver of every outcome. All methods are empty, so a subclass overrides only what it
	 * needs. Being an inner class, an instance is made through a service, as service.new
	 * Callback() { ... }, and installed with setCallback.
	 */
	public abstract class Callback {
		public void onInitFinished(Result result, Object object) {
		}

		public void onAuthFinished(Result result, User user) {
		}

		public void onShareFinished(Result result, String message) {
		}

		public void onBillingFinished(Result result, Billing billing) {
		}

		public void onQueryingFinished(Result result, List<Billing> bills) {
		}

		public void onDepositFinished(Result result, Deposit deposit) {
		}

		public void onBalanceFinished(Result result, Balance balance) {
		}

		public void onDeauthFinished(Result result, Object object) {
		}

		public void onRevokeFinished(Result result, Object object) {
		}

		public void onRequestFinished(Result result, RequestType requestType, String message) {
		}

		public void onDebugFinished(Result result, Object object) {
		}

		public void onAnythingFinished(Result result, String message) {
		}
	}

	/**
	 * The Activity used for dialogs, activity results and Facebook requests, with its context and
	 * application context. The constructor sets them and setCallback replaces them.
	 */
	Activity mCurrActivity;
	Context mCurrContext;
	Context mAppContext;
	Bundle mSavedInstanceState;

	/**
	 * The order matters: mConfig must exist before loadLocalConfig and init read it, and
	 * syncRemoteConfig needs the APP_ID that the local config supplies. An exception in the first
	 * block skips the rest of that block. The typeface and the two managers are still set up.
	 */
	public FireflyService(Activity activity, Bundle savedInstanceState) {

		mSavedInstanceState = savedInstanceState;

		Log.d("TIAOSHI", "===============================");
		Log.d("TIAOSHI", "Service() created.");

		try {
			AndroidHelper.init_gpsad_id(activity);
			mCurrActivity = activity;
			mCurrContext = mCurrActivity;
			mAppContext = mCurrActivity.getApplicationContext();
			mConfig = FireflyPreferences.single(mCurrContext);
			// A second, plain preferences file, used here to remember which notice entries were
			// shown.
			mPrefer = activity.getSharedPreferences("mPrefer", Context.MODE_PRIVATE);
			DisplayMetrics metric = new DisplayMetrics();
			mCurrActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

			PassportLog.debug(TAG, "landscape:" + AndroidHelper.isLandscape(activity) + " fullscren:" + AndroidHelper.isFullScreen(activity)
					+ " widthPixels:" + metric.widthPixels + " heightPixels:" + metric.heightPixels + " scaledDensity:" + metric.scaledDensity);

			loadLocalConfig();
			init();

			syncRemoteConfig(mConfig.optString(Config.APP_ID)); // 同步远程配置
			syncNoticeConfig(); // 同步公告配置

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Without that asset mTypeFace stays null, and button() then keeps the default font
			// because setTypeface ignores a null typeface.
			mTypeFace = Typeface.createFromAsset(mCurrContext.getAssets(), "galvabex/typeface.ttf");
		} catch (Exception e) {
			// ignored
		}

		// Each manager is fetched only if not yet set; the getters store what getInstance returns.
		if (mAnalyticsManager == null)
			getAnalyticsManager(mCurrActivity);

		if (mMonetizationManager == null)
			getMonetizationManager(mCurrActivity);
	}

	/**
	 * Shared state of the Facebook flows: the action to run once a session opens or a permission
	 * is granted, and its parameters. doRequest and doShare replace pendingBundle;
	 * ResetPendingAction leaves it.
	 */
	RequestType pendingAction = RequestType.NONE;
	Bundle pendingBundle = new Bundle();

	/**
	 * Receives share dialog results, routed by uiHelper.onActivityResult from onActivityResult. An
	 * error reports -1 with its message and completion reports 0, both with the returned data.
	 */
	FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			PassportLog.debug(TAG, "Error: " + error.getMessage());
			callback.onShareFinished(new Result(-1, error.getMessage(), data), String.valueOf(data));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			PassportLog.debug(TAG, "Success!");
			callback.onShareFinished(new Result(0, null, data), String.valueOf(data));
		}
	};

	/**
	 * One status callback for opening sessions, new permissions and the UiLifecycleHelper, so
	 * every Facebook session change ends in onSessionStateChange.
	 */
	Session.StatusCallback facebookCallback = new Session.StatusCallback() {
		public void call(Session session, SessionState state, Exception exception) {
			FireflyService.this.onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the service, so the
	 * service must be made on the UI thread; background tasks post here to reach the callback
	 * there. 182 reports an auth result without a user, 185 a billing result with mPendingBill,
	 * and 1821 a log out. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 182:
				callback.onAuthFinished((Result) msg.obj, null);
				break;
			case 185:
				callback.onBillingFinished((Result) msg.obj, mPendingBill);
				break;
			case 1821:
				callback.onDeauthFinished((Result) msg.obj, null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Facebook's lifecycle helper comes first, then the Plus client (built, not connected), then
	 * the Games client, which connects right away when enabled. Last is billing setup with action
	 * 0, which IabSetupListener treats as setup only.
	 */
	void init() throws Exception {
		PassportLog.debug(TAG, "init()");
		initFacebook();
		initGoogleApiClient_Plus();
		initGoogleApiClient_Games(true);
		initGoogleIAB(false);
	}

	/**
	 * Built once, and only while the config enables Google login; later calls change nothing. The
	 * service receives both of its connection callbacks.
	 */
	void initGoogleApiClient_Plus() {
		if (mConfig.isGoogleLoginEnabled() && mGoogleApiClient_Plus == null) {
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mCurrContext);
			builder.addConnectionCallbacks(this);
			builder.addOnConnectionFailedListener(this);
			builder.addApi(Plus.API).addScope(new Scope("profile"));
			mGoogleApiClient_Plus = builder.build();
		}
	}

	/**
	 * Builds the Games client on first use and connects on every call. Results go to
	 * GamesConnCallback and GamesOnConnFailedListener.
	 */
	void ConnGames() {
		if (mGoogleApiClient_Games == null) {
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mCurrContext);
			builder.addConnectionCallbacks(GamesConnCallback);
			builder.addOnConnectionFailedListener(GamesOnConnFailedListener);
			builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
			mGoogleApiClient_Games = builder.build();
		}

		mGoogleApiClient_Games.connect();
	}

	/**
	 * At start-up the client connects only when Play Games is enabled in the config. Every later
	 * call shows the retry dialog instead, whose Retry calls ConnGames.
	 */
	void initGoogleApiClient_Games(boolean isFirst) {
		if (isFirst) {
			if (mConfig.isGooglePlayGameEnabled())
				ConnGames();
		} else
			PopupGamesRetryDialog();
	}

	/**
	 * Recreates the Facebook lifecycle helper and sets billing up again; the Google clients are
	 * kept.
	 */
	void reInit() throws Exception {
		PassportLog.debug(TAG, "reinit()");
		initFacebook();
		initGoogleIAB(true);
	}

	/**
	 * Fetches the notice config on a new thread pool from NOTICE_URI, or from a built-in default
	 * when that key is empty; AsyncTaskNoticeConfig takes over from there.
	 */
	void syncNoticeConfig() {
		PassportLog.debug(TAG, "syncing notice config()");
		try {
			String noticeConfigUrl = mConfig.optString(Config.NOTICE_URI);
			if (StringUtils.isEmpty(noticeConfigUrl))
				noticeConfigUrl = "http://203.0.113.10/order/exportfile/announcement.txt";
			new AsyncTaskNoticeConfig(this).executeOnExecutor(Executors.newCachedThreadPool(), noticeConfigUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same for the version config, from VERSION_URI or its built-in default, handled by
	 * AsyncTaskVersionConfig.
	 */
	void syncVersionConfig() {
		PassportLog.debug(TAG, "syncing version config()");
		try {
			String versionConfigUrl = mConfig.optString(Config.VERSION_URI);
			if (StringUtils.isEmpty(versionConfigUrl))
				versionConfigUrl = "http://203.0.113.10/order/exportfile/versions.txt";
			new AsyncTaskVersionConfig(this).executeOnExecutor(Executors.newCachedThreadPool(), versionConfigUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or unreadable local config file is only logged, and the preferences keep what they
	 * held.
	 */
	void loadLocalConfig() {
		PassportLog.debug(TAG, "local config loading...");
		try {
			JSONObject localConfig = Config.read_config(mCurrContext);
			updateLocalConfig(localConfig);
		} catch (Exception e) {
			PassportLog.debug(TAG, "Error when read local config file: " + e.getMessage());
		}
	}

	/**
	 * Passes each listed key with the local JSON to mConfig.sync; a key not listed here is never
	 * taken from the local file. An exception from any sync stops the remaining ones and reaches
	 * loadLocalConfig.
	 */
	void updateLocalConfig(JSONObject localConfig) throws Exception {
		mConfig.sync(Config.COMPANY, localConfig);

		mConfig.sync(Config.APP_TIMEZONE, localConfig);
		mConfig.sync(Config.APP_ID, localConfig);
		mConfig.sync(Config.GAME_VERSION_NO, localConfig);
		mConfig.sync(Config.APP_SIGNATURE, localConfig);
		mConfig.sync(Config.APP_SECRET_KEY, localConfig);
		mConfig.sync(Config.APP_PRIVATE_KEY, localConfig);
		mConfig.sync(Config.APP_PUBLIC_KEY, localConfig);
		mConfig.sync(Config.APP_CURRENCIES, localConfig);
		mConfig.sync(Config.GOOGLE_PLAY_WEB_ID, localConfig);
		mConfig.sync(Config.GOOGLE_CURRENCY, localConfig);
		mConfig.sync(Config.GOOGLE_PLAY_GAMES, localConfig);
		mConfig.sync(Config.GOOGLE_LOGIN, localConfig);
		mConfig.sync(Config.GOOGLE_IAB_ENABLE, localConfig);
		mConfig.sync(Config.GOOGLE_GAME_ID, localConfig);
		mConfig.sync(Config.FACEBOOK_APP_ID, localConfig);
		mConfig.sync(Config.AUTH_DOMAIN, localConfig);
		mConfig.sync(Config.BILL_DOMAIN, localConfig);
		mConfig.sync(Config.BILL_BASE_URI, localConfig);
		mConfig.sync(Config.BILL_IAB_URI, localConfig);
		mConfig.sync(Config.NOTICE_URI, localConfig);
		mConfig.sync(Config.VERSION_URI, localConfig);
		mConfig.sync(Config.INTERNATIONAL_MOBILE_SUBSCRIBER_IDS, localConfig);
		mConfig.sync(Config.MOBILE_SUBSCRIBER_IDS, localConfig);
		mConfig.sync(Config.OPERATORS, localConfig);
		mConfig.sync(Config.USER_AGE, localConfig);

		mConfig.sync(Config.AUTH_ENABLE_CHINA_MOBILE, localConfig);
		mConfig.sync(Config.AUTH_ENABLE_CHINA_UNICOM, localConfig);
		mConfig.sync(Config.AUTH_ENABLE_CHINA_TELECOM, localConfig);
		mConfig.sync(Config.AUTH_ENABLE_BY_PHONE_ALL_NAMES, localConfig);
		mConfig.sync(Config.AUTH_NOTICE, localConfig);

		// 皮肤参数
		mConfig.sync(Config.SKIN_LOGO, localConfig);
		mConfig.sync(Config.SKIN_BACKGROUND, localConfig);
		mConfig.sync(Config.SKIN_FBAUTH_ON, localConfig);
		mConfig.sync(Config.SKIN_FBAUTH_OFF, localConfig);
		mConfig.sync(Config.SKIN_GAUTH_ON, localConfig);
		mConfig.sync(Config.SKIN_GAUTH_OFF, localConfig);
		mConfig.sync(Config.SKIN_GUEST_ON, localConfig);
		mConfig.sync(Config.SKIN_GUEST_OFF, localConfig);
	}

	/**
	 * An empty APP_ID cancels the sync with a log line. Otherwise a config request holding the
	 * APP_ID goes to AUTH_DOMAIN through AsyncTaskConfig on a new thread pool.
	 */
	void syncRemoteConfig(String APP_ID) {
		PassportLog.debug(TAG, "remote config syncing...");
		if (StringUtils.isEmpty(APP_ID))
			PassportLog.debug(TAG, "APP ID is empty! Remote config sync canceled");
		else
			try {
				JSONObject params = new JSONObject().put(Config.APP_ID.name(), APP_ID);
				new AsyncTaskConfig(this).executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.AUTH_DOMAIN),
						JsonUtils.getRequestJSON("config", params));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Both link buttons are enabled first. Each one whose type is in the list is then disabled and
	 * marked done, and the guest type clears the status line. Example: a list holding only
	 * Google's ordinal leaves Link Facebook active and shows Link Google done and disabled.
	 */
	void updateLinkState(List<Integer> linkTypes) {
		if (mLinkToFacebook != null) {
			mLinkToFacebook.setEnabled(true);
			mLinkToFacebook.setTextColor(Color.WHITE);
		}

		if (mLinkToGoogle != null) {
			mLinkToGoogle.setEnabled(true);
			mLinkToGoogle.setTextColor(Color.WHITE);
		}

		// Each entry is unboxed to compare with an ordinal, and continue skips the remaining
		// checks once a type matched.
		for (Integer linkType : linkTypes) {
			if (mLinkToFacebook != null && linkType == AuthType.Facebook.ordinal()) {
				mLinkToFacebook.setEnabled(false);
				mLinkToFacebook.setText(mCurrContext.getString(R.string.com_galvabex_passport_done));
				mLinkToFacebook.setTextColor(Color.WHITE);
				continue;
			}

			if (mLinkToGoogle != null && linkType == AuthType.Google.ordinal()) {
				mLinkToGoogle.setEnabled(false);
				mLinkToGoogle.setText(mCurrContext.getString(R.string.com_galvabex_passport_done));
				mLinkToGoogle.setTextColor(Color.WHITE);
				continue;
			}

			if (mAccountStatus != null && linkType == AuthType.Guest.ordinal()) {
				mAccountStatus.setText(StringUtils.EMPTY);
				continue;
			}
		}
	}

	/**
	 * Only an empty currency is filled in: first from GOOGLE_CURRENCY with USD as the default,
	 * then for GoogleIAB from the second entry of APP_CURRENCIES if it can be read. Example: empty
	 * currency, no GOOGLE_CURRENCY and APP_CURRENCIES ["A","B"] give B for GoogleIAB and USD for
	 * other types.
	 */
	String getCurrency(BillType billType, String currency) {
		if (StringUtils.isEmpty(currency)) {
			currency = mConfig.optString(Config.GOOGLE_CURRENCY, "USD");
			switch (billType) {
			case GoogleIAB:
				try {
					currency = mConfig.optJSONArray(Config.APP_CURRENCIES).getString(1);
				} catch (Exception e) {
					// ignored
				}
				break;
			default:
				break;
			}
		}
		return currency;
	}

	/**
	 * Times in milliseconds of the last allowed request and bill; MIN_REQUEST is the least gap in
	 * milliseconds between two allowed calls.
	 */
	long mLastRequest;
	long mLastRequestBill;
	final int MIN_REQUEST = 300;
	final int MIN_SHARE = 180000;

	/**
	 * Example: with mLastRequest at 1000, a call at 1200 sees a 200 ms gap and is refused, while a
	 * call at 1301 passes and moves the stamp to 1301. A refused call leaves the stamp unchanged,
	 * so calls every 200 ms pass every other time.
	 */
	boolean checkAllowRequest() {
		if ((System.currentTimeMillis() - mLastRequest) > MIN_REQUEST) {
			mLastRequest = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * Without a logged-in user it starts the pending auth again and refuses. With one it applies
	 * the same 300 ms gap as checkAllowRequest, on its own timestamp.
	 */
	boolean checkAllowBilling() {
		if (!User.isAuthSuccess())
			doPendingAuth(false);
		else if ((System.currentTimeMillis() - mLastRequestBill) > MIN_REQUEST) {
			mLastRequestBill = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * A stamp of 0 makes the gap equal the current time, so the next check passes.
	 */
	void resetAllowRequest() {
		mLastRequest = 0;
	}

	void resetAllowBilling() {
		mLastRequestBill = 0;
	}

	/**
	 * Each dismiss method does nothing when its dialog was never made or is already hidden, so
	 * callers need no check.
	 */
	void dismissMainDialog() {
		if (mMainDialog != null && mMainDialog.isShowing())
			mMainDialog.dismiss();
	}

	void dismissNoticeDialog() {
		if (mNoticeDialog != null && mNoticeDialog.isShowing())
			mNoticeDialog.dismiss();
	}

	void dismissAgeConfirmDialog() {
		if (mAgeConfirmDialog != null && mAgeConfirmDialog.isShowing())
			mAgeConfirmDialog.dismiss();
	}

	void dismissAuthNoticeDialog() {
		if (mAuthNoticeDialog != null && mAuthNoticeDialog.isShowing())
			mAuthNoticeDialog.dismiss();
	}

	void dismissAuthRetryDialog() {
		if (mAuthRetryDialog != null && mAuthRetryDialog.isShowing())
			mAuthRetryDialog.dismiss();
	}

	/**
	 * Uses the IMEI first, or the Android UUID when the IMEI is empty, with dashes removed; the
	 * result may still be empty. Example: ab-12 comes back as ab12.
	 */
	String validateUDID(Context context) {
		String UDID = AndroidHelper.getImei(context);
		if (StringUtils.isEmpty(UDID))
			UDID = AndroidHelper.getAndroidUUID(context);
		if (!StringUtils.isEmpty(UDID))
			UDID = UDID.replace("-", "");
		PassportLog.debug(TAG, "UDID:" + UDID);
		return UDID;
	}

	/**
	 * A null session counts as lacking the permission.
	 */
	boolean hasPublishPermission(Session session) {
		return session != null && session.getPermissions().contains("publish_actions");
	}

	boolean hasQueryAppFriendsPermission(Session session) {
		return session != null && session.getPermissions().contains("user_friends");
	}

	/**
	 * Rebuilds the saved default account. Any exception while reading or parsing yields null, and
	 * doAuth then shows the login screen.
	 */
	User loadAccount() {
		User user = null;
		try {
			user = User.parseUser(mConfig.optString(Config.DEFAULT_ACCOUNT));
		} catch (Exception e) {
			// ignored
		}
		return user;
	}

	/**
	 * User.current is replaced by a fresh User before the data is stored. Empty data stores
	 * nothing, and failures are ignored.
	 */
	void saveAccount(String data) {
		if (!StringUtils.isEmpty(data)) {
			try {
				resetCurrentUser();
				mConfig.put(Config.DEFAULT_ACCOUNT, data);
				mConfig.commit();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Resets the current user and stores an empty default account, committing at once; failures
	 * are ignored.
	 */
	void clearAccount() {
		try {
			resetCurrentUser();
			mConfig.put(Config.DEFAULT_ACCOUNT, "");
			mConfig.commit();
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Copies five fields into the existing User.current object instead of replacing it; a null
	 * user changes nothing.
	 */
	void updateCurrentUser(User user) {
		if (user != null) {
			User.current.setCreateTime(user.getCreateTime());
			User.current.setId(user.getId());
			User.current.setPpid(user.getPpid());
			User.current.setLoginType(user.getLoginType());
			User.current.setThirdId(user.getThirdId());
		}
	}

	void resetCurrentUser() {
		User.current = new User();
	}

	/**
	 * Runs the last Auth again after Auth.setCallback(userSwitch); nothing happens when there is
	 * none.
	 */
	void doPendingAuth(boolean userSwitch) {
		if (mPendingAuth != null) {
			doAuth(mPendingAuth.setCallback(userSwitch));
		}
	}

	/**
	 * Replays the last bill with its stored fields. It passes checkAllowBilling again, so a replay
	 * within 300 ms of the last allowed bill is dropped.
	 */
	void doPendingBilling() {
		if (mPendingBill != null) {
			doBilling(mPendingBill.getServerId(), mPendingBill.getGameRoleId(), mPendingBill.getProductId(), mPendingBill.getExtraData(),
					mPendingBill.getBillType());
		}
	}

	void removePendingAuth() {
		mPendingAuth = null;
	}

	void removePendingBill() {
		mPendingBill = null;
	}

	/**
	 * The last auth and bill requested. doAuth(Auth) and doBilling set them, retries and message
	 * 185 read them, and onDestroy clears both.
	 */
	Auth mPendingAuth;
	Billing mPendingBill;

	/**
	 * Connection of the Plus client. A null hint brings the buttons back, mShouldResolve is
	 * cleared, and updateButtons(true) reads the signed-in person to continue the login.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		PassportLog.debug(TAG, "mConnectionResultX:onConnected:" + connectionHint);

		AndroidHelper.dismissProgressDialog();

		if (connectionHint == null) {
			enableAuthButton();
		}

		mShouldResolve = false;
		updateButtons(true);
	}

	/**
	 * Shows or hides the logo and the login entry together; either may be null before doAuth built
	 * them.
	 */
	public void setAuthUIVisibility(int state) {
		if (fireflyLogo != null) {
			fireflyLogo.setVisibility(state);
		}
		if (loginEntryView != null) {
			loginEntryView.setVisibility(state);
		}
	}

	/**
	 * mShouldResolve lets onConnectionFailed start the sign-in resolution, since this follows a
	 * tap. A connected client goes straight to updateButtons; otherwise connect() ends in
	 * onConnected or onConnectionFailed.
	 */
	void GoogleAuth() {
		disableAuthButton();
		AndroidHelper.showProgressDialog(mCurrContext, mCurrContext.getString(R.string.com_galvabex_signing_in));
		mShouldResolve = true;
		if (mGoogleApiClient_Plus.isConnected())
			updateButtons(true);
		else
			mGoogleApiClient_Plus.connect();
	}

	/**
	 * pendingAction is set first so that, when the session must open, facebookCallback resumes the
	 * login through handlePendingAction and NewMeRequest.
	 */
	void FacebookAuth() {
		pendingAction = RequestType.FACEBOOK_AUTH;

		disableAuthButton();
		AndroidHelper.showProgressDialog(mCurrContext, mCurrContext.getString(R.string.com_galvabex_signing_in));

		Session session = ObtainFacebookActiveSession();
		if (session.isOpened())
			NewMeRequest();
		else
			OpenFacebookSessionForRead();
	}

	/**
	 * Reuses the active session unless it is missing or closed; in that case a new, unopened
	 * session becomes active, and callers check isOpened.
	 */
	Session ObtainFacebookActiveSession() {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(mCurrContext);
			Session.setActiveSession(session);
		}
		return session;
	}

	/**
	 * Opens the active session for reading with the given permissions, none when called without
	 * arguments; the result arrives in facebookCallback.
	 */
	void OpenFacebookSessionForRead(String... permissions) {
		Session session = Session.getActiveSession();
		session.openForRead(new Session.OpenRequest(mCurrActivity).setPermissions(permissions).setCallback(facebookCallback));
	}

	/**
	 * Same for publishing, used by ShareToFacebookTimeline with publish_actions.
	 */
	void OpenFacebookSessionForPublish(String... permissions) {
		Session session = Session.getActiveSession();
		session.openForPublish(new Session.OpenRequest(mCurrActivity).setPermissions(permissions).setCallback(facebookCallback));
	}

	/**
	 * Disables the buttons, then sends the Auth as a guest login, which doAuth(Auth) completes
	 * with this device's UDID.
	 */
	void GuestAuth(Auth auth) {
		disableAuthButton();
		doAuth(auth.setAuthType(AuthType.Guest));
	}

	/**
	 * Binds a new billing helper; IabSetupListener goes on with the action once it is set up.
	 */
	void setupGoogleIAB(int actionType, boolean readyToPurchase, Object... params) {
		// The old helper is disposed and readiness cleared before the new helper starts. Example:
		// billGoogleIAB without ready billing calls setupGoogleIAB(1883, true, server, role,
		// product, currency, extra). After a good setup, IabSetupListener calls billGoogleIAB
		// again with those five in that order.
		try {
			if (mHelper != null)
				mHelper.dispose();
		} catch (Exception e) {
			// ignored
		}
		mIabHelperIsEnabled = false;
		mHelper = new IabHelper(mCurrContext, mConfig.getGooglePlayIABRSAKey());
		mHelper.startSetup(new IabSetupListener(this, actionType, params));
	}

	void handlePendingAction() {
		// The action is copied and cleared before dispatch. Each method called sets pendingAction
		// again for its own session check, and with an open session the request runs and clears
		// it. NONE does nothing.
		RequestType action = pendingAction;
		ResetPendingAction();
		switch (action) {
		case FACEBOOK_AUTH:
			NewMeRequest();
			break;
		case SHARE_TO_FACEBOOK_TIMELINE:
			ShareToFacebookTimeline();
			break;
		case QUERY_APP_FRIENDS:
			QueryFacebookAppFriends();
			break;
		case SEND_GAME_REQUESTS:
			SendFacebookGameRequests();
			break;
		case QUERY_GAME_REQUESTS:
			QueryFacebookGameRequests();
			break;
		case DELETE_GAME_REQUESTS:
			DeleteFacebookGameRequests();
			break;
		default:
			break;
		}
	}

	/**
	 * The typeface given here applies to buttons made afterwards by button(); existing views keep
	 * theirs.
	 */
	public void setTypeface(Typeface font) {
		mTypeFace = font;
	}

	/**
	 * A null view or typeface leaves the view as it is.
	 */
	void setTypeface(View view, Typeface tf) {
		if (view == null || tf == null)
			return;

		if (view instanceof Button)
			((Button) view).setTypeface(tf);

		if (view instanceof TextView)
			((TextView) view).setTypeface(tf);

		if (view instanceof EditText)
			((EditText) view).setTypeface(tf);
	}

	/**
	 * A successful bind refreshes the account screen through findBindingAccount; a failure shows
	 * its message as a toast.
	 */
	void OnBindingAccountFinished(Result result) {
		if (result.isSuccess())
			findBindingAccount(User.current.getPpid());
		else
			Toast.makeText(mCurrContext, result.getMessage(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Disables whichever login buttons exist.
	 */
	void disableAuthButton() {
		if (mSignInGoogle != null)
			mSignInGoogle.setEnabled(false);
		if (mSignInGuest != null)
			mSignInGuest.setEnabled(false);
		if (mSignInFacebook != null)
			mSignInFacebook.setEnabled(false);
	}

	/**
	 * Fetches the Facebook user for the open session. No user brings the buttons back. A logged-in
	 * user who is not switching gets the Facebook id bound to the current ppid; otherwise the id
	 * and access token log in through the passport service.
	 */
	void NewMeRequest() {
		Session session = Session.getActiveSession();
		PassportLog.debug(TAG, "newMeRequest session:" + session + " cachedFacebookGraphUser:" + mFacebookGraphUser);
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				AndroidHelper.dismissProgressDialog();
				mFacebookGraphUser = user;
				if (user == null)
					enableAuthButton();
				else if (User.isAuthSuccess() && !mPendingAuth.isUserSwitch())
					bindingAccount(User.current.getPpid(), user.getId(), String.valueOf(AuthType.Facebook.ordinal()));
				else
					doAuth(null, null, user.getId(), session.getAccessToken(), AuthType.Facebook);
			}
		}).executeAsync();
	}

	public enum PendingDisplay {
		NONE, GOOGLE_ACHIEVEMENTS, GOOGLE_LEADERBOARDS
	}

	/**
	 * The billing helper gets the first look, and a result it handles ends here. The rest is told
	 * apart by request code, and unknown codes go to Facebook's lifecycle helper and on to
	 * dialogCallback.
	 */
	public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent intent) {
		PassportLog.debug(TAG, "onActivityResult:requestCode=" + requestCode + ", responseCode=" + responseCode + ", intent=" + intent);
		if (mHelper != null && mHelper.handleActivityResult(requestCode, responseCode, intent))
			return;

		if (requestCode == RC_SIGN_IN_PLUS) {
			// A completed resolution lets a later failure resolve again; a cancelled one also
			// drops the saved ConnectionResult. Either way the client connects again and reports
			// through onConnected or onConnectionFailed.
			mShouldResolve = (responseCode == Activity.RESULT_OK);
			if (responseCode == Activity.RESULT_OK) {
				// If the error resolution was successful we should continue
				// processing errors.
				mIsResolving = false;
			} else {
				// If the error resolution was not successful or the user
				// canceled, we should stop processing errors.
				mConnectionResult = null;
				mIsResolving = false;
			}

			// reconnect after the resolution
			mGoogleApiClient_Plus.connect();
		} else if (requestCode == RC_SIGN_IN_GAMES) {
			// The games dialog closes first. Only a completed resolution connects the Games client
			// and brings the login buttons back.
			BaseGameUtils.dismissDialog();
			// the games sign-in that Play services asked for: a completed one connects, a cancelled
			// one is not asked for again
			mShouldResolve = (responseCode == Activity.RESULT_OK);

			if (mShouldResolve) {
				if (requestCode == RC_SIGN_IN_GAMES) {
					if (responseCode == Activity.RESULT_OK) {
						mGoogleApiClient_Games.connect();
					} else {
						ConnGames();
						// tell the user that sign-in failed
						BaseGameUtils.showActivityResultError(mCurrActivity, requestCode, responseCode, R.string.com_galvabex_plus_generic_error);
					}
				}

				enableAuthButton();
				mShouldResolve = false;
			}
		} else if (requestCode == RC_UNUSED_GAMES) {
			// Do nothing.
		} else {
			uiHelper.onActivityResult(requestCode, responseCode, intent, dialogCallback);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		PassportLog.debug(TAG, "newConfig=" + newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mMainDialog != null && mMainDialog.isShowing()) {
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mMainDialog != null && mMainDialog.isShowing()) {
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * Brings the auth center's buttons back: Google and Facebook only when the config enables them,
	 * for a user age that allows more than guest login.
	 */
	void enableAuthButton() {
		AndroidHelper.dismissProgressDialog();
		// All three buttons are enabled first. showThirdAuth then hides Google and Facebook when
		// the config disables them, and disables them for the youngest or an unset age. Example:
		// USER_AGE 2-12 leaves only Guest usable.
		if (loginEntryView != null) {
			mSignInGoogle.setEnabled(true);
			mSignInGuest.setEnabled(true);
			mSignInFacebook.setEnabled(true);
			showThirdAuth(mConfig.isGoogleLoginEnabled(), mSignInGoogle);
			showThirdAuth(mConfig.isFacebookLoginEnabled(), mSignInFacebook);
		}
	}

	/**
	 * Shows the account screen: a note for a guest, the link buttons (done for the bound types),
	 * the switch buttons, log out and close; a refusal shows as a toast.
	 */
	void OnFindBindingAccountFinished(Result result, Object object) {
		// A refusal shows its message only; no screen opens.
		if (!result.isSuccess()) {
			Toast.makeText(mCurrContext, result.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		mAccountStatus = new TextView(mCurrContext);
		mAccountStatus.setTextColor(Color.WHITE);
		// doAccount stored the login type as text, so it is compared with the Guest ordinal as
		// text.
		if (String.valueOf(AuthType.Guest.ordinal()).equals(currentLoginType))
			mAccountStatus.setText("Guest account: link it to keep your progress.");
		mLinkToGoogle = button("Link Google", new GoogleAuthClickListener(this));
		mLinkToFacebook = button("Link Facebook", new FacebookAuthClickListener(this));
		Button switchGoogle = button("Switch Google", new DeauthGoogleClickListener(this));
		Button switchFacebook = button("Switch Facebook", new DeauthFacebookClickListener(this));
		// Any open account screen closes before the new one shows.
		dismissMainDialog();
		mMainDialog = popup("Account", null, mAccountStatus, mLinkToGoogle, mLinkToFacebook, switchGoogle, switchFacebook,
				button("Log out", new DeauthAllClickListener(this)), button("Close", new DismissMainClickListener(this)));
		// The reply object is a JSONArray of bound login-type ordinals; optInt turns each into an
		// Integer for updateLinkState.
		List<Integer> linkTypes = new ArrayList<Integer>();
		for (int i = 0; i < ((JSONArray) object).length(); i++)
			linkTypes.add(((JSONArray) object).optInt(i));
		updateLinkState(linkTypes);
		// showThirdAuth only hides or disables, so a link button updateLinkState disabled stays
		// disabled.
		showThirdAuth(mConfig.isGoogleLoginEnabled(), mLinkToGoogle, switchGoogle);
		showThirdAuth(mConfig.isFacebookLoginEnabled(), mLinkToFacebook, switchFacebook);
	}

	/**
	 * A third party's buttons show only when the config enables its login, and act only for a user
	 * age that allows more than guest login.
	 */
	void showThirdAuth(boolean loginEnabled, Button... buttons) {
		// Example: with Google login disabled, both Google buttons are hidden. With it enabled but
		// USER_AGE 2-12, they show but are disabled.
		for (Button button : buttons) {
			button.setVisibility(loginEnabled ? View.VISIBLE : View.GONE);
			if (isOnlyGuestAuthForUserAge())
				button.setEnabled(false);
		}
	}

	/**
	 * An unset age counts like the youngest range, so no third-party login is allowed before the
	 * age dialog is answered.
	 */
	boolean isOnlyGuestAuthForUserAge() {
		String userAge = mConfig.optString(Config.USER_AGE);
		return StringUtils.isEmpty(userAge) || userAge.equals("2-12");
	}

	/**
	 * mIsResolving is true while a Plus sign-in resolution is on screen, and onConnectionFailed
	 * ignores failures meanwhile. mShouldResolve is true from a Google button tap until a
	 * connection ends it.
	 */
	boolean mIsResolving = false;
	boolean mShouldResolve = false;

	/**
	 * Connects the Games client, which ConnGames must already have built.
	 */
	void onSignInButtonClicked() {

		mGoogleApiClient_Games.connect();
	}

	/**
	 * Each step has its own try, so a failed signOut still lets the client disconnect, and a null
	 * client only raises a caught exception.
	 */
	void onSignOutButtonClicked() {
		try {
			Games.signOut(mGoogleApiClient_Games);
		} catch (Exception e) {
			// ignored
		}
		try {
			if (mGoogleApiClient_Games.isConnected()) {
				mGoogleApiClient_Games.disconnect();
			}
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * After the Google connection: a signed-in person goes on to the passport login (or is bound to
	 * the logged-in user, unless switching), otherwise the buttons come back.
	 */
	void updateButtons(boolean signedIn) {
		// When signedIn is false the people lookup is skipped, so the buttons simply come back.
		AndroidHelper.dismissProgressDialog();
		mGooglePerson_Plus = signedIn ? Plus.PeopleApi.getCurrentPerson(mGoogleApiClient_Plus) : null;
		if (mGooglePerson_Plus == null)
			enableAuthButton();
		else if (User.isAuthSuccess() && !mPendingAuth.isUserSwitch())
			bindingAccount(User.current.getPpid(), mGooglePerson_Plus.getId(), String.valueOf(AuthType.Google.ordinal()));
		else
			doAuth(null, null, mGooglePerson_Plus.getId(), null, AuthType.Google);
	}

	/**
	 * Signed in means the Games client exists and is connected.
	 */
	public boolean isSignedIn() {
		return (mGoogleApiClient_Games != null && mGoogleApiClient_Games.isConnected());
	}

	/**
	 * Opens all achievements when signed in; otherwise a simple sign-in dialog shows, with no
	 * attempt to connect.
	 */
	public void onShowAchievementsRequested() {
		if (isSignedIn()) {
			mCurrActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient_Games), RC_UNUSED_GAMES);
		} else {
			BaseGameUtils.makeSimpleDialog(mCurrActivity, "Please sign in to view achievements.").show();
		}
	}

	/**
	 * Same for all leaderboards.
	 */
	public void onShowLeaderboardsRequested() {
		if (isSignedIn()) {
			mCurrActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient_Games), RC_UNUSED_GAMES);
		} else {
			BaseGameUtils.makeSimpleDialog(mCurrActivity, "Please sign in to view leaderboards.").show();
		}
	}

	/**
	 * When not signed in, the request is kept in pendingDisplay and the Games retry dialog shows.
	 * Once a Retry connects, GamesConnCallback opens the screen.
	 */
	public void doShowAchievements() {
		if (isSignedIn()) {
			mCurrActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient_Games), RC_UNUSED_GAMES);
		} else {
			pendingDisplay = PendingDisplay.GOOGLE_ACHIEVEMENTS;
			initGoogleApiClient_Games(false);
		}
	}

	/**
	 * Same for leaderboards.
	 */
	public void doShowLeaderboards() {
		if (isSignedIn()) {
			mCurrActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient_Games), RC_UNUSED_GAMES);
		} else {
			pendingDisplay = PendingDisplay.GOOGLE_LEADERBOARDS;
			initGoogleApiClient_Games(false);
		}
	}

	/**
	 * Resolves the achievement id from a string resource; when not signed in, a non-empty fallback
	 * text shows as a toast instead.
	 */
	public void achievementUnlock(int achievementResId, String fallbackString) {
		String achievementId = mCurrContext.getString(achievementResId);
		achievementUnlock(achievementId, fallbackString);
	}

	public void achievementUnlock(String achievementKey, String fallbackString) {
		if (isSignedIn()) {
			Games.Achievements.unlock(mGoogleApiClient_Games, achievementKey);
		} else {
			if (!StringUtils.isEmpty(fallbackString))
				Toast.makeText(mCurrContext, fallbackString, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Increments by numSteps the same way, falling back to the toast when not signed in.
	 */
	public void achievementIncrement(int achievementResId, int numSteps, String fallbackString) {
		String achievementId = mCurrContext.getString(achievementResId);
		achievementIncrement(achievementId, numSteps, fallbackString);
	}

	public void achievementIncrement(String achievementKey, int numSteps, String fallbackString) {
		if (isSignedIn()) {
			Games.Achievements.increment(mGoogleApiClient_Games, achievementKey, numSteps);
		} else {
			if (!StringUtils.isEmpty(fallbackString))
				Toast.makeText(mCurrContext, fallbackString, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the toast only when not signed in.
	 */
	void achievementToast(String achievement) {
		if (!isSignedIn()) {
			Toast.makeText(mCurrContext, "Achievement: " + achievement, Toast.LENGTH_LONG).show();
		}
	}

	GoogleApiClient.ConnectionCallbacks GamesConnCallback = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnected(Bundle connectionHint) {
			PassportLog.debug(TAG, "onConnected(): connected to Google APIs");

			// pendingDisplay is cleared before the screen opens, and the show methods are now
			// signed in, so they open it directly. Marking Play Games enabled makes
			// initGoogleApiClient_Games connect at the next start.
			PendingDisplay pendingDisplayCache = pendingDisplay;
			pendingDisplay = PendingDisplay.NONE;

			mConfig.setGooglePlayGameEnabled(true);

			if (pendingDisplayCache == PendingDisplay.GOOGLE_ACHIEVEMENTS) {
				doShowAchievements();
			} else if (pendingDisplayCache == PendingDisplay.GOOGLE_LEADERBOARDS) {
				doShowLeaderboards();
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			PassportLog.debug(TAG, "onConnectionSuspended(): attempting to connect");
			// A suspended connection is reconnected at once.
			mGoogleApiClient_Games.connect();
		}
	};

	GoogleApiClient.OnConnectionFailedListener GamesOnConnFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			PassportLog.debug(TAG, "onConnectionFailed(): attempting to resolve,connectionResult:" + connectionResult);

			// Only a failure with a resolution is acted on, through the Play services sign-in
			// screen under RC_SIGN_IN_GAMES. If that cannot start, connect is tried again. A
			// failure without a resolution is only logged.
			if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(mCurrActivity, RC_SIGN_IN_GAMES);
				} catch (IntentSender.SendIntentException e) {
					// the resolution could not be started, try connecting again
					mGoogleApiClient_Games.connect();
				}
			}
		}
	};

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		PassportLog.debug(TAG, "onConnectionFailed()... connectionResult=" + result + "result.hasResolution()=" + result.hasResolution());

		// Ignored while a resolution is on screen. A resolvable failure after a tap starts the
		// resolution and returns. A failure without a resolution shows Play services' error dialog
		// when the error is user-recoverable. Every path that does not return brings the buttons
		// back through updateButtons(false).
		if (mIsResolving == false) {
			if (result.hasResolution()) {
				mConnectionResult = result;
				// a tap on a Google button: Play services asks the player to approve the sign-in
				if (mShouldResolve)
					try {
						result.startResolutionForResult(mCurrActivity, RC_SIGN_IN_PLUS);
						mIsResolving = true;
						return;
					} catch (IntentSender.SendIntentException e) {
						// the resolution could not be started: the buttons come back
					}
			} else {
				if (GooglePlayServicesUtil.isUserRecoverableError(result.getErrorCode()))
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), mCurrActivity, RC_SIGN_IN_PLUS).show();

				mConnectionResult = null;
			}
			updateButtons(false);
		}
	}

	/**
	 * Only id 1 acts. When Play services are not available, it shows their recovery dialog if the
	 * error is recoverable, or a generic error dialog otherwise.
	 */
	protected void showDialog(int id) {
		switch (id) {
		case 1: {
			int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mCurrContext);

			if (errorCode != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
					GooglePlayServicesUtil.getErrorDialog(errorCode, mCurrActivity, 193).show();
				} else {
					new AlertDialog.Builder(mCurrContext).setMessage(R.string.com_galvabex_plus_generic_error).setCancelable(true).create()
							.show();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * An unopened session opens for publishing, an open one with publish_actions posts at once,
	 * and otherwise publish permission is requested. Thanks to pendingAction, the first and last
	 * cases post later through handlePendingAction.
	 */
	void ShareToFacebookTimeline() {
		pendingAction = RequestType.SHARE_TO_FACEBOOK_TIMELINE;
		Session session = ObtainFacebookActiveSession();
		if (!session.isOpened())
			OpenFacebookSessionForPublish(publish_actions);
		else if (hasPublishPermission(session))
			NewPublishFeedRequest();
		else
			RequestNewPublishFeedPermissions();
	}

	/**
	 * Presents the native share dialog for the link built from pendingBundle. Tracking the call
	 * lets onActivityResult pass its result to dialogCallback.
	 */
	void FacebookShareDialog() {
		uiHelper.trackPendingDialogCall(createShareDialogBuilderForLink(pendingBundle).build().present());
	}

	/**
	 * Posts a status update; ActionViewRequestCallback reports the response to onShareFinished.
	 */
	void newStatusUpdateRequest(Session session, String statusUpdate, View actionView) {
		Request.newStatusUpdateRequest(session, statusUpdate, new ActionViewRequestCallback(this, actionView)).executeAsync();
	}

	@SuppressLint("DefaultLocale")
	FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink(Bundle message) {
		return new FacebookDialog.ShareDialogBuilder(mCurrActivity).setLink(mConfig.getDownloadUrl()).setName(message.getString("name"))
				.setDescription(message.getString("description"))
				.setPicture(String.format("https:%s", message.containsKey("picture") ? message.getString("picture") : mConfig.getLogoUrl()));
	}

	/**
	 * Like ShareToFacebookTimeline, but for reading: open the session, query friends when
	 * user_friends is granted, or else ask for it.
	 */
	void QueryFacebookAppFriends() {
		pendingAction = RequestType.QUERY_APP_FRIENDS;
		Session session = ObtainFacebookActiveSession();
		if (!session.isOpened())
			OpenFacebookSessionForRead();
		else if (hasQueryAppFriendsPermission(session))
			NewMyFriendsRequest();
		else
			RequestNewReadUserFriendsPermissions();
	}

	/**
	 * Routes by type and by the keys of requestData. QUERY_APP_FRIENDS queries friends. Otherwise,
	 * to with object_id sends game requests, request_ids deletes them, and to or object_id alone
	 * lists them. Data with none of those keys reports WRONG_REQUEST_DATA at once. Without an
	 * active session, one is first opened from the cache.
	 */
	public void doRequest(RequestType requestType, Bundle requestData) {
		if (Session.getActiveSession() == null)
			Session.openActiveSessionFromCache(mCurrContext);

		Session session = ObtainFacebookActiveSession();
		RequestType type = RequestType.NONE;

		// Every type passes unchanged; type is used only in the error report.
		switch (requestType) {
		default:
			type = requestType;
			break;
		}

		pendingBundle = requestData;

		if (requestType == RequestType.QUERY_APP_FRIENDS) {
			QueryFacebookAppFriends();
		} else if (pendingBundle.containsKey("to") || pendingBundle.containsKey("object_id") || pendingBundle.containsKey("request_ids")) {

			if (pendingBundle.containsKey("to") && pendingBundle.containsKey("object_id")) {
				pendingAction = RequestType.SEND_GAME_REQUESTS;
				// Each branch sets pendingAction before checking the session, so a closed session
				// opens for read and the action resumes afterwards.
				if (session.isOpened())
					NewSendGameRequests();
				else
					OpenFacebookSessionForRead();
			} else if (pendingBundle.containsKey("request_ids")) {
				pendingAction = RequestType.DELETE_GAME_REQUESTS;
				if (session.isOpened())
					NewDeleteGameRequests();
				else
					OpenFacebookSessionForRead();
			} else {
				pendingAction = RequestType.QUERY_GAME_REQUESTS;
				if (session.isOpened())
					QueryFacebookGameRequests();
				else
					OpenFacebookSessionForRead();
			}
		} else {
			callback.onRequestFinished(new Result(ErrorCode.WRONG_REQUEST_DATA, "Wrong request data!", null), type, StringUtils.EMPTY);
		}
	}

	public void doBilling(String serverId, String gameRoleId, String productId, String extraData, BillType billType) {
		// Nothing happens unless checkAllowBilling passes, which also restarts auth for a user not
		// logged in. The bill is stored before dispatch, so asynchronous results and replays find
		// it.
		if (checkAllowBilling()) {
			mPendingBill = new Billing(serverId, gameRoleId, productId, extraData, billType);
			switch (billType) {
			case GoogleIAB:
				billGoogleIAB(serverId, gameRoleId, productId, extraData);
				break;
			case WebBill: {
				// the web payment page, at WEB_BILL_URI with the order's parameters
				JSONObject params = getBillParams(serverId, gameRoleId, productId);
				Uri.Builder uri = Uri.parse(mConfig.optString(Config.WEB_BILL_URI)).buildUpon();
				for (Iterator<String> it = params.keys(); it.hasNext();) {
					String key = it.next();
					uri.appendQueryParameter(key, params.optString(key));
				}
				mCurrActivity.startActivityForResult(new Intent(mCurrActivity, CachCardWebView.class).putExtra("url", uri.toString()), 0);
				break;
			}
			case BillCenter:
				billBillCenter(serverId, gameRoleId, productId, extraData);
				break;
			default:
				break;
			}
		}
	}

	public void doBilling(JSONObject billjson) throws Exception {
	}

	/**
	 * Signs out of one third party.
	 */
	public void doDeauth(AuthType authType) {
		// Facebook's active session, made anew if needed, is closed and its token cleared. Google
		// disconnects the Plus client when it exists. Other types do nothing.
		switch (authType) {
		case Facebook:
			ObtainFacebookActiveSession().closeAndClearTokenInformation();
			break;
		case Google:
			if (mGoogleApiClient_Plus != null)
				mGoogleApiClient_Plus.disconnect();
			break;
		default:
			break;
		}
	}

	/**
	 * The auth center logs in with the saved account, or shows the logo and the login buttons (and
	 * asks the user's age once); any other type goes to the passport service, a guest with this
	 * device's UDID as its third id.
	 */
	@SuppressLint("InflateParams")
	void doAuth(Auth auth) {
		// Kept first so that a retry, NewMeRequest or updateButtons can read it.
		mPendingAuth = auth;
		if (auth.getAuthType() != AuthType.AuthCenter) {
			try {
				// The passport request carries the type ordinal, the token, and the third id; for
				// a guest that id is this device's UDID rather than the Auth's id.
				// AsyncTaskAuthentication posts it to AUTH_DOMAIN.
				JSONObject params = new JSONObject().put("loginType", auth.getAuthType().ordinal()).put("token", auth.getThirdAccessToken())
						.put("thirdId", auth.getAuthType() == AuthType.Guest ? validateUDID(mCurrContext) : auth.getThirdUserId());
				new AsyncTaskAuthentication(this).executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.AUTH_DOMAIN),
						JsonUtils.getRequestJSON("auth", params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// A saved account logs in at once, reported with code 0 and no screen.
		User user = loadAccount();
		if (user != null) {
			updateCurrentUser(user);
			callback.onAuthFinished(new Result(0, null, null), User.current);
			return;
		}
		// The entry view is built once, added over the activity's content, and reused later. The
		// guest button gets its listener below, because that listener depends on the config.
		if (loginEntryView == null) {
			fireflyLogo = new ImageView(mCurrContext);
			fireflyLogo.setImageResource(android.R.drawable.sym_def_app_icon);
			LinearLayout entry = new LinearLayout(mCurrContext);
			entry.setBackgroundColor(mCurrContext.getResources().getColor(R.color.com_galvabex_passport_background));
			entry.addView(mSignInGoogle = button("Google", new GoogleAuthClickListener(this)));
			entry.addView(mSignInGuest = button("Guest", null));
			entry.addView(mSignInFacebook = button("Facebook", new FacebookAuthClickListener(this)));
			loginEntryView = entry;
			LinearLayout center = new LinearLayout(mCurrContext);
			center.setOrientation(LinearLayout.VERTICAL);
			center.setGravity(Gravity.CENTER);
			center.addView(fireflyLogo);
			center.addView(entry);
			mCurrActivity.addContentView(center, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// With an auth notice configured, Guest first shows that notice; without one it logs in as
		// a guest directly.
		mSignInGuest.setOnClickListener(StringUtils.isEmpty(mConfig.optString(Config.AUTH_NOTICE)) ? new GuestAuthClickListener(this, auth)
				: new AuthNoticeClickListener(this, auth));
		setAuthUIVisibility(View.VISIBLE);
		enableAuthButton();
		// The age dialog shows only while no age is stored.
		if (StringUtils.isEmpty(mConfig.optString(Config.USER_AGE)))
			PopupAgeConfirmDialog(auth);
	}

	/**
	 * Makes a button with the current typeface; a null listener leaves it without a click action.
	 */
	Button button(String text, View.OnClickListener listener) {
		Button button = new Button(mCurrContext);
		button.setText(text);
		button.setOnClickListener(listener);
		setTypeface(button, mTypeFace);
		return button;
	}

	/**
	 * Shows a dialog of a text and the given views, one under the other.
	 */
	Dialog popup(String text, DialogInterface.OnKeyListener keys, View... views) {
		// A null keys argument means no key listener. The dialog is shown before it is returned,
		// and callers keep it to dismiss later.
		LinearLayout layout = new LinearLayout(mCurrContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mCurrContext.getResources().getColor(R.color.com_galvabex_passport_background));
		TextView title = new TextView(mCurrContext);
		title.setText(text);
		title.setTextColor(Color.WHITE);
		layout.addView(title);
		for (View view : views)
			layout.addView(view);
		Dialog dialog = new Dialog(mCurrContext, R.style.com_galvabex_dialog5);
		dialog.setContentView(layout);
		dialog.setOnKeyListener(keys);
		dialog.show();
		return dialog;
	}

	void doAuth(String username, String password, String thirdUserId, String thirdAccessToken, String authType, String extra) {
	}

	/**
	 * Logs out: the account screen closes, the saved account goes, the third parties are signed out,
	 * then the callback hears of it.
	 */
	public void doDeauth() {
		// The callback runs from a posted DeauthSuccessTask, after the current UI message
		// finishes.
		dismissMainDialog();
		clearAccount();
		doDeauth(AuthType.Facebook);
		doDeauth(AuthType.Google);
		uiHandler.post(new DeauthSuccessTask(this));
	}

	/**
	 * pendingBundle holds the share. With the Facebook app installed the native share dialog
	 * opens; otherwise a timeline status update posts the bundle's message entry.
	 */
	public void doShare(Bundle message) {
		pendingBundle = message;
		if (ShareUtils.hasFacebook(mCurrActivity))
			FacebookShareDialog();
		else
			ShareToFacebookTimeline();
	}

	/**
	 * The host activity must forward its lifecycle calls here; uiHelper exists only once the
	 * constructor's init succeeded.
	 */
	public void onResume() {
		uiHelper.onResume();
	}

	public void onPause() {
		uiHelper.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Hides the login screen instead of closing it.
	 */
	public void onBackPressed() {
		setAuthUIVisibility(View.INVISIBLE);
	}

	/**
	 * Tears down in order: views, the Facebook helper, the account screen, the pending auth and
	 * bill, the current user, the Games sign-in, billing, then the log writer. Billing and the log
	 * writer each have their own try, so a null helper or writer does not stop the rest.
	 */
	public void onDestroy() {
		PassportLog.debug(TAG, "Destroying helper.");

		RemoveWindowView();

		uiHelper.onDestroy();

		dismissMainDialog();

		removePendingAuth();
		removePendingBill();
		resetCurrentUser();

		onSignOutButtonClicked();

		try {
			mHelper.dispose();
		} catch (Exception e) {
			// ignored
		}

		try {
			PassportLog.logWriter.close();
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Login type as text, set by doAccount and compared with ordinals as text.
	 */
	String currentLoginType = "2";

	/**
	 * Default callback that ignores every outcome until setCallback replaces it.
	 */
	Callback callback = new Callback() {
	};

	/**
	 * Also rebinds the contexts, so later dialogs and activity starts use the given activity.
	 */
	public void setCallback(Activity activity, Callback callback) {
		this.callback = callback;
		mCurrActivity = activity;
		mCurrContext = mCurrActivity;
		mAppContext = mCurrActivity.getApplicationContext();
	}

	void PopupVersionDialog(final JSONObject versions) {

		// verCode stays -1 if the package info cannot be read, and then no entry matches unless
		// one has AndroidId -1.
		int verCode = -1;

		try {
			PackageManager packageManager = mCurrContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mCurrContext.getPackageName(), 0);
			verCode = packageInfo.versionCode;
		} catch (Exception e) {
			// ignored
		}

		JSONArray array = versions.optJSONArray("Versions");

		if (array == null)
			return;

		// gameVer_ is only logged here. Example: GAME_VERSION_NO 1.2.3 becomes 123.
		String gameVer = mConfig.optString(Config.GAME_VERSION_NO).replace(".", "");
		int gameVer_ = -1;
		if (!StringUtils.isEmpty(gameVer))
			gameVer_ = Integer.valueOf(gameVer);

		JSONObject version = null;
		// The entry whose AndroidId equals the installed versionCode is chosen; when several
		// match, the last one wins.
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			int androidId = jo.optInt("AndroidId");
			if (verCode == androidId)
				version = jo;
		}

		if (version == null)
			return;

		boolean isForceThrough = version.optBoolean("IsForceThrough");
		boolean isTempClosed = version.optBoolean("IsTempClosed");

		PassportLog.debug(TAG, "verCode:" + verCode + ", gameVer_:" + gameVer_ + ", isForceThrough:" + isForceThrough + ", isTempClosed:"
				+ isTempClosed);

		// The dialog shows only for a forced or temporarily closed version. It cannot be
		// cancelled, so only the Update button leads on.
		if (isForceThrough || isTempClosed) {

			StringBuffer sbTitle = new StringBuffer();
			sbTitle.append("<br><h5>");
			sbTitle.append(Html.escapeHtml(mCurrContext.getString(R.string.com_galvabex_version_update_dialog_title)));
			sbTitle.append("</h5>");
			sbTitle.append("<br>");

			TextView view_title = new TextView(mCurrContext);
			view_title.setGravity(Gravity.CENTER);
			view_title.setTextColor(Color.WHITE);
			view_title.setText(Html.fromHtml(sbTitle.toString()));

			WebView webView = new WebView(mCurrContext);
			android.webkit.WebSettings s = webView.getSettings();
			s.setDefaultFontSize(15);
			webView.loadData(versions.optString("Content"), "text/html; charset=UTF-8", "UTF-8");

			// Any notice dialog is closed first, because this dialog takes over mNoticeDialog.
			if (mNoticeDialog != null && mNoticeDialog.isShowing())
				mNoticeDialog.dismiss();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			// The page is 80% of the screen width. Example: a 1080 px wide screen gives 864 px.
			layoutParams.width = (int) (AndroidHelper.getWidthPixels() * 0.8f);
			webView.setLayoutParams(layoutParams);

			Button btnUpdate = new Button(mCurrContext);
			// Sizes are dp times density. Example: density 2 gives a 140 px high button with 35 px
			// side padding and a 100 px maximum width.
			int px = (int) (70 * AndroidHelper.getDensity());
			btnUpdate.setHeight(px);
			btnUpdate.setPadding(px / 4, 0, px / 4, 0);
			btnUpdate.setText(mCurrContext.getString(R.string.com_galvabex_version_update_btn_text));
			btnUpdate.setTextColor(Color.WHITE);
			btnUpdate.setMinLines(2);
			px = (int) (50 * AndroidHelper.getDensity());
			btnUpdate.setMaxWidth(px);
			btnUpdate.setOnClickListener(new OpenVersionUrlClickListener(this, versions.optString("Url")));

			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvParams.gravity = Gravity.CENTER_HORIZONTAL;
			view_title.setLayoutParams(tvParams);

			LinearLayout linearLayout = new LinearLayout(mCurrContext);
			linearLayout.setHorizontalGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(mCurrContext.getResources().getColor(R.color.com_galvabex_version_update_background));
			px = (int) (36 * AndroidHelper.getDensity());
			linearLayout.setPadding(px, px, px, px);
			linearLayout.addView(view_title);
			linearLayout.addView(webView);
			linearLayout.addView(btnUpdate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			mNoticeDialog = new Dialog(mCurrContext, android.R.style.Theme_Translucent);
			mNoticeDialog.setCancelable(false);
			mNoticeDialog.setContentView(linearLayout);
			mNoticeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			mNoticeDialog.show();
		}
	}

	private static final String ENTRIES = "entries";

	/**
	 * Shows the notice only when the game version lies in AppVer's range and at least one entry
	 * has not been shown before.
	 */
	void PopupNoticeDialog(final JSONObject notice) {

		PassportLog.debug(TAG, "Notice:\n" + notice.toString());

		String appVer = notice.optString("AppVer");
		PassportLog.debug(TAG, "AppVer:" + appVer + ", Game Version:" + mConfig.optString(Config.GAME_VERSION_NO));

		if (StringUtils.isEmpty(appVer))
			return;

		String gameVer = mConfig.optString(Config.GAME_VERSION_NO).replace(".", "");
		if (StringUtils.isEmpty(gameVer))
			return;
		int gameVer_ = Integer.valueOf(gameVer);

		// Example: AppVer 1.0.0-1.2.0 splits into 1.0.0 and 1.2.0, giving fromVer 100 and toVer
		// 120. GAME_VERSION_NO 1.1.5 gives 115, which is in range. AppVer -1.2.0 leaves an empty
		// first part, and nothing shows.
		String[] appVers = appVer.split("-");
		if (appVers != null && appVers.length == 2)
			if (!(appVers[0].equals("-") || appVers[0].equals(""))) {
				int fromVer = appVers[0].contains(".") ? Integer.valueOf(appVers[0].replace(".", "")) : Integer.valueOf(appVers[0]);
				int toVer = appVers[1].contains(".") ? Integer.valueOf(appVers[1].replace(".", "")) : Integer.valueOf(appVers[1]);

				PassportLog.debug(TAG, "FromVer:" + fromVer + ", ToVer:" + toVer);

				if (fromVer <= gameVer_ && gameVer_ <= toVer) {
					boolean isShowNotice = false;
					if (notice != null) {
						JSONArray jaEntries = notice.optJSONArray(ENTRIES);
						if (jaEntries != null && jaEntries.length() > 0) {
							// entries already shown are remembered in the preferences
							String entries = mPrefer.getString(ENTRIES, "");
							for (int i = 0; i < jaEntries.length(); i++) {
								JSONObject jo = jaEntries.optJSONObject(i);
								String entry = jo.toString();
								if (!entries.contains(entry)) {
									isShowNotice = true;
									entries += entry;
								}
							}
							if (isShowNotice) {
								// the update dialog, when it answered first, stays up
								if (mNoticeDialog != null && mNoticeDialog.isShowing())
									return;

								StringBuffer sbTitle = new StringBuffer();
								sbTitle.append("<br><br><h style=\"color:white;\">");
								sbTitle.append(mCurrContext.getString(R.string.com_galvabex_notice_dialog_title));
								sbTitle.append("</h>");
								sbTitle.append("<br>");

								TextView title = new TextView(mCurrContext);
								title.setGravity(Gravity.CENTER);
								title.setTextColor(Color.WHITE);
								title.setText(Html.fromHtml(sbTitle.toString()));

								WebView webView = new WebView(mCurrContext);
								android.webkit.WebSettings s = webView.getSettings();
								s.setDefaultFontSize(15);
								webView.loadData("<html>" + StringUtils.replace(notice.optString("Content"), "&nbsp;", " ")
										+ "</html>", "text/html; charset=UTF-8", "UTF-8");
								webView.setFocusableInTouchMode(true);

								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
								// 80% of the screen width and half its height. Example: 1080 by
								// 1920 px gives 864 by 960 px.
								layoutParams.width = (int) (AndroidHelper.getWidthPixels() * 0.8f);
								layoutParams.height = (int) (AndroidHelper.getHeightPixels() * 0.5f);

								Button btn = new Button(mCurrContext);
								int px = (int) (70 * AndroidHelper.getDensity());
								btn.setHeight(px);
								btn.setMinLines(2);
								btn.setText(mCurrContext.getString(R.string.com_galvabex_notice_dialog_btn_text));
								btn.setTextColor(Color.WHITE);
								btn.setOnClickListener(new DismissNoticeClickListener(this));

								LinearLayout linearLayout = new LinearLayout(mCurrContext);
								linearLayout.setHorizontalGravity(Gravity.CENTER);
								linearLayout.setOrientation(LinearLayout.VERTICAL);
								linearLayout.setBackgroundColor(mCurrContext.getResources().getColor(R.color.com_galvabex_passport_background));
								linearLayout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								webView.setLayoutParams(layoutParams);
								linearLayout.addView(webView, new ViewGroup.LayoutParams(layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT));
								linearLayout.addView(btn);

								mNoticeDialog = new Dialog(mCurrContext, android.R.style.Theme_Translucent);
								mNoticeDialog.setCanceledOnTouchOutside(false);
								mNoticeDialog.setContentView(linearLayout);
								mNoticeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
								mNoticeDialog.setOnKeyListener(new NoticeKeyListener(this));

								// The seen entries are saved before the dialog shows, so the same
								// entries do not show again after a restart.
								SharedPreferences.Editor editor = mPrefer.edit();
								editor.putString(ENTRIES, entries);
								editor.commit();

								mNoticeDialog.show();

							}
						}
					}
				}
			}
	}

	/**
	 * Consumes one purchase directly, without a server commit; ConsumeFinishedListener drops it
	 * from mConsumeErrorList on success.
	 */
	public void ConsumeGoogleIABOwnedPurchase(final Purchase purchase) {
		mHelper.flagEndAsync();
		mHelper.consumeAsync(purchase, new ConsumeFinishedListener(this));
	}

	/**
	 * The currency is resolved first, so it also travels to the setup retry. Ready billing queries
	 * the inventory, and QueryInventoryListener goes on to launchPurchaseFlow; otherwise setup
	 * 1883 resumes here.
	 */
	void billGoogleIAB(String gameServerId, String gameRoleId, String productId, String currency, String extraData) {
		currency = getCurrency(BillType.GoogleIAB, currency);
		if (mIabHelperIsEnabled) {
			mHelper.flagEndAsync();
			mHelper.queryInventoryAsync(new QueryInventoryListener(this, productId, gameServerId, gameRoleId, currency, extraData));
		} else
			setupGoogleIAB(1883, true, gameServerId, gameRoleId, productId, currency, extraData);
	}

	/**
	 * Public entry point: a null currency lets getCurrency choose one.
	 */
	public void billGoogleIAB(String gameServerId, String gameRoleId, String productId, String extraData) {
		billGoogleIAB(gameServerId, gameRoleId, productId, null, extraData);
	}

	/**
	 * Refreshes the stored manager from getInstance for the given activity and returns it.
	 */
	public AnalyticsManager getAnalyticsManager(Activity activity) {
		mAnalyticsManager = AnalyticsManager.getInstance(activity);
		return mAnalyticsManager;
	}

	public MonetizationManager getMonetizationManager(Activity activity) {
		mMonetizationManager = MonetizationManager.getInstance(activity);
		return mMonetizationManager;
	}

	/**
	 * Sends the order to the bill service; AsyncTaskBillCenter goes on the way its reply names.
	 */
	void billBillCenter(String serverId, String gameRoleId, String productId, String extraData) {
		// The order's fields are set on the task before it starts. The request is the bill JSON of
		// getBillParams plus extraData, sent to BILL_BASE_URI.
		try {
			AsyncTaskBillCenter task = new AsyncTaskBillCenter(this);
			task.serverId = serverId;
			task.gameRoleId = gameRoleId;
			task.productId = productId;
			task.extraData = extraData;
			task.executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.BILL_BASE_URI),
					JsonUtils.getRequestJSON("bill", getBillParams(serverId, gameRoleId, productId).put("extraData", extraData)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Goes through doBilling as BillCenter, so the throttle, the login check and mPendingBill all
	 * apply.
	 */
	public void webBillIAB(String serverId, String gameRoleId, String productId, String extraData) {
		doBilling(serverId, gameRoleId, productId, extraData, BillType.BillCenter);
	}

	/**
	 * An order's parameters for the bill service and the web payment page.
	 */
	JSONObject getBillParams(String serverId, String gameRoleId, String productId) {
		// A JSON failure is printed, and the params filled so far are returned.
		JSONObject params = new JSONObject();
		try {
			params.put(PayCommonConstant.APP_ID, mConfig.optString(Config.APP_ID)).put(PayCommonConstant.USER_NAME, User.current.getPpid())
					.put("serverId", serverId).put(PayCommonConstant.GAME_ROLE_ID, gameRoleId).put(PayCommonConstant.PRODUCT_ID, productId)
					.put(PayCommonConstant.UDID, validateUDID(mCurrContext)).put(PayCommonConstant.LOCALE, Locale.getDefault().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Buys the pending bill's product, its payload the ppid, server and role; an owned purchase of
	 * it is committed and consumed first.
	 */
	void launchPurchaseFlow(final Purchase purchase) {
		// Example payload: ppid p1, server s2 and role r3 give p1|s2|r3. A non-null owned purchase
		// is committed and consumed instead, with isByConsumeMulti true.
		mHelper.flagEndAsync();
		if (purchase != null)
			launchConsumeFlow(purchase, true);
		else
			mHelper.launchPurchaseFlow(mCurrActivity, mPendingBill.getProductId(), RC_REQUEST_IAB, new IabPurchaseListener(this),
					User.current.getPpid() + "|" + mPendingBill.getServerId() + "|" + mPendingBill.getGameRoleId());
	}

	/**
	 * Commits and consumes through AsyncTaskIABConsume on a new thread pool with BILL_IAB_URI.
	 * isByConsumeMulti is true for launchPurchaseFlow's owned purchase and false after a fresh
	 * purchase.
	 */
	void launchConsumeFlow(final Purchase purchase, boolean isByConsumeMulti) {
		new AsyncTaskIABConsume(this).executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.BILL_IAB_URI), purchase,
				isByConsumeMulti);
	}

	/**
	 * Commits a purchase to the server (on a background thread); a refused one is kept in
	 * mConsumeErrorList and reported. Returns "true" when the server accepted it.
	 */
	String CommitGoogleIAB(String url, Object data) {
		// Any exception, from the cast, the JSON or the POST, becomes a -1 result with its
		// message. A failure is kept and reported through message 185 on the UI thread.
		Purchase purchase = (Purchase) data;
		Result result;
		try {
			JSONObject params = new JSONObject().put("ppid", User.current.getPpid()).put("purchaseData", purchase.getOriginalJson())
					.put("signature", purchase.getSignature());
			result = AsyncTaskBasement.toResult(Http.http_post(url, JsonUtils.getRequestJSON("iab", params).toString()));
		} catch (Exception e) {
			result = new Result(-1, e.getMessage(), null);
		}
		if (result.isFailure()) {
			mConsumeErrorList.add(purchase);
			uiHandler.obtainMessage(185, result).sendToTarget();
		}
		// An accepted commit returns "true"; anything else returns "false".
		return String.valueOf(result.isSuccess());
	}

	/**
	 * The friends list travels as the result's data, with code 0 without a response error and -1
	 * with one.
	 */
	void NewMyFriendsRequest() {
		ResetPendingAction();
		Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				callback.onRequestFinished(new Result(response.getError() == null ? 0 : -1, response.toString(), users), RequestType.QUERY_APP_FRIENDS,
						response.toString());
			}
		}).executeAsync();
	}

	@SuppressLint("DefaultLocale")
	void NewPublishFeedRequest() {
		ResetPendingAction();
		newStatusUpdateRequest(Session.getActiveSession(), pendingBundle.getString("message"), mShareToFacebook);
	}

	/**
	 * A Facebook login retries from the start, with buttons and progress. Other actions resume
	 * from pendingAction through handlePendingAction.
	 */
	void OnClickPGRetry(RequestType action) {
		if (action == RequestType.FACEBOOK_AUTH)
			FacebookAuth();
		else
			handlePendingAction();
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	void PopupAgeConfirmDialog(Auth auth) {
		RadioButton[] ages = new RadioButton[4];
		String[] names = { "2-12", "13-15", "16-17", "18+" };
		for (int i = 0; i < ages.length; i++) {
			ages[i] = new RadioButton(mCurrContext);
			ages[i].setText(names[i]);
		}
		Button ok = button("OK", new ConfirmAgeClickListener(this));
		ok.setEnabled(false);
		ages[0].setOnClickListener(new AgeOption1ClickListener(this, ages[0], ok, ages[1], ages[2], ages[3]));
		ages[1].setOnClickListener(new AgeOption2ClickListener(this, ages[1], ok, ages[0], ages[2], ages[3]));
		ages[2].setOnClickListener(new AgeOption3ClickListener(this, ages[2], ok, ages[0], ages[1], ages[3]));
		ages[3].setOnClickListener(new AgeOption4ClickListener(this, ages[3], ok, ages[0], ages[1], ages[2]));
		dismissAgeConfirmDialog();
		mAgeConfirmDialog = popup("How old are you?", new AgeConfirmKeyListener(this), ages[0], ages[1], ages[2], ages[3], ok);
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	void PopupAuthNoticeDialog(Auth auth) {
		dismissAuthNoticeDialog();
		mAuthNoticeDialog = popup(mConfig.optString(Config.AUTH_NOTICE), new AuthNoticeKeyListener(this),
				button("OK", new GuestAuthClickListener(this, auth)), button("Cancel", new DismissAuthNoticeClickListener(this)));
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	void PopupGamesRetryDialog() {
		dismissAuthRetryDialog();
		mAuthRetryDialog = popup("Please sign in to Google Play Games to see achievements and leaderboards.", new RetryKeyListener(this),
				button("Retry", new RetryGamesClickListener(this)), button("Close", new DismissAuthRetryClickListener(this)));
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	void PopupAuthRetryDialog() {
		dismissAuthRetryDialog();
		mAuthRetryDialog = popup("Sign-in failed.", new AuthRetryKeyListener(this), button("Retry", new RetryAuthClickListener(this)),
				button("Close", new DismissAuthRetryClickListener(this)));
	}

	/**
	 * Asks the passport service to bind this third login to the user; OnBindingAccountFinished
	 * hears the answer.
	 */
	void bindingAccount(String ppid, String thirdId, String loginType) {
		try {
			JSONObject params = new JSONObject().put("ppid", ppid).put("thirdId", thirdId).put("loginType", loginType);
			new AsyncTaskAccountBinding(this).executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.AUTH_DOMAIN),
					JsonUtils.getRequestJSON("bind", params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the passport service for the login types bound to the user; OnFindBindingAccountFinished
	 * hears the answer.
	 */
	void findBindingAccount(String ppid) {
		try {
			new AsyncTaskAccountBindingFind(this).executeOnExecutor(Executors.newCachedThreadPool(), mConfig.optString(Config.AUTH_DOMAIN),
					JsonUtils.getRequestJSON("find", new JSONObject().put("ppid", ppid)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String getMyOperator() {
		return null;
	}

	/**
	 * Creates a new UiLifecycleHelper on each call, with the saved state given to the constructor.
	 */
	void initFacebook() throws Exception {
		uiHelper = new UiLifecycleHelper(mCurrActivity, facebookCallback);
		uiHelper.onCreate(mSavedInstanceState);
	}

	/**
	 * Setup only, with action 0, and only when billing is enabled in the config.
	 */
	void initGoogleIAB(boolean isReInit) {
		if (mConfig.isGooglePlayIABEnabled())
			setupGoogleIAB(0, false);
	}

	void RemoveWindowView() {
	}
}
