/*
 * Shows the list of question banks returned by the lesson/sub_list request and opens
 * QuestionWebActivity for a tapped row. Building the view also launches that activity at once with
 * a fixed Id of 8. initView inflates the layout, binds a HomeAdapter over the shared datas list
 * and sets the click handler. initData calls getQuestion, whose success callback refills datas in
 * place and notifies the adapter. Each launch reads the user id from the USER_INFO preferences,
 * and a missing entry yields the literal string USER_ID.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.QuestionWebActivity;
import com.evrozo.ftjt.zswd.adapter.HomeAdapter;
import com.evrozo.ftjt.zswd.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    /**
     * Holds the last parsed server response; it is overwritten on every successful request and
     * read only inside the success callback.
     */
    private QuestionListInfo questionListInfo;

    private ListView listView;
    /**
     * Backs homeAdapter and is only cleared and refilled in place; replacing the list object would
     * leave the adapter holding the old one.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Assigned in both goQuestion and getQuestion; the click handler reads it and relies on
     * goQuestion having run at the start of initView.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        // Runs before the layout is inflated, so the question page is started and database is
        // assigned before any list row can be tapped.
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
                // position indexes datas directly because homeAdapter was built over that same
                // list.
                intent.putExtra("title", datas.get(position).getTitle());
                // The bean's id is sent as a String under the key Id.
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // When no USER_ID entry is stored, the literal string USER_ID is passed on
                // instead.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void initData() {
        //获取题库列表
        getQuestion();
        // The request is started before the superclass's initData runs, and its result arrives
        // later through the callback.
        super.initData();
    }


    /*直接跳转到题库页面*/
    private void goQuestion() {
        database =  getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Here Id is put as the int 8, while the list click puts it as a String.
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }


    private void getQuestion() {

        database =  getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        // Issues a GET to lesson/sub_list with school_id fixed at 48; the Success and Error
        // callbacks below handle the outcome.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "48")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // Guards the get(0) log call so that an empty data list does not throw.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces rather than appends, so a second call does not add the rows
                        // again; the notify call makes the ListView redraw.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure only a toast is shown, and datas keeps its previous rows.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
