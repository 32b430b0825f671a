/*
 * Shows lesson types from the server in a grid and saves the one the user taps. onCreate calls
 * getType, which shows a progress dialog, GETs index/getLessonType.html and passes the data array
 * to data. data builds list through setData and sets it as the grid's adapter. Tapping a cell
 * writes that type's id to the USER_INFO preferences as select_type_id and closes the screen,
 * while onBackPressed checks list to decide whether back may close it first.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.ButtonModel;
import com.evrozo.ftjt.hdjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {


    private GridView hot_type_gv;
    /**
     * Null until the type request succeeds. The adapter and the click listener both use this same
     * list, so a grid position indexes the matching ButtonModel.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = this.getSharedPreferences("USER_INFO", 0);
        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e("===type_id===","" + list.get(position).getId());
            SharedPreferences.Editor editor = database.edit();
            // Stored as a string; commit writes synchronously, so the write is done before finish
            // is called.
            editor.putString("select_type_id", "" + list.get(position).getId());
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
                    public void Success(String jsonObject) {
                        // The dialog is closed first on both the success and error paths, whatever
                        // the response holds.
                        Utils.closeDialog();

                        JSONObject object;
                        JSONArray arr;

                        try {
                            object = new JSONObject(jsonObject);
                            // Only code "0" is treated as a failure. Any other code is taken as
                            // success, and data must then be an array; otherwise the catch shows
                            // the error toast and list stays null.
                            if(object.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else{
                                arr = object.getJSONArray("data");
                                data(arr);
                            }

                        }catch (Exception ignored){
                            Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Utils.closeDialog();

                        for (int i = 0;i<errorInfo.length;i++) {
                            String error  = errorInfo[i].toString();
                            Log.d("王小明",error+"");
                        }
                        Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                    }
                })
                .get();
    }

    private void data(final JSONArray arr){
        list = setData(arr);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }


    /**
     * Each entry is converted on its own, so one without a name or a numeric id is skipped instead
     * of ending the loop. For example, three entries where the second lacks id give a list of two.
     * An empty array gives an empty list, which leaves the back key working.
     */
    private List<ButtonModel> setData(final  JSONArray arr){
        List<ButtonModel> data = new ArrayList<>();
        for (int i = 0;i< arr.length();i++){
            try{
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


    /**
     * Once types are loaded the back key does nothing; the screen closes only after a type is picked.
     */
    @Override
    public void onBackPressed() {
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
