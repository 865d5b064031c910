/*
 * Shows a family health record page with a profile header, shortcut entries and a list of health
 * conducts, each carrying its indicators. onCreate binds the views and builds the list adapter,
 * then loadData requests the profile. On success, its handler fills the header through parseData
 * and only then calls getHealthData with the profile's relation_user id, so the two requests run
 * one after the other. The adapter, mListViewInfos and mHealthDataDTO share one list object, which
 * getHealthData refills in place. The item click handler checks the rights flag stored by that
 * second request.
 */
package com.galrarix.app.healthy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galrarix.app.healthy.adapter.HealthRecordAdapter;
import com.galrarix.app.healthy.dialog.AttentionFamilyDialog;
import com.galrarix.app.healthy.dto.HealthDataDTO;
import com.galrarix.app.healthy.dto.FamilyListDTO;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.bean.healthy.BeanGetFamilyHealthData;
import com.galrarix.network.databean.BeanGetHomeInfo;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.view.ListViewFromScrollView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.Configuration;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.galrarix.sdk.shop.app.goods.ServerGoodsCardActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordActivity extends BaseActivity {
    @BindView(R.id.civ_item_family_head)
    CircleImageView civItemFamilyHead;
    @BindView(R.id.civ_item_family_head_layout)
    RelativeLayout civItemFamilyHeadLayout;
    @BindView(R.id.tv_item_attention)
    TextView tvItemAttention;
    @BindView(R.id.tv_item_family_name)
    TextView tvItemFamilyName;
    @BindView(R.id.tv_item_family_age)
    TextView tvItemFamilyAge;
    @BindView(R.id.view_item_family_line)
    View viewItemFamilyLine;
    @BindView(R.id.tv_item_family_height)
    TextView tvItemFamilyHeight;
    @BindView(R.id.tv_item_family_weight)
    TextView tvItemFamilyWeight;
    @BindView(R.id.tv_item_family_bmi)
    TextView tvItemFamilyBmi;
    @BindView(R.id.tv_item_family_figure)
    TextView tvItemFamilyFigure;
    @BindView(R.id.tv_family_health_scheme)
    TextView tvFamilyHealthScheme;
    @BindView(R.id.health_record_scheme_content)
    TextView healthRecordSchemeContent;
    @BindView(R.id.tv_family_health_appraisal)
    TextView tvFamilyHealthAppraisal;
    @BindView(R.id.health_questionnaire_number)
    TextView healthQuestionnaireNumber;
    @BindView(R.id.tv_family_health_report)
    TextView tvFamilyHealthReport;
    @BindView(R.id.health_examination_number)
    TextView healthExaminationNumber;
    @BindView(R.id.tv_family_health_doctor)
    TextView tvFamilyHealthDoctor;
    @BindView(R.id.doctor_report_number)
    TextView doctorReportNumber;
    @BindView(R.id.healthy_record_list)
    ListViewFromScrollView healthyRecordList;

    private HealthRecordAdapter mListViewAdapter;
    /**
     * Backing list for the record rows. The adapter is built on this same instance, and
     * getHealthData clears and refills it rather than replacing it, so notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private List<HealthDataDTO.ConductsDTO> mListViewInfos = new ArrayList<>();
    /**
     * Holds the rights flag and, once health data arrives, a reference to mListViewInfos as its
     * conducts, so a tapped list position indexes straight into getConducts().
     */
    private HealthDataDTO mHealthDataDTO = new HealthDataDTO();
    /**
     * Rebuilt on every attention tap in parseData; the field keeps only the latest dialog.
     */
    private AttentionFamilyDialog dialog;

    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    private RCDialog notBuyServiceDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        ButterKnife.bind(this);
        // The right header button, drawn with the share icon, opens AddFamilyActivity.
        mRcHeadUtil.setTitle(getString(R.string.home_healthy))
                .setRightButton(R.mipmap.healthy_ic_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddFamilyActivity.goActivity(mContext);
                    }
                });
        // initListView must run before loadData, because the health data callback calls
        // notifyDataSetChanged on the adapter it creates.
        initListView();
        loadData();
    }

    /**
     * Starts the screen with no extras; all of its content comes from the two network requests.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, HealthRecordActivity.class);
        context.startActivity(intent);
    }

    private void initListView() {
        healthyRecordList.setFocusable(false);
        mListViewAdapter = new HealthRecordAdapter(mContext, mListViewInfos);
        healthyRecordList.setAdapter(mListViewAdapter);
        healthyRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A rights value of 0 blocks every row and shows a centered toast. Any other value
                // opens the tapped conduct's history_url, and position i matches the row because
                // the adapter and getConducts() read the same list.
                if (mHealthDataDTO.getRights() != 0) {
                    RCTPJump.ActivityJump(mContext,
                            mHealthDataDTO.getConducts().get(i).getHistory_url());

                } else {
                    RCToast.Center(mContext, "对方还未授权～");
                }
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Sends 1 to the activity handler before the request. Both the error and success callbacks
        // send 0, so each start is paired with one finish.
        mRcHandler.sendMessage(1);
        BeanGetHomeInfo beanGetHomeInfo = new BeanGetHomeInfo();
        beanGetHomeInfo.setActionName("/user/family/mine/info/");
        RCRequestNetwork.NetWorkGetData(mContext, beanGetHomeInfo, Request.Method.GET,
                new IResponseData() {

                    @Override
                    public void getDataErrorListener(String vesult, int statusCode) {
                        mRcHandler.sendMessage(0);

                    }

                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        // The profile sits under result.mine and is mapped onto FamilyListDTO with
                        // Gson.
                        JSONObject json = jsonObject.optJSONObject("result");
                        json = json.optJSONObject("mine");
                        Gson gson = new Gson();
                        FamilyListDTO dto = gson.fromJson(json.toString(),
                                FamilyListDTO.class);
                        // parseData runs first so the header and its listeners come from the same
                        // dto whose relation_user id is then used for the health request.
                        parseData(dto);
                        getHealthData(dto.getRelation_user());
                        mRcHandler.sendMessage(0);
                    }
                });

    }

    /**
     * Fetches the conducts for user uid from the path health/<uid>/; for uid 42 the action name is
     * health/42/. The error callback does nothing, so after a failure the previous rows and rights
     * stay as they were.
     */
    private void getHealthData(long uid) {
        BeanGetFamilyHealthData healthData = new BeanGetFamilyHealthData();
        healthData.setActionName("health/" + uid + "/");
        healthData.setUserId(uid);
        RCRequestNetwork.NetWorkGetData(mContext, healthData, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String vesult, int statusCode) {

            }

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                // Old rows are cleared only once a response has arrived, so a failed refresh keeps
                // them on screen.
                if (mListViewInfos.size() > 0) {
                    mListViewInfos.clear();
                }
                JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                // optInt gives 0 when rights is absent, and 0 makes row taps show the
                // not-authorized toast.
                mHealthDataDTO.setRights(jsonObject1.optInt("rights"));
                JSONArray conductsArray = jsonObject1.optJSONArray("conducts");
                // Each conduct object becomes one row in response order; missing fields take the
                // opt* defaults.
                for (int i = 0; i < conductsArray.length() && conductsArray.length() > 0; i++) {
                    JSONObject conductsJsonObject = conductsArray.optJSONObject(i);
                    HealthDataDTO.ConductsDTO conductsDTO = new HealthDataDTO.ConductsDTO();
                    conductsDTO.setConduct_id(conductsJsonObject.optInt("id"));
                    conductsDTO.setConduct_name(conductsJsonObject.optString("name"));
                    conductsDTO.setConduct_time(conductsJsonObject.optLong("time"));
                    conductsDTO.setConduct_color(conductsJsonObject.optString("color"));
                    conductsDTO.setHistory_url(conductsJsonObject.optString("url"));
                    conductsDTO.setIndicatorId(conductsJsonObject.optInt("indicatorId"));
                    List<HealthDataDTO.ConductsDTO.IndicatorsDTO> indicatorsDTOS = new ArrayList<>();
                    JSONArray indicatorsArray = conductsJsonObject.optJSONArray("indicators");
                    // Indicators go into a fresh list per conduct, kept in response order.
                    for (int j = 0; j < indicatorsArray.length() && indicatorsArray.length() > 0; j++) {
                        JSONObject indicatorsJsonObject = indicatorsArray.optJSONObject(j);
                        HealthDataDTO.ConductsDTO.IndicatorsDTO indicatorsDTO = new HealthDataDTO.ConductsDTO
                                .IndicatorsDTO();
                        indicatorsDTO.setIndicator_name(indicatorsJsonObject.optString("name"));
                        indicatorsDTO.setIndicator_value(indicatorsJsonObject.optString("value"));
                        indicatorsDTO.setIndicator_unit(indicatorsJsonObject.optString("unit"));
                        indicatorsDTOS.add(indicatorsDTO);
                    }
                    conductsDTO.setIndicators(indicatorsDTOS);
                    mListViewInfos.add(conductsDTO);
                }
                // Points the DTO at the shared list so item clicks see the new conducts.
                mHealthDataDTO.setConducts(mListViewInfos);
                mListViewAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 数据解析
     */
    private void parseData(final FamilyListDTO dto) {
        tvFamilyHealthScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scheme page uses the last user id stored in preferences, not dto's
                // relation_user.
                HealthSchemeActivity.goActivity(mContext, PreferncesBasicInfo.getLastUserId());
            }
        });

        tvFamilyHealthAppraisal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the question screen with code 1003, the same code
                // HealthReportSuggestActivity passes from its empty-suggestion button.
                RCFDQuestionActivity.goActivity(mContext, 1003);
            }
        });

        tvFamilyHealthReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Configuration.goReportURL(mContext);
            }
        });

        tvFamilyHealthDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A doctor value of 0 shows the purchase prompt; any other value opens the doctor
                // report for dto's relation_user.
                if (dto.getDoctor() == 0) {
                    showBuyServiceDialog();
                } else {
                    DoctorReportActivity.goActivity(mContext, dto.getRelation_user());
                }
            }
        });


        civItemFamilyHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyEditInformationActivity.class);
                startActivity(intent);
            }
        });

        tvItemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new attention dialog is built on each tap for the relation user and replaces
                // the one in the field.
                dialog = new AttentionFamilyDialog(mContext, dto.getRelation_user());
                showAnim(dialog);
            }
        });


        RCImageShow.loadUrl(dto.getFamily_icon(),
                civItemFamilyHead, RCImageShow.MODE_CIRCLE, R.mipmap.ic_default_white_rect);
        tvItemFamilyName.setText(dto.getRelation_name());
        tvItemFamilyAge.setText(dto.getAge());
        tvItemFamilyHeight.setText(dto.getHeight());
        tvItemFamilyWeight.setText(dto.getWeight());
        tvItemFamilyBmi.setText(dto.getBmi());
        tvItemFamilyFigure.setText(dto.getResult());

    }

    /**
     * The window animation is set before show() so it applies when the dialog appears.
     */
    private void showAnim(Dialog dialog) {
        dialog.getWindow().setWindowAnimations(R.style.popWindowAnimation);
        dialog.show();
    }


    /**
     * Builds a new prompt on each call. Tapping its action opens the service goods card with id
     * 100001 and then dismisses the prompt through the field, which holds this dialog by the time
     * the tap happens.
     */
    private void showBuyServiceDialog() {
        notBuyServiceDialog = new RCDialog(mContext,
                new String[]{null, "您还未购买此服务", "", "去了解一下"}, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServerGoodsCardActivity.goActivity(mContext, 100001);
                        notBuyServiceDialog.dismiss();
                    }
                }
        );
        notBuyServiceDialog.show();
    }
}
