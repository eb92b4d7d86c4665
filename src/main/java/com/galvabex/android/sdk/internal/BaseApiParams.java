/*
 * Holds the request fields shared by API parameter objects: the called function and project, user
 * identification, and the signing fields nonce, timestamp, key, signature method and signature.
 * Subclasses decide validity in isValid and turn the fields into post parameters in getPostParams.
 * The base stores values only through plain getters and setters, with no checks or derived values,
 * so the signing fields must be filled in by callers before the parameters are built.
 */
package com.galvabex.android.sdk.internal;

import java.io.Serializable;

public abstract class BaseApiParams implements Serializable {
	/**
	 * The fixed id keeps serialized instances readable across builds even when fields are added,
	 * so a removed or retyped field must be handled by hand.
	 */
	private static final long serialVersionUID = 5193094540952575641L;
	private String func = null;
	private String project_name = null;
	private String project_server = null;
	private String problem_lang = null;
	private String userid = null;
	private String user_findby = null;
	/**
	 * These four user fields start as "" rather than null, so their getters return an empty string
	 * when never set, unlike the other fields.
	 */
	private String user_ip = "";
	private String user_email = "";
	private String user_phone = "";
	private String user_devicecode = "";
	/**
	 * Nothing in this class generates or checks the nonce, timestamp or signature; they stay null
	 * until set.
	 */
	private String _nonce = null;
	private String _timestamp = null;
	private String _key = null;
	private String _signature_method = null;
	private String _signature = null;

	public BaseApiParams() {
		super();
	}

	public abstract boolean isValid();

	/**
	 * Each subclass builds its own parameter array from these fields; signWay is passed through
	 * for the subclass to choose how it signs.
	 */
	public abstract PostParameter[] getPostParams(int signWay);

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_server() {
		return project_server;
	}

	public void setProject_server(String project_server) {
		this.project_server = project_server;
	}

	public String getProblem_lang() {
		return problem_lang;
	}

	public void setProblem_lang(String problem_lang) {
		this.problem_lang = problem_lang;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUser_findby() {
		return user_findby;
	}

	public void setUser_findby(String user_findby) {
		this.user_findby = user_findby;
	}

	public String getUser_ip() {
		return user_ip;
	}

	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_devicecode() {
		return user_devicecode;
	}

	public void setUser_devicecode(String user_devicecode) {
		this.user_devicecode = user_devicecode;
	}

	public String get_nonce() {
		return _nonce;
	}

	public void set_nonce(String _nonce) {
		this._nonce = _nonce;
	}

	public String get_timestamp() {
		return _timestamp;
	}

	public void set_timestamp(String _timestamp) {
		this._timestamp = _timestamp;
	}

	public String get_key() {
		return _key;
	}

	public void set_key(String _key) {
		this._key = _key;
	}

	public String get_signature_method() {
		return _signature_method;
	}

	public void set_signature_method(String _signature_method) {
		this._signature_method = _signature_method;
	}

	public String get_signature() {
		return _signature;
	}

	public void set_signature(String _signature) {
		this._signature = _signature;
	}

}
