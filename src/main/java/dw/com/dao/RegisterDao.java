/*
 * Parses a JSON string into LoginEntity.UserinfoBean with a new Gson instance.
 */
package dw.com.dao;

import com.google.gson.Gson;

import dw.com.entity.LoginEntity;

public class RegisterDao {

	public LoginEntity.UserinfoBean mapperJson(String json) {
		return new Gson().fromJson(json, LoginEntity.UserinfoBean.class);
	}
}
