/*
 * Builds the home screen: a banner carousel with two ad images, a paged grid of course categories,
 * three article tiles, grids of live lessons and class groups, a notice list and a trial-lesson
 * list. initView inflates the layout, wires the click handlers and starts the banner, category and
 * article requests. initData and onResume fetch the lesson lists, and each successful response
 * refills a list field and refreshes its adapter. The selected category id, stored under
 * select_type_id in the USER_INFO preferences, is read by most requests, and tapping a category
 * rewrites it before reloading. Tapping a live lesson runs a status request and a live-SDK login
 * before the player opens.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.activity.ClassesActivity;
import com.evrozo.ftjt.zhongyan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhongyan.activity.LivePlayActivity;
import com.evrozo.ftjt.zhongyan.activity.MessageActivity;
import com.evrozo.ftjt.zhongyan.activity.MobileLoginActivity;
import com.evrozo.ftjt.zhongyan.activity.NewsActivity;
import com.evrozo.ftjt.zhongyan.adapter.HomeAdapter;
import com.evrozo.ftjt.zhongyan.adapter.NoticeAdapter;
import com.evrozo.ftjt.zhongyan.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zhongyan.adapter.TestLessonAdapter;
import com.evrozo.ftjt.zhongyan.bean.ArticleBean;
import com.evrozo.ftjt.zhongyan.bean.HotBean;
import com.evrozo.ftjt.zhongyan.model.BannerInfo;
import com.evrozo.ftjt.zhongyan.model.BannerTwoInfo;
import com.evrozo.ftjt.zhongyan.model.ButtonModel;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.model.NoticeInfo;
import com.evrozo.ftjt.zhongyan.model.QuestionListInfo;
import com.evrozo.ftjt.zhongyan.model.TestLessonInfo;
import com.evrozo.ftjt.zhongyan.play.MediaPlayActivity;
import com.evrozo.ftjt.zhongyan.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.zhongyan.tfadapter.HotAdapter;
import com.evrozo.ftjt.zhongyan.util.GlideRoundTransform;
import com.evrozo.ftjt.zhongyan.util.MyGridView;
import com.evrozo.ftjt.zhongyan.util.Utils;
import com.evrozo.ftjt.zhongyan.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the IDynamicSore callback that home_DS is given in data(), so setGridView binds the
 * category pages. database must be assigned in initView before any request method runs, because
 * most of them read it.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    /**
     * Raw list of ButtonModel built by setData and passed to home_DS.init; it is the same list
     * object as classesData.
     */
    List buttonList;
    private XBanner banner;
    private MyGridView gv_classes;
    private MyGridView gv_hot;
    private HomeAdapter homeAdapter;
    private TextView home_tv_class_name;
    private DynamicSoreView home_DS;
    /**
     * Category models from the last setData call; each call assigns a new list rather than
     * clearing the old one.
     */
    List<ButtonModel> classesData;
    private ScrollView scrollView;
    private HotBean homeBean;
    private NoticeAdapter noticeAdapter;
    private TestLessonAdapter testLessonAdapter;
    private ImageView iv_ad,w1,ad_2_image_view;
    private MyListview listView,home_list_notice;
    private LinearLayout home_news_ll;

    private ArticleBean articleBean;
    private ImageView home_iv_news1,home_iv_news2,home_iv_news3;
    SharedPreferences preferences;
    /**
     * The three article tiles; slot i shows item i of the getArticle response.
     */
    private List<ImageView> adList=new ArrayList<>();
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        database =getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id", ""));
        scrollView=(ScrollView)view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView)view.findViewById(R.id.home_DS);
        home_iv_news1=(ImageView)view.findViewById(R.id.home_iv_news1);
        home_iv_news2=(ImageView)view.findViewById(R.id.home_iv_news2);
        home_iv_news3=(ImageView)view.findViewById(R.id.home_iv_news3);
        // The explicit indices 0, 1 and 2 tie each tile to the response position that getArticle
        // binds to it. These adds run before getArticle is called, and getArticle's loop indexes
        // slots 0 to 2.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name=(TextView)view.findViewById(R.id.home_tv_class_name);
        iv_ad=(ImageView)view.findViewById(R.id.iv_ad);
        ad_2_image_view=(ImageView)view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        // Neither refresh handler issues a request; they only close their indicators, after 500 ms
        // for refresh and 200 ms for load more.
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
                refreshLayout.finishLoadMore(200 );
            }
        });

        gv_classes=(MyGridView)view.findViewById(R.id.gv_classes);
        // Position i indexes classesList, the list that getClasses fills and ClassesAdapter shows,
        // so grid position and list index match. The chosen id goes to ClassesActivity as
        // classes_id.
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class", i+"");
                Intent intent=new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id",classesList.get(i).getId());
                startActivity(intent);
            }
        });

        gv_hot=(MyGridView)view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog opened here is closed before another screen opens, on the
                // not-yet-live branch, on a failure, or in doLiveLogin's callbacks.
                Utils.showProgressDialog(context);
                // A missing preference value falls back to the key name itself as a literal
                // string, so the request is still sent with that text in place of a real value.
                String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                String user_id=database.getString("USER_ID","USER_ID");
                String user_name=database.getString("NICKNAME","NICKNAME");

                // Only an is_live value of "1" takes the status-request path; any other value, for
                // example "0", opens the lesson detail screen by id. Index i points into list,
                // which getLesson fills.
                if(list.get(i).getIs_live().equals("1")){
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id",String.valueOf(list.get(i).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .params("school_id", "51")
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
                                        if(code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            // With a nonzero code, a msg of "0" means the lesson
                                            // is not live yet; any other msg is expected to come
                                            // with data holding tf_id and room_id.
                                            if(jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context,"还未直播",Toast.LENGTH_SHORT).show();
                                            }else{
                                                // data is read with getString and parsed again,
                                                // which works whether the server sends it as a
                                                // nested object or as JSON text. Both ids then go to
                                                // doLiveLogin, whose callbacks close the dialog.
                                                JSONObject data= new JSONObject(jsonObject.getString("data"));
                                                String tf_id=data.getString("tf_id");
                                                String room_id=data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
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
                            }).post();

                }else {
                    // A lesson that is not live needs no request, so the dialog opened above is
                    // closed at once.
                    Utils.closeDialog();
                    Intent intent=new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id",list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });

        home_list_notice=(MyListview)view.findViewById(R.id.home_list_notice);

        // The adapter holds notice_list by reference; getNotice later clears and refills this same
        // list and calls notifyDataSetChanged, so the field must keep pointing at this object.
        noticeAdapter=new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(context, NewsActivity.class);
                // The id goes as a string extra named Id, the same form the article tiles use when
                // they open NewsActivity.
                intent.putExtra("Id",""+notice_list.get(i).getId());
                startActivity(intent);
            }
        });

        listView=(MyListview) view.findViewById(R.id.home_list_view);
        // test_list follows the same pattern: getTest refills it in place, and this adapter shows
        // the change.
        testLessonAdapter=new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Trial playback passes the play id as videoId and the lesson id as verifyCode,
                // with test_play set to true.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", test_list.get(i).getPlay_id());
                intent.putExtra("name", test_list.get(i).getFull_name());
                intent.putExtra("verifyCode",test_list.get(i).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Requests the home articles for the stored category, using type "3" when none is stored, and
     * binds the first three items to the tiles in adList.
     */
    private void getArticle(){
        new  HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        final ArticleBean bean = gson.fromJson(model, ArticleBean.class);
                        // Nothing is bound unless code is 1 and there are at least three items.
                        // With two items, every tile keeps its previous image and listener; with
                        // five items, only the first three are used.
                        if(bean.getCode()==1&&bean.getData().size()>=3){
                            articleBean = bean;
                            Log.e("====GSON",model);

                            for(int i=0;i<3;i++){
                                // A null item or an empty pic skips that slot, leaving its old
                                // image and click listener in place.
                                if(bean.getData().get(i)!=null&&!"".equals(bean.getData().get(i).getPic())) {
                                    Glide.with(context).load("http://app.lesson.example/" + bean.getData().get(i).getPic())
                                            .into(adList.get(i));
                                    // The listener reads the response it was bound from, so a
                                    // later getArticle response does not change what a slot
                                    // opens.
                                    final int my_i=i;
                                    // An is_article value of 1 opens the article by article_id;
                                    // any other value opens MessageActivity with the item's own id
                                    // as type_id.
                                    if(bean.getData().get(i).getIs_article()==1){
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent();
                                                intent.setClass(context,NewsActivity.class);
                                                intent.putExtra("Id",""+bean.getData().get(my_i).getArticle_id());
                                                Log.e("==article_id",""+bean.getData().get(my_i).getArticle_id());
                                                startActivity(intent);
                                            }
                                        });
                                    }else{
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent();
                                                intent.setClass(getActivity(),MessageActivity.class);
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
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=",values.toString());
                    }
                }).get();
    }

    /**
     * Builds the category models and hands them to home_DS. This fragment is registered as the
     * page binder first, then the page layout and the models are passed to init.
     */
    private void data(JSONArray jsonArray) {

        //创建一个List对象
        buttonList = setData(jsonArray);
        //这个按钮才是分类的按钮
        home_DS.setiDynamicSore(HomeFragmenr.this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    /**
     * Binds one page of category buttons: data is the list that home_DS passes with page view v,
     * shown in that view's page_gv grid, with the column count set by home_DS. A click at position
     * i indexes this same list.
     */
    @Override
    public void setGridView(View v, int type, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);

        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // commit, not apply, writes select_type_id synchronously, so getLesson, getTest
                // and getArticle, which read the value from database, already see the new id.
                // getClasses receives the id as an argument instead.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(i).getId());
                editor.commit();
                getClasses(buttonModels.get(i).getId() + "");
                getLesson();
                getTest();
                getArticle();
                home_tv_class_name.setText(buttonModels.get(i).getName());

            }
        });
    }


    /**
     * 获取课程分类
     */
    private void getLessonType() {
        // The dialog is closed at the start of both the success and error callbacks, so a JSON
        // failure in the success path shows its toast after the dialog is gone.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString( "USER_ID", "USER_ID"))
                .params("school_id", "51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject=new JSONObject(model);

                            // Code "0" is treated as failure; any other code is expected to carry
                            // a data array. A parse failure shows the same toast after the dialog
                            // has closed.
                            if(jsonObject.getString("code").equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else {
                                // data must be a JSON array; a missing or non-array value throws
                                // and falls into the catch below.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                data(jsonArray);
                                Log.e("===types===", "" + jsonArray.length());
                            }

                        }catch (Exception e){
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Turns each array entry into a ButtonModel with an icon URL built from pic, plus a name and
     * an integer id. An entry with a missing field or a non-integer id throws before it is added
     * and is dropped, so the result can be shorter than the array; an empty array gives an empty
     * list.
     */
    private List<ButtonModel> setData(JSONArray jsonArray) {
        classesData = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ButtonModel model = new ButtonModel();
                JSONObject object = jsonArray.getJSONObject(i);
                model.setUrlIcon("http://app.lesson.example/"+object.getString("pic"));
                model.setName(object.getString("name"));
                model.setId(object.getInt("id"));
                classesData.add(model);
            } catch (Exception e) {

            }
        }
        return classesData;
    }

    /**
     * Fetches trial lessons for the stored category, sending an empty string when none is stored,
     * and replaces test_list in place. A response without data leaves the current list as it is,
     * errors are ignored, and no progress dialog is shown.
     */
    private void getTest(){
        Log.e("==test_list==",database.getString("select_type_id",""));
        new  HttpBuilder("lesson/test_list")
                .params("type",database.getString("select_type_id",""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==",model);
                        Gson gson=new Gson();
                        TestLessonInfo testLessonInfo=gson.fromJson(model,TestLessonInfo.class);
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
                }).get();
    }

    /**
     * Loads notices for the fixed school id without reading the selected category, and replaces
     * the list in place the same way getTest does.
     */
    private void getNotice(){
        new  HttpBuilder("index/getNotice")
                .params("school_id", "51")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        NoticeInfo noticeInfo=gson.fromJson(model,NoticeInfo.class);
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
                }).get();
    }

    private void getQuestion(){

    }

    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Live lessons from getLesson; the gv_hot click handler indexes this list, so it is refilled
     * in place before processData builds a new HotAdapter over it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class groups from getClasses, read by the gv_classes click handler.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * The USER_INFO preferences, assigned in initView; they hold the user id, token, nickname and
     * the selected category id.
     */
    private SharedPreferences database;
    private QuestionListInfo questionListInfo;

    /**
     * Requests live lessons (is_live 1) of the stored category from the same endpoint that
     * getClasses uses. A failed request only closes the dialog and logs the error values.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live","1")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Any code other than "1" keeps the old list and shows msg in a toast; an
                        // absent msg prints as "null".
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
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();

    }

    /**
     * Uses the same endpoint as getLesson, but sends is_classes 1 and the type id passed in. The
     * results go to classesList and gv_classes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes","1")
                .params("user_id",database.getString("USER_ID","USER_ID"))
                .params("school_id", "51")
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();

    }


    /**
     * Requests slides with num set to 6 for the fixed school id. The slides are split between the
     * carousel and the two ad image views.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "51")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo=gson.fromJson(model,BannerInfo.class);
                        if(bannerInfo.getCode().equals("1")){
                            final List<BannerTwoInfo> imageUrl=new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl=new ArrayList<>();
                            // Items of type "0" feed the carousel and every other type counts as
                            // an ad. For example, types 0, 1, 0, 2, 1 give a two-image carousel,
                            // iv_ad shows the second item, ad_2_image_view shows the fourth, and
                            // the fifth is not shown.
                            for(int i=0;i<bannerInfo.getData().size();i++){
                                if(bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // loadBanner's position indexes imageUrl, the same list passed to
                            // setData, so the carousel and the loader stay in step. Each image is
                            // center-cropped before GlideRoundTransform is applied.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {

                                    Glide.with(context)
                                            .load("http://app.lesson.example"+ imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // Ads fill at most two image views, in response order; with no ads,
                            // both views keep their previous content.
                            if(adImageUrl.size()>0){
                                Glide.with(context)
                                        .load("http://app.lesson.example"+adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if(adImageUrl.size()>1){
                                    Glide.with(context)
                                            .load("http://app.lesson.example"+adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);

                                }
                            }
                        }else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("李华", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * 初始化数据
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
     * Returns without doing anything when the fragment has no activity. The HotAdapter is created
     * when the Runnable is constructed, on the calling thread, while setAdapter and the scroll to
     * the top run on the UI thread.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Works like processData, but builds a ClassesAdapter and fills the class-group grid.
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
     * Logs into the live room through the live SDK. The registered LoginStatusListener, if there
     * is one, is told the login has started. The login parameters and result listener are then
     * registered, and only after that is startLogin called.
     */
    private void doLiveLogin(String tf_id,String room_id,String user_id,String token,String user_name){
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (null != loginStatusListener) {
            loginStatusListener.onStartLogin();
        }
        // 设置登录参数
        LoginInfo loginInfo = new LoginInfo();
        // Room id as the room, tf_id from the status response as the SDK user id, the nickname as
        // the viewer name, the access token as the viewer token and the app's own user id as the
        // custom UA.
        loginInfo.setRoomId(room_id);
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer,
                                RoomInfo roomInfo, PublishInfo publishInfo) {
                // A non-null template closes the dialog and opens the player; a null template and
                // onException close the dialog and show a message.
                if (null != templateInfo) {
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
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

}
