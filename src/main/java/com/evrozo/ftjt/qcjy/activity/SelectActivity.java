/*
 * Lets the user pick a lesson type. getType fetches the types, setData turns the JSON array into
 * ButtonModel items, and data shows them in a grid. A tap stores the chosen id as select_type_id
 * in USER_INFO and closes the screen. Once at least one type has loaded, the back key does
 * nothing, so leaving requires a choice.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.ButtonModel;
import com.evrozo.ftjt.qcjy.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

    /**
     * Null until the types load. It is also the adapter's backing list, so a grid position indexes
     * it directly.
     */
    private List<ButtonModel> list;
    private GridView hot_type_gv;
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO",MODE_PRIVATE);

        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===type_id===",""+list.get(position).getId());
                //存入课程类型
                SharedPreferences.Editor editor = database.edit();
                // The id is stored as a string, so id 7 becomes "7"; commit writes it
                // synchronously before finish closes the screen.
                editor.putString("select_type_id",""+list.get(position).getId());
                editor.commit();

                finish();
            }
        });

    }



    /**
     * Shows a progress dialog, then GETs the type list. Code 0 or an unreadable body shows an
     * error toast and leaves list null; any other code passes the data array on. Both callbacks
     * close the dialog before doing anything else.
     */
    private void getType() {

        Utils.showProgressDialog(context);

        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if(jsonObject.getString("code").equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            }else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                            }

                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();

                        for (int i=0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("王小丽",""+as);
                        }

                    }
                }).get();
    }

    /**
     * 数据
     * @param array
     */
    private void data(JSONArray array){

        // Replacing list also turns on the back-key block in onBackPressed whenever the new list
        // is not empty.
        list = setData(array);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * 解析课程类型列表
     * @param arr
     * @return
     */
    private List<ButtonModel> setData(JSONArray arr){

        List<ButtonModel> data = new ArrayList<>();

        // An element missing name or an integer id throws and is skipped. With three elements
        // where the second lacks id, the list holds two items, and the grid shows only those two.
        for(int i=0;i<arr.length();i++){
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

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，类型加载成功后必须选择类型
        if (list == null || list.isEmpty()) {
            // Back works only while loading, after a failed load, or when no element parsed into a
            // usable type.
            super.onBackPressed();
        }
    }
}
