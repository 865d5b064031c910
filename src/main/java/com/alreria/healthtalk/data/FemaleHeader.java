/*
 * Maps a touch point on the female head picture to an IHeader code; rectangles are tried in a
 * fixed order, the first containing one wins, and a miss gives -1.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class FemaleHeader implements IHeader{
	
	RectF leftEye=new RectF(80.05f,65,119.05f,105);
	RectF rightEye=new RectF(149.8f,65,188.8f,105);
	RectF leftEar=new RectF(58.9f,87.1f,77.9f,136.1f);
	RectF rightEar=new RectF(192.9f,87.1f,211.15f,136.1f);
	RectF nose=new RectF(119.95f,79,149.8f,134.1f);
	RectF mouth=new RectF(102.95f,152.65f,166.95f,178.65f);
	RectF chin=new RectF(82,164.1f,187,201.1f);
	RectF neck=new RectF(68,201.35f,202,256.35f);
	RectF skull=new RectF(66.15f,0,204.9f,64.25f);
	RectF leftCheek=new RectF(77,103.5f,120,135.25f);
	RectF rightCheek=new RectF(149.5f,103.5f,192.5f,135.25f);
	
	@Override
	public int hitTestHead(float x,float y){
		if(leftEye.contains(x,y)||rightEye.contains(x,y)){
			return IHeader.CODE_20;
		}else if(leftEar.contains(x,y)||rightEar.contains(x,y)){
			return IHeader.CODE_16;
		}else if(nose.contains(x,y)){
			return IHeader.CODE_15;
		}else if(mouth.contains(x,y)){
			// mouth and chin overlap between y 164.1 and 178.65, and because mouth is tested
			// first, that band gets CODE_17.
			return IHeader.CODE_17;
		}else if(chin.contains(x,y))//下巴
		{ 
			return IHeader.CODE_19;
		}else if(neck.contains(x,y)){//脖子
			return IHeader.CODE_7_ALT;
		}else if(skull.contains(x,y)){//头颅
			return IHeader.CODE_18;
		}else if(leftCheek.contains(x,y)||rightCheek.contains(x,y)){
			// The cheek tops overlap the eyes between y 103.5 and 105, where the eye test has
			// already returned CODE_20.
			return IHeader.CODE_21;
		}else{
			return	-1;
		}
	}

}
