/*
 * Lists a school's questions and opens QuestionWebActivity for them. Each initView first launches
 * QuestionWebActivity with a fixed Id of "8" through goQuestion, which also loads the USER_INFO
 * preferences that item clicks read. It then binds the empty datas list to HomeAdapter. initData
 * fetches the list through getQuestion, which refills datas in place and notifies the adapter, so
 * the adapter keeps working on the same list instance.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.adapter.HomeAdapter;
import com.evrozo.ftjt.test.model.QuestionListInfo;
import com.evrozo.ftjt.test.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private SharedPreferences database;

    @Override
    public View initView() {

        // Runs before inflation, so the web activity opens each time the view is created, and
        // database is set before any item click can read it.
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
                // position indexes datas, the same list the adapter shows, so the extras match the
                // tapped row.
                intent.putExtra("title", datas.get(position).getTitle());
                // Id is sent as a String, as in goQuestion.
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // A missing USER_ID sends the literal text "USER_ID".
                intent.putExtra("user_id",database.getString("USER_ID","USER_ID"));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // getQuestion is called before super.initData(); the fetched rows reach the adapter
        // whenever the success callback runs.
        getQuestion();
        super.initData();
    }

    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Sends Id "8" and the stored user id, the same user id extra an item click sends, but no
        // title.
        intent.putExtra("Id", "8");
        intent.putExtra("user_id", database.getString("USER_ID", "USER_ID"));
        startActivity(intent);
    }

    /**
     * Fetches the question list for Constants.SCHOOLID. A failed request shows an error toast and
     * leaves the list unchanged.
     */
    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Log.e("==userid==", database.getString("USER_ID", "USER_ID"));
        new HttpBuilder("lesson/sub_list")
                .params("school_id", Constants.SCHOOLID)
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String Result) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(Result, QuestionListInfo.class);
                        // The empty check guards only the log line; an empty result still replaces
                        // datas below.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaced, so a second call (the view made again) does not repeat the rows.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
