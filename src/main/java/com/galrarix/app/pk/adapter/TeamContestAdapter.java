/*
 * Shows two team rosters side by side, placing the entry at the same index from each list in one
 * row. The row count equals the longer list. When one list is shorter, its half of each extra row
 * is made invisible and given a do-nothing click listener, while the other half still shows.
 * Tapping a visible half calls MyDynamicActivity.goActivity with that member's id, name, portrait
 * and sex.
 */
package com.galrarix.app.pk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.pk.dto.ContestTeamDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

public class TeamContestAdapter extends BaseAdapter {

	/**
	 * Both lists are held by reference. Index i of each is drawn in row i, so the order of the two
	 * lists decides which members share a row.
	 */
	private List<ContestTeamDTO> mTeamDList, mTeamYList;
	private Activity mContext;

	public TeamContestAdapter(List<ContestTeamDTO> teamDList,
			List<ContestTeamDTO> teamYList, Activity con) {
		mTeamDList = teamDList;
		mTeamYList = teamYList;
		mContext = con;
	}

	@Override
	public int getCount() {
		// Sizes 5 and 3 give 5 rows, and the last two have only the D half filled. On a tie the Y
		// size is returned, which is the same value.
		if (mTeamDList.size() > mTeamYList.size()) {
			return mTeamDList.size();
		} else {
			return mTeamYList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold hold = null;
		if (view == null) {
			hold = new ViewHold();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_contest_team_adapter, null);
			hold.teamDLayout = (LinearLayout) view
					.findViewById(R.id.activity_contest_team_a_adapter_layout);
			hold.teamYLayout = (LinearLayout) view
					.findViewById(R.id.activity_contest_team_b_adapter_layout);
			hold.teamDName = (TextView) view
					.findViewById(R.id.activity_contest_team_a_adapter_my_name);
			hold.teamYName = (TextView) view
					.findViewById(R.id.activity_contest_team_b_adapter_my_name);
			hold.teamDRanking = (TextView) view
					.findViewById(R.id.activity_contest_team_a_adapter_ranking);
			hold.teamYRanking = (TextView) view
					.findViewById(R.id.activity_contest_team_b_adapter_ranking);
			hold.teamDStep = (TextView) view
					.findViewById(R.id.activity_contest_team_a_adapter_my_step);
			hold.teamYStep = (TextView) view
					.findViewById(R.id.activity_contest_team_b_adapter_my_step);
			hold.teamDHead = (ImageView) view
					.findViewById(R.id.activity_contest_team_a_adapter_my_head);
			hold.teamYHead = (ImageView) view
					.findViewById(R.id.activity_contest_team_b_adapter_my_head);
			view.setTag(hold);
		}
		hold = (ViewHold) view.getTag();
		// Checked against this side's own list, since getCount follows the longer one.
		if (position < mTeamDList.size()) {
			hold.teamDLayout.setVisibility(View.VISIBLE);
			hold.teamDName.setText(mTeamDList.get(position).getName());
			hold.teamDStep.setText(mTeamDList.get(position).getStep() + "");
			hold.teamDRanking.setText(mTeamDList.get(position).getRank() + "");
			ImageLoader.display(mTeamDList.get(position).getPortrait(),
					hold.teamDHead, 1);
			// A new listener replaces whatever a recycled view held, so a tap opens the member
			// shown now.
			hold.teamDLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDynamicActivity.goActivity(mContext,
							mTeamDList.get(position).getUserId(),
							mTeamDList.get(position).getName(), mTeamDList
									.get(position).getPortrait(),mTeamDList.get(position).getSex());
				}
			});

		} else {
			// INVISIBLE keeps this half's space, so the other half stays in place. The no-op
			// listener replaces a recycled view's old one, which would otherwise open a member no
			// longer shown.
			hold.teamDLayout.setVisibility(View.INVISIBLE);
			hold.teamDLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

				}
			});
		}

		// The Y half gets the same handling, checked against the Y list's own size.
		if (position < mTeamYList.size()) {
			hold.teamYLayout.setVisibility(View.VISIBLE);
			hold.teamYName.setText(mTeamYList.get(position).getName());
			hold.teamYStep.setText(mTeamYList.get(position).getStep() + "");
			hold.teamYRanking.setText(mTeamYList.get(position).getRank() + "");
			ImageLoader.display(mTeamYList.get(position).getPortrait(),
					hold.teamYHead, 1);
			hold.teamYLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDynamicActivity
							.goActivity(mContext, mTeamYList.get(position)
									.getUserId(), mTeamYList.get(position)
									.getName(), mTeamYList.get(position)
									.getPortrait(),mTeamYList.get(position).getSex());
				}
			});
		} else {
			// Same reason as the D half: keep the layout space and drop any inherited click
			// target.
			hold.teamYLayout.setVisibility(View.INVISIBLE);
			hold.teamYLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

				}
			});
		}

		return view;
	}

	private class ViewHold {
		private LinearLayout teamDLayout, teamYLayout;
		private TextView teamDName, teamYName, teamDRanking, teamYRanking,
				teamDStep, teamYStep;
		private ImageView teamDHead, teamYHead;
	}
}
