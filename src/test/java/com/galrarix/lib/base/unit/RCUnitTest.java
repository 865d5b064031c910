package com.galrarix.lib.base.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.base.image.photo.PreviewPhotoActivity;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.util.DYJavaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The date, number and text rules, the jump URLs, the permission helper that the screens rest on,
 * and sharing a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class RCUnitTest {

    @Test
    public void serverTimesFormatInThePatternsTheChartsUse() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 8, 7, 0);
        c.set(Calendar.MILLISECOND, 0);
        String time = "20240305080700";
        assertEquals("3/5", RCDateUtil.formatTime(time, "M/d"));
        assertEquals("8:07", RCDateUtil.formatTime(time, "H:mm"));
        assertEquals(20240305, Integer.parseInt(RCDateUtil.formatTime(time, "yyyyMMdd")));
        assertEquals(c.getTimeInMillis(), RCDateUtil.getServiceTimeToDate(time));
        assertEquals(0, RCDateUtil.getServiceTimeToDate("bad"));
        // the date pickers' yyyyMMdd reads as that day
        assertEquals("2024-03-05", RCDateUtil.formatTime("20240305", "yyyy-MM-dd"));
    }

    @Test
    public void compactServerDatesConvertAndCount() {
        assertEquals("03-05 14:30", DYJavaUtil.convertTime("20240305143000", "MM-dd HH:mm", "yyyyMMddHHmmss"));
        assertEquals("", DYJavaUtil.convertTime("bad", "MM-dd", "yyyyMMddHHmmss"));
        assertEquals(14, DYJavaUtil.daysBetween("20240301", "20240315"));
        assertEquals(2, DYJavaUtil.weeksBetween("20240301", "20240309"));
        List<String> days = DYJavaUtil.getLastDateFromDay("20240102", 3);
        assertEquals("[20240102, 20240101, 20231231]", days.toString());
        assertEquals("22.5", DYJavaUtil.formatValue(22.5));
        assertEquals("60", DYJavaUtil.formatValue(60.0));
    }

    @Test
    public void digitsAndTextGetTheirOwnSizes() {
        SpannableString s = RCJavaUtil.setNumberCharTextSize("12.5天", 11, 17);
        AbsoluteSizeSpan[] spans = s.getSpans(0, s.length(), AbsoluteSizeSpan.class);
        assertEquals(2, spans.length);
        assertEquals(17, spans[0].getSize());
        assertEquals(4, s.getSpanEnd(spans[0]));
        assertEquals(11, spans[1].getSize());
        assertEquals("1,2", RCJavaUtil.subLastComma("1,2,"));
        assertEquals("父亲、母亲", RCJavaUtil.subLastDunhao("父亲、母亲、"));
        assertFalse(RCJavaUtil.textCount("短", 1, 136, 12));
        assertTrue(RCJavaUtil.textCount("一\n二\n三\n四", 3, 25, 13));
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longText.append('字');
        }
        assertTrue(RCJavaUtil.textCount(longText.toString(), 3, 25, 13));
    }

    @Test
    public void rctpUrlStartsTheNamedScreenWithTypedExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RCTPJump.ActivityJump(activity, "rctp://android##" + PreviewPhotoActivity.class.getName()
                + "##{\"type_id\":1003,\"title\":\"血压监测\"}", "7");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1003, started.getIntExtra("type_id", -1));
        assertEquals("血压监测", started.getStringExtra("title"));
        assertEquals("7", started.getStringExtra("event_id"));

        RCTPJump.ActivityJump(activity, "rctp://android##com.example.NoSuchScreen##{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        RCTPJump.ActivityJump(activity, "https://example.org/page");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionHelperAnswersGrantedAtOnceAndDeniedAfterTheUsersChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        AcpListener listener = new AcpListener() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(List<String> permissions) {
                answers.add("denied " + permissions);
            }
        };
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RCPermissionUtil.getPremission(activity, listener, Manifest.permission.CAMERA);
        assertEquals("[granted]", answers.toString());

        RCPermissionUtil.getPremission(activity, listener, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS);
        activity.getFragmentManager().executePendingTransactions();
        RCPermissionUtil.RequestFragment fragment = (RCPermissionUtil.RequestFragment)
                activity.getFragmentManager().findFragmentByTag(RCPermissionUtil.FRAGMENT_TAG);
        String[] asked = fragment.permissions;
        assertEquals(1, asked.length);
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        assertEquals(1, answers.size());
        fragment.onRequestPermissionsResult(RCPermissionUtil.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[granted, denied [" + Manifest.permission.READ_CONTACTS + "]]", answers.toString());
    }

    @Test
    public void webPageShareReachesQQAsAPageWithItsAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareUtil(activity).setShareInfo("动吖健康-健康圈", "http://127.0.0.1/pk/team/share/7/", "一起走", 0)
                .setShareType(3).share();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQSharedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("qqShared_type", -1));
        QQSharedDTO dto = (QQSharedDTO) intent.getSerializableExtra("qqSharedDTO");
        assertEquals(QQSharedActivity.QQ_SHareWay_Web, dto.getShareWay());
        assertEquals("http://127.0.0.1/pk/team/share/7/", dto.getTargetUrl());
        assertEquals("动吖健康-健康圈", dto.getTitle());
    }
}
