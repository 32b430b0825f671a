/*
 * Loads lesson types with a GET to "index/getLessonType.html", turns the "data" array into
 * ButtonModel items and shows them in a grid through HotTypeAdapter. The list field is shared by
 * the adapter, the item click handler and the back-key check. A progress dialog opens before the
 * request, and both the success and error callbacks close it.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.ButtonModel;
import com.evrozo.ftjt.shengsen.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a lesson type from a grid. The choice is saved under "select_type_id", and
 * once the types have loaded the screen cannot be left with the back key.
 */
public class SelectActivity extends BaseActivity{
    private GridView hot_type_gv;
    /**
     * Stays null until a successful response; the click handler indexes into it by grid position,
     * and onBackPressed reads it.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database =getSharedPreferences("USER_INFO", MODE_PRIVATE);

        // 获取热搜分类
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",""+list.get(position).getId());
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+list.get(position).getId());
                // commit writes synchronously, so the stored type id is in place before finish()
                // returns to the previous screen.
                editor.commit();
                finish();
            }
        });

    }

    private void getType(){
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // Code "0" shows an error. Any other code reads "data", and a missing
                            // "code" or "data" ends in the catch.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray array = jsonObject.getJSONArray("data");
                                data(array);
                            }
                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        for (int i=0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("李华",""+as);
                        }
                    }
                })
                .get();
    }

    private void data(JSONArray arr){
        list = setData(arr);
        HotTypeAdapter adapter = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(adapter);
    }
    /**
     * Entries without a "name" or an integer "id" are skipped. For example, three entries with the
     * second missing "id" give two items, so grid positions follow this list, not the JSON array.
     */
    private List<ButtonModel> setData(JSONArray arr){
        List<ButtonModel> list = new ArrayList<>();
        for (int i=0;i<arr.length();i++){

            try {
                ButtonModel model = new ButtonModel();
                JSONObject object  = arr.getJSONObject(i);
                model.setName(object.getString("name"));
                model.setId(object.getInt("id"));
                list.add(model);
            }catch (Exception e){

            }

        }
        return list;
    }

    // 屏蔽返回键，必须选择分类后才能离开 (back works only while no types are loaded)
    @Override
    public void onBackPressed() {
        // An empty "data" array also leaves the list empty, so back still works in that case.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
