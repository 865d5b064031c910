/*
 * Lists recommended health classroom items in a RecyclerView on the home screen. Each row shows a
 * cropped thumbnail, a title, a read count, the first subject name and a formatted video length,
 * with views bound through ButterKnife. A click hands the listener the item at the position the
 * row was bound with; that item is looked up from the list when the click happens.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibera.sdk.healthclass.app.adapter.HealthClassAdapter;
import com.galrarix.app.home.dto.HomeHealthClassroomDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

public class RecommendProductListAdapter extends RecyclerView.Adapter<RecommendProductListAdapter
		.ViewHolder> {

	private Context                    mContext;
	private List<HomeHealthClassroomDTO> list;

	public RecommendProductListAdapter(Context mContext, List<HomeHealthClassroomDTO> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {


		// The handler calls list.get(position) when tapped, using the position captured by the
		// final parameter at bind time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, list.get(position));
				}
			}
		});

		HomeHealthClassroomDTO data = list.get(position);

		RCImageShow.loadUrl(data.getThumbnail(), holder.rcAdapterHealthVideoIv, RCImageShow.MODE_CROP);
		holder.rcAdapterHealthTitle.setText(data.getTitle());
		holder.rcAdapterHealthWatchNumber.setText(data.getRead_num());
		// Only the first subject name is shown, and only when the list is non-null and non-empty;
		// otherwise setText is not called on that view.
		if(data.getSubject_name_list()!=null&&data.getSubject_name_list().size()>0){
			holder.rcHealthClassArticleText.setText(data.getSubject_name_list().get(0));	
		}
		
		// The video length is formatted by HealthClassAdapter's static formatDuration, so these
		// rows show times in the same format as that adapter.
		holder.rcAdapterHealthVideoTime.setText(HealthClassAdapter.formatDuration(data.getVideo_time()));
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_list_home_main_recommend_product_adapter, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * The fields are not private because RecommendProductListAdapter$ViewHolder_ViewBinding
	 * assigns them directly.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.adapter_health_video_iv)
		ImageView    rcAdapterHealthVideoIv;
		@BindView(R.id.adapter_health_video_time)
		TextView     rcAdapterHealthVideoTime;
		@BindView(R.id.adapter_health_video_play)
		ImageView    rcAdapterHealthVideoPlay;
		@BindView(R.id.adapter_health_title)
		TextView     rcAdapterHealthTitle;
		@BindView(R.id.adapter_health_watch_number)
		TextView     rcAdapterHealthWatchNumber;
		@BindView(R.id.adapter_health_class)
		RelativeLayout rcAdapterHealthClass;
		@BindView(R.id.health_class_article_text)
		TextView         rcHealthClassArticleText;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, HomeHealthClassroomDTO data);
	}

	/**
	 * Null until setOnItemClickListener is called; until then a tap does nothing, because the
	 * click handler checks for null.
	 */
	private OnItemClickListener onItemClickListener;


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
