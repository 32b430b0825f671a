/*
 * Shows lesson types from index/getLessonType.html in a grid and saves the one tapped. The
 * response is turned into ButtonModel items that back both the adapter and the click handler. A
 * tap writes the item's id as text under select_type_id in the USER_INFO preferences and closes
 * the screen.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.ButtonModel;
import com.evrozo.ftjt.clrl.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView  hot_type_gv;
    /**
     * Stays null until a successful response arrives, and onItemClick reads positions from it.
     */
    private  List<ButtonModel> list;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);
        database = this.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e("===type_id===",list.get(position).getId() + "");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(position).getId() + "");
                // commit writes the value synchronously before finish() closes the screen.
                editor.commit();
                finish();
            }
        });
    }

    private void getType() {
        // The dialog is closed at the start of both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure. Any other value, "1" included, is
                            // read as a data array, and a missing code or data field falls to the
                            // catch below.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                            }
                        } catch (Exception e) {
                            Log.e("===type_parse===", "" + e);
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
                            String as = (values[i]).toString();
                            Log.d("===http_error===", "" + as);
                        }
                    }
                })
                .get();
    }

    private void data(JSONArray array) {
        list = setData(array);

        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);

        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * Items that fail to parse are skipped silently. For three items where the second lacks "id",
     * the list holds two entries and grid positions 0 and 1 map to the first and third.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> data = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {

            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                data.add(buttonModel);
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Once types are shown back is swallowed, so the screen closes only by choosing a type.
     */
    @Override
    public void onBackPressed() {
        // If the request failed or returned no types, list is null or empty and back works
        // normally.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
