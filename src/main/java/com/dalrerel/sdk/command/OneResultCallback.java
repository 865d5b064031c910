/*
 * Callback contract extending ResultCallback that also delivers one typed result value through
 * onResultValue.
 */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface OneResultCallback<T> extends ResultCallback {
	
	void onResultValue(T result);

}
