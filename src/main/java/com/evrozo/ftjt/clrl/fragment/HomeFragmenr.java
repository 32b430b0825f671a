/*
 * Builds the home screen: it inflates the layout, then fetches banner slides, course categories,
 * home articles, hot lessons, featured lessons, trial lessons and notices over HTTP, and binds
 * each response to its own view. The category picked in the sort-button grid is stored as
 * "select_type_id" in the USER_INFO preferences. getLesson, getTest and getArticle read that value
 * back, and getClasses receives it as an argument, so picking a category reloads those four
 * sections. Tapping a hot lesson whose is_live is "1" asks the server for room data, then logs in
 * to the DWLive SDK before opening the live player. The requests and listeners rely on the
 * preferences and views that initView assigns.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.login.LoginStatusListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.activity.ClassesActivity;
import com.evrozo.ftjt.clrl.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.clrl.activity.LivePlayActivity;
import com.evrozo.ftjt.clrl.activity.MessageActivity;
import com.evrozo.ftjt.clrl.activity.MobileLoginActivity;
import com.evrozo.ftjt.clrl.activity.NewsActivity;
import com.evrozo.ftjt.clrl.adapter.HomeAdapter;
import com.evrozo.ftjt.clrl.adapter.NoticeAdapter;
import com.evrozo.ftjt.clrl.adapter.SortButtonAdapter;
import com.evrozo.ftjt.clrl.adapter.TestLessonAdapter;
import com.evrozo.ftjt.clrl.bean.ArticleBean;
import com.evrozo.ftjt.clrl.bean.HotBean;
import com.evrozo.ftjt.clrl.model.BannerInfo;
import com.evrozo.ftjt.clrl.model.BannerTwoInfo;
import com.evrozo.ftjt.clrl.model.ButtonModel;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.model.NoticeInfo;
import com.evrozo.ftjt.clrl.model.QuestionListInfo;
import com.evrozo.ftjt.clrl.model.TestLessonInfo;
import com.evrozo.ftjt.clrl.play.MediaPlayActivity;
import com.evrozo.ftjt.clrl.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.clrl.tfadapter.HotAdapter;
import com.evrozo.ftjt.clrl.util.GlideRoundTransform;
import com.evrozo.ftjt.clrl.util.MyGridView;
import com.evrozo.ftjt.clrl.util.Utils;
import com.evrozo.ftjt.clrl.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {


    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * 轮播图
     */
    private XBanner banner;
    /**
     * Raw list that holds the ButtonModel list returned by setData; it is the same object as
     * classesData and is handed to home_DS.init.
     */
    List buttonList;
    private DynamicSoreView home_DS;
    private MyGridView gv_classes;
    private MyGridView gv_hot;
    //通知
    private MyListview home_list_notice;
    /**
     * Replaced with a new list on every setData call, so an older buttonList keeps its own items.
     */
    List<ButtonModel> classesData;
    private MyListview listView;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot lessons from getLesson. gv_hot's click listener indexes this list by grid position, so
     * it is refilled in place and is also the list given to HotAdapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Featured lessons from getClasses. The gv_classes click listener indexes it by position, and
     * the same object backs ClassesAdapter.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private TestLessonAdapter testLessonAdapter;
    /**
     * Backs testLessonAdapter. getTest clears and refills this same object, so the adapter created
     * in initView sees the new rows once it is notified.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Backs noticeAdapter and is refilled in place by getNotice, for the same reason as test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    SharedPreferences preferences;
    private TextView home_tv_class_name;
    /**
     * USER_INFO preferences. Holds ACCESS_TOKEN, USER_ID, NICKNAME and the selected category under
     * select_type_id.
     */
    private SharedPreferences database;
    private ImageView iv_ad;
    private QuestionListInfo questionListInfo;
    private ImageView ad_2_image_view;
    private HomeAdapter homeAdapter;
    private LinearLayout home_news_ll;
    private HotBean homeBean;
    private ArticleBean articleBean;
    private ImageView home_iv_news1,home_iv_news2,home_iv_news3,w1;
    /**
     * The three article image slots, in display order; getArticle addresses them as index 0 to 2.
     */
    private List<ImageView> adList =new ArrayList<>();
    private ScrollView scrollView;

    @Override
    public View initView() {
        // The layout is inflated with no parent, so the returned root view is not attached here.
        View view = View.inflate(context, R.layout.fragment_home, null);
        // 全局数据
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        //轮播图
        banner = (XBanner) view.findViewById(R.id.banner);
        // 键
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);

        // Fixed positions 0, 1 and 2 line the slots up with the first three items of the
        // getHomeArticle response.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);

        // database is assigned above because getArticle and getLessonType read it when they build
        // their parameters.
        getBanner();
        // 获取类型
        getLessonType();
        getArticle();


        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        //类型名称
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        //广告图片
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);

        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout","onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout","onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        // 精品课程
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // The position indexes classesList, which is the list ClassesAdapter shows, so the id sent
        // as classes_id belongs to the tapped cell.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class",""+position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id",classesList.get(position).getId());
                startActivity(intent);

            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The progress dialog opened here is closed on every path: the non-live branch,
                // each response branch, the catch, the error callback, or inside doLiveLogin's
                // onLogin or onException once the login starts.
                Utils.showProgressDialog(context);
                // Each read uses its key name as the default, so a missing entry sends that
                // literal text to the server rather than null.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // A lesson whose is_live is "1" needs room data before it can be opened. Any other
                // value goes straight to LessonDetailsTwoActivity with the lesson id.
                if (list.get(position).getIs_live().equals("1")) {
                    // live
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id",String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id).params("token", token)
                            .params("school_id","45")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject =new JSONObject(model);
                                        String code =jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // code "0" sends the user to MobileLoginActivity.
                                        // Otherwise msg "0" only shows a not-live-yet toast, and
                                        // any other msg reads tf_id and room_id and starts the
                                        // live login.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent =new Intent(getContext(),MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // data is read as a string and parsed again.
                                                // org.json's getString turns a nested object into
                                                // its JSON text, so this accepts both an object and
                                                // an encoded string.
                                                JSONObject data =new JSONObject(jsonObject.getString("data"));
                                                String tf_id =data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);

                                            }
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }


                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... errors) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }

                    })
                            .post();
                } else {
                    Utils.closeDialog();

                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        /**
         * 通知
         */
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // notice_list is passed by reference, so getNotice's clear and addAll become visible after
        // notifyDataSetChanged.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        /**
         * 点击通知
         */
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is turned into a String by prepending "", so NewsActivity receives
                // a String extra.
                intent.putExtra("Id", "" + notice_list.get(position).getId());
                startActivity(intent);
            }
        });


        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A trial row passes play_id as videoId and lesson_id as verifyCode, and test_play
                // true, to MediaPlayActivity.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode", test_list.get(position).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取文章
     */
    private void getArticle( ) {
        // Unlike the other category requests, an unset select_type_id falls back to "3" here, not
        // an empty string.
        new HttpBuilder("article/getHomeArticle").isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3")).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                articleBean = gson.fromJson(model, ArticleBean.class);
                // Needs code 1 and at least three items. With fewer, for example two, no slot is
                // touched, and each slot keeps its earlier image and click listener.
                if (articleBean.getCode() == 1 && articleBean.getData().size()>=3) {
                    Log.e("====GSON", model);
                    for (int i = 0; i < 3; i++) {

                        // A null item or one with no pic path is skipped, so that slot keeps its
                        // previous image and listener while the other slots update.
                        if (articleBean.getData().get(i) != null&&!"".equals(articleBean.getData().get(i).getPic())) {
                            // The image address is a fixed host prefix followed by the item's pic
                            // path, loaded into the slot at the same index.
                            Glide.with(context).load("http://app.lessons.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                            // The loop index is copied into a final local so the click listener
                            // can capture it. The listener reads the response captured here, so a
                            // later getArticle() does not change what an older listener opens.
                            final int my_i =i;
                            final ArticleBean bean = articleBean;
                            // is_article 1 opens NewsActivity with the article_id. Any other value
                            // opens MessageActivity, passing the item's own id as type_id.
                            if ( articleBean.getData().get(i).getIs_article() ==1 ) {
                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        //文章
                                        intent.setClass(context, NewsActivity.class);
                                        intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                        Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                        startActivity(intent);
                                    }
                                });
                            }else {


                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent =new Intent();
                                        intent.setClass(getActivity(),MessageActivity.class);
                                        // 消息
                                        intent.putExtra("type_id",""+ bean.getData().get(my_i).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... errors) {
                // Logs the array object itself, not each error's text.
                Log.e("=article=",errors.toString());
            }
        }).get();
    }

    /**
     * 设置键
     * @param arr
     */
    private void data(JSONArray arr){
        // Each successful getLessonType call rebuilds the button models from the latest data
        // array.
        buttonList= setData(arr);

        // The callback is registered before init so that home_DS can call setGridView while it
        // lays out buttonList on viewpapger_page pages.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels =data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);

        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored before the reloads because getLesson, getTest and
                // getArticle read select_type_id back from preferences. getClasses gets the id
                // passed in directly.
                SharedPreferences.Editor editor =database.edit();
                editor.putString("select_type_id",""+buttonModels.get(position).getId());
                editor.commit();
                getClasses(""+buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // Only the header label changes here; getNotice and getBanner do not depend on the
                // category and are not repeated.
                home_tv_class_name.setText(buttonModels.get(position).getName());

            }
        });
    }

    /**
     *  获取类型
     */
    private void getLessonType(){
        // The dialog is closed first in both callbacks, so a failed parse still dismisses it
        // before the toast.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id","45")
                .success(new Success() {
            @Override
            public void Success(String model) {

                Utils.closeDialog();
                try {
                    JSONObject jsonObject =new JSONObject(model);
                    // code "0" counts as failure. Any other code must carry a data array, or
                    // getJSONArray throws into the catch below, which shows the same toast.
                    if (jsonObject.getString("code").equals("0")){
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    }else {
                        JSONArray arr =jsonObject.getJSONArray("data");

                        data(arr);

                        Log.e("===types===",""+arr.length());
                    }

                }catch (Exception e){
                    Log.e("==types==", "" + e.getMessage());
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... errors) {

                Utils.closeDialog();
                // Each error object is logged as text; nothing is shown to the user on this path.
                for (int i = 0; i < errors.length; i++) {
                    String as = errors[i].toString();
                    Log.d("李华", "" + as);
                }
            }

        })
                .get();
    }

    /**
     * 设置数据
     */
   private List<ButtonModel> setData(JSONArray arr){
       // Builds one ButtonModel per JSON element, using a prefixed pic address, the name and an
       // integer id.
       classesData =new ArrayList<>();
       for (int i=0;i<arr.length();i++) {
           // An element that is not an object, or lacks pic, name or an integer id, is dropped
           // silently. For example, five elements with one missing "name" give four buttons.
           try {
               ButtonModel buttonModel =new ButtonModel();
               JSONObject object =arr.getJSONObject(i);
               buttonModel.setUrlIcon("http://app.lessons.example/"+object.getString("pic"));
               buttonModel.setName(object.getString("name"));
               buttonModel.setId(object.getInt("id"));
               classesData.add(buttonModel);

           }catch (Exception e){

           }
       }
        return classesData;
    }

    /**
     * 获取 lesson/test_list 课程
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id",""));
        // The stored category goes out under the key "type", not "type_id", and falls back to an
        // empty string when no category was chosen.
        new HttpBuilder("lesson/test_list").params("type", database.getString("select_type_id","")).isConnected(getActivity()).success(new Success() {

            @Override
            public void Success(String model) {
                Log.e("==testModel==", model);
                Gson gson = new Gson();
                TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                // A response with no data leaves the current trial rows on screen. The error
                // callback likewise leaves them unchanged.
                if (testLessonInfo.getData() == null) return;
                test_list.clear();
                test_list.addAll(testLessonInfo.getData());
                testLessonAdapter.notifyDataSetChanged();
            }
        }).error(new Error() {
            @Override
            public void Error(Object... errors) {

            }
        }).get();
    }

    /**
     * 通知
     */
    private void getNotice() {
        // Sends only the fixed school_id, so notices do not follow the category. Of the shown
        // methods, only initData calls it.
        new HttpBuilder("index/getNotice").params("school_id", "45").isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                if (noticeInfo.getData() == null) return;
                notice_list.clear();
                notice_list.addAll(noticeInfo.getData());
                noticeAdapter.notifyDataSetChanged();
            }
        }).error(new Error() {
            @Override
            public void Error(Object... errors) {

            }
        }).get();
    }

    /**
     * 获取问题
     */
    private void getQuestion() {

    }

    /**
     * 获取课程列表
     */
    public void getLesson() {

        Utils.showProgressDialog(getActivity());
        // Same endpoint as getClasses; here is_live "1" together with the stored category selects
        // the hot lessons for gv_hot.
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id",""))
                .params("is_live","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id","45")
                .success(new Success() {
                    @Override
            public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // code is compared as a String here, while getArticle compares
                        // ArticleBean's code as a number.
                        if (info.getCode().equals("1")){
                            // Refilled in place, not replaced, because gv_hot's click listener
                            // reads this field by position.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        }else {

                            // Any code other than "1" shows the server's msg; "" + turns a null
                            // msg into the text "null" instead of throwing.
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... errors) {
                Utils.closeDialog();
                for (int i = 0; i < errors.length; i++) {
                    String as = errors[i].toString();
                    Log.d("李华", "" + as);
                }
            }

        }).get();


    }

    /**
     * 获取精品课
     * @param type_id
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        // Same endpoint as getLesson, but with is_classes "1" and the category passed in by the
        // caller.
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id","45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")){
                            classesList.clear();
                            // Kept in place for the same reason as list, since gv_classes' click
                            // listener indexes classesList.
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        }else {

                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... errors) {
                Utils.closeDialog();
                for (int i = 0; i < errors.length; i++) {
                    String as = errors[i].toString();
                    Log.d("李华", "" + as);
                }
            }

        }).get();

    }

    /**
     * 获取广告图片
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // Asks for "num" 6 slides for the fixed school_id.
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id","45")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华",model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")){

                            final List<BannerTwoInfo> imageUrl =new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl =new ArrayList<>();
                            for (int i =0;i<bannerInfo.getData().size();i++){
                                // Type "0" goes to the carousel and any other type to the ad
                                // slots. For types 0,1,0,1,1 the carousel gets two slides, iv_ad
                                // and ad_2_image_view get the first two ads, and the third ad is
                                // not shown.
                                if (bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            // No tip texts are passed. loadBanner below indexes imageUrl by the
                            // slide position, so the slides keep the server's order.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide is center-cropped and then given rounded corners
                                    // with a radius argument of 10.
                                    Glide.with(context).load("http://app.lessons.example" + imageUrl.get(position).getPic()).dontAnimate().
                                            transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });


                            // The size checks keep each ad slot untouched when the response has
                            // fewer ad entries than slots.
                            if (adImageUrl.size()>0){
                                Glide.with(context).load("http://app.lessons.example" +adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size()>1){
                                    Glide.with(context).load("http://app.lessons.example"+adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }

                            }

                        }else {

                            Toast.makeText(context,""+bannerInfo.getMsg(),Toast.LENGTH_SHORT).show();

                        }

                    }
                }).error(new Error() {
            @Override
            public void Error(Object... errors) {
                Utils.closeDialog();
                for (int i = 0; i < errors.length; i++) {
                    String as = errors[i].toString();
                    Log.d("李华", "" + as);
                }
            }

        }).get();
    }

    @Override
    public void initData() {
        super.initData();
        // All calls share one try block, so an exception thrown by one call skips every call after
        // it.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // With no stored category this passes an empty type_id.
            getClasses(database.getString("select_type_id",""));
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }

        Log.e(TAG, "主页面的Fragment的数据被初始化了");

    }


    private void processData(final List<LessonTwoInfo> list) {
        // Returns when the fragment is detached, because runOnUiThread needs the activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created as the Runnable is built, on the calling thread, over the
            // same list object. Only setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // After each new adapter the page scrolls back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }



        });
    }

    /**
     * Same flow as processData, for the featured grid and ClassesAdapter.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);
            @Override
            public void run() {

                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }



        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onStop, so the carousel only advances between resume and
        // stop.
        banner.startAutoPlay();
        Log.e("===select===",database.getString("select_type_id",""));
        // Reloads the hot, featured and trial lists with the stored category each time the
        // fragment resumes.
        getLesson();
        getClasses(database.getString("select_type_id",""));
        getTest();

    }

    @Override
    public void onStop() {

        super.onStop();
        banner.stopAutoPlay();
    }

    private void doLiveLogin(String tf_id,String room_id,String user_id,String token, String user_name) {
        // Tells the shared login status listener, when one is set, that a login is starting,
        // before the SDK call is made.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The server's tf_id goes into the SDK user id. The app's own user_id is sent in the
        // custom UA field, and the access token as the viewer token.
        loginInfo.setUserId( tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLiveLoginListener mDWLiveLoginListener = new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // 获取是否跳转到直播间的标志
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context,LivePlayActivity.class);
                    startActivity(intent);

                    Log.e("===login===",templateInfo.getType());

                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        };

        // The listener and login info are handed to DWLive first, and startLogin is called after,
        // so the result arrives through onLogin or onException above.
        DWLive.getInstance().setDWLiveLoginParams(mDWLiveLoginListener, loginInfo);
        DWLive.getInstance().startLogin();

    }

}
