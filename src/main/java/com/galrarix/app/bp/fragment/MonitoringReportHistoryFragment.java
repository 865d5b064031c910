/*
 * Lists the user's blood-pressure reports page by page in a ListView, with PullOnLoading
 * triggering each next page. The field page holds the next page to request. getReportData advances
 * page before sending and rolls it back on failure, so a failed page is asked for again. A
 * successful load of page 0 replaces the list, while later pages are appended. Tapping a row opens
 * that report by its report_id.
 */
package com.galrarix.app.bp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galrarix.app.bp.MonitoringReportActivity;
import com.galrarix.app.bp.adapter.MonitoringReportHistoryAdapter;
import com.galrarix.app.bp.dto.ReportBPListDTO;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.platform.indicator.report.bean.BeanGetBPReport;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitoringReportHistoryFragment extends BaseFragment {

    /**
     * Next page index to request. It is advanced as soon as a request starts.
     */
    private int page = 0;
    private List<ReportBPListDTO> bpListDTOS = new ArrayList<>();
    private PullOnLoading pullOnLoading;
    private MonitoringReportHistoryAdapter historyAdapter;

    //获取报告列表
    private void getReportData(final int pn) {
        // Runs only when the requested page equals the next expected page.
        if (page != pn)
            return;
        // Advanced before the response; a failed request rolls it back so the same page is retried.
        page++;
        mRcHandler.sendMessage(1);
        BeanGetBPReport bean = new BeanGetBPReport();
        bean.setActionName("/p/health/report/list/");
        bean.setPn(pn + "");
        // Sends a fixed indicator id along with the page.
        bean.setIndicator_id("4012");
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String msg, int statusCode) {
                // Rolls page back to the failed value. For example, a failed pn 2 moves page from
                // 3 back to 2, so the next loading() retries page 2.
                page = pn;
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                // Page 0 replaces existing rows instead of adding to them.
                if (pn == 0)
                    bpListDTOS.clear();
                JSONArray arr = data.optJSONArray("result");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    bpListDTOS.add(new Gson().fromJson(arr.optJSONObject(i).toString(), ReportBPListDTO.class));
                }
                // Passes true only when a full page of DeviceBindJumper.PAGE_SIZE items came back.
                // A shorter or missing array passes false.
                pullOnLoading.loadOver(arr != null && arr.length() == DeviceBindJumper.PAGE_SIZE);
                // The adapter was built on bpListDTOS, so this call redraws after the list has
                // been changed in place.
                historyAdapter.notifyDataSetInvalidated();
                mRcHandler.sendMessage(0);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.view_listview, null);
        // PullOnLoading watches this ListView and calls loading() whenever the next page is
        // wanted.
        pullOnLoading = new PullOnLoading(mActivity, view);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
            @Override
            public void loading() {
                getReportData(page);
            }
        });
        historyAdapter = new MonitoringReportHistoryAdapter(mActivity, bpListDTOS);
        view.setAdapter(historyAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the tapped position directly as the index into bpListDTOS.
                MonitoringReportActivity.goActivity(mActivity, bpListDTOS.get(i).getReport_id());
            }
        });
        // page is not reset here. A recreated view keeps the existing rows and continues from the
        // next unrequested page.
        getReportData(page);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static MonitoringReportHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        MonitoringReportHistoryFragment fragment = new MonitoringReportHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
