/*
 * Parses a GIF stream into fully composed frames. read resets state, then readHeader takes the
 * signature, the logical screen size and the global colour table. readContents then dispatches
 * block by block: a graphic control extension sets disposal, transparency and delay for the next
 * image, and an image descriptor goes to readImageFrame. In readImageFrame, decodeLzw fills pixels
 * with palette indexes and renderFrame paints them over the prior frame as its disposal requires.
 * resetFrame then moves the frame's values into the last* fields. Errors are recorded in status
 * rather than thrown, and parsing stops at the first one.
 */
package com.nd.android.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes and fetches each frame from an animated GIF file.
 */
public class GifDecoder {
	
	public int getFrameCount() {
		return frameCount;
	}
	
	/**
	 * Returns null for any index outside 0 to frameCount - 1.
	 */
	public Bitmap getFrame(int n) {
		Bitmap im = null;
		if ((n >= 0) && (n < frameCount)) {
			im = ((GifFrame) frames.elementAt(n)).image;
		}
		return im;
	}
	
	/**
	 * Returns the final status, and frames decoded before an error stay available. A stream that
	 * parses but holds no image gives STATUS_FORMAT_ERROR.
	 */
	public int read(InputStream is) {
		init();

		if (null != is) {
			inputStream = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount <= 0) {
					// if no frames found
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}
	
	/**
	 * Composes the current frame onto a canvas the size of the whole logical screen, transW by
	 * transH, and stores the result in image.
	 */
	protected void renderFrame() {
		int frameWidth = frameW;
		int frameHeight = frameH;
		int fx = frameX;
		int fy = frameY;
		int pass;
		int inc;
		int iline;
		int i;
		int line;
		int width = transW;
		int height = transH;
		boolean transparency = transparent;

		int[] dest = new int[width * height];

		// fill in starting image contents based on last image's dispose code
		if (lastDispose > 0) {
			// frameCount already includes the current frame. For the fourth frame, n is 2, so
			// getFrame(1), the second frame, becomes the base. For the first or second frame the
			// base is empty.
			if (lastDispose == DISPOSAL_PREVIOUS) {
				// restore the frame before the previous one
				int n = frameCount - 2;
				if (n > 0) {
					lastImage = getFrame(n - 1);
				} else {
					lastImage = null;
				}
			}

			// With no base image the canvas stays all zeros, fully transparent. A frame without a
			// graphic control extension leaves dispose at 0, so the frame after it also starts
			// blank.
			if (null != lastImage) {
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);

				// Fill in frame rectangle with bgColor
				if (lastDispose == DISPOSAL_BACKGROUND) {
					int backColor = 0;
					// The current frame's transparency decides the fill: transparent frames clear
					// the old rectangle to 0, and others fill it with the previous background
					// colour.
					if(!transparency) {
						backColor = lastBgColor;
					}
					for (int y = 0; y < lastFrameH; y++) {
						int row = lastFrameY + y;
						if (row >= height) {
							break;
						}
						// Each row is clipped at the right edge: lastFrameX 90 and lastFrameW 20
						// on a 100-wide screen fill 10 pixels.
						int rowWidth = Math.min(lastFrameW, width - lastFrameX);
						int added = row * width + lastFrameX;
						int frameSize = added + rowWidth;
						for (; added < frameSize; added++) {
							dest[added] = backColor;
						}
					}
				}
			}
		}
		
		pass = 1;
		inc = 8;

		// copy each source line to the appropriate place in the destination,
		// interlaced images are written in four passes
		iline = 0;
		for (i = 0; i < frameHeight; i++) {
			line = i;
			if (interlace) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}

			line += fy;

			// Lines below the screen are dropped, and dlim stops the copy at the right edge. The
			// source offset uses i because pixels holds rows in stream order.
			if (line < height) {
				int k = line * width;
				int dx = k + fx; // start of line in dest
				int dlim = dx + frameWidth; // end of dest line
				if ((k + width) < dlim) {
					dlim = k + width; // past dest edge
				}
				int sx = i * frameWidth; // start of line in source

				while (dx < dlim) {
					int index = ((int) pixels[sx]) & 0xff; // map byte to palette
					int colorInt = activeColorTable[index]; // get the RGB int
					// Colour 0 is either the transparent entry zeroed by readImageFrame or an
					// unused table slot, so the base pixel is kept.
					if (0 != colorInt) {
						dest[dx] = colorInt;
					}
					sx++;
					dx++;
				}
			}
		}
		image = Bitmap.createBitmap(dest, width, height,
				Bitmap.Config.ARGB_4444);
	}
	
	public static final int STATUS_OK = 0;

	public static final int STATUS_FORMAT_ERROR = 1;

	public static final int STATUS_OPEN_ERROR = 2;

	protected InputStream inputStream;

	protected int status;

	protected int transW;

	protected int transH;

	protected boolean gctFlag;

	protected int gctSize;

	protected int[] activeColorTable;

	protected int[] lastColorTable;

	protected int[] colorTab;

	protected int bgIndex;

	protected int bgColor;

	protected int lastBgColor;

	protected int pixelAspect;

	protected boolean lctFlag;

	protected boolean interlace;

	protected int lctSize;

	protected int frameX;

	protected int frameY;

	protected int frameW;

	protected int frameH;

	/**
	 * Hold the previous frame's rectangle, set by resetFrame and used by renderFrame for
	 * background disposal.
	 */
	protected int lastFrameX;

	protected int lastFrameY;

	protected int lastFrameW;

	protected int lastFrameH;

	protected byte[] pixels;

	protected int frameCount;

	protected Vector frames;

	protected Bitmap image;

	protected Bitmap lastImage;

	protected byte[] block = new byte[256];

	protected int blockSize = 0;

	protected int dispose = 0;

	protected int lastDispose = 0;

	protected boolean transparent = false;

	protected int delay = 0;

	/**
	 * LZW dictionary: each code's prefix code and last byte. pixelStack holds one decoded string
	 * in reverse.
	 */
	protected short[] prefixBuf;

	protected byte[] suffixBuf;

	protected byte[] pixelStack;

	protected int loopCount = 1;

	protected static final int MAX_STACK_SIZE = 4096;

	private static final int DISPOSAL_PREVIOUS = 3;

	private static final int DISPOSAL_BACKGROUND = 2;

	/**
	 * read a color table of ncolors RGB entries
	 */
	protected int[] readColorTable(int ncolors) {
		// A single read fills the table bytes. Fewer than 3 * ncolors bytes marks a format error
		// and returns null.
		int entries = ncolors * 3;
		int[] tab = null;
		byte[] c = new byte[entries];
		int n = 0;
		try {
			n = inputStream.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (n < entries) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// The table always has 256 entries, so any byte index is in range, and slots past
			// ncolors stay 0. Entries are opaque: bytes 12 34 56 give 0xFF123456.
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}
	
	/**
	 * Expands the frame's LZW sub-blocks into frameW * frameH palette indexes in pixels. The
	 * buffers are kept between frames, and pixels is reallocated only when it is too small.
	 */
	protected void decodeLzw() {
		int nullCode = -1;
		int npix = frameW * frameH;
		if ((null == pixels) || (pixels.length < npix)) {
			pixels = new byte[npix]; // allocate new pixel array
		}
		if (null == prefixBuf) {
			prefixBuf = new short[MAX_STACK_SIZE];
		}
		if (null == suffixBuf) {
			suffixBuf = new byte[MAX_STACK_SIZE];
		}
		if (null == pixelStack) {
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}

		// Initialize GIF data stream decoder.
		int dataSize = readByte();
		if (dataSize < 0 || dataSize > 11) {
			// LZW codes are at most 12 bits wide
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// Example with dataSize 2: clear is 4, end of information is 5 and the first free code is
		// 6. Codes start 3 bits wide with mask 7.
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int availableCode = clear + 2;
		int oldCode = nullCode;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;

		int code2;
		int last;
		for (code2 = 0; code2 < clear; code2++) {
			// initialize prefix table
			prefixBuf[code2] = 0;
			// initialize suffix table
			suffixBuf[code2] = (byte) code2;
		}

		int datum = 0;
		int bits = 0;
		int count = 0;
		int first = 0;
		int top = 0;
		int pi = 0;
		int bi = 0;

		int i;
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// load a block
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Bytes are packed least significant first. Each new byte goes above the bits
					// already held, and codes are taken from the low end.
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// Get the next code.
				code2 = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				// A code past the next free one, or the end-of-information code, stops decoding.
				// The remaining pixels are zeroed afterwards.
				if ((code2 > availableCode) || (code2 == endOfInformation)) {
					break;
				}
				if (code2 == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					// reset the prefix buffer
					availableCode = clear + 2;
					oldCode = nullCode;
					continue;
				}
				if (oldCode == nullCode) {
					pixelStack[top] = suffixBuf[code2];
					top++;
					oldCode = code2;
					first = code2;
					continue;
				}
				last = code2;
				// A code not yet in the dictionary stands for the previous string plus that
				// string's first byte.
				if (code2 == availableCode) {
					pixelStack[top] = (byte) first;
					top++;
					code2 = oldCode;
				}
				// Follows the prefix chain, pushing suffixes so that popping yields the string in
				// order.
				while (code2 > clear) {
					pixelStack[top] = suffixBuf[code2];
					top++;
					code2 = prefixBuf[code2];
				}
				first = ((int) suffixBuf[code2]) & 0xff;
				if (availableCode >= MAX_STACK_SIZE) {
					break;
				}
				// put the current code into stacks
				pixelStack[top] = (byte) first;
				top++;

				prefixBuf[availableCode] = (short) oldCode;

				suffixBuf[availableCode] = (byte) first;
				availableCode++;
				// The code width grows when the next free code reaches a power of two: at 3 bits,
				// reaching 8 gives 4 bits and mask 7 + 8 = 15. Width stops at 12 bits.
				if (((availableCode & codeMask) == 0)
						&& (availableCode < MAX_STACK_SIZE)) {
					codeSize++;
					codeMask += availableCode;
				}
				oldCode = last;
			}
			top--;
			pixels[pi] = pixelStack[top];
			pi++;
			i++;
		}

		for (i = pi; i < npix; i++) {
			pixels[i] = 0; // clear missing pixels
		}
	}
	

	
	protected boolean hasError() {
		return status != STATUS_OK;
	}
	
	protected void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector();
		colorTab = null;
		lastColorTable = null;
	}
	
	/**
	 * End of stream returns -1 without setting an error. An IOException sets a format error and
	 * returns 0.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = inputStream.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}
	
	
	/**
	 * Reads a length byte, then that many bytes into block, looping because read may return fewer.
	 * Returns the count read, which is 0 for a terminator or at end of stream. A short block marks
	 * a format error.
	 */
	protected int readBlock() {
		blockSize = readByte();
		int n = 0;

		if (blockSize > 0) {
			int count = 0;
			try {
				while (n < blockSize) {
					count = inputStream.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}

					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}
	
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		// A stream without a trailer reads -1, falls to the default case and stops with a format
		// error. Frames decoded so far remain.
		while (!(done || hasError())) {
			int code = readByte();
			String readNetScapApp;

			switch (code) {
			case ImageSeparator:
				// 图像分隔符
				readImageFrame();
				break;
			case ExtensionIntroducer:
				int extensionFunctionCode = readByte();
				switch (extensionFunctionCode) {
				case GraphicControlExtension:
					// 图形控制扩展块
					readGraphicControl();
					break;
				case ApplicationExtension:
					// application extension, e.g. the loop count
					readBlock();
					readNetScapApp = "";
					// The application identifier is 11 bytes, and only "NETSCAPE2.0" is parsed
					// further.
					for (int j = 0; j < 11; j++) {
						readNetScapApp += (char) block[j];
					}

					if (readNetScapApp.equals("NETSCAPE2.0")) {
						readNetscapeExtension();
					} else {
						skipBlocks();
					}

					break;
				default:
					// uninteresting extension
					skipBlocks();
					break;
				}
				break;
			case Trailer:
				// GIF 文件结束标记
				done = true;
				break;
			default:
				status = STATUS_FORMAT_ERROR;
				break;
			}
		}
	}
	

	
	/**
	 * Java evaluates the left operand first, so the low byte is read first: bytes 0x40 0x01 give
	 * 320.
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}
	
	/**
	 * Clears the graphic control values so they do not carry over to a following frame that has
	 * none.
	 */
	protected void resetFrame() {
		lastDispose = dispose;
		lastFrameX = frameX;
		lastFrameY = frameY;
		lastFrameW = frameW;
		lastFrameH = frameH;
		lastImage = image;
		lastBgColor = bgColor;
		dispose = 0;
		transparent = false;
		delay = 0;
		lastColorTable = null;
	}
	
	protected void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}
	
	protected void readImageFrame() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameW = readShort();
		frameH = readShort();
		// -1 from end of stream can make these negative. The long product keeps the pixel count
		// within int range.
		if (frameX < 0 || frameY < 0 || frameW < 0 || frameH < 0
				|| (long) frameW * frameH > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int packed = readByte();
		lctFlag = (packed & 0x80) != 0; // 1 - local color table flag
		interlace = (packed & 0x40) != 0; // 2 - interlace flag
		// 3 - sort flag
		lctSize = 2 << (packed & 7); // 4,5,6 - local color table size

		if (lctFlag) {
			lastColorTable = readColorTable(lctSize);
			activeColorTable = lastColorTable;
		} else {
			activeColorTable = colorTab;
			// With the global table, a background index equal to the transparent index makes the
			// background colour transparent.
			if (bgIndex == transpIndex) {
				bgColor = 0;
			}
		}
		if (null == activeColorTable) {
			status = STATUS_FORMAT_ERROR; // no color table
		}
		// The transparent entry is zeroed only for this frame so that renderFrame skips it, and it
		// is restored after rendering.
		boolean transparentEntry = transparent && !hasError()
				&& transpIndex >= 0 && transpIndex < activeColorTable.length;
		int save = 0;
		if (transparentEntry) {
			save = activeColorTable[transpIndex];
			activeColorTable[transpIndex] = 0; // set transparent color if requested
		}
		if (!hasError()) {
			decodeLzw();
			// Consumes any sub-blocks left after decoding, plus the terminator.
			skipBlocks();
		}

		if (hasError()) {
			return;
		}
		// The frame is counted before rendering because renderFrame's restore-to-previous lookup
		// includes the current frame.
		frameCount++;
		// create new image to receive frame data
		image = Bitmap.createBitmap(transW, transH,
				Bitmap.Config.ARGB_4444);

		renderFrame();
		GifFrame gifFrame = new GifFrame(
				image, delay);

		frames.addElement(gifFrame); // add image to frame list
		if (transparentEntry) {
			// restore the transparent entry
			activeColorTable[transpIndex] = save;
		}
		resetFrame();

	}
	
	
	protected void readGraphicControl() {
		int packed;
		readByte(); // block size
		packed = readByte(); // packed fields
		// Disposal is bits 2 to 4. A value of 0 becomes 1, so the next frame is drawn over this
		// one.
		dispose = (packed & 0x1c) >> 2; // disposal method
		if (dispose == 0) {
			dispose = 1; // elect to keep old image
		}
		transparent = (packed & 1) != 0;
		// The stored value is in hundredths of a second: 5 becomes 50.
		delay = readShort() * 10; // delay in milliseconds
		transpIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}
	
	/**
	 * Only the GIF prefix of the six-byte signature is checked, so any version is accepted.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLogicalScreen();
		if (gctFlag && !hasError()) {
			// 读全局调色板
			colorTab = readColorTable(gctSize);
			if (null != colorTab && bgIndex >= 0 && bgIndex < colorTab.length) {
				bgColor = colorTab[bgIndex];
			}
		}

	}
	
	protected void readLogicalScreen() {
		// read the logical screen descriptor
		transW = readShort(); // 逻辑屏幕宽度
		transH = readShort(); // 逻辑屏幕高度
		// Every frame is rendered at this size. A zero size, or a pixel count past int range, is a
		// format error.
		if (transW <= 0 || transH <= 0
				|| (long) transW * transH > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}
		int packed = 0; // color table flag etc.
		packed = readByte();
		gctFlag = (packed & 0x80) != 0; // 1 : global color table flag
		// Two shifted by the low three bits: 7 gives 256 colours and 0 gives 2.
		gctSize = 2 << (packed & 7); // 6-8 : global color table size
		bgIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}
	
	protected void readNetscapeExtension() {
		do {
			readBlock();
			// Sub-block id 1 holds a little-endian loop count: bytes 1, 5, 0 give 5.
			if (block[0] == 1) {

				// loop count sub-block
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = b2 << 8 | b1;
			}
		} while ((blockSize > 0) && !hasError());

	}
	
	protected int transpIndex; // transparent color index

	public static final int ImageSeparator = 0x2c;

	public static final int ExtensionIntroducer = 0x21;

	public static final int GraphicControlExtension = 0xf9;

	public static final int ApplicationExtension = 0xff;

	public static final int Trailer = 0x3b;

}
