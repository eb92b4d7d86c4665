package com.galvabex.android.sdk.model;

/**
 * The result of a deposit, handed to Callback.onDepositFinished.
 */
public class Deposit {
}
