/*
 * Shows one class, with its name, teacher and price, and two tabs for details and the class's
 * lessons. onCreate reads the class id from the classes_id extra, wires the buttons and requests
 * lesson/detail.html. Only a successful reply calls init, which builds both fragments and the
 * pager, so the tabs stay empty until that reply. The buy button and the phone icon both fetch the
 * school phone number and open the dialer; the contract button fetches a contract URL and opens it
 * in HandoutWebActivity. Every request here sends school_id 45.
 */
package com.evrozo.ftjt.clrl.activity;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.SimpleFragmentPagerAdapter;
import com.evrozo.ftjt.clrl.fragment.ClassesInfoFragment;
import com.evrozo.ftjt.clrl.fragment.ClassesListFragment;
import com.evrozo.ftjt.clrl.model.LessonDetailsInfo;
import com.evrozo.ftjt.clrl.model.LessonDetailsTwoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassesActivity extends BaseActivity {

    private TextView classes_tv_name, classes_tv_teacher, classes_tv_price;
    private ViewPager classes_vp;
    private TabLayout tabLayout;
    private RelativeLayout classes_rl;
    private ClassesInfoFragment classesInfoFragment;
    private ClassesListFragment classesListFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Tab titles in pager order, details first and then lessons; init pairs them with fragments
     * added in the same order.
     */
    private ArrayList<String> list_title;
    /**
     * Filled only by init, with the info fragment first and then the list fragment.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    /**
     * Replaced by the server's data object on a code 1 reply; init and buy read it.
     */
    private LessonDetailsTwoInfo lessonDetailsTwoInfo = new LessonDetailsTwoInfo();
    private SharedPreferences sharedPreferences;
    /**
     * Class id from the classes_id extra. It is sent as id for the details and as class_id for the
     * contract, and is passed to the lesson list fragment.
     */
    private String lesson_id;
    private LinearLayout ll_buy;
    private Button lesson_detials_btn__contract;
    private ImageView lesson_detials_btn_call;

    private Button lesson_detials_btn_buy;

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
        ll_buy= (LinearLayout) findViewById(R.id.ll_buy);
        lesson_detials_btn_buy = (Button) findViewById(R.id.lesson_detials_btn_buy);
        // The buy button runs the same phone lookup as the phone icon.
        lesson_detials_btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        lesson_detials_btn_call= (ImageView) findViewById(R.id.lesson_detials_btn_call);
        lesson_detials_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             call();
            }
        });
        lesson_id = getIntent().getStringExtra("classes_id");
        list_title = new ArrayList<>();
        list_title.add("班级详情");
        list_title.add("班级课程");
        lesson_detials_btn__contract= (Button) findViewById(R.id.lesson_detials_btn__contract);
        lesson_detials_btn__contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opened here closes after the try block in success and also in error,
                // so it closes on every reply.
                Utils.showProgressDialog(context);
                new HttpBuilder("Contract/classContract").isConnected(context)
                        .params("school_id","45")
                        .params("class_id",lesson_id).success(new Success() {
                    @Override
                    public void Success(String model) {

                        try {
                            JSONObject jsonObject=new JSONObject(model);
                            // The url field is read from the top level of the reply, not from
                            // under data.
                            String file_url=jsonObject.getString("url");
                            Log.e("===url",file_url);
                            Intent intent=new Intent(context, HandoutWebActivity.class);
                            intent.putExtra("url",file_url);
                            startActivity(intent);
                        }catch (Exception e){
                            Log.e("===url", "contract parse failed", e);
                            Utils.longToastShow(context, "合同获取失败");
                        }
                        Utils.closeDialog();
                    }
                }).error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        Utils.longToastShow(context, "网络错误");
                    }
                }).post();
            }
        });
        getLessonDetails(lesson_id);
    }
    /**
     * Fetches the number on every tap and shows no progress dialog. An empty number, a parse error
     * or a network error opens nothing; the errors show a toast.
     */
    private void call() {
        // Only the school id is sent; no token or user id.
        new HttpBuilder("index/getTelephone")
                .params("school_id","45")
                .isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // data holds the number; getString also turns a non-string value into text.
                    String str =jsonObject.getString("data");
                    if(!str.equals(""))
                    {
                        // The DIAL action opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    }
                }catch (Exception e){
                    Utils.longToastShow(context, "网络访问错误");
                }

            }
        }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                Utils.longToastShow(context, "网络错误");
            }
        }).post();
    }
    /**
     * Loads the class details with GET, passing the stored token and user id; when either is
     * missing, the literal key name is sent. The progress dialog closes first in both callbacks.
     */
    public void getLessonDetails(String id) {
        Utils.showProgressDialog(this);
        new HttpBuilder("lesson/detail.html").isConnected(this)
                .params("id", id)
                .params("token", sharedPreferences.getString("ACCESS_TOKEN", "ACCESS_TOKEN"))
                .params("user_id", sharedPreferences.getString("USER_ID", "USER_ID"))
                .params("school_id","45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The login prompt is detected by exact text match. A reply with other
                        // spacing or key order falls through to parsing, where a code other than 1
                        // shows its msg in a toast.
                        if(model.equals("{\"code\":0,\"data\":[],\"msg\":\"请登录\"}")){
                            Intent intent=new Intent();
                            intent.setClass(ClassesActivity.this,MobileLoginActivity.class);
                            startActivity(intent);
                        }else{
                            Gson gson = new Gson();
                            LessonDetailsInfo lessonDetailsInfo;
                            // Malformed JSON becomes null here, so it takes the same toast path as
                            // a reply without a code.
                            try {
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
                                // order_state sets up the buy bar. 0 hides it, 1 sets the button's
                                // text and gives it the accent background, and 2 leaves the layout
                                // as it is; any other value changes nothing.
                                switch (lessonDetailsTwoInfo.getOrder_state()){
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

                                // The pager is built only here, after the state-dependent buttons
                                // are set.
                                init();

                            } else {
                                Toast.makeText(ClassesActivity.this, "" + lessonDetailsInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }).error(new Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                // Network errors only log each reported object; the user sees no message.
                for (int a = 0; a < objects.length; a++) {
                    String b = objects[a].toString();
                    Log.d("张三", "" + b);
                }
            }
        }).get();
    }

    /**
     * Fills the header texts and builds the two tabs. The info fragment gets the image list under
     * Img, and the list fragment gets the class id under classes_id. setupWithViewPager takes the
     * tab texts from the adapter's page titles, and the adapter is built with list_title.
     */
    private void init() {
        classes_tv_name.setText(lessonDetailsTwoInfo.getName());
        classes_tv_teacher.setText(lessonDetailsTwoInfo.getTeacher());
        classes_tv_price.setText(lessonDetailsTwoInfo.getPrice());

        classesInfoFragment = new ClassesInfoFragment();
        Bundle bundle = new Bundle();
        // The raw cast lets the image list be stored as a parcelable list; its elements must
        // implement Parcelable.
        bundle.putParcelableArrayList("Img", (ArrayList) lessonDetailsTwoInfo.getImgs());
        classesInfoFragment.setArguments(bundle);
        classesListFragment = new ClassesListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("classes_id", lesson_id);
        classesListFragment.setArguments(bundle1);
        list_fragment.add(classesInfoFragment);
        list_fragment.add(classesListFragment);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        classes_vp = (ViewPager) findViewById(R.id.classes_vp);
        classes_vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(classes_vp);
        // Fixed mode shows both tabs at once, without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Routes by order_state. 1 opens PayActivity and 2 opens OrderActivity, each with the class id
     * as lesson_id; 0 and any other value do nothing.
     */
    private void buy() {

        Log.e("===BUY===",lessonDetailsTwoInfo.getOrder_state());
        switch (lessonDetailsTwoInfo.getOrder_state()){
            case "0":
                break;
            case "1":
                Intent intentPay= new Intent(context,PayActivity.class);
                intentPay.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentPay);
                break;
            case "2":
                Intent intentOrder= new Intent(context,OrderActivity.class);
                intentOrder.putExtra("lesson_id",lessonDetailsTwoInfo.getId());
                startActivity(intentOrder);
                break;
        }

    }

}
