/*
 * Builds and fills the home screen. initView inflates the layout, wires the views and click
 * handlers, and starts the banner, lesson-type and article requests, while initData and onResume
 * fetch the lesson, class, trial-lesson and notice lists. Each request goes through HttpBuilder.
 * Its success callback parses the reply with Gson or org.json, copies the result into one of the
 * fragment's lists and then refreshes the matching adapter or grid. The shared state is the
 * category id stored under "select_type_id" in the USER_INFO preferences: tapping a category
 * button writes it and reloads classes, lessons, trial lessons and articles, and the other fetches
 * read it back. Tapping a live lesson first asks the server for its room, then logs into the live
 * SDK before opening the player.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.ClassesActivity;
import com.evrozo.ftjt.huashang.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.huashang.activity.LivePlayActivity;
import com.evrozo.ftjt.huashang.activity.MobileLoginActivity;
import com.evrozo.ftjt.huashang.activity.NewsActivity;
import com.evrozo.ftjt.huashang.adapter.HomeAdapter;
import com.evrozo.ftjt.huashang.adapter.NoticeAdapter;
import com.evrozo.ftjt.huashang.adapter.SortButtonAdapter;
import com.evrozo.ftjt.huashang.adapter.TestLessonAdapter;
import com.evrozo.ftjt.huashang.bean.ArticleBean;
import com.evrozo.ftjt.huashang.bean.HotBean;
import com.evrozo.ftjt.huashang.model.BannerInfo;
import com.evrozo.ftjt.huashang.model.BannerTwoInfo;
import com.evrozo.ftjt.huashang.model.ButtonModel;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.model.NoticeInfo;
import com.evrozo.ftjt.huashang.model.QuestionListInfo;
import com.evrozo.ftjt.huashang.model.TestLessonInfo;
import com.evrozo.ftjt.huashang.play.MediaPlayActivity;
import com.evrozo.ftjt.huashang.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.huashang.tfadapter.HotAdapter;
import com.evrozo.ftjt.huashang.util.GlideRoundTransform;
import com.evrozo.ftjt.huashang.util.MyGridView;
import com.evrozo.ftjt.huashang.util.Utils;
import com.evrozo.ftjt.huashang.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home tab fragment. It is also the IDynamicSore callback, so the category pager hands each page
 * view and its button list back to setGridView.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private HotBean homeBean;
    private MyGridView gv_hot;
    private MyGridView gv_classes;
    private MyListview listView;
    private NoticeAdapter noticeAdapter;
    private TestLessonAdapter testLessonAdapter;
    private HomeAdapter homeAdapter;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    /**
     * Live lessons from getLesson. The gv_hot click handler indexes this list by the tapped
     * position, so it is refilled in place and handed to each new HotAdapter, which keeps
     * positions and items in step.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class lessons from getClasses, indexed by position in the gv_classes click handler; it
     * follows the same in-place refill rule as list.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Backs testLessonAdapter for the whole life of the view, so getTest clears and refills this
     * same object instead of replacing it.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Backs noticeAdapter; getNotice refills it in place for the same reason as test_list.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private DynamicSoreView home_DS;
    private LinearLayout home_news_ll;
    /**
     * USER_INFO preferences holding the login values (USER_ID, ACCESS_TOKEN, NICKNAME) and the
     * selected category id.
     */
    private SharedPreferences database;
    private ScrollView scrollView;
    private MyListview home_list_notice;
    private ImageView ad_2_image_view;
    private ArticleBean articleBean;
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;
    private ImageView w1;
    /**
     * The three article image slots in display order; getArticle binds article i of the reply into
     * slot i.
     */
    private List<ImageView> adList=new ArrayList<>();

    /**
     * Builds the view, starts the first requests and attaches every click handler; it returns
     * before any reply is handled.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Opened before the requests below because getLessonType and getArticle read USER_ID and
        // select_type_id from it while they are being built.
        database =  getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = (ScrollView)view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1=(ImageView)view.findViewById(R.id.home_iv_news1);
        home_iv_news2=(ImageView)view.findViewById(R.id.home_iv_news2);
        home_iv_news3=(ImageView)view.findViewById(R.id.home_iv_news3);
        // The slots are filled before getArticle starts, because its callback looks them up by
        // index 0 to 2.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();
        //初始化新闻
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);

        // The banner callback draws into iv_ad and ad_2_image_view, so these fields must hold
        // their views by the time that reply is handled.
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);


        RefreshLayout refreshLayout=(RefreshLayout)view. findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are enabled, but both listeners below only log and close
        // the indicator; no data is reloaded.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout","onRefresh");
                // Ends the refresh animation after a 500 ms delay.
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout","onLoadMore");
                // Ends the load-more animation after a 200 ms delay.
                refreshLayout.finishLoadMore(200);
            }
        });

        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        // Opens ClassesActivity for the class at the tapped position, passing its id as
        // "classes_id".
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

        //点击课程进入直播
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every path closes the dialog: the login redirect, the not-live branch, an error,
                // the details path, or doLiveLogin when login answers or fails.
                Utils.showProgressDialog(context);
                // Each default is the key name itself, so a user who never logged in sends the
                // literal text "ACCESS_TOKEN" as the token and "USER_ID" as the user id.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id = database.getString("USER_ID", "USER_ID");
                String user_name = database.getString("NICKNAME", "NICKNAME");
                // An is_live value of "1" needs a server check for a running room; any other value
                // opens the static lesson details.
                if (list.get(position).getIs_live().equals("1")) {
                    // Asks the server for the lesson's live status, sending the lesson id together
                    // with the stored user id and token.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", token)
                            .params("school_id", "54")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==", code);
                                        // A code of "0" in the reply sends the user to
                                        // MobileLoginActivity instead of the player.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        } else {
                                            // With a nonzero code, a msg of "0" means the room
                                            // exists but has not started, so only a toast is
                                            // shown.
                                            if (jsonObject.getString("msg").equals("0")) {
                                                Utils.closeDialog();
                                                Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // data is read as a string and parsed again;
                                                // getString returns the text of a nested object, so
                                                // this works whether data arrives as an object or as
                                                // JSON-encoded text.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                // The dialog stays open here; doLiveLogin closes it
                                                // once the SDK reports success or failure. tf_id
                                                // becomes the SDK user id.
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
                    // Non-live lessons open LessonDetailsTwoActivity with the lesson id under
                    // "Id", started through context rather than the fragment.
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }

            }
        });
        //首页公告

        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter stays bound to notice_list; getNotice later fills it.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);

        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is sent as a string, made by concatenating it with an empty
                // string.
                intent.putExtra("Id",""+notice_list.get(position).getId());
                startActivity(intent);
            }
        });


        //试听课
        listView = (MyListview) view.findViewById(R.id.home_list_view);

        // The adapter stays bound to test_list; getTest later fills it.
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plays a trial lesson. The lesson id goes under "verifyCode" and test_play is
                // true, so MediaPlayActivity receives a trial request.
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
     * Loads the home articles for the stored category, falling back to "3" when none is stored,
     * and binds the first three into the adList image slots, giving each slot a click target.
     */
    private void getArticle(){
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        // Kept final so the click listeners below read this reply's items by
                        // index.
                        final ArticleBean bean=gson.fromJson(model,ArticleBean.class);
                        articleBean=bean;
                        // Nothing changes unless code is 1 and at least three articles arrive. For
                        // example, a reply with two articles leaves all three slots showing their
                        // earlier images and listeners.
                        if (articleBean.getCode()==1){

                            if (articleBean.getData().size()>=3){
                                Log.e("====GSON",model);
                                for (int i = 0; i < 3; i++) {
                                    // A null item or an empty pic skips that slot, which keeps its
                                    // previous image and listener; the picture path is appended to
                                    // the server base after a slash.
                                    if (articleBean.getData().get(i)!=null&&!"".equals(articleBean.getData().get(i).getPic())){
                                        Glide.with(context).load("http://app.school.example/"+articleBean.getData().get(i).getPic()).into(adList.get(i));
                                        // A final copy of i so the anonymous listeners can capture
                                        // the slot's index.
                                        final int my_i=i;
                                        // is_article equal to 1 opens NewsActivity with
                                        // article_id; any other value opens MessageActivity with
                                        // the item's own id under "type_id".
                                        if (articleBean.getData().get(i).getIs_article()==1){
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent=new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    // The listener reads the response it was set from,
                                                    // so a later getArticle does not change what it
                                                    // opens.
                                                    intent.putExtra("Id",""+bean.getData().get(my_i).getArticle_id());
                                                    Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                                    startActivity(intent);
                                                }
                                            });
                                        }else {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent=new Intent();
                                                    intent.setClass(getActivity(), com.evrozo.ftjt.huashang.activity.MessageActivity.class);
                                                    intent.putExtra("type_id","" + bean.getData().get(my_i).getId());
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
                        // On failure the slots keep whatever they showed before; only a log line
                        // is written.
                        Log.e("=article=",values.toString());



                    }
                })
                .get();
    }
    /**
     * Category buttons built by the last data call; the same models are handed to the pager.
     */
    List buttonList;

    /**
     * Turns the lesson-type array into buttons, registers this fragment as the page callback, and
     * builds the pager with the viewpapger_page layout from those buttons.
     */
    private void data(JSONArray arr){
        buttonList = setData(arr);

        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }



    /**
     * Called with one page view and that page's slice of buttons. The raw List is treated as
     * ButtonModel items, which holds because setData built them.
     */
    @Override
    public void setGridView(View v, int type, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the pager set the column count on this page's grid before the adapter is attached.
        home_DS.setNumColumns(gridView);

        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen id is saved first because getLesson, getTest and getArticle read it
                // back from preferences; only getClasses receives it as an argument.
                SharedPreferences.Editor editor=database.edit();
                editor.putString("select_type_id",""+buttonModels.get(position).getId());
                editor.commit();
                getClasses(""+buttonModels.get(position).getId());
                getLesson();
                getTest();
                getArticle();
               // Shows the chosen category's name as the section title.
               home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }

    /**
     * Fetches the course categories for the pager, showing the progress dialog until either
     * callback runs.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try{
                            JSONObject jsonObject=new JSONObject(model);
                            // A code of "0" is treated as failure and gets a toast; any other code
                            // expects a "data" array.
                            if (jsonObject.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else {
                                JSONArray arr=jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===",""+arr.length());
                            }
                        }catch (Exception e){
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                        }



                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Logs each error value on its own line; no toast is shown.
                        for (int i = 0; i < values.length; i++) {
                            String s = values[i].toString();
                            Log.d("HomeLog", "" + s);
                        }

                    }
                })
                .get();
    }

    /**
     * Rebuilt from scratch on each setData call, so it holds only the latest categories.
     */
    List<ButtonModel> classesData;
    /**
     * Maps each JSON entry to a ButtonModel with the icon URL (server base plus pic), the name and
     * an int id. Entries that are not objects or lack a field are skipped silently, so five
     * entries with one missing "pic" give four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();

        for (int i = 0; i< arr.length(); i++) {
            try{
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object=arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://app.school.example/"+object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            }catch (Exception e){

            }

        }
        return classesData;
    }

    /**
     * Reloads the trial-lesson list for the stored category, sending "" when none is chosen.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id",""));
        new HttpBuilder("lesson/test_list")
                .params("type",database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==",model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A reply without data keeps the current list on screen rather than
                        // emptying it.
                        if (testLessonInfo.getData() == null) return;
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
     * Loads the school notices; in the shown code it is called only from initData.
     */
    private void getNotice(){
        new HttpBuilder("index/getNotice")
                .params("school_id", "54")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        NoticeInfo noticeInfo=gson.fromJson(model,NoticeInfo.class);
                        // Null data leaves the old notices in place.
                        if (noticeInfo.getData() == null) return;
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
    /**
     * Fetches the live lessons (is_live "1") for the stored category and rebinds gv_hot through
     * processData.
     */
    public void getLesson(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id",""))
                .params("is_live","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeLog",model);
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        // Only a code of "1" replaces the list; any other reply shows the server's
                        // msg and keeps the old lessons.
                        if (info.getCode().equals("1")){
                            // Refilled in place so gv_hot's click handler and the new HotAdapter
                            // index the same objects.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String s = values[i].toString();
                            Log.d("HomeLog", "" + s);
                        }

                    }
                })
                .get();
    }
    /**
     * Same endpoint as getLesson, but it asks for classes (is_classes "1") and takes the category
     * id as an argument.
     */
    private void getClasses(String type_id){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id", database.getString("USER_ID","USER_ID"))
                .params("school_id", "54")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeLog",model);
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        // Only a code of "1" replaces classesList; otherwise the server msg is
                        // shown as a toast.
                        if (info.getCode().equals("1")){
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);
                        }else {
                            Toast.makeText(context,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String s = values[i].toString();
                            Log.d("HomeLog", "" + s);
                        }

                    }
                })
                .get();
    }



    /**
     * Loads the slide list (num "6") and splits it between the carousel and the two fixed ad
     * images.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "54")
                .success(new com.sunshine.retrofit.interfaces.Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeLog",model);
                        Gson gson=new Gson();
                        BannerInfo bannerInfo=gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")){
                            // type "0" goes to the banner, everything else to the ad images
                            List<BannerTwoInfo> imageUrl=new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl=new ArrayList<>();
                            for (int i=0;i<bannerInfo.getData().size();i++){
                                if(bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }

                            // The carousel gets only the type "0" items and no tip texts.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // position indexes the captured imageUrl list. The pic is
                                    // appended to the base with no slash, so the stored path must
                                    // carry its own leading separator.
                                    Glide.with(context)
                                            .load("http://app.school.example"+imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context),new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // The first non-"0" item goes to iv_ad and the second to
                            // ad_2_image_view; later ones are ignored. For types 0,1,0,2,1 the
                            // carousel shows two slides, iv_ad gets the type 1 item,
                            // ad_2_image_view gets the type 2 item, and the last item is dropped.
                            if (adImageUrl.size()>0){
                                Glide.with(context).load("http://app.school.example"+adImageUrl.get(0).getPic()).into(iv_ad);
                                if (adImageUrl.size()>1){
                                    Glide.with(context).load("http://app.school.example"+adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }

                        }else {
                            // A code other than "1" shows the server's msg and leaves the banner
                            // untouched.
                            Toast.makeText(context,""+bannerInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String s = values[i].toString();
                            Log.d("HomeLog", "" + s);
                        }

                    }
                })
                .get();
    }

    @Override
    public void initData() {
        super.initData();
        // The try covers only exceptions thrown while these calls run, and it logs them.
        try{
            getLessonType();
            getLesson();
            getQuestion();
            getTest();
            getNotice();
            // Uses the stored category, or "" when the user has never chosen one.
            getClasses(database.getString("select_type_id",""));
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }

        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    SharedPreferences preferences;
    private TextView home_tv_class_name;
    private ImageView iv_ad;

    /**
     * Creates a fresh HotAdapter over the shared list and binds it on the UI thread. Nothing
     * happens once the fragment is detached, since getActivity is then null.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // This field initializer runs when the Runnable is created, so the adapter is built on
            // the calling thread; only the binding is posted.
            HotAdapter hotAdapter = new HotAdapter(context, list);
            @Override
            public void run() {
                // 初始化标签数据
                gv_hot.setAdapter(hotAdapter);
                // Jumps back to the top, because rebinding the grid can change the scroll content
                // height.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Same as processData, but for classesList and gv_classes with a ClassesAdapter.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context, list);

            @Override
            public void run() {
                // 初始化标签数据
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public void onResume() {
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
        banner.stopAutoPlay();
    }

    /**
     * Logs into the live room through the SDK. The app's user id goes in as the custom UA and
     * tf_id as the SDK user id. The listener must be registered before startLogin, since it is the
     * only path that closes the progress dialog.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {
        // Tells any registered login-status listener that a login is starting; when none is
        // registered this step is skipped.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (null != loginStatusListener) {
            loginStatusListener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // A non-null templateInfo closes the dialog and opens LivePlayActivity;
                // failures close the dialog and show a toast.
                if(null != templateInfo){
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
                Log.e("DWLive Login Failed","" + e.getMessage());
                // The fragment may already be detached, in which case no dialog is closed or toast
                // shown; otherwise both run on the UI thread.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
