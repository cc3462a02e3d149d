package com.nd.android.pandahome2.widget.memoryclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.PandaWidgetRecyleListener;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

/**
 * A 1x1 widget that shows memory use as a percentage and as a proportionally filled image, and
 * frees memory on tap. After inflation it reads total memory. processAmountAndproportion then
 * reads the current amount, updates the text and CleanAnimationImageView, and returns the change
 * since the last reading. While attached, MemoryCleanHandler repeats that reading every 60
 * seconds, and a receiver listens for screen and widget-interaction broadcasts. A tap kills
 * background apps and posts MemoryCleanToastTask 250 ms later.
 */
public class MemoryClean1x1 extends LinearLayout implements View.OnClickListener, PandaWidgetRecyleListener
{
    private int maxMemory;
    private CleanAnimationImageView cleanImage;
    private TextView percentText;
    private SystemMemoryUtil memoryInfo;
    /**
     * MemoryCleanHandler reads this flag and skips refreshes while the view is off the window.
     */
    boolean attached = false;
    Handler handler = new MemoryCleanHandler(this);
    
    /**
     * Amount from the last reading, the baseline for the next difference; it is 0 before the first
     * reading.
     */
    private int previousMemory;
    private MemoryCleanToastTask releaseRunnable;
    String releasedMessage;
    Context context;
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    
    public MemoryClean1x1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initSelf(context);
    }

    public MemoryClean1x1(Context context)
    {
        super(context);
        this.context = context;
        initSelf(context);
    }
    
    private void initSelf(Context context)
    {
        releaseRunnable = new MemoryCleanToastTask(this);
        releasedMessage = context.getString(R.string.quick_clean_released);
    }
    
    final int processAmountAndproportion(boolean showNothing, boolean animating)
    {
        int[] memory = memoryInfo.getMemoryStatus(context);

        // Difference from the last reading: going from 700 to 500 gives -200, so a negative value
        // means the amount dropped.
        int release = memory[0] - previousMemory;
        previousMemory = memory[0];
        // Integer percent of the total: 700 of 1000 gives "70% ". maxMemory must already be set
        // and non-zero, which processMemory ensures by reading it first.
        percentText.setText(new StringBuilder()
                .append("" + (memory[0] * 100 / maxMemory) + "" + "% ")
                .toString());
        cleanImage.setUnitSuffix("% "
                + "");
        cleanImage.setMaxValue(memory[0]);
        // Before layout the image height is still 0, so the 48 dp fallback from onFinishInflate is
        // used for the offset instead.
        int h = cleanImage.getHeight();
        if(h == 0)
        {
            h = fallbackHeight;
        }
        // A toast saying nothing more was released appears only when the reading did not drop and
        // the caller asked for it.
        if(release>=0 && showNothing)
        {
            Toast.makeText(context, R.string.nomore_release, Toast.LENGTH_SHORT).show();
        }
        // Offset is the unfilled height in pixels: a total of 1000, a reading of 700 and a height
        // of 48 give 300 * 48 / 1000 = 14 after truncation.
        int offset = (int) ((maxMemory - memory[0]) * h * 1.0 / maxMemory);
        cleanImage.setOffset(offset);
        // An animation is only ever started here; CleanAnimationImageView ends each run itself.
        if(animating)
        {
            cleanImage.setAnimating(true);
        }
        return release;
    }
    
    
    private int fallbackHeight;
    private void processMemory()
    {
        maxMemory = memoryInfo.getTotalMemoryMb();
        cleanImage.setTotalValue(maxMemory);
        processAmountAndproportion(false, false);
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        
        attached = true;
        
        // Starts the 60-second refresh chain; each handled message schedules the next one.
        handler.sendMessageDelayed(new Message(), 1000 * 60);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("nd.panda.custom.widget.interactive");
        filter.addAction("nd.panda.custom.widget.noninteractive");
        // The receiver is registered on every attach and unregistered on every detach, so the two
        // calls must stay paired.
        context.registerReceiver(screenReceiver, filter);
    }

    public void onClick(View v)
    {
        memoryInfo.killBackgroundApps(context);
        handler.postDelayed(releaseRunnable, 250);
    }
    
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
        // new Message() has what 0, so removing what 0 cancels the pending refresh and ends the
        // chain.
        handler.removeMessages(0);

        context.unregisterReceiver(screenReceiver);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        this.fallbackHeight = DisplayUtil.dipToPx(this.getContext(), 48.0F);

        memoryInfo = new SystemMemoryUtil(context);

        cleanImage = (CleanAnimationImageView) findViewById(R.id.widget_memory_clean_1x1_image);
        percentText = (TextView) findViewById(R.id.widget_memory_clean_1x1_tv);

        cleanImage.setTextView(percentText);
        cleanImage.setImageResource(R.drawable.panda_memory_mask_min_1x1);

        setOnClickListener(this);

        // Runs last because it needs memoryInfo, cleanImage, percentText and fallbackHeight, which
        // are all set above.
        processMemory();
    }

    public void onDestory(int cellWidth)
    {
    }

    public void onLoad(int cellWidth)
    {
    }
    
}
