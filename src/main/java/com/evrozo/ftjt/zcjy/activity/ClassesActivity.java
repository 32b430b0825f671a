/*
 * Class detail screen. It reads "classes_id" from the intent and sends it with the token, user id
 * and fixed school id "36" in a "lesson/detail.html" GET. A reply with code "1" fills the name,
 * teacher and price header, adjusts the purchase bar by order state, and builds two tab pages:
 * image details and the class's course list. Both the buy button and the call icon fetch the
 * school phone number and open the dialer. The contract button fetches a contract URL and opens it
 * in HandoutWebActivity. An exact "please log in" reply sends the user to MobileLoginActivity.
 */
package com.evrozo.ftjt.zcjy.activity;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.zcjy.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.zcjy.fragment.ClassesListFragment;
import com.evrozo.ftjt.zcjy.model.LessonDetailsInfo;
import com.evrozo.ftjt.zcjy.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {
    /**
     * Clicking it dials the school, the same as the call icon; only its text and colour change
     * with the order state.
     */
    private Button lesson_detials_btn_buy;//支付，合同，报名
    private ImageView lesson_detials_btn_call;//拨打电话

    private TextView classes_tv_name; //课程名称
    private TextView classes_tv_teacher;//课程老师
    private TextView classes_tv_price;//价格
    private TabLayout tabLayout;//tab导航
    private ViewPager classes_vp;//ViewPager
    private RelativeLayout classes_rl;//头部
    /**
     * Filled by init with the info page and then the list page, paired by index with list_title.
     */
    private ArrayList<Fragment> list_fragment;
    private ArrayList<String> list_title;
    private String lesson_id;//获取的课程id
    private SimpleFragmentPagerAdapter pagerAdapter;
    private SharedPreferences sharedPreferences;//用户缓存
    private ClassesInfoFragment classesInfoFragment;//图文详情
    private ClassesListFragment classesListFragment;//课程列表
    /**
     * An empty instance until a successful load replaces it with the server data.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo;//课程数据
    private Button lesson_detials_btn__contract;
    private LinearLayout ll_buy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_fragment = new ArrayList<>();
        // Created before the request so the field is never null while the request is pending.
        lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
        setContentView(R.layout.activity_classes);
        sharedPreferences = getSharedPreferences("USER_INFO", 0);//缓存
        classes_tv_name = (TextView) findViewById(R.id.classes_tv_name);//课程名称
        classes_tv_teacher = (TextView) findViewById(R.id.classes_tv_teacher);//课程老师
        classes_tv_price = (TextView) findViewById(R.id.classes_tv_price);//价格
        tabLayout = (TabLayout) findViewById(R.id.classes_tl_tabs);//tab导航
        classes_rl = (RelativeLayout) findViewById(R.id.classes_rl);//头部
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);//支付，合同报名框lay
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);//支付，合同，报名
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {//buy，接线员电话
            @Override
            public void onClick(View v) {
                call();
            }
        });
        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);//拨打电话
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {  //电话
            @Override
            public void onClick(View v) {
                call();
            }
        });
        //获取课程id
        Intent intent = getIntent();
        // Null if the extra is missing. The value is sent both as the detail "id" and as the
        // contract "class_id".
        lesson_id = intent.getStringExtra("classes_id");
        list_title = new ArrayList<>();
        // Index 0 titles the info page and index 1 titles the list page; this order must match the
        // order init adds the fragments.
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(context);
                // The reply must carry a top-level "url". Missing it, or a reply that is not JSON,
                // produces a toast instead of opening the page.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","36")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                try {
                                    JSONObject jsonObject = new JSONObject(model);
                                    String url = jsonObject.getString("url");
                                    Log.e("===url",url);
                                    Intent intent =new Intent(context,HandoutWebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.longToastShow(context,"网络访问错误");
                                }
                                // Placed after the try block so the dialog closes on both the
                                // success and the parse-failure paths.
                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... objects) {
                                Utils.closeDialog();
                                Utils.longToastShow(context,"网络错误");
                            }
                        })
                        .post();
            }
        });
        // Started last, after every view and listener is bound, because its callback writes to
        // them.
        getLessonDetails(lesson_id);
    }

    //拨打电话
    private void call() {
        // No progress dialog here. The reply's "data" holds the number, and an empty string skips
        // dialing.
        new HttpBuilder("index/getTelephone")
                .params("school_id", "36")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String tel = jsonObject.getString("data");
                            if(!tel.equals("")){
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Utils.longToastShow(context,"网络访问错误");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.longToastShow(context,"网络错误");
                    }
                })
                .post();
    }

    //根据课程id获取课程数据
    public void getLessonDetails(String id) {
        // Sent with .get(), unlike the other requests, which post. Missing preferences send the
        // literal defaults "ACCESS_TOKEN" and "USER_ID".
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id","36")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // This is an exact string match, so a login reply that differs in spacing
                        // or key order falls through to the Gson parse.
                        if (model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")) {
                            Intent intent = new Intent();
                            intent.setClass(ClassesActivity.this, MobileLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // Malformed JSON is turned into null so that the single check below
                            // handles it.
                            try {
                                lessonDetailsInfo = gson.fromJson(model, LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            // getCode is null when the reply has no code field; both cases show a
                            // generic error toast.
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lessonDetailsInfo.getCode().equals("1")) {
                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();
                                // "0" hides the whole purchase bar. "1" relabels the button and
                                // gives it the accent colour. Other states keep the layout as it
                                // is.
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
                                // Pages are built only after a code "1" reply, so the tabs stay
                                // empty on any failure.
                                init();
                            } else {
                                // A non-"1" code shows the server message; the + "" turns a null
                                // message into the text "null".
                                Toast.makeText(ClassesActivity.this, lessonDetailsInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // A network error only closes the dialog and logs each error object.
                        for (int i = 0; i < objects.length; i++) {
                            String s = objects[i].toString();
                            Log.d("王小明", "" + s);
                        }
                    }
                })
                .get();
    }

    //加载课程数据，课程详情，课程列表
    private void init() {
        // Runs once per successful details load. A second call would append two more fragments to
        // list_fragment.
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());
        //创建rv课程详情，加载条目图片
        classesInfoFragment = new ClassesInfoFragment();
        Bundle data = new Bundle();
        // The image list is handed over as a Parcelable list under "Img", so getImgs must return
        // an ArrayList of Parcelable items.
        data.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(data);
        //创建rv班级列表,
        classesListFragment = new ClassesListFragment();
        Bundle classesBundle = new Bundle();
        // The list page receives the same class id under the same "classes_id" key this activity
        // read.
        classesBundle.putString("classes_id", lesson_id);
        classesListFragment.setArguments(classesBundle);
        //加入adapter
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        // The adapter pairs each fragment with the title at the same index.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this,
                list_fragment, list_title);
        //采用adapter加载滑动布局
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        // Builds one tab per adapter page, using the titles the adapter supplies.
        tabLayout.setupWithViewPager(classes_vp);//绑定
        // MODE_FIXED shows every tab at once with equal widths.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//以所有title平均大小
    }


    //btn buy事件，根据课程状态判断
    private void buy() {
        Log.e("===BUY===", lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":
                Intent intent = new Intent(context, PayActivity.class);//订单支付
                intent.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent);
                break;
            case "2":
                Intent intent1 = new Intent(context, OrderActivity.class);
                intent1.putExtra("lesson_id", lessonDetailsTwoInfo.getId());
                startActivity(intent1);
                break;
        }
    }
}
