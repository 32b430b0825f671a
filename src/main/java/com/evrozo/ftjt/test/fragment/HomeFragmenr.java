/*
 * Home screen fragment that loads its content from the server and opens the matching screen when
 * an item is tapped. It fetches course categories, banners, articles, live lessons, class lessons,
 * trial lessons and notices, and puts each into its own list, grid or image view. Tapping a
 * category saves its id as select_type_id in the USER_INFO preferences, then reloads lessons,
 * classes, trial lessons and articles for that id. Tapping a live lesson asks the server for room
 * details, logs into the DWLive SDK and opens LivePlayActivity. Each request reads the database
 * field and the views set up in initView, so initView must run before initData or onResume.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.ClassesActivity;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.activity.LivePlayActivity;
import com.evrozo.ftjt.test.activity.MessageActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.NewsActivity;
import com.evrozo.ftjt.test.adapter.HomeAdapter;
import com.evrozo.ftjt.test.adapter.NoticeAdapter;
import com.evrozo.ftjt.test.adapter.SortButtonAdapter;
import com.evrozo.ftjt.test.adapter.TestLessonAdapter;
import com.evrozo.ftjt.test.bean.ArticleBean;
import com.evrozo.ftjt.test.bean.HotBean;
import com.evrozo.ftjt.test.model.BannerInfo;
import com.evrozo.ftjt.test.model.BannerTwoInfo;
import com.evrozo.ftjt.test.model.ButtonModel;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.model.NoticeInfo;
import com.evrozo.ftjt.test.model.QuestionListInfo;
import com.evrozo.ftjt.test.model.TestLessonInfo;
import com.evrozo.ftjt.test.play.MediaPlayActivity;
import com.evrozo.ftjt.test.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.test.tfadapter.HotAdapter;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.GlideRoundTransform;
import com.evrozo.ftjt.test.util.MyGridView;
import com.evrozo.ftjt.test.util.Utils;
import com.evrozo.ftjt.test.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that the category pager in home_DS calls back into setGridView for
 * each page it builds.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    private final static String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private HomeAdapter homeAdapter;
    private HotBean homeBean;
    private ScrollView scrollView;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>() ;
    /**
     * Live lessons shown in gv_hot. A grid position indexes this list directly, because
     * processData builds HotAdapter from this same list.
     */
    private List<LessonTwoInfo> list = new ArrayList<>() ;
    /**
     * Class lessons shown in gv_classes. getClasses refills it in place, and a grid position is an
     * index into it.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>() ;
    /**
     * Trial lessons shared with testLessonAdapter. getTest clears and refills this same list so
     * the adapter sees the change after notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>() ;
    /**
     * Backing list of noticeAdapter. getNotice refills it in place, the same way getTest refills
     * test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>() ;
    /**
     * The three article image views, in slot order 0 to 2. getArticle puts article i into
     * adList.get(i).
     */
    private List<ImageView> adList = new ArrayList<>() ;
    private NoticeAdapter noticeAdapter;
    private DynamicSoreView home_DS;
    /**
     * Category buttons from the last setData call, handed to home_DS.init.
     */
    List buttonList;
    List<ButtonModel> classesData;
    private QuestionListInfo questionListInfo;
    private MyListview listView;
    private MyListview home_list_notice;
    private TextView home_tv_class_name;
    private ImageView home_iv_news1,home_iv_news2,home_iv_news3,iv_ad,ad_2_image_view;
    private LinearLayout home_news_ll;
    private MyGridView gv_hot, gv_classes;
    private ImageView w1;
    private TestLessonAdapter testLessonAdapter;
    /**
     * USER_INFO preferences. They hold ACCESS_TOKEN, USER_ID, NICKNAME and the selected category
     * select_type_id, which every request below reads.
     */
    private SharedPreferences database;
    SharedPreferences preferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Assigned before the three requests below are started, because each of them reads a value
        // from it.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);
        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // The explicit indices fix the mapping from article to view that getArticle depends on:
        // news1 gets article 0, news2 gets 1, news3 gets 3rd.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);

        // These requests run asynchronously. Their success callbacks fill banner, home_DS and
        // adList, which are already looked up above.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info",0);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);



        RefreshLayout refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);

        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）

        //刷新监听----------------------------------------------------------------------------------------------------------------------
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                Log.e("RefreshLayout", "onRefresh");
                // Pull-to-refresh reloads no data. It only ends the refresh animation after 500
                // ms. Load-more below does the same after 200 ms.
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
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", position + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // The position is looked up in classesList, which matches the grid because
                // ClassesAdapter is built from that list in processClassesData.
                intent.putExtra("classes_id", classesList.get(position).getId());
                intent.putExtra("debug", classesList.get(position).getDebug());
                startActivity(intent);
            }
        });

        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The progress dialog opened here is closed on every path below. That includes
                // code "0", msg "0", a parse exception, a network error and the non-live branch.
                // For a successful room lookup, the doLiveLogin callbacks close it instead.
                Utils.showProgressDialog(context);

                 // When a key is missing, its own name is sent as the value. For example, a user
                 // with no stored token sends token=ACCESS_TOKEN.
                 String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                 String user_id = database.getString("USER_ID","USER_ID");
                 String user_name = database.getString("NICKNAME","NICKNAME");


                // Only lessons whose is_live is "1" take the server and live-login path. Any other
                // value opens LessonDetailsTwoActivity with the lesson id.
                if (list.get(position).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic").isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", Constants.SCHOOLID)
                            .success(new Success() {
                                @Override
                                public void Success(String s) {
                                    Log.e("==model==",s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A response code of "0" sends the user to
                                        // MobileLoginActivity and does not try to play.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            String msg = jsonObject.getString("msg");
                                            // When code is not "0", msg "0" stops here with a
                                            // not-yet-live toast. Any other msg goes on to read
                                            // the room details from data.
                                            if (msg.equals("0")) {

                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();

                                            } else {

                                                // getString followed by a fresh JSONObject works
                                                // whether data is a nested object or a string
                                                // holding JSON, because org.json turns a nested
                                                // object into its text.
                                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = object.getString("tf_id");
                                                String room_id = object.getString("room_id");
                                                // The arguments go in positionally as userId,
                                                // roomId, viewerCustomUa, viewerToken and
                                                // viewerName. So tf_id becomes the SDK user id, and
                                                // the app's user_id goes into the custom UA field.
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
                                public void Error(Object... args) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();

                }else {

                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    // The id is put as its original type, unlike the notice and article clicks,
                    // which send "Id" as a String.
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);

                }

            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter keeps a reference to notice_list, so getNotice only needs to change that
        // list and notify.
        noticeAdapter = new NoticeAdapter(getContext(),notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The "" + prefix turns the id into a String extra, which NewsActivity reads under
                // "Id".
                intent.putExtra("Id", "" + notice_list.get(position).getId());
                startActivity(intent);
            }
        });



        listView = view.findViewById(R.id.home_list_view);
        // Same pattern as the notice list. The adapter is built once here and getTest refills
        // test_list in place.
        testLessonAdapter = new TestLessonAdapter(getContext(),test_list);

        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId",test_list.get(position).getPlay_id());
                intent.putExtra("name",test_list.get(position).getFull_name());
                intent.putExtra("verifyCode",test_list.get(position).getLesson_id() );
                // The lesson id goes in under verifyCode. test_play true marks this launch as a
                // trial lesson for MediaPlayActivity.
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return view;

    }

    /**
     * Loads the three home article tiles for the current category. Unlike the other requests, a
     * missing select_type_id falls back to "3" here, not "".
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Gson gson = new Gson();
                        // A local, so the click listeners below read the response they were bound
                        // from, not one that arrived later.
                        final ArticleBean articleBean = gson.fromJson(s, ArticleBean.class);

                        // The tiles change only when code is 1 and at least three articles come
                        // back. With two articles, for example, every tile keeps its previous
                        // image and click handler.
                        if (articleBean.getCode() == 1 && articleBean.getData().size() >=3){
                            for (int i = 0; i <  3; i++) {
                                // A null entry or an empty pic skips that slot, so the view keeps
                                // whatever the last successful load gave it.
                                if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://media.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                    // is_article 1 opens NewsActivity with article_id. Any other
                                    // value opens MessageActivity with the entry's own id as
                                    // type_id.
                                    if (articleBean.getData().get(i).getIs_article() == 1){
                                        // A copy of i is needed because the anonymous listener can
                                        // only capture a variable that never changes, and i
                                        // changes each pass of the loop.
                                        int finalI = i;
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, com.evrozo.ftjt.test.activity.NewsActivity.class);
                                                intent.putExtra("Id", "" + articleBean.getData().get(finalI).getArticle_id());
                                                Log.e("==article_id", "" + articleBean.getData().get(finalI).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });
                                    }else {
                                        int finalI1 = i;
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), MessageActivity.class);
                                                intent.putExtra("type_id", "" + articleBean.getData().get(finalI1).getId());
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
                    public void Error(Object... args) {
                        Log.e("=article=", args.toString());
                    }
                })
                .get();
    }
    /**
     * 数据
     *
     * @param jsonArray
     */
    private void data(JSONArray jsonArray) {
        // Builds the button models from the category array, registers this fragment as the page
        // callback, sets the page layout, and then starts the pager with the list.
        buttonList = setData(jsonArray);
        //设置回调监听
        home_DS.setiDynamicSore(this);
        //传入ViewPager界面的资源文件id
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * 设置ViewPager界面的回调
     *
     * @param view
     * @param position
     * @param buttonList
     */
    @Override
    public void setGridView(View view, int position, final List buttonList) {
        // Runs once for each pager page. The buttonList parameter hides the field of the same
        // name, so the position in the click handler indexes the list passed in for this page.
        GridView viewpaper_gv = (GridView) view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(viewpaper_gv);
        //设置adapter或是实现点击事件
        viewpaper_gv.setAdapter(new SortButtonAdapter(context, buttonList));
        viewpaper_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The new id is saved first because getLesson, getTest and getArticle read
                // select_type_id from preferences. commit writes it before those calls run.
                // getClasses gets the id as an argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + ((ButtonModel) buttonList.get(position)).getId());
                editor.commit();
                getClasses("" + ((ButtonModel) buttonList.get(position)).getId());

                getLesson();
                getTest();
                getArticle();
                Toast.makeText(context, "已切换到【" + ((ButtonModel) buttonList.get(position)).getName() + "】", Toast.LENGTH_LONG).show();

                // The header label shows the chosen category's name. It is set only here, so it
                // stays unchanged until the user picks a category.
                home_tv_class_name.setText(((ButtonModel) buttonList.get(position)).getName());
            }
        });
    }
    /**
     * Fetches the category list that feeds the home_DS pager. The progress dialog is closed in
     * both the success and the error callback.
     */
    private void getLessonType  () {

        Utils.showProgressDialog(getActivity());

        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String s) {

                        Utils.closeDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");

                            // Code "0" shows an error toast. Any other code is expected to carry
                            // the category array in data; a parse error shows the same toast.
                            if (code.equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            }else {
                                // getJSONArray throws if data is missing or is not an array. The
                                // catch below then shows the same error toast and builds no
                                // buttons.
                                JSONArray jsonArray = object.getJSONArray("data");
                                data(jsonArray);

                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        for (int i = 0; i < args.length; i++) {
                            Log.d("王小明", "" + args[i].toString());
                        }
                    }
                })
                .get();
    }


    /**
     * 设置数据
     * 设置数据，完成ui简单操作
     *
     * @param jsonArray
     *
     */
    private List<ButtonModel> setData(JSONArray jsonArray) {
        // Each call replaces classesData with a new list. An entry missing pic, name or id, or
        // with an id that is not an int, is silently dropped. For example, three entries where the
        // second has no id give two buttons, and the third entry moves to position 1.
        classesData = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ButtonModel entity = new ButtonModel();
                JSONObject object = jsonArray.getJSONObject(i);
                // The icon URL is the fixed media prefix followed by the pic path from the
                // response.
                entity.setUrlIcon("http://media.example/" + object.getString("pic"));
                entity.setName(object.getString("name"));
                entity.setId(object.getInt("id"));
                classesData.add(entity);

            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Reloads the trial lessons for the stored category. The type is sent as an empty string when
     * none has been chosen.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id",""));
        new HttpBuilder("lesson/test_list")
                .params("type",database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        TestLessonInfo info = new Gson().fromJson(s, TestLessonInfo.class);
                        // A response without data returns before clearing, so the list keeps its
                        // previous rows and does not go blank.
                        if (info.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(info.getData());
                        testLessonAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                    }
                })
                .get();
    }

    /**
     * Notices depend only on the school id, not on the category, so category clicks and onResume
     * do not request them again. Only initData does.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", Constants.SCHOOLID)
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        NoticeInfo info = new Gson().fromJson(s, NoticeInfo.class);
                        if (info.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(info.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                    }
                })
                .get();
    }



    /**
     * Requests the live lessons for the stored category with is_live=1. On code "1" it replaces
     * list and rebuilds the gv_hot adapter through processData.
     */
    public void getLesson() {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id",""))
                .params("is_live","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String s) {
                        Utils.closeDialog();

                        LessonInfo info = new Gson().fromJson(s, LessonInfo.class);

                        if (info.getCode().equals("1")){

                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        }else {
                            // The "" + concatenation shows the text "null" when the server sends
                            // no msg. It does not throw.
                            Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        for (int i = 0; i < args.length; i++) {
                            Log.d("王小明", "" + args[i].toString());
                        }
                    }
                })
                .get();

    }

    private void getQuestion(){

    }

    /**
     * 请求
     */
    private void getClasses(String type_id){

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String s) {

                        Utils.closeDialog();

                        LessonInfo info = new Gson().fromJson(s, LessonInfo.class);

                        if (info.getCode().equals("1")){

                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);

                        }else {
                            Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        for (int i = 0; i < args.length; i++) {
                            Log.d("王小明", "" + args[i].toString());
                        }
                    }
                })
                .get();

    }
    /**
     * 请求
     */
    public void getBanner  () {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                @Override
                public void Success(String s) {

                    Utils.closeDialog();

                    BannerInfo info = new Gson().fromJson(s, BannerInfo.class);

                    if (info.getCode().equals("1")){

                        final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                        List<BannerTwoInfo> list = new ArrayList<>();
                        for (int i = 0; i < info.getData().size(); i++) {
                            // For example, slides typed 0, 1, 0, 2 put slides 0 and 2 in the
                            // carousel. Slide 1 goes into iv_ad and slide 3 into ad_2_image_view.
                            // A fifth non-zero slide is not shown.
                            if (info.getData().get(i).getType().equals("0")){
                                imageUrl.add(info.getData().get(i));
                            }else {
                                list.add(info.getData().get(i));
                            }

                        }

                        banner.setData(imageUrl,null);
                        // The callback picks its image by position from imageUrl. That list is
                        // final and is the one passed to setData, so the positions match.
                        banner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {


                                // The image is center-cropped first and then rounded with a radius
                                // of 10 by GlideRoundTransform.
                                Glide.with(context)
                                        .load("http://media.example" + imageUrl.get(position).getPic())
                                        .dontAnimate()
                                        .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                                        .into((ImageView) view);

                            }
                        });
                        if (list.size() > 0 ) {
                            Glide.with(context).load("http://media.example"+list.get(0).getPic()).into(iv_ad);
                            if (list.size() > 1 ) {
                                Glide.with(context).load("http://media.example"+list.get(1).getPic()).into(ad_2_image_view);
                            }
                        }


                    }else {

                        Toast.makeText(context, info.getMsg()+"", Toast.LENGTH_SHORT).show();

                    }
                }
            })
            .error(new com.sunshine.retrofit.interfaces.Error() {
                @Override
                public void Error(Object... args) {
                    Utils.closeDialog();
                    for (int i = 0; i < args.length; i++) {
                        Log.d("王小明", "" + args[i].toString());
                    }
                }
            })
            .get();

}
    @Override
    public void initData() {
        super.initData();

        // Every call only starts an asynchronous request. The try therefore catches only
        // exceptions thrown while a request is being built, not failures in the later callbacks.
        try {
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // The category id stored from an earlier run is used at start-up. It is empty when
            // none has been chosen yet.
            getClasses(database.getString("select_type_id", ""));

        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     *
     * @param datas
     *         这是加载回来的数据
     */
    private void processData(final List<LessonTwoInfo> datas) {
        // Returns when the fragment is not attached to an activity, because there would be no UI
        // thread to post to.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {

            // The adapter is made when the Runnable is created, on the calling thread. Only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context,datas);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // 滚动到顶部
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void processClassesData(final List<LessonTwoInfo> datas) {
        // Same pattern as processData, but for the classes grid. The adapter is built from
        // classesList.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {

            ClassesAdapter classesAdapter = new ClassesAdapter(context,datas);

            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                // 滚动到顶部
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Carousel autoplay starts here and stops in onStop. Each return to the screen also
        // reloads lessons, classes and trial lessons for the stored category. Banners, notices and
        // articles are not reloaded.
        banner.startAutoPlay();
        getLesson();
        getClasses(database.getString("select_type_id", ""));
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the autoplay that onResume started, so it runs only while the fragment is in the
        // foreground.
        banner.stopAutoPlay();
    }

    /**
     * 登录直播
     *
     * @param userId
     * @param roomId
     * @param viewerCustomUa
     * @param viewerToken
     * @param viewerName
     */
    private void doLiveLogin(String userId, String roomId, String viewerCustomUa, String viewerToken,
                             String viewerName) {

        // Any login status listener registered on DWLiveCoreHandler is told that a login has
        // started. With none registered, the login goes ahead without telling anyone.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(userId);
        loginInfo.setViewerName(viewerName);
        loginInfo.setViewerToken(viewerToken);
        loginInfo.setViewerCustomUa(viewerCustomUa);
        // The listener and LoginInfo are registered before startLogin below. The result then
        // arrives in onLogin or onException, and each of them closes the dialog opened by the grid
        // click.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The live screen opens only when a template is returned. A null template closes
                // the dialog with an error and leaves the user on this page.
                if(templateInfo != null){
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LivePlayActivity.class);
                    startActivity(intent);
                } else {
                    Utils.closeDialog();
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(DWLiveException e) {
                // An SDK login failure closes the dialog, shows the error toast and logs the
                // exception message. The user stays on the home page.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", e.getMessage());
            }

        }, loginInfo);

        // Starts the login that uses the parameters registered just above. This method returns at
        // once, and the result comes back through the listener.
        DWLive.getInstance().startLogin();

    }
}
