/*
 * Shows one class. It reads the classes_id extra and fetches lesson/detail.html by GET. On code 1
 * it adjusts the buy bar by order state and calls init, which fills the name, teacher and price
 * and builds a two-tab pager of detail images and the class's lessons. The buy button and the call
 * icon both fetch the school phone number through call() and open the dialer, and the contract
 * button fetches a contract url and opens it in HandoutWebActivity. A not-logged-in reply sends
 * the user to MobileLoginActivity instead. lessonDetailsTwoInfo carries the fetched data from the
 * load callback to init and buy.
 */
package com.evrozo.ftjt.qcjy.activity;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.qcjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.qcjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.qcjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.qcjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager classes_vp;
    /**
     * init fills this in the same order as list_title: details tab first, lessons tab second.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ImageView lesson_detials_btn_call;
    private Button lesson_detials_btn_buy;
    private Button lesson_detials_btn__contract;
    private SharedPreferences sharedPreferences;
    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;

    /**
     * Starts empty and is replaced by the response data when the detail request returns code 1;
     * init and buy read it after that.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

    /**
     * The class id from the classes_id intent extra. It is sent as id to the detail request and as
     * class_id to the contract request, and it is handed to the lessons tab.
     */
    private String lesson_id;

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
        // Both the buy button and the call icon run call(), which dials the school rather than
        // starting a purchase.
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
        list_title.add("班级详情");
        list_title.add("班级课程");

        //下载班级合同
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Success expects a top-level url; a bad body or a missing key goes to the catch
                // and shows a toast. The dialog closes after the try, so it closes on either path.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "34")
                        .params("class_id", lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject j1 = new JSONObject(model);
                                    String url = j1.getString("url");
                                    Log.e("===url", url);
                                    Intent intent = new Intent(context, HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception E) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }
                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... exception) {
                                Utils.closeDialog();
                                Utils.longToastShow(context, "网络错误");
                            }
                        }).post();
            }
        });

        //加载数据
        getLessonDetails(lesson_id);
    }


    //拨打电话
    private void call() {
        //加载拨号
        new HttpBuilder("index/getTelephone")
                .params("school_id", "34")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject j1 = new JSONObject(model);
                            // The number is read from data. An empty string does nothing;
                            // otherwise ACTION_DIAL with a tel: URI opens the dialer with the
                            // number filled in, without placing the call.
                            String tel = j1.getString("data");
                            if (tel.equals("")) {

                            } else {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception E) {
                            // No progress dialog is shown for this request, so none is closed
                            // here.
                            Utils.longToastShow(context, "网络访问错误");
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... exception) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }

    //更新数据
    public void getLessonDetails(String classes_id) {
        // Sends a GET with the class id, plus the token and user id from preferences; missing
        // preferences send the key names themselves as values.
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", classes_id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        //避免未登录情况，model值等于[]错误
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            // Only a body identical, character for character, to that
                            // login-required JSON redirects. The same reply with other spacing
                            // falls through to Gson, where the empty array in data fails to parse
                            // as an object, and the catch below turns that into a toast.
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            //网络请求成功
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            // An empty body gives null from Gson, and a body without code gives a
                            // null code; both show the generic error and stop before the code is
                            // compared.
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();

                                // order_state is mapped to an int, and values other than 0, 1 and
                                // 2 leave it at -1. Example: 1 relabels the buy button and colors
                                // it with colorAccent, 0 hides the buy bar, and 2 or -1 leave the
                                // bar as the layout has it.
                                int code = -1;
                                switch (lessonDetailsTwoInfo.getOrder_state()) {
                                    case "0":
                                        code = 0;
                                        break;
                                    case "1": //未支付
                                        code = 1;
                                        break;
                                    case "2": //已支付
                                        code = 2;
                                        break;
                                }

                                switch (code) {
                                    case 0:
                                        ll_buy.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        lesson_detials_btn_buy.setText("去完成支付");
                                        lesson_detials_btn_buy.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        break;
                                }

                                // Runs only after lessonDetailsTwoInfo holds the new data, which
                                // init reads.
                                init();

                            } else {
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... exception) {
                        Utils.closeDialog();
                        // Errors are only logged, one line per exception; the user sees no
                        // message.
                        for (int i = 0; i < exception.length; i++) {
                            String string = exception[i].toString();
                            Log.d("王小丽", string + "");
                        }
                    }
                }).get();
    }

    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        //班级详情
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The detail images go to the first tab under the key Img; the raw cast throws
        // ClassCastException unless getImgs returns an ArrayList.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        //班级课程
        classesListFragment = new ClassesListFragment();
        Bundle bundle_2 = new Bundle();
        bundle_2.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle_2);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        // The adapter gets the fragment and title lists side by side, so index 0 is titled 班级详情
        // and index 1 is titled 班级课程.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);

        // Builds the tabs from the adapter's page titles and keeps tab selection and page
        // selection in step.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(1);   //1 即 TabLayout.MODE_FIXED
    }

    /**
     * Routes by order_state: 1 opens PayActivity and 2 opens OrderActivity, both with the class id
     * as lesson_id; 0 and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "1": //未支付
                Intent intentPay = new Intent(context, PayActivity.class);
                intentPay.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2": //已支付
                Intent intentOrder = new Intent(context, OrderActivity.class);
                intentOrder.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
            case "0":
                break;
        }
    }
}
