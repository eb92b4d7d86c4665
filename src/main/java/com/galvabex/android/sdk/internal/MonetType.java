/*
 * Enumerates monetisation kinds as bare constants with no data.
 */
package com.galvabex.android.sdk.internal;

public enum MonetType {

    Tapjoy_Offerwall, Tapjoy_FullscreenAds, Tapjoy_DirectPlayVideo, AdColony_VideoAd, AdColony_V4VCAd, AdColony_InstantFeedAd
}
