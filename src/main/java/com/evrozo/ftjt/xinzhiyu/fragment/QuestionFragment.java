/*
 * Lists questions fetched from the server and opens QuestionWebActivity for the one tapped.
 * initView first launches QuestionWebActivity at once through goQuestion, then builds a ListView
 * whose HomeAdapter was given the shared datas list. initData calls getQuestion, which requests
 * lesson/sub_list, parses the JSON with Gson and refills datas. The user id sent with each launch
 * comes from the USER_INFO shared preferences.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.QuestionWebActivity;
import com.evrozo.ftjt.xinzhiyu.adapter.HomeAdapter;
import com.evrozo.ftjt.xinzhiyu.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Preferences holding USER_ID; goQuestion assigns this, and the click listener depends on that
     * having already happened in initView.
     */
    private SharedPreferences database;


    public QuestionFragment() {
    }

    @Override
    public View initView() {
        // Runs before the list is built, so the web activity starts each time initView runs, and
        // database is assigned before any item can be clicked.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly; this lines up with the rows because the adapter
                // was given this same list.
                intent.putExtra("title", datas.get(position).getTitle());
                // Id travels as a String here, while goQuestion puts it as an int.
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // If no user id has been stored, the literal default "USER_ID" is sent instead.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id", user_id);
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void initData() {

        // Starts the request before the base class's initData runs.
        getQuestion();
        super.initData();
    }

    private void goQuestion() {
        database=getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Id goes in as an int here, unlike the String sent on item clicks, so the receiving
        // activity sees a different extra type depending on which path launched it.
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // Sends a GET for lesson/sub_list with school_id fixed at 56; the callbacks below run when
        // it finishes and use homeAdapter, which initView creates.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "56")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String s) {

                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(s, QuestionListInfo.class);
                        // The emptiness check keeps get(0) from failing on an empty result before
                        // the first title is logged.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Results replace the contents of datas. The adapter holds this same list,
                        // so a notify is enough to refresh.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures show a message and the list stays as it was.
                    @Override
                    public void Error(Object... objects) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }

}
