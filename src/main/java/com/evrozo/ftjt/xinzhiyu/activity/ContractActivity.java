/*
 * Lists the user's orders and opens the contract of a tapped order. initData posts Order/myOrder,
 * refills the shared list in place and notifies the adapter; initView then attaches the click
 * handler, which asks Contract/showContract for the tapped order. onRestart repeats initData, so
 * the list reloads whenever the user comes back to this screen.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.ContractListAdapter;
import com.evrozo.ftjt.xinzhiyu.model.ContractListInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * Hides the context field inherited from BaseActivity; both hold this activity.
     */
    private Context context;
    /**
     * Handed to the adapter in onCreate, then cleared and refilled in place before each
     * notifyDataSetChanged.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
        contractListAdapter = new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }

    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","56")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(model,ContractListInfo.class);
                        // Code 1 replaces all rows with the reply's data. Any other code shows the
                        // server msg and keeps the old rows.
                        if(contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Attached after each successful load, which sets an equivalent
                            // listener again.
                            initView();
                        }else{
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // Failures are logged one value per line, and only the dialog is closed; the list
                // keeps its previous rows.
                for (int i = 0; i < values.length; i++) {
                    Log.e("==",values[i].toString());
                }
                Utils.closeDialog();
            }
        }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads list, the same rows the adapter shows.
                int oid = list.get(position).getOid();
                Log.e("===oid",""+oid);

                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id",String.valueOf(oid))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The codes are checked one after another: 0 shows msg; 1
                                    // opens the contract web page; 2 shows msg and sends the user
                                    // to MineInfoActivity; other codes do nothing. Because msg is
                                    // read before these checks, a reply without msg throws into
                                    // the catch whatever its code.
                                    if(code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if(code.equals("1")){
                                        // data holds a nested object whose url is read; a data
                                        // value that is not a JSON object throws into the catch.
                                        String data = jsonObject.getString("data");
                                        JSONObject jsonData = new JSONObject(data);
                                        String url = jsonData.getString("url");
                                        Log.e("===uri",url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url",url);
                                        startActivity(intent);
                                    }
                                    if(code.equals("2")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Only the dialog is closed; no message is shown.
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the orders on return, for example after code 2 sent the user to
        // MineInfoActivity.
        initData();
    }
}
