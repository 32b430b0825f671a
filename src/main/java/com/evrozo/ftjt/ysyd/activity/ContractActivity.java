/*
 * Lists the user's orders for school 52 and opens the contract of a tapped order. onCreate binds
 * an adapter to the list field and loads Order/myOrder. onRestart loads again, so returning from
 * the contract or profile screen refreshes the rows. Each successful load replaces the list's
 * contents and notifies the adapter, then sets the item listener. That listener posts
 * Contract/showContract for the row's oid and acts on the reply's code.
 */
package com.evrozo.ftjt.ysyd.activity;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.ContractListAdapter;
import com.evrozo.ftjt.ysyd.model.ContractListInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 合同列表界面
 */

public class ContractActivity extends BaseActivity {

    /**
     * Hides BaseActivity's public context. Both fields are set to this activity, so either one
     * refers to the same object here.
     */
    private Context context;
    private ListView contract_list_view;

    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    /**
     * Passed to the adapter once in onCreate; afterwards it is only cleared and refilled, never
     * reassigned.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);

        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();

    }

    private void initData() {
        Utils.showProgressDialog(context);
        // A missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "52")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // The code is numeric here. 1 means success; any other value shows the
                        // server's msg as a toast and leaves the old rows in place.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // The click listener is set again after every successful load. It
                            // reads list at click time, so positions index the shown rows.
                            initView();

                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        // The dialog closes after either branch.
                        Utils.closeDialog();

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // Failures are only logged, so the previous rows stay on screen.
                        for (int i = 0; i < values.length; i++) {
                            Log.e("==", values[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();

    }

    private void initView() {

        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, which holds the same items in the same order as the
                // adapter shows.
                int oid = list.get(position).getOid();

                Log.e("===oid", oid + "");

                Utils.showProgressDialog(context);
                // The order id goes out as text, e.g. oid 37 is sent as "37".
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
                                    // The codes are checked separately. 0 shows msg only, 1 opens
                                    // the contract, and 2 shows msg and opens the profile screen.
                                    // Any other code does nothing visible.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                    }
                                    if (code.equals("1")) {

                                        // data is read as text and parsed again, so it may arrive
                                        // as a nested object or as a JSON string. A missing data
                                        // or url throws and is reported by the catch below.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String uri = jsonObject1.getString("url");
                                        Log.e("===uri", uri);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", uri);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")) {//跳转完善信息
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);

                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... values) {
                                // Only the dialog is closed; no message is shown.
                                Utils.closeDialog();
                            }
                        })
                        .post();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Reloads each time the screen comes back from the stopped state, e.g. after
        // HandoutWebActivity or MineInfoActivity is closed.
        super.onRestart();
        initData();
    }
}
