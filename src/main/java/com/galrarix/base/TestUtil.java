package com.galrarix.base;

import android.content.Context;
import android.content.Intent;

import com.zendaza.dongya.activity.PsychologyListActivity;

/**
 * Opens the tests of the find page: the psychological test (心理测评) is the list of psychology
 * articles and tests.
 */
public class TestUtil {

    public enum TestType {
        XinLiCePing("心理测评");

        /**
         * The Chinese name of the test, passed on as the list's tag.
         */
        private final String tag;

        TestType(String tag) {
            this.tag = tag;
        }
    }

    public static void start(Context context, TestType type) {
        // The type's tag travels under the key "extra_tag"; the list activity has to read that
        // same key.
        context.startActivity(new Intent(context, PsychologyListActivity.class).putExtra("extra_tag", type.tag));
    }
}
