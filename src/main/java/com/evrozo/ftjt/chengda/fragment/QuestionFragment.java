/*
 * Shows a list of question topics and opens a web page for each one, and it also opens one fixed
 * question page as soon as the view is built. initView first launches QuestionWebActivity with Id
 * 8 and the user id read from the "USER_INFO" preferences. It then inflates the list and binds
 * HomeAdapter to the shared datas list. initData requests "lesson/sub_list" for school "04". On
 * success the parsed rows replace the contents of datas in place, and the adapter is told to
 * redraw. Tapping a row sends that row's title and id, plus the stored user id, to the same
 * activity.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.QuestionWebActivity;
import com.evrozo.ftjt.chengda.adapter.HomeAdapter;
import com.evrozo.ftjt.chengda.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
    private ListView listView;
    private HomeAdapter homeAdapter;
    private SharedPreferences database;
    /**
     * HomeAdapter holds a reference to this same list, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old rows.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;

    @Override
    public View initView() {
        // This runs before the list exists. It also loads the preferences into database, which the
        // row click listener reads later.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);

        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", "" + position);
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // When no user id is stored, the literal "USER_ID" is passed on in its place.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The success callback calls homeAdapter, so this request needs initView to have built the
        // adapter first.
        getQuestion();
        super.initData();
    }

    private void goQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    private void getQuestion() {
        // This reloads the same preferences file, so the method does not depend on goQuestion
        // having run.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "04")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // The guard stops the log from reading index 0 of an empty list. An empty
                        // result still goes on and clears the list.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Results replace the rows already listed, so a second call does not
                        // list them twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // On failure a message is shown, and the list keeps its current contents.
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
