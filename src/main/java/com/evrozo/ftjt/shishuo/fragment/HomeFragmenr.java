/*
 * Builds and runs the app's home screen. initView inflates the layout, sets click handlers for the
 * hot-lesson grid, the class grid, the notice list and the trial-lesson list, and starts the first
 * banner, category and article requests. Each request goes through HttpBuilder with a success and
 * an error callback. The callback parses the JSON, by hand or with Gson, refills a list field and
 * redraws its view. The chosen category id is kept in the USER_INFO preferences under
 * select_type_id: tapping a category button writes it, then reloads lessons, classes, trial
 * lessons and articles, which read it back. A live lesson ends in a DWLive login that opens the
 * live player.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.ClassesActivity;
import com.evrozo.ftjt.shishuo.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shishuo.activity.LivePlayActivity;
import com.evrozo.ftjt.shishuo.activity.MessageActivity;
import com.evrozo.ftjt.shishuo.activity.MobileLoginActivity;
import com.evrozo.ftjt.shishuo.activity.NewsActivity;
import com.evrozo.ftjt.shishuo.adapter.HomeAdapter;
import com.evrozo.ftjt.shishuo.adapter.NoticeAdapter;
import com.evrozo.ftjt.shishuo.adapter.SortButtonAdapter;
import com.evrozo.ftjt.shishuo.adapter.TestLessonAdapter;
import com.evrozo.ftjt.shishuo.bean.ArticleBean;
import com.evrozo.ftjt.shishuo.bean.HotBean;
import com.evrozo.ftjt.shishuo.model.BannerInfo;
import com.evrozo.ftjt.shishuo.model.BannerTwoInfo;
import com.evrozo.ftjt.shishuo.model.ButtonModel;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.model.NoticeInfo;
import com.evrozo.ftjt.shishuo.model.QuestionListInfo;
import com.evrozo.ftjt.shishuo.model.TestLessonInfo;
import com.evrozo.ftjt.shishuo.play.MediaPlayActivity;
import com.evrozo.ftjt.shishuo.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.shishuo.tfadapter.HotAdapter;
import com.evrozo.ftjt.shishuo.util.GlideRoundTransform;
import com.evrozo.ftjt.shishuo.util.MyGridView;
import com.evrozo.ftjt.shishuo.util.Utils;
import com.evrozo.ftjt.shishuo.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment passes itself as the IDynamicSore of the category pager in data(), so home_DS calls
 * setGridView for each page it builds.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private ScrollView scrollView;

    private XBanner banner;
    private MyGridView gv_hot;//热门课程
    private MyGridView gv_classes;//直播课
    private DynamicSoreView home_DS;
    private MyListview listView;
    private MyListview home_list_notice;
    private ImageView iv_ad;
    private ImageView ad_2_image_view;
    private NoticeAdapter noticeAdapter;

    private ImageView home_iv_news1;//消息
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;
    private LinearLayout home_news_ll;

    /**
     * Holds the three article image views at indexes 0 to 2, in the order getArticle fills them.
     */
    private List<ImageView> adList = new ArrayList<>();


    //知识问答
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    List buttonList;
    /**
     * The USER_INFO preferences, read for the access token, user id, nickname and the selected
     * category id select_type_id.
     */
    private SharedPreferences database;

    /**
     * Lessons behind gv_hot. The click handler indexes this same list, so a grid position matches
     * the item the HotAdapter built from it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Lessons behind gv_classes. getClasses refills it in place and passes it to ClassesAdapter,
     * so click positions line up with what is shown.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();


    List<ButtonModel> classesData;
    private TestLessonAdapter testLessonAdapter;
    /**
     * Trial lessons shown by testLessonAdapter. getTest clears and refills this one instance, so
     * the adapter built in initView keeps seeing the current data.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Notices shown by noticeAdapter. Like test_list, it is refilled in place rather than
     * replaced.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    SharedPreferences preferences;
    private ArticleBean articleBean;
    private HotBean homeBean;
    private TextView home_tv_class_name;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // The mode 0 passed here is Context.MODE_PRIVATE.
        database = getActivity().getSharedPreferences("USER_INFO", 0);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // The indexes match the loop in getArticle: image 0 gets the first article, image 1 the
        // second and image 2 the third.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);


        // These three requests start before the remaining views below are looked up. Their
        // callbacks reach banner, home_DS and adList, which are already assigned at this point.
        getBanner();
        getLessonType();
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh only closes the refresh header after 500 ms; no request is made from
        // this handler.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        // Load-more likewise just ends the footer animation after 200 ms.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", position + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // Opens the class screen with the id of the tapped class, taken from classesList
                // at the same position.
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);

        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The progress dialog opened here is closed on every branch below except a
                // successful room lookup. There it stays open until doLiveLogin's onLogin or
                // onException closes it.
                Utils.showProgressDialog(context);
                // Each default here is the key name itself, so a user who never logged in sends
                // those literal strings.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");

                // Only is_live equal to "1" asks the server for a live room. Any other value goes
                // straight to the lesson detail screen.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "55").success(new Success() {
                        @Override
                        public void Success(String model) {
                            Log.e("==model==", model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);
                                String code = jsonObject.getString("code");
                                Log.e("==code==", code);
                                // A code of "0" sends the user to the mobile login screen instead
                                // of the live room.
                                if (code.equals("0")) {
                                    Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                    Utils.closeDialog();
                                    startActivity(intent);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    // When the code is not "0", a msg of "0" means the lesson is
                                    // not live yet and a toast says so. Otherwise data carries the
                                    // room details.
                                    if (msg.equals("0")) {
                                        Utils.closeDialog();

                                        Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The data field is read with getString and parsed again,
                                        // so it works whether the server sends it as a nested
                                        // object or as a JSON string.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        String tf_id = jsonObject1.getString("tf_id");
                                        String room_id = jsonObject1.getString("room_id");
                                        // The dialog is not closed here; doLiveLogin's callbacks
                                        // close it once the login finishes.
                                        doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                    }
                                }
                            } catch (Exception e) {
                                Utils.closeDialog();
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                Log.e("==", "" + e.getMessage());
                            }

                        }
                    }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... Code) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    // Lessons that are not live open LessonDetailsTwoActivity with the lesson id.
                    intent.putExtra("Id", list.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);//通知列表
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is sent to NewsActivity as a string.
                intent.putExtra("Id", notice_list.get(position).getId() + "");
                startActivity(intent);
            }
        });
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trial lessons play in MediaPlayActivity. The test_play flag is true, and the
                // lesson id goes under the verifyCode extra.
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
     * Loads the three featured articles for the current category. If no category was chosen yet,
     * it sends type_id 3.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle").isConnected(getActivity()).params("type_id", database.getString("select_type_id", "3")).success(new Success() {
            @Override
            public void Success(String model) {

                Gson gson = new Gson();
                articleBean = gson.fromJson(model, ArticleBean.class);
                // Each click handler closes over this final copy, so a tap uses the response that
                // set up that image even after a later call replaces articleBean.
                final ArticleBean bean = articleBean;
                // Nothing changes unless code is 1 and at least three items came back. With five
                // items, only items 0 to 2 are used, and images from an earlier response stay if
                // this check fails.
                if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                    Log.e("====GSON", model);
                    for (int i = 0; i < 3; i++) {
                        if (articleBean.getData().get(i) != null) {
                            // An item with an empty pic is skipped: its image keeps its old
                            // picture and click handler.
                            if (!"".equals(articleBean.getData().get(i).getPic())) {
                                Glide.with(context).load("http://app.host.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                final int my_i = i;
                                // is_article 1 opens NewsActivity with article_id. Any other value
                                // opens MessageActivity with the item's own id as type_id.
                                if (articleBean.getData().get(i).getIs_article() == 1) {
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
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... Code) {
                Log.e("=article=", Code.toString());
            }
        }).get();
    }


    /**
     * Turns the category array into ButtonModels, registers this fragment as the page callback and
     * builds the pager with the viewpapger_page layout. The callback is set before init so
     * setGridView is in place while the pages are built.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }


    /**
     * Called by home_DS with an inflated page and that page's buttons. A grid position indexes
     * this page's list, not the whole category list.
     */
    @Override
    public void setGridView(View view, int i, List list) {
        final List<ButtonModel> buttonModels = list;
        GridView gridView = (GridView) view.findViewById(R.id.page_gv);
        // home_DS sets the column count on the page grid before the adapter is attached.
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new category id is written with commit, which finishes before the reloads
                // below run. getLesson, getTest and getArticle read select_type_id back from these
                // preferences; getClasses gets the id passed in directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(position).getId() + "");
                editor.commit();
                getClasses(buttonModels.get(position).getId() + "");
                getLesson();
                getTest();
                getArticle();

                // The header label shows the name of the chosen category.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * Fetches the category buttons and hands the data array to data() to build the pager. A code
     * of "0", or any parse error, shows the network error toast instead.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        // Like the other home requests, this one sends the fixed school_id "55" along with the
        // stored user id.
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", arr.length() + "");
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... Code) {
                        Utils.closeDialog();
                        // Each error argument is logged; the user sees nothing and the dialog is
                        // just closed.
                        for (int i = 0; i < Code.length; i++) {
                            String as = Code[i].toString();
                            Log.d("王丽丽", as + "");
                        }
                    }
                }).get();
    }

    /**
     * Maps each JSON object to a ButtonModel with the server host prefixed to pic. The exception
     * is caught per item, so a bad entry is dropped and the loop goes on. For example, four items
     * where the third lacks "name" give three buttons. classesData is replaced on every call.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<ButtonModel>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.host.example/"+object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            }catch (Exception e){

            }
        }
        return classesData;
    }


    /**
     * Loads trial lessons for the stored category. An empty string is sent when none was chosen.
     */
    private void getTest() {
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list").params("type", database.getString("select_type_id", "")).isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Log.e("==testModel==", model);
                Gson gson = new Gson();
                TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                // A null data field returns early, leaving the current list and view unchanged.
                if (testLessonInfo.getData() == null) {
                    return;
                }
                test_list.clear();
                test_list.addAll(testLessonInfo.getData());
                testLessonAdapter.notifyDataSetChanged();
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... Code) {

            }
        }).get();

    }

    /**
     * Loads the notice list for the fixed school. It is not category based, so it runs only from
     * initData.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "55")
                .isConnected(getActivity()).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                // If data is null, the previously shown notices stay as they are.
                if (noticeInfo.getData() == null) {
                    return;
                }
                notice_list.clear();
                notice_list.addAll(noticeInfo.getData());
                noticeAdapter.notifyDataSetChanged();
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... Code) {

            }
        }).get();
    }

    private void getQuestion() {
    }

    /**
     * Loads the hot lessons, with is_live "1", for the stored category. It runs from initData,
     * onResume and every category tap.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王丽丽", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // On code "1" the list is refilled in place and processData rebuilds the
                        // grid. Any other code shows the server's msg.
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
                    public void Error(Object... Code) {
                        Utils.closeDialog();
                        for (int i = 0; i < Code.length; i++) {
                            String as = Code[i].toString();
                            Log.d("王丽丽", as + "");
                        }
                    }
                }).get();
    }

    //直播课
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王丽丽", model);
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
                    public void Error(Object... Code) {
                        Utils.closeDialog();
                        for (int i = 0; i < Code.length; i++) {
                            String as = Code[i].toString();
                            Log.d("王丽丽", as + "");
                        }
                    }
                }).get();
    }


    //轮播图
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id","55")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王丽丽", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();

                            // Type "0" goes to the carousel and every other type to the ads. For
                            // types [0,1,0,1,1] the carousel gets two slides, iv_ad shows the
                            // first ad, ad_2_image_view the second, and the third ad is not shown.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);

                            // The loader looks up the picture by position in imageUrl, the same
                            // list handed to setData, so positions match. Each slide is
                            // center-cropped with corners rounded by a radius of 10.
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context).load("http://app.host.example" + imageUrl.get(position).getPic()).dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // An ad image is only loaded when a matching entry exists; with no
                            // ads, both ad views keep whatever they already show.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.host.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context).load("http://app.host.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }

                            }
                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... Code) {
                        Utils.closeDialog();
                        for (int i = 0; i < Code.length; i++) {
                            String as = Code[i].toString();
                            Log.d("王丽丽", as + "");
                        }
                    }
                }).get();
    }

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
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }


    /**
     * If the fragment is detached, it returns without touching views. The adapter is a field of
     * the Runnable, so it is built on the calling thread. Only setAdapter and the scroll run on
     * the UI thread.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // After the grid is reset, the page is scrolled back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        });
    }

    /**
     * Same flow as processData, for the class grid.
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

    /**
     * Starts a DWLive viewer login for the room found by getStatic. The login parameters must be
     * set before startLogin.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // The live module's login listener is told that a login is starting, if one is registered.
        LoginStatusListener loginStauteListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStauteListener != null) {
            loginStauteListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The DWLive user id is the tf_id from the server. The app's own user_id goes in the
        // custom UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        //登录
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                Utils.closeDialog();
                // A non-null templateInfo opens LivePlayActivity. A null one shows the generic
                // error, and the dialog is closed in both cases.
                if (templateInfo != null) {

                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);

                    Log.e("===login===", templateInfo.getType());
                } else {
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // The dialog and toast are posted to the main looper so they run on the UI thread.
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
