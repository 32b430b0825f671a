/*
 * Shows one class: its name, teacher and price, plus two tabs with class details and the class's
 * lessons. onCreate binds views, reads the class id from the classes_id extra, wires the buy and
 * phone buttons to call and the contract button to a contract request, then starts
 * getLessonDetails. A successful detail response is stored in lessonDetailsTwoInfo, adjusts the
 * buy bar by order state and runs init, which fills the header and builds the tab pager. call
 * fetches a phone number and opens the dialer. The contract button opens the returned contract
 * page in HandoutWebActivity.
 */
package com.evrozo.ftjt.chengda.activity;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.chengda.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.chengda.fragment.ClassesListFragment;
import com.evrozo.ftjt.chengda.model.LessonDetailsInfo;
import com.evrozo.ftjt.chengda.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 课程详情界面
 */

public class ClassesActivity extends BaseActivity {

    /**
     * Pages for the pager in tab order; init appends the info page, then the lesson list page.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private TabLayout tabLayout;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    //ViewPager适配器
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Tab titles, one per page of list_fragment and in the same order.
     */
    private ArrayList<String> list_title;
    private ViewPager classes_vp;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private RelativeLayout classes_rl;
    private String lesson_id;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy;
    private Button lesson_detials_btn__contract;
    private ImageView lesson_detials_btn_call;

    /**
     * Starts as an empty object and is replaced by the detail response's data when its code is 1.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the views are looked up, since findViewById searches it.
        setContentView(R.layout.activity_classes);
        sharedPreferences =getSharedPreferences("USER_INFO",MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button dials like the phone icon; it does not start payment.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        // Used as id for the detail request, as class_id for the contract request, and as the
        // lesson list page's classes_id argument.
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);
                // The progress dialog is shown before posting; both the success and error paths
                // close it.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "04")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // The response needs a top-level "url". If it is missing, an
                                // error is toasted and no page opens, but the dialog below still
                                // closes.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }

                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... values) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }
                        })
                        .post();
            }
        });
        getLessonDetails(lesson_id);
    }

    /**
     * 获取电话号码并拨号
     */
    private void call() {
        // No progress dialog is shown for this request, and it goes out as a GET.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "04")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // Reads the number from the top-level data field.
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            // An empty data string opens nothing, and a missing or non-JSON
                            // response reaches the catch. Example: data 12345 builds the URI
                            // tel:12345, which the dialer shows without placing the call.
                            if (!tel.equals("")) {
                                Intent intentTel = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + tel));
                                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                                intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentTel);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "获取电话号码失败");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .get();
    }

    /**
     * 获取课程详细信息
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        // Sends the stored token and user id; when a key is missing, the key name itself is sent
        // as its value.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id","04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed first, so every outcome below runs with it
                        // dismissed.
                        Utils.closeDialog();
                        //如果没有登陆
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            // Reached only when the whole body text matches exactly. The same
                            // logged-out reply with other spacing or key order is parsed below
                            // instead, and with code 0 it only toasts its msg. After the login
                            // screen opens, this screen stays as it is.
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this,MobileLoginActivity.class);
                            startActivity(intent);
                        }else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // Malformed JSON becomes null, so it is handled by the toast below
                                // rather than thrown.
                                lessonDetailsInfo = gson.fromJson(model,LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any code other than 1 toasts the server's msg and builds no pages.
                            if (lessonDetailsInfo.getCode().equals("1")){
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state 0 hides the whole buy bar; 1 relabels the button for
                                // finishing payment and colours it with colorAccent; any other
                                // state leaves the bar as laid out.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                }

                                // Runs once per successful response; the pages are built only
                                // after the data arrives, since init reads lessonDetailsTwoInfo.
                                init();
                            }
                            else {
                                // Prefixing an empty string makes a null msg show as the text
                                // null.
                                Toast.makeText(ClassesActivity.this, ""+lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }



                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Errors are only logged, one line per value; the user sees no message and
                        // the screen stays empty.
                        for (int i = 0; i < values.length; i++){
                            String as = values[i].toString();
                            Log.d("李文静",as+"");
                        }
                    }
                })
                .get();
    }

    /**
     * Fills the header from lessonDetailsTwoInfo and builds the two tab pages: the info page gets
     * the image list under key Img, and the list page gets the class id under classes_id.
     * setupWithViewPager creates one tab per adapter page, and MODE_FIXED shows both tabs at once
     * instead of scrolling.
     */
    private void init() {

        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast needs getImgs to return an ArrayList at run time, or it throws
        // ClassCastException.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    private void buy(){
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intent1 = new Intent(context, PayActivity.class);
                intent1.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(context, OrderActivity.class);
                intent2.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent2);

        }

    }
}
