/*
 * Binds MainActivity's three guide images from a source view and clears them again on unbind,
 * which can run once per binding.
 */
package com.galrarix.app.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Uses the window's decor view as the source, so ids are looked up in the whole activity layout.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // ImageView.
    target.ivHomeGuide = Utils.findRequiredViewAsType(source, R.id.iv_home_guide, "field 'ivHomeGuide'", ImageView.class);
    target.ivFamilyDoctorGuideOne = Utils.findRequiredViewAsType(source, R.id.iv_family_doctor_guide_one, "field 'ivFamilyDoctorGuideOne'", ImageView.class);
    target.ivFamilyDoctorGuideTwo = Utils.findRequiredViewAsType(source, R.id.iv_family_doctor_guide_two, "field 'ivFamilyDoctorGuideTwo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeGuide = null;
    target.ivFamilyDoctorGuideOne = null;
    target.ivFamilyDoctorGuideTwo = null;
  }
}
