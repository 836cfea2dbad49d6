/*
 * Header bar for the test screen with left and right image buttons, a title and a finish label,
 * all taken from an inflated layout. Every constructor runs init, so the child views are found
 * before any setter is called. Callers set each button's image, click handler and visibility in
 * one call, or later change the visibility or the handler alone.
 */
package com.daltanex.rtatheorytest.theorywiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltanex.rtatheorytest.R;

public class RtaTheoryDoTestNavigation extends RelativeLayout {
    private ImageView imageLeft, imageRight;
    private TextView textView, textFinish;
    public RtaTheoryDoTestNavigation(Context context) {
        super(context);
        init();
    }

    public RtaTheoryDoTestNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryDoTestNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // Inflating with this as root attaches the layout's views under this bar, which is why the
        // lookups that follow find them.
        LayoutInflater.from(getContext()).inflate(R.layout.rta_theorylayout_dotest_navigation, this);
        imageLeft = findViewById(R.id.left_image);
        imageRight = findViewById(R.id.right_image);
        textView = findViewById(R.id.text);
        textFinish = findViewById(R.id.text_finish);
     }

    /**
     * isShow true makes the image VISIBLE and false makes it GONE.
     */
    public void setLeftImage(int srcID, OnClickListener clickListener, boolean isShow) {
        imageLeft.setImageResource(srcID);
        imageLeft.setOnClickListener(clickListener);
        if (isShow)
            imageLeft.setVisibility(VISIBLE);
        else
            imageLeft.setVisibility(GONE);
    }
    /**
     * Same as setLeftImage for the right button; GONE also frees the space the button took.
     */
    public void setRightImage(int srcID, OnClickListener clickListener, boolean isShow) {
        imageRight.setImageResource(srcID);
        imageRight.setOnClickListener(clickListener);
        if (isShow)
            imageRight.setVisibility(VISIBLE);
        else
            imageRight.setVisibility(GONE);
    }
    public void setTittle(String title) {
        textView.setText(title);
    }

    /**
     * Returns the label view itself, so callers can change any of its properties beyond what
     * setFinishText sets.
     */
    public TextView getFinishText() {
        return textFinish;
    }

    /**
     * Changes visibility only; the image and click handler set before are kept.
     */
    public void showHideLeftButton(boolean isShow){
        if (isShow)
            imageLeft.setVisibility(VISIBLE);
        else
            imageLeft.setVisibility(GONE);
    }
    public void showHideRightButton(boolean isShow){
        if (isShow)
            imageRight.setVisibility(VISIBLE);
        else
            imageRight.setVisibility(GONE);
    }

    public void setFinishText(String text, OnClickListener clickListener) {
        textFinish.setText(text);
        textFinish.setOnClickListener(clickListener);
    }

    public ImageView getRightButtonImage(){
        return imageRight;
    }
    /**
     * Replaces the left click handler only, keeping the image and visibility.
     */
    public void setLeftClick(OnClickListener onClickListener){
        imageLeft.setOnClickListener(onClickListener);
    }
}
