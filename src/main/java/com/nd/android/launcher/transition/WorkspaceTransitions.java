/*
 * Draws the page-change animations of a launcher workspace while it scrolls between screens.
 * applyEffect is called once for each screen being drawn, with that screen's index, its CellLayout
 * and the canvas. It returns at once unless a scroll with a non-zero offset is under way, and
 * otherwise picks an effect from the index stored in PandaSettings. Each effect compares the
 * screen index with the workspace's current screen, so it transforms only the current screen and
 * its neighbour on the scrolling side. Every transform is derived from the signed scroll offset
 * and Launcher's display size. getEffectName maps the same indices to display labels.
 */
package com.nd.android.launcher.transition;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

public class WorkspaceTransitions {
	
	public static int screenWidth = 800;
	public static int screenHeight = 480;

	/**
	 * Degrees of Y rotation per pixel of scroll, used by applyRotateYEffect. Like the other static
	 * finals, it is computed once at class initialization from whatever Launcher.displayWidth
	 * holds at that moment. With a width of 480 it is 0.375, so a 240-pixel scroll gives 90
	 * degrees.
	 */
	private static final float rotationScale = 180.0f / Launcher.displayWidth;
	private static final float maxRotation = 45.0f / Launcher.displayWidth;
	private static final float sineOffset = (float) Math
			.sin(240.0f / Launcher.displayHeight);
	private static final float cosRadius = (float) (screenWidth * Math
			.cos(sineOffset));

	public WorkspaceTransitions() {
	}

	/**
	 * Maps an effect index to its label from string resources. Indices 0 to 11 each have a label,
	 * and any other value returns the empty string. applyEffect uses the same numbering to select
	 * the effect.
	 */
	public static String getEffectName(final Context context, final int source) {
		String effectName = "";
		switch (source) {
		case 0:
			effectName = context.getString(R.string.transition_eff_default);
			break;
		case 1:
			effectName = context.getString(R.string.transition_eff_cube_outside);
			break;
		case 2:
			effectName = context.getString(R.string.transition_eff_roll);
			break;
		case 3:
			effectName = context.getString(R.string.transition_eff_wave);
			break;
		case 4:
			effectName = context.getString(R.string.transition_eff_rotateY);
			break;
		case 5:
			effectName = context.getString(R.string.transition_eff_bounce);
			break;
		case 6:
			effectName = context.getString(R.string.transition_eff_rotateX);
			break;
		case 7:
			effectName = context.getString(R.string.transition_eff_compress);
			break;
		case 8:
			effectName = context.getString(R.string.transition_eff_shutter);
			break;
		case 9:
			effectName = context.getString(R.string.transition_eff_binary_star);
			break;
		case 10:
			effectName = context.getString(R.string.transition_eff_chariot);
			break;
		case 11:
			effectName = context.getString(R.string.transition_eff_random);
			break;
		}

		return effectName;
	}

	/**
	 * Here source is the index of the screen being drawn, compared against getCurrentScreen(); the
	 * effect index comes from PandaSettings. Transforms are concatenated onto the canvas and not
	 * restored here, so they stay in effect for what the caller draws next. Shutter, binary star
	 * and chariot instead save, draw the content and restore themselves.
	 */
	public static void applyEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		int effectIndex = 0;
		// This runs before the early return, so the filter adding anti-aliasing and bitmap
		// filtering is set on the canvas even when no effect is drawn.
		canvas.setDrawFilter(
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		// Nothing is transformed when the workspace is idle, when the offset is exactly zero, or
		// when Launcher.skipTransitionEffect is set. Because of this, every effect below sees a
		// non-zero offset, and its "<= 0" and "else" branches only separate negative scrolls from
		// positive ones.
		if (!mWorkspace.isScrolling()
				|| mWorkspace.getScrollOffset() == 0 || Launcher.skipTransitionEffect) {
			return;
		}
		
		// Indices 0 and 11, like any unknown value, reach the default case and leave the canvas
		// untransformed.
		effectIndex = PandaSettings.getInstance().getMainTransitionEffect();
		switch (effectIndex) {
		case 1:
			applyCubeOutsideEffect(mWorkspace, source, canvas, cell);
			break;
		case 2:
			applyRollEffect(mWorkspace, source, canvas, cell);
			break;
		case 3:
			applyWaveEffect(mWorkspace, source, canvas, cell);
			break;
		case 4:
			applyRotateYEffect(mWorkspace, source, canvas, cell);
			break;
		case 5:
			applyBounceEffect(mWorkspace, source, canvas, cell);
			break;
		case 6:
			applyRotateXEffect(mWorkspace, source, canvas, cell);
			break;
		case 7:
			applyCompressEffect(mWorkspace, source, canvas, cell);
			break;
		case 8:
			applyShutterEffect(mWorkspace, source, canvas, cell);
			break;
		case 9:
			applyBinaryStarEffect(mWorkspace, source, canvas, cell);
			break;
		case 10:
			applyChariotEffect(mWorkspace, source, canvas, cell);
			break;
		default:
			return;
		}
	}
	
	/**
	 * Squeezes a screen vertically toward its middle by moving its top edge down and its bottom
	 * edge up by dy. dy is 0.7 times the screen's distance in pixels from being fully shown. With
	 * a width of 480 and a scroll of -100, the current screen gets dy = 70 and the next gets (480
	 * - 100) * 0.7 = 266. Other screens keep the identity matrix, so the final concat does nothing
	 * to them.
	 */
	private static void applyWaveEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		final int curScrollX = mWorkspace.getScrollOffset();
		final int offset = -curScrollX;
		int dy;
		
		Matrix mMatrix = new Matrix();
		
		int currScrollXAbsValue = Math.abs(curScrollX);
		
		
		float fParam = 0.7f;
		
		
		// A positive offset (negative scroll) pairs the current screen with the one after it.
		// Otherwise the current screen is paired with the one before it.
		if(offset > 0){
			if(source == mWorkspace.getCurrentScreen()){
				dy = (int) (currScrollXAbsValue*fParam);
				// The four corners of the full-width page map to the same corners shifted inward
				// vertically, which amounts to a vertical scale plus a translation.
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0  + dy,
						Launcher.displayWidth, 0 + dy, 
						Launcher.displayWidth, cell.getBottom() - dy,
						0,  cell.getBottom() - dy}, 0, 4);
			}
			
			if(source == mWorkspace.getCurrentScreen() + 1){
				dy = (int) ((Launcher.displayWidth - currScrollXAbsValue)*fParam);
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0  + dy,
						Launcher.displayWidth, 0 + dy, 
						Launcher.displayWidth, cell.getBottom() - dy,
						0,  cell.getBottom() - dy}, 0, 4);
			}
		}else{
			if(source == mWorkspace.getCurrentScreen() - 1){
				dy = (int) ((Launcher.displayWidth - currScrollXAbsValue)*fParam);
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0  + dy,
						Launcher.displayWidth, 0 + dy, 
						Launcher.displayWidth, cell.getBottom() - dy,
						0,  cell.getBottom() - dy}, 0, 4);
			}
			
			if(source == mWorkspace.getCurrentScreen()){
				dy = (int) (currScrollXAbsValue*fParam);
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0  + dy,
						Launcher.displayWidth, 0 + dy, 
						Launcher.displayWidth, cell.getBottom() - dy,
						0,  cell.getBottom() - dy}, 0, 4);
			}			
		}			
		
		canvas.concat(mMatrix);
	}

	/**
	 * Slides screens vertically with the camera by twice the scroll offset, so the current screen
	 * moves away while its neighbour comes in from a full cell height away. With a height of 800
	 * and a scroll of -100, translation is 200: the current screen moves 200 and the next moves
	 * 800 - 200 = 600.
	 */
	private static void applyBounceEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {

		Camera camera = new Camera();
		Matrix matrix = new Matrix();

		final int curScrollX = mWorkspace.getScrollOffset();

		float translation = (-curScrollX) * 2;

		if (curScrollX <= 0) {
			if(source == mWorkspace.getCurrentScreen() - 1) {
				camera.translate(0, cell.getHeight() - translation, 0);
			}
			
			if (source == mWorkspace.getCurrentScreen()) {
				camera.translate(0, translation, 0);
			}

			// The next screen is shifted only while its shift stays positive. Once twice the
			// scroll reaches the cell height, it is drawn unshifted.
			if (source == mWorkspace.getCurrentScreen() + 1 && cell.getHeight() - translation > 0) {
				camera.translate(0, cell.getHeight() - translation, 0);
			}
		} else {
			// This mirrors the guard above: the previous screen is shifted only while the cell
			// height plus translation is positive.
			if (source == mWorkspace.getCurrentScreen() - 1 && cell.getHeight() + translation > 0) {
				camera.translate(0, cell.getHeight() + translation, 0);
			}

			if (source == mWorkspace.getCurrentScreen()) {
				camera.translate(0, -translation, 0);
			}

			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.translate(0, cell.getHeight() - translation, 0);
			}
		}

		camera.getMatrix(matrix);
		// Pre- and post-translating by half the cell size makes the camera transform act about the
		// cell's centre rather than its top-left corner. The X-tilt, roll and Y-rotation effects
		// below rely on the same step.
		matrix.preTranslate(-cell.getWidth() / 2, -cell.getHeight() / 2);
		matrix.postTranslate(cell.getWidth() / 2, cell.getHeight() / 2);

		canvas.concat(matrix);

	}

	/**
	 * Tilts screens about the horizontal axis while sliding them sideways, at 180 degrees of
	 * rotation per cell width of scroll. With a width of 480 and a scroll of -120, the current
	 * screen turns 45 degrees and shifts by -120 / 2 = -60. The next screen shifts by (480 - 120)
	 * / 1.4 ≈ 257 and turns 225 degrees.
	 */
	private static void applyRotateXEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		Camera camera = new Camera();
		Matrix matrix = new Matrix();

		final int curScrollX = mWorkspace.getScrollOffset();

		final int offset = -curScrollX;

		float rotation = offset * 180.0f / (cell.getWidth());

		if (curScrollX <= 0) {
			if(source == mWorkspace.getCurrentScreen() - 1) {
				camera.translate(
						(cell.getWidth() - offset)/1.4f, 0, 0);
				camera.rotateX(rotation);
			}
			
			if (source == mWorkspace.getCurrentScreen()) {
				// offset is an int, so -offset / 2 is integer division done before the float
				// conversion.
				camera.translate(-offset/2, 0, 0);
				camera.rotateX(rotation);
			}

			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.translate(
						(cell.getWidth() - offset)/1.4f, 0, 0);
				// Adding 180 degrees keeps the incoming screen half a turn out of phase with the
				// current one.
				camera.rotateX(rotation+180);
			}
		} else {
			// For a positive scroll, the previous screen's shift is halved while the other two are
			// divided by 1.4. The previous screen is turned half a turn from the current one, and
			// the next screen is turned the opposite way.
			if (source == mWorkspace.getCurrentScreen() - 1) {
				camera.translate(-(cell.getWidth() + offset)/2, 0, 0);
				camera.rotateX(rotation+180);
			}

			if (source == mWorkspace.getCurrentScreen()) {
				camera.translate(-offset/1.4f, 0, 0);
				camera.rotateX(rotation);
			}
			
			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.translate(
						-(cell.getWidth() + offset)/1.4f, 0, 0);
				camera.rotateX(-rotation);
			}
		}

		camera.getMatrix(matrix);
		matrix.preTranslate(-cell.getWidth() / 2, -cell.getHeight() / 2);
		matrix.postTranslate(cell.getWidth() / 2, cell.getHeight() / 2);

		canvas.concat(matrix);
	}

	/**
	 * Uses the same layout as the X-tilt effect, but spins screens in the screen plane with
	 * rotateZ and slides them by the full offset. With a width of 480 and a scroll of -120, the
	 * current screen shifts -120 and rolls 45 degrees, and the next shifts 360 and rolls 225.
	 */
	private static void applyRollEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		Camera camera = new Camera();
		Matrix matrix = new Matrix();

		final int curScrollX = mWorkspace.getScrollOffset();

		final int offset = -curScrollX;

		float rotation = offset * 180.0f / (cell.getWidth());

		if (curScrollX < 0) {
			if(source == mWorkspace.getCurrentScreen() - 1) {
				camera.translate(
						cell.getWidth() - offset, 0, 0);
				camera.rotateZ(rotation);
			}
			
			if (source == mWorkspace.getCurrentScreen()) {
				camera.translate(-offset, 0, 0);
				camera.rotateZ(rotation);
			}

			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.translate(
						cell.getWidth() - offset, 0, 0);
				camera.rotateZ(rotation+180);
			}
			
		} else {
			if (source == mWorkspace.getCurrentScreen() - 1) {
				camera.translate(-(cell.getWidth() + offset), 0, 0);
				camera.rotateZ(rotation+180);
			}

			if (source == mWorkspace.getCurrentScreen()) {
				camera.translate(-offset, 0, 0);
				camera.rotateZ(rotation);
			}
			
			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.translate(-(cell.getWidth() + offset), 0, 0);
				camera.rotateZ(-rotation);
			}
		}

		camera.getMatrix(matrix);
		matrix.preTranslate(-cell.getWidth() / 2, -cell.getHeight() / 2);
		matrix.postTranslate(cell.getWidth() / 2, cell.getHeight() / 2);

		canvas.concat(matrix);

	}

	/**
	 * Warps a screen into a trapezoid with setPolyToPoly. The edge on the scrolling side is pushed
	 * inward by dx and shortened at top and bottom by dy = dx * 0.5555556, while the opposite edge
	 * stays put. For a distance d in pixels, dx = d * (1 + 0.00055555557 * d), so it grows faster
	 * than linearly.
	 */
	private static void applyCubeOutsideEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		
		Matrix mMatrix = new Matrix();
		float fAngle = 0.00055555557f;
		
		final int curScrollX = mWorkspace.getScrollOffset();
		int currScrollXAbsValue;
		float fTheta;
		float fResultParam;
		
		float fParam = 0.5555556f;
		float fTmpParam;
		float dx;
		float dy;
		
		// With a scroll of -180, the current screen uses d = 180. That gives fTheta = 0.1, dx =
		// 198 and dy = 110, so its left edge moves to x = 198 and spans from 110 to bottom - 110.
		if(curScrollX < 0){
			if(source == mWorkspace.getCurrentScreen()){
				currScrollXAbsValue = -curScrollX;
				fTheta = fAngle * currScrollXAbsValue;
				fTmpParam = (fTheta + 1) * currScrollXAbsValue;

				dx = fTmpParam;				    
				dy = fTmpParam * fParam;
				
				
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0 + dx, 0 + dy,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0 + dx,  cell.getBottom() - dy}, 0, 4);
			}
			
			// The incoming screen uses d = width - |scroll| and negates the result, so its right
			// edge is pulled left and shortened. With width 480 and scroll -180, d is 300, dx is
			// about -350 and dy about -194.
			if(source == mWorkspace.getCurrentScreen() + 1){
				fTheta = fAngle * (Launcher.displayWidth - Math.abs(curScrollX));
				fTmpParam = (fTheta + 1) * (Launcher.displayWidth - Math.abs(curScrollX));

				fResultParam = - fTmpParam;
					
				dx = fResultParam;				    
				dy = fResultParam * fParam;
				
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0,
						Launcher.displayWidth + dx, 0 - dy, 
						Launcher.displayWidth + dx,  cell.getBottom() + dy, 
						0,  cell.getBottom()}, 0, 4);
			}			
		}else{
			// Mirrors the branch above for a positive scroll: the previous screen has its left
			// edge moved in, and the current screen has its right edge moved in.
			if(source == mWorkspace.getCurrentScreen() - 1){
				fTheta = fAngle * (Launcher.displayWidth - curScrollX);
				fTmpParam = (fTheta + 1) * (Launcher.displayWidth - curScrollX);

				dx = fTmpParam + 0;
				dy = fTmpParam * fParam;
				
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0 + dx, 0 + dy,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0 + dx,  cell.getBottom() - dy}, 0, 4);
			}
			
			if(source == mWorkspace.getCurrentScreen()){
				fTheta = fAngle * curScrollX;
				fTmpParam = (fTheta + 1) * curScrollX;

				fResultParam = - fTmpParam;
				
				dx = fResultParam;				    
				dy = fResultParam * fParam;
				
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0,
						Launcher.displayWidth + dx, 0 - dy, 
						Launcher.displayWidth + dx,  cell.getBottom() + dy, 
						0,  cell.getBottom()}, 0, 4);
			}
		}
		
		
		canvas.concat(mMatrix);
	}

	/**
	 * Turns screens about the vertical axis through the cell centre by rotationScale degrees per
	 * pixel of scroll, with no sideways translation. The neighbour on the scrolling side is turned
	 * a further 180 degrees.
	 */
	private static void applyRotateYEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {

		Camera camera = new Camera();
		Matrix matrix = new Matrix();
		final int curScrollX = mWorkspace.getScrollOffset();

		float rotation = -curScrollX * rotationScale;

		if (curScrollX < 0) {
			if(source == mWorkspace.getCurrentScreen() - 1) {
				camera.rotateY(rotation);
			}
			
			if (source == mWorkspace.getCurrentScreen()) {
				camera.rotateY(rotation);
			}

			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.rotateY(rotation+180);
			}
		} else {
			if (source == mWorkspace.getCurrentScreen() - 1) {
				camera.rotateY(rotation+180);
			}

			if (source == mWorkspace.getCurrentScreen()) {
				camera.rotateY(rotation);
			}

			if (source == mWorkspace.getCurrentScreen() + 1) {
				camera.rotateY(rotation);
			}
		}

		camera.getMatrix(matrix);
		matrix.preTranslate(-cell.getWidth() / 2, -cell.getHeight() / 2);
		matrix.postTranslate(cell.getWidth() / 2, cell.getHeight() / 2);

		canvas.concat(matrix);
	}

	/**
	 * Squeezes screens horizontally so the current screen and its neighbour share the display
	 * width, with |scroll| pixels given to one and the rest to the other. Each setPolyToPoly maps
	 * the full page onto a narrower rectangle, and concat runs inside each branch. Since the
	 * branches test different screen indices, at most one of them matches per call.
	 */
	private static void applyCompressEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		final int curScrollX = mWorkspace.getScrollOffset();
		final int offset = -curScrollX;
		int dx;
		
		 
		Matrix mMatrix = new Matrix();
		
		int currScrollXAbsValue = Math.abs(curScrollX);
		
		// With a width of 480 and a scroll of -120, the previous and current screens are squeezed
		// into x 120..480 and the next screen into 0..120.
		if(offset > 0){
			if(source == mWorkspace.getCurrentScreen() -1){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0 + dx, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0 + dx,  cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
			
			if(source == mWorkspace.getCurrentScreen()){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0 + dx, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0 + dx,  cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
			if(source == mWorkspace.getCurrentScreen() +1){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0,
						0 + dx, 0, 
						0 + dx,  cell.getBottom(), 
						0,  cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
		}else{
			// For a positive scroll of 120, the previous screen goes into x 360..480, and the
			// current and next screens into 0..360.
			if(source == mWorkspace.getCurrentScreen() -1){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						Launcher.displayWidth - dx, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						Launcher.displayWidth - dx,  cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
			
			if(source == mWorkspace.getCurrentScreen()){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0,
						Launcher.displayWidth - dx, 0, 
						Launcher.displayWidth - dx, cell.getBottom(), 
						0, cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
			if(source == mWorkspace.getCurrentScreen() +1){
				dx = currScrollXAbsValue;
				mMatrix.setPolyToPoly(new float[]{
						0, 0,
						Launcher.displayWidth, 0, 
						Launcher.displayWidth,  cell.getBottom(), 
						0,   cell.getBottom()}, 0,
						new float[]{ 
						0, 0,
						Launcher.displayWidth - dx, 0, 
						Launcher.displayWidth - dx,  cell.getBottom(), 
						0,  cell.getBottom()}, 0, 4);
				canvas.concat(mMatrix);
			}
		}
	}

	/**
	 * Draws the page as vertical strips, one per cell column, each turned about its own vertical
	 * centre line by 180 degrees per display width of scroll. With a width of 480, a scroll of
	 * -120 turns every strip 45 degrees.
	 */
	private static void applyShutterEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		final int curScrollX = mWorkspace.getScrollOffset();
		final int offset = -curScrollX;

		float rotation = offset * 180.0f / Launcher.displayWidth;

		// each column of cells is rotated on its own
		for (int pageIndex = 0; pageIndex < cell.getCountX(); ++pageIndex) {
			// Each pass saves and restores, so the translation, camera matrix and clip of one
			// column do not carry into the next.
			canvas.save();
			Camera camera = new Camera();
			Matrix matrix = new Matrix();

			if (curScrollX < 0) {
				if(source == mWorkspace.getCurrentScreen() - 1) {
					camera.rotateY(rotation);
				}
				
				if (source == mWorkspace.getCurrentScreen()) {
					// The canvas shift is applied before the camera matrix is concatenated, so it
					// moves the whole strip rather than its rotation axis.
					canvas.translate(offset, 0);
					camera.rotateY(rotation);
				}

				if (source == mWorkspace.getCurrentScreen() + 1) {
					canvas.translate(offset - Launcher.displayWidth, 0);
					camera.rotateY(rotation + 180);
				}
			} else {
				if (source == mWorkspace.getCurrentScreen() - 1) {
					canvas.translate(Launcher.displayWidth + offset, 0);
					camera.rotateY(rotation + 180);
				}

				if (source == mWorkspace.getCurrentScreen()) {
					canvas.translate(offset, 0);
					camera.rotateY(rotation);
				}

				if (source == mWorkspace.getCurrentScreen() + 1) {
					camera.rotateY(rotation);
				}
			}

			camera.getMatrix(matrix);
			// Since pageIndex stays below getCountX(), the modulo leaves it unchanged. The
			// expression then reduces to column * cellWidth + cellWidth / 2, the column's centre
			// x.
			matrix.preTranslate(
					-(pageIndex % cell.getCountX() * cell.getCellWidth() + pageIndex
							% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2, -cell.getHeight() / 2);
			matrix.postTranslate(
					(pageIndex % cell.getCountX() * cell.getCellWidth() + pageIndex
							% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2, cell.getHeight() / 2);
			canvas.concat(matrix);

			// The clip is set after the transforms, so it lies in the column's own coordinates and
			// turns with it. Only that column of the content shows in this pass.
			canvas.clipRect(pageIndex % cell.getCountX() * cell.getCellWidth(), 0, pageIndex
					% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth(), cell.getBottom());

			// drawContent runs once per column, so the content is drawn getCountX() times per
			// call.
			cell.drawContent(canvas);

			canvas.restore();
		}
	}

	/**
	 * Moves every cell independently. The outgoing screen's cells converge on one point while the
	 * incoming screen's cells spread out from another, each shift scaled by how far the scroll has
	 * gone across half the display width.
	 */
	private static void applyBinaryStarEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		final int curScrollX = mWorkspace.getScrollOffset();
		final int offset = -curScrollX;

		// each cell is moved on its own
		for (int pageIndex = 0; pageIndex < cell.getCountX() * cell.getCountY(); ++pageIndex) {
			canvas.save();

			// The cell centre comes from its column (pageIndex % countX) and row (pageIndex /
			// countX): column * cellWidth + cellWidth / 2 for x, and the same with rows for y.
			float cellCenterX = (pageIndex % cell.getCountX() * cell.getCellWidth() + pageIndex
					% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2.0f;
			float cellCenterY = (pageIndex / cell.getCountX() * cell.getCellHeight() + pageIndex
					/ cell.getCountX() * cell.getCellHeight() + cell.getCellHeight()) / 2.0f;

			if (curScrollX < 0) {
				// scrollSpan is negative here, so t = curScrollX / scrollSpan runs from 0 to 1 as
				// the scroll reaches half the width. With a width of 480 and a scroll of -120, t
				// is 0.5.
				float scrollSpan = -Launcher.displayWidth / 2.0f;
				float originX = -cell.getCellWidth() / 2;
				float originY = Launcher.displayHeight / 2.0f;
				float targetX = Launcher.displayWidth / 2.0f;
				float targetY = Launcher.displayHeight / 2.0f;
				mWorkspace.getCurrentScreen();

				if (source == mWorkspace.getCurrentScreen()) {
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						// Before the midpoint, each cell moves the fraction t of the way to
						// (originX, originY), plus the offset. Past half the width, it sits at
						// that point.
						canvas.translate(offset - (cellCenterX - originX) * curScrollX / scrollSpan,
								(cellCenterY - originY) * -curScrollX / scrollSpan);
					} else {
						canvas.translate(offset - (cellCenterX - originX), -(cellCenterY - originY));
					}
				}

				if (source == mWorkspace.getCurrentScreen() + 1) {
					// Before the midpoint, every incoming cell is stacked on the target point.
					// After it, (curScrollX - scrollSpan) / scrollSpan equals t - 1, giving a
					// shift of (cell centre - target) * (t - 2), which returns to zero at a full
					// width of scroll.
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						canvas.translate(targetX - cellCenterX, targetY - cellCenterY);
					} else {
						canvas.translate(
								(cellCenterX - targetX) * (curScrollX - scrollSpan) / scrollSpan + (targetX - cellCenterX),
								(cellCenterY - targetY) * (curScrollX - scrollSpan) / scrollSpan + (targetY - cellCenterY));
					}
				}
			} else {
				// For a positive scroll the roles swap: the previous screen gathers at (originX,
				// originY) and then spreads out, and the current screen moves toward a target half
				// a cell right of the display centre.
				float scrollSpan = Launcher.displayWidth / 2.0f;
				float originX = Launcher.displayWidth / 2.0f;
				float originY = Launcher.displayHeight / 2.0f;
				float targetX = Launcher.displayWidth / 2.0f + cell.getCellWidth() / 2;
				float targetY = Launcher.displayHeight / 2.0f;

				if (source == mWorkspace.getCurrentScreen() - 1) {
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						canvas.translate(originX - cellCenterX, originY - cellCenterY);
					} else {
						canvas.translate(
								(cellCenterX - originX) * (curScrollX - scrollSpan) / scrollSpan + (originX - cellCenterX),
								(cellCenterY - originY) * (curScrollX - scrollSpan) / scrollSpan + (originY - cellCenterY));
					}
				}

				if (source == mWorkspace.getCurrentScreen()) {
					// This shift is scaled by t = curScrollX / scrollSpan with no midpoint split,
					// so the current screen's cells reach the target when t is 1.
					canvas.translate((targetX - cellCenterX) * curScrollX / scrollSpan,
							(targetY - cellCenterY) * curScrollX / scrollSpan);
				}
				mWorkspace.getCurrentScreen();
			}

			// The clip is applied after the translation, so the cell's rectangle travels with it
			// and only that cell's part of the content is drawn.
			canvas.clipRect(pageIndex % cell.getCountX() * cell.getCellWidth(), pageIndex
					/ cell.getCountX() * cell.getCellHeight(), pageIndex % cell.getCountX()
					* cell.getCellWidth() + cell.getCellWidth(), pageIndex
					/ cell.getCountX() * cell.getCellHeight() + cell.getCellHeight());
			cell.drawContent(canvas);
			canvas.restore();
		}
	}

	/**
	 * Gathers the cells onto a ring around the display centre and spins them. The outgoing
	 * screen's cells move from their grid places to slots on the ring while turning, and then the
	 * ring turns as a whole; the incoming screen reverses this.
	 */
	private static void applyChariotEffect(final Workspace mWorkspace, final int source,
			final Canvas canvas, final CellLayout cell) {
		final int curScrollX = mWorkspace.getScrollOffset();

		// The ring radius is five elevenths of the display width, less half a cell width.
		// displayWidth * 5 is an integer product taken before the division.
		double radius = Launcher.displayWidth * 5 / 11.0 - cell.getCellWidth() / 2.0;
		double centerX = Launcher.displayWidth / 2.0;
		double centerY = Launcher.displayHeight / 2.0;
		double slotY = Launcher.displayHeight / 2.0;
		// The angle between neighbouring slots in radians: a full turn divided by the cell count,
		// times π / 180. A 4 by 4 grid gives 22.5 degrees.
		double stepAngle = 360.0 / (cell.getCountX() * cell.getCountY()) * 3.141592653589793 / 180.0;
		// Slot 0 sits directly right of centre at (centerX + radius, centerY). slotX and slotY
		// carry over between loop passes.
		double slotX = radius + centerX;

		for (int pageIndex = 0; pageIndex < cell.getCountX() * cell.getCountY(); ++pageIndex) {
			canvas.save();

			Camera camera = new Camera();
			Matrix matrix = new Matrix();

			int offset = -curScrollX;

			double cellCenterX = (pageIndex % cell.getCountX() * cell.getCellWidth() + pageIndex
					% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2.0f;
			double cellCenterY = (pageIndex / cell.getCountX() * cell.getCellHeight() + pageIndex
					/ cell.getCountX() * cell.getCellHeight() + cell.getCellHeight()) / 2.0f;

			// move the slot one step further around the circle of cells
			if (pageIndex != 0) {
				double relX = slotX - centerX;
				double relY = slotY - centerY;
				double rotatedX = Math.cos(stepAngle) * relX + Math.sin(stepAngle) * relY;
				double rotatedY = relY * Math.cos(stepAngle) - relX * Math.sin(stepAngle);
				slotX = centerX + rotatedX;
				slotY = rotatedY + centerY;
			}

			if (curScrollX < 0) {
				// As in the binary star effect, t = curScrollX / scrollSpan grows from 0 to 1 over
				// half the display width. baseRotation is the angle a cell holds on the ring: 90
				// degrees plus its share of a full turn.
				double scrollSpan = -Launcher.displayWidth / 2.0f;
				float baseRotation = (float) (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY())));
				mWorkspace.getCurrentScreen();

				if (source == mWorkspace.getCurrentScreen()) {
					float rotation = (float) (curScrollX
							* (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))) / scrollSpan);
					// Before the midpoint, the cell turns by baseRotation * t and moves the
					// fraction t of the way to its slot. After it, the cell sits at its slot with
					// its full base rotation, while the whole ring turns by -90 * (t - 1) about
					// the display centre.
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						camera.rotateZ(rotation);
						canvas.translate((float) (-curScrollX * (cellCenterX - slotX) / scrollSpan),
								(float) (-curScrollX * (cellCenterY - slotY) / scrollSpan));
					} else {
						canvas.rotate((float) (-90.0 * (curScrollX - scrollSpan) / scrollSpan),
								(float) (Launcher.displayWidth / 2.0), (float) (Launcher.displayHeight / 2.0));
						camera.rotateZ(baseRotation);
						canvas.translate((float) -(cellCenterX - slotX), (float) -(cellCenterY - slotY));
					}
				}

				if (source == mWorkspace.getCurrentScreen() + 1) {
					// The incoming cells turn by baseRotation * (2 - t).
					float rotation = (float) (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))
							- (curScrollX - scrollSpan)
							* (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))) / scrollSpan);
					// Before the midpoint, the incoming cells sit on the ring, which is turned by
					// 90 * (1 - t) and unwinds to zero at t = 1. After it, they travel by (centre
					// - slot) * (t - 2) and reach their grid places at a full width of scroll.
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						canvas.rotate((float) (90.0 - curScrollX * 90 / scrollSpan),
								(float) (Launcher.displayWidth / 2.0), (float) (Launcher.displayHeight / 2.0));
						camera.rotateZ(baseRotation);
						canvas.translate((float) -(cellCenterX - slotX), (float) -(cellCenterY - slotY));
					} else {
						camera.rotateZ(rotation);
						canvas.translate(
								(float) ((cellCenterX - slotX) * (curScrollX - scrollSpan) / scrollSpan + -(cellCenterX - slotX)),
								(float) (-(cellCenterY - slotY) + (cellCenterY - slotY) * (curScrollX - scrollSpan) / scrollSpan));
					}
				}
			} else {
				// For a positive scroll, the previous screen takes the incoming role with the ring
				// turned by -90 * (1 - t). The current screen takes the outgoing role, with the
				// ring turned by 90 * (t - 1) past the midpoint.
				double scrollSpan = Launcher.displayWidth / 2.0f;
				float baseRotation = (float) (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY())));

				if (source == mWorkspace.getCurrentScreen() - 1) {
					float rotation = (float) (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))
							- (curScrollX - scrollSpan)
							* (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))) / scrollSpan);
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						canvas.rotate((float) (-90.0 + curScrollX * 90 / scrollSpan),
								(float) (Launcher.displayWidth / 2.0), (float) (Launcher.displayHeight / 2.0));
						camera.rotateZ(baseRotation);
						canvas.translate((float) -(cellCenterX - slotX), (float) -(cellCenterY - slotY));
					} else {
						camera.rotateZ(rotation);
						canvas.translate(
								(float) (-(cellCenterX - slotX) + (curScrollX - scrollSpan) * (cellCenterX - slotX) / scrollSpan),
								(float) (-(cellCenterY - slotY) + (curScrollX - scrollSpan) * (cellCenterY - slotY) / scrollSpan));
					}
				}

				if (source == mWorkspace.getCurrentScreen()) {
					float rotation = (float) (curScrollX
							* (90.0 + pageIndex * (360.0 / (cell.getCountX() * cell.getCountY()))) / scrollSpan);
					if (Math.abs(offset) < Launcher.displayWidth / 2) {
						camera.rotateZ(rotation);
						canvas.translate((float) ((cellCenterX - slotX) * -curScrollX / scrollSpan),
								(float) (-curScrollX * (cellCenterY - slotY) / scrollSpan));
					} else {
						canvas.rotate((float) (90.0 * (curScrollX - scrollSpan) / scrollSpan),
								(float) (Launcher.displayWidth / 2.0), (float) (Launcher.displayHeight / 2.0));
						camera.rotateZ(baseRotation);
						canvas.translate((float) -(cellCenterX - slotX), (float) -(cellCenterY - slotY));
					}
				}
				mWorkspace.getCurrentScreen();
			}

			// The camera spin acts about the cell's own centre, after the canvas rotation and
			// translation. The clip that follows is set in those transformed coordinates, so it
			// moves and turns with the cell.
			camera.getMatrix(matrix);
			matrix.preTranslate(-(pageIndex % cell.getCountX() * cell.getCellWidth()
					+ pageIndex % cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2,
					-(pageIndex / cell.getCountX() * cell.getCellHeight() + pageIndex
							/ cell.getCountX() * cell.getCellHeight() + cell.getCellHeight()) / 2);
			matrix.postTranslate(
					(pageIndex % cell.getCountX() * cell.getCellWidth() + pageIndex 
							% cell.getCountX() * cell.getCellWidth() + cell.getCellWidth()) / 2, 
					(pageIndex / cell.getCountX() * cell.getCellHeight() + pageIndex 
							/ cell.getCountX() * cell.getCellHeight() + cell.getCellHeight()) / 2);
			canvas.concat(matrix);

			canvas.clipRect(pageIndex % cell.getCountX() * cell.getCellWidth(), pageIndex
					/ cell.getCountX() * cell.getCellHeight(), pageIndex % cell.getCountX()
					* cell.getCellWidth() + cell.getCellWidth(), pageIndex / cell.getCountX()
					* cell.getCellHeight() + cell.getCellHeight());
			// The content is drawn once per cell, each time clipped to that one cell.
			cell.drawContent(canvas);
			canvas.restore();
		}
	}
}
