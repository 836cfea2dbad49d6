/*
 * Shows a three-row multiple-choice answer block and colours each row: grey for normal, green with
 * a check mark for a chosen or correct answer, and red with a close icon for a wrong one. setData
 * binds the answer texts and choices, then picks a mode. While a test is running, each row tap
 * goes from onClick to clickAtPosition, which toggles the selection, stores it through
 * RtaDatabaseAccess, and then notifies the callback. After a test, the rows only display the
 * result. setQuestionID and setTestID must be called before any tap, and setData before taps can
 * reach the rows.
 */
package com.daltanex.rtatheorytest.theorywiget;

import android.content.Context;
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
 * A compound view that inflates its own children. Rows are numbered 1 to 3 throughout, and any
 * other number leaves the view unchanged.
 */
public class RtaTheoryTestTextQuestionUrdu extends RelativeLayout implements View.OnClickListener {
    /**
     * Tappable row containers. onClick tells them apart by their layout ids.
     */
    private RelativeLayout textContainer1,textContainer2,textContainer3;
    /**
     * Small label beside each answer, recoloured white on green or red when its row is
     * highlighted.
     */
    private TextView textCheck1,textCheck2,textCheck3;
    /**
     * Answer text for each row. It also receives the pulse animation on a tap.
     */
    private TextView textContent1,textContent2,textContent3;
    /**
     * Status icon for each row. It is hidden while the row is normal and shows a check or close
     * drawable otherwise.
     */
    private ImageView imageCheck1,imageCheck2,imageCheck3;
    private String questionContent1,questionContent2,questionContent3;
    /**
     * Together with testID, this keys every database write that clickAtPosition makes.
     */
    private String questionID;
    private int testID;
    /**
     * Selected row. 0 means no row is selected, and 1 to 3 name a row; this value is also written
     * to the database for questionID in test testID.
     */
    private int currentPosition;
    /**
     * Row holding the right answer. It is drawn only when setData is called with isTested true.
     */
    private int correctPosition;
    /**
     * Receives rtaClickToPosition after each row tap. It is assigned only in setData, so a tap
     * before setData has nothing to call.
     */
    private AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface;


    /**
     * Every constructor runs init, so the children exist whether the view is built in code or
     * inflated from XML.
     */
    public RtaTheoryTestTextQuestionUrdu(Context context) {
        super(context);
        init();
    }

    public RtaTheoryTestTextQuestionUrdu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtaTheoryTestTextQuestionUrdu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing this as the root attaches the inflated layout's children directly to this
     * RelativeLayout. Every other method uses the fields set here, so init must run first.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.rta_theory_layout_text_question_urdu, this);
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
     * Puts all three rows back to grey and hides their icons. Callers run it before drawing any
     * highlight, so a row highlighted earlier does not stay coloured.
     */
    public void setViewToNormal(){
        imageCheck1.setVisibility(View.INVISIBLE);
        textCheck1.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent1.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        //second answer
        imageCheck2.setVisibility(View.INVISIBLE);
        textCheck2.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent2.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        //third answer
        imageCheck3.setVisibility(View.INVISIBLE);
        textCheck3.setTextColor(getContext().getResources().getColor(R.color.grey_600));
        textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_normal_background));
        textContent3.setTextColor(getContext().getResources().getColor(R.color.grey_600));
    }

    /**
     * Stored only for use as a database key in clickAtPosition.
     */
    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    /**
     * Paired with questionID as the key for the stored selection.
     */
    public void setTestID(int testID) {
        this.testID = testID;
    }

    /**
     * Applies a tap on row 1, 2 or 3 to both the view and the database, and toggles the selection.
     * Any other position changes nothing. questionID and testID must be set first, because they
     * key the database write.
     */
    public void clickAtPosition(int position){
        // Each branch resets all rows, then either clears or moves the selection. Example: with
        // currentPosition 1, tapping row 2 greys row 1, sets currentPosition to 2, stores 2 and
        // paints row 2 green. Tapping row 2 again stores 0 and leaves every row grey.
        if (position == 1) {
            setViewToNormal();
            // The 250 ms pulse runs on both toggle directions, so a tap is visibly acknowledged
            // even when the selection is cleared.
            YoYo.with(Techniques.Pulse).duration(250).playOn(textContent1);
            // Tapping the already selected row clears the choice. Both currentPosition and the
            // stored value go back to 0, and the row stays grey because of the reset above.
            if (currentPosition == 1){
                currentPosition = 0;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
            }else {
                currentPosition = 1;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(1, questionID, testID);
                imageCheck1.setVisibility(View.VISIBLE);
                imageCheck1.setImageResource(R.drawable.ic_check);
                // SRC_IN tints the check drawable with the green colour, so the icon takes the
                // same colour as the answer text.
                imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
        }else if (position == 2){
            RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(2, questionID, testID);
            setViewToNormal();
            YoYo.with(Techniques.Pulse).duration(250).playOn(textContent2);
            // Same toggle as row 1. A second tap on the selected row returns the state to 0.
            if (currentPosition == 2){
                currentPosition = 0;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
            }else {
                currentPosition = 2;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(2, questionID, testID);
                imageCheck2.setVisibility(View.VISIBLE);
                imageCheck2.setImageResource(R.drawable.ic_check);
                imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
        }else if (position == 3){
            RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(3, questionID, testID);
            setViewToNormal();
            YoYo.with(Techniques.Pulse).duration(250).playOn(textContent3);
            // Row 3 follows the same clear-or-select rule as rows 1 and 2.
            if (currentPosition == 3){
                currentPosition = 0;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(0, questionID, testID);
            }else {
                currentPosition = 3;
                RtaDatabaseAccess.getInstance(getContext()).updateTestCurrentPosition(3, questionID, testID);
                imageCheck3.setVisibility(View.VISIBLE);
                imageCheck3.setImageResource(R.drawable.ic_check);
                imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
                textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
                textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
                textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
            }
        }
    }

    /**
     * Listeners are attached only in setData's running-test mode, so this runs only then. The view
     * and database are updated before the callback is told the row number, and taps on other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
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
     * Binds texts and state, then draws one of two modes. When isTested is false, the current
     * choice is shown green and the rows accept taps. When it is true, currentPosition is shown
     * red and correctPosition green, and no click listeners are attached here. A currentPosition
     * of 0 leaves every row grey.
     */
    public void setData(AnhTranRtaAnswerClickInteface anhTranRtaAnswerClickInteface,
                        String questionContent1,String questionContent2,String questionContent3,
                        int currentPosition,int correctPosition, boolean isTested){
        // The callback and both positions replace any earlier values, so the view can be rebound
        // to another question by calling setData again.
        this.anhTranRtaAnswerClickInteface = anhTranRtaAnswerClickInteface;
        this.questionContent1 = questionContent1;
        this.questionContent2 = questionContent2;
        this.questionContent3 = questionContent3;
        this.currentPosition = currentPosition;
        this.correctPosition = correctPosition;
        //set the data to the text
        textContent1.setText(questionContent1);
        textContent2.setText(questionContent2);
        textContent3.setText(questionContent3);
        //set view to normal at first
        setViewToNormal();
        //if the test is still running
        if (!isTested){
            // In this mode currentPosition is the user's pending choice, and 0 means no choice
            // yet, which showCorrectAnswer leaves grey.
            showCorrectAnswer(currentPosition);//show the one the user click
            //let the view be clickable
            textContainer1.setOnClickListener(this);
            textContainer2.setOnClickListener(this);
            textContainer3.setOnClickListener(this);
        }else {// if the test has ended
            // The order matters. If the user chose the right row, for example both positions are
            // 2, the red set here is overwritten by the green on the next line, so a correct
            // answer ends up green.
            showErrorAnswer(currentPosition);
            showCorrectAnswer(correctPosition);
        }
    }

    /**
     * Marks one row as wrong without touching the other rows, so callers reset the rows first. A
     * position outside 1 to 3 changes nothing.
     */
    public void showErrorAnswer(int position){
        if (position == 1){
            imageCheck1.setVisibility(View.VISIBLE);
            // The close drawable with a red tint sets a wrong row apart from the green check used
            // for correct and selected rows.
            imageCheck1.setImageResource(R.drawable.ic_close);
            imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
            textContent1.setTextColor(getContext().getResources().getColor(R.color.red_500));
        }else if (position== 2 ){
            imageCheck2.setVisibility(View.VISIBLE);
            imageCheck2.setImageResource(R.drawable.ic_close);
            imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
            textContent2.setTextColor(getContext().getResources().getColor(R.color.red_500));
        }else if (position == 3){
            imageCheck3.setVisibility(View.VISIBLE);
            imageCheck3.setImageResource(R.drawable.ic_close);
            imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.red_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_red));
            textContent3.setTextColor(getContext().getResources().getColor(R.color.red_500));
        }
    }

    /**
     * Draws the same green look that clickAtPosition gives a selected row, so a pending choice and
     * a confirmed correct answer look identical. Other rows are left as they are.
     */
    public void showCorrectAnswer(int position){
        if (position == 1){
            imageCheck1.setVisibility(View.VISIBLE);
            imageCheck1.setImageResource(R.drawable.ic_check);
            imageCheck1.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck1.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck1.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
            textContent1.setTextColor(getContext().getResources().getColor(R.color.green_500));
        }else if (position== 2 ){
            imageCheck2.setVisibility(View.VISIBLE);
            imageCheck2.setImageResource(R.drawable.ic_check);
            imageCheck2.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck2.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck2.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
            textContent2.setTextColor(getContext().getResources().getColor(R.color.green_500));
        }else if (position == 3){
            // Row 3's green styling matches rows 1 and 2, and a position such as 0 falls through
            // every branch with no change.
            imageCheck3.setVisibility(View.VISIBLE);
            imageCheck3.setImageResource(R.drawable.ic_check);
            imageCheck3.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_500), android.graphics.PorterDuff.Mode.SRC_IN);
            textCheck3.setTextColor(getContext().getResources().getColor(R.color.white));
            textCheck3.setBackground(getContext().getResources().getDrawable(R.drawable.text_check_green));
            textContent3.setTextColor(getContext().getResources().getColor(R.color.green_500));
        }
    }
}
