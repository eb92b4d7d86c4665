/*
 * Builds one shared instance from the first Activity given to getInstance(), reading AdColony's
 * app id and zone list from the shared FireflyPreferences. The zone list holds a flag string in
 * entry 0 and one "id|amount|name" entry per zone after it. The constructor keeps the ids of zones
 * whose flag is '1' or missing. doShow turns a Bundle into arguments for showMonet, whose switch
 * has only a default branch that returns. The invocation handler answers proxied callbacks by
 * logging them.
 */
package com.galvabex.android.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.MonetType;
import com.galvabex.android.sdk.model.User;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MonetizationManager {
	private static final String TAG = "MonetizationManager";
	/**
	 * Static and shared by every instance; set in the constructor from
	 * FireflyPreferences.single().
	 */
	static FireflyPreferences mConfig;
	static MonetizationManager mMonetizationManager;
	String[] mAdcolonyImports = new String[] {
			 "com.jirbo.adcolony.AdColony",
			 "com.jirbo.adcolony.AdColonyAd",
			 "com.jirbo.adcolony.AdColonyV4VCAd",
			 "com.jirbo.adcolony.AdColonyV4VCReward",
			 "com.jirbo.adcolony.AdColonyVideoAd",
			 "com.jirbo.adcolony.AdColonyAdAvailabilityListener",
			 "com.jirbo.adcolony.AdColonyAdListener",
			 "com.jirbo.adcolony.AdColonyV4VCListener"};

	 
	 
	Activity mActivity;
	String mAdcolonyAppId;
	String[] mAdcolonyV4VCAdZones = new String[0];
	/**
	 * Ids of the enabled zones, filled once in the constructor.
	 */
	List<String> mAdcolonyV4VCAdZonesIDs = new ArrayList();
	Object[] mAdOptions = new Object[0];
	boolean isAdcolonyAdAvailable = false;
	InvocationHandler invocationHandler = new InvocationHandler() {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Logs the AdColony callback; answers null, or the default of a primitive return type.
			PassportLog.debug(TAG, "invocationHandler." + method.getName() + Arrays.toString(args));
			Class<?> type = method.getReturnType();
			// Returning null for a primitive return type would make the proxy throw
			// NullPointerException. A one-element array of that type holds its zero value, such as
			// 0 for int or false for boolean.
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		}
	};
	
	MonetizationManager(Activity activity)
	  {
	    this.mActivity = activity;
	    try
	    {
	      mConfig = FireflyPreferences.single(activity);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    
	    this.mAdcolonyAppId = mConfig.getAdColonyAppId();
	    

	    this.mAdcolonyV4VCAdZones = mConfig.getAdColonyV4VCAdZones();
	    // Stops at length - 1 because zone i lives at index i + 1. For ["10", "a|5|gold",
	    // "b|3|gems"], i runs over 0 and 1. Zone 0's flag is '1', so "a" is kept; zone 1's flag is
	    // '0', so "b" is not.
	    for (int i = 0; i < this.mAdcolonyV4VCAdZones.length - 1; ++i)
	    {
	      if (isV4VCAdZoneEnabled(i))
	        this.mAdcolonyV4VCAdZonesIDs.add(getV4VCAdZoneId(i));
	    }
	  }
	
	/**
	 * Not synchronized. Once the instance is built, later activities are ignored and the first one
	 * stays held.
	 */
	public static MonetizationManager getInstance(Activity activity) {
		PassportLog.debug(TAG, "MonetizationManager.getInstance(activity:"
				+ activity + ")!");
		if (mMonetizationManager != null) {
			return mMonetizationManager;
		}

		mMonetizationManager = new MonetizationManager(activity);
		return mMonetizationManager;
	}

	public void showMonet(JSONObject serverInfo) {
		
	}

	public void doShow(String gameServerId, String gameRoleId, String extraData, MonetType monetType, Bundle options)
	  {
	    // A null Bundle shows nothing rather than using the defaults below.
	    if (options == null)
	      return;
	    boolean withConfirmationDialog = options.getBoolean("withConfirmationDialog", true);
	    boolean withResultsDialog = options.getBoolean("withResultsDialog", true);
	    int whichAdIndex = options.getInt("whichAdIndex", 0);
	    showMonet(gameServerId, gameRoleId, extraData, monetType, withConfirmationDialog, withResultsDialog, whichAdIndex);
	  }
	
	public void showMonet(String gameServerId, String gameRoleId, String extraData, MonetType monetType, Object... options)
	{
	    // No monetization type is handled here.
	    switch (monetType) {
	    default:
	      return;
	    }
	}
	
	 // The first entry holds one '1'/'0' flag per zone.
	 boolean isV4VCAdZoneEnabled(int zone)
	  {
	    boolean enable = true;
	    try {
	      // A flags string too short for zone, or a null entry 0, leaves the zone enabled.
	      enable = this.mAdcolonyV4VCAdZones[0].charAt(zone) == '1';
	    } catch (Exception e) {
	    }
	    return enable;
	  }

	  // Zone entries have the form "id|amount|name".
	  String getV4VCAdZoneId(int zone) {
	    String id = null;
	    try {
	      // split takes a regex, so '|' must be escaped. An entry without '|' is taken whole as
	      // the id, and a missing entry gives null.
	      id = this.mAdcolonyV4VCAdZones[(zone + 1)];
	      if (id.contains("|")) {
	        String[] temp = id.split("\\|");
	        id = temp[0];
	      }
	    }
	    catch (Exception e)
	    {
	      id = null;
	    }
	    return id;
	  }

	  String getV4VCAdZoneRewardName(int zone) {
	    String name = null;
	    try {
	      String id = this.mAdcolonyV4VCAdZones[(zone + 1)];
	      if (id.contains("|")) {
	        String[] temp = id.split("\\|");
	        // Needs all three parts; otherwise the name is null.
	        name = temp[2];
	      }
	    }
	    catch (Exception e)
	    {
	    }
	    return name;
	  }

	  int getV4VCAdZoneRewardAmount(int zone) {
	    int amount = 0;
	    try {
	      String id = this.mAdcolonyV4VCAdZones[(zone + 1)];
	      if (id.contains("|")) {
	        String[] temp = id.split("\\|");
	        // A missing or non-numeric amount gives 0.
	        amount = Integer.parseInt(temp[1]);
	      }
	    }
	    catch (Exception e)
	    {
	    }
	    return amount;
	  }
	  User loadAccount()
	  {
	    User user = null;
	    try {
	      // Any exception from reading or parsing the stored account gives null.
	      user = User.parseUser(mConfig.optString(Config.DEFAULT_ACCOUNT));
	    } catch (Exception e) {
	    }
	    return user;
	  }
}
