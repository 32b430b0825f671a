/*
 * Lists the user's orders from Order/myOrder in a ListView. Once a load succeeds, tapping a row
 * fetches that order's contract from Contract/showContract. A code 1 reply opens the nested
 * data.url in HandoutWebActivity, code 2 shows msg and opens MineInfoActivity, and code 0 only
 * shows msg. onRestart runs the load again, so coming back from any of those screens refreshes the
 * list.
 */
package com.evrozo.ftjt.zhongyan.activity;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.ContractListAdapter;
import com.evrozo.ftjt.zhongyan.model.ContractListInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    private ListView contract_list_view;
    /**
     * Shadows the public context of BaseActivity; both hold this activity.
     */
    private Context context;
    private ContractListAdapter contractListAdapter;
    /**
     * Cleared and refilled in place on each load and never reassigned; notifyDataSetChanged then
     * redraws the rows.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ContractListInfo contractListInfo;
    private SharedPreferences sharedPreferences;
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

    /**
     * Shows a progress dialog that both callbacks close.
     */
    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","51")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // code is compared as an int here; any other value shows msg as a toast
                        // and leaves the list and click handling as they were.
                        if(contractListInfo.getCode() == 1){
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();

                            // Sets the row click listener after each successful load. A new
                            // listener replaces the old one, so taps do anything only once data
                            // has arrived.
                            initView();
                        }else{
                            Log.e("==","2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        // Closed after either branch, so the dialog does not stay up on a non-1
                        // code.
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        // Transport errors are only logged, with no toast.
                        for (int i = 0; i < error.length; i++) {
                            Log.e("==", error[i].toString());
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
                int oid;
                // The position indexes list, the rows the adapter shows.
                oid = list.get(i).getOid();
                Log.e("===oid", oid+"");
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
                                    // msg is read before the code checks, so a reply without msg
                                    // goes to the catch even when code is 1.
                                    String msg = jsonObject.getString("msg");
                                    // These are three separate checks; a code other than 0, 1 or 2
                                    // does nothing beyond closing the dialog.
                                    if(code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if(code.equals("1")){
                                        // data is read as a string and parsed again to reach its
                                        // url key.
                                        String data = jsonObject.getString("data");
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        String uri = jsonObject1.getString("url");
                                        Log.e("===uri",uri);
                                        //协议

                                        Intent intent = new Intent(context, HandoutWebActivity.class);

                                        intent.putExtra("url", uri);
                                        startActivity(intent);
                                    }
                                    if(code.equals("2")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }catch (Exception e){
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... error) {
                                // Only closes the dialog; the tap gives no message on a transport
                                // error.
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
        // Reloads the orders whenever the user comes back to this screen after it was stopped.
        initData();
    }
}
