/*
 * Builds the home tab: it inflates the layout, wires taps that open class, lesson, news, message,
 * video or live screens, and fills a carousel, a category pager, three small article images, two
 * ad slots and several lesson and notice lists from HTTP requests. The chosen category id lives in
 * the USER_INFO preferences under select_type_id. Tapping a category button stores it, and the
 * lesson, test and article requests read it back when they build their parameters. Each successful
 * response replaces a field list and either notifies that list's adapter or hands it to a new grid
 * adapter on the UI thread. A tap on a live hot lesson chains a status request into a live-room
 * login before the player opens.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.ClassesActivity;
import com.evrozo.ftjt.ghjt.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ghjt.activity.LivePlayActivity;
import com.evrozo.ftjt.ghjt.activity.MessageActivity;
import com.evrozo.ftjt.ghjt.activity.MobileLoginActivity;
import com.evrozo.ftjt.ghjt.activity.NewsActivity;
import com.evrozo.ftjt.ghjt.adapter.HomeAdapter;
import com.evrozo.ftjt.ghjt.adapter.NoticeAdapter;
import com.evrozo.ftjt.ghjt.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ghjt.adapter.TestLessonAdapter;
import com.evrozo.ftjt.ghjt.bean.ArticleBean;
import com.evrozo.ftjt.ghjt.bean.HotBean;
import com.evrozo.ftjt.ghjt.model.BannerInfo;
import com.evrozo.ftjt.ghjt.model.BannerTwoInfo;
import com.evrozo.ftjt.ghjt.model.ButtonModel;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.model.NoticeInfo;
import com.evrozo.ftjt.ghjt.model.QuestionListInfo;
import com.evrozo.ftjt.ghjt.model.TestLessonInfo;
import com.evrozo.ftjt.ghjt.play.MediaPlayActivity;
import com.evrozo.ftjt.ghjt.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.ghjt.tfadapter.HotAdapter;
import com.evrozo.ftjt.ghjt.util.GlideRoundTransform;
import com.evrozo.ftjt.ghjt.util.MyGridView;
import com.evrozo.ftjt.ghjt.util.Utils;
import com.evrozo.ftjt.ghjt.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:
 * 首  页
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    /**
     * Carousel filled by getBanner; autoplay starts in onResume and stops in onStop.
     */
    private XBanner banner;

    private HomeAdapter homeAdapter;
    private ScrollView scrollView; //滚动窗口
    private TestLessonAdapter testLessonAdapter;
    private NoticeAdapter noticeAdapter; //"最新资讯" 适配器
    /**
     * listView shows test lessons and home_list_notice shows notices. Each is bound once in
     * initView to an adapter built on test_list or notice_list, so the refresh methods mutate
     * those lists in place and call notifyDataSetChanged rather than replacing adapters.
     */
    private MyListview listView, home_list_notice;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot lessons from getLesson. The gv_hot click handler indexes this list by grid position, so
     * its order has to match the adapter that processData builds from it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Featured lessons from getClasses, indexed by position in the gv_classes click handler to
     * pick the id passed to ClassesActivity.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * The three small article ImageViews, kept in the same order in which getArticle maps the
     * first three article entries onto them.
     */
    private List<ImageView> adList = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    private MyGridView gv_hot, gv_classes;
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * USER_INFO preferences hold the token, user id and nickname sent with requests, plus
     * select_type_id. Most requests read select_type_id when they are built instead of caching it
     * in a field.
     */
    private SharedPreferences database;
    private DynamicSoreView home_DS;
    /**
     * 广告图片
     */
    private ImageView w1, ad_2_image_view, iv_ad;
    /**
     * 获取首页资讯
     */
    private ArticleBean articleBean;
    /**
     * 首页广告
     */
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3;
    SharedPreferences preferences;
    private HotBean homeBean;
    /**
     * 当前选中分类的名字
     */
    private LinearLayout home_news_ll;
    private TextView home_tv_class_name;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // This has to be assigned before getLessonType and getArticle run below, because both read
        // the user id or category from it.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));

        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);

        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        //将3个小广告上的ImageView放入集合里
        adList.add(0, home_iv_news1);
        // Slots 0 to 2 here match the loop in getArticle, which sets the image and click target of
        // adList.get(i) from article entry i.
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);

        //请求轮播图图片
        getBanner();

        //请求课程分类
        getLessonType();

        //请求首页3个资讯图片
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        /**
         * 选中分类的名字
         */
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);

        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        //刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");

                // Refreshing only closes the indicator after 500 ms. No request is issued from
                // here, so a pull leaves the content as it was.
                refreshLayout.finishRefresh(500);
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                // Load more likewise finishes after 200 ms without fetching any rows.
                refreshLayout.finishLoadMore(200);

            }
        });

        //精品课堂的GridView
        gv_classes = view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", "" + position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // getClasses replaces classesList on every response, so position refers to the
                // most recently loaded featured list.
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);

            }
        });
        // 热门的GridView
        gv_hot = view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This dialog is closed on every path that ends the tap, including doLiveLogin's
                // callbacks.
                Utils.showProgressDialog(context);
                // When no user is stored, each default is the key name itself, and that literal is
                // what gets sent as token, user_id or nickname.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // 1 为直播课程
                if (list.get(position).getIs_live().equals("1")) {
                    // Live lessons first ask the server for their status. A code of "0" sends the
                    // user to login. Otherwise a msg of "0" means the broadcast has not started.
                    // Anything else carries the tf_id and room_id for the live login. Any parse
                    // failure, such as a missing field, lands in the catch below.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "32")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        if (code.equals("0")) { //跳转登录
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) { //还未直播
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else { //正常
                                                // Android's JSONObject.getString turns non-string
                                                // values into text. This line therefore works
                                                // whether data arrives as a nested object or as a
                                                // JSON string, and either way it is parsed again
                                                // into an object.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open on this path; the onLogin
                                                // and onException callbacks in doLiveLogin close it.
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
                    // Recorded lessons open the details page straight away with the lesson id, so
                    // the dialog shown at the start of the tap is closed at once.
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = view.findViewById(R.id.home_list_notice);
        //最新资讯 Adapter
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is passed as a String extra, the same form getArticle uses when it opens
                // NewsActivity.
                intent.putExtra("Id", "" + notice_list.get(position).getId());
                startActivity(intent);

            }
        });
        //测试课堂 Adapter
        listView = view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Test lessons play in MediaPlayActivity. The lesson id is passed as verifyCode,
                // and test_play is true for every entry in this list.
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
     * 首页3个小广告，资讯
     */
    private void getArticle() {
        // Asks for the home articles of the stored category. It falls back to "3" when none has
        // been chosen yet, while the other requests fall back to an empty string.
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                //SharedPreferences 获取参数---》 "select_type_id","3"---》获取name为select_type_id的值，没有为3
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        final ArticleBean bean = articleBean;
                        // Only a code of 1 with at least three entries updates the images. A
                        // shorter list changes nothing, so a response with two entries leaves all
                        // three images and their click targets as they were.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {
                                // Null entries and entries with an empty pic are skipped one at a
                                // time. Such a slot keeps its old image and click target while the
                                // other slots update.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.school.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                    // The loop variable changes on each pass, so the listeners
                                    // cannot capture it. my_i is effectively final and fixes the
                                    // slot each listener reads.
                                    int my_i = i;
                                    //is_article为1时打开资讯详情
                                    if (articleBean.getData().get(i).getIs_article() == 1) {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // bean is the response this listener was bound
                                                // from, so a later getArticle does not change what
                                                // the click opens.
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                                Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        // Entries that are not articles open MessageActivity,
                                        // passing the entry's own id as type_id rather than its
                                        // article_id.
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=", values.toString());
                    }
                })
                .get();

    }


    //请求网络成功后的成功返回内容，并封装成ButtonModel
    private void data(JSONArray arr) {
        // Converts the categories, registers this fragment as the IDynamicSore callback of
        // home_DS, and only then calls init with the list, so setGridView is in place before init
        // runs.
        buttonList = setData(arr);
        //设置回调
        home_DS.setiDynamicSore(this);
        //绑定View的id
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    List buttonList;

    //重写接口的方法。
    @Override
    public void setGridView(View v, int type, final List data) {
        // The list arrives untyped. The cast assumes its items are the ButtonModel objects that
        // data() handed to init.
        final List<ButtonModel> buttonModels = data;
        // page_gv comes from the viewpapger_page layout that data() gave to home_DS.
        GridView gridView = v.findViewById(R.id.page_gv);

        //设置列数
        home_DS.setNumColumns(gridView);
        //绑定适配器
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new id is stored before the four requests below because getLesson, getTest
                // and getArticle read select_type_id from preferences when they build their
                // parameters. getClasses receives the id directly instead.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(position).getId());
                editor.commit();
                //获取点击的分类下的精品课堂、热门课堂、测试课堂、资讯
                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();

                //显示选中分类的名字
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    //获取课程分类
    private void getLessonType() {
        // Categories drive the pager. The dialog shown here is closed in both the success and the
        // error callback.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")

                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // A code of "0" counts as failure. Any other code goes on to read the
                            // data array, and a missing or malformed array is caught below with
                            // the same toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", arr.length() + "");
                            }

                        } catch (Exception e) {
                            // The exception is logged with its stack trace. The pager then keeps
                            // whatever it showed before.
                            Log.e(TAG, "getLessonType", e);
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Error values are only logged. The category pager stays empty or keeps
                        // what it had.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();
    }

    //存放课程分类数据
    List<ButtonModel> classesData;

    //填充数据,并转成ButtonModel
    private List<ButtonModel> setData(JSONArray arr) {
        //初始化容器
        classesData = new ArrayList<>();
        // Each category becomes a button. An element that throws, for example one lacking name or
        // with a non-integer id, is dropped silently and the rest still convert. Three entries
        // with the second missing name yield two buttons.
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                // The icon URL is the fixed host followed by the server-relative pic path.
                buttonModel.setUrlIcon("http://app.school.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                //添加到 ButtonModel 集合里！！
                classesData.add(buttonModel);
            } catch (Exception e) {
            }
        }
        // classesData gets a fresh list on every call, so the field points at the latest
        // categories.
        return classesData;
    }

    /**
     * 测试课堂
     */
    private void getTest() {
        Log.e("==test_list==", database.getString("select_type_id", ""));
        // Asks for the test lessons of the stored category. An empty string is sent when no
        // category has been stored.
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A response without data leaves test_list and the list view unchanged.
                        // Errors are ignored entirely.
                        if (testLessonInfo.getData() == null) {
                            return;
                        }
                        // The list is cleared and refilled in place because the adapter built in
                        // initView holds this same list object.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .get();
    }

    /**
     * 最新资讯 请求
     */
    private void getNotice() {
        // Notices are requested per school, not per category, so a category tap does not refetch
        // them. They load only from initData.
        new HttpBuilder("index/getNotice")
                .params("school_id", "32")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // As with tests, a response without a data array keeps the notices already
                        // shown.
                        if (noticeInfo.getData() == null) {
                            return;
                        }
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .get();
    }

    /**
     * 答疑问题
     */
    private void getQuestion() {
    }

    /**
     * 首页课堂请求
     */
    public void getLesson() {
        // Hot lessons use the same endpoint as getClasses, but with is_live "1" and the category
        // taken from preferences.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // On code "1" the list is replaced and processData installs a new
                        // HotAdapter; otherwise the server's msg is shown as a toast.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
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
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 精品课堂的请求 只是请求参数不一样而已
     *
     * @param type_id 分类id
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        // Featured lessons use is_classes "1" with the type_id argument. initData and onResume
        // pass the stored id, while a category tap passes the id that was tapped.
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // A success code replaces classesList and rebuilds the featured grid; any
                        // other code shows the server message.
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
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * 轮播图
     */
    public void getBanner() {
        // Asks for up to six slides for the school. The entries are then split by type between the
        // carousel and the two ad slots.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "32")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            //轮播图
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            //小广告
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();

                            // Type "0" goes to the carousel and every other type to the ads. For
                            // types 0,1,0,2,1 the carousel gets entries 0 and 2, iv_ad gets entry
                            // 1, ad_2_image_view gets entry 3, and entry 4 is not shown.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }

                            // No tip texts are given. Each page is drawn by the adapter below from
                            // imageUrl at the same position, center-cropped and passed through
                            // GlideRoundTransform with 10.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context).load("http://app.school.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // iv_ad is filled only when there is at least one ad, and
                            // ad_2_image_view only when there are two; otherwise the slots keep
                            // their current images.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.school.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.school.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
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
                            Log.d("李华", "" + as);
                        }
                    }
                })
                .get();

    }


    /**
     * 当视图初始化完成后,会调用这个方法,在这里请求网络,绑定数据
     */
    @Override
    public void initData() {
        // Runs the first round of loads. Together with the call in initView, this issues
        // getLessonType a second time. A throw from any call skips the remaining ones, because
        // they share one try block.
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
     * 热门课堂
     */
    private void processData(final List<LessonTwoInfo> list) {
        // When the fragment is detached there is no activity to post to, so the response is
        // dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created on the calling thread when this Runnable is constructed, and
            // it is attached to the grid only inside run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Scrolls back to the top after each grid reload, so a new category starts at the
                // top of the page.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 精品课堂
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
        //轮播图自动播放
        banner.startAutoPlay();

        Log.e("===select===", database.getString("select_type_id", ""));
        // Each resume refetches hot, featured and test lessons for the stored category, so a
        // category chosen or data changed elsewhere shows on return. Notices, categories and the
        // carousel are not reloaded here.
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        //轮播图停止播放
        banner.stopAutoPlay();
    }

    /**
     * 直播登录
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // A login status listener registered with DWLiveCoreHandler, if there is one, is told that
        // the login has started.
        LoginStatusListener mLoginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (mLoginStatusListener != null) {
            mLoginStatusListener.onStartLogin();
        }
        // Field mapping: the room comes from the status response, the user id is the server's
        // tf_id, the viewer name is the nickname, the token is the access token, and the app user
        // id goes in the custom UA field.
        LoginInfo loginInfo = new LoginInfo();
        // 设置登录房间号
        loginInfo.setRoomId(room_id);
        // 设置登录用户id
        loginInfo.setUserId(tf_id);
        // 设置加入直播间的用户名
        loginInfo.setViewerName(user_name);
        // 设置登录口令
        loginInfo.setViewerToken(token);
        // 设置第三方授权
        loginInfo.setViewerCustomUa(user_id);

        // The listener and login info are registered first, and startLogin below then starts the
        // attempt. The listener's callbacks close the dialog that the grid tap opened.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo tmpInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // 登录成功，进入直播页
                Utils.closeDialog();
                // A null template counts as failure and shows the network error toast; otherwise
                // LivePlayActivity opens.
                if (tmpInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===", tmpInfo.getType());
                } else {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException exception) {
                // 登录失败 在此处理失败事件
                Log.e("DWLive Login Failed", "" + exception.getMessage());
                // The UI work is posted to the main looper because dialog and Toast calls must run
                // on the main thread, and this callback is not assumed to arrive there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }


}
