/*
 * Lists the user's orders from Order/myOrder in a ListView. Tapping a row asks
 * Contract/showContract for that order's contract. Code "1" opens its URL in HandoutWebActivity,
 * "0" shows the message, and "2" shows the message and opens MineInfoActivity. The list is shared
 * with the adapter and refilled in place. onRestart reloads it when the user returns to this
 * screen.
 */
package com.evrozo.ftjt.jfjy.activity;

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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.jfjy.model.ContractListInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * replaced.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    /**
     * Declared here as well as in BaseActivity; after onCreate both refer to this activity.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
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
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "44")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        // The new instance above is replaced at once by the parsed result.
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            // Clear then addAll keeps the adapter's list reference while swapping
                            // its rows.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // setOnItemClickListener replaces any earlier listener, so reloads
                            // from onRestart do not stack handlers.
                            initView();
                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... params) {
                // Each error argument is logged; the list keeps its previous rows.
                for (int i = 0; i < params.length; i++) {
                    Log.e("==", params[i].toString());
                }
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, the rows the adapter shows.
                int oid = list.get(position).getOid();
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
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // Reading data with getString and parsing it again accepts
                                        // data either as a nested object or as JSON text.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String url = data.getString("url");
                                        Log.e("===uri", url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                    // The user is sent to MineInfoActivity after the message is
                                    // shown.
                                    if (code.equals("2")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // Parse failures and missing keys end here with a toast.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... params) {
                        // Only the dialog is closed; no message is shown.
                        Utils.closeDialog();

                    }
                }).post();
            }
        });

    }

    /**
     * Refreshes the orders whenever the activity comes back from being stopped, such as after the
     * contract page is closed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
