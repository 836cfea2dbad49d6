/*
 * Shows a list of Fines rows, each with a description, a fine value, black points and a
 * confiscation period, under three headings chosen for the current question table. The constructor
 * reads the CURRENT_TABLE preference once and picks a heading set for one of four table names.
 * onCreateViewHolder reads the same preference again on each call to choose between two row
 * layouts. onBindViewHolder then fills every row with the same headings plus that row's own
 * values.
 */
package com.daltanex.rtatheorytest.rtaadaptertheory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.Fines;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;

import java.util.ArrayList;

public class FinesAdapter extends RecyclerView.Adapter<FinesAdapter.FinesViewHolder> {
    private Context context;
    private ArrayList<Fines> finesArrayList;
    /**
     * These stay null when the current table matches none of the four names checked in the
     * constructor.
     */
    private String fineTittle, blackPointTittle, periodTittle;
    public FinesAdapter(Context mContext, ArrayList<Fines> finesArrayList) {
        this.context = mContext;
        this.finesArrayList = finesArrayList;

        // Matching ignores case, so "EN_QUESTION_BANK" picks the same heading set as
        // "en_question_bank".
        String currentTable = AnhTranRtaPreferenceUtil.getInstance(mContext).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        if (currentTable.equalsIgnoreCase("en_question_bank")){
            fineTittle = "Fine";
            blackPointTittle = "Black points";
            periodTittle = "Confiscation";
        }else if (currentTable.equalsIgnoreCase("urdu_question_bank")){
            fineTittle = "جرمانہ";
            blackPointTittle = "بلیک پوائنٹس";
            periodTittle = "قبضہ";
        }else if (currentTable.equalsIgnoreCase("ar_question_bank")){
            fineTittle = "قيمة الغرامة";
            blackPointTittle = "النقاط السوداء";
            periodTittle = "مدة الحجز";
        }else if (currentTable.equalsIgnoreCase("tg_question_bank")){
            fineTittle = "జరిమానా";
            blackPointTittle = "బ్లాక్ పాయింట్లు";
            periodTittle = "జప్తు";
        }
    }

    @Override
    public FinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The preference is read here on each call instead of from a field. A preference change
        // after construction therefore changes the layout, while the headings set in the
        // constructor stay the same.
        String currentTable = AnhTranRtaPreferenceUtil.getInstance(context).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        // Only these two tables get the layout named for Urdu. Every other table, including
        // tg_question_bank, gets the English layout.
        if(currentTable.equalsIgnoreCase("urdu_question_bank") || currentTable.equalsIgnoreCase("ar_question_bank")) {
            return new FinesViewHolder(LayoutInflater.from(context).inflate(R.layout.fine_adapter_item_urdu, parent, false));
        } else {
            return new FinesViewHolder(LayoutInflater.from(context).inflate(R.layout.fine_adapter_item_en, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(FinesViewHolder holder, int position) {
        Fines fine = finesArrayList.get(position);

        holder.textContent.setText(fine.getDescription());
        // The headings are identical for every row and come from the constructor; only the three
        // values below differ per row.
        holder.textFineTittle.setText(fineTittle);
        holder.textBlackPointTittle.setText(blackPointTittle);
        holder.textPeriodTittle.setText(periodTittle);

        holder.textFine.setText(fine.getFine());
        holder.textBlackPoint.setText(fine.getBlackPoint());
        holder.textPeriod.setText(fine.getConfiscationPeriod());
    }

    @Override
    public int getItemCount() {
        return finesArrayList.size();
    }

    /**
     * Both row layouts must define all seven ids, because the holder looks them up without
     * checking which layout was inflated. A missing id leaves a null field and makes binding fail.
     */
    class FinesViewHolder extends RecyclerView.ViewHolder{
        TextView textContent, textFineTittle, textFine, textBlackPointTittle, textBlackPoint, textPeriodTittle, textPeriod;

        public FinesViewHolder(View itemView) {
            super(itemView);

            textContent = itemView.findViewById(R.id.fine);

            textFine = itemView.findViewById(R.id.fine_number_content);
            textFineTittle = itemView.findViewById(R.id.fine_number_tittle);

            textBlackPoint = itemView.findViewById(R.id.black_point_content);
            textBlackPointTittle = itemView.findViewById(R.id.black_point_tittle);

            textPeriod = itemView.findViewById(R.id.period_content);
            textPeriodTittle = itemView.findViewById(R.id.period_tittle);
        }
    }
}
