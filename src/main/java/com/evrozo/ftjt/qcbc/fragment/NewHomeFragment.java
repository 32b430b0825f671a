/*
 * Builds the home screen: a carousel and an ad image filled from one slide request, a paged grid
 * of fixed category buttons, and a grid of lessons filled from a second request. initView binds
 * the views, starts the slide request and builds the buttons; initData starts the lesson request.
 * Both requests open the shared progress dialog and close it in both their success and error
 * callbacks. Button pages are built by DynamicSoreView, which hands each page back through
 * setGridView.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.SortButtonAdapter;
import com.evrozo.ftjt.qcbc.model.BannerInfo;
import com.evrozo.ftjt.qcbc.model.BannerTwoInfo;
import com.evrozo.ftjt.qcbc.model.ButtonModel;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.tfadapter.HotAdapter;
import com.evrozo.ftjt.qcbc.util.GlideRoundTransform;
import com.evrozo.ftjt.qcbc.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private GridView gv_hot;
    private NestedScrollView sv;
    private DynamicSoreView home_DS;
    private SharedPreferences database;
    private ImageView home_iv_ad;
    /**
     * Holds the current lesson rows. The same instance is cleared and refilled on each successful
     * lesson reply and handed to the hot-lesson adapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<LessonTwoInfo>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // Called only after banner and home_iv_ad are bound, because its success callback writes
        // to both.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        // Must follow the home_DS lookup, since data() uses it.
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * The fragment is registered as the page builder before init(buttonList), so pages created
     * during init are filled by setGridView.
     */
    private void data() {
        buttonList = setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    /**
     * Raw list holding the buttons from setData, kept as the value passed to init.
     */
    List buttonList;

    /**
     * Fills one page: the page's GridView gets its column count from home_DS and a new
     * SortButtonAdapter over that page's items. A tap only shows a toast built from the type value
     * and the position, for example type 1 and position 2 give "第1ye2".
     */
    @Override
    public void setGridView(View v,int type,List data){
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter buttonAdapter = new SortButtonAdapter(context,data);
        gridView.setAdapter(buttonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context,"第"+type+"ye"+i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns eight hard-coded buttons in display order. Only the first uses R.drawable.icon and
     * the rest use icon_1, and several entries repeat the same name.
     */
    private List<ButtonModel> setData(){
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);

        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("二级建造");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);

        return data;
    }

    @Override
    public void initData() {
        super.initData();
        // An exception thrown while starting the lesson request is logged instead of crashing the
        // fragment.
        try {
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * Requests up to six slides for school 40. Slides whose type is "0" go to the carousel and
     * every other type goes to the ad list, of which only the first is shown. For example, types
     * 0,1,0,2 give two carousel images and the type-1 slide as the ad. A code other than "1" shows
     * the reply's message, but only while the fragment is attached.
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeLog", model);
                        Gson gson = new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl = new ArrayList<BannerTwoInfo>();
                            List<BannerTwoInfo> adImageUrl = new ArrayList<BannerTwoInfo>();
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            //设置数据
                            banner.setData(imageUrl, null);
                            //加载轮播图片
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The banner is fed imageUrl itself, so position indexes the
                                    // same list. Each image URL is the fixed host plus the slide's
                                    // relative path, center-cropped and then given rounded corners
                                    // with radius 10.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });
                            // With no non-zero slide, the ad view is left unchanged.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), bannerInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Every error object is logged separately; nothing is shown to the user.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("HomeLog", "" + as);
                        }
                    }
                }).get();
    }

    /**
     * Returns at once when the fragment is detached. Otherwise it posts to the UI thread an
     * adapter over the shared list and scrolls the page back to the top. The HotAdapter field is
     * initialised when the Runnable is constructed, so it is created on the calling thread and
     * only attached on the UI thread.
     */
    private void processData(final List<LessonTwoInfo> list) {
        //主线程
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            //热门课程适配器
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Requests up to six lessons for school 40 and the stored user. When USER_ID is absent, the
     * literal text "USER_ID" is sent as the user id. A code other than "1" leaves the list as it
     * was and shows the reply's message if the fragment is attached.
     */
    public void getLesson() {
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "40")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Log.e("HomeLog", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // Results replace the earlier rows.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            //热门适配器数据
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), lessonInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("HomeLog", "" + as);
                        }
                    }
                }).get();
    }
}
