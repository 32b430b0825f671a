/*
 * Builds the home screen: initView inflates the layout, finds its views, wires click handlers and
 * starts the banner, category and article requests, while initData and onResume fetch lessons,
 * classes, trial lessons and notices. Each request goes through HttpBuilder with a success
 * callback that parses the JSON with Gson or org.json into list fields shared with the adapters,
 * then refreshes them. The "USER_INFO" preferences supply the token, user id, nickname and
 * select_type_id. A category tap rewrites select_type_id and re-requests classes, lessons, trial
 * lessons and articles, so those sections follow the chosen category. Tapping a hot lesson flagged
 * live asks the server for its room and then logs into the live SDK through doLiveLogin before the
 * player opens.
 */
package com.evrozo.ftjt.ywjy.fragment;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.ClassesActivity;
import com.evrozo.ftjt.ywjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ywjy.activity.LivePlayActivity;
import com.evrozo.ftjt.ywjy.activity.MessageActivity;
import com.evrozo.ftjt.ywjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.ywjy.activity.NewsActivity;
import com.evrozo.ftjt.ywjy.adapter.HomeAdapter;
import com.evrozo.ftjt.ywjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.ywjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ywjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.ywjy.bean.ArticleBean;
import com.evrozo.ftjt.ywjy.bean.HotBean;
import com.evrozo.ftjt.ywjy.model.BannerInfo;
import com.evrozo.ftjt.ywjy.model.BannerTwoInfo;
import com.evrozo.ftjt.ywjy.model.ButtonModel;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.model.NoticeInfo;
import com.evrozo.ftjt.ywjy.model.QuestionListInfo;
import com.evrozo.ftjt.ywjy.model.TestLessonInfo;
import com.evrozo.ftjt.ywjy.play.MediaPlayActivity;
import com.evrozo.ftjt.ywjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.ywjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.ywjy.util.GlideRoundTransform;
import com.evrozo.ftjt.ywjy.util.MyGridView;
import com.evrozo.ftjt.ywjy.util.Utils;
import com.evrozo.ftjt.ywjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页的Fragment
 */

public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    /**
     * Tag for the log line written in initData.
     */
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private MyGridView gv_classes;
    private MyGridView gv_hot;
    private HomeAdapter homeAdapter;
    private MyListview listView;
    private HotBean homeBean;
    private TestLessonAdapter testLessonAdapter;
    private NoticeAdapter noticeAdapter;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot lessons from getLesson. gv_hot clicks index this list by position, and processData
     * builds gv_hot's adapter from this same list, so positions match.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Classes from getClasses. gv_classes clicks index this list by position, and
     * processClassesData builds the grid's adapter from it.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * This list object is handed once to testLessonAdapter. getTest clears and refills it in place
     * so the adapter sees new items after notifyDataSetChanged; assigning a new list here would
     * leave the adapter on the old one.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Bound once to noticeAdapter and refilled in place by getNotice, the same way as test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * Holds the three news ImageViews at indexes 0 to 2. getArticle maps article item i to
     * adList.get(i).
     */
    private List<ImageView> adList = new ArrayList<>();
    private MyListview home_list_notice;
    private ImageView w1;
    /**
     * The "USER_INFO" preferences. They are read for ACCESS_TOKEN, USER_ID, NICKNAME and
     * select_type_id, and written only by the category tap in setGridView.
     */
    private SharedPreferences database;
    private ScrollView scrollView;
    /**
     * Replaced only by an article response with code 1 and at least three items, so a failed
     * response keeps the earlier value.
     */
    private ArticleBean articleBean;
    private LinearLayout home_news_ll;
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;

    /**
     * 初始化View,该View对象是给Activity使用的
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Must be assigned before getBanner, getLessonType and getArticle below, because
        // getLessonType and getArticle read it while building their requests.
        database =  getActivity().getSharedPreferences("USER_INFO", 0);
        // Logs an empty string until a category has been chosen.
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        //轮播图
        banner = (XBanner) view.findViewById(R.id.banner);

        home_DS = (DynamicSoreView)view.findViewById(R.id.home_DS);

        home_iv_news1 = (ImageView)view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView)view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView)view.findViewById(R.id.home_iv_news3);
        // Explicit indexes keep the order that getArticle's loop over i = 0..2 relies on.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);

        //请求banner数据
        getBanner();

        // Fills the category button pager through data(); initData calls it again.
        getLessonType();

        // Uses select_type_id with a default of "3", unlike the other requests, which default to
        // "".
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);

        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Both handlers below only log and end the indicator after the given delay in milliseconds
        // (500 and 200). Neither reloads any data.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        //分类
        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("====class", "" + position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // Passes the class id of the tapped item, taken from classesList at the same
                // position as the grid cell.
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        //热门
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog opened here is closed before any other screen opens, on a request or
                // live login failure, or in doLiveLogin's onLogin once a template arrives.
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key name itself, so the request sends
                // e.g. "ACCESS_TOKEN" as the token.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                //热门课程列表
                if (list.get(position).getIs_live().equals("1")){
                    // The response is handled in three cases: code "0" opens MobileLoginActivity;
                    // otherwise msg "0" shows a "not live yet" toast; otherwise data supplies
                    // tf_id and room_id. For example {"code":"1","msg":"1","data":{...}} reaches
                    // doLiveLogin.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "39")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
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
                                                // getString returns the nested data value as text,
                                                // which is parsed again into an object here.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog is left open here, unlike the other
                                                // branches; doLiveLogin's callbacks close it.
                                                doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Reached when a key such as code, msg, tf_id or room_id
                                        // is missing or the body is not JSON.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            })
                            .error(new com.sunshine.retrofit.interfaces.Error() {
                                @Override
                                public void Error(Object... errorInfo) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            }).post();
                }else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    // Starts the details screen through the stored context rather than the
                    // fragment's startActivity, passing the lesson id as "Id".
                    context.startActivity(intent);
                }
            }
        });

        //最新通告
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is sent as a string extra.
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
                // Trial playback: play_id becomes videoId, the lesson id is sent as verifyCode,
                // and test_play marks it as a trial.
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
     * Loads up to three home articles for the saved category into the news images and binds their
     * click targets. It shows no progress dialog and has no effect on the screen when a request
     * fails.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        //判断code和size 否则crash list数组越界
                        if (bean.getCode()!=1||bean.getData().size()<3){
                            return;
                        }
                        articleBean = bean;
                        Log.e("====GSON", model);
                        for (int i=0;i<3;i++){
                            // A null item or an empty pic is skipped, so its ImageView keeps the
                            // image and click listener from an earlier response.
                            if (bean.getData().get(i)!=null&&!"".equals(bean.getData().get(i).getPic())){
                                Glide.with(context).load("http://app.school.example/"+bean.getData().get(i).getPic()).into(adList.get(i));
                                // The listener needs an effectively final copy of the index. It
                                // reads the response it was bound from, so a later getArticle
                                // response does not change what an earlier-bound click opens.
                                int my_i = i;
                                // is_article 1 opens NewsActivity with article_id. Any other value
                                // opens MessageActivity with the item's own id as type_id.
                                if (bean.getData().get(i).getIs_article()==1){
                                    adList.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, NewsActivity.class);
                                            intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                            Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                            startActivity(intent);                                        }
                                    });
                                }else {
                                    adList.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(),MessageActivity.class);
                                            intent.putExtra("type_id",""+bean.getData().get(my_i).getId());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        // Failures are only logged; the news images stay unchanged.
                        Log.e("=article=", errorInfo.toString());
                    }
                })
                .get();
    }

    //轮播按钮
    private DynamicSoreView home_DS;
    List buttonList;

    /**
     * The models built by the last setData call.
     */
    List<ButtonModel> classesData;
    /**
     * Converts the category array to models, registers this fragment as the IDynamicSore callback
     * so the pager can call setGridView, then initialises the pager with the page layout and the
     * model list.
     */
    private void data(JSONArray jsonArray) {
        buttonList = setData(jsonArray);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    private TextView home_tv_class_name;

    @Override
    public void setGridView(View page, int type, List data) {
        // Called by home_DS with a page view and a raw data list. The list is cast to ButtonModel
        // items, which holds because data() passes only setData's output.
        final List<ButtonModel> buttonModels = data;

        GridView gv = (GridView) page.findViewById(R.id.page_gv);
        // home_DS sets the grid's column count.
        home_DS.setNumColumns(gv);

        SortButtonAdapter adapter2 = new SortButtonAdapter(context,buttonModels);
        gv.setAdapter(adapter2);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, so getLesson, getTest and getArticle below read the
                // new select_type_id. getClasses gets the id as a direct argument instead.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+buttonModels.get(position).getId());
                editor.commit();
                getClasses(buttonModels.get(position).getId()+"");
                getLesson();
                getTest();
                getArticle();
                // Shows the chosen category's name above the sections.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }
    //get lesson type api

    private void getLessonType(){
        // Opens a progress dialog that both the success and error callbacks close.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject =new JSONObject(model);
                            // A code of "0" shows a network error toast. Any other code is taken
                            // as success and its data array is parsed. Parse errors show the same
                            // toast after the dialog is already closed.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                                return;
                            }else {
                               // Throws if data is missing or not an array; the catch below then
                               // shows the error toast.
                               JSONArray jsonArray = jsonObject.getJSONArray("data");
                               data(jsonArray);
                                Log.e("===types===",""+jsonArray.length());
                            }

                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                        // Logs each error detail after closing the dialog; no toast is shown.
                        Utils.closeDialog();
                        for (int i = 0; i < errorInfo.length; i++) {
                            String as = errorInfo[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Builds one ButtonModel per array element, with the server prefix joined to pic, plus name
     * and integer id. An element with a missing key or a non-integer id throws inside the
     * per-element try and is dropped alone. For example, five elements where the third lacks "pic"
     * give four models.
     */
    private List<ButtonModel> setData(JSONArray jsonArray) {
        // A new list on each call, so classesData never mixes two responses.
        classesData = new ArrayList<>();
        for (int i = 0; i< jsonArray.length(); i++){
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school.example/"+jsonObject.getString("pic"));
                buttonModel.setName(jsonObject.getString("name"));
                buttonModel.setId(jsonObject.getInt("id"));
                classesData.add(buttonModel);
            }catch (Exception e){

            }
        }

        return classesData;
    }

    /**
     * Loads trial lessons for the saved category, sending "" as type when none is saved.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id",""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // Returns before clearing, so a response with null data leaves the
                        // previous items shown.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                    }
                }).get();
    }

    /**
     * Loads notices for the school id only; it does not depend on the chosen category.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "39")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        // As in getTest, null data keeps the previous notices.
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... errorInfo) {
                    }
                }).get();
    }

    private void getQuestion() {
    }


    //get Lesson api
    public void getLesson() {
        // Requests live lessons (is_live "1") for the saved category. On code "1" it replaces list
        // and rebuilds gv_hot's adapter; any other code shows the server's msg.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id",""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            // processData creates a fresh HotAdapter over list each time rather
                            // than notifying an existing adapter.
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errorInfo) {
                Utils.closeDialog();
                for (int i = 0; i < errorInfo.length; i++) {
                    String as = errorInfo[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();
    }

    private void getClasses(String id) {
        // Uses the same endpoint as getLesson but with is_classes "1" and an explicit type id.
        // initData and onResume pass the saved select_type_id, which is "" when unset.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "39")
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
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errorInfo) {
                Utils.closeDialog();
                for (int i = 0; i < errorInfo.length; i++) {
                    String as = errorInfo[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();
    }

    SharedPreferences preferences;

    /**
     * 获取Banner数据
     */
    public void getBanner() {
        // Requests six slides (num "6"). Items with type "0" go to the carousel and all others
        // count as ads. For example, types 0,1,0,1,1 give two carousel images, put the second item
        // in iv_ad and the fourth in ad_2_image_view, and leave the fifth unshown.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "39")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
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
                            //设置数据源
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide is centre-cropped and then passed through
                                    // GlideRoundTransform with 10.
                                    Glide.with(context).load("http://app.school.example" + imageUrl.get(position).getPic())
                                            .dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });
                            //如果有广告数据才请求广告图片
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... errorInfo) {
                Utils.closeDialog();
                for (int i = 0; i < errorInfo.length; i++) {
                    String as = errorInfo[i].toString();
                    Log.d("李华", "" + as);
                }
            }
        }).get();

    }


    private ImageView iv_ad;
    private ImageView ad_2_image_view;

    /**
     * 对fragment的数据进行初始化，比如联网请求数据，然后给View设置数据
     */
    @Override
    public void initData() {
        // Requests every section in turn. A synchronous exception from one call skips the calls
        // after it, and its message is logged.
        super.initData();
        //获取数据，绑定数据
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // The class list uses the saved category id directly, so it matches the lessons
            // requested above.
            getClasses(database.getString("select_type_id",""));
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    private void processData(final List<LessonTwoInfo> list) {
        // Returns without changes when the fragment is detached, since there is no activity to
        // post to.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread. It is
            // attached on the UI thread, and the page then scrolls back to the top.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }

        });
    }

    private void processClassesData(final List<LessonTwoInfo> list) {
        // Same pattern as processData, for the class grid and ClassesAdapter.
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
        // Restarts the carousel that onStop pauses, then refreshes lessons, classes and trial
        // lessons for the saved category, so a choice made elsewhere shows on return.
        super.onResume();
        banner.startAutoPlay();
        Log.e("===select===",database.getString("select_type_id",""));
        getLesson();
        getClasses(database.getString("select_type_id",""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume.
        banner.stopAutoPlay();
    }

    // 登录直播课程
    private void doLiveLogin(final String tf_id, final String room_id, final String user_id, final String token, final String user_name) {
        // Notifies a registered login status listener, fills LoginInfo, registers the callback
        // together with that info, and only then calls startLogin so the login runs with these
        // values.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // 设置直播登录信息Model
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The live user id is the server's tf_id. The app's own user id travels in the custom UA
        // field instead.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        // user的自定义字段
        loginInfo.setViewerCustomUa(user_id);
        // 设置直播登录信息
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Only a non-null templateInfo opens the live player. A null template closes the
                // dialog with an error.
                if (templateInfo!=null){
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                    Log.e("===login===",templateInfo.getType());
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onException(DWLiveException e) {
                // A login failure closes the dialog, shows an error and is logged. No screen
                // changes.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", e.getMessage());
            }

        }, loginInfo);

        // 开始登录
        DWLive.getInstance().startLogin();
    }
}
