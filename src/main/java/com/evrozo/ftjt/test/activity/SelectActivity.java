/*
 * Lets the user pick a lesson type from a grid. getType fetches the types with a GET request
 * behind a progress dialog. data turns the JSON array into ButtonModel items through setData and
 * binds them to the grid. A tap stores the chosen id under "select_type_id" in the USER_INFO
 * preferences and closes the screen.
 */
package com.evrozo.ftjt.test.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.ButtonModel;
import com.evrozo.ftjt.test.tfadapter.HotTypeAdapter;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {
	private GridView hot_type_gv;
	private SharedPreferences database;
	/**
	 * Items shown in the grid, indexed by grid position in the click listener; null until the type
	 * request succeeds.
	 */
	private List<ButtonModel> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		hot_type_gv=(GridView) findViewById(R.id.hot_type_gv);
		database = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		getType();
		hot_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				SharedPreferences.Editor editor = database.edit();
				// The int id is stored as a string, and commit writes synchronously, so the value
				// is saved before finish runs.
				editor.putString("select_type_id",  "" +list.get(position).getId() );
				editor.commit();
				finish();
			}
		});

	}


	private void getType() {
		Utils.showProgressDialog(context);
		new HttpBuilder("index/getLessonType.html")
				.isConnected(context)
				.success(new Success() {
					@Override
					public void Success(String result) {
						Utils.closeDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// Code "0" is the only failure case; any other code is read as success
							// with a "data" array.
							if (jsonObject.getString("code").equals("0")) {
								Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
							} else {
								// A missing or non-array "data" field throws and ends in the same
								// toast.
								JSONArray jsonArray2 = jsonObject.getJSONArray("data");
								data(jsonArray2);
							}
						} catch (Exception e) {
							Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
						}
					}

				})

				.error(new Error() {
					@Override
					public void Error(Object... error) {
						Utils.closeDialog();
						Toast.makeText(context, "网络访问错误", Toast.LENGTH_LONG).show();
						for (int i = 0; i < error.length; i++) {
							Log.d("张伟", "" + error[i].toString());
						}
					}
				})
				.get();
	}

	private void data(JSONArray jsonArray2) {
		{
			list = setData(jsonArray2);
			HotTypeAdapter hotTypeadapter = new HotTypeAdapter(context, list);
			hot_type_gv.setAdapter(hotTypeadapter);
		}
	}

	/**
	 * Builds one ButtonModel per entry and skips any entry whose name or id cannot be read. A
	 * three-entry array with one bad entry therefore yields two items, and the grid positions
	 * follow the shortened list.
	 */
	private List<ButtonModel> setData(JSONArray jsonArray2) {
		List<ButtonModel> list = new ArrayList<ButtonModel>();
		for (int i = 0; i < jsonArray2.length(); i++) {
			try {
				ButtonModel model = new ButtonModel();
				JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
				model.setName(jsonObject2.getString("name"));
				model.setId(jsonObject2.getInt("id"));
				list.add(model);
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Once types are shown the back key does nothing, so the user leaves only by choosing a type.
	 */
	@Override
	public void onBackPressed() {
		if (list == null || list.isEmpty()) {
			super.onBackPressed();
		}
	}
}
