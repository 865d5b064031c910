/*
 * Maps a touch point on the boy figure to a zone code from IBoady by testing fixed rectangles in a
 * set order. The first rectangle that contains the point decides the result, and -1 means no
 * match. Head-detail touches are passed to a BoyHeader.
 */
package com.alreria.healthtalk.data;

import android.graphics.RectF;

public class BoyBoady implements IBoady
{

	RectF head=new RectF(77,113,179.95f,212.1f);
	RectF leftLeg=new RectF(81,423.1f,181.55f,615.15f);
	RectF rightLeg=new RectF(81,423.1f,181.55f,615.15f);
	RectF leftArm=new RectF(23.5f,253,80,428.5f);
	RectF rightArm=new RectF(186,253,242,428.5f);
	RectF chest=new RectF(86.05f,255.7f,179.15f,324.25f);
	RectF waist=new RectF(86.05f,327,177.25f,367.15f);
	RectF hip=new RectF(86.05f,327,177.25f,367.15f);
	RectF leftKnee=new RectF(83.2f,369.5f,179.75f,420);
	RectF rightKnee=new RectF(83.2f,369.5f,179.75f,420);
	
	BoyHeader header=new BoyHeader();
	
	@Override
	public int hitTestZone(int visible,float x, float y)
	{
		// Only 1 selects the back test; 0 and every other value go to the front test.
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
		}else if(hip.contains(x,y)){
			// hip has the same bounds as waist, so (100, 340) returns CODE_13 here but CODE_12
			// from hitTestBack.
			return IBoady.CODE_13;
		}else if(rightKnee.contains(x,y)){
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
		}else if(leftKnee.contains(x,y)){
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
		// The point goes to the header unchanged.
		return header.hitTestHead(x,y);
	}
	
}
