/*
 * Builds the home screen: it inflates the layout, then fills a banner carousel, two ad images,
 * three article slots, a paged row of course category buttons, and lists of live lessons, class
 * lessons, trial lessons and notices from separate HTTP requests. The category last tapped is kept
 * as select_type_id in the USER_INFO preferences, which several requests read, so a tap stores it
 * first and then reloads lessons, classes, trial lessons and articles. Response handlers refill
 * list fields that adapters and click handlers index by position. Tapping a live lesson fetches
 * room details and logs in to the live SDK before opening the player.
 */
package com.evrozo.ftjt.senlei.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.ClassesActivity;
import com.evrozo.ftjt.senlei.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.senlei.activity.LivePlayActivity;
import com.evrozo.ftjt.senlei.activity.MessageActivity;
import com.evrozo.ftjt.senlei.activity.MobileLoginActivity;
import com.evrozo.ftjt.senlei.activity.NewsActivity;
import com.evrozo.ftjt.senlei.adapter.HomeAdapter;
import com.evrozo.ftjt.senlei.adapter.NoticeAdapter;
import com.evrozo.ftjt.senlei.adapter.SortButtonAdapter;
import com.evrozo.ftjt.senlei.adapter.TestLessonAdapter;
import com.evrozo.ftjt.senlei.bean.ArticleBean;
import com.evrozo.ftjt.senlei.bean.HotBean;
import com.evrozo.ftjt.senlei.model.BannerInfo;
import com.evrozo.ftjt.senlei.model.BannerTwoInfo;
import com.evrozo.ftjt.senlei.model.ButtonModel;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.model.NoticeInfo;
import com.evrozo.ftjt.senlei.model.QuestionListInfo;
import com.evrozo.ftjt.senlei.model.TestLessonInfo;
import com.evrozo.ftjt.senlei.play.MediaPlayActivity;
import com.evrozo.ftjt.senlei.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.senlei.tfadapter.HotAdapter;
import com.evrozo.ftjt.senlei.util.GlideRoundTransform;
import com.evrozo.ftjt.senlei.util.MyGridView;
import com.evrozo.ftjt.senlei.util.Utils;
import com.evrozo.ftjt.senlei.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that home_DS can hand each page of category buttons back to
 * setGridView, where the fragment binds the grid and its click handling.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    private ImageView ad_2_image_view;
    private MyGridView gv_classes;

    private TestLessonAdapter testLessonAdapter;
    private MyGridView gv_hot;

    SharedPreferences preferences;

    private static final String TAG = HomeFragmenr.class.getSimpleName();

    private XBanner banner;

    /**
     * USER_INFO preferences. Requests read the login data (USER_ID, ACCESS_TOKEN, NICKNAME) from
     * here, along with the select_type_id that a category tap writes.
     */
    private SharedPreferences database;

    private DynamicSoreView home_DS;

    private HomeAdapter homeAdapter;

    private QuestionListInfo questionListInfo;

    private ArticleBean articleBean;

    private ImageView iv_ad;

    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();

    /**
     * Live and featured lessons from getLesson, shown in gv_hot. The gv_hot click handler reads
     * this list by the tapped position, so it must hold the same items, in the same order, as the
     * adapter built from it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    /**
     * Class lessons from getClasses, shown in gv_classes and read by position when a class is
     * tapped.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();

    /**
     * Trial lessons from getTest; testLessonAdapter is built on this list and is notified after
     * each refill.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Notices from getNotice; noticeAdapter is built on this list and is notified after each
     * refill.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();

    private TextView home_tv_class_name;

    /**
     * The three article image slots, in the order that getArticle fills them: index i shows the
     * i-th article entry of the response.
     */
    private List<ImageView> adList = new ArrayList<>();
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;

    private ImageView w1;
    private LinearLayout home_news_ll;

    private NoticeAdapter noticeAdapter;
    private MyListview home_list_notice;
    private MyListview listView;  //课程列表
    private HotBean homeBean;
    private ScrollView scrollView; //主页View

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Must be assigned before getLessonType and getArticle are called below, because both read
        // their parameters from these preferences.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);

        banner = (XBanner) view.findViewById(R.id.banner);

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);

        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);

        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);


        // Explicit indexes 0 to 2 keep the slots in the same order as the first three entries of
        // the article response.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);


        //异步获取轮播图
        getBanner();
        //异步获取Tab标签
        getLessonType();

        // Before any category has been tapped, this request sends type_id "3", while getTest and
        // getLesson send an empty string.
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        //下拉刷新和上拉加载
        RefreshLayout  refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // With auto load-more on, the footer can start loading on its own as the list reaches the
        // bottom, which triggers the listener below.
        refreshLayout.setEnableAutoLoadMore(true);
        // A pull to refresh sends no request. It only ends the refresh animation after 500 ms, and
        // the lists keep their current data.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        // Loading more also fetches nothing. The footer is dismissed after 200 ms.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        //课程分享列表
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // Opens the class page for the tapped class lesson. The position indexes classesList,
        // which processClassesData also gave to the grid's adapter.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class",""+position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });

        //精品课程列表
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This dialog is shown for both branches. Every path that ends the tap closes it,
                // including the live login callbacks.
                Utils.showProgressDialog(context);
                // Each default is the key name itself, so a user with no stored login sends those
                // literal strings as the token, user id and viewer name.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only an is_live value of "1" takes the live path. Any other value opens the
                // lesson details page right away.
                if (list.get(position).getIs_live().equals("1")) {
                    // Asks the server whether the lesson is streaming and, if it is, which room to
                    // join. The school id is fixed at "50", as in the other requests.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "50")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {

                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" sends the user to the mobile login screen
                                        // instead of the lesson.
                                        if (code.equals("0")) {
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        } else {
                                            // msg "0" means the lesson is not live yet. The live
                                            // path closes the dialog in onLogin instead.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Reading data as a string and parsing it again
                                                // works both when data is a nested object and when
                                                // it is JSON text held in a string.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open on this path. doLiveLogin's
                                                // callbacks close it once the SDK login ends.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }

                                        }
                                    } catch (Exception e) {
                                        // Covers JSON errors such as a missing code, msg, data,
                                        // tf_id or room_id field, and shows the same toast as a
                                        // network failure.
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
                            }).post();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    // The lesson id goes under the key "Id" for LessonDetailsTwoActivity.
                    intent.putExtra("Id", list.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
        //公告列表
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter wraps notice_list itself. getNotice refills that same list object and then
        // notifies the adapter, so the list reference must not be replaced.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is converted to a string for NewsActivity, the same target and key that
                // article slots use when is_article is 1.
                intent.putExtra("Id", notice_list.get(position).getId()+""); //公告模块
                startActivity(intent);
            }
        });
        //试听课程列表
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        // Built once on test_list. getTest clears and refills the list in place, then notifies
        // this adapter.
        testLessonAdapter=new TestLessonAdapter(getContext(),test_list);
        listView.setAdapter(testLessonAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the player for a trial clip. The lesson id travels as verifyCode, and
                // test_play marks the playback as a trial.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode",  test_list.get(position).getLesson_id());
                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Loads the home articles for the stored category and binds the first three into the adList
     * slots, each with a click target chosen by its is_article flag. The method is called from
     * initView and again after every category tap.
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
                        // Nothing changes unless code is 1 and there are at least three entries.
                        // For example, a response with two articles leaves all three slots as they
                        // were.
                        if (articleBean.getCode() == 1) {
                            if (articleBean.getData().size() >= 3) {
                                Log.e("====GSON", model);
                                for (int i = 0; i < 3; i++) {
                                    if (articleBean.getData().get(i) != null) {
                                        // An entry with an empty pic skips both the image and the
                                        // listener, so that slot keeps whatever an earlier
                                        // response set on it.
                                        if (!"".equals(articleBean.getData().get(i).getPic())) {
                                            Glide.with(context)
                                                    .load("http://media.example/" + articleBean.getData().get(i).getPic())
                                                    .into(adList.get(i));
                                            // This is an effectively final copy of i for the
                                            // listener. The listener reads bean, the response it
                                            // was set from, so a later getArticle response does
                                            // not change what an older listener opens.
                                            int my_i = i;
                                            // is_article 1 opens NewsActivity with the article id.
                                            // Any other value opens MessageActivity and passes the
                                            // entry's own id as type_id.
                                            if (articleBean.getData().get(i).getIs_article() == 1) {
                                                //文章
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, NewsActivity.class);
                                                        intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                                        Log.e("==article_id", bean.getData().get(my_i).getArticle_id() + "");
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(getActivity(), MessageActivity.class);
                                                        intent.putExtra("type_id", bean.getData().get(my_i).getId() + "");
                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                        }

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
     * Converts the category array into ButtonModel items and builds the paged button view from
     * them.
     */
    private void data(JSONArray arr) {
        // buttonList and classesData end up as the same list object, because setData returns the
        // list it stores in classesData.
        buttonList = setData(arr);
        // The callback must be registered before init, so that the pages it builds are bound
        // through setGridView.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }

    List buttonList;

    /**
     * Binds one page of category buttons to its GridView. A tap stores the category id and reloads
     * every section that depends on the category.
     */
    @Override
    public void setGridView(View v, int type, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // home_DS sets the column count of the page grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is committed before the reloads below, because getLesson, getTest and
                // getArticle read select_type_id from these preferences.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(position).getId());
                editor.commit();
                // getClasses receives the id directly, while the other three reloads read it back
                // from the preferences.
                getClasses("" + buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // The heading shows the tapped category's name. It changes at once, before any of
                // the reloads has answered.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    //异步获取课程分类
    private void getLessonType() {
        // Fetches the course categories for school "50" and builds the category buttons from them.
        // initView and initData both call it, so when both run the request is sent twice and the
        // later answer rebuilds home_DS again.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html").isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // Only code "0" counts as failure. Any other code is read as a
                            // success, and a missing data array or a parse error shows the
                            // network error toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                // getJSONArray throws when data is missing or is not an array, and
                                // the catch below turns that into the error toast.
                                final JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // Failures are only logged, one line per value. No toast is shown for this
                // request.
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();

    }

    /**
     * Holds the latest list built by setData. It is replaced, not appended to, on every call.
     */
    List<ButtonModel> classesData;

    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // An entry with a missing or mistyped pic, name or id throws inside this try and is
            // dropped. For example, five entries where one has no integer id give four buttons.
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                // Each icon URL is the media host prefix followed by the entry's pic path.
                buttonModel.setUrlIcon("http://media.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }

        }
        return classesData;
    }

    //试听课程
    private void getTest() {
        // Fetches trial lessons for the stored category. The type is an empty string until a
        // category has been tapped.
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Log.e("==testModel==", model);
                Gson gson = new Gson();
                TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                // A response without data leaves the current trial list and adapter as they are.
                if (testLessonInfo.getData() == null) {
                    return;
                }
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
     * Fetches notices for school "50". The request does not depend on the selected category.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice").params("school_id", "50").isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                // A response without data keeps the current notices.
                if (noticeInfo.getData() == null) {
                    return;
                }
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
     * Fetches lessons with is_live "1" for the stored category and hands them to processData. It
     * is called from initData, onResume and each category tap.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the list. Any other code keeps the old lessons
                        // and shows the server's msg, and appending an empty string makes a null
                        // msg appear as the text null.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();
    }


    /**
     * Uses the same lesson endpoint as getLesson, but with is_classes "1" and a type id passed in
     * by the caller, and fills classesList for gv_classes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();
    }

    /**
     * 异步  获取轮播图
     */
    public void getBanner() {
        // Fetches up to six slides for school "50". Entries of type "0" feed the carousel, and the
        // rest feed the two fixed ad images.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "50")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // On any code other than "1", the carousel and ads keep their previous
                        // content and the server's msg is shown.
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Entries are split by type. For example, types 0, 0, 1, 0, 1 give
                                // a carousel of entries 1, 2 and 4, put entry 3 into iv_ad and put
                                // entry 5 into ad_2_image_view.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The carousel holds the BannerTwoInfo items themselves, and
                            // loadBanner reads each image path from imageUrl by the same position.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    //加载轮播图片
                                    Glide.with(context)
                                            .load("http://media.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });

                            // Only the first two non-carousel entries are shown. Any further ones
                            // are ignored.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://media.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);

                                if (adImageUrl.size() > 1) {
                                    Glide.with(context)
                                            .load("http://media.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }

                        } else {
                            Toast.makeText(context, bannerInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.d("李华", "" + as);
                }
            }

        }).get();

    }

    /**
     * The try block only catches exceptions thrown while the requests are being started. Failures
     * that reach the error callbacks are handled there.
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
            // An empty string is passed when no category has been stored yet.
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }


    /**
     * Installs a new HotAdapter on gv_hot for the given lessons and scrolls the page back to the
     * top. It does nothing if the fragment is no longer attached to an activity.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is created on the calling thread. Only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // A taller grid can leave the scroll view partway down, so the view is moved back
                // to the top after each rebind.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Installs a new ClassesAdapter on gv_classes in the same way as processData does, including
     * the attachment check and the scroll to the top.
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


    /**
     * Each return to the screen restarts the carousel and reloads the lessons, classes and trial
     * lessons for the stored category. The banner, articles and notices are not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    /**
     * Stops the carousel timer that onResume started.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Logs in to the live SDK for one room and opens LivePlayActivity when the login answers with
     * template info. The progress dialog shown by the gv_hot tap is closed in both callbacks.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // Tells any login status listener registered with DWLiveCoreHandler that a login is
        // starting, before the SDK is called.
        LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onStartLogin();
        }

        // The server's tf_id becomes the SDK user id, the app's own user id goes in the custom
        // user-agent field, and the nickname and token identify the viewer.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The login parameters and listener must be set before startLogin below, which uses them.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The progress dialog closes; a login without a template info opens nothing and
                // shows an error.
                Utils.closeDialog();
                if (templateInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException exception) {

                Log.e("DWLive Login Failed", "" + exception.getMessage());
                // Unlike onLogin, this callback moves the dialog close and the toast onto the main
                // looper before touching the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, loginInfo);



        // Starts the login. The result arrives only through the listener registered above.
        DWLive.getInstance().startLogin();
    }

}
