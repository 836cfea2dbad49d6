/*
 * Shows one question during a test. It reads the question JSON, its index and the test ID from the
 * fragment arguments, then loads the test's database record to learn whether the test is finished.
 * It fills the question text, an optional decrypted image and an answer widget. The stored
 * current-table preference decides the widget: the "urdu_question_bank" and "ar_question_bank"
 * tables get a right-to-left widget, and all others get a left-to-right one. Answer callbacks come
 * back through the click interface, and position clicks go to the hosting RtaActivityDoTest.
 */
package com.daltanex.rtatheorytest.theoryfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaActivityDoTest;
import com.daltanex.rtatheorytest.rtatheoryuntil.BitmapUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.AnhTranRtaAnswerClickInteface;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTestTextQuestion;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTestTextQuestionUrdu;
import com.google.gson.Gson;

public class AnhTranRtaDoTestFragment extends Fragment implements AnhTranRtaAnswerClickInteface {

    private TextView textQuestion;
    private AnhTranRtaQuestionModel anhTranRtaQuestionModel;
    private RtaTheoryTestTextQuestion textAnswer;
    private Gson gson;
    private int questionIndex;
    private int category;
    private AnhTranRtaTestCategory anhTranRtaTestCategory;
    /**
     * True when the test record's finish flag is non-zero. This value is passed to whichever
     * answer widget is shown.
     */
    private boolean isTestFinish;

    private FrameLayout frameLayout;
    private RelativeLayout explainContainer;
    private ImageView imageQuestion;

    private RtaTheoryTestTextQuestionUrdu textQuestionUrdu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_test_question, container, false);
        textQuestion = root.findViewById(R.id.text_question);
        imageQuestion = root.findViewById(R.id.image_question);
        textAnswer = root.findViewById(R.id.text_answer);
        textQuestionUrdu = root.findViewById(R.id.text_answer_urdu);
        // Arguments must be set before the view is created, because each read below is called on
        // this bundle and fails if it is null.
        Bundle bundle = getArguments();
        gson = new Gson();
        // The question_model string is parsed back into the model with Gson, so its fields must
        // match the model's JSON shape.
        anhTranRtaQuestionModel = gson.fromJson(bundle.getString("question_model"), AnhTranRtaQuestionModel.class);
        questionIndex = bundle.getInt("question_index");
        category = bundle.getInt("test_category");
        anhTranRtaTestCategory = RtaDatabaseAccess.getInstance(getContext()).getTestCategoryWithTestID(category);
        // A finish flag of 0 means the test is still running, and any other value, such as 1,
        // marks it finished.
        if (anhTranRtaTestCategory.getIsFinish() == 0) {
            isTestFinish = false;
        } else {
            isTestFinish = true;
        }
        textQuestion.setText(anhTranRtaQuestionModel.getQuestion());
        if (anhTranRtaQuestionModel.getImage() != null && !anhTranRtaQuestionModel.getImage().isEmpty()) {
            imageQuestion.setVisibility(View.VISIBLE);
            // The asset name is the image name with a fixed prefix. For example, image "12.png"
            // loads asset "daltanex_12.png".
            Bitmap bitmap = BitmapUntil.getBitMapFromAsset(getContext(), "daltanex_" + anhTranRtaQuestionModel.getImage());
            // BitmapUntil returns null when loading, decryption or decoding fails, so the image
            // view is hidden rather than left blank.
            if (bitmap != null) {
                imageQuestion.setImageBitmap(bitmap);
            } else {
                imageQuestion.setVisibility(View.GONE);
            }
        } else {
            imageQuestion.setVisibility(View.GONE);
        }
        // Both table names are compared ignoring case. Because equalsIgnoreCase is called on the
        // stored preference value, that value must not be null.
        if (AnhTranRtaPreferenceUtil.getInstance(getContext()).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("urdu_question_bank") || AnhTranRtaPreferenceUtil.getInstance(getContext()).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("ar_question_bank")) {
            textQuestionUrdu.setVisibility(View.VISIBLE);
            textQuestionUrdu.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
            textQuestionUrdu.setTestID(category);
            // getAnswered is a numeric string parsed with Integer.parseInt. For example "2" gives
            // 2, while an empty or non-numeric value throws and view creation fails.
            textQuestionUrdu.setData(this, anhTranRtaQuestionModel.getAnswer1(), anhTranRtaQuestionModel.getAnswer2(), anhTranRtaQuestionModel.getAnswer3(), Integer.parseInt(anhTranRtaQuestionModel.getAnswered()), anhTranRtaQuestionModel.getIntCorrectPosition(), isTestFinish);
            // The question text follows the right-to-left direction of the answer widget chosen
            // above.
            textQuestion.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            // All other tables use left-to-right text and the standard answer widget, which gets
            // the same question ID, test ID, answers and finished flag.
            textQuestion.setTextDirection(View.TEXT_DIRECTION_LTR);
            textAnswer.setVisibility(View.VISIBLE);
            textAnswer.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
            textAnswer.setTestID(category);
            textAnswer.setData(this, anhTranRtaQuestionModel.getAnswer1(), anhTranRtaQuestionModel.getAnswer2(), anhTranRtaQuestionModel.getAnswer3(), Integer.parseInt(anhTranRtaQuestionModel.getAnswered()), anhTranRtaQuestionModel.getIntCorrectPosition(), isTestFinish);
        }
        return root;
    }

    @Override
    public void rtaAnswerClick(boolean isRight) {

    }

    @Override
    public void rtaClickToPosition(int position) {
        ((RtaActivityDoTest) getActivity()).clickToPosition(position);
    }
}
