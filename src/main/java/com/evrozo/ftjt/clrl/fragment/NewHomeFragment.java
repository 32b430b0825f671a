/*
 * Builds the home screen. initView inflates the layout, starts the banner request and fills a
 * paged button view from a fixed list. initData starts the lesson request. Both requests are GETs
 * with school_id 45 that open a progress dialog and close it in both their success and error
 * callbacks. Each success callback stops early if the fragment no longer has an activity. Banner
 * items of type "0" fill the carousel and the first item of any other type fills the ad image.
 * Lessons replace the contents of list and are bound to the hot-course grid on the UI thread.
 */
package com.evrozo.ftjt.clrl.fragment;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.SortButtonAdapter;
import com.evrozo.ftjt.clrl.model.BannerInfo;
import com.evrozo.ftjt.clrl.model.BannerTwoInfo;
import com.evrozo.ftjt.clrl.model.ButtonModel;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.tfadapter.HotAdapter;
import com.evrozo.ftjt.clrl.util.GlideRoundTransform;
import com.evrozo.ftjt.clrl.util.Utils;

import fj.mtsortbutton.lib.DynamicSoreView;
import fj.mtsortbutton.lib.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements IDynamicSore {
    private XBanner banner;
    private ImageView home_iv_ad;
    private static final String TAG = NewHomeFragment.class.getSimpleName();
    /**
     * This single list is cleared and refilled on each lesson reply, and the same instance is
     * handed to the grid adapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<LessonTwoInfo>();
    /**
     * Raw list of the ButtonModel entries from setData, passed to the paged button view.
     */
    List buttonList;
    private SharedPreferences database;
    private GridView gv_hot;
    private NestedScrollView sv;

    private DynamicSoreView home_DS;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_home_new, null);
        database = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        sv = (NestedScrollView) view.findViewById(R.id.sv);
        banner = (XBanner) view.findViewById(R.id.banner);

        banner.setClipChildren(true);
        home_iv_ad = (ImageView) view.findViewById(R.id.home_iv_ad);
        getBanner();
        home_DS=(DynamicSoreView) view.findViewById(R.id.home_DS);
        data();
        gv_hot = (GridView) view.findViewById(R.id.gv_hot);

        return view;
    }
    /**
     * The callback is registered before init, so setGridView calls made for the pages built from
     * buttonList reach this fragment.
     */
    private void data() {
        buttonList=setData();
        home_DS.setiDynamicSore(this);
        home_DS.setGridView(R.layout.viewpapger_page).init(buttonList);
    }
    //得到拖拽需要的GridView
    //view 页面View 对象
    //type 页面位置
    //data 整个页面的数据
    @Override
    public void setGridView(View v, int type, List data) {

        // An unchecked cast; the page data is assumed to hold ButtonModel items, as setData
        // supplies.
        List<ButtonModel> buttonModels= data;
        GridView gridView=(GridView) v.findViewById(R.id.page_gv);
        //这个方法使用是为了自动设置你的GridView 的列数
        home_DS.setNumColumns(gridView);
        SortButtonAdapter adapter=new SortButtonAdapter(context,buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only shows a toast with the page type and the item position. type is captured by
                // the anonymous listener, which Java allows because it is effectively final.
                Toast.makeText(context, "第"+type+"ye"+i, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Returns eight entries: the first uses icon, the rest use icon_1. A new ButtonModel is
     * created each time because add stores the reference, so reusing one object would make every
     * entry identical.
     */
    private List<ButtonModel> setData(){
        List<ButtonModel> data=new ArrayList<>();
        ButtonModel buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("二级建造");
        data.add(buttonModel);

        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        buttonModel =new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.icon_1);
        buttonModel.setName("消防工程师");
        data.add(buttonModel);
        return data;
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // Any exception thrown while building the lesson request is caught and logged, so the
            // fragment keeps running.
            getLesson();
        }catch (Exception e){
            Log.e("eee",e.getMessage());
        }
    }

    /**
     * 获取首页学习中心banner
     */
    public void getBanner() {
        Utils.showProgressDialog(getActivity());
        // Asks for up to 6 slides for school 45.
        new HttpBuilder("index/slide.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("school_id", 45+"")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        // Runs after the dialog is closed: if the fragment is detached, the reply
                        // is dropped before any view or context is used.
                        if (getActivity() == null) return;
                        Log.e("王小明",model);
                        Gson gson=new Gson();
                        BannerInfo bannerInfo = gson.fromJson(model, BannerInfo.class);
                        if (bannerInfo.getCode().equals("1")) {
                            List<BannerTwoInfo> imageUrl =new ArrayList<>();
                            List<BannerTwoInfo> adImageUrl =new ArrayList<>();
                            // Splits slides by type. For example, types "0", "2", "0" give two
                            // carousel images and one ad entry.
                            for (int i=0;i<bannerInfo.getData().size();i++){
                                if (bannerInfo.getData().get(i).getType().equals("0")){
                                    imageUrl.add(bannerInfo.getData().get(i));
                                }else {
                                    adImageUrl.add(bannerInfo.getData().get(i));
                                }
                            }
                            // The carousel gets no caption list, so its slides have no text.
                            banner.setData(imageUrl, null);//第二个参数为提示文字的资源集合
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // position indexes imageUrl, the same list given to setData,
                                    // so each slide loads its own picture. The relative pic path
                                    // is appended to a fixed host.
                                    Glide.with(context).load("http://app.example"+imageUrl.get(position).getPic())
                                            .dontAnimate()
                                            .transform(
                                                    new CenterCrop(context),
                                                    new GlideRoundTransform(context, 10))
                                            .into((ImageView) view);
                                }
                            });

                            // Only the first ad entry is shown; if there are none, home_iv_ad
                            // keeps its layout content.
                            if (adImageUrl.size()>0){
                                Glide.with(context).load("http://app.example"+adImageUrl.get(0).getPic())
                                        .into(home_iv_ad);

                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + bannerInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                // On error, every argument passed to the callback is logged as text.
                for (int i = 0; i < objects.length; i++) {
                    String as = objects[i].toString();
                    Log.d("王小明", "" + as);
                }
            }
        }).get();

    }

    /**
     * Binds lessons to the hot grid, or does nothing if the fragment is detached.
     */
    private void processData(final List<LessonTwoInfo> list) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {//主线程执行加载
            HotAdapter hotAdapter;
            {
                // The instance initializer builds the adapter when the Runnable is created, on the
                // calling thread; only the binding below runs on the UI thread.
                hotAdapter = new HotAdapter(context, list);
            }

            @Override
            public void run() {
                gv_hot.setAdapter(hotAdapter);
                // Scrolls the outer scroll view back to the top after the grid content changes.
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }
    public void getLesson(){
        Utils.showProgressDialog(getActivity());
        new HttpBuilder("index/lesson.html")
                .isConnected(getActivity())
                .params("num", "6")
                .params("user_id", database.getString("USER_ID", "USER_ID") + "")
                .params("school_id", 45+"")
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        if (getActivity() == null) return;
                        Log.e("王小明",model);
                        Gson gson=new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            // The field list is cleared first, so each successful response
                            // replaces the lessons already held.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // Passes the same field list, so the adapter shares the instance that
                            // later replies clear and refill.
                            processData(list);
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "" + lessonInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                for (int i = 0; i < objects.length; i++) {
                    String as = objects[i].toString();
                    // On error, each argument passed to the callback is logged as text.
                    Log.d("王小明", "" + as);
                }
            }
        }).get();
    }
}
