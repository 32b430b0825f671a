/*
 * Shows a list of question entries fetched from a lesson endpoint and opens QuestionWebActivity
 * for the tapped row. initView first calls goQuestion, which loads the USER_INFO preferences into
 * database and at once starts QuestionWebActivity with a fixed Id. It then inflates the list and
 * wires the adapter and the click handler. initData calls getQuestion, whose asynchronous success
 * callback refills the shared datas list and refreshes homeAdapter. Both the click handler and
 * that callback rely on fields set in initView: database and homeAdapter.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.qcjy.adapter.HomeAdapter;
import com.evrozo.ftjt.qcjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    /**
     * Backing list owned by this fragment and handed by reference to HomeAdapter; it starts empty,
     * so no rows show until the request succeeds.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();


    private ListView listView;

    private HomeAdapter homeAdapter;


    @Override
    public View initView() {
        // Must run before the click listener fires, since it is what assigns database; it also
        // starts QuestionWebActivity as soon as the view is built.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);

        listView = view.findViewById(R.id.fragment_question_list_view);
        // The adapter shares the datas list, so refilling datas and calling
        // notifyDataSetChanged refreshes the rows.
        homeAdapter = new HomeAdapter(getContext(), datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===", String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly, which lines up with the rows because the
                // adapter was built on this same list object.
                intent.putExtra("title", datas.get(position).getTitle());
                intent.putExtra("Id", String.valueOf(datas.get(position).getId()));
                // When no USER_ID was stored, the literal "USER_ID" is sent instead of null.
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

    private SharedPreferences database;

    private void goQuestion() {
        // getQuestion reassigns this too; both read the same USER_INFO preferences, so the order
        // of the two calls does not change what database holds.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);//私有数据

        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id", 8);
        String user_id = database.getString("USER_ID", "USER_ID");
        intent.putExtra("user_id", user_id);
        startActivity(intent);

    }

    private QuestionListInfo questionListInfo;

    private void getQuestion() {

        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);//私有数据
        String user_id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", user_id);
        // The request is asynchronous and the callbacks run later, so homeAdapter must already
        // exist by the time a response arrives.
        new HttpBuilder("lesson/sub_list")
                .params("school_id", "34")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson(model, QuestionListInfo.class);
                        // Only the log needs a first element; the guard keeps get(0) from throwing
                        // on an empty result, and an empty result still clears the list below.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=", questionListInfo.getData().get(0).getTitle());
                        }

                        // Replaces rather than appends, so a second call shows every entry once.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        // The adapter holds the same list object, so it only redraws after being
                        // told the contents changed in place.
                        homeAdapter.notifyDataSetChanged();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            // Failures are shown, and the list keeps whatever it held.
            @Override
            public void Error(Object... values) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).get();

    }


}
