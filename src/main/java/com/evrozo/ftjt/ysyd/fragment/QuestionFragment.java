/*
 * Shows a list of survey items loaded from the server and opens QuestionWebActivity for the one
 * tapped. Building the view also launches that activity at once for a fixed item. initView calls
 * goQuestion, which sets the preferences field that the click listener reads later, then binds the
 * adapter to datas. getQuestion, run from initData, fetches the list and refills datas in its
 * success callback. A failed request only shows a toast.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.QuestionWebActivity;
import com.evrozo.ftjt.ysyd.adapter.HomeAdapter;
import com.evrozo.ftjt.ysyd.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    /**
     * Positions reported by the click listener index straight into this list, so it should only
     * change in place, with the adapter notified afterwards.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Preferences file USER_INFO, used to read the stored user id; goQuestion assigns it during
     * initView and getQuestion assigns it again.
     */
    private SharedPreferences database;
    private QuestionListInfo questionListInfo;

    @Override
    public View initView() {
        //进入问卷调查页面
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        //回调方法
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title", datas.get(position).getTitle());
                // The row id goes out as a String under the key Id, while goQuestion puts an int
                // under the same key.
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // When no user id has been stored, the fallback is the literal text USER_ID, and
                // it is passed on unchanged.
                String user_id = database.getString("USER_ID", "USER_ID");
                //==========传递参数==========
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The list request starts before the base class's initData runs, and its result arrives
        // later through the success callback.
        getQuestion();
        super.initData();
    }


    /**
     * 进入此页面后就进入问卷调查页面
     */
    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // The fixed item id 8 opens the same survey page every time this view is built, whatever
        // the list holds.
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        //问卷调查列表
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // Sends a GET to lesson/sub_list with school_id fixed at 52; the user id read above is
        // only logged, not sent.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "52")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // Each response is parsed whole into QuestionListInfo and kept in
                        // questionListInfo, replacing the one before.
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // This check guards only the debug log of the first title; an empty
                        // response still clears the rows below.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // datas is the adapter's own list, so refilling and notifying shows the
                        // rows without a new adapter. Each response replaces the earlier rows.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... model) {
                // Nothing is retried on error, and datas keeps whatever rows it already had.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).get();
    }

}
