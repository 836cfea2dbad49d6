/*
 * Shows the questions loaded from the recently-wrong list as swipeable pages, one question
 * fragment per entry, with a sliding bottom panel whose grid jumps to any question. If the list is
 * null or empty, onCreate shows a dialog that closes the screen instead of building any views. The
 * field currentPosition is shared by the page listener, the prev/next arrows, the favorite toggle
 * and onPause, which saves it to preferences. Selecting a page recolors the favorite icon from
 * that question's flag and marks it learned in the database if it was not yet learned. The class
 * also handles the rating dialog's buttons, recording the vote in preferences and opening the
 * store listing.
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

import androidx.appcompat.app.AlertDialog;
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

public class RtaRecentlyWrong extends AppCompatActivity implements RtaBottomShetAdapter.BottomItemClick,
        RatingDialogListener{

    private RecyclerView recyclerView;

    private FragmentPagerItems fragmentPagerItems;

    private FragmentPagerItemAdapter fragmentPagerItemAdapter;

    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;

    private ViewPager viewPager;

    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;

    private SlidingUpPanelLayout slidingUpPanelLayout;

    private ImageView imageRight;
    private ImageView imageLeft;

    /**
     * Counts page selections and wraps back to 0 once it passes 10; no other method in this class
     * reads it.
     */
    private int swipeCount=0;
    private int preminum = 0;


    private FrameLayout frameLayout;
    private Gson gson = new Gson();

    /**
     * Index of the page on screen. It starts at 0, so the screen always opens on the first
     * question; the page listener and the arrow buttons move it, and onPause saves it.
     */
    private int currentPosition = 0;

    private TextView textNumberQuestion;

    private ImageView imageUp;
    private RtaBottomShetAdapter rtaBottomShetAdapter;
    /**
     * Stays empty here, but it is still passed to every fragment and appended to the preference
     * key in onPause, so that key ends with "_".
     */
    private String category = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_question);

        anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(RtaRecentlyWrong.this).getAllQuestionInRecentlyWrong();
        // Returning here skips all view setup, so none of the view fields are assigned; the
        // dialog's OK button is then the way out.
        if(anhTranRtaQuestionModelArrayList == null || anhTranRtaQuestionModelArrayList.isEmpty())
        {
            showEmptyDialog();
            return;
        }

        preminum = AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).isPreminum();

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Lets the panel stop halfway open, which is the ANCHORED state the listener below reacts
        // to.
        slidingUpPanelLayout.setAnchorPoint(.5f);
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

                // The arrow turns to 180 degrees when the panel anchors from any state but
                // EXPANDED, and back to 0 when it collapses; every other transition returns
                // without animating. imageUp is assigned further down in onCreate and is read only
                // when this callback runs.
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
        fragmentPagerItems = new FragmentPagerItems(RtaRecentlyWrong.this);
        Log.d("oncreate position", currentPosition +"");

        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Icon tint rule, repeated in onPageSelected and favoriteClick: grey when the flag is "no"
        // (any case), white for any other value.
        if(anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")){
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.grey_300), PorterDuff.Mode.SRC_IN);

        }else{
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.SRC_IN);

        }

        rtaTheoryMyNavigationBar.setRightImage(R.drawable.ic_favorite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteClick();
            }
        }, true);
        rtaTheoryMyNavigationBar.setTittle("My Questions");
        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each question goes to its fragment as JSON with its list index; the page title is that
        // index as text, so the page for index 2 is titled "2".
        for (int i = 0; i < anhTranRtaQuestionModelArrayList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("question_model", gson.toJson(anhTranRtaQuestionModelArrayList.get(i)));
            bundle.putString("category", category);
            bundle.putInt("question_index", i);
            fragmentPagerItems.add(FragmentPagerItem.of(String.valueOf(i), AnhTranRtaQuestionFragment.class, bundle));
        }

        fragmentPagerItemAdapter =
                new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);


        textNumberQuestion = findViewById(R.id.text_question_bottom_number);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes so the arrows and the favorite button
                // act on the page actually shown.
                currentPosition = position;
                if(anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")){
                    rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaRecentlyWrong.this,R.color.grey_300), PorterDuff.Mode.SRC_IN);

                }else{
                    rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaRecentlyWrong.this,R.color.white), PorterDuff.Mode.SRC_IN);
                }

                // For position 2 of 12 questions this reads "Question 3/12".
                textNumberQuestion.setText("Question "+(position + 1) + "/"+ anhTranRtaQuestionModelArrayList.size() + "");

                // Writes to the database only while the question's flag is still "no".
                if (anhTranRtaQuestionModelArrayList.get(position).getIsLearned().equalsIgnoreCase("no")) {
                    RtaDatabaseAccess.getInstance(RtaRecentlyWrong.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(position).getQuestionID());
                }

                swipeCount++;

                // The 11th selection raises the count to 11, which resets it to 0.
                if(swipeCount > 10)
                {
                    swipeCount = 0;
                }
                Log.d("position", currentPosition +"");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        textNumberQuestion.setText("Question: "+(currentPosition + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
        // The adapter is attached after the listener, and the label above is set before it,
        // because this initial selection of page 0 does not go through onPageSelected.
        viewPager.setAdapter(fragmentPagerItemAdapter);
        viewPager.setCurrentItem(currentPosition, false);


        // Covers the opening page, which is shown without a page change, so the swipe listener
        // never marks it learned.
        if(anhTranRtaQuestionModelArrayList.get(currentPosition).getIsLearned().equalsIgnoreCase("no"))
        {
            RtaDatabaseAccess.getInstance(RtaRecentlyWrong.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(currentPosition).getQuestionID());
        }

        recyclerView = findViewById(R.id.list);
        rtaBottomShetAdapter = new RtaBottomShetAdapter(RtaRecentlyWrong.this, anhTranRtaQuestionModelArrayList, RtaRecentlyWrong.this);

        // Shows the bottom-sheet questions five per row; a tap comes back through bottomClick.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(RtaRecentlyWrong.this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rtaBottomShetAdapter);


        imageLeft = findViewById(R.id.image_prev_question);
        imageRight = findViewById(R.id.image_next_question);

        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page; pressing at position 0 does nothing.
                if (currentPosition > 0) {
                    currentPosition--;
                    viewPager.setCurrentItem(currentPosition, true);
                }
            }
        });


        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page: with 12 questions, position 11 gives 12 < 12, which is
                // false, so nothing moves.
                if (currentPosition + 1 < anhTranRtaQuestionModelArrayList.size()) {
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition, true);
                }
            }
        });


        imageUp = findViewById(R.id.image_up);


        frameLayout = findViewById(R.id.ads_container);
        AnhTranRtaAdaptiveBannerAds anhTranRtaAdaptiveBannerAds = new AnhTranRtaAdaptiveBannerAds(RtaRecentlyWrong.this, frameLayout);
        // The banner loads only once the current time is past the time stored in preferences.
        if (System.currentTimeMillis() > AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).getTime())
            anhTranRtaAdaptiveBannerAds.showAds();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onpause", "onpause call");
        // Key is the stored CURRENT_TABLE string, then "_", then category; with an empty category
        // it is that string plus "_". The value stored is the index of the last page shown.
        AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).setInt(AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE) + "_" + category, currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ondestroy", "ondestroy");

    }

    /**
     * Stores the given number as text in the answered field of the question on screen, then
     * redraws the whole bottom grid so its cells reflect the change.
     */
    public void clickToPosition(int position) {
        anhTranRtaQuestionModelArrayList.get(currentPosition).setAnswered(position +"");
        rtaBottomShetAdapter.notifyDataSetChanged();
    }

    /**
     * Collapses the panel first, then moves the pager; onPageSelected then updates
     * currentPosition, the icon and the label.
     */
    @Override
    public void bottomClick(int position) {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        viewPager.setCurrentItem(position, true);
    }


    /**
     * Returns an unstarted 300 ms linear rotation; the caller decides whether to start it.
     */
    public ObjectAnimator runAnimation(View imageView, float from, float to) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;

    }

    /**
     * Toggles the flag on the shared model object: "no" becomes "yes" and any other value becomes
     * "no". The database update runs after the change, so it receives the new value.
     */
    public void favoriteClick() {
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(currentPosition);
        if (anhTranRtaQuestionModel.getFavorite().equalsIgnoreCase("no")) {
            anhTranRtaQuestionModel.setFavorite("yes");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.SRC_IN);

        } else {
            anhTranRtaQuestionModel.setFavorite("no");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this,R.color.grey_300), PorterDuff.Mode.SRC_IN);
        }

        RtaDatabaseAccess.getInstance(RtaRecentlyWrong.this).updateFavorite(anhTranRtaQuestionModel.getQuestionID(), anhTranRtaQuestionModel.getFavorite());

    }

    /**
     * Builds the rating dialog, whose buttons report back to this activity's onNegative, onNeutral
     * and onPositive methods; any exception while building or showing it is swallowed and the
     * screen stays as it was.
     */
    public void showMaterialRatingDialog() {
        try {
            new AppRatingDialog.Builder()
                    .setPositiveButtonText("Submit")
                    .setNegativeButtonText("Cancel")
                    .setNeutralButtonText("Never")
                    .setNoteDescriptions(Arrays.asList(getString(R.string.very_bad),
                            getString(R.string.not_good),
                            getString(R.string.quit_ok),
                            getString(R.string.very_good),
                            getString(R.string.excellent)))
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
                    .create(RtaRecentlyWrong.this)
                    .show();

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onNegativeButtonClicked() {
        // Cancel closes the screen without storing anything.
        finish();
    }


    @Override
    public void onNeutralButtonClicked() {
        // Stores the same IS_VOTED value of 8 that a five-star rating stores, then closes the
        // screen.
        AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).setInt("IS_VOTED", 8);
        finish();
    }


    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // Ratings below 5 only show a toast; only a rating of 5 stores the vote and opens the
        // store.
        if (rating < 5) {
            Toast.makeText(this, "Thank you", Toast.LENGTH_SHORT).show();
        } else {
            AnhTranRtaPreferenceUtil.getInstance(RtaRecentlyWrong.this).setInt("IS_VOTED", 8);
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Tries the store app's market URI first; if no app can handle it, the same listing
            // opens as a web page.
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
        super.onResume();
    }



    /**
     * Shown from onCreate when the recently-wrong list is null or empty.
     */
    public void showEmptyDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(RtaRecentlyWrong.this);

        // Set the message shown in the dialog
        builder.setMessage("Recently wrong list is now empty");

        // Closes this screen when OK is tapped
        builder.setPositiveButton("OK",
                (dialog, which) -> {
                    finish();
                });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();
    }
}
