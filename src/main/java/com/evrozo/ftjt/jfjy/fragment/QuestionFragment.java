/*
 * A fragment that lists question entries from the "lesson/sub_list" request and opens
 * QuestionWebActivity for them. initView first calls goQuestion, which assigns database from the
 * "USER_INFO" preferences and starts QuestionWebActivity with Id 8. It then inflates the list and
 * binds homeAdapter to datas. initData sends the request, and its success callback refills datas
 * in place and notifies the adapter. A row click sends that row's title, its id as a String, and
 * the stored USER_ID to the same activity.
 */
package com.evrozo.ftjt.jfjy.fragment;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.jfjy.adapter.HomeAdapter;
import com.evrozo.ftjt.jfjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment{

    /**
     * Backs homeAdapter. The request callback refills this same list, so it must not be
     * replaced once the adapter is built.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private ListView listView;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private SharedPreferences database;

    @Override
    public View initView() {

        // This call has to come before the click listener can run, because it is what assigns
        // database, and the listener reads USER_ID from it.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question,null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        // The adapter holds a reference to datas, so refilling that list and calling
        // notifyDataSetChanged is how new rows appear.
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes datas directly. This holds because the adapter is built on
                    // that same list and no header views are added.
                    Log.e("===",String.valueOf(position));
                    Intent intent = new Intent();
                    intent.setClass(context, QuestionWebActivity.class);
                    intent.putExtra("title",datas.get(position).getTitle());
                    intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                    // If no USER_ID is stored, the literal "USER_ID" is sent as the user_id extra.
                    String user_id = database.getString("USER_ID","USER_ID");
                    intent.putExtra("user_id",user_id);
                    startActivity(intent);

                }
            });

        return view;
    }

    @Override
    public void initData() {
        // The rows arrive asynchronously in the success callback, so the list stays empty until
        // the request completes.
        getQuestion();
        super.initData();
    }

    /**
     * Reads USER_ID the same way the row click does. Here Id is put as an int 8 rather than as a
     * String.
     */
    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID","USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }

    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        String user_id = database.getString("USER_ID","USER_ID");
        Log.e("==userid==",user_id);
        // The request always sends the fixed school_id "44". On failure it only shows a short
        // toast and leaves datas as it was.
        new HttpBuilder("lesson/sub_list")
                .params("school_id","44")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        // The parsed result is kept in questionListInfo, but the rows the list
                        // shows come from datas.
                        questionListInfo = gson.fromJson(model,QuestionListInfo.class);
                        // Keeps get(0) from throwing on an empty list. The list is still refilled
                        // when empty.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces the rows, so a second successful call does not show them
                        // twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // This uses homeAdapter, which initView assigns.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).get();
    }
}
