/*
 * Builds the home screen and fills it from a set of HTTP requests: a banner carousel with two ad
 * images, paged category buttons, three article tiles, hot live lessons, class packages, trial
 * lessons and notices. The "select_type_id" value in the USER_INFO preferences ties these
 * together: the lesson, trial and article requests read it from preferences, and the classes
 * request is given it as an argument. Tapping a category button writes a new value and reloads
 * those four lists. initView wires the views and starts the banner, category and article loads.
 * initData and onResume re-request the lists. Taps on most items open other activities, but a live
 * lesson first goes through a server status check and then the live SDK login.
 */
package com.evrozo.ftjt.shengsen.fragment;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.ClassesActivity;
import com.evrozo.ftjt.shengsen.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shengsen.activity.LivePlayActivity;
import com.evrozo.ftjt.shengsen.activity.MessageActivity;
import com.evrozo.ftjt.shengsen.activity.MobileLoginActivity;
import com.evrozo.ftjt.shengsen.activity.NewsActivity;
import com.evrozo.ftjt.shengsen.adapter.HomeAdapter;
import com.evrozo.ftjt.shengsen.adapter.NoticeAdapter;
import com.evrozo.ftjt.shengsen.adapter.SortButtonAdapter;
import com.evrozo.ftjt.shengsen.adapter.TestLessonAdapter;
import com.evrozo.ftjt.shengsen.bean.ArticleBean;
import com.evrozo.ftjt.shengsen.bean.HotBean;
import com.evrozo.ftjt.shengsen.model.BannerInfo;
import com.evrozo.ftjt.shengsen.model.BannerTwoInfo;
import com.evrozo.ftjt.shengsen.model.ButtonModel;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.model.NoticeInfo;
import com.evrozo.ftjt.shengsen.model.QuestionListInfo;
import com.evrozo.ftjt.shengsen.model.TestLessonInfo;
import com.evrozo.ftjt.shengsen.play.MediaPlayActivity;
import com.evrozo.ftjt.shengsen.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.shengsen.tfadapter.HotAdapter;
import com.evrozo.ftjt.shengsen.util.GlideRoundTransform;
import com.evrozo.ftjt.shengsen.util.MyGridView;
import com.evrozo.ftjt.shengsen.util.Utils;
import com.evrozo.ftjt.shengsen.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that DynamicSoreView can hand each page of category buttons back to
 * setGridView to be bound.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private ScrollView scrollView;
    private XBanner banner;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private HotBean homeBean;
    private HomeAdapter homeAdapter;
    private DynamicSoreView home_DS;
    private TextView home_tv_class_name;
    /**
     * Raw list holding the ButtonModel objects built by setData. It is passed whole to
     * DynamicSoreView.init.
     */
    List buttonList;
    /**
     * Replaced with a new list on every setData call, so it only holds the categories from the
     * latest response.
     */
    List<ButtonModel> classesData;
    private MyListview listView, home_list_notice;
    private MyGridView gv_hot;
    private MyGridView gv_classes;
    private TestLessonAdapter testLessonAdapter;
    /**
     * Hot live lessons from getLesson. gv_hot tap positions index into this list, so its order
     * must match the HotAdapter built from it in processData.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class packages from getClasses, indexed by gv_classes tap positions in the same way.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * The same list instance is handed to testLessonAdapter. getTest must therefore clear and
     * refill it in place rather than replace it, or the adapter would keep showing stale rows.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Shared with noticeAdapter in the same in-place way as test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * The three article tile views. getArticle matches response item i to entry i, so entries 0, 1
     * and 2 must stay in this order.
     */
    private List<ImageView> adList = new ArrayList<>();
    private ImageView iv_ad, ad_2_image_view, home_iv_news1, home_iv_news2, home_iv_news3, w1;
    private NoticeAdapter noticeAdapter;
    private LinearLayout home_news_ll;
    private ArticleBean articleBean;
    SharedPreferences preferences;
    /**
     * USER_INFO preferences holding the access token, user id, nickname and the selected category
     * id that most requests read.
     */
    private SharedPreferences database;
    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home, null);
        // Must be assigned before getLessonType and getArticle below, since both read category and
        // user values from it when building their requests.
        database = getActivity().getSharedPreferences("USER_INFO", getActivity().MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS=view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Explicit indexes fix the tile order that getArticle relies on: news1 gets article 0,
        // news2 gets article 1, news3 gets article 2.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", getActivity().MODE_PRIVATE);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);
        // The refresh and load-more handlers below only log and then dismiss their indicators
        // after 500 ms and 200 ms. Neither one issues a request, so the data shown stays as last
        // loaded.
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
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
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // The tapped position indexes classesList, which backs the adapter set in
        // processClassesData. ClassesActivity receives that item's id as "classes_id".
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class",""+position);
                Intent intent = new Intent();
                intent.setClass(getActivity(),ClassesActivity.class);
                intent.putExtra("classes_id",classesList.get(position).getId());
                startActivity(intent);
            }
        });

        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dialog opened here is closed on every path that ends the tap, including
                // doLiveLogin's callbacks.
                Utils.showProgressDialog(context);
                // Each default equals its own key name, so a missing value is sent as that literal
                // text rather than as null.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only lessons whose is_live is "1" go through the server status check. Any other
                // value opens the details screen directly.
                if (list.get(position).getIs_live().equals("1")){
                    // Sends the lesson id, user id, token and a fixed school_id. The response code
                    // and msg then choose between the login screen, a not-live toast and the live
                    // login.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id",String.valueOf(list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .params("school_id","57")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A code of "0" is treated as needing sign-in, so
                                        // MobileLoginActivity opens instead of the player.
                                        if (code.equals("0")) {
                                            Intent intent  = new Intent(getContext(),MobileLoginActivity.class);
                                            Utils.closeDialog();
                                            startActivity(intent);
                                        }else if (jsonObject.getString("msg").equals("0")){
                                            Utils.closeDialog();
                                            Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                        }else{
                                            // getString on the "data" key returns text whether the
                                            // server sent a nested object or a JSON-encoded
                                            // string, so re-parsing it works for both. A missing
                                            // tf_id or room_id throws into the catch below.
                                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                                            String tf_id = data.getString("tf_id");
                                            String room_id = data.getString("room_id");
                                            // The dialog is left open here; the SDK login
                                            // callbacks in doLiveLogin close it.
                                            doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                        }
                                    }catch (Exception e){
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }

                                }
                            }).error(new Error() {
                        @Override
                        public void Error(Object... values) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                }else{
                    // For a lesson that is not live, only its id is passed as "Id". The dialog
                    // opened at the start of the tap is closed before the details screen starts.
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    Utils.closeDialog();
                    context.startActivity(intent);
                }

            }
        });
        home_list_notice = view.findViewById(R.id.home_list_notice);
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is converted to a String with + "", so NewsActivity receives the "Id"
                // extra as text.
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
                // The trial lesson's play_id is sent as "videoId" and its lesson_id as
                // "verifyCode". The test_play flag tells MediaPlayActivity this is a trial play.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(position).getPlay_id());
                intent.putExtra("name", test_list.get(position).getFull_name());
                intent.putExtra("verifyCode", test_list.get(position).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Loads the three article tiles for the selected category. When no category has been stored,
     * type_id falls back to "3" here, while the other requests fall back to an empty string.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle").isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                articleBean = gson.fromJson(model, ArticleBean.class);
                final ArticleBean bean = articleBean;
                // Requires code 1 and at least three items. Fewer items, or any other code, leaves
                // all three tiles with their earlier image and click listener. Items beyond the
                // third are ignored.
                if (articleBean.getCode() == 1 && articleBean.getData().size()>=3) {
                    Log.e("====GSON",model);
                    for (int i = 0 ;i < 3 ;i ++) {
                        // A null item or an item with an empty pic is skipped. That tile keeps the
                        // image and listener from an earlier response, if it had one.
                        if (articleBean.getData().get(i)!=null){
                            if (!"".equals(articleBean.getData().get(i).getPic())) {
                                Glide.with(context)
                                        .load("http://app.example/" + articleBean.getData().get(i).getPic())
                                        .into(adList.get(i));
                                // The anonymous listeners need a final copy of the loop index.
                                final int my_i = i;
                                // 0：h图片 ，1：文章
                                if (articleBean.getData().get(i).getIs_article() == 1) {
                                    adList.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, NewsActivity.class);
                                            // bean is the response this listener was set from,
                                            // so after a later refresh replaces articleBean, my_i
                                            // still indexes into that response.
                                            intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                            Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    adList.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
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
        }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Log.e("=article=",values.toString());
            }
        }).get();
    }

    /**
     * Converts the category JSON into buttons and starts the paged grid. This runs each time
     * getLessonType succeeds, and both initView and initData call it, so the grid is initialised
     * once per response.
     */
    private void data(JSONArray arr){

        buttonList=setData(arr);
        // 设置分页回调
        home_DS.setiDynamicSore(this);
        //初始化,setGridView() 是你当前滑动页条目的item视图
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels=data;
        GridView gridView=v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);//使用智动适应列
        SortButtonAdapter adapter=new SortButtonAdapter(context,buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // commit writes the new category synchronously before the reloads below. getLesson,
              // getTest and getArticle read select_type_id back from preferences, so they would
              // otherwise send the old value. getClasses gets the id directly.
              SharedPreferences.Editor editor = database.edit();
              editor.putString("select_type_id",""+buttonModels.get(position).getId());
              editor.commit();
                getClasses(""+buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // The label is set when the button is tapped and does not wait for the reloads to
                // finish.
                home_tv_class_name.setText(buttonModels.get(position).getName());

            }
        });

    }

    /**
     * Fetches the category buttons. Code "0" shows a network error toast; any other code must
     * carry a "data" array, and any parse error shows the same toast with the dialog already
     * closed.
     */
    private void getLessonType(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html").isConnected(getActivity())
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","57")
                .success(new Success() {

                            @Override
                            public void Success(String model) {
                                // Closing the dialog first means both the toast branch and the
                                // catch below leave it closed.
                                Utils.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        if (jsonObject.getString("code").equals("0")) {
                                            Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                                        } else {
                                            JSONArray arr = jsonObject.getJSONArray("data");
                                            // Passing the array on rebuilds and re-inits the
                                            // category pages. An empty array still reaches init,
                                            // with no buttons.
                                            data(arr);
                                            Log.e("===types===",arr.length()+"");
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                                    }
                            }
                        }).error(new Error() {

                            @Override
                            public void Error(Object... values) {
                                // The dialog is closed and each error value is only logged. The
                                // user sees no toast on this path.
                                Utils.closeDialog();
                                // 遍历报错信息 数组
                                for (int i = 0; i < values.length; i++) {
                                    // 错误信息 已json返回
                                    String as = values[i].toString();
                                    Log.d("DemoUser",as+"");
                                }

                            }
                        })
                .get();
        }
    /**
     * Turns the category array into buttons. Each item needs "pic", "name" and an int "id"; the
     * add is the last step, so an item missing any of them is skipped silently. For example, three
     * items where the second lacks "pic" give two buttons. Each pic is prefixed with the image
     * host.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.example/"+object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Loads trial lessons for the selected category. With no stored category, type is sent as an
     * empty string.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id",""));
        new HttpBuilder("lesson/test_list").params("type",database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==",model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A response with no data keeps the current rows. Otherwise the shared
                        // list is refilled in place and the adapter is told to redraw. Errors are
                        // ignored.
                        if (testLessonInfo.getData() == null) {
                            return;
                        }
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {

            }
        }).get();
    }

    /**
     * Notices depend only on the fixed school_id and not on the category. Only initData requests
     * them, so picking a category does not reload them.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id","57")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model,NoticeInfo.class);
                        if (noticeInfo.getData() == null) {
                            return;
                        }
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {

            }
        }).get();
    }

    private void getQuestion() {
    }

    //生成课程列表
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
            new HttpBuilder("index/lesson.html").isConnected(getActivity())
                    .params("type_id",database.getString("select_type_id", ""))
                    .params("is_live","1")
                    .params("user_id",database.getString("USER_ID", "USER_ID"))
                    .params("school_id","57")
                    .success(new Success() {

                                @Override
                                public void Success(String model) {
                                    Utils.closeDialog();
                                    Log.e("DemoUser",model);
                                    Gson gson = new Gson();
                                    LessonInfo info;
                                    info = gson.fromJson(model, LessonInfo.class);
                                    if (info.getCode().equals("1")) {
                                        list.clear();
                                        list.addAll(info.getData());
                                        processData(list);
                                    } else {
                                        Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).error(new Error() {

                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    // 遍历报错信息 数组
                                    for (int i = 0; i < values.length; i++) {
                                        // 错误信息 已json返回
                                        String as = values[i].toString();
                                        Log.d("DemoUser",as+"");
                                    }

                                }
                            })
                    .get();
    }

    /**
     * Uses the same endpoint as getLesson but sends is_classes "1" instead of is_live, with the
     * category passed in rather than read from preferences. On success classesList is refilled and
     * bound through processClassesData.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","57")
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("DemoUser",model);
                        Gson gson = new Gson();
                        LessonInfo info;
                        info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new Error() {

            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // 遍历报错信息 数组
                for (int i = 0; i < values.length; i++) {
                    // 错误信息 已json返回
                    String as = values[i].toString();
                    Log.d("DemoUser",as+"");
                }

            }
        })
                .get();
    }

    //生成轮播图
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html").isConnected(getActivity())
                .params("num","6")
                .params("school_id","57")
                .success(new Success() {

                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("DemoUser",model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        final List<BannerTwoInfo> imageUrl;
                        final List<BannerTwoInfo> adImageUrl;
                        if (bannerInfo.getCode().equals("1")) {
                            imageUrl = new ArrayList<>();
                            adImageUrl = new ArrayList<>();
                            for (int i = 0 ; i<bannerInfo.getData().size();i++){
                                if (bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The carousel list is passed with no caption list. loadBanner below
                            // indexes the same imageUrl list by position, so the two must stay the
                            // same list.
                            banner.setData(imageUrl, null);//第二个参数为提示文字的资源集合
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            // With no ads both views keep their earlier image. With one ad only
                            // iv_ad is updated.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context)
                                        .load("http://app.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size() > 1) {
                                    Glide.with(context)
                                            .load("http://app.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }
                        }else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                         }
                    }
                }).error(new Error() {

            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // 遍历报错信息 数组
                for (int i = 0; i < values.length; i++) {
                    // 错误信息 已json返回
                    String as = values[i].toString();
                    Log.d("DemoUser",as+"");
                }

            }
        })
                .get();
    }

    /**
     * Runs the initial requests one after another inside a single try. An exception thrown by one
     * call skips all later calls and is only logged. onResume repeats the lesson, classes and
     * trial requests.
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
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Returns when the fragment is detached, since there is no Activity to post to. The HotAdapter
     * is built as the Runnable is constructed, on the calling thread, and is then set on the UI
     * thread. The view scrolls back to the top afterwards.
     */
    private void processData(List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            private HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }
    /**
     * Binds classesList in the same way processData binds the hot lessons, and also scrolls back
     * to the top.
     */
    private void processClassesData(List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            private ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        Log.e("===select===",database.getString("select_type_id", ""));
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
     * Logs into the live room via the SDK. A login status listener, if one is registered, is told
     * first. The login parameters and callbacks must be set before startLogin is called.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String toke,String user_name){
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // The server's tf_id becomes the SDK user id and the room id comes from the status check.
        // The app's own user id travels as the custom UA value, with the app token as the viewer
        // token.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id); // 直播房间ID
        loginInfo.setUserId(tf_id); // 第三方用户ID
        loginInfo.setViewerName(user_name); // 观看人的昵称
        loginInfo.setViewerToken(toke); // 观看人的token
        loginInfo.setViewerCustomUa(user_id); // 自定义的用户代理数据
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo room, PublishInfo publishInfo) {
                // The dialog closes; only a non-null template opens the player, and a null one
                // shows an error. A login exception is logged and shown.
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
            public void onException(DWLiveException e) {
                // 登录异常
                Log.e("DWLive Login Failed", "" + e.getMessage());
                // The dialog close and toast are posted to the main looper through a Handler
                // before running.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.closeDialog();
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, loginInfo);
        DWLive.getInstance().startLogin(); // 启用登录



    }


}
