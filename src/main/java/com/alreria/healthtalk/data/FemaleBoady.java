/*
 * Maps a touch point on the female figure to an IBoady zone code, checking rectangles in a fixed
 * order so the first containing rectangle decides, with -1 for a miss. Head-detail touches go to a
 * FemaleHeader.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class FemaleBoady implements IBoady{
	RectF head=new RectF(101,0,167.05f,87.05f);
	RectF leftLeg=new RectF(77,342.1f,127.05f,628.15f);
	RectF rightLeg=new RectF(141.05f,342.1f,190.4f,628.15f);
	RectF leftArm=new RectF(7,109.05f,75,362.1f);
	RectF rightArm=new RectF(191.05f,109.05f,265.05f,361.1f);
	RectF chest=new RectF(86.5f,122.5f,181.5f,188.5f);
	RectF shoulders=new RectF(77,115,188.5f,207.55f);
	RectF waist=new RectF(91,208.55f,179,249.05f);
	RectF hips=new RectF(77,251.1f,189.5f,340.1f);
	RectF stomach=new RectF(81.5f,190,189,279.7f);
	RectF groin=new RectF(116,282,143.7f,322.9f);
	RectF neck=new RectF(106.5f,87.05f,163.5f,114);
	FemaleHeader header=new FemaleHeader();
	
	@Override
	public int hitTestZone(int visible,float x, float y)
	{
		// Only 0 selects the front test; any other value, including negatives, selects the back.
		if(0==visible){
			return hitTestBody(x,y);
		}else{
			return hitTestBack(x,y);
		}
	}
	
	@Override
	public int hitTestBody(float x,float y){
		if(head.contains(x,y)){
			return IBoady.CODE_0;
		}else if(leftArm.contains(x,y)||rightArm.contains(x,y)||leftLeg.contains(x,y)||rightLeg.contains(x,y)){
			return IBoady.CODE_14;
		}else if(chest.contains(x,y)){
			return IBoady.CODE_3;
		}else if(stomach.contains(x,y)){
			return IBoady.CODE_13;
		}else if(groin.contains(x,y)){
			// Example (130, 300): it lies below stomach and above the legs, inside groin, so the
			// result is CODE_4; hitTestBack maps the same point through hips to CODE_6.
			return IBoady.CODE_4;
		}else{
			return	-1;
		}
	}
	
	@Override
	public int hitTestBack(float x,float y){
		// The back view uses chest, waist and hips; stomach and groin are tested only on the
		// front.
		if(chest.contains(x,y)){
			return IBoady.CODE_5;
		}else if(waist.contains(x,y)){
			return IBoady.CODE_12;
		}else if(hips.contains(x,y)){
			return IBoady.CODE_6;
		}else if(head.contains(x,y)){
			return IBoady.CODE_0;
		}else if(leftArm.contains(x,y)||rightArm.contains(x,y)||leftLeg.contains(x,y)||rightLeg.contains(x,y)){
			return IBoady.CODE_14;
		}else{
			return	-1;
		}
	}
	
	@Override
	public int hitTestHeader(float x, float y) {
		return header.hitTestHead(x,y);
	}
}
