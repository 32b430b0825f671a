/*
 * Shows one class, whose id arrives as the classes_id extra. A GET to lesson/detail.html with the
 * stored token and user id loads its data. Only a code 1 reply fills name, teacher and price, sets
 * up the buy bar from order_state and builds a two-tab pager: an info fragment given the image
 * list and a list fragment given the class id. The buy button and the phone icon both look up the
 * school's number and open the dialer. The contract button fetches a contract URL and opens it in
 * HandoutWebActivity. Every request sends school_id 51.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.zhongyan.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.zhongyan.fragment.ClassesListFragment;
import com.evrozo.ftjt.zhongyan.model.LessonDetailsInfo;
import com.evrozo.ftjt.zhongyan.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private ViewPager classes_vp;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> list_fragment;
    private ArrayList<String> list_title;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private String lesson_id;
    private LessonDetailsTwoInfo lessonDetailsTwoInfo;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private TabLayout tabLayout;
    private SharedPreferences sharedPreferences;
    private RelativeLayout classes_rl;
    private Button lesson_detials_btn_buy;
    private Button lesson_detials_btn__contract;
    private LinearLayout ll_buy;
    private ImageView lesson_detials_btn_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        list_fragment = new ArrayList<>();
        // Placeholder until a successful details reply replaces it; init() and buy() read from it.
        lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // Despite its id, this button dials rather than buys: it runs call(), the same as the
        // phone icon.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打电话
                call();
            }
        });
        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        // This one id is sent as id in the details request and as class_id in the contract
        // request, and is passed as classes_id to the list fragment.
        lesson_id = getIntent().getStringExtra("classes_id");

        list_title = new ArrayList<>();
        // Tab titles, in the same order as the fragments added in init().
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取协议
                Utils.showProgressDialog(context);
                // Tapping sends this class's id; the progress dialog opened just above is closed
                // in both callbacks.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","51")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The URL is a top-level url key here; a reply without it
                                    // lands in the catch and shows a toast instead of opening the
                                    // page.
                                    String uri = jsonObject.getString("url");
                                    Log.e("===url", uri);

                                    Intent i = new Intent(context, HandoutWebActivity.class);
                                    i.putExtra("url", uri);
                                    startActivity(i);
                                }catch (Exception e){
                                    Utils.longToastShow(context, "网络访问错误");
                                }
                                // Placed after the try block, so the dialog closes whether parsing
                                // succeeded or failed.
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... error) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }
                        })
                        .post();
            }
        });

        //获取详细信息
        getLessonDetails(lesson_id);
    }

    /**
     * Asks the server for the school's number without a progress dialog. A non-empty data string
     * opens the dialer with tel: plus that number, an empty one does nothing, and a body without
     * data shows a toast.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "51")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                // ACTION_DIAL only fills in the number in the dialer; the user
                                // still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络访问错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    public void getLessonDetails(String id){
        Utils.showProgressDialog(this);
        // The only GET in this file; the other requests use post.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id","51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Only a body that matches this text exactly, character for character,
                        // opens the login screen. The same message with other spacing or key order
                        // goes on to the parse below.
                        if(model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            // 用户信息过期，跳到登录界面
                            Intent intentLogin = new Intent();
                            // This screen is not finished, and nothing here reloads on return, so
                            // it stays without data behind the login screen.
                            intentLogin.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intentLogin);
                        }else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            // Gson returns null for an empty body and throws for malformed or
                            // mismatched JSON. Both cases, like a reply without code, end in the
                            // generic toast.
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Example: order_state 1 relabels the buy button and paints it
                                // colorAccent, 0 hides the whole bar, and 2 or any other value
                                // leaves the layout as inflated.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0": //隐藏购买栏
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1": //去完成支付
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case "2":
                                        break;
                                }
                                // init runs only here, so the pager and text stay empty until a
                                // code 1 reply arrives.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Errors are only logged; no toast is shown.
                        for (int i = 0; i < error.length; i++) {
                            String s = error[i].toString();
                            Log.d("王小明", "" + s);
                        }
                    }
                })
                .get();
    }

    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The cast needs getImgs to hold an ArrayList of Parcelable items at run time.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);

        // The fragment order must match list_title so each tab gets its own title.
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        // Built only after the data arrives, so the adapter starts with both fragments.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(classes_vp);
        // MODE_FIXED spreads the two tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Routes by order state: 1 opens PayActivity and 2 opens OrderActivity, each given the lesson
     * id; 0 and any other value do nothing.
     */
    private void buy(){
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()){
            case "0":

                break;
            case "1":  //去完成支付
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":  //查看订单
                Intent intentOrder = new Intent(context,OrderActivity.class);
                intentOrder.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }
    }
}
