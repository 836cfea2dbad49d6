/*
 * Lets the user pick a question through RtaSearchQuestionActivity and then shows it on its own.
 * The picked question comes back as JSON in the result intent and is decoded with Gson. It then
 * fills the question text, an optional asset image and one of two answer widgets. The stored
 * CURRENT_TABLE preference chooses between the left-to-right widget and the Urdu widget with
 * right-to-left text. The favourite toggle flips the question's flag, retints the icon and writes
 * the flag back through RtaDatabaseAccess.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtatheoryuntil.BitmapUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.AnhTranRtaAnswerClickInteface;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTestTextQuestion;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTestTextQuestionUrdu;
import com.google.gson.Gson;

public class AnhTranRtaActivityDoSearch extends AppCompatActivity implements AnhTranRtaAnswerClickInteface {

    private RelativeLayout explainContainer;
    private TextView explainContent;
    private ScrollView scrollView;

    private ImageView imageQuestion;
    private ImageView imageLeft;
    private ImageView imageRight;
    private RelativeLayout searchContainer;
    private TextView textQuestion;

    private RtaTheoryTestTextQuestionUrdu rtaTheoryTestTextQuestionUrdu;
    private RtaTheoryTestTextQuestion textAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rta_theory_activity_do_search);
        imageLeft = findViewById(R.id.left_image);
        imageRight = findViewById(R.id.right_image);
        // The favourite icon starts hidden, and its click handler is bound only after a question
        // has been picked in onActivityResult.
        imageRight.setVisibility(View.GONE);
        searchContainer = findViewById(R.id.search_container);
        // Tapping the search bar opens the picker with request code 101, and onActivityResult
        // reacts only when both the request code and the result code are 101.
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AnhTranRtaActivityDoSearch.this, RtaSearchQuestionActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        textQuestion = findViewById(R.id.text_question);
        imageQuestion = findViewById(R.id.image_question);
        textAnswer = findViewById(R.id.text_answer);
        rtaTheoryTestTextQuestionUrdu = findViewById(R.id.text_question_udrdu);
        explainContainer = findViewById(R.id.explain_container);
        explainContent = findViewById(R.id.text_explain_content);

        scrollView = findViewById(R.id.scroll);
        // The question area stays hidden until a question comes back from the search screen.
        scrollView.setVisibility(View.GONE);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code or result code leave the screen unchanged.
        if (requestCode == 101 && resultCode == 101) {
            // The picker sends the whole model as a JSON string under "question_model", and Gson
            // rebuilds an AnhTranRtaQuestionModel from it.
            String modelData = data.getStringExtra("question_model");
            Gson gson = new Gson();
            final AnhTranRtaQuestionModel anhTranRtaQuestionModel = gson.fromJson(modelData, AnhTranRtaQuestionModel.class);
            scrollView.setVisibility(View.VISIBLE);
            textQuestion.setText(anhTranRtaQuestionModel.getQuestion());
            // A null or empty image name hides the picture. Otherwise the asset name gets a
            // prefix: "x.png" becomes "daltanex_x.png".
            if (anhTranRtaQuestionModel.getImage() != null && !anhTranRtaQuestionModel.getImage().isEmpty()) {
                imageQuestion.setVisibility(View.VISIBLE);

                Bitmap bitmap = BitmapUntil.getBitMapFromAsset(AnhTranRtaActivityDoSearch.this, "daltanex_" + anhTranRtaQuestionModel.getImage());
                if (bitmap != null) {
                    imageQuestion.setImageBitmap(bitmap);
                } else {
                    imageQuestion.setVisibility(View.GONE);
                }
            } else {
                imageQuestion.setVisibility(View.GONE);
            }

            // The CURRENT_TABLE preference picks the layout. Any table other than
            // "urdu_question_bank" and "ar_question_bank", compared ignoring case, uses the
            // left-to-right textAnswer widget. Those two tables use the Urdu widget and
            // right-to-left question text.
            if (!AnhTranRtaPreferenceUtil.getInstance(AnhTranRtaActivityDoSearch.this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("urdu_question_bank") &&
                    !AnhTranRtaPreferenceUtil.getInstance(AnhTranRtaActivityDoSearch.this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("ar_question_bank")) {
                textQuestion.setTextDirection(View.TEXT_DIRECTION_LTR);
                textAnswer.setVisibility(View.VISIBLE);
                textAnswer.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
                // setData receives the three answers, the parsed answered position, the correct
                // position and a true flag. The Urdu branch passes the same values, and a
                // non-numeric answered throws NumberFormatException in either branch.
                textAnswer.setData(this, anhTranRtaQuestionModel.getAnswer1(),
                        anhTranRtaQuestionModel.getAnswer2(), anhTranRtaQuestionModel.getAnswer3(),
                        Integer.parseInt(anhTranRtaQuestionModel.getAnswered()), anhTranRtaQuestionModel.getIntCorrectPosition(),
                        true);
            } else {
                rtaTheoryTestTextQuestionUrdu.setVisibility(View.VISIBLE);
                rtaTheoryTestTextQuestionUrdu.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
                rtaTheoryTestTextQuestionUrdu.setData(AnhTranRtaActivityDoSearch.this, anhTranRtaQuestionModel.getAnswer1(),
                        anhTranRtaQuestionModel.getAnswer2(), anhTranRtaQuestionModel.getAnswer3(),
                        Integer.parseInt(anhTranRtaQuestionModel.getAnswered()), anhTranRtaQuestionModel.getIntCorrectPosition(),
                        true);
                textQuestion.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            // The listener captures this result's model, so after a new pick the toggle acts on
            // the newest question and its in-memory copy.
            imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favoriteClick(anhTranRtaQuestionModel);
                }
            });
        }
    }

    /**
     * Flips the flag between "no" and "yes". Only "no" becomes "yes" with a white tint, and any
     * other value, "yes" included, becomes "no" with a grey tint. The new flag is then written for
     * the question's id, so the database matches the decoded model.
     */
    public void favoriteClick(AnhTranRtaQuestionModel anhTranRtaQuestionModel) {
        if (anhTranRtaQuestionModel.getFavorite().equalsIgnoreCase("no")) {
            anhTranRtaQuestionModel.setFavorite("yes");
            imageRight.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

        } else {
            anhTranRtaQuestionModel.setFavorite("no");
            imageRight.setColorFilter(ContextCompat.getColor(this, R.color.grey_300), PorterDuff.Mode.SRC_IN);
        }
        RtaDatabaseAccess.getInstance(AnhTranRtaActivityDoSearch.this).updateFavorite(anhTranRtaQuestionModel.getQuestionID(), anhTranRtaQuestionModel.getFavorite());
    }

    /**
     * Empty callback from AnhTranRtaAnswerClickInteface, so answer taps start no action of this
     * activity.
     */
    @Override
    public void rtaAnswerClick(boolean rightAnswer) {

    }

    /**
     * Also empty, so position clicks reported through the interface are ignored on this screen.
     */
    @Override
    public void rtaClickToPosition(int position) {

    }
}
