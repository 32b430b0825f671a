/*
 * Shows one class, whose id comes from the "classes_id" extra. getLessonDetails fetches the class
 * by GET; on success it stores the data object, adjusts the buy bar to match the order state, and
 * calls init. init fills the header text and builds two tabs, an image detail fragment and a
 * course list fragment. Both the buy button and the call icon fetch the school's phone number and
 * open the dialer. The contract button fetches a contract URL and opens it in HandoutWebActivity.
 * The lessonDetailsTwoInfo field is shared by the detail reply, init and buy.
 */
package com.evrozo.ftjt.zhuyuan.activity;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.zhuyuan.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.zhuyuan.fragment.ClassesListFragment;
import com.evrozo.ftjt.zhuyuan.model.LessonDetailsInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 班级详情
 */

public class ClassesActivity extends BaseActivity {

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private TabLayout tabLayout;
    private ViewPager classes_vp;
    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * init appends both fragments to this list, so it holds two entries after each successful
     * detail load.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private ImageView lesson_detials_btn_call;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private Button lesson_detials_btn_buy;
    private SharedPreferences sharedPreferences;
    private String lesson_id;

    /**
     * Replaced by the data object from a successful detail reply; init and buy read it afterwards.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private Button lesson_detials_btn__contract;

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
        // The buy button goes to call() as well, so both controls dial the school's number.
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


        // This id is used three times: for the detail request, for the contract request, and as
        // the list fragment's "classes_id" argument.
        lesson_id = getIntent().getStringExtra("classes_id");
        // The titles are in the same order as the fragments that init adds: details first, course
        // list second.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract= (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Posts the fixed school_id together with this class id; the reply must carry the
                // contract address under a top-level "url" key.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "58")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // A missing "url" key or a body that is not JSON throws, and the
                                // user sees a toast instead of the web view.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String s=jsonObject.getString("url");
                                    Log.e("===url",s);
                                    Intent intent=new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url",s);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }
                                // The dialog is closed after either branch, so a parse failure
                                // does not leave it showing.
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... vale) {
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
     * Shows no progress dialog. The phone number is read from the "data" key; an empty value does
     * nothing. ACTION_DIAL only opens the dialer with the number filled in and does not place the
     * call.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "58")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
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
                    public void Error(Object... vale) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    /**
     * Sends id, token, user id and the fixed school id by GET. Missing preferences fall back to
     * the literal texts "ACCESS_TOKEN" and "USER_ID".
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Matches the whole raw body against one exact login-required reply. Any
                        // difference in spacing or key order goes to the parse path instead. On a
                        // match, the login screen opens on top of this one.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo infoone;
                            // A body that is not JSON becomes null here and ends in the same toast
                            // as a reply with no code.
                            try {
                                infoone = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                infoone = null;
                            }
                            if (infoone == null || infoone.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (infoone.getCode().equals("1")) {
                                lessonDetailsTwoInfo = infoone.getData();
                                // State "0" hides the whole buy bar. State "1" relabels the button
                                // and gives it the accent colour. "2" and any other value leave
                                // the bar as the layout defines it.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        ll_buy.setVisibility(View.GONE);

                                        break;
                                    case "1":
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                                        break;
                                    case "2":

                                        break;
                                }
                                // Tabs and header text are built only after a successful reply, so
                                // a failed load leaves the pager empty.
                                init();
                            } else {
                                // Appending "" turns a null msg into the text "null" rather than
                                // throwing.
                                Toast.makeText(ClassesActivity.this, infoone.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... vale) {
                        Utils.closeDialog();
                        // Failures are only logged, one line per argument; the user sees no
                        // message.
                        for (int i = 0; i < vale.length; i++) {
                            String msg = vale[i].toString();
                            Log.d("李小红", msg + "");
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
        // The cast requires getImgs to return an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle_list = new Bundle();
        bundle_list.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle_list);


        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), ClassesActivity.this, list_fragment, list_title);
        // The pager is looked up here rather than in onCreate because it is used only once the
        // data has arrived.
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);

        // Fixed mode shows both tabs at once, sharing the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    /**
     * Maps the order state to the next screen: "1" opens payment, "2" opens the order, and "0"
     * does nothing. Both screens receive the class id as "lesson_id".
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intent_pay = new Intent(context, PayActivity.class);
                intent_pay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent_pay);
                break;
            case "2":
                Intent intent_order = new Intent(context, OrderActivity.class);
                intent_order.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent_order);
                break;
        }
    }
}
