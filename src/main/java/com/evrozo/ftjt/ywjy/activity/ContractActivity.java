/*
 * Lists the user's orders from Order/myOrder and, when one is tapped, asks Contract/showContract
 * for its contract. Response code 1 opens the contract URL in HandoutWebActivity, 0 shows the
 * server message, and 2 shows it and opens MineInfoActivity. The list field is shared state: each
 * successful load replaces its contents in place before notifying the adapter, and the click
 * handler reads order ids from it by position. The list is reloaded in onRestart, so returning to
 * this screen fetches fresh data.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.ywjy.model.ContractListInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Shadows BaseActivity's public context inside this class. Both hold this activity once
     * onCreate has run.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * Never reassigned; each load changes it in place with clear and addAll.
     */
    private List<ContractListInfo.DataBean> list=new ArrayList<>();
    private ContractListInfo contractListInfo;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setContentView(R.layout.activity_contract);

        contract_list_view = (ListView) findViewById(R.id.contract_list_view);

        contractListAdapter = new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);

        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);

        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","39")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // Only code 1 fills the list and sets the click handler. Any other code
                        // shows msg and leaves the old rows in place.
                        if (contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Each successful load sets the click listener again, replacing the
                            // previous one.
                            initView();
                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... object) {

                // Errors are only logged; no message is shown.
                for (int i = 0; i < object.length; i++) {
                    String s = object[i].toString();
                    Log.e("==",s);
                }
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, the entries the adapter shows.
                int oid = list.get(position).getOid();
                Log.e("===oid",oid+"");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id",String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three codes are checked separately, and any other code
                                    // does nothing.
                                    if (code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")){
                                        // data may arrive as an object or as a string of JSON.
                                        // getString gives its JSON text either way, and that text
                                        // is parsed again to read url.
                                        String data = jsonObject.getString("data");
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        String url = jsonObject1.getString("url");
                                        Log.e("===uri",url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url",url);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")){
                                        // Code 2 shows msg and then opens MineInfoActivity.
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    // A non-JSON body, a missing field or a bad data value all end
                                    // here with a toast. The dialog was already closed above.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context,"网络访问错误");
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // The dialog closes and no message is shown.
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when the screen comes back after being stopped, for example after the contract
        // page. The orders are then fetched again behind a new progress dialog.
        super.onRestart();
        initData();
    }
}
