/*
 * Lists the user's orders and opens the contract for a tapped row. Order/myOrder is posted with
 * the fixed school id and the saved user id and token. On code 1 its rows replace the contents of
 * the list the adapter shares, and the tap handler is attached. A tap posts that row's oid to
 * Contract/showContract and, depending on the returned code, opens the contract URL in
 * HandoutWebActivity, opens MineInfoActivity, or shows the message. The list is fetched again each
 * time the screen comes back through onRestart.
 */
package com.evrozo.ftjt.hdjy.activity;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.hdjy.model.ContractListInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Hides the base class's public context field; both hold this activity once onCreate has run.
     */
    private Context context;
    private ListView contract_list_view;
    private SharedPreferences sharedPreferences;
    /**
     * The adapter shares this one list, which is cleared and refilled in place so the adapter
     * shows the new rows.
     */
    private List<ContractListInfo.DataBean>list= new ArrayList<>();
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = this.getSharedPreferences("USER_INFO", 0);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
        contractListAdapter = new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        // A missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "46")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo=new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // Here the code is compared as a number: 1 refreshes the rows, and any
                        // other value shows msg in a toast and keeps the old rows.
                        if (contractListInfo.getCode()==1){
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs on each successful load; setting the listener again replaces
                            // the earlier one.
                            initView();
                        }else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());

                        }
                        // Runs after both branches; a body that Gson cannot map throws before this
                        // line is reached.
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        for (int i = 0; i < objects.length; i++) {
                            Object object = objects[i];
                            Log.e("==", object.toString());
                        }
                        Utils.closeDialog();

                    }
                })
                .post();
    }
    private void initView(){
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list, the rows the adapter shows, so rows and order ids match.
                int oid = list.get(position).getOid();
                Log.e("===oid",oid+"");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();

                                // A missing code or msg key, or bad JSON, lands in the catch below
                                // and shows a toast.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // Codes are handled as follows: "0" shows msg, "1" opens the
                                    // url in the nested data object, "2" shows msg and opens
                                    // MineInfoActivity, and any other code does nothing visible.
                                    if(code.equals("0")){
                                        Toast.makeText(context, msg+"", Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")){
                                        // getString returns the text of the data value even when
                                        // it is an object, so it is parsed again to read url.
                                        String data = jsonObject.getString("data");
                                        JSONObject jsonObjectUrl = new JSONObject(data);
                                        String url = jsonObjectUrl.getString("url");
                                        Log.e("===uri",url);
                                        Intent intentWeb = new Intent(context, HandoutWebActivity.class);
                                        intentWeb.putExtra("url", url);
                                        startActivity(intentWeb);
                                    }
                                    if (code.equals("2")){
                                        Toast.makeText(context, msg+"", Toast.LENGTH_SHORT).show();
                                        Intent intentWeb = new Intent(context, MineInfoActivity.class);
                                        startActivity(intentWeb);

                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... objects) {
                                // A network error here only closes the dialog; no toast is shown.
                                Utils.closeDialog();

                            }
                        })
                        .post();
            }
        });
    }

    /**
     * onRestart fires when this screen returns from being stopped, for example after the contract
     * page or MineInfoActivity closes, so the order list is fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
