/*
 * Lets the user pick a lesson type from a grid. getType shows a progress dialog and requests
 * index/getLessonType.html. On success, setData turns the data array into ButtonModel items and
 * data puts them in a HotTypeAdapter. A tap stores the chosen id as a string under select_type_id
 * in USER_INFO and finishes. A code of "0", a parse failure or a network error shows a toast and
 * finishes.
 */
package com.evrozo.ftjt.chengda.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.ButtonModel;
import com.evrozo.ftjt.chengda.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Assigned only when the type list loads. Grid positions index straight into it, and
     * onBackPressed reads it.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);

        database = getSharedPreferences("USER_INFO", 0);
        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===", list.get(position).getId() + "");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(position).getId() + "");
                // commit writes synchronously, so the stored id is in place before finish lets the
                // previous screen resume.
                editor.commit();
                finish();
            }
        });
    }

    private void getType() {
        Utils.showProgressDialog(context);
        HttpBuilder builder = new HttpBuilder("index/getLessonType.html");
        builder.isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Only "0" is treated as failure. Any other code is expected to carry
                            // a data array, and a missing one lands in the catch below.
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                data(jsonArray);
                            }
                        } catch (Exception e) {
                            Log.e("SelectActivity", "getLessonType reply", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", as + "");
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .get();
    }

    private void data(JSONArray arr) {
        list = setData(arr);

        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * Items that throw while parsing are skipped, so a missing name or a non-numeric id drops just
     * that entry: [{"name":"A","id":3},{"name":"B"}] gives one model. getInt also accepts numeric
     * strings such as "3".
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

    @Override
    public void onBackPressed() {
        // Back only closes the screen while no types are shown, that is before loading finishes or
        // when the server returned none. Once the grid has items, the user has to pick one.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
