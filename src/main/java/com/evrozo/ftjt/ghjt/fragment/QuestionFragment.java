/*
 * Shows a list of questions fetched from the server and opens QuestionWebActivity for the one
 * tapped. initView first launches QuestionWebActivity with a fixed Id and loads the USER_INFO
 * preferences into database, then inflates the list and wires up the adapter and click handler.
 * initData sends the list request, and its success handler refills datas and refreshes the
 * adapter. The click handler reads database and the response handler uses homeAdapter, so both
 * depend on initView having run first.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.QuestionWebActivity;
import com.evrozo.ftjt.ghjt.adapter.HomeAdapter;
import com.evrozo.ftjt.ghjt.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private HomeAdapter homeAdapter;
    /**
     * Only ever cleared and refilled, never reassigned, so the list passed to HomeAdapter's
     * constructor is the one that changes.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    /**
     * Null until goQuestion assigns it; getQuestion assigns the same preferences again.
     */
    private SharedPreferences database;

    @Override
    public View initView() {

        // Runs before the view is inflated, so database is set before the click handler can read
        // it.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly, so this assumes the list rows line up one to
                // one with datas.
                intent.putExtra("title", datas.get(position).getTitle());
                // String.valueOf makes the extra a String whatever type getId returns; for
                // example, id 15 becomes "15".
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // If no ID has been stored, the literal "USER_ID" is passed on instead.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Each successful response replaces the contents of datas, so calling this again does
        // not add the items twice.
        getQuestion();
        super.initData();
    }

    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        // The stored user ID is only logged; the request itself sends just school_id.
        Log.e("==userid==", user_id);
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "32")
                .isConnected(getActivity())                         //验证是否连接上网络
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // Gson maps the JSON body onto QuestionListInfo, and any field missing
                        // from the body stays null.
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // The first title is logged only when the data list is not empty.
                        if (!questionListInfo.getData().isEmpty())
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());

                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Called after addAll so the list view redraws with the new rows.
                        homeAdapter.notifyDataSetChanged();

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            // Failures show a message and the list keeps whatever it held.
            @Override
            public void Error(Object... obj) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).get();
    }
}
