/*
 * Maps a touch point on the man's head picture to an IHeader code, testing rectangles in a fixed
 * order where the first match wins and -1 marks a miss.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class ManHeader implements IHeader {
	RectF leftEye=new RectF(80.05f,65,119.05f,115);
	RectF rightEye=new RectF(149.8f,65,188.8f,115);
	RectF leftEar=new RectF(55.4f,101.6f,74.15f,158.6f);
	RectF rightEar=new RectF(195.15f,101.6f,213.15f,158.6f);
	RectF mouth=new RectF(102.95f,152.65f,166.95f,178.65f);
	RectF chin=new RectF(82,187.1f,187,224.1f);
	RectF neck=new RectF(68,224.6f,202,279.6f);
	RectF skull=new RectF(66.15f,0,204.9f,64.25f);
	RectF leftCheek=new RectF(70.75f,114.75f,110,151.75f);
	RectF rightCheek=new RectF(140.5f,114.75f,190,151.75f);
	RectF nose=new RectF(119.95f,79,148.95f,146);
	
    @Override
	public int hitTestHead(float x,float y){
		if(leftEye.contains(x,y)||rightEye.contains(x,y)){
			return IHeader.CODE_20;
		}else if(leftEar.contains(x,y)||rightEar.contains(x,y)){
			// Each ear overlaps the edge of its cheek, so (72, 130) returns CODE_16 here before
			// the cheek test.
			return IHeader.CODE_16;
		}else if(nose.contains(x,y)){
			return IHeader.CODE_15;
		}else if(mouth.contains(x,y)){
			return IHeader.CODE_17;
		}else if(chin.contains(x,y)){//下巴
			return IHeader.CODE_19;
		}else if(neck.contains(x,y)){//脖子
			return IHeader.CODE_7_ALT;
		}else if(skull.contains(x,y)){//头颅
			return IHeader.CODE_18;
		}else if(leftCheek.contains(x,y)||rightCheek.contains(x,y)){
			// Cheek points inside the eye, ear or nose rectangles are claimed earlier.
			return IHeader.CODE_21;
		}else{
			return	-1;
		}
	}
}
