/*
 * Shows the home screen's bound devices in a RecyclerView, padded with "add device" slots so at
 * least five items appear. Positions below mDatas.size() become ListViewHolder rows filled from
 * RCDeviceDataListDTO entries; later positions become DefaultViewHolder slots with a fixed image
 * that open DeviceChooseListActivity when tapped. Both kinds share the theme background URLs and
 * text colours read from ConfigUtil in the constructor, cycling through them by position. Device
 * taps go to the listener set with setOnItemClickListener.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.common.config.ConfigUtil;
import com.galrarix.base.DisplayUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * Desction:  设备首页列表
 */

public class DeviceBindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View-type ids returned by getItemViewType and matched in onCreateViewHolder; only the fact
	 * that they differ matters.
	 */
	public static final int TYPE_LIST = 0x0FF01;

	public static final int TYPE_DEFAULT = 0x0FF11;
	/**
	 * Both arrays are null when their config key is absent; entries are picked by position modulo
	 * length, so a short list repeats across items.
	 */
	private String[]         themeBgList; //首页图标背景
	private String[]         themeTextColorList;  //首页文字颜色

	/**
	 * Held by reference, not copied: every position check, bind and click reads it live, so
	 * changes to it need a matching RecyclerView notify call.
	 */
	private List<RCDeviceDataListDTO> mDatas;
	private Context                   mContext;
	private LayoutInflater            inflater;

	private int mWidth;

	public interface OnItemClickListener{
		void onItemClick(View view, RCDeviceDataListDTO rcDeviceDataListDTO);
	}
	private OnItemClickListener onItemClickListener;

	public DeviceBindListAdapter(Context context, List<RCDeviceDataListDTO> datas) {
		this.mDatas = datas;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		// split(",") turns "a,b,c" into three entries; colour entries are later prefixed with #
		// and given to Color.parseColor, which throws on any entry that is not valid hex.
		if(ConfigUtil.getString("doit_device_bind")==null){
			themeBgList=null;
		}else{
			themeBgList = ConfigUtil.getString("doit_device_bind").split(",");
		}
		if(ConfigUtil.getString("doit_device_bind_color")==null){
			themeTextColorList=null;
		}else {
			themeTextColorList = ConfigUtil.getString("doit_device_bind_color").split(",");
		}
	}


	@Override
	public int getItemViewType(int position) {
		// With 2 devices, positions 0 and 1 are device rows and positions 2 to 4 are add-device
		// slots.
		if (position < mDatas.size()) {
			return TYPE_LIST;
		} else {
			return TYPE_DEFAULT;
		}
	}

	@Override
	public int getItemCount() {
		//至少显示5个条目，不足的用添加设备条目补齐
		int basic = 5;
		// With 2 devices cnt is 3 and the count is 5; with 7 devices cnt is 0 and the count is 7,
		// so padding only tops the list up to five and never trims it.
		int cnt = Math.max(0, basic - mDatas.size());
		return mDatas.size() + cnt;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_LIST:
				return new ListViewHolder(getView(parent, R.layout.fragment_home_device_item));
			case TYPE_DEFAULT:
				return new DefaultViewHolder(getView(parent, R.layout.fragment_home_device_item_default));
		}
		// Reached only for a view type other than the two constants, which getItemViewType never
		// returns.
		return null;
	}

	private View getView(ViewGroup parent, int layout) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Passing the parent with attachToRoot false applies the parent's layout params but leaves
		// attaching the view to RecyclerView.
		View myView = inflater.inflate(layout, parent, false);
		return myView;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch goes by holder class, which follows from the view type chosen in
		// onCreateViewHolder.
		if (holder instanceof ListViewHolder) {
			doTypeListHolder((ListViewHolder) holder, position);
		} else if (holder instanceof DefaultViewHolder) {
			doTypeDefaultHolder((DefaultViewHolder) holder, position);
		}
	}


	/**设置关联家庭成员的背景
	 * tvBindFamily 背景view
	 * */
	private void setBindFamilyBackground(TextView tvBindFamily) {
		// A filled arc from 0 to 180 degrees covers the lower half of the label's bounds, painted
		// with transparent_black_5f.
		ArcShape shape = new ArcShape(0f, 180f);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_black_5f));
		drawable.getPaint().setStyle(Paint.Style.FILL);
		tvBindFamily.setBackground(drawable);
	}
	/**
	 * 设置背景颜色（描边）
	 * @param rlItemHomeDeviceContainer 容器
	 * @param position 位置
	 */
	private void setBackgroundColor(RelativeLayout rlItemHomeDeviceContainer, int position) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		int strokeWidth = DisplayUtil.dp2px(mContext, 1.5f);
		// Picks one of four stroke colours by position modulo 4; position 5 gives 1 and so the
		// second colour.
		if(position % 4 == 0){
			shape.setStroke(strokeWidth, Color.parseColor("#78bdfd"));
		}else if(position % 4 == 1){
			shape.setStroke(strokeWidth, Color.parseColor("#76d0c2"));
		}else if(position % 4 == 2){
			shape.setStroke(strokeWidth, Color.parseColor("#ffb82f"));
		}else if(position % 4 == 3){
			shape.setStroke(strokeWidth, Color.parseColor("#fe805e"));
		}
		rlItemHomeDeviceContainer.setBackground(shape);
	}

	public void doTypeListHolder(ListViewHolder listViewHolder, final int position) {
		setBindFamilyBackground(listViewHolder.tvItemHomeDeviceFamily);
		// The label is hidden only when the relation name equals ""; a null name is not "", so the
		// view stays visible with empty text.
		listViewHolder.tvItemHomeDeviceFamily.setText(mDatas.get(position).getRelation_name());
		if("".equals(mDatas.get(position).getRelation_name())){
			listViewHolder.tvItemHomeDeviceFamily.setVisibility(View.GONE);

		}else{
			listViewHolder.tvItemHomeDeviceFamily.setVisibility(View.VISIBLE);

		}
		ImageLoader.loadImage(mDatas.get(position).getDevice_logo(), listViewHolder.civItemHomeDeviceOne, 1);
		listViewHolder.tvItemHomeDeviceOne.setText(mDatas.get(position).getDevice_name());

		// Without theme backgrounds the overlay image is hidden; otherwise position modulo the
		// array length picks the URL, so with 3 entries position 4 uses index 1.
		if(themeBgList==null || themeBgList.length<=0){
			listViewHolder.fragmentHomeDeviceItemThemeBg.setVisibility(View.GONE);
		}else{
			// This reads the colour list whenever a background list and a colour list exist; the
			// colour branch below then sets the text colour again.
			if(themeTextColorList!=null && themeTextColorList.length>0){
				listViewHolder.tvItemHomeDeviceOne.setTextColor(Color.parseColor("#"+themeTextColorList[position%themeTextColorList.length]));
			}
			listViewHolder.fragmentHomeDeviceItemThemeBg.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(themeBgList[position%themeBgList.length], listViewHolder.fragmentHomeDeviceItemThemeBg, 2);
		}
		// This branch sets the final text colour: the config colour at position modulo its length,
		// or else the my_health_record_age_color resource.
		if(themeTextColorList==null || themeTextColorList.length<=0){
			listViewHolder.tvItemHomeDeviceOne.setTextColor(mContext.getResources().getColor(R.color.my_health_record_age_color));
		}else{
			listViewHolder.tvItemHomeDeviceOne.setTextColor(Color.parseColor("#"+themeTextColorList[position%themeTextColorList.length]));
		}
		// The click reads mDatas.get(position) at tap time using the position captured at bind
		// time; with no listener set, taps do nothing.
		listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(v, mDatas.get(position));
				}
			}
		});
	}

	public void doTypeDefaultHolder(DefaultViewHolder defaultViewHolder, int position) {
		// The slot's offset past the last device picks the image: with 2 devices, position 3 is
		// offset 1 and shows img_home_bound_three. Offset 4 occurs only when mDatas is empty and
		// matches no branch, so that view keeps the image it already has.
		if ((position - mDatas.size()) == 0) {
			defaultViewHolder.civItemHomeDeviceOne.setImageResource(R.mipmap.img_home_bound_two);
		} else if ((position - mDatas.size()) == 1) {
			defaultViewHolder.civItemHomeDeviceOne.setImageResource(R.mipmap.img_home_bound_three);
		} else if ((position - mDatas.size()) == 2) {
			defaultViewHolder.civItemHomeDeviceOne.setImageResource(R.mipmap.img_home_bound_four);
		} else if ((position - mDatas.size()) == 3) {
			defaultViewHolder.civItemHomeDeviceOne.setImageResource(R.mipmap.img_home_bound_five);
		}

		// Uses the same position-indexed background as the device rows, so the theme pattern
		// carries on across the padding slots.
		if(themeBgList==null ||themeBgList.length<=0){
			defaultViewHolder.fragmentHomeDeviceItemDefaultThemeBg.setVisibility(View.GONE);
		}else{
			defaultViewHolder.fragmentHomeDeviceItemDefaultThemeBg.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(themeBgList[position%themeBgList.length], defaultViewHolder.fragmentHomeDeviceItemDefaultThemeBg, 2);
		}

	}

	/**
	 * 设备列表
	 */
	public class ListViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.civ_item_home_device_one)
		ImageView civItemHomeDeviceOne;

		@BindView(R.id.tv_item_home_device_family)
		TextView tvItemHomeDeviceFamily;
		@BindView(R.id.rl_item_home_device_container)
		RelativeLayout rlItemHomeDeviceContainer;   //背景容器

		@BindView(R.id.tv_item_home_device_one)
		TextView tvItemHomeDeviceOne;      //设备名称

		@BindView(R.id.fragment_home_device_item_theme_bg)
		ImageView fragmentHomeDeviceItemThemeBg;   //皮肤主题

		public ListViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 添加设备
	 */
	public class DefaultViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.civ_item_home_device_one)
		ImageView civItemHomeDeviceOne;
		@BindView(R.id.fragment_home_device_item_default_theme_bg)
		ImageView fragmentHomeDeviceItemDefaultThemeBg;

		public DefaultViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// The tap action does not depend on position, so it is set once per holder here rather
			// than on every bind; it opens DeviceChooseListActivity with the adapter's context.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeviceChooseListActivity.goActivity(mContext);
				}
			});
		}
	}

	/**
	 * Can be set before or after rows are bound, because each click reads this field at tap time;
	 * passing null turns device taps off.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
}
