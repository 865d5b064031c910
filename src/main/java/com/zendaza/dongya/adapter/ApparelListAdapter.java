package com.zendaza.dongya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The pet's clothes or ornaments of the house's shop: each one's name, and worn, owned or its price. */
public class ApparelListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference. updateItem and setItemAdded change the caller's array too.
     */
    private final JSONArray apparels;

    public ApparelListAdapter(Context context, JSONArray apparels) {
        this.context = context;
        this.apparels = apparels;
    }

    /** Puts the server's new state of a piece (bought) in place of the one with its id. */
    public void updateItem(JSONObject apparel) {
        // Matched on "apperal_id". A piece not in this list is ignored.
        int index = indexOf(apparel.optInt("apperal_id"));
        if (index >= 0) {
            try {
                // Replaces the whole object, so every field the server sent takes effect.
                apparels.put(index, apparel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Marks the piece with that id worn or not; false when this list doesn't hold it. */
    public boolean setItemAdded(int apparelId, boolean added) {
        int index = indexOf(apparelId);
        if (index < 0) {
            return false;
        }
        try {
            // Only is_add changes, in place. Nothing here redraws the list; the caller calls
            // notifyDataSetChanged.
            apparels.optJSONObject(index).put("is_add", added ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    private int indexOf(int apparelId) {
        // With duplicate ids, the first match wins.
        for (int i = 0; i < apparels.length(); i++) {
            if (apparels.optJSONObject(i).optInt("apperal_id") == apparelId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return apparels.length();
    }

    @Override
    public Object getItem(int position) {
        return apparels.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_apparel, parent, false);
        }
        JSONObject apparel = apparels.optJSONObject(position);
        ((TextView) view.findViewById(R.id.apparel_tv_name)).setText(apparel.optString("apparel_name"));
        TextView state = (TextView) view.findViewById(R.id.apparel_tv_state);
        // Worn comes before owned, and owned before the price, so a worn piece never shows its
        // price.
        if (apparel.optInt("is_add") == 1) {
            state.setText(R.string.apparel_wearing);
        } else if (apparel.optInt("is_buy") == 1) {
            state.setText(R.string.apparel_bought);
        } else {
            state.setText(context.getString(R.string.apparel_price, apparel.optInt("sale_price")));
        }
        return view;
    }
}
