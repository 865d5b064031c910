/*
 * Holds the intent extra keys shared by the registration steps and the integer codes for the two
 * sex choices.
 */
package com.galrarix.app.basic;

public interface IRegisterInfo {
	public final static String CHOOSE_KEY_SEX = "register_sex";
	public final static String CHOOSE_KEY_STATURE = "register_stature";
	public final static String CHOOSE_KEY_AGE = "register_age";
	public final static String CHOOSE_KEY_WEIGHT = "register_weight";
	
	public final static int SEX_CHOOSE_WOMEN = 0;
	public final static int SEX_CHOOSE_MAN = 1;
	
	
}
