/*
 * Shows a user's health scheme: a report text that can be expanded or collapsed, an optional
 * header hint, and a list of suggestions. onCreate binds the views, adds the history button for
 * the logged-in user, and wires the listeners and the list adapter. onResume then reloads the
 * record every time and, for that same user, may show one-time intro dialogs. A successful load
 * stores the record in recordDTO, and initData pushes it into the title, header, report and
 * suggestion list. mSuggests is shared by the adapter and the click handler, so list positions map
 * straight to entries.
 */
package com.galrarix.app.healthy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.healthy.adapter.HealthDoctorReportListAdapter;
import com.galrarix.app.healthy.dialog.HealthScheme2Dialog;
import com.galrarix.app.healthy.dialog.HealthSchemeDialog;
import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.deviceplatform.request.impl.RCHealthRecordRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCHealthRxclusiveRecordListener;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.view.ListViewFromScrollView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.galrarix.unit.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案-方案
 */

public class HealthSchemeActivity extends BaseActivity {

    @BindView(R.id.tv_health_report_head_assess)
    TextView tvHealthReportHeadAssess;
    @BindView(R.id.tv_health_report_head_perfect)
    TextView tvHealthReportHeadPerfect;
    @BindView(R.id.iv_health_report_head_close)
    ImageView ivHealthReportHeadClose;
    @BindView(R.id.rv_health_scheme_container)
    RelativeLayout rvHealthSchemeContainer;
    @BindView(R.id.tv_health_report_content)
    TextView tvHealthReportContent;
    @BindView(R.id.tv_health_report_arrow)
    TextView tvHealthReportArrow;
    @BindView(R.id.lv_health_report_advise)
    ListViewFromScrollView lvHealthReportAdvise;
    @BindView(R.id.sv_health_scheme_container)
    ScrollView svHealthSchemeContainer;

    /**
     * Null until the first successful load, yet the header's perfect button reads it on click.
     */
    RCHealthRxclusiveRecordDTO recordDTO;

    private HealthDoctorReportListAdapter mHealthDoctorReportListAdapter;
    /**
     * Backs the suggestion adapter; initData refills this same instance rather than replacing it,
     * so the adapter keeps seeing the current entries.
     */
    ArrayList<RCHealthRxclusiveRecordDTO.SuggestsDTO> mSuggests = new ArrayList<>();
    private ArrayList<RCHealthRxclusiveRecordDTO.TasksDTO> mTasks = new ArrayList<>();

    private long user_id;

    /**
     * True while the report is collapsed to three lines; each arrow click flips it.
     */
    private boolean isOpen = true;

    /**
     * Starts this screen for the given user; the id travels in the "user_id" extra that onCreate
     * reads.
     */
    public static void goActivity(Context context, long user_id) {
        Intent intent = new Intent(context, HealthSchemeActivity.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_scheme);
        ButterKnife.bind(this);
        // A missing extra gives -1.
        user_id = getIntent().getLongExtra("user_id", -1);
        // The history button is added only when viewing the user last stored as logged in, so
        // other users' schemes get no such button.
        if (user_id == PreferncesBasicInfo.getLastUserId()) {
            mRcHeadUtil
                    .setRightButton(getString(R.string.health_history), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RCFDQuestionActivity.goActivity(mContext, 1003);

                        }
                    }).setLeftBack();
        }
        initView();
        initAdviseListView();
    }

    private void initAdviseListView() {
        lvHealthReportAdvise.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // The position indexes mSuggests, the same list the adapter renders, so the two
                // stay aligned.
                RCHealthRxclusiveRecordDTO.SuggestsDTO sugMDTO =
                        mSuggests.get(position);
                // 只有不带问卷的建议才进入建议详情
                if ("".equals(sugMDTO.getQuestionnaire())) {
                    // A null questionnaire also fails the empty-string test, so such a suggestion
                    // opens nothing.
                    HealthReportSuggestActivity.gotoActivity
                            (mContext, sugMDTO.getSuggest_color(), sugMDTO
                                    .getSuggest_name(), sugMDTO
                                    .getSuggest_image(), sugMDTO
                                    .getSuggest());
                }
            }
        });
        mHealthDoctorReportListAdapter = new
                HealthDoctorReportListAdapter(
                mContext, mSuggests);
        lvHealthReportAdvise.setAdapter(mHealthDoctorReportListAdapter);
    }

    private void initView() {
        lvHealthReportAdvise.setFocusable(false);
        tvHealthReportArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = null;
                // Example: on the first click isOpen is true, so single-line mode and the ellipsis
                // are removed, the full report shows, and the arrow switches to the pack-up label
                // and icon; the next click restores three lines ending in an ellipsis.
                if (isOpen) {
                    isOpen = false;
                    tvHealthReportContent.setSingleLine(isOpen);
                    tvHealthReportContent.setEllipsize(null);
                    tvHealthReportArrow.setText(getString(R.string.pack_up));
                    drawable = getResources().getDrawable(R.mipmap
                            .ic_scheme_shouqi);
                } else {
                    isOpen = true;
                    tvHealthReportContent.setLines(3);
                    tvHealthReportContent.setEllipsize(TextUtils.TruncateAt
                            .END);
                    tvHealthReportArrow.setText(getString(R.string.unfold));
                    drawable = getResources().getDrawable(R.mipmap
                            .ic_scheme_zhankai);
                }

                // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds
                // variant, draws nothing for a drawable without bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                tvHealthReportArrow.setCompoundDrawables(drawable, null, null,
                        null);
                // The report's height just changed, so the scroll container is asked to redraw.
                invalidateScroolView();
            }
        });

        ivHealthReportHeadClose.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the hint as false keeps the header hidden on later loads too, since
                // initData checks that preference.
                rvHealthSchemeContainer.setVisibility(View.GONE);
                PreferncesBasicInfo.saveAssessGistHint(false);
            }
        });
        tvHealthReportHeadPerfect.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when the loaded record supplies a non-empty head url.
                if (!"".equals(recordDTO
                        .getHead_url())) {
                    RCTPJump.ActivityJump(mContext, recordDTO
                            .getHead_url());
                }
            }
        });
    }

    /**
     * Message 1 goes out before the request and message 0 on both error and success, so each
     * request is bracketed by the pair. The user id is sent as a decimal string.
     */
    private void loadData() {
        mRcHandler.sendMessage(1);
        RCHealthRecordRequestImpl.getInstance(mContext)
                .loadMyExclusiveHealthRecord
                        (2,
                                -1L, user_id + "", new
                                        RCHealthRxclusiveRecordListener() {
                                            @Override
                                            public void getDataError(int errorCode, String msg) {
                                                mRcHandler.sendMessage(0);
                                            }

                                            @Override
                                            public void getDataSuccess(RCHealthRxclusiveRecordDTO dto) {
                                                recordDTO = dto;
                                                initData();
                                                mRcHandler.sendMessage(0);
                                            }
                                        });

    }

    private void initData() {
        String titleString = getString(R.string.health_scheme);
        // With an owner, the owner's type name and 的 are prefixed to the scheme title; with no
        // owner the plain title is used.
        RCHealthRxclusiveRecordDTO.Owners owners = recordDTO.getOwner();
        if (owners != null) {
            titleString = owners.getType_name() + "的" + titleString;
        }
        mRcHeadUtil.setTitle(titleString);

        // The header is shown only to the owner while the hint preference is enabled; otherwise it
        // stays hidden.
        if (PreferncesBasicInfo.getAssessGistHint() && user_id == PreferncesBasicInfo.getLastUserId()) {
            rvHealthSchemeContainer.setVisibility(View.VISIBLE);
            // An empty head url hides the perfect button and shows the close icon instead; a
            // non-empty url does the reverse, so exactly one of the two is visible.
            if ("".equals(recordDTO.getHead_url())) {
                tvHealthReportHeadPerfect.setVisibility(View.GONE);
                ivHealthReportHeadClose.setVisibility(View.VISIBLE);
            } else {
                tvHealthReportHeadPerfect.setVisibility(View.VISIBLE);
                ivHealthReportHeadClose.setVisibility(View.GONE);
            }

            tvHealthReportHeadAssess.setText(recordDTO.getHead_title());

        } else {
            rvHealthSchemeContainer.setVisibility(View.GONE);
        }

        // The expand arrow is shown only when DYJavaUtil.textCount returns true for the report
        // with these arguments; otherwise the report cannot be toggled.
        if (DYJavaUtil.textCount(recordDTO.getReport(), 3,
                30,
                15)) {
            tvHealthReportArrow.setVisibility(View.VISIBLE);
        } else {
            tvHealthReportArrow.setVisibility(View.GONE);
        }
        tvHealthReportContent.setText(recordDTO.getReport());

        List<RCHealthRxclusiveRecordDTO.SuggestsDTO> data = recordDTO
                .getSuggests();
        // The list is cleared and refilled only when the new record has suggestions; an empty
        // result just hides the list.
        int size = data.size();
        if (size > 0) {
            lvHealthReportAdvise.setVisibility(View.VISIBLE);
            mSuggests.clear();
            mSuggests.addAll(data);
            mHealthDoctorReportListAdapter.notifyDataSetChanged();
        } else {
            lvHealthReportAdvise.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is reloaded on every resume, including the first one right after onCreate, so
        // returning to this screen shows fresh data.
        loadData();
        if (user_id == PreferncesBasicInfo.getLastUserId()){
            HealthSchemeDialog healthSchemeDialog = null;
            // Each intro dialog is shown at most once, because its preference flag is cleared
            // right after it is shown.
            if (PreferncesBasicInfo.getHealthSchemeFirstDialog()) {
                healthSchemeDialog = new HealthSchemeDialog(mContext);
                showAnim(healthSchemeDialog);
                PreferncesBasicInfo.saveHealthSchemeFirstDialog(false);
            }
            // Example: with both flags set on the first visit, the first dialog is shown and
            // reports isShowing, so the second is skipped. On a later resume healthSchemeDialog
            // stays null, and the second dialog appears.
            if (PreferncesBasicInfo.getHealthSchemeSecondDialog() && (healthSchemeDialog == null || healthSchemeDialog != null && !healthSchemeDialog.isShowing())) {
                showAnim(new HealthScheme2Dialog(mContext));
                PreferncesBasicInfo.saveHealthSchemeSecondDialog(false);
            }
        }
    }

    /**
     * The window animation is set before show so that it applies to the dialog's entrance.
     */
    private void showAnim(Dialog dialog) {
        //显示动画
        dialog.getWindow().setWindowAnimations(R.style.CustomDialog);
        dialog.show();
    }

    public void invalidateScroolView() {
        // Posting defers the invalidate to a later pass of the UI thread's queue instead of
        // running it inside the click handler.
        svHealthSchemeContainer.post(new Runnable() {
            @Override
            public void run() {
                svHealthSchemeContainer.invalidate();
            }
        });
    }
}
