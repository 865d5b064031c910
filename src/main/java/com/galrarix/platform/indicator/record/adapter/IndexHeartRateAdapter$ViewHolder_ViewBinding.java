/*
 * Binds the ten child views of one heart-rate list row into the fields of an
 * IndexHeartRateAdapter.ViewHolder, and later clears them. The constructor looks up each view by
 * id in the inflated row, and unbind nulls every field again. IndexHeartRateAdapter.ViewHolder
 * triggers this binding through ButterKnife.bind in its constructor.
 */
package com.galrarix.platform.indicator.record.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.platform.conduct.R;

public class IndexHeartRateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; unbind sets this to null, which marks the binding as used up.
   */
  private IndexHeartRateAdapter.ViewHolder target;

  public IndexHeartRateAdapter$ViewHolder_ViewBinding(IndexHeartRateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not a
    // TextView, and the quoted field name appears in that error message.
    target.adapterHeartRateName = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_name, "field 'adapterHeartRateName'", TextView.class);
    target.adapterHeartRateNormal = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_normal, "field 'adapterHeartRateNormal'", TextView.class);
    target.adapterHeartRateAbnormality = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_abnormality, "field 'adapterHeartRateAbnormality'", TextView.class);
    target.adapterHeartRateValue = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value, "field 'adapterHeartRateValue'", TextView.class);
    target.adapterHeartRateValueUnit = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value_unit, "field 'adapterHeartRateValueUnit'", TextView.class);
    // This one is bound as a plain View with no cast, matching the holder field's declared type.
    target.adapterHeartRateValueView = Utils.findRequiredView(source, R.id.adapter_heart_rate_value_view, "field 'adapterHeartRateValueView'");
    target.adapterHeartRateValueEdit = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value_edit, "field 'adapterHeartRateValueEdit'", TextView.class);
    target.adapterHeartRateValueTime = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value_time, "field 'adapterHeartRateValueTime'", TextView.class);
    target.adapterHeartRateValueFrom = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value_from, "field 'adapterHeartRateValueFrom'", TextView.class);
    target.adapterHeartRateValueContent = Utils.findRequiredViewAsType(source, R.id.adapter_heart_rate_value_content, "field 'adapterHeartRateValueContent'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexHeartRateAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer points at
    // the holder.
    this.target = null;

    target.adapterHeartRateName = null;
    target.adapterHeartRateNormal = null;
    target.adapterHeartRateAbnormality = null;
    target.adapterHeartRateValue = null;
    target.adapterHeartRateValueUnit = null;
    target.adapterHeartRateValueView = null;
    target.adapterHeartRateValueEdit = null;
    target.adapterHeartRateValueTime = null;
    target.adapterHeartRateValueFrom = null;
    target.adapterHeartRateValueContent = null;
  }
}
