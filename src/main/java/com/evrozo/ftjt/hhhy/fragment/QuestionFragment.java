/*
 * Shows a list of question items and opens each one in QuestionWebActivity. Building the view
 * first launches that activity directly for a fixed Id and loads the saved user id from the
 * USER_INFO preferences. initData then requests lesson/sub_list, parses the JSON reply with Gson
 * and refills the datas list that the adapter displays. A row click passes that row's title and
 * id, plus the user id, to the same activity.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hhhy.adapter.HomeAdapter;
import com.evrozo.ftjt.hhhy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    private HomeAdapter homeAdapter;
    /**
     * The same list instance is handed to HomeAdapter, so it has to be changed in place (clear,
     * addAll) rather than reassigned, or the adapter would keep drawing the old list.
     */
    private List<QuestionListInfo.DataBean> datas=new ArrayList<>();

    private QuestionListInfo questionListInfo;
    /**
     * Assigned in goQuestion and getQuestion and read by the row click handler, so one of them
     * must run before any row can be clicked.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        // Runs before the view is inflated and also assigns database, which the click handler
        // below depends on.
        goQuestion();


        View view=View.inflate(context,R.layout.fragment_question,null);
        listView=view.findViewById(R.id.fragment_question_list_view);
        // The adapter starts with the empty datas list and shows rows only after getQuestion fills
        // it.
        homeAdapter=new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // No header rows are added to the ListView, so the click position is used directly
                // as an index into datas.
                intent.putExtra("title",datas.get(position).getTitle());
                // Here Id is sent as the string form of the row's id, while goQuestion puts it as
                // an int.
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // If no USER_ID has been saved, the literal text "USER_ID" is sent instead, so the
                // extra is never null.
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

    /**
     * 跳转随堂提问
     */
    private void goQuestion() {
        // Uses the host activity's preferences, so the fragment must be attached when this runs.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        // GET request on lesson/sub_list with school_id fixed at 53; the user id read above is
        // only logged.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "53")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        questionListInfo=gson.fromJson(model,QuestionListInfo.class);
                        // Checked first so the log line does not index into an empty result.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // This replaces the rows, so another successful call does not add the
                        // same rows again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Called after the list is replaced so the ListView redraws with the new
                        // rows.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // On failure a message is shown and the list keeps whatever it already holds.
                    @Override
                    public void Error(Object... message) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).get();


    }
}
