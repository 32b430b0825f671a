/*
 * Shows a list of question entries fetched from the server and opens QuestionWebActivity for a
 * tapped row. Building the view first launches that activity directly for a fixed entry and loads
 * the shared preferences into the database field. It then wires a ListView to a HomeAdapter over
 * the datas list. initData sends a GET request whose success callback refills that same list and
 * tells the adapter to redraw, so the callback relies on initView having already created
 * homeAdapter.
 */
package com.evrozo.ftjt.zcjy.fragment;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.zcjy.adapter.HomeAdapter;
import com.evrozo.ftjt.zcjy.model.QuestionListInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment {
   /**
    * Shared with HomeAdapter by reference and only cleared and refilled in place, never replaced,
    * so the adapter keeps seeing the current rows.
    */
   private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ListView listView;
    private QuestionListInfo questionListInfo;

    /**
     * Set in goQuestion before any row can be clicked, so the click handler can read it.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
       // Runs before the list exists, so the web page opens as soon as the view is built; it also
       // loads database, which the click handler below needs.
       goQuestion();
        View view = View.inflate(context, R.layout.fragment_question, null);
        listView = (ListView) view.findViewById(R.id.fragment_question_list_view);
        homeAdapter = new HomeAdapter(getContext(),datas);
        listView.setAdapter(homeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e( "===",position+"" );

                Intent intent = new Intent();
                intent.setClass( context,QuestionWebActivity.class );
                // position indexes datas directly, which lines up with the adapter's rows because
                // both share one list.
                intent.putExtra( "title",datas.get( position ).getTitle() );
                // Concatenation turns the numeric id into a String extra, so 12 becomes "12".
                intent.putExtra( "Id",datas.get( position ).getId()+"" );

                // If no id was saved, the literal text "USER_ID" is sent instead.
                String user_id = database.getString( "USER_ID", "USER_ID" );
                intent.putExtra( "user_id",user_id );

                startActivity( intent );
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
        database = getActivity().getSharedPreferences( "USER_INFO", getActivity().MODE_PRIVATE );
        Intent intent = new Intent();
        intent.setClass( context,QuestionWebActivity.class );
        // Put as an int here, whereas the row click puts a String under the same "Id" key.
        intent.putExtra( "Id",8 );

        String user_id = database.getString( "USER_ID", "USER_ID" );
        intent.putExtra( "user_id",user_id );
        startActivity( intent );
    }

    private void getQuestion() {
        database = getActivity().getSharedPreferences( "USER_INFO", getActivity().MODE_PRIVATE );
        String user_id = database.getString( "USER_ID", "USER_ID" );
        Log.e( "==userid==",user_id );
        // The request is asynchronous, so results arrive later in the Success callback; only a
        // fixed school_id parameter is sent, and the user id read above is logged but not sent.
        new HttpBuilder( "lesson/sub_list" )
                .params( "school_id","36" )
                .isConnected( getActivity() )
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        questionListInfo = gson.fromJson( model,QuestionListInfo.class );
                        // Guards get(0), so an empty response skips the log instead of throwing.
                        if (!questionListInfo.getData().isEmpty()) {
                            Log.e( "==xxinfo=",questionListInfo.getData().get( 0 ).getTitle());
                        }
                        // New rows replace earlier ones. The adapter holds this same list, so
                        // notifying is enough to redraw.
                        datas.clear();
                        datas.addAll(questionListInfo.getData());
                        homeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... arrs) {
                        // A failure only shows a short toast, and datas keeps whatever rows it
                        // already had.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .get();

    }

}
