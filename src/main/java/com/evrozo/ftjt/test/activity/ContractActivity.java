/*
 * Lists the user's orders and opens the contract of an order the user taps. initData posts to
 * Order/myOrder, refills the list it shares with the adapter and then attaches the item listener.
 * A tap asks Contract/showContract for that order and, depending on the returned code, shows a
 * message, opens the contract URL in HandoutWebActivity or sends the user to MineInfoActivity.
 * onRestart repeats initData so the list is reloaded when the user comes back from those screens.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.ContractListAdapter;
import com.evrozo.ftjt.test.model.ContractListInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
/**
 * Hides BaseActivity's context field; onCreate sets this one too, so both refer to this activity.
 */
private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();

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

    private void initData() {
        Utils.showProgressDialog(context);
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", Constants.SCHOOLID)
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Log.e("==", s);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo = gson.fromJson(s, ContractListInfo.class);

                        // Code 1 replaces all rows; any other code keeps the old rows and shows
                        // the server's msg.
                        if (contractListInfo.getCode() == 1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // The item listener is attached only after a successful load, so taps
                            // before then do nothing; each reload sets it again and replaces the
                            // previous one.
                            initView();
                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... o) {
                        // Errors are only logged and the dialog is closed; the list keeps whatever
                        // it already showed.
                        for (int i = 0; i < o.length; i++) {
                            Log.e("==", o[i].toString());
                        }
                        Utils.closeDialog();
                    }
                }).post();
    }

    private void initView() {
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, the rows the adapter shows.
                final int orderId = list.get(position).getOid();
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", String.valueOf(orderId))
                        .success(new Success() {
                            @Override
                            public void Success(String s) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // Code "0" only shows msg, "1" reads url from the data object
                                    // and opens it, and "2" shows msg and opens MineInfoActivity;
                                    // other codes do nothing.
                                    if (code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")){
                                        // data is read as a string and parsed again, so it has to
                                        // be a JSON object that holds url.
                                        JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                        String url = dataJson.getString("url");
                                        Log.e("===uri",url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                    if (code.equals("2")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception ex) {
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        }).error(new Error() {
                    @Override
                    public void Error(Object... o) {
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
