/*
 * Shows a list of question entries fetched from the server and opens a web page activity for the
 * entry that is tapped. initView first calls goQuestion, which loads the USER_INFO preferences
 * into database and immediately launches QuestionWebActivity with a fixed Id. The item click
 * listener later reads database, so it relies on that call having run first. initData calls
 * getQuestion, which requests lesson/sub_list for a fixed school_id, parses the JSON reply with
 * Gson and refills datas, the same list the adapter was given, then tells the adapter to redraw.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.QuestionWebActivity;
import com.evrozo.ftjt.shengsen.adapter.HomeAdapter;
import com.evrozo.ftjt.shengsen.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    /**
     * Shared by reference with homeAdapter, so it must be changed in place rather than reassigned
     * for the ListView to see new entries.
     */
    private List<QuestionListInfo.DataBean> datas=new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ListView listView;
    private QuestionListInfo questionListInfo;
    /**
     * Set by goQuestion and again by getQuestion; null until one of them has run.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        goQuestion();
        View view=View.inflate(context, R.layout.fragment_question,null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("===",String.valueOf(position));
                Intent intent=new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly; this holds because no header rows are added to
                // listView here.
                intent.putExtra("title",datas.get(position).getTitle());
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // If no USER_ID was ever stored, the literal text "USER_ID" is sent as the user
                // id.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        getQuestion();
        super.initData();
    }

    private void goQuestion() {
        // Must run before any item click, because the click listener reads database without
        // loading it.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent=new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Id is put here as the int 8, while the item click puts it as a String.
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }

    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // The user id read here is only logged; the request below sends school_id alone.
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        new HttpBuilder("lesson/sub_list")
                .params("school_id","57")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // The first title is logged only when the list is non-empty, so get(0)
                        // cannot throw on an empty reply.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces the contents of the list the adapter holds, so a repeated call
                        // does not add the entries again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Without this call the ListView would keep drawing the old rows even
                        // though datas changed.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // A failed request shows a message and leaves datas and the list unchanged.
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
