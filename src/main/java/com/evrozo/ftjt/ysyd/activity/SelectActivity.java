/*
 * Lets the user pick a lesson type from a grid and saves the choice. getType fetches the types
 * from index/getLessonType.html behind a progress dialog. data then turns the JSON array into
 * ButtonModel items via setData and hands them to the grid through HotTypeAdapter. A tap writes
 * the chosen id to USER_INFO under select_type_id and finishes. Back works only while no types are
 * loaded, so once the grid is filled the user must pick one to leave.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.ButtonModel;
import com.evrozo.ftjt.ysyd.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Same list the adapter holds, so a grid position indexes it directly; it is null until
     * getType succeeds.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        getType();


        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",list.get(position).getId()+"");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",list.get(position).getId()+"");
                // commit writes synchronously before finish, so the stored select_type_id is in
                // place by the time this screen closes.
                editor.commit();
                finish();
            }
        });
    }


    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            //若为0则是错误
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                //解析课程类型
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        for (int i = 0; i < objects.length; i++) {
                            String model = objects[i].toString();
                            Log.d("张三", "" + model);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    }
                })
                .get();
    }

    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter typeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(typeAdapter);
    }

    /**
     * 设置数据
     */
    private List<ButtonModel> setData(JSONArray arr) {
        // An entry is skipped without notice when name is missing or id cannot be read as an int,
        // so the list can be shorter than the array. An empty array gives an empty list and an
        // empty grid.
        List<ButtonModel> lists = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject jsonObject = arr.getJSONObject(i);
                buttonModel.setName(jsonObject.getString("name"));
                buttonModel.setId(jsonObject.getInt("id"));
                lists.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return lists;
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen only when types are missing or empty, for example after a failed
        // load. With a filled list the press is ignored.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
