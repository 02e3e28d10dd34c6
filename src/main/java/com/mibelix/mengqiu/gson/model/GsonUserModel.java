/*
 * Read-only holder whose two fields are filled by reflection when the JSON is parsed.
 */
package com.mibelix.mengqiu.gson.model;

/**
 * 按设备登录返回的 data
 */
public class GsonUserModel {
	private String user_id;
	private String session_id;

	public String getUser_id() {
		return user_id;
	}

	public String getSession_id() {
		return session_id;
	}
}
