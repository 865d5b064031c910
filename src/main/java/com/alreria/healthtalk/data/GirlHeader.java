/*
 * Maps a touch point on the girl's head picture to an IHeader code by trying rectangles in a fixed
 * order; the first that contains the point wins and -1 means none did.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class GirlHeader implements IHeader {
	/**
	 * RectF.contains treats the left and top edges as inside and the right and bottom edges as
	 * outside. The eye and nose rectangles overlap, so (120, 120) returns CODE_20.
	 */
	RectF leftEye=new RectF(77.6f,98.5f,130.15f,135.25f);
	RectF rightEye=new RectF(143,98.5f,194.6f,135.15f);
	RectF leftEar=new RectF(44.9f,101.6f,73.2f,161.8f);
	RectF rightEar=new RectF(198.55f,106.35f,224.65f,161.7f);
	RectF mouth=new RectF(110,169,161.4f,186.45f);
	RectF chin=new RectF(107.75f,201.75f,164.3f,240.1f);
	RectF shoulders=new RectF(56.25f,194.5f,217.5f,287.5f);
	RectF skull=new RectF(54.95f,4,215.95f,80);
	RectF leftUpperArm=new RectF(75.45f,135,120.25f,211);
	RectF rightUpperArm=new RectF(155.45f,135,200.25f,211);
	RectF nose=new RectF(117.85f,110.75f,154.8f,161.8f);
	
	@Override
	public int hitTestHead(float x,float y){
		if(leftEye.contains(x,y)||rightEye.contains(x,y)){
			return IHeader.CODE_20;
		}else if(leftEar.contains(x,y)||rightEar.contains(x,y)){
			return IHeader.CODE_16;
		}else if(nose.contains(x,y)){
			return IHeader.CODE_15;
		}else if(mouth.contains(x,y)){
			return IHeader.CODE_17;
		}else if(chin.contains(x,y))//下巴
		{ 
			return IHeader.CODE_19;
		}else if(shoulders.contains(x,y)){//脖子
			return IHeader.CODE_7_ALT;
		}else if(skull.contains(x,y)){//头颅
			return IHeader.CODE_18;
		}else if(leftUpperArm.contains(x,y)||rightUpperArm.contains(x,y)){
			return IHeader.CODE_21;
		}else{
			return	-1;
		}
	}

}
