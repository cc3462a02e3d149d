/*
 * Image view that draws its drawable centered horizontally along the top edge. In mode 1000 it
 * draws the drawable rotated by rotateAngle around a pivot, with a close badge in the top-right
 * corner. The first mode-1000 draw picks a pivot and starts one AppImageAnimator thread, and the
 * rotating flag keeps later draws from starting another. Leaving that mode recycles the badge
 * bitmap, which is decoded again on the next mode-1000 draw.
 */
package com.nd.android.pandahome2.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import java.util.Random;

public class AppImageView extends ImageView {
	
	int mode = -1;
	
	float rotateAngle = 0;
	int rotateStep = 1;
	private Drawable imageDrawable;
	
	private Bitmap closeIcon;
	boolean rotating = false;
	private float centerX;
	private float centerY;
	
	public AppImageView(Context context, AttributeSet atts) {
		super(context, atts);
	}
	
	private void computeCenter() {
		
		// Uses the same horizontal offset as onDraw, so the pivot lands on a corner or the center
		// of the drawn image. For an 80 px wide view and a 48 px image, left is 16.
		int left = (this.getMeasuredWidth()- this.imageDrawable.getIntrinsicWidth())/2;
		int top = 0;
		
	
		
		Random rand = new Random();		
	
		
		// Each rotation start picks one of four pivots at random: top-left, top-right, center or
		// bottom-left of the image.
		switch(rand.nextInt(4))
		{
			case 0: //左上角
				
			centerX = left;
			centerY = top;
			break;
			
			case 1: //右上角
			
				centerX = left + this.imageDrawable.getIntrinsicWidth();
				centerY = top;
			break;
			
			case 2: //中心
			
				centerX = left + this.imageDrawable.getIntrinsicWidth()/2;
				centerY = top + this.imageDrawable.getIntrinsicHeight()/2;
			break;
			
			case 3: //左下角
			
			centerX = left;
			centerY = top + this.imageDrawable.getIntrinsicHeight();
			break;
			
			default:
				
				centerX = left + this.imageDrawable.getIntrinsicWidth()/2;
				centerY = top + this.imageDrawable.getIntrinsicHeight()/2;
				
		}
}
	
	private void startRotation() {
		if(!rotating)
		{
			computeCenter();
			
			rotating = true;
			new Thread(new AppImageAnimator(this)).start();
		}
	}
	

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		
		this.imageDrawable = getDrawable();
		
		//传住起点坐标为imageview中间
		int left = (this.getMeasuredWidth()- this.imageDrawable.getIntrinsicWidth())/2;
		int top = 0;
		int right = left + this.imageDrawable.getIntrinsicWidth();
		int bottom = top + this.imageDrawable.getIntrinsicHeight();

		this.imageDrawable.setBounds(left, top, right, bottom);
		
		if(mode == 1000)
		{
		
			
			//如果closeIcon还没有使用到，或者closeIcon已经被回收，则，重新创建
			if(closeIcon == null || closeIcon.isRecycled()) 

				closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image_delete_noraml);


			canvas.rotate(rotateAngle, centerX, centerY);
			imageDrawable.draw(canvas);
			
			float x = getWidth() - closeIcon.getWidth();
			float y = 0;
			canvas.drawBitmap(closeIcon, x, y, null);
			startRotation();
		}else
		{
			imageDrawable.draw(canvas);
			 
			 if(closeIcon != null && !closeIcon.isRecycled()){
				 closeIcon.recycle();
			 }	
		}
	}


}
