/*
 * Manages the doctor-chat input bar and a delete panel that takes its place while messages are
 * being selected. onClick sends each click to the right action by comparing the view id with ids
 * looked up by name. The send button passes the typed text to the host activity, if that activity
 * implements DoctorInputControlListerner (captured in onAttach). The delete buttons call back into
 * DoctorChatActivity. CheckBox clicks are tracked in checkedBoxes and their text is copied into
 * inputEditText according to selectionMode. onCreateView must have run before the other methods,
 * since they use the views assigned in initViews.
 */
package com.alreria.healthtalk.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alreria.healthtalk.ui.chatting.DoctorChatActivity;
import com.alreria.healthtalk.utils.MResource;
import com.alreria.healthtalk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 医生聊天输入Fragment
 *
 */
public class DoctorChatInputFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * 发送消息的回调
	 *
	 */
	public interface DoctorInputControlListerner{
		/**
		 * Receives the raw contents of the edit box, which may be an empty string.
		 */
		void onSendMessage(String text);
	}
	
	public EditText inputEditText;

	private View rootView;
	private ListView listView;
	View inputLayout,deletePanel;
	
	//保存选中的checkbox元素
	final List<CheckBox> checkedBoxes = new ArrayList<CheckBox>();
	//选择模式 1:单选;2:多选
	public String selectionMode = "2";

	/**
	 * Stays null when the host activity does not implement the interface; sendMessage then clears
	 * the input without passing the text on.
	 */
	DoctorInputControlListerner listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "chat_doctor_input_controller_layout"),null);
		initViews(rootView);
		return rootView;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		// The host is captured only if it implements the callback interface; other hosts are still
		// attached but get no send events.
		if(activity instanceof DoctorInputControlListerner){
			listener = (DoctorInputControlListerner) activity;
		}
		super.onAttach(activity);
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch resolves its id again on every click; the CheckBox test comes last, so a
		// view matching one of the button ids is handled as that button.
		if(id == MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_send_btn")){
			sendMessage();
		}else if(id == MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_switch")){
			onSwitchClicked();
		}else if (id == MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_delete_btn2")) {
			((DoctorChatActivity)getActivity()).deleteSelectedMessages();
		}else if(id == MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_delete_btn3")){//完成
			((DoctorChatActivity)getActivity()).setSelectionMode(false);
		}else if(v instanceof CheckBox){
			// Any CheckBox whose id matches none of the buttons above is treated as a message
			// selection.
			toggleCheckBox((CheckBox) v);
		}
	}
	/**
	 * 选择元素
	 * @param box checkbox
	 */
	private void toggleCheckBox(CheckBox box){
		// Single mode: checking box B while A is checked unchecks A, leaves only B in the list and
		// puts B's text in the input; unchecking B clears both the list and the input.
		if("1".equals(selectionMode)){
			if(box.isChecked()){//单选只能选一条消息
				
				for (int i = 0; i < checkedBoxes.size(); i++) {
					
					checkedBoxes.get(i).setChecked(false);
				}
				checkedBoxes.clear();
				
				checkedBoxes.add(box);
				inputEditText.setText(box.getText());
			}else{
				checkedBoxes.clear();
				inputEditText.setText(null);
			}
		}else{
			// Multi mode toggles list membership by whether the box is already in the list, not by
			// isChecked, so the list keeps boxes in the order they were clicked.
			if (checkedBoxes.contains(box)) {//如果已选中则移除
				checkedBoxes.remove(box);
			}else {
				checkedBoxes.add(box);
			}
			//多选将选中项的文字以","隔开放到编辑框里面
			String selectedText = "";
			Iterator<CheckBox> iterator = checkedBoxes.iterator();
			while (iterator.hasNext()) {
				// Boxes "A" then "B" give "A,B,"; the trim below turns this into "A,B".
				selectedText+=	iterator.next().getText()+",";
			}
			// When nothing is selected the string stays empty and the input is cleared.
			if(selectedText.length()>0){
				selectedText = selectedText.substring(0, selectedText.length()-1);
			}
			inputEditText.setText(selectedText);
		}
	}
	
	
	/**隐藏输入法*/
	public void onTextEvent(String text){
		hideKeyboard();
	}
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		// Blocks the calling thread for 300 ms after asking the input method to hide.
		try { Thread.sleep(300); } catch (InterruptedException e) { e.printStackTrace(); }
	}
	
	/**
	 * 切换当前的显示模式
	 * @param visible true 切换为选择模式 false切换为普通模式
	 */
	public void setDeletePanelVisible(boolean visible){
		// The keyboard is hidden before the input bar is swapped out for the delete panel.
		if(visible){
			hideKeyboard();
			deletePanel.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
		}else{
			deletePanel.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void initViews(View rootView) {
		View deleteButton1=rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_delete_btn1"));
		View deleteButton2=rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_delete_btn2"));
		// Only the third delete button is kept in a field; the other two are local and serve only
		// to register this fragment as their click listener.
		deleteButton3= (Button) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_delete_btn3"));
		deleteButton1.setOnClickListener(this);
		deleteButton2.setOnClickListener(this);
		deleteButton3.setOnClickListener(this);
		inputEditText = (EditText) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_edit"));
		deletePanel=rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "delete_panel"));
		inputLayout=rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "input_layout"));
		rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_send_btn")).setOnClickListener(this);
		rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "chat_switch")).setOnClickListener(this);
	}
	Button deleteButton3;

	private void onSwitchClicked() {
		hideKeyboard();
	}

	
	private void sendMessage() {
		// The text is read and the box cleared before the listener is called, so the listener
		// cannot see the old input through inputEditText.
		SystemUtils.hideSoftInput(getActivity(), inputEditText);
		String text = inputEditText.getEditableText().toString();
		inputEditText.setText(null);
		
		// Unchecks and forgets every tracked box so the next selection starts empty.
		for (CheckBox checkBox : checkedBoxes) {
			checkBox.setChecked(false);
		}
		checkedBoxes.clear();
		
		if(listener!=null){
			listener.onSendMessage(text);
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Makes the edit box focusable, focuses it and then asks for the soft keyboard.
	 */
	private void showInput() {
		inputEditText.setFocusable(true);
		inputEditText.requestFocus();
		SystemUtils.showSoftInput(inputEditText);
	}

	
	public void onDeleteCountChanged(int size){
	}

}
