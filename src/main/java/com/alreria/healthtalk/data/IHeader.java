/*
 * Declares head-detail codes and the head hit test; CODE_7_ALT shares the value 7 with
 * IBoady.CODE_7.
 */
package com.alreria.healthtalk.data;

/**
 * 头部部位手势回调输举
 * */
public interface IHeader
{
	int CODE_15=15;
	int CODE_16=16;
	int CODE_17=17;
	int CODE_18=18;
	int CODE_19=19;
	int CODE_20=20;
	int CODE_21=21;
	int CODE_7_ALT=7;
	int hitTestHead(float x,float y);
}
