/*
 * Applies the page-switch effect to the canvas of one page of a sliding page container, based on
 * how far the container is offset from a page boundary. drawPage reads the current offset and the
 * chosen effect number from PandaSettings, then hands the view, page index, canvas and holder to
 * one effect method. Seven effects only concatenate a Matrix, built with setPolyToPoly or a
 * Camera, onto the canvas and draw nothing. The three grid effects clip the canvas to each column
 * or cell in turn, transform it and call holder.drawContent themselves between save and restore.
 * Each effect picks its geometry from the sign of the offset and from whether pageIndex is
 * currentPage-1, currentPage or currentPage+1.
 */
package com.nd.android.pandahome2.pandabox;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.view.SlidingView;
import com.nd.android.pandahome2.pandabox.view.SlidingViewHolder;

/**
 * 页面的切换效果
 * 
 */
public class SlidingPageTransform {

	/**
	 * Shared static state: applyCurl overwrites this on every call with pageWidth/3/360 (0.444 for
	 * a 480 pixel page), so this initial value is never used by the curl.
	 */
	private static float degreeScale = 1.0f / 1.8f;
	/**
	 * applyCurl resets this to the same value each call; it makes the curl grow faster than the
	 * offset, e.g. an offset of 120 gives 120*(1+0.0667)=128.
	 */
	private static float curveFactor = 0.00055555557f;
	/**
	 * Fixed once, when the class is first initialized, so Launcher.screenWidth must already hold
	 * the screen width then; a 480 pixel screen gives 0.375 degrees per pixel.
	 */
	private static final float degreesPerPixel = 180.0f / Launcher.screenWidth;

	/**
	 * Chooses and applies the effect for one page; it changes only the canvas state (filter,
	 * matrix, clip), and the grid effects also draw the page content.
	 */
	public static void drawPage(SlidingView v, int pageIndex, Canvas canvas,
			SlidingViewHolder holder) {

		// Set before the early return, so bitmap filtering and anti-aliasing apply even when no
		// effect is drawn.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
				| Paint.ANTI_ALIAS_FLAG));

		// At zero offset the page is at rest, so the canvas keeps its current matrix.
		if (v.getCurrentOffset() == 0 || Launcher.skipPageEffects) {
			return;
		}

		// Effect numbers map to methods as listed; any other value leaves the canvas
		// untransformed.
		switch (PandaSettings.getInstance().getBoxTransitionEffect()) {
		case 5:
			applyVerticalSlide(v, pageIndex, canvas, holder);
			break;
		case 6:
			applyXRotation(v, pageIndex, canvas, holder);
			break;
		case 3:
			applySkew(v, pageIndex, canvas, holder);
			break;
		case 1:
			applyCurl(v, pageIndex, canvas, holder);
			break;
		case 7:
			applyStretch(v, pageIndex, canvas, holder);
			break;
		case 2:
			applyZRotation(v, pageIndex, canvas, holder);
			break;
		case 4:
			applyYRotation(v, pageIndex, canvas, holder);
			break;
		case 8:
			applyGridYRotation(v, pageIndex, canvas, holder);
			break;
		case 9:
			applyGridTranslate(v, pageIndex, canvas, holder);
			break;
		case 10:
			applyCircular(v, pageIndex, canvas, holder);
			break;
		}

	}

	/**
	 * 镜像切换效果
	 */
	private static void applyStretch(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {

		int offset = v.getCurrentOffset();
		int absOffset = Math.abs(offset);

		// Pages other than currentPage-1, currentPage and currentPage+1 get no concat at all,
		// because each concat sits inside its page test.
		Matrix matrix = new Matrix();

		// Negative offset: with pageWidth 480 and offset -120, the current page is mapped so its
		// left edge lands at x=120 while its right edge stays at 480, compressing it to 360
		// pixels.
		if (offset < 0) {
			if (pageIndex == v.getCurrentPage() - 1) {
				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] { 0 + absOffset,
						0, v.getPageWidth(), 0, v.getPageWidth(),
						holder.getBottom(), 0 + absOffset, holder.getBottom() },
						0, 4);

				canvas.concat(matrix);
			}
			if (pageIndex == v.getCurrentPage()) {

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] { 0 + absOffset,
						0, v.getPageWidth(), 0, v.getPageWidth(),
						holder.getBottom(), 0 + absOffset, holder.getBottom() },
						0, 4);

				canvas.concat(matrix);
			}
			if (pageIndex == v.getCurrentPage() + 1) {

				
				// The next page is squeezed into the strip from 0 to absOffset, so it widens from
				// nothing as the offset grows.
				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {0, 0,
					 0 + absOffset, 0, 0 + absOffset,
						holder.getBottom(), 0, holder.getBottom() },
						0, 4);

				canvas.concat(matrix);
			}
		} else {
			// Positive offset mirrors the layout: with offset 120 the previous page fills 360 to
			// 480 and the current page 0 to 360.
			if (pageIndex == v.getCurrentPage() - 1) {

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {
						v.getPageWidth() - absOffset, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(),
						v.getPageWidth() - absOffset, holder.getBottom() }, 0,
						4);

				canvas.concat(matrix);
			}
			if (pageIndex == v.getCurrentPage()) {

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {0, 0,
						v.getPageWidth() - absOffset, 0,
						v.getPageWidth() - absOffset, holder.getBottom(), 0,
						holder.getBottom() }, 0, 4);

				canvas.concat(matrix);
			}
			if (pageIndex == v.getCurrentPage() + 1) {

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {0, 0,
						v.getPageWidth() - absOffset, 0,
						v.getPageWidth() - absOffset, holder.getBottom(), 0,
						holder.getBottom() }, 0, 4);

				canvas.concat(matrix);
			}
		}

	}
	/**
	 * z轴旋转
	 */
	private static void applyZRotation(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {

		Camera camera = new Camera();
		Matrix matrix = new Matrix();
		
		int offset = v.getCurrentOffset();
		// Negated offset, not an absolute value: it is positive only when offset is negative, and
		// the angle below takes its sign.
		int absOffset = -offset;
		
		// With width 480 and offset -120 the angle is 45 degrees; the current page shifts 120 left
		// and turns 45, the next page sits at x=360 and turns 225.
		float angle = 180.0f * absOffset / holder.getWidth();
		

		if (offset < 0) {
			if (pageIndex == v.getCurrentPage() - 1) {
				camera.translate(holder.getWidth() - absOffset, 0, 0);
				camera.rotateZ(0 + angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.translate( - absOffset, 0, 0);
				camera.rotateZ(0 + angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.translate(holder.getWidth() - absOffset, 0, 0);
				camera.rotateZ(180 + angle);
			}
		} else {
			// Positive offset: with offset 120 the angle is -45 and the previous page is shifted
			// 600 left and turned 135 degrees.
			if (pageIndex == v.getCurrentPage() - 1) {
				camera.translate(-(holder.getWidth() + absOffset), 0, 0);
				camera.rotateZ(180 + angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.translate(-absOffset, 0, 0);
				camera.rotateZ(0 + angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.translate(-(holder.getWidth() + absOffset), 0, 0);
				camera.rotateZ( - angle);
			}
		}

		camera.getMatrix(matrix);
		// Pre- and post-translating by half the size moves the Camera's origin to the page centre,
		// so the rotation happens about the middle of the page.
		matrix.preTranslate(-holder.getWidth() / 2, -holder.getHeight() / 2);
		matrix.postTranslate(holder.getWidth() / 2, holder.getHeight() / 2);
		canvas.concat(matrix);
	}


	private static void applyYRotation(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {

		Camera camera = new Camera();
		Matrix matrix = new Matrix();

		int offset = v.getCurrentOffset();
		// With a 480 pixel screen and offset -240 the angle is 90, so the current page and the
		// next page (at 270) are both edge-on.
		float angle = -offset * degreesPerPixel;
		if (offset < 0) {
			if (pageIndex == v.getCurrentPage() - 1) {
				camera.rotateY(angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.rotateY(angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				// The next page starts half a turn further round; at offset -480 it reaches 360
				// and faces front while the current page reaches 180.
				camera.rotateY(180 + angle);
			}
		} else {
			if (pageIndex == v.getCurrentPage() - 1) {
				// Mirrored: at offset 480 the angle is -180, so the previous page at 180+angle
				// reaches 0 and faces front.
				camera.rotateY(180 + angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.rotateY(angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.rotateY(angle);
			}
		}

		camera.getMatrix(matrix);
		matrix.preTranslate(-holder.getWidth() / 2, -holder.getHeight() / 2);
		matrix.postTranslate(holder.getWidth() / 2, holder.getHeight() / 2);
		canvas.concat(matrix);
	}
	


	private static void applyXRotation(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {

		Camera camera = new Camera();
		Matrix matrix = new Matrix();
		
		int offset = v.getCurrentOffset();
		int absOffset = -offset;
		
		// Same angle as the Z rotation, 45 degrees for width 480 and offset -120, but applied
		// about the X axis.
		float angle = 180.0f * absOffset / holder.getWidth();
		

		// Includes offset 0, though drawPage never calls this at zero offset.
		if (offset <= 0) {
			if (pageIndex == v.getCurrentPage() - 1) {
				// Dividing by 1.4f shortens the slide: at offset -120 the neighbour shifts
				// (480-120)/1.4 ≈ 257.1 pixels.
				camera.translate((holder.getWidth() - absOffset)/1.4f, 0, 0);
				camera.rotateX(0 + angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				// absOffset is an int, so halving truncates toward zero; offset -121 gives a 60
				// pixel shift.
				camera.translate( - absOffset/2, 0, 0);
				camera.rotateX(0 + angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.translate((holder.getWidth() - absOffset)/1.4f, 0, 0);
				camera.rotateX(180 + angle);
			}
		} else {
			if (pageIndex == v.getCurrentPage() - 1) {
				camera.translate(-(holder.getWidth() + absOffset)/2, 0, 0);
				camera.rotateX(180 + angle);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.translate(-absOffset/1.4f, 0, 0);
				camera.rotateX(0 + angle);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.translate(-(holder.getWidth() + absOffset)/1.4f, 0, 0);
				camera.rotateX( -  angle);
			}
		}

		camera.getMatrix(matrix);
		matrix.preTranslate(-holder.getWidth() / 2, -holder.getHeight() / 2);
		matrix.postTranslate(holder.getWidth() / 2, holder.getHeight() / 2);
		canvas.concat(matrix);
	}

	private static void applyVerticalSlide(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {
		Camera camera = new Camera();
		Matrix matrix = new Matrix();
		int offset = v.getCurrentOffset();
		// Scales horizontal offset to vertical distance; with page size 480 by 800 and offset -240
		// this gives 400.
		float trans = -offset * v.getPageHeight() / v.getPageWidth();
		if (offset <= 0) {
			if (pageIndex == v.getCurrentPage() - 1) {
				camera.translate(0, holder.getHeight() - trans, 0);
			}
			if (pageIndex == v.getCurrentPage()) {
				camera.translate(0, trans, 0);
			}
			// The next page is translated only while height minus trans is positive; with holder
			// height 800, at trans 800 (offset -480) the translate is skipped and the page stays
			// untransformed.
			if (pageIndex == v.getCurrentPage() + 1
					&& (holder.getHeight() - trans) > 0)
				camera.translate(0, holder.getHeight() - trans, 0);
		} else {
			// The same guard for the previous page, where trans is negative: offset 240 gives
			// trans -400, so it moves by 800-400=400.
			if (pageIndex == v.getCurrentPage() - 1
					&& (holder.getHeight() + trans) > 0)
				camera.translate(0, holder.getHeight() + trans, 0);
			if (pageIndex == v.getCurrentPage()) {
				camera.translate(0, -trans, 0);
			}
			if (pageIndex == v.getCurrentPage() + 1) {
				camera.translate(0, holder.getHeight() - trans, 0);
			}

		}
		camera.getMatrix(matrix);
		// Centres the Camera's origin on the page, as in the rotation effects.
		matrix.preTranslate(-holder.getWidth() / 2, -holder.getHeight() / 2);
		matrix.postTranslate(holder.getWidth() / 2, holder.getHeight() / 2);
		canvas.concat(matrix);
	}

	private static void applySkew(SlidingView v, int pageIndex, Canvas canvas,
			SlidingViewHolder holder) {

		int offset = v.getCurrentOffset();
		int absOffset = Math.abs(offset);

		Matrix matrix = new Matrix();

		if (offset < 0) {

			if (pageIndex == v.getCurrentPage()) {

				// Truncated to int; with offset -120 the current page's top edge moves down to 84
				// and its bottom edge up by 84, squashing it about its middle while keeping its
				// full width.
				int distortion = (int) (0.7f * absOffset);

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0,
						new float[] { 0, 0 + distortion, v.getPageWidth(),
								0 + distortion, v.getPageWidth(),
								holder.getBottom() - distortion, 0,
								holder.getBottom() - distortion }, 0, 4);

			}
			if (pageIndex == v.getCurrentPage() + 1) {

				// The incoming page starts squashed by 0.7 of the remaining distance, 252 at
				// offset -120 on a 480 page, and reaches its full size as the offset nears the
				// page width.
				int distortion = (int) (0.7f * (v.getPageWidth() - absOffset));

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0,
						new float[] { 0, 0 + distortion, v.getPageWidth(),
								0 + distortion, v.getPageWidth(),
								holder.getBottom() - distortion, 0,
								holder.getBottom() - distortion }, 0, 4);

			}

		} else {
			if (pageIndex == v.getCurrentPage() - 1) {

				int distortion = (int) (0.7f * (v.getPageWidth() - absOffset));

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0,
						new float[] { 0, 0 + distortion, v.getPageWidth(),
								0 + distortion, v.getPageWidth(),
								holder.getBottom() - distortion, 0,
								holder.getBottom() - distortion }, 0, 4);

			}
			if (pageIndex == v.getCurrentPage()) {

				int distortion = (int) (0.7f * absOffset);

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0,
						new float[] { 0, 0 + distortion, v.getPageWidth(),
								0 + distortion, v.getPageWidth(),
								holder.getBottom() - distortion, 0,
								holder.getBottom() - distortion }, 0, 4);

			}
		}

		// Pages matched by no branch still get this concat, but with an identity matrix, so they
		// are unchanged.
		canvas.concat(matrix);

	}

	private static void applyCurl(SlidingView v, int pageIndex, Canvas canvas,
			SlidingViewHolder holder) {

		Matrix matrix = new Matrix();

		// Recomputed each call so the vertical pinch scales with page width; both values live in
		// shared static fields.
		degreeScale = v.getPageWidth() / 3.0f / 360.0f;
		curveFactor = 0.00055555557f;

		int offset = v.getCurrentOffset();
		if (offset < 0) {
			if (pageIndex == v.getCurrentPage()) {

				float absOffset = -offset;

				// With pageWidth 480 and offset -120, xDistortion is 128 and yDistortion about
				// 56.9: the left corners move right by 128 and toward the vertical middle by 56.9,
				// while the right edge stays fixed.
				float xDistortion = absOffset * (1 + curveFactor * absOffset);
				float yDistortion = xDistortion * degreeScale;

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {
						0 + xDistortion, 0 + yDistortion, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(),
						xDistortion + 0, holder.getBottom() - yDistortion }, 0,
						4);

			}

			if (pageIndex == v.getCurrentPage() + 1) {

				// For the next page at offset -120 the distance is 360, giving xDistortion -432
				// and yDistortion -192: its right edge moves to x=48 and shrinks by 192 at the top
				// and at the bottom.
				float distanceFromEdge = v.getPageWidth() - Math.abs(offset);
				float xDistortion = -(distanceFromEdge * (1 + curveFactor
						* distanceFromEdge));
				float yDistortion = xDistortion * degreeScale;

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {
						0,
						0,
						v.getPageWidth() + xDistortion,
						0 - yDistortion,
						xDistortion + v.getPageWidth(),
						yDistortion
								+ holder.getBottom(), 0, holder.getBottom() },
						0, 4);

			}

		} else {
			if (pageIndex == v.getCurrentPage() - 1) {

				// Positive offset mirrors the two cases: the previous page curls on its left side
				// and the current page on its right.
				float distanceFromEdge = v.getPageWidth() - offset;
				float xDistortion = (distanceFromEdge * (1 + curveFactor
						* distanceFromEdge));
				float yDistortion = xDistortion * degreeScale;

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {
						0 + xDistortion, 0 + yDistortion, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(),
						xDistortion + 0, holder.getBottom() - yDistortion }, 0,
						4);

			}
			if (pageIndex == v.getCurrentPage()) {

				float distanceFromEdge = offset;
				float xDistortion = -(distanceFromEdge * (1 + curveFactor
						* distanceFromEdge));
				float yDistortion = xDistortion * degreeScale;

				matrix.setPolyToPoly(new float[] { 0, 0, v.getPageWidth(), 0,
						v.getPageWidth(), holder.getBottom(), 0,
						holder.getBottom() }, 0, new float[] {
						0,
						0,
						v.getPageWidth() + xDistortion,
						0 - yDistortion,
						xDistortion + v.getPageWidth(),
						yDistortion
								+ holder.getBottom(), 0, holder.getBottom() },
						0, 4);

			}
		}

		canvas.concat(matrix);

	}

	private static void applyGridYRotation(SlidingView v, int pageIndex,
			Canvas canvas, SlidingViewHolder holder) {

		int offset = v.getCurrentOffset();
		int absOffset = -offset;
		// Uses the screen width, not the holder width, so 180 degrees is reached after one screen
		// width of offset.
		float angle = 180.0f * absOffset / Launcher.screenWidth;

		// One pass per column; each pass draws the whole content but clipped to that column, so
		// every column strip turns on its own.
		for (int i = 0; i < v.getColumns(); i++) {

			// save and restore keep each column's translate, matrix and clip from leaking into the
			// next pass.
			canvas.save();
			Camera camera = new Camera();
			Matrix matrix = new Matrix();

			if (offset < 0) {
				if (pageIndex == v.getCurrentPage() - 1) {
					camera.rotateY(angle);
				}
				if (pageIndex == v.getCurrentPage()) {
					// Shifted by the negated offset before the rotation.
					canvas.translate(absOffset, 0f);
					camera.rotateY(angle);
				}
				if (pageIndex == v.getCurrentPage() + 1) {
					canvas.translate(absOffset - Launcher.screenWidth, 0f);
					camera.rotateY(180 + angle);
				}
			} else {
				if (pageIndex == v.getCurrentPage() - 1) {
					canvas.translate(Launcher.screenWidth + absOffset, 0f);
					camera.rotateY(180 + angle);
				}
				if (pageIndex == v.getCurrentPage()) {
					canvas.translate(absOffset, 0f);
					camera.rotateY(angle);
				}
				if (pageIndex == v.getCurrentPage() + 1) {
					camera.rotateY(angle);
				}
			}

			camera.getMatrix(matrix);
			// Since i is below the column count, this is the column centre: with cellWidth 120 and
			// i=2 it is (240+240+120)/2=300, so each strip turns about its own middle.
			matrix.preTranslate(-(i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth())
					/ 2, -holder.getHeight() / 2);
			matrix.postTranslate((i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth()) / 2,
					holder.getHeight() / 2);

			canvas.concat(matrix);

			// Clipping after the concat makes the column rectangle rotate with the content.
			canvas.clipRect(i % v.getColumns() * v.getCellWidth(), 0, i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth(),
					holder.getBottom());

			holder.drawContent(canvas);
			canvas.restore();
		}
	}

	/**
	 * 
	 * 磨砂玻璃
	 * 
	 * @param v
	 *            容器的View，有很多属性值
	 * @param pageIndex
	 *            与整个容器的currentPage相比，小于就是左边，大于等于就是右边
	 * @param canvas
	 *            整个canvas,等一下还原
	 * @param holder
	 *            负责绘制页面内容
	 */
	private static void applyGridTranslate(SlidingView v, int pageIndex, Canvas canvas,
			SlidingViewHolder holder) {

		int offset = v.getCurrentOffset();
		int absOffset = -offset;

		// Each child index is treated as a grid cell: column i % columns, row i / columns.
		for (int i = 0; i < holder.getChildCount(); i++) {

			canvas.save();

			// With 4 columns, cells 120 by 100 and i=5, the cell is column 1, row 1 and its centre
			// is (180, 150).
			float cellCenterX = (i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth()) / 2.0f;
			float cellCenterY = (i / v.getColumns() * v.getCellHeight() + i
					/ v.getColumns() * v.getCellHeight() + v.getCellHeight()) / 2.0f;

			if (offset < 0) {

				float offsetCenterLeftX = -v.getPageWidth() / 2.0f;
				float offsetCenterRightX = -v.getCellWidth() / 2;
				float offsetCenterY = v.getPageHeight() / 2.0f;
				float offsetCenterRightAlignLeftX = v.getPageWidth() / 2.0f;
				float offsetCenterRightAlignLeftY = v.getPageHeight() / 2.0f;

				if (pageIndex == v.getCurrentPage() - 1) {}

				if (pageIndex == v.getCurrentPage()) {
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {
						// offset/offsetCenterLeftX runs from 0 at rest to 1 at half a page; the
						// cell moves that fraction of the way toward the gathering point.
						float translateX = (cellCenterX - offsetCenterRightX)
								* offset / offsetCenterLeftX;
						float translateY = -(cellCenterY - offsetCenterY)
								* offset / offsetCenterLeftX;
						// At half a page every cell centre reaches (absOffset - cellWidth/2,
						// pageHeight/2); with page 480 by 400 and offset -240 the cell above moves
						// from (180,150) to (180,200).
						canvas.translate(absOffset - translateX, translateY);

					} else {
						// Beyond half a page the fraction stays at 1, so the gathered cells only
						// follow absOffset.
						canvas.translate(
								absOffset - (cellCenterX - offsetCenterRightX),
								-(cellCenterY - offsetCenterY));

					}
				}
				if (pageIndex == v.getCurrentPage() + 1) {

					if (Math.abs(absOffset) < v.getPageWidth() / 2) {
						// During the first half of the offset every cell of the next page is moved
						// so its centre sits on the page centre, stacking them in one spot.
						canvas.translate((offsetCenterRightAlignLeftX - cellCenterX),
								(offsetCenterRightAlignLeftY - cellCenterY));
					} else {
						// This fraction is 0 at half a page and 1 at a full page; the total shift
						// is (centre minus cell) times (1 - fraction), so at offset -360 the cell
						// at (180,150) on a 480 by 400 page is shifted (30, 25), and at -480 it is
						// back in its grid place.
						float translateX = (cellCenterX - offsetCenterRightAlignLeftX)
								* (offset - offsetCenterLeftX)
								/ offsetCenterLeftX;
						float translateY = (cellCenterY - offsetCenterRightAlignLeftY)
								* (offset - offsetCenterLeftX)
								/ offsetCenterLeftX;

						canvas.translate((offsetCenterRightAlignLeftX - cellCenterX)
								+ translateX,
								(offsetCenterRightAlignLeftY - cellCenterY)
										+ translateY);
					}
				}

			} else {

				float offsetCenterLeftAlignRightX = v.getPageWidth() / 2.0f;
				float offsetCenterLeftX = v.getPageWidth() / 2.0f;
				float offsetCenterY = v.getPageHeight() / 2.0f;
				float offsetCenterRightX = v.getPageWidth() / 2.0f
						+ v.getCellWidth() / 2;
				float offsetCenterRightY = v.getPageHeight() / 2.0f;

				// Positive offset mirrors this for the previous page, with the fraction (offset -
				// pageWidth/2)/(pageWidth/2).
				if (pageIndex == v.getCurrentPage() - 1) {
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {
						canvas.translate((offsetCenterLeftAlignRightX - cellCenterX),
								(offsetCenterY - cellCenterY));
					} else {
						float translateX = (cellCenterX - offsetCenterLeftAlignRightX)
								* (offset - offsetCenterLeftX)
								/ offsetCenterLeftX;
						float translateY = (cellCenterY - offsetCenterY)
								* (offset - offsetCenterLeftX)
								/ offsetCenterLeftX;

						canvas.translate((offsetCenterLeftAlignRightX - cellCenterX)
								+ translateX, (offsetCenterY - cellCenterY)
								+ translateY);
					}

				}

				// Cells gather toward (pageWidth/2 + cellWidth/2, pageHeight/2), with no extra
				// shift following the offset.
				if (pageIndex == v.getCurrentPage()) {
					// This fraction is 1 at half a page and holds there up to a full page.
					float translateX = (offsetCenterRightX - cellCenterX)
							* Math.min(offset, offsetCenterLeftX) / offsetCenterLeftX;
					float translateY = (offsetCenterRightY - cellCenterY)
							* Math.min(offset, offsetCenterLeftX) / offsetCenterLeftX;

					canvas.translate(translateX, translateY);
				}

				if (pageIndex == v.getCurrentPage() + 1) {} else {}

			}

			// Clipping after the translate makes the cell rectangle travel with its cell, so only
			// that cell's content shows.
			canvas.clipRect(i % v.getColumns() * v.getCellWidth(), i
					/ v.getColumns() * v.getCellHeight(), i % v.getColumns()
					* v.getCellWidth() + v.getCellWidth(), i / v.getColumns()
					* v.getCellHeight() + v.getCellHeight());

			holder.drawContent(canvas);

			canvas.restore();
		}
	}
	
	private static void applyCircular(SlidingView v, int pageIndex, Canvas canvas,
			SlidingViewHolder holder) {

		int offset = v.getCurrentOffset();
		
		
		// With pageWidth 480 and cellWidth 120 this is about 218.2 - 60 = 158.2 pixels.
		double radius =(v.getPageWidth()*5/11.0-v.getCellWidth()/2.0);
		
		double pivotX =v.getPageWidth()/2.0;
		double pivotY = v.getPageHeight()/2.0;
		
		double pageCenterX = v.getPageWidth()/2.0;
		double pageCenterY = v.getPageHeight()/2.0;
		
		// angle between two neighbouring icons on the circle, in radians
		double arcTenDegree = Math.PI*(360.0/holder.getChildCount())/180;
		
		// The first icon position is the rightmost point of the circle; the loop carries this
		// state from one index to the next, so cells must be visited in index order.
		double iconPivotX = radius+pivotX;
		double iconPivotY = pivotY;
		
		
		// With no children the loop never runs, so the infinite step from dividing by a zero child
		// count is never used.
		for (int i = 0; i < holder.getChildCount(); i++) {

			canvas.save();
			Camera camera = new Camera();
			Matrix matrix = new Matrix();
			int absOffset = -offset;

			double cellCenterX = (i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth()) / 2.0f;
			double cellCenterY = (i / v.getColumns() * v.getCellHeight() + i
					/ v.getColumns() * v.getCellHeight() + v.getCellHeight()) / 2.0f;
			
			if(i!=0){
				// rotate the previous icon position around the pivot
				double dx = iconPivotX-pivotX;
				double dy = iconPivotY-pivotY;
				// Standard 2D rotation of the previous point about the pivot; since canvas y grows
				// downward, the positions go up from the right, e.g. with 16 children, index 4
				// lands at 90 degrees, directly above the centre.
				iconPivotX =Math.cos(arcTenDegree)*dx+Math.sin(arcTenDegree)*dy+pivotX;
				iconPivotY =-Math.sin(arcTenDegree)*dx+Math.cos(arcTenDegree)*dy+pivotY;
			}
			
			if (offset < 0) {

				double leftPageOffsetCenterX = -v.getPageWidth()/2.0f;
			
				// Each icon's final spin, 90 plus its share of a full turn; index 4 of 16 gives
				// 180 degrees.
				float itemRotateAlignRight = (float) (90 + i * (360.0 / (holder.getChildCount())));
				
				if (pageIndex == v.getCurrentPage() - 1) {}

				if (pageIndex == v.getCurrentPage()) {
					// Scales the spin by the same 0-to-1 fraction as the move, so at half a page
					// each icon has fully turned and sits on its circle point.
					float pageRotateAlignRight =(float) (offset * (90 + i * (360.0 / (holder.getChildCount()))) / leftPageOffsetCenterX);
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {

						
						camera.rotateZ(pageRotateAlignRight);
						// Moves the cell centre that fraction of the way from its grid spot to its
						// circle point; at offset -120 on a 480 page it goes halfway.
						double transX1 = (-offset*(cellCenterX - iconPivotX)/leftPageOffsetCenterX );
						double transY1 = (-offset * (cellCenterY - iconPivotY) / leftPageOffsetCenterX);
						
						canvas.translate((float)transX1,(float) transY1);
						
						
					} else {

						// In the second half the icons keep their circle places and the whole
						// circle turns about the page centre, from 0 at half a page to -90 at a
						// full page.
						canvas.rotate((float)(-90*(offset-leftPageOffsetCenterX)/leftPageOffsetCenterX),(float)pageCenterX,(float)pageCenterY);
						camera.rotateZ(itemRotateAlignRight);
						
						canvas.translate((float)-(cellCenterX - iconPivotX),(float) -(cellCenterY - iconPivotY));
						
					}
				
				}

				if (pageIndex == v.getCurrentPage() + 1) {

					// Spin that unwinds from the full value at half a page to 0 at a full page.
					float itemRotateAlignLeft = (float) (90 + i * (360.0 / (holder.getChildCount())) - (((offset - leftPageOffsetCenterX) * (90 + i * (360.0 / (holder.getChildCount())))) / leftPageOffsetCenterX));
					
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {
						
						// During the first half the next page's circle turns from 90 at rest to 0
						// at half a page; offset -120 gives 45.
						float pageRotateAlignRight = (float) (90 - (offset * 90/leftPageOffsetCenterX));
						canvas.rotate(pageRotateAlignRight,(float)pageCenterX,(float)pageCenterY);
						camera.rotateZ(itemRotateAlignRight);
						
						canvas.translate((float)-(cellCenterX - iconPivotX),(float) -(cellCenterY- iconPivotY));

					} else {
						camera.rotateZ(itemRotateAlignLeft);
						
						// Moves each cell back from its circle point toward its grid spot,
						// reaching zero shift, and so the plain grid, at a full page.
						double transX1 = (-(cellCenterX - iconPivotX) +  ((offset - leftPageOffsetCenterX) * (cellCenterX - iconPivotX)/leftPageOffsetCenterX ));
						double transY1 = (-(cellCenterY - iconPivotY) + (offset - leftPageOffsetCenterX) * (cellCenterY - iconPivotY)/leftPageOffsetCenterX );
						
						
						canvas.translate((float)transX1,(float)transY1);
						
				
					}
				}
			} else {
				
				double rightPageOffsetCenterX = v.getPageWidth()/2.0f;
				float itemRotateAlignRight =(float) (90 + i * (360.0 / (holder.getChildCount())));

				if (pageIndex == v.getCurrentPage() - 1) {

					float itemRotateAlignLeft = (float) (90 + i * (360.0 / (holder.getChildCount())) - (((offset - rightPageOffsetCenterX) * (90 + i * (360.0 / (holder.getChildCount())))) / rightPageOffsetCenterX));
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {

						// Mirrored for a positive offset: the previous page's circle turns from
						// -90 at rest to 0 at half a page.
						float pageRotateAlignRight = (float) (-90 + (offset * 90/rightPageOffsetCenterX));
						canvas.rotate(pageRotateAlignRight,(float)pageCenterX,(float)pageCenterY);

						camera.rotateZ(itemRotateAlignRight);
						
						canvas.translate((float)-(cellCenterX - iconPivotX),(float) -(cellCenterY - iconPivotY));
							
						
					} else {
						camera.rotateZ(itemRotateAlignLeft);
						
						double transX1 =  (-(cellCenterX - iconPivotX) + (offset - rightPageOffsetCenterX) * (cellCenterX - iconPivotX)/rightPageOffsetCenterX);
						double transY1 =(-(cellCenterY - iconPivotY) + (offset - rightPageOffsetCenterX) * (cellCenterY - iconPivotY)/rightPageOffsetCenterX) ;

						canvas.translate((float)transX1,(float)transY1);
				
					}

				}

				if (pageIndex == v.getCurrentPage()) {

					// Same build-up as the negative case, with the fraction offset/(pageWidth/2).
					float pageRotateAlignRight =(float)( offset * (90 + i * (360.0 / (holder.getChildCount()))) / rightPageOffsetCenterX);
					if (Math.abs(absOffset) < v.getPageWidth() / 2) {
						camera.rotateZ(pageRotateAlignRight);
						
						double transX1 = ((cellCenterX - iconPivotX) * -offset/rightPageOffsetCenterX  ) ;
						double transY1 = (-offset * (cellCenterY - iconPivotY)/rightPageOffsetCenterX);
						
						canvas.translate((float)transX1,(float)transY1);

						
					} else {
						// Second half for a positive offset: the circle turns from 0 to 90 about
						// the page centre.
						canvas.rotate((float) (90*(offset - rightPageOffsetCenterX)/rightPageOffsetCenterX),(float)pageCenterX,(float)pageCenterY);
						
						camera.rotateZ(itemRotateAlignRight);
						canvas.translate((float)-(cellCenterX - iconPivotX),(float) -(cellCenterY - iconPivotY));

					}
				
				}
				if (pageIndex == v.getCurrentPage() + 1) {}

			}

			camera.getMatrix(matrix);
			// Moves the Camera's origin to the cell centre, so the Z spin turns each icon in
			// place; the canvas rotate and translate above then place the spun icon.
			matrix.preTranslate(-(i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth())
					/ 2, -(i / v.getColumns() * v.getCellHeight() + i
					/ v.getColumns() * v.getCellHeight() + v.getCellHeight())
					/ 2);
			matrix.postTranslate((i % v.getColumns() * v.getCellWidth() + i
					% v.getColumns() * v.getCellWidth() + v.getCellWidth()) / 2,
					(i / v.getColumns() * v.getCellHeight() + i
							/ v.getColumns() * v.getCellHeight() + v
							.getCellHeight()) / 2);

			canvas.concat(matrix);

			// Clipped after all transforms, so the cell rectangle moves and turns with its icon.
			canvas.clipRect(i % v.getColumns() * v.getCellWidth(), i
					/ v.getColumns() * v.getCellHeight(), i % v.getColumns()
					* v.getCellWidth() + v.getCellWidth(), i / v.getColumns()
					* v.getCellHeight() + v.getCellHeight());

			holder.drawContent(canvas);

			canvas.restore();
		}
	}


}
