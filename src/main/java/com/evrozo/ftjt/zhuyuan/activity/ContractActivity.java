/*
 * Lists the user's orders in a ListView and opens the contract for a tapped order. initData posts
 * Order/myOrder and refills the shared list that backs ContractListAdapter; after the first
 * successful load, initView attaches the row click handler. A tap requests that order's contract:
 * the user then sees a message, the contract in HandoutWebActivity, or MineInfoActivity. onRestart
 * reloads the list whenever the user comes back to this screen.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.ContractListAdapter;
import com.evrozo.ftjt.zhuyuan.model.ContractListInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity{
    /**
     * Hides the inherited public context field; after onCreate both refer to this activity.
     */
    private Context context;
    private ListView contract_list_view;
    private ContractListAdapter contractListAdapter;
    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private List<ContractListInfo.DataBean> list=new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private ContractListInfo contractListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view= (ListView) findViewById(R.id.contract_list_view);
        contractListAdapter=new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();

    }
    private void initData(){
        Utils.showProgressDialog(context);
        // Sends the fixed school id; a missing user id or token is sent as an empty string.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id","58")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson=new Gson();
                        contractListInfo=new ContractListInfo();
                        // The object created on the line above is replaced at once by the parsed
                        // result.
                        contractListInfo=gson.fromJson(model,ContractListInfo.class);
                        if (contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // setOnItemClickListener replaces any earlier listener, so reloads
                            // from onRestart do not stack handlers.
                            initView();
                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        // Closing here covers both branches. An exception thrown while parsing
                        // would skip this line.
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... vale) {
                        for (int i = 0; i <vale.length ; i++) {
                            Log.e("==",vale[i].toString());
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
                // Positions match because list backs the adapter.
                int oid=list.get(position).getOid();
                Log.e("===oid",oid+"");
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
                                    // The three codes are checked one after another: "0" shows
                                    // msg, "1" opens the contract, and "2" shows msg and opens
                                    // MineInfoActivity. Any other code does nothing.
                                    if (code.equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")) {
                                        // Android's getString returns a nested object's text, so
                                        // this works whether "data" is an object or a string that
                                        // holds JSON.
                                        JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                                        String uri=jsonObject_data.getString("url");
                                        Log.e("===uri",uri);
                                        Intent intent=new Intent(context,HandoutWebActivity.class);
                                        intent.putExtra("url",uri);
                                        startActivity(intent);
                                    }

                                    if (code.equals("2")){
                                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                        Intent intent=new Intent(context, MineInfoActivity.class);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("==", "showContract", e);
                                    Utils.shortToastShow(context, "网络访问错误");
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... vale) {
                                // A failed contract request only closes the dialog; no message is
                                // shown.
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
