/*
 * Lets the user pick a lesson type from a grid. getType() fetches the types from
 * index/getLessonType.html, setData turns the JSON array into ButtonModel items, and data() binds
 * them to the grid through HotTypeAdapter. Tapping an item saves its id as "select_type_id" in the
 * USER_INFO preferences and closes the screen. Back is ignored once the list has items, so a
 * loaded screen is left only by choosing a type.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.ButtonModel;
import com.evrozo.ftjt.zhongyan.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

    private GridView hot_type_gv;
    /**
     * Types shown in the grid, in the same order as the adapter's positions; null until the first
     * successful response.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the adapter was built from this same
                // list.
                Log.e("===type_id===", list.get(position).getId() + "");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(position).getId() + "");
                // commit() writes synchronously, so the id is stored before finish() returns to
                // the previous screen.
                editor.commit();
                finish();
            }
        });
    }

    /***
     * 获取课程类型
     */
    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject map = new JSONObject(model);
                            // Only code "0" counts as failure. Any other code is treated as
                            // success, and "data" must then be an array or the catch shows the
                            // toast.
                            if (map.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            }else {
                                JSONArray arr = map.getJSONArray("data");
                                data(arr);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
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

    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter adapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(adapter);
    }

    /**
     * Each element needs a string "name" and an int "id"; an element missing either is skipped.
     * The result can therefore be shorter than arr: five entries with one bad one give four items.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> l = new ArrayList<ButtonModel>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel dataModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                dataModel.setName(object.getString("name"));
                dataModel.setId(object.getInt("id"));
                l.add(dataModel);
            } catch (Exception e) {

            }
        }
        return l;
    }

    @Override
    public void onBackPressed() {
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
