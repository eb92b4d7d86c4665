/*
 * Sends game analytics events to up to five optional third-party SDKs (Adjust, Facebook app
 * events, InMobi, Tapjoy and Flurry), reaching each one only through reflection. The constructor,
 * reached through getInstance, reads the shared config and loads and starts each SDK that the
 * config enables. Each SDK has its own try block, so a missing or failing one is only logged.
 * Afterwards a non-null class field marks an SDK as usable, and track, ppa and the lifecycle
 * methods check that field before each reflective call. Listener interfaces the SDKs need are
 * served by one dynamic proxy that logs every callback.
 */
package com.galvabex.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galvabex.android.sdk.internal.AnalysisType;
import com.galvabex.android.sdk.internal.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONObject;

public class AnalyticsManager {
	private static final String TAG = "AnalyticsManager";
	static AnalyticsManager mAnalyticsManager;
	
	/**
	 * Package-private; outside code gets the instance through getInstance. Every SDK is started
	 * with the activity given here.
	 */
	AnalyticsManager(Activity activity) {
		mActivity = activity;
		try {
			// mConfig is static, so what single returns here is read by every method of this
			// class.
			mConfig = FireflyPreferences.single(mActivity);
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error get config, please check config file!");
		}
		
		if (mConfig.isAdjustEnabled()) {
			try {
				String appToken = mConfig.getAdjustAppToken();
				String environment = mConfig.getAdjustEnvironment();
				// Index 0 of this array is a string of per-event flags and the tokens follow it;
				// see isAdjustEventEnabled.
				mAdjustEventTokens = mConfig.getAdjustEventTokens();

				// set reflection class
				AdjustC = Class.forName(mAdjustImports[0]);
				AdjustConfigC = Class.forName(mAdjustImports[1]);
				AdjustEventC = Class.forName(mAdjustImports[4]);

				Constructor<?> configConstructor = AdjustConfigC.getDeclaredConstructor(Context.class, String.class, String.class);
				// setAccessible lets the call work even if the constructor isn't public.
				configConstructor.setAccessible(true);
				Object adjustConfig = configConstructor.newInstance(mActivity, appToken, environment);

				// setLogLevel
				if (mConfig.isDebug()) {
					// The cast lets Enum.valueOf look up a constant by name. If VERBOSE is missing
					// it throws, and the rest of the Adjust setup is skipped.
					LogLevelC = (Class<? extends Enum>) Class.forName(mAdjustImports[2]);

					Method setLogLevel = AdjustConfigC.getDeclaredMethod("setLogLevel", LogLevelC);
					setLogLevel.invoke(adjustConfig, Enum.valueOf(LogLevelC, "VERBOSE"));
				}

				// set event buffering
				Method setEventBufferingEnabled =
						AdjustConfigC.getDeclaredMethod("setEventBufferingEnabled", Boolean.class);
				// The method is looked up with a boxed Boolean parameter; true is boxed on the
				// call.
				setEventBufferingEnabled.invoke(adjustConfig, true);

				// set onAttributionChangedLister
				OnAttributionChangedListenerC = Class.forName(mAdjustImports[3]);
				// Registering rebuilds mInterfacesProxy, so the proxy handed over just below
				// implements this listener.
				registerInterfaceClass(OnAttributionChangedListenerC);
				Method setOnAttributionChangedListener = AdjustConfigC
						.getDeclaredMethod("setOnAttributionChangedListener", OnAttributionChangedListenerC);
				setOnAttributionChangedListener.invoke(adjustConfig, mInterfacesProxy);

				// onCreate
				Method onCreate = AdjustC.getDeclaredMethod("onCreate", AdjustConfigC);
				// The receiver is null because onCreate is a static method; it takes the built
				// config.
				onCreate.invoke(null, adjustConfig);

			} catch (Exception ignored) {
				PassportLog
						.debug(TAG, "Warning: Error init Adjust SDK, please check config file or build path!");
			}
		} else {
			PassportLog.debug(TAG, "Adjust SDK is disabled!");
		}

		if (mConfig.isFacebookAppEventEnabled()) {
			try {
				AppEventsLoggerC = Class.forName(mFacebookImports[0]);
				Method newLogger = AppEventsLoggerC.getDeclaredMethod("newLogger", Context.class, String.class);
				// The logger is kept as a plain Object and used later as the receiver of logEvent
				// and logPurchase.
				mFacebookAppEventsLogger = newLogger.invoke(null, mActivity, mConfig.getFacebookAppId());
			} catch (Exception ignored) {
				PassportLog
						.debug(TAG, "Warning: Error init Facebook SDK, please check config file or build path!");
			}
		} else {
			PassportLog.debug(TAG, "Facebook SDK is disabled!");
		}

		if (mConfig.isInMobiEnabled()) {
			try {
				String accountId = mConfig.getInMobiPropertyId();
				InMobiC = Class.forName(mInMobiImports[0]);
				LOG_LEVELC = (Class<? extends Enum>) Class.forName(mInMobiImports[1]);

				Method initialize = InMobiC.getDeclaredMethod("initialize", Activity.class, String.class);
				initialize.invoke(null, mActivity, accountId);

				if (mConfig.isDebug()) {
					Method setLogLevel = InMobiC.getDeclaredMethod("setLogLevel", LOG_LEVELC);
					setLogLevel.invoke(null, Enum.valueOf(LOG_LEVELC, "VERBOSE"));
				}
				PassportLog.debug(TAG, "Success init InMobi SDK!");
			} catch (Exception ignored) {
				PassportLog
						.debug(TAG, "Warning: Error init InMobi SDK, please check config file or build path!");
			}
		} else {
			PassportLog.debug(TAG, "InMobi SDK is disabled!");
		}

		if (mConfig.isTapjoyEnabled()) {
			try {
				Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
				// The flag goes in as the string true or false, not as a Boolean.
				connectFlags.put("enable_logging", mConfig.isDebug() ? "true" : "false");

				String appId = mConfig.getTapjoyAppId();
				String secretKey = mConfig.getTapjoyAppSecretKey();

				// set reflection class
				TapjoyConnectC = Class.forName(mTapjoyImports[0]);
				TapjoyConnectFlagC = Class.forName(mTapjoyImports[1]);
				TapjoyConnectNotifierC = Class.forName(mTapjoyImports[2]);

				// From here the proxy also implements the Tapjoy notifier, along with the Adjust
				// listener if that was registered.
				registerInterfaceClass(TapjoyConnectNotifierC);

				Method requestTapjoyConnect = TapjoyConnectC
						.getDeclaredMethod("requestTapjoyConnect", Context.class, String.class, String.class,
								Hashtable.class, TapjoyConnectNotifierC);
				// Static call; the connect outcome comes back through the proxy, whose handler
				// only logs it.
				requestTapjoyConnect.invoke(null, mActivity, appId, secretKey, connectFlags, mInterfacesProxy);
			} catch (Exception ignored) {
				PassportLog
						.debug(TAG, "Warning: Error init Tapjoy SDK, please check config file or build path!");
			}
		} else {
			PassportLog.debug(TAG, "Tapjoy SDK is disabled!");
		}

		if (mConfig.isFlurryEnabled()) {
			try {
				FlurryAgentC = Class.forName(mFlurryImports[0]);

				Method setLogEnabled = FlurryAgentC.getDeclaredMethod("setLogEnabled", boolean.class);
				setLogEnabled.invoke(null, mConfig.isDebug());

				// init flurry
				Method init = FlurryAgentC.getDeclaredMethod("init", Context.class, String.class);
				init.invoke(null, mActivity, mConfig.getFlurryApiKey());

			} catch (Exception ignored) {
				PassportLog
						.debug(TAG, "Warning: Error init Flurry SDK, please check config file or build path!");
			}
		} else {
			PassportLog.debug(TAG, "Flurry SDK is disabled!");
		}

		// REMEMBER to call it at last
		setInterfaceProxyInstance();

	}

	/**
	 * The set ignores a class that was already added, but the proxy is rebuilt on every call
	 * anyway.
	 */
	void registerInterfaceClass(Class<?> interfaceClass) {
		mInterfaceClasses.add(interfaceClass);
		setInterfaceProxyInstance();
	}

	/**
	 * These checks only show that the SDK's first class loaded in the constructor; they stay false
	 * when the config disabled the SDK.
	 */
	boolean isAdjustInBuildPath() {
		return AdjustC != null;
	}

	boolean isTapjoyInBuildPath() {
		return TapjoyConnectC != null;
	}

	boolean isInMobiInBuildPath() {
		return InMobiC != null;
	}

	boolean isFlurryInBuildPath() {
		return FlurryAgentC != null;
	}

	boolean isFacebookInBuildPath() {
		return AppEventsLoggerC != null;
	}

	/**
	 * Creates the single instance on first use. The activity of the first call is kept, and later
	 * calls only log theirs.
	 */
	public static AnalyticsManager getInstance(Activity activity) {
		PassportLog.debug(TAG, "AnalyticsManager.getInstance(activity:" + activity + ")!");
		if (mAnalyticsManager == null)
			mAnalyticsManager = new AnalyticsManager(activity);
		return mAnalyticsManager;
	}


	void setInterfaceProxyInstance() {
		// Each call makes a new proxy over every registered interface, and proxies already handed
		// to an SDK keep the older interface set. The interfaces must be visible from this class's
		// loader.
		mInterfacesProxy = Proxy.newProxyInstance(getClass().getClassLoader(),
				mInterfaceClasses.toArray(new Class[mInterfaceClasses.size()]), invocationHandler);
	}


	public void onStart(Activity activity) {

	}

	public void onStop(Activity activity) {

	}

	public void onDestroy(Activity activity) {

	}


	public void doTrack(AnalysisType eventType, Object... args) {
		track(eventType, args);
	}

	public void track(JSONObject row) {

	}

	public void doPPA(AnalysisType eventType, Object... args) {
		ppa(eventType, args);
	}

	/**
	 * track sends every event that isn't a purchase through here, logged by its name as a Facebook
	 * app event.
	 */
	private void FacebookLogLogin(String eventName) {
		try {
			if (isFacebookInBuildPath())
				AppEventsLoggerC.getDeclaredMethod("logEvent", String.class).invoke(mFacebookAppEventsLogger, eventName);
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error log Facebook event " + eventName + "!");
		}
	}

	/**
	 * The flag string is entry 0 of getTapjoyPPEIDs, with one character per event ordinal: with
	 * "0110", type 1 gives true and type 0 gives false. Any failure, such as a missing list or a
	 * string too short for the type, leaves the default true.
	 */
	boolean isPPAEnabled(int type) {
		boolean enabled = true;

		try {
			enabled = mConfig.getTapjoyPPEIDs()[0].charAt(type) == '1';
		} catch (Exception ignored) {
		}
		return enabled;
	}

	/**
	 * Reads entry type + 1 of the same list, skipping the flag string, so type 0 reads entry 1. An
	 * index out of range gives null.
	 */
	String getTapjoyPPEID(int type) {
		String ppeId = null;
		try {
			ppeId = mConfig.getTapjoyPPEIDs()[type + 1];
		} catch (Exception ignored) {
		}
		return ppeId;
	}

	private void FacebookLogPurchase(double price, String currencyCode) {
		FacebookLogPurchase(price, currencyCode, new Bundle());
	}
	private void FacebookLogPurchase(double price, String currencyCode, Bundle extrasBundle) {
		// Currency.getInstance throws for a null or unknown currency code; the catch only logs it,
		// so no purchase is sent.
		try {
			if (isFacebookInBuildPath())
				AppEventsLoggerC.getDeclaredMethod("logPurchase", BigDecimal.class, Currency.class, Bundle.class).invoke(
						mFacebookAppEventsLogger, BigDecimal.valueOf(price), Currency.getInstance(currencyCode), extrasBundle);
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error log Facebook purchase!");
		}
	}

	private void FacebookAddedToCart(double price, String currencyCode, String contentType,
			String cartCustomContentID) {
		Bundle parametersBundle = new Bundle();

	}

	/**
	 * Same layout as isPPAEnabled, applied to mAdjustEventTokens: with {"01", "tokA", "tokB"},
	 * type 1 is on and sends tokB. With the starting empty array, entry 0 fails, so every type
	 * counts as on.
	 */
	boolean isAdjustEventEnabled(int type) {
		boolean enabled = true;

		try {
			enabled = mAdjustEventTokens[0].charAt(type) == '1';
		} catch (Exception ignored) {
		}
		return enabled;
	}

	Activity mActivity;

	Object mInterfacesProxy;
	/**
	 * 
	 *  hold cross platform config
	 * 
	 */
	static FireflyPreferences mConfig;

	void trackPlaceOrder() {
		track(AnalysisType.GALVABEX_PlaceOrder);
	}

	void trackAccountCreation() {
		track(AnalysisType.GALVABEX_AccountCreation);
	}
	
	/**
	 * Sends the event by name to Flurry and Facebook, and to Adjust with the token for its type
	 * (the tokens follow the flag string, so type 0 maps to index 1) when that type's flag is on.
	 * A purchase carries its price, the user id event its id.
	 */
	public void track(AnalysisType eventType, Object... args) {
		// The enum's ordinal indexes the flag strings and tokens, so reordering AnalysisType
		// shifts which flag and token each event uses.
		int type = eventType.ordinal();
		try {
			// The user-id event expects a String in args[0] and goes only to Flurry, skipping
			// every other SDK.
			if (eventType == AnalysisType.GALVABEX_UID) {
				Uid((String) args[0]);
				return;
			}
			if (isFlurryInBuildPath())
				FlurryAgentC.getDeclaredMethod("logEvent", String.class).invoke(null, eventType.name());
			// A purchase expects a Number in args[0], priced in the config's Google currency. If
			// the argument is missing, the call throws and the exception is caught, so Adjust then
			// gets nothing.
			if (eventType == AnalysisType.GALVABEX_Purchase)
				FacebookLogPurchase(((Number) args[0]).doubleValue(), mConfig.optString(Config.GOOGLE_CURRENCY));
			else
				FacebookLogLogin(eventType.name());
			// If the flag is on but no token exists at type + 1, this throws; the catch logs it
			// after Flurry and Facebook have already received the event.
			if (isAdjustEventEnabled(type))
				track(mAdjustEventTokens[type + 1]);
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error track " + eventType + "!");
		}
	}

	/**
	 * Marks the Tapjoy action of this type complete when PPA and this type's flag are on.
	 */
	public void ppa(AnalysisType eventType, Object... args) {
		int type = eventType.ordinal();
		try {
			// All three must hold: Tapjoy loaded, PPE on in the config, and this type's flag on.
			if (isTapjoyInBuildPath() && mConfig.isTapjoyPPEEnabled() && isPPAEnabled(type)) {
				Object tapjoy = TapjoyConnectC.getDeclaredMethod("getTapjoyConnectInstance").invoke(null);
				// The id can be null when the list has no entry for this type; it is still passed
				// to actionComplete.
				TapjoyConnectC.getDeclaredMethod("actionComplete", String.class).invoke(tapjoy, getTapjoyPPEID(type));
			}
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error ppa " + eventType + "!");
		}
	}


	/**
	 * Tells the SDKs in the build path that the game left the foreground.
	 */
	public void onPause(Activity activity) {
		lifecycle(activity, "onPause", "deactivateApp");
	}

	/**
	 * Tells the SDKs in the build path that the game is in the foreground again.
	 */
	public void onResume(Activity activity) {
		lifecycle(activity, "onResume", "activateApp");
	}

	/**
	 * Both SDK methods are found by name: Adjust's takes no arguments, and Facebook's takes the
	 * activity and the app id. They share one try block, so an Adjust failure also skips Facebook.
	 */
	void lifecycle(Activity activity, String adjustMethod, String facebookMethod) {
		try {
			if (isAdjustInBuildPath())
				AdjustC.getDeclaredMethod(adjustMethod).invoke(null);
			if (isFacebookInBuildPath())
				AppEventsLoggerC.getDeclaredMethod(facebookMethod, Context.class, String.class).invoke(null, activity,
						mConfig.getFacebookAppId());
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error " + adjustMethod + " analytics SDKs!");
		}
	}


	/**
	 *  Adjust configure fields
	 * 
	 */
	String[] mAdjustEventTokens = new String[] {};

	/**
	 * 
	 *  reflection objects
	 * 
	 */
	Class<?> AdjustC;
	/**
	 * Each class field stays null until its Class.forName call in the constructor succeeds, and
	 * the ...InBuildPath checks rely on that.
	 */
	Class<?> AdjustConfigC;
	Class<?> AdjustEventC;
	Class<? extends Enum> LogLevelC;
	Class<?> OnAttributionChangedListenerC;
	Class<?> AppEventsLoggerC;
	Object mFacebookAppEventsLogger;

	Class<?> InMobiC;
	Class<? extends Enum> LOG_LEVELC;

	Class<?> TapjoyConnectC;
	Class<?> TapjoyConnectFlagC;
	Class<?> TapjoyConnectNotifierC;

	Class<?> FlurryAgentC;

	/**
	 * The interfaces the current proxy implements, filled by registerInterfaceClass.
	 */
	Set<Class<?>> mInterfaceClasses = new HashSet<Class<?>>();

	/**
	 * One handler serves every proxy built in setInterfaceProxyInstance and returns null for each
	 * SDK callback.
	 */
	InvocationHandler invocationHandler = new InvocationHandler() {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Object's own methods answer for the handler; the SDK callbacks are logged.
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			PassportLog.debug(TAG, "SDK callback " + method.getName() + (args == null ? "" : Arrays.toString(args)));
			return null;
		}
	};

	/**
	 * 
	 *  The following fields contains the import info of 3rd SDK, these different SDK will be called
	 * by reflection.
	 */
	String[] mAdjustImports = new String[] {
			"com.adjust.sdk.Adjust",
					"com.adjust.sdk.AdjustConfig",
					"com.adjust.sdk.LogLevel",
					"com.adjust.sdk.OnAttributionChangedListener",
					"com.adjust.sdk.AdjustEvent" };

	String[] mTapjoyImports = new String[] {
			"com.tapjoy.TapjoyConnect",
					"com.tapjoy.TapjoyConnectFlag",
					"com.tapjoy.TapjoyConnectNotifier",
	};

	/**
	 * The second entry names a nested class, so it uses the $ separator that Class.forName
	 * expects.
	 */
	String[] mInMobiImports = new String[] {
			"com.inmobi.commons.InMobi",
					"com.inmobi.commons.InMobi" + "$LOG_LEVEL",
	};

	String[] mFlurryImports = new String[] {
	"com.flurry.android.FlurryAgent"
	};

	String[] mFacebookImports = new String[] {
	"com.facebook.AppEventsLogger"
	};

	public void trackSourceUpdateCompleted() {
		track(AnalysisType.GALVABEX_SourceUpdateCompleted);
	}

	public void trackLoadingCompleted() {
		track(AnalysisType.GALVABEX_LoadingCompleted);
	}

	public void trackSucceedinRegister() {
		track(AnalysisType.GALVABEX_SucceedinRegister);
	}

	public void trackLevel5() {
		track(AnalysisType.GALVABEX_Level5);
	}
	
	public void trackCreateCharacter() {
		track(AnalysisType.GALVABEX_CreateCharacter);
	}
	
	public void trackTutorialStart() {
		track(AnalysisType.GALVABEX_TutorialStart);
	}

	public void trackTutorialComplete() {
		track(AnalysisType.GALVABEX_TutorialComplete);
	}

	/**
	 * Sends one Adjust event when Adjust is started and its events are on.
	 */
	public void track(String eventToken) {
		try {
			// Needs both the loaded Adjust class and the config's events switch; the event object
			// is built from the token through its String constructor.
			if (isAdjustInBuildPath() && mConfig.isAdjustEventsEnabled())
				AdjustC.getDeclaredMethod("trackEvent", AdjustEventC).invoke(null,
						AdjustEventC.getDeclaredConstructor(String.class).newInstance(eventToken));
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error track Adjust event " + eventToken + "!");
		}
	}
	
	public void trackAssetsDownload() {
		track(AnalysisType.GALVABEX_AssetsDownload);
	}

	public void trackCDNStart() {
		track(AnalysisType.GALVABEX_CDNStart);
	}
	
	public void trackCDNComplete() {
		track(AnalysisType.GALVABEX_CDNComplete);
	}

	/**
	 * The price is boxed into args[0] as the Number that track expects for a purchase.
	 */
	void trackPurchase(double price) {
		track(AnalysisType.GALVABEX_Purchase, price);
	}

	/**
	 * Tells Flurry who the user is.
	 */
	public void Uid(String userId) {
		try {
			if (isFlurryInBuildPath())
				FlurryAgentC.getDeclaredMethod("setUserId", String.class).invoke(null, userId);
		} catch (Exception ignored) {
			PassportLog.debug(TAG, "Warning: Error set Flurry user id!");
		}
	}
}
