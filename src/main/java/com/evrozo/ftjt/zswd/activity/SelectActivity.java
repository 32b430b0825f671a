/*
 * Lets the user pick a lesson type from a grid fed by the server. getType fetches the types while
 * a progress dialog shows. data turns the array into ButtonModel items through setData and
 * attaches HotTypeAdapter. A tap stores the chosen id as a string under "select_type_id" in the
 * USER_INFO preferences and closes the screen, so the caller reads the choice from preferences,
 * not from a result intent. The same list backs both the adapter and the tap handler.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.ButtonModel;
import com.evrozo.ftjt.zswd.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.zswd.util.Utils;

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
        hot_type_gv = findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list, the same list given to the adapter, so grid positions
                // and models line up.
                Log.e("===type_id===",""+list.get(i).getId());
                SharedPreferences.Editor edit = database.edit();
                edit.putString("select_type_id", "" + list.get(i).getId());
                // commit writes synchronously, so the id is saved before finish hands control back
                // to the previous screen.
                edit.commit();
                finish();
            }
        });
    }

    private void getType() {
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)      //判断网络
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" means failure. Any other code is taken as success and needs
                            // "data" to be an array, or the catch shows the same toast.
                            if (jsonObject.getString("code").equals("0")){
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
            public void Error(Object... error) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                for (int i = 0; i < error.length; i++) {
                    String as = error[i].toString();
                    Log.d("王晓丽", "" + as);
                }
            }
        }).get();
    }
    private void data(JSONArray arr) {
        list = setData(arr);
        HotTypeAdapter hotTypeAdapterdapter = new HotTypeAdapter(context, list);
        hot_type_gv.setAdapter(hotTypeAdapterdapter);
    }

    /**
     * Each entry is parsed in its own try, so an entry missing "name" or an integer "id" is
     * dropped and the rest are kept. For example, three entries with the second lacking "id" give
     * two models.
     */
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
     * Once types are shown, back is ignored, so this screen closes only when the user picks a type.
     */
    @Override
    public void onBackPressed() {
        // list is null until a reply arrives and stays empty if every entry was dropped, so back
        // still works while loading or after a failure.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
