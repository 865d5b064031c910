/*
 * Lists contest participants with name, step count, portrait and rank badge. The badge depends on
 * the status given at construction. When it is 2, ranks 1 to 3 show medal images, ranks 4 to 10
 * show a number over a flower background, and all other ranks show a plain number. Any other
 * status shows the plain number for every rank. The status is set only in the constructor.
 */
package com.galrarix.app.pk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.pk.dto.ContestTeamDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

public class WalkContestAdapter extends BaseAdapter {

	private List<ContestTeamDTO> contestTeamDTOs;
	private Context mContext;
	/**
	 * Compared only against 2 in getView; every other value takes the plain-number path.
	 */
	private int status;//比赛状态
	
	public WalkContestAdapter(List<ContestTeamDTO> list,int contestStatus,Context con) {
		contestTeamDTOs=list;
		mContext=con;
		status=contestStatus;
	}
	
	@Override
	public int getCount() {
		return contestTeamDTOs.size();
	}

	@Override
	public Object getItem(int position) {
		return contestTeamDTOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		WalkHodle walkHodle=null;
		// A holder is made only when a view is inflated; recycled views reuse theirs. That is why
		// every branch below sets the visibility of both badge views.
		if(view==null){
			view= LayoutInflater.from(mContext).inflate(R.layout.activity_contest_walk_adapter, null);
			walkHodle=new WalkHodle();
			walkHodle.head=(ImageView) view.findViewById(R.id.activity_contest_walk_adapter_head);
			walkHodle.roulesImage=(ImageView) view.findViewById(R.id.activity_contest_walk_adapter_ranking_iv);
			walkHodle.roulesIndex=(TextView) view.findViewById(R.id.activity_contest_walk_adapter_ranking_tv);
			walkHodle.name=(TextView) view.findViewById(R.id.activity_contest_walk_adapter_name);
			walkHodle.step=(TextView) view.findViewById(R.id.activity_contest_walk_adapter_step);
			view.setTag(walkHodle);
		}
		walkHodle=(WalkHodle) view.getTag();
		walkHodle.name.setText(contestTeamDTOs.get(position).getName());
		walkHodle.step.setText(contestTeamDTOs.get(position).getStep()+"");
		// The rank comes from the record, not the position, so list order and the shown rank can
		// differ.
		int ranking=contestTeamDTOs.get(position).getRank();
		if(status==2){
			if (ranking== 1) {
				walkHodle.roulesImage.setVisibility(View.VISIBLE);
				walkHodle.roulesIndex.setVisibility(View.GONE);
				walkHodle.roulesImage.setImageResource(R.mipmap.ic_open_ranking_first);
			} else if (ranking == 2) {
				walkHodle.roulesImage.setVisibility(View.VISIBLE);
				walkHodle.roulesImage.setImageResource(R.mipmap.ic_open_ranking_second);
				walkHodle.roulesIndex.setVisibility(View.GONE);
			} else if (ranking == 3) {
				walkHodle.roulesImage.setImageResource(R.mipmap.ic_open_ranking_third);
				walkHodle.roulesImage.setVisibility(View.VISIBLE);
				walkHodle.roulesIndex.setVisibility(View.GONE);
			} else if(ranking >=4&&ranking<= 10){
				walkHodle.roulesImage.setVisibility(View.GONE);
				walkHodle.roulesIndex.setVisibility(View.VISIBLE);
				walkHodle.roulesIndex.setBackgroundResource(R.mipmap.ic_open_ranking_flowers);
				walkHodle.roulesIndex.setText(ranking + "");
				walkHodle.roulesIndex.setTextColor(Color.WHITE);
			}else {
				walkHodle.roulesImage.setVisibility(View.GONE);
				walkHodle.roulesIndex.setVisibility(View.VISIBLE);
				walkHodle.roulesIndex.setText(ranking + "");
				// The transparent background and opaque dark grey text are restored because a
				// recycled view may still carry the flower style.
				walkHodle.roulesIndex.setBackgroundResource(R.drawable.transparent);
				walkHodle.roulesIndex.setTextColor(0xff333333);
			}
		}else{
			// Outside status 2, even the top three ranks show only a number.
			walkHodle.roulesImage.setVisibility(View.GONE);
			walkHodle.roulesIndex.setVisibility(View.VISIBLE);
			walkHodle.roulesIndex.setText(ranking + "");
			walkHodle.roulesIndex.setBackgroundResource(R.drawable.transparent);
			walkHodle.roulesIndex.setTextColor(0xff333333);
		}
		
		// Loaded on every bind, so a recycled view shows this row's portrait rather than the
		// previous one.
		ImageLoader.display(contestTeamDTOs.get(position).getPortrait(),
				walkHodle.head, 1);
		return view;
	}

	private class WalkHodle{
		private ImageView head,roulesImage;
		private TextView roulesIndex,name,step;
	}
}
