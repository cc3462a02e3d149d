/*
 * Screen for editing how icon labels look in a theme: whether they show, their size, their text
 * and background colours, and their font. The iconSetType extra picks one of two label kinds: 0
 * uses the plain text getters and setters, and 1 uses the P-prefixed ones. initViews loads the
 * ThemeConfig for the intent's theme ID and fills the radio group, the two spinners, the colour
 * swatches and the preview from it. charColor, backColor and fontSize hold the values that
 * updatePreview draws and saveIconSet stores. A save writes through ThemeConfig, and when the
 * edited theme is the current one, a nd.panda.theme.apply broadcast with type 3 follows.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.nd.android.launcher.BubbleTextView;
import com.nd.android.pandahome2.colorselector.ColorSelectListener;
import com.nd.android.pandahome2.dockbar.RimTextView;
import com.nd.android.pandahome2.resource.FontLoader;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.Arrays;

public class FontSetActivity extends Activity 
{
	BubbleTextView previewText;
	Button selectButton;
	
	ThemeConfig themeData;
	int iconSetType = -1;
	/**
	 * Kept in ascending string order, which the Arrays.binarySearch in initViews relies on; index
	 * 3 ("14") is the fallback selection.
	 */
	String[] fontSizes = {"10", "12", "13", "14", "16", "18" };
	/**
	 * Matches fontSizes[3]; initViews overwrites it from the size spinner's selection.
	 */
	int fontSize = 14;
	boolean readOnly = false;
	RadioGroup fontGroup;
	RadioButton showRadio;

	Spinner typeSpinner;
	int charColor;
	int backColor;
	RadioButton hideRadio;
	final boolean[] flags = new boolean[2];
	int selectedPosition;
	boolean updating = false;
	Context context = null;
	
	private View.OnClickListener firstColorListener = 
			new FirstColorClickListener(this);
	private View.OnClickListener secondColorListener = 
			new SecondColorClickListener(this);
	ColorSelectListener charColorSelectListener = new CharColorSelectListener(this);
	ColorSelectListener backColorSelectListener = new BackColorSelectListener(this);
	
	TextStyle textStyle = ThemeConfigManager.getInstance().readConfigCopy();
    
    /**
     * The type spinner, not iconSetType, picks the background and font here. Position 0 uses
     * backColor and the plain text font; position 1 uses a transparent background and the
     * P-prefixed font; any other position leaves both as they were. Text colour, size and
     * visibility are applied in every case.
     */
    final void updatePreview()
    {
    	previewText.setText(context.getString(R.string.iconSet_label_preview_text));
    	
    	if (typeSpinner.getSelectedItemPosition() == 0)
    	{
    		previewText.setBackgroundColor(backColor);
    		String fontName = themeData.getTextFont();
    		previewText.setTypeface(FontLoader.loadTypeface(context, fontName));
    	}
    	else if (typeSpinner.getSelectedItemPosition() == 1)
    	{
    		previewText.setBackgroundColor(0x00000000);
    		String fontName = themeData.getPTextFont();
    		previewText.setTypeface(FontLoader.loadTypeface(context, fontName));
    	}
    	
    	previewText.setTextColor(charColor); 
		previewText.setTextSize(fontSize);
    	
		// Only the show radio makes the preview visible; otherwise it becomes INVISIBLE and keeps
		// its layout space.
		if (showRadio.isChecked())
    	{
    		previewText.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		previewText.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Expects the launching intent to carry themeId and iconSetType. With an iconSetType other
     * than 0 or 1, no radio is checked, the size falls back to "14", the font name stays null,
     * both colours stay 0 and the swatch labels are left untouched.
     */
    public void initViews()
    {
    	String themeId = getIntent().getExtras().getString("themeId");
    	themeData = new ThemeConfig(context, themeId);
		iconSetType = getIntent().getIntExtra("iconSetType", -1);
  	
    	previewText = (BubbleTextView) findViewById(R.id.preview_text);

    	fontGroup = (RadioGroup) this.findViewById(R.id.RadioGroup01);
		int txtDisplay = -1;
    	
		if (iconSetType == 0)
		{
			txtDisplay = themeData.getTextDisplay();
	    }
	    else if (iconSetType == 1)
	    {
			txtDisplay = themeData.getPTextDisplay();
    	}
		// A value of 1 checks the show radio and 0 checks the hide radio; any other value leaves
		// the group unchecked.
		if (txtDisplay == 1)
		{
			fontGroup.check(R.id.RadioButton01);
		}
		else if (txtDisplay == 0)
		{
			fontGroup.check(R.id.RadioButton02);
		}
    	
    	typeSpinner = (Spinner)findViewById(R.id.iconSet_type_set);
    	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, 
                R.array.setting_font_select_icon_type_set, R.layout.simple_spinner_item); 
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	typeSpinner.setAdapter(adapter);
    	// Attached after the initial check above, so restoring the saved state does not fire it.
    	fontGroup.setOnCheckedChangeListener(new FontSetCheckedChangeListener(this));

    	Spinner spinner = (Spinner) this.findViewById(R.id.Spinner01); 
    	
    	// 加载数据源
       	ArrayAdapter<String> spinnerAdapter = 
       			new ArrayAdapter<String>(context, R.layout.simple_spinner_item, fontSizes);
       	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		
    	//选中事件
		spinner.setOnItemSelectedListener(new FontSizeSpinnerListener(this, spinner));
		
		int txtSize = -1;
		if (iconSetType == 0)
		{
			txtSize = themeData.getTextSize();
        }
        else if (iconSetType == 1)
        {
        	txtSize = themeData.getPTextSize();
        }
		// The saved size is looked up as a string. For example, 16 becomes "16" and is found at
		// index 4, while a size not in the list, such as 15, gives a negative index and falls back
		// to "14".
		if (txtSize == -1)
		{
			spinner.setSelection(3);
		}
		else
		{
			int index = Arrays.binarySearch(fontSizes, txtSize + "");
			if (index < 0)
			{
				spinner.setSelection(3);
			}
			else
			{
				spinner.setSelection(index);
			}
		}
		if (spinner.getSelectedItem() != null)
		{
		    // fontSize follows whatever the spinner now shows, e.g. "16" gives 16; it stays 14
		    // when nothing is selected.
		    fontSize = Integer.parseInt(spinner.getSelectedItem().toString());
		}
		selectButton = (Button) this.findViewById(R.id.btn_font_select);
        //选择字体
        selectButton.setOnClickListener(new FontSelectClickListener(this));
        
        String fontName = null;
        //获取字体名称
        if (iconSetType == 0)
        {
			fontName = themeData.getTextFont();
        }
        else if (iconSetType == 1)
        {
			fontName = themeData.getPTextFont();
        }
        
        previewText.setTypeface(FontLoader.loadTypeface(context, fontName));
        
        // Colours come from the theme's stored strings through StringUtils.parseColor, for the
        // label kind picked by iconSetType.
        if (iconSetType == 0)
		{
			charColor = StringUtils.parseColor(themeData.getTextColor());
			backColor = StringUtils.parseColor(themeData.getTextBackColor());
		}
        else if (iconSetType == 1)
		{
			charColor = StringUtils.parseColor(themeData.getPTextColor());
			backColor = StringUtils.parseColor(themeData.getPTextBackColor());
		}
        
        final RimTextView iconSetImage1 = (RimTextView) findViewById(R.id.iconSet_image_charColor);
		final RimTextView iconSetImage2 = (RimTextView) findViewById(R.id.iconSet_image_backColor);
		iconSetImage1.setBackgroundColor(charColor);
		iconSetImage2.setBackgroundColor(backColor);
		

		if (iconSetType == 0)
		{
			// A stored "#00000000" (fully transparent) means no colour, and the swatch then shows
			// the noncolor label instead of blank text.
			if (themeData.getTextColor().equals("#00000000"))
			{
				iconSetImage1.setText(R.string.noncolor);
			}
			else
			{
				iconSetImage1.setText("");
			}
			if (themeData.getTextBackColor().equals("#00000000"))
			{
				iconSetImage2.setText(R.string.noncolor);
			}
			else
			{
				iconSetImage2.setText("");
			}
		}
		else if (iconSetType == 1)
		{
			if (themeData.getPTextColor().equals("#00000000"))
			{
				iconSetImage1.setText(R.string.noncolor);
			}
			else
			{
				iconSetImage1.setText("");
			}
			if (themeData.getPTextBackColor().equals("#00000000"))
			{
				iconSetImage2.setText(R.string.noncolor);
			}
			else
			{
				iconSetImage2.setText("");
			}
						
		}
		//默认打开显示背景选项
	    final String[] typeArray = getResources().getStringArray(R.array.setting_font_select_icon_type_set);
		// The background-colour row is shown only while the type spinner's current item text
		// matches the first entry of the same array. Right after setAdapter the spinner sits on
		// its first item, so the row normally starts visible.
		final LinearLayout mHide = (LinearLayout)findViewById(R.id.LinearLayoutFontbackColor); 
		if (typeSpinner.getSelectedItem().toString().equalsIgnoreCase(typeArray[0]))
		{
			mHide.setVisibility(View.VISIBLE);
		}
		else
		{
			mHide.setVisibility(View.GONE);
		}
		
		//选择项改变
		typeSpinner.setOnItemSelectedListener(new FontSetItemSelectedListener(this, mHide, spinner));
		findViewById(R.id.iconSet_button_charColorSelect).setOnClickListener(
				firstColorListener);
		findViewById(R.id.iconSet_button_backColorSelect).setOnClickListener(
				secondColorListener);
		// Both radios must be assigned before the updatePreview call below, which reads showRadio.
		showRadio = (RadioButton)findViewById(R.id.RadioButton01);
		hideRadio = (RadioButton)findViewById(R.id.RadioButton02);
		
		updatePreview();
    }
    
	/**
	 * 保存图标设置
	 * @param prefTitleId 设置类型
	 */
	public void saveIconSet(final int prefTitleId)
	{
        // Does nothing while readOnly is set. prefTitleId picks the label kind the same way
        // iconSetType does; any value other than 0 or 1 still reaches saveChanges but stores no
        // display setting or colours.
        if (!readOnly)
        {
			//是否显示
			int textDisplay = 0;
    		// textDisplay stays 0 when neither radio is checked, so an unset group is saved as
    		// hidden.
    		if (showRadio.isChecked())
    		{
    			textDisplay = 1;
    		}
    		else if (hideRadio.isChecked())
    		{
    			textDisplay = 0;
    		}
    		if (prefTitleId == 0)
    		{
    			themeData.setTextDisplay(textDisplay);
    		}
    		else if (prefTitleId == 1)
    		{
    			themeData.setPTextDisplay(textDisplay);
    		}
            
			Spinner fontSize = (Spinner) findViewById(R.id.Spinner01); 
			
			if (fontSize.getSelectedItem() != null)
			{
	    		if (prefTitleId == 0)
	    		{
	    			themeData.setTextSize(Integer.parseInt((String)fontSize.getSelectedItem()));
	    		}
	    		else if (prefTitleId == 1)
	    		{
	    			themeData.setPTextSize(Integer.parseInt((String)fontSize.getSelectedItem()));
	    		}
			}
			else
			{
    			// With no spinner selection, both label kinds get size fontSizes[3], which is 14,
    			// whatever prefTitleId is.
    			themeData.setTextSize(Integer.parseInt(fontSizes[3]));
    			themeData.setPTextSize(Integer.parseInt(fontSizes[3]));
			}
			
			final RimTextView iconSetImage1 = (RimTextView) findViewById(R.id.iconSet_image_charColor);
			final RimTextView iconSetImage2 = (RimTextView) findViewById(R.id.iconSet_image_backColor);
			
			if (prefTitleId == 0)
			{
				//保存颜色
				if (charColor == 0x00000000)
				{
					// A colour of exactly 0 is stored as the literal "#00000000" rather than
					// through formatColor, which matches the string check initViews uses to show
					// the noncolor label.
					themeData.setTextColor("#00000000");
					iconSetImage1.setText(R.string.noncolor);
				}
				else
				{
					themeData.setTextColor(StringUtils.formatColor(charColor));
					iconSetImage1.setText("");
				}
				
				if (backColor == 0x00000000)
				{
					themeData.setTextBackColor("#00000000");
					iconSetImage2.setText(R.string.noncolor);
				}
				else
				{
					themeData.setTextBackColor(StringUtils.formatColor(backColor));
					iconSetImage2.setText("");
				}
			}
			else if (prefTitleId == 1)
			{
				//保存颜色
				if (charColor == 0x00000000)
				{
					themeData.setPTextColor("#00000000");
					iconSetImage1.setText(R.string.noncolor);
				}
				else
				{
					themeData.setPTextColor(StringUtils.formatColor(charColor));
					iconSetImage1.setText("");
				}
				
				if (backColor == 0x00000000)
				{
					themeData.setPTextBackColor("#00000000");
					iconSetImage2.setText(R.string.noncolor);
				}
				else
				{
					themeData.setPTextBackColor(StringUtils.formatColor(backColor));
					iconSetImage2.setText("");
				}
			}
			
			// The broadcast goes out only when saveChanges returns 1 and this theme is the current
			// theme, so edits to other themes send nothing.
			if (themeData.saveChanges() == 1)
			{
				String curThemeId = ThemeManager.getCurrentTheme().getThemeId();
				if (themeData.getThemeId().equals(curThemeId))
				{
					//发送字体更新的补充消息
					Intent intent = new Intent("nd.panda.theme.apply");
					//事件类型
					intent.putExtra("type", 3);
					context.sendBroadcast(intent);
				}
			}    			
		}
	}
	
	/**
	 * Stores the font at once through the AndSave setter for the current iconSetType, while the
	 * other settings wait for saveIconSet. It then refreshes the preview typeface and sends the
	 * same broadcast for the current theme, here without checking any save result.
	 */
	public void onFontSelected(String font)
	{
		if (iconSetType == 0)
		{
			themeData.setTextFontAndSave(font, true);
	    }
	    else if (iconSetType == 1)
	    {
	    	themeData.setPTextFontAndSave(font, true);
	    }
		previewText.setTypeface(FontLoader.loadTypeface(context, font));

		String curThemeId = ThemeManager.getCurrentTheme().getThemeId();
		if (themeData.getThemeId().equals(curThemeId))
		{
			//发送字体更新的补充消息
			Intent intent = new Intent("nd.panda.theme.apply");
			//事件类型
			intent.putExtra("type", 3);
			context.sendBroadcast(intent);
		}
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 300 with non-null data is handled; the chosen font name is read from
		// the font extra.
		if (300 == requestCode)
		{
			if (data != null)
			{
				String fontName = data.getStringExtra("font");
				onFontSelected(fontName);
			}
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_font_set_layout);
		// The application context must be set before initViews, which uses it for ThemeConfig, the
		// adapters and font loading; initViews must also follow setContentView so its findViewById
		// calls find the views.
		context = this.getApplicationContext();
    	initViews();
    }
}
