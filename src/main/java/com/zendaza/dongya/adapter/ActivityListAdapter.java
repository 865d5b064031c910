package com.zendaza.dongya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The activities the user joined, page after page. */
public class ActivityListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own array. Pages are appended, never replaced, so the list only grows.
     */
    private final JSONArray activities = new JSONArray();

    public ActivityListAdapter(Context context, JSONArray activities) {
        this.context = context;
        updateData(activities);
    }

    /** Adds a further page. */
    public void updateData(JSONArray page) {
        // A null page adds nothing.
        for (int i = 0; page != null && i < page.length(); i++) {
            // Entries are copied one by one, so the caller's array isn't kept.
            activities.put(page.optJSONObject(i));
        }
    }

    public JSONObject getItemObject(int position) {
        return activities.optJSONObject(position);
    }

    @Override
    public int getCount() {
        return activities.length();
    }

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_activity, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_activity_title)).setText(getItemObject(position).optString("title"));
        return view;
    }
}
