/*
 * Carries a phone login request: area code, phone number, invite code and a verification value,
 * all strings. Bean supplies the base URL, blank p_token and API method.
 */
package com.galrarix.bean.base;

import com.galrarix.bean.Bean;

/**
 * 实体-手机登录的api
 */

public class BeanPostUserLoginPhone extends Bean {

	/**
	 * 手机区号
	 */
	public String area_code;
	/**
	 * 邀请码
	 */
	public String invite_code;
	/**
	 * 手机号码
	 */
	public String phone;

	/**
	 * Verification value sent with the phone number; it stays null until setVerification is
	 * called.
	 */
	public String verification;

	public String getArea_code() {
		return area_code;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public String getPhone() {
		return phone;
	}

	public String getVerification() {
		return verification;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}
}
