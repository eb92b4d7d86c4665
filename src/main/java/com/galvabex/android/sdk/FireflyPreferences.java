/*
 * Holds the SDK's settings as one JSONObject, read at construction from a private
 * SharedPreferences entry and written back whole by commit(). Callers share one instance through
 * single(). put and sync change only the object in memory, so a value survives a restart only
 * after commit() runs. The readers key by tag.toString() while put and sync key by tag.name(), so
 * the two must give the same text for a stored value to be found. Each per-service getter reads a
 * JSON array whose element 0 is a string of '1'/'0' flags and whose later elements hold ids, keys
 * or ';'-separated lists. When the array or element is missing, it falls back to a separate key or
 * a fixed value.
 */
package com.galvabex.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galvabex.android.sdk.android.StringUtils;
import com.galvabex.android.sdk.internal.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireflyPreferences {
	/**
	 * Created on the first single() call and never cleared, so the Context given then is the one
	 * kept for the life of the process.
	 */
	private static FireflyPreferences instance = null;
	private Context context;
	/**
	 * Public and returned as-is by getSharedPreferences(), so outside changes to it are what
	 * commit() later writes.
	 */
	public JSONObject config = new JSONObject();

	/**
	 * Loads what the last commit() stored.
	 */
	public FireflyPreferences(Context context) {
		this.context = context;
		try {
			// The file and the key are both STORE. With nothing stored, the "{}" default gives an
			// empty object; on unparsable text, config keeps the empty object from its
			// initializer.
			config = new JSONObject(context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(STORE, "{}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static final String STORE = "galvabex_config";

	/**
	 * Not synchronized, so two threads racing the first call can each build an instance. Contexts
	 * passed after the first call are ignored.
	 */
	public static FireflyPreferences single(Context context) throws Exception {
		if (instance == null) {
			instance = new FireflyPreferences(context);
		}
		return instance;
	}

	/**
	 * Returns the live object, so edits to it change these settings directly.
	 */
	public JSONObject getSharedPreferences() {
		
		return this.config;
	}

	
	/**
	 * Only updates memory; commit() must follow to persist it. Android's JSONObject.put removes
	 * the key when value is null, and throws (caught here) for NaN or infinite numbers.
	 */
	public void put(Config tag, Object value) {
		try {
			this.config.put(tag.name(), value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The one-argument readers give org.json's fallbacks when the key is absent or its value
	 * cannot be converted: null, false, "", 0, 0L, NaN or null.
	 */
	public Object opt(Config tag) {
		return this.config.opt(tag.toString());
	}

	public boolean optBoolean(Config tag) {
		return this.config.optBoolean(tag.toString());
	}

	public String optString(Config tag) {
		return this.config.optString(tag.toString());
	}

	public int optInt(Config tag) {
		return this.config.optInt(tag.toString());
	}

	/**
	 * The primitive is boxed, so this and optDouble never return null.
	 */
	public Long optLong(Config tag) {
		return this.config.optLong(tag.toString());
	}

	public Double optDouble(Config tag) {
		return this.config.optDouble(tag.toString());
	}

	public JSONArray optJSONArray(Config tag) {
		return this.config.optJSONArray(tag.toString());
	}

	public JSONObject optJSONObject(Config tag) {
		return this.config.optJSONObject(tag.toString());
	}

	/**
	 * A key that is present with any value wins; defaultValue is returned only when the key is
	 * absent.
	 */
	public Object optObject(Config tag, Object defaultValue) {
		Object o = this.config.opt(tag.toString());
		if (o == null) {
			o = defaultValue;
		}
		return o;
	}

	/**
	 * A present value that cannot be read as a boolean yields false rather than defaultValue. A null
	 * defaultValue with an absent key throws NullPointerException.
	 */
	public boolean optBoolean(Config tag, Boolean defaultValue) {
		Object o = this.config.opt(tag.toString());

		if (o != null)
			return this.config.optBoolean(tag.toString());

		return defaultValue;
	}

	/**
	 * Unlike optString(tag), an absent key gives defaultValue instead of "".
	 */
	public String optString(Config tag, String defaultValue) {
		Object o = this.config.opt(tag.toString());

		if (o != null)
			return this.config.optString(tag.toString());

		return defaultValue;
	}

	/**
	 * A present but non-numeric value yields 0, not defaultValue.
	 */
	public int optInt(Config tag, int defaultValue) {
		Object o = this.config.opt(tag.toString());

		if (o != null)
			return this.config.optInt(tag.toString());

		return defaultValue;
	}

	/**
	 * A present non-numeric value gives 0, not defaultValue.
	 */
	public Long optLong(Config tag, long defaultValue) {
		Object o = this.config.opt(tag.toString());

		if (o != null)
			return this.config.optLong(tag.toString());

		return defaultValue;
	}

	/**
	 * A present non-numeric value gives NaN, not defaultValue.
	 */
	public Double optDouble(Config tag, Double defaultValue) {
		Object o = this.config.opt(tag.toString());

		if (o != null)
			return this.config.optDouble(tag.toString());

		return defaultValue;
	}

	/**
	 * defaultValue is ignored; an absent key still gives null.
	 */
	public JSONArray optJSONArray(Config tag, Object defaultValue) {
		return this.config.optJSONArray(tag.toString());
	}

	public JSONObject optJSONObject(Config tag, Object defaultValue) {
		return this.config.optJSONObject(tag.toString());
	}

	/**
	 * Debug is on unless MODE_DEBUG is stored and reads as false; an absent key gives true.
	 */
	public boolean isDebug() {
		return optBoolean(Config.MODE_DEBUG, true);
	}

	/**
	 * An absent or empty APP_CDN_PATH falls back to the fixed address.
	 */
	public String getAppCDNPath() {
		String path = optString(Config.APP_CDN_PATH);
		if (StringUtils.isEmpty(path)) {
			path = "http://www.studio.example/images/";
		}
		return path;
	}

	/**
	 * Flags in element 0 of FACEBOOK, by position: 0 login, 1 app events, 2 share. For ["101",
	 * ...], login is true, app events false and share true. A missing array (a
	 * NullPointerException on null), a short string or a missing element is caught and leaves the
	 * default true.
	 */
	public boolean isFacebookLoginEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.FACEBOOK).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isFacebookAppEventEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.FACEBOOK).getString(0).charAt(1) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isFacebookShareEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.FACEBOOK).getString(0).charAt(2) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * Tries element 1 of FACEBOOK first. When that is missing or empty, it uses the separate
	 * FACEBOOK_APP_ID key, which itself gives "" when absent.
	 */
	public String getFacebookAppId() {
		String val = "";
		try {
			val = optJSONArray(Config.FACEBOOK).getString(1);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(val)) {
			val = optString(Config.FACEBOOK_APP_ID);
		}
		return val;
	}

	/**
	 * A missing or empty element 2 gives the fixed address.
	 */
	public String getFacebookAppLink() {
		String val = "";
		try {
			val = optJSONArray(Config.FACEBOOK).getString(2);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(val)) {
			val = "http://www.studio.example/";
		}
		return val;
	}

	/**
	 * GOOGLE flags by position: 0 login, 1 in-app billing, 2 games. The first two default to true
	 * on any read failure.
	 */
	public boolean isGoogleLoginEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.GOOGLE).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isGooglePlayIABEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.GOOGLE).getString(0).charAt(1) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * Unlike the other flags, this one defaults to false when the array or the character is
	 * missing.
	 */
	public boolean isGooglePlayGameEnabled() {
		boolean enable = false;
		try {
			enable = optJSONArray(Config.GOOGLE).getString(0).charAt(2) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * optJSONArray returns the array held in config, so put(0, ...) edits it in place, and the put
	 * back plus commit() persist it. With no GOOGLE array nothing happens. A flags string shorter
	 * than three characters throws at chars[2], which is caught and leaves the array unchanged and
	 * uncommitted.
	 */
	public void setGooglePlayGameEnabled(boolean enabled) {
		JSONArray values = optJSONArray(Config.GOOGLE);
		if (values != null) {
			try {
				char[] chars = values.getString(0).toCharArray();
				if (enabled)
					chars[2] = '1';
				else {
					chars[2] = '0';
				}
				values.put(0, new String(chars));
				put(Config.GOOGLE, values);
				commit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Element 1 of GOOGLE, or else the GOOGLE_PLAY_IAB_KEY key.
	 */
	public String getGooglePlayIABRSAKey() {
		String val = "";
		try {
			val = optJSONArray(Config.GOOGLE).getString(1);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(val)) {
			val = optString(Config.GOOGLE_PLAY_IAB_KEY);
		}
		return val;
	}

	/**
	 * Both ADJUST flags default to true on any read failure.
	 */
	public boolean isAdjustEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.ADJUST).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isAdjustEventsEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.ADJUST).getString(0).charAt(1) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * Falls back to the manifest meta-data "AdjustAppToken" only when the array element throws,
	 * not when it is empty. GET_META_DATA is needed for metaData to be filled in.
	 */
	public String getAdjustAppToken() {
		String val = "";
		try {
			val = optJSONArray(Config.ADJUST).getString(1);
		} catch (Exception e) {
			try {
				ApplicationInfo appInfo = this.context.getPackageManager()
						.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);

				// A meta-data Bundle without this key makes val null, since Bundle.getString
				// returns null for an absent key.
				val = appInfo.metaData.getString("AdjustAppToken");
			} catch (Exception e1) {
			}
		}

		return val;
	}

	/**
	 * Element 2 of ADJUST, or else the manifest meta-data "AdjustEnvironment". Only a failure to
	 * read the meta-data gives "sandbox"; a Bundle lacking the key gives null.
	 */
	public String getAdjustEnvironment() {
		String val = "";
		try {
			val = optJSONArray(Config.ADJUST).getString(2);
		} catch (Exception e) {
			try {
				ApplicationInfo appInfo = this.context.getPackageManager()
						.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);

				val = appInfo.metaData.getString("AdjustEnvironment");
			} catch (Exception e1) {
				val = "sandbox";
			}
		}

		return val;
	}

	/**
	 * Element 3 of ADJUST split on ';'. Otherwise ADJUST_EVENTTOKENS is split on ',' after a comma
	 * is prepended, so "a,b" becomes ["", "a", "b"]. An absent key gives ",", and split drops
	 * all-empty results, so the array is then empty.
	 */
	public String[] getAdjustEventTokens() {
		String[] vals = new String[0];
		try {
			vals = optJSONArray(Config.ADJUST).getString(3).split(";");
		} catch (Exception e) {
			try {
				vals = ("," + optString(Config.ADJUST_EVENTTOKENS)).split(",");
			} catch (Exception e1) {
			}
		}
		return vals;
	}

	public boolean isFlurryEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.FLURRY).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * Element 1 of FLURRY, or else the FLURRY_API_KEY key.
	 */
	public String getFlurryApiKey() {
		String val = "";
		try {
			val = optJSONArray(Config.FLURRY).getString(1);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(val)) {
			val = optString(Config.FLURRY_API_KEY);
		}
		return val;
	}

	public boolean isChartboostEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.CHARTBOOST).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	/**
	 * This id getter and the signature, InMobi and Tapjoy id getters below have no fallback key: a
	 * missing array or element gives "".
	 */
	public String getChartboostAppId() {
		String val = "";
		try {
			val = optJSONArray(Config.CHARTBOOST).getString(1);
		} catch (Exception e) {
		}
		return val;
	}

	public String getChartboostAppSignature() {
		String val = "";
		try {
			val = optJSONArray(Config.CHARTBOOST).getString(2);
		} catch (Exception e) {
		}
		return val;
	}

	public boolean isInMobiEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.INMOBI).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public String getInMobiPropertyId() {
		String val = "";
		try {
			val = optJSONArray(Config.INMOBI).getString(1);
		} catch (Exception e) {
		}
		return val;
	}

	public boolean isTapjoyEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.TAPJOY).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isTapjoyPPEEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.TAPJOY).getString(0).charAt(1) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public String getTapjoyAppId() {
		String val = "";
		try {
			val = optJSONArray(Config.TAPJOY).getString(1);
		} catch (Exception e) {
		}
		return val;
	}

	public String getTapjoyAppSecretKey() {
		String val = "";
		try {
			val = optJSONArray(Config.TAPJOY).getString(2);
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * Element 3 of TAPJOY split on ';'. Missing data gives an empty array, with no fallback key.
	 */
	public String[] getTapjoyPPEIDs() {
		String[] vals = new String[0];
		try {
			vals = optJSONArray(Config.TAPJOY).getString(3).split(";");
		} catch (Exception e) {
		}
		return vals;
	}

	public boolean isAdcolonyEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.ADCOLONY).getString(0).charAt(0) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public boolean isAdcolonyZoneEnabled() {
		boolean enable = true;
		try {
			enable = optJSONArray(Config.ADCOLONY).getString(0).charAt(1) == '1';
		} catch (Exception e) {
		}
		return enable;
	}

	public String getAdColonyAppId() {
		String val = "";
		try {
			val = optJSONArray(Config.ADCOLONY).getString(1);
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(val)) {
			val = optString(Config.ADCOLONY_APP_ID);
		}
		return val;
	}

	/**
	 * Element 2 of ADCOLONY split on ';'. MonetizationManager reads entry 0 as per-zone flags and
	 * the rest as zones. The ADCOLONY_ZONE_IDS fallback gets a comma prepended, so entry 0 is
	 * empty and every zone then counts as enabled there.
	 */
	public String[] getAdColonyV4VCAdZones() {
		String[] vals = new String[0];
		try {
			vals = optJSONArray(Config.ADCOLONY).getString(2).split(";");
		} catch (Exception e) {
			try {
				vals = ("," + optString(Config.ADCOLONY_ZONE_IDS)).split(",");
			} catch (Exception e1) {
			}
		}
		return vals;
	}

	/**
	 * Takes the value that json holds under the tag's name, when it holds one.
	 */
	public void sync(Config tag, JSONObject json) {
		// Writes to memory only; commit() persists it.
		if (json.has(tag.name()))
			put(tag, json.opt(tag.name()));
	}

	/**
	 * The store page of this app, the link a share points at.
	 */
	public String getDownloadUrl() {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/**
	 * The skin's logo, an address without its scheme ("//host/path").
	 */
	public String getLogoUrl() {
		return optString(Config.SKIN_LOGO);
	}

	/**
	 * Stores the whole config; the next FireflyPreferences made loads it again.
	 */
	public void commit() throws Exception {
		// Editor.commit() writes synchronously; its boolean result is not checked.
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(STORE, config.toString()).commit();
	}
}
