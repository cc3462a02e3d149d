/*
 * Draws a 3x3 grid of points and records the pattern a finger traces over it. Each touch event
 * calls findPointAt, which marks a newly hit point as occupied, links the previous point to it
 * through its parent field and appends it to selectedPoints. As a result, firstPoint heads a chain
 * in selection order. onDraw walks that chain to draw lines, the point icons and rotated arrow
 * heads. A gesture with fewer than four points is shown with error icons and reset a second later
 * on another thread, and a demo mode drives the same fields from its own thread.
 */
package com.nd.android.pandahome2.appencrypt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahome2.appencrypt.LayoutItemInfo;
import com.nd.android.pandahome2.appencrypt.resourcecache.EncryptResourceCache;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppEncryptGraphicGridView extends View{

    private Context context;
	private Drawable pointNormal;
    private Drawable pointError;
    private Drawable pointPress;
    private Bitmap arrowBitmap;
    /**
     * Every bitmap this view creates goes here so release can recycle them all.
     */
    private List bitmaps;
    /**
     * Rotated arrow bitmaps keyed by whole-degree angle, so each direction is rotated only once.
     */
    private Map arrowCache = new HashMap();
    private int cellSize;
    private int imageHalfSize;
    private int lineColor;
    /**
     * Half the side of the square hit box around each point centre. It is at most a quarter cell,
     * so hit boxes never overlap.
     */
    private int hitRadius;
    private int lineWidth;
    private int initialStatus;
    private LayoutItemInfo[][] grid;
    LayoutItemInfo lastPoint;
    /**
     * While true, touch input is ignored. It is set when a finger lifts after hitting a point and
     * during the demo, and reset clears it.
     */
    boolean locked = false;
    private Paint linePaint;
    
    /**
     * 是否显示线路
     */
    private boolean showLines = true;
    float touchX = 0;
    float touchY = 0;
    /**
     * 密码状态
     */
    int status = 10001;
    /**
     * Head of the chain: each point's parent is the point chosen after it, so following parent
     * from here visits the pattern in order.
     */
    private LayoutItemInfo firstPoint;
    private List selectedPoints;
    private Thread demoThread;
    
    /**
     * The context must be an Activity, because the starting status comes from its "extra_status"
     * extra, which defaults to 2000. initResources must run before initGrid, because the points
     * need cellSize and pointNormal.
     */
    public AppEncryptGraphicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Intent intent = ((Activity)context).getIntent();
		initialStatus = intent.getIntExtra("extra_status", 2000);
		status = initialStatus;
		initResources();
		initGrid();
	}

    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
    	if(bitmap != null) {
    		Matrix matrix = new Matrix();
    		matrix.postRotate(degrees);
    		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
    				bitmap.getHeight(), matrix, true);
    		this.bitmaps.add(bitmap);
    	}
    	return bitmap;
    }
    
    /**
     * Returns only a point taken by this call, or null for empty space or an occupied point. If
     * the jump from lastPoint skips over a free point, that middle point is linked and added
     * first.
     */
    LayoutItemInfo findPointAt(float touchItemX, float touchItemy) {
    	LayoutItemInfo hitPoint = null;
		for(int i = 0; i < 3; ++i) {
			for(int j = 0; j < 3; ++j) {
				LayoutItemInfo p = grid[i][j];
				boolean inX = touchItemX <= p.cellX + hitRadius && touchItemX >= p.cellX - hitRadius;
				boolean inY = touchItemy <= p.cellY + hitRadius && touchItemy >= p.cellY - hitRadius;
				if( inX && inY) {
					if(!p.occupied) {
						p.occupied = true;
						p.icon = pointPress;
						if(firstPoint == null) {
							firstPoint = p;
						}
						LayoutItemInfo middlePoint = findNextPoint(lastPoint, p);
						if(lastPoint != null) {
							if(middlePoint != null) {
								middlePoint.occupied = true;
								middlePoint.icon = pointPress;
								// This splices the middle point in: the last point links to it,
								// and it then becomes the point that links to p.
								lastPoint.parent = middlePoint;
								lastPoint = middlePoint;
								selectedPoints.add(middlePoint);
							}
							lastPoint.parent = p;
						}
						lastPoint = p;
						selectedPoints.add(p);
						hitPoint = p;
					}
					break;
				}
			}
		}
		return hitPoint;
	}
    
    /**
     * Gives the arrow rotation for the step from cur to the next point, and a spot lineWidth
     * pixels from cur toward that point. The slope comes from atan(dy/dx), converted with 3.14 as
     * pi, and is then shifted by quadrant. For a step down-right that gives about -314.98.
     * Straight steps are set directly: right 0, left 180, up -90, down -270.
     */
    private RotatedPoint computeAngle(LayoutItemInfo cur,
			                          LayoutItemInfo parent) {
    	int dx = Math.abs(cur.cellX - parent.cellX);
    	int dy = Math.abs(cur.cellY - parent.cellY);
    	double radian = Math.atan(dx != 0 ? ((double)dy) / dx : 0);
    	double highAngle = radian / 3.14 * 180;
    	if(cur.cellX > parent.cellX) {
    		if(cur.cellY > parent.cellY) {
    			highAngle = 180 - highAngle;
    		}else if(cur.cellY < parent.cellY) {
    			highAngle = 180 + highAngle;
    		}else {
    			highAngle = 0;
    		}
    	}else if( cur.cellX < parent.cellX ) {
    		if(cur.cellY > parent.cellY) {
    			// 无变化
    		}else if(cur.cellY < parent.cellY) {
    			highAngle = 360 - highAngle;
    		}else {
    			highAngle = 0;
    		}
    	}else {
    		highAngle = 0;
    	}
    	double angle = -highAngle;
    	if( cur.cellY == parent.cellY ) {
    		if(cur.cellX > parent.cellX) {
    			angle = 180;
    		}else if(cur.cellX < parent.cellX) {
    			angle = 0;
    		}
    	}
    	if(cur.cellX == parent.cellX) {
    		if(cur.cellY > parent.cellY) {
    			angle = -90;
    		}else if(cur.cellY < parent.cellY) {
    			angle = -270;
    		}
    	}
    	RotatedPoint rotatedPoint = RotatedPoint.obtain();
    	// The offset uses the absolute angle: for -270, cos is 0 and sin is -1, so y lands
    	// lineWidth below cur.
    	int offsetX = (int)(lineWidth * Math.cos(Math.toRadians(Math.abs(angle))));
    	int offsetY = (int)(lineWidth * Math.sin(Math.toRadians(Math.abs(angle))));
    	rotatedPoint.x = offsetX + cur.cellX;
    	rotatedPoint.y = cur.cellY - offsetY;
    	rotatedPoint.angle = angle;
    	return rotatedPoint;
    }
	
	/**
	 * Sets status to 2000 so a running demo loop ends at its next check, then interrupts the demo
	 * thread and recycles every tracked bitmap, including those still in arrowCache.
	 */
	public void release() {
		status = 2000;
		stopDemo();
		for(Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
			Bitmap bitmap = (Bitmap)iterator.next();
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
    private void initResources() {
    	this.selectedPoints = new ArrayList();
    	this.bitmaps = new ArrayList();
    	EncryptResourceCache resourceCache = EncryptResourceCache.getInstance(context);
    	pointNormal = resourceCache.getGraphicDrawable("app_encrypt_graphic_grid_point_normal");
    	pointPress = resourceCache.getGraphicDrawable("app_encrypt_graphic_grid_point_press");
    	pointError = resourceCache.getGraphicDrawable("app_encrypt_graphic_grid_point_error");
    	Drawable arrowDrawable = resourceCache.getGraphicDrawable("app_encrypt_graphic_grid_point_arrowheader");
    	// The arrow resource must be a BitmapDrawable. It is copied into a new bitmap, so release
    	// recycles only the copy.
    	Bitmap arrowSource = ((BitmapDrawable)arrowDrawable).getBitmap();
    	arrowBitmap = Bitmap.createBitmap(arrowSource.getWidth(),
    			arrowSource.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(arrowBitmap);
    	canvas.drawBitmap(arrowSource, 0, 0, null);
    	bitmaps.add(arrowBitmap);
    	String colorStr = resourceCache.getGraphicColor("app_encrypt_graphic_grid_point_line_color");
    	lineColor = Color.parseColor(colorStr);
    	// For a display 720 pixels wide this gives cellSize 240, imageHalfSize 120 - 30 = 90,
    	// hitRadius 45 and lineWidth 60.
    	cellSize = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3;
    	imageHalfSize = cellSize / 2 - cellSize / 8;
    	hitRadius = imageHalfSize / 2;
    	lineWidth = imageHalfSize * 2 / 3;
    	linePaint = new Paint();
    	linePaint.setColor(lineColor);
    	linePaint.setStyle(Paint.Style.FILL);
    	linePaint.setStrokeWidth(lineWidth);
    }
    
    /**
     * Builds fresh points, so calling it again drops every occupied flag, parent link, error icon
     * and cached bounds. The grid is indexed [row][column].
     */
    private void initGrid() {
		int rowSize = 3;
		int cellCount = 3;
		int dimension[] = new int[2];
		dimension[0] = 3;
		dimension[1] = 3;
		grid = (LayoutItemInfo[][])Array.newInstance(LayoutItemInfo.class, dimension);
		for(int j = 0; j < rowSize; ++j) {
			for(int k = 0; k < cellCount; ++k) {
				LayoutItemInfo point = new LayoutItemInfo();
				// Both branches give cellSize * k + cellSize / 2; with cellSize 240 the centres
				// are 120, 360 and 600.
				if(k == 0) {
					point.cellX = cellSize / 2;
				}else {
					point.cellX = cellSize * k + cellSize / 2;
				}
				if(j == 0) {
					point.cellY = cellSize / 2;
				}else {
					point.cellY = cellSize * j + cellSize / 2;
				}
				point.icon = pointNormal;
				point.screen = j;
				point.container = k;
				grid[j][k] = point;
			}
		}
	}
    
    @Override
	protected void onDraw(Canvas canvas) {
		drawAll(canvas);
	}
    
    /**
     * Runs on every lift, even a tap that hit nothing. With fewer than four points, the points get
     * the error icon, lines are hidden, the list is cleared and ResetRunnable restores the grid a
     * second later.
     */
    private void handleIncompleteGesture() {
    	if(selectedPoints.size() < 4) {
    		showLines = false;
			for (Iterator iterator = selectedPoints.iterator(); iterator.hasNext();) {
				((LayoutItemInfo)iterator.next()).icon = pointError;
			}
			selectedPoints.clear();
			new Thread(new ResetRunnable(this)).start();
			return;
		}
    }
    
    /**
     * Finds the free point halfway between points two cells apart. Such ends sit in outer rows or
     * columns, so the midpoint is diff / 2 + cellSize / 2: from x 120 to 600, 240 + 120 = 360.
     * Adjacent points give a cell border, which matches no hit box, so the result is null.
     */
    private LayoutItemInfo findNextPoint(LayoutItemInfo current, LayoutItemInfo next) {
    	if(current == null || next == null) {
    		return null;
    	}else {
    		int diffX = Math.abs(current.cellX - next.cellX);
    		int diffY = Math.abs(current.cellY - next.cellY);
    		int x = diffX == 0 ? current.cellX : diffX / 2 + cellSize / 2;
    		int y = diffY == 0 ? current.cellY : diffY / 2 + cellSize / 2;
    		for(int col = 0; col < 3; ++col) {
    			for(int row = 0; row < 3; ++row) {
    				LayoutItemInfo p = grid[col][row];
    				boolean inX = Math.abs(x - p.cellX) <= hitRadius;
    				boolean inY = Math.abs(y - p.cellY) <= hitRadius;
    				if(inX && inY && !p.occupied) {
    					return p;
    				}
    			}
    		}
    		return null;
    	}
    }
    
    /**
     * Lines are drawn first so the icons cover their ends, and arrows last so they sit on top.
     * Bounds are computed once and cached on each point.
     */
    private void drawAll(Canvas canvas) {
		drawPath(canvas, firstPoint);
		drawPendingLine(canvas);
		for(int x = 0; x < 3; ++x) {
			for(int y = 0; y < 3; ++y) {
				LayoutItemInfo p = grid[x][y];
                if (p.bounds == null) {
                    Rect bound = new Rect();
                    bound.left = p.cellX - imageHalfSize;
                    bound.top = p.cellY - imageHalfSize;
                    bound.right = p.cellX + imageHalfSize;
                    bound.bottom = p.cellY + imageHalfSize;
                    p.bounds = bound;
                }
				p.icon.setBounds(p.bounds);
				p.icon.draw(canvas);
			}
		}
		drawArrows(canvas, firstPoint);
    }
    
    /**
     * Recurses along the parent chain, drawing one line per linked pair, for at most nine points.
     */
    private void drawPath(Canvas canvas, LayoutItemInfo cur) {
		if (cur != null && showLines) {
			LayoutItemInfo parent = cur.parent;
			if (parent != null) {
	            canvas.drawLine(cur.cellX, cur.cellY,
	            		parent.cellX, parent.cellY, linePaint);
	            drawPath(canvas, parent);
			}
		}
	}
    
    private void drawPendingLine(Canvas canvas) {
    	if(lastPoint != null) {
    		canvas.drawLine(lastPoint.cellX, 
    				lastPoint.cellY, touchX, touchY, linePaint);
    	}
    }
    
    /**
     * Draws one arrow per linked pair, centred on computeAngle's spot, and rotates a new bitmap
     * only for an angle not yet cached.
     */
    private void drawArrows(Canvas canvas, LayoutItemInfo cur) {
    	if(cur != null) {
    		LayoutItemInfo p = cur.parent;
    		if(p != null) {
    			RotatedPoint rotatedPoint = computeAngle(cur, p);
				Integer angleKey = Integer.valueOf((int) rotatedPoint.angle);
				Bitmap b = (Bitmap) arrowCache.get(angleKey);
				if(b == null) {
					b = rotateBitmap(this.arrowBitmap, angleKey.intValue());
					arrowCache.put(angleKey, b);
				}
				int rotatedX = rotatedPoint.x - b.getWidth() / 2;
				int rotatedY = rotatedPoint.y - b.getHeight() / 2;
				
				canvas.drawBitmap(b, rotatedX, rotatedY, null);
    			drawArrows(canvas, p);
    		}
    	}
    }
    
    /**
     * Any exception is ignored. An interrupt during the sleep ends it early and clears the
     * thread's interrupted flag.
     */
    void pause(long time) {
    	try {
    		Thread.currentThread().sleep(time);
    	}catch(Exception exception) {
    		
    	}
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!locked) {
			touchX = event.getX();
			touchY = event.getY();
			switch(event.getAction()) {
			default:
				break;
			case MotionEvent.ACTION_DOWN:
				firstPoint = findPointAt(touchX, touchY);
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				if(lastPoint != null) {
					// Snapping the touch position to the last point removes the loose line to the
					// finger, and locking blocks input until reset.
					touchX = lastPoint.cellX;
					touchY = lastPoint.cellY;
					locked = true;
				}
				handleIncompleteGesture();
				postInvalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				findPointAt(touchX, touchY);
				postInvalidate();
			}
		}
		return true;
	}
    
    /**
     * Can be called from background threads, which is why it redraws with postInvalidate.
     */
    public void reset() {
    	status = initialStatus;
    	lastPoint = null;
    	firstPoint = null;
    	locked = false;
    	showLines = true;
    	touchX = 0;
    	touchY = 0;
    	selectedPoints.clear();
    	initGrid();
    	postInvalidate();
    }
    
    /**
     * Returns the live list, not a copy, and reset clears it.
     */
    public List getSelectedPoints() {
    	return selectedPoints;
    }
    
    /**
     * Each start uses a new thread, and DemoRunnable calls this again after each cycle, so
     * stopDemo interrupts only the newest thread.
     */
    public void startDemo() {
    	beginGesture();
    	this.demoThread = new Thread(new DemoRunnable(this));
    	this.demoThread.start();
    }
    
    /**
     * Seeds the chain with the top-left point. Status 10001 is the value the demo loop needs to
     * keep running, and locking keeps real touches out.
     */
    private void beginGesture() {
    	locked = true;
    	status = 10001;
    	firstPoint = grid[0][0];
    	firstPoint.occupied = true;
    	firstPoint.icon = pointPress;
    	lastPoint = firstPoint;
    	touchX = firstPoint.cellX;
    	touchY = firstPoint.cellY;
    }
    
    /**
     * Does nothing if no demo was started; otherwise it interrupts the current demo thread four
     * times.
     */
    public void stopDemo() {
    	if(demoThread != null) {
    		for(int index = 0; index < 4; ++index) {
    			try {
    				demoThread.interrupt();
    			}catch(Exception exception) {
    				
    			}
    		}
    	}
    }
    
}
