/*
 * Shows one class: it loads the class details for the classes_id extra, fills in the name, teacher
 * and price, and then builds two tabs, one with the class images and one for the class's lessons.
 * The order state in the loaded details decides how the buy bar looks and where the buy button
 * leads. A call button dials the school phone number fetched from the server, and a contract
 * button opens the class contract URL in HandoutWebActivity. init depends on lessonDetailsTwoInfo,
 * which getLessonDetails replaces before calling it.
 */
package com.evrozo.ftjt.test.activity;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.test.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.test.fragment.ClassesListFragment;
import com.evrozo.ftjt.test.model.LessonDetailsInfo;
import com.evrozo.ftjt.test.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private RelativeLayout classes_rl;
    private ViewPager classes_vp;

    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;

    /**
     * Fragments for the pager, added in the same order as list_title: the info fragment first, the
     * lesson list second.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private Button lesson_detials_btn__contract;
    private String lesson_id;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;
    /**
     * Starts as an empty object and is replaced by the server data when the details load; buy
     * reads its order state.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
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
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only school "1" uses the purchase flow; for any other school the buy button
                // places a phone call instead.
                if (Constants.SCHOOLID == "1") {
                    buy();
                } else {
                    call();
                }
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
        // The debug extra hides the contract button when it is "1"; any other value shows it.
        String SHOW = getIntent().getStringExtra("debug");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Asks for this class's contract and opens the url field of the reply in the
                // in-app web page; a reply without url, or one that is not JSON, shows a network
                // error toast instead.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", Constants.SCHOOLID)
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                        Intent intent = new Intent(context, HandoutWebActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                // Closed after both parse outcomes, because the catch above does
                                // not return.
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... o) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }
                        }).post();
            }
        });
        if (SHOW.equals("1")){
            lesson_detials_btn__contract.setVisibility(View.GONE);
        }else {
            lesson_detials_btn__contract.setVisibility(View.VISIBLE);
        }

        getLessonDetails(lesson_id);
    }

    /**
     * Fetches the school phone number and opens the dialer with it filled in; ACTION_DIAL leaves
     * the call for the user to confirm, and an empty number does nothing.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", Constants.SCHOOLID)
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String data = jsonObject.getString("data");
                            if (!data.equals("")) {
                                //用intent启动拨打电话
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... o) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }


    /**
     * @Des 获取课程详情
     */
    public void getLessonDetails(final String classes_id) {
        // Uses GET, unlike the other requests here; a missing token or user id is sent as the
        // literal key name.
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html").isConnected(this)
                .params("id", classes_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();
                        // The not-logged-in reply is recognised by an exact string match, so only
                        // that exact body sends the user to MobileLoginActivity; any other body is
                        // parsed.
                        if (s.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            LessonDetailsInfo lessonDetailsInfo;
                            // Malformed JSON becomes null, so it is handled like a reply with no
                            // code.
                            try {
                                lessonDetailsInfo = new Gson().fromJson(s, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Utils.longToastShow(context, "网络错误");
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // Order state "0" hides the whole buy bar, "1" relabels the button
                                // to finish payment in the accent colour, and "2" keeps the
                                // layout; other values change nothing.
                                switch (lessonDetailsTwoInfo.getOrder_state()){
                                    case "0" :
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case "1" :
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case "2" :
                                        break;
                                }
                                // Runs only after a code "1" reply, so the fields and fragments
                                // use the loaded data.
                                init();
                            } else {
                                // Other codes show the server's msg; the empty-string
                                // concatenation turns a null msg into the text "null".
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... os) {
                        Utils.closeDialog();
                        // Failures only close the dialog and log each error object, so the screen
                        // stays empty.
                        for (int i = 0; i < os.length; i++) {
                            Log.d("TestUser", "" + os[i].toString());
                        }
                    }
                })
                .get();
    }

    /**
     * Each call appends two more fragments to list_fragment; it runs once per successful load
     * started from onCreate.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundleOfInfo = new Bundle();
        // The images go to the info fragment as a parcelable list under the key Img, while the
        // list fragment receives only the class id.
        bundleOfInfo.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundleOfInfo);
        classesListFragment = new ClassesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // list_title was filled in onCreate, before the details request, so both lists are
        // complete by the time the adapter is built.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void buy(){
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        // State "1" opens PayActivity and "2" opens OrderActivity, both with the lesson id; "0"
        // does nothing, which matches the hidden buy bar.
        switch (lessonDetailsTwoInfo.getOrder_state()){
            case "0" :
                break;
            case "1" :
                Intent intent1 = new Intent(context, PayActivity.class);
                intent1.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent1);
                break;
            case "2" :
                Intent intent2 = new Intent(context, OrderActivity.class);
                intent2.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent2);
                break;
        }
    }
}
