/*
 * Fetches lesson types from the server and shows them in a grid. A tap stores the chosen type's id
 * in the USER_INFO preferences under select_type_id and closes the screen. getType() shows a
 * progress dialog and closes it in both callbacks. On success, data() turns the JSON array into
 * list through setData() and sets the adapter, so grid positions match list indexes. list also
 * decides whether back is allowed.
 */
package com.evrozo.ftjt.huashang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.ButtonModel;
import com.evrozo.ftjt.huashang.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

    /**
     * Null until a successful response arrives; the adapter and the click listener both index into
     * this same list.
     */
    private List<ButtonModel> list;
    private GridView hot_type_gv;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);

        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",""+(list.get(position).getId()));
                SharedPreferences.Editor preferences = database.edit();
                preferences.putString("select_type_id",""+(list.get(position).getId()));
                // commit() writes synchronously, so the chosen id is stored before finish() closes
                // the screen.
                preferences.commit();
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
                            // Only code "0" is treated as a failure; any other code expects a
                            // "data" array, and a missing array throws into the catch.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray array = jsonObject.getJSONArray("data");
                                data(array);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        for (int i = 0; i < e.length; i++) {
                            String error = e[i].toString();
                            Log.d("张晓明", "" + error);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    }
                })
                .get();

    }

    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter adapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(adapter);
    }

    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // An item without a readable name or integer id is skipped, so the list can be shorter
            // than the array. For example, 5 items with one bad id give 4 buttons.
            try {
                ButtonModel model = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                model.setName(object.getString("name"));
                model.setId(object.getInt("id"));
                list.add(model);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Once types are shown the back key does nothing, so leaving normally means picking a type.
     */
    @Override
    public void onBackPressed() {
        // Back only works while list is still null, meaning the request is loading or failed, or
        // when the server returned no usable types.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
