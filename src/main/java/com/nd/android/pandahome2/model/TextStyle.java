/*
 * Describes normal and selected text appearance as public fields, and reset restores the starting
 * colors, sizes and spacing. equals and hashCode use the same nine color, size, spacing and
 * font-name fields, so equal styles hash alike; the typeface fields take no part.
 */
package com.nd.android.pandahome2.model;

import android.graphics.Color;
import android.graphics.Typeface;

public class TextStyle {
	public int textColor;
	public int backgroundColor;
	public int textSize;
	public int lineSpacing;
	public String fontName;
	public Typeface typeface;
	
	public int selectedTextColor;
	public int selectedTextSize;
	public int selectedLineSpacing;
	public String selectedFontName;
	public Typeface selectedTypeface;
	
	public TextStyle() {
		reset();
	}
	
	public void reset() {
		textColor = Color.WHITE;
		// Hex ARGB: alpha B2 is 178 of 255, about 70 percent opaque, over a dark gray.
		backgroundColor = Color.parseColor("#B2191919");
		textSize = 13;
		lineSpacing = 1;
		// Font names are not reset, so a name set earlier survives reset.
		typeface = null;
		
		selectedTextColor = Color.WHITE;
		selectedTextSize = 13;
		selectedLineSpacing = 1;
		selectedTypeface = null;
	}
	
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (!(obj instanceof TextStyle))
			return false;
		
		TextStyle other = (TextStyle)obj;
		return (other.selectedTextColor == selectedTextColor &&
		   other.selectedLineSpacing == selectedLineSpacing &&
		   String.valueOf(other.selectedFontName).equals(String.valueOf(selectedFontName)) &&
		   other.selectedTextSize == selectedTextSize &&
		   other.backgroundColor == backgroundColor &&
		   other.textColor == textColor &&
		   other.lineSpacing == lineSpacing &&
		   String.valueOf(other.fontName).equals(String.valueOf(fontName)) &&
		   other.textSize == textSize);
	}
	
	public int hashCode() {
		int result = textColor;
		result = 31 * result + backgroundColor;
		result = 31 * result + textSize;
		result = 31 * result + lineSpacing;
		result = 31 * result + String.valueOf(fontName).hashCode();
		result = 31 * result + selectedTextColor;
		result = 31 * result + selectedTextSize;
		result = 31 * result + selectedLineSpacing;
		result = 31 * result + String.valueOf(selectedFontName).hashCode();
		return result;
	}
}
