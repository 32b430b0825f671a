/*
 * The home screen fragment. initView binds a carousel, a row of course-type buttons, three article
 * images, a hot-lesson grid, a class grid, a notice list and a trial-lesson list. It then starts
 * HTTP requests whose success callbacks refill the shared lists and adapters behind those views.
 * The chosen course type is kept as "select_type_id" in the "USER_INFO" preferences. Tapping a
 * type button stores that value and reloads classes, lessons, trial lessons and articles, and
 * onResume reloads three of these with the stored value. Tapping a live hot lesson first checks
 * its status on the server and then logs in to the live SDK through doLiveLogin before the live
 * screen opens.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.ClassesActivity;
import com.evrozo.ftjt.xinhe.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinhe.activity.LivePlayActivity;
import com.evrozo.ftjt.xinhe.activity.MessageActivity;
import com.evrozo.ftjt.xinhe.activity.MobileLoginActivity;
import com.evrozo.ftjt.xinhe.activity.NewsActivity;
import com.evrozo.ftjt.xinhe.adapter.HomeAdapter;
import com.evrozo.ftjt.xinhe.adapter.NoticeAdapter;
import com.evrozo.ftjt.xinhe.adapter.SortButtonAdapter;
import com.evrozo.ftjt.xinhe.adapter.TestLessonAdapter;
import com.evrozo.ftjt.xinhe.bean.ArticleBean;
import com.evrozo.ftjt.xinhe.bean.HotBean;
import com.evrozo.ftjt.xinhe.model.BannerInfo;
import com.evrozo.ftjt.xinhe.model.BannerTwoInfo;
import com.evrozo.ftjt.xinhe.model.ButtonModel;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.model.NoticeInfo;
import com.evrozo.ftjt.xinhe.model.QuestionListInfo;
import com.evrozo.ftjt.xinhe.model.TestLessonInfo;
import com.evrozo.ftjt.xinhe.play.MediaPlayActivity;
import com.evrozo.ftjt.xinhe.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.xinhe.tfadapter.HotAdapter;
import com.evrozo.ftjt.xinhe.util.GlideRoundTransform;
import com.evrozo.ftjt.xinhe.util.MyGridView;
import com.evrozo.ftjt.xinhe.util.Utils;
import com.evrozo.ftjt.xinhe.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so the DynamicSoreView built in data() can hand page views and their
 * button lists back to setGridView.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore{
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private DynamicSoreView home_DS;
    private QuestionListInfo questionListInfo;
    private ImageView iv_ad;
    private ImageView ad_2_image_view;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private ImageView w1;
    /**
     * "USER_INFO" preferences holding the token, user id, nickname and selected type id; nearly
     * every request and click handler reads from it.
     */
    private SharedPreferences database;
    private TextView home_tv_class_name;
    private ScrollView scrollView;
    private MyGridView gv_classes;
    private MyGridView gv_hot;
    private XBanner banner;
    private HomeAdapter homeAdapter;
    private HotBean homeBean;
    /**
     * Hot lessons from getLesson; gv_hot click positions index this list, which is the same list
     * handed to the HotAdapter in processData, so rows and items line up.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Classes from getClasses; gv_classes clicks index it the same way, matching the
     * ClassesAdapter built in processClassesData.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Trial lessons shown by testLessonAdapter; getTest clears and refills this same instance, so
     * the adapter never needs to be rebound.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private TestLessonAdapter testLessonAdapter;
    private MyListview listView,home_list_notice;
    private NoticeAdapter noticeAdapter;
    private ImageView home_iv_news1, home_iv_news2,home_iv_news3;
    private LinearLayout home_news_ll;
    /**
     * Notices shown by noticeAdapter; getNotice replaces its contents in place, as getTest does
     * for test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * Last parsed article response; getArticle overwrites it on each success.
     */
    private ArticleBean articleBean;
    /**
     * The three news images in screen order; getArticle maps response item i to image i, so the
     * insertion order in initView decides which article lands where.
     */
    private List<ImageView> adList = new ArrayList<>();
    SharedPreferences preferences;

    @Override
    public View initView() {
        // Inflates with the context field inherited from BaseFragment, which the toasts and
        // adapters below also use.
        View view = View.inflate(context, R.layout.fragment_home, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id",""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2 = (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = (ImageView) view.findViewById(R.id.home_iv_news3);
        // Fixed slots 0 to 2 match the loop bound of three in getArticle; a fourth image would
        // never be filled.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        // Carousel, type-button and article requests start here, while the rest of the views are
        // still being bound below.
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Both refresh handlers only log and end the animation, after 500 ms for refresh and 200
        // ms for load-more; neither reloads any data.
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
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
        // Opens ClassesActivity with the id of the tapped class, looked up in classesList at tap
        // time.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class",position+"");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opens before the branch, and each shown path closes it. The non-live
                // branch closes it at once. The live branch closes it on code "0", on msg "0", on
                // a parse or network error, or later inside the doLiveLogin callbacks.
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key name itself, so the request then
                // sends that literal text.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only lessons whose is_live string equals "1" go through the status check; every
                // other value opens the lesson detail screen.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "60")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A response code of "0" sends the user to
                                        // MobileLoginActivity instead of the room.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            String status = jsonObject.getString("msg");
                                            // For other codes, msg carries the broadcast status,
                                            // and "0" stops here with a toast. Any other msg value
                                            // goes on to read the room data.
                                            if (status.equals("0")) {//还未开播
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // getString returns a nested object's text as well
                                                // as a plain string, so re-parsing it works whether
                                                // the server sends data as an object or as a JSON
                                                // string.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // tf_id becomes the live SDK user id and room_id the
                                                // room; the app's own user id, token and nickname
                                                // are passed along for the viewer fields.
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
                            .error(new Error() {
                                @Override
                                public void Error(Object... error) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    // LessonDetailsTwoActivity receives the raw id under "Id", whereas
                    // NewsActivity below receives it as a string.
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter is bound once to notice_list; later updates work only because getNotice
        // mutates this same list object.
        noticeAdapter = new NoticeAdapter(getContext(),notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is turned into a string before being put under "Id".
                intent.putExtra("Id",""+notice_list.get(position).getId());
                startActivity(intent);
            }
        });
        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(),test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trial playback sends play_id as videoId, full_name as name and lesson_id as
                // verifyCode, with test_play set to true.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId",test_list.get(position).getPlay_id());
                intent.putExtra("name",test_list.get(position).getFull_name());
                intent.putExtra("verifyCode",test_list.get(position).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Requests home articles for the stored type id, falling back to "3" when none has been
     * chosen. Images and click handlers change only when the Gson-parsed code is 1 and at least
     * three items come back; with fewer items the images and any earlier listeners stay as they
     * were. An item with an empty pic is skipped, so its slot keeps its previous picture and
     * listener. is_article 1 opens NewsActivity with article_id; any other value opens
     * MessageActivity with the item id as type_id.
     */
    private void getArticle(){
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model,ArticleBean.class);
                        if(articleBean.getCode()==1){
                            if(articleBean.getData().size()>=3){//给首页图片添加点击事件
                                Log.e("====GSON",model);
                                for(int i=0;i<3;i++){
                                    if(articleBean.getData().get(i)!=null){
                                        if(!"".equals(articleBean.getData().get(i).getPic())) {
                                            Glide.with(context).load("http://app.school.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                            // The loop variable i changes on every pass and cannot
                                            // be captured by the anonymous listener, so each
                                            // listener keeps its own final copy of the index.
                                            final int my_i = i;
                                            final ArticleBean bean = articleBean;
                                            if(articleBean.getData().get(i).getIs_article()==1){
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(context, NewsActivity.class);
                                                        // The listener reads the response it was set from,
                                                        // so a later response cannot make it index other
                                                        // data.
                                                        intent.putExtra("Id",""+bean.getData().get(my_i).getArticle_id());
                                                        Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(getActivity(), MessageActivity.class);
                                                        intent.putExtra("type_id", ""+bean.getData().get(my_i).getId());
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
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Log.e("=article=", error.toString());
                    }
                })
                .get();
    }
    private void data(JSONArray arr) {
        // buttonList and classesData end up as the same list object, because setData assigns
        // classesData and returns it.
        buttonList = setData(arr);
        // The callback is registered before init, so the pages init builds can be filled through
        // setGridView.
        home_DS.setiDynamicSore(this);
        //设置布局
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }
    @Override
    public void setGridView(View v, int vpNum, final List arr) {
        // Unchecked cast: the page list must hold ButtonModel objects, which setData produces.
        final List<ButtonModel> buttonModels = arr;
        GridView gridview = (GridView) v.findViewById(R.id.page_gv);
        // Lets the DynamicSoreView set the column count on this page's grid before the adapter is
        // attached.
        home_DS.setNumColumns(gridview);
        SortButtonAdapter numberSortAdapter = new SortButtonAdapter(context, buttonModels);
        gridview.setAdapter(numberSortAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//可设置点击事件
                // The write comes before the reloads because getLesson, getTest and getArticle
                // read select_type_id back from the preferences; only getClasses receives the id
                // as an argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+buttonModels.get(position).getId());
                editor.commit();
                // The id is passed straight to getClasses, as well as being stored for the other
                // three requests.
                getClasses(""+buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
                // The header text shows the tapped button's name right away, without waiting for
                // any reload to finish.
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }
    /**
     * Type buttons as returned by setData; it is reassigned on each successful getLessonType.
     */
    List  buttonList;
    List<ButtonModel>   classesData;
    /**
     * Loads the course-type buttons. The progress dialog is closed by both the success and the
     * error callback. On success the data array goes to data(), which rebuilds the button pages.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id", "60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // A code of "0" only shows a toast. A parse error is logged and shown,
                            // and the type buttons stay empty.
                            if (code.equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else{
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===",arr.length()+"");
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Network errors are only logged, one entry per error argument; the user
                        // sees no message.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王晓东", as + "");
                        }
                    }
                })
                .get();
    }
    /**
     * Turns each JSON entry into a ButtonModel, building the icon URL from the server host plus
     * pic, and copying name and id. An entry missing any of these keys, or with an id that is not
     * an int, throws before add and is skipped. For example, five entries with one lacking "pic"
     * give four buttons. classesData is a fresh list on each call.
     */
    private List<ButtonModel> setData(JSONArray json) {
        classesData = new ArrayList<ButtonModel>();
        for(int i=0;i<json.length();i++){
            try{
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = json.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school.example/"+object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            }catch (Exception e){
                continue;
            }
        }
        return classesData;
    }
    /**
     * Loads trial lessons for the stored type id, sending an empty string when none has been
     * chosen.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model,TestLessonInfo.class);
                        // A response without data leaves the current trial list on screen;
                        // otherwise the same list is cleared and refilled, and the adapter is told
                        // to redraw.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new Error() {
                    // Failures are ignored, so the previous trial list stays visible.
                    @Override
                    public void Error(Object... error) {

                    }
                })
                .get();
    }
    /**
     * Loads the notices for the fixed school id; it runs only from initData, so onResume does not
     * refresh notices.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "60")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model,NoticeInfo.class);
                        // A null data field keeps the old notices; otherwise notice_list is
                        // replaced in place and the bound adapter is notified.
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {

                    }
                })
                .get();
    }
    private void getQuestion() {
    }
    /**
     * Loads the hot-lesson grid for the stored type, with is_live set to "1". On code "1" the
     * shared list is replaced and a new HotAdapter is posted; any other code shows the server msg.
     * The dialog opened here is closed by both callbacks.
     */
    public void getLesson(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id",""))
                .params("is_live","1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓东",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        }else{
                            Toast.makeText(context, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王晓东",as+"");
                        }
                    }
                })
                .get();
    }
    /**
     * Same endpoint as getLesson, but with is_classes set to "1" and the type id supplied by the
     * caller. The result fills classesList and rebuilds the class grid.
     */
    private void getClasses(String type_id){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓东",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        }else{
                            Toast.makeText(context, ""+info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王晓东",as+"");
                        }
                    }
                })
                .get();
    }
    /**
     * Asks for up to six slides and splits them by type. Type "0" items go to the carousel; all
     * others are ads, of which only the first two are used, in iv_ad and then ad_2_image_view. For
     * example, types 0, 1, 0, 1, 1 give two carousel pages, fill both ad images and leave the last
     * item unused.
     */
    public void getBanner(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id","60")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓东",model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo= gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            for(int i=0;i<bannerInfo.getData().size();i++){
                                if(bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The same imageUrl list backs both setData and the loader below, so a
                            // carousel position always indexes a matching item.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(final XBanner banner, final Object model, final View view, final int position) {
                                    // Each page is center-cropped and then rounded with
                                    // GlideRoundTransform at radius 10.
                                    Glide.with(context).load("http://app.school.example"+imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });
                            // The size checks make zero or one ad item simply leave the remaining
                            // ad image untouched.
                            if(adImageUrl.size()>0){
                                Glide.with(context).load("http://app.school.example"+adImageUrl.get(0).getPic()).into(iv_ad);
                                if(adImageUrl.size()>1){
                                    Glide.with(context).load("http://app.school.example"+adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }
                        }else{
                            Toast.makeText(context, ""+bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王晓东",as+"");
                        }
                    }
                })
                .get();
    }
    @Override
    public void initData() {
        super.initData();
        // The calls run in order inside one try block. An exception thrown while one of them runs
        // is logged, and the calls after it are skipped.
        try {
        getLessonType();
        getLesson();
        getQuestion();
        getTest();
        getNotice();
            getClasses(database.getString("select_type_id",""));
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }
    private void processData(final List<LessonTwoInfo> list){
        // Returns early once the fragment is detached, since runOnUiThread needs the activity.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is built, on the calling thread; only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Replacing the adapter can change the grid height, so the scroll view is sent
                // back to the top.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
    private void processClassesData(final List<LessonTwoInfo> list){
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // Same pattern as processData, but for the class grid, with a new ClassesAdapter over
            // classesList.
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
        // Carousel autoplay is started here and stopped in onStop, so it runs only while the
        // fragment is visible.
        banner.startAutoPlay();
        Log.e("===select===",database.getString("select_type_id",""));
        // Each resume reloads lessons, classes and trial lessons for the stored type, picking up a
        // type chosen elsewhere; articles and notices are not reloaded.
        getLesson();
        getClasses(database.getString("select_type_id",""));
        getTest();
    }
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        // The login status listener is optional; when one is registered, it is told that a login
        // has started before the login info is built.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the tf_id returned by lesson/getStatic, not the app user id, which
        // instead goes into the custom UA field.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        // The login params and listener must be set before startLogin() below. onLogin only leaves
        // the screen when templateInfo is non-null; a null template closes the dialog with an error.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                if (templateInfo != null) {
                    //登录成功，进入直播界面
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
                // Any SDK login exception closes the dialog that gv_hot opened and shows the same
                // network error toast as the HTTP failures.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed",""+e.getMessage());
            }
        }, loginInfo);
        //开始登录
        DWLive.getInstance().startLogin();
    }
}
