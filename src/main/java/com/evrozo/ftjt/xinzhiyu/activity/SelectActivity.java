/*
 * Lets the user pick a lesson type from a grid and saves the choice. onCreate starts getType,
 * which shows a progress dialog and fetches index/getLessonType.html. setData turns the reply's
 * data array into ButtonModel items, which are stored in list and shown through HotTypeAdapter.
 * Tapping an item writes its id under select_type_id in USER_INFO and closes the screen. The click
 * handler and onBackPressed both read list, which stays null until a fetch succeeds.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.ButtonModel;
import com.evrozo.ftjt.xinzhiyu.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;

    /**
     * Backs the adapter, so grid position i maps directly to list.get(i).
     */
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
                Log.e("===type_id===", list.get(i).getId() + "");

                SharedPreferences.Editor editor = database.edit();
                // The id is stored as a string, so id 3 becomes "3". commit writes synchronously,
                // so the value is saved before the screen closes.
                editor.putString("select_type_id", list.get(i).getId() + "");
                editor.commit();
                finish();
            }
        });
    }

    private void getType(){
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed first on every success path, so a parse failure
                        // does not leave it showing.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure. Any other code is taken as success,
                            // and data must then be an array or the catch shows a toast.
                            if(jsonObject.getString("code").equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            }else{
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李思远", "" + as);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    }
                })
                .get();
    }

    private void data(JSONArray array){
        list = setData(array);

        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context, list);

        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * Items whose name or integer id cannot be read are skipped silently, so the result can be
     * shorter than the array. For example, an id of "abc" drops that entry.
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
            }catch (Exception e){

            }
        }
        return data;
    }

    /*屏蔽返回键，类型加载成功后必须选择一项才能关闭*/
    @Override
    public void onBackPressed() {
        // list stays null after a failed request, so the user can still leave then; an empty data
        // array also allows leaving.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
