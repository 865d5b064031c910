/*
 * Shows a fixed four-row list of message categories (integral, health, activity, system), each
 * with name, icon, last message text, relative time and unread count from PushPreference.
 * addListaData fixes the row order, which the click handler and PushNUmberUpdata rely on through
 * hard-coded indexes 0 to 3. getPushData builds each row, using addList for its name and icon.
 * Rows are rebuilt on every onResume, a tap clears that category's count and opens its screen, and
 * PushNUmberUpdata rewrites one row when a push arrives; the MainActivity host then refreshes its
 * badge.
 */
package com.galrarix.app.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.home.MainActivity;
import com.galrarix.app.message.MessageEventActivity;
import com.galrarix.app.message.MessageHealthActivity;
import com.galrarix.app.message.MessageIntegralActivity;
import com.galrarix.app.message.MessageSystemActivity;
import com.galrarix.app.message.adapter.MseaageMainAdapter;
import com.galrarix.app.message.dto.MessageMainListDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.BaseFragment;
import com.galrarix.push.PushPreference;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMainFragment extends BaseFragment {

	Context mContext;
	private ListView messageListView;
	MseaageMainAdapter mseaageMainAdapter;
	/**
	 * Shared with the adapter by reference, so rows change by editing or refilling this list and
	 * then calling notifyDataSetChanged.
	 */
	List<MessageMainListDTO> mMessageList = new ArrayList<MessageMainListDTO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_message_main, null);
		HeadUtils.immersed(getActivity(),mView);
		// The hosting activity, also checked with instanceof before asking MainActivity to refresh
		// its badge.
		mContext = getActivity();
		initView(mView);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView has created the adapter, so refreshView can notify it.
		// Rebuilding here picks up counts cleared or changed while another screen was on top.
		refreshView();
	}

	private void initView(View mView) {
		messageListView = (ListView) mView.findViewById(R.id.message_main_list);
		addListaData();
		mseaageMainAdapter = new MseaageMainAdapter(mContext,
				mMessageList);
		messageListView.setAdapter(mseaageMainAdapter);
		messageListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						Intent intent;
						// Positions follow the order in addListaData: 0 integral, 1 health, 2
						// activity, 3 system.
						switch (position) {
						case 0:
							PushPreference
									.cleanDataCountFromType(PushPreference.Push_Integral);
							intent = new Intent(mContext,
									MessageIntegralActivity.class);
							startActivity(intent);
							break;
						case 1:
							PushPreference
									.cleanDataCountFromType(PushPreference.Push_Health);
							intent = new Intent(mContext,
									MessageHealthActivity.class);
							startActivity(intent);
							break;
						case 2:
							PushPreference
									.cleanDataCountFromType(PushPreference.Push_Activity);
							intent = new Intent(mContext,
									MessageEventActivity.class);
							startActivity(intent);
							break;
						case 3:
							PushPreference
									.cleanDataCountFromType(PushPreference.Push_System);
							intent = new Intent(mContext,
									MessageSystemActivity.class);
							startActivity(intent);
							break;
						}
						// The tapped row shows zero at once without re-reading PushPreference; the
						// next onResume rebuilds it from stored data anyway.
						mMessageList.get(position).setMessage_number(0);
						mseaageMainAdapter.notifyDataSetChanged();
						// Only a MainActivity host gets the badge refresh; any other host skips
						// it.
						if (mContext instanceof MainActivity)
							((MainActivity) mContext).showMessageUnReadMsg();
					}
				});
	}

	/**
	 * 创建数据
	 */
	private void addListaData() {

		// The explicit indexes 0 to 3 assume the list starts empty, which refreshView ensures by
		// clearing it first.
		mMessageList.add(0,
				getPushData(PushPreference.Push_Integral));
		mMessageList.add(1,
				getPushData(PushPreference.Push_Health));
		mMessageList.add(2,
				getPushData(PushPreference.Push_Activity));
		mMessageList.add(3,
				getPushData(PushPreference.Push_System));

	}

	/**
	 * 刷新界面
	 */
	private void refreshView() {
		mMessageList.clear();
		addListaData();
		mseaageMainAdapter.notifyDataSetChanged();
		if (mContext instanceof MainActivity)
			((MainActivity) mContext).showMessageUnReadMsg();
	}

	/**
	 * Builds one row for a push type from the stored last message JSON and that type's unread
	 * count.
	 */
	private MessageMainListDTO getPushData(int type) {
		MessageMainListDTO messageMainListDTO = new MessageMainListDTO();
		// An empty stored message gives a row with only the name, icon and message_not_data text;
		// its count is not set here.
		if (!PushPreference.getMessageLastData(type).equals("")) {
			String message = PushPreference.getMessageLastData(type);
			try {
				JSONObject jsonObject = new JSONObject(message);
				// addList runs before any JSON field is read, so if "content" or "time" is
				// missing, the caught JSONException still leaves the name and icon set.
				addList(type, messageMainListDTO);
				messageMainListDTO
						.setMessage_content(jsonObject.getString("content"));
				messageMainListDTO.setMessage_number(PushPreference
						.getDataCountFromType(type));
				// "time" is stored as the text of a long; it is parsed and turned into relative
				// text by DYJavaUtil.getTimeInterval.
				messageMainListDTO.setMessage_time(DYJavaUtil.getTimeInterval(Long
						.parseLong(jsonObject.getString("time"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			addList(type, messageMainListDTO);
			messageMainListDTO.setMessage_content(getString(R.string.message_not_data)
					);
		}
		return messageMainListDTO;
	}

	/**
	 * 推送更新
	 */
	public void PushNUmberUpdata(int type) {
		// Unlike getPushData, the stored string is parsed without an empty check. A parse failure
		// is caught and printed, and fields set before a missing key stay set.
		String message = PushPreference.getMessageLastData(type);

		try {
			JSONObject jsonObject = new JSONObject(message);
			// Each case rewrites its row at the fixed index with the same fields getPushData
			// produces, then notifies the adapter. A type outside the four changes nothing.
			switch (type) {
			case PushPreference.Push_Integral:
				mMessageList.get(0).setMessage_name(
						getString(R.string.message_integral));
				mMessageList.get(0).setMessage_icon(R.mipmap.ic_integral);
				mMessageList.get(0).setMessage_number(
						PushPreference.getDataCountFromType(PushPreference.Push_Integral));
				mMessageList.get(0).setMessage_content(
						jsonObject.getString("content"));
				mMessageList.get(0).setMessage_time(
						DYJavaUtil.getTimeInterval(Long.parseLong(jsonObject
								.getString("time"))));
				mseaageMainAdapter.notifyDataSetChanged();
				
				break;
			case PushPreference.Push_Health:
				mMessageList.get(1).setMessage_name(
						getString(R.string.message_health));
				mMessageList.get(1).setMessage_icon(R.mipmap.ic_health);
				mMessageList.get(1).setMessage_number(
						PushPreference.getDataCountFromType(PushPreference.Push_Health));
				mMessageList.get(1).setMessage_content(
						jsonObject.getString("content"));
				mMessageList.get(1).setMessage_time(
						DYJavaUtil.getTimeInterval(Long.parseLong(jsonObject
								.getString("time"))));
				mseaageMainAdapter.notifyDataSetChanged();
				
				break;
			case PushPreference.Push_Activity:
				mMessageList.get(2).setMessage_name(
						getString(R.string.message_activity));
				mMessageList.get(2).setMessage_icon(R.mipmap.ic_activity);
				mMessageList.get(2).setMessage_number(
						PushPreference.getDataCountFromType(PushPreference.Push_Activity));
				mMessageList.get(2).setMessage_content(
						jsonObject.getString("content"));
				mMessageList.get(2).setMessage_time(
						DYJavaUtil.getTimeInterval(Long.parseLong(jsonObject
								.getString("time"))));
				mseaageMainAdapter.notifyDataSetChanged();
				
				
				break;
			case PushPreference.Push_System:
				mMessageList.get(3).setMessage_name(
						getString(R.string.message_system));
				mMessageList.get(3).setMessage_icon(R.mipmap.ic_system_message);
				mMessageList.get(3).setMessage_number(
						PushPreference.getDataCountFromType(PushPreference.Push_System));
				mMessageList.get(3).setMessage_content(
						jsonObject.getString("content"));
				mMessageList.get(3).setMessage_time(
						DYJavaUtil.getTimeInterval(Long.parseLong(jsonObject
								.getString("time"))));
				mseaageMainAdapter.notifyDataSetChanged();
				
				
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only the name and icon for the four known types and returns the same object; any other
	 * type leaves it unchanged.
	 */
	private MessageMainListDTO addList(int type,
									   MessageMainListDTO messageMainListDTO) {
		switch (type) {
		case PushPreference.Push_Integral:
			messageMainListDTO.setMessage_name(getString(R.string.message_integral));
			messageMainListDTO.setMessage_icon(R.mipmap.ic_integral);
			break;
		case PushPreference.Push_Health:
			messageMainListDTO.setMessage_name(getString(R.string.message_health));
			messageMainListDTO.setMessage_icon(R.mipmap.ic_health);
			break;
		case PushPreference.Push_Activity:
			messageMainListDTO.setMessage_name(getString(R.string.message_activity));
			messageMainListDTO.setMessage_icon(R.mipmap.ic_activity);
			break;
		case PushPreference.Push_System:
			messageMainListDTO.setMessage_name(getString(R.string.message_system));
			messageMainListDTO.setMessage_icon(R.mipmap.ic_system_message);
			break;
		}
		return messageMainListDTO;
	}
}
