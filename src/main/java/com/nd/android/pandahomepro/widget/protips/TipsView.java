/*
 * Shows one entry of the tips string array at a time as a header, an optional callout image, up to
 * two flipping message lines and a page counter. showPage parses each tip: the first newline
 * splits the header from the body, an @drawable/name token in the body picks the callout image and
 * is removed, and tabs split the rest across the message views inside a ViewFlipper. initViews
 * must run after inflation, because it looks up the child views and renders the current pageIndex.
 * Both the flip animation and the bubble animation vary with pageIndex. From inflation until
 * detach, the view listens for screen on and off broadcasts through BroadcastManager and stops the
 * flipper while the screen is off.
 */
package com.nd.android.pandahomepro.widget.protips;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.BroadcastManager;
import com.nd.android.pandahomepro.BroadcastListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsView extends RelativeLayout implements View.OnLongClickListener, BroadcastListener {

    /**
     * Ids of the two message TextViews inside the flipper; the array's length sets the size of
     * messageViews.
     */
    private static final int[] TIP_MESSAGE_IDS = new int[] { R.id.tip_message_1, R.id.tip_message_2 };

    private TextView headerView;
    private TextView footerView;
    private ImageView calloutView;

    ImageView bugdroidView;
    View bubbleView;

    private ViewFlipper messageFlipper;

    private Pattern newlinePattern;
    private Pattern drawablePattern;

    CharSequence[] tips;
    int pageIndex = 0;

    private TextView[] messageViews;
    Context context;
    private Resources resources;

    View.OnLongClickListener longClickListener;

    public TipsView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
        this.resources = context.getResources();

        // Matches a newline with any spaces around it, so "Title \n Body" splits into "Title" and
        // "Body".
        this.newlinePattern = Pattern.compile(" *\\n *");
        this.drawablePattern = Pattern.compile(" *@(drawable/[a-z0-9_]+) *");

        // tips is loaded once here. messageViews is only sized here and is filled by initViews.
        this.tips = resources.getTextArray(R.array.tips);
        this.messageViews = new TextView[TIP_MESSAGE_IDS.length];
    }

    final void showPage(){

        // pageIndex must be within the range of tips, and every tip needs at least one newline,
        // because parts[1] is read after the split.
        CharSequence tip = tips[pageIndex];

        String[] parts = newlinePattern.split(tip, 2);
        headerView.setText(parts[0]);

        CharSequence content = parts[1];

        // Example: the body "Tap here @drawable/tip_arrow \tthen hold" matches "
        // @drawable/tip_arrow ". The group "drawable/tip_arrow" is resolved in this package with
        // no separate type argument, and removing the match leaves "Tap here\tthen hold".
        Matcher matcher = drawablePattern.matcher(parts[1]);
        // The callout is hidden first so a page without a token does not keep the previous page's
        // image. Only the first token in a body is used.
        calloutView.setVisibility(View.GONE);
        if(matcher.find()){
            String name = matcher.group(1);
            calloutView.setImageResource(this.resources.getIdentifier(name, null, context.getPackageName()));
            calloutView.setVisibility(View.VISIBLE);
            content = matcher.replaceFirst("");
        }

        // Tabs divide the message lines. A missing line is set to empty text and any line beyond
        // the second is dropped, so "Tap here\tthen hold" fills both views.
        parts = content.toString().split("\t");
        for(int i = 0; i < messageViews.length; i++){

            messageViews[i].setText(i < parts.length ? parts[i] : "");
            if(i == 1){
                break;
            }

        }

        // The counter is one-based: index 0 of six tips formats with 1 and 6.
        footerView.setText(this.resources.getString(R.string.pro_tips_pager_footer, pageIndex + 1, tips.length));

        applyFlipAnimation();
    }

    /**
     * Pages 1, 3 and 5 get their own in and out animations, and every other page pushes up. The
     * animations are reloaded and flipping restarts on each call, which is why onScreenBroadcast
     * also calls this on screen-on.
     */
    private void applyFlipAnimation(){

        switch (pageIndex) {
        case 1:
            messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.hyperspace_in));
            messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.hyperspace_out));
            break;
        case 3:
            messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
            messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
            break;
        case 5:
            messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            break;
        default:
            messageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
            messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_out));
            break;
        }
        messageFlipper.startFlipping();

    }

    // Slides the bubble in from the left edge of the parent, with an interpolator chosen by the page
    static Animation createBugdroidAnimation(TipsView view){

        View parent = (View) view.bubbleView.getParent();
        Log.i("protips", "bugdroid.getLeft():" + view.bugdroidView.getLeft());
        Log.i("protips", "bugdroid.getScrollX():" + view.bugdroidView.getScrollX());

        // The bubble starts offset to the left by the parent's width minus its paddings and the
        // bubble's width, and ends at its laid-out position, so a finished layout is needed. With
        // a 480 parent, a 200 bubble and 10 padding on each side, it moves from -260 to 0 over one
        // second.
        Animation animation = new TranslateAnimation(-(parent.getWidth() - view.bubbleView.getWidth()
                - parent.getPaddingLeft() - parent.getPaddingRight()), 0.0F, 0.0F, 0.0F);
        animation.setDuration(1000L);

        // Pages 0, 2 and 4 use the anticipate, overshoot and anticipate-overshoot interpolators;
        // all other pages bounce.
        switch (view.pageIndex) {
        case 0:
            animation.setInterpolator(AnimationUtils.loadInterpolator(view.context, android.R.anim.anticipate_interpolator));
            break;
        case 2:
            animation.setInterpolator(AnimationUtils.loadInterpolator(view.context, android.R.anim.overshoot_interpolator));
            break;
        case 4:
            animation.setInterpolator(AnimationUtils.loadInterpolator(view.context, android.R.anim.anticipate_overshoot_interpolator));
            break;
        default:
            animation.setInterpolator(AnimationUtils.loadInterpolator(view.context, android.R.anim.bounce_interpolator));
            break;
        }
        return animation;
    }

    /**
     * Must be called after inflation and before any screen broadcast arrives, because showPage and
     * onScreenBroadcast use the fields set here.
     */
    public final void initViews(){

        headerView = (TextView) findViewById(R.id.tip_header);
        footerView = (TextView) findViewById(R.id.tip_footer);

        calloutView = (ImageView) findViewById(R.id.tip_callout);
        bugdroidView = (ImageView) findViewById(R.id.bugdroid);
        bubbleView = findViewById(R.id.tip_bubble);

        messageFlipper = (ViewFlipper) findViewById(R.id.tip_message);
        for(int i = 0; i < TIP_MESSAGE_IDS.length; i++){
            messageViews[i] = (TextView) messageFlipper.findViewById(TIP_MESSAGE_IDS[i]);
        }

        bubbleView.setOnClickListener(new BubbleClickListener(this));

        showPage();
    }

    @Override
    public final void onScreenBroadcast(String action) {

        // Any other action is only logged.
        if(Intent.ACTION_SCREEN_OFF.equals(action)){

            messageFlipper.stopFlipping();

        }else if(Intent.ACTION_SCREEN_ON.equals(action)){

            applyFlipAnimation();
        }

        Log.i("com.nd.android.pandahome2", "TipsView receive a brocast " + action);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Undoes, for both actions, the registration made in onFinishInflate.
        BroadcastManager.getInstance().unregister(Intent.ACTION_SCREEN_OFF, this);
        BroadcastManager.getInstance().unregister(Intent.ACTION_SCREEN_ON, this);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Passing this view also gives the bubble and bugdroid children their own long-click
        // listeners, through the override below.
        setOnLongClickListener(this);

        BroadcastManager.getInstance().register(Intent.ACTION_SCREEN_OFF, this);
        BroadcastManager.getInstance().register(Intent.ACTION_SCREEN_ON, this);
    }

    @Override
    public boolean onLongClick(View v) {
        // When the listener is this view itself, as set in onFinishInflate, the method returns
        // false instead of calling itself again. Otherwise the outer view is passed on as the
        // clicked view.
        return longClickListener != null && longClickListener != this ? longClickListener.onLongClick(this) : false;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {

        super.setOnLongClickListener(l);
        longClickListener = l;

        // Both child views must exist when this runs, so it only works after inflation. Each call
        // attaches new BubbleLongClickListener instances.
        int[] viewIds = new int[] { R.id.tip_bubble, R.id.bugdroid };
        for(int i = 0; i < viewIds.length; ++i){
            findViewById(viewIds[i]).setOnLongClickListener(new BubbleLongClickListener(this));
        }
    }
}
