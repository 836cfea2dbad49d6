/*
 * Lists the stored mock tests in a three-column grid with one extra entry for creating a test, and
 * opens a chosen test at its saved question. The list comes from the database singleton. A
 * sentinel category with id -1 is appended each time the list is loaded: in onCreate, after an
 * insert, and in onResume. The activity is its own adapter click callback, so taps arrive in
 * testCategoryClick. Opening a test uses the same interstitial gating as the level screen: ad
 * loaded, premium value not 2, and more than TIME_ADS ms since the last ad.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.Constants;
import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.myads.InterstialAdsInstance;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.rtaadaptertheory.RtaTestCategoryAdapter;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.rtadialog.RtaDialogUntil;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class RtaMockTestCategory extends AppCompatActivity implements RtaTestCategoryAdapter.TestCategoryClick {

    private RecyclerView recyclerView;
    private RtaTestCategoryAdapter rtaTestCategoryAdapter;
    private ArrayList<AnhTranRtaTestCategory> anhTranRtaTestCategoryArrayList;
    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    /**
     * Intent for the chosen test. It is kept in a field and replaced on each test click.
     */
    private Intent intent;
    private FrameLayout frameLayout;
    private AnhTranRtaPreferenceUtil anhTranRtaPreferenceUtil;
    /**
     * Premium value read once in onCreate. A value of 2 skips the interstitial when a test is
     * opened.
     */
    private int preminum = 0;
    private InterstialAdsInstance interstialAdsInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rta_theory_activity_mock_test_category);

        interstialAdsInstance = InterstialAdsInstance.getInstance(this);
        // A new ad request is made only when the shared ad is not already loaded.
        if (!interstialAdsInstance.getmInterstitialAd().isLoaded()) {
            interstialAdsInstance.getmInterstitialAd().loadAd(new AdRequest.Builder().build());
        }

        anhTranRtaPreferenceUtil = AnhTranRtaPreferenceUtil.getInstance(this);

        preminum = anhTranRtaPreferenceUtil.isPreminum();

        rtaTheoryMyNavigationBar = findViewById(R.id.navigation);
        recyclerView = findViewById(R.id.recycle_view);
        // The list returned by the database gets the sentinel appended below. The adapter is given
        // this same list instance.
        anhTranRtaTestCategoryArrayList = RtaDatabaseAccess.getInstance(this).getTestCategory();
        // Entry with id -1 acts as the "add a new test" item
        AnhTranRtaTestCategory anhTranRtaTestCategory = new AnhTranRtaTestCategory();
        anhTranRtaTestCategory.setTestID(-1);
        anhTranRtaTestCategoryArrayList.add(anhTranRtaTestCategory);
        // The activity is passed both as context and as the click callback for grid items.
        rtaTestCategoryAdapter = new RtaTestCategoryAdapter(this, anhTranRtaTestCategoryArrayList, this);

        // Three items per grid row. The sentinel entry is always the last item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(rtaTestCategoryAdapter);

        rtaTheoryMyNavigationBar.setTittle("Mock Test");
        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Shows the premium icon on the right. Its click handler is empty, so tapping it does
        // nothing.
        rtaTheoryMyNavigationBar.setRightImage(R.drawable.ic_premium, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, false);
        rtaTheoryMyNavigationBar.getRightButtonImage().clearColorFilter();

        frameLayout=findViewById(R.id.ads_container);
    }

    @Override
    public void testCategoryClick(AnhTranRtaTestCategory anhTranRtaTestCategory) {
        // A tap on the sentinel inserts a test and rebuilds the grid. Any other id opens that
        // test.
        if (anhTranRtaTestCategory.getTestID() == -1) {

            // The argument is the current list size, which includes the sentinel. For example, 4
            // stored tests plus the sentinel pass 5.
            RtaDatabaseAccess.getInstance(this).insertATest(anhTranRtaTestCategoryArrayList.size());

            // The list is reloaded from the database and the sentinel is appended again, so the
            // create entry stays last.
            anhTranRtaTestCategoryArrayList = RtaDatabaseAccess.getInstance(this).getTestCategory();

            AnhTranRtaTestCategory anhTranRtaTestCategory1 = new AnhTranRtaTestCategory();
            anhTranRtaTestCategory1.setTestID(-1);
            anhTranRtaTestCategoryArrayList.add(anhTranRtaTestCategory1);
            // The adapter gets the new list before notifyDataSetChanged, so the redraw uses the
            // reloaded items.
            rtaTestCategoryAdapter.setAnhTranRtaTestCategoryArrayList(anhTranRtaTestCategoryArrayList);
            rtaTestCategoryAdapter.notifyDataSetChanged();

        } else {
            intent = new Intent(this, RtaActivityDoTest.class);
            intent.putExtra("test_category_id", anhTranRtaTestCategory.getTestID());
            // Sends the test's saved question position so the test screen can continue from there.
            intent.putExtra("current_question", anhTranRtaTestCategory.getCurrentQuestion());

            // Same timing check as the level screen. The ad time is saved before showing, and the
            // intent is left with the shared ad instance.
            long last_ads_timestamp = System.currentTimeMillis() - anhTranRtaPreferenceUtil.getTime();
            if (interstialAdsInstance.getmInterstitialAd().isLoaded() && preminum != 2 && last_ads_timestamp>Constants.TIME_ADS) {
                anhTranRtaPreferenceUtil.setAdsTime(System.currentTimeMillis());
                interstialAdsInstance.setIntent(intent);
                RtaDialogUntil.showLoadingDialog(RtaMockTestCategory.this, interstialAdsInstance.getmInterstitialAd());
            }else {
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the tests on each resume, appends the sentinel and gives the new list to the
        // adapter.
        anhTranRtaTestCategoryArrayList = RtaDatabaseAccess.getInstance(this).getTestCategory();

        AnhTranRtaTestCategory anhTranRtaTestCategory = new AnhTranRtaTestCategory();
        anhTranRtaTestCategory.setTestID(-1);
        anhTranRtaTestCategoryArrayList.add(anhTranRtaTestCategory);
        rtaTestCategoryAdapter.setAnhTranRtaTestCategoryArrayList(anhTranRtaTestCategoryArrayList);

    }
}
