/*
 * Lists question texts as tappable rows and hands the tapped row's position to a SearchItemClick
 * callback. setDataList swaps the whole backing list and rebinds every row. The position a
 * callback receives therefore indexes the list most recently passed in, not any larger list it may
 * have been drawn from.
 */
package com.daltanex.rtatheorytest.rtaadaptertheory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;

import java.util.ArrayList;

public class RtaSearchAdapter extends RecyclerView.Adapter<RtaSearchAdapter.ViewHolder> {

    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private Context context;
    private SearchItemClick searchItemClick;
    public RtaSearchAdapter(Context mContext, ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList, SearchItemClick searchItemClick) {
        this.context = mContext;
        this.anhTranRtaQuestionModelArrayList = anhTranRtaQuestionModelArrayList;
        this.searchItemClick = searchItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rta_theory_layout_search_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(position);
        holder.textView.setText(anhTranRtaQuestionModel.getQuestion());
        // The position comes from this bind. Because setDataList rebinds every row, positions stay
        // aligned with the new list.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchItemClick.searchItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return anhTranRtaQuestionModelArrayList.size();
    }
    public void setDataList(ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList){
        this.anhTranRtaQuestionModelArrayList = anhTranRtaQuestionModelArrayList;
        // notifyDataSetChanged rebinds all rows without item animations; an empty list shows no
        // rows.
        notifyDataSetChanged();
    }
    /**
     * Both ids must exist in the search row layout, and root must be a LinearLayout there, or the
     * assignment fails with a ClassCastException.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        LinearLayout root;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            root = itemView.findViewById(R.id.root);
        }
    }
    public interface SearchItemClick{
        void searchItemClick(int position);
    }
}
