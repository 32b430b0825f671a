/*
 * Builds the home screen and fills it from several HTTP requests made through HttpBuilder, whose
 * callbacks update the fragment's lists and adapters. The chosen category id is kept in the
 * "USER_INFO" preferences under "select_type_id". Tapping a category button writes that id and
 * then reloads classes, hot lessons, trial lessons and articles. initData and onResume read the
 * stored id again. A hot lesson marked live first goes through a server check and then a live SDK
 * login before LivePlayActivity opens; other lessons open a detail screen. Several requests show
 * the shared progress dialog, and their callbacks must close it on every path.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.ClassesActivity;
import com.evrozo.ftjt.xinzhiyu.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinzhiyu.activity.LivePlayActivity;
import com.evrozo.ftjt.xinzhiyu.activity.MessageActivity;
import com.evrozo.ftjt.xinzhiyu.activity.MobileLoginActivity;
import com.evrozo.ftjt.xinzhiyu.activity.NewsActivity;
import com.evrozo.ftjt.xinzhiyu.adapter.HomeAdapter;
import com.evrozo.ftjt.xinzhiyu.adapter.NoticeAdapter;
import com.evrozo.ftjt.xinzhiyu.adapter.SortButtonAdapter;
import com.evrozo.ftjt.xinzhiyu.adapter.TestLessonAdapter;
import com.evrozo.ftjt.xinzhiyu.bean.ArticleBean;
import com.evrozo.ftjt.xinzhiyu.bean.HotBean;
import com.evrozo.ftjt.xinzhiyu.model.BannerInfo;
import com.evrozo.ftjt.xinzhiyu.model.BannerTwoInfo;
import com.evrozo.ftjt.xinzhiyu.model.ButtonModel;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.model.NoticeInfo;
import com.evrozo.ftjt.xinzhiyu.model.QuestionListInfo;
import com.evrozo.ftjt.xinzhiyu.model.TestLessonInfo;
import com.evrozo.ftjt.xinzhiyu.play.MediaPlayActivity;
import com.evrozo.ftjt.xinzhiyu.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.xinzhiyu.tfadapter.HotAdapter;
import com.evrozo.ftjt.xinzhiyu.util.GlideRoundTransform;
import com.evrozo.ftjt.xinzhiyu.util.MyGridView;
import com.evrozo.ftjt.xinzhiyu.util.Utils;
import com.evrozo.ftjt.xinzhiyu.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    /**
     * Log tag taken from the class name; used only for the message in initData.
     */
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private ScrollView scrollView;
    private HomeAdapter homeAdapter;
    private HotBean homeBean;
    private ArticleBean articleBean;
    private XBanner banner;
    private MyListview listView;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot lessons; gv_hot's adapter is built over this same list in processData, so a grid
     * position indexes it directly.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class lessons; gv_classes' adapter is built over this list in processClassesData, so grid
     * positions index it.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Trial lessons shown in listView; getTest clears and refills it in place so the existing
     * adapter sees the change.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Notices shown in home_list_notice; getNotice refills it in place, like test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * Three article image slots; slot i shows article item i from getArticle.
     */
    private List<ImageView> adList = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    private TestLessonAdapter testLessonAdapter;
    private MyListview home_list_notice;
    /**
     * "USER_INFO" preferences holding the token, user id, nickname and the selected category id.
     */
    private SharedPreferences database;
    SharedPreferences preferences;
    private TextView home_tv_class_name;
    private NoticeAdapter noticeAdapter;
    private MyGridView gv_classes, gv_hot;
    private DynamicSoreView home_DS;
    /**
     * Button models for the category pager; set from setData each time the category list loads.
     */
    List buttonList;
    /**
     * Rebuilt from scratch on every setData call, never appended to.
     */
    List<ButtonModel> classesData;
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3, iv_ad, ad_2_image_view, w1;
    private LinearLayout home_news_ll;

    @Override
    public View initView() {
        //进行页面的显示
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Opened before the requests below, because getBanner, getLessonType and getArticle read
        // from it as soon as they are called.
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);
        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // Insertion order fixes which article index each image shows: 0 is news1, 1 is news2, 2 is
        // news3.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);
        // The banner, category and article requests start here, before the rest of the views are
        // looked up.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", 0);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);
        // Both listeners only end the refresh or load-more animation, after 500 ms and 200 ms; no
        // data is requested again.
        final RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshlayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshlayout.finishLoadMore(200);
            }
        });
        gv_classes = view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class", i + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // Passes the id of the tapped class lesson to ClassesActivity; position i matches
                // classesList because gv_classes' adapter is built over that list.
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }
        });
        gv_hot = view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击热门课程，获取tf_id,room_id，跳转到直播界面
                Utils.showProgressDialog(context);
                // Missing credentials fall back to their own key names, for example the string
                // "ACCESS_TOKEN" instead of a token.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // An is_live value of "1" goes through the getStatic check and the live login. Any
                // other value opens the lesson detail screen at once.
                if (list.get(i).getIs_live().equals("1")) {
                    // Posts the lesson id with the user's credentials; the response code and msg
                    // decide whether to log in again, report that the broadcast has not started,
                    // or join the room.
                    new HttpBuilder("lesson/getStatic").isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(i).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "56")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" sends the user to MobileLoginActivity to
                                        // sign in.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // A msg of "0" means the broadcast has not started,
                                            // and the dialog is closed here. On the live path the
                                            // dialog is closed in doLiveLogin once login returns a
                                            // template or fails.
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            }else{
                                                // The "data" field is read as a string and parsed
                                                // again as its own JSON object, which must hold
                                                // tf_id and room_id; a missing key goes to the catch
                                                // below.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here; doLiveLogin's
                                                // callbacks close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch ( Exception e) {
                                        // Any parse failure or missing key closes the dialog, so
                                        // it is not left on screen.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... value) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                } else {
                    // A non-live lesson needs no request, so the dialog is closed right away and
                    // the lesson id goes to LessonDetailsTwoActivity as "Id".
                    Utils.closeDialog();

                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = view.findViewById(R.id.home_list_notice);
        // The adapter is bound to the still-empty notice_list; getNotice fills that list later and
        // notifies the adapter.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("Id", "" + notice_list.get(i).getId());
                startActivity(intent);
            }
        });
        listView = view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A trial lesson plays in MediaPlayActivity with test_play set to true; its lesson
                // id is passed under the "verifyCode" extra and its play id as "videoId".
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(i).getPlay_id());
                intent.putExtra("name", test_list.get(i).getFull_name());
                intent.putExtra("verifyCode", test_list.get(i).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });
        return view;
    }

    private void getArticle() {
        // Loads the home articles for the stored category and falls back to type "3" when none is
        // stored. Only the first three items are used, one for each image in adList.
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        // A response with a code other than 1, or with fewer than three items,
                        // changes nothing. The images and click handlers keep whatever the last
                        // good response set.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {
                                // An item that is null or has an empty pic is skipped, so its slot
                                // keeps its previous image and click handler.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.school.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                    // Final copies of the index and the response, because the
                                    // anonymous listeners below can only capture final locals.
                                    final int my_i = i;
                                    final ArticleBean bean = articleBean;
                                    // An is_article of 1 opens NewsActivity with the article_id.
                                    // Any other value opens MessageActivity with the item's own id
                                    // as "type_id".
                                    if (articleBean.getData().get(i).getIs_article() == 1) {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                // The click reads the response it was bound from, so
                                                // a later getArticle response does not change what
                                                // this image opens.
                                                intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                                Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), MessageActivity.class);
                                                intent.putExtra("type_id", "" + bean.getData().get(my_i).getId());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }

                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        // A failure is only logged; the images stay as they were.
                        Log.e("=article=", value.toString());
                    }
                })
                .get();
    }

    /**
     * Turns the category JSON into button models, registers this fragment as the IDynamicSore
     * callback, and builds the pager pages with the viewpapger_page layout.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        // Must be set before init, because init creates the pages and setGridView is the callback
        // that fills each of them.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    /**
     * Called back by DynamicSoreView for each page with the models for that page. It sets up the
     * page's GridView and its click handling. Position i in the click handler indexes this page's
     * list, not the full category list.
     */
    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // commit writes synchronously. This is needed because getLesson, getTest and
                // getArticle read select_type_id from preferences right after, while getClasses
                // receives the id directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(i).getId());
                editor.commit();
                //获取班级
                getClasses("" + buttonModels.get(i).getId());
                //获取热门课程
                getLesson();
                getTest();
                //获取文章
                getArticle();
                // The header shows the tapped category's name; it is updated after the reloads
                // have been started.
                home_tv_class_name.setText(buttonModels.get(i).getName());
            }
        });
    }


    private void getLessonType() {
        //显示加载框
        Utils.showProgressDialog(getActivity());
        // Fetches the category list for the pager. The dialog shown above is closed first in both
        // the success and error callbacks. getLessonType is called from initView and again from
        // initData.
        new HttpBuilder("index/getLessonType.html").isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code of "0" only shows a toast and leaves the category grid as it
                            // was. A parse error is logged and shown, and the grid stays as it
                            // was.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                //Gridview分类处理
                                JSONArray arr = jsonObject.getJSONArray("data");
                                // Builds the pager from the array. An empty array produces no
                                // buttons.
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Utils.closeDialog();
                        // A network error only logs each value and leaves the pager unchanged.
                        for (int i = 0; i < value.length; i++) {
                            String as = value[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 加载首页分类数据
     */
    private List<ButtonModel> setData(JSONArray arr) {

        // Each element must have pic, name and id. An element missing any of them throws inside
        // the try and is dropped before it is added. For example, five elements where the second
        // lacks "id" give four buttons.
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    private void getTest() {
        // Trial lessons use the stored category with an empty default, unlike getArticle's "3".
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
                        // A response without data leaves the current trial list as it is.
                        // Otherwise the list is replaced and the adapter is notified; network
                        // errors are ignored.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {

                    }
                })
                .get();
    }

    private void getNotice() {
        // Notices are loaded without a category, so only initData requests them and a category
        // change does not reload them.
        new HttpBuilder("index/getNotice")
                .params("school_id", "56")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // A null data field keeps the old notices. Otherwise they are replaced in
                        // place and the adapter is notified.
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {

                    }
                })
                .get();
    }

    private void getQuestion() {
    }


    /**
     * 获取热门课程列表
     */
    public void getLesson() {
        //显示加载框
        Utils.showProgressDialog(getActivity());
        // Asks the lesson endpoint for live lessons (is_live "1") in the stored category. Only the
        // shared endpoint and params distinguish this from getClasses.
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // A code of "1" replaces the hot list and rebuilds the grid adapter. Any
                        // other code shows the server's msg and keeps the old list.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Utils.closeDialog();
                        for (int i = 0; i < value.length; i++) {
                            String as = value[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 获取班级课程列表
     */
    private void getClasses(String type_id) {
        //显示加载框
        Utils.showProgressDialog(getActivity());
        // Same endpoint as getLesson, but with is_classes "1" and the category id passed in by the
        // caller instead of read from preferences.
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // A code of "1" replaces classesList and rebuilds gv_classes' adapter. Any
                        // other code shows the server's msg.
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Utils.closeDialog();
                        for (int i = 0; i < value.length; i++) {
                            String as = value[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    public void getBanner() {
        //显示加载框
        Utils.showProgressDialog(getActivity());
        // Requests up to 6 slides. The type field splits them into carousel images and ad images.
        new HttpBuilder("index/slide.html").isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "56")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Items of type "0" go to the carousel and all others are ads, in
                            // response order. For example, types 0,1,0,1,1 give two carousel
                            // slides, iv_ad gets the second item, ad_2_image_view gets the fourth,
                            // and the fifth is not shown.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // Tips are passed as null. The loadBanner position indexes the same
                            // imageUrl list handed to setData, which is why that list is final.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context)
                                            .load("http://app.school.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });
                            // The first ad fills iv_ad and the second fills ad_2_image_view only
                            // if it exists. Any further ads are ignored.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.school.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context)
                                            .load("http://app.school.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }
                            }
                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... value) {
                        Utils.closeDialog();
                        for (int i = 0; i < value.length; i++) {
                            String as = value[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Loads every section once. The class grid uses the stored category id, or an empty id if none
     * has been chosen yet.
     */
    @Override
    public void initData() {
        super.initData();
        // The catch only covers exceptions thrown while these calls run in this method, and only
        // logs them.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");

    }

    /**
     * Returns if the fragment is no longer attached, because getActivity would be null and
     * context-based work would fail.
     */
    private void processData(final List<LessonTwoInfo> list) {

        if (getActivity() == null) return;
        //主线程
        getActivity().runOnUiThread(new Runnable() {
            // A new HotAdapter is built over the passed list each time; the grid is then scrolled
            // to the top on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {

                gv_hot.setAdapter(hotAdapter);
                //滚动到顶部
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        });
    }

    private void processClassesData(final List<LessonTwoInfo> list) {

        if (getActivity() == null) return;
        //主线程
        getActivity().runOnUiThread(new Runnable() {
            // Same pattern as processData, with a fresh ClassesAdapter for gv_classes on every
            // successful response.
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                //滚动到顶部
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel autoplay starts here and is stopped in onStop, so it only runs while the
        // screen is shown.
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        //获取热门
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume.
        banner.stopAutoPlay();

    }

    /**
     * Logs into the live room with the ids from getStatic. The success callback opens
     * LivePlayActivity. Both the success and exception callbacks close the progress dialog that
     * the hot-grid click opened.
     */
    private void doLiveLogin(String tf_id, String room_id, final String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // The login status listener is notified only when one has been registered with
        // DWLiveCoreHandler.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);//设置观看直播的房间号
        // The room's tf_id is used as the account id, and the app's own user_id is passed as the
        // custom UA value below.
        loginInfo.setUserId(tf_id);//设置直播账号id
        loginInfo.setViewerName(user_name);//设置观看直播的用户名
        loginInfo.setViewerToken(token);//设置观看直播的密码
        loginInfo.setViewerCustomUa(user_id);
        // The listener and login info have to be set before startLogin, because startLogin runs
        // with whatever was set here.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            // Only a non-null templateInfo opens LivePlayActivity; a null template or a login
            // failure closes the dialog with an error.
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // 在这里处理登录成功逻辑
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
                // A login failure closes the dialog, shows a message and is logged.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();

    }

}
