/*
 * Static checks that report whether a reading falls inside fixed bounds. Both ends are inclusive,
 * and NaN fails every check because all its comparisons are false.
 */
package com.galrarix.app.index;

/**
 *  指标正常范围
 */
public class IndexNormalScope {
	/** 95 - 98 之间为正常 */
	public static boolean XYisNormal(double data) {
		if (data <= 98 && data >= 95) {
			return true;
		}
		return false;
	}
	/** 90 - 139 之间为正常 */
	public static boolean XHisNormal(double data) {
		if (data <= 139 && data >= 90) {
			return true;
		}
		return false;
	}
	/** 60 - 89 之间为正常 */
	public static boolean XLisNormal(double data) {
		if (data <= 89 && data >= 60) {
			return true;
		}
		return false;
	}
	/** 60 - 100 之间为正常 */
	public static boolean XLUisNormal(double data) {
		if (data <= 100 && data >= 60) {
			return true;
		}
		return false;
	}
	/** BMI 正常 */
	public static boolean BMIisNormal(double data){
		// Both bounds are inclusive. For example, 18.55 and 23.9 pass, while 18.5 and 23.95 fail.
		if ( data <= 23.9 && data >= 18.55) {
			return true;
		}
		return false;
	}
	
}
