/*
 * Adapts a list of circle feed entries for a list view, with row building and button handling
 * delegated to a CircleDynamicControl. Each row's view holder is cached in the view's tag and
 * rebound on every call. On the personal page the header of the first row is hidden. When the
 * control reports a successful delete, the matching entry is removed from the shared list and the
 * view is refreshed.
 */
package com.galrarix.app.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.fragment.CircleInfoFragment;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * @Description: 关注或生活圈余的朋友圈动态列表
 */

@Deprecated
public class CircleDynamicAdapter extends BaseAdapter implements CircleDynamicControl.OnDynamicChangeListener {
    /**
     * Held by reference, so removals in onDeleteSucceed also change the caller's list.
     */
    private List<CircleDynamicDTO> circleDynamicDTOs;
    private LayoutInflater mInflater;
    private CircleDynamicControl circleDynamicControl;//各种显示，按钮操作显示
    private CircleInfoFragment mContext;
    private boolean ispersonal = false;

    public CircleDynamicAdapter(CircleInfoFragment context, List<CircleDynamicDTO> list_dto, boolean ispersonal) {
        circleDynamicDTOs = list_dto;
        this.mContext = context;
        this.ispersonal = ispersonal;
        mInflater = LayoutInflater.from(this.mContext.getmActivity());
        circleDynamicControl = new CircleDynamicControl(this.mContext.getmActivity(), true);
        // Registering the adapter here is what routes delete results to onDeleteSucceed.
        circleDynamicControl.setOnDynamicChangeListener(this);
    }

    @Override
    public int getCount() {
        return circleDynamicDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return circleDynamicDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids after a deleted entry shift down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CircleDynamicViewHold cv;

        final CircleDynamicDTO circleInfo;
        // Inflating only when no recycled view is given keeps the holder lookup to one tag read
        // per reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_circle_list_adapter, null);
            cv = circleDynamicControl.initViewHold(convertView);
            convertView.setTag(cv);
        } else {
            cv = (CircleDynamicViewHold) convertView.getTag();
        }
        circleInfo = circleDynamicDTOs.get(position);
        // Binding and header visibility run on every call because a recycled row keeps its old
        // content. A row hidden at position 0 on the personal page would stay hidden elsewhere
        // without the else branch.
        circleDynamicControl.inSetData(cv, circleInfo);
        /** 判断是否为个人中心 **/
        if (ispersonal && position == 0) {
            cv.headViewLayout.setVisibility(View.GONE);
        } else {
            cv.headViewLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onDeleteSucceed(long deleteId) {
        // Removes only the first entry whose mid equals deleteId, then returns, so the loop never
        // continues over shifted indices. If no entry matches, nothing changes.
        for (int i = 0; i < circleDynamicDTOs.size(); i++) {
            if (circleDynamicDTOs.get(i).getMid() == deleteId) {
                circleDynamicDTOs.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

}
