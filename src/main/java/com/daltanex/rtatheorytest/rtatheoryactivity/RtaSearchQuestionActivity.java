/*
 * Searches questions as the user types: each text change runs a fresh database query and swaps the
 * adapter's list. Tapping a result sends that question back to the calling screen as JSON, with
 * result code 101, and closes.
 */
package com.daltanex.rtatheorytest.rtatheoryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanex.rtatheorytest.R;
import com.daltanex.rtatheorytest.mymodel.AnhTranRtaQuestionModel;
import com.daltanex.rtatheorytest.rtaadaptertheory.RtaSearchAdapter;
import com.daltanex.rtatheorytest.rtadatabase.RtaDatabaseAccess;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RtaSearchQuestionActivity extends AppCompatActivity implements RtaSearchAdapter.SearchItemClick{


    private RecyclerView recyclerView;
    private RtaSearchAdapter rtaSearchAdapter;
    private ArrayList<AnhTranRtaQuestionModel> anhTranRtaQuestionModelArrayList;

    private EditText editText;
    private ImageView imageLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rta_theory_activity_search_view);

        editText = findViewById(R.id.search_view);


        // Starts empty, so no results show until the first keystroke.
        anhTranRtaQuestionModelArrayList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycle_view);

        rtaSearchAdapter = new RtaSearchAdapter(RtaSearchQuestionActivity.this,anhTranRtaQuestionModelArrayList, RtaSearchQuestionActivity.this);

        recyclerView.setLayoutManager(new LinearLayoutManager(RtaSearchQuestionActivity.this));

        recyclerView.setAdapter(rtaSearchAdapter);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every change, including when the box is cleared and the query text is
                // "". The field is replaced, not just the adapter's copy, so that searchItemClick
                // indexes the same list the user sees.
                anhTranRtaQuestionModelArrayList = RtaDatabaseAccess.getInstance(RtaSearchQuestionActivity.this).getSearchQuestion(s+"");
                rtaSearchAdapter.setDataList(anhTranRtaQuestionModelArrayList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageLeft = findViewById(R.id.left_image);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void searchItemClick(int index) {

        // index comes from the adapter and refers to the latest results list.
        AnhTranRtaQuestionModel anhTranRtaQuestionModel = anhTranRtaQuestionModelArrayList.get(index);
        Gson gson = new Gson();
        String json_question = gson.toJson(anhTranRtaQuestionModel);

        Intent intent = new Intent();
        intent.putExtra("question_model", json_question);
        // The caller must check for code 101 and read the JSON from the "question_model" extra.
        setResult(101, intent);
        finish();

    }
}
