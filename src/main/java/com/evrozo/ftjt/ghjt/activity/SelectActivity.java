/*
 * Lets the user pick a lesson type from a grid and saves the choice. getType shows a progress
 * dialog and GETs index/getLessonType.html; setData turns the reply's "data" array into
 * ButtonModel items, and data() gives that list to a HotTypeAdapter. Tapping an item writes its id
 * to USER_INFO as "select_type_id" and closes the screen. A code of "0", a parse error or a
 * network error shows a toast and closes the screen too.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.ButtonModel;
import com.evrozo.ftjt.ghjt.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:热门类型
 */

public class SelectActivity extends BaseActivity {

    private GridView hot_type_gv;
    /**
     * Null until the type list arrives; the same list backs the adapter, so a grid position
     * indexes it directly.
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
                Log.e("===type_id===", list.get(position).getId() + "");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(position).getId() + "");
                // commit writes synchronously, so the id is stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        });
    }

    //热门类型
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
                            // Only code "0" counts as failure; any other code is treated as
                            // success, and a missing "data" array throws into the catch, which
                            // closes the screen.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                //正确获取到数据
                                JSONArray arr = jsonObject.getJSONArray("data");
                                //调用数据
                                data(arr);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王晓丽", "" + as);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .get();
    }

    //执行数据方法
    private void data(JSONArray array) {
        list = setData(array);
        //设置适配器
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);

    }

    //解析数据
    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                list.add(buttonModel);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Back works only while no types are listed; otherwise this screen closes when a type is
     * chosen.
     */
    @Override
    public void onBackPressed() {
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
