/*
 * Bundles three heart-rate readings, resting, sport and sleep, each held as a nested Data record.
 * Data carries an integer rate, a display name, an exception template and level, a long timestamp
 * and the source id and name. The outer class only stores and returns Data references, which stay
 * null until set.
 */
package com.galrarix.platform.indicator.record.dto;

public class RCIndicatorHearRateDTO {
	private Data restingHeartRate;
	private Data sportHeartRate;
	private Data sleepHeartRate;

	public Data getRestingHeartRate() {
		return restingHeartRate;
	}

	public Data getSleepHeartRate() {
		return sleepHeartRate;
	}

	public Data getSportHeartRate() {
		return sportHeartRate;
	}

	public void setRestingHeartRate(Data restingHeartRate) {
		this.restingHeartRate = restingHeartRate;
	}

	public void setSleepHeartRate(Data sleepHeartRate) {
		this.sleepHeartRate = sleepHeartRate;
	}

	public void setSportHeartRate(Data sportHeartRate) {
		this.sportHeartRate = sportHeartRate;
	}

	/**
	 * Static nested so instances can be created on their own; each of the three slots uses the
	 * same field set.
	 */
	public static class Data {
		/**
		 * heart_rate is an int, so fractional rates cannot be stored and an unset rate reads as 0.
		 */
		private int heart_rate;
		private String heart_rate_name;
		/**
		 * Stored as given; nothing in this class fills in or formats the template.
		 */
		private String exception_template;
		private long data_time;
		private int exception_level;
		private int source_id;
		private String source_name;

		public long getData_time() {
			return data_time;
		}

		public int getException_level() {
			return exception_level;
		}

		public String getException_template() {
			return exception_template;
		}

		public int getHeart_rate() {
			return heart_rate;
		}

		public String getHeart_rate_name() {
			return heart_rate_name;
		}

		public int getSource_id() {
			return source_id;
		}

		public String getSource_name() {
			return source_name;
		}

		public void setData_time(long data_time) {
			this.data_time = data_time;
		}

		public void setException_level(int exception_level) {
			this.exception_level = exception_level;
		}

		public void setException_template(String exception_template) {
			this.exception_template = exception_template;
		}

		public void setHeart_rate(int heart_rate) {
			this.heart_rate = heart_rate;
		}

		public void setHeart_rate_name(String heart_rate_name) {
			this.heart_rate_name = heart_rate_name;
		}

		public void setSource_id(int source_id) {
			this.source_id = source_id;
		}

		public void setSource_name(String source_name) {
			this.source_name = source_name;
		}

	}
}
