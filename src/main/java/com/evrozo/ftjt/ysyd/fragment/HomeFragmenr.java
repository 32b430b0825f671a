/*
 * Builds the home screen and fills it from several HTTP endpoints: a banner carousel with two ad
 * images, paged category buttons, three article images, live lessons, classes, trial lessons and
 * notices. The selected category id is kept in the "USER_INFO" preferences under select_type_id,
 * and the lesson, class, trial and article requests read it from there, so tapping a category
 * saves the id first and then reloads those four sections. Each list the adapters show is a field
 * that responses clear and refill in place. Tapping a live lesson checks its status on the server,
 * logs in to the live SDK and then opens the live player. initView must run before initData,
 * onResume or any response handler, because they use the preferences and views it assigns.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.ClassesActivity;
import com.evrozo.ftjt.ysyd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ysyd.activity.LivePlayActivity;
import com.evrozo.ftjt.ysyd.activity.MessageActivity;
import com.evrozo.ftjt.ysyd.activity.MobileLoginActivity;
import com.evrozo.ftjt.ysyd.activity.NewsActivity;
import com.evrozo.ftjt.ysyd.adapter.HomeAdapter;
import com.evrozo.ftjt.ysyd.adapter.NoticeAdapter;
import com.evrozo.ftjt.ysyd.adapter.SortButtonAdapter;
import com.evrozo.ftjt.ysyd.adapter.TestLessonAdapter;
import com.evrozo.ftjt.ysyd.bean.ArticleBean;
import com.evrozo.ftjt.ysyd.bean.HotBean;
import com.evrozo.ftjt.ysyd.model.BannerInfo;
import com.evrozo.ftjt.ysyd.model.BannerTwoInfo;
import com.evrozo.ftjt.ysyd.model.ButtonModel;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.model.NoticeInfo;
import com.evrozo.ftjt.ysyd.model.QuestionListInfo;
import com.evrozo.ftjt.ysyd.model.TestLessonInfo;
import com.evrozo.ftjt.ysyd.play.MediaPlayActivity;
import com.evrozo.ftjt.ysyd.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.ysyd.tfadapter.HotAdapter;
import com.evrozo.ftjt.ysyd.util.GlideRoundTransform;
import com.evrozo.ftjt.ysyd.util.MyGridView;
import com.evrozo.ftjt.ysyd.util.Utils;
import com.evrozo.ftjt.ysyd.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmenr extends BaseFragment implements IDynamicSore {

    /**
     * Paged grid of category buttons; data() fills it and setGridView builds each page.
     */
    private DynamicSoreView home_DS;
    private ScrollView scrollView;
    private XBanner banner;
    private MyGridView gv_classes;
    private MyGridView gv_hot;
    private HotBean homeBean;
    private QuestionListInfo questionListInfo;
    private List<QuestionListInfo.DataBean> datas = new ArrayList<>();
    /**
     * Lessons returned by getLesson with is_live=1. gv_hot shows them and its click handler
     * indexes this same list, so the two stay in step only while the list is refilled in place.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    /**
     * Classes returned by getClasses; gv_classes shows them and its click handler reads ids from
     * here by position.
     */
    private List<LessonTwoInfo> classesList = new ArrayList<>();
    /**
     * Backs noticeAdapter. getNotice clears and refills this same object, because the adapter
     * keeps a reference to it.
     */
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    /**
     * Backs testLessonAdapter and is refilled in place by getTest for the same reason as
     * notice_list.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private MyListview listView;
    private NoticeAdapter noticeAdapter;
    private TestLessonAdapter testLessonAdapter;
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private MyListview home_list_notice;
    private ImageView w1;
    SharedPreferences preferences;
    private HomeAdapter homeAdapter;
    private TextView home_tv_class_name;
    private ImageView iv_ad;
    private ImageView ad_2_image_view;
    /**
     * "USER_INFO" preferences, read for ACCESS_TOKEN, USER_ID, NICKNAME and the selected category
     * id select_type_id.
     */
    private SharedPreferences database;
    /**
     * Latest parsed article response; getArticle overwrites it on each success.
     */
    private ArticleBean articleBean;
    /**
     * The three article image slots. adList holds them in order, so article i is drawn into slot
     * i.
     */
    private ImageView home_iv_news1,home_iv_news2,home_iv_news3;
    private LinearLayout home_news_ll;
    @Override
    public View initView() {
        // Inflates the layout, looks up the views, starts the first banner, category and article
        // requests and wires every click handler. It returns the root view.
        View inflate = View.inflate(context, R.layout.fragment_home, null);
        // Assigned before any request starts, because getArticle and getLessonType read it when
        // they build their parameters.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String strr = database.getString("select_type_id", "");
        Log.e("==xxx=",strr);
        scrollView = (ScrollView)inflate.findViewById(R.id.sv);
        banner = (XBanner)inflate.findViewById(R.id.banner);
        home_DS = inflate.findViewById(R.id.home_DS);
        home_iv_news1 = inflate.findViewById(R.id.home_iv_news1);
        home_iv_news2 = inflate.findViewById(R.id.home_iv_news2);
        home_iv_news3 = inflate.findViewById(R.id.home_iv_news3);
        // Index 0 to 2 must match the loop in getArticle, which looks slots up by the article's
        // position in the response.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();

        getArticle();
        // Live-login preferences are opened here; nothing else in this class reads them.
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = inflate.findViewById(R.id.home_tv_class_name);

        iv_ad = inflate.findViewById(R.id.iv_ad);
        ad_2_image_view = inflate.findViewById(R.id.ad_2_image_view);

        RefreshLayout refreshLayout = (RefreshLayout)inflate.findViewById(R.id.refreshLayout);

        //刷新
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh only closes its indicator after 500 ms. It does not request any data
        // again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onRefresh");
                refreshLayout.finishRefresh(500);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("RefreshLayout", "onLoadMore");
                refreshLayout.finishLoadMore(200);
            }
        });

        gv_classes = (MyGridView) inflate.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("====class", position + "");
                Intent intent = new Intent();
                intent.setClass(getActivity(),ClassesActivity.class);
                // The id comes from classesList at the tapped position; the grid's adapter wraps
                // the same list, so positions line up.
                intent.putExtra("classes_id",classesList.get(position).getId());
                startActivity(intent);
            }
        });
        gv_hot = (MyGridView) inflate.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog opened here is closed before another screen opens, on an error, in
                // the not-yet-live branch, or in doLiveLogin once login returns a template or
                // fails.
                Utils.showProgressDialog(context);
                // If a key is missing, its default is the key's own name, and that text is sent to
                // the server as the value.
                final String access_token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String nickName = database.getString("NICKNAME", "NICKNAME");
                // Only an is_live value of exactly "1" takes the live-status path; any other value
                // opens the lesson details screen with the lesson id.
                if (list.get(position).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic")
                            .isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(position).getId()))
                            .params("user_id", user_id)
                            .params("token", access_token)
                            .params("school_id", "52")
                            .success(new Success() {
                                @Override
                                public void Success(String model) {
                                    Log.e("==model==", model);

                                    try {
                                        JSONObject jsonObject = new JSONObject(model);
                                        // A code of "0" sends the user to the mobile login screen.
                                        // Any other code goes on to check msg.
                                        String code = jsonObject.getString("code");
                                        Log.e("==code==",code);
                                        if (code.equals("0")){
                                            Utils.closeDialog();
                                            Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                            startActivity(intent);
                                        }else {
                                            // msg "0" means the lesson is not streaming yet. Any
                                            // other msg is followed by reading the data object.
                                            if (jsonObject.getString("msg").equals("0")){
                                                Utils.closeDialog();
                                                Toast.makeText(context,"还未直播",Toast.LENGTH_SHORT).show();
                                            }else{
                                                // Taking "data" as a string and parsing it again
                                                // works whether the server sends a nested object or
                                                // an object encoded as a string. For example,
                                                // {"data":{"tf_id":"a","room_id":"b"}} yields tf_id
                                                // "a" and room_id "b".
                                                JSONObject objectData = new JSONObject(jsonObject.getString("data"));
                                                String tf_id = objectData.getString("tf_id");
                                                String room_id = objectData.getString("room_id");
                                                // tf_id goes in as doLiveLogin's first argument,
                                                // which becomes the login's user id; the app's own
                                                // user_id goes in as the custom data.
                                                doLiveLogin(tf_id, room_id, user_id, access_token, nickName);
                                            }

                                        }
                                    } catch (Exception e) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                        Log.e("==",""+e.getMessage());
                                    }
                                }
                            }).error(new com.sunshine.retrofit.interfaces.Error() {
                        @Override
                        public void Error(Object... error) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        home_list_notice = (MyListview) inflate.findViewById(R.id.home_list_notice);
        // The adapter wraps notice_list itself, so getNotice can update it with
        // notifyDataSetChanged instead of setting a new adapter.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("Id", notice_list.get(position).getId() + "");
                startActivity(intent);
            }
        });


        listView = (MyListview) inflate.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A trial lesson opens the media player. The play id is passed as videoId, the
                // full name as name and the lesson id as verifyCode, with test_play set to true.
                Intent intent = new Intent(context,MediaPlayActivity.class);
                intent.putExtra("videoId",test_list.get(position).getPlay_id());
                intent.putExtra("name",test_list.get(position).getFull_name());
                intent.putExtra("verifyCode",test_list.get(position).getLesson_id());
                intent.putExtra("test_play",true);
                startActivity(intent);
            }
        });
        return inflate;
    }



    /**
     * The three article ImageViews in display order; initView fills it before getArticle is
     * called.
     */
    private List<ImageView> adList = new ArrayList<>();
    /**
     * Loads the home articles for the saved category, or for "3" if none is saved, and binds up to
     * three of them to the image slots and their click targets.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id", "3"))
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        articleBean = gson.fromJson(model,ArticleBean.class);
                        // Images change only when code is 1 and at least three articles arrive. A
                        // response with fewer than three leaves the slots and their old listeners
                        // as they were.
                        if (articleBean.getCode()==1&&articleBean.getData().size()>=3){
                            Log.e("====GSON",model);
                            for (int i = 0; i <3; i++) {
                                // Entries that are null or have an empty pic are skipped, so that
                                // slot keeps its previous image and listener.
                                if (articleBean.getData().get(i)!=null&&!"".equals(articleBean.getData().get(i).getPic())){
                                    Glide.with(context)
                                            .load("http://media.example/" + articleBean.getData().get(i).getPic())
                                            .into(adList.get(i));
                                    // The loop index and the response are copied to final locals
                                    // so the click listener reads the response that set it, not a
                                    // later one.
                                    final int my_i = i;
                                    final ArticleBean bean = articleBean;
                                    // is_article 1 opens NewsActivity with article_id. Any other
                                    // value opens MessageActivity with the item's own id as
                                    // type_id. For example, item 1 with is_article 0 and id 7
                                    // makes the second image open MessageActivity with type_id
                                    // "7".
                                    if (articleBean.getData().get(i).getIs_article()==1){
                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, NewsActivity.class);
                                                intent.putExtra("Id", bean.getData().get(my_i).getArticle_id() + "");
                                                Log.e("==article_id",bean.getData().get(my_i).getArticle_id() + "");
                                                startActivity(intent);
                                            }
                                        });
                                    }else{

                                        adList.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Log.e("=article=",error.toString());
            }
        }).get();
    }

    /**
     * Button models from the latest category response, kept in addition to the field setData
     * fills.
     */
    List buttonList;

    /**
     * Turns the category array into button models and hands them to the paged view. This fragment
     * is registered as the IDynamicSore callback, so setGridView receives each page's view and
     * data.
     */
    private void data(JSONArray arr) {

        buttonList = setData(arr);
        //接口

        home_DS.setiDynamicSore(this);
        //设置显示的页面的布局
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }


    /**
     * @param v        页面的view xml
     * @param position 当前页的位置
     * @param data     当前页的数据
     */
    @Override
    public void setGridView(View v, int position, List data) {
        // Each page holds its own GridView, and a click position indexes that page's slice of the
        // data, not the full button list.
        GridView gv = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gv);//设置当前页面列数
        final List<ButtonModel> buttonModels = data;
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes the id synchronously, so getLesson, getTest and getArticle already
                // read the new category when they start just below. getClasses gets the id
                // directly.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id",buttonModels.get(position).getId()+"");
                editor.commit();
                // For example, tapping a button with id 5 stores "5", reloads classes, live
                // lessons, trial lessons and articles for category 5, and shows the button's name
                // in the header.
                getClasses(buttonModels.get(position).getId()+"");
                getLesson();
                getTest();
                getArticle();
                home_tv_class_name.setText(buttonModels.get(position).getName());
            }
        });
    }




    /**
     * Fetches the category list for the fixed school_id and the saved user id. It shows the
     * progress dialog, which both the success and error handlers close.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html")
                .isConnected(getActivity())
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        // The dialog is closed before parsing, so a parse failure cannot leave it
                        // open.
                        Utils.closeDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(model);
                            String code = jsonObject.getString("code");
                            // A code of "0" shows a toast and leaves the category buttons
                            // unchanged. Parse errors are logged and shown the same way.
                            if (code.equals("0")){
                                Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                            }else {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                data(arr);
                                Log.e("===types===",arr.length()+"");
                            }
                        } catch (Exception e) {
                            Log.e("===types===", "" + e.getMessage());
                            Toast.makeText(context,"网络访问错误",Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Each error argument is logged one by one; the user sees no message on
                        // this path.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("李华", as + "");
                        }
                    }
                }).get();
    }




    List<ButtonModel> classesData;
    /**
     * Builds one ButtonModel per array element, using the media prefix plus pic as the icon URL.
     * An element without pic, name or an integer id throws inside the loop and is skipped, so the
     * result can be shorter than the array.
     */
    private List<ButtonModel> setData(JSONArray arr) {

        // A new list is made on every call and stored in classesData, so the field always holds
        // the latest result.
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ButtonModel buttonModel = new ButtonModel();
                JSONObject jsonObject = arr.getJSONObject(i);
                buttonModel.setUrlIcon("http://media.example/"+jsonObject.getString("pic"));
                buttonModel.setName(jsonObject.getString("name"));
                buttonModel.setId(jsonObject.getInt("id"));
                classesData.add(buttonModel);
            } catch (Exception e) {

            }

        }
        return classesData;
    }

    /**
     * Loads the trial lessons for the saved category, sending an empty type if none is saved.
     */
    private void getTest() {
        Log.e("==test_list==",database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type",database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==",model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model,TestLessonInfo.class);
                        // A response without data returns early and keeps the trial lessons
                        // already shown.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {

            }
        }).get();
    }

    /**
     * Loads the notices for the fixed school_id into notice_list. A response without data keeps
     * the current notices.
     */
    private void getNotice() {

        new HttpBuilder("index/getNotice")
                .params("school_id","52")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model,NoticeInfo.class);
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {

            }
        }).get();

    }

    private void getQuestion() {

    }

    /**
     * Fetches live lessons (is_live=1) for the saved category and user. Code "1" replaces list and
     * rebuilds the hot grid; any other code shows the server's msg as a toast.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",database.getString("select_type_id", ""))
                .params("is_live","1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Clearing and refilling the same list keeps gv_hot's click handler
                            // reading the lessons shown.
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
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("李华", as + "");
                        }
                    }
                }).get();
    }

    /**
     * Same endpoint as getLesson but with is_classes=1. The category id comes in as an argument,
     * so the category click can pass the new id directly.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("type_id",type_id)
                .params("is_classes","1")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id","52")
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
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("李华", as + "");
                        }
                    }
                }).get();
    }

    /**
     * Requests up to six slides for the fixed school_id. Type "0" slides go to the carousel and
     * all others to the two ad images.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id","52")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // For example, six slides typed 0,0,1,0,1,1 give a three-image
                            // carousel. Slide 2 goes into iv_ad, slide 4 into ad_2_image_view, and
                            // slide 5 is not shown.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else{
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }

                            }
                            // The banner gets the same imageUrl list that loadBanner indexes, so
                            // every position it asks for exists in that list.
                            banner.setData(imageUrl,null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                       // Each page is center-cropped and then given rounded
                                       // corners with a radius argument of 10. Animation is turned
                                       // off.
                                       Glide.with(context).load("http://media.example" + imageUrl.get(position).getPic())
                                                .dontAnimate()
                                                .transform(new BitmapTransformation[]{new CenterCrop(context),
                                                        new GlideRoundTransform(context, 10)})
                                                .into((ImageView) view);

                                }
                            });

                            // With one ad slide only iv_ad is loaded; with none, both ad images
                            // keep whatever they showed before.
                            if (adImageUrl.size()>0){
                                Glide.with(context).load("http://media.example" + adImageUrl.get(0).getPic())
                                        .into(iv_ad);
                                if (adImageUrl.size()>1){
                                    Glide.with(context).load("http://media.example" + adImageUrl.get(1).getPic())
                                            .into(ad_2_image_view);
                                }

                            }

                        } else {
                            Toast.makeText(context, "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("李华", as + "");
                        }
                    }
                }).get();
    }

    @Override
    public void initData() {
        super.initData();
        // The try only catches exceptions thrown while the requests are being started. Failures
        // inside their callbacks are handled by those callbacks.
        try {
            //请求数据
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
     * Skips the update once the fragment has no activity, which can happen when a response arrives
     * after it is detached.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is constructed, on the caller's thread.
            // Only setting it on the grid and scrolling to the top happen on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }
    /**
     * Same pattern as processData, for the classes grid; it is skipped when there is no activity.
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

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();//开始轮播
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
     * Logs in to the live SDK for one room. If the core handler has a login status listener, it is
     * told first; then the login parameters and result listener are set, and startLogin runs only
     * after them. The first parameter is used as the login's user id, and user_id is sent as
     * custom data.
     */
    private void doLiveLogin(String userId, String roomId, String user_id, String access_token, String nickName) {

        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);//直播平台分配的频道ID
        loginInfo.setUserId(userId);//直播平台产生的用户ID
        loginInfo.setViewerName(nickName);//用户昵称
        loginInfo.setViewerToken(access_token);//用户的token,用来校验用户合法性
        loginInfo.setViewerCustomUa(user_id);//第三方自定义数据，如果需要传递，将该字段置为含有自定义内容的字符串
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // The live screen opens only when a template arrives. A null template or an
                // exception leaves the user on this screen, closes the dialog and shows a message.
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
            public void onException(DWLiveException e) {
                Utils.closeDialog();
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                Log.e("DWLive Login Failed", "" + e.getMessage());
            }
        }, loginInfo);
        // Must come after setDWLiveLoginParams so that the login uses this loginInfo and reports
        // to the listener above.
        DWLive.getInstance().startLogin();
    }
}
