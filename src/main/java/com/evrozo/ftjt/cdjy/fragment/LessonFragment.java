/*
 * Builds the lesson page: a sliding tab strip over a ViewPager with one tab per lesson type.
 * initData calls initType, which fetches lesson/type.html, fills typeList and builds tabHead. Only
 * then does it call initLesson, which fetches lesson/lesson.html, refills list and builds a
 * LessonOneAdapter over both lists. The tab strip is then attached to the pager and setType
 * selects the tab whose type id matches "select_type_id" in the "USER_INFO" preferences. Showing
 * the fragment again re-runs setType, so a type chosen elsewhere becomes the selected tab.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.LessonOneAdapter;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.model.LessonTypeInfo;
import com.evrozo.ftjt.cdjy.model.LessonTypeTwoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页...
 */

public class LessonFragment extends BaseFragment
{
	private static final String TAG = LessonFragment.class.getSimpleName();
	private String[] tabHead;
	/**
	 * Filled by initType and handed to the adapter; its order defines the tab order and the
	 * indexes that setType selects.
	 */
	private List<LessonTypeTwoInfo> typeList = new ArrayList<>();
	private LessonOneAdapter adapterOne;
	private List<LessonTwoInfo> list = new ArrayList<>();
	private SlidingTabLayout tabBtn;
	private ViewPager viewPager;
	private SharedPreferences database;
	private int type_now;


	@Override
	public View initView()
	{
		View view = View.inflate(context, R.layout.fragment_lesson, null);
		tabBtn = (SlidingTabLayout) view.findViewById(R.id.lesson_tab);
		viewPager = (ViewPager) view.findViewById(R.id.lesson_view_pager);
		// Read by setType to find the preferred type id.
		database = getActivity().getSharedPreferences("USER_INFO", 0);

		return view;
	}

	private void initLesson()
	{
		Utils.showProgressDialog(context);
		new HttpBuilder("lesson/lesson.html")
				.params("school_id", "4")
				.isConnected(context)
				.success(new Success()
				{
					@Override
					public void Success(String model)
					{
						Utils.closeDialog();
						//获取数据并且进行解析
						Log.e("王小明", model);
						Gson gson = new Gson();
						LessonInfo info = gson.fromJson(model, LessonInfo.class);
						if (info.getCode().equals("1"))
						{
							// The response lessons replace any already held.
							list.clear();
							list.addAll(info.getData());
							Log.e("=list==", String.valueOf(list.size()));
							//设置适配器
							adapterOne = new LessonOneAdapter(getContext(), typeList, true, list);
							viewPager.setAdapter(adapterOne);
							// tabHead was built by initType before it called initLesson, so the
							// titles line up one to one with typeList.
							tabBtn.setViewPager(viewPager, tabHead);
							setType();
						} else
						{
							Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error()
				{
					@Override
					public void Error(Object... values)
					{
						Utils.closeDialog();
						Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
						// Each value passed to the error callback is logged through its toString.
						for (int i = 0; i < values.length; i++)
						{
							String as = values[i].toString();
							Log.d("王小明", as + "");
						}
					}
				}).get();
	}

	@Override
	public void initData()
	{
		Log.e("==LessonFragment==", "initData");
		super.initData();
		Log.e("==LessonFragment==", "initData");
		initType();
	}

	private void initType()
	{
		new HttpBuilder("lesson/type.html")
				.params("school_id", "4")
				.isConnected(getActivity())
				.success(new Success()
				{
					@Override
					public void Success(String model)
					{
						//获取数据并且进行解析
						Log.e("王小明", model);
						Gson gson = new Gson();
						LessonTypeInfo info = gson.fromJson(model, LessonTypeInfo.class);
						if (info.getCode().equals("1"))
						{
							//Resopnse成功
							//在課程類型中添加數據
							typeList.clear();
							typeList.addAll(info.getData());
							//設置TabHeader
							tabHead = new String[typeList.size()];
							for (int i = 0; i < typeList.size(); i++)
							{
								tabHead[i] = typeList.get(i).getName();
							}
							//进行课程数据的网络请求
							initLesson();
						} else
						{
							Toast.makeText(getActivity(), info.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error()
				{
					@Override
					public void Error(Object... values)
					{
						Utils.closeDialog();
						for (int i = 0; i < values.length; i++)
						{
							String as = values[i].toString();
							Log.d("王小明", as + "");
						}
						// The error can arrive after the fragment has left its activity, so the
						// toast is shown only while an activity is attached.
						if (getActivity() != null)
						{
							Toast.makeText(getActivity(), "网络访问错误", Toast.LENGTH_SHORT).show();
						}
					}
				}).get();

	}

	/**
	 * The request is asynchronous, so the returned list does not yet hold this call's lessons.
	 * They are appended to this new list later, on success.
	 */
	public List<LessonTwoInfo> getLessonList(String type)
	{
		// Final so the anonymous success handler can append to it after this method has returned.
		final List<LessonTwoInfo> typeLessons = new ArrayList<>();
		Utils.showProgressDialog(context);
		// Unlike initLesson, this request asks for a single type and the first page of ten
		// lessons.
		new HttpBuilder("lesson/lesson.html")
				.isConnected(context)
				.params("type", type)
				.params("page", "1")
				.params("num", "10")
				.params("school_id", "4")
				.success(new Success()
				{
					@Override
					public void Success(String model)
					{

						Utils.closeDialog();
						Log.e("王小明", model);
						Gson gson = new Gson();
						LessonInfo info = gson.fromJson(model, LessonInfo.class);
						if (info.getCode().equals("1"))
						{
							typeLessons.addAll(info.getData());
						} else
						{
							Toast.makeText(context, info.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.error(new com.sunshine.retrofit.interfaces.Error()
				{
					@Override
					public void Error(Object... values)
					{
						Utils.closeDialog();
						for (int i = 0; i < values.length; i++)
						{
							String as = values[i].toString();
							Log.d("王小明", as + "");
						}
					}
				}).get();
		return typeLessons;
	}


	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if (!hidden)
		{
			// Runs only when the fragment becomes visible again, so the selected tab follows the
			// currently stored type.
			setType();
		}
		super.onHiddenChanged(hidden);
	}

	private void setType()
	{
		for (int i = 0; i < typeList.size(); i++)
		{
			// If no type id matches, the current tab is unchanged; if several match, the last
			// match stays selected.
			if (typeList.get(i).getId().equals(database.getString("select_type_id", "")))
			{
				tabBtn.setCurrentTab(i);
			}

		}
	}
}
