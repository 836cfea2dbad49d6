/*
 * Shows the questions returned by getAllQuestionInFavorite as swipeable pages, one
 * AnhTranRtaQuestionFragment per question, with a sliding bottom sheet holding a five-column grid
 * for jumping to any question. The list is loaded once in onCreate and shared by the pager, the
 * grid adapter and the favorite toggle, with currentPosition tracking the visible page. If the
 * list is null or empty, the screen only shows a dialog that finishes the activity. Favorite and
 * learned flags are stored as "yes"/"no" strings and written back through RtaDatabaseAccess. The
 * activity also handles app-rating dialog callbacks.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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

/**
 * Acts as the click listener for the bottom-sheet grid and as the listener for AppRatingDialog's
 * three buttons.
 */
public class RtaMyQuestionActivity extends AppCompatActivity implements RtaBottomShetAdapter.BottomItemClick , RatingDialogListener {
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ImageView imageUp;
    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    private ViewPager viewPager;
    private FragmentPagerItems fragmentPagerItems;
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    /**
     * Index into the question list and into the pager. onPageSelected and the arrow buttons keep
     * it in step, and favoriteClick and clickToPosition act on the question at this index.
     */
    private int currentPosition = 0;
    /**
     * Stays "" in this class. It is still passed to each page and used as the suffix of the key
     * saved in onPause.
     */
    private String category = "";
    private RecyclerView recyclerView;
    private RtaBottomShetAdapter rtaBottomShetAdapter;
    /**
     * The same list is handed to the grid adapter, so changes made to its items here show up in
     * the grid after notifyDataSetChanged.
     */
    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private Gson gson = new Gson();
    private TextView textNumberQuestion;
    private ImageView imageLeft;
    private ImageView imageRight;
    private FrameLayout frameLayout;
    private int swipeCount = 0;
    private int preminum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_question);
        // All view setup is in the else branch, so on an empty result no views are bound and only
        // the dialog appears.
        anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(RtaMyQuestionActivity.this).getAllQuestionInFavorite();
        if (anhTranRtaQuestionModelArrayList == null || anhTranRtaQuestionModelArrayList.isEmpty()) {
            showEmptyDialog();
        } else {
            preminum = AnhTranRtaPreferenceUtil.getInstance(this).isPreminum();
            slidingUpPanelLayout = findViewById(R.id.sliding_layout);
            // An anchor point of 0.5 lets the panel rest half open, the ANCHORED state handled
            // below.
            slidingUpPanelLayout.setAnchorPoint(0.5f);
            // Tapping the dimmed area above the open panel collapses it.
            slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // The arrow turns from 0 to 180 degrees when the panel first opens to the
                    // anchor. Going from EXPANDED down to ANCHORED skips the animation because the
                    // arrow is already turned. COLLAPSED turns it back from 180 to 0, and every
                    // other change leaves it alone. imageUp is looked up later in onCreate, which
                    // works because this only runs after the panel changes state.
                    if (newState == SlidingUpPanelLayout.PanelState.ANCHORED && previousState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                        ObjectAnimator animator = runAnimation(imageUp, 0, 180);
                        animator.start();
                    } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        ObjectAnimator animator = runAnimation(imageUp, 180, 0);
                        animator.start();
                    } else {
                        return;
                    }
                }

                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }
            });
            rtaTheoryMyNavigationBar = findViewById(R.id.navigation);
            viewPager = findViewById(R.id.viewpager);
            fragmentPagerItems = new FragmentPagerItems(this);
            Log.d("oncreate position", "" + currentPosition);
            rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Sets the heart tint for the first page: grey when favorite is "no" in any letter
            // case, white otherwise. onPageSelected and favoriteClick apply the same rule.
            if (anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")) {
                rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.grey_300), PorterDuff.Mode.SRC_IN);
            } else {
                rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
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
            // Adds one page per question. Each page gets the question as JSON, the category, and
            // its index, and the index as text is the page title.
            for (int i = 0; i < anhTranRtaQuestionModelArrayList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("question_model", gson.toJson(anhTranRtaQuestionModelArrayList.get(i)));
                bundle.putString("category", category);
                bundle.putInt("question_index", i);
                fragmentPagerItems.add(FragmentPagerItem.of(String.valueOf(i), AnhTranRtaQuestionFragment.class, bundle));
            }
            fragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), fragmentPagerItems
            );
            textNumberQuestion = findViewById(R.id.text_question_bottom_number);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes, arrow clicks and grid clicks all pass through here, so this is where
                    // currentPosition catches up with the pager.
                    currentPosition = position;
                    if (anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")) {
                        rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaMyQuestionActivity.this, R.color.grey_300), PorterDuff.Mode.SRC_IN);
                    } else {
                        rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaMyQuestionActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
                    }
                    // The counter is one-based: page index 4 of a 12-item list reads "Question
                    // 5/12".
                    textNumberQuestion.setText("Question " + (position + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
                    // Marks a question as learned the first time it is shown. The database is
                    // written only while the in-memory flag is "no".
                    if (anhTranRtaQuestionModelArrayList.get(position).getIsLearned().equalsIgnoreCase("no")) {
                        RtaDatabaseAccess.getInstance(RtaMyQuestionActivity.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(position).getQuestionID());
                    }
                    // The count runs from 1 to 10, and the eleventh selection resets it to 0.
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
            // setCurrentItem to the page that is already current does not call onPageSelected, so
            // the counter and learned flag for the first page are set here by hand.
            textNumberQuestion.setText("Question: " + (currentPosition + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
            viewPager.setAdapter(fragmentPagerItemAdapter);
            viewPager.setCurrentItem(currentPosition, false);
            if (anhTranRtaQuestionModelArrayList.get(currentPosition).getIsLearned().equalsIgnoreCase("no")) {
                RtaDatabaseAccess.getInstance(this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(currentPosition).getQuestionID());
            }
            recyclerView = findViewById(R.id.list);
            rtaBottomShetAdapter = new RtaBottomShetAdapter(this, anhTranRtaQuestionModelArrayList, this);
            // Five numbered cells per row, so 23 questions fill four full rows and three cells of
            // a fifth.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(rtaBottomShetAdapter);
            imageLeft = findViewById(R.id.image_prev_question);
            imageRight = findViewById(R.id.image_next_question);
            imageLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing on the first page. Otherwise it steps back one page with
                    // animation, and onPageSelected then refreshes the tint and counter.
                    if (currentPosition > 0) {
                        currentPosition--;
                        viewPager.setCurrentItem(currentPosition, true);
                    }
                }
            });
            imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves forward only if a next page exists. With 3 questions, positions 0 and
                    // 1 can advance, and at 2 the check 3 < 3 fails.
                    if ((currentPosition + 1) < anhTranRtaQuestionModelArrayList.size()) {
                        currentPosition++;
                        viewPager.setCurrentItem(currentPosition, true);
                    }

                }
            });
            imageUp = findViewById(R.id.image_up);

            frameLayout = findViewById(R.id.ads_container);
            AnhTranRtaAdaptiveBannerAds adaptiveBannerAds = new AnhTranRtaAdaptiveBannerAds(RtaMyQuestionActivity.this,frameLayout);
            // The banner loads only once the current time in milliseconds is past the time stored
            // in preferences, so a future stored time hides ads until then.
            long time = System.currentTimeMillis();
            long showTime = AnhTranRtaPreferenceUtil.getInstance(this).getTime();
            if (time > showTime) {
                adaptiveBannerAds.showAds() ;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onpause", "onpause call");
        // Saves the current page under a key built from the stored CURRENT_TABLE string, "_" and
        // category. With category "" and a table string "t1", the key is "t1_".
        AnhTranRtaPreferenceUtil.getInstance(this).setInt(AnhTranRtaPreferenceUtil.getInstance(RtaMyQuestionActivity.this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE) + "_" + category, currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ondestroy", "ondestroy");

    }

    public void clickToPosition(int position) {
        // Stores the given position as text on the current question (2 becomes "2") and redraws
        // the whole grid so the cell shows it.
        anhTranRtaQuestionModelArrayList.get(currentPosition).setAnswered(position + "");
        rtaBottomShetAdapter.notifyDataSetChanged();
    }

    @Override
    public void bottomClick(int position) {
        // Collapses the sheet before jumping so the chosen page is visible. The animated page
        // change then runs onPageSelected, which updates currentPosition.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        viewPager.setCurrentItem(position, true);
    }


    public ObjectAnimator runAnimation(View view, float sAngle, float eAngle) {
        // Returns the animator without starting it, so the caller decides when it runs. Each call
        // rotates the view linearly over 300 ms between the two angles.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", sAngle, eAngle);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public void favoriteClick() {
        // Flips the favorite flag on the current question: "no" becomes "yes", and any other value
        // becomes "no". The heart tint changes to match, and the new value is written to the
        // database. The question stays in the list and the pager after being unmarked.
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(currentPosition);
        if (anhTranRtaQuestionModel.getFavorite().equalsIgnoreCase("no")) {
            anhTranRtaQuestionModel.setFavorite("yes");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaMyQuestionActivity.this, R.color.white), PorterDuff.Mode.SRC_IN);
        } else {
            anhTranRtaQuestionModel.setFavorite("no");
            rtaTheoryMyNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaMyQuestionActivity.this, R.color.grey_300), PorterDuff.Mode.SRC_IN);
        }
        RtaDatabaseAccess.getInstance(RtaMyQuestionActivity.this).updateFavorite(anhTranRtaQuestionModel.getQuestionID(), anhTranRtaQuestionModel.getFavorite());
    }

    public void showRtaMaterialRatingDialog() {
        try {
            // Builds a five-star dialog whose five note texts go with ratings 1 to 5. Any
            // exception while building or showing it is caught and nothing is shown. The button
            // results arrive in the three RatingDialogListener callbacks below.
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
        super.onBackPressed();
    }

    @Override
    public void onNegativeButtonClicked() {
        // Cancel closes the screen without saving anything.
        finish();
    }

    @Override
    public void onNeutralButtonClicked() {
        // Never saves 8 under IS_VOTED, the same value a five-star submit saves, and then closes
        // the screen.
        AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
        finish();
    }

    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // Ratings from 1 to 4 only show a thank-you toast and save nothing. A rating of 5 saves
        // IS_VOTED and opens this package's store listing.
        if (rating < 5) {
            Toast.makeText(this, "Thank you", Toast.LENGTH_SHORT).show();
        } else {
            AnhTranRtaPreferenceUtil.getInstance(this).setInt("IS_VOTED", 8);
            final String appName = getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                // If no app handles the market: scheme, the same listing is opened as a web page.
                // This second startActivity is not wrapped in a try.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showEmptyDialog() {
        // Shown when there is nothing to display. Pressing OK finishes the activity, since no
        // pager or panel was set up.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Favorite list is now empty");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.show();
    }

}
