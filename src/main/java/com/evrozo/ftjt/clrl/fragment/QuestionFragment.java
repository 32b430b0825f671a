/*
 * Shows a list of question entries fetched over HTTP and opens QuestionWebActivity for them. As
 * soon as initView runs, goQuestion starts that activity with a fixed Id, before the list layout
 * is even inflated. The ListView is then bound through HomeAdapter to the shared `datas` list.
 * initData calls getQuestion, whose success callback refills `datas` and notifies the adapter, so
 * the adapter created in initView has to exist by the time a response arrives. The `database`
 * preferences field is assigned in goQuestion and getQuestion and read again by the item click
 * listener.
 */
package com.evrozo.ftjt.clrl.fragment;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.activity.QuestionWebActivity;
import com.evrozo.ftjt.clrl.adapter.HomeAdapter;
import com.evrozo.ftjt.clrl.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment{

    /**
     * Rows shown by the list; the network callback clears and refills this same list object and
     * then notifies homeAdapter, which was given it in initView.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private ListView listView;
    private HomeAdapter homeAdapter;

    private QuestionListInfo questionListInfo;
    /**
     * The "USER_INFO" preferences; null until goQuestion or getQuestion assigns it.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        goQuestion();
        View view;
        view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===",String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                intent.putExtra("title", datas.get(position).getTitle());
                // Here the Id extra is sent as a String.
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // When no USER_ID is stored, the default string "USER_ID" itself is passed on as
                // the extra.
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


    /**
     * 直接跳转学案界面
     */
    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        // Id is put as the int 8.
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }


    /**
     * 获取问题列表
     */
    private void getQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==",user_id);
        // GET request to "lesson/sub_list" with a fixed school_id of "45"; the user id read above
        // is only logged, not sent.
        new HttpBuilder("lesson/sub_list")
                .params("school_id","45")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model,QuestionListInfo.class);
                        // The title is logged only when there is at least one row, because get(0)
                        // on an empty list would throw.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }
                        // Each successful response replaces the rows in `datas`, so a repeated
                        // request does not add the same rows again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Without this the ListView keeps drawing the old rows.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // On failure `datas` is left as it was, so earlier rows stay on screen.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }

}
