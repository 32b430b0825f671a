/*
 * Shows one class chosen by the classes_id intent extra. On create it GETs lesson/detail.html with
 * that id, the saved token and user id, and a fixed school id. A successful reply fills the name,
 * teacher and price header and sets up the buy bar from the order state. It also builds a two-tab
 * pager with an info page showing images and a lesson list for the same id. A login-required reply
 * opens MobileLoginActivity instead. Separate buttons fetch the school's phone number to open the
 * dialer, and fetch a contract URL to show in HandoutWebActivity.
 */
package com.evrozo.ftjt.qhwh.activity;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.qhwh.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.qhwh.fragment.ClassesListFragment;
import com.evrozo.ftjt.qhwh.model.LessonDetailsInfo;
import com.evrozo.ftjt.qhwh.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private ViewPager classes_vp;
    private TabLayout tabLayout;
    /**
     * Pages in the order info, then list, matched by position to list_title; init appends to it
     * and nothing clears it, so it expects init to run once.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;
    /**
     * Starts as an empty object so that reads before the reply do not meet null; it is replaced
     * with the reply's data on code "1".
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private LinearLayout ll_buy;
    private RelativeLayout classes_rl;
    private SharedPreferences sharedPreferences;
    private Button lesson_detials_btn__contract;
    /**
     * The classes_id extra, sent as class_id for the contract and as id for the details, and
     * passed on to the list page; it is null when the extra is absent.
     */
    private String lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // Both the buy button and the call icon run call(), which opens the dialer.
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
        lesson_id=getIntent().getStringExtra("classes_id");
        // Tab titles, in the same order as the pages in list_fragment.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the class id with the fixed school id, reads the top-level url field and
                // opens it in HandoutWebActivity; a reply without url shows a toast instead.
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "47")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url",url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }
                                // Closed after the try block, so the dialog goes away both after
                                // the web page starts and after a parse failure.
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... error) {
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
     * Unlike the other requests, this one shows no progress dialog. The reply's data field holds
     * the number, and an empty number does nothing.
     */
    private void call(){
        new HttpBuilder("index/getTelephone")
                .params("school_id", "47")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel_str = jsonObject.getString("data");
                            if (!tel_str.equals("")) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still has to place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_str));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context,"网络访问错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.longToastShow(context,"网络错误");
                    }
                })
                .post();
    }
    /**
     * Sent as GET; a missing token or user id falls back to the literals "ACCESS_TOKEN" and
     * "USER_ID".
     */
    public void getLessonDetails(String lesson_id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", lesson_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id", "47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        // Matched character for character, so a login reply with other spacing or
                        // key order skips this branch and is parsed below, where its code "0"
                        // shows msg as a toast.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        }else {
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                // Malformed JSON becomes null here, so it takes the same
                                // toast-and-return path as a reply with no code.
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
                                // Order state "0" hides the whole buy bar, and "1" relabels the
                                // button to finish payment and tints it; any other value keeps the
                                // layout's default.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                }
                                // Runs only on code "1", after the buy bar has been set.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Network errors are only logged, one line per error item; the user sees
                        // no message.
                        for (int i = 0; i < error.length; i++) {
                            String str = error[i].toString();
                            Log.d("李小华", str + "");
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
        // The image list is cast to ArrayList for the bundle, so getImgs must return an ArrayList
        // at runtime or the cast throws.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment=new ClassesListFragment();
        Bundle bundle1=new Bundle();
        // The list page gets the same id under the classes_id key.
        bundle1.putString("classes_id",lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // The fragments and titles are passed side by side, in the same order.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // The tabs are built from the pager's adapter; MODE_FIXED shows both tabs at once across
        // the width.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Maps order state "2" to OrderActivity and "1" to PayActivity, passing the class id as
     * lesson_id; "0" and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "2":
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
            case "1":
                Intent intent_2 = new Intent(context, PayActivity.class);
                intent_2.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent_2);
                break;
            case "0":
                break;
        }
    }
}
