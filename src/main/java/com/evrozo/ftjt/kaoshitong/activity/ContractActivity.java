/*
 * Lists the user's orders and opens the contract for a tapped order. onCreate builds the adapter
 * over list and calls initData, which posts Order/myOrder with school id "59" and the stored user
 * id and token. On code 1 it refills list in place, notifies the adapter and attaches the row
 * click handler through initView. A tap posts Contract/showContract with that row's oid and
 * branches on the returned code. onRestart repeats initData, so the list reloads whenever the user
 * comes back to this screen.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.ContractListAdapter;
import com.evrozo.ftjt.kaoshitong.model.ContractListInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    private ListView contract_list_view;
    /**
     * Shadows BaseActivity's public context; both are set to this activity, so either works in the
     * callbacks.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * The adapter is built over this list object; it is cleared and refilled rather than replaced,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListAdapter contractListAdapter;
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
        // A missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "59")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // code is read as a number here; a reply whose code is not 1 shows msg and
                        // leaves the earlier rows on screen.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // The click handler is set only once rows exist; setting it again on a
                            // reload replaces the previous listener rather than adding one.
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
                    public void Error(Object... e) {
                        for (int i = 0; i < e.length; i++) {
                            Log.e("==", e[i].toString());
                        }
                        // Network errors are only logged; the list keeps its previous rows.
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
                // The int oid is sent as text in the order_id parameter.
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
                                    // "0" shows the message. "1" reads data as JSON text and takes
                                    // its "url". "2" shows the message and opens MineInfoActivity.
                                    // Any other code does nothing; a parse failure shows a toast.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        String data=jsonObject.getString("data");
                                        JSONObject uriJson=new JSONObject(data);
                                        String uri=uriJson.getString("url");
                                        Log.e("===uri",uri);
                                        Intent intent2 = new Intent(context, HandoutWebActivity.class);
                                        intent2.putExtra("url",uri);
                                        startActivity(intent2);
                                    }
                                    if (code.equals("2")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intenttt = new Intent(context, MineInfoActivity.class);
                                        startActivity(intenttt);
                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... e) {
                                // A failed request just closes the dialog without a message.
                                Utils.closeDialog();
                            }
                        })
                        .post();
            }
        });
    }

    /**
     * Reloads on return, for example from HandoutWebActivity or MineInfoActivity, so changed
     * orders show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
