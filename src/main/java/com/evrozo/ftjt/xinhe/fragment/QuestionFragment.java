/*
 * Shows a list of question items fetched from the server and opens a web page for the item the
 * user taps. When the view is built it first launches QuestionWebActivity with an Id of 8, then
 * inflates the list and binds HomeAdapter to the shared datas list. initData requests
 * lesson/sub_list. On success the list contents are replaced and the adapter is notified; on
 * failure a toast is shown. The SharedPreferences handle is opened in goQuestion, which runs
 * before the click listener can read it.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.QuestionWebActivity;
import com.evrozo.ftjt.xinhe.adapter.HomeAdapter;
import com.evrozo.ftjt.xinhe.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private SharedPreferences database;
    /**
     * The fragment owns this list but hands it to HomeAdapter, so the adapter shows whatever it
     * holds after notifyDataSetChanged.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;

    @Override
    public View initView() {
        // This runs before inflation, so the web page opens as soon as the view is created and the
        // database field is set before any tap can reach the listener.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        //listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===", String.valueOf(i));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // The tapped position indexes straight into datas, the same list the adapter
                // shows.
                intent.putExtra("title", datas.get(i).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(i).getId()));
                // This falls back to the literal "USER_ID" when no id is stored, so the extra is
                // never null.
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

    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    //获取问答列表数据
    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // The request sends a fixed school_id of 60; the user id read above is only logged.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "60")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // This guards the log of the first title, since get(0) on an empty list
                        // would throw.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces the items already shown, so a repeated call does not list
                        // them twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData() );
                        // The adapter holds the same list object and only redraws when told.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... obj) {
                        // On failure the list keeps its earlier contents.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }

}
