/*
 * Home screen with four parts: a vertical list fed by one home-info request that is reloaded on
 * every resume; a toolbar whose colours and background opacity follow the scroll distance; a
 * camera-permission-gated scanner whose result opens a link; and an expandable button that
 * launches the run, cycling and diet screens. loadHomeData fills `list` with a single HomeMainDTO,
 * and both the prize image and its click handler read that first element. showMessage may run
 * before the views exist, so the count is stored and applied in onCreateView.
 */
package com.galrarix.app.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.fangxu.allangleexpandablebutton.ButtonData;
import com.fangxu.allangleexpandablebutton.ButtonEventListener;
import com.google.gson.Gson;
import com.galrarix.app.home.MyDeviceActivity;
import com.galrarix.app.home.adapter.HomeMainListAdapter;
import com.galrarix.app.home.dto.HomeMainDTO;
import com.galrarix.app.message.MessageSystemActivity;
import com.galrarix.network.databean.BeanGetHomeInfo;
import com.galrarix.deviceplatform.app.scene.SceneMainActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.unit.statuscolor.RCStatusColorHelper;
import com.galrarix.lib.sdk.scanner.CaptureActivity;
import com.galrarix.manger.BaseFragment;
import com.galrarix.platform.conduct.record.RCDietRecordDayListActivity;
import com.galrarix.unit.FastClickUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeMainFragmentNew extends BaseFragment {


    @BindView(R.id.iv_home_scanner)
    ImageView ivHomeScanner;
    @BindView(R.id.iv_home_message)
    ImageView ivHomeMessage;
    @BindView(R.id.iv_home_message_icon)
    ImageView ivHomeMessageIcon;
    @BindView(R.id.rl_home_toolbar)
    RelativeLayout rlHomeToolbar;
    @BindView(R.id.rv_home_main)
    RecyclerView rvHomeMain;
    @BindView(R.id.home_expand_button)
    AllAngleExpandableButton homeExpandButton;
    @BindView(R.id.home_prize_iv)
    ImageView homePrizeIv;
    @BindView(R.id.view_home_line)
    View viewHomeLine;
    @BindView(R.id.tv_home_title)
    TextView tvHomeTitle;
    @BindView(R.id.tv_home_device)
    TextView tvHomeDevice;

    Unbinder unbinder;

    /**
     * Cleared and refilled in place and never reassigned, so the reference handed to the adapter
     * and read by the prize click handler stays current.
     */
    private List<HomeMainDTO> list = new ArrayList<>();
    private HomeMainListAdapter adapter;
    /**
     * Last count passed to showMessage, kept so onCreateView can apply a value set before the
     * views were bound.
     */
    private int showMesssage;
    /**
     * Opacity from the latest scroll, always between 0 and 1, exposed through getStatusBarAlpha.
     */
    private float statusBarAlpha = 0;

    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private final int REQUEST_CODE = 20001;//扫码请求码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_main, null);
        unbinder = ButterKnife.bind(this, v);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHomeMain.setLayoutManager(layoutManager);
        adapter = new HomeMainListAdapter(mActivity, list);
        adapter.setOnItemClickListener(new HomeMainListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RCDeviceDataListDTO data) {
                // The jump runs only when FastClickUtil.isFastClick returns true.
                if (FastClickUtil.isFastClick()) {
                    rvHomeMain.getChildAdapterPosition(v);
                    RCTPJump.ActivityJump(mActivity, data.getData_url());
                }
            }
        });
        rvHomeMain.setAdapter(adapter);

        rvHomeMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) rvHomeMain.getLayoutManager();
                int pos = layoutManager1.findFirstVisibleItemPosition();
                View item = layoutManager1.findViewByPosition(pos);
                // Estimates the scrolled distance by treating every row above as the same height
                // as the first visible one. Example: pos 1, height 400, top -50 gives 400 + 50 =
                // 450.
                int offset = pos * item.getHeight() - item.getTop();
                // Past 300 px the toolbar switches to dark title, blue icons, a light status bar
                // and a visible divider; at or below 300 it uses white text and icons, a dark
                // status bar and a hidden divider.
                if (offset > 300) {
                    tvHomeTitle.setVisibility(View.VISIBLE);
                    tvHomeTitle.setTextColor(Color.parseColor("#333333"));
                    ivHomeMessage.setImageResource(R.mipmap.home_ic_message_bule);
                    ivHomeScanner.setImageResource(R.mipmap.home_ic_saoyisao_bule);
                    tvHomeDevice.setTextColor(getResources().getColor(R.color.app_blue));
                    RCStatusColorHelper.statusBarLightMode(mActivity, true);
                    viewHomeLine.setVisibility(View.VISIBLE);
                } else {
                    tvHomeTitle.setTextColor(getResources().getColor(R.color.white));
                    ivHomeMessage.setImageResource(R.mipmap.home_ic_message1);
                    ivHomeScanner.setImageResource(R.mipmap.home_ic_saoyisao);
                    tvHomeDevice.setTextColor(getResources().getColor(R.color.white));
                    RCStatusColorHelper.statusBarLightMode(mActivity, false);
                    viewHomeLine.setVisibility(View.INVISIBLE);
                }
                // Opacity grows linearly up to the threshold. For example, offset 150 gives 0.5,
                // and anything from 300 up is capped at 1.
                statusBarAlpha = Math.min(1f, Math.abs(offset) / 300f);
                rlHomeToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), statusBarAlpha));

            }
        });

        // Listeners and the expand button are set up only after binding, since they use the bound
        // views.
        initOnclick();
        initExpandButton();
        // Applies any message count that arrived before the views existed.
        showMessage(showMesssage);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home data is reloaded on every resume, not just on creation.
        loadHomeData();

    }

    private void initOnclick() {
        ivHomeScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is granted, the scanner opens for a result under
                // REQUEST_CODE; when denied, a toast asks the user to enable the camera in
                // settings.
                RCPermissionUtil.getPremission(mActivity, new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(mActivity, CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        RCToast.Center(mActivity, "权限拒绝，请在设置中开启相机权限", false);
                    }
                }, Manifest.permission.CAMERA);
            }
        });
        ivHomeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, MessageSystemActivity.class));
            }
        });
        tvHomeDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDeviceActivity.goActivity(mActivity);
            }
        });

        homePrizeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does nothing until loadHomeData has filled the list.
                if (!list.isEmpty() && !list.get(0).getPrize().getUrl().equals("")) {
                    RCTPJump.ActivityJump(mActivity, list.get(0).getPrize().getUrl());
                }
            }
        });
    }

    private void initExpandButton() {
        List<ButtonData> cats = new ArrayList<>();
        // The order of Ids fixes the index onButtonClicked receives: 1 run, 2 cycling, 3 diet.
        // Index 0 has no case in the switch.
        int[] Ids = {R.mipmap.btn_home_add_unfold, R.mipmap.btn_home_running, R.mipmap.btn_home_riding, R.mipmap.btn_home_food};
        for (int i = 0; i < Ids.length; i++) {
            ButtonData buttonData;
            if (i == 0) {
                buttonData = ButtonData.buildIconButton(mActivity, Ids[i], -6);
            } else {
                buttonData = ButtonData.buildIconButton(mActivity, Ids[i], -8);
            }

            cats.add(buttonData);
        }

        homeExpandButton.setButtonDatas(cats);
        setListener(homeExpandButton);
    }

    private void setListener(AllAngleExpandableButton btn) {
        btn.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                switch (index) {
                    case 1:
                        SceneMainActivity.goActivity(mActivity, SceneMainActivity.Type_Run);
                        break;
                    case 2:
                        SceneMainActivity.goActivity(mActivity, SceneMainActivity.Type_Cycling);
                        break;
                    case 3:
                        // Opens today's diet records, keyed by an eight-digit year-month-day
                        // string.
                        RCDietRecordDayListActivity.goActivity(mActivity, RCDateUtil.getFormatNow("yyyyMMdd"));
                        break;
                }

            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {
            }
        });
    }

    /**
     * Keeps the colour's RGB and scales its existing alpha by fraction, truncating to int. Opaque
     * white at 0.5 gives alpha 127, i.e. 0x7FFFFFFF.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns the opacity computed by the latest scroll event, or 0 before any scroll.
     */
    public float getStatusBarAlpha() {
        return statusBarAlpha;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK returns before the request code is checked.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case REQUEST_CODE:
                // A missing intent or missing extras are ignored silently.
                if(data==null)return;
                Bundle bundle = data.getExtras();
                if (bundle==null)return;

                // result_type 1 carries decoded text, which is passed to the jump; 2 reports a
                // decode failure with a toast; any other value does nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    RCTPJump.ActivityJump(mActivity, result, "");
                } else if (bundle.getInt("result_type") == 2) {
                    RCToast.Center(mActivity, "解析二维码失败", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载首页数据
     */
    public void loadHomeData() {
        // Sends 1 before the request and 0 from whichever callback runs.
        mRcHandler.sendMessage(1);

        BeanGetHomeInfo requestHomeInfo = new BeanGetHomeInfo();
        requestHomeInfo.setActionName("doit/");
        RCRequestNetwork.NetWorkGetData(mActivity, requestHomeInfo, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject dataJson) {

                dataJson = dataJson.optJSONObject("result");
                Gson gson = new Gson();
                if (list.size() > 0)
                    list.clear();
                // The whole result object is mapped into one HomeMainDTO, so the list always holds
                // exactly one element after a successful load.
                list.add(gson.fromJson(dataJson.toString(), HomeMainDTO.class));
                adapter.notifyItemRangeChanged(0, list.size());
                // An empty prize URL hides the prize image; otherwise the prize image is loaded
                // and cropped into it.
                if (!list.get(0).getPrize().getUrl().equals("")) {
                    RCImageShow.loadUrl(list.get(0).getPrize().getImage(), homePrizeIv, RCImageShow.MODE_CROP);
                } else {
                    homePrizeIv.setVisibility(View.GONE);
                }

                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String e, int outTime) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * 是否显示新消息
     *
     * @param showMesssage 0：无新消息
     */
    public void showMessage(int showMesssage) {
        this.showMesssage = showMesssage;
        // The view is null before onCreateView binds it; the count is still stored above and
        // applied later.
        if (ivHomeMessageIcon != null) {
            // Any count above 0 shows the badge, while 0 or a negative value hides it.
            ivHomeMessageIcon.setVisibility(showMesssage > 0 ? View.VISIBLE : View.GONE);
        }

    }
}
