/*
 * Keeps one shared holder for blood pressure records that have not been uploaded yet. The first
 * getInstance call loads the list once from PersistenceManager. Callers change the returned list
 * in place, and nothing is saved until setUserBloodPressureList writes the whole list back. A
 * separate string flag is read and written straight through PreferenceManager.
 */
package com.belvetia.open.sdk.manager;

import android.content.Context;

import com.belvetia.open.sdk.bean.BloodPressureParams;

import java.util.ArrayList;
import java.util.List;

public class GlobalValueManager {

	private static final String IS_USE = "is_use";

	private static final String UNUPLOAD_BP_INFO = "unupload_bp_info";

	private static GlobalValueManager instance = null;

	private List<BloodPressureParams> mUserBloodPressureList;

	private GlobalValueManager(Context context) {
		load(context);
	}

	/**
	 * Synchronized so that calls racing on first use build only one instance; the context given on
	 * any later call is not used.
	 */
	public synchronized static GlobalValueManager getInstance(Context context) {

		if (instance == null) {
			instance = new GlobalValueManager(context);
		}

		return instance;
	}

	private void load(Context context) {
		mUserBloodPressureList = (List<BloodPressureParams>) PersistenceManager.getInstance(context).getObject(UNUPLOAD_BP_INFO);

		if (mUserBloodPressureList == null) {
			mUserBloodPressureList = new ArrayList<>();
		}
	}

	public List<BloodPressureParams> getUserBloodPressureList() {
		return mUserBloodPressureList;
	}

	public void setUserBloodPressureList(Context context) {
		PersistenceManager.getInstance(context).putObject(UNUPLOAD_BP_INFO, mUserBloodPressureList);
	}

	public void setString(Context context, String utype) {
		PreferenceManager.getInstance(context).putString(IS_USE, utype);
	}

	public String getString(Context context) {
		return PreferenceManager.getInstance(context).getString(IS_USE, "");
	}
}
