/*
 * Lets the user pick a lesson type from a grid and saves the choice. getType fetches the types
 * from index/getLessonType.html behind a progress dialog. setData turns the "data" array into
 * ButtonModel items, and data hands that same list to the grid adapter. A tap writes the chosen id
 * to "select_type_id" in the USER_INFO preferences and closes the screen, while onBackPressed lets
 * back close it only while no types are shown.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.ButtonModel;
import com.evrozo.ftjt.hhhy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private SharedPreferences database;

    /**
     * Backs the grid and is indexed by its click position; it stays null until the types load.
     */
    private List<ButtonModel> list;
    private GridView hot_type_gv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        getType();


        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===type_id===", ""+list.get(i).getId());
                SharedPreferences.Editor editor = database.edit();
                // The int id is stored as a string. commit writes synchronously, so the value is
                // saved before finish runs.
                editor.putString("select_type_id", list.get(i).getId()+"");
                editor.commit();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Once the types are shown, back is ignored; the screen closes only once a type is picked.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }

    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed on every outcome, here and in the error callback,
                        // so a failed request does not leave it open.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" is the only failure code checked. Any other code counts as
                            // success and must carry a "data" array, or the catch shows the same
                            // toast.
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
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                for (int i = 0; i < values.length; i++) {
                    String aaa = values[i].toString();
                    Log.d("李小雨", "" + aaa);
                }
            }
        }).get();
    }

    private void data(JSONArray array) {
        list = setData(array);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * An entry lacking "name" or an integer "id" is skipped by the empty catch, so the list can be
     * shorter than the array. An empty array gives an empty grid, and back then still works.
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
}
