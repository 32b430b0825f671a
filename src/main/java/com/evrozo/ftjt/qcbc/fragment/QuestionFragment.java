/*
 * Shows a list of items fetched from the server and opens a web page activity for the one tapped.
 * initView first launches QuestionWebActivity with a fixed Id, then inflates the list and attaches
 * an adapter built over datas. initData starts the GET request, and its success callback refills
 * datas and refreshes the adapter. Each launch also sends a user id read from the USER_INFO
 * preferences, which falls back to the literal "USER_ID" when the key is absent.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.QuestionWebActivity;
import com.evrozo.ftjt.qcbc.adapter.HomeAdapter;
import com.evrozo.ftjt.qcbc.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    /**
     * Filled in place by the request callback and read by index in the click handler, so a tapped
     * position picks the matching entry here.
     */
    private List<QuestionListInfo.DataBean> datas=new ArrayList<>();

    private HomeAdapter homeAdapter;
    private QuestionListInfo   questionListInfo;
    /**
     * Assigned in goQuestion, which initView calls before the click listener is set, so the
     * handler can read it when a row is tapped.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        // Runs before the layout is inflated, so the activity is started and the preferences field
        // is set before the list is returned.
        goQuestion();
        View room = View.inflate(context, R.layout.fragment_question, null);
        listView =  room.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("===", String.valueOf(position));

                Intent intent = new Intent();

                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title",datas.get(position).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // Read on each tap, so a user id saved after the list opened is still picked up.
                String userid=database.getString("USER_ID","USER_ID");
                intent.putExtra("user_id",userid);
                startActivity(intent);


            }
        });
        return room;
    }

    @Override
    public void initData() {
        // Called before super.initData, so the request starts first; rows appear only once the
        // success callback fires.
        getQuestion();

        super.initData();
    }

    private  void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String userid=database.getString("USER_ID","USER_ID");
        intent.putExtra("user_id",userid);
        startActivity(intent);
    }
    private  void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String userid=database.getString("USER_ID","USER_ID");
        Log.e("==userid==",userid);
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "40")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        questionListInfo =gson.fromJson(model, QuestionListInfo.class);
                        // Guards the get(0) in the log line; an empty result still falls through
                        // and clears the rows.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Rows are replaced, not appended. A second call does not add the same
                        // rows again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure the current rows are left as they are and only a short toast
                        // is shown.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }


}
