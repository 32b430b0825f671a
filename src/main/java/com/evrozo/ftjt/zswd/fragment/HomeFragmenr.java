/*
 * Builds the home screen: a banner with two ad images, a paged grid of lesson categories, three
 * article images, and grids and lists of recommended lessons, open classes, tests and notices,
 * each filled by its own HTTP request. The chosen category id is kept under "select_type_id" in
 * the "USER_INFO" preferences. Tapping a category writes that id and reruns the class, lesson,
 * test and article requests, and onResume rereads it to refresh lessons, classes and tests.
 * Tapping a recommended live lesson fetches room details and then logs in through doLiveLogin
 * before the live play screen opens. The database field and the views are assigned in initView, so
 * the request methods and onResume depend on it having run first.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.ClassesActivity;
import com.evrozo.ftjt.zswd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zswd.activity.LivePlayActivity;
import com.evrozo.ftjt.zswd.activity.MessageActivity;
import com.evrozo.ftjt.zswd.activity.MobileLoginActivity;
import com.evrozo.ftjt.zswd.activity.NewsActivity;
import com.evrozo.ftjt.zswd.adapter.HomeAdapter;
import com.evrozo.ftjt.zswd.adapter.NoticeAdapter;
import com.evrozo.ftjt.zswd.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zswd.adapter.TestLessonAdapter;
import com.evrozo.ftjt.zswd.bean.ArticleBean;
import com.evrozo.ftjt.zswd.bean.HotBean;
import com.evrozo.ftjt.zswd.model.BannerInfo;
import com.evrozo.ftjt.zswd.model.BannerTwoInfo;
import com.evrozo.ftjt.zswd.model.ButtonModel;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.model.NoticeInfo;
import com.evrozo.ftjt.zswd.model.QuestionListInfo;
import com.evrozo.ftjt.zswd.model.TestLessonInfo;
import com.evrozo.ftjt.zswd.play.MediaPlayActivity;
import com.evrozo.ftjt.zswd.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.zswd.tfadapter.HotAdapter;
import com.evrozo.ftjt.zswd.util.GlideRoundTransform;
import com.evrozo.ftjt.zswd.util.MyGridView;
import com.evrozo.ftjt.zswd.util.Utils;
import com.evrozo.ftjt.zswd.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页的fragment
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    /**
     * Paged grid of category buttons. data() feeds it the parsed categories, and this fragment's
     * setGridView binds each page view it creates.
     */
    private DynamicSoreView home_DS;

    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private ImageView iv_ad;
    /**
     * The three article images, filled by getArticle from the first three entries of its response.
     */
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3;
    private ScrollView scrollView;
    /**
     * Slide banner that shows only the entries of type "0" from getBanner. Autoplay starts in
     * onResume and stops in onStop.
     */
    private XBanner banner;
    /**
     * 问答最新问题的list
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    //课程的list
    private List<LessonTwoInfo> list = new ArrayList<>();
    //开班课程list
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Backs testLessonAdapter. getTest clears and refills this same list and then notifies the
     * adapter, and the click listener reads it by position.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Backs noticeAdapter. getNotice refills it in place, and the notice click listener reads ids
     * from it by position.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * The article images in index order 0 to 2, so getArticle can pair response entry i with image
     * i.
     */
    private List<ImageView> adList = new ArrayList<>();


    private HotBean homeBean;
    private HomeAdapter homeAdapter;
    private MyListview listView;

    private TestLessonAdapter testLessonAdapter;
    private MyListview home_list_notice;
    private NoticeAdapter noticeAdapter;
    private QuestionListInfo questionListInfo;
    private LinearLayout  home_news_ll;
    private ArticleBean articleBean;
    SharedPreferences preferences;
    private ImageView w1;


    private TextView home_tv_class_name;
    private ImageView ad_2_image_view;
    private MyGridView gv_classes;
    private MyGridView gv_hot;

    /**
     * Rebuilt by setData for each category response; the same list object is returned and stored
     * in buttonList.
     */
    List<ButtonModel> classesData;
    /**
     * The "USER_INFO" preferences, holding user id, token, nickname and the selected category id
     * read by most requests here.
     */
    private SharedPreferences database;


    @Override
    public View initView() {
        // 将fragment的视图
        View view = View.inflate(context, R.layout.fragment_home, null);

        // Assigned before getLessonType and getArticle are called below, because both read the
        // user id and category from it.
        database = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);

        //初始化Banner
        banner = (XBanner) view.findViewById(R.id.banner);

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);

        // Positions 0 to 2 must match the loop indices in getArticle, which fills image i from
        // article entry i.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);

        // 初始化Banner图片
        getBanner();
        // 初始化课程分类列表

        getLessonType();
        // 初始化文章列表图
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);

        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);


        // Both handlers only log and close their indicator, after 500 ms and 200 ms. Data is
        // reloaded by onResume and by category taps instead.
        com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // position indexes classesList, the same list getClasses handed to ClassesAdapter, so the
        // tapped cell and the id sent as "classes_id" match.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", position + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });


        /**
         * 推荐
         */
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        // Cells come from list, filled by getLesson and shown through HotAdapter. The progress
        // dialog opens at once, and each branch below closes it, either directly or once the login
        // finishes.
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key name itself, so the request then
                // sends that literal text as the value.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // Live lessons (is_live "1") first ask the server for room details; any other
                // lesson opens LessonDetailsTwoActivity with its id and no request.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic").isConnected(getActivity()).params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id",user_id).params("token",token).params("school_id","48").success(new Success() {
                        @Override
                        public void Success(String model) {
                            Log.e("==model==",model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);

                                String code = jsonObject.getString("code");
                                Log.e("==code==",code);
                                // A code of "0" opens MobileLoginActivity. Otherwise a msg of "0"
                                // shows the not-yet-live toast, and any other msg goes on to the
                                // live login.
                                if (code.equals("0")) {
                                    Utils.closeDialog();
                                    Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (jsonObject.getString("msg").equals("0")){
                                        Utils.closeDialog();
                                        Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // data arrives as a JSON string and is parsed again. Its
                                        // tf_id and room_id go to doLiveLogin, which leaves the
                                        // dialog open until its login callback closes it.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));

                                        String tf_id = data.getString("tf_id");
                                        String room_id = data.getString("room_id");

                                        doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                    }
                                }
                            }catch (Exception e){
                                // Any parse failure or missing key in the response closes the
                                // dialog and shows the same network error toast as a failed
                                // request.
                                Utils.closeDialog();
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                Log.e("==",""+e.getMessage());
                            }

                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();


                } else {
                    // No request runs on this branch, so the dialog opened above is closed right
                    // away.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        /**
         * 消息
         */
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);

        // The adapter is built over notice_list before getNotice fills it, so the list starts
        // empty and is refilled in place later.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("Id", notice_list.get(position).getId() + "");
                startActivity(intent);
            }
        });


        /**
         * 测评
         */
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Test items open the player directly. The lesson id is passed as "verifyCode",
                // and test_play true is the flag MediaPlayActivity receives for these entries.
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

    //======================新闻部分=================================
    private void getArticle() {
        // Requests home articles for the stored category, or "3" when none is stored. Images
        // change only when code is 1 and at least three entries arrive. With fewer entries, all
        // three images keep their previous picture and click target.
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {
                                // A null entry or an empty pic skips that slot, leaving its
                                // earlier image and listener in place.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));

                                    // Anonymous classes can capture only effectively final locals,
                                    // so the loop index is copied here. Each listener keeps its
                                    // own index; for example, the second image always opens entry
                                    // 1.
                                    int my_i = i;
                                    final ArticleBean bean = articleBean;

                                    // is_article 1 opens NewsActivity with the entry's article_id.
                                    // Any other value opens MessageActivity with the entry's id as
                                    // "type_id".
                                    if (articleBean.getData().get(i).getIs_article() == 1) {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                // The listener reads the response it was bound
                                                // from, so a later response does not change it.
                                                intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                                Log.e("==article_id",bean.getData().get(my_i).getArticle_id()+"");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), MessageActivity.class);
                                                intent.putExtra("type_id", bean.getData().get(my_i).getId() + "");
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Log.e("=article=", values.toString());

            }
        }).get();
    }

    /**
     * Converts the category array into button models and hands them to home_DS. This fragment is
     * registered as home_DS's page callback before init builds the pages.
     */
    private void data(JSONArray arr) {

        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * The category models last passed to home_DS.init, the same object as classesData.
     */
    List buttonList;

    @Override
    public void setGridView(View v, int type, List data) {

        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is written with commit, a synchronous write, before the requests
                // below run. getLesson, getTest and getArticle read select_type_id back from
                // preferences, so they see the new id. getClasses receives the id directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();

                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();
                // The label above the lists shows the chosen category's name.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });

    }

    /**
     * Fetches the category list for the user and school "48". The dialog opened here is closed in
     * both the success and error callbacks.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());

        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code of "0" means the type list failed. Any other code is treated
                            // as success and must carry a data array. A parse failure shows the
                            // same toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("==types==", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();

                // Error values are only logged, so a failed category request leaves the category
                // grid as it was.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("HomeDebug", as + "");
                }
            }
        }).get();
    }

    /**
     * Each entry must have pic, name and an int id. An entry that fails any of these is skipped,
     * because add comes last and the catch is empty. Five entries where one lacks "name" yield
     * four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                // The icon address is the pic path appended to the fixed server prefix.
                buttonModel.setUrlIcon("http://app.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Sends the stored category as "type", or an empty string when none is stored. A response
     * whose data is null returns before the clear, so the current tests stay on screen.
     */
    private void getTest() {

        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {

            }
        }).get();
    }

    /**
     * Notices are requested for school "48" only, independent of the selected category. A null
     * data field leaves the current notices unchanged.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice").params("school_id", "48")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);

                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {

            }
        }).get();
    }

    private void getQuestion() {

    }

    /**
     * Fetches live lessons (is_live "1") for the stored category and user. On code "1" the shared
     * list is replaced and a new HotAdapter is built from it; any other code shows the server's
     * msg.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeDebug", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {

                            // The list is cleared before adding because this request repeats from
                            // onResume and category taps. Replacing the items keeps them from
                            // piling up.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();

                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("HomeDebug", as + "");
                }
            }
        }).get();
    }


    /**
     * Same endpoint as getLesson but with is_classes "1" and an explicit type id. Results replace
     * classesList, which the class grid's click listener indexes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeDebug", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {

                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();

                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("HomeDebug", as + "");
                }
            }
        }).get();

    }


    /**
     * Requests up to 6 slides for school "48" and splits them by type. Type "0" goes to the
     * banner, and any other type becomes an ad. Only the first two ads are shown, in iv_ad and
     * ad_2_image_view. Types 0,1,0,1,1 give two slides and show the first two ads; the third ad is
     * not displayed.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "48")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeDebug", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<BannerTwoInfo>();

                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // imageUrl is captured final, so each banner position loads
                                    // that slide's pic. Each image is center-cropped, then given
                                    // corners of radius 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }

                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();

                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("HomeDebug", as + "");
                }
            }
        }).get();
    }

    /**
     * Runs the first loads. getLesson, getTest and getClasses are also issued from onResume, and
     * each response replaces its list wholesale, so repeated calls do not duplicate items. The
     * catch only logs what these calls throw.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            getClasses(database.getString("select_type_id", ""));
        } catch (
                Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }


    /**
     * Returns when the fragment has no activity, because both runOnUiThread and the views need
     * one. The grid gets a fresh adapter, and the scroll view returns to the top.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is constructed, on the calling thread,
            // so the adapter is created before run posts it to the grid.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {

                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same pattern as processData for the open-class grid: a new ClassesAdapter over the given
     * list, applied on the UI thread, then a scroll to the top.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // Created at Runnable construction on the calling thread, not inside run.
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


    /**
     * Restarts the banner autoplay stopped in onStop. Reloads lessons, classes and tests for the
     * currently stored category.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        Log.e("===select==="+"",database.getString("select_type_id", ""));
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    /**
     * Pairs with onResume so the banner does not keep cycling while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * 登录进入直播间
     *
     * @param roomId
     */
    private void doLiveLogin(String tf_id, String roomId, String uuid, String token, String user_name) {

        // Tells the live module's login status listener, when one is set, that a login has begun.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance()
                .getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        // The tf_id from the lesson response is the live user id. The app's own user id travels as
        // the custom UA, and the app token as the viewer token.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(uuid);
        // The listener and login parameters must be set before startLogin below, which uses them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Only a non-null templateInfo opens LivePlayActivity. A null template or a
                // failed login closes the dialog with an error.
                if (templateInfo != null) {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Log.e("DWLive Login Failed", "" + e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }, loginInfo);
        // Starts the login with the parameters set above; the result arrives in onLogin or
        // onException.
        DWLive.getInstance().startLogin();
    }

}
