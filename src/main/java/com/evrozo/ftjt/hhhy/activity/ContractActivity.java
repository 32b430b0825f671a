/*
 * Lists the user's orders from Order/myOrder. When a row is tapped, it fetches that order's
 * contract page and opens it in HandoutWebActivity. The adapter and the activity share one list,
 * which is cleared and refilled in place on each successful load before notifyDataSetChanged is
 * called. The list loads in onCreate and again in onRestart, so returning to the screen fetches
 * the orders again.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.ContractListAdapter;
import com.evrozo.ftjt.hhhy.model.ContractListInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Shadows the context field from BaseActivity; onCreate sets both to this activity.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * Passed to the adapter when it is built; initData refills this same object with clear and
     * addAll, then notifies the adapter.
     */
    private List<ContractListInfo.DataBean> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private ContractListInfo contractListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);

       contract_list_view=(ListView) findViewById(R.id.contract_list_view);
       contractListAdapter=new ContractListAdapter(context,list);
       contract_list_view.setAdapter(contractListAdapter);

        initData();
    }
    private void initData(){
        Utils.showProgressDialog(context);
        // A missing user id or token is sent as an empty string.
        new  HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","53")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model.toString());
                        Gson gson=new Gson();
                        contractListInfo= new ContractListInfo();
                        contractListInfo=gson.fromJson(model.toString(),ContractListInfo.class);
                        // The code is numeric here. Only 1 replaces the rows; any other value
                        // shows the server's msg and keeps the old rows.
                        if(contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                           // The click listener is set after each successful load, and each call
                           // replaces the listener set before.
                           initView();
                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... msg) {
                        for(int i=0;i< msg.length;i++){
                            Log.e("==",msg[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    /**
     * Each tap posts the row's order id to Contract/showContract and acts on the reply code: 0
     * shows msg, 1 opens the contract URL, and 2 shows msg and opens MineInfoActivity.
     */
    private void initView(){
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, the same rows the adapter shows,
                // so a row maps to its own order.
                int oid=list.get(position).getOid();
                Log.e("===oid", oid+"");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id",String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject=new JSONObject(model.toString());
                                    String code=jsonObject.getString("code");
                                    String msg=jsonObject.getString("msg");
                                    if(code.equals("0")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                    }
                                    if(code.equals("1")){
                                        // getString returns data as JSON text, which is parsed a
                                        // second time to read url.
                                        String data=jsonObject.getString("data");
                                        JSONObject jsonObject1=new JSONObject(data);
                                        String uri=jsonObject1.getString("url");
                                        Log.e("===uri", uri);
                                        Intent intent=new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",uri);
                                        startActivity(intent);
                                    }
                                    if(code.equals("2")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        Intent intent=new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    // Any parse failure or missing field ends up here; it is
                                    // logged and a toast is shown.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context,"网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... msg) {

                                // A network error only closes the dialog.
                                Utils.closeDialog();
                            }
                        })
                        .post();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, for example from a contract page or MineInfoActivity.
        initData();
    }
}
