package com.galrarix.sdk.assessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.other.volley.Request;
import com.galrarix.sdk.assessment.adapter.AssessmentListAdapter;
import com.galrarix.sdk.assessment.fragment.RegisterUserAssessmentFragment;
import com.galrarix.sdk.assessment.model.AssessmentItem;
import com.galrarix.sdk.assessment.request.AssessmentBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessments the server offers; a tap opens its questionnaire, for the family member given
 * (none: the user).
 */
public class RCAssessmentListActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so items added here show after notifyDataSetChanged.
     */
    private final List<AssessmentItem> items = new ArrayList<AssessmentItem>();
    private AssessmentListAdapter adapter;
    private String memberId;

    public static void goActivity(Context context, String memberId, String memberName) {
        context.startActivity(new Intent(context, RCAssessmentListActivity.class)
                .putExtra("member_id", memberId).putExtra("member_name", memberName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_assessment_list);
        memberId = getIntent().getStringExtra("member_id");
        String memberName = getIntent().getStringExtra("member_name");
        // A null or empty member name falls back to the generic assessment title.
        mRcHeadUtil.setTitle(memberName == null || memberName.isEmpty() ? getString(R.string.rc_assessment_title) : memberName);
        ListView listView = (ListView) findViewById(R.id.lv_assessment_list);
        adapter = new AssessmentListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly; the list has no header rows to offset it.
                openAssessment(items.get(position));
            }
        });
        RCRequestNetwork.NetWorkGetData(this, new AssessmentBean("assessment/list/"), Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                // A reply without a "result" array adds nothing and leaves the list empty.
                JSONArray list = value.optJSONArray("result");
                for (int i = 0; list != null && i < list.length(); i++) {
                    items.add(new AssessmentItem(list.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                // A failed load leaves the list empty and shows only the message.
                RCToast.Center(mContext, message);
            }
        });
    }

    private void openAssessment(AssessmentItem item) {
        // The title switches to the assessment's title, and the list is hidden so the fragment
        // takes the screen.
        mRcHeadUtil.setTitle(item.getTitle());
        findViewById(R.id.lv_assessment_list).setVisibility(View.GONE);
        // A null member id is sent as "", so the fragment's argument is never null.
        RegisterUserAssessmentFragment fragment = RegisterUserAssessmentFragment.newInstance(item.getId(), memberId == null ? "" : memberId);
        fragment.setListener(new IRCPostListener() {
            @Override
            public void getDataSuccess() {
                RCToast.Center(mContext, getString(R.string.rc_assessment_done));
                // The screen closes only after the answers are accepted.
                finishActivity();
            }

            // On error the screen stays open; the fragment has already shown the message and
            // re-enabled its button.
            @Override
            public void getDataError(int code, String message) {
            }
        });
        showContent(R.id.fl_assessment_content, fragment);
    }
}
