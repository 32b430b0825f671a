/*
 * Lists the user's orders and opens the contract for one of them. On create, and again on every
 * restart, it posts to Order/myOrder with the stored user id and token. On code 1 it refills the
 * list shown by the adapter and attaches the item click handler. A click sends that row's order id
 * to Contract/showContract, and the reply code decides whether to toast, open the contract url in
 * HandoutWebActivity, or open MineInfoActivity.
 */
package com.evrozo.ftjt.qcbc.activity;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.ContractListAdapter;
import com.evrozo.ftjt.qcbc.model.ContractListInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Hides BaseActivity's public context; both hold this activity once onCreate has run.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * The list object passed to the adapter is kept and refilled in place on each load, never
     * replaced.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListInfo contractListInfo;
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
        // Unlike the class screen, a missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder").isConnected(context).params("school_id", "40")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // code is compared as a number here, not as the string "1".
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // The click handler is set only after a successful load and set again
                            // on each reload, replacing the earlier one.
                            initView();
                        } else {
                            Log.e("==", "2");
                            // On any other code the server message is shown and the list keeps its
                            // previous rows.
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }

                        Utils.closeDialog();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                for (int i = 0; i < values.length; i++) {
                    Log.e("==", values[i].toString());
                }
                // A failed load only logs each value and closes the dialog; the list is left as it
                // was.
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes list, the rows the adapter shows, so rows and data line up.
                int oid = list.get(position).getOid();
                Log.e("===oid", oid + "");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract").isConnected(context)
                        .params("order_id", String.valueOf(oid)).success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code"), msg = jsonObject.getString("msg");
                            // Each code has its own check: 0 toasts msg, 1 opens the contract, 2
                            // toasts msg and opens MineInfoActivity; any other code does nothing.
                            if (code.equals("0")) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                            //1：打开合同地址
                            if (code.equals("1")) {
                                // data holds a nested object; getString returns its JSON text,
                                // which is parsed again to read url.
                                String jsonStr = jsonObject.getString("data");
                                JSONObject object = new JSONObject(jsonStr);
                                String url = object.getString("url");
                                Log.e("===uri", url);
                                Intent intent = new Intent(context, HandoutWebActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                            //2：跳转到我的信息
                            if (code.equals("2")) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, MineInfoActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // A missing key or bad JSON lands here, is logged under
                            // "showContract", and the user gets a toast.
                            Log.e("==", "showContract", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request only closes the dialog, with no message.
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the orders whenever the screen comes back from being stopped, e.g. after
        // returning from the contract page.
        initData();
    }
}
