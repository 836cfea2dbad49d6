/*
 * Shows four difficulty levels of the question bank, each with its question total and how many of
 * those are learned, and opens the question screen for a tapped level. onCreate reads the current
 * table from the preferences to choose the label strings and the layout, binds the views, loads
 * totals and learned counts from the database singleton and wires the clicks. Each level click
 * builds an intent and either starts it at once or hands it to the shared interstitial ad,
 * depending on whether the ad is loaded, the stored premium value and the time since the last ad.
 * onResume re-reads only the learned counts and redraws the progress views.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltanex.rtatheorytest.Constants;
import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.myads.InterstialAdsInstance;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtadialog.RtaDialogUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;
import com.google.android.gms.ads.AdRequest;

public class RtaLevelActivity extends AppCompatActivity {
    private RelativeLayout easyContainer;
    private RelativeLayout basicContainer;
    private RelativeLayout hardContainer;
    private RelativeLayout masterContainer;


    private ProgressBar masterProgressBar;
    private ProgressBar hardProgressBar;
    private ProgressBar easyProgressBar;
    private ProgressBar basicProgressBar;

    private RtaDatabaseAccess rtaDatabaseAccess;
    /**
     * Totals per level, read once in onCreate. They serve as the progress bar maximum and the
     * right side of the "learned/total" text, and onResume does not re-read them.
     */
    private int easyNumberQuestionCount;
    private int basicNumberQuestionCount;
    private int hardNumberQuestionCount;
    private int masterNumberQuestionCount;

    /**
     * Learned counts per level, read in onCreate and read again on every onResume.
     */
    private int easyLearnedQuestion;
    private int basicLearnedQuestion;
    private int hardLearnedQuestion;
    private int masterLearnedQuestion;

    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    private AnhTranRtaPreferenceUtil anhTranRtaPreferenceUtil;

    private TextView easyTittle;
    private TextView basicTittle;
    private TextView hardTittle;
    private TextView masterTittle;


    private TextView easyNumberQuestion;
    private TextView basicNumberQuestion;
    private TextView hardNumberQuestion;
    private TextView masterNumberQuestion;

    private TextView easyProgress;
    private TextView basicProgress;
    private TextView hardProgress;
    private TextView masterProgress;

    /**
     * Premium value read from the preferences in onCreate only. A value of 2 skips the
     * interstitial on every level click, and a change made elsewhere is seen only on the next
     * onCreate.
     */
    private int preminum = 0;

    /**
     * Label strings set from the current table in onCreate. They are reused by the click handlers
     * as the "category" extra.
     */
    private String stringQuestion;
    private String stringEasy;
    private String stringBasic;
    private String stringHard;
    private String stringMaster;
    private String stringTittle;
    private String currentTable;
    private InterstialAdsInstance interstialAdsInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        anhTranRtaPreferenceUtil = AnhTranRtaPreferenceUtil.getInstance(this);

        // The ad request is made only when the shared ad is not already loaded, so an ad that is
        // ready is not replaced by a new request.
        interstialAdsInstance = InterstialAdsInstance.getInstance(this);
        if (!interstialAdsInstance.getmInterstitialAd().isLoaded()) {
            interstialAdsInstance.getmInterstitialAd().loadAd(new AdRequest.Builder().build());
        }

        preminum = AnhTranRtaPreferenceUtil.getInstance(this).isPreminum();
        rtaDatabaseAccess = RtaDatabaseAccess.getInstance(this);



        // Each recognised table value sets its own labels and layout. The checks are separate ifs
        // compared case-insensitively, so a value such as "EN_QUESTION_BANK" matches the first
        // branch.
        currentTable = AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        if (currentTable.equalsIgnoreCase("en_question_bank")) {
            stringQuestion = " Quetions";
            stringEasy="Easy Test";
            stringBasic="Basic Test";
            stringHard="Hard Test";
            stringMaster="Master Test";
            stringTittle="Test";
            setContentView(R.layout.activity_rta_level);

        }
        // This table and the next one share the _urdu layout. The other two use the default
        // layout.
        if (currentTable.equalsIgnoreCase("ar_question_bank")) {
            stringQuestion = "سؤالا ";
            stringEasy="الأسئلة السهلة";
            stringBasic="الأسئلة الأساسية";
            stringHard="الأسئلة الصعبة";
            stringMaster="الأسئلة الرئيسة";
            stringTittle="اختبار";
            setContentView(R.layout.activity_rta_level_urdu);
        }
        if (currentTable.equalsIgnoreCase("urdu_question_bank")) {
            stringQuestion = "سوالات ";
            stringEasy="آسان ٹیسٹ";
            stringBasic ="بنیادی ٹیسٹ";
            stringHard= "مشکل ٹیسٹ";
            stringMaster= "ماہر ٹیسٹ";
            stringTittle="ٹیسٹ";
            setContentView(R.layout.activity_rta_level_urdu);
        }
        if (currentTable.equalsIgnoreCase("tg_question_bank")) {
            stringQuestion = " ప్రశ్నలు ";
            stringEasy="సులువైన పరీక్ష";
            stringBasic ="ప్రాథమిక పరీక్ష";
            stringHard= "కఠినమైన పరీక్ష";
            stringMaster= "మాస్టర్ పరీక్ష";
            stringTittle="పరీక్షలు";
            setContentView(R.layout.activity_rta_level);
        }


        // These lookups must come after setContentView, because findViewById searches the layout
        // set above. The same ids are looked up whichever layout was chosen.
        easyContainer = findViewById(R.id.easy_container);
        basicContainer = findViewById(R.id.basic_container);
        hardContainer = findViewById(R.id.hard_container);
        masterContainer = findViewById(R.id.master_container);

        rtaTheoryMyNavigationBar = findViewById(R.id.navigation);

        // The easy level uses ids with no level prefix, unlike the other three.
        easyTittle = findViewById(R.id.tittle);
        easyNumberQuestion = findViewById(R.id.text_number);
        easyProgress = findViewById(R.id.text_progress);

        basicTittle = findViewById(R.id.basic_tittle);
        basicNumberQuestion = findViewById(R.id.basic_text_number);
        basicProgress = findViewById(R.id.basic_text_progress);

        hardTittle = findViewById(R.id.hard_tittle);
        hardNumberQuestion = findViewById(R.id.hard_text_number);
        hardProgress = findViewById(R.id.hard_text_progress);

        masterTittle = findViewById(R.id.master_tittle);
        masterNumberQuestion = findViewById(R.id.master_text_number);
        masterProgress = findViewById(R.id.master_text_progress);

        easyProgressBar = findViewById(R.id.progress_bar);
        basicProgressBar = findViewById(R.id.basic_progress_bar);
        hardProgressBar = findViewById(R.id.hard_progress_bar);
        masterProgressBar = findViewById(R.id.master_progress_bar);

        // The level keys "easy", "basic", "hard" and "master" are the same strings later sent as
        // the "data" extra to the question screen.
        easyNumberQuestionCount = rtaDatabaseAccess.getNumberQuestionInCategory("easy");
        basicNumberQuestionCount = rtaDatabaseAccess.getNumberQuestionInCategory("basic");
        hardNumberQuestionCount = rtaDatabaseAccess.getNumberQuestionInCategory("hard");
        masterNumberQuestionCount = rtaDatabaseAccess.getNumberQuestionInCategory("master");

        easyLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("easy");
        basicLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("basic");
        hardLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("hard");
        masterLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("master");


        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum. For example, with 150 learned out of 200, setting progress first
        // against the default maximum of 100 would store 100.
        easyProgressBar.setMax(easyNumberQuestionCount);
        basicProgressBar.setMax(basicNumberQuestionCount);
        hardProgressBar.setMax(hardNumberQuestionCount);
        masterProgressBar.setMax(masterNumberQuestionCount);

        easyProgressBar.setProgress(easyLearnedQuestion);
        basicProgressBar.setProgress(basicLearnedQuestion);
        hardProgressBar.setProgress(hardLearnedQuestion);
        masterProgressBar.setProgress(masterLearnedQuestion);

        // Builds the learned/total text. For example, 12 learned of 40 gives "12/40".
        easyProgress.setText(easyLearnedQuestion + "/" + easyNumberQuestionCount);
        basicProgress.setText(basicLearnedQuestion + "/" + basicNumberQuestionCount);
        hardProgress.setText(hardLearnedQuestion + "/" + hardNumberQuestionCount);
        masterProgress.setText(masterLearnedQuestion + "/" + masterNumberQuestionCount);


        // The total is joined directly to the table's question label, so any spacing comes from
        // that label.
        easyNumberQuestion.setText(easyNumberQuestionCount + stringQuestion);
        basicNumberQuestion.setText(basicNumberQuestionCount + stringQuestion);
        hardNumberQuestion.setText(hardNumberQuestionCount + stringQuestion);
        masterNumberQuestion.setText(masterNumberQuestionCount + stringQuestion);


        easyTittle.setText(stringEasy);
        basicTittle.setText(stringBasic);
        hardTittle.setText(stringHard);
        masterTittle.setText(stringMaster);
        rtaTheoryMyNavigationBar.setTittle(stringTittle);

        // INVISIBLE hides the right button but keeps its space in the bar, so the title does not
        // shift as it would with GONE.
        rtaTheoryMyNavigationBar.getRightButtonImage().setVisibility(View.INVISIBLE);
        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Opens the question screen for the easy level. The "data" extra carries the level key and
        // the "category" extra carries the shown label.
        easyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RtaLevelActivity.this, RtaQuestionActivity.class);
                intent.putExtra("data", "easy");
                intent.putExtra("category", stringEasy);

                // Milliseconds since the last recorded ad. For example, if the stored time is
                // 30000 ms before now and TIME_ADS were 60000, the check below fails and the
                // screen opens without an ad.
                long last_ads_timestamp = System.currentTimeMillis() - anhTranRtaPreferenceUtil.getTime();
                // All three must hold for the ad path: the shared ad is loaded, the premium value
                // is not 2, and more than TIME_ADS ms have passed.
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2 && last_ads_timestamp>Constants.TIME_ADS) {
                    // The ad time is saved before the dialog is shown, so any click within
                    // TIME_ADS after this goes straight to startActivity.
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    // On this branch the activity does not start the intent itself. The intent is
                    // stored on the shared ad instance and the loading dialog is given the ad.
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaLevelActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }

            }
        });

        // Same flow as the easy level, with the key "basic" and its label.
        basicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RtaLevelActivity.this, RtaQuestionActivity.class);
                intent.putExtra("data", "basic");
                intent.putExtra("category", stringBasic);
                long last_ads_timestamp = System.currentTimeMillis() - anhTranRtaPreferenceUtil.getTime();
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2 && last_ads_timestamp>Constants.TIME_ADS) {
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaLevelActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }

            }
        });


        // Same flow as the easy level, with the key "hard" and its label.
        hardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RtaLevelActivity.this, RtaQuestionActivity.class);
                intent.putExtra("data", "hard");
                intent.putExtra("category", stringHard);
                long last_ads_timestamp = System.currentTimeMillis() - anhTranRtaPreferenceUtil.getTime();
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2 && last_ads_timestamp>Constants.TIME_ADS) {
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaLevelActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }

            }
        });


        // Same flow as the easy level, with the key "master" and its label.
        masterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RtaLevelActivity.this, RtaQuestionActivity.class);
                intent.putExtra("data", "master");
                intent.putExtra("category", stringMaster);
                long last_ads_timestamp = System.currentTimeMillis() - anhTranRtaPreferenceUtil.getTime();
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2 && last_ads_timestamp>Constants.TIME_ADS) {
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaLevelActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the learned counts are read
        // twice. Later it picks up changes made while this screen was in the background.
        easyLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("easy");
        basicLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("basic");
        hardLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("hard");
        masterLearnedQuestion = rtaDatabaseAccess.getNumberLearnedQuestionInCategory("master");

        // The view updates run only when easyProgress was found. The remaining views are assumed
        // present along with it.
        if (easyProgress != null) {

            easyProgress.setText(easyLearnedQuestion + "/" + easyNumberQuestionCount);
            basicProgress.setText(basicLearnedQuestion + "/" + basicNumberQuestionCount);
            hardProgress.setText(hardLearnedQuestion + "/" + hardNumberQuestionCount);
            masterProgress.setText(masterLearnedQuestion + "/" + masterNumberQuestionCount);

            easyProgressBar.setProgress(easyLearnedQuestion);
            basicProgressBar.setProgress(basicLearnedQuestion);
            hardProgressBar.setProgress(hardLearnedQuestion);
            masterProgressBar.setProgress(masterLearnedQuestion);
        }
    }
}
