/*
 * Shows one class: its name, teacher and price, an info tab and a lesson-list tab, plus buttons to
 * phone the school and view the class contract. onCreate wires the buttons and starts
 * getLessonDetails with the classes_id extra. Only a code 1 reply copies the data into
 * lessonDetailsTwoInfo and calls init, which fills the header and builds the two-tab pager. The
 * buy button and the call icon both run call, which asks the server for a phone number and opens
 * the dialer. Every request sends the fixed school_id 56.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.xinzhiyu.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.xinzhiyu.fragment.ClassesListFragment;
import com.evrozo.ftjt.xinzhiyu.model.LessonDetailsInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private TabLayout tabLayout;
    private ClassesListFragment classesListFragment;
    private ClassesInfoFragment classesInfoFragment;
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager classes_vp;
    private LinearLayout ll_buy;
    private RelativeLayout classes_rl;
    /**
     * Holds the classes_id extra. It is sent as id in the detail request and as class_id in the
     * contract request, and it is passed on to the list fragment.
     */
    private String lesson_id;
    private Button lesson_detials_btn__contract;
    /**
     * Starts empty and is replaced by the data of a code 1 detail reply; buy reads order_state and
     * id from it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;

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
        // Runs call, the same action as the phone icon below, not buy.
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
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        // Tab titles by position: index 0 is for the info fragment and index 1 for the lesson
        // list, matching the order in which init adds the fragments.
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed after the try block as well as in the error callback, so it
                // goes away whether or not the contract page opens.
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "56")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    // Here the url sits at the top level of the reply, not under
                                    // data. A missing url throws and an error is shown.
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                Utils.closeDialog();
                            }
                        }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        Utils.longToastShow(context,"网络错误");
                    }
                }).post();
            }
        });
        getLessonDetails(lesson_id);
    }

    private void call() {
        // Shows no progress dialog. An empty "data" value means no dialer opens.
        new HttpBuilder("index/getTelephone").params("school_id", "56").isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // The number is the top-level data string; a missing key throws and shows the
                    // network-error toast.
                    String tel = jsonObject.getString("data");
                    if (!tel.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Utils.longToastShow(context, "网络错误");
                }

            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {

            @Override
            public void Error(Object... values) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    /**
     * Sends the stored token and user id, falling back to the literal key names when they are
     * missing. This request is sent as a GET, while the other requests here use POST.
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Compares the whole body text exactly. A login-required reply with any
                        // other spacing or key order goes on to the Gson path below instead of
                        // opening the login screen.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // A malformed body, or a field whose JSON type does not fit the model,
                            // becomes null. It then reaches the network-error toast below instead
                            // of throwing out of the callback.
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // order_state decides the buy bar. 0 hides it; 1 relabels the
                                // button to ask for the payment to be completed and tints it with
                                // the accent colour; 2 or any other value leaves it as laid out.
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
                                // Reached only after a code 1 reply, so init reads the freshly
                                // filled lessonDetailsTwoInfo.
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {

            @Override
            public void Error(Object... data) {
                Utils.closeDialog();
                // Failures are only logged. No toast is shown, and the header and tabs stay
                // unfilled.
                for (int i = 0; i < data.length; i++) {
                    String model = data[i].toString();
                    Log.d("王小明", model + "");
                }
            }
        }).get();
    }

    /**
     * Copies the header fields from lessonDetailsTwoInfo, then builds both fragments and appends
     * them to list_fragment before handing it to the pager adapter.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast requires getImgs to return an ArrayList of Parcelable items; the list is
        // stored in the arguments under the key Img.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle listBundle = new Bundle();
        // The list fragment gets the same class id that the detail request used.
        listBundle.putString("classes_id", lesson_id);
        classesListFragment.setArguments(listBundle);


        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);

        // setupWithViewPager creates the tabs from the adapter, and MODE_FIXED shows both tabs at
        // once instead of a scrolling strip.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    /**
     * Opens the next step for the loaded order_state: 1 goes to PayActivity and 2 goes to
     * OrderActivity, each with the lesson id. 0 and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":
                Intent intentOrder = new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }

    }
}
