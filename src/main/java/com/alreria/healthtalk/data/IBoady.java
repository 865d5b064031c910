/*
 * Declares the zone codes and the hit-test methods each body figure implements; a miss is reported
 * as -1, which no constant uses.
 */
package com.alreria.healthtalk.data;

/**
 * 身体部位手势事件回调输举
 * */
public interface IBoady
{
	static final int CODE_0=0;
	static final int CODE_1=1;
	static final int CODE_2=2;
	static final int CODE_3=3;
	static final int CODE_4=4;
	static final int CODE_5=5;
	static final int CODE_6=6;
	static final int CODE_7=7;
	static final int CODE_8=8;
	static final int CODE_9=9;
	static final int CODE_10=10;
	static final int CODE_11=11;
	static final int CODE_12=12;
	static final int CODE_13=13;
	/**
	 * The _ALT constants repeat the values 0 and 1, so callers cannot tell them apart from CODE_0
	 * and CODE_1.
	 */
	static final int CODE_0_ALT=0;
	static final int CODE_1_ALT=1;
	static final int CODE_14=14;//主体以外
	int hitTestZone(int visible,float x,float y);
	int hitTestBody(float x,float y);
	int hitTestBack(float x,float y);
	int hitTestHeader(float x,float y);
}
