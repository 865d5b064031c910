/*
 * Holds the progress of one target plan for display: a title, arrived and total counts, a progress
 * value, a hasLast flag, a url, and two string-keyed maps of per-day arrived and total counts.
 * Fields are public and also reachable through getters and setters. Nothing here derives progress
 * from arrived and total, so whoever fills the object keeps them consistent.
 */
package com.galrarix.deviceplatform.dto.target;

import java.util.Map;

public class RCTargetPlanProgressDTO {

	public String title;

	public int arrived;

	public int total;

	public double progress;

	public boolean hasLast;

	public String url;

	public Map<String,Integer> dayArrivedList;

	public Map<String,Integer> dayTotalList;

	public boolean isHasLast() {
		return hasLast;
	}

	public void setHasLast(boolean hasLast) {
		this.hasLast = hasLast;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public int getArrived() {
		return arrived;
	}

	public void setArrived(int arrived) {
		this.arrived = arrived;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, Integer> getDayArrivedList() {
		return dayArrivedList;
	}

	/**
	 * Keeps the caller's map reference, so later changes to that map show through here.
	 */
	public void setDayArrivedList(Map<String, Integer> dayArrivedList) {
		this.dayArrivedList = dayArrivedList;
	}

	public Map<String, Integer> getDayTotalList() {
		return dayTotalList;
	}

	public void setDayTotalList(Map<String, Integer> dayTotalList) {
		this.dayTotalList = dayTotalList;
	}

}
