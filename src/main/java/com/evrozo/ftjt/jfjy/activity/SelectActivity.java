/*
 * Fetches lesson types from index/getLessonType.html, turns each JSON entry into a ButtonModel and
 * shows them in a grid through HotTypeAdapter. getType() shows a progress dialog and sends the
 * request, and data() builds list and the adapter from the reply. The item click listener and
 * onBackPressed both read that same list. It stays null until a reply is parsed.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.ButtonModel;
import com.evrozo.ftjt.jfjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the lesson types in a grid. Picking one stores its id under "select_type_id" in USER_INFO
 * and closes the screen. Once types are shown, back is ignored, so picking is the only way out.
 */
public class SelectActivity extends BaseActivity {

    private GridView hot_type_gv;
    private List<ButtonModel> list;
    private SharedPreferences database;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = findViewById(R.id.hot_type_gv);
        database=getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // The request is asynchronous, so the grid is empty until the reply arrives. Clicks can
        // only happen after data() sets the adapter.
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //保存所选类型并关闭界面
                Log.e("===type_id===",""+list.get(position).getId());

                SharedPreferences.Editor editor=database.edit();
                // The int id is stored as a string, e.g. id 7 becomes "7".
                editor.putString("select_type_id",""+list.get(position).getId());
                // commit() writes synchronously, so the value is stored before the screen closes.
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
                        // The dialog is closed before parsing, so it also closes when parsing
                        // fails.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // Only code "0" counts as failure. Any other code must carry a "data"
                            // array, or getJSONArray throws into the catch.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast toast = Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG);
                                toast.show();
                            } else {
                                JSONArray data=jsonObject.getJSONArray("data");
                                data(data);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfos) {
                        Utils.closeDialog();
                        for (int wn = 0; wn < errorInfos.length; wn++) {
                            String as = errorInfos[wn].toString();
                            Log.d("张三", "" + as);
                        }
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    }
                }).get();
    }


    private void data(JSONArray data) {

        list = setData(data);

        HotTypeAdapter hotTypeAdapter=new HotTypeAdapter(context,list);

        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * Entries missing "name" or with a non-integer "id" are skipped one by one. For an array of 3
     * where the second lacks "name", 2 models are returned, so grid positions follow the list, not
     * the array.
     */
    private List<ButtonModel> setData(JSONArray data) {
        List<ButtonModel> buttonModels = new ArrayList<>();


        for (int i = 0; i < data.length(); i++) {
            try {
                ButtonModel info = new ButtonModel();
                JSONObject json = data.getJSONObject(i);
                info.setName(json.getString("name"));
                info.setId(json.getInt("id"));
                buttonModels.add(info);
            } catch (Exception b) {

            }
        }
        return buttonModels;
    }

    /**
     * Once types are shown the back key cannot leave without a choice.
     */
    @Override
    public void onBackPressed(){
        // An empty type list also lets back work, since nothing could be picked.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
