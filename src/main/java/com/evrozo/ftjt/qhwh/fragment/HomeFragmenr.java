/*
 * Builds a course app's home screen from several HTTP requests and routes taps on its banners,
 * grids and lists to other screens. initView wires the views and starts the banner, lesson-type
 * and article requests. initData and onResume fetch lessons, classes, trial lessons and notices.
 * The lesson-type response becomes pages of category buttons; tapping one writes select_type_id to
 * the USER_INFO preferences and reloads classes, lessons, trial lessons and articles. Most
 * requests read select_type_id back from those preferences, so that stored value is the state they
 * share. A live lesson is opened in two steps: a status request, then a login through the DWLive
 * SDK before LivePlayActivity starts.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.ClassesActivity;
import com.evrozo.ftjt.qhwh.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qhwh.activity.LivePlayActivity;
import com.evrozo.ftjt.qhwh.activity.MessageActivity;
import com.evrozo.ftjt.qhwh.activity.MobileLoginActivity;
import com.evrozo.ftjt.qhwh.activity.NewsActivity;
import com.evrozo.ftjt.qhwh.adapter.HomeAdapter;
import com.evrozo.ftjt.qhwh.adapter.NoticeAdapter;
import com.evrozo.ftjt.qhwh.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qhwh.adapter.TestLessonAdapter;
import com.evrozo.ftjt.qhwh.bean.ArticleBean;
import com.evrozo.ftjt.qhwh.bean.HotBean;
import com.evrozo.ftjt.qhwh.model.BannerInfo;
import com.evrozo.ftjt.qhwh.model.BannerTwoInfo;
import com.evrozo.ftjt.qhwh.model.ButtonModel;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.model.NoticeInfo;
import com.evrozo.ftjt.qhwh.model.QuestionListInfo;
import com.evrozo.ftjt.qhwh.model.TestLessonInfo;
import com.evrozo.ftjt.qhwh.play.MediaPlayActivity;
import com.evrozo.ftjt.qhwh.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.qhwh.tfadapter.HotAdapter;
import com.evrozo.ftjt.qhwh.util.GlideRoundTransform;
import com.evrozo.ftjt.qhwh.util.MyGridView;
import com.evrozo.ftjt.qhwh.util.Utils;
import com.evrozo.ftjt.qhwh.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDynamicSore so that home_DS, registered in data(), can hand back a view holding
 * page_gv together with a list that setGridView treats as ButtonModel items.
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore{
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private HomeAdapter homeAdapter;
    private ArticleBean articleBean;
    private DynamicSoreView home_DS;
    private ScrollView scrollView;
    private MyGridView gv_classes= null;
    private MyGridView gv_hot = null;
    private MyListview home_list_notice;
    private TextView home_tv_class_name;

    private ImageView ad_2_image_view;
    private ImageView iv_ad;

    /**
     * USER_INFO preferences, holding select_type_id, ACCESS_TOKEN, USER_ID and NICKNAME;
     * select_type_id is rewritten whenever a category button is tapped.
     */
    private SharedPreferences database;
    private HotBean homeBean;


    private QuestionListInfo questionListInfo;

    /**
     * The lists below are handed to adapters or grids and are refilled in place with clear and
     * addAll, so the adapters keep seeing the same instances.
     */
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Hot lessons from getLesson; gv_hot click positions index into it, which holds because
     * processData builds HotAdapter on this same list.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Class lessons from getClasses; gv_classes click positions index into it, because
     * processClassesData builds ClassesAdapter on this same list.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private ImageView w1, home_iv_news1,home_iv_news2,home_iv_news3;
    private LinearLayout home_news_ll;
    /**
     * The three article image views in fixed order; index i here pairs with data item i in
     * getArticle.
     */
    private List<ImageView> adList = new ArrayList<ImageView>() ;

    private TestLessonAdapter testLessonAdapter;
    private MyListview listView;


    private NoticeAdapter noticeAdapter;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home, null);
        // Must be assigned before getLessonType and getArticle below, since both read USER_ID or
        // select_type_id from it while building their requests.
        database = getActivity().getSharedPreferences("USER_INFO", getActivity().MODE_PRIVATE);
        Log.e("==xxx=",database.getString("select_type_id",""));
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        home_iv_news1= (ImageView) view.findViewById(R.id.home_iv_news1);
        home_iv_news2= (ImageView) view.findViewById(R.id.home_iv_news2);
        home_iv_news3= (ImageView) view.findViewById(R.id.home_iv_news3);


        // Filled before getArticle is called, because its response handler writes images and click
        // listeners into slots 0 to 2.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);

        getBanner();
        getLessonType();
        getArticle();

        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = (TextView) view.findViewById(R.id.home_tv_class_name);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);


        ad_2_image_view = (ImageView) view.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Neither listener below fetches data; each only ends the pull animation after a delay,
        // 500 ms for refresh and 200 ms for load more.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout","onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout","onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });


        gv_classes = (MyGridView) view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("====class",""+position);
                Intent intent = new Intent();
                intent.setClass(getActivity(),ClassesActivity.class);
                // Passes the id of the tapped class lesson under the classes_id extra.
                intent.putExtra("classes_id",classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The dialog is shown for both branches. Below, it is closed when the tap is
                // resolved: on each status outcome and in the live login callbacks.
                Utils.showProgressDialog(context);
                // When a key is missing, the default returned is the key name itself, so the
                // request then sends that literal text, such as ACCESS_TOKEN.
                final String token =  database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID","USER_ID");
                final String user_name = database.getString("NICKNAME","NICKNAME");
                // Only is_live "1" goes through the status check and the live login. Any other
                // value, for example "0", opens the lesson detail screen straight away.
                if  (list.get(position).getIs_live().equals("1")){
                    // Asks the server for the live status of the tapped lesson with the stored
                    // user id and token; position is final so the callbacks below can read it.
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id",user_id)
                            .params("token",token)
                            .params("school_id", "47")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);
                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        // Code "0" sends the user to MobileLoginActivity instead
                                        // of opening the lesson. Any other code moves on to the
                                        // msg check.
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(),MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            // msg "0" means the room has not started streaming;
                                            // the dialog is closed and only a toast is shown.
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context,"还未直播",Toast.LENGTH_SHORT).show();
                                            }else {
                                                // The data field is read as a string and parsed a
                                                // second time. The dialog stays open here and is
                                                // closed by the login callbacks in doLiveLogin.
                                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = data.getString("tf_id");
                                                String room_id = data.getString("room_id");
                                                doLiveLogin(tf_id,room_id,user_id,token,user_name);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Reached when the body is not JSON or when code, msg,
                                        // data, tf_id or room_id is missing; the dialog is closed
                                        // and an error toast is shown.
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
                }else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    // Non-live lessons pass their id under the Id extra to the detail screen.
                    intent.putExtra("Id",list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = (MyListview) view.findViewById(R.id.home_list_notice);
        // The adapter holds notice_list itself, which is why getNotice refills that list instead
        // of assigning a new one.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                // The notice id is turned into a string for the Id extra, the same form the
                // article images use for NewsActivity.
                intent.putExtra("Id", ""+notice_list.get(i).getId());
                startActivity(intent);
            }
        });

        listView = (MyListview) view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Trial lessons open the player with play_id as videoId, lesson_id as verifyCode
                // and test_play set to true.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId",test_list.get(i).getPlay_id());
                intent.putExtra("name",test_list.get(i).getFull_name());
                intent.putExtra("verifyCode",test_list.get(i).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Fetches home articles for the stored category, defaulting to "3" when none is stored, and
     * binds the first three to the image slots in adList.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id","3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model, ArticleBean.class);
                        final ArticleBean bean = articleBean;
                        if (articleBean.getCode() == 1) {
                            // The images are only touched when at least three items come back.
                            // With two items it returns early, and the slots keep their previous
                            // images and listeners.
                            if (articleBean.getData().size() < 3) {
                                return;
                            }
                            Log.e("====GSON",model);
                                for (int i = 0; i < 3; i++) {
                                    // A null item or an empty pic leaves that slot as it was, both
                                    // its image and its click listener.
                                    if(articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                                        Glide.with(context).load("http://media.school.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                                        // A final copy of the index for the listener. The listener
                                        // reads bean, the response it was set from, so a later
                                        // response does not change what an older listener opens.
                                        final int my_i = i;
                                        // is_article 1 opens NewsActivity with article_id. Any
                                        // other value opens MessageActivity with the item's own id
                                        // passed as type_id.
                                        if (articleBean.getData().get(i).getIs_article() == 1) {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(context, NewsActivity.class);
                                                    intent.putExtra("Id", ""+bean.getData().get(my_i).getArticle_id());
                                                    Log.e("==article_id",""+""+bean.getData().get(my_i).getArticle_id());
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            adList.get(i).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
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
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Log.e("=article=", values.toString());
                    }
                })
                .get();
    }

    SharedPreferences preferences;
    List buttonList;
    List<ButtonModel> classesData;
    /**
     * Turns the type array into ButtonModel items and builds the paged button grid, registering
     * this fragment as the page callback before init is called.
     */
    private void data(final JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, int is_split, final List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets home_DS set the column count of this page's grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen id is saved before the reloads because getLesson, getTest and
                // getArticle read it back from preferences. Only getClasses receives it as an
                // argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",""+buttonModels.get(i).getId());
                editor.commit();
                getClasses(""+buttonModels.get(i).getId());
                getLesson();
                getTest();
                getArticle();
                // The header shows the name of the tapped category once the reloads have been
                // started.
                home_tv_class_name.setText(buttonModels.get(i).getName());
            }
        });
    }
    /**
     * Code "0" only shows a toast. Any parse failure shows the same toast, leaving the type buttons
     * as they were.
     */
    private void getLessonType() {
        // The dialog is closed in both the success and the error callbacks.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            if (jsonObject.getString("code").equals("0")) {
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                            } else {
                                // A data field that is missing or not an array throws here and is
                                // handled by the catch below.
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===", "" + arr.length());
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        ;
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }
    /**
     * Builds one ButtonModel per array item from its pic, name and id, also storing the result in
     * classesData. An item that fails to parse is skipped silently, so four items with one missing
     * id give three buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {

        classesData = new ArrayList<ButtonModel>();


        for(int i = 0; i<arr.length(); i++){
            try {

                ButtonModel buttonModel = new ButtonModel();
                JSONObject object = arr.getJSONObject(i);
                // The pic value is appended to a fixed media host prefix to make the icon URL.
                buttonModel.setUrlIcon("http://media.school.example/" + object.getString("pic"));
                buttonModel.setName(object.getString("name"));
                buttonModel.setId(object.getInt("id"));

                classesData.add(buttonModel);


            } catch (Exception e){

            }
        }

        return classesData;

    }

    /**
     * Loads trial lessons for the stored category, defaulting to an empty type when none is
     * stored. No progress dialog is shown for this request.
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
                        TestLessonInfo testLessonInfo = gson.fromJson(model,TestLessonInfo.class);
                        // A response without data leaves the current trial list and adapter
                        // unchanged.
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
     * Notices are requested by school id only, not by category, so a category change does not
     * reload them.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id","47")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model,NoticeInfo.class);
                        // A response without data keeps the notices already shown.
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
     * Loads hot lessons for the stored category, with is_live set to "1", and refreshes gv_hot
     * through processData.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id",""))
                .params("is_live","1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Here code is compared as the string "1", whereas getArticle compares an
                        // int. Any other code shows the server's msg as a toast and keeps the old
                        // list.
                        if (info.getCode().equals("1")){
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
                        Utils.closeDialog();;
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    /**
     * Uses the same endpoint as getLesson but sends is_classes "1" in place of is_live, and takes
     * the category as an argument instead of reading it.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id","47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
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
                        Utils.closeDialog();;
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }
    /**
     * Requests up to 6 slides for the school and splits them between the carousel and the two
     * fixed ad images.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id","47")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("王小明",model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if(bannerInfo.getCode().equals("1")) {

                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            // Gets every slide whose type is not "0".
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();


                            // type "0" entries go to the carousel, the rest to the ad images
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }



                            // Passes null as the tips, and loadBanner uses position to index into
                            // imageUrl, the same list given to setData.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {

                                    // Crops to fill the view, then rounds the corners with a
                                    // radius of 10, before loading into the slide's ImageView.
                                    Glide.with(context).load("http://media.school.example" + imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into(((ImageView) view));


                                }
                            });
                            // Only the first two ad slides are used. Three ad entries fill iv_ad
                            // and ad_2_image_view and the third is ignored; one entry fills only
                            // iv_ad.
                            if (adImageUrl.size()>0){
                                Glide.with(context).load("http://media.school.example" + adImageUrl.get(0).getPic()).into(iv_ad);

                                if (adImageUrl.size()>1){
                                    Glide.with(context).load("http://media.school.example" + adImageUrl.get(1).getPic()).into(ad_2_image_view);
                                }
                            }



                        } else {
                            // Any code other than "1" shows the server message and leaves the
                            // carousel and ad images unchanged.
                            Toast.makeText(context,""+bannerInfo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();;
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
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
            getClasses(database.getString("select_type_id",""));
        } catch (Exception e) {
            // Only exceptions thrown while these calls run are caught and logged, so one of them
            // failing skips the calls after it.
            Log.e("eee", e.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }


    /**
     * Sets a new HotAdapter on gv_hot on the UI thread and scrolls to the top. It does nothing
     * when the fragment has no activity.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {

            // The adapter is created when the Runnable is built, on the calling thread. Only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
    /**
     * The same steps as processData, applied to gv_classes with ClassesAdapter.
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
        // Paired with stopAutoPlay in onStop, so the carousel only advances while the fragment is
        // visible.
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
     * Logs into a DWLive room with the ids from the status response. Login parameters must be set
     * before startLogin, and the listener closes the progress dialog that the hot-lesson tap
     * opened.
     */
    private void doLiveLogin(String tf_id, String room_id, String user_id, String token, String user_name) {

        // 触发登录回调
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        // The core handler's login listener is told the login has started, but only when one is
        // registered.
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(room_id);
        // tf_id from the server becomes the SDK user id, while the app's own user id is sent as
        // the viewer custom UA.
        loginInfo.setUserId(tf_id);
        loginInfo.setViewerName(user_name);
        loginInfo.setViewerToken(token);
        loginInfo.setViewerCustomUa(user_id);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Navigation to the live screen happens only when a template is returned. A null
                // template closes the dialog with an error and leaves the user on this screen.
                if (templateInfo != null) {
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
                // Login failures close the dialog, show a message and are logged.
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }

        }, loginInfo);
        // Runs after setDWLiveLoginParams so that the login uses this LoginInfo and reports to the
        // listener above.
        DWLive.getInstance().startLogin();
    }

}
