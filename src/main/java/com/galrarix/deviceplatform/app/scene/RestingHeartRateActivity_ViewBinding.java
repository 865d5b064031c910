/*
 * Binds the activity's rate field and edit icon by id under a root view and stores them in the
 * activity's fields, then nulls them on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.galrarix.deviceplatform.app.scene;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class RestingHeartRateActivity_ViewBinding implements Unbinder {
  private RestingHeartRateActivity target;

  public RestingHeartRateActivity_ViewBinding(RestingHeartRateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RestingHeartRateActivity_ViewBinding(RestingHeartRateActivity target, View source) {
    this.target = target;

    target.etRhrNumber = Utils.findRequiredViewAsType(source, R.id.et_rhr_number, "field 'etRhrNumber'", EditText.class);
    target.ivRhrEditBtn = Utils.findRequiredViewAsType(source, R.id.iv_rhr_edit_btn, "field 'ivRhrEditBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    RestingHeartRateActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRhrNumber = null;
    target.ivRhrEditBtn = null;
  }
}
