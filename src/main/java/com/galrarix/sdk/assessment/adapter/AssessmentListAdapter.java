/*
 * Feeds a list view with assessment items, each row showing an icon loaded from a URL, a title,
 * content text and a fill-out label on a main-colour rounded background. Row views are recycled
 * through a ViewHolder stored as the view tag. Inflation, lookups and background styling run only
 * for new rows, while text and icon are rebound on every getView call.
 */
package com.galrarix.sdk.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.sdk.assessment.R;
import com.galrarix.sdk.assessment.model.AssessmentItem;

import java.util.List;

public class AssessmentListAdapter extends BaseAdapter {

    private Context context;
    private List<AssessmentItem> items;
    private LayoutInflater inflater;

    public AssessmentListAdapter(Context context, List<AssessmentItem> items) {
        this.context = context;
        // The caller's list object itself is kept, so later changes to it show once the adapter is
        // notified.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (null == view) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row.
            view = inflater.inflate(R.layout.rc_fragment_assessment_listitem, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_item_health_evaluation_icon);
            holder.title = (TextView) view.findViewById(R.id.tv_item_health_evaluation_title);
            holder.content = (TextView) view.findViewById(R.id.tv_item_health_evaluation_content);
            holder.fillout = (TextView) view.findViewById(R.id.tv_item_health_evaluation_fillout);
            // Styled once when the row is created; recycled rows keep this background.
            holder.fillout.setBackground(RCDrawableUtil.getMainColorDrawableBaseRadius(context));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text and icon are set on every bind, so a recycled row shows this position's item rather
        // than the one it held before.
        holder.content.setText(items.get(position).getContent());
        holder.title.setText(items.get(position).getTitle());
        RCImageShow.loadUrl(items.get(position).getIconUrl(), holder.icon, RCImageShow.MODE_CROP);
        return view;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView fillout;
    }

}
