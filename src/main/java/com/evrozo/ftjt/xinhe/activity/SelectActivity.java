/*
 * Loads lesson types from index/getLessonType.html and shows them in a grid. Tapping one saves its
 * id as a string under "select_type_id" in the USER_INFO preferences and closes the screen. The
 * back key works only while no types are loaded, so once the list has items the user must pick one
 * to leave.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.ButtonModel;
import com.evrozo.ftjt.xinhe.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

    private GridView hot_type_gv;

    /**
     * Null until a successful response is parsed; the item click listener and onBackPressed both
     * read it.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // i is the grid position, and the adapter was built from this same list, so the
                // position indexes the matching ButtonModel.
                Log.e("===type_id===",list.get(i).getId()+"");
                SharedPreferences.Editor edit = database.edit();
                edit.putString("select_type_id", list.get(i).getId()+"");

                // commit() writes synchronously, so the value is already stored when finish()
                // returns control to the previous screen.
                edit.commit();
                finish();
            }
        });
    }

    // 屏蔽返回键，类型加载成功后必须选择一项才能关闭
    @Override
    public void onBackPressed() {
        // Back works only while the list is null or empty, that is before the response, after a
        // failed load, or when the server returned no usable types.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }

    private void getType() {
        // Each callback path below closes this dialog, on success or error.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)

                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" is treated as failure; any other code value is parsed
                            // as success, and a missing "code" key throws into the catch.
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("王小明", "" + as);
                }
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
            }
        }).get();

    }

    private void data(JSONArray array) {
        // Keeps the parsed list in the field so clicks and back handling can see it.
        list = setData(array);
        HotTypeAdapter adapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(adapter);
    }

    /**
     * Elements that fail to parse, such as one without "name" or with a non-integer "id", are
     * skipped silently, so the result can be shorter than the array: three entries where the
     * second lacks "id" give a list of two.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> list2 = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {

            try {
                ButtonModel model = new ButtonModel();
                JSONObject jsonObject = arr.getJSONObject(i);
                model.setName(jsonObject.getString("name"));
                model.setId(jsonObject.getInt("id"));
                list2.add(model);


            } catch (Exception e) {

            }

        }
        return list2;

    }


}
