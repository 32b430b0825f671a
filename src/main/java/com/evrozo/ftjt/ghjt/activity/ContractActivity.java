/*
 * Lists the current user's orders from Order/myOrder and opens the contract of the order the user
 * taps. The list field is shared: initData clears and refills it from each successful reply, the
 * adapter draws it, and the item click listener reads the order id at the tapped position from it.
 * A tap posts that id to Contract/showContract. Code 1 opens the returned URL in
 * HandoutWebActivity, code 2 shows the message and opens MineInfoActivity, and code 0 only shows
 * the message. The list loads in onCreate and reloads in onRestart.
 */
package com.evrozo.ftjt.ghjt.activity;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.ContractListAdapter;
import com.evrozo.ftjt.ghjt.model.ContractListInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * Hides BaseActivity's public context. Both are set to this in onCreate, so either one refers
     * to this activity.
     */
    private Context context;
    private ListView contract_list_view;
    /**
     * Handed to the adapter and changed only in place by clear and addAll, never reassigned, so
     * the adapter keeps drawing this same object.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Missing USER_ID or ACCESS_TOKEN values are sent as empty strings in this request.
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);

        // Attached before any data arrives. Later loads refresh it with notifyDataSetChanged.
        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);

        initData();
    }

    private void initData() {
        /**
         * 取出已报的课程班级
         */
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "32")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);

                        Gson gson = new Gson();
                        // The empty instance is overwritten at once by Gson's result.
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // code is compared as an int here. 1 replaces the rows, and any other
                        // value shows the server's msg. The dialog is closed after either branch.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // The click listener is set again on every successful load. It reads
                            // list, the rows the adapter shows, so positions line up.
                            initView();

                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request only logs each value and closes the dialog. The list
                        // keeps its previous rows.
                        for (int i = 0; i < values.length; i++) {
                            Log.e("==", values[i].toString());
                        }
                        Utils.closeDialog();
                    }
                }).post();

    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int oid;
                // The order id is sent as a decimal string under order_id.
                oid = list.get(position).getOid();
                Log.e("===oid", oid + "");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    // The data field is itself a JSON string, so it is parsed a
                                    // second time to read url. Codes 0, 1 and 2 are checked one by
                                    // one, and any other code does nothing. A body missing code or
                                    // msg, or data without url, ends in the catch with a toast.
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        String url = new JSONObject(jsonObject.getString("data")).getString("url");
                                        Log.e("===uri", url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);

                                    }
                                    if (code.equals("2")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception ex) {
                                    Log.e("==", "showContract", ex);
                                    Utils.shortToastShow(context, "网络访问错误");

                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // An error only closes the dialog; no message is shown.
                        Utils.closeDialog();

                    }
                }).post();
            }
        });
    }
    @Override
    protected void onRestart() {
        // Each return from another screen, such as the contract page opened above, reloads the
        // rows from the server.
        super.onRestart();
        //重新回到页面时刷新列表
        initData();
    }
}
