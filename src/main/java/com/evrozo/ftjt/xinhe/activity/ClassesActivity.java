/*
 * Shows one class, identified by the classes_id extra. getLessonDetails loads its name, teacher,
 * price, images and order state from lesson/detail.html. On success, init fills the header and
 * builds a two-tab pager: a details fragment given the images and a course-list fragment given the
 * class id. Both the buy button and the call icon fetch the school phone number and open the
 * dialer. The contract button fetches a contract URL and opens it in HandoutWebActivity. Every
 * request sends school_id "60".
 */
package com.evrozo.ftjt.xinhe.activity;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.xinhe.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.xinhe.fragment.ClassesListFragment;
import com.evrozo.ftjt.xinhe.model.LessonDetailsInfo;
import com.evrozo.ftjt.xinhe.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity{
    private RelativeLayout classes_rl;
    private TextView classes_tv_name,classes_tv_teacher,classes_tv_price;
    private TabLayout tabLayout;
    /**
     * Tab titles in pager order: class details first, then class courses. They must stay aligned
     * with list_fragment.
     */
    private ArrayList<String> list_title;
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private String lesson_id;
    /**
     * Starts as an empty object and is replaced by the response data once the detail request
     * returns code "1".
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private ViewPager classes_vp;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private Button lesson_detials_btn_buy;
    private ImageView lesson_detials_btn_call;

    private LinearLayout ll_buy;
    private Button lesson_detials_btn__contract;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);

        //userinfo
        sharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);

        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // Both this button and the call icon run call(). No purchase flow is started here.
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


        // The class id comes from the launching intent and is reused for the detail request, the
        // contract request and the course-list fragment.
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");

        //选择合同.
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网络请求.
                Utils.showProgressDialog(context);
                // Expects a top-level "url" field. A missing field or unparsable body lands in the
                // catch and shows a network-error toast.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "60")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String uri = jsonObject.getString("url");
                                    Log.e("===url", uri);

                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络错误");
                                }
                                // The dialog closes whether or not parsing succeeds.
                                Utils.closeDialog();
                            }

                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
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
     * Asks for the school phone number in the "data" field and opens the dialer pre-filled with
     * it. An empty number does nothing. No progress dialog is shown for this request.
     */
    private void call() {

        new HttpBuilder("index/getTelephone")
                .params("school_id", "60")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!(tel.equals(""))) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                // NEW_TASK lets the dialer start as its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络错误");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    // 课程请求.
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        // This request is sent with get() rather than post(). If nothing is stored, the token and
        // user id fall back to their literal key names.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Matched by exact text, so only this exact login-required body opens
                        // MobileLoginActivity. A body with any difference, such as extra spaces,
                        // goes on to the Gson path.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // A malformed body or a body without a code is treated as a network
                            // error, and the screen stays empty.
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

                                //课程购买状态.
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0" :
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    //未支付.
                                    case "1" :
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                    case "2" :
                                        break;
                                }

                                init();
                            }
                            else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // 请求失败，关闭提示框
                        Utils.closeDialog();

                        // On failure the error objects are only logged, and no message is shown to
                        // the user.
                        for (int i = 0; i < objects.length; i++) {
                            String asd = objects[i].toString();
                            Log.d("张三", "" + asd);
                        }
                    }
                })
                .get();
    }

    /**
     * Runs once per successful detail response, using the data stored in lessonDetailsTwoInfo.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        //创建fragment 并赋数据
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast needs getImgs to return an ArrayList at runtime, whose items the fragment
        // reads back as Parcelables under "Img".
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);

        // Added in the same order as list_title, so tab 0 shows details and tab 1 shows the course
        // list.
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // Tabs take their labels from the adapter, which pairs each fragment with its title. Fixed
        // mode gives the two tabs equal width.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Chooses the next screen from the order state: "1" opens PayActivity and "2" opens
     * OrderActivity, each passing the lesson id. "0" and any other state do nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0" :

                break;
            //未支付.
            case "1" :
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2" :
                Intent intentOrder = new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }
    }
}
