/*
 * Binds question models to numbered tiles and reports taps through its own BottomItemClick
 * interface. Unlike the bottom list adapter's pre-end mode, its badge always judges the answer.
 * Only "-1" hides the badge; every other answered value is parsed and compared with the correct
 * position to choose a green check or a red close.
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
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;

import java.util.ArrayList;

public class RtaBottomShetAdapter extends RecyclerView.Adapter<RtaBottomShetAdapter.ViewHolder> {
       private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private Context context;
    private BottomItemClick bottomItemClick;

    public RtaBottomShetAdapter(Context mContext, ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModels, BottomItemClick bottomItemClick) {
        this.context = mContext;
        this.anhTranRtaQuestionModelArrayList = anhTranRtaQuestionModels;
        this.bottomItemClick = bottomItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rta_theory_layout_bottom_list_item, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(position);

        // Only "-1" is hidden here. "0" falls through and is parsed as 0, so it shows green when
        // the correct position is 0 and red otherwise.
        if (anhTranRtaQuestionModel.getAnswered().equalsIgnoreCase("-1")) {
            // Only visibility changes here, so the badge keeps its last background and icon
            // underneath until it is shown again.
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            // This needs an integer string; a non-numeric value makes parseInt throw
            // NumberFormatException. Example: answered "1" with correct position 1 gives a green
            // check, and "4" gives a red close.
            int answer = Integer.parseInt(anhTranRtaQuestionModel.getAnswered());
            if (answer == anhTranRtaQuestionModel.getIntCorrectPosition()) {
                holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_green);
                holder.imageCheck.setImageResource(R.drawable.ic_check);
            } else {
                holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_red);
                holder.imageCheck.setImageResource(R.drawable.ic_close);


            }


        }
        // Numbers are 1-based, so position 4 shows "5".
        holder.textNumberQuestion.setText((position + 1) + "");

        // The listener is replaced on each bind and passes the host the position as of this bind.
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomItemClick.bottomClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return anhTranRtaQuestionModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentContainer;
        ImageView imageCheck;
        RelativeLayout imageContainer;
        TextView textNumberQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            imageCheck = itemView.findViewById(R.id.image_tick);
            imageContainer = itemView.findViewById(R.id.image_container);
            textNumberQuestion = itemView.findViewById(R.id.text_question_number);
        }
    }

    /**
     * This is separate from the bottom list adapter's interface of the same name, so a host must
     * implement this one to use this adapter.
     */
    public interface BottomItemClick {
        void bottomClick(int position);
    }
}
