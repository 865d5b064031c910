/*
 * Entry screen whose only action opens the doctor chat.
 */
package com.alreria.healthtalk.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendaza.dongya.R;
import com.alreria.healthtalk.comm.BaseFragmentActivity;

public class Main extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        // Each tap on chat_button starts a new DoctorChatActivity.
        findViewById(R.id.chat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this, DoctorChatActivity.class);
                // The extra carries this class's fully qualified name under the key
                // DoctorChatActivity.classNameExtra.
                intent.putExtra(DoctorChatActivity.classNameExtra,Main.class.getName());
                startActivity(intent);
            }
        });
    }
}
