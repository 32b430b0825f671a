/*
 * Lets the user pick a lesson type from a grid filled by a GET to index/getLessonType.html.
 * getType shows a progress dialog and closes it on both outcomes. A code of "0" or an unparsable
 * reply shows an error, and otherwise data() builds list through setData and sets it on a
 * HotTypeAdapter. Tapping a cell stores that type's id as "select_type_id" in USER_INFO and closes
 * the screen. The list field is shared by the click listener and onBackPressed.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.ButtonModel;
import com.evrozo.ftjt.qhwh.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专业选择页面
 */
public class SelectActivity extends BaseActivity {
    /**
     * Null until the first successful load; grid positions index into it directly because the
     * adapter is built from this same list.
     */
    private List<ButtonModel> list;
    private GridView hot_type_gv;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView)this.findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                Log.e("===type_id===", "" + list.get(postion).getId());

                SharedPreferences.Editor editor = database.edit();
                // The id is stored as a string, and commit writes it synchronously before the
                // activity finishes.
                editor.putString("select_type_id", "" + list.get(postion).getId());
                editor.commit();
                finish();
            }
        });
    }

    /**
     * Once types are shown the back key is ignored, so this screen is left only by picking an
     * item.
     */
    @Override
    public void onBackPressed() {
        // Back still works while loading, after a failed load, or when the server returned no
        // usable entries, so the user is never trapped on an empty grid.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }

    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html").isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                try {
                    JSONObject json = new JSONObject(model);
                    // Only code "0" counts as failure; a missing "code" or a "data" that is not an
                    // array ends in the catch block with the same message.
                    if(json.getString("code").equals("0")) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray arr = json.getJSONArray("data");
                        data(arr);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                for (Object anError : error) {
                    String as = anError.toString();
                    Log.d("赵小雨", "" + as);
                }
            }
        }).get();
    }

    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    // 设置类型的具体数据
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
