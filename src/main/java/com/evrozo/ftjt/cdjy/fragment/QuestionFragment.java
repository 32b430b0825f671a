/*
 * Shows the common-questions list and opens a question page. initView first opens
 * QuestionWebActivity for Id 8, then builds the list over datas and HomeAdapter. initData requests
 * the list, and the success callback refills datas and refreshes the adapter. Every page launch
 * carries the user id read from the USER_INFO preferences.
 */
package com.evrozo.ftjt.cdjy.fragment;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.cdjy.adapter.HomeAdapter;
import com.evrozo.ftjt.cdjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常見問題
 */

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    private HomeAdapter homeAdapter;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    /**
     * Loaded by goQuestion and getQuestion. The click handler reads it, which works because
     * initView calls goQuestion before setting the listener.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        // Runs before the layout is inflated, so question 8 opens as soon as this fragment builds
        // its view.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===", String.valueOf(i));
                Intent intent = new Intent();
                intent.setClass(context,QuestionWebActivity.class);
                // Position i indexes datas, the same list the adapter shows; Id is sent as the
                // text form of the row's id.
                intent.putExtra("title", datas.get(i).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(i).getId()));
                // If no USER_ID was saved, the default string "USER_ID" itself is passed on.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id", user_id);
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
    //打開 QuestionWebActivity（Id 為 8）
    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context,QuestionWebActivity.class);
        // Id is an int extra here, while the click handler puts a String.
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }
    //問題解答列表
    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);

        // Requests lesson/sub_list with school_id fixed to 4. isConnected gets the activity, and
        // the list does not change until one of the callbacks runs.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "4")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // The first title is logged only for a non-empty list, so get(0) is never
                        // called on an empty one.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                         // Results replace the rows already listed, so a second call does not
                         // list them twice.
                         datas.clear();
                         datas.addAll(questionListInfo.getData());
                        // The adapter reads datas, so it must be told after the list changes; this
                        // relies on initView having created homeAdapter.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // On failure the error is logged and shown, and the list keeps its current
                    // rows.
                    @Override
                    public void Error(Object... error) {
                        Log.e("==question==", "list request failed");
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).get();
    }
}
