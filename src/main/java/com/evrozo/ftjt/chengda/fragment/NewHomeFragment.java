/*
 * Builds the home tab. initView inflates the layout, starts the banner request and fills the paged
 * button grid from the fixed list made by setData. initData then fetches the lesson list.
 * getBanner sends type "0" slides to the XBanner carousel and shows the first other entry as an
 * advert image, both loaded with Glide from a host prefix plus the relative pic path. getLesson
 * refills the shared list, and processData attaches a new HotAdapter to gv_hot on the UI thread
 * and scrolls to the top. processData uses gv_hot and sv, so initView must have run before a
 * lesson reply arrives.
 */
package com.evrozo.ftjt.chengda.fragment;

import android.app.Activity;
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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.SortButtonAdapter;
import com.evrozo.ftjt.chengda.model.BannerInfo;
import com.evrozo.ftjt.chengda.model.BannerTwoInfo;
import com.evrozo.ftjt.chengda.model.ButtonModel;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.tfadapter.HotAdapter;
import com.evrozo.ftjt.chengda.util.GlideRoundTransform;
import com.evrozo.ftjt.chengda.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IDynamicSore so that home_DS can call setGridView back with a page view, a type and a
 * data list.
 */
public class NewHomeFragment extends BaseFragment implements IDynamicSore{
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private XBanner banner;
    private GridView gv_hot;
    /**
     * Written only by getLesson, which clears it before adding each successful reply's data.
     */
    private List<LessonTwoInfo> list =new ArrayList<>();
    private NestedScrollView sv;
    private SharedPreferences database;
    private ImageView home_iv_ad;
    private DynamicSoreView home_DS;
    /**
     * Raw-typed. It holds the ButtonModel list from setData, which is handed to home_DS.init.
     */
    List buttonList;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new,null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        // The request is asynchronous; its callback uses banner and home_iv_ad, and both are
        // assigned above.
        getBanner();
        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);
        // home_DS must be looked up before this call because data dereferences it.
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }

    /**
     * 设置数据
     */
    private void data(){
        // The listener is set before init. init receives this list and a page layout whose page_gv
        // grid setGridView expects to find.
        buttonList = setData();
        //设置拖动监听接口
        home_DS.setiDynamicSore(this);
        //设置viewpager布局文件ID,调用初始化入口
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);


    }

    /**
     * 抽象方法实现 GridView
     * @param v
     * @param type
     * @param data
     */
    @Override
    public void setGridView(View v, int type, List data) {

        // Unchecked: assumes home_DS passes back ButtonModel items, which is what the list from
        // setData holds.
        final List<ButtonModel> buttonModels = data;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An item click only shows a toast built from the page type and position. For
                // example, type 0 and position 3 give "第0ye3".
                Toast.makeText(context,"第"+type+"ye"+i,Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 测试数据
     * @return 数据列表
     */
    private List<ButtonModel> setData(){
         // Eight fixed entries: the first uses icon and the rest icon_1. Names repeat, so a name
         // does not identify a button.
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
    /**
     * Exceptions thrown while starting the lesson request are logged, not propagated; failures of
     * the request itself go to its error callback instead.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
    }
    /**
     * 获取学校轮播图
     */
    public void getBanner(){
        // Asks for 6 slides for school_id "04"; the progress dialog is closed in both callbacks.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // The reply can come after the fragment is detached. This returns before
                        // touching any views, once the dialog has been closed.
                        if (getActivity() == null) return;
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                            BannerInfo bannerInfo =gson.fromJson(model, BannerInfo.class);
                            if (bannerInfo.getCode().equals("1")){
                                final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                                final List<BannerTwoInfo> adImageUrl=new ArrayList<>();
                                for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                    // Type "0" goes to the carousel and any other type to the
                                    // advert list. For example, types 0, 1, 0 give two slides and
                                    // one advert.
                                    if (bannerInfo.getData().get(i).getType().equals("0")){
                                        //轮播
                                        imageUrl.add(bannerInfo.getData().get(i));
                                    }else {
                                        //广告页
                                        adImageUrl.add(bannerInfo.getData().get(i));
                                    }

                                }
                                banner.setData(imageUrl, null);
                                banner.loadImage(new XBanner.XBannerAdapter() {
                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        // position indexes imageUrl, the same list given to
                                        // setData. Each image gets a center crop, then a
                                        // rounded-corner transform with radius 10.
                                        Glide.with(context)
                                                .load("http://app-host.example" + imageUrl.get(position).getPic())
                                                .dontAnimate()
                                                .transform(new CenterCrop(context), new GlideRoundTransform(context,10))
                                                .into((ImageView) view);
                                    }
                                });
                                // Only the first advert entry is shown; with none, home_iv_ad
                                // keeps whatever the layout gave it.
                                if (adImageUrl.size()>0){
                                    Glide.with(context)
                                            .load("http://app-host.example" + adImageUrl.get(0).getPic())
                                            .into(home_iv_ad);

                                }

                        }
                        else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Error values are only logged, so the banner and advert keep their
                        // previous content.
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }

    //在主线程设置热门课程并滚动到顶部
    private void processData(final List<LessonTwoInfo> list) {

        // Returns without touching the views when the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // The adapter is created when the Runnable is built, on the calling thread; only
            // attaching it happens on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context,list);
            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // After the grid is filled, sv is moved back to its top.
                sv.fullScroll(View.FOCUS_UP);

            }
        });
    }
    /**
     * 首页课程
     */
    public void getLesson(){
        // user_id falls back to the literal "USER_ID" when no id is stored.
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num","6")
                .params("user_id",database.getString("USER_ID", "USER_ID"))
                .params("school_id", "04")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo info =gson.fromJson(model, LessonInfo.class);
                        if (info.getCode().equals("1")){
                            // The field list is cleared first, so each successful reply
                            // replaces any items already held.
                            list.clear();
                            list.addAll(info.getData());
                            // Hands the refilled list to processData, which wraps it in a new
                            // HotAdapter each time.
                            processData(list);

                        }
                        else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                })
                .get();
    }
}
