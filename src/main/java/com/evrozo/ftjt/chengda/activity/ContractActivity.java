/*
 * Lists the current user's orders and opens the contract of the one tapped. onCreate attaches an
 * adapter over list and calls initData, which posts Order/myOrder; a code 1 reply refills list,
 * refreshes the adapter and calls initView to set the click handler. A tap posts the order's oid
 * to Contract/showContract. Depending on the reply code it shows a message, opens the contract url
 * in HandoutWebActivity, or opens MineInfoActivity. onRestart reloads the list each time the
 * screen comes back after being stopped.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.ContractListAdapter;
import com.evrozo.ftjt.chengda.model.ContractListInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * Shadows the inherited context field; both end up pointing at this activity.
     */
    private Context context;
    private ListView contract_list_view;
    /**
     * Filled in place by initData and read by position in the item click handler.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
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
        // A missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "04")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        // The empty object is replaced at once by the parsed reply.
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            // Cleared before adding, so a reload from onRestart does not append
                            // the orders a second time.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Set after every successful load; each call replaces the previous
                            // click listener.
                            initView();
                        } else {
                            Log.e("==", "2");
                            // On a code other than 1 the list keeps its earlier contents and only
                            // the server's msg is toasted.
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }


                        // Closed after either branch of the code check.
                        Utils.closeDialog();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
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
        //点击查看合同
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index comes from list, which holds the same items the adapter shows.
                final int oid = list.get(position).getOid();
                Log.e("===oid", "" + oid);

                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // Closed before parsing, so the catch below does not have to close
                                // it.
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three checks are separate ifs, but a reply has one code,
                                    // so at most one runs; any other code does nothing.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // data is a nested object; its text is parsed again to
                                        // read url.
                                        JSONObject data1= new JSONObject(jsonObject.getString("data"));
                                        String uri = data1.getString("url");
                                        Log.e("===uri",uri);
                                        Intent intent = new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",uri);
                                        startActivity(intent);
                                    }if (code.equals("2")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        // Code 2 shows msg and then sends the user to
                                        // MineInfoActivity.
                                        Intent intent = new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    // A missing code, msg or url, or a body that is not JSON,
                                    // lands here.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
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
        // Reloads the orders each time the screen restarts, for example after returning from the
        // contract page.
        initData();
    }
}
