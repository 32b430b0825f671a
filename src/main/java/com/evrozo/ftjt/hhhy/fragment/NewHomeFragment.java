/*
 * Builds the home tab. initView inflates the layout, starts the banner request and fills the
 * DynamicSoreView pager with a fixed list of eight category buttons; initData starts the
 * hot-lesson request. DynamicSoreView calls back into setGridView to bind each page's buttons to a
 * grid. Both requests show the Utils progress dialog and close it in both their success and error
 * callbacks, and on success they stop early if the fragment has lost its activity. Lesson results
 * are copied into the list field and shown through HotAdapter on the UI thread.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.SortButtonAdapter;
import com.evrozo.ftjt.hhhy.model.BannerInfo;
import com.evrozo.ftjt.hhhy.model.BannerTwoInfo;
import com.evrozo.ftjt.hhhy.model.ButtonModel;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.tfadapter.HotAdapter;
import com.evrozo.ftjt.hhhy.util.GlideRoundTransform;
import com.evrozo.ftjt.hhhy.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment  implements IDynamicSore {
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    private SharedPreferences database;
    private ImageView home_iv_ad;

    /**
     * processData hands this same instance to HotAdapter, and getLesson refills it in place.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private GridView gv_hot;
    private XBanner banner;
    private DynamicSoreView home_DS;
    private NestedScrollView sv;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = view.findViewById(R.id.sv);
        banner = view.findViewById(R.id.banner);//Banner控件
        banner.setClipChildren(true);
        home_iv_ad = view.findViewById(R.id.home_iv_ad);
        // This request starts before home_DS and gv_hot are looked up; its callback only touches
        // banner and home_iv_ad, which are already assigned.
        getBanner();
        home_DS =  view.findViewById(R.id.home_DS);
        data();

        gv_hot = view.findViewById(R.id.gv_hot);
        return view;
    }

    /**
     * Raw button list for the pager, filled by data() from setData().
     */
    List buttonList;

    private void data() {
        buttonList = setData();
        // Registers this fragment for the setGridView callbacks before init receives the button
        // list.
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }

    @Override
    public void setGridView(View v, final int type, List date) {
        // date holds one page's buttons and type identifies the page; tapping an item toasts both
        // values, so page 0 item 3 shows "第0ye3".
        List<ButtonModel> buttonModels=date;
        GridView gridView = (GridView) v.findViewById(R.id.page_gv);
        // Lets the pager set the column count on this page's grid.
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(context, buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(context, "第" + type + "ye" + i, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each entry gets a fresh ButtonModel; reusing one instance would leave every slot holding the
     * last name and icon.
     */
    private List<ButtonModel> setData() {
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
        // Any exception thrown while building or starting the lesson request is logged instead of
        // escaping initData.
        try {
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());

        }
    }

    public void getBanner() {//轮播图片
        Utils.showProgressDialog(getActivity());
        // Requests slides with num 6 and school_id 53; the dialog shown above is closed in both
        // callbacks.
        HttpBuilder builder = new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        final BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            final List<BannerTwoInfo> adImageUrl = new ArrayList<>();
                            // Items of type "0" feed the carousel and every other type is
                            // collected as an ad; for types 0, 1, 0 this gives two slides and one
                            // ad.
                            for (int i = 0; i < bannerInfo.getData().size(); i++) {
                                if (bannerInfo.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(bannerInfo.getData().get(i));
                                } else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            banner.setData(imageUrl, null);
                            // Each slide's URL is the fixed host prefix plus the item's pic path,
                            // loaded with a center crop and then a rounded-corner transform of
                            // radius 10.
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    //设置为圆角
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                                            .into((ImageView) view);
                                }
                            });
                            // Only the first ad is shown; with no ad, home_iv_ad keeps what the
                            // layout gives it.
                            if (adImageUrl.size() > 0) {
                                Glide.with(context).load("http://app.example" + adImageUrl.get(0).getPic()).into(home_iv_ad);
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();

                        // Every error argument is logged through its toString.
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王小明", "" + as);
                        }

                    }
                });
        builder.get();
    }

    private void processData(final List<LessonTwoInfo> list) {
        // A detached fragment has no activity to post to, so the update is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            // The adapter is built when the Runnable is created, on the calling thread; only
            // setting it and scrolling happen on the UI thread.
            HotAdapter hotAdapter = new HotAdapter(context, list);

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Returns the scroll view to the top once the grid is filled.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void getLesson() {//热门课程
        // Sends the stored USER_ID, or the literal default when none is saved, together with num 6
        // and school_id 53.
        Utils.showProgressDialog(getActivity());
        HttpBuilder builder = new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", "53")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("王小明", model);
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        //课程部分
                        if (lessonInfo.getCode().equals("1")) {
                            // Results replace whatever earlier calls added to list.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.d("王小明", "" + as);
                        }
                    }
                });
        builder.get();
    }
}
