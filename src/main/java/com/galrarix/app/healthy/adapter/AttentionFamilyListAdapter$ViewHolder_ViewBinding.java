/*
 * Connects one attention-list row's five views to the holder's fields and detaches them again. The
 * constructor looks up each id in source and casts it to the field's type, throwing if a view is
 * absent or has another type. unbind nulls every field and may run only once per binding.
 */
package com.galrarix.app.healthy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

public class AttentionFamilyListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private AttentionFamilyListAdapter.ViewHolder target;

    public AttentionFamilyListAdapter$ViewHolder_ViewBinding(AttentionFamilyListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.civItemAttentionHead = Utils.findRequiredViewAsType(source, R.id.civ_item_attention_head, "field 'civItemAttentionHead'", CircleImageView.class);
        target.tvItemAttentionName = Utils.findRequiredViewAsType(source, R.id.tv_item_attention_name, "field 'tvItemAttentionName'", TextView.class);
        target.tvItemAttentionStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_attention_status, "field 'tvItemAttentionStatus'", TextView.class);
        target.tvItemAttentionDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_attention_delete, "field 'tvItemAttentionDelete'", TextView.class);
        target.tvItemAttentionDeleteData = Utils.findRequiredViewAsType(source, R.id.tv_item_attention_delete_data, "field 'tvItemAttentionDeleteData'", TextView.class);
    }

    @Override
    public void unbind() {
        AttentionFamilyListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind finds null and throws instead of
        // silently repeating.
        this.target = null;

        target.civItemAttentionHead = null;
        target.tvItemAttentionName = null;
        target.tvItemAttentionStatus = null;
        target.tvItemAttentionDelete = null;
        target.tvItemAttentionDeleteData = null;
    }
}
