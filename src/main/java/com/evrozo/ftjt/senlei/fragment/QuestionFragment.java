/*
 * Shows a list of question items fetched from the server and opens QuestionWebActivity for them.
 * When initView builds the view, it first starts QuestionWebActivity with Id 8. It then inflates
 * the list and binds HomeAdapter to the datas list. initData later requests lesson/sub_list with
 * school_id 50, parses the JSON with Gson and refills datas in place. Tapping a row starts the
 * same activity with that row's title, its id as a string and the stored user id, read from the
 * SharedPreferences handle that goQuestion and getQuestion both assign.
 */
package com.evrozo.ftjt.senlei.fragment;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.QuestionWebActivity;
import com.evrozo.ftjt.senlei.adapter.HomeAdapter;
import com.evrozo.ftjt.senlei.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    /**
     * Filled by getQuestion's success callback and indexed by click position in the row listener
     * set up in initView.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ListView listView;
    /**
     * Preferences file USER_INFO; USER_ID is read from it for each launched activity, falling back
     * to the literal string USER_ID when the key is absent.
     */
    private SharedPreferences database;
    private QuestionListInfo questionListInfo;

    @Override
    public View initView() {

        // Runs before the layout is inflated and also assigns database, which the row click
        // listener below reads.
        goQuestion();

        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===",String.valueOf(i));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // No header views are added to this ListView, so the click position i is a direct
                // index into datas.
                intent.putExtra("title",datas.get(i).getTitle());
                intent.putExtra("Id",String.valueOf(datas.get(i).getId()));
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        return view;

    }



    @Override
    public void initData() {

        // Starts the request before calling the base implementation; the list fills in only when
        // the success callback runs.
        getQuestion();

        super.initData();
    }

    // Opens the question page with Id 8 right away
    private void goQuestion() {
        // Keeping the handle in the field lets later row clicks read USER_ID without reopening the
        // preferences.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }

    // Loads the question list into the adapter
    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        final String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);

        // GET request to lesson/sub_list with a fixed school_id; the success and error callbacks
        // below handle the reply.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "50")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // The raw response body is mapped onto QuestionListInfo, whose data list
                        // supplies the rows.
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);

                        // Logs the first title only when at least one row came back, so an empty
                        // list does not fail on get(0).
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }

                        // Replaces the rows already shown, so a repeated load does not add them
                        // twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Relies on homeAdapter having been created in initView; notifying makes
                        // the ListView redraw from the refilled datas.
                        homeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // On failure, datas is left untouched, so the list keeps whatever rows it
                        // already had and the user sees a short network-error toast.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).get();
    }

}
