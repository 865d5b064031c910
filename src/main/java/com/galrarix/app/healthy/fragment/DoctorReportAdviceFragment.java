/*
 * Shows the advice part of a health report from one record passed in as JSON text. newInstance
 * puts that text into the fragment arguments. onCreateView parses it into recordDTO, binds the
 * views through ButterKnife and fills four view pairs by matching each suggestion's name against
 * four fixed names. onViewClicked then reads the same recordDTO and routes a tap either to
 * HealthReportSuggestActivity or to the entry's questionnaire through RCTPJump, depending on
 * whether that entry has a questionnaire. onDestroyView releases the bindings made in
 * onCreateView.
 */
package com.galrarix.app.healthy.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.galrarix.app.healthy.HealthReportSuggestActivity;
import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

import java.util.List;

public class DoctorReportAdviceFragment extends BaseFragment {

    /**
     * Keeps the record as unparsed JSON under the key "dto", the same key onCreateView reads.
     * Arguments are restored when the system re-creates the fragment, so the record survives that
     * without being saved separately.
     */
    public static DoctorReportAdviceFragment newInstance(String dto) {
        Bundle args = new Bundle();
        args.putString("dto", dto);
        DoctorReportAdviceFragment fragment = new DoctorReportAdviceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The views come in four pairs keyed by id infix: da for 饮食建议, sa for 睡眠建议, es for 运动建议 and ps
     * for 心理建议. In each pair the _perfect view is made visible and underlined only when that entry
     * has a questionnaire, and the _text view shows the suggestion text.
     */
    @BindView(R.id.fragment_doctor_report_advice_da_perfect)
    TextView fragmentDoctorReportAdviceDaPerfect;
    @BindView(R.id.fragment_doctor_report_advice_da_text)
    TextView fragmentDoctorReportAdviceDaText;
    @BindView(R.id.fragment_doctor_report_advice_sa_perfect)
    TextView fragmentDoctorReportAdviceSaPerfect;
    @BindView(R.id.fragment_doctor_report_advice_sa_text)
    TextView fragmentDoctorReportAdviceSaText;
    @BindView(R.id.fragment_doctor_report_advice_es_perfect)
    TextView fragmentDoctorReportAdviceEsPerfect;
    @BindView(R.id.fragment_doctor_report_advice_es_text)
    TextView fragmentDoctorReportAdviceEsText;
    @BindView(R.id.fragment_doctor_report_advice_ps_perfect)
    TextView fragmentDoctorReportAdvicePsPerfect;
    @BindView(R.id.fragment_doctor_report_advice_ps_text)
    TextView fragmentDoctorReportAdvicePsText;

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view
     * fields again.
     */
    Unbinder unbinder;

    /**
     * Parsed once per onCreateView. Every click handler searches this same object, so taps act on
     * the record the views were filled from.
     */
    private RCHealthRxclusiveRecordDTO recordDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the top-level layout_ attributes in the
        // layout file are not applied when the view is attached.
        View view = inflater.inflate(R.layout.fragment_doctor_report_advice, null);
        // Binding must happen before the loop below, because the loop writes to the bound TextView
        // fields, which are null until then.
        unbinder = ButterKnife.bind(this, view);

        // Requires the "dto" argument to hold the JSON of a record whose suggests list is
        // non-null, because the record and the list are dereferenced below without checks.
        recordDTO = new Gson().fromJson(getArguments().getString("dto", ""),
                RCHealthRxclusiveRecordDTO.class);
        List<RCHealthRxclusiveRecordDTO.SuggestsDTO> data = recordDTO.getSuggests();
        // Each entry is compared with the four fixed names and fills the matching pair, and
        // entries with any other name are skipped. If two entries share a name, the later entry's
        // text replaces the earlier one, and the _perfect view stays visible if either entry had a
        // questionnaire.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSuggest_name().equals("饮食建议")) {
                // A non-empty questionnaire string is what marks an entry as having a
                // questionnaire; an empty string leaves the _perfect view's visibility unchanged.
                // The questionnaire value must not be null here.
                if (!recordDTO
                        .getSuggests().get(i)
                        .getQuestionnaire().equals("")) {
                    fragmentDoctorReportAdviceDaPerfect.setVisibility(View.VISIBLE);
                    // setFlags replaces every paint flag with the underline flag alone, which
                    // clears anti-aliasing, so setAntiAlias(true) must come after it to turn
                    // anti-aliasing back on.
                    fragmentDoctorReportAdviceDaPerfect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    fragmentDoctorReportAdviceDaPerfect.getPaint().setAntiAlias(true);
                }
                // The suggestion text is set whether or not a questionnaire exists.
                fragmentDoctorReportAdviceDaText.setText(data.get(i).getSuggest());
            } else if (data.get(i).getSuggest_name().equals("睡眠建议")) {
                if (!recordDTO
                        .getSuggests().get(i)
                        .getQuestionnaire().equals("")) {
                    fragmentDoctorReportAdviceSaPerfect.setVisibility(View.VISIBLE);
                    fragmentDoctorReportAdviceSaPerfect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    fragmentDoctorReportAdviceSaPerfect.getPaint().setAntiAlias(true);
                }
                fragmentDoctorReportAdviceSaText.setText(data.get(i).getSuggest());
            } else if (data.get(i).getSuggest_name().equals("心理建议")) {
                if (!recordDTO
                        .getSuggests().get(i)
                        .getQuestionnaire().equals("")) {
                    fragmentDoctorReportAdvicePsPerfect.setVisibility(View.VISIBLE);
                    fragmentDoctorReportAdvicePsPerfect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    fragmentDoctorReportAdvicePsPerfect.getPaint().setAntiAlias(true);
                }
                fragmentDoctorReportAdvicePsText.setText(data.get(i).getSuggest());

            } else if (data.get(i).getSuggest_name().equals("运动建议")) {
                if (!recordDTO
                        .getSuggests().get(i)
                        .getQuestionnaire().equals("")) {
                    fragmentDoctorReportAdviceEsPerfect.setVisibility(View.VISIBLE);
                    fragmentDoctorReportAdviceEsPerfect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    fragmentDoctorReportAdviceEsPerfect.getPaint().setAntiAlias(true);
                }
                fragmentDoctorReportAdviceEsText.setText(data.get(i).getSuggest());

            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView; they must not be touched after this until
        // the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Handles eight views, two per suggestion name. A tap on a _layout view opens
     * HealthReportSuggestActivity for the first entry with that name, but only when that entry's
     * questionnaire is empty. A tap on a _perfect view hands the first matching entry's
     * questionnaire string to RCTPJump.ActivityJump when that string is non-empty. In both cases,
     * if no entry has that name, the loop finishes and nothing happens.
     */
    @OnClick({R.id.fragment_doctor_report_advice_da_perfect, R.id.fragment_doctor_report_advice_da_layout, R.id.fragment_doctor_report_advice_sa_perfect, R.id.fragment_doctor_report_advice_sa_layout, R.id.fragment_doctor_report_advice_es_perfect, R.id.fragment_doctor_report_advice_es_layout, R.id.fragment_doctor_report_advice_ps_perfect, R.id.fragment_doctor_report_advice_ps_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_doctor_report_advice_da_layout:
                // The search starts from index 0, so with duplicate names the first match decides
                // the action here, whereas onCreateView leaves the last match's text on screen.
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("饮食建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            // An entry with a questionnaire does not open the detail page from its
                            // layout; its _perfect view leads to the questionnaire instead.
                            return;
                        }
                        // Passes the entry's color, name, image and suggestion text, in that
                        // order, as the four values after mActivity.
                        HealthReportSuggestActivity.gotoActivity(mActivity,
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_color(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_name(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_image(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest());
                        return;
                    }
                }
                // Reached only when no entry carries this name.
                break;
            // The condition here is the reverse of the layout case: only a non-empty questionnaire
            // leads anywhere.
            case R.id.fragment_doctor_report_advice_da_perfect:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("饮食建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            // Hands the questionnaire string itself to RCTPJump.ActivityJump as
                            // its second argument.
                            RCTPJump.ActivityJump(mActivity,recordDTO
                                    .getSuggests().get(i)
                                    .getQuestionnaire());
                        }

                        // Returns after the first matching entry even when its questionnaire is
                        // empty, so later entries with the same name are never checked.
                        return;
                    }
                }
                break;
            // Same flow as the da layout case, for entries named 运动建议.
            case R.id.fragment_doctor_report_advice_es_layout:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("运动建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            return;
                        }

                        HealthReportSuggestActivity.gotoActivity(mActivity,recordDTO
                                .getSuggests()
                                .get(i).getSuggest_color(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_name(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_image(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest());
                        return;
                    }
                }
                break;
            // Same flow as the da _perfect case, for entries named 运动建议.
            case R.id.fragment_doctor_report_advice_es_perfect:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("运动建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            RCTPJump.ActivityJump(mActivity,recordDTO
                                    .getSuggests().get(i)
                                    .getQuestionnaire());
                        }

                        return;
                    }
                }
                break;
            // Same flow as the da layout case, for entries named 心理建议.
            case R.id.fragment_doctor_report_advice_ps_layout:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("心理建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            return;
                        }

                        HealthReportSuggestActivity.gotoActivity(mActivity,recordDTO
                                .getSuggests()
                                .get(i).getSuggest_color(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_name(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_image(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest());
                        return;
                    }
                }
                break;
            // Same flow as the da _perfect case, for entries named 心理建议.
            case R.id.fragment_doctor_report_advice_ps_perfect:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("心理建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            RCTPJump.ActivityJump(mActivity,recordDTO
                                    .getSuggests().get(i)
                                    .getQuestionnaire());
                        }

                        return;
                    }
                }
                break;
            // Same flow as the da layout case, for entries named 睡眠建议.
            case R.id.fragment_doctor_report_advice_sa_layout:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("睡眠建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            return;
                        }

                        HealthReportSuggestActivity.gotoActivity(mActivity,recordDTO
                                .getSuggests()
                                .get(i).getSuggest_color(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_name(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest_image(),
                                recordDTO
                                        .getSuggests()
                                        .get(i).getSuggest());
                        return;
                    }
                }
                break;
            // Same flow as the da _perfect case, for entries named 睡眠建议.
            case R.id.fragment_doctor_report_advice_sa_perfect:
                for (int i = 0; i < recordDTO.getSuggests().size(); i++) {
                    if (recordDTO
                            .getSuggests()
                            .get(i).getSuggest_name().equals("睡眠建议")) {
                        if (!recordDTO
                                .getSuggests().get(i)
                                .getQuestionnaire().equals("")) {
                            RCTPJump.ActivityJump(mActivity,recordDTO
                                    .getSuggests().get(i)
                                    .getQuestionnaire());
                        }
                        return;
                    }
                }
                break;
        }
    }
}
