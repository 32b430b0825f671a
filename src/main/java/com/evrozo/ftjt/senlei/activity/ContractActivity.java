/*
 * Lists the user's orders and opens their contracts. initData posts Order/myOrder and, on code 1,
 * refills the shared list that ContractListAdapter shows, then attaches a click listener. A click
 * posts Contract/showContract with that row's oid and, depending on the reply code, shows msg,
 * opens the returned url in HandoutWebActivity, or shows msg and opens MineInfoActivity. onRestart
 * runs initData again, so the list is reloaded whenever the user comes back to this screen.
 */
package com.evrozo.ftjt.senlei.activity;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.ContractListAdapter;
import com.evrozo.ftjt.senlei.model.ContractListInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * Hides BaseActivity's public context; both are set to this activity in onCreate.
     */
    private Context context;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    private SharedPreferences sharedPreferences;
    private ContractListInfo contractListInfo;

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
                .params("school_id", "50")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // The code is compared as a number here; any other code shows the server's
                        // msg.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            // Clearing first keeps a reload from appending the same orders twice.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Set after each successful load; a new listener replaces the old one,
                            // so one click still sends one request.
                            initView();

                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        // Closed after either branch, so a code other than 1 also dismisses the
                        // dialog.
                        Utils.closeDialog();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... object) {
                // Errors are logged and the dialog closed, with no message for the user.
                for (int i = 0; i < object.length; i++) {
                    Log.e("==", object[i].toString());
                }
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Indexes list, the rows the adapter shows, so positions match.
                        int oid = list.get(position).getOid();
                        Log.e("===oid", "" + oid);
                        Utils.showProgressDialog(context);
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
                                            // The three code checks are independent; codes other
                                            // than 0, 1 and 2 do nothing visible beyond the closed
                                            // dialog.
                                            if (code.equals("0")) {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                            if (code.equals("1")) {
                                                // The data value is read as text and parsed again as
                                                // an object that holds url.
                                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                                String url = dataJson.getString("url");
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

                                        } catch (Exception e) {
                                            // Any JSON error, such as a missing msg or data field,
                                            // ends here with a toast.
                                            Log.e("===uri", "showContract", e);
                                            Utils.shortToastShow(context, "网络访问错误");
                                        }
                                    }
                                }).error(new Error() {
                            @Override
                            public void Error(Object... object) {
                                // A failed contract request only closes the dialog.
                                Utils.closeDialog();
                            }
                        }).post();
                    }
                }
        );
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Called on return from another activity, such as the contract page or MineInfoActivity,
        // so the list shows the latest orders.
        initData();
    }
}
