/*
 * Builds the home screen and fills it from HTTP requests: a banner carousel with two ad images,
 * category buttons, three article tiles, live lessons, classes, trial lessons and notices. Each
 * request parses its JSON reply and either binds views directly or replaces the contents of a list
 * field and refreshes the adapter built over it. The chosen category id is kept in the "USER_INFO"
 * preferences under select_type_id. Tapping a category button writes it there and reloads the
 * lists, and the lesson, test and article requests read it back from there. A tapped live lesson
 * goes through a lesson/getStatic check and then a DWLive login before LivePlayActivity opens.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.ClassesActivity;
import com.evrozo.ftjt.qcbc.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcbc.activity.LivePlayActivity;
import com.evrozo.ftjt.qcbc.activity.MessageActivity;
import com.evrozo.ftjt.qcbc.activity.MobileLoginActivity;
import com.evrozo.ftjt.qcbc.activity.NewsActivity;
import com.evrozo.ftjt.qcbc.adapter.HomeAdapter;
import com.evrozo.ftjt.qcbc.adapter.NoticeAdapter;
import com.evrozo.ftjt.qcbc.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qcbc.adapter.TestLessonAdapter;
import com.evrozo.ftjt.qcbc.bean.ArticleBean;
import com.evrozo.ftjt.qcbc.bean.HotBean;
import com.evrozo.ftjt.qcbc.model.BannerInfo;
import com.evrozo.ftjt.qcbc.model.BannerTwoInfo;
import com.evrozo.ftjt.qcbc.model.ButtonModel;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.model.NoticeInfo;
import com.evrozo.ftjt.qcbc.model.QuestionListInfo;
import com.evrozo.ftjt.qcbc.model.TestLessonInfo;
import com.evrozo.ftjt.qcbc.play.MediaPlayActivity;
import com.evrozo.ftjt.qcbc.tfadapter.ClassesAdapter;
import com.evrozo.ftjt.qcbc.tfadapter.HotAdapter;
import com.evrozo.ftjt.qcbc.util.GlideRoundTransform;
import com.evrozo.ftjt.qcbc.util.MyGridView;
import com.evrozo.ftjt.qcbc.util.Utils;
import com.evrozo.ftjt.qcbc.view.MyListview;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragmenr extends BaseFragment implements IDynamicSore {
    /**
     * Tag used only by the initialisation log in initData.
     */
    private static final String TAG = HomeFragmenr.class.getSimpleName();
    private XBanner banner;
    private List<QuestionListInfo.DataBean> datas = new ArrayList();
    /**
     * Live lessons from getLesson. processData builds HotAdapter over this same list, so a gv_hot
     * click position indexes straight into it.
     */
    private List<LessonTwoInfo> list = new ArrayList();
    /**
     * Classes from getClasses. ClassesAdapter is built over this list, so a gv_classes click
     * position indexes into it.
     */
    private List<LessonTwoInfo> classesList = new ArrayList();
    /**
     * The adapters keep these list objects, so responses clear and refill them in place rather
     * than assigning new lists, and then call notifyDataSetChanged.
     */
    private List<TestLessonInfo.DataBean> test_list = new ArrayList<>();
    private List<NoticeInfo.DataBean> notice_list = new ArrayList<>();
    private QuestionListInfo questionListInfo;
    private MyListview listView;
    private MyListview home_list_notice;
    private MyGridView gv_hot, gv_classes;
    private NoticeAdapter noticeAdapter;
    private TestLessonAdapter testLessonAdapter;
    private HomeAdapter homeAdapter;
    private TextView home_tv_class_name;
    private ImageView iv_ad;
    private LinearLayout home_news_ll;
    private ImageView ad_2_image_view;
    /**
     * The button models returned by setData and passed to home_DS.init.
     */
    List buttonList;
    /**
     * Rebuilt as a new list on every setData call, so it only holds the last category response.
     */
    List<ButtonModel> classesData;
    SharedPreferences preferences;
    private ArticleBean articleBean;
    /**
     * The three article image slots. Slot index 0 to 2 matches the article entry index used in
     * getArticle.
     */
    private List<ImageView> adList = new ArrayList<>();
    private ImageView home_iv_news1,home_iv_news2,home_iv_news3;
    private HotBean homeBean;
    /**
     * The "USER_INFO" preferences. They hold ACCESS_TOKEN, USER_ID, NICKNAME and select_type_id,
     * and every request method reads them through this field.
     */
    private SharedPreferences database;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home, null);
        // database has to be assigned before getBanner, getLessonType and getArticle are called
        // below, because getLessonType and getArticle read it while building their requests.
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Log.e("==xxx=", database.getString("select_type_id", ""));
        scrollView = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);
        home_DS = view.findViewById(R.id.home_DS);
        home_iv_news1=view.findViewById(R.id.home_iv_news1);
        home_iv_news2=view.findViewById(R.id.home_iv_news2);
        home_iv_news3=view.findViewById(R.id.home_iv_news3);
        // The insertion order fixes which tile shows which of the first three article entries.
        adList.add(0,home_iv_news1);
        adList.add(1,home_iv_news2);
        adList.add(2,home_iv_news3);
        getBanner();
        getLessonType();
        getArticle();
        preferences = getActivity().getSharedPreferences("live_login_info", Context.MODE_PRIVATE);
        home_tv_class_name = view.findViewById(R.id.home_tv_class_name);
        iv_ad = view.findViewById(R.id.iv_ad);
        ad_2_image_view = view.findViewById(R.id.ad_2_image_view);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Both pull handlers only log and finish after a fixed delay, 500 ms for refresh and 200
        // ms for load more. No data is requested again on a pull.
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
        gv_classes = view.findViewById(R.id.gv_classes);
        gv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("====class", "" + i);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassesActivity.class);
                intent.putExtra("classes_id", classesList.get(i).getId());
                startActivity(intent);
            }
        });
        gv_hot = view.findViewById(R.id.gv_hot);
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog opened here is closed on every path below: the non-live branch, a
                // code of "0", a msg of "0", a parse exception, the HTTP error callback, or one of
                // the DWLive callbacks in doLiveLogin.
                Utils.showProgressDialog(context);
                // When a key is missing, its own name is used as the default value, for example
                // "USER_ID" is sent as the user id.
                final String token = database.getString("ACCESS_TOKEN", "ACCESS_TOKEN");
                final String user_id = database.getString("USER_ID", "USER_ID");
                final String user_name = database.getString("NICKNAME", "NICKNAME");
                // Only an is_live value of exactly "1" takes the server check and live login path.
                // Any other value opens the details screen with the lesson id.
                if (list.get(i).getIs_live().equals("1")) {
                    new HttpBuilder("lesson/getStatic").isConnected(getActivity())
                            .params("lesson_id", String.valueOf(list.get(i).getId()))
                            .params("user_id", user_id)
                            .params("token", token).params("school_id", "40").success(new Success() {
                        @Override
                        public void Success(String model) {
                            Log.e("==model==", model);
                            try {
                                JSONObject jsonObject = new JSONObject(model);
                                String code = jsonObject.getString("code");
                                Log.e("==code==", code);
                                // A code of "0" sends the user to MobileLoginActivity instead of
                                // the lesson.
                                if (code.equals("0")) {
                                    Utils.closeDialog();
                                    Intent intent = new Intent(getContext(), MobileLoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // With a non-zero code, a msg of "0" stops here with a toast.
                                    // Any other msg needs a data field containing tf_id and
                                    // room_id.
                                    if (jsonObject.getString("msg").equals("0")) {
                                        Utils.closeDialog();
                                        Toast.makeText(context, "还未直播", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // data is read as text and parsed again as a JSON object.
                                        // A missing data field, tf_id or room_id throws and falls
                                        // into the catch below.
                                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                                        String tf_id = data.getString("tf_id");
                                        String room_id = data.getString("room_id");
                                        // The dialog stays open here and is closed by the login
                                        // callbacks in doLiveLogin.
                                        doLiveLogin(tf_id, room_id, user_id, token, user_name);
                                    }
                                }
                            } catch (Exception e) {
                                Utils.closeDialog();
                                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                                Log.e("==", "" + e.getMessage());
                            }


                        }
                    }).error(new Error() {
                        @Override
                        public void Error(Object... errorMsg) {
                            Utils.closeDialog();
                            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                        }
                    }).post();
                } else {
                    Utils.closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(context, LessonDetailsTwoActivity.class);
                    intent.putExtra("Id", list.get(i).getId());
                    context.startActivity(intent);
                }
            }
        });
        home_list_notice = view.findViewById(R.id.home_list_notice);
        // The adapter gets notice_list itself, which getNotice later refills in place.
        noticeAdapter = new NoticeAdapter(getContext(), notice_list);
        home_list_notice.setAdapter(noticeAdapter);
        home_list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("Id", "" + notice_list.get(i).getId());
                startActivity(intent);
            }
        });
        listView = view.findViewById(R.id.home_list_view);
        testLessonAdapter = new TestLessonAdapter(getContext(), test_list);
        listView.setAdapter(testLessonAdapter);

        // A trial lesson opens MediaPlayActivity with the play id as videoId, the lesson id as
        // verifyCode, and test_play set to true.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
     * Asks for the home articles of the stored category, using type "3" when none has been stored.
     * The tiles change only when the reply has code 1 and at least three entries. Otherwise the
     * tiles keep their previous images and click handlers.
     */
    private void getArticle() {
        new HttpBuilder("article/getHomeArticle").isConnected(getActivity()).params("type_id", database.getString("select_type_id", "3")).success(new Success() {
            @Override
            public void Success(String model) {
                Gson gson = new Gson();
                articleBean = gson.fromJson(model, ArticleBean.class);
                final ArticleBean bean = articleBean;
                // For example, a reply with two entries skips the whole block. A reply with five
                // entries fills the three tiles from entries 0 to 2 and ignores the rest.
                if (articleBean.getCode() == 1 && articleBean.getData().size() >= 3) {
                    Log.e("====GSON", model);
                    for (int i = 0; i < 3; i++) {
                        // An entry that is null or has an empty pic is skipped, and its tile keeps
                        // whatever image and listener it already had.
                        if (articleBean.getData().get(i) != null && !"".equals(articleBean.getData().get(i).getPic())) {
                            Glide.with(context).load("http://app.example/" + articleBean.getData().get(i).getPic()).into(adList.get(i));
                            // The listener needs a final copy of the loop index. It reads bean,
                            // the response it was attached from, so a later getArticle response
                            // does not change what an older listener opens.
                            final int my_i = i;
                            // An is_article value of 1 opens NewsActivity with the entry's
                            // article_id. Any other value opens MessageActivity with the entry's
                            // own id passed as type_id.
                            if (articleBean.getData().get(i).getIs_article() == 1) {
                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, NewsActivity.class);
                                        intent.putExtra("Id", "" + bean.getData().get(my_i).getArticle_id());
                                        Log.e("==article_id", "" + bean.getData().get(my_i).getArticle_id());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                adList.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
        }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
                Log.e("=article=", errorMsg.toString());
            }
        }).get();
    }

    /**
     * Turns the category array into button models and hands them to the paged button view. This
     * fragment is registered as the page callback before init runs, so setGridView is in place
     * when the pages are built.
     */
    private void data(JSONArray arr) {
        buttonList = setData(arr);
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * Page callback from DynamicSoreView. data is the button list for the page in v, so a click
     * position indexes into that page's list and not into the whole category list.
     */
    @Override
    public void setGridView(View v, int type, List data) {
        final List<ButtonModel> buttonModels = data;
        GridView gridView = v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen id is committed before the reload calls below. getLesson, getTest and
                // getArticle read the category back from database rather than taking it as an
                // argument.
                SharedPreferences.Editor editor = database.edit();
                editor.putString("select_type_id", "" + buttonModels.get(i).getId());
                editor.commit();

                // Only getClasses receives the id directly. The other three requests depend on the
                // value just written.
                getClasses(buttonModels.get(i).getId() + "");
                getLesson();
                getTest();
                getArticle();
                home_tv_class_name.setText(buttonModels.get(i).getName());
            }
        });
    }

    /**
     * Loads the category list and builds the buttons from it. The progress dialog shown here is
     * closed first thing in both the success and the error callback.
     */
    private void getLessonType() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/getLessonType.html").isConnected(getActivity()).params("user_id", database.getString("USER_ID", "USER_ID")).params("school_id", "40").success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(model);
                    // "0" is treated as failure. Any other code must carry a data array, otherwise
                    // the exception shows the same error toast and no buttons are built.
                    if (jsonObject.getString("code").equals("0")) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray arr = jsonObject.getJSONArray("data");
                        data(arr);
                        Log.e("===types===", "" + arr.length());
                    }
                } catch (Exception e) {
                    Log.e("===types===", "" + e.getMessage());
                    Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
                }
            }
        }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
                Utils.closeDialog();
                for (int i = 0; i != errorMsg.length; ++i) {
                    String as = errorMsg[i].toString();
                    Log.d("TestUser", "" + as);
                }
            }
        }).get();
    }

    /**
     * Builds one ButtonModel per category entry, with the icon URL made from the fixed host plus
     * the entry's pic. An entry that fails on pic, name or id is dropped by the empty catch. For
     * example, five entries with one lacking "id" give four buttons.
     */
    private List<ButtonModel> setData(JSONArray arr) {
        classesData = new ArrayList<>();
        for (int i = 0; i < arr.length(); ++i) {
            try {
                ButtonModel buttonModel = new ButtonModel();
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
     * Loads the trial lessons for the stored category. An empty type is sent when no category has
     * been stored yet.
     */
    private void getTest() {
        Log.e("==test_list==", database.getString("select_type_id", ""));
        new HttpBuilder("lesson/test_list")
                .params("type", database.getString("select_type_id", ""))
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Log.e("==testModel==", model);
                        Gson gson = new Gson();
                        TestLessonInfo testLessonInfo = gson.fromJson(model, TestLessonInfo.class);
                        // A reply without data leaves the current trial list as it is.
                        if (testLessonInfo.getData() == null) return;
                        test_list.clear();
                        test_list.addAll(testLessonInfo.getData());
                        testLessonAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
            }
        }).get();
    }

    /**
     * Notices are requested with only the fixed school_id, so they do not change with the
     * category.
     */
    private void getNotice() {
        new HttpBuilder("index/getNotice")
                .params("school_id", "40")
                .isConnected(getActivity())
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(model, NoticeInfo.class);
                        if (noticeInfo.getData() == null) return;
                        notice_list.clear();
                        notice_list.addAll(noticeInfo.getData());
                        noticeAdapter.notifyDataSetChanged();
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
            }
        }).get();
    }

    private void getQuestion() {
    }

    /**
     * Loads the live lessons for the stored category using is_live "1". A code of "1" replaces
     * list and rebinds gv_hot through processData. Any other code shows the server's msg.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("type_id", database.getString("select_type_id", ""))
                .params("is_live", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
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
                }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
                Utils.closeDialog();
                for (int i = 0; i != errorMsg.length; ++i) {
                    String as = errorMsg[i].toString();
                    Log.d("TestUser", "" + as);
                }
            }
        }).get();

    }

    /**
     * Uses the same endpoint as getLesson but sends is_classes "1" and an explicit type_id. On
     * success it replaces classesList and rebinds gv_classes.
     */
    private void getClasses(String type_id) {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html").isConnected(getActivity())
                .params("type_id", type_id)
                .params("is_classes", "1")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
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
                }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
                Utils.closeDialog();
                for (int i = 0; i != errorMsg.length; ++i) {
                    String as = errorMsg[i].toString();
                    Log.d("TestUser", "" + as);
                }
            }
        }).get();
    }

    /**
     * Loads slides, sending num "6" and the fixed school_id, and splits them between the carousel
     * and the two ad images.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html").isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("TestUser", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // type "0" goes to the carousel, everything else to the ad slots
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The tip list is null, and loadBanner indexes the captured imageUrl
                            // by position, so carousel positions follow the filtered order.
                            banner.setData(imageUrl, null);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each carousel image is centre-cropped and then given rounded
                                    // corners with a value of 10 through GlideRoundTransform.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate()
                                            .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                                            .into(((ImageView) view));
                                }
                            });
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
                }).error(new Error() {
            @Override
            public void Error(Object... errorMsg) {
                Utils.closeDialog();
                for (int i = 0; i != errorMsg.length; ++i) {
                    String as = errorMsg[i].toString();
                    Log.d("TestUser", "" + as);
                }
            }
        }).get();

    }

    /**
     * Requests categories, live lessons, trial lessons, notices and classes in that order.
     * getLessonType was also called from initView, so it can run twice. Any exception thrown while
     * the requests are being set up is only logged, and the requests after it in the block are not
     * started.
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
        } catch (Exception Ex) {
            Log.e("eee", Ex.getMessage());
        }
        Log.e(TAG, "主页面的Fragment的数据被初始化了");
    }

    /**
     * Rebinds gv_hot to a new HotAdapter over list and scrolls to the top. Nothing happens once
     * the fragment has no activity.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is constructed, on the calling thread. Only
            // setAdapter and the scroll run on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }

    private DynamicSoreView home_DS;
    private ScrollView scrollView;

    /**
     * Follows the same pattern as processData, but for gv_classes with a ClassesAdapter over
     * classesList.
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

    /**
     * Restarts the carousel and reloads live lessons, classes and trial lessons, so a category
     * stored while the screen was away shows up on return. onStop stops the carousel again.
     */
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
     * Logs into the DWLive room and opens LivePlayActivity on success. Any registered
     * LoginStatusListener is told first. The server's tf_id is used as the login user id and the
     * app's own user id goes in as the custom UA. The login parameters and listener are set before
     * startLogin, which starts the attempt.
     */
    private void doLiveLogin(String tf_id, String room_id, final String user_id, String token, String user_name) {
        LoginStatusListener listener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (null != listener) {
            listener.onStartLogin();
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
                // LivePlayActivity opens only when a template comes back. Otherwise, as in
                // onException below, the dialog closes and a message is shown.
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
        DWLive.getInstance().startLogin();

    }
}
