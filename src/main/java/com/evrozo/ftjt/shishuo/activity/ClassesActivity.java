/*
 * Shows one class: it reads "classes_id" from the starting intent and requests lesson/detail.html
 * with that id and the stored token and user id. A successful reply fills the name, teacher and
 * price labels and builds two tabs: an info page with the image list and a list page that gets the
 * class id. A reply matching a fixed not-logged-in body opens MobileLoginActivity instead. The buy
 * button and the phone icon both look up a phone number and open the dialer, and the contract
 * button fetches a contract url and opens it in HandoutWebActivity. The pager and tabs exist only
 * after init runs.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.shishuo.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.shishuo.fragment.ClassesListFragment;
import com.evrozo.ftjt.shishuo.model.LessonDetailsInfo;
import com.evrozo.ftjt.shishuo.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 课程详情用这个
 */

public class ClassesActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ArrayList<String> list_title;
    /**
     * Pages in tab order. init adds the info page and then the list page, matching the two entries
     * of list_title.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * An empty instance until a detail reply with code "1" replaces it with that reply's data.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private ImageView lesson_detials_btn_call;
    private ViewPager classes_vp;
    private Button lesson_detials_btn_buy;
    /**
     * The class id from the "classes_id" extra. It is sent as "id" for details and as "class_id"
     * for the contract, and it is passed to the list page.
     */
    private String lesson_id;
    private RelativeLayout classes_rl;
    private Button lesson_detials_btn__contract;
    private LinearLayout ll_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button runs call(), the same action as the phone icon.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        lesson_detials_btn_call = (ImageView)findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        // getStringExtra returns null when the extra is absent, and that value is then used as-is
        // everywhere below.
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        // Tab titles; their order must match the pages added in init.
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                // Reads "url" from the top level of the reply and opens it in the web screen. A
                // reply without it lands in the catch and shows a toast.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","55")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try{
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url",url);
                                    Intent intent = new Intent(context,HandoutWebActivity.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }catch (Exception e){
                                    Utils.longToastShow(context, "网络错误");
                                }
                                // Closed after the try/catch, so the dialog closes both when the
                                // url is found and when parsing fails.
                                Utils.closeDialog();
                            }
                        })
                        . error (new Error() {
                            @Override
                            public void Error(Object... args) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }})
                        .post();
            }
        });
        getLessonDetails(lesson_id);
    }
    private void call(){
        // No progress dialog here. The number is read from "data": an empty string does nothing,
        // and otherwise ACTION_DIAL opens the dialer with "tel:" plus the number filled in,
        // without placing the call.
        new HttpBuilder("index/getTelephone")
                .params("school_id","55")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            final String tel = jsonObject.getString("data");
                            if (!tel.equals("")){
                                Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + tel));
                                // NEW_TASK is set on the dial intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }catch (Exception e){
                            Utils.longToastShow(context, "网络错误");
                        }
                    }
                })
                . error (new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.longToastShow(context, "网络错误");
                    }})
                .post();
    }
    /**
     * 班级详情
     * @param lesson_id id
     */
    public void getLessonDetails(String lesson_id) {
        Utils.showProgressDialog(this);
        // Sent as a GET, unlike the POST requests elsewhere in this file.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", lesson_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // An exact text comparison, so a not-logged-in reply with other spacing or
                        // field order goes to the Gson branch instead.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo bean;
                            // Malformed JSON becomes null here. That case and a missing code both
                            // show a toast and leave the screen without tabs.
                            try {
                                bean = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                bean = null;
                            }
                            if (bean == null || bean.getCode() == null) {
                                Utils.longToastShow(context, "网络错误");
                                return;
                            }
                            if (bean.getCode().equals("1")) {
                                lessonDetailsTwoInfo = bean.getData();
                                // getOrder_state must not be null, because a switch on a null
                                // String throws NullPointerException. "0" hides the buy bar, "1"
                                // relabels the buy button and recolours it with colorAccent, and
                                // "2" and any other value leave the bar as laid out.
                                switch (lessonDetailsTwoInfo.getOrder_state()){
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "2":

                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    default:
                                        break;
                                }
                                // Reached only for code "1", so the tabs are built once per
                                // successful detail reply.
                                init();
                            } else {
                                // Any other code shows the server's msg. Concatenating with ""
                                // shows a null msg as "null".
                                Toast.makeText(ClassesActivity.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        // A failed request only logs each argument and shows no message.
                        for (int i = 0; i < args.length; i++) {
                            String as = args[i].toString();
                            Log.d("李小云", "" + as);
                        }

                    }
                })
                .get();
    }

    private void init() {
        // Copies the stored details into the header labels and then builds the pager.
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw ArrayList cast needs getImgs to return an ArrayList at runtime, or a
        // ClassCastException is thrown here.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle list_bundle = new Bundle();
        list_bundle.putString("classes_id",lesson_id);
        classesListFragment.setArguments(list_bundle);
        // Appends to list_fragment, which the adapter below receives together with list_title.
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        // The pager is looked up here, not in onCreate, because it is first needed when the
        // details arrive.
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);    //将TabLayout和ViewPager关联起来。
        tabLayout.setTabMode(TabLayout.MODE_FIXED); // 设置tab模式，当前为系统默认模式
    }

    /**
     * Maps the order state to a screen, both given the class id as "lesson_id": "2" opens
     * OrderActivity and "1" opens PayActivity. "0" and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "2":
                Intent intent2 = new Intent(context, OrderActivity.class);
                intent2.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intent2);
                break;
            case "1":
                Intent intent = new Intent(context,PayActivity.class);
                intent.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
        }
    }
}
