/*
 * Carries four string fields on top of BasePlatformBean: height, target value, current value and
 * target completion date. Because all of them are strings, the caller decides how numbers and
 * dates are written.
 */
package com.galrarix.platform.indicator.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

public class BeanPostWeightTargetData extends BasePlatformBean {
	public String height;
	public String target_value;
	public String curr_value;
	/**
	 * No format is enforced for the date; whatever string is set is kept as is.
	 */
	public String target_complete_date;

	public String getCurr_value() {
		return curr_value;
	}

	public String getHeight() {
		return height;
	}

	public String getTarget_complete_date() {
		return target_complete_date;
	}

	public String getTarget_value() {
		return target_value;
	}

	public void setCurr_value(String curr_value) {
		this.curr_value = curr_value;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setTarget_complete_date(String target_complete_date) {
		this.target_complete_date = target_complete_date;
	}

	public void setTarget_value(String target_value) {
		this.target_value = target_value;
	}
}
