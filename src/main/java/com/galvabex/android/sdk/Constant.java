package com.galvabex.android.sdk;

/**
 * Field names of the JSON requests sent to the passport and billing services.
 */
public class Constant {
	/**
	 * Field names sent in the JSON requests; changing a value changes what the services receive.
	 */
	public static final String CALL_PARA = "callPara";
	public static final String SERVICE_NAME = "serviceName";
}
