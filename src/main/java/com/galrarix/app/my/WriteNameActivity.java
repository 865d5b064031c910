/*
 * Edits a real name or a nickname and returns it to the caller through setResult. The caller
 * passes name_type (0 for real name, 1 for nickname) and the current user_name; these choose the
 * title and hint and prefill the field. A TextWatcher limits the length, and the header's right
 * button calls reback, which returns the trimmed text and the same name_type with RESULT_OK.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.DYJavaUtil;
import com.zendaza.dongya.R;

/**
 * 写真实姓名、昵称
 */
public class WriteNameActivity extends BaseActivity {
    private String user_name;
    /**
     * Read from the intent with a default of -1. Any value other than 0 or 1 leaves title null and
     * sets no hint and no length limit.
     */
    private int name_type;
    private String title;
    private EditText et_edit_name;
    private TextView tv_edit_name_hint;
    private ImageView iv_edit_name_remove;


    private void initView() {
        tv_edit_name_hint = (TextView) findViewById(R.id.tv_edit_name_hint);
        et_edit_name = (EditText) findViewById(R.id.et_edit_name);
        iv_edit_name_remove = (ImageView) findViewById(R.id.iv_edit_name_remove);
        iv_edit_name_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_edit_name.setText("");
            }
        });
        // The field is filled before the TextWatcher is added, so an initial value longer than the
        // limit is not shortened.
        et_edit_name.setText(user_name);
        if (name_type == 0) {
            tv_edit_name_hint.setText(getString(R.string.truename_hint));
        } else if (name_type == 1) {
            tv_edit_name_hint.setText(getString(R.string.name_hint));
        }

        et_edit_name.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so selectionStart - 1 is the character
                // just typed, and deleting up to selectionEnd removes it. For example, if typing
                // leaves the cursor at 13, index 12 is removed and the cursor goes back to 12.
                selectionStart = et_edit_name.getSelectionStart();
                selectionEnd = et_edit_name.getSelectionEnd();
                if (name_type == 1) {
                    // Nicknames are limited to 32 and real names to 12, both measured by
                    // DYJavaUtil.getTextChatLength.
                    if (DYJavaUtil.getTextChatLength(s.toString()) > 32) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart - 1;
                        // setText runs this watcher again on the shortened text, and setSelection
                        // then puts the cursor back where the removed character was.
                        et_edit_name.setText(s);
                        // Restores the cursor to where the deleted character was.
                        et_edit_name.setSelection(tempSelection);  //恢复光标位置
                    }
                } else if (name_type == 0) {
                    if (DYJavaUtil.getTextChatLength(s.toString()) > 12) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionStart - 1;
                        et_edit_name.setText(s);
                        et_edit_name.setSelection(tempSelection);  //恢复光标位置
                    }
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_name);

        Intent intent = getIntent();
        name_type = intent.getIntExtra("name_type", -1);
        user_name = intent.getStringExtra("user_name");
        if (name_type == 0) {
            title = getString(R.string.my_edit_modified_truename);
        } else if (name_type == 1) {
            title = getString(R.string.my_edit_modified_nickname);
        }

        mRcHeadUtil.setTitle(title)
                .setRightButton(getString(R.string.over), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reback();
                    }
                });

        initView();
    }

    public void reback() {
        Intent intent = new Intent();
        // The text is trimmed, so leading and trailing spaces are not returned. name_type is sent
        // back unchanged.
        intent.putExtra("user_name", et_edit_name.getText().toString().trim());
        intent.putExtra("name_type", name_type);
        WriteNameActivity.this.setResult(RESULT_OK, intent);
        // setResult is called before finishing, so the result is set when the activity closes.
        finishActivity();

    }

}
