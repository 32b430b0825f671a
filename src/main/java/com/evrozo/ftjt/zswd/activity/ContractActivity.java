/*
 * Lists the user's orders and opens the contract for a tapped row. onCreate binds
 * ContractListAdapter to the list field and calls initData, which posts to "Order/myOrder". On
 * code 1 it refills the list in place, notifies the adapter and calls initView to set the row
 * click handler. A tap posts that row's oid to "Contract/showContract" and acts on the code
 * returned: 0 shows msg, 1 opens data.url in HandoutWebActivity, and 2 shows msg and opens
 * MineInfoActivity. onRestart calls initData again, so the list reloads when the user comes back
 * to this screen.
 */
package com.evrozo.ftjt.zswd.activity;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.ContractListAdapter;
import com.evrozo.ftjt.zswd.model.ContractListInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    private ListView contract_list_view;
    /**
     * The adapter holds this same list object, which is cleared and refilled in place so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListAdapter contractListAdapter;
    private SharedPreferences sharedPreferences;
    private ContractListInfo contractListInfo;

    /**
     * Hides BaseActivity's public context; after onCreate both point to this activity.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "48")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        // The Gson result replaces the fresh object made on the line above.
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // The code is compared as an int. Any other code shows the server's msg as
                        // a short toast.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs after each successful load; every call replaces the previous
                            // click listener, so there is only ever one.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list, the rows the adapter shows.
                final int oid = list.get(i).getOid();
                Log.e("===oid", oid + "");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", oid + "")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three codes are checked one after another; any other
                                    // code does nothing beyond closing the dialog.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // JSONObject.getString turns a nested object into its JSON
                                        // text, which is parsed again to reach "url".
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String uri = jsonObject1.getString("url");
                                        Log.e("===uri", uri);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", uri);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")) {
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
                                // A network failure only closes the dialog, with no message to the
                                // user.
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
        // onRestart runs when this activity returns after being stopped, for example after the
        // user comes back from a screen it started, so the orders are fetched again.
        initData();
    }
}
