package com.galvabex.android.sdk;

/**
 * Result codes the SDK reports besides the billing service's own.
 */
public class ErrorCode {
	/**
	 * A fixed code that callers compare against, so keep the value stable.
	 */
	public static final int WRONG_REQUEST_DATA = 1001;
}
