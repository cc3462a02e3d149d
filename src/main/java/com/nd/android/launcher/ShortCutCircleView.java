/*
 * Draws a half-ring menu of eight icons on the right screen edge and turns touches into item
 * choices. Every constructor calls setScreenSize, which places the ring background flush right,
 * derives the ring radii from the bitmap's size, then runs initMenu to build the items and spoke
 * bitmaps and layoutItems to place them by angle around centerX, centerY. onDraw paints the
 * background, the items and an optional content bitmap, and records that bitmap's bounds for hit
 * tests. onTouchEvent maps a touch to a sector by its distance and angle from the center,
 * highlights the sector on down or move, and reports it to the listener on up if the finger lifts
 * in the sector where it went down.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;

public class ShortCutCircleView extends View
{
	/**
	 * Titles, normal icons and pressed icons are parallel arrays indexed by item index, which is
	 * also the sector number returned by sectorOf.
	 */
	private static final int[] menuTextIds = { 
		R.string.menu_right_return,
		R.string.menu_right_delete, 
		R.string.menu_right_details,
		R.string.menu_right_lock, 
		R.string.menu_right_move,
		R.string.menu_right_uninstall,
		R.string.menu_right_rename,
		R.string.menu_right_change_ico
	};
			
	private static final int[] menuIconIds = {
		R.drawable.menu_right_return_1, 
		R.drawable.menu_right_delete_1,
		R.drawable.menu_right_details_1,
		R.drawable.menu_right_lock_1,
		R.drawable.menu_right_move_1,
		R.drawable.menu_right_uninstall_1,
		R.drawable.menu_right_rename_1,
		R.drawable.menu_right_change_ico_1
	};		
	
	private static final int[] menuIconSelectedIds = {
		R.drawable.menu_right_return_2, 
		R.drawable.menu_right_delete_2,
		R.drawable.menu_right_details_2,
		R.drawable.menu_right_lock_2,
		R.drawable.menu_right_move_2,
		R.drawable.menu_right_uninstall_2,
		R.drawable.menu_right_rename_2,
		R.drawable.menu_right_change_ico_2
	};	
	
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;

	/**
	 * Static, so every instance shares the size last passed to setScreenSize; the one- and
	 * two-argument constructors reuse it, and fitBitmap reads it.
	 */
	private static int screenWidth = 480;
	private static int screenHeight = 800;

	private boolean useChineseLayout = false;
    /**
     * Background width at which the ring metrics 35 and 40 apply unscaled; setScreenSize divides
     * the actual background width by it.
     */
    private int referenceWidth = 295;
	private Bitmap centerBitmap = null;
	private int centerBitmapWidth = 0;
	private int centerBitmapHeight = 0;
	private int centerBitmapLeft = 0;
	private int centerBitmapTop = 0;
	private Bitmap contentBitmap = null;
	private float contentScale = 1.3f;
	/**
	 * Hit rectangle of the content bitmap, written by onDraw; it stays zero until a content bitmap
	 * has been drawn.
	 */
	private int touchLeft;
	private int touchRight;
	private int touchTop;
	private int touchBottom;
	/**
	 * Every icon, normal or pressed, is resized to this box by fitBitmap.
	 */
	private int itemWidth = 52;
	private int itemHeight = 52;
	
	private Paint textPaint = new Paint();
	private int textSizeDp = 13;

	private int centerX = 0;
	private int centerY = 0;

	/**
	 * These defaults are overwritten by setScreenSize, which every constructor calls.
	 */
	private float ringRadius = 242;
	private float ringHalfWidth = 35;	
	private float innerRadius = 202;
	
	private ShortCutCircleItem menuItems[];

	/**
	 * 0xFFFF lies outside sectors 0 to 7, so ACTION_UP cannot report a choice until an ACTION_DOWN
	 * on the ring sets this.
	 */
	private int selectedIndex = 0xFFFF;	
	
	private OnIndexChangedListener menuListener;

	private ShortCutCircleState spokes[];
	
	private ShortCutCircleState bottomSpoke;	

	private ShortCutCircleState topSpoke;
	
	private Bitmap lineBitmap = null;

	private int lineWidth = 0;
	private int lineHeight = 0;

	/**
	 * Shared by initMenu; each use calls reset and setRotate, so no earlier rotation carries over.
	 */
	Matrix rotateMatrix = new Matrix();

	/**
	 * Returns the touch angle in whole degrees from -180 to 180 with y growing downward: acos of
	 * dx/r gives 0 to 180, and points above the center are negated. A touch 100 px left of center
	 * gives acos(-1) = 180; 100 px left and 100 px up gives -135. A touch exactly on the center
	 * yields NaN, which the int cast turns into 0.
	 */
	private float angleFromCenter(float x, float y)
	{
		float r = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));

		r = (int) (((Math.acos((x - centerX) / r)) * 180 / Math.PI));

		return (y < centerY ? -r : r);
	}

	public static float distance(float x1, float y1, float x2, float y2)
	{
		return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}


	/**
	 * Folds negative angles into 0 to 360 and splits them into 22.5-degree sectors; anything up to
	 * 112.5 lands in sector 0 and anything above 247.5 in sector 7. Example: -135 becomes 225,
	 * which falls in (202.5, 225], so sector 5, the item drawn at 213.75 degrees.
	 */
	public static int sectorOf(float degrees)
	{
		if (degrees < 0)
			degrees = 360 + degrees;
		
		return (degrees <= 112.5 ? 0 : (
			degrees > 112.5 && degrees <= 135 ? 1 : (
			degrees > 135 && degrees <= 157.5 ? 2 : (
			degrees > 157.5 && degrees <= 180 ? 3 : (
			degrees > 180 && degrees <= 202.5 ? 4 : (
			degrees > 202.5 && degrees <= 225 ? 5 : (
			degrees > 225 && degrees <= 247.5 ? 6 : (
			degrees > 247.5 ? 7 : 0
		))))))));		
	}

	private Bitmap loadBitmap(int resId)
	{
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	/**
	 * A factor of 1 returns the same bitmap; any other factor returns a new scaled, filtered copy.
	 */
	private Bitmap scaleBitmap(Bitmap original, float factor)
	{
		Bitmap result;
		int width = original.getWidth();
		int height = original.getHeight();
		if (factor == 1)
			result = original;
		else
		{
			Matrix matrix = new Matrix();
			matrix.postScale(factor, factor);
			result = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
		}
		return result;
	}

	/**
	 * Stretches to exactly dstWidth by dstHeight without keeping the aspect ratio; on a 320x480
	 * screen, or when the size already matches, the input is returned as is.
	 */
	private Bitmap fitBitmap(Bitmap original, int dstWidth, int dstHeight)
	{
		Bitmap result;
        if (screenWidth == 320 && screenHeight == 480){
            result = original;
        } else {
            int width = original.getWidth();
            int height = original.getHeight();
            if (width == dstWidth && height == dstHeight)
                result = original;
            else
            {
                float scaleWidth = ((float) dstWidth) / width;
                float scaleHeight = ((float) dstHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                result = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
            }
        }
		return result;
	}
	
	private void initMenu()
	{
		menuItems = new ShortCutCircleItem[8];

		spokes = new ShortCutCircleState[7];

		// items are placed in 22.5 degree steps around the left half of the ring
		float itemAngle = 101.25f;
		// Item i sits at 101.25 + 22.5*i degrees, the middle of sector i, from 101.25 for item 0
		// to 258.75 for item 7; the angle is kept in the item's scale field.
		for (int i = 0; i < 8; i++)
		{
			menuItems[i] = new ShortCutCircleItem(this);
			menuItems[i].index = i;
			menuItems[i].scale = itemAngle;
			menuItems[i].title = getResources().getString(menuTextIds[i]);
			menuItems[i].icon = fitBitmap(loadBitmap(menuIconIds[i]), itemWidth, itemHeight);			
			itemAngle += 22.5f;
		}

		lineBitmap = loadBitmap(R.drawable.menu_right_line);
		lineWidth = lineBitmap.getWidth();
		lineHeight = lineBitmap.getHeight();
		
		float angle = 180.0f;
		// Spoke i is the line bitmap rotated by 202.5 + 22.5*i degrees; its scale, 90 less, runs
		// from 112.5 to 247.5, the seven boundaries between the sectors of sectorOf.
		for (int i = 0; i < 7; i++)
		{		
			spokes[i] = new ShortCutCircleState(this);
			angle += 22.5f;		
			rotateMatrix.reset();
			rotateMatrix.setRotate(angle);		
			spokes[i].scale = angle - 90;
			spokes[i].bitmap = Bitmap.createBitmap(lineBitmap, 0, 0, lineWidth, lineHeight, rotateMatrix, true);
		}
		
		rotateMatrix.reset();
		rotateMatrix.setRotate(180.0f);		
		
		// bottomSpoke at 90 and topSpoke at 270 degrees mark the two ends of the half ring.
		bottomSpoke = new ShortCutCircleState(this);
		bottomSpoke.scale = 90.0f;
		bottomSpoke.bitmap = Bitmap.createBitmap(lineBitmap, 0, 0, lineWidth, lineHeight, rotateMatrix, true);
		
		rotateMatrix.reset();
		rotateMatrix.setRotate(360.0f);		
		
		topSpoke = new ShortCutCircleState(this);
		topSpoke.scale = 270.0f;		
		topSpoke.bitmap = Bitmap.createBitmap(lineBitmap, 0, 0, lineWidth, lineHeight, rotateMatrix, true);
	}

	/**
	 * offsetX/offsetY, set by layoutItems, is the icon center on the ring; width/height holds the
	 * point on the inner radius where the title path starts.
	 */
	private void drawItem(Canvas canvas, ShortCutCircleItem item)
	{
		float itemAxisX = item.offsetX;
		float itemAxisY = item.offsetY;
		float x = item.width;
		float y = item.height;				
		
		Bitmap bm = item.icon;

		if (!useChineseLayout) 
		{
			// The path runs from the inner-radius point to the center, so the title reads inward
			// along the item's radius; the half-text-size offset moves it off the path line.
			Path p = new Path();
			p.moveTo(x, y);
			p.lineTo(centerX, centerY);
			p.close();
	
			canvas.drawTextOnPath(item.title, p, 0, textPaint.getTextSize() / 2, textPaint);
		}
				
		canvas.drawBitmap(bm, itemAxisX - bm.getWidth() / 2, itemAxisY - bm.getHeight() / 2, null);
		
		if (item.selected)
		{
			// The pressed overlay is decoded from resources on each draw of a selected item and
			// centered on its icon.
			bm = loadBitmap(R.drawable.menu_right_click_effect);
			canvas.drawBitmap(bm, itemAxisX - bm.getWidth() / 2,
					itemAxisY - bm.getHeight() / 2, null);
	
		}
	}
	
	/**
	 * Must run after initMenu, because it reads the items, spokes and lineHeight; it turns each
	 * stored angle into screen coordinates with cos and sin. Example: ringRadius 260 at item 3's
	 * 168.75 degrees gives offsetX about centerX - 255 and offsetY about centerY + 51.
	 */
	private void layoutItems()
	{
		for (int i = 0; i < 8; i++)
		{
			final ShortCutCircleItem item = menuItems[i];
			item.offsetX = centerX + (float) (ringRadius * Math.cos(item.scale * Math.PI / 180.0));
			item.offsetY = centerY + (float) (ringRadius * Math.sin(item.scale * Math.PI / 180.0));
			
			item.width = centerX + (float) (innerRadius * Math.cos(item.scale * Math.PI / 180.0));
			item.height = centerY + (float) (innerRadius * Math.sin(item.scale * Math.PI / 180.0));
		}

		// Each spoke is placed lineHeight from the center along its boundary angle.
		for (int i = 0; i < 7; i++)
		{
			ShortCutCircleState spoke = spokes[i];
			spoke.posX = centerX + (float) (lineHeight * Math.cos(spoke.scale * Math.PI / 180.0));
			spoke.posY = centerY + (float) (lineHeight * Math.sin(spoke.scale * Math.PI / 180.0));
		}		

		bottomSpoke.posX = centerX + (float) (lineHeight * Math.cos(bottomSpoke.scale * Math.PI / 180.0));
		bottomSpoke.posY = centerY + (float) (lineHeight * Math.sin(bottomSpoke.scale * Math.PI / 180.0));
	
		topSpoke.posX = centerX + (float) (lineHeight * Math.cos(topSpoke.scale * Math.PI / 180.0));
		topSpoke.posY = centerY + (float) (lineHeight * Math.sin(topSpoke.scale * Math.PI / 180.0));
	}	
	
	/**
	 * Uses the static screen size last set by any instance, 480x800 at first.
	 */
	public ShortCutCircleView(Context context)
	{
		super(context);	
		setScreenSize(screenWidth, screenHeight);
	}
	
	public ShortCutCircleView(Context context, int width, int height, boolean useChinese) 
	{
		super(context);	
		// Must be set before setScreenSize, which chooses the background bitmap from it.
		useChineseLayout = useChinese;
		setScreenSize(width, height);		
	}

	public ShortCutCircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScreenSize(screenWidth, screenHeight);			
	}

	/**
	 * Rebuilds all state: loads the background, derives the ring metrics from its width relative
	 * to referenceWidth, then calls initMenu and layoutItems in that order. Example: a 295x590
	 * background on a 480x800 screen gives factor 1, ringHalfWidth 35, left 185, top 105,
	 * ringRadius 260, innerRadius 220, centerX 480, centerY 400.
	 */
	public void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;

		if (useChineseLayout){
			centerBitmap = loadBitmap(R.drawable.menu_right_app_icon_click_new_zh);
			
		}else{
			centerBitmap = loadBitmap(R.drawable.menu_right_app_icon_click_new);
		}
		centerBitmapWidth = centerBitmap.getWidth();
		centerBitmapHeight = centerBitmap.getHeight();
		
		final float factor = ((float) centerBitmapWidth) / referenceWidth;

		ringHalfWidth = 35 * factor;
        
		centerBitmapLeft = screenWidth - centerBitmapWidth;
		centerBitmapTop = (screenHeight - centerBitmapHeight) / 2;
		ringRadius = centerBitmap.getHeight()/ 2 - ringHalfWidth;
		innerRadius = ringRadius - 40 * factor;			
		// The center is the right screen edge, so only the left half of the ring is on screen.
		centerX = screenWidth ;
		centerY = centerBitmapTop + centerBitmap.getHeight() / 2;

		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		// Converts 13 sp to pixels for the display's density and font scale.
		int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 
				textSizeDp, getResources().getDisplayMetrics()); 
		textPaint.setTextSize(fontSize);
		
		initMenu();
		layoutItems();		
	}

	public void setMargins(int _marginLeft, int _marginTop, int _marginRight, int _marginBottom)
	{
		marginLeft = _marginLeft;
		marginTop = _marginTop;
		marginRight = _marginRight;
		marginBottom = _marginBottom;
	}

	/**
	 * Only bitmap-backed drawables are taken; any other type leaves the previous content bitmap in
	 * place.
	 */
	public void setContentDrawable(Drawable content)
	{

		if (content instanceof BitmapHolderDrawable)
			contentBitmap = ((BitmapHolderDrawable) content).getBitmap();
		if (content instanceof BitmapDrawable)
			contentBitmap = ((BitmapDrawable) content).getBitmap();
	}

	public void setMenuListener(OnIndexChangedListener l)
	{
		menuListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.drawBitmap(centerBitmap, centerBitmapLeft , centerBitmapTop, null);
		
		for (int i = 0; i < 8; i++){
			drawItem(canvas, menuItems[i]);
		}

		for (int i = 0; i < 7; i++)
		{
		}			

		if (contentBitmap != null)
		{
			// The scaled copy is drawn two thirds of its width left of centerX and vertically
			// centered, and the same box becomes the hit rectangle. Example: a 60x60 bitmap scales
			// to 78x78, so left = centerX - 52 and top = centerY - 39.
			Bitmap bm = scaleBitmap(contentBitmap, contentScale);
			canvas.drawBitmap(bm, centerX - bm.getWidth() * 2 / 3, centerY - bm.getHeight() / 2, null);	
			touchLeft = centerX - bm.getWidth() * 2 / 3;
			touchRight = centerX + bm.getWidth() / 2;
			touchTop = centerY - bm.getHeight() / 2;
			touchBottom = centerY + bm.getHeight() / 2;		
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();

		// The ring band is ringRadius plus or minus twice ringHalfWidth, 190 to 330 with the
		// example metrics of setScreenSize.
		float r = distance(event.getX(), event.getY(), centerX, centerY);
		float deg = angleFromCenter(event.getX(), event.getY());

		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
		{
			// Move checks only the inner bound, so dragging past the ring still moves the
			// highlight; it changes the highlight but not selectedIndex.
			if (r > ringRadius - ringHalfWidth * 2)
			{
				int index = sectorOf(deg);
				// Every highlighted item gets its normal icon back before the new one is marked,
				// so at most one item stays highlighted.
				for (int i = 0; i < 8; i++)
				{
					if (menuItems[i].selected)
					{
						menuItems[i].icon = fitBitmap(loadBitmap(menuIconIds[i]), itemWidth, itemHeight);
						menuItems[i].selected = false;						
					}
				}	
				
				menuItems[index].selected = true;				
				menuItems[index].icon = fitBitmap(loadBitmap(menuIconSelectedIds[index]), itemWidth, itemHeight);				
				invalidate();	

				return true;
			}	
		}
			break;

		case MotionEvent.ACTION_DOWN:
		{
			// A press outside the ring reports 0 and returns false, so the view does not receive
			// the rest of that gesture.
			if (r > ringRadius + ringHalfWidth * 2)
			{
				menuListener.onIndexChanged(0);
				return false;
			}			
			else if (r > ringRadius - ringHalfWidth * 2)
			{
				int index = sectorOf(deg);
				selectedIndex = index;
				for (int i = 0; i < 8; i++)
				{
					if (menuItems[i].selected)
					{
						menuItems[i].icon = fitBitmap(loadBitmap(menuIconIds[i]), itemWidth, itemHeight);
						menuItems[i].selected = false;						
					}
				}
				
				menuItems[index].selected = true;				
				menuItems[index].icon = fitBitmap(loadBitmap(menuIconSelectedIds[index]), itemWidth, itemHeight);	
				invalidate();	

				return true;
			}	
			else if (event.getX() >= touchLeft && event.getX() <= touchRight
					&& event.getY() >= touchTop && event.getY() <= touchBottom)
			{
				// A press inside the content rectangle from the last draw reports -1.
				menuListener.onIndexChanged(-1);
				return true;
			}
		}
			break;

		case MotionEvent.ACTION_UP:
		{	
			if (r < ringRadius + ringHalfWidth * 2 && r > ringRadius - ringHalfWidth * 2)
			{				
				// Reports only when the finger lifts inside the band, in the sector recorded at
				// ACTION_DOWN.
				if (menuListener != null && selectedIndex == sectorOf(deg))
				{
					menuListener.onIndexChanged(selectedIndex);
					return true;
				}
			}
		}
			break;
		}

		// Other actions and misses still return true, so later events of the gesture keep
		// arriving.
		return true;
	}	

}
