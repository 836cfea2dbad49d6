/*
 * Shows the questions of one category as swipeable pages, one fragment per question, with a
 * sliding bottom panel that holds a five-column grid for jumping to any question. The category key
 * comes from the launching intent and the questions are loaded from the database. The last viewed
 * index is restored from preferences under a key built from the current table name and the
 * category, and written back in onPause. Each page change updates the favorite icon tint and the
 * question counter, and marks the question learned in the database. Back presses are counted in
 * preferences to bring up a rating dialog from time to time, and its buttons either finish the
 * screen or open the store listing.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.myads.AnhTranRtaAdaptiveBannerAds;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.rtaadaptertheory.RtaBottomShetAdapter;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theoryfragment.AnhTranRtaQuestionFragment;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements BottomItemClick so the grid adapter can report a tapped cell through bottomClick, and
 * RatingDialogListener so the rating dialog's three buttons call back into this screen.
 */
public class RtaQuestionActivity extends AppCompatActivity implements RtaBottomShetAdapter.BottomItemClick, RatingDialogListener {
    /**
     * Index shared by the question list, the pager and the grid. It is kept in step by
     * onPageSelected and the arrow buttons, and persisted in onPause.
     */
    private int currentPosition;
    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    private TextView textNumberQuestion;
    private ViewPager viewPager;
    /**
     * Element i backs page i, because the fragments are built in list order, so any pager index
     * can be used directly with get().
     */
    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private String category = "";
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    private FragmentPagerItems fragmentPagerItems;
    /**
     * Incremented on every page selection and reset once it passes 10. For example, the eleventh
     * swipe makes it 11, which sets it back to 0.
     */
    private int swipeCount = 0;
    private int preminum = 0;
    /**
     * Serialises each question model to JSON so it can travel in the fragment's argument bundle as
     * a plain string.
     */
    private Gson gson = new Gson();
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private RecyclerView recyclerView;
    private RtaBottomShetAdapter rtaBottomShetAdapter;
    private ImageView imageLeft, imageRight, imageUp;
    private FrameLayout frameLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_question);
        preminum = AnhTranRtaPreferenceUtil.getInstance(this).isPreminum();
        currentPosition = 0;
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // An anchor point of 0.5 lets the panel rest at half height, which is the ANCHORED state
        // tested in the listener below.
        slidingUpPanelLayout.setAnchorPoint(0.5f);


        slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                ObjectAnimator objectAnimator = null;
                // The arrow turns 0→180 only when the panel reaches the anchor from below. Moving
                // from EXPANDED down to ANCHORED leaves it alone because it is already turned.
                // COLLAPSED turns it back, and every other state returns without animating.
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED && previousState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                    objectAnimator = runAnimation(imageUp, 0, 180);

                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    objectAnimator = runAnimation(imageUp, 180, 0);

                } else {
                    return;
                }
                if (objectAnimator != null) {
                    objectAnimator.start();
                }


            }
        });


        rtaTheoryMyNavigationBar = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewpager);
        fragmentPagerItems = new FragmentPagerItems(this);
        // "data" is the key used to query the database and to build the preference key. The
        // display title is read separately from the "category" extra.
        category = getIntent().getStringExtra("data");
        // The key joins the stored table name and the category with an underscore, for example
        // table "A" and category "B" give "A_B". The same key is written in onPause, so each table
        // and category pair remembers its own position.
        currentPosition = AnhTranRtaPreferenceUtil.getInstance(this).getInt(AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE) + "_" + category);
        Log.d("oncreate position", "" + currentPosition);
        anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(this).getAllQuestionInCategory(category);
        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must be non-empty and the restored index must fall inside it, since get() is
        // called directly. The icon is tinted grey only for "no" (any letter case), and white for
        // any other value.
        if(anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")){
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.grey_300),PorterDuff.Mode.SRC_IN);
        }else {
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.white),PorterDuff.Mode.SRC_IN);
        }
        rtaTheoryMyNavigationBar.setRightImage(R.drawable.ic_favorite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteClick();
            }
        }, true);
        // The title shown in the navigation bar comes from the "category" extra, not from the
        // "data" key used for the query.
        rtaTheoryMyNavigationBar.setTittle(getIntent().getStringExtra("category"));
        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each page receives its question as JSON, the category and its own index, and is titled
        // with that index as text.
        for (int i = 0; i < anhTranRtaQuestionModelArrayList.size(); i++) {

            Bundle bundle = new Bundle();
            bundle.putString("question_model", gson.toJson(anhTranRtaQuestionModelArrayList.get(i)));
            bundle.putString("category", category);
            bundle.putInt("question_index", i);
            fragmentPagerItems.add(FragmentPagerItem.of(String.valueOf(i), AnhTranRtaQuestionFragment.class, bundle));
        }
        fragmentPagerItemAdapter = new

                FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        textNumberQuestion = findViewById(R.id.text_question_bottom_number);
        viewPager.addOnPageChangeListener(new

                                                  ViewPager.OnPageChangeListener() {
                                                      @Override
                                                      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                      }

                                                      @Override
                                                      public void onPageSelected(int position) {
                                                          // Runs for swipes, grid taps and arrow taps alike,
                                                          // because all of them go through setCurrentItem.
                                                          // This keeps currentPosition, the favorite tint and
                                                          // the counter tied to the visible page.
                                                          currentPosition = position;
                                                          if(anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")){
                                                              rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaQuestionActivity.this ,R.color.grey_300),PorterDuff.Mode.SRC_IN);
                                                          }else {
                                                              rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaQuestionActivity.this,R.color.white),PorterDuff.Mode.SRC_IN);
                                                          }
                                                          // The counter is 1-based: index 0 of 40 questions
                                                          // shows "Question 1/40".
                                                          textNumberQuestion.setText("Question " + (position + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
                                                          // Only the database row is updated here. The
                                                          // in-memory model keeps its value, so a later visit
                                                          // to the same page checks the same field again.
                                                          if (anhTranRtaQuestionModelArrayList.get(position).getIsLearned().equalsIgnoreCase("no")) {

                                                              RtaDatabaseAccess.getInstance(RtaQuestionActivity.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(position).getQuestionID());
                                                          }
                                                          swipeCount++;
                                                          if (swipeCount > 10) {
                                                              swipeCount = 0;
                                                          }
                                                          Log.d("position", "" + currentPosition);

                                                      }

                                                      @Override
                                                      public void onPageScrollStateChanged(int state) {

                                                      }
                                                  });
        // setCurrentItem reports a page change only when the index differs from the pager's
        // current one, so for index 0 no callback runs. The counter and the learned flag for the
        // first page shown are therefore set here directly.
        textNumberQuestion.setText("Question: " + (currentPosition + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
        viewPager.setAdapter(fragmentPagerItemAdapter);
        viewPager.setCurrentItem(currentPosition, false);
        if (anhTranRtaQuestionModelArrayList.get(currentPosition).getIsLearned().equalsIgnoreCase("no")) {

            RtaDatabaseAccess.getInstance(this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(currentPosition).getQuestionID());
        }
        recyclerView = findViewById(R.id.list);
        rtaBottomShetAdapter = new RtaBottomShetAdapter(this, anhTranRtaQuestionModelArrayList, this);
        // Five cells per row, so 23 questions fill four full rows and a fifth row of 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rtaBottomShetAdapter);
        imageLeft = findViewById(R.id.image_prev_question);
        imageRight = findViewById(R.id.image_next_question);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the first question. The resulting onPageSelected call assigns the same
                // index again.
                if(currentPosition>0) {
                    currentPosition--;
                    viewPager.setCurrentItem(currentPosition, true);
                }
            }
        });
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 40 questions, index 39 fails 40 < 40, so the last page does not advance.
                if(currentPosition+1<anhTranRtaQuestionModelArrayList.size()) {
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition, true);
                }
            }
        });
        imageUp = findViewById(R.id.image_up);
        frameLayout = findViewById(R.id.ads_container);
        // The banner is only loaded once the current time has passed the time stored in
        // preferences. Before that, the container is left empty.
        AnhTranRtaAdaptiveBannerAds anhTranRtaAdaptiveBannerAds = new AnhTranRtaAdaptiveBannerAds(this, frameLayout);
        long now = System.currentTimeMillis();
        long timeOffer = AnhTranRtaPreferenceUtil.getInstance(this).getTime();
        if (now > timeOffer) {
            anhTranRtaAdaptiveBannerAds.showAds();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onpause","onpause call");
        // Saved on every pause rather than on destroy, so the position survives even if the
        // process is later ended without onDestroy running.
        AnhTranRtaPreferenceUtil.getInstance(this).setInt(AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE) + "_" + category,currentPosition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ondestroy","ondestroy");
    }

    /**
     * Stores the chosen option index, as text, on the question currently shown, then redraws the
     * whole grid so its cells can reflect the answer.
     */
    public void clickToPosition(int position) {
        anhTranRtaQuestionModelArrayList.get(currentPosition).setAnswered(position + "");
        rtaBottomShetAdapter.notifyDataSetChanged();
    }

    @Override
    public void bottomClick(int position) {
        // The panel is collapsed before the pager moves. onPageSelected then updates the position,
        // tint and counter for the chosen question.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Returns the animator without starting it, so the caller decides whether to run it. It
     * rotates the view linearly over 300 ms.
     */
    public ObjectAnimator runAnimation(View v, float from, float to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());

        return objectAnimator;
    }

    /**
     * Flips between "yes" and "no". Any value other than "no" (ignoring case) becomes "no". The
     * model and the icon change first, then the new value is written to the database by question
     * id.
     */
    public void favoriteClick() {
        AnhTranRtaQuestionModel anhTranRtaQuestionModelCurrent =
                anhTranRtaQuestionModelArrayList.get(currentPosition);
        if (anhTranRtaQuestionModelCurrent.getFavorite().equalsIgnoreCase("no")) {
            anhTranRtaQuestionModelCurrent.setFavorite("yes");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this ,R.color.white),PorterDuff.Mode.SRC_IN);
        } else {

            anhTranRtaQuestionModelCurrent.setFavorite("no");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this ,R.color.grey_300),PorterDuff.Mode.SRC_IN);


        }
        RtaDatabaseAccess.getInstance(this)
                .updateFavorite(anhTranRtaQuestionModelCurrent.getQuestionID(),
                        anhTranRtaQuestionModelCurrent.getFavorite());

    }

    /**
     * Five note descriptions line up with the five star levels. The dialog reports its buttons
     * through the RatingDialogListener methods below. Any exception during building or showing is
     * swallowed, so the back press that triggered it neither shows a dialog nor leaves the screen.
     */
    public void showMaterialRatingDialog() {
        try {
            new AppRatingDialog.Builder()
                    .setPositiveButtonText("Submit")
                    .setNegativeButtonText("Cancel")
                    .setNeutralButtonText("Never")
                    .setNoteDescriptions(Arrays.asList(getString(R.string.very_bad), getString(R.string.not_good), getString(R.string.quit_ok), getString(R.string.very_good), getString(R.string.excellent)))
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
                    .setCanceledOnTouchOutside(true)
                    .create(this)
                    .show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // IS_VOTED counts back presses. Each press below the threshold adds one and leaves. Once
        // the counter is above 5 (for example 6), the next press resets it to 0 and shows the
        // rating dialog instead of leaving. 8 and above mean a five-star vote or Never, so the
        // dialog is not shown again.
        int countVote = AnhTranRtaPreferenceUtil.getInstance(this).getInt("IS_VOTED");
        if (countVote > 5 && countVote < 8) {
            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 0);
            showMaterialRatingDialog();
        } else {
            // From 8 upward the counter keeps rising with each press and never falls back into the
            // 6–7 window, so the dialog does not return.
            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", ++countVote);
            super.onBackPressed();
        }

    }

    @Override
    public void onNegativeButtonClicked() {
        // Cancel leaves the counter at the 0 set before the dialog, so the dialog comes back after
        // another run of back presses pushes it above 5.
        finish();
    }

    @Override
    public void onNeutralButtonClicked() {
        // Storing 8 places the counter past the window checked in onBackPressed, so the dialog is
        // not offered again.
        AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
        finish();

    }

    @Override
    public void onPositiveButtonClicked(int value, String comment) {
        // Ratings below 5 only show a toast: the counter stays at 0 and the screen stays open. A
        // five-star rating sets the counter to 8 and opens the store through the market scheme,
        // and falls back to the store's web page when no app handles that scheme.
        if (value < 5) {
            Toast.makeText(this, "Thank you", Toast.LENGTH_SHORT).show();
        } else {
            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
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

    @Override
    protected void onResume() {
        // Only the superclass runs here. The position is restored in onCreate, not on resume.
        super.onResume();
    }
}
