/*
 * Shows one question and its answers. The question JSON, index and a category string come from the
 * fragment arguments. The fragment shows the question text and an optional decrypted asset image,
 * then fills one of two answer widgets. Unlike the test fragment, it has no test ID and no
 * finished flag, so the widgets receive only the question ID, the three answers, the saved answer
 * and the correct position. Position clicks go to whichever of three activity types hosts the
 * fragment.
 */
package com.daltanex.rtatheorytest.theoryfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaMyQuestionActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaQuestionActivity;
import com.daltanex.rtatheorytest.rtatheoryactivity.RtaRecentlyWrong;
import com.daltanex.rtatheorytest.rtatheoryuntil.BitmapUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.AnhTranRtaAnswerClickInteface;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTextQuestion;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryTextQuestionUrdu;
import com.google.gson.Gson;

public class AnhTranRtaQuestionFragment extends Fragment implements AnhTranRtaAnswerClickInteface {
    private TextView textQuestion;
    private AnhTranRtaQuestionModel anhTranRtaQuestionModel;
    private RtaTheoryTextQuestion textAnswer;
    private Gson gson;
    private int questionIndex;
    /**
     * Held as a string here, unlike the integer test_category used by the test fragment.
     */
    private String category;
    private RelativeLayout explainContainer;
    private ImageView imageQuestion;
    private RtaTheoryTextQuestionUrdu rtaTheoryTextQuestionUrdu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rta_theory_fragment_question, container, false);
        textQuestion = root.findViewById(R.id.text_question);
        imageQuestion = root.findViewById(R.id.image_question);
        textAnswer = root.findViewById(R.id.text_answer);
        rtaTheoryTextQuestionUrdu = root.findViewById(R.id.text_answer_urdu);
        // Arguments must be present before the view is created, because every read below goes
        // through this bundle.
        Bundle bundle = getArguments();
        gson = new Gson();
        anhTranRtaQuestionModel = gson.fromJson(bundle.getString("question_model"), AnhTranRtaQuestionModel.class);
        questionIndex = bundle.getInt("question_index");
        // The category is read under the "category" key, not "test_category".
        category = bundle.getString("category");
        textQuestion.setText(anhTranRtaQuestionModel.getQuestion());
        // A question with a null or empty image name shows no image. Otherwise the asset name is
        // the image name with the "daltanex_" prefix added.
        if (anhTranRtaQuestionModel.getImage() != null && !anhTranRtaQuestionModel.getImage().isEmpty()) {
            imageQuestion.setVisibility(View.VISIBLE);
            // The asset name is the image name with the "daltanex_" prefix.
            Bitmap bitmap = BitmapUntil.getBitMapFromAsset(getContext(), "daltanex_" + anhTranRtaQuestionModel.getImage());
            // A null bitmap means the asset was missing or failed decryption or decoding, so the
            // view is hidden.
            if (bitmap != null) {
                imageQuestion.setImageBitmap(bitmap);
            } else {
                imageQuestion.setVisibility(View.GONE);
            }
        } else {
            imageQuestion.setVisibility(View.GONE);
        }
        // The widget is chosen by the stored table name. "urdu_question_bank" and
        // "ar_question_bank", compared ignoring case, get the right-to-left widget, and every
        // other value gets the left-to-right one. The stored value must not be null, since
        // equalsIgnoreCase is called on it.
        if (AnhTranRtaPreferenceUtil.getInstance(getContext()).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("urdu_question_bank") || AnhTranRtaPreferenceUtil.getInstance(getContext()).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE).equalsIgnoreCase("ar_question_bank")) {
            rtaTheoryTextQuestionUrdu.setVisibility(View.VISIBLE);
            rtaTheoryTextQuestionUrdu.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
            // The saved answer is parsed from a string. For example "0" gives 0, while an empty
            // string throws NumberFormatException and view creation fails.
            rtaTheoryTextQuestionUrdu.setData(
                    this,
                    anhTranRtaQuestionModel.getAnswer1(),
                    anhTranRtaQuestionModel.getAnswer2(),
                    anhTranRtaQuestionModel.getAnswer3(),
                    Integer.parseInt(anhTranRtaQuestionModel.getAnswered()),
                    anhTranRtaQuestionModel.getIntCorrectPosition());
            // The question text uses right-to-left direction to match the answer widget.
            textQuestion.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            textQuestion.setTextDirection(View.TEXT_DIRECTION_LTR);
            textAnswer.setVisibility(View.VISIBLE);
            textAnswer.setQuestionID(anhTranRtaQuestionModel.getQuestionID());
            // This left-to-right widget takes the same arguments as the right-to-left one, with no
            // test ID or finished flag.
            textAnswer.setData(this,
                    anhTranRtaQuestionModel.getAnswer1(),
                    anhTranRtaQuestionModel.getAnswer2(),
                    anhTranRtaQuestionModel.getAnswer3(),
                    Integer.parseInt(anhTranRtaQuestionModel.getAnswered()),
                    anhTranRtaQuestionModel.getIntCorrectPosition());
        }
        return root;
    }

    /**
     * Right or wrong reports are not acted on in this fragment.
     */
    @Override
    public void rtaAnswerClick(boolean isRight) {

    }

    @Override
    public void rtaClickToPosition(int position) {
        // Checks the host type with instanceof so one fragment can serve three activities. A host
        // of any other type drops the click without error.
        FragmentActivity activity = getActivity();
        if (activity instanceof RtaQuestionActivity) {
            ((RtaQuestionActivity) activity).clickToPosition(position);
        } else if (activity instanceof RtaMyQuestionActivity) {
            ((RtaMyQuestionActivity) activity).clickToPosition(position);
        } else if (activity instanceof RtaRecentlyWrong) {
            ((RtaRecentlyWrong) activity).clickToPosition(position);
        }
    }
}
