/*
 * Lists question sets for one school and opens a web page for the one tapped. initView first
 * launches QuestionWebActivity with a fixed Id of 8, then builds a ListView whose HomeAdapter is
 * given datas. initData requests "lesson/sub_list" for school 59, and its success callback refills
 * datas and refreshes the adapter. Both launches pass the user id read from the "USER_INFO"
 * preferences. The success callback uses homeAdapter, so the request relies on initView having
 * created it.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.QuestionWebActivity;
import com.evrozo.ftjt.kaoshitong.adapter.HomeAdapter;
import com.evrozo.ftjt.kaoshitong.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private QuestionListInfo questionListInfo;
    private ListView listView;
    private HomeAdapter homeAdapter;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * goQuestion assigns this preferences handle, and getQuestion assigns it again. The click
     * listener reads it and relies on goQuestion having run during initView.
     */
    private SharedPreferences database;


    @Override
    public View initView() {
        // Starts the question page before the list view is even inflated, so the activity opens as
        // soon as the fragment builds its view.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===", String.valueOf(i));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // Position i indexes datas, the same list the adapter was given, so the tapped
                // row's title and id are sent. The id is converted to a String first.
                intent.putExtra("title", datas.get(i).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(i).getId()));
                // If no user id is stored, the literal text "USER_ID" is passed in its place.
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
        // This Id extra is put as an int, while the click listener puts its Id as a String.
        intent.putExtra("Id", 8);

        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }


    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // Builds a GET request that sends school_id 59 as its only parameter. The success and
        // error handlers below process the response.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "59")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // Logs the first title only when the list has items, because get(0) on an
                        // empty list would throw.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces rather than appends, so a second successful fetch does not
                        // add the same items again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures show a toast, and the list keeps whatever it already holds.
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }

}
