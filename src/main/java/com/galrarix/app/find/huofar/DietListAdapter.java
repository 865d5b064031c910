/*
 * Renders the flat row list built by DietListActivity with two view types: rows whose "key_pos" is
 * negative become one-line section titles, the rest become item rows with an image, a name and a
 * tag line. Views are recycled per type through two holder classes stored as the view tag. Each
 * item row gets a click listener that picks a target activity from "key_type" and passes the row's
 * "key_json" string as the "data" extra.
 */
package com.galrarix.app.find.huofar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.HashMap;
import java.util.List;

public class DietListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String, String>> mList;
    private LayoutInflater mInflater;

    public DietListAdapter(Context context, List<HashMap<String, String>> list) {
        mList = list;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    /**
     * Must match the two values getItemViewType returns, so ListView keeps separate recycle pools
     * and never hands a title view to an item row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Parses key_pos, so every row map needs a numeric key_pos: "-1" gives 0 (title) and "1"
        // gives 1 (item).
        return Integer.parseInt(mList.get(position).get("key_pos")) < 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        ViewHolderTitle viewHolderTitle = null;
        // Computed once and used in all three switches below, so the holder cast always matches
        // the layout inflated for this type.
        int i_view_type = getItemViewType(position);

        if (convertView == null) {
            switch (i_view_type) {
                case 0:
                    convertView = mInflater.inflate(
                            android.R.layout.simple_list_item_1, parent, false);
                    viewHolderTitle = new ViewHolderTitle(convertView);
                    viewHolderTitle.title = (TextView) convertView
                            .findViewById(android.R.id.text1);
                    convertView.setTag(viewHolderTitle);
                    break;
                case 1:
                    convertView = mInflater.inflate(
                            R.layout.activity_huofar_diet_list_item, parent,
                            false);
                    viewHolder = new ViewHolder(convertView);
                    viewHolder.imageView = (ImageView) convertView
                            .findViewById(com.welvidex.ftconsult.R.id.imageView);
                    viewHolder.name = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    viewHolder.tag = (TextView) convertView
                            .findViewById(R.id.tv_tag);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }

        } else {
            // The cast relies on ListView passing back only a convertView of the same view type,
            // which the two view-type methods above arrange.
            switch (i_view_type) {
                case 0:
                    viewHolderTitle = (ViewHolderTitle) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Final because the click listener below captures it to read key_type and key_json at
        // click time.
        final HashMap<String, String> item = mList.get(position);

        switch (i_view_type) {
            case 0:
                viewHolderTitle.title.setText(item.get("key_name"));
                break;
            case 1:
                ImageLoader.loadImage(
                        item.get("key_image"), viewHolder.imageView, 3);
                viewHolder.name.setText(item.get("key_name"));
                viewHolder.tag.setText(item.get("key_tag"));
                // A new listener replaces any one left on a recycled view, so a tap always opens
                // the row currently bound.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // Type 1 opens FoodActivity, and types 2 and 3 both open RecipeActivity;
                        // any other number leaves the intent with no target class, and a
                        // non-numeric value throws NumberFormatException.
                        switch (Integer.parseInt(item.get("key_type"))) {
                            case 1:
                                intent.setClass(mContext,
                                        FoodActivity.class);
                                break;
                            case 2:
                                intent.setClass(mContext,
                                        RecipeActivity.class);
                                break;
                            case 3:
                                intent.setClass(mContext,
                                        RecipeActivity.class);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("data", item.get("key_json"));
                        // The inflater was created from the constructor's context, so the activity
                        // is started from that same context.
                        mInflater.getContext().startActivity(intent);
                    }
                });

                break;
        }

        return convertView;
    }

    /**
     * Holds the three views of an item row; the constructor does nothing, so getView assigns the
     * fields after inflating.
     */
    static class ViewHolder {

        TextView name, tag;
        ImageView imageView;

        public ViewHolder(View view) {

        }

    }

    /**
     * Holds the single text view of a section-title row, assigned by getView after inflating.
     */
    static class ViewHolderTitle {

        TextView title;

        public ViewHolderTitle(View view) {

        }

    }

}
