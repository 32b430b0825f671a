/*
 * Lists the user's orders and opens their contracts. initData posts Order/myOrder and, on code 1,
 * refills the list the adapter shows and calls initView. The item click set there posts
 * Contract/showContract with the tapped order's oid and acts on the returned code. onRestart
 * repeats initData, so the list reloads whenever the screen comes back into view, for example
 * after the contract page.
 */
package com.evrozo.ftjt.shengsen.activity;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.ContractListAdapter;
import com.evrozo.ftjt.shengsen.model.ContractListInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Shadows BaseActivity's context field; both are set to this activity.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListInfo contractListInfo;
    /**
     * The same instance the adapter was built with; it is cleared and refilled in place so
     * notifyDataSetChanged shows the new rows.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListAdapter contractListAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
        contractListAdapter = new ContractListAdapter(context, list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // Here user_id and token default to an empty string when not stored, unlike the literal
        // key names used on the other screens.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "57")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Log.e("==", s);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(s, ContractListInfo.class);
                        // The code is compared as a number here; any value other than 1 shows msg
                        // as a short toast and keeps the previous rows.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs after every successful load; setOnItemClickListener replaces
                            // the earlier listener, so reloads from onRestart still leave just
                            // one.
                            initView();
                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // Each reported error object is only logged; nothing is shown to the user.
                        for (int i = 0; i < objects.length; i++) {
                            Log.e("==", objects[i].toString());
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
                // Positions match the adapter because list is what the adapter shows.
                int oid = list.get(position).getOid();
                Log.e("===oid", "" + oid);
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String s) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // Code "0" shows msg, "1" opens data.url, and "2" shows msg
                                    // and opens MineInfoActivity. Other codes do nothing. A
                                    // missing "msg" throws even for code 1, and the exception is
                                    // logged and shown.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // getString returns the JSON text of "data" whether it is
                                        // a nested object or a string holding JSON, and that text
                                        // is parsed again.
                                        JSONObject json_data = new JSONObject(jsonObject.getString("data"));
                                        String url = json_data.getString("url");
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
                                    Log.e("===uri", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                // A network failure only closes the dialog.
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
