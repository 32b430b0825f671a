/*
 * Lets the user pick a lesson type from a grid and stores the choice in shared preferences.
 * getType() fetches index/getLessonType.html while a progress dialog shows. setData() turns the
 * data array into ButtonModel items, and data() keeps that list and shows it through
 * HotTypeAdapter. A tap writes the item's id as the string select_type_id into USER_INFO and
 * closes the screen.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.ButtonModel;
import com.evrozo.ftjt.zcjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Set only after a successful load. The adapter and the click listener share this list, so
     * grid position i is list index i.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===type_id===", list.get(i).getId() + "");
                // commit() writes synchronously, so the value is stored before finish() closes the
                // screen.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(i).getId() + "");
                editor.commit();
                finish();
            }
        });
    }

    private void getType() {
        // The dialog is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" means failure. Every other code is read as success and must
                            // carry a data array, otherwise the catch shows the toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                data(jsonArray);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        for (int i = 0; i < objects.length; i++) {
                            String text = objects[i].toString();
                            Log.d("Tester", text + "");
                        }
                    }
                })
                .get();
    }

    private void data(JSONArray jsonArray) {
        list = setData(jsonArray);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    private List<ButtonModel> setData(JSONArray jsonArray) {
        List<ButtonModel> list = new ArrayList<>();
        // Entries without a name or an integer id are skipped silently, so the grid can be shorter
        // than the array. For example, three entries where the second lacks an id give a two-item
        // grid.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                buttonModel.setName(jsonObject.getString("name"));
                buttonModel.setId(jsonObject.getInt("id"));
                list.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only while no types are loaded. Once the grid has items, picking
        // one is the only way out.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
