/*
 * Shows one class. Its id arrives as the classes_id intent extra, and lesson/detail.html is
 * fetched with the stored token and user id. On success the name, teacher and price are filled in,
 * and two tabs are built: one with the class images and one with its course list. The order state
 * from that response decides whether the buy bar is hidden or relabelled. The buy button and the
 * phone icon both fetch the school phone number and open the dialer. The contract button fetches a
 * contract URL and opens it in HandoutWebActivity. Each request sends the fixed school_id 54.
 */
package com.evrozo.ftjt.huashang.activity;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.huashang.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.huashang.fragment.ClassesListFragment;
import com.evrozo.ftjt.huashang.model.LessonDetailsInfo;
import com.evrozo.ftjt.huashang.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity{

    private TabLayout tabLayout;

    private String lesson_id;

    private TextView classes_tv_name,classes_tv_teacher,classes_tv_price;
    private RelativeLayout classes_rl;
    /**
     * Filled once in init, in the same order as list_title, so each tab's title matches its page.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager classes_vp;

    // 课程详情
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    // 根据订单状态设置购买按钮
    private LinearLayout ll_buy;
    private Button lesson_detials_btn_buy,lesson_detials_btn__contract;
    private ImageView lesson_detials_btn_call;
    private SharedPreferences sharedPreferences;

    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;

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
        // 购买
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call();

            }
        });
        // 打电话
        lesson_detials_btn_call = (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call();

            }
        });

        Intent intent = getIntent();

        lesson_id = intent.getStringExtra("classes_id");

        // Index 0 titles the details tab and index 1 the course list tab, matching the order init
        // adds the fragments.
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");

        lesson_detials_btn__contract = (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgressDialog(context);

                // The contract request needs only the school and class id, not the user's token.
                new HttpBuilder("Contract/classContract")
                        .isConnected(context)
                        .params("school_id","54")
                        .params("class_id",lesson_id)
                        .success(new Success() {
                            @Override
                            public void Success(String model) {
                                // The response must have a top-level url string. A missing key or
                                // non-JSON reply throws, and a toast is shown instead.
                                try {
                                    JSONObject jsonObject = new JSONObject(model);

                                    String uri = jsonObject.getString("url");
                                    Log.e("===url",uri);

                                    Intent intent = new Intent(context,HandoutWebActivity.class);

                                    intent.putExtra("url",uri);

                                    startActivity(intent);

                                } catch (Exception e) {
                                    Utils.longToastShow(context,"网络访问错误");
                                }

                                // Placed after the try/catch so the dialog closes on both the
                                // success and the parse-failure path.
                                Utils.closeDialog();
                            }
                        })
                        .error(new com.sunshine.retrofit.interfaces.Error() {
                            @Override
                            public void Error(Object... errorInfo) {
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
     * Fetches the phone number on every tap. No progress dialog is shown, and errors show a toast.
     */
    private void call(){

        new HttpBuilder("index/getTelephone")
                .params("school_id","54")
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String phone = jsonObject.getString("data");
                            // An empty number does nothing, without a message.
                            if(!phone.equals("")){
                                //用intent启动拨打电话
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));//开始拨号
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }


                        }catch (Exception e){
                            Utils.longToastShow(context,"网络访问错误");
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Utils.longToastShow(context,"网络错误");
                    }
                })
                .post();
    }

    //显示课程详情
    public void getLessonDetails(String id)  {

        Utils.showProgressDialog(this);

        new HttpBuilder("lesson/detail.html")
                .isConnected(this)
                .params("id",id)
                .params("token",sharedPreferences.getString("ACCESS_TOKEN","ACCESS_TOKEN"))
                .params("user_id",sharedPreferences.getString("USER_ID","USER_ID"))
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Exact text comparison: only this precise login-required reply, with the
                        // same key order and no spaces, opens MobileLoginActivity. Any other form
                        // falls through to Gson parsing.
                        if(model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            Intent intent = new Intent();

                            intent.setClass(context,MobileLoginActivity.class);

                            startActivity(intent);
                        }else {
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // Malformed JSON becomes null so the check below shows a toast instead
                            // of crashing.
                            try {
                                lessonDetailsInfo = gson.fromJson(model,LessonDetailsInfo.class);
                            } catch (JsonSyntaxException e) {
                                lessonDetailsInfo = null;
                            }
                            if (lessonDetailsInfo == null || lessonDetailsInfo.getCode() == null) {
                                Toast.makeText(ClassesActivity.this, "网络访问错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(lessonDetailsInfo.getCode().equals("1")){

                                lessonDetailsTwoInfo = lessonDetailsInfo.getData();



                                // Example: state "0" hides the whole buy bar, state "1" relabels
                                // the buy button and colours it with colorAccent, and "2" or any
                                // other value leaves the bar as laid out.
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

                                // The header text and tabs are built only after a code "1"
                                // response, so on any failure the tabs stay empty.
                                init();

                            }else {
                                Toast.makeText(ClassesActivity.this,""+lessonDetailsInfo.getMsg(),Toast.LENGTH_SHORT).show();
                            }

                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        Utils.closeDialog();

                        // Failures are only logged. The dialog is closed but no message is shown.
                        for(int i = 0; i < errorInfo.length;i++){
                            String as= errorInfo[i].toString();
                            Log.d("王小明",""+as);
                        }
                    }
                })
                .get();
    }

    /**
     * Copies the loaded details into the header texts. It then creates the two tab fragments with
     * their arguments and attaches them to the pager and tab bar. In the code shown,
     * getLessonDetails runs once from onCreate, so list_fragment receives exactly these two pages.
     */
    private void init() {

        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The cast requires getImgs to return an ArrayList whose items are Parcelable, otherwise
        // it throws at run time.
        bundle.putParcelableArrayList("Img", (ArrayList<? extends Parcelable>) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);

        classesListFragment = new ClassesListFragment();
        Bundle bundle2 = new Bundle();
        // The list fragment receives the same classes_id this activity was opened with.
        bundle2.putString("classes_id",lesson_id);
        classesListFragment.setArguments(bundle2);

        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),ClassesActivity.this,list_fragment,list_title);

        classes_vp = (ViewPager) findViewById(R.id.classes_vp);

        classes_vp.setAdapter(pagerAdapter);

        // setupWithViewPager builds one tab per adapter page, and MODE_FIXED then spreads the two
        // tabs across the full width.
        tabLayout.setupWithViewPager(classes_vp);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Routes by order state: "1" opens PayActivity and "2" opens OrderActivity, each with the
     * lesson id, while "0" and unknown states do nothing.
     */
    private void buy() {
        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());

        switch (lessonDetailsTwoInfo.getOrder_state()) {
            case "0":
                break;
            case "1":   //跳转付款界面
                Intent intentPay = new Intent(context,PayActivity.class);

                intentPay.putExtra("lesson_id",lessonDetailsTwoInfo.getId());

                startActivity(intentPay);
                break;
            case "2":   //跳转订单界面
                Intent intentOrder = new Intent(context,OrderActivity.class);

                intentOrder.putExtra("lesson_id",lessonDetailsTwoInfo.getId());

                startActivity(intentOrder);
                break;
        }

    }

}
