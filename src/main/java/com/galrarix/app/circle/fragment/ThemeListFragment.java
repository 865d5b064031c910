/*
 * Shows circle themes in a ListView and opens the circle list screen for the tapped row.
 * newInstance stores the two int arrays and a long in the arguments only when both arrays are
 * non-null, and onCreateView copies them back into the fields. initView uses their presence to
 * choose between a list built from the given ids, where names get a count suffix, and the full
 * list. The same presence check later decides which intent factory the click handler calls, so the
 * fields must be set before initView runs.
 */
package com.galrarix.app.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.circle.CircleListActivity;
import com.galrarix.app.circle.adapter.ThemeListAdapter;
import com.galrarix.app.circle.data.CircleDataUtil;
import com.galrarix.app.circle.dto.ThemeListDTO;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends BaseFragment {
    private ThemeListAdapter themeListAdapter;
    /**
     * Stays null when the arguments lack the arrays; that null selects the unfiltered mode in
     * initView and in the click handler.
     */
    private int[] circleId = null;
    private int[] circleNumber = null;
    private long userId;
    private List<ThemeListDTO> themeListDTOList = new ArrayList<>();

    public ThemeListFragment() {
    }

    /**
     * The long is stored under the key "userId" even though the parameter is named circleNumber.
     * If either array is null nothing is stored, but an empty Bundle is still attached, so
     * getArguments() gives an empty Bundle rather than null for fragments built here.
     */
    public static ThemeListFragment newInstance(int[] circleId, int[] number, long circleNumber) {
        Bundle args = new Bundle();
        ThemeListFragment fragment = new ThemeListFragment();
        if (circleId != null && number != null) {
            args.putIntArray("circleId", circleId);
            args.putIntArray("circleNumber", number);
            args.putLong("userId", circleNumber);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable
                      Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_circle_theme_list, null);
        // Both keys are checked because newInstance writes them together; without them the fields
        // keep their null defaults.
        if (getArguments().containsKey("circleId") && getArguments().containsKey("circleNumber")) {
            circleId = getArguments().getIntArray("circleId");
            circleNumber = getArguments().getIntArray("circleNumber");
            userId = getArguments().getLong("userId");
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (circleId != null && circleNumber != null) {
            themeListDTOList = CircleDataUtil.getCircleListFormCID(circleId);
            for (int i = 0; i < themeListDTOList.size(); i++) {
                // Only rows whose index is below the length of circleNumber get a suffix. The
                // inner loop finds the position j of the row's id in circleId and appends
                // circleNumber[j], e.g. circleId {5, 9} with circleNumber {12, 3} turns a row at
                // index 1 with id 9 named "Run" into "Run(3)".
                if (circleNumber.length > i) {  //循环我加入的圈子列表
                    for (int j = 0; j < circleId.length; j++) {
                        if (circleId[j] == themeListDTOList.get(i).getCircleId()) {//如果 圈子id等于 总圈子id列表中的值
                            themeListDTOList.get(i).setCircleName(themeListDTOList.get(i).getCircleName() + "(" +
                                    circleNumber[j] + ")");
                        }
                    }
                }
            }
        } else {
            themeListDTOList = CircleDataUtil.getCircleList();
        }
        themeListAdapter = new ThemeListAdapter(mActivity, themeListDTOList);
        ListView listview = (ListView) view.findViewById(R.id.fragment_circle_theme_list_view);
        listview.setAdapter(themeListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (circleId != null && circleNumber != null) {
                    // position indexes themeListDTOList directly, which matches only because this
                    // ListView has no header rows.
                    startActivity(CircleListActivity.getGoActivtiyIntent(mActivity, themeListDTOList.get(position).getCircleId(), userId));
                } else {
                    startActivity(CircleListActivity.getGoActivtiyIntent(mActivity, themeListDTOList.get(position).getCircleId()));
                }
            }
        });
    }
}
