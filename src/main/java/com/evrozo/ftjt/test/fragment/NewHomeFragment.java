/*
 * Builds the home tab. initView requests slides for the banner and the side ad image, and sets up
 * a paged button view from eight fixed ButtonModel entries; initData then requests recommended
 * lessons. Both requests show a progress dialog, close it on success or failure, and skip UI work
 * once the fragment has no activity. The button view calls back into setGridView for each page it
 * builds. Lesson results reach gv_hot through processData on the UI thread.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.SortButtonAdapter;
import com.evrozo.ftjt.test.model.BannerInfo;
import com.evrozo.ftjt.test.model.BannerTwoInfo;
import com.evrozo.ftjt.test.model.ButtonModel;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.tfadapter.HotAdapter;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.GlideRoundTransform;
import com.evrozo.ftjt.test.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private static final String TAG = "NewHomeFragment";
    private XBanner banner;
    private NestedScrollView sv;
    private DynamicSoreView home_DS;
    private GridView gv_hot;
    /**
     * Raw list of the ButtonModel entries from setData, handed to home_DS in data().
     */
    List buttonList;
    /**
     * Lessons shown in gv_hot; the same instance is passed to HotAdapter, and getLesson refills it
     * in place.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences database;
    private ImageView home_iv_ad;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", 0);

        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);
        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);

        // Starts the slide request before home_DS and gv_hot are looked up; its callback uses only
        // banner and home_iv_ad, both already assigned above.
        getBanner();

        home_DS = (DynamicSoreView) view.findViewById(R.id.home_DS);

        data();

        gv_hot = (GridView) view.findViewById(R.id.gv_hot);


        return view;
    }

    /**
     * Registers this fragment as the page callback before init, so home_DS can call setGridView
     * for pages built from R.layout.viewpapger_page and buttonList.
     */
    private void data() {

        buttonList = setData();
        //回调实现
        home_DS.setiDynamicSore(this);
        //初始化控件及传入数据
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);

    }

    //这里的ViewPage的view里放一个GridView
    @Override
    public void setGridView(View view, final int type, final List list) {
        // Called through IDynamicSore with a page view that holds a page_gv grid. The grid takes
        // its column count from home_DS and gets an adapter over the list passed in.
        final GridView gridView = (GridView) view.findViewById(R.id.page_gv);
        home_DS.setNumColumns(gridView);
        //初始化适配器 通过回调获取
        final SortButtonAdapter sortButtonAdapter = new SortButtonAdapter(context, list);
        gridView.setAdapter(sortButtonAdapter);
        //设置监听 通过回调获取
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toast shows the page type and the tapped position, e.g. type 1 and position
                // 3 give "第1ye3".
                Toast.makeText(context, "第" + type + "ye" + position, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Eight entries: the first uses R.drawable.icon and the other seven use icon_1. model is
     * reassigned before each add, so every entry is a separate object.
     */
    private List<ButtonModel> setData() {
        List<ButtonModel> list = new ArrayList<>();
        ButtonModel model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("二级建造");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        model = new ButtonModel();
        model.setDrawableIcon(R.drawable.icon_1);
        model.setName("消防工程师");
        list.add(model);
        return list;
    }

    @Override
    public void initData() {
        super.initData();

        //推荐课程

        try {
            // getLesson reads database, which initView assigns, so it needs initView to have run.
            // This catch only sees exceptions thrown while the call is running; a callback
            // delivered later is outside it.
            getLesson();
        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    /**
     * Requests up to six slides for Constants.SCHOOLID. Items of type "0" go to the banner, and
     * the first item of any other type fills home_iv_ad.
     */
    public void getBanner() {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String result) {
                        //请求数据成功后的操作
                        Utils.closeDialog();
                        // Returns without touching any views once the fragment no longer has an
                        // activity.
                        if (getActivity() == null) return;
                        Log.e("李华", result);

                        final BannerInfo info = new Gson().fromJson(result, BannerInfo.class);
                        if (info.getCode().equals("1")) {
                            final List<BannerTwoInfo> imageUrl = new ArrayList<>();
                            List list = new ArrayList<>();
                            // Splits the items by type: for types "0","1","0" the banner gets
                            // items 0 and 2, list gets item 1, and only list's first item is used
                            // for the ad image.
                            for (int i = 0; i < info.getData().size(); i++
                                    ) {
                                if (info.getData().get(i).getType().equals("0")) {
                                    imageUrl.add(info.getData().get(i));
                                } else {
                                    list.add(info.getData().get(i));
                                }
                            }

                            banner.setData(imageUrl, null);
                            //加载广告图片
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Each slide's pic path is appended to the fixed host and
                                    // drawn center-cropped with a rounded-corner radius of 10.
                                    // position indexes imageUrl, the same list given to setData.
                                    Glide.with(context).load("http://app.example" + imageUrl.get(position).getPic()).dontAnimate().transform(new CenterCrop(), new GlideRoundTransform(context, 10)).into((ImageView) view);
                                }
                            });

                            // When every item is of type "0", home_iv_ad keeps whatever its layout
                            // shows.
                            if (list.size() > 0) {
                                Glide.with(context).load("http://app.example" + ((BannerTwoInfo) list.get(0)).getPic()).into(home_iv_ad);
                            }
                        } else {
                            // The "" prefix turns a null msg into the text "null" instead of
                            // passing null to makeText.
                            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        //连接失败后执行的操作
                        Utils.closeDialog();
                        for (Object object : objects
                                ) {
                            Log.d("李华", "" + object.toString());
                        }
                    }
                })
                .get();
    }

    /**
     * Posts to the UI thread so the grid is only touched there. The HotAdapter is built in the
     * Runnable's field initializer, so it is created on the calling thread when the Runnable is
     * constructed, over the same list instance.
     */
    private void processData(final List<LessonTwoInfo> list) {
        getActivity().runOnUiThread(
                new Runnable() {
                    HotAdapter hotAdapter = new HotAdapter(context, list);

                    @Override
                    public void run() {
                        gv_hot.setAdapter(hotAdapter);
                        // After the adapter is set, scrolls the outer NestedScrollView back to the
                        // top.
                        sv.fullScroll(View.FOCUS_UP);
                    }
                }
        );
    }

    /**
     * Requests up to six recommended lessons for the stored USER_ID and Constants.SCHOOLID; if
     * USER_ID is absent, the literal "USER_ID" is sent. On code "1" it shows them in gv_hot via
     * processData.
     */
    public void getLesson() {

        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID"))
                .params("school_id", Constants.SCHOOLID)
                .success(new Success() {
                    @Override
                    public void Success(String result) {
                        //请求数据成功后的操作
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("李华", result);

                        final LessonInfo info = new Gson().fromJson(result, LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            // Results replace what list held, so a second call does not repeat
                            // what the grid shows.
                            list.clear();
                            list.addAll(info.getData());
                            processData(list);

                        } else {
                            Toast.makeText(getActivity(), "" + info.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        //连接失败后执行的操作
                        Utils.closeDialog();
                        for (Object object : objects
                                ) {
                            Log.d("李华", "" + object.toString());
                        }
                    }
                })
                .get();
    }


}
