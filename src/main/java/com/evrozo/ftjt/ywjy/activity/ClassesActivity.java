/*
 * Shows one class: its name, teacher and price in a header, plus two tabs holding the class
 * description and its lesson list. The id from the "classes_id" extra drives every request.
 * onCreate wires the buttons and starts the detail load; only a successful detail response builds
 * the tabs, through init, which reads the detail object that the response stored. Both the buy
 * button and the call icon fetch the school's phone number and open the dialer, and the contract
 * button opens the class contract URL in HandoutWebActivity. A detail response that is exactly the
 * not-logged-in text sends the user to MobileLoginActivity instead.
 */
package com.evrozo.ftjt.ywjy.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.ywjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.ywjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.ywjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.ywjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Filled by init in the same order as list_title, so tab titles pair with fragments by index.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private ViewPager classes_vp;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private TabLayout tabLayout;
    /**
     * Starts as an empty object and is replaced by the detail data before init reads it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    /**
     * Holds the "classes_id" extra. It is sent as id to the detail request, as class_id to the
     * contract request, and as classes_id to the list fragment.
     */
    private String lesson_id;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private ImageView lesson_detials_btn_call;
    private Button lesson_detials_btn_buy;
    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private SharedPreferences sharedPreferences;
    private Button lesson_detials_btn__contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        // USER_ID and ACCESS_TOKEN are read from here. When they are absent, the requests send the
        // key names themselves as values.
        sharedPreferences=getSharedPreferences("USER_INFO",MODE_PRIVATE);

        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // Shares the dialing flow of the call icon below.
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


        Intent intent = getIntent();
        lesson_id = intent.getStringExtra("classes_id");

        // The first title belongs to the description fragment and the second to the lesson list.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");


        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // school_id is the fixed "39" used by every request in this class.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","39")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // A non-JSON body or a missing url opens nothing but a toast.
                                // closeDialog sits after the try, so the dialog still closes.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // The url is read from the top level of the response and
                                    // passed on under the "url" extra.
                                    String url = jsonObject.getString("url");
                                    Log.e("===url",url);
                                    Intent intent=new Intent(context,HandoutWebActivity.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }catch (Exception e){
                                    Utils.longToastShow(context,"网络访问错误");
                                }
                                Utils.closeDialog();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.longToastShow(context,"网络错误");
                        Utils.closeDialog();
                    }
                }).post();
            }
        });

        // The tabs are built only after this returns code "1"; until then the pager has no
        // adapter.
        getLessonDetails(lesson_id);
    }

    /** 拨打电话*/
    private void call() {

        // Shows no progress dialog.
        new HttpBuilder("index/getTelephone")
                .params("school_id","39")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // The number is the top-level data string. An empty string means there
                            // is nothing to dial, and nothing is shown.
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")){
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }catch (Exception e){
                            Utils.longToastShow(context,"网络访问错误");
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.longToastShow(context,"网络错误");
            }
        }).post();

    }

    public void getLessonDetails(String lesson_id){
        // Shown here and closed first thing in either callback.
        Utils.showProgressDialog(this);
        // Unlike the other requests in this class, this one is sent with get().
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id",lesson_id)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Matched as exact text, so the same reply with other spacing or key order
                        // is not detected here and goes on to the Gson parse below.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            //    未登录
                            Intent intent=new Intent();
                            intent.setClass(ClassesActivity.this,MobileLoginActivity.class);
                            startActivity(intent);
                        }else {
//    登录
                            Gson gson = new Gson();
                            // code=1时返回的信息和code=0时返回的信息类型不一样
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // A JsonSyntaxException from the differing data shapes, or a null
                                // result, ends in the generic toast below instead of a crash.
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")){
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // order_state "0" hides the whole buy bar. "1" relabels the buy
                                // button for payment and colors it with colorAccent. "2" or any
                                // other value keeps the layout as it is.
                                switch (lessonDetailsTwoInfo.getOrder_state()){
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case "2":
                                        break;
                                    default:
                                        break;
                                }
                                // init runs only for code "1", after lessonDetailsTwoInfo has been
                                // replaced.
                                init();
                            }else {
                                // String concatenation turns a null msg into the text "null"
                                // rather than throwing.
                                Toast.makeText(ClassesActivity.this, ""+lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... object) {
                Utils.closeDialog();
                // Errors are only logged; the user gets no message.
                for (int i=0;i<object.length;i++){
                    String s=object[i].toString();
                    Log.d("王小明",""+s);
                }
            }
        }).get();
    }
    /**
     * init appends to list_fragment without clearing it, so it must run only once per activity.
     * Here it is reached only through the single getLessonDetails call in onCreate.
     */
    private void  init(){
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        //    班级介绍
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The cast checks only that getImgs returns an ArrayList. The element type is not checked
        // at runtime, so its items must be Parcelable for the bundle to hold them.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
//    班级列表
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        // The list fragment receives only the class id, under "classes_id".
        bundle1.putString("classes_id",lesson_id);
        classesListFragment.setArguments(bundle1);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);
        // MODE_FIXED gives both tabs equal width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    /** 购买逻辑*/
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()){
            case "1":
//                支付
                Intent intentPay = new Intent(context,PayActivity.class);
                intentPay.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":
//                订单
                Intent intentOrder = new Intent(context,OrderActivity.class);
                intentOrder.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
            case "0":
            default:
                break;
        }
    }
}
