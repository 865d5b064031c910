/*
 * Shows a paged list of health classroom entries for one type id, loads the next page when the
 * user pulls, and opens an entry's link on tap. onCreateView builds the view once, wires the
 * adapter and pull loader, and requests page pn. Each successful response appends parsed items to
 * mHealthInfos, the list the adapter reads, then tells the loader whether a full page arrived and
 * advances pn. mRcHandler message 1 is sent before a request and 0 when it ends, on both success
 * and error. Create it through newInstance so the type_id argument exists.
 */
package com.galrarix.app.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.app.classroom.adapter.HealthyConsultListAdapter;
import com.galrarix.app.classroom.dto.HealthClassroomDTO;
import com.galrarix.bean.healthyclass.BeanGetClassroomList;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.sdk.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthClassRoomListFragment extends BaseFragment {

	@BindView(R.id.rc_view_listview)
	ListView lvHealthClassroom;
	Unbinder unbinder;

	private PullOnLoading pullOnLoading;
	/**
	 * Zero-based page index sent with each request; it grows only after a success, so a failed
	 * page is requested again on the next pull.
	 */
	private int pn = 0;
	private int type_id;

	private View view;
	private ArrayList<HealthClassroomDTO> mHealthInfos = new ArrayList<>();
	private HealthyConsultListAdapter healthyTaskListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field; when the fragment asks for its view again, the same one is
		// returned with no second bind or load.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.rc_view_listview, null);
		// Reads the argument that newInstance stores; it falls back to 0 when the key is absent.
		type_id = getArguments().getInt("type_id", 0);
		unbinder = ButterKnife.bind(this, view);
		lvHealthClassroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into mHealthInfos, the same list the adapter shows.
				RCTPJump.ActivityJump(mActivity, mHealthInfos.get(position).getInfoURL());
			}
		});
		// Given the same list instance, so items added in loadData appear after
		// notifyDataSetChanged.
		healthyTaskListAdapter = new HealthyConsultListAdapter(mHealthInfos,
				mActivity);
		lvHealthClassroom.setAdapter(healthyTaskListAdapter);
		pullOnLoading = new PullOnLoading(mActivity,
				lvHealthClassroom);
		pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
			@Override
			public void loading() {
				loadData();
			}
		});
		// The first page loads right away; later pages come from the pull listener.
		loadData();
		return view;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		mRcHandler.sendMessage(1);
		BeanGetClassroomList bean = new BeanGetClassroomList();
		bean.setActionName("dongya/health/info/new/");
		// Page and type are sent as strings built from the ints.
		bean.setPn(pn + "");
		bean.setType_id(type_id + "");
		RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET,
				new IResponseData() {
					@Override
					public void getDataErrorListener(String error, int statusCode) {
						// On error the list and pn stay unchanged; only the loading indicator is
						// cleared.
						mRcHandler.sendMessage(0);
					}

					@Override
					public void getDataSucceedListener(JSONObject jsonObject) {
						JSONArray array = jsonObject.optJSONArray("result");
						// A response without "result" is treated as an empty page.
						if (array == null) {
							array = new JSONArray();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							HealthClassroomDTO healthClassroomDTO = new HealthClassroomDTO();
							// optString gives an empty string for a missing key, so absent fields
							// show as blank text.
							healthClassroomDTO.setInfoURL(object
									.optString("info_url"));
							healthClassroomDTO.setReadNum(object
									.optString("read_num"));
							healthClassroomDTO.setThumbnail(object
									.optString("thumbnail"));
							healthClassroomDTO.setTitle(object
									.optString("title"));
							// A fresh list for every item, never null, so the adapter can iterate
							// it.
							List<String> subject_name_list = new ArrayList<String>();
							JSONArray subject_name_list_json = object
									.optJSONArray("subject_name_list");
							// The length check inside the loop condition is redundant with j <
							// length; an item without the key gives a null array, which adds no names.
							for (int j = 0;subject_name_list_json != null && subject_name_list_json.length() != 0 && j < subject_name_list_json
									.length(); j++) {
								subject_name_list.add(subject_name_list_json
										.optString(j));
							}
							healthClassroomDTO
									.setSubject_name_list(subject_name_list);
							mHealthInfos.add(healthClassroomDTO);
						}
						// Passes whether the page held exactly PAGE_SIZE items; a shorter or empty
						// page reports false.
						pullOnLoading.loadOver(array.length() == DeviceBindJumper.PAGE_SIZE);
						healthyTaskListAdapter.notifyDataSetChanged();
						// Advanced only after the items are added and the adapter notified.
						pn++;
						mRcHandler.sendMessage(0);
					}
				});
	}

	/**
	 * 开始界面，显示对象填入数据
	 */
	public static HealthClassRoomListFragment newInstance(int type_id) {
		// Stores type_id in the arguments, where onCreateView reads it.
		HealthClassRoomListFragment fragment = new HealthClassRoomListFragment();
		Bundle args = new Bundle();
		args.putInt("type_id", type_id);
		fragment.setArguments(args);
		return fragment;
	}
}
