/*
 * Lists the user's orders and opens each one's contract. onCreate binds an adapter to the list
 * field and calls initData, which posts Order/myOrder; on code 1 the list is refilled in place and
 * the item click handler is set. Tapping an item posts Contract/showContract with that order's oid
 * and acts on the reply code. Code 0 shows the message, 1 opens the contract URL in
 * HandoutWebActivity, and 2 shows the message and opens MineInfoActivity. onRestart reloads the
 * orders whenever the activity returns after being stopped.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.ContractListAdapter;
import com.evrozo.ftjt.clrl.model.ContractListInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Hides BaseActivity's field of the same name; both are set to this activity.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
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
        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // A missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder").isConnected(context)
                .params("school_id", "45")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();

                        contractListInfo = new ContractListInfo();
                        // The parsed result replaces the new ContractListInfo created just above.
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);

                        // Any code other than 1 keeps the old rows and shows the server's msg.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // setOnItemClickListener replaces any earlier listener, so each reload
                            // leaves a single handler.
                            initView();
                        } else {
                            Log.e("==", "2");
                         Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                // Errors are only logged, and the old rows stay.
                for (int i = 0; i < objects.length; i++) {
                    Object o = objects[i];
                    Log.e("==", o.toString());
                }
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {

        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes list, which backs the adapter and so matches the shown
                // items.
                int oid = list.get(i).getOid();
                Log.e("===oid", oid + "");
                // This dialog closes at the start of both callbacks.
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract").isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three checks are separate ifs, but a code can match at
                                    // most one of them; any other code does nothing.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // getString turns data into text whether it is a nested
                                        // object or a JSON string, so either form parses here.
                                        String uri = new JSONObject(jsonObject.getString("data")).getString("url");
                                        Log.e("===uri", uri);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", uri);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent1 = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent1);

                                    }

                                } catch (Exception e) {
                                    // A missing code or msg, or a data value without a url, ends
                                    // here with a toast.
                                    Log.e("===uri", "contract parse failed", e);
                                    Toast.makeText(context, "合同获取失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the orders on return, for example after MineInfoActivity closes.
        initData();
    }
}
