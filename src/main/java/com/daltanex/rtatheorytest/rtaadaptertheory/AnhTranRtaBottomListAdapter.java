/*
 * Binds a list of question models to numbered tiles, each with a badge drawn from the model's
 * answered value, and passes the tapped tile's adapter position to a BottomItemClick callback. The
 * isTestEnd flag, set at construction, chooses one of two badge modes. Before the end, any answer
 * other than "0" or "-1" gets a green check. After the end, the answer is parsed and compared with
 * the correct position to choose a green check or a red close, and "0" or "-1" get a yellow danger
 * badge. The list is held by reference, so the caller owns it and must notify the adapter after
 * changing it.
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

public class AnhTranRtaBottomListAdapter extends RecyclerView.Adapter<AnhTranRtaBottomListAdapter.ViewHolder> {
    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;
    private Context context;
    private BottomItemClick bottomItemClick;
    /**
     * Set only in the constructor and never changed, so switching badge mode needs a new adapter.
     */
    private boolean isTestEnd = false;
    public AnhTranRtaBottomListAdapter(Context mContext, ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModels, BottomItemClick bottomItemClick, boolean isTestEnd) {
        this.context = mContext;
        this.anhTranRtaQuestionModelArrayList = anhTranRtaQuestionModels;
        this.bottomItemClick = bottomItemClick;
        this.isTestEnd = isTestEnd;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rta_theory_layout_bottom_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(position);
        if (isTestEnd){
            // Both "0" and "-1" take this branch, so neither reaches the parseInt call below.
            if (anhTranRtaQuestionModel.getAnswered().equalsIgnoreCase("0") || anhTranRtaQuestionModel.getAnswered().equalsIgnoreCase("-1")){
                holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_yellow);
                holder.imageCheck.setImageResource(R.drawable.ic_danger);
            }else {
                holder.imageContainer.setVisibility(View.VISIBLE);
                // getAnswered must hold an integer string in this branch, or parseInt throws
                // NumberFormatException. Example: answered "2" with correct position 2 gives a
                // green check, and "3" gives a red close.
                int answer = Integer.parseInt(anhTranRtaQuestionModel.getAnswered());
                if (answer == anhTranRtaQuestionModel.getIntCorrectPosition()){
                    holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_green);
                    holder.imageCheck.setImageResource(R.drawable.ic_check);
                }else {
                    holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_red);
                    holder.imageCheck.setImageResource(R.drawable.ic_close);
                }
            }
        }else {
            if (anhTranRtaQuestionModel.getAnswered().equalsIgnoreCase("0") || anhTranRtaQuestionModel.getAnswered().equalsIgnoreCase("-1")){
                holder.imageContainer.setVisibility(View.GONE);
            }else {
                // Correctness is not checked in this mode, so any other answer, right or wrong,
                // gets the green check.
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.imageContainer.setBackgroundResource(R.drawable.image_bottom_list_background_green);
                holder.imageCheck.setImageResource(R.drawable.ic_check);
            }
        }
        // Numbers are 1-based, so position 0 shows "1".
        holder.textNumberQuestion.setText((position+1)+"");

        // A new listener replaces the recycled one on every bind. It reports the position captured
        // at this bind, so an item moved without a rebind reports its old index.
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

    /**
     * Looks up the four views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout contentContainer;
        ImageView imageCheck;
        RelativeLayout imageContainer;
        TextView textNumberQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            imageCheck = itemView.findViewById(R.id.image_tick);
            imageContainer = itemView.findViewById(R.id.image_container);
            textNumberQuestion  = itemView.findViewById(R.id.text_question_number);
        }
    }

    /**
     * Implemented by the host to receive the adapter position of a tapped tile.
     */
    public interface BottomItemClick{
        void bottomClick(int position);
    }
}
