/*
 * Shows a list of question entries loaded from the server and opens QuestionWebActivity for the
 * entry that is tapped. When initView builds the view, it first calls goQuestion. goQuestion
 * starts QuestionWebActivity with a fixed Id of 8 and stores the "USER_INFO" preferences in
 * database, which the click listener later reads. initData then calls getQuestion, whose success
 * callback parses the JSON reply into QuestionListInfo, refills datas and tells the adapter to
 * redraw. datas is the list handed to HomeAdapter and indexed by click position, and it is only
 * refilled in place, never reassigned.
 */
package com.evrozo.ftjt.ywjy.fragment;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.ywjy.adapter.HomeAdapter;
import com.evrozo.ftjt.ywjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {

    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private ListView listView;
    /**
     * Assigned by goQuestion and getQuestion; onItemClick relies on goQuestion having run in
     * initView before any click.
     */
    private SharedPreferences database;
    @Override
    public View initView() {
        // Must run before the listener can fire, since it is what assigns database.
        goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter=new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===",String.valueOf(position));
                Intent intent = new Intent();
                intent.setClass(context, QuestionWebActivity.class);
                // position indexes datas directly, so the row at a position must be the entry at
                // that index in datas.
                intent.putExtra("title", datas.get(position).getTitle());
                // The id is sent here as a String extra, while goQuestion puts Id as an int.
                intent.putExtra("Id", String.valueOf((datas.get(position).getId())));
                // Falls back to the literal "USER_ID" when no user id has been stored.
                String user_id=database.getString("USER_ID","USER_ID");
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
    private void goQuestion(){
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.setClass(context, QuestionWebActivity.class);
        intent.putExtra("Id",8);
        String user_id=database.getString("USER_ID","USER_ID");
        intent.putExtra("user_id",user_id);
        startActivity(intent);
    }
    private void getQuestion() {
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Read only for the log line below; the request does not send it.
        String id = database.getString("USER_ID", "USER_ID");
        Log.e("==userid==", id);

        HttpBuilder builder = new HttpBuilder("lesson/sub_list");
        // The school id is fixed at "39"; the request runs as a GET once get() ends the chain.
        builder.params("school_id","39")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson= new Gson();
                        questionListInfo = gson.fromJson(model,QuestionListInfo.class);
                        // Guarded so that get(0) does not throw on an empty list.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e("==xxinfo=",questionListInfo.getData().get(0).getTitle());
                        }
                        // Replaces the contents of datas, so another call of getQuestion does not
                        // add the whole list again.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request only shows a short toast, and datas keeps its previous
                        // contents.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();

    }
}
