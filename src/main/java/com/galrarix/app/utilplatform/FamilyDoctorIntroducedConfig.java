/*
 * Gives the family-doctor introduction screen two image ids, a full-screen viewer for one image
 * URL, and an authorization check delegated to its own FamilyDoctorConfig.
 */
package com.galrarix.app.utilplatform;

import android.content.Context;

import com.galrarix.base.image.photo.ImageViewer;
import com.galrarix.deviceplatform.app.familydoctor.IFDIntroducedPlatformUtil;
import com.galrarix.deviceplatform.app.familydoctor.IFamilyDoctorPlatformUtil;
import com.zendaza.dongya.R;

public class FamilyDoctorIntroducedConfig implements IFDIntroducedPlatformUtil {


    @Override
    public int noneCommentShow() {
        return R.mipmap.ic_details_evaluate_not;
    }

    /**
     * Each instance owns its FamilyDoctorConfig, so the status cached after the first check is
     * reused only by checks made through this object.
     */
    FamilyDoctorConfig config = new FamilyDoctorConfig();

    @Override
    public void checkAccredit(Context context, IFamilyDoctorPlatformUtil.CheckAccreditListener listener) {
        config.checkAccredit(context, listener);
    }

    @Override
    public void openImage(Context context, String url) {
        ImageViewer imageViewer = new ImageViewer(context);
        imageViewer.setImage(url);
        imageViewer.show();
    }

    @Override
    public int evaluateImg() {
        return R.mipmap.img_doctor_evaluate_dy;
    }

}
