/*
 * Wraps one public string of feedback text with a plain getter and setter.
 */
package com.galrarix.network.databean.my;

import com.galrarix.bean.Bean;

/**
 * 
 * 发表投诉
 */
public class BeanPostSuggestData extends Bean {
	/**
	 * 意见反馈
	 */
	public String suggest;

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

}
