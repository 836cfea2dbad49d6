/*
 * Shows test tiles sized so three fit across the screen width, each with an arc progress, a status
 * label and a tile number, and passes the whole tapped category to a TestCategoryClick callback.
 * The constructor computes one tile size from the screen width and stores a single LayoutParams
 * that every bind applies to its container. Binding picks one of four looks. A test id of -1 shows
 * an image instead of the label. An unfinished test with no positive time value says Do Test. An
 * unfinished test with time says Resume Test with 1800 minus that value formatted as mm:ss. A
 * finished test shows Passed or Failed and its score on the arc.
 */
package com.daltanex.rtatheorytest.rtaadaptertheory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaTestCategory;
import com.daltanex.rtatheorytest.rtatheoryuntil.ScreenUtil;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;

public class RtaTestCategoryAdapter extends RecyclerView.Adapter<RtaTestCategoryAdapter.ViewHolder> {
    private ArrayList<AnhTranRtaTestCategory> anhTranRtaTestCategoryArrayList;
    /**
     * One instance is shared by every tile, so all tiles have the same size, and changing it
     * changes every tile.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Context context;
    private TestCategoryClick testCategoryClick;
    public RtaTestCategoryAdapter(Context mContext, ArrayList<AnhTranRtaTestCategory> anhTranRtaTestCategoryArrayList, TestCategoryClick testCategoryClick) {
        this.context = mContext;
        this.anhTranRtaTestCategoryArrayList = anhTranRtaTestCategoryArrayList;
        // Three margins are taken from the width before dividing by three. Example: a 1080 px
        // screen with a 48 px margin gives (1080-144)/3 = 312 px wide and 312+48 = 360 px tall;
        // integer division drops any remainder.
        int itemWidth = (ScreenUtil.getScreenWidth(mContext) -3*mContext.getResources().getDimensionPixelSize(R.dimen.margin_16))/3;
        int itemHeight = itemWidth + mContext.getResources().getDimensionPixelSize(R.dimen.margin_16);
        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        this.testCategoryClick = testCategoryClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rta_theory_layout_test_category_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AnhTranRtaTestCategory anhTranRtaTestCategory = anhTranRtaTestCategoryArrayList.get(position);
        holder.container.setLayoutParams(layoutParams);
        // Green and an empty arc are reset on every bind, so a recycled holder that last showed red
        // "Failed" or a finished test's score does not keep them.
        holder.textView.setTextColor(context.getResources().getColor(R.color.green_500));
        holder.arcProgress.setProgress(0);
        // The -1 tile shows the random create labels and no score or status text.
        if (anhTranRtaTestCategory.getTestID() == -1){
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.arcProgress.setSuffixText("Random");
            holder.arcProgress.setBottomText("Create Test");
        }else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);

            if (anhTranRtaTestCategory.getIsFinish() == 0){
                // An unfinished test with zero or negative time shows the Do Test state with an
                // empty arc.
                if (anhTranRtaTestCategory.getTimeRemain() <= 0){
                    holder.textView.setText("Do Test");
                    holder.arcProgress.setSuffixText("0/35 Question");
                    holder.arcProgress.setBottomText("Test "+(position+1));
                }else {
                    holder.textView.setText("Resume Test");
                    // Shows 1800 minus the stored time as mm:ss. Example: a stored 600 gives 1200
                    // seconds, shown as "20:00".
                    holder.arcProgress.setSuffixText("Time: "+gettingTimeInString(1800 - anhTranRtaTestCategory.getTimeRemain()));
                    holder.arcProgress.setBottomText("Test "+(position+1));
                }

            }else {
                // The pass mark is 25 of 35, so 25 correct shows Passed and 24 shows Failed in
                // red.
                if (anhTranRtaTestCategory.getNumberCorrect() >= 25){
                    holder.textView.setText("Passed");
                }else {
                    holder.textView.setText("Failed");
                    holder.textView.setTextColor(context.getResources().getColor(R.color.red_500));
                }
                holder.arcProgress.setSuffixText(anhTranRtaTestCategory.getNumberCorrect()+"/35 Question");
                holder.arcProgress.setBottomText("Test "+(position+1));
                // Example: 25 correct fills about 71% of the arc.
                holder.arcProgress.setProgress(anhTranRtaTestCategory.getNumberCorrect());

            }
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the category object captured at bind, so the host gets the item itself
                // rather than a position.
                testCategoryClick.testCategoryClick(anhTranRtaTestCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        return anhTranRtaTestCategoryArrayList.size();
    }
    public void setAnhTranRtaTestCategoryArrayList(ArrayList<AnhTranRtaTestCategory> anhTranRtaTestCategoryArrayList){
        // Replaces the list reference and rebinds every tile; the tile size computed in the
        // constructor is not recomputed.
        this.anhTranRtaTestCategoryArrayList = anhTranRtaTestCategoryArrayList;
        notifyDataSetChanged();
    }

    /**
     * Formats seconds as zero-padded mm:ss using integer division and remainder; for example, 125
     * gives "02:05". Minutes are not wrapped into hours, so 3700 gives "61:40".
     */
    private String gettingTimeInString(int remainingTime){
        int minute = remainingTime/60;
        String minuteString;
        if (minute<10){
            minuteString = "0"+minute;
        }else {
            minuteString = minute+"";
        }
        int second = remainingTime%60;
        String secondString;
        if (second<10){
            secondString = "0"+second;
        }else {
            secondString = second+"";
        }
        return minuteString+":"+secondString;
    }

    /**
     * root receives taps and container receives the shared size, so they are looked up as two
     * separate views of the tile layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout root, container;
        TextView textView;
        ImageView imageView;
        ArcProgress arcProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rltLayout);
            container = itemView.findViewById(R.id.item_layout);
            textView = itemView.findViewById(R.id.text_step);
            imageView = itemView.findViewById(R.id.imageView);
            arcProgress =itemView.findViewById(R.id.arc_progress);
            // The arc's maximum is the 35 questions of a test, and setProgress receives the raw
            // number correct.
            arcProgress.setMax(35);
        }
    }
    /**
     * Receives the full category, so the host can read its test id, including -1 for the random
     * tile.
     */
    public interface TestCategoryClick{
        void testCategoryClick(AnhTranRtaTestCategory anhTranRtaTestCategory);
    }
}
