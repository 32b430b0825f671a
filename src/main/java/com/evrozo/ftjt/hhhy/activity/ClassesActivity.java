/*
 * Shows one class's details from lesson/detail.html: name, teacher and price in a header, then a
 * two-tab pager with a details fragment and a course-list fragment. The class id arrives as the
 * "classes_id" extra. It is reused as the lesson id, the contract class_id and the list fragment's
 * argument. Buttons below open the school's phone number in the dialer, or fetch a contract page
 * URL and show it in HandoutWebActivity. School id "53" is sent with every request. The tabs are
 * built by init only after a successful detail response.
 */
package com.evrozo.ftjt.hhhy.activity;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.hhhy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.hhhy.fragment.ClassesListFragment;
import com.evrozo.ftjt.hhhy.model.LessonDetailsInfo;
import com.evrozo.ftjt.hhhy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    /**
     * Filled by init in tab order, matching list_title: index 0 is details, index 1 is the course
     * list.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private ArrayList<String> list_title;
    private TextView classes_tv_name;
    private TextView classes_tv_teacher;
    private TextView classes_tv_price;
    private RelativeLayout classes_rl;
    private LinearLayout ll_buy;
    private ViewPager classes_vp;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private String lesson_id;
    /**
     * Starts empty and is replaced by the server data when the detail request returns code "1";
     * init and buy read from it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();

    private SharedPreferences sharedPreferences;
    private Button lesson_detials_btn_buy,lesson_detials_btn__contract;
    private ImageView lesson_detials_btn_call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        classes_tv_name = findViewById(R.id.classes_tv_name);
        classes_tv_teacher = findViewById(R.id.classes_tv_teacher);
        classes_tv_price = findViewById(R.id.classes_tv_price);
        tabLayout = findViewById(R.id.classes_tl_tabs);
        classes_rl = findViewById(R.id.classes_rl);
        ll_buy = findViewById(R.id.ll_buy);
        lesson_detials_btn_buy=findViewById(R.id.lesson_detials_btn_buy);
        // Both the buy button and the call icon run call(), so each of them opens the dialer.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
        lesson_detials_btn_call=findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
        // Sent to the server as id and as class_id, and to the list fragment as classes_id.
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract=findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // Posts the school and class ids and expects a top-level url field; a reply
                // without it, or one that isn't JSON, shows a toast instead. The dialog closes
                // after either path.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","53")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject= new JSONObject(model.toString());
                                    String url=jsonObject.getString("url");
                                    Log.e("===url", url);
                                    Intent intent=new Intent(context,HandoutWebActivity.class);
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }catch (Exception e){
                                    Utils.longToastShow(context,"网络访问错误");
                                }
                                Utils.closeDialog();
                            }
                        })
                        .error(new Error() {
                            @Override
                            public void Error(Object... msg) {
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
     * Asks the server for the school's phone number and opens the dialer with it filled in. An
     * empty data string does nothing. A reply that isn't JSON or lacks data shows a toast. No
     * progress dialog is shown for this request.
     */
    private void call(){
        new HttpBuilder("index/getTelephone")
                .params("school_id","53")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject= new JSONObject(model.toString());
                            String tel=jsonObject.getString("data");
                            if(!tel.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }catch (Exception e){
                            Utils.longToastShow(context,"网络访问错误");
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.longToastShow(context,"网络错误");
                    }
                })
                .post();
    }
    /**
     * Loads the class details with a GET carrying the saved token and user id; missing preferences
     * send the key names themselves as values.
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Only this exact text, character for character, counts as a login prompt
                        // and opens MobileLoginActivity; any other body, even the same JSON with
                        // other spacing or key order, goes to Gson.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            try {
                                lessonDetailsInfo = gson.fromJson(model.toString(), LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            // A body Gson can't parse, or one without a code, ends here with a
                            // toast.
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // order_state drives the buy bar: "0" hides it, and "1" relabels
                                // the button to finish payment and gives it the accent color. "2"
                                // or any other value leaves it as laid out.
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
                                init();
                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... msg) {
                        Utils.closeDialog();
                        // A network error only closes the dialog and logs each message; nothing is
                        // shown to the user.
                        for (int x = 0; x < msg.length; x++) {
                            String s = msg[x].toString();
                            Log.d("张三", "" + s);
                        }
                    }
                })
                .get();
    }

    /**
     * Fills the header and builds the pager. Each call appends two more fragments to
     * list_fragment, and getLessonDetails calls it once per successful load.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast needs getImgs to return an ArrayList; Gson builds List fields as ArrayList.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);

        classes_vp = findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // setupWithViewPager labels the tabs from the adapter's page titles, and the adapter was
        // given list_title.
        tabLayout.setupWithViewPager(classes_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Routes by order_state: "1" opens PayActivity to finish payment and "2" opens OrderActivity,
     * both with the lesson id; "0" and any other value do nothing.
     */
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                //去完成支付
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
