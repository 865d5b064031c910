/*
 * Lists articles for a tag taken from the launching intent, showing them in a ListView inside a
 * pull-to-refresh frame. While needRefresh is set, onResume posts an automatic refresh, and the
 * refresh callback fetches the list for the tag. A successful response has its HTML entities
 * decoded, is parsed, and becomes one string map per article in dataList. The ArticleAdapter
 * shares that list and renders it. Tapping a row parses the row's "key_id" to an int and opens
 * PsychologyDetailActivity with that id and the tag as its title.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.adapter.ArticleAdapter;
import com.zendaza.dongya.util.TitleBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PsychologyListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrHandler {

    PtrClassicFrameLayout ptrLayout;
    ListView listView;

    /**
     * The adapter holds this same list, so bindList changes it in place and then calls
     * notifyDataSetChanged instead of making a new adapter.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private AppContext appContext;
    private ArticleAdapter adapter;
    /**
     * Used three ways: as the title bar text, as the query parameter for the list request, and as
     * the title passed to the detail screen.
     */
    private String tag = "";
    private boolean needRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychology_list);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);
        tag = getIntent().getStringExtra("extra_tag");
        TitleBarHelper.setup(this, tag);

        appContext = (AppContext) getApplicationContext();
        adapter = new ArticleAdapter(this, dataList);
        listView.setAdapter(adapter);

        ptrLayout.setLastUpdateTimeRelateObject(this);
        // The header stays visible during a refresh and shows for at least 1000 ms, even when the
        // response comes back sooner.
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.setLoadingMinTime(1000);
        ptrLayout.setPtrHandler(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            }, 150);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PsychologyDetailActivity.class);
        // The stored id must be a decimal integer string for parseInt to succeed; rows without an
        // id hold "0".
        int id2 = Integer.parseInt(adapter.getItemMap(position).get("key_id"));
        intent.putExtra("extra_id", id2);
        // The detail screen shows the tag in its title bar, not the article's own title.
        intent.putExtra("extra_title", tag);
        startActivity(intent);
    }

    /**
     * 加载文章列表
     */
    private void loadList() {
        appContext.getHttpHelper()
                .getClient()
                .get("http://openp.xinli001.com/api/article-list.json?tag=" + tag, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        ptrLayout.refreshComplete();
                        needRefresh = false;
                        try {
                            String json = new String(responseBody, "utf-8");

                            // Entities are decoded in the raw JSON text before it is parsed.
                            // &quot; becomes an escaped quote so it stays valid inside a JSON
                            // string: &quot;hi&quot; becomes \"hi\", which parses back to "hi"
                            // with its quotes. &amp; is decoded before &lt; and &gt;, so
                            // "&amp;lt;" ends up as "<".
                            if (json != null && json.length() > 0) {
                                // 过滤特殊符号
                                String s = json.replace("&quot;", "\\\"");
                                s = s.replace("&apos;", "'");
                                s = s.replaceAll("&amp;", "&");
                                s = s.replace("&nbsp;&nbsp;", "\t");
                                s = s.replace("&nbsp;", " ");
                                s = s.replace("&lt;", "<");
                                s = s.replaceAll("&gt;", ">");
                                
                                // Parse errors are caught below, so the list then keeps its
                                // previous rows.
                                JSONObject jsonObject = new JSONObject(s);
                                bindList(jsonObject);
                                
                            }
                            

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ptrLayout.refreshComplete();

                    }

                });
    }

    private void bindList(JSONObject jsonObject) {

        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing or empty array leaves the current rows on screen instead of clearing them.
        if (jsonArray != null && jsonArray.length() > 0) {
            // Clearing first makes each refresh replace the rows instead of appending to them.
            dataList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonArticle = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the row count can be lower
                // than the array length.
                if (jsonArticle != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each missing field gets a default: id "0", and an empty string for the
                    // cover, title, brief and view count.
                    map.put("key_id", jsonArticle.optString("id", "0"));
                    map.put("key_image", jsonArticle.optString("cover", ""));
                    String title = jsonArticle.optString("title", "");
                    title = com.zendaza.dongya.AppContext.unescapeUnicode(title);
                    map.put("key_title", title);
                    String desc = jsonArticle.optString("brief", "");
                    desc = AppContext.unescapeUnicode(desc);
                    map.put("key_summary", desc);
                    String num = jsonArticle.optString("view_num", "");
                    num = com.zendaza.dongya.AppContext.unescapeUnicode(num);
                    map.put("key_num", num);
                    dataList.add(map);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The library's default check allows a pull only when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Both response callbacks call refreshComplete, so the frame leaves its refreshing state
        // whatever the outcome.
        loadList();
    }

}
