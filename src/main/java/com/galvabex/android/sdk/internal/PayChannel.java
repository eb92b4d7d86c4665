package com.galvabex.android.sdk.internal;

/**
 * Payment channel identifiers; names may be sent as channel values, so keep spelling stable.
 */
public enum PayChannel {

    /**
     * 苹果支付
     */
    APPLE_IAP,
    
    /**
     * paypal
     */
    PAYPAL_EC,
    
    /**
     * tapjoy
     */
    TAPJOY,
    
    /**
     * 支付宝网页版
     */
    ALIPAY_WEB,
    
    /**
     * 龙七
     */
    LONGQI_NATIVE,
    /**
     * 易宝
     */
    YEEPAY_WEB,
    
    /**
     * lg
     */
    KRLG,
    
    /**
     * skt
     */
    KRSKT,
    
    /**
     * kt
     */
    KRKT,
    
    /**
     * nhn
     */
    KRNHN,
    
    /**
     * Native googleiap
     */
    GOOGLE_IAP,
    
    /**
     * adways
     */
    ADWAYS_NATIVE,
    
    /**
     * MYCARD
     */
    MYCARD_WEB,
    
    /**
     * 支付宝水星版
     */
    ALIPAY_NATIVE,
    
    /**
     * 财付通QQ安卓WAP
     */
    TENPAY_WEB,
    
    /**
     * mo9
     */
    MO9,
    
    /**
     * 搜狐
     */
    SOHU
}
