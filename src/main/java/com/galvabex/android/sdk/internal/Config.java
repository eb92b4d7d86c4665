package com.galvabex.android.sdk.internal;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK数据参数定义
 */
public enum Config {

	/**
	 * APP应用唯一标识
	 */
	APP_ID("游戏唯一标识", null),
	/**
	 * APP密钥
	 */
	APP_KEY("游戏秘钥", null),
	/**
	 * APP渠道唯一标识
	 */
	APP_RELEASE_CHANNEL("游戏发布渠道唯一标识", null),
	/**
	 * APP包名
	 */
	APP_PACKAGE_NAME("游戏包名", null),
	/**
	 * APP入口类
	 */
	APP_CLASS_NAME("游戏入口类", null),
	/**
	 * CDN路径名
	 */
	APP_CDN_PATH("游戏CDN路径名", null),
	/**
	 * Firefly服务入口地址
	 */
	BASE_URI("服务入口地址", null),
	/**
	 * 调试开关
	 */
	MODE_DEBUG("调试模式开关", null),
	/**
	 * 用户登录服务地址
	 */
	AUTH_BASE_URI("登录服务地址", null),
	/**
	 * 支付服务入口地址
	 */
	BILL_BASE_URI("支付服务地址", null),
	/**
	 * 客服系统入口地址
	 */
	CMSP_BASE_URI("客服系统地址", null),
	

	/**
	 * 日志服务入口地址
	 */
	LOG_BASE_URI("日志服务地址", null),
	/**
	 * 公告服务入口地址
	 */
	NOTICE_URI("公告服务地址", null),
	/**
	 * 版本服务入口地址
	 */
	VERSION_URI("版本服务地址", null),

	/**
	 * 三方：Facebook唯一标识
	 */
	FACEBOOK_APP_ID("三方：Facebook App 唯一标识", null),

	/**
	 * 三方：Google Play IAB支付密钥
	 */
	GOOGLE_PLAY_IAB_KEY("三方：Google Play IAB 支付秘钥", null),
	
	/**
	 * Carries Adjust event tokens, kept apart from the ADJUST entry below.
	 */
	ADJUST_EVENTTOKENS("三方：Adjust SDK", null),

	/**
	 * 三方：Flurry API密钥
	 */
	FLURRY_API_KEY("三方：Flurry分析 API 秘钥", null),

	/**
	 * 三方：AdColony广告APP唯一标识
	 */
	ADCOLONY_APP_ID("三方：AdColony广告 APP 唯一标示", null),

	/**
	 * 三方：AdColony广告APP ZONE ID列表 逗号分割
	 */
	ADCOLONY_ZONE_IDS("三方：AdColony广告 APP ZONE ID 列表 逗号分割", null),

	/**
	 * 三方：Tapjoy广告APP ID（productId）
	 */
	TAPJOY_APP_ID("三方：Tapjoy 广告 APP ID", null),

	/**
	 * 三方：Tapjoy广告APP Key（productKey）
	 */
	TAPJOY_APP_KEY("三方：Tapjoy 广告 APP Key", null),

	/**
	 * 分享内容
	 */
	SHARE_TEXT_DEFAULT("分享内容", null),
	
	/**
	 * 是否使用分享内容
	 */
	SHARE_TEXT_VISIABLE("分享内容显示开关", null),

	/**
	 * SDK版本
	 */
	VERSION("SDK 版本", null),
	/**
	 * SDK客户端类型
	 */
	CLIENT("SDK 客户端类型", null),
	/**
	 * SDK语言
	 */
	LOCALE("SDK 语言", null),
	/**
	 * SDK设备唯一标识
	 */
	IMEI("SDK 设备唯一标识", null),

	/**
	 * SDK Sim卡唯一标识
	 */
	IMSI("SDK Sim卡唯一标识", null),

	/**
	 * SDK用户唯一标识UDID
	 */
	UDID("SDK 用户唯一标识", null),

	/**
	 * 玩家唯一标识CP_ID
	 */
	CP_ID("SDK 玩家唯一标识", null),
	/**
	 * 玩家唯一标识PP_ID
	 */
	PP_ID("SDK Pasport系统唯一标识", null), IABV3_PURCHASES("SDK Google订单缓存", null),

	/**
	 * 配置文件所在位置
	 */
	CONFIG_SOURCE("SDK 配置文件位置", null),

	/**
	 * 默认账户
	 */
	DEFAULT_ACCOUNT("SDK 最后一次登录成功的账户信息", null),

	/**
	 * 默认游戏内支付货币
	 */
	DEFAULT_CURRENCY("SDK 游戏默认支付货币", null),

	/**
	 * 谷歌默认游戏内支付货币
	 */
	GOOGLE_CURRENCY("SDK 谷歌支付货币", null),

	/**
	 * 开启SDK跟踪分析
	 */
	ANALYTICS_ENABLE("开启SDK跟踪分析", null),

	/**
	 * AdColony虚拟货币奖励名称
	 */
	ADCOLONY_REWARD_NAME("AdColony虚拟货币奖励数量", null),
	/**
	 * AdColony虚拟货币奖励数量
	 */
	ADCOLONY_REWARD_AMOUNT("AdColony虚拟货币类型", null),
	/**
	 * 游戏依赖的支付货币
	 */
	APP_CURRENCIES("游戏默认支付货币:1.Default;2.GoogleIAB", null),
	/**
	 * Facebook周边功能配置
	 **/
	FACEBOOK("三方：Facebook 参数配置", null),
	/**
	 * Adjust 参数配置
	 **/
	ADJUST("三方：Adjust 参数配置", null),
	/**
	 * Flurry 参数配置
	 **/
	FLURRY("三方：Flurry 参数配置", null),
	/**
	 * Adcolony 参数配置
	 **/
	ADCOLONY("三方：Adcolony 参数配置", null),
	/**
	 * Tapjoy 参数配置
	 **/
	TAPJOY("三方：Tapjoy 参数配置", null),
	/**
	 * Chartboost 参数配置
	 **/
	CHARTBOOST("三方：Chartboost 参数配置", null),
	/**
	 * InMobi 参数配置
	 **/
	INMOBI("三方：InMobi 参数配置", null),
	/**
	 * Google 参数配置
	 **/
	GOOGLE("三方：Google 参数配置", null),
	/**
	 * 玩家年龄
	 */
	USER_AGE("玩家年龄", null),
	/**
	 * WEB支付地址配置
	 */
	WEB_BILL_URI("web支付", null),
	/** 游戏版本号 **/
	GAME_VERSION_NO("游戏版本号", null),
	/** 公司 **/
	COMPANY("公司", null),
	/** 游戏时区 **/
	APP_TIMEZONE("游戏时区", null),
	/** 游戏签名、密钥与公私钥 **/
	APP_SIGNATURE("游戏签名", null), APP_SECRET_KEY("游戏密钥", null), APP_PRIVATE_KEY("游戏私钥", null), APP_PUBLIC_KEY("游戏公钥", null),
	/** 三方：Google 参数 **/
	GOOGLE_PLAY_WEB_ID("三方：Google Web ID", null), GOOGLE_PLAY_GAMES("三方：Google Play Games 开关", null),
	GOOGLE_LOGIN("三方：Google 登录开关", null), GOOGLE_IAB_ENABLE("三方：Google IAB 开关", null), GOOGLE_GAME_ID("三方：Google 游戏ID", null),
	/** 登录与支付域名、IAB提交地址 **/
	AUTH_DOMAIN("登录域名", null), BILL_DOMAIN("支付域名", null), BILL_IAB_URI("IAB提交地址", null),
	/** 运营商 **/
	INTERNATIONAL_MOBILE_SUBSCRIBER_IDS("国际移动用户识别码列表", null), MOBILE_SUBSCRIBER_IDS("移动用户识别码列表", null), OPERATORS("运营商列表", null),
	/** 按运营商开启的登录 **/
	AUTH_ENABLE_CHINA_MOBILE("中国移动登录开关", null), AUTH_ENABLE_CHINA_UNICOM("中国联通登录开关", null),
	AUTH_ENABLE_CHINA_TELECOM("中国电信登录开关", null), AUTH_ENABLE_BY_PHONE_ALL_NAMES("全部运营商登录开关", null),
	/** 登录提示 **/
	AUTH_NOTICE("登录提示", null),
	/** 皮肤参数 **/
	SKIN_LOGO("皮肤：标志", null), SKIN_BACKGROUND("皮肤：背景", null), SKIN_FBAUTH_ON("皮肤：Facebook登录", null),
	SKIN_FBAUTH_OFF("皮肤：Facebook登录（禁用）", null), SKIN_GAUTH_ON("皮肤：Google登录", null), SKIN_GAUTH_OFF("皮肤：Google登录（禁用）", null),
	SKIN_GUEST_ON("皮肤：游客登录", null), SKIN_GUEST_OFF("皮肤：游客登录（禁用）", null)
	;
	
	/** 注释 **/
	private String description = null;
	/** 值 **/
	private Object value = null;
	
	/**
	 * Every entry starts with a null value; values are filled at runtime through setValue.
	 */
	private Config(String description, Object value) {
		this.description = description;
		this.value = value;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Object getValue() {
		return value;
	}
	/**
	 * Values live in enum constants and are therefore shared process wide; a set is seen by every
	 * caller.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The local config shipped in the asset galvabex/config.json, or null when it cannot be read;
	 * read_config throws if it cannot be read or parsed.
	 */
	public static String getConfig(Context context) {
		try {
			return Http.read(context.getAssets().open("galvabex/config.json"));
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject read_config(Context context) throws Exception {
		return new JSONObject(getConfig(context));
	}
}
