/*
 * Persists per-task PK state in a SharedPreferences file whose name is
 * RCUtilEncode.getMd5StrUpper16 of a fixed prefix plus the last user id, lowercased, so each user
 * id gets its own file. Every key is a field name with the task id appended; for example, task 7
 * stores limit7, win7, fail7, left7 and time7. The full save stamps time with today's yyyyMMdd
 * date, which lastSaveIsToday compares against, while the short save rewrites only left.
 */
package com.galrarix.shared.pk;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.shared.PreferncesBasicInfo;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.util.DYJavaUtil;

public class PreferncesPKInfo {

	private static final String USER_PK_BASE_DATA = "user_pk_info";

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(
				RCUtilEncode.getMd5StrUpper16(USER_PK_BASE_DATA
						+ PreferncesBasicInfo.getLastUserId()).toLowerCase(),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	public static boolean lastSaveIsToday(Context context, int task_id) {
		// Returns true only when the stored date string equals today's; a task that was never
		// saved reads as empty and so yields false.
		if (!getSharedPreferences(context).getString("time" + task_id, "")
				.equals(DYJavaUtil.getNowDate("yyyyMMdd")))
			return false;
		else
			return true;
	}

	/**
	 * 存储上一次pk状态
	 * @param context 上下文
	 * @param pk_limit PK的设置次数（天限制）
	 * @param win 赢
	 * @param fail 输
	 * @param left 上次pk剩余次数
	 * @param task_id 任务id
	 */
	public static void saveUserPKBaseData(Context context, int pk_limit,
			String win, String fail, int left, int task_id) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt("limit" + task_id, pk_limit);
		editor.putString("win" + task_id, win);
		editor.putString("fail" + task_id, fail);
		editor.putInt("left" + task_id, left);
		editor.putString("time" + task_id,
				DYJavaUtil.getNowDate("yyyyMMdd").toString());
		editor.commit();
	}

	/**
	 * 调整保存剩余上一次PK可调剩余次数
	 */
	public static void saveUserPKBaseData(Context context, int left, int task_id) {
		SharedPreferences.Editor editor = getEditor(context);
		// Writes only left and leaves the time key alone, so lastSaveIsToday still reflects the
		// last full save.
		editor.putInt("left" + task_id, left);
		editor.commit();
	}

	/**获取PK设置次数(上限)
	 * @param context
	 * @param task_id
	 * @return
	 */
	public static int getPKLimitNumber(Context context, int task_id) {
		return getSharedPreferences(context).getInt("limit" + task_id, 0);
	}

	/**获取最近PK历史,赢的次数
	 * @param context
	 * @param task_id
	 * @return
	 */
	public static String getPKWinNumber(Context context, int task_id) {
		return getSharedPreferences(context).getString("win" + task_id, "");
	}

	/**最近PK历史,输的次数
	 * @param context
	 * @param task_id
	 * @return
	 */
	public static String getPKFailNumber(Context context, int task_id) {
		return getSharedPreferences(context).getString("fail" + task_id, "");
	}

	/**上次PK可调剩余次数
	 * @param context
	 * @param task_id
	 * @return
	 */
	public static int getPKLeftNumber(Context context, int task_id) {
		// Defaults to -1 rather than 0, so a caller can tell a task with no saved count apart from
		// one with zero attempts left.
		return getSharedPreferences(context).getInt("left" + task_id, -1);
	}
}
