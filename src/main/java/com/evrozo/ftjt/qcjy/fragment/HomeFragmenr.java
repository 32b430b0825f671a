/*
 * Builds the home screen by inflating the layout, wiring grid and list click handlers, and filling
 * the banner, sort buttons, article tiles, lesson grids, trial-lesson list and notice list from
 * HttpBuilder requests. The shared state is the "USER_INFO" preference key "select_type_id".
 * Tapping a sort button writes that key and then reloads lessons, classes, trial lessons and
 * articles, and later requests and onResume read it back. Each success callback replaces the
 * contents of a field list and then either notifies that list's adapter or, for the two lesson
 * grids, builds a new adapter on the UI thread. Tapping a live lesson runs a status request and
 * then a live-room login, and the player opens only when that login returns a template.
 */
package com.evrozo.ftjt.qcjy.fragment;

import android.app.Activity;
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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.ClassesActivity;
import com.evrozo.ftjt.qcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcjy.activity.LivePlayActivity;
import com.evrozo.ftjt.qcjy.activity.MessageActivity;
import com.evrozo.ftjt.qcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcjy.activity.NewsActivity;
import com.evrozo.ftjt.qcjy.adapter.HomeAdapter;
import com.evrozo.ftjt.qcjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.qcjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qcjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.qcjy.bean.ArticleBean;
import com.evrozo.ftjt.qcjy.bean.HotBean;
import com.evrozo.ftjt.qcjy.model.BannerInfo;
import com.evrozo.ftjt.qcjy.model.BannerTwoInfo;
import com.evrozo.ftjt.qcjy.model.ButtonModel;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.model.NoticeInfo;
import com.evrozo.ftjt.qcjy.model.QuestionListInfo;
import com.evrozo.ftjt.qcjy.model.TestLessonInfo;
import com.evrozo.ftjt.qcjy.play.MediaPlayActivity;
import com.evrozo.ftjt.qcjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.qcjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.qcjy.util.GlideRoundTransform;
import com.evrozo.ftjt.qcjy.util.MyGridView;
import com.evrozo.ftjt.qcjy.util.Utils;
import com.evrozo.ftjt.qcjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that home_DS can hand each page view and its button subset back to
 * setGridView for binding.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * Scrolled back to the top whenever the hot-lesson or class grid gets a new adapter.
     */
    private ScrollView scrollView;
    private HomeAdapter homeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();

    private XBanner banner;
    /**
     * Backs gv_hot. processData passes this same list object to HotAdapter, so the click handler's
     * position index matches what the grid shows.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private MyGridView gv_hot;
    private TestLessonAdapter testLessonAdapter;
    private MyListview listView;
    /**
     * Shared with testLessonAdapter. getTest refills it in place so the adapter sees the new rows
     * after notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private MyListview home_list_notice;
    private DynamicSoreView home_DS;
    SharedPreferences preferences;
    /**
     * Raw list of the ButtonModel objects built by setData, passed to home_DS.init.
     */
    List buttonList;
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;
    private LinearLayout home_news_ll;
    private HotBean homeBean;
    /**
     * "USER_INFO" preferences, read for ACCESS_TOKEN, USER_ID, NICKNAME and select_type_id, and
     * written for select_type_id when a sort button is tapped.
     */
    private SharedPreferences database;
    private TextView home_tv_class_name;
    private ArticleBean articleBean;
    private ImageView iv_ad;
    private ImageView w1;
    private ImageView ad_2_image_view;
    private MyGridView gv_classes;
    /**
     * Backs gv_classes, and is the same list object given to ClassesAdapter in processClassesData.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * The three article tiles in fixed order. getArticle fills index i from the i-th article in
     * its response.
     */
    private List<ImageView> adList = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // This must be assigned before the request calls below, because getLessonType and
        // getArticle read user data and the selected type from it.
        database = getActivity().getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Explicit indices keep tile order aligned with the article order that getArticle uses.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);
        // These three requests start here. Their callbacks write into banner, home_DS, the article
        // tiles and the ad image views.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Activity.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Both listeners only log and end the refresh or load-more animation after a short delay
        // (500 and 200 ms). Neither reloads any data.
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
        // Position i indexes classesList, which is the list the grid's current adapter was built
        // from.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class",""+i);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog opens before the branch. The non-live path closes it at once; the
                // live path closes it in each request callback or in doLiveLogin's listener.
                Utils.showProgressDialog(context);
                // Each default is the key name itself, so a missing entry sends, for example, the
                // text "USER_ID" as the user id.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // A lesson with is_live "1" needs a server status check and a live-room login. Any
                // other value opens the lesson details screen directly with the lesson id.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "34")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // Code "0" from the status request sends the user to the
                                        // mobile login screen instead of the room.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            String msg = jsonObject.getString("msg");
                                            // A msg of "0" means the lesson has not started. A
                                            // toast is shown and no login is attempted.
                                            if (msg.equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The "data" field is read as text and parsed again.
                                                // tf_id becomes the live login user id and room_id
                                                // the room to enter.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                final String tf_id = data.getString("tf_id");
                                                final String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();


                } else {
                    // For a non-live lesson, the details screen receives the lesson's id under
                    // "Id".
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        // The adapter keeps notice_list, which getNotice clears and refills in place.
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is turned into a String here, so NewsActivity receives "Id" as text.
                intent.putExtra("Id", notice_list.get(i).getId() + "");
                startActivity(intent);
            }
        });
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The play id, full name and lesson id (sent as "verifyCode") come from the tapped
                // row, and test_play true is added to the extras.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(i).getPlay_id());
                intent.putExtra("name", test_list.get(i).getFull_name());
                intent.putExtra("verifyCode", test_list.get(i).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取首页文章
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        final ArticleBean bean = articleBean;
                        // Tiles are filled only when code is 1 and at least three articles come
                        // back. With two articles, for example, no tile changes, and the earlier
                        // images and click listeners stay.
                        if (articleBean.getCode() == 1) {
                            if (articleBean.getData().size() >= 3) {
                                Log.e("====GSON", model);
                                for (int i = 0; i < 3; i++) {
                                    // A null entry or an empty pic skips that tile, which keeps
                                    // its previous image and listener.
                                    if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                        // pic is a relative path appended to the server base
                                        // address.
                                        Glide.with(context).load("http://app.school.example/" + articleBean.getData().get(i).getPic())
                                                .into(adList.get(i));
                                        // A final copy of i that the click listeners can capture,
                                        // since the loop variable changes.
                                        final int my_i = i;
                                        // is_article 1 opens NewsActivity with article_id. Any
                                        // other value opens MessageActivity with the entry's own
                                        // id as "type_id".
                                        if (articleBean.getData().get(i).getIs_article() == 1) {

                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    // bean is the response present when the listener
                                                    // was set, so a later response does not change
                                                    // what this click opens.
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
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=", values.toString());
                    }
                })
                .get();
    }

    /**
     * Turns the course-type array into ButtonModel objects and gives them to home_DS, which lays
     * them out on pages of R.layout.viewpapger_page. setGridView is registered as the callback for
     * binding each page.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View view, int type, final List data) {
        List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The new id is written before the reloads because getLesson, getTest and
                // getArticle read select_type_id back from preferences. getClasses receives it as
                // an argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(i).getId());
                editor.commit();
                getClasses("" + buttonModels.get(i).getId());
                getLesson();
                getTest();
                getArticle();
                // The header shows the chosen type's name as soon as the tap happens, before any
                // reload finishes.
                home_tv_class_name.setText(buttonModels.get(i).getName());
            }
        });
    }

    /**
     * Loads the course types that become the sort buttons. Code "0" shows a network error toast.
     * Parse failures show the same toast.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog closes on success as well as in the error callback below,
                        // before the body is checked.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                // Each element must carry pic, name and id (see setData).
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Transport errors are only logged, so the sort buttons stay empty and no
                        // toast appears.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("TestUser", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Also stores the result in classesData, and returns that same list. An element missing any of
     * pic, name or id throws before add and is skipped. Five entries with one lacking "pic"
     * therefore give four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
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

    /**
     * 获取测试课
     */
    private void getTest() {
        // "type" is sent as an empty string until a sort button has been chosen.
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
                        // A response without data keeps the current rows.
                        if (testLessonInfo.getData() == null) return;
                        // Cleared and refilled in place rather than replaced, because
                        // testLessonAdapter holds this list object.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        return;
                    }
                })
                .get();
    }

    /**
     * 公告通知
     */
    private void getNotice() {
        // Called only from initData, so notices are not reloaded on resume or when the type
        // changes.
        new HttpBuilder("index/getNotice")
                .params("school_id", "34")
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        return;
                    }
                })
                .get();
    }

    /**
     * 获取试题
     */
    private void getQuestion() {

    }

    /**
     * Fetches live lessons for the selected type. A code of "1" refills list and rebinds gv_hot
     * through processData; any other code shows the server's msg as a toast.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            // The same list object goes to the new HotAdapter, keeping the gv_hot
                            // click indices in step with it.
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("TestUser", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 获取课程类型课程
     */
    private void getClasses(String type_id) {
        // Uses the same endpoint as getLesson but sends is_classes instead of is_live, and takes
        // the type id as an argument. Results feed classesList and gv_classes.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes","1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("TestUser", "" + as);
                        }
                    }
                })
                .get();
    }

    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // Requests up to six slides. The response mixes carousel pages and ad images, which are
        // split below.
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "34")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Type "0" goes to the carousel and any other type to the ad
                                // slots. Types 0, 1, 0, 2, for example, give two carousel pages,
                                // with iv_ad showing the type-1 item and ad_2_image_view the
                                // type-2 item.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            banner.setData(imageUrl, null);
                            // The loader indexes imageUrl by position. That is safe to rely on
                            // because imageUrl is the same list given to setData just above.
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
                            // Only the first two ad entries are shown. Any further ones are
                            // ignored, and with none both ad views keep what they had.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.school.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.school.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }
                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("TestUser", "" + as);
                        }
                    }
                })
                .get();
    }


    @Override
    public void initData() {
        // Loads sort types, live lessons, trial lessons, notices and classes for the stored type.
        // A synchronous exception from one call skips the calls after it in this block.
        super.initData();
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
     * Returns early when the fragment has no activity. The HotAdapter is created when the Runnable
     * is constructed, and setting it and scrolling to the top happen on the UI thread.
     */
    private void processData(List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
    /**
     * Works the same way as processData, but for gv_classes with a ClassesAdapter.
     */
    private void processClassesData(List<LessonTwoInfo> list) {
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
        // Carousel autoplay starts here and is stopped in onStop.
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        // Each resume reloads live lessons, classes and trial lessons for the stored type. Banner,
        // notices, articles and sort types are not reloaded here.
        getLesson();

        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Holds the list last built by setData; buttonList refers to the same list.
     */
    List<ButtonModel> classesData;

    /**
     * Enters a live room with the ids from the status request. When a template comes back, the
     * result is LivePlayActivity being opened; otherwise a toast is shown. The progress dialog
     * opened by the grid click is closed in every listener callback.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // The shared login status listener is optional and is told that a login is starting only
        // when one is registered.
        final LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // tf_id from the server is the login user id, while the app's own user id is passed as the
        // custom UA.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // 登录直播间
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The player opens only when a template comes back. Otherwise, as on a failed
                // login, the dialog closes with an error.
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
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        // Starts the login with the parameters set just above. The outcome arrives only through
        // onLogin or onException.
        DWLive.getInstance().startLogin();

    }
}
