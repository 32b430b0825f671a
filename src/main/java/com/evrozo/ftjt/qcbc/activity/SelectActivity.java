/*
 * Lets the user pick a lesson type and stores the choice for other screens to read. getType
 * fetches the types from index/getLessonType.html under a progress dialog, setData turns the
 * "data" array into ButtonModel items, and data shows them in the grid. Tapping a cell writes that
 * item's id as a string under select_type_id in USER_INFO and closes the screen. Once at least one
 * type has loaded, back is ignored, so picking a type is the only way out.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.ButtonModel;
import com.evrozo.ftjt.qcbc.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选课程
 */
public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Holds the grid's items and the source of ids in the click handler; position indexes it
     * directly because the adapter is built from this same list. It is null until a reply has been
     * parsed.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);

        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",""+list.get(position).getId());
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+list.get(position).getId());
                // commit writes synchronously before finish, so a screen that resumes after this
                // one already sees the new select_type_id.
                editor.commit();
                SelectActivity.this.finish();
            }
        });

    }

    private void getType(){
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so neither a bad reply nor the
                        // error path leaves it on screen.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure; any other code is taken as success,
                            // and a missing code or a non-array "data" lands in the catch.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            }else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                data(jsonArray);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            for (int i =0;i<values.length;i++){
                                String a = values[i].toString();
                                Log.d("王小明",""+a);
                            }
                    }
                }).get();
    }

    private void data(JSONArray jsonArray){
        list = setData(jsonArray);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(hotTypeAdapter);

    }
    private List<ButtonModel> setData(JSONArray jsonArray){
        List<ButtonModel> lists = new ArrayList<ButtonModel>();
        // An entry that fails to parse is skipped without notice, so five entries with one lacking
        // "id" give a four-item grid.
        for (int i = 0; i<jsonArray.length();i++){
            try {
                ButtonModel hotTypeModel = new ButtonModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                hotTypeModel.setName(jsonObject.getString("name"));
                hotTypeModel.setId(jsonObject.getInt("id"));
                lists.add(hotTypeModel);
            }catch (Exception e){

            }
        }
        return lists;
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键，类型加载成功后必须选择一个类型
        if (list == null || list.isEmpty()) {
            // With list null (still loading or failed) or empty, back works as usual; otherwise
            // the press is dropped.
            super.onBackPressed();
        }
    }
}
