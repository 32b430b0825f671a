/*
 * Lists the user's orders from Order/myOrder and opens the contract for a tapped order. initData
 * fills a shared list that the ContractListAdapter was built on, then notifies the adapter.
 * initView attaches the item-click handler, which sends the row's order id to
 * Contract/showContract. Code "1" opens the returned URL in HandoutWebActivity, code "2" sends the
 * user to MineInfoActivity, and code "0" shows the message. onRestart repeats initData, so
 * returning from either screen reloads the list.
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.ContractListAdapter;
import com.evrozo.ftjt.xinhe.model.ContractListInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    private ContractListAdapter contractListAdapter;
    private ListView contract_list_view;
    /**
     * Declared again here, hiding the inherited public field. Both are set to this activity in
     * onCreate.
     */
    private Context context;

    private SharedPreferences sharedPreferences;
    /**
     * The same list instance is handed to the adapter. It is therefore refilled in place rather
     * than replaced, so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListInfo contractListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        //初始化.
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);


        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);

        initData();
    }

    private void initData() {

        Utils.showProgressDialog(context);

        //网络请求.合同列表.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "60")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // Here the code is compared as a number, while the click handler reads it
                        // as a string.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            //展示数据.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            //item 点击事件.
                            initView();
                        }
                        else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        for (int i = 0; i < objects.length; i++) {
                            Log.e("==", objects[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    private void initView() {
        //item点击事件
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes list, the same rows the adapter shows.
                int oid = list.get(position).getOid();
                Log.e("===oid", oid+"");
                Utils.showProgressDialog(context);

                //网络请求.
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");

                                    // Codes are checked one by one. A code other than "0", "1" or
                                    // "2" does nothing beyond closing the dialog.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                    if (code.equals("1")) {
                                        // Reading "data" as a string and parsing it again accepts
                                        // it either as a nested object or as a JSON string. The
                                        // url field is then read from the result.
                                        JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                                        String uri = jsonObject_data.getString("url");
                                        Log.e("===uri", uri);

                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", uri);
                                        startActivity(intent);
                                    }

                                    // Code "2" shows the server message and opens
                                    // MineInfoActivity.
                                    if (code.equals("2")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        //完善信息.
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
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
        initData();
    }
}
