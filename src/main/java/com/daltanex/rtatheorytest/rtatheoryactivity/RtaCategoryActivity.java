/*
 * Builds the app's main menu screen: onCreate wires up a banner ad, a language picker, a billing
 * processor and one click handler per menu row, and each row opens another activity. Three rows
 * (questions, mock test, fines) can show an interstitial ad first. They share one ad instance and
 * a last-ad timestamp kept in preferences. A premium value in preferences, taken from the billing
 * processor while the stored value is 0, turns those interstitials off. The chosen question table
 * name is stored under CURRENT_TABLE, and setTextLanguage turns it into the on-screen label.
 * Pressing back shows a rating dialog until its callbacks store a nonzero IS_VOTED.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daltanex.rtatheorytest.Constants;
import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.myads.AnhTranRtaAdaptiveBannerAds;
import com.daltanex.rtatheorytest.myads.InterstialAdsInstance;
import com.daltanex.rtatheorytest.rtadialog.RtaDialogUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;

public class RtaCategoryActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler , RatingDialogListener {

    /**
     * Shared by every click handler; each handler overwrites it before use, and the ad path passes
     * this same object to the ad instance.
     */
    private Intent intent;
    private LinearLayout linearQuestion;
    private LinearLayout linearMockTest;
    private LinearLayout linearMyQuestion;
    private LinearLayout linearSearchQuestion;
    private LinearLayout linearRecentlyWrong;
    private LinearLayout linearUpdatePro;
    private RtaTheoryMyNavigationBar navigationBar;
    private BillingProcessor bp;
    /**
     * Product id used both for the ownership check in onCreate and for the purchase flow started
     * from the purchase row.
     */
    private final String PRODUCT_ID = "com.daltanex.rtatheorytest.premium";
    /**
     * A stored 0 makes onCreate query billing, which gives 1 when not purchased and 2 when
     * purchased; only 2 turns off interstitials in the click handlers.
     */
    private int preminum = 0;
    private FrameLayout adsContainer;
    private RelativeLayout languageContainer;
    private String currentLanguage;
    private AnhTranRtaPreferenceUtil anhTranRtaPreferenceUtil;
    private TextView languageText;
    private FrameLayout frameLayout;
    private InterstialAdsInstance interstialAdsInstance;
    private LinearLayout linearFines;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_category);

        // A load on the shared interstitial is requested only when none is loaded yet.
        interstialAdsInstance = InterstialAdsInstance.getInstance( this);
        if (!interstialAdsInstance.getmInterstitialAd().isLoaded()) {
            interstialAdsInstance.getmInterstitialAd().loadAd(new AdRequest.Builder().build());
        }

        languageText = findViewById(R.id.text_language);
        anhTranRtaPreferenceUtil = AnhTranRtaPreferenceUtil.getInstance(this);
        bp = new BillingProcessor(this, null, this);
        bp.initialize();
        // A stored nonzero premium value is reused as it is; only a stored 0 triggers the billing
        // query. Example: on first launch the stored value is 0 and isPurchased is false, so 1 is
        // written back below, and later launches read 1 without querying billing.
        preminum = AnhTranRtaPreferenceUtil.getInstance(this).isPreminum();
        if (preminum == 0)
            if (!bp.isPurchased(PRODUCT_ID)) {
                preminum = 1;
            } else {
                preminum = 2;
            }
        languageContainer = findViewById(R.id.laguage_container);
        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseLanguageDialog();
            }
        });
        // CURRENT_TABLE holds the question table name; a null or empty value is replaced with the
        // English table and saved.
        currentLanguage = AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        if (currentLanguage == null || currentLanguage.isEmpty()) {
            AnhTranRtaPreferenceUtil.getInstance(this).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "en_question_bank");
            currentLanguage = "en_question_bank";
        }
        // setTextLanguage reads preferences again rather than the field, so it must run after the
        // default above has been written.
        setTextLanguage();
        adsContainer = findViewById(R.id.frame_layout);
        new AnhTranRtaAdaptiveBannerAds(this,adsContainer).showAds();

        // Saves the value found above, so the next onCreate skips the billing query when it is
        // nonzero.
        AnhTranRtaPreferenceUtil.getInstance(this).setPreminum(preminum);
        linearQuestion = findViewById(R.id.ll_all_question);
        linearMockTest = findViewById(R.id.ll_mock_test);
        linearMyQuestion = findViewById(R.id.ll_my_question);
        linearSearchQuestion = findViewById(R.id.ll_search_quesiton);
        linearRecentlyWrong = findViewById(R.id.ll_fail_question);
        linearUpdatePro = findViewById(R.id.ll_rate_us);
        linearFines = findViewById(R.id.ll_fines);
        navigationBar = findViewById(R.id.navigation);
        navigationBar.setLeftImage(R.drawable.ic_arrow_back_24px, null, false);
        navigationBar.getRightButtonImage().setColorFilter(getResources().getColor(R.color.white));
        navigationBar.setTittle("RTA Theory");
        navigationBar.getRightButtonImage().setVisibility(View.INVISIBLE);
        linearQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(RtaCategoryActivity.this, RtaLevelActivity.class);
                // The stored position is passed on as the "current_position" extra to the level
                // screen.
                int currentPosition = AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).getCurrentPosition();
                long currentTime = System.currentTimeMillis();
                // Milliseconds since the ad timestamp was last saved. Example: if an ad was
                // recorded 10000 ms ago, another is blocked while Constants.TIME_ADS is 10000 or
                // more, because the check below is strict.
                long timeClickAds = currentTime - anhTranRtaPreferenceUtil.getTime();
                intent.putExtra("current_position",currentPosition);
                // All three must hold: an ad is loaded, the user is not premium (2), and the gap
                // is strictly greater than TIME_ADS. The timestamp is saved before the dialog
                // shows, so another ad-gated row tapped within the gap opens directly. On this
                // path the intent goes to the ad instance instead of startActivity.
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2&&timeClickAds> Constants.TIME_ADS){
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaCategoryActivity.this,interstialAdsInstance.getmInterstitialAd());
                } else {
                    startActivity(intent);
                }
            }
        });
        // Same ad gate as the question row, but without the position extra.
        linearMockTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(RtaCategoryActivity.this, RtaMockTestCategory.class);
                long currentTime = System.currentTimeMillis();
                long timeClickAds = currentTime - anhTranRtaPreferenceUtil.getTime();
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2&&timeClickAds>Constants.TIME_ADS ){
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaCategoryActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }
            }
        });
        // This row and the next two open their screens directly and never go through the ad gate.
        linearMyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(RtaCategoryActivity.this, RtaMyQuestionActivity.class);
                startActivity(intent);
            }
        });
        linearSearchQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(RtaCategoryActivity.this, AnhTranRtaActivityDoSearch.class);
                startActivity(intent);
            }
        });
        linearRecentlyWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(RtaCategoryActivity.this, RtaRecentlyWrong.class);
                startActivity(intent);
            }
        });
        linearUpdatePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the billing purchase flow for PRODUCT_ID; its result comes back through
                // onActivityResult below.
                bp.purchase(RtaCategoryActivity.this, PRODUCT_ID);
            }
        });

        linearFines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad gate and timestamp as the question and mock test rows.
                intent = new Intent(RtaCategoryActivity.this,RtaFinesActivity.class);
                long currentTime = System.currentTimeMillis();
                long timeClickAds = currentTime - anhTranRtaPreferenceUtil.getTime();
                if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2&&timeClickAds>Constants.TIME_ADS ){
                    anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                    interstialAdsInstance.setIntent(intent);
                    RtaDialogUntil.showLoadingDialog(RtaCategoryActivity.this, interstialAdsInstance.getmInterstitialAd());
                }else {
                    startActivity(intent);
                }
            }
        });

        frameLayout = findViewById(R.id.frame_layout);
    }

    /**
     * The billing callbacks are empty; preminum is set only in onCreate.
     */
    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first; the default handling runs only when it
        // reports the result as not its own.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor set up by initialize in onCreate.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    /**
     * Shows a four-option picker with a check image per language, and stores the chosen table name
     * only when the accept button is pressed.
     */
    public void showChoseLanguageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layoutView = inflater.inflate(R.layout.layout_chose_language, null);
        RelativeLayout enContainer = layoutView.findViewById(R.id.en_container);
        RelativeLayout arContainer = layoutView.findViewById(R.id.ar_container);
        RelativeLayout urduContainer = layoutView.findViewById(R.id.urdu_container);
        RelativeLayout teluContainer = layoutView.findViewById(R.id.telu_container);

        final ImageView enImage = layoutView.findViewById(R.id.en_image);
        final ImageView arImage = layoutView.findViewById(R.id.ar_image);
        final ImageView urduImage = layoutView.findViewById(R.id.urdu_image);
        final ImageView teluImage = layoutView.findViewById(R.id.telu_image);
        // Marks the currently stored table; a value outside the four known names marks none.
        if (currentLanguage.equalsIgnoreCase("en_question_bank")) {
            enImage.setVisibility(View.VISIBLE);
        }
        if (currentLanguage.equalsIgnoreCase("ar_question_bank")) {
            arImage.setVisibility(View.VISIBLE);
        }
        if (currentLanguage.equalsIgnoreCase("urdu_question_bank")) {
            urduImage.setVisibility(View.VISIBLE);
        }
        if (currentLanguage.equalsIgnoreCase("tg_question_bank")) {
            teluImage.setVisibility(View.VISIBLE);
        }

        // Each row hides all four checks and then shows its own, so after any row click exactly
        // one check is visible.
        enContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enImage.setVisibility(View.INVISIBLE);
                arImage.setVisibility(View.INVISIBLE);
                urduImage.setVisibility(View.INVISIBLE);
                teluImage.setVisibility(View.INVISIBLE);
                enImage.setVisibility(View.VISIBLE);
            }
        });
        arContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enImage.setVisibility(View.INVISIBLE);
                arImage.setVisibility(View.INVISIBLE);
                urduImage.setVisibility(View.INVISIBLE);
                teluImage.setVisibility(View.INVISIBLE);
                arImage.setVisibility(View.VISIBLE);
            }
        });
        urduContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enImage.setVisibility(View.INVISIBLE);
                arImage.setVisibility(View.INVISIBLE);
                urduImage.setVisibility(View.INVISIBLE);
                teluImage.setVisibility(View.INVISIBLE);
                urduImage.setVisibility(View.VISIBLE);
            }
        });
        teluContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enImage.setVisibility(View.INVISIBLE);
                arImage.setVisibility(View.INVISIBLE);
                urduImage.setVisibility(View.INVISIBLE);
                teluImage.setVisibility(View.INVISIBLE);
                teluImage.setVisibility(View.VISIBLE);
            }
        });
        Button buttonAccept = layoutView.findViewById(R.id.button_accept);

        dialogBuilder.setView(layoutView);
        // The dialog returned by show is kept so the accept handler can dismiss it.
        final Dialog alertDialog = dialogBuilder.show();
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order en, ar, urdu, tg, so if several checks were visible the
                // last match is stored; if none is visible, the stored table is left unchanged.
                if (enImage.getVisibility() == View.VISIBLE) {
                    AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "en_question_bank");
                }
                if (arImage.getVisibility() == View.VISIBLE) {
                    AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "ar_question_bank");
                }
                if (urduImage.getVisibility() == View.VISIBLE) {
                    AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "urdu_question_bank");
                }
                if (teluImage.getVisibility() == View.VISIBLE) {
                    AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).setString(AnhTranRtaPreferenceUtil.CURRENT_TABLE, "tg_question_bank");
                }
                // Re-reads the stored value so the field, used to pre-mark the picker next time,
                // matches what was saved.
                currentLanguage = AnhTranRtaPreferenceUtil.getInstance(RtaCategoryActivity.this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
                setTextLanguage();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Sets the label from the stored table name; a name outside the four known ones leaves the
     * label text as it was.
     */
    public void setTextLanguage() {
        String currentLanguage = AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        if (currentLanguage.equalsIgnoreCase("en_question_bank")) {
            languageText.setText("English");
        }
        if (currentLanguage.equalsIgnoreCase("ar_question_bank")) {
            languageText.setText("Arabic");
        }
        if (currentLanguage.equalsIgnoreCase("urdu_question_bank")) {
            languageText.setText("Urdu");
        }
        if (currentLanguage.equalsIgnoreCase("tg_question_bank")) {
            languageText.setText("Telugu");
        }
    }

    @Override
    public void onBackPressed() {
        int countVote = AnhTranRtaPreferenceUtil.getInstance(this).getInt("IS_VOTED");
        // While IS_VOTED reads 0, the back press is used to show the rating dialog instead of
        // leaving; leaving is then up to the dialog's buttons.
        if (countVote == 0) {

            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 0);
            showMaterialRatingDialog();

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds the rating dialog with Submit, Cancel and Never buttons, which map to the positive,
     * negative and neutral callbacks below. It is not cancelable by back or by an outside touch.
     * Any exception from building or showing it is caught and dropped.
     */
    public void showMaterialRatingDialog() {
        try {
            new AppRatingDialog.Builder()
                    .setPositiveButtonText("Submit")
                    .setNegativeButtonText("Cancel")
                    .setNeutralButtonText("Never")
                    .setNoteDescriptions(Arrays.asList(getString(R.string.very_bad),
                            getString(R.string.not_good), getString(R.string.quit_ok),
                            getString(R.string.very_good), getString(R.string.excellent)))
                    .setDefaultRating(0)
                    .setTitle(R.string.rate_this_application)
                    .setDescription(R.string.givefeedback)
                    .setCommentInputEnabled(true)
                    .setStarColor(R.color.yellow_700)
                    .setNoteDescriptionTextColor(R.color.green_500)
                    .setTitleTextColor(R.color.grey_900)
                    .setDescriptionTextColor(R.color.grey_500)
                    .setHint(R.string.white_comment)
                    .setHintTextColor(R.color.grey_500)
                    .setCommentTextColor(R.color.grey_900)
                    .setCommentBackgroundColor(R.color.description_background)
                    .setWindowAnimation(R.style.MyDialogFadeAnimation)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create(this)
                    .show();

        } catch (Exception e) {

        }

    }

    @Override
    public void onNegativeButtonClicked() {

        // Closes without storing anything, so IS_VOTED stays 0 and the dialog appears again on the
        // next back press in a later visit.
        finish();
    }

    @Override
    public void onNeutralButtonClicked() {
        // Any nonzero value stops later back presses from showing the dialog.
        AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // Ratings below 5 only show a toast: IS_VOTED stays 0 and the activity stays open.
        // Example: a rating of 4 shows the toast, and the next back press shows the dialog again.
        if (rating < 5) {
            Toast.makeText(this, "Thank you", Toast.LENGTH_SHORT).show();

        } else {
            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
            // Opens the store page for this package through the market scheme, and falls back to
            // the web URL when no activity can handle that scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }
}
