package com.galvabex.android.sdk.internal;

/**
 * Tracking event names; the constant names themselves are likely the keys reported, so renaming
 * one changes the reported event.
 */
public enum AnalysisType {

	/**
	 * 用户登陆
	 */
	GALVABEX_AccountCreation,

	/**
	 * 创建角色
	 */
	GALVABEX_CreateCharacter,

	/**
	 * 发起支付
	 */
	GALVABEX_PlaceOrder,

	/**
	 * 完成支付
	 */
	GALVABEX_Purchase,

	/**
	 * 开始新手引导
	 */
	GALVABEX_TutorialStart,

	/**
	 * 完成新手引导
	 */
	GALVABEX_TutorialComplete,
	
	/**
	 * CDN下载开始
	 */
	GALVABEX_CDNStart,
	
	/**
	 * CDN下载完成
	 */
	GALVABEX_CDNComplete,
	
	/**
	 * LOADING完成
	 */
	GALVABEX_LoadingCompleted,
	
	/**
	 * 注册成功
	 */
	GALVABEX_SucceedinRegister,
	
	/**
	 * 游戏数据完成更新
	 */
	GALVABEX_SourceUpdateCompleted,
	
	/**
	 * 开始下载游戏资源
	 */
	GALVABEX_AssetsDownload,
	
	/**
	 * 达到5级
	 */
	GALVABEX_Level5,
	
	/**
	 * Has no description, unlike the other events.
	 */
	GALVABEX_UID;
	
}
