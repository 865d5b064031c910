/*
 * Wraps one public string, the family user ID to follow, with a plain getter and setter.
 */
package com.galrarix.network.databean.family;

import com.galrarix.network.databean.Bean;

/**
 * 
 * 添加关注
 */

public class BeanAttentionFamilyUserId  extends Bean {

	public String family_user_id;

	public String getFamily_user_id() {
		return family_user_id;
	}

	public void setFamily_user_id(String family_user_id) {
		this.family_user_id = family_user_id;
	}

}
