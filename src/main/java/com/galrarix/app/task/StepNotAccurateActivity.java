/*
 * Shows step-count troubleshooting instructions chosen by phone brand. On creation it matches the
 * device's reported brand. A popup picker lets the user pick another brand, which rebuilds the
 * content. getInfos chooses one or more string arrays and sets the header line. setView turns each
 * array into a titled section; the array's first element is the title and the rest become list
 * rows through InfoAdapter. The popup is built once on first use and reused after that.
 */
package com.galrarix.app.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepNotAccurateActivity extends BaseActivity {


    private TextView phoneInfo, changePhone;

    private LinearLayout infoLayout;


    /**
     * The popup rows follow this order, and the tapped row's position indexes this array to get
     * the brand string passed to setView.
     */
    String[] phoneList = new String[]{"华为", "HTC", "魅族", "OPPO", "三星", "小米", "其他"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_not_accurate);
        HeadUtils.initHead(mContext, getString(R.string.task_step_not_accurate));
        phoneInfo = (TextView) findViewById(R.id.activity_step_not_accurate_text);
        changePhone = (TextView) findViewById(R.id.activity_step_not_accurate_change);
        infoLayout = (LinearLayout) findViewById(R.id.activity_step_not_accurate_layout);
        // An empty argument makes getInfos fall back to the device's own brand, so the first
        // screen matches the phone in hand.
        setView("");
        changePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showPopuWindow();
            }
        });

    }

    PopupWindow mPopu;

    /**
     * Rebuilds all sections from scratch. It clears the container first, so picking a brand again
     * replaces the old sections instead of adding to them.
     */
    final void setView(String phoneBarnd) {
        infoLayout.removeAllViews();
        List<String[]> infos = getInfos(phoneBarnd);
        for (String[] infoStrings : infos) {
            setInfoLayout(infoStrings);
        }
    }

    /**
     * Null arrays are skipped. Otherwise element 0 becomes the section title, and InfoAdapter
     * lists elements 1 onward below it.
     */
    private void setInfoLayout(String[] klist) {
        if (klist != null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_step_not_accurate_include, null);
            ListView listView = (ListView) v.findViewById(R.id.activity_step_not_accurate_include_listview);
            listView.setAdapter(new InfoAdapter(klist));
            TextView TitleTextView = (TextView) v.findViewById(R.id.activity_step_not_accurate_include_text);
            TitleTextView.setText(klist[0]);
            infoLayout.addView(v);
        }
    }

    /**
     * A non-empty argument overrides Build.BRAND. The checks run in a fixed order and the first
     * match wins. For example, a device brand "Xiaomi" lowercases to "xiaomi" and reaches the
     * Xiaomi branch, while the picker's last entry matches none and falls to the else branch. Each
     * branch also rewrites the header text, so this method changes the UI as well as returning
     * data.
     */
    private List<String[]> getInfos(String phoneBarnd) {
        List<String[]> strings = new ArrayList<String[]>();
        String phoneBrand = Build.BRAND;
        if (phoneBarnd != null && !phoneBarnd.equals("")) {
            phoneBrand = phoneBarnd;
        }

        if (phoneBrand.toLowerCase().contains("oppo")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "OPPO"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_oppo));
        } else if (phoneBrand.toLowerCase().contains("huawei") || phoneBrand.contains("华为")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "华为"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_huawei1));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_huawei2));
        } else if (phoneBrand.contains("三星") || phoneBrand.toLowerCase().contains("samsung")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "三星"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_samsung));
        } else if (phoneBrand.contains("魅族") || phoneBrand.contains("MX") || phoneBrand.toLowerCase().contains("meizu")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "魅族"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_meizhu1));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_meizhu2));
        } else if (phoneBrand.toLowerCase().contains("htc")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "HTC"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_htc));
        } else if (phoneBrand.contains("小米") || phoneBrand.toLowerCase().contains("xiaomi") || phoneBrand.toLowerCase().contains("mi")) {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "小米"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_xiaomi));
        } else {
            phoneInfo.setText(String.format(getString(R.string.task_step_not_accurate_phone), "其他"));
            strings.add(getResources().getStringArray(R.array.task_step_not_accurate_other));
        }
        return strings;
    }

    /**
     * Adapts one section's array and skips the title at index 0. List position p maps to array
     * index p + 1.
     */
    private class InfoAdapter extends BaseAdapter {

        private String[] infos;

        public InfoAdapter(String[] infos) {
            this.infos = infos;
        }

        @Override
        public int getCount() {
            // Element 0 is the title, so an array with only a title gives zero rows.
            return infos.length - 1;
        }

        @Override
        public Object getItem(int position) {
            return infos[position + 1];
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHode hode = null;
            if (convertView == null) {
                hode = new ViewHode();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_step_not_accurate_include_adapter, null);
                hode.line = convertView.findViewById(R.id.activity_step_not_accurate_include_adapter_line);
                hode.textInfo = (TextView) convertView.findViewById(R.id.activity_step_not_accurate_include_adapter_text);
                convertView.setTag(hode);
            }
            // Read back from the tag on both the new and the recycled path, so a reused row keeps
            // its holder.
            hode = (ViewHode) convertView.getTag();
            // The divider is hidden only on the final row. For example, with a 4-element array
            // there are 3 rows; at position 2, 2 + 1 equals 4 - 1, so that row's line is
            // invisible.
            hode.line.setVisibility(position + 1 == infos.length - 1 ? View.INVISIBLE : View.VISIBLE);
            hode.textInfo.setText(infos[position + 1]);
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip repeated lookups.
         */
        private class ViewHode {
            public TextView textInfo;
            public View line;
        }
    }

    /**
     * The popup and its list are built only when mPopu is null. Later calls skip straight to
     * showing the same window.
     */
    final void showPopuWindow() {
        if (mPopu == null) {
            // SimpleAdapter needs one map per row. The "title" key here must match the from-key
            // given to the adapter below.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (int i = 0; i < phoneList.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", phoneList[i]);
                list.add(map);
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_step_not_accurate_pp,
                    null);
            // Tapping the popup's root area or its close control dismisses the window without
            // changing the selection.
            view.findViewById(R.id.activity_step_not_accurate_pp_main)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPopu.dismiss();
                        }
                    });
            view.findViewById(R.id.activity_step_not_accurate_pp_close)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPopu.dismiss();
                        }
                    });
            ListView listView = (ListView) view
                    .findViewById(R.id.activity_step_not_accurate_pp_listview);
            listView.setAdapter(new SimpleAdapter(mContext, list,
                    R.layout.activity_step_not_accurate_pp_adapter,
                    new String[]{"title"}, new int[]{
                            R.id.activity_step_not_accurate_pp_adapter_text}));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Rebuilds the content for the picked brand before closing. The label passes
                    // through getInfos' matching like any other brand string.
                    setView(phoneList[position]);
                    mPopu.dismiss();
                }
            });

            // Sized to fill the screen, so the root view's click handler covers taps anywhere
            // outside the list.
            mPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable and outside-touchable.
            // PopupWindow uses the background to handle outside touches and the back key for
            // dismissal.
            mPopu.setBackgroundDrawable(new BitmapDrawable());
            mPopu.setFocusable(true);
            mPopu.setOutsideTouchable(true);
        }

        // Shown centred with zero offsets; the view passed here only supplies the window token.
        mPopu.showAtLocation(
                (View) findViewById(R.id.activity_step_not_accurate_pp_main),
                Gravity.CENTER, 0, 0);
    }

}
