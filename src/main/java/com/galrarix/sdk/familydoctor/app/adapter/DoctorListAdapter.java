/*
 * Shows doctor cards in a ListView. getView recycles a row holder, bindDoctor fills it from the
 * DoctorInfo at that position, and tapping a row opens the doctor detail screen for that doctor's
 * id. Each card's specialty text can be folded to one ellipsized line or unfolded in full. The
 * fold flag lives on the DoctorInfo, so the choice survives row recycling and is reapplied on
 * every bind.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.app.RCMingYiDoctorDetailActivity;
import com.galrarix.sdk.familydoctor.dto.mingyi.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的列表
 *
 */
public class DoctorListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference; fold flags written by the arrow click are stored on
     * these objects.
     */
    private List<DoctorInfo> doctors = new ArrayList<>();

    public DoctorListAdapter(Context context, List<DoctorInfo> doctors) {
        this.context = context;
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the card's views in the row tag so a recycled row skips the lookups.
     */
    class DoctorCardHolder {
        CircleImageView headImage;
        TextView nameText;
        TextView jobText;
        TextView hospitalGradeText;
        TextView officeText;
        TextView descText;
        TextView arrowText;
        TextView helpText;
        TextView moneyText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoctorCardHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DoctorCardHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_mingyi_list, null);
            viewHolder.headImage = (CircleImageView) view.findViewById(R.id.rc_iv_item_doctor_consult_head);
            viewHolder.nameText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_consult_name);
            viewHolder.jobText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_consult_job);
            viewHolder.hospitalGradeText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_hospital_grade);
            viewHolder.officeText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_consult_office);
            viewHolder.descText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_consult_desc);
            viewHolder.arrowText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_consult_arrow);
            viewHolder.helpText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_help);
            viewHolder.moneyText = (TextView) view.findViewById(R.id.rc_tv_item_doctor_money);

            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (DoctorCardHolder) convertView.getTag();
        }
        bindDoctor(viewHolder, position);
        // A fresh listener is set on each bind so it uses this row's current position, not the
        // position it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCMingYiDoctorDetailActivity.goActivity(context, doctors.get(position).getId());

            }
        });
        return convertView;
    }

    /**
     * Binds every field of the card. Each line overwrites whatever a recycled row showed before.
     */
    private void bindDoctor(final DoctorCardHolder viewHolder, final int position) {
        DoctorInfo doctor = doctors.get(position);
        RCImageShow.loadUrl(doctor.getHeadImage(), viewHolder.headImage, RCImageShow.MODE_CIRCLE);
        viewHolder.nameText.setText(doctor.getName());
        // Job title and hospital name share one view, separated by two spaces.
        viewHolder.jobText.setText(doctor.getJobTitle() + "  " + doctor.getHospitalName());
        // The grade badge gets a new dark theme-color background with a 3.0 corner radius on every
        // bind.
        viewHolder.hospitalGradeText.setBackground(RCDrawableUtil.getDarkMainColorDrawable(context, 3.0f));
        viewHolder.hospitalGradeText.setText(doctor.getHospitalGrade());
        viewHolder.officeText.setText(doctor.getOffice());
        viewHolder.descText.setText("擅长 : " + doctor.getGoodAt());

        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays the same
        // whether or not the doctor has more text.
        if (doctors.get(position).hasMore()) {
            viewHolder.arrowText.setVisibility(View.VISIBLE);

        } else {
            viewHolder.arrowText.setVisibility(View.INVISIBLE);
        }

        Drawable drawable;
        // Reapplies the stored fold state. This block must stay in step with the click handler
        // below, which makes the same view changes after flipping the flag.
        if (!doctors.get(position).isFolded()) {
            viewHolder.descText.setSingleLine(false);
            viewHolder.descText.setEllipsize(null);
            viewHolder.arrowText.setText(context.getString(R.string.rc_packup));
            drawable = context.getResources().getDrawable(R.mipmap.rc_fd_ic_packup);
        } else {
            viewHolder.descText.setLines(1);
            viewHolder.descText.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.arrowText.setText(context.getString(R.string.rc_unfold));
            drawable = context.getResources().getDrawable(R.mipmap.rc_fd_ic_unfold);
        }
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.arrowText.setCompoundDrawables(drawable, null, null, null);
        viewHolder.helpText.setText(doctor.getHelpNum() + "");
        // Drops the decimal part only for whole prices. A price of 30.0 becomes "30" and, with a
        // duration of 15, the label reads ¥30元/15分钟. A price of 30.5 stays "30.5".
        String price = "";
        int pirInt = (int) doctor.getPrice();
        if (pirInt == doctor.getPrice()) {
            price = pirInt + "";
        } else {
            price = doctor.getPrice() + "";
        }
        viewHolder.moneyText.setText("¥" + price + "元/" + doctor.getDuration() + "分钟");
        // Flips the flag on the model and updates this row's views directly, without notifying the
        // adapter. A later bind reads the same flag and shows the same state.
        viewHolder.arrowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                if (doctors.get(position).isFolded()) {
                    doctors.get(position).setFolded(false);
                    viewHolder.descText.setSingleLine(false);
                    viewHolder.descText.setEllipsize(null);
                    viewHolder.arrowText.setText(context.getString(R.string.rc_packup));
                    drawable = context.getResources().getDrawable(R.mipmap.rc_fd_ic_packup);
                } else {
                    doctors.get(position).setFolded(true);
                    viewHolder.descText.setLines(1);
                    viewHolder.descText.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.arrowText.setText(context.getString(R.string.rc_unfold));
                    drawable = context.getResources().getDrawable(R.mipmap.rc_fd_ic_unfold);
                }
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.arrowText.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }


}
