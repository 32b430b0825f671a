/*
 * Lets the user pick a lesson type from a grid. getType fetches the types, setData turns the JSON
 * array into ButtonModel items, and data hands them to a HotTypeAdapter. A tap stores the chosen
 * id under select_type_id in USER_INFO and closes the screen. Once a non-empty list is loaded,
 * back does nothing, so a choice has to be made.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.ButtonModel;
import com.evrozo.ftjt.ywjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

    private GridView hot_type_gv;
    /**
     * Null until the response is parsed; both the item click and onBackPressed read it, and the
     * adapter shows this same list.
     */
    private List<ButtonModel> list;
    private SharedPreferences database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView) findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        getType();
        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes list directly because the adapter was built from the same list.
                Log.e("===type_id===", list.get(position).getId() +"");
                SharedPreferences.Editor editor=database.edit();
                editor.putString("select_type_id",list.get(position).getId()+"");
                // commit writes synchronously, so the value is on disk before finish() is called.
                editor.commit();
                finish();
            }
        });
    }

    /**
     * 屏蔽返回键（类型加载成功后）
     */
    @Override
    public void onBackPressed() {
        // Back still works while loading, after an error, or when the server returns no usable
        // items. With at least one item, the call is skipped and back does nothing.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }

    private void getType() {
        //加载中dialog
        Utils.showProgressDialog(context);
        // Every path closes the progress dialog opened above, including the JSON error path, since
        // closeDialog runs before parsing.
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" is treated as failure. A response without "code" or
                            // "data" throws and reaches the catch.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else {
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
                    public void Error(Object... obj) {
                        //加载中dialog关闭
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        for (int i = 0; i < obj.length; i++) {
                            String error = obj[i].toString();
                            Log.d("张三", "" + error);
                        }
                    }
                })
                .get();
    }

    private void data(JSONArray array){
        list = setData(array);
        HotTypeAdapter adapter=new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(adapter);
    }

    /**
     * An entry that lacks "name" or "id" is skipped silently, so the result can be shorter than
     * arr. For example, 5 entries with one missing "id" give 4 items.
     */
    private List<ButtonModel> setData(JSONArray arr){
        List<ButtonModel> ist = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel model = new ButtonModel();
                JSONObject obj = arr.getJSONObject(i);
                model.setName(obj.getString("name"));
                model.setId(obj.getInt("id"));
                ist.add(model);
            } catch (Exception e) {

            }
        }
        return ist;
    }
}
