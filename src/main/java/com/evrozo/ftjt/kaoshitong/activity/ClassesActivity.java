/*
 * Shows one class's details in two tabs, with buttons to call the school or view its contract.
 * onCreate reads the class id from the "classes_id" extra, wires the buttons and calls
 * getLessonDetails. That method sends a GET to lesson/detail.html with the id, the stored token
 * and user id, and school id "59". A success with code "1" stores the data in lessonDetailsTwoInfo
 * and adjusts the buy bar by order state; init then fills the header and puts the details and
 * course-list fragments in the ViewPager. The buy button and the phone icon both run call(); the
 * contract button fetches a contract URL and opens it in HandoutWebActivity.
 */
package com.evrozo.ftjt.kaoshitong.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.kaoshitong.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.kaoshitong.fragment.ClassesListFragment;
import com.evrozo.ftjt.kaoshitong.model.LessonDetailsInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity{
    /**
     * Filled by init in tab order, details first, then the course list.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();// 碎片集合
    private ArrayList<String> list_title;// 标题内容集合
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private ViewPager classes_vp;
    private TabLayout tabLayout;
    private String lesson_id;
    private TextView classes_tv_name,classes_tv_teacher,classes_tv_price;
    private ImageView lesson_detials_btn_call;
    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy;
    private SharedPreferences sharedPreferences;
    /**
     * Starts as an empty instance and is replaced by the response data before init reads it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private Button lesson_detials_btn__contract;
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
        // The buy button runs call() like the phone icon, so it opens the dialer rather than an
        // order screen.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // This id drives the detail request, the contract request and the course-list fragment's
        // arguments.
        lesson_id = getIntent().getStringExtra("classes_id");

        list_title = new ArrayList<>();
        // Titles match the fragment order built in init: index 0 is details, 1 is the course list.
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes after the success body runs. A response without "url" shows a
                // toast and opens nothing.
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","59")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                     // getString throws when the body is not JSON or has no "url",
                                     // which lands in the catch.
                                     try {
                                         JSONObject jsonObject=new JSONObject(model);
                                         String url=jsonObject.getString("url");
                                         Log.e("===url",url);
                                         Intent intent2 = new Intent(context, HandoutWebActivity.class);
                                         intent2.putExtra("url", url);
                                         startActivity(intent2);
                                     }catch (Exception e){
                                         Utils.longToastShow(context,"网络访问错误");
                                     }
                                // Placed after the try so the dialog closes on both the success
                                // and the parse-failure paths.
                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... e) {
                                Utils.closeDialog();
                                Utils.longToastShow(context,"网络错误");
                            }
                        })
                        .post();
            }
        });

        getLessonDetails(lesson_id);
    }

    /**
     * Fetches the school's phone number and opens the dialer. An empty "data" value does nothing;
     * a parse failure or a network error shows a toast.
     */
    private void call(){
        // No progress dialog is shown for this request.
        new HttpBuilder("index/getTelephone")
                .params("school_id","59")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                         try {
                             JSONObject jsonObject=new JSONObject(model);
                             String data=jsonObject.getString("data");
                             if (!data.equals("")){
                                 // For data 12345 this builds tel:12345, which the dialer opens
                                 // prefilled without placing the call.
                                 Intent intentPhone = new Intent( Intent.ACTION_DIAL, Uri.parse("tel:"+data));
                                 intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 startActivity(intentPhone);
                             }
                         }catch ( Exception e ){
                             Utils.longToastShow(context,"网络访问错误");
                         }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.longToastShow(context,"网络错误");
                    }
                })
                .post();

    }
    /**
     * The only request here sent with GET; it must succeed before the tabs exist, since init runs
     * only from its success branch.
     */
    public void getLessonDetails(String lessonDetails_id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(ClassesActivity.this)
                .params("id", lessonDetails_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "59")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Only this exact text counts as the not-logged-in reply; the same content
                        // with other spacing or key order goes on to the parsing branch. The login
                        // screen opens on top of this one, which is not finished.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            Intent oiii=new Intent();
                            oiii.setClass(ClassesActivity.this, com.evrozo.ftjt.kaoshitong.activity.MobileLoginActivity.class);
                            startActivity(oiii);
                        }else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // Malformed JSON becomes null, so it and a missing code share the
                            // toast-and-return path below.
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state "0" hides the whole buy bar and "1" relabels and
                                // recolors the button for a pending payment; any other value keeps
                                // the layout default.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                }
                                init();
                            } else {
                                // Any code other than "1" shows the server's msg and builds no
                                // tabs.
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        // Errors only close the dialog and log each argument; nothing is shown to
                        // the user.
                        for (int i = 0; i < e.length; i++) {
                            String as = e[i].toString();
                            Log.d("李小红", "" + as);
                        }
                    }
                })
                .get();
    }
    /**
     * Fills the header from lessonDetailsTwoInfo and attaches both fragments to the pager and
     * tabs. The details fragment gets the image list under "Img"; the raw ArrayList cast requires
     * getImgs to return an ArrayList at runtime.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id",lesson_id );
        classesListFragment.setArguments(bundle1);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // The adapter pairs list_fragment and list_title by position, so both lists must keep the
        // same length and order.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), ClassesActivity.this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // Links the tabs to the pager so tapping a tab or swiping moves both; MODE_FIXED spreads
        // the two tabs across the width.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    /**
     * Chooses the next step from order_state: "0" does nothing, "1" opens PayActivity and "2"
     * opens OrderActivity, each with the lesson id as "lesson_id".
     */
    private void buy(){
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()){
            case "0":
                break;
            case "1":
                // 支付
                Intent intentPay=new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":
                // 下单
                Intent intentOrder=new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }
    }
}
