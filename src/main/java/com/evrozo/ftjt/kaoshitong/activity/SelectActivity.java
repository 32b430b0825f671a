/*
 * Lets the user pick a lesson type and saves the choice for other screens. getType fetches the
 * types from index/getLessonType.html behind a progress dialog. data and setData turn the reply
 * into ButtonModel items and show them in the grid through HotTypeAdapter. Tapping an item stores
 * its id as a string under "select_type_id" in the USER_INFO preferences and closes the screen.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.ButtonModel;
import com.evrozo.ftjt.kaoshitong.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    private List<ButtonModel> list;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // list stays null until the reply arrives, but the grid has no items before its adapter is
        // set from that same list, so a tap can't reach a null list.
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match list indexes because the adapter is built from this list.
                Log.e("===type_id===", list.get(position).getId() + "");
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", list.get(position).getId() + "");
                // commit writes synchronously, so the new id is stored before finish() returns to
                // the previous screen.
                editor.commit();
                finish();
            }
        });
    }

    /**
     * Once types are shown the back key does nothing, so picking a type is the intended way to
     * leave.
     */
    @Override
    public void onBackPressed() {
        // 类型加载成功后返回键不关闭页面
        if (list == null || list.isEmpty()) {
            // Falls through to the default back behaviour only while no types have loaded, e.g.
            // after a failed request, so the user is not stuck here.
            super.onBackPressed();
        }
    }

    private void getType() {
        // Each callback closes this dialog first, so it is dismissed whether the reply parses or
        // not.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure; any other code is read as a "data"
                            // array, and a missing array throws into the catch toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(SelectActivity.this.context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                            }
                        } catch (Exception e) {
                            Toast.makeText(SelectActivity.this.context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... model) {
                Utils.closeDialog();
                for (int i = 0; i < model.length; i++) {
                    String as = model[i].toString();
                    Log.d("王晓", "" + as);
                }
                Toast.makeText(SelectActivity.this.context, "网络访问错误", Toast.LENGTH_LONG).show();
            }
        }).get();
    }

    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * An entry without a usable name or id is skipped silently. For
     * [{"name":"A","id":3},{"name":"B"}], only A is kept, because getInt throws before B is added.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        List<ButtonModel> data = new ArrayList<ButtonModel>();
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
