/*
 * Shows a list of question entries fetched from the server and opens QuestionWebActivity for them.
 * Building the view first launches QuestionWebActivity directly with a fixed Id, then inflates the
 * list, whose adapter wraps the shared datas list. initData starts a GET request whose success
 * callback replaces datas with the parsed items and refreshes the adapter. A tap on a row opens
 * the same activity with that row's title and Id. Both launches pass along the user id stored in
 * the USER_INFO preferences.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.QuestionWebActivity;
import com.evrozo.ftjt.qhwh.adapter.HomeAdapter;
import com.evrozo.ftjt.qhwh.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑解惑
 */

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private QuestionListInfo questionListInfo;
    /**
     * Backing list shared by reference with homeAdapter: the success callback refills it in place
     * and the click handler reads it by position, so it has to stay the same instance.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Set by goQuestion and again by getQuestion; the click handler reads it, relying on
     * goQuestion having run at the top of initView.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
//直接跳转到Web页面
        goQuestion();

        View view = View.inflate(context, R.layout.fragment_question, null);

        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);

        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", position + "");

                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title",datas.get(position).getTitle());
                // Id goes out as a String here, built by concatenating the item's id with an empty
                // string.
                intent.putExtra("Id", datas.get(position).getId() + "");


                //传入user_id
                String user_id = database.getString("USER_ID", "USER_ID");
                // getString falls back to the literal "USER_ID" when no user id has been stored
                // under that key.
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The request starts before the base class's initData runs; the list stays empty until the
        // success callback fills it.
        getQuestion();
        super.initData();
    }

    /**
     * Opens QuestionWebActivity immediately with a fixed Id, independent of any list item, and
     * assigns database as a side effect.
     */
    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        //传入user_id
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);

    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);


        new HttpBuilder("lesson/sub_list")
                .params("school_id", "47")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        //  请求成功
                        Gson gson = new Gson();
                        // Gson parses the raw response string into QuestionListInfo; the emptiness
                        // check below only guards the log of the first title.
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces rather than appends, so a successful call does not add its
                        // items again after the existing ones.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Tells the list to redraw from the refreshed datas; without this the
                        // ListView keeps showing the old rows.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // A failure only shows a short toast; datas and the list keep whatever they
                    // held before.
                    @Override
                    public void Error(Object... values) {
                        //  请求失败
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }


}
