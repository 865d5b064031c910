/*
 * Drives the doctor chat input bar: it wires the send, switch and delete buttons, fills the
 * message field from tapped checkboxes, and passes the text to the host through
 * DoctorInputControlListerner. Views are bound in onCreateView, so they are null before it runs.
 * switchPanel swaps the input row for a delete panel whose buttons call into DoctorChatActivity.
 */
package com.alreria.healthtalk.ui.chatting;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alreria.healthtalk.utils.AnimationUtils;
import com.alreria.healthtalk.utils.MResource;
import com.alreria.healthtalk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorChatInputFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    LinearLayout quickPanel ;
    View deletePanel ;
    View inputLayout;
    public EditText messageInput;
    Button deleteButton;
    private ListView listView ;
    DoctorInputControlListerner listener;
    private View rootView;
    private PopupWindow popupWindow ;
    /**
     * Holds the chosen checkboxes in tap order; the input text is built from this list, and
     * sendMessage unchecks and empties it.
     */
    final List<CheckBox> selectedBoxes = new ArrayList<CheckBox>();
    /**
     * "1" means single choice; any other value, including the default "2", lets several boxes be
     * chosen.
     */
    public  String  selectionMode = "2";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(MResource.a(q().getApplicationContext(),"layout","chat_doctor_input_controller_layout"),null) ;
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        // The listener is set only when the host implements the interface; otherwise it stays null
        // and sendMessage passes nothing on.
        if(activity instanceof DoctorInputControlListerner)
            listener = (DoctorInputControlListerner) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are looked up by name at run time and compared one by one; a click on a view that
        // matches none of them counts as a checkbox tap if the view is a CheckBox.
        if (viewId  == MResource.a(q().getApplicationContext(),"id","chat_send_btn")){
            sendMessage();
        }else if (viewId == MResource.a(q().getApplicationContext(),"id","chat_switch")){
            onSwitchClicked();
        }else if(viewId == MResource.a(q().getApplicationContext(),"id","chat_delete_btn2")){
            ((DoctorChatActivity)q()).deleteSelectedMessages();
        }else if (viewId == MResource.a(q().getApplicationContext(),"id","chat_delete_btn3")) {
            ((DoctorChatActivity) q()).setSelectionMode(false);
        }else if (viewId == MResource.a(q().getApplicationContext(),"id","quick_button")){
            AnimationUtils.a(quickPanel,0.0F,180.0F);
        } else{
            if (v instanceof  CheckBox){
                toggleCheckBox((CheckBox) v);
            }
        }
    }

    /**
     * 切换对应的checkbox
     * @param checkBox
     */
    private void toggleCheckBox(CheckBox checkBox){
        //非单选模式：可多选，用逗号拼接
        if(!"1".equals(selectionMode)){
            // In multi mode, membership is toggled whatever the box's checked state is.
            if(selectedBoxes.contains(checkBox))
                selectedBoxes.remove(checkBox);
            else{
                selectedBoxes.add(checkBox);
            }
            // Joins the chosen labels with commas: for boxes A then B this gives "A,B,", and the
            // trailing comma is cut to leave "A,B". With no boxes chosen, the input becomes empty.
            String s = "";
            for (CheckBox box: selectedBoxes) {
                s+=box.getText()+",";
            }
            if(s.length()>0)
                s = s.substring(0,s.length()-1);
            messageInput.setText(s);
            return;
        }

        // Single mode: checking a box unchecks every earlier choice so only it stays chosen, and
        // its label fills the input; unchecking it clears both the list and the input.
        if(checkBox.isChecked()){
            for(int i=0;i<selectedBoxes.size();i++)
                selectedBoxes.get(i).setChecked(false);
            selectedBoxes.clear();
            selectedBoxes.add(checkBox);
            messageInput.setText(checkBox.getText());
        }else{
            selectedBoxes.clear();
            messageInput.setText(null);
        }
    }

    public void hideKeyboardOnStatus(String status){
        hideKeyboard();
    }

    public  void hideKeyboard(){
        ((InputMethodManager)q().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(),0);
        try {
            // Blocks the calling thread for 300 ms after asking the input method to hide.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void switchPanel(boolean flag){
        // true shows the delete panel and hides the input row, closing the keyboard first; false
        // restores the input row.
        if(flag){
            hideKeyboard();
            deletePanel.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        }else{
            deletePanel.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onModeChanged(int mode){

    };
    /**
     * 绑定UI
     * @param rootView
     */
    private void bindViews(View rootView) {
        rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_delete_btn1")).setOnClickListener(this);
        rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_delete_btn2")).setOnClickListener(this);
        deleteButton =  (Button)rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_delete_btn3"));
        deleteButton.setOnClickListener(this);
        messageInput = (EditText)rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_edit"));
        deletePanel = rootView.findViewById(MResource.a(q().getApplicationContext(),"id","delete_panel"));
        inputLayout = rootView.findViewById(MResource.a(q().getApplicationContext(),"id","input_layout"));
        rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_send_btn")).setOnClickListener(this);
        rootView.findViewById(MResource.a(q().getApplicationContext(),"id","chat_switch")).setOnClickListener(this);
    }
    /**
     * 点击切换按钮时隐藏键盘
     */
    private void onSwitchClicked(){
        hideKeyboard();
    }
    /**
     * 发送对应的消息
     */
    private void sendMessage(){
        SystemUtils.a(q(), messageInput);
        // The text is read before the field is cleared, because clearing it first would send an
        // empty string.
        String msg =messageInput.getEditableText().toString();
        messageInput.setText(null);
        // Unchecking and emptying the selection stops the next tap from appending to labels that
        // were already sent.
        for (CheckBox box : selectedBoxes){
            box.setChecked(false);
        }
        selectedBoxes.clear();
        if(null != listener)
            listener.onSend(msg);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * 显示键盘
     */
    private void showInput(){
        messageInput.setFocusable(true);
        messageInput.requestFocus();
        SystemUtils.a(messageInput);
    }


    public interface DoctorInputControlListerner{


        void onSend(String msg);
    }

}
