/*
 * Shows the result of a finished test. It loads every question of the category passed in the
 * intent and counts the answers whose position matches the correct one. It saves each question's
 * wrong flag and the category's right count through RtaDatabaseAccess, then shows a tick or cross
 * with both counts. Review and the back key both reopen RtaActivityDoTest for the same category.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;

import java.util.ArrayList;

public class AnhTranActivityTestResult extends AppCompatActivity {

    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    private ImageView rtaImageView;
    private TextView rtaRightText;
    private TextView rtaWrongText;
    private Button rtaButtonReview;
    private Button rtaButtonMainMenu;
    private int rtaRightAnswer = 0;
    private int rtaWrongAnswer = 0;
    private int rtaTestCategory;
    private ArrayList<AnhTranRtaQuestionModel> rtaTestQuestModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        // The category comes from the "data" extra, and category 1 is used when the extra is
        // missing. The same id is passed on as "test_category_id" when the test is reopened.
        rtaTestCategory = getIntent().getIntExtra("data", 1);
        rtaTestQuestModelArrayList = RtaDatabaseAccess.getInstance(this).getAllQuestionInATest(rtaTestCategory);

        for (int i = 0; i < rtaTestQuestModelArrayList.size(); i++) {
            final AnhTranRtaQuestionModel rtaTestModel = rtaTestQuestModelArrayList.get(i);
            // answered holds the chosen position as text and is parsed to compare it with the
            // correct position, so a non-numeric value throws NumberFormatException. A match
            // writes "0" as the question's wrong flag.
            if (Integer.parseInt(rtaTestModel.getAnswered()) == rtaTestModel.getIntCorrectPosition()) {
                rtaRightAnswer++;
                RtaDatabaseAccess.getInstance(AnhTranActivityTestResult.this).updateWrongQuestion(rtaTestModel.getQuestionID(), "0");
            } else {
                rtaWrongAnswer++;
                // Only answered values other than "0" and "1" set the wrong flag to "1". For those
                // two values the stored flag is left as it was, though the question still counts
                // as wrong.
                if (!rtaTestModel.getAnswered().equalsIgnoreCase("0") && !rtaTestModel.getAnswered().equalsIgnoreCase("1")) {
                    RtaDatabaseAccess.getInstance(AnhTranActivityTestResult.this).updateWrongQuestion(rtaTestModel.getQuestionID(), "1");
                }
            }
        }
        // Runs after the loop, so the stored total is this run's full right count for the
        // category.
        RtaDatabaseAccess.getInstance(AnhTranActivityTestResult.this).updateTotalSuccess(rtaRightAnswer, rtaTestCategory);

        rtaImageView = findViewById(R.id.image);

        // A tick needs at least 25 right answers: 25 shows the tick and 24 shows the cross.
        if (rtaRightAnswer >= 25) {
            rtaImageView.setImageResource(R.drawable.ic_tick);
        } else {
            rtaImageView.setImageResource(R.drawable.ic_cross);
        }

        rtaRightText = findViewById(R.id.text_right_content);
        rtaWrongText = findViewById(R.id.text_wrong_content);
        rtaRightText.setText("" + rtaRightAnswer);
        rtaWrongText.setText("" + rtaWrongAnswer);

        rtaButtonReview = findViewById(R.id.button_review_answer);
        // Reopens the test for the same category and finishes this screen, so it does not stay on
        // the back stack.
        rtaButtonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnhTranActivityTestResult.this, RtaActivityDoTest.class);
                intent.putExtra("test_category_id", rtaTestCategory);
                startActivity(intent);
                finish();
            }
        });

        rtaButtonMainMenu = findViewById(R.id.button_main_menu);
        rtaButtonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnhTranActivityTestResult.this, RtaCategoryActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                // RtaCategoryActivity in the task instead of stacking a new one. Unlike the review
                // button, this handler does not call finish() itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        rtaTheoryMyNavigationBar = findViewById(R.id.navigation);
        rtaTheoryMyNavigationBar.setTittle("Result");
        rtaTheoryMyNavigationBar.showHideLeftButton(false);
        rtaTheoryMyNavigationBar.showHideRightButton(false);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RtaActivityDoTest.class);
        intent.putExtra("test_category_id", rtaTestCategory);
        startActivity(intent);
        finish();
    }
}
