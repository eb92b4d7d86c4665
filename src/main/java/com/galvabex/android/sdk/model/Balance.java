package com.galvabex.android.sdk.model;

/**
 * The result of a balance query, handed to Callback.onBalanceFinished.
 */
public class Balance {
}
