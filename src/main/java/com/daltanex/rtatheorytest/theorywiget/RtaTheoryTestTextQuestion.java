/*
 * Shows one question's three answer rows, lets the user pick one, and paints each row grey, green
 * or red. setData fills in the texts and chooses a mode. In answer mode the saved choice shows
 * green and taps are enabled; in review mode the chosen row shows red and the correct row green. A
 * tap goes through onClick to clickAtPosition, which toggles currentPosition, writes it to the
 * database and repaints, and then the listener is told the row number. setQuestionID and setTestID
 * must be called before any tap, since every write uses them.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Three-option answer view. Rows are numbered 1 to 3, and 0 means no answer chosen. The chosen row
 * is kept in currentPosition and also stored per test and questionID through RtaDatabaseAccess.
 */
public class RtaTheoryTestTextQuestion extends RelativeLayout implements View.OnClickListener {
    /**
     * Receives rtaClickToPosition after each tap. It is assigned in setData before the row click
     * listeners are attached, so a tap can only reach it after setData has run.
     */
    private AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface;
    private RelativeLayout textContainer1, textContainer2, textContainer3;
    private TextView textCheck1, textContent1, textCheck2, textContent2, textCheck3, textContent3;
    private ImageView imageCheck1, imageCheck2, imageCheck3;
    private String questionContent1, questionContent2, questionContent3;
    /**
     * currentPosition starts from setData and is changed afterwards only by clickAtPosition.
     */
    private int currentPosition, correctPosition;
    /**
     * questionID and testID pick the record that clickAtPosition updates; if they were never set,
     * the writes pass null and 0.
     */
    private String questionID;
    private int testID;
    public RtaTheoryTestTextQuestion(Context context) {
        super(context);
        init();
    }

    public RtaTheoryTestTextQuestion(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryTestTextQuestion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // Inflating with this as root puts the layout under this view, so the lookups below find
        // its children; each of the twelve fields is used when rows are painted.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rta_theory_layout_text_question, this);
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
    }

    /**
     * Resets all three rows to the unselected grey look. The mark images go INVISIBLE rather than
     * GONE, so they keep their space and the rows don't shift when a mark appears.
     */
    public void setViewToNormal() {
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
    public void setQuestionID(String id) {
        this.questionID = id;
    }
    public void setTestID(int testID) {
        this.testID = testID;
    }
    /**
     * Clears every row first, so at most one row is green afterwards, then pulses the tapped row
     * for 250 ms whether it ends up selected or not. Tapping the selected row again clears the
     * choice. For example, with currentPosition 1, clickAtPosition(1) sets it to 0, stores 0 and
     * leaves all rows grey, while clickAtPosition(3) sets 3, stores 3 and paints row 3 green.
     * Values other than 1 to 3 change nothing.
     */
    public void clickAtPosition(int clickPosition){
        switch (clickPosition){
            case 1:
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent1);

                if (currentPosition == 1) {
                    currentPosition = 0;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
                } else {
                    currentPosition = 1;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(1, questionID, testID);
                    imageCheck1.setVisibility(View.VISIBLE);
                    imageCheck1.setImageResource(R.drawable.ic_check);
                    // SRC_IN tints the icon's opaque pixels with the color, so the same drawables
                    // serve green here and red in showErrorAnswer.
                    imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                    textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));
                  }

                break;
            case 2:
                // Rows 2 and 3 store their number before the toggle check, so deselecting writes
                // twice, for example 2 then 0; the last write matches currentPosition.
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(2, questionID, testID);
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent2);            if (currentPosition == 2) {
                    currentPosition = 0;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
                } else {
                    currentPosition = 2;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(2, questionID, testID);
                    imageCheck2.setVisibility(View.VISIBLE);
                    imageCheck2.setImageResource(R.drawable.ic_check);
                    imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                    textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
                 }
                break;
            case 3:
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(3, questionID, testID);
                setViewToNormal();
                YoYo.with(Techniques.Pulse).duration(250).playOn(textContent3);
                if (currentPosition == 3) {
                    currentPosition = 0;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
                } else {
                    currentPosition = 3;
                    RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(3, questionID, testID);
                    imageCheck3.setVisibility(View.VISIBLE);
                    imageCheck3.setImageResource(R.drawable.ic_check);
                    imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                    textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                    textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                    textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Maps each container id to its row and updates the view and database first, so the new
        // choice is already stored when the listener runs.
        switch (v.getId()){
            case R.id.answer_container1:
                clickAtPosition(1);
                anhTranRtaAnswerClickInteface.rtaClickToPosition(1);
                break;
            case R.id.answer_container2:
                clickAtPosition(2);
                anhTranRtaAnswerClickInteface.rtaClickToPosition(2);
                break;
            case R.id.answer_container3:
                clickAtPosition(3);
                anhTranRtaAnswerClickInteface.rtaClickToPosition(3);
                break;
        }
    }

    /**
     * Rebinds the view to a question, and setViewToNormal first clears colors left from a previous
     * question. With isTested false, it reuses showCorrectAnswer to paint the saved choice green
     * and enables taps. With isTested true, it attaches no listeners here, paints the choice red
     * and then paints the correct row green.
     */
    public void setData(AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface, String questionContent1, String questionContent2, String questionContent3, int currentPosition, int correctPosition, boolean isTested) {
        this.anhTranRtaAnswerClickInteface = anhTranRtaAnswerClickInteface;
        this.questionContent1 = questionContent1;
        this.questionContent2 = questionContent2;
        this.questionContent3 = questionContent3;
        // Both positions are taken as given, with no range check; a value outside 1 to 3 simply
        // matches no case when rows are painted.
        this.currentPosition = currentPosition;
        this.correctPosition = correctPosition;

        textContent1.setText(questionContent1);
        textContent2.setText(questionContent2);
        textContent3.setText(questionContent3);

        setViewToNormal();

        if (!isTested){
            showCorrectAnswer(currentPosition);
            textContainer1.setOnClickListener(this);
            textContainer2.setOnClickListener(this);
            textContainer3.setOnClickListener(this);
        } else {
            // The red mark is drawn before the green one, so when the choice is right, for example
            // both 2, the green paint overwrites the red and row 2 shows as correct. A
            // currentPosition of 0 skips the red step.
            showErrorAnswer(currentPosition);
            showCorrectAnswer(correctPosition);
        }
    }

    /**
     * Paints the given row red with a close mark; 0 or any value outside 1 to 3 matches no case
     * and leaves every row as it was.
     */
    public void showErrorAnswer(int currentPosition) {
        switch (currentPosition){
            case 1:
                imageCheck1.setVisibility(View.VISIBLE);
                imageCheck1.setImageResource(R.drawable.ic_close);
                imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));

                break;
            case 2:
                imageCheck2.setVisibility(View.VISIBLE);
                imageCheck2.setImageResource(R.drawable.ic_close);
                imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));
               break;
            case 3:
                imageCheck3.setVisibility(View.VISIBLE);
                imageCheck3.setImageResource(R.drawable.ic_close);
                imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
                textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));

                break;
        }
    }

    /**
     * Paints the given row green with a check mark, the same look clickAtPosition gives a
     * selection; values outside 1 to 3 change nothing.
     */
    public void showCorrectAnswer(int correctPosition) {
        switch (correctPosition){
            case 1:
                imageCheck1.setVisibility(View.VISIBLE);
                imageCheck1.setImageResource(R.drawable.ic_check);
                imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));

               break;
            case 2:
                imageCheck2.setVisibility(View.VISIBLE);
                imageCheck2.setImageResource(R.drawable.ic_check);
                imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));

               break;
            case 3:
                imageCheck3.setVisibility(View.VISIBLE);
                imageCheck3.setImageResource(R.drawable.ic_check);
                imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));

                break;
        }
    }
}
