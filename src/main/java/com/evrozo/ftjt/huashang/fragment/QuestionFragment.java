/*
 * Shows a list of question entries fetched from the server and opens QuestionWebActivity, either
 * right away or for a tapped row. initView first calls goQuestion, which reads the USER_INFO
 * preferences into database and starts the web activity with a fixed Id of 8. It then builds the
 * list around the shared datas list. initData calls getQuestion, which requests "lesson/sub_list"
 * for school 54, parses the reply with Gson and refills datas in place. The item listener reads
 * database, so goQuestion has to run before any row can be tapped.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.QuestionWebActivity;
import com.evrozo.ftjt.huashang.adapter.HomeAdapter;
import com.evrozo.ftjt.huashang.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private HomeAdapter homeAdapter;
    private ListView listView;

    private QuestionListInfo questionListInfo;
    /**
     * The same list instance is handed to HomeAdapter, and the callbacks change it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Assigned in goQuestion and again in getQuestion; the row click listener reads it and would
     * fail on null if neither had run.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        // This starts QuestionWebActivity as soon as the view is built, before any list exists,
        // and it also sets database for the click listener below.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", position + "");
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly, which matches the visible row because the
                // adapter holds this very list.
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // When no USER_ID has been stored, the literal default "USER_ID" is sent on as the
                // user id.
                String user_id = database.getString("USER_ID","USER_ID");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The request is sent before the base class's initData runs; the reply arrives later on
        // the Success callback.
        getQuestion();
        super.initData();
    }

    /**
     * 进入跳转界面
     */
    private void goQuestion() {

        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);

        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Id is put as the int 8 here, while row taps put the row id as a String under the same
        // key.
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // The user_id read above is only logged; the request itself sends only school_id.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "54")
                .isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String result) {
                Gson gson = new Gson();
                questionListInfo = gson.fromJson(result, QuestionListInfo.class);
                // The check only keeps the debug log from reading index 0 of an empty list; an
                // empty reply still clears the rows below.
                if (!questionListInfo.getData().isEmpty()) {
                    Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                }
                // Rows replace the ones already held. The adapter holds this same list,
                // so notifying it is enough to show the new rows.
                datas.clear();
                datas.addAll(questionListInfo.getData());
                homeAdapter.notifyDataSetChanged();
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            // Failures show a toast, and the list keeps whatever it already held.
            @Override
            public void Error(Object... args) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).get();
    }

}
