/*
 * A three-option answer widget for one theory question that inflates its own row layout, shows the
 * option texts, and marks the chosen row with a green check or a red cross. setData loads the
 * texts, the listener and the stored choice, and setQuestionID gives the key under which each
 * click is saved through RtaDatabaseAccess.updateSelection. A click clears all marks, reports the
 * row to the listener, saves it, then either marks the row against correctPosition or, if that row
 * was already chosen, clears the choice and reports and saves 0. currentPosition is the state
 * shared between setData and the click handlers.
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
 * Rows are numbered 1 to 3 throughout, and 0 means no row is chosen, both for currentPosition and
 * for the value passed to the listener and to updateSelection.
 */
public class RtaTheoryTextQuestionUrdu extends RelativeLayout {

    /**
     * Clickable row containers; each row's click handler is attached to these, not to the text or
     * icon views inside.
     */
    private RelativeLayout textContainer1, textContainer2, textContainer3;
    private TextView textCheck1, textCheck2, textCheck3;
    private TextView textContent1, textContent2, textContent3;
    private ImageView imageCheck1, imageCheck2, imageCheck3;
    private String questionContent1, questionContent2, questionContent3;
    /**
     * Receives every click result; it is null until setData runs, and the handlers call it without
     * a check, so a click before setData throws a NullPointerException.
     */
    private AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface;
    /**
     * Key passed to updateSelection on every click; setQuestionID must run before the first click
     * for the choice to be saved under the right question.
     */
    private String questionID;
    /**
     * The row the user has chosen, 1 to 3, or 0 for none; a second click on the same row sets it
     * back to 0.
     */
    private int currentPosition=0;
    /**
     * The row holding the right answer, 1 to 3, compared only against the row just chosen, so a
     * wrong choice never reveals which row is correct.
     */
    private int correctPosition=0;

    /**
     * Each of the three standard view constructors calls init, so the child views and click
     * handlers exist however the widget is created.
     */
    public RtaTheoryTextQuestionUrdu(Context context) {
        super(context);
        init();
    }

    public RtaTheoryTextQuestionUrdu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryTextQuestionUrdu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout with this view as parent and attaches it, so findViewById on the result
     * finds the children; the ids must exist in that layout or the fields stay null and the
     * listener setup below fails.
     */
    public void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rta_theory_layout_text_question_urdu,this);
        textContainer1 = view.findViewById(R.id.answer_container1);
        textContainer2 = view.findViewById(R.id.answer_container2);
        textContainer3 = view.findViewById(R.id.answer_container3);
        textCheck1 = view.findViewById(R.id.text_check1);
        textCheck2 = view.findViewById(R.id.text_check2);
        textCheck3 = view.findViewById(R.id.text_check3);
        textContent1 = view.findViewById(R.id.text_content1);
        textContent2 = view.findViewById(R.id.text_content2);
        textContent3 = view.findViewById(R.id.text_content3);
        imageCheck1 = view.findViewById(R.id.image_check1);
        imageCheck2 = view.findViewById(R.id.image_check2);
        imageCheck3 = view.findViewById(R.id.image_check3);
        // Row 1 handler: reset styling, report and save row 1, pulse the text, then either clear a
        // repeated choice or mark the row.
        textContainer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 1 resets before notifying, while rows 2 and 3 notify and save first and
                // reset after; either way all three rows are plain before the new mark is drawn.
                setViewToNormal();
                anhTranRtaAnswerClickInteface.rtaClickToPosition(1);
                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,1);
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent1);
                // Clicking the already chosen row clears it. Example: currentPosition is 1 and row
                // 1 is tapped, so the listener first hears 1 and then 0, the database is written
                // with 1 and then 0, rtaAnswerClick reports false, and the row stays plain because
                // setViewToNormal already ran.
                if (currentPosition == 1){
                    currentPosition=0;
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);
                    return;
                }
                else currentPosition=1;

                // A first or changed choice is graded: a match reports true and draws the green
                // check, anything else reports false and draws the red cross.
                if (correctPosition==1){
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(true);

                    imageCheck1.setVisibility(View.VISIBLE);
                    imageCheck1.setImageResource(R.drawable.ic_check);
                    // SRC_IN tints the icon's shape fully with the chosen color, so the same
                    // drawable can show green or red.
                    imageCheck1.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                    textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                    textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));

                }
                else {
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);

                    imageCheck1.setVisibility(View.VISIBLE);
                    imageCheck1.setImageResource(R.drawable.ic_close);
                    imageCheck1.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                    textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                    textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));
                }
            }
        });
        // Row 2 handler, same flow as row 1 with position 2; the listener and the database see 2
        // before the styling is reset.
        textContainer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                anhTranRtaAnswerClickInteface.rtaClickToPosition(2);
                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,2);
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent2);
                // Repeat click on row 2 clears the choice: state becomes 0 and false and 0 are
                // reported, overriding the 2 already sent and saved above.
                if (currentPosition == 2){
                    currentPosition=0;
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);

                    return;
                }
                else currentPosition=2;

                // Example: correctPosition is 3 and row 2 is tapped, so the listener gets false
                // and only row 2 turns red; row 3 stays grey.
                if (correctPosition==2){
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(true);

                    imageCheck2.setVisibility(View.VISIBLE);
                    imageCheck2.setImageResource(R.drawable.ic_check);
                    imageCheck2.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                    textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                    textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));

                }
                else {
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);

                    imageCheck2.setVisibility(View.VISIBLE);
                    imageCheck2.setImageResource(R.drawable.ic_close);
                    imageCheck2.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                    textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                    textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));
                }
            }
        });
        // Row 3 handler, same flow with position 3; in the clear branch the listener gets position
        // 0 before the false result, the reverse of rows 1 and 2.
        textContainer3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                anhTranRtaAnswerClickInteface.rtaClickToPosition(3);
                RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,3);
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent3);
                if (currentPosition == 3){
                    currentPosition=0;
                    anhTranRtaAnswerClickInteface.rtaClickToPosition(0);
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);
                    RtaDatabaseAccess.getInstance(getContext()).updateSelection(questionID,0);
                    return;
                }
                else currentPosition=3;

                if (correctPosition==3){
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(true);

                    imageCheck3.setVisibility(View.VISIBLE);
                    imageCheck3.setImageResource(R.drawable.ic_check);
                    imageCheck3.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                    textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                    textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));

                }
                else {
                    anhTranRtaAnswerClickInteface.rtaAnswerClick(false);

                    imageCheck3.setVisibility(View.VISIBLE);
                    imageCheck3.setImageResource(R.drawable.ic_close);
                    imageCheck3.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                    textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                    textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));
                }
            }
        });



    }
    /**
     * Binds a question: stores the listener and the two positions, shows the three texts, and
     * redraws the mark for a stored choice. It does not call setViewToNormal, so marks from an
     * earlier binding of this view stay unless the caller resets it.
     */
    public void setData(AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface,
                        String questionContent1, String questionContent2, String questionContent3,
                        int currentPosition, int correctPosition){
        this.anhTranRtaAnswerClickInteface = anhTranRtaAnswerClickInteface;
        this.questionContent1 =questionContent1;
        this.questionContent2=questionContent2;
        this.questionContent3=questionContent3;
        // Writing currentPosition here lets the next click know whether it is a repeat of a stored
        // choice and so toggles it off.
        this.currentPosition = currentPosition;
        this.correctPosition = correctPosition;
        textContent1.setText(questionContent1);
        textContent2.setText(questionContent2);
        textContent3.setText(questionContent3);
        // With no stored choice the texts are shown and no mark is drawn; no listener call or
        // database write happens here either.
        if (this.currentPosition==0) return;

        // Only the chosen row is marked, green if it is the correct row and red otherwise.
        // Example: currentPosition 2 and correctPosition 1 give a red cross on row 2 and leave row
        // 1 unmarked; values outside 1 to 3 mark nothing.
        if (currentPosition==1){
            if (correctPosition==1) {
                imageCheck1.setVisibility(View.VISIBLE);
                imageCheck1.setImageResource(R.drawable.ic_check);
                imageCheck1.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
            else {
                imageCheck1.setVisibility(View.VISIBLE);
                imageCheck1.setImageResource(R.drawable.ic_close);
                imageCheck1.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));
            }

        }
        if (currentPosition==2){
            if (correctPosition==2) {
                imageCheck2.setVisibility(View.VISIBLE);
                imageCheck2.setImageResource(R.drawable.ic_check);
                imageCheck2.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
            else {
                imageCheck2.setVisibility(View.VISIBLE);
                imageCheck2.setImageResource(R.drawable.ic_close);
                imageCheck2.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));
            }

        }
        if (currentPosition==3){
            if (correctPosition==3) {
                imageCheck3.setVisibility(View.VISIBLE);
                imageCheck3.setImageResource(R.drawable.ic_check);
                imageCheck3.setColorFilter(ContextCompat.getColor(getContext(),R.color.green_500), PorterDuff.Mode.SRC_IN);

                textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));

                textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
            else {
                imageCheck3.setVisibility(View.VISIBLE);
                imageCheck3.setImageResource(R.drawable.ic_close);
                imageCheck3.setColorFilter(ContextCompat.getColor(getContext(),R.color.red_500), PorterDuff.Mode.SRC_IN);

                textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));

                textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));
            }

        }

    }
    /**
     * Returns all three rows to the grey, unchecked look; INVISIBLE hides the icons but keeps
     * their space, so the rows do not shift when a mark appears.
     */
    public void setViewToNormal(){
        imageCheck1.setVisibility(View.INVISIBLE);
        textCheck1.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        imageCheck2.setVisibility(View.INVISIBLE);
        textCheck2.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent2.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        imageCheck3.setVisibility(View.INVISIBLE);
        textCheck3.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent3.setTextColor(getContext().getResources().getColor(R.color.grey_600));
    }

    /**
     * Sets the key used by later clicks only; it does not reload or redraw anything.
     */
    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}
