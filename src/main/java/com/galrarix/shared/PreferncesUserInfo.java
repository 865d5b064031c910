/*
 * Holds per-user profile data, coins, task data and flags in a private preferences file. The file
 * name is getMd5StrUpper16 of "user_info" plus PreferncesBasicInfo.getLastUserId(), so each id
 * gets its own file. The file is resolved again on every call, so once the last user id changes,
 * later reads and writes go to the new user's file. Saves commit synchronously.
 */
package com.galrarix.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.base.unit.RCUtilEncode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的一些基本信息
 *
 */
public class PreferncesUserInfo {

	
	/**
	 * Joined with the last user id before hashing to name the file, so id 42 gives
	 * getMd5StrUpper16 of "user_info42".
	 */
	private static final String USER_BASE_INFO = "user_info";
	private static final String USER_INVITE_CODE = "invite code";
	private static final String USER_ALL_COIN = "all coin";
	private static final String USER_Task_temp = "task temp list";
	private static final String USER_HOME_GUIDE = "home guide show";
	
	/**
	 * Hashed once and used as a prefix for every profile field key, with the getter name appended
	 * in clear text (hash + "getPhone").
	 */
	private static final String USER_INFO = "user info";
	
	/**
	 * 身体指数的存储
	 */
	private static final String USER_PHYSICAL = "physical";
	private static final String USER_PHYSICAL_CODE = "physical code";
	
	/**
	 * Public, so other classes can use this per-user file directly. An editor taken from it stays
	 * bound to the file of the id that was current when it was created.
	 */
	public static SharedPreferences getSharedPreferences() {
		return ApplicationController
				.getInstance().getSharedPreferences(
						getMd5String(USER_BASE_INFO + PreferncesBasicInfo.getLastUserId()),
						Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferences().edit();
	}

	/**
	 * Uses the plain key "invite_code", not hashed like most keys here.
	 */
	public static void saveUserInviteCode(String code){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putString("invite_code",code);
		editor.commit();
	}

	public static String getUserInviteCode(){
		return getSharedPreferences().getString("invite_code","");
	}

	/**
	 * 保存用户的金币总数
	 *
	 * @return
	 */
	public static boolean saveUserCoin(int myCoinAll) {
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		// Stored as an int; getUserCoin returns 0 when nothing was saved.
		editorTemp.putInt(getMd5String(USER_ALL_COIN), myCoinAll);
		return editorTemp.commit();
	}
	
	public static int getUserCoin(){
		return getSharedPreferences().getInt(getMd5String(USER_ALL_COIN),0);
	}
	
	/**
	 * 将保存用户的基本信息
	 * 
	 * @return
	 */
	public static boolean saveUserInfo(UserInfoDTO userInfoDTO) {
		// All thirteen fields go through one editor and one commit. The DTO must be non-null,
		// since its getters are called directly.
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		editorTemp.putString(getMd5String(USER_INFO)+"getPortrait", userInfoDTO.getPortrait());
		editorTemp.putString(getMd5String(USER_INFO)+"getThird_name", userInfoDTO.getThird_name());
		editorTemp.putString(getMd5String(USER_INFO)+"getThird_open_id", userInfoDTO.getThird_open_id());
		editorTemp.putString(getMd5String(USER_INFO)+"getThird_portrait", userInfoDTO.getThird_portrait());
		editorTemp.putString(getMd5String(USER_INFO)+"getUser_name", userInfoDTO.getUser_name());
		editorTemp.putLong(getMd5String(USER_INFO)+"getBirthday", userInfoDTO.getBirthday());
		editorTemp.putLong(getMd5String(USER_INFO)+"getPhone", userInfoDTO.getPhone());
		editorTemp.putLong(getMd5String(USER_INFO)+"getRegister_time", userInfoDTO.getRegister_time());
		editorTemp.putInt(getMd5String(USER_INFO)+"getHeight", userInfoDTO.getHeight());
		editorTemp.putInt(getMd5String(USER_INFO)+"getSex", userInfoDTO.getSex());
		editorTemp.putInt(getMd5String(USER_INFO)+"getThird_sex", userInfoDTO.getThird_sex());
		editorTemp.putInt(getMd5String(USER_INFO)+"getThird_type", userInfoDTO.getThird_type());
		editorTemp.putInt(getMd5String(USER_INFO)+"getWeight", userInfoDTO.getWeight());
		return editorTemp.commit();
	}
	
	
	/**
	 * 获取用户的基本信息
	 * 
	 * @return
	 */
	public static UserInfoDTO getUserInfo() {
		// Each field is read with the type it was saved as. Unsaved defaults are -1 for phone,
		// birthday, register time and sex, "" for the text fields, and 0 for the rest, so a fresh
		// user yields sex -1 but height 0.
		SharedPreferences s = getSharedPreferences();
		UserInfoDTO dto = new UserInfoDTO();
    	dto.setPhone(s.getLong(getMd5String(USER_INFO)+"getPhone", -1));
    	dto.setBirthday(s.getLong(getMd5String(USER_INFO)+"getBirthday", -1));
    	dto.setRegister_time(s.getLong(getMd5String(USER_INFO)+"getRegister_time", -1));
    	dto.setPortrait(s.getString(getMd5String(USER_INFO)+"getPortrait", ""));
    	dto.setThird_name(s.getString(getMd5String(USER_INFO)+"getThird_name", ""));
    	dto.setThird_open_id(s.getString(getMd5String(USER_INFO)+"getThird_open_id", ""));
    	dto.setThird_portrait(s.getString(getMd5String(USER_INFO)+"getThird_portrait", ""));
    	dto.setUser_name(s.getString(getMd5String(USER_INFO)+"getUser_name", ""));
    	dto.setHeight(s.getInt(getMd5String(USER_INFO)+"getHeight", 0));
    	dto.setSex(s.getInt(getMd5String(USER_INFO)+"getSex", -1));
    	dto.setThird_sex(s.getInt(getMd5String(USER_INFO)+"getThird_sex", 0));
    	dto.setThird_type(s.getInt(getMd5String(USER_INFO)+"getThird_type", 0));
    	dto.setWeight(s.getInt(getMd5String(USER_INFO)+"getWeight", 0));
		return dto;
	}
	
	/**
	 * 保存今日任务信息
	 * 
	 * @param taskInfo
	 * @return
	 */
	public static boolean saveUserTask(JSONObject taskInfo) {
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		// taskInfo must be non-null; its toString() JSON text is what getUserTask parses back.
		editorTemp.putString(getMd5String(USER_Task_temp),
				taskInfo.toString());
		return editorTemp.commit();
	}
	
	/**
	 * 获取今日任务信息
	 * 
	 * @return
	 */
	public static JSONObject getUserTask(){
		// Before any save the stored default is "", which JSONObject rejects with JSONException.
		// Callers therefore get null both then and when the saved text is not valid JSON.
		try {
			return new JSONObject(getSharedPreferences()
					.getString(getMd5String(USER_Task_temp), ""));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	
	/**
	 * 标记首页引导已显示
	 *
	 * @return
	 */
	public static boolean saveHomeGuideShow() {
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		// Writes false, so after this call the flag reads false for this user.
		editorTemp.putBoolean(getMd5String(USER_HOME_GUIDE),
				false);
		return editorTemp.commit();
	}
	
	/**
	 * 首页引导是否需要显示
	 *
	 * @return
	 */
	public static boolean getHomeGuideShow(){
		// Defaults to true, so a user whose file has no flag yet is shown the guide.
		return getSharedPreferences()
				.getBoolean(getMd5String(USER_HOME_GUIDE), true);
	}
	
	public static String getMd5String(String temp) {
		return RCUtilEncode.getMd5StrUpper16(temp);
	}

	/**
	 * The key is "is_new" plus the task id in clear text. This only ever sets true; getTaskIsNew
	 * returns false for ids never saved.
	 */
	public static void saveTaskIsNew(int task_id){
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
		editor.putBoolean("is_new"+task_id,true);
		editor.commit();
	}

	public static boolean getTaskIsNew(int task_id){
		return getSharedPreferences().getBoolean("is_new"+task_id,false);
	}

	/**
	 * 保存体质指数、体质指数类容
	 * @param tiZhi
	 * @param tiZhiCode
	 * @return
	 */
	public static boolean savePhysicalInfo(String tiZhi,String tiZhiCode){
		// Both texts share one commit, so they are written together or the call returns false.
		SharedPreferences.Editor editorTemp = getSharedPreferencesEditor();
		editorTemp.putString(getMd5String(USER_PHYSICAL),tiZhi);
		editorTemp.putString(getMd5String(USER_PHYSICAL_CODE),tiZhiCode);
		return editorTemp.commit();
	}

	/**
	 * Each physical getter returns "" when nothing was saved.
	 */
	public static String getPhysicalInfo(){
		return getSharedPreferences().getString(getMd5String(USER_PHYSICAL),"");
	}

	public static String getPhysicalCodeInfo(){
		return getSharedPreferences().getString(getMd5String(USER_PHYSICAL_CODE),"");
	}

}
