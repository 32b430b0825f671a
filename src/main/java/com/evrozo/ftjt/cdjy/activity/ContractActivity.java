/*
 * Lists the user's orders and opens the contract for one of them. initData posts Order/myOrder; on
 * code 1 it refills the shared list in place, notifies ContractListAdapter and calls initView to
 * attach the item handler. A click posts that order's oid to Contract/showContract and acts on the
 * returned code. onRestart repeats initData, so the list is refreshed whenever the user comes
 * back, for example from the contract page or MineInfoActivity.
 */
package com.evrozo.ftjt.cdjy.activity;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.cdjy.model.ContractListInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {

    /**
     * Shadows BaseActivity's public context field; both hold this activity, and code in this class
     * reads this one.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * The adapter keeps this same list instance, so the list is cleared and refilled instead of
     * replaced, then notifyDataSetChanged is called.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();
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
                .params("school_id", "4")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==", model);
                        Gson gson = new Gson();
                        contractListInfo =new ContractListInfo();
                        contractListInfo = gson.fromJson(model, ContractListInfo.class);
                        // Here code is read as a number and compared with 1; any other code shows
                        // msg as a short toast.
                        if (contractListInfo.getCode() ==1) {
                            Log.e("==", "1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Runs after every successful load; setOnItemClickListener replaces
                            // the previous listener, so repeated loads leave exactly one.
                            initView();
                        } else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // Logs each error value and closes the dialog; no message is shown.
                        for (int i = 0; i < values.length; i++) {
                            Log.e("==", values[i].toString());
                        }
                        Utils.closeDialog();
                    }
                })
                .post();
    }

    private void initView() {

        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into list, because the adapter shows that same list in the
                // same order.
                final int oid = list.get(position).getOid();
                Log.e("===oid", oid+"");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id", oid+"")
                        .success(new Success() {

                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three codes are checked independently: "0" only toasts
                                    // msg, "1" opens the contract URL, and "2" toasts msg and
                                    // opens MineInfoActivity. Any other code does nothing beyond
                                    // the dialog close above.
                                    if (code.equals("0")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // getString on data returns its JSON text whether data is
                                        // a nested object or a string holding JSON, so re-parsing
                                        // it works for both.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String url = jsonObject1.getString("url");
                                        Log.e("===uri", url);
                                        Intent intentContract = new Intent(context, HandoutWebActivity.class);
                                        intentContract.putExtra("url", url);
                                        startActivity(intentContract);
                                    }
                                    if (code.equals("2")) {
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        Intent intentInfo = new Intent(context,MineInfoActivity.class);
                                        startActivity(intentInfo);
                                    }

                                } catch (Exception e) {
                                    // A missing code or msg key also lands here, since getString
                                    // throws for absent keys.
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }

                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... values) {
                                // On a network error the dialog is closed and no message is shown.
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
