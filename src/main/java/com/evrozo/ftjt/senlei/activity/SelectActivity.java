/*
 * Lets the user pick a lesson type from a grid. getType fetches index/getLessonType.html, setData
 * turns the "data" array into ButtonModel entries, and data() binds them to the grid through
 * HotTypeAdapter. A tap stores the chosen id as a string under "select_type_id" in the USER_INFO
 * preferences and closes the screen. The back key only works while no types are loaded, so once
 * the list has entries the user has to pick one.
 */
package com.evrozo.ftjt.senlei.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.ButtonModel;
import com.evrozo.ftjt.senlei.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
    private GridView hot_type_gv;
    /**
     * Null until a successful response. The item click handler and onBackPressed both read it.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv=(GridView)findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", 0);
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",""+list.get(position).getId());
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", ""+list.get(position).getId());
                // commit writes the choice synchronously, so "select_type_id" is saved before
                // finish() closes the screen.
                editor.commit();
                finish();
            }
        });
    }
    private void getType(){
        // The progress dialog is closed in both the success and the error callback.
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject=new JSONObject(model);
                            // Code "0" is treated as a failure; any other code goes on to read the
                            // "data" array.
                            if(jsonObject.getString("code").equals("0")){

                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();

                            }else {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                data(jsonArray);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }

                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... e) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                for (int i = 0; i <e.length ; i++) {
                    String a=e[i].toString();
                    Log.d("张小华",""+a);
                }
            }
        }).get();
    }
    private void data(JSONArray jsonArray){
        list=setData(jsonArray);
        HotTypeAdapter hotTypeAdapter=new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }
    /**
     * Each element that lacks "name" or "id", or whose id is not an int, is skipped by the empty
     * catch. For example, three entries where the second has no id produce a list of two, and grid
     * positions map to that shorter list.
     */
    private List<ButtonModel> setData(JSONArray jsonArray){
        List<ButtonModel> list=new ArrayList<ButtonModel>();
        for (int i = 0; i <jsonArray.length() ; i++) {
            try {
                ButtonModel buttonModel=new ButtonModel();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                buttonModel.setName(jsonObject.getString("name"));
                buttonModel.setId(jsonObject.getInt("id"));
                list.add(buttonModel);
            }catch (Exception e){

            }
        }
        return list;
    }
    /**
     * Calls the default back handling only when the list is null or empty. After types have
     * loaded, back does nothing and the screen closes only through a selection.
     */
    public void onBackPressed() {
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
