package com.galrarix.deviceplatform.app.targetplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDTO;
import com.galrarix.deviceplatform.request.impl.RequestHelper;
import com.galrarix.deviceplatform.request.listener.RCPostListener;

import java.util.List;

/**
 * The targets of one kind of plan under its description; ticking a target chooses it for the
 * week plan, unticking gives it up.
 */
public class WeekTargetChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DES = 0, TYPE_TARGET = 1;
    private final Context mContext;
    private final int typeId;
    private final List<RCIndicatorTargetDTO> targets;
    private final String des;

    public WeekTargetChooseAdapter(Context context, int typeId, List<RCIndicatorTargetDTO> targets, String des) {
        this.mContext = context;
        this.typeId = typeId;
        this.targets = targets;
        this.des = des;
    }

    @Override
    public int getItemViewType(int position) {
        // The description is always at position 0, so target i sits at position i + 1.
        return position == 0 ? TYPE_DES : TYPE_TARGET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType == TYPE_DES
                ? R.layout.activity_week_target_choose_des : R.layout.activity_week_target_choose_adapter, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; the views are looked up
        // again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView.findViewById(R.id.activity_week_target_choose_des)).setText(des);
            return;
        }
        final RCIndicatorTargetDTO target = targets.get(position - 1);
        ((TextView) holder.itemView.findViewById(R.id.activity_week_target_choose_adapter_name)).setText(target.getTarget_name());
        ((TextView) holder.itemView.findViewById(R.id.activity_week_target_choose_adapter_desc)).setText(target.getTarget_desc());
        final CheckBox check = (CheckBox) holder.itemView.findViewById(R.id.activity_week_target_choose_adapter_check);
        // The listener is removed before setChecked so that a recycled row's old listener does not
        // fire and send a request for the state being restored.
        check.setOnCheckedChangeListener(null);
        check.setChecked(target.getIs_choose() == 1);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The box shows the new state at once, while the model follows only after the
                // server accepts the change.
                RequestHelper.getInstance(mContext).chooseTarget(typeId, target.getTarget_id(), isChecked, new RCPostListener() {
                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                        // The row is rebound from the model, whose is_choose has not changed, so
                        // the box springs back to its former state.
                        notifyItemChanged(holder.getAdapterPosition());
                    }

                    @Override
                    public void getDataSuccess() {
                        target.setIs_choose(isChecked ? 1 : 0);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the description, so an empty target list still shows it.
        return targets.size() + 1;
    }
}
