/*
 * Holds only String constants for payment requests. Most are the parameter names a request is
 * keyed by. The *_VALUE ones are values paired with a key: some are full return addresses, others
 * are paths relative to a server base. As static final Strings they are inlined into calling
 * classes when compiled, so changing one takes effect only after those callers are rebuilt.
 */
package com.galvabex.android.sdk.internal;

public class PayCommonConstant {
	
	/**app标识*/
	public static final String APP_ID = "appId";
	
	/**返回链接*/
	public static final String GO_BACK = "goBack";
	
	/**paypal取消连接（服务端）*/
	public static final String GO_BACK_VALUE = "http://172.16.9.222:8080/pp/paypalCancel.do";
	
	/**客户端类型，android,ios（必填）*/
	public static final String CLIENT_TYPE = "clientType";
	
	/**密钥（必填）*/
	public static final String SECRET_KEY = "secretKey";
	
	/**用户名（必填）*/
	public static final String USER_NAME = "userName";
	
	/**游戏名称（必填）*/
	public static final String GAME_NAME = "gameName";
	
	/**角色ID（必填）*/
	public static final String GAME_ROLE_ID = "gameRoleId";
	
	/**paypal渠道失败连接（必填）*/
	public static final String PAYPAL_ERROR_URL = "paypalErrorUrl";
	
	/**paypal渠道失败连接（服务端）*/
	public static final String PAYPAL_ERROR_URL_VALUE = "paypal/paypalError";
	/**paypal渠道成功连接*/
	public static final String PAYPAL_SUCCESS_URL = "paypalSuccessUrl";
	
	/**paypal渠道成功连接（服务端）*/
	public static final String PAYPAL_SUCCESS_URL_VALUE = "paypal/paypalSuccess";
	
	
	/**支付宝渠道成功连接（必填）*/
	public static final String ALIPAY_SUCCESS_URL = "aliPaySuccessUrl";
	
	/**支付宝渠道取消连接（必填）*/
	public static final String ALIPAY_CANCEL_URL = "aliPayCancelUrl";
	
	/**支付宝渠道成功连接（服务端）*/
	public static final String ALIPAY_SUCCESS_URL_VALUE = "http://172.16.9.222:8080/pp/alipaySuccess.do";
	
	/**支付宝渠道取消连接（服务端）*/
	public static final String ALIPAY_CANCEL_URL_VALUE = "http://172.16.9.222:8080/pp/alipayCancel.do";
	
	/**语言（必填）*/
	public static final String LOCALE = "locale";
	
	/**订单id（必填）*/
	public static final String T_ID = "transactionId";
	
	/**PAY渠道（必填）*/
	public static final String PAY_CHANNEL = "payChannel";
	
	/**PAY STEP*/
	public static final String PAY_STEP = "payStep";
	
	/**商品ID*/
	public static final String PRODUCT_ID = "productId";
	
	/**商品价格*/
	public static final String PRODUCT_PRICE = "productDefaultPrice";
	
	/**设备唯一UID*/
	public static final String UDID = "udid";
	
	/**财付通成功链接*/
	public static final String TENPAY_SUCCESS_URL = "successUrl";
	
	/**财付通成功链接（服务端）*/
	public static final String TENPAY_SUCCESS_URL_VALUE = "http://172.16.9.222:8080/pp/tenpaySuccess.do";

	/**Mycard customerId*/
	public static final String MYCARD_ID = "myCardId";
	
	/**Mycard customerPassword*/
	public static final String MYCARD_PWD = "myCardPwd";
	
	/**跳转链接*/
	public static final String REDIRECT_URL = "redirectUrl";
	
	// NHN 参数
	public static final String NHN_SIGNATURE = "signature";
	
	public static final String NHN_SIGNED_DATA = "signedData";
	
	public static final String NHN_APP_CODE = "appCode";
	
	public static final String NHN_P_CODE = "pCode";
	
	public static final String NHN_EXTRA = "extra";
	
	/**
	 * KEY sits among the NHN constants but has no NHN prefix; its value is the bare parameter name
	 * "key", shared by any request that uses it.
	 */
	public static final String KEY = "key";
	
	public static final String NHN_IAP_KEY = "iapKey";
	
}
