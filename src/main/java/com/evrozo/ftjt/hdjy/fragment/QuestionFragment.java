/*
 * Opens QuestionWebActivity with a fixed Id of 8 as soon as the view is built, then lists question
 * entries fetched from the "lesson/sub_list" endpoint for school_id 46. Tapping a row opens the
 * same activity for that row. The network callback and HomeAdapter share the datas list, so the
 * callback refills that one list and then notifies the adapter. Call order matters: initView runs
 * goQuestion first, and goQuestion assigns database, which the click listener reads later.
 */
package com.evrozo.ftjt.hdjy.fragment;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hdjy.adapter.HomeAdapter;
import com.evrozo.ftjt.hdjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private ListView listView;
    /**
     * HomeAdapter holds this same list instance, so it must be changed in place; a new list
     * assigned here would never reach the adapter.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private SharedPreferences database;

    @Override
    public View initView() {
        // Runs before inflation and sets database, which the row click handler below depends on.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question,null);

        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title", datas.get(position).getTitle());
                // Id goes out as a String here, while goQuestion puts the int 8 under the same
                // key, so the receiving activity gets this extra in either type.
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));

                // If no user id has been saved, the literal "USER_ID" is sent in its place.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id",user_id);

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

    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);

        startActivity(intent);
    }

    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        // GET request with school_id fixed at "46"; the success branch parses the JSON body into
        // QuestionListInfo, and the error branch only shows a toast.
        new HttpBuilder("lesson/sub_list")
                .params("school_id","46")
                .isConnected(getActivity())
                .success(new Success(){
                    @Override
                    public void Success(String model) {
                        Gson gson =new Gson();
                        questionListInfo =gson.fromJson(model, QuestionListInfo.class);

                        // The check guards only the log of the first title; an empty result still
                        // clears the listed rows below.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }

                        // Results replace what is already listed, so a repeated call to
                        // getQuestion does not list them twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Needed after the in-place refill, otherwise the ListView keeps drawing
                        // the old rows.
                        homeAdapter.notifyDataSetChanged();

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... ojs) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).get();
    }
}
