/*
 * Maps a touch point on the man figure to an IBoady zone code, trying rectangles in a fixed order
 * so the first one containing the point decides, with -1 for no match. Head-detail points go to a
 * ManHeader.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class ManBoady implements IBoady{
	
	RectF head=new RectF(106,0,175.05f,103.95f);
	RectF leftLeg=new RectF(64.55f,355.1f,138,621.05f);
	RectF rightLeg=new RectF(143.6f,355.1f,217.6f,621.05f);
	RectF leftArm=new RectF(8.45f,110.15f,73.9f,355.1f);
	RectF rightArm=new RectF(207.65f,110.15f,272.15f,355.1f);
	RectF chest=new RectF(75.4f,105.95f,201.65f,208.95f);
	RectF waist=new RectF(84.35f,213.2f,197.1f,258.2f);
	RectF hips=new RectF(72.45f,259.35f,207.65f,347.35f);
	RectF abdomen=new RectF(84.35f,213.2f,197.85f,284.05f);
	RectF groin=new RectF(112,283.05f,173.05f,329.05f);
	ManHeader header=new ManHeader();
	
	@Override
	public int hitTestZone(int visible,float x, float y)
	{
		// Only 1 selects the back; any other value tests the front.
		if(1==visible){
			return hitTestBack(x,y);
		}else{
			return hitTestBody(x,y);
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
		}else if(abdomen.contains(x,y)){
			// abdomen overlaps groin between y 283.05 and 284.05, so (140, 283.5) returns CODE_13
			// here.
			return IBoady.CODE_13;
		}else if(groin.contains(x,y)){
			return IBoady.CODE_4;
		}else{
			return	-1;
		}
	}
	
	
	@Override
	public int hitTestBack(float x,float y){
		if(chest.contains(x,y)){
			return IBoady.CODE_5;
		}else if(waist.contains(x,y)){
			return IBoady.CODE_12;
		}else if(hips.contains(x,y)){
			// hips ends where rightArm begins, at x 207.65; since contains excludes the right
			// edge, a point at that x skips this return and reaches CODE_14 if it lies in
			// rightArm.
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
