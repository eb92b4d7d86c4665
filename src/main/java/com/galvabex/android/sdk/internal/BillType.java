/*
 * Enumerates billing kinds as bare constants with no data.
 */
package com.galvabex.android.sdk.internal;

public enum BillType {

    GoogleIAB, Payssion,BillCenter,WebBill
}
