/*
 * Generic header bar with left and right image buttons and a title, inflated from a layout. It has
 * the same calls as the test-screen bar but no finish label, and its left click setter is named
 * setBackClick. Every constructor runs init, so the child views exist before any setter is called.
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

public class RtaTheoryMyNavigationBar extends RelativeLayout {
    private ImageView imageLeft, imageRight;
    private TextView textView;
    public RtaTheoryMyNavigationBar(Context context) {
        super(context);
        init();
    }

    public RtaTheoryMyNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryMyNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // Inflating with this as root attaches the views under this bar, so the lookups below find
        // them; a layout lacking any of the three ids leaves that field null.
        LayoutInflater.from(getContext()).inflate(R.layout.rta_theory_navigation, this);
        imageLeft = findViewById(R.id.left_image);
        imageRight = findViewById(R.id.right_image);
        textView = findViewById(R.id.text);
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
     * Same as setLeftImage for the right button; GONE also frees its space.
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
     * Changes visibility only; the image and handler stay as set.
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

    public ImageView getRightButtonImage(){
        return imageRight;
    }
    /**
     * Replaces the left button's click handler only, keeping its image and visibility.
     */
    public void setBackClick(OnClickListener onClickListener){
        imageLeft.setOnClickListener(onClickListener);
    }
}
