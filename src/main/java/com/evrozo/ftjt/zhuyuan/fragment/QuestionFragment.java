/*
 * Shows a list of question entries fetched from the server, and opens QuestionWebActivity for a
 * tapped entry with its title, id and the stored user id. Building the view first launches
 * QuestionWebActivity once with a fixed id of 8, and initData then requests lesson/sub_list for
 * school 58. The request is asynchronous: datas starts empty, the adapter is bound to it at once,
 * and a successful response refills datas and notifies the adapter. The SharedPreferences handle
 * in database is assigned in goQuestion and getQuestion and read by the item click handler.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.QuestionWebActivity;
import com.evrozo.ftjt.zhuyuan.adapter.HomeAdapter;
import com.evrozo.ftjt.zhuyuan.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Handle on the USER_INFO preferences; goQuestion sets it before the click listener below can
     * read it.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        // Runs before the layout is inflated, so every time the view is built the web screen is
        // launched once.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===",String.valueOf(i));
                Intent intent=new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // The click position indexes datas directly, which is the same list the adapter
                // draws, so rows and data stay aligned.
                intent.putExtra("title",datas.get(i).getTitle());
                intent.putExtra("Id",String.valueOf(datas.get(i).getId()));
                // When no USER_ID has been stored, the key name itself, "USER_ID", is sent as the
                // user id.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Starts the list request before the base class's own initData runs.
        getQuestion();
        super.initData();
    }
    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent=new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Here Id is put as the int 8, while item clicks put it as a String.
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }
    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "58")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // Logs the first title only when the list is non-empty, so get(0) cannot
                        // go out of range.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Each successful response replaces the rows already held.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // A failure shows an error toast and the list keeps its current rows.
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
