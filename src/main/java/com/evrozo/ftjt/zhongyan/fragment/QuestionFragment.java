/*
 * Shows a list of question entries loaded from the server and opens QuestionWebActivity for them.
 * When the view is built, goQuestion immediately starts QuestionWebActivity for a fixed entry. It
 * also loads the SharedPreferences that the item click handler later reads. initData calls
 * getQuestion, which fetches the list asynchronously, parses it with Gson into the shared datas
 * list and refreshes the adapter. The adapter and the click handler both read datas, so a row
 * position maps straight to an entry.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.activity.QuestionWebActivity;
import com.evrozo.ftjt.zhongyan.adapter.HomeAdapter;
import com.evrozo.ftjt.zhongyan.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    /**
     * Shared by reference with homeAdapter, so it is changed in place rather than reassigned;
     * replacing the object would leave the adapter showing the old list.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ListView listView;
    /**
     * Assigned in goQuestion, so the click handler relies on goQuestion having run first in
     * initView.
     */
    private SharedPreferences database;
    private QuestionListInfo questionListInfo;

    @Override
    public View initView() {
        // Runs before the layout is inflated and starts QuestionWebActivity straight away, before
        // the list has any data.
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
                // The position indexes datas directly, because the adapter was built over this
                // same list.
                intent.putExtra("title",datas.get(position).getTitle());
                intent.putExtra("Id",String.valueOf(datas.get(position).getId()));
                // If no user is stored, the default "USER_ID" is sent as the user_id extra.
                String user_id = database.getString("USER_ID", "USER_ID");
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });

        return view;

    }

    @Override
    public void initData() {
        // Loads the list before the base class does its own initialisation.
        getQuestion();
        super.initData();
    }

    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context,QuestionWebActivity.class);
        // Here "Id" is an int extra, whereas the item click handler sends it as a String.
        intent.putExtra("Id",8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }



    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String userid = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", userid);

        // Sends an asynchronous GET to lesson/sub_list with a fixed school_id of 51; the result
        // arrives in one of the two callbacks below.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "51")
                .isConnected(getActivity())
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // The check only guards the debug log of the first title, so an empty list
                        // is still applied and clears the screen.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }
                        // Each successful response replaces the contents of datas, so loading
                        // twice does not list every entry twice.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // Needed because the list was changed in place; without it the ListView
                        // keeps its stale rows.
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On any request failure only a short toast is shown, and datas keeps
                        // whatever it held before.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();
    }
}
