/*
 * Lists the user's orders and opens the contract of the tapped one. The list comes from
 * "Order/myOrder", sent with the fixed school id "36" and the user id and token from "USER_INFO",
 * which default to empty strings. A code 1 reply refills the list the adapter reads in place. A
 * tap posts the order's oid to "Contract/showContract": code 1 opens data.url in
 * HandoutWebActivity, 0 shows the message, and 2 shows it and opens MineInfoActivity. The list
 * reloads whenever the screen restarts.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.zcjy.model.ContractListInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    /**
     * Shared with the adapter and never reassigned. It is only cleared and refilled, so
     * notifyDataSetChanged shows the new entries.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    /**
     * Hides the inherited public context field; both hold this activity.
     */
    private Context context;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
        // The adapter starts on the empty list and fills when initData succeeds.
        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    //获取合同列表
    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","36")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        // The empty instance is replaced at once by the Gson result.
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model,ContractListInfo.class);
                        // The code is an int here, unlike the string codes in the contract reply.
                        if (contractListInfo.getCode() == 1){
                            Log.e("==","1");
                            // Clear then addAll keeps the same list object that the adapter holds.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs after every successful load and replaces the click listener.
                            // Taps index into list, the entries the adapter shows.
                            initView();
                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        // Closes the dialog after both the success and the failure branch.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // A network error only logs each error object and closes the dialog.
                        for (int i = 0; i <objects.length ; i++) {
                            Log.e("==",objects[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    //listview方法
    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row's position, which indexes list.
                int oid = list.get(i).getOid();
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
                                    // Codes are compared as strings. Codes other than 0, 1 and 2
                                    // do nothing.
                                    if (code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")){
                                        // data is re-parsed from its string form, which works
                                        // whether the server sends it as an object or as a JSON
                                        // string.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String uri = data.getString("url");
                                        Log.e("===uri",uri);
                                        Intent intent = new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",uri);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // A reply with no code, msg or data.url lands here, even when
                                    // the code is 1.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context,"网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                // A network error only closes the dialog; no message is shown.
                                Utils.closeDialog();
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Runs when the user comes back after this screen was stopped, for example from the contract
     * page or MineInfoActivity. It reloads the list and sets the click listener again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
