/*
 * Builds the home tab. It shows a banner carousel and an ad image from the slide endpoint, a paged
 * grid of category buttons from a fixed local list, and a hot-lesson grid from the lesson
 * endpoint. initView starts the banner request and builds the button pages, and initData then
 * starts the lesson request. Both requests send num 6 and the fixed school id, and they show the
 * shared progress dialog and close it in both their success and error callbacks. Lesson rows are
 * kept in the list field, and HotAdapter receives them on the UI thread.
 */
package com.evrozo.ftjt.zswd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.SortButtonAdapter;
import com.evrozo.ftjt.zswd.model.BannerInfo;
import com.evrozo.ftjt.zswd.model.BannerTwoInfo;
import com.evrozo.ftjt.zswd.model.ButtonModel;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.tfadapter.HotAdapter;
import com.evrozo.ftjt.zswd.util.GlideRoundTransform;
import com.evrozo.ftjt.zswd.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private GridView gv_hot;
    private ImageView home_iv_ad;
    private NestedScrollView sv;
    private XBanner banner;
    /**
     * The same instance is filled on each lesson response and handed to HotAdapter, so it must
     * stay a single shared list.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences database;
    private DynamicSoreView home_DS;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        // Read later by getLesson for the stored USER_ID.
        database = NewHomeFragment.this.getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The banner request starts here, before home_DS and gv_hot are looked up; its callbacks
        // touch only banner, home_iv_ad and context.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * Raw list of the ButtonModel items from setData, which is passed to home_DS.init.
     */
    List buttonList;

    /**
     * Registers this fragment as the callback that fills each page, then hands the button list to
     * init with R.layout.viewpapger_page as the page layout.
     */
    private void data() {
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page)
                .init(buttonList);
    }

    /**
     * @param convertView 当前页的视图
     * @param type        页数
     * @param Datas       循环的内容
     */
    //为每一页生成GridView
    @Override
    public void setGridView(View convertView, final int type, final List Datas) {
        // Datas arrives as a raw List, so it is cast; its items are the ButtonModel entries that
        // data passed to init.
        List<ButtonModel> Datas1 = (List<ButtonModel>) Datas;
        GridView gv = (GridView) convertView.findViewById(R.id.page_gv);
        // The column count comes from home_DS, so every page grid uses the same layout.
        home_DS.setNumColumns(gv); //设置其 列数
        SortButtonAdapter mButton = new SortButtonAdapter(context, Datas1);
        gv.setAdapter(mButton);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toast shows the page number from type and the position within that page, not
                // an index into the full button list.
                Toast.makeText(context, "第" + type + "ye" + position, Toast.LENGTH_LONG).show();
            }
        });
    }

    //数据源(自己项目的)
    private List<ButtonModel> setData() {
        // Makes eight buttons, the first with R.drawable.icon and the other seven with icon_1. The
        // variable is reused, but a new ButtonModel is created before each add, so no two entries
        // share an object.
        List<ButtonModel> ss = new ArrayList<>();
        ButtonModel iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("二级建造");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        iii = new ButtonModel();
        iii.setDrawableIcon(R.drawable.icon_1);
        iii.setName("消防工程师");
        ss.add(iii);
        return ss;
    }

    @Override
    public void initData() {
        super.initData();
        // This catch covers only building and starting the request; the callbacks run later,
        // outside this try.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * Sent as school_id by both the banner and the lesson requests.
     */
    private static final String SCHOOLID = "48";

    public void getBanner() {
        /**
         * 轮播图
         */
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        // Code "1" marks success; any other code shows the server's msg.
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Splits the entries by type: "0" goes to the carousel and any other
                            // type becomes an ad candidate. For example, types 0, 1, 0 yield two
                            // slides and one ad.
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
                                    // pic holds a path that is appended to the host. position
                                    // indexes imageUrl, the same list that was passed to setData,
                                    // and CenterCrop runs before GlideRoundTransform with the
                                    // value 10.
                                    Glide.with(context)
                                            .load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad entry is shown; with none, home_iv_ad keeps its
                            // current content.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            // getActivity() is null once the fragment is detached, and in that
                            // case the toast is skipped.
                            if (getActivity() != null) {
                                Toast.makeText(NewHomeFragment.this.getActivity(), bannerInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... ob) {
                Utils.closeDialog();
                // Each error argument is logged through toString.
                for (int i = 0; i < ob.length; i++) {
                    String a = ob[i].toString();
                    Log.d("李华", a + "");
                }
            }
        }).get();
    }

    /**
     * Returns early when the fragment is detached. The adapter is built when the Runnable is
     * created, on the calling thread, and is attached in run on the UI thread, after which the
     * scroll view jumps back to its top.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * When no ID is stored, user_id is sent as the literal "USER_ID".
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("李华", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // list is cleared, so each successful call replaces the earlier rows.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(NewHomeFragment.this.getActivity(), lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... ob) {
                Utils.closeDialog();
                for (int i = 0; i < ob.length; i++) {
                    String a = ob[i].toString();
                    Log.d("李华", a + "");
                }
            }
        }).get();
    }
}
