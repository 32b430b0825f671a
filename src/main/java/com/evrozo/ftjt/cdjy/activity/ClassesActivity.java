/*
 * Shows one class, identified by the "classes_id" intent extra. onCreate binds the views and wires
 * three buttons, then getLessonDetails fetches lesson/detail.html. On success the header text and
 * buy bar are set from the order state, and init builds a two-tab pager of ClassesInfoFragment and
 * ClassesListFragment. The buy button and the call icon both run call to dial the school, and the
 * contract button opens a fetched contract URL in HandoutWebActivity. Every request sends
 * school_id "4", and the lesson data is kept in lessonDetailsTwoInfo for init and buy.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.content.Context;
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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.cdjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.cdjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.cdjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.cdjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private Button lesson_detials_btn__contract;
    private ViewPager classes_vp;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Filled only by init, in the same order as list_title, so page 0 is the details tab and page
     * 1 the course list.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    /**
     * Holds the "classes_id" intent extra, which is null if the extra is absent. It is sent as id
     * to the detail request and as class_id to the contract request, and passed on to
     * ClassesListFragment.
     */
    private String lesson_id;
    private LinearLayout ll_buy;
    /**
     * Starts as an empty instance and is replaced by the response data only when the detail
     * request returns code "1".
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private Button lesson_detials_btn_buy;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private ImageView lesson_detials_btn_call;
    private RelativeLayout classes_rl;
    private TextView classes_tv_price;
    private SharedPreferences sharedPreferences;
    private TabLayout tabLayout;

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
        // The buy button and the call icon share one action, call, which opens the dialer.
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
        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // The contract endpoint is read for a top-level url key. A parse failure or
                // missing key is toasted, and the dialog is closed after the try so it closes on
                // both paths.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id", "4")
                        .params("class_id", lesson_id)
                        .success(new Success() {

                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intentContract = new Intent(context, HandoutWebActivity.class);
                                    intentContract.putExtra("url", url);
                                    startActivity(intentContract);

                                } catch (Exception e) {
                                    Utils.longToastShow(context, "网络访问错误");
                                }

                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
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
     * Fetches the school phone number and opens the dialer with it prefilled. ACTION_DIAL needs no
     * call permission. If data is empty, nothing happens; if the response can't be parsed, an
     * error is toasted.
     */
    private void call() {
        new HttpBuilder("index/getTelephone")
                .params("school_id", "4")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if (!tel.equals("")) {
                                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + tel));
                                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //增加这个新的任务栈
                                startActivity(intentPhone);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context, "网络访问错误");
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.longToastShow(context, "网络错误");
                    }
                })
                .post();
    }

    public void getLessonDetails(final String id) {
        Utils.showProgressDialog(this);
        // Sent as GET with the stored token and user id; a missing preference sends the key name
        // itself as the value.
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "4")
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The not-logged-in reply is detected by exact string comparison, so it
                        // must match the body character for character. Any other form, even with
                        // different spacing or key order, goes down the Gson path instead. This
                        // branch opens MobileLoginActivity without finishing this activity.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intentLogin = new Intent();
                            intentLogin.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intentLogin);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // Gson returns null for an empty body and throws JsonSyntaxException
                            // for malformed JSON. Both cases, and a body with no code, end in the
                            // same toast.
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // order_state "0" hides the whole buy bar, and "1" relabels the
                                // buy button and colours it with colorAccent. "2" or any other
                                // value keeps the default button.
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
                                    default:
                                        break;
                                }
                                // init runs only on this path, after lessonDetailsTwoInfo is
                                // replaced, because it reads the name, teacher, price and images
                                // from it.
                                init();
                            } else {
                                // The trailing + "" turns a null msg into the text "null" instead
                                // of passing null to makeText.
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Only logs each error value; the user sees no message.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", as + "");
                        }
                    }
                })
                .get();
    }

    /**
     * Runs once per activity, because getLessonDetails is called only from onCreate; each call
     * appends two fragments to list_fragment.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();

        Bundle bundle = new Bundle();
        // Because generics are erased, the cast is checked at runtime only against ArrayList. The
        // elements must be Parcelable for the bundle to be parcelled later.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle2);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);

        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), ClassesActivity.this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, and MODE_FIXED
        // spreads the two tabs across the full width.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Routes by order_state: "1" opens PayActivity and "2" opens OrderActivity, both with the
     * class id as lesson_id; "0" and other values do nothing.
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
            default:
                break;
        }
    }


}
