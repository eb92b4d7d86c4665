/*
 * Enumerates currency codes as bare constants with no data.
 */
package com.galvabex.android.sdk.internal;

public enum Currency {
	AUD, CAD, CNY, DEM, DKK, EUR, FRF, GBP, HKD, JPY, KRW, NOK, NZD, RUR, SGD, TWD, USD, MYCARD, TAPJOY, YEEPAY
}
