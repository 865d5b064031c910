/*
 * Holds one activity list entry: picture address, status text, join count and a page address. The
 * list adapter reads it through the getters.
 */
package com.galrarix.app.huodong.dto;

public class HuoDongListDTO {
	private String image;
	
	private String time_status;
	
	/**
	 * Stays 0 until set, so the list shows "0" for entries without a count.
	 */
	private int join_num;
	
	private String activity_url;
	
	
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime_status() {
		return time_status;
	}

	public void setTime_status(String time_status) {
		this.time_status = time_status;
	}

	public int getJoin_num() {
		return join_num;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}

}
