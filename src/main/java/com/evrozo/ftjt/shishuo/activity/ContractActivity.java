/*
 * Lists the user's orders and opens the contract of a tapped order. onCreate attaches an adapter
 * over list and calls initData, which posts Order/myOrder with the stored user id and token. On
 * code 1 it refills list, notifies the adapter and calls initView to attach the click handler. A
 * tap posts Contract/showContract with that order's oid, and the reply code chooses between a
 * toast, the web screen with the contract url, or a toast followed by MineInfoActivity. onRestart
 * repeats initData, so returning to this screen reloads the list.
 */
package com.evrozo.ftjt.shishuo.activity;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.ContractListAdapter;
import com.evrozo.ftjt.shishuo.model.ContractListInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 合同页面
 */

public class ContractActivity extends BaseActivity {
    /**
     * Hides BaseActivity's context field; onCreate sets it to this activity, so both fields hold
     * the same object.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * Given to the adapter in onCreate and changed in place with clear and addAll, followed by
     * notifyDataSetChanged. The field is not reassigned in this class.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListInfo contractListInfo;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView)findViewById(R.id.contract_list_view);
        contractListAdapter = new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","55")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // The code is compared as a number here, unlike the string codes in the
                        // click handler.
                        if(contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs after each successful load, including loads from onRestart;
                            // each call replaces the previous item listener.
                            initView();
                        }else{
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        // A failed load logs each argument, closes the dialog and keeps the rows
                        // already shown.
                        for (int i = 0; i < args.length; i++) {
                            Log.e("==", args[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();

    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes list, which is what the adapter shows.
                int oid = list.get(position).getOid();
                Log.e("===oid",""+oid);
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
                                    // Code "0" shows msg, code "1" opens the contract and code "2"
                                    // shows msg and then opens MineInfoActivity. Any other code
                                    // does nothing beyond closing the dialog. For "1", getString
                                    // returns the nested "data" object as JSON text, which is
                                    // parsed again to read "url".
                                    if(code.equals("0")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                    }
                                    if(code.equals("1")){
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String uri = jsonObject1.getString("url");
                                        Log.e("===uri",uri);
                                        Intent intent = new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",uri);
                                        startActivity(intent);
                                    }
                                    if(code.equals("2")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    // Covers a missing code, msg, data or url: the error is logged
                                    // and a network toast is shown.
                                    Log.e("===uri", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        . error (new Error() {
                            @Override
                            public void Error(Object... args) {
                                // A failed request only closes the dialog, with no message shown.
                                Utils.closeDialog();
                            }})
                        .post();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the orders each time the user comes back to this screen.
        initData();
    }
}
