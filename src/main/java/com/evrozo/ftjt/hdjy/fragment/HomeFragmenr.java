/*
 * Builds the home screen: a banner carousel with two ad images, paged category buttons, three
 * article tiles, grids of live and class lessons, a notice list and a list of test lessons. Each
 * section is filled by its own HttpBuilder request. Its success callback parses the JSON with Gson
 * or org.json and either refills a list an adapter already holds or sets a new adapter. The chosen
 * category id is kept under "select_type_id" in the "USER_INFO" preferences and read by getLesson,
 * getTest and getArticle, so a category tap writes it before reloading those sections. Tapping a
 * live lesson fetches room details and logs into the live SDK through doLiveLogin before the
 * player opens.
 */
package com.evrozo.ftjt.hdjy.fragment;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.ClassesActivity;
import com.evrozo.ftjt.hdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hdjy.activity.LivePlayActivity;
import com.evrozo.ftjt.hdjy.activity.MessageActivity;
import com.evrozo.ftjt.hdjy.activity.MobileLoginActivity;
import com.evrozo.ftjt.hdjy.activity.NewsActivity;
import com.evrozo.ftjt.hdjy.adapter.HomeAdapter;
import com.evrozo.ftjt.hdjy.adapter.NoticeAdapter;
import com.evrozo.ftjt.hdjy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.hdjy.adapter.TestLessonAdapter;
import com.evrozo.ftjt.hdjy.bean.ArticleBean;
import com.evrozo.ftjt.hdjy.bean.HotBean;
import com.evrozo.ftjt.hdjy.model.BannerInfo;
import com.evrozo.ftjt.hdjy.model.BannerTwoInfo;
import com.evrozo.ftjt.hdjy.model.ButtonModel;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.model.NoticeInfo;
import com.evrozo.ftjt.hdjy.model.QuestionListInfo;
import com.evrozo.ftjt.hdjy.model.TestLessonInfo;
import com.evrozo.ftjt.hdjy.play.MediaPlayActivity;
import com.evrozo.ftjt.hdjy.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.hdjy.tfadapter.HotAdapter;
import com.evrozo.ftjt.hdjy.util.GlideRoundTransform;
import com.evrozo.ftjt.hdjy.util.MyGridView;
import com.evrozo.ftjt.hdjy.util.Utils;
import com.evrozo.ftjt.hdjy.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * Paged view of category buttons. This fragment is registered as its IDynamicSore, so
     * setGridView below is called to fill each page it builds.
     */
    private DynamicSoreView home_DS;
    private XBanner banner;
    private MyGridView gv_classes,gv_hot;
    private MyListview listView,home_list_notice;
    private TestLessonAdapter testLessonAdapter;
    private QuestionListInfo questionListInfo;
    private HomeAdapter homeAdapter;
    private HotBean homeBean;
    private ScrollView scrollView;

    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Lessons from getLesson that back gv_hot. processData builds the HotAdapter on this same list
     * object, so a click position indexes directly into it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Lessons from getClasses that back gv_classes through the ClassesAdapter made in
     * processClassesData, which is why a click position indexes here.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Shared with testLessonAdapter from initView on. getTest clears and refills this same object
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    /**
     * Shared with noticeAdapter the same way getNotice refills it in place, so the list object
     * must never be replaced.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    /**
     * "USER_INFO" preferences. They hold ACCESS_TOKEN, USER_ID, NICKNAME and the selected category
     * id that most requests in this class send.
     */
    private SharedPreferences database;
    List buttonList;
    List<ButtonModel> classesData;
    private TextView home_tv_class_name;
    private LinearLayout home_news_ll;
    private ArticleBean articleBean;
    private ImageView w1;
    private ImageView home_iv_news1;
    private ImageView home_iv_news2;
    private ImageView home_iv_news3;
    /**
     * The three article tiles in screen order. Index i here shows article i of the getArticle
     * response.
     */
    private List<ImageView> adList = new ArrayList<>();
    private ImageView iv_ad;
    private ImageView ad_2_image_view;
    SharedPreferences preferences;
    /**
     * Inflates the layout, finds the views and starts the banner, category and article requests.
     * It then attaches adapters and click handlers to the grids and lists, which the later
     * responses fill.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // Must be assigned before getBanner, getLessonType and getArticle run below, because those
        // requests read user id and category id from it.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = (ScrollView)view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        home_iv_news1 = view.findViewById(R.id.home_iv_news1);
        home_iv_news2 =  view.findViewById(R.id.home_iv_news2);
        home_iv_news3 = view.findViewById(R.id.home_iv_news3);
        // Explicit indexes 0 to 2 fix the order the article loop in getArticle relies on.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info",Context.MODE_PRIVATE);

        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);
        //refresh
        final RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Refresh and load-more reload nothing. Each listener only ends its animation, after 500
        // ms and 200 ms respectively.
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
        //classes
        gv_classes =  view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class",i+"");
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                // Position i is valid for classesList because the grid's adapter was built on that
                // list.
                intent.putExtra("classes_id",classesList.get(i).getId());
                startActivity(intent);
            }
        });
        //HOT
        gv_hot = view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shown on both branches. Every path below closes it: the error and parse-failure
                // callbacks, the code and msg checks, the non-live branch and, for a real live
                // room, the callbacks in doLiveLogin.
                Utils.showProgressDialog(context);
                // When a key is missing, the default is the key's own name, so the request still
                // carries a non-empty value.
                final String token =  database.getString("ACCESS_TOKEN","ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // A lesson whose is_live is "1" goes through lesson/getStatic to find its room.
                // Any other value opens LessonDetailsTwoActivity with the lesson id directly.
                if(list.get(i).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id",String.valueOf(list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .params("school_id","46")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                   Log.e("==model==",model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // A response code of "0" sends the user to
                                        // MobileLoginActivity instead of the player.
                                        if (code.equals("0")) {
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(),MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                           // A msg of "0" ends the flow with a toast, and no live
                                           // login is attempted.
                                           if (jsonObject.getString("msg").equals("0")){
                                               Utils.closeDialog();
                                               // The dialog is closed here as on the other
                                               // branches; the live branch leaves it to the login
                                               // callbacks in doLiveLogin.
                                               Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                           }else {
                                               // getString turns a nested object into its JSON
                                               // text, so this works whether the server sends data
                                               // as an object or as a JSON string.
                                               JSONObject data = new JSONObject(jsonObject.getString("data"));
                                               String tf_id = data.getString("tf_id");
                                               String room_id = data.getString("room_id");
                                               // tf_id and room_id come from the response, while
                                               // user id, token and nickname come from preferences;
                                               // doLiveLogin maps them onto the SDK login fields.
                                               doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                           }
                                        }
                                    } catch (Exception e) {


                                        // Reached when any expected key is absent or the body is
                                        // not JSON; the dialog is closed so the screen is not left
                                        // blocked.
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            })
                            .error(new Error() {
                                @Override
                                public void Error(Object... values) {
                                    Utils.closeDialog();
                                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .post();
                }else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }



            }
        });

        //公告
        home_list_notice = view.findViewById(R.id.home_list_notice);
        // Built once on notice_list; getNotice only refills that list and notifies.
        noticeAdapter = new NoticeAdapter(getContext(),notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id is sent as a string extra, the same form the article tiles use for
                // NewsActivity.
                intent.putExtra("Id",""+notice_list.get(i).getId());
                startActivity(intent);
            }
        });

        //testLesson
        listView = view.findViewById(R.id.home_list_view);
        // Built once on test_list; getTest only refills that list and notifies.
        testLessonAdapter = new TestLessonAdapter(getContext(),test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The lesson id is passed under "verifyCode", and test_play is set to true for
                // this trial playback.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(i).getPlay_id());
                intent.putExtra("name", test_list.get(i).getFull_name());
                intent.putExtra("verifyCode", test_list.get(i).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });

        return view;


    }

    /**
     * Loads the three home articles for the selected category, sending "3" when none has been
     * chosen, and binds an image and click target to each tile in adList.
     */
    private void getArticle(){

        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        // Kept final so the click handlers below read the response they were set
                        // from.
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        // The response is applied only when code is 1 and there are at least three
                        // items. Otherwise the tiles keep their earlier images and handlers; for
                        // example, a response with two items changes nothing.
                        if (bean.getCode()==1&&bean.getData().size()>=3){
                            articleBean = bean;
                            Log.e("====GSON",model);
                            for (int i=0;i<3;i++){
                                // A null item or an empty pic skips that tile, leaving its old
                                // image and listener in place while the other tiles update.
                                if (articleBean.getData().get(i)!=null&&!"".equals(articleBean.getData().get(i).getPic())){
                                    Glide.with(context).load("http://app.edu-portal.example/"+articleBean.getData().get(i).getPic())
                                            .into(adList.get(i));
                                    // Java only lets an anonymous class capture effectively final
                                    // locals, and the loop variable changes. The click reads
                                    // the response it was set from, so a later getArticle
                                    // response does not change what an existing handler opens.
                                    final int my_i = i;
                                    // is_article equal to 1 opens NewsActivity with the item's
                                    // article_id. Any other value opens MessageActivity with the
                                    // item's own id passed as type_id.
                                    if (articleBean.getData().get(i).getIs_article() == 1){
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                intent.putExtra("Id",""+bean.getData().get(my_i).getArticle_id());
                                                Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });
                                    }else {
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Intent intent = new Intent(getActivity(), MessageActivity.class);
                                                intent.putExtra("type_id",""+bean.getData().get(my_i).getId());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=",values.toString());
                    }
                }).get();
        
    }

    /**
     * The callback is registered before init, so the pages that init builds can call setGridView
     * to get their grid filled.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }


    /**
     * Receives a page view and its list of buttons, and wires that page's grid. The list is cast
     * to ButtonModel because setData is the only source of what init receives.
     */
    @Override
    public void setGridView(View v, int type, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);//正好平分显示
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // commit writes synchronously, so getLesson, getTest and getArticle, which read
                // the id from preferences, see the new selection. getClasses is given the id
                // directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+buttonModels.get(i).getId());
                editor.commit();
                getClasses(""+buttonModels.get(i).getId());
                getLesson();
                getTest();
                getArticle();

               // The header shows the chosen category's name once all reloads have been started.
               home_tv_class_name.setText(buttonModels.get(i).getName());

            }
        });
    }




    /**
     * Fetches the category list. On success it hands the data array to data(), which builds the
     * button pages; the progress dialog closes in both callbacks.
     */
    private void getLessonType(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            final JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // Only code "0" counts as a failure here. If the body is not JSON or
                            // has no data array, the catch below logs and shows the error and no
                            // buttons are built.
                            if (code.equals("0")){
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();

                            }else{
                                // Throws if the data array is missing, which lands in the catch
                                // below.
                                JSONArray arr = jsonObject.getJSONArray("data");

                                data(arr);
                                Log.e("===types===",""+arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Each error value is logged separately; nothing is shown to the user on
                        // this path.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王晓雨", "" + as);
                        }
                    }
                })
                .get();
    }
    /**
     * Builds a new button list on each call and keeps it in classesData. An entry missing pic,
     * name or id throws inside the try and is dropped while the rest are kept. For example, five
     * entries with one lacking "pic" give four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i<arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                // The icon URL is the fixed host prefix followed by the pic path the server
                // returns.
                buttonModel.setUrlIcon("http://app.edu-portal.example/"+ object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {
            }
        }
        return classesData;
    }


    /**
     * Reloads the test lesson list for the selected category, sending an empty type when none has
     * been chosen.
     */
    private void getTest(){
        Log.e("==test_list==",database.getString("select_type_id",""));
        new HttpBuilder("lesson/test_list")
                .params("type",database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Log.e("==testModel==",model);
                        Gson gson = new Gson();
                        final TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A response without data leaves the current rows on screen.
                        if (testLessonInfo.getData() == null) return;
                        // The list is cleared and refilled in place rather than replaced, because
                        // testLessonAdapter holds this exact list object.
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());

                        testLessonAdapter.notifyDataSetChanged();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                })
                .get();
    }
    /**
     * Loads notices for the fixed school_id. It does not depend on the category and is started
     * only from initData.
     */
    private void getNotice(){
        new HttpBuilder("index/getNotice")
                .params("school_id", "46")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        final NoticeInfo noticeInfo = gson.fromJson(model,NoticeInfo.class);
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {

                    }
                }).get();
    }

    private void getQuestion() {
    }

    /**
     * Requests live lessons (is_live "1") for the selected category. On code "1" it replaces the
     * contents of list and rebuilds the hot grid through processData; any other code shows the
     * server's msg.
     */
    public void getLesson() {
           Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id",""))
                .params("is_live", "1")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓雨", model);
                        Gson gson = new Gson();
                        final LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Compared as a string, so the server's code must deserialize to "1"
                        // exactly.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王晓雨", "" + as);
                        }
                    }
                })
                .get();

    }
    /**
     * Same endpoint as getLesson, but sends is_classes "1" and an explicit type id, and fills
     * classesList and the classes grid.
     */
    private void getClasses(String type_id){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                 .params("type_id",type_id)
                 .params("is_classes", "1")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓雨", model);
                        Gson gson = new Gson();
                        final LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            classesList.clear();
                            classesList.addAll(info.getData());
                            processClassesData(classesList);

                        } else {
                            Toast.makeText(context, "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王晓雨", "" + as);
                        }
                    }
                })
                .get();

    }


    /**
     * Requests up to "6" slides. Items whose type is "0" go to the carousel; every other item is
     * an ad. The first ad fills iv_ad, the second fills ad_2_image_view, and any further ads are
     * not shown.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        //banner
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "46")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王晓雨", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo;
                        bannerInfo = gson.fromJson(model, BannerInfo.class);

                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Example: types 0,0,1,0,1,1 give three carousel images, and the first
                            // two of the three ads are loaded into the ad views.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {

                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The position indexes imageUrl, the same list passed to
                                    // setData, so carousel pages and images stay aligned. Each
                                    // image is center-cropped and then rounded with radius 10.
                                    Glide.with(context)
                                            .load( ("http://app.edu-portal.example" +  imageUrl.get(position).getPic()))
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);

                                }
                            });
                            if (adImageUrl.size()>0){
                                Glide.with(context)
                                        .load( "http://app.edu-portal.example" +  adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                // Checked only after the first ad exists, so one ad fills iv_ad
                                // and leaves ad_2_image_view as it was.
                                if (adImageUrl.size()>1){
                                    Glide.with(context)
                                            .load( "http://app.edu-portal.example" +  adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }
                            }

                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王晓雨", "" + as);
                        }
                    }
                })
                .get();




    }


    /**
     * Starts every section's request. The try only covers starting them; failures inside the later
     * callbacks are handled within those callbacks.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            getLessonType();
            getLesson();//直播
            getQuestion();//问答
            getTest();//回放
            getNotice();
            getClasses(database.getString("select_type_id",""));//录播
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }

        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Builds a fresh HotAdapter over the lesson list and sets it on the UI thread, then scrolls
     * the page back to the top.
     */
    private void processData(final List<LessonTwoInfo> list) {
        // A null activity means the fragment is detached, so a late response is dropped instead of
        // touching views.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
 // This field initializer runs when the Runnable is constructed on the calling thread. Only
 // setAdapter and the scroll run on the UI thread.
 HotAdapter hotAdapter = new HotAdapter(context,list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }
    /**
     * Same as processData, but for the classes grid with a ClassesAdapter.
     */
    private void processClassesData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            ClassesAdapter classesAdapter = new ClassesAdapter(context,list);
            @Override
            public void run() {
                gv_classes.setAdapter(classesAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Resumes the carousel and reloads the live lessons, classes and test lessons for the stored
     * category, so the screen reflects a selection changed elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        Log.e("===select===",database.getString("select_type_id",""));
        getLesson();//直播
        getClasses(database.getString("select_type_id",""));//录播
        getTest();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume so the carousel does not keep cycling while the
        // fragment is off screen.
        banner.stopAutoPlay();
    }

    /**
     * Logs into the live SDK for the given room and opens LivePlayActivity when login succeeds.
     * The dialog shown by the hot-grid click is closed in each callback here.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name) {
        LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (listener != null) {
            // The login status listener is optional and is notified only when one has been set on
            // DWLiveCoreHandler.
            listener.onStartLogin();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // The SDK user id is the server's tf_id, while the app's own user_id travels as the viewer
        // custom UA.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(  // 注：setDWLiveLoginParams要在startLogin之前调用
                new DWLiveLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                        // 用户登录成功后续操作
                        if (templateInfo != null) {
                           // A null templateInfo is treated as a failed login and gets the same
                           // error toast as onException.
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
                        // 异常回调
                        Utils.closeDialog();
                        // Login failures show the generic network error and log the SDK message.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        Log.e("DWLive Login Failed", "" + e.getMessage());
                    }
                }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
