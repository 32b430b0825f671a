/*
 * Home-screen fragment that fills its layout from server requests made through HttpBuilder. The
 * requests cover the category buttons, banner slides and ad images, three article tiles, live
 * lessons, class lessons, trial lessons and notices. The chosen category id is kept under
 * select_type_id in the USER_INFO preferences, and most requests read it from there. Each response
 * callback refills a list field in place or builds a new adapter over it. Click handlers index the
 * same lists, so an item's position in a grid or list matches its entry. The request methods read
 * database and the views found in initView, so initView must run before them. Tapping a live
 * lesson runs a status request, then a live-SDK login, then opens LivePlayActivity.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.ClassesActivity;
import com.evrozo.ftjt.zhuyuan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhuyuan.activity.LivePlayActivity;
import com.evrozo.ftjt.zhuyuan.activity.MessageActivity;
import com.evrozo.ftjt.zhuyuan.activity.MobileLoginActivity;
import com.evrozo.ftjt.zhuyuan.activity.NewsActivity;
import com.evrozo.ftjt.zhuyuan.adapter.HomeAdapter;
import com.evrozo.ftjt.zhuyuan.adapter.NoticeAdapter;
import com.evrozo.ftjt.zhuyuan.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zhuyuan.adapter.TestLessonAdapter;
import com.evrozo.ftjt.zhuyuan.bean.ArticleBean;
import com.evrozo.ftjt.zhuyuan.bean.HotBean;
import com.evrozo.ftjt.zhuyuan.model.BannerInfo;
import com.evrozo.ftjt.zhuyuan.model.BannerTwoInfo;
import com.evrozo.ftjt.zhuyuan.model.ButtonModel;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.model.NoticeInfo;
import com.evrozo.ftjt.zhuyuan.model.QuestionListInfo;
import com.evrozo.ftjt.zhuyuan.model.TestLessonInfo;
import com.evrozo.ftjt.zhuyuan.play.MediaPlayActivity;
import com.evrozo.ftjt.zhuyuan.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.zhuyuan.tfadapter.HotAdapter;
import com.evrozo.ftjt.zhuyuan.util.GlideRoundTransform;
import com.evrozo.ftjt.zhuyuan.util.MyGridView;
import com.evrozo.ftjt.zhuyuan.util.Utils;
import com.evrozo.ftjt.zhuyuan.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ function:主页
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    /**
     * Log tag built from the class name; used by the initialization message in initData.
     */
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    /**
     * USER_INFO preferences. They hold ACCESS_TOKEN, USER_ID, NICKNAME and select_type_id, which
     * the requests and the live click read.
     */
    private SharedPreferences database;
    SharedPreferences preferences;
    private MyGridView gv_classes, gv_hot;
    private MyListview listView, home_list_notice;
    private TestLessonAdapter testLessonAdapter;
    private NoticeAdapter noticeAdapter;
    /**
     * Last parsed article response. Each getArticle reply replaces it, while tile click handlers
     * keep their own copy.
     */
    private HotBean homeBean;
    private ScrollView scrollView;
    private HomeAdapter homeAdapter;
    private ArticleBean articleBean;
    private TextView home_tv_class_name;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    /**
     * Live lessons from getLesson. processData gives HotAdapter this same list, so a gv_hot click
     * position indexes the row that was tapped.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class lessons from getClasses, shown in gv_classes through processClassesData. The
     * gv_classes click handler indexes it the same way.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private ImageView iv_ad, ad_2_image_view;

    /**
     * Backing list of testLessonAdapter. getTest refills this same instance so the adapter sees
     * the new rows.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Backing list of noticeAdapter, refilled in place by getNotice.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * Category buttons built by setData and handed to home_DS.init. It is the same list object as
     * classesData.
     */
    List buttonList;
    /**
     * Rebuilt as a new list on every setData call.
     */
    List<ButtonModel> classesData;
    /**
     * Paged category view. It calls back setGridView on this fragment to fill each page's grid.
     */
    private DynamicSoreView home_DS;
    private LinearLayout home_news_ll;
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;
    private ImageView w1;

    /**
     * The three article tiles in order. getArticle loads response item i into element i, so the
     * order here fixes which article each tile shows.
     */
    private List<ImageView> adList = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // The preferences are opened before getBanner, getLessonType and getArticle start, because
        // getLessonType and getArticle read USER_ID and select_type_id from them.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Explicit indices 0, 1 and 2 give the tile order that getArticle relies on.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        // Starts the banner, category and article requests. getBanner and getLessonType each show
        // the progress dialog, and their reply or error closes it.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Neither listener reloads any data. Pull-to-refresh only ends its indicator after 500 ms,
        // and load-more ends after 200 ms.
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

        gv_classes = view.findViewById(R.id.gv_classes);
        // Opens ClassesActivity with the id of the tapped class lesson as classes_id.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", "" + position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = view.findViewById(R.id.gv_hot);
        // Tapping a live lesson depends on its is_live flag: "1" takes the server status and
        // live-login path, anything else opens the lesson details directly.
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This progress dialog stays open across the request. In the live branch it is
                // closed by every reply or error, except one that goes on to the live login, which
                // closes it itself.
                Utils.showProgressDialog(context);
                // The defaults are the key names themselves. If the user data was never stored,
                // the request sends those literal strings instead of real values.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only the exact string "1" counts as live. The lesson is looked up by position in
                // list, the same list backing gv_hot.
                if (list.get(position).getIs_live().equals("1")) {
                    // Posts the lesson id, user id, token and fixed school_id. The reply decides
                    // between three outcomes: the login screen, a not-live toast, or the live
                    // login.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "58")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // Code "0" opens MobileLoginActivity. For any other code,
                                        // msg "0" shows a not-yet-live toast, and otherwise data
                                        // supplies the live room details.
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // getString returns a nested object's JSON text, so
                                                // this works whether data is an object or a
                                                // JSON-encoded string. For example, a reply whose
                                                // data is {"tf_id":"a","room_id":"b"} yields tf_id
                                                // "a" and room_id "b".
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here. doLiveLogin's onLogin
                                                // or onException closes it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e2) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e2.getMessage());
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
                    // No request is made for a non-live lesson, so the dialog opened above is
                    // closed at once.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        home_list_notice = view.findViewById(R.id.home_list_notice);
        // The adapter is built over notice_list itself, so getNotice's in-place refill is enough
        // to update the list.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is passed as a String extra to NewsActivity, built by concatenating it
                // onto an empty string.
                intent.putExtra("Id", "" + notice_list.get(position).getId());
                startActivity(intent);
            }
        });

        listView = view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the trial player with the row's play id, full name and lesson id (as
                // verifyCode), plus test_play set to true.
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
     * Fetches home articles for the stored category, defaulting to "3" when none is stored, unlike
     * the other requests which default to "". Tiles change only when code is 1 and there are at
     * least three items, so a shorter reply leaves all three tiles as they were.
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
                        if (articleBean.getCode() == 1) {
                            if (articleBean.getData().size() >= 3) {
                                Log.e("====GSON", model);
                                // Only the first three items are used, one per tile in adList.
                                // Extra items are ignored.
                                for (int i = 0; i < 3; i++) {
                                    // An item that is null or has an empty pic is skipped. Its
                                    // tile keeps the image and click handler from any earlier
                                    // response.
                                    if (articleBean.getData().get(i) != null &&
                                            !"".equals(articleBean.getData().get(i).getPic())) {
                                        // The pic path is appended to the media host prefix and
                                        // loaded into tile i.
                                        Glide.with(context)
                                                .load("http://media.school.example/" + articleBean.getData().get(i).getPic())
                                                .into(adList.get(i));
                                        // Final copies are captured by the listeners, so each tile
                                        // keeps its own index and response.
                                        final int my_i = i;
                                        final ArticleBean bean = articleBean;


                                        // is_article 1 makes the tile open NewsActivity with
                                        // article_id. Any other value opens MessageActivity with
                                        // the item's id passed as type_id.
                                        if (articleBean.getData().get(i).getIs_article() == 1) {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    // bean is the response this handler was set from,
                                                    // so a later getArticle response does not change
                                                    // which article a tile opens.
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
     * Builds the category buttons from the server array. This fragment is registered as the page
     * callback before init, so home_DS can call setGridView while it builds its pages.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        // Every page is inflated from the viewpapger_page layout, which must contain the page_gv
        // grid that setGridView looks up.
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * home_DS calls this for a page view and that page's buttons. The list is cast unchecked to
     * ButtonModel, which holds because buttonList comes from setData.
     */
    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // home_DS decides the column count, so every page's grid matches its layout.
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The new category is saved with the synchronous commit before the reloads.
                // getLesson, getTest and getArticle read select_type_id from database, and would
                // request the old category if this came later.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(position).getId());
                editor.commit();
                // getClasses is given the id directly instead of reading it back from preferences.
                getClasses(""+buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // The category label shows the tapped button's name.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }


    /**
     * Requests the category list with the user id and fixed school_id. Code "0" shows an error
     * toast. Any other code passes the data array to data(), which rebuilds the category pages.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so a parse failure below still
                        // leaves no spinner open.
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                // A missing data array or a bad entry type throws, and the catch
                                // below turns that into the error toast.
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("==types==", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Every value the error callback passes is logged.
                        for (int s = 0; s < values.length; s++) {
                            String as = values[s].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Turns each JSON entry into a ButtonModel with an icon URL, name and int id. An entry missing
     * pic, name or id, or whose id is not an int, throws and is skipped, so the result can be
     * shorter than arr. For example, five entries with one lacking id give four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        ButtonModel buttonModel;
        // A fresh list every call, so the result never keeps buttons from an earlier response.
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://media.school.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {
            }
        }
        return classesData;
    }

    /**
     * Loads trial lessons for the stored category, sending "" when none is stored. A reply without
     * data returns early and keeps the current rows.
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
                        // The list is cleared and refilled rather than replaced, because
                        // testLessonAdapter holds this exact instance.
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
     * Loads notices for the fixed school_id. A null data leaves notice_list and the list view
     * unchanged.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "58")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        if (noticeInfo.getData() == null) return;
                        // The list is refilled in place for the same reason as test_list.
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


    private void getQuestion() {
    }

    /*
     *
     *获取直播课
     */
    public void getLesson() {
        // Shows the dialog, then asks index/lesson.html for live lessons (is_live 1) in the stored
        // category. The reply or error closes the dialog.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Success is the string "1". Any other code shows the server msg and
                        // leaves list as it was.
                        if (info.getCode().equals("1")) {
                            // list is refilled in place, and then processData puts a fresh
                            // HotAdapter over it on the UI thread.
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
                        for (int s = 0; s < values.length; s++) {
                            String as = values[s].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Same endpoint as getLesson, but with is_classes 1 and the category id passed in. Results go
     * to classesList and gv_classes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // The same success test as getLesson. On failure classesList and the grid
                        // keep their earlier rows.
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
                        for (int s = 0; s < values.length; s++) {
                            String as = values[s].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    /*
     *
     *获取Banner
     */
    public void getBanner() {
        // Requests up to six slides for the fixed school_id. Type "0" slides go to the carousel,
        // and all others are ad images.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id","58")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {

                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The carousel gets only the type "0" slides, and null is passed as
                            // the second setData argument.
                            banner.setData(imageUrl, null);
                            // Each page's image comes from imageUrl at the same position, so the
                            // carousel order matches the filtered slide order.
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context)
                                            .load("http://media.school.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });

                            // Only the first two ad entries are shown. With none, both ad views
                            // keep what they had. With one, only iv_ad changes.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://media.school.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context)
                                            .load("http://media.school.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }

                        } else {
                            // A non-"1" code shows the server msg, and the carousel and ad views
                            // are left as they were.
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int s = 0; s < values.length; s++) {
                            String as = values[s].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                }).get();
    }

    @Override
    public void initData() {
        super.initData();
        // The try catches only exceptions thrown while starting the requests, such as a null view
        // or preferences. It logs the message and skips the requests after the one that failed.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // The class grid uses the stored category, or "" when none has been chosen yet.
            getClasses(database.getString("select_type_id", ""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Returns without doing anything when the fragment is not attached, since there is no activity
     * to post to.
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
                // Scrolls back to the top after the grid is replaced.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same pattern as processData, for the class grid with a new ClassesAdapter over classesList.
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
        banner.startAutoPlay();
        Log.e("===select===", database.getString("select_type_id", ""));
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }


    // 直播登录
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // A login status listener is notified only if one is registered with the handler.
        if (null != loginStatusListener) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);// 参数值（viewertoken）请填写用户自己的参数值。
        loginInfo.setViewerCustomUa(user_id); // 参数值（useragent）请填写跟用户相关的信息，如用户id，之后在统计日志中，方便定位该用户
        // The login callbacks are registered together with loginInfo before startLogin runs.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The player is opened only when login returns a template. The progress dialog
                // opened on the grid click is closed then, or with an error otherwise.
                if (null != templateInfo) {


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
                // The UI work is skipped when the fragment is detached, because getActivity would
                // return null.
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
        // Called last, after the listener and loginInfo are set, so the login uses this room and
        // viewer.
        DWLive.getInstance().startLogin();
    }

}
