/*
 * Supplies the family-doctor module with its header view, an authorization check and fixed icon
 * ids and colors. showHeadView and checkAccredit both use getAccredit, which requests the service
 * status for the current token. It builds the header view from the response and stores the numeric
 * status in hasAccredit. After one successful response, both methods reuse these cached values
 * instead of asking again. A status of 2 counts as authorized; any other value makes checkAccredit
 * report an error and show a dialog that links to the service's shop page. The cache belongs to
 * each instance, so separate instances each make their own first request.
 */
package com.galrarix.app.utilplatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.base.ConfirmDialog;
import com.galrarix.base.RcHandler;
import com.galrarix.base.UrlConfig;
import com.galrarix.base.WebJumpUtil;
import com.galrarix.base.auth.AccessToken;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.deviceplatform.app.familydoctor.IFamilyDoctorPlatformUtil;
import com.galrarix.network.databean.Bean;
import com.zendaza.dongya.R;

import org.json.JSONObject;

public class FamilyDoctorConfig implements IFamilyDoctorPlatformUtil {

    private RcHandler mHandler;
    /**
     * STATUS_INVALID selects the renewal wording in showDialog. Every other unauthorized status,
     * including 0, gets the not-purchased wording.
     */
    private static int STATUS_INVALID = -1;
    private static int STATUS_NOT_BUY = -2;
    /**
     * Inflated once, from the first successful status response. goneHeadView tells whether the
     * latest response's title was blank.
     */
    private View headView;
    private boolean goneHeadView;
    private ConfirmDialog notBuyServiceDialog;
    // -999: status not fetched yet
    private int hasAccredit = -999;

    @Override
    public void showHeadView(final Context context, final InitHeadViewListener listener) {
        // The cache test is on headView, which only a successful response sets. After a failed
        // request the listener gets no call, and the next call requests again.
        if (headView == null) {
            getAccredit(context, new NetworkCallback() {
                @Override
                public void getDataSucceedListener(JSONObject responseData) {
                    if (!goneHeadView) {
                        listener.succeed(headView);
                    } else {
                        listener.succeed(null);
                    }
                }

                @Override
                public void getDataErrorListener(String result, int requestCode) {

                }
            });
        } else {
            if (!goneHeadView) {
                listener.succeed(headView);
            } else {
                listener.succeed(null);
            }
        }

    }

    @Override
    public void checkAccredit(final Context context, final CheckAccreditListener listener) {
        // hasAccredit is only written on success, so -999 means no response has arrived yet. A
        // stored status is reused without refresh for the life of this instance.
        if (hasAccredit == -999) {
            getAccredit(context, new NetworkCallback() {
                @Override
                public void getDataSucceedListener(JSONObject responseData) {

                    // For example, status -1 gives error plus the renewal dialog, 0 gives error
                    // plus the purchase dialog, and 2 gives succeed.
                    if (hasAccredit != 2) {
                        listener.error();
                        showDialog(context);
                    } else {
                        listener.succeed();
                    }
                }

                @Override
                public void getDataErrorListener(String result, int requestCode) {

                }
            });
        } else {
            if (hasAccredit != 2) {
                listener.error();
                showDialog(context);
            } else {
                listener.succeed();
            }
        }
    }

    /**
     * Builds a new dialog on every call. Its confirm button opens the shop page for the same
     * product id that getAccredit queries, passing the current token, and then dismisses the
     * dialog.
     */
    private void showDialog(final Context context) {
        String title = "";
        String conformText = "";
        if (hasAccredit == STATUS_INVALID) {
            title = "您的家庭医生服务已过期";
            conformText = "去续费";
        } else {
            title = "您还未购买此服务";
            conformText = "去了解一下";
        }
        notBuyServiceDialog = new ConfirmDialog(context, new String[]{null, title, "", conformText},
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopShowActivity.goActivity(context, UrlConfig.BASE_URL + "/shop/goods/1308002/?token="
                        + AccessToken.getToken());
                notBuyServiceDialog.dismiss();
            }
        });
        if (!notBuyServiceDialog.isShowing()) {
            notBuyServiceDialog.show();
        }
    }

    @Override
    public int getChooseOfficeSelected() {
        // The unfold icon is used only for the selected state; retract and none share the pack-up
        // icon.
        return R.mipmap.p_ic_familydoctor_screen_unfold;
    }

    @Override
    public int getChooseOfficeRetract() {
        return R.mipmap.p_ic_familydoctor_screen_packup;
    }

    @Override
    public int getChooseOfficeNone() {
        return R.mipmap.p_ic_familydoctor_screen_packup;
    }

    @Override
    public int getChooseOfficeItemSelected() {
        return R.mipmap.p_ic_office_selected;
    }

    @Override
    public int getChooseOfficeItemRetract() {
        return R.mipmap.p_ic_office_none;
    }

    @Override
    public int getChooseOfficeItemTextSelected(Context context) {
        // ARGB color values, not resource ids: opaque white for a selected office item, opaque
        // grey for the rest.
        return 0xffffffff;
    }

    @Override
    public int getChooseOfficeItemTextRetract(Context context) {
        return 0xff666666;
    }

    @Override
    public int getMyDoctorEmptyImg() {
        return R.mipmap.p_img_my_doctor;
    }

    @Override
    public int getRadioPlayIcon() {
        return R.mipmap.p_ic_radio_play;
    }

    @Override
    public int getRadiostopIcon() {
        return R.mipmap.p_ic_radio_stop;
    }

    @Override
    public int getDoctorListEmptyImg() {
        return R.mipmap.p_img_dctor_not;
    }

    @Override
    public int getConsultRecordEmptyImg() {
        return R.mipmap.p_img_consult_record_not;
    }

    @Override
    public String getConsultRecordEmptyText() {
        return "暂无咨询记录";
    }

    @Override
    public int getDoctorListBtnBackground() {
        return R.drawable.btn_rectange_main_color_dy;
    }


    private View getHeadView(final Context context, String title, String btn_str, final
    String btn_href) {
        // A title that is empty or only whitespace makes showHeadView hand null to its listener,
        // though the view is still inflated and kept.
        goneHeadView = title.trim().equals("");

        // Only the first response fills in the texts and the link target. Later responses change
        // goneHeadView but leave the view as first built.
        if (headView == null) {
            headView = LayoutInflater.from(context).inflate(R.layout.p_family_doctor_head, null);
            TextView go = (TextView) headView.findViewById(R.id.p_family_doctor_head_go);
            go.setText(btn_str);
            TextView remaining = (TextView) headView.findViewById(R.id.p_family_doctor_head_remaining);
            remaining.setText(title);
            headView.findViewById(R.id.p_family_doctor_head_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebJumpUtil.jump(context, btn_href);
                }
            });
        }
        return headView;
    }

    private void getAccredit(final Context context, final NetworkCallback responseData) {
        if (mHandler == null) {
            mHandler = new RcHandler(context);
        }
        // The loading indicator is turned on before the request and off in both callbacks, after
        // the caller's callback has run.
        mHandler.setLoading(1);
        Bean bean = new Bean();
        bean.setToken(AccessToken.getToken());
        bean.setActionName("/server/1308002/");
        NetworkRequest.request(context, bean, 0, new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject response) {

                // Fields missing inside "result" fall back to optString's "" and optInt's 0, so a
                // missing status counts as not authorized.
                JSONObject result = response.optJSONObject("result");
                getHeadView(context, result.optString("title"), result.optString("url_name"),
                        result.optString("url"));
                // Stored before the caller's callback runs, which lets checkAccredit read the
                // fresh status there.
                hasAccredit = result.optInt("status");
                responseData.getDataSucceedListener(response);
                mHandler.setLoading(0);
            }

            @Override
            public void getDataErrorListener(String result, int requestCode) {
                responseData.getDataErrorListener(result, requestCode);
                mHandler.setLoading(0);
            }
        });
    }

}
