package com.zendaza.dongya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.util.DYJavaUtil;
import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's exchanges: the goods, the points paid and when. */
public class RecordFragment extends BaseFragment {
    private static final String URL = "http://app-server.example/action/twojson/shop.jsp";

    /**
     * Starts empty so the list shows nothing until the first reply. Each good reply replaces it
     * whole; it is never appended to.
     */
    private JSONArray records = new JSONArray();
    private RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_list, container, false);
        adapter = new RecordAdapter();
        ((ListView) view.findViewById(R.id.lv_energy)).setAdapter(adapter);
        // Fetches on every new view. The adapter must exist first, because the reply notifies it.
        refresh();
        return view;
    }

    public void refresh() {
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        RequestParams request = appContext.createSignedRequest(URL, "GET")
                .addParam("action", "getExchangeRecord")
                .addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request(URL, request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean fromCache, JSONObject json) {
                // Only a reply with type true replaces the list. A failed or null reply leaves the
                // old records on screen.
                if (json != null && json.optBoolean("type", false)) {
                    // A missing recordArray empties the list instead of setting records to null,
                    // which getCount would dereference.
                    records = json.optJSONArray("recordArray") == null ? new JSONArray() : json.optJSONArray("recordArray");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(boolean connected, JSONObject json) {
                // connected tells a server-side error apart from having no network.
                ToastUtil.show(appContext, connected ? R.string.hy_unknown_err : R.string.app_not_network);
            }
        });
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.length();
        }

        @Override
        public Object getItem(int position) {
            return records.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row; only a new row is inflated.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_energy, parent, false);
            }
            // book_time is multiplied by 1000 before formatting, e.g. 1500000000 becomes
            // 1500000000000.
            JSONObject item = records.optJSONObject(position);
            ((TextView) view.findViewById(R.id.tv_energy_name)).setText(item.optString("shop_name") + "  " + DYJavaUtil.getTaskCervical(item.optLong("book_time") * 1000, "yyyy-MM-dd HH:mm"));
            ((TextView) view.findViewById(R.id.tv_energy_item_points)).setText(item.optString("salejifen"));
            return view;
        }
    }
}
