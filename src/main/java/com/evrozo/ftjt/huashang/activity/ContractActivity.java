/*
 * Lists the user's orders from Order/myOrder and, when one is tapped, asks Contract/showContract
 * for that order's contract. The adapter is built once over the list field. Each successful load
 * clears and refills that same list before notifying the adapter. The load runs on create and
 * again in onRestart, so returning to this screen refreshes it. A tapped order's reply either
 * shows a message, opens the contract URL in HandoutWebActivity, or shows a message and opens
 * MineInfoActivity.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.ContractListAdapter;
import com.evrozo.ftjt.huashang.model.ContractListInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * This private field shadows BaseActivity's public context. Both end up referring to this
     * activity.
     */
    private Context context;

    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Shared by the adapter and the click handler, so both see the same rows by position.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListInfo contractListInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        setContentView(R.layout.activity_contract);

        contract_list_view = (ListView) findViewById(R.id.contract_list_view);

        contractListAdapter = new ContractListAdapter(context,list);

        contract_list_view.setAdapter(contractListAdapter);

        initData();

    }

    /**
     *初始化数据
     */
    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","54")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);

                        Gson gson = new Gson();

                        contractListInfo = new ContractListInfo();

                        contractListInfo = gson.fromJson(model,ContractListInfo.class);

                        // Here the code is read as a number, compared with 1.
                        if(contractListInfo.getCode() == 1){
                            Log.e("==","1");

                            // The list is refilled in place because the adapter holds this same
                            // list object. Replacing the field would leave the adapter showing
                            // stale rows.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();

                            // Each successful load sets the item listener again, replacing the
                            // previous one. Before the first success, taps do nothing.
                            initView();

                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }

                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {

                        // Errors are only logged. The dialog is closed without a message to the
                        // user.
                        for(int i = 0;i<errorInfo.length;i++){
                            Log.e("==",errorInfo[i].toString());
                        }

                        Utils.closeDialog();
                    }
                })
                .post();
    }

    private void initView() {

        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                // Position i indexes list, which is the same data the adapter shows.
                final int oid = list.get(i).getOid();
                // The order id is sent as text, for example oid 42 becomes "42".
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

                                    // Code "0" only shows the server message.
                                    if(code.equals("0")){

                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                                    }

                                    // Code "1" carries the contract link inside data.
                                    if(code.equals("1")){


                                        // 跳转合同界面
                                        String data = jsonObject.getString("data");

                                        JSONObject jsonObject1 = new JSONObject(data);
                                        String uri = jsonObject1.getString("url");

                                        Log.e("===uri",uri);

                                        Intent intent = new Intent(context,HandoutWebActivity.class);

                                        intent.putExtra("url",uri);

                                        startActivity(intent);

                                    }

                                    // Code "2" shows the message and then opens MineInfoActivity.
                                    // Codes other than 0, 1 and 2 do nothing.
                                    if(code.equals("2")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        Intent intent =new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }

                                }catch (Exception e){
                                    // Any parse failure or missing key lands here and is logged
                                    // with the stack trace.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }


                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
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
        // Reloads the order list each time the activity comes back from being stopped.
        initData();
    }
}
