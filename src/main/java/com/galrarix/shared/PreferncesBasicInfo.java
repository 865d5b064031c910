/*
 * Keeps app-wide values in one private SharedPreferences file, whose name is getMd5StrUpper16 of
 * "base_info". Some keys are hashed through getMd5String before use, while others, such as the
 * invite, time, address and step keys, are plain strings. The token and sign-in keys append
 * getLastUserId before hashing, so each user has a separate entry. Every setter writes through a
 * fresh editor and commits synchronously.
 */
package com.galrarix.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.util.DYJavaUtil;

import java.util.Date;

/**
 * 储存一些运营的信息
 *
 */
public class PreferncesBasicInfo {

	/**
	 * Raw key names that are never used as they stand: callers hash them with getMd5String, and
	 * the token and sign-date names first get the user id appended.
	 */
	private interface Basic{
		public final static String DY_LASTUSERID = "last_user_id";
		public final static String DY_LASTLOGINTOKEN = "token";

		public final static String DY_APP_GUIDE_VERSION = "guide_version";
		public final static String DY_SIGN_DATE = "sign_date";
	}
	
	/**
	 * Only its hash is used as the file name, so the file on disk does not carry this text.
	 */
	private static final String USER_BASE_INFO = "base_info";

	/**
	 * Resolves the file through the application singleton on each call; Android's Context returns
	 * the same SharedPreferences instance for a given name within a process.
	 */
	private static SharedPreferences getSharedPreferences() {
		return ApplicationController
				.getInstance().getSharedPreferences(
						RCUtilEncode.getMd5StrUpper16(USER_BASE_INFO),
						Context.MODE_PRIVATE);
	}
	private static SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferences().edit();
	}
	
	/**
	 * 获取最近一次登录账户的id
	 * 
	 * @return
	 */
	public static long getLastUserId() {
		// The signed-in user is the one sign-in stores (com.galrarix.prefernces); -1 means none yet,
		// and keys built from this id then end in -1.
		return com.galrarix.prefernces.PreferncesBasicInfo.getLastUserId();
	}
	
	/**
	 * 获取最近一次登录的token
	 * 
	 * @return
	 */
	public static String getLastToken() {
		// Reads under the hash of "token" plus the current id, so id 42 reads the hash of
		// "token42"; it returns "" when nothing was saved for that id.
		return getSharedPreferences().getString(
				getMd5String(Basic.DY_LASTLOGINTOKEN + getLastUserId()),
				"");
	}
	
	/**
	 * 将登录的userid 和token存上
	 * 
	 * @return
	 */
	public static boolean setLoginUserInfo(long userId, String token) {
		// Both values go into one editor, so a single commit writes them together. The token key
		// uses the userId argument, so getLastToken finds it only while getLastUserId returns that
		// same id.
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		editorTemp.putLong(getMd5String(Basic.DY_LASTUSERID), userId);
		editorTemp.putString(
				getMd5String(Basic.DY_LASTLOGINTOKEN + userId),
				token);
		// commit writes synchronously and returns false if writing to storage failed.
		return editorTemp.commit();
	}

	/**
	 * 将引导页的版本号提交
	 *
	 * @return
	 */
	public static boolean saveGuideVersion(String guideVersion) {
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		editorTemp.putString(getMd5String(Basic.DY_APP_GUIDE_VERSION), guideVersion);
		return editorTemp.commit();
	}

	/**
	 * 获取上一次提交的版本号
	 *
	 * @return
	 */
	public static String getGuideVersion() {
		// Returns "" until saveGuideVersion has run once.
		return getSharedPreferences().getString(getMd5String(Basic.DY_APP_GUIDE_VERSION), "");
	}

	/**
	 * 最后一次签到时间
	 * @return
	 */
	public static boolean saveLastSignDate() {
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		// Stores today's yyyyMMdd text under a key tied to the current user, so switching users
		// gives a separate sign-in mark.
		editorTemp.putString(getMd5String(Basic.DY_SIGN_DATE + getLastUserId()), DYJavaUtil.getNowDate("yyyyMMdd"));
		return editorTemp.commit();
	}

	/**
	 * 获取今日是否签到
	 * @return
	 */
	public static boolean getToDayIsSign() {
		// True only when the saved text equals today's yyyyMMdd text. A mark saved on an earlier
		// day, or none at all (default ""), gives false.
		return getSharedPreferences().getString(getMd5String(Basic.DY_SIGN_DATE + getLastUserId()),
				"").equals(DYJavaUtil.getNowDate("yyyyMMdd"));
	}

	/**
	 * Public so other code can build keys the same way; the same hash also names the file.
	 */
	public static String getMd5String(String temp) {
		return RCUtilEncode.getMd5StrUpper16(temp);
	}

	/**
	 * Uses plain, unhashed keys and stores both amounts as the strings given. The commit result is
	 * ignored.
	 */
	public static void saveInviteMoney(String money,String max_money){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("invite_money",money);
		editor.putString("invite_max_one_day",max_money);
		editor.commit();
	}
	public static String getInviteMoney(){
		// Defaults to "0" when no amount was saved.
		return getSharedPreferences().getString("invite_money", "0");
	}
	public static String getInviteOneDayMaxMoney(){
		return getSharedPreferences().getString("invite_max_one_day", "0");
	}

	/**
	 * Holds yyyyMMddHHmmss text, or "-1" if setLastOpenTime has never run.
	 */
	public static String getLastOpenTime(){
		return getSharedPreferences().getString("last_open_time", "-1");
	}
	public static void setLastOpenTime(){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("last_open_time",DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
		editor.commit();
	}

	public static String getLastUploadLogTime(){
		return getSharedPreferences().getString("last_upload_time", "-1");
	}
	/**
	 * Keeps only the day (yyyyMMdd), unlike setLastOpenTime, which keeps the time down to seconds.
	 */
	public static void setLastUploadLogTime(){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("last_upload_time",DYJavaUtil.getNowDate("yyyyMMdd"));
		editor.commit();
	}

	public static void saveIpInfo(String Ip){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("ip_bug_ip",Ip);
		editor.commit();
	}
	public static void saveIpRest(boolean rest){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putBoolean("ip_bug_rest",rest);
		editor.commit();
	}
	/**
	 * Falls back to ApplicationController.url_app when no address has been saved.
	 */
	public static String getIpInfo(){
		return getSharedPreferences().getString("ip_bug_ip", ApplicationController.url_app);
	}
	/**
	 * Falls back to ApplicationController.IsAddRest when no flag has been saved.
	 */
	public static boolean getIpRest(){
		return getSharedPreferences().getBoolean("ip_bug_rest", ApplicationController.IsAddRest);
	}

	/**
	 * Writes three values in one commit: the step total, the current epoch milliseconds, and
	 * today's yyyyMMdd text parsed into a long, which gives an eight-digit number.
	 */
	public static void saveStepCounterInfo(long step,long time){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putLong("countStep_step_all",step);
		editor.putLong("countStep_step_timestamp",new Date().getTime());
		editor.putLong("countStep_step_time",Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd")));
		editor.commit();
	}
	/**
	 * Each step getter returns 0 when nothing has been saved.
	 */
	public static long getStepCounterAll(){
		return getSharedPreferences().getLong("countStep_step_all", 0);
	}
	public static long getStepCounterTimestamp(){
		return getSharedPreferences().getLong("countStep_step_timestamp", 0);
	}
	public static long getStepCountertime(){
		return getSharedPreferences().getLong("countStep_step_time", 0);
	}



}
