package com.galrarix.other.upyun.listener;

/**
 * 进度回调的接口
 */
public interface UpProgressListener {

	/**
	 * 回调进度
	 * 
	 * @param progress
	 *            当前进度
	 * @param max
	 *            最大值
	 */
	public void onRequestProgress(long progress, long max);

}
