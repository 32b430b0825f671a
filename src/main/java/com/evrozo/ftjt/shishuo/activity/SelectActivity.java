/*
 * Shows the lesson types in a grid and stores the one picked. getType fetches them from
 * index/getLessonType.html behind a progress dialog. setData turns the reply's "data" array into
 * ButtonModel items, which data() shows through a HotTypeAdapter. Tapping an item saves its id
 * under "select_type_id" in "USER_INFO" and closes the screen.
 */
package com.evrozo.ftjt.shishuo.activity;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.ButtonModel;
import com.evrozo.ftjt.shishuo.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity{

    /**
     * Null until the types load; the click and back handlers both depend on it.
     */
    private List<ButtonModel> list;

    private GridView hot_type_gv;

    /**
     * Preferences where the chosen type id is saved.
     */
    private SharedPreferences database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        hot_type_gv = (GridView)findViewById(R.id.hot_type_gv);
        database = getSharedPreferences("USER_INFO",0);

        getType();

        hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes this list directly because the adapter was built from the
                // same list.
                Log.e("===type_id===",""+list.get(i).getId());
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+list.get(i).getId());
                // commit writes synchronously, so the value is stored before finish returns
                // control to the previous screen.
                editor.commit();
                finish();
            }
        });

    }

    /**
     * get type data
     *
     */
    private void getType(){
        Utils.showProgressDialog(context);
        new HttpBuilder("index/getLessonType.html")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing so it disappears on every outcome,
                        // including exceptions.
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure; any other code is treated as
                            // success and must carry a "data" array.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else {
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
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        for (int i=0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.d("DemoUser",""+as);
                        }
                    }
                })
                .get();
    }

    private void data(JSONArray array){
        list = setData(array);
        HotTypeAdapter hotTypeAdapter = new HotTypeAdapter(context,list);
        hot_type_gv.setAdapter(hotTypeAdapter);
    }

    /**
     * Each element needs a "name" and an integer "id"; an element that fails to parse is skipped,
     * so five elements with one missing "id" give four items, and grid positions follow the
     * shorter list.
     */
    private List<ButtonModel> setData(JSONArray arr){
        List<ButtonModel> data = new ArrayList<>();
        for (int i=0;i<arr.length();i++){
            try{
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                data.add(buttonModel);
            }catch (Exception e){}
        }
        return data;
    }

    /**
     * Once the types are shown, back is ignored; the screen closes only when a type is chosen.
     */
    @Override
    public void onBackPressed() {
        // The list is null while loading or after a failed request, and empty when the server
        // returns no types; in those cases back still closes the screen.
        if (list == null || list.isEmpty()) {
            super.onBackPressed();
        }
    }
}
