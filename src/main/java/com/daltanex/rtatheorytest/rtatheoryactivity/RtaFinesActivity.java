/*
 * Shows the fines list: onCreate sets the navigation title in the language matching the stored
 * CURRENT_TABLE value, wires the back button to finish, hides the right button, and fills a
 * vertical RecyclerView through FinesAdapter with every row from RtaDatabaseAccess.getAllFines.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.Fines;
import com.daltanex.rtatheorytest.rtaadaptertheory.FinesAdapter;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.daltanex.rtatheorytest.theoryprefence.AnhTranRtaPreferenceUtil;
import com.daltanex.rtatheorytest.theorywiget.RtaTheoryMyNavigationBar;

import java.util.ArrayList;

public class RtaFinesActivity extends AppCompatActivity {
    private RtaTheoryMyNavigationBar rtaTheoryMyNavigationBar;
    private RecyclerView recyclerView;
    private FinesAdapter finesAdapter;
    private String tittle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rta_fines);
        // The title stays empty when the stored table matches none of the four known names.
        String currentLanguage = AnhTranRtaPreferenceUtil.getInstance(this).getString(AnhTranRtaPreferenceUtil.CURRENT_TABLE);
        if (currentLanguage.equalsIgnoreCase("ar_question_bank")) {
            tittle = "الغرامات";
        }

        if (currentLanguage.equalsIgnoreCase("urdu_question_bank")) {
            tittle = "جرمانے";
        }
        if (currentLanguage.equalsIgnoreCase("en_question_bank")) {
            tittle = "Fines";
        }
        if (currentLanguage.equalsIgnoreCase("tg_question_bank")) {
            tittle = "జరిమానాలు";
        }
        rtaTheoryMyNavigationBar = findViewById(R.id.navigation);
        rtaTheoryMyNavigationBar.setTittle(tittle);

        rtaTheoryMyNavigationBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rtaTheoryMyNavigationBar.getRightButtonImage().setVisibility(View.INVISIBLE);

        recyclerView = findViewById(R.id.recycle);
        // The whole list is loaded at once, before the adapter and layout manager are attached.
        ArrayList<Fines> data = RtaDatabaseAccess.getInstance(this).getAllFines();
        finesAdapter = new FinesAdapter(this, data);
        recyclerView.setAdapter(finesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
