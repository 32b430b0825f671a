/*
 * Builds the home screen from several server requests and sends each tap to the matching screen.
 * initView binds the views, starts the banner, category and article requests, and wires the grid
 * and list click handlers. initData and onResume then load the lessons, classes, tests and
 * notices. The chosen category is kept as select_type_id in the "USER_INFO" preferences. Picking a
 * button in the category pager stores a new id there and reloads the data that depends on it. A
 * live lesson is first checked with lesson/getStatic and then entered through doLiveLogin, which
 * logs into the live room and opens LivePlayActivity.
 */
package com.evrozo.ftjt.zcjy.fragment;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.activity.ClassesActivity;
import com.evrozo.ftjt.zcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zcjy.activity.LivePlayActivity;
import com.evrozo.ftjt.zcjy.activity.MessageActivity;
import com.evrozo.ftjt.zcjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.zcjy.activity.NewsActivity;
import com.evrozo.ftjt.zcjy.adapter.HomeAdapter;
import com.evrozo.ftjt.zcjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.zcjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zcjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.zcjy.bean.ArticleBean;
import com.evrozo.ftjt.zcjy.bean.HotBean;
import com.evrozo.ftjt.zcjy.model.BannerInfo;
import com.evrozo.ftjt.zcjy.model.BannerTwoInfo;
import com.evrozo.ftjt.zcjy.model.ButtonModel;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.model.NoticeInfo;
import com.evrozo.ftjt.zcjy.model.QuestionListInfo;
import com.evrozo.ftjt.zcjy.model.TestLessonInfo;
import com.evrozo.ftjt.zcjy.play.MediaPlayActivity;
import com.evrozo.ftjt.zcjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.zcjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.zcjy.util.GlideRoundTransform;
import com.evrozo.ftjt.zcjy.util.MyGridView;
import com.evrozo.ftjt.zcjy.util.Utils;
import com.evrozo.ftjt.zcjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that the DynamicSoreView set up in data() calls setGridView back for
 * each page of category buttons.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore{
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private ScrollView scrollView;
    /**
     * Preferences named "USER_INFO". They hold select_type_id plus the ACCESS_TOKEN, USER_ID and
     * NICKNAME values that the requests and live login read. initView assigns this field, and
     * every fetch and click handler depends on it, so those handlers need initView to have run
     * first.
     */
    private SharedPreferences database;
    private MyGridView gv_hot, gv_classes;
    private XBanner banner;
    private ArticleBean articleBean;
    private HotBean homeBean;
    /**
     * Raw list of the ButtonModel entries that data() built for the category pager.
     */
    List buttonList;
    private DynamicSoreView home_DS;
    private MyListview listView, home_list_notice;
    private HomeAdapter homeAdapter;
    private NoticeAdapter noticeAdapter;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Lessons behind gv_hot, filled by getLesson. The gv_hot click handler reads this list by grid
     * position, so its order must match the order of the HotAdapter built from it in processData.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Classes behind gv_classes, filled by getClasses. Like list, it is read by grid position when
     * a cell is tapped.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private TestLessonAdapter testLessonAdapter;
    /**
     * Holds the testLessonAdapter's rows. getTest clears and refills this same instance, so the
     * adapter keeps seeing it after notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Holds noticeAdapter's rows. getNotice refills it in place for the same reason as test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private ImageView iv_ad, ad_2_image_view, w1, home_iv_news1, home_iv_news2, home_iv_news3;
    private LinearLayout home_news_ll;
    /**
     * The three news image slots. Slot i shows article i from getArticle, and the same index picks
     * which view gets that article's click listener.
     */
    private List<ImageView> adList = new ArrayList<>();

    @Override
    public View initView() {
        // Inflated with a null parent, so the fragment machinery attaches the view once initView
        // returns it.
        View view = View.inflate(context, R.layout.fragment_home, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // The slots are added in order 0, 1, 2 so that getArticle's loop index lines up with
        // home_iv_news1 to home_iv_news3.
        adList.add(0, home_iv_news1);
        adList.add(1, home_iv_news2);
        adList.add(2, home_iv_news3);

        // These three requests start before iv_ad, ad_2_image_view and home_tv_class_name are
        // looked up below. Their callbacks use the views assigned in this method.
        getBanner();
        getLessonType();
        getArticle();


        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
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
                // Load-more likewise fetches nothing. It only ends the load-more state after 200
                // ms.
                Log.e("RefreshLayout", "onLoadMore");
                refreshlayout.finishLoadMore(200);
            }
        });


        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position i selects the entry in classesList, and that entry's id goes
                // to ClassesActivity as classes_id.
                Log.e("====class", i+"");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }

        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // This dialog is closed on every path. The non-live branch closes it right away.
                // Otherwise it closes in the getStatic callbacks or, once the live login starts,
                // in doLiveLogin's listener.
                Utils.showProgressDialog(context);
                // If a value is missing, the key name itself is used as the fallback value for the
                // token, user id and nickname.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");

                // is_live is compared as the string "1". Only such lessons go through the server
                // check and the live room login. Any other value opens LessonDetailsTwoActivity
                // with the lesson id.
                if (list.get(index).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(index).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "36")
                            .success(new com.sunshine.retrofit.interfaces.Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);

                                        // Code "0" sends the user to mobile login. Otherwise msg
                                        // "0" means the lesson is not live yet. Any other msg
                                        // carries data holding tf_id and room_id. The progress
                                        // dialog opened above is closed before login opens, on the
                                        // "not live" branch, on a failure, or in doLiveLogin.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        }
                                        else {
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            }
                                            else {

                                             // data is read with getString and then parsed again
                                             // as its own JSONObject before tf_id and room_id are
                                             // taken from it.
                                             JSONObject data = new JSONObject(jsonObject.getString("data"));
                                             String tf_id = data.getString("tf_id");
                                             String room_id = data.getString("room_id");

                                             // Hands over to the live room login. The tf_id
                                             // becomes the login user id and the app's user_id
                                             // becomes the custom UA field. The progress dialog
                                             // stays up until the login listener answers.
                                             doLiveLogin(tf_id, room_id, user_id, token, user_name);

                                            }
                                        }
                                    } catch (Exception e) {
                                        // Covers a body that is not JSON and any missing code,
                                        // msg, data, tf_id or room_id field. The dialog is closed
                                        // and an error toast is shown.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==", "" + e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... throwable) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
             } else {
            // Non-live lesson: the dialog opened above is closed at once because no request
            // follows.
            Utils.closeDialog();
            Intent intent = new Intent();
            intent.setClass(context, LessonDetailsTwoActivity.class);
            intent.putExtra("Id", list.get(index).getId());
            context.startActivity(intent);
        }
    }

});
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter wraps notice_list, which getNotice later fills in place.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);

        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is turned into a string because NewsActivity receives its "Id"
                // extra as text, the same as in getArticle.
                intent.putExtra("Id", notice_list.get(i).getId() + "");
                startActivity(intent);
            }

        });


        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        //给ListView各个Item设置监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Plays a test lesson. The play id is passed as videoId, the lesson id as
                // verifyCode, and test_play marks the playback as a test.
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

    /**
     * Loads the home articles for the stored select_type_id, defaulting to "3". Images and click
     * targets change only when code is 1 and at least three items come back. With only two items,
     * for example, all three slots keep whatever they showed before.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", "3"))
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        if (bean.getCode() == 1 ) {
                            if (bean.getData().size() >= 3){
                                articleBean = bean;
                                Log.e("====GSON", model);
                                // Only the first three items are used, one per slot in adList,
                                // even if the server returns more.
                                for (int i = 0; i < 3; i ++ ){
                                    if (bean.getData().get(i) != null){
                                        // An item with an empty pic gets neither an image nor a
                                        // listener, so its slot keeps any listener left by an
                                        // earlier response.
                                        if (!"".equals(bean.getData().get(i).getPic())){
                                            Glide.with(context).load("http://app.example/" + bean.getData().get(i).getPic()).into(adList.get(i));
                                            // A per-iteration copy of i, so each listener captures
                                            // its own index rather than the changing loop
                                            // variable.
                                            int my_i = i;
                                            // If is_article is 1, the tap opens NewsActivity with
                                            // article_id. Otherwise it opens MessageActivity,
                                            // passing the item's own id as type_id.
                                            if (bean.getData().get(i).getIs_article() == 1){
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, NewsActivity.class);
                                                        // bean is the response this listener was set
                                                        // from, so a newer response does not change
                                                        // which item the click opens.
                                                        intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                                        Log.e("==article_id", bean.getData().get(my_i).getArticle_id() + "");
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else  {
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                            Intent intent = new Intent(getActivity(), MessageActivity.class);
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
            public void Error(Object... throwable) {

                Log.e("=article=", throwable.toString());
            }
        }).get();

    }


    //处理Jsonarray数据
    private void data(JSONArray arr) {
        // Turns the category array into button models, registers this fragment as the page
        // callback, and initialises the pager. Each call rebuilds the pager from the new list.
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);

    }

    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the pager set the grid's column count before the adapter fills it.
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is stored before the reloads because getLesson, getTest and getArticle
                // read select_type_id back from preferences. getClasses instead receives the id
                // directly as an argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", buttonModels.get(i).getId() + "");
                editor.commit();
                getClasses(buttonModels.get(i).getId() + "");
                getLesson();
                getTest();
                getArticle();
                // The category label changes only here, so it stays empty until the user picks a
                // category.
                home_tv_class_name.setText(buttonModels.get(i).getName());
            }


        });


    }

    /**
     * Fetches the category list that feeds the button pager. Response code "0" only shows a toast.
     * A response that fails to parse shows the same toast and leaves the buttons unchanged.
     */
    private void getLessonType() {
        // The dialog opened here is closed in both the success and error callbacks.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "36")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            // code is compared as text. "0" means failure. Anything else is
                            // expected to carry a data array, and if data is missing the catch
                            // below shows the toast.
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);//传进JsonArray
                                Log.e("===types===", arr.length() + "");
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {
                Utils.closeDialog();
                for (int i = 0; i < throwable.length; i++) {
                    String s = throwable[i].toString();
                    Log.d("王小明", s + "");
                }
            }

        }).get();
    }

    List<ButtonModel> classesData;

    /**
     * Builds a new list each call and replaces classesData. An entry missing pic, name or id, or
     * whose id is not an int, is skipped and the rest are kept. For example, five entries with one
     * lacking "name" yield four buttons. The icon value is the server base address followed by
     * pic.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        ButtonModel buttonModel;
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            buttonModel = new ButtonModel();
            try {
                JSONObject object = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Shows the name of the last category picked in the pager.
     */
    private TextView home_tv_class_name;
    SharedPreferences preferences;

    /**
     * Loads the test lessons for the stored select_type_id, defaulting to an empty type. The rows
     * are replaced in place and the adapter is then told to redraw.
     */
    private void getTest() {
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // If data is null the previous rows stay. A non-null but empty list clears
                        // them.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {

            }
        }).get();

    }

    /**
     * Loads the school notices into notice_list. In the shown code only initData calls this, so
     * notices do not reload on resume.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id","36")
                .isConnected(getActivity())
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();

                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {

            }
        }).get();

    }

    private QuestionListInfo questionListInfo;
    private void getQuestion() {
    }

    /**
     * Requests live lessons (is_live=1) for the stored category. On code "1" it replaces list and
     * hands it to processData. On any other code it shows the server's msg. The dialog is closed
     * in both callbacks.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "36")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {
                Utils.closeDialog();
                for (int i = 0; i < throwable.length; i++) {
                    String s = throwable[i].toString();
                    Log.d("王小明", s + "");
                }
            }
        }).get();
    }

    /**
     * Uses the same endpoint as getLesson but with is_classes=1 and the type_id taken from the
     * argument. The results go into classesList and then to processClassesData.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "36")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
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
            public void Error(Object... throwable) {
                Utils.closeDialog();
                for (int i = 0; i < throwable.length; i++) {
                    String s = throwable[i].toString();
                    Log.d("王小明", s + "");
                }
            }
        }).get();
    }

    /**
     * Requests six slides and sorts them by type. Type "0" entries go to the banner, and the rest
     * are ad images. With three type "0" items and two others, for example, the banner shows three
     * pages and both ad views get an image.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "36")

                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);

                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // type "0" goes to the banner, everything else to the ad images
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The banner gets only the type "0" entries, with no tip texts.
                            banner.setData(imageUrl, null);

                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // position indexes imageUrl, the same list given to setData,
                                    // so page n shows the nth type "0" slide. Images are
                                    // center-cropped and given rounded corners with radius 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });
                            // Only the first two ad entries are shown, in iv_ad and
                            // ad_2_image_view, and any further ones are ignored. If there are
                            // none, both views keep what they had.
                            if (adImageUrl.size() > 0) {
                            Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(iv_ad);
                            if (adImageUrl.size() > 1) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                            }
                        }
                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... throwable) {
                Utils.closeDialog();
                for (int i = 0; i < throwable.length; i++) {
                    String s = throwable[i].toString();
                    Log.d("王小明", s + "");
                }
            }
        }).get();
    }


    @Override
    public void initData() {
        super.initData();
        // The catch logs any exception thrown while these requests are being set up.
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
     * Skips the update when the fragment is no longer attached to an activity. Otherwise it builds
     * a new HotAdapter over the given list and sets it on the UI thread.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is built, on the calling thread. Only
            // setting it on the grid waits for the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // After the grid changes height, the scroll view is moved back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void processClassesData(final List<LessonTwoInfo> list) {
        // Same pattern as processData, but for the class grid with a ClassesAdapter.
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
     * Logs into a live room. It tells the shared login listener that a login has started, fills in
     * LoginInfo, registers the result listener with the login data, and then starts the login. The
     * params must be set before startLogin, because the login reads them.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // The listener may be absent, in which case no start event is sent.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();   //获取登录监听，
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }
        // The field mapping is room_id to room, tf_id to user id, nickname to viewer name, access
        // token to viewer token, and the app user id to the custom UA.
        LoginInfo loginInfo = new LoginInfo();                //实例化登录信息类
        loginInfo.setRoomId(room_id);                  //设置roomId
        loginInfo.setUserId(tf_id);                    //设置userId
        loginInfo.setViewerName(user_name);                 //设置viewerName
        loginInfo.setViewerToken(token);              //设置viewerToken
        loginInfo.setViewerCustomUa(user_id);                 //设置viewerCustomUa
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() { //DWLiveLoginListener监听回调方法
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {  //登录成功回调
                // LivePlayActivity opens only when a template comes back. A null template or a
                // login failure closes the dialog with an error.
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
            public void onException(DWLiveException e) {    //登录失败回调
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", e.getMessage());


            }
        }, loginInfo);
        // Either onLogin or onException then closes the progress dialog opened by the gv_hot
        // click.
        DWLive.getInstance().startLogin(); //登录直播间
    }


}
