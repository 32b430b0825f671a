/*
 * Builds the home screen, a scrolling page that fills itself from several HTTP endpoints: category
 * buttons, carousel and ad images, three article tiles, a live-lesson grid, a class grid, a
 * test-lesson list and a notice list. The chosen category id is stored as select_type_id in the
 * USER_INFO preferences, and the lesson, class, test and article requests read it from there. Each
 * response either replaces the contents of a list that an adapter already holds and notifies it,
 * or builds a new adapter on the UI thread. Item clicks open the matching activity. A click on a
 * live lesson first queries its status and then logs in through the live SDK before the player
 * opens.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.ClassesActivity;
import com.evrozo.ftjt.chengda.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.chengda.activity.LivePlayActivity;
import com.evrozo.ftjt.chengda.activity.MessageActivity;
import com.evrozo.ftjt.chengda.activity.MobileLoginActivity;
import com.evrozo.ftjt.chengda.activity.NewsActivity;
import com.evrozo.ftjt.chengda.adapter.HomeAdapter;
import com.evrozo.ftjt.chengda.adapter.NoticeAdapter;
import com.evrozo.ftjt.chengda.adapter.SortButtonAdapter;
import com.evrozo.ftjt.chengda.adapter.TestLessonAdapter;
import com.evrozo.ftjt.chengda.bean.ArticleBean;
import com.evrozo.ftjt.chengda.bean.HotBean;
import com.evrozo.ftjt.chengda.model.BannerInfo;
import com.evrozo.ftjt.chengda.model.BannerTwoInfo;
import com.evrozo.ftjt.chengda.model.ButtonModel;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.model.NoticeInfo;
import com.evrozo.ftjt.chengda.model.QuestionListInfo;
import com.evrozo.ftjt.chengda.model.TestLessonInfo;
import com.evrozo.ftjt.chengda.play.MediaPlayActivity;
import com.evrozo.ftjt.chengda.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.chengda.tfadapter.HotAdapter;
import com.evrozo.ftjt.chengda.util.GlideRoundTransform;
import com.evrozo.ftjt.chengda.util.MyGridView;
import com.evrozo.ftjt.chengda.util.Utils;
import com.evrozo.ftjt.chengda.view.MyListview;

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
     * 视频列表数据
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Backs the class grid: getClasses refills it in place and builds the ClassesAdapter from it,
     * and the grid click handler indexes it by position.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * The same instance is held by testLessonAdapter, so getTest must refill it in place rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * The same instance is held by noticeAdapter, so getNotice refills it in place, and the notice
     * click handler reads the clicked entry from it by position.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();

    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    private ScrollView scrollView;
    private XBanner banner;
    private HotBean homeBean;
    private ArticleBean articleBean;
    private LinearLayout home_news_ll;
    private ImageView w1, iv_ad, ad_2_image_view;
    private DynamicSoreView home_DS;
    private TextView home_tv_class_name;
    /**
     * Holds the three article tiles in slot order 0 to 2; getArticle puts article i of a response
     * into slot i.
     */
    private List<ImageView> adList = new ArrayList<>();
    private ImageView home_iv_news1, home_iv_news2, home_iv_news3;


    private MyGridView gv_classes, gv_hot;
    private MyListview listView, home_list_notice;

    SharedPreferences preferences;
    List<ButtonModel> classesData;
    /**
     * USER_INFO preferences: the source of the access token, user id and nickname, and the store
     * for select_type_id, which ties the category selection to every reload.
     */
    private SharedPreferences database;
    private HomeAdapter homeAdapter;
    private TestLessonAdapter testLessonAdapter;
    private NoticeAdapter noticeAdapter;
    /**
     * Raw list of the ButtonModel entries built by setData from the last category response.
     */
    List buttonList;


    @Override
    public View initView() {
        // The layout is inflated without a parent, so the returned root is attached by the caller.
        View view = View.inflate(context, R.layout.fragment_home, null);
        database = getActivity().getSharedPreferences("USER_INFO", context.MODE_PRIVATE);
        // Logs the stored category id, which is empty on first use because no category has been
        // picked yet.
        Log.e("==xxx=",database.getString("select_type_id","") );
        //ScrollView
        scrollView = view.findViewById(R.id.sv);
        //轮播
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);

        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // Indices 0 to 2 must match the article order in getArticle, which loads image i into
        // adList.get(i).
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);


        // These three requests start while the view is still being built, so their results depend
        // only on fields already set or set later in this method.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Activity.MODE_PRIVATE);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        //广告栏
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        //下拉刷新
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                // Refresh and load more only end the spinner after 500 ms and 200 ms; no data is
                // reloaded by these gestures.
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
        //九宫格班级课程列表
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        //设置Item点击监听器
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class", i + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // Position i indexes classesList, which is valid because the grid's ClassesAdapter
                // is built from that same list in processClassesData.
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }
        });
        //热门视屏列表
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        //设置Item点击监听器
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each branch below must close the progress dialog shown here: directly, in the
            // response or error callbacks, or later in doLiveLogin's listeners.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击列表跳转到二级页面
                Utils.showProgressDialog(context);
                // When a value is missing, the key name itself is returned as the default, so a
                // user who never logged in sends the literal strings ACCESS_TOKEN and USER_ID.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only lessons whose is_live is exactly the string 1 go through the status check;
                // all others open the lesson details screen directly.
                if (list.get(i).getIs_live().equals("1")) {
                    //查询直播状态，正在直播则登录直播间
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(i).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "04")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // The server returns code 0 when the login is not valid,
                                        // which sends the user to the mobile login screen.
                                        // Otherwise msg 0 means the lesson has not started, and
                                        // any other msg carries the room data.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else if (jsonObject.getString("msg").equals("0")) {
                                            Utils.closeDialog();
                                            Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // data is read as a string and parsed again, which
                                            // handles both an embedded object and an object sent
                                            // as a JSON-encoded string. A missing tf_id or room_id
                                            // throws and falls into the catch below.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data.getString("tf_id");
                                            String room_id = data.getString("room_id");
                                            // The dialog stays open here; doLiveLogin's listeners
                                            // close it after the SDK answers.
                                            doLiveLogin(tf_id, room_id, user_id, token, user_name);

                                        }
                                    } catch (Exception e) {
                                        // Any malformed body, missing field or non-JSON reply ends
                                        // here with a generic network error toast.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... objects) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();

                } else {
                    // Non-live lessons open the details screen right away, so the dialog shown on
                    // click is closed at once.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }

        });

        home_list_notice = view.findViewById(R.id.home_list_notice);
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        // Position i indexes notice_list, which backs the NoticeAdapter set just above.
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is passed as a string extra, so NewsActivity receives it under Id as text
                // even though getId may be numeric.
                intent.putExtra("Id", "" + notice_list.get(i).getId());
                startActivity(intent);
            }
        });
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        //测试课列表
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        // The adapter shares test_list, so each getTest response shows up after
        // notifyDataSetChanged without calling setAdapter again.
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(i).getPlay_id());
                intent.putExtra("name", test_list.get(i).getFull_name());
                // The lesson id is passed under the key verifyCode, and test_play true tells the
                // player this is a test lesson.
                intent.putExtra("verifyCode", test_list.get(i).getLesson_id());

                intent.putExtra("test_play", true);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Loads the three home article tiles for the selected category, falling back to type 3 when no
     * category is stored yet, unlike the other requests, which send an empty string.
     */
    private void getArticle() {

        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The response is decoded into a new bean each time. The click listeners
                        // below capture this local bean, so each tile keeps the response that set
                        // it.
                        Gson gson = new Gson();
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        articleBean = bean;
                        // Only a response with code 1 and at least three entries updates the
                        // tiles. With fewer entries, for example two, nothing changes and the
                        // tiles keep their earlier images and listeners.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                            Log.e("====GSON", model);
                            for (int i = 0; i < 3; i++) {
                                // A null entry or an empty pic skips that slot, so it keeps
                                // whatever image and click target it had before.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.school-host.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                    // Effectively final copy of the loop index, so each click
                                    // listener reads its own entry. The listener looks the entry
                                    // up in the response it was set from, so a later response does
                                    // not change what an earlier listener opens.
                                    int my_i = i;
                                    // is_article 1 opens the article itself by article_id; any
                                    // other value opens MessageActivity and passes the entry's own
                                    // id as type_id.
                                    if (articleBean.getData().get(i).getIs_article() == 1) {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                                Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });

                                    } else {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), MessageActivity.class);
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
                    public void Error(Object... objects) {
                        // Only the varargs array object is logged here, not its elements; the
                        // tiles are left unchanged on error.
                        Log.e("=article=", objects.toString());
                    }
                }).get();

    }

    /**
     * Turns the category JSON into buttons, registers this fragment as the IDynamicSore page
     * builder, and then hands the buttons to the paged view. setGridView below is that callback.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        //构建gridview，不用传入View参数
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);


    }

    /**
     * Called with each page's view and its slice of buttons. It wires a GridView adapter and a
     * click handler for that page only, so positions are relative to the page's data, not to the
     * full button list.
     */
    @Override
    public void setGridView(View v, int type, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        //分页按钮单击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, and it must happen before the reloads below because
                // getLesson, getTest and getArticle read select_type_id from these preferences
                // rather than taking it as an argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();
                // getClasses gets the id directly; the other three pick up the value just
                // committed.
                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();
                // The label is set immediately, while the lists update as their responses arrive.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * 获取课程分类类型
     */
    private void getLessonType() {
        // Only the success and error callbacks close this dialog, and the same shared dialog is
        // also opened by getBanner, getLesson and getClasses, which all run during startup.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // code 0 is treated as a failure. Any other code is taken as success
                            // and requires a data array; if data is missing, getJSONArray throws
                            // and the catch shows the error toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();

                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception ex) {
                            Log.e("===types===", "" + ex.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Failures are only logged, one line per error argument; the category view
                        // stays empty.
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();

    }

    /**
     * Builds one ButtonModel per category object, with the icon URL formed by prefixing the
     * server's relative pic path.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        // classesData is replaced on every call, so the field always matches the last response.
        classesData = new ArrayList<ButtonModel>();
        for (int i = 0; i < arr.length(); i++) {
            // The try sits inside the loop so that one bad entry (missing pic, name or id, or an
            // id that is not an int) is skipped silently and the rest still load. With five
            // entries where the third has no name, four buttons result; an empty array yields an
            // empty list.
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school-host.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception exception) {

            }
        }

        return classesData;
    }

    /**
     * 获取测试课列表
     */
    private void getTest() {
        // Requests test lessons for the stored category; before any selection the type sent is an
        // empty string.
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        // A body whose data is null returns early and leaves the current rows in
                        // place, so a failed decode of the list never blanks the screen.
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        if (testLessonInfo.getData() == null) return;
                        // Cleared and refilled in place because testLessonAdapter holds this exact
                        // list.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {

                    }
                })
                .get();
    }

    /**
     * 获取最新公告
     */
    private void getNotice() {
        // Notices are requested only for the fixed school id and not per category, which is why a
        // category click does not reload them.
        new HttpBuilder("index/getNotice")
                .params("school_id", "04")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // A null data field leaves the existing notices untouched; errors are
                        // ignored entirely.
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {

                    }
                })
                .get();

    }

    private void getQuestion() {
    }

    /**
     * 获取直播课程列表
     */
    public void getLesson() {
        // Loads the live-lesson grid (is_live 1) for the stored category and reuses the shared
        // progress dialog, closed in both callbacks.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // getCode is compared as a string, so only the exact value 1 counts as
                        // success; anything else shows the server's msg as a toast and keeps the
                        // old grid.
                        if (lessonInfo.getCode().equals("1")) {
                            // The list is refilled in place because the gv_hot click handler
                            // indexes this field by position.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // A new HotAdapter is built from the refreshed list, so grid positions
                            // match list positions.
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();

                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();

    }

    private void getClasses(String type_id) {
        // Same request as getLesson but with is_classes 1 and the category passed as an argument,
        // filling classesList for the class grid instead.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code 1 replaces the class list; otherwise the msg is toasted and
                        // the previous grid stays.
                        if (lessonInfo.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(lessonInfo.getData());
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();

                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();

    }

    /**
     * 获取轮播图的类表
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // Requests up to six slides for the school and splits them by type into the carousel and
        // up to two fixed ad images.
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Every branch below runs only on code 1; otherwise the server message is
                        // shown and the banner keeps its previous data.
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                // Type 0 goes to the carousel and every other type becomes an ad.
                                // For types 0, 1, 0, 2, 1 the carousel shows the first and third
                                // slides, iv_ad the second, ad_2_image_view the fourth, and the
                                // fifth is not shown.
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add((BannerTwoInfo) bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add((BannerTwoInfo) bannerInfo.getData().get(i));
                                }

                            }


                            // The carousel gets its entries with no tip texts. The loader below
                            // reads pic from imageUrl by position, so both must come from the same
                            // list.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide is center-cropped and then rounded by
                                    // GlideRoundTransform with radius 10; dontAnimate suppresses
                                    // Glide's fade while the pages scroll.
                                    Glide.with(context)
                                            .load("http://app.school-host.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }

                            });
                            // Ad slots are filled in response order and only when enough ads
                            // exist, so a response with a single ad leaves ad_2_image_view
                            // unchanged.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.school-host.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context)
                                            .load("http://app.school-host.example" + adImageUrl.get(1).getPic())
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
                    public void Error(Object... objects) {
                        Utils.closeDialog();

                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();
    }

    @Override
    public void initData() {
        // The base class runs its own setup before these data loads.
        super.initData();
        // Any exception thrown by one of these calls skips the calls after it and is only logged.
        try {
            //这里写页面的数据加载方法
            getLessonType();
            // getLessonType was also started from initView, so the category request goes out twice
            // on first display.
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // Before any category is picked this requests classes with an empty type id.
            getClasses(database.getString("select_type_id", ""));


        } catch (Exception ex) {
            Log.e("eee", ex.getMessage());
        }

        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Replaces the live-lesson grid's adapter on the UI thread; when the fragment is no longer
     * attached it does nothing.
     */
    private void processData(final List<LessonTwoInfo> list) {
        //在主线程(ui线程)
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is constructed, so the adapter is
            // created on the calling thread and only setAdapter and the scroll run on the UI
            // thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);

                // Every new adapter jumps the page back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same as processData but for the class grid, again scrolling the page to the top after the
     * adapter is swapped.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        //在主线程(ui线程)
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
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
        // Autoplay starts here and stops in onStop, so the carousel only cycles while the screen
        // is visible.
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        // Lessons, classes and tests reload on every resume, so a category stored in
        // select_type_id while away is shown on return; notices and articles are not reloaded
        // here.
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the autoplay started in onResume.
        banner.stopAutoPlay();
    }


    /**
     * 直播登录
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // Lets the live module's login status listener, if one is registered, know that a login
        // has begun.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        // The live room login uses tf_id from the status response as the SDK user id, the app's
        // nickname and access token as the viewer name and token, and the app's user_id in the
        // custom UA field.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);


        // The listener and login parameters are registered before startLogin, which is what
        // triggers onLogin or onException.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The player is opened only when a template arrives. The progress dialog shown
                // on item click is closed here either way, with an error when no template came.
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
            public void onException(DWLiveException exception) {

                Log.e("DWLive Login Failed", "" + exception.getMessage());
                // A detached fragment has no activity to post to, so the error is only logged.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The dialog and toast are posted to the UI thread through the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, loginInfo);
        // Starts the SDK login using the parameters set just above; calling it before
        // setDWLiveLoginParams would leave it without a room or listener.
        DWLive.getInstance().startLogin();

    }
}
