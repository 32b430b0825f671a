/*
 * Lists the user's orders from Order/myOrder and opens the contract of a tapped order. initData
 * runs from onCreate and again from every onRestart. Each successful load replaces the shared
 * list's contents, notifies the adapter built over that list and attaches the item click listener.
 * A tap posts the item's oid to Contract/showContract: code 1 opens the returned url in
 * HandoutWebActivity, code 2 shows the message and opens MineInfoActivity, and code 0 only shows
 * the message.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.ContractListAdapter;
import com.evrozo.ftjt.qcjy.model.ContractListInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity
{
    /**
     * Shadows BaseActivity's public context; both refer to this activity, and the callbacks here
     * use this one.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    private ContractListAdapter contractListAdapter;
    private ListView contract_list_view;
    private ContractListInfo contractListInfo;
    /**
     * The adapter is built over this same list, so updates must change it in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old rows.
     */
    private List<ContractListInfo.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        //list
        contract_list_view = (ListView) findViewById(R.id.contract_list_view);
         contractListAdapter = new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);

        //加载数据
        initData();
    }
    private void initData()
    {
        Utils.showProgressDialog(context);
        // A missing user id or token in preferences is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "34")
                .params("user_id", sharedPreferences.getString("USER_ID", ""))
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", ""))
                .success(new Success() {
                    @Override
                    public void Success(String model ) {
                        Log.e("==",model);
                        Gson gson = new Gson();
                        contractListInfo = new ContractListInfo();
                        contractListInfo  = gson.fromJson(model,ContractListInfo.class);
                        if( contractListInfo.getCode() == 1 ){
                            Log.e("==", "1");
                            // Clearing first makes each reload replace the rows instead of
                            // appending to them.
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Attaches the click listener once data has arrived; each successful
                            // load sets it again, replacing the earlier one.
                            initView();
                        }else {
                            Log.e("==", "2");
                            Utils.shortToastShow(context, contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... exception) {
                // Errors are only logged; the dialog is closed and the old rows stay.
                for (int i = 0; i < exception.length; i++) {
                    String string = exception[i].toString();
                    Log.e("==", string + "");
                }
                Utils.closeDialog();
            }
        }).post();
    }
    private void initView()
    {
        //2、设置监听
        contract_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //3、获取点击的条目数据i
                int id = list.get(i).getOid();
                Log.e("===oid", ""+id);
                //4、判断条目值,访问网络，data-》url,查看合同

                Utils.showProgressDialog(ContractActivity.this.context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(ContractActivity.this.context)
                        .params("order_id", String.valueOf(id))
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // The three codes are checked separately; any other code
                                    // leaves the dialog closed and shows no message.
                                    if(code.equals("0")){
                                        Toast.makeText(context, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    if(code.equals("1")){
                                        // data may hold a nested object; getString returns its
                                        // JSON text, which is parsed again to read url.
                                        String data = jsonObject.getString("data");
                                        JSONObject j1 = new JSONObject(data);
                                        String url = j1.getString("url");
                                        Log.e("===uri",url);
                                        Intent intent = new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",url);
                                        startActivity(intent);
                                    }
                                    if(code.equals("2")){
                                        Toast.makeText(context, msg,
                                                Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context,MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception E)
                                {
                                    Log.e("==", "showContract", E);
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error()
                {
                    @Override
                    public void Error(Object... exception) {
                        // On a network error only the dialog closes; no message is shown.
                        Utils.closeDialog();
                    }
                }).post();
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        //加载数据
        initData();
    }
}
