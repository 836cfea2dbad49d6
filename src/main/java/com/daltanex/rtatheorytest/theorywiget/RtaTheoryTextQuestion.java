/*
 * Shows one multiple-choice question as three tappable text answers. The chosen answer turns green
 * with a check when it matches the correct position, or red with a cross when it does not. init
 * inflates the layout and wires the three click handlers, setData supplies the callback, answer
 * texts, restored choice and correct position, and setQuestionID supplies the key under which each
 * tap is stored through RtaDatabaseAccess. A tap on the answer already chosen clears it, so
 * currentPosition moves between 0 and 1 to 3. setData and setQuestionID need to run before the
 * first tap, because the handlers use the callback and the id they set.
 */
package com.daltanex.rtatheorytest.theorywiget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Positions are 1-based: 1, 2 and 3 map to the container, check label, text and icon with the same
 * suffix, and 0 means no answer is chosen.
 */
public class RtaTheoryTextQuestion extends RelativeLayout {
    private RelativeLayout textContainer1, textContainer2, textContainer3;
    private TextView textCheck1, textCheck2, textCheck3;
    private TextView textContent1, textContent2, textContent3;
    private ImageView imageCheck1, imageCheck2, imageCheck3;
    /**
     * Answer chosen now, 1 to 3, or 0 when none; set by setData and changed by each tap, and
     * compared in the handlers to tell a new choice from a second tap on the same answer.
     */
    private int currentPosition;
    /**
     * Position of the right answer, from setData; compared with the tapped position to pick green
     * check or red cross styling.
     */
    private int correctPosition;
    /**
     * Key passed to updateSelection on each tap; it stays null until setQuestionID is called.
     */
    private String questionID;
    /**
     * Receives every tap: rtaClickToPosition with the tapped or cleared position, and
     * rtaAnswerClick with whether the current choice is right. It is null until setData runs, so a
     * tap before then throws NullPointerException.
     */
    private AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface;

    private String questionContent1;
    private String questionContent2;
    private String questionContent3;



    public RtaTheoryTextQuestion(Context context) {
        super(context);
        init();
    }

    public RtaTheoryTextQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryTextQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by each constructor, so the views exist before setData or any tap. Inflating with
     * attachToRoot true adds the layout as children of this view and returns this view, which is
     * why findViewById on contentView finds the answer views.
     */
    public void init() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.rta_theory_layout_text_question, this, true);

        textContainer1 = contentView.findViewById(R.id.answer_container1);
        textContainer2 = contentView.findViewById(R.id.answer_container2);
        textContainer3 = contentView.findViewById(R.id.answer_container3);

        textCheck1 = contentView.findViewById(R.id.text_check1);
        textCheck2 = contentView.findViewById(R.id.text_check2);
        textCheck3 = contentView.findViewById(R.id.text_check3);

        textContent1 = contentView.findViewById(R.id.text_content1);
        textContent2 = contentView.findViewById(R.id.text_content2);
        textContent3 = contentView.findViewById(R.id.text_content3);

        imageCheck1 = contentView.findViewById(R.id.image_check1);
        imageCheck2 = contentView.findViewById(R.id.image_check2);
        imageCheck3 = contentView.findViewById(R.id.image_check3);

        //ADD ON CLICK LISTENER

        textContainer1.setOnClickListener(new OnClickListener() {
            // Tap handler for answer 1. Example: currentPosition 0 and correctPosition 2; a tap
            // reports position 1, stores 1, greys all answers, sets currentPosition to 1 and shows
            // a red cross because 1 is not 2, reporting false. A second tap finds currentPosition
            // 1, so it clears back to 0 and stores 0.
            @Override
            public void onClick(View v) {

                // Greys all three answers first, so only the answer styled below keeps colour, and
                // a withdrawn choice leaves every answer grey.
                setViewToNormal();
                anhTranRtaAnswerClickInteface.rtaClickToPosition(1);

                // Stored before knowing whether this tap clears the choice; in the clearing branch
                // a second update writes 0, so the last value stored is the final one.
                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,1);

                // The 250 ms pulse on the answer text plays on every tap, including one that
                // clears the choice.
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent1);
                // Second tap on the chosen answer withdraws it: the listener first gets position
                // 1, then false for the answer state and position 0.
                if (currentPosition == 1) {
                    currentPosition = 0;
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);
                } else {
                    // A new choice replaces any earlier one; the earlier answer was already greyed
                    // by setViewToNormal above.
                    currentPosition = 1;
                    if (correctPosition == 1) {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(true);
                        // setViewToNormal left the icon invisible, so it is shown before its image
                        // and tint are set; SRC_IN paints the drawable's opaque pixels in the
                        // given colour.
                        imageCheck1.setVisibility(VISIBLE);
                        imageCheck1.setImageResource(R.drawable.ic_check);
                        imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);

                        // The check label turns white on a green or red drawable and the answer
                        // text takes the icon's colour, so all three parts of the row show the
                        // verdict.
                        textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                        textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));

                    } else {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                        imageCheck1.setVisibility(VISIBLE);
                        imageCheck1.setImageResource(R.drawable.ic_close);
                        imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);

                        textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                        textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));

                    }
                }
            }
        });

        textContainer2.setOnClickListener(new OnClickListener() {
            // Same flow as answer 1 for position 2, except that the callback and the store get
            // position 2 before the views are greyed; setViewToNormal touches only views, so the
            // outcome is the same.
            @Override
            public void onClick(View v) {
                anhTranRtaAnswerClickInteface.rtaClickToPosition(2);

                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,2);
                setViewToNormal();

                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent2);
                if (currentPosition == 2) {
                    currentPosition = 0;
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);
                } else {
                    currentPosition = 2;
                    if (correctPosition == 2) {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(true);
                        imageCheck2.setVisibility(VISIBLE);
                        imageCheck2.setImageResource(R.drawable.ic_check);
                        imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);

                        textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                        textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
                    } else {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                        imageCheck2.setVisibility(VISIBLE);
                        imageCheck2.setImageResource(R.drawable.ic_close);
                        imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);

                        textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                        textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));
                    }
                }
            }
        });

        textContainer3.setOnClickListener(new OnClickListener() {
            // Same flow for position 3; in the clearing branch the listener gets position 0 before
            // the false answer state, the reverse of the other two handlers.
            @Override
            public void onClick(View v) {
                anhTranRtaAnswerClickInteface.rtaClickToPosition(3);
                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,3);
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent3);
                if (currentPosition == 3) {
                    currentPosition = 0;
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);
                } else {
                    currentPosition = 3;
                    if (correctPosition == 3) {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(true);
                        imageCheck3.setVisibility(VISIBLE);
                        imageCheck3.setImageResource(R.drawable.ic_check);
                        imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);

                        textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                        textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
                    } else {
                        anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                        imageCheck3.setVisibility(VISIBLE);
                        imageCheck3.setImageResource(R.drawable.ic_close);
                        imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);

                        textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                        textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                        textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));
                    }
                }
            }
        });
    }

    /**
     * Binds a question: stores the callback and both positions, sets the three answer texts, then
     * styles the saved choice the way a tap would, but without calling the listener or the store.
     * Example: currentSelected 3 and correctSelect 1 give answer 3 a red cross and red text;
     * currentSelected 0 adds no marks.
     */
    public void setData(AnhTranRtaAnswerClickInteface rtaAnswerClickInteface,
                        String content1,
                        String content2,
                        String content3,
                        int currentSelected,
                        int correctSelect) {

        this.anhTranRtaAnswerClickInteface = rtaAnswerClickInteface;

        this.questionContent1 = content1;
        this.questionContent2 = content2;
        this.questionContent3 = content3;

        // These set the state the click handlers compare against, so a later tap on the restored
        // answer clears it rather than marking it again.
        this.currentPosition = currentSelected;
        this.correctPosition = correctSelect;

        textContent1.setText(content1);
        textContent2.setText(content2);
        textContent3.setText(content3);

        // currentPosition equals currentSelected here, so this only checks that the value is not 0
        // and not -1. Both mean no answer was chosen. Values outside 1 to 3 also mark nothing.
        if (currentPosition != 0 && currentSelected != -1) {
            // Each position is tested on its own; only one of the three blocks can match, since
            // currentSelected holds a single value.
            if (currentSelected == 1) {
                if (correctSelect == 1) {
                    imageCheck1.setVisibility(VISIBLE);
                    imageCheck1.setImageResource(R.drawable.ic_check);
                    imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);
                    textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));
                } else {
                    imageCheck1.setVisibility(VISIBLE);
                    imageCheck1.setImageResource(R.drawable.ic_close);
                    imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);
                    textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                    textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));

                }
            }

            if (currentSelected == 2) {
                if (correctSelect == 2) {
                    imageCheck2.setVisibility(VISIBLE);
                    imageCheck2.setImageResource(R.drawable.ic_check);
                    imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);
                    textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
                } else {
                    imageCheck2.setVisibility(VISIBLE);
                    imageCheck2.setImageResource(R.drawable.ic_close);
                    imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);
                    textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                    textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));

                }

            }
            if (currentSelected == 3) {
                if (correctSelect == 3) {
                    imageCheck3.setVisibility(VISIBLE);
                    imageCheck3.setImageResource(R.drawable.ic_check);
                    imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);
                    textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
                } else {
                    imageCheck3.setVisibility(VISIBLE);
                    imageCheck3.setImageResource(R.drawable.ic_close);
                    imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);
                    textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                    textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));

                }

            }
        }

    }

    /**
     * Gives all three answers the unchosen look: icons hidden with INVISIBLE rather than GONE, so
     * they still take their space and the rows keep their layout, and grey check labels and texts.
     * It changes no state and calls no listener, so a handler may call it before or after
     * reporting the tap.
     */
    public void setViewToNormal() {
        imageCheck1.setVisibility(INVISIBLE);
        textCheck1.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        imageCheck2.setVisibility(INVISIBLE);
        textCheck2.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent2.setTextColor(getContext().getResources().getColor(R.color.grey_600));


        imageCheck3.setVisibility(INVISIBLE);
        textCheck3.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent3.setTextColor(getContext().getResources().getColor(R.color.grey_600));

    }

    /**
     * Sets the key each tap passes to updateSelection; call it before the user can tap, or taps
     * pass null as the id.
     */
    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}
