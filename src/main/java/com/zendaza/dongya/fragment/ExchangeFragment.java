package com.zendaza.dongya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.activity.EnergyExchangeDetailsActivity;
import com.zendaza.dongya.activity.FlowExchangeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods the user's energy points buy, and the points the user has; a flow package opens the
 * flow exchange, other goods their details.
 */
public class ExchangeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The shop endpoint. The same address is used both to sign the request and to send it.
     */
    private static final String URL = "http://app-server.example/action/twojson/shop.jsp";
    /** goods_type of a mobile data package. */
    private static final int TYPE_FLOW = 2;

    public interface OnPointsChangedListener {
        void onPointsChanged(String points);
    }

    private OnPointsChangedListener listener;
    private JSONArray goods = new JSONArray();
    /**
     * Points from the last successful answer; 0 before any answer arrives.
     */
    private int points;
    private GoodsAdapter adapter;

    public void setOnPointsChangedListener(OnPointsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_energy);
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Loads again each time the view is created.
        refresh();
        return view;
    }

    public void refresh() {
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        // Parameters are added before build(), so they are part of the signed request.
        RequestParams request = appContext.createSignedRequest(URL, "GET")
                .addParam("action", "getShopGoods")
                .addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request(URL, request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean fromCache, JSONObject json) {
                // Only an answer whose "type" is true changes the list and points. Any other
                // answer leaves both as they were and shows nothing.
                if (json != null && json.optBoolean("type", false)) {
                    points = json.optInt("myjifen", 0);
                    // A missing array gives an empty list rather than null.
                    goods = json.optJSONArray("goodsArray") == null ? new JSONArray() : json.optJSONArray("goodsArray");
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        // The listener gets the points as a string.
                        listener.onPointsChanged(String.valueOf(points));
                    }
                }
            }

            @Override
            public void onFailure(boolean connected, JSONObject json) {
                // connected separates a server error from having no network.
                ToastUtil.show(appContext, connected ? R.string.hy_unknown_err : R.string.app_not_network);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = goods.optJSONObject(position);
        Intent intent;
        // A flow package passes only its id. Other goods pass the whole object plus whether the
        // points cover "salejifen".
        if (item.optInt("goods_type") == TYPE_FLOW) {
            intent = new Intent(getActivity(), FlowExchangeActivity.class).putExtra("extra_id", item.optInt("id"));
        } else {
            intent = new Intent(getActivity(), EnergyExchangeDetailsActivity.class)
                    .putExtra(EnergyExchangeDetailsActivity.EXTRA_JSON_OBJECT, item.toString())
                    .putExtra(EnergyExchangeDetailsActivity.EXTRA_FLAG, points >= item.optInt("salejifen"));
        }
        startActivity(intent);
    }

    /**
     * Reads the fragment's goods field, so replacing goods and calling notifyDataSetChanged is
     * enough to refresh the list.
     */
    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goods.length();
        }

        @Override
        public Object getItem(int position) {
            return goods.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_energy, parent, false);
            }
            JSONObject item = goods.optJSONObject(position);
            ((TextView) view.findViewById(R.id.tv_energy_name)).setText(item.optString("shop_name"));
            ((TextView) view.findViewById(R.id.tv_energy_item_points)).setText(item.optString("salejifen"));
            ((AppContext) parent.getContext().getApplicationContext()).getHttpHelper()
                    .displayImage((ImageView) view.findViewById(R.id.iv_energy_img), item.optString("appfile"));
            return view;
        }
    }
}
