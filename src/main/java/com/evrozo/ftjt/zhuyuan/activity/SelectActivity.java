/*
 * Lets the user pick a lesson type from a grid. getType fetches the types from
 * index/getLessonType.html behind a progress dialog. setData turns the JSON array into ButtonModel
 * items, and data binds them to the grid through HotTypeAdapter. A tap stores the chosen id under
 * select_type_id in USER_INFO and closes the screen.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.ButtonModel;
import com.evrozo.ftjt.zhuyuan.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 课程类型选择界面 */
public class SelectActivity extends BaseActivity {
    /**
     * Null until the request succeeds; both the click listener and onBackPressed read it.
     */
    private List<ButtonModel> list;
    private GridView hot_type_gv;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = this.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===type_id===",list.get(i).getId()+"");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",list.get(i).getId()+"");
                // commit writes synchronously, so the id is saved before finish returns to the
                // previous screen. The id is stored as a string, so an id of 12 becomes "12".
                editor.commit();
                finish();
            }
        });
    }

    /**
     * 获取类型
     */
    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed first in both callbacks so it never stays up. Only
                        // code "0" counts as failure. Any other code is treated as success, and
                        // data must then be an array, or the catch shows the error toast.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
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
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 设置适配器
     */
    private void data(JSONArray array) {
        list = setData(array);
        HotTypeAdapter ha = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(ha);
    }

    /**
     * 解析数据
     */
    private List<ButtonModel> setData(JSONArray arr) {
        // An entry missing name or an integer id throws inside the loop and is skipped, so the
        // list can be shorter than the array. An empty array yields an empty list.
        List<ButtonModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
            ButtonModel bm = new ButtonModel();
            JSONObject jsonObject = arr.getJSONObject(i);
            bm.setName(jsonObject.getString("name"));
            bm.setId(jsonObject.getInt("id"));
                list.add(bm);
            }catch(Exception e){}
        }
        return  list;
    }

    @Override
    public void onBackPressed() {
        // Back only leaves while no types are loaded. Once the grid has items, the user must pick
        // one to close the screen.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
