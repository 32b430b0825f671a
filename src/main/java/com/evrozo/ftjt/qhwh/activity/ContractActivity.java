/*
 * Lists the user's orders from Order/myOrder and opens an order's contract when a row is tapped.
 * The list object is shared with the adapter and refilled in place, so notifyDataSetChanged shows
 * the new rows. A tap posts the order id to Contract/showContract. Depending on the reply code it
 * then shows a message, opens the contract URL in HandoutWebActivity, or opens MineInfoActivity.
 * The order list loads on create and again each time the activity restarts.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.ContractListAdapter;
import com.evrozo.ftjt.qhwh.model.ContractListInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractActivity extends BaseActivity {
    /**
     * Hides the inherited context field; both hold this, this one set after super.onCreate.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    private ListView contract_list_view;
    /**
     * The same instance is given to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<ContractListInfo.DataBean> list=new ArrayList<>();
    private ContractListAdapter contractListAdapter;
    private ContractListInfo contractListInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);
        setContentView(R.layout.activity_contract);
        contract_list_view= (ListView) findViewById(R.id.contract_list_view);
        // Bound while the list is still empty; rows appear once initData fills it.
        contractListAdapter=new ContractListAdapter(context,list);
        contract_list_view.setAdapter(contractListAdapter);
        initData();
    }
    private void initData(){

        Utils.showProgressDialog(context);
        // A missing user id or token is sent as an empty string. Any code other than 1 shows the
        // reply's msg as a short toast.
        new HttpBuilder("Order/myOrder")
                .isConnected(context)
                .params("school_id", "47")
                .params("user_id",sharedPreferences.getString("USER_ID",""))
                .params("token",sharedPreferences.getString("ACCESS_TOKEN",""))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==",model);
                        Gson gson=new Gson();
                        contractListInfo=new ContractListInfo();
                        contractListInfo=gson.fromJson(model,ContractListInfo.class);
                        if (contractListInfo.getCode()==1){
                            Log.e("==","1");
                            list.clear();
                            list.addAll(contractListInfo.getData());
                            contractListAdapter.notifyDataSetChanged();
                            // Called after each successful load; setOnItemClickListener replaces
                            // the earlier listener, so repeated loads still leave one listener.
                            initView();
                        }else {
                            Log.e("==","2");
                            Utils.shortToastShow(context,contractListInfo.getMsg());
                        }
                        Utils.closeDialog();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        for (int i = 0; i < error.length; i++) {
                            Log.e("==",error[i].toString());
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
                // The position indexes list, the rows the adapter shows.
                int oid=list.get(position).getOid();
                Log.e("===oid",oid+"");
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/showContract")
                        .isConnected(context)
                        .params("order_id",oid+"")
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                Utils.closeDialog();
                                try {
                                    JSONObject jsonObject=new JSONObject(model);
                                    String code=jsonObject.getString("code");
                                    String msg=jsonObject.getString("msg");
                                    // Code "0" only shows msg, "1" opens the URL, and "2" shows
                                    // msg and opens MineInfoActivity; any other code does nothing.
                                    if (code.equals("0")){
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (code.equals("1")){
                                        // data is read as a string and parsed again, which works
                                        // whether the server sends it as a nested object or as a
                                        // JSON string.
                                        jsonObject=new JSONObject(jsonObject.getString("data"));
                                        String url=jsonObject.getString("url");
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
                                }catch (Exception e){
                                    // A missing code, msg, data or url field ends up here and
                                    // shows a toast.
                                    Log.e("==", "showContract", e);
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... error) {
                                // Only the dialog closes; the user sees no error message.
                                Utils.closeDialog();
                            }
                        })
                        .post();

            }
        });
    }

    /**
     * Reloads the orders whenever the activity comes back into view, for example after the
     * contract page or MineInfoActivity closes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
