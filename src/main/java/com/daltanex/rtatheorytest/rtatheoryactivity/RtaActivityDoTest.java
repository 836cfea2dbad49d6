/*
 * Runs one timed test screen. onCreate loads the test row for the id passed in the intent. On the
 * first visit it fills that test with random questions, then reloads its question list. It builds
 * one pager page per question, plus a five-column grid in a sliding panel, prev/next arrows and a
 * favorite toggle. The question list is shared with the grid adapter, so answer and favorite
 * changes show in both. onResume starts a countdown that adds each elapsed second to the test row,
 * and onPause saves that count and the current page. Time-up or Finish marks the test ended and
 * opens the result screen; Re-Test resets the test and reopens this screen.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.myads.AnhTranRtaAdaptiveBannerAds;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestQuestModel;
import com.daltanex.rtatheorytest.rtaadaptertheory.AnhTranRtaBottomListAdapter;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theoryfragment.AnhTranRtaDoTestFragment;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryDoTestNavigation;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class RtaActivityDoTest extends AppCompatActivity implements AnhTranRtaBottomListAdapter.BottomItemClick{
    /**
     * Loaded once in onCreate and held in memory; its time field is advanced by the countdown and
     * written back to the database in onPause.
     */
    private AnhTranRtaTestCategory anhTranRtaTestCategory;
    private RtaTheoryDoTestNavigation myNavigationBar;
    private ViewPager viewPager;
    /**
     * Id from the intent extra "test_category_id", 0 when the extra is absent; used for the
     * database lookup, page bundles, title and re-test reset.
     */
    private int testCategoryID;
    private FragmentPagerItems fragmentPagerItems;
    private Gson gson = new Gson();
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    /**
     * The same list object is handed to the bottom grid adapter, so edits to its models show in
     * the grid after notifyDataSetChanged.
     */
    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private RecyclerView recyclerView;
    private CountDownTimer countDownTimer;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Index of the page on screen. It starts from the "current_question" extra and is kept in step
     * by onPageSelected and the arrow buttons.
     */
    private int currentPosition = 0;
    private TextView textNumberQuestion;
    private ImageView imageLeft,imageRight;
    private AnhTranRtaBottomListAdapter bottomListAdapter;
    private String category= "";
    private int swipeCount=0;
    private ImageView imageUp;
    /**
     * True when the loaded test row is already finished. It chooses between the Finish and Re-Test
     * buttons and is passed to the grid adapter.
     */
    private boolean isTestEnd;
    private FrameLayout frameLayout;
    private int preminum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_do_test);

        anhTranRtaQuestionModelArrayList = new ArrayList<>();
        testCategoryID = getIntent().getIntExtra("test_category_id",0);

        anhTranRtaTestCategory = RtaDatabaseAccess.getInstance(this).getTestCategoryWithTestID(testCategoryID);
        preminum = AnhTranRtaPreferenceUtil.getInstance(this).isPreminum();
        // Only an isFinish of 0 counts as a test in progress; any other value is treated as ended.
        if(anhTranRtaTestCategory.getIsFinish()==0) isTestEnd = false;
        else isTestEnd = true;

        // No question rows exist yet for this test, so this is its first run. One row is stored
        // per randomly drawn question, with history, wrong count and answer all zero.
        if(RtaDatabaseAccess.getInstance(this).getAllTestQuesInTestCategory(anhTranRtaTestCategory.getTestID()).size()<=0){
            anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(this).getRandomTestQuest();

            for(int i=0;i<anhTranRtaQuestionModelArrayList.size();i++){
                AnhTranRtaTestQuestModel anhTranRtaTestQuestModel = new AnhTranRtaTestQuestModel();
                anhTranRtaTestQuestModel.setTestID(anhTranRtaTestCategory.getTestID());
                anhTranRtaTestQuestModel.setQuestionID(anhTranRtaQuestionModelArrayList.get(i).getQuestionID());
                anhTranRtaTestQuestModel.setHistory(0);
                anhTranRtaTestQuestModel.setNumberWrong(0);
                anhTranRtaTestQuestModel.setAnswer(0);
                RtaDatabaseAccess.getInstance(this).addNewTestQuest(anhTranRtaTestQuestModel);
            }
        }

        // Reloaded from the database even after seeding, so the list always comes from the stored
        // rows for this test.
        anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(this).getAllQuestionInATest(anhTranRtaTestCategory.getTestID());

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Lets the panel rest halfway open (ANCHORED) as well as fully collapsed or expanded.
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
                ObjectAnimator objectAnimator;
                // The arrow turns to 180 degrees when the panel stops halfway after opening from
                // below, and back to 0 on collapse. Other changes, such as anchored to expanded,
                // skip the animation. imageUp is assigned later in onCreate, before any state
                // change can fire.
                if(newState == SlidingUpPanelLayout.PanelState.ANCHORED && previousState != SlidingUpPanelLayout.PanelState.EXPANDED){
                    objectAnimator = runAnimation(imageUp,0f,180f);

                } else if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    objectAnimator = runAnimation(imageUp,180f,0f);
                } else {
                    return;
                }
                objectAnimator.start();
            }
        });

        myNavigationBar = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewpager);

        fragmentPagerItems = new FragmentPagerItems(this);

        category = getIntent().getStringExtra("test_category_id");
        currentPosition = getIntent().getIntExtra("current_question", 0);

        // Shows "Test N" until the countdown's first tick replaces the title with the remaining
        // time.
        myNavigationBar.setTittle("Test "+testCategoryID);
        myNavigationBar.setRightImage(R.drawable.ic_favorite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteClick();
            }
        }, true);

        myNavigationBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Assumes the list has an entry at currentPosition. A white icon marks a favorite, grey
        // marks one that is not.
        if (anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")) {
            myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.grey_300), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        Log.d("oncreate position",""+currentPosition);
        // Each page gets its question as a JSON string, plus the test id and its own index. The
        // page title is the index as text, e.g. "0", "1".
        for (int i = 0; i < anhTranRtaQuestionModelArrayList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("question_model", gson.toJson(anhTranRtaQuestionModelArrayList.get(i)));
            bundle.putInt("test_category",testCategoryID);
            bundle.putInt("question_index",i);

            fragmentPagerItems.add(FragmentPagerItem.of(String.valueOf(i), AnhTranRtaDoTestFragment.class, bundle));
        }

        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);

        textNumberQuestion = findViewById(R.id.text_question_bottom_number);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Also runs after the arrows, grid clicks and the initial setCurrentItem, so
                // currentPosition always ends up matching the visible page.
                currentPosition = position;
                textNumberQuestion.setText("Question " + (position + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
                if (anhTranRtaQuestionModelArrayList.get(currentPosition).getFavorite().equalsIgnoreCase("no")) {
                    myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaActivityDoTest.this, R.color.grey_300), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(RtaActivityDoTest.this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // Only an answered value of "0" or "1" triggers the learned update for the
                // question just shown.
                if (anhTranRtaQuestionModelArrayList.get(position).getAnswered().equalsIgnoreCase("0") || anhTranRtaQuestionModelArrayList.get(position).getAnswered().equalsIgnoreCase("1")) {
                    RtaDatabaseAccess.getInstance(RtaActivityDoTest.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(position).getQuestionID());
                }
                swipeCount++;
                Log.d("position",""+currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        textNumberQuestion.setText("Question: " + (currentPosition + 1) + "/" + anhTranRtaQuestionModelArrayList.size());
        // The adapter is attached after the listener is registered, so the jump below to the saved
        // position reaches onPageSelected when it changes the page.
        viewPager.setAdapter(fragmentPagerItemAdapter);
        viewPager.setCurrentItem(currentPosition,false);

        // Covers the start page on its own. When it is page 0 the pager is already there, so no
        // selection change fires.
        if (anhTranRtaQuestionModelArrayList.get(currentPosition).getAnswered().equalsIgnoreCase("0") || anhTranRtaQuestionModelArrayList.get(currentPosition).getAnswered().equalsIgnoreCase("1")) {
            RtaDatabaseAccess.getInstance(RtaActivityDoTest.this).updateLearnedQuestion(anhTranRtaQuestionModelArrayList.get(currentPosition).getQuestionID());
        }
        recyclerView = findViewById(R.id.list);

        // Receives this activity as its click callback; taps on grid items come back through
        // bottomClick.
        bottomListAdapter = new AnhTranRtaBottomListAdapter(this, anhTranRtaQuestionModelArrayList, this, isTestEnd);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(bottomListAdapter);

        imageLeft = findViewById(R.id.image_prev_question);
        imageRight = findViewById(R.id.image_next_question);

        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards keep the index inside 0 to size-1. The pager's onPageSelected then sets
                // currentPosition again to the same value.
                if(currentPosition>0) {
                    currentPosition--;
                    viewPager.setCurrentItem(currentPosition,true);
                }
            }
        });

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPosition+1<anhTranRtaQuestionModelArrayList.size()) {
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition,true);
                }
            }
        });

       imageUp = findViewById(R.id.image_up);

        // A finished test offers only Re-Test; an open one offers Finish behind a confirmation
        // dialog.
        if(isTestEnd) {
            myNavigationBar.setFinishText("Re-Test", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReTestDialog();
                }
            });
        } else {
            myNavigationBar.setFinishText("Finish", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEndTestDialog("Are you sure want to finish this test?");
                }
            });
            }

        frameLayout = findViewById(R.id.ads_container);
        AnhTranRtaAdaptiveBannerAds anhTranRtaAdaptiveBannerAds = new AnhTranRtaAdaptiveBannerAds(this,frameLayout);
        long currentTime = System.currentTimeMillis();
        long showTime = AnhTranRtaPreferenceUtil.getInstance(this).getTime();
        // The banner shows only once the current time is past the time stored in preferences;
        // before that the ad container stays empty.
        if(currentTime>showTime) {
            anhTranRtaAdaptiveBannerAds.showAds();
        }
    }

    /**
     * Returns an unstarted 300 ms linear rotation from valueStart to valueStop degrees. The caller
     * must call start().
     */
    public ObjectAnimator runAnimation(View view, float valueStart, float valueStop){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", valueStart, valueStop);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    /**
     * Stores which as text on the question of the current page, not on any index passed in, then
     * redraws the whole grid from the shared list.
     */
    public void clickToPosition(int which) {
        anhTranRtaQuestionModelArrayList.get(currentPosition).setAnswered("" + which);
        bottomListAdapter.notifyDataSetChanged();

    }
    @Override
    public void bottomClick(int position) {
        // Collapses the panel before jumping. currentPosition is then updated by onPageSelected
        // rather than here.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        viewPager.setCurrentItem(position, true);
    }
    /**
     * Formats seconds as zero-padded mm:ss. For example, 1675 gives minute 27 and seconds 55, so
     * "27:55"; 65 gives "01:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private String gettingTimeInString(int remainingSeconds){
        int minute = remainingSeconds/60;
        String sMinute;
        if(minute<10){
            sMinute = "0"+minute;
        } else {
            sMinute=""+minute;
        }
        int seconds = remainingSeconds%60;
        String sSeconds;
        if(seconds<10){
            sSeconds = "0"+seconds;
        } else {
            sSeconds = ""+seconds;
        }

        return sMinute+":"+sSeconds;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // a test lasts 1800 seconds; getTimeRemain() holds the seconds already spent
        int remainingTime = (1800 - anhTranRtaTestCategory.getTimeRemain());

        // Example: with 125 seconds already spent the timer runs 1675 * 1000 ms. Each one-second
        // tick adds 1 to the spent count and shows 1800 minus it. The product stays within int
        // range for any spent value between 0 and 1800.
        countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                anhTranRtaTestCategory.setTimeRemain(anhTranRtaTestCategory.getTimeRemain() + 1);
                myNavigationBar.setTittle(gettingTimeInString(1800 - anhTranRtaTestCategory.getTimeRemain()));
            }

            @Override
            public void onFinish() {
                myNavigationBar.setTittle("00:00");
                showTimeUpDialog();
            }
        };

        // The timer object is created even for a finished test, so onPause always has one to
        // cancel. Only an unfinished test actually starts it.
        if(anhTranRtaTestCategory.getIsFinish()==0) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Persisting here keeps the spent seconds and page index when the screen is left, so
        // elapsed time is not lost between visits.
        RtaDatabaseAccess.getInstance(this).updateTestCurrentTime(anhTranRtaTestCategory.getTimeRemain(), anhTranRtaTestCategory.getTestID());
        RtaDatabaseAccess.getInstance(this).updateTestCurrentQuestion(currentPosition, anhTranRtaTestCategory.getTestID());

        countDownTimer.cancel();
    }
    /**
     * Marks the test ended in the database before the dialog appears. Because the dialog cannot be
     * cancelled, its button is the only way out: it opens the results for this test id under
     * "data" and closes this screen.
     */
    public void showTimeUpDialog(){
        RtaDatabaseAccess.getInstance(this).updateEndTest(1, anhTranRtaTestCategory.getTestID());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view  = LayoutInflater.from(this).inflate(R.layout.rta_theory_layout_timeup_dialog, null);

        builder.setView(view);

        builder.setCancelable(false);

        Dialog dialog = builder.show();

        Button button = view.findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RtaActivityDoTest.this, AnhTranActivityTestResult.class);

                intent.putExtra("data", anhTranRtaTestCategory.getTestID());

                RtaActivityDoTest.this.startActivity(intent);

                dialog.dismiss();

                finish();
            }

        });
    }

    public void showEndTestDialog(String message){
        // Ok marks the test ended in the database, then opens the results for this test and
        // closes this screen. Cancel leaves the test running.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The end flag is written before the result screen starts.
                RtaDatabaseAccess.getInstance(RtaActivityDoTest.this).updateEndTest(1, anhTranRtaTestCategory.getTestID());
                Intent intent = new Intent(RtaActivityDoTest.this, AnhTranActivityTestResult.class);

                intent.putExtra("data", anhTranRtaTestCategory.getTestID());

                RtaActivityDoTest.this.startActivity(intent);

                finish();
            }
        });

        builder.show();
    }

    /**
     * Ok resets the test in the database and starts a fresh copy of this screen for the same test,
     * with no "current_question" extra, so it opens on page 0.
     */
    public void showReTestDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure want to do this test again?");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zeroes the in-memory count because onPause writes this field back to the
                // database as this screen closes. Without it the old elapsed time would overwrite
                // the reset.
                anhTranRtaTestCategory.setTimeRemain(0);
                RtaDatabaseAccess.getInstance(RtaActivityDoTest.this).updateNewTestCategory(testCategoryID);
                RtaDatabaseAccess.getInstance(RtaActivityDoTest.this).resetCurrentAnswerTest(testCategoryID);

                Intent intent = new Intent(RtaActivityDoTest.this, RtaActivityDoTest.class);
                intent.putExtra("test_category_id", anhTranRtaTestCategory.getTestID());
                RtaActivityDoTest.this.startActivity(intent);

                finish();
            }
        });

        builder.show();
    }

    /**
     * Flips the current page's question between "no" and "yes" and updates the icon tint to match.
     * Any value other than "no" is treated as a favorite and becomes "no". The new value is then
     * saved under the question's id.
     */
    public void favoriteClick(){
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(currentPosition);

        if (anhTranRtaQuestionModel.getFavorite().equalsIgnoreCase("no")) {
            anhTranRtaQuestionModel.setFavorite("yes");
            myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            anhTranRtaQuestionModel.setFavorite("no");
            myNavigationBar.getRightButtonImage().setColorFilter(ContextCompat.getColor(this, R.color.grey_300), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        RtaDatabaseAccess.getInstance(this).updateFavorite(anhTranRtaQuestionModel.getQuestionID(), anhTranRtaQuestionModel.getFavorite());
    }
}
