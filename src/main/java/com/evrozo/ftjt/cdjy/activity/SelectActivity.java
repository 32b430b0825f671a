/*
 * Fetches lesson types with a GET to index/getLessonType.html while a progress dialog shows. Each
 * element of the "data" array becomes a ButtonModel holding a name and an int id. The list is
 * stored in a field and shown in the grid through HotTypeAdapter. The same list backs the item
 * click, which maps position i to an id, and it also decides whether Back may close the screen.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.ButtonModel;
import com.evrozo.ftjt.cdjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lesson type picker. A tap stores the chosen id as "select_type_id" in USER_INFO and closes the
 * screen. Back is blocked once types are shown, so picking a type is then the only way out.
 */
public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Null until the types load; the click listener and onBackPressed both read it.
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

        // Position i indexes straight into list, because the adapter was built from that same
        // list.
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===type_id===", list.get(i).getId() + "");

                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(i).getId() + "");
                // commit() writes synchronously, so the new "select_type_id" is saved before
                // finish() returns to the previous screen.
                editor.commit();
                finish();

            }
        });


    }

    private void getType() {
        // Both the success and the error callbacks close this dialog.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure. Any other code is treated as
                            // success and must carry a "data" array, or an error message is shown
                            // and the grid stays empty.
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
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        // Logs every error value so failures can be traced.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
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
     * Builds the models in array order. An element missing "name" or an int "id" is skipped
     * without notice, so [{"name":"A","id":3},{"name":"B"}] yields one model with id 3. An empty
     * array yields an empty list.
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

    // 屏蔽返回键，类型加载成功后必须选择一项才能关闭
    @Override
    public void onBackPressed() {
        // If the list is empty, for example because every element failed to parse, Back still
        // works, so the user can leave a grid with nothing to pick.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
