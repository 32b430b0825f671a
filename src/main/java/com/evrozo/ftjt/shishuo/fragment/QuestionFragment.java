/*
 * Shows a list of question entries fetched from the server and opens QuestionWebActivity for a
 * tapped row. initView first calls goQuestion, which loads the USER_INFO preferences and
 * immediately starts QuestionWebActivity with Id 8. It then inflates the list and binds
 * HomeAdapter to the datas list. initData calls getQuestion, which sends a GET to lesson/sub_list
 * and, on success, parses the JSON with Gson into datas and refreshes the adapter. Tapping a row
 * passes that row's title, its id as a string and the stored user id to the activity.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.QuestionWebActivity;
import com.evrozo.ftjt.shishuo.adapter.HomeAdapter;
import com.evrozo.ftjt.shishuo.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    private HomeAdapter homeAdapter;
    /**
     * The adapter is given this same list instance in initView, and getQuestion refills it in
     * place before calling notifyDataSetChanged.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    /**
     * Assigned by goQuestion and getQuestion; the click handler reads USER_ID from it, so it
     * relies on goQuestion having run at the start of initView.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        // Runs before the view is inflated, so QuestionWebActivity is started with Id 8 as soon as
        // the view is built, and database is assigned here for later clicks.
        goQuestion();
        View view=View.inflate(context,R.layout.fragment_question,null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("===",String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly, which lines up with the rows because the
                // adapter was built on datas.
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // If no USER_ID has been saved, the literal text "USER_ID" is passed on as the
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
        // Starts the network fetch before delegating to the base class.
        getQuestion();
        super.initData();

    }

    /**
     * Opens QuestionWebActivity with a fixed Id of 8 and the stored user id, without waiting for
     * any row to be tapped.
     */
    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        // Each successful response replaces the contents of datas, so calling this twice does
        // not show the rows twice.
        new HttpBuilder("lesson/sub_list")
                .params("school_id","55")

                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                         Gson gson=new Gson();

                        // The parsed response is kept in a field as well as copied into datas.
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // Guards the log line so it never reads the first title of an empty list;
                        // an empty result still clears datas below.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            // Failures show a message, and the list keeps whatever it already shows.
            @Override
            public void Error(Object... values) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        })
                .get();
    }
}
