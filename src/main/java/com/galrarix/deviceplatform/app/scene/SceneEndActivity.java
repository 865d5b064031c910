/*
 * Shows the result screen for a finished run or ride. It has headline figures (pace, duration,
 * calories, distance, valid time and mean heart rate) and three tabs for a GPS track map, a pace
 * chart and a heart-rate chart. The data comes either as a JSON string in the launching intent or,
 * when a record time is given, from RCBehaviorLibraryImpl. It is parsed into at most one of
 * runDataDTO or ridingDataDTO, which every later method reads according to sceneType. initView
 * needs that DTO, so it runs only after local parsing or inside the server callback. The map path
 * is asynchronous: initMap starts a one-shot location request, and the track is drawn only when
 * onLocationChanged gets a successful fix and the map has already handed its listener to activate.
 */
package com.galrarix.deviceplatform.app.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.scene.dialog.SceneShareDialog;
import com.galrarix.deviceplatform.app.scene.dto.SceneGPSDTO;
import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;
import com.galrarix.deviceplatform.app.scene.dto.SceneSpeedDTO;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneDevice;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryRunDTO;
import com.galrarix.deviceplatform.dto.device.RCDeviceDataDTOUtil;
import com.galrarix.deviceplatform.dto.device.RCDeviceRidingDataDTO;
import com.galrarix.deviceplatform.dto.device.RCDeviceRunDataDTO;
import com.galrarix.deviceplatform.request.impl.RCBehaviorLibraryImpl;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCBehaviorLibraryListener;
import com.galrarix.deviceplatform.unit.MPAndroidChartXFormatter;
import com.galrarix.deviceplatform.unit.ReadPlatformConfig;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements AMapLocationListener to receive the single location fix, and LocationSource so the
 * map takes its own-position updates from this screen rather than from its built-in locator.
 */
public class SceneEndActivity extends RCBaseActivity implements AMapLocationListener, LocationSource {


    /**
     * These three radio buttons are the tabs for heart rate, path and pace; onClick switches the
     * visible panel and the text colours for all three.
     */
    @BindView(R2.id.running_end_heart_rawrap_contentte_rb)
    RadioButton runningEndHeartRawrapContentteRb;
    @BindView(R2.id.running_end_path_rb)
    RadioButton runningEndPathRb;
    @BindView(R2.id.running_end_speed_rb)
    RadioButton runningEndSpeedRb;
    @BindView(R2.id.running_end_group)
    RadioGroup runningEndGroup;
    @BindView(R2.id.running_end_speed)
    TextView runningEndSpeed;
    @BindView(R2.id.running_end_time)
    TextView runningEndTime;
    @BindView(R2.id.running_end_kilocalorie)
    TextView runningEndKilocalorie;
    @BindView(R2.id.running_end_distance)
    TextView runningEndDistance;
    /**
     * Each chart sits inside its own RelativeLayout, and panels are shown or hidden through that
     * wrapper rather than through the chart view.
     */
    @BindView(R2.id.running_end_heart_rate_chart)
    LineChart runningEndHeartRateChart;
    @BindView(R2.id.running_end_heart_rate_chart_rl)
    RelativeLayout runningEndHeartRateChartRl;
    @BindView(R2.id.running_end_speed_chart)
    LineChart runningEndSpeedChart;
    @BindView(R2.id.running_end_speed_chart_rl)
    RelativeLayout runningEndSpeedChartRl;
    @BindView(R2.id.running_end_bottom1)
    LinearLayout runningEndBottom1;
    @BindView(R2.id.running_end_map)
    MapView runningEndMap;
    @BindView(R2.id.running_end_map_rl)
    RelativeLayout runningEndMapRl;
    @BindView(R2.id.running_end_top)
    LinearLayout runningEndTop;
    @BindView(R2.id.running_end_sure)
    TextView runningEndSure;
    @BindView(R2.id.running_end_map_iv)
    ImageView runningEndMapIv;
    /**
     * Shown only when the path tab is tapped and the map branch does not apply.
     */
    @BindView(R2.id.running_end_chart_nodata)
    TextView runningEndChartNodata;
    @BindView(R2.id.textView)
    TextView textView;
    @BindView(R2.id.running_end_sure_n3)
    TextView runningEndSureN3;
    @BindView(R2.id.running_end_mean_heart_rate)
    TextView runningEndMeanHeartRate;
    @BindView(R2.id.running_end_valid_time)
    TextView runningEndValidTime;

    /**
     * Supplies the platform-specific icons, colours and bottom-button gravity; onCreate creates it
     * by reflection and falls back to SceneMainPlatformBaseImpl.
     */
    private ISceneMainPlatformUtil iPlatformUtil;

    /**
     * Restored from the "type" extra; it decides which DTO the label, chart and track code reads
     * and whether the map is used.
     */
    private SceneType sceneType;

    /**
     * At most one of these two is set, runDataDTO for runs and ridingDataDTO for rides.
     * onLocationChanged and drawMap fall back to ridingDataDTO whenever runDataDTO is null.
     */
    private RCDeviceRunDataDTO runDataDTO;
    private RCDeviceRidingDataDTO ridingDataDTO;

    private RCSceneDevice rcSceneDevice;
    /**
     * Replaced by a new dialog on every share tap.
     */
    private SceneShareDialog runShareDialog;

    /**
     * 地图对象
     */
    private AMap aMap;
    /**
     * 定位监听
     */
    private OnLocationChangedListener mListener;
    /**
     * 定位相关对象
     */
    public AMapLocationClient mLocationClient;
    /**
     * Built again in each initMap call for a single high-accuracy fix.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;

    /**
     * Used only by getRecordData to fetch a stored session.
     */
    private RCBehaviorLibraryImpl rcBehaviorLibrary;

    /**
     * Opens the screen for a stored record. The data_time extra makes onCreate fetch it through
     * getRecordData with the device id, conductId and that time. The scene type travels as its
     * enum name and is turned back with valueOf.
     */
    public static void goActivity(Context context, int deviceId, int conductId, SceneType sceneType, long time) {
        Intent intent = new Intent(context, SceneEndActivity.class);
        intent.putExtra("data_time", time);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("conductId", conductId);
        intent.putExtra("type", sceneType.name());
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a finished session already serialized as JSON in the info extra. No
     * data_time extra is set, so onCreate parses the JSON locally and makes no request.
     */
    public static void goActivity(Context context, JSONObject jsonObject, SceneType sceneType) {
        Intent intent = new Intent(context, SceneEndActivity.class);
        intent.putExtra("info", jsonObject.toString());
        intent.putExtra("type", sceneType.name());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_end_main);
        // Binding must follow setContentView so the annotated views exist when ButterKnife looks
        // them up.
        ButterKnife.bind(this);
        try {
            // Any failure to create the configured class, such as a missing class or no usable
            // constructor, falls back to the base implementation.
            iPlatformUtil = ReadPlatformConfig.getSceneMainClass().newInstance();
        } catch (Exception e) {
            iPlatformUtil = new SceneMainPlatformBaseImpl();
        }
        rcBehaviorLibrary = new RCBehaviorLibraryImpl(this.mContext);
        if (!getIntent().hasExtra("type"))
            finishActivity();
        // valueOf throws IllegalArgumentException for a name that is not a SceneType constant.
        sceneType = SceneType.valueOf(getIntent().getStringExtra("type"));
        // The MapView must receive onCreate with the saved state before getMap is used; onResume
        // and onDestroy below forward the other lifecycle calls.
        runningEndMap.onCreate(savedInstanceState);
        // The share button renders the share layout into a dialog. When the map is visible, it
        // first waits for a map screenshot, and a null screenshot ends the tap without a dialog.
        mRcHeadUtil.setRightButton(iPlatformUtil.getRunShareIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (runningEndMap.getVisibility() == View.VISIBLE) {
                    // getMapScreenShot reports later through its listener, so the dialog is
                    // created in the callback after this click handler has returned.
                    aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap mapbitmap) {
                            if (mapbitmap == null) {
                                return;
                            }
                            runShareDialog = new SceneShareDialog(
                                    mContext,
                                    creatShareBitMap(mapbitmap)
                            );
                            runShareDialog.show();
                        }
                    });
                } else {
                    runShareDialog = new SceneShareDialog(
                            mContext,
                            creatShareBitMap(null)
                    );
                    runShareDialog.show();
                }
            }
        });
        // RUN and RUNGPS fill runDataDTO, and CYCLING and CYCLINGGPS fill ridingDataDTO. With
        // data_time, the DTO arrives in getRecordData's callback, which then calls initView.
        // Otherwise it is parsed here, initView runs at once, and a null parse result closes the
        // screen.
        switch (sceneType) {
            case RUN:
            case RUNGPS:
                mRcHeadUtil.setTitle(mContext.getString(R.string.run));
                if (getIntent().hasExtra("data_time")) {
                    getRecordData();
                } else {
                    runDataDTO = RCDeviceRunDataDTO.fromat(getIntent().getStringExtra("info"));
                    if (runDataDTO == null) {
                        finishActivity();
                        return;
                    }
                    initView();
                }
                break;
            case CYCLING:
            case CYCLINGGPS:
                mRcHeadUtil.setTitle(mContext.getString(R.string.riding));
                if (getIntent().hasExtra("data_time")) {
                    getRecordData();
                } else {
                    ridingDataDTO = RCDeviceRidingDataDTO.format(getIntent().getStringExtra("info"));
                    if (ridingDataDTO == null) {
                        finishActivity();
                        return;
                    }
                    initView();
                }
                break;
            // Any other scene type loads no data and never reaches initView.
            default:
                break;
        }
    }

    private void initView() {
        // Each tab gets its own drawable from a separate getDrawable call, with bounds set to its
        // minimum size, because setCompoundDrawables draws with the bounds already on the
        // drawable.
        Drawable pathIndicator = getResources().getDrawable(iPlatformUtil.getRunEndIndicator());
        pathIndicator.setBounds(0, 0, pathIndicator.getMinimumWidth(), pathIndicator
                .getMinimumHeight());
        runningEndPathRb.setCompoundDrawables(null, null, null, pathIndicator);
        Drawable speedIndicator = getResources().getDrawable(iPlatformUtil.getRunEndIndicator());
        speedIndicator.setBounds(0, 0, speedIndicator.getMinimumWidth(), speedIndicator
                .getMinimumHeight());
        runningEndSpeedRb.setCompoundDrawables(null, null, null, speedIndicator);
        Drawable heartRateIndicator = getResources().getDrawable(iPlatformUtil.getRunEndIndicator());
        heartRateIndicator.setBounds(0, 0, heartRateIndicator.getMinimumWidth(), heartRateIndicator
                .getMinimumHeight());
        runningEndHeartRawrapContentteRb.setCompoundDrawables(null, null, null, heartRateIndicator);
        // The path tab starts with the selected colour and the other two with the unselected
        // colour; onClick repeats this pattern for whichever tab is tapped.
        runningEndPathRb.setTextColor(iPlatformUtil.getTopTextSelectColor());
        runningEndSpeedRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
        runningEndHeartRawrapContentteRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());


        // The platform's bottom-button gravity picks one of two close buttons. CENTER shows
        // runningEndSure on a white tab bar, and any other value shows runningEndSureN3 on the
        // theme's dark colour. Both only finish the screen.
        if (iPlatformUtil.getRunEndBottomButton() == Gravity.CENTER) {
            runningEndGroup.setBackgroundColor(Color.WHITE);
            runningEndSure.setVisibility(View.VISIBLE);
            runningEndSureN3.setVisibility(View.GONE);
            runningEndSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishActivity();
                }
            });
        } else {
            runningEndGroup.setBackgroundColor(RCDrawableUtil.getThemeAttrColor(mContext, R.attr.RCDarkColor));
            runningEndSure.setVisibility(View.GONE);
            runningEndSureN3.setVisibility(View.VISIBLE);
            runningEndSureN3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishActivity();
                }
            });
        }


        //初始显示设置
        if (sceneType != SceneType.RUN && sceneType != SceneType.CYCLING
                && (runDataDTO == null
                || RCDeviceDataDTOUtil.praseGPSListData(runDataDTO.getGpsList()).size() >= 0)
                && (ridingDataDTO == null
                || RCDeviceDataDTOUtil.praseGPSListData(ridingDataDTO.getGpsList()).size() >= 0)
                ) {
            // Reached for scene types other than RUN and CYCLING. The GPS size tests accept every
            // parsed list, empty ones included, so an empty track still opens the map, and
            // onLocationChanged then centres on the current fix instead of drawing.
            runningEndMap.setVisibility(View.VISIBLE);
            runningEndChartNodata.setVisibility(View.GONE);
            initMap();
        } else {
            // Without the map, the path tab is hidden, and the pace tab is checked and its chart
            // drawn up front.
            runningEndPathRb.setVisibility(View.GONE);
            runningEndSpeedRb.setChecked(true);
            runningEndSpeedChartRl.setVisibility(View.VISIBLE);
            runningEndChartNodata.setVisibility(View.GONE);
            runningEndMap.setVisibility(View.GONE);
            initSpeedChart();
        }

        // Both branches fill the same labels. Pace is whole seconds split into minutes and
        // seconds: 330 gives 5'30", and 305 gives 5'5" because seconds are not zero-padded. Zero
        // or negative pace prints as 0.
        if (runDataDTO != null) {
            if (runDataDTO.getPace() > 0) {
                int sec = runDataDTO.getPace();
                int fen = sec / 60;
                sec = sec % 60;
                runningEndSpeed.setText(fen + "\'" + sec + "\"");
            } else {
                runningEndSpeed.setText("0");
            }
            // Time and valid time go through minConvertHourMin, and calories and distance through
            // reStepNumber, so a distance of 5.0 prints as 5.
            runningEndTime.setText(minConvertHourMin(runDataDTO.getTime()));
            runningEndKilocalorie.setText(reStepNumber(runDataDTO.getCal()) + "");
            runningEndDistance.setText(reStepNumber(runDataDTO.getKm()));
            runningEndValidTime.setText(minConvertHourMin(runDataDTO.getValidTime()));
            // A zero or negative average heart rate prints as "--" instead of a number.
            runningEndMeanHeartRate.setText(runDataDTO.getAverageHeartRate() > 0.00 ? runDataDTO.getAverageHeartRate() + "" : "--");

        } else if (ridingDataDTO != null) {
            if (ridingDataDTO.getPace() > 0) {
                int sec = ridingDataDTO.getPace();
                int fen = sec / 60;
                sec = sec % 60;
                runningEndSpeed.setText(fen + "\'" + sec + "\"");
            } else {
                runningEndSpeed.setText("0");
            }
            runningEndTime.setText(minConvertHourMin(ridingDataDTO.getTime()));
            runningEndKilocalorie.setText(reStepNumber(ridingDataDTO.getCal()) + "");
            runningEndDistance.setText(reStepNumber(ridingDataDTO.getKm()));
            runningEndValidTime.setText(minConvertHourMin(ridingDataDTO.getValidTime()));
            runningEndMeanHeartRate.setText(ridingDataDTO.getAverageHeartRate() > 0 ? ridingDataDTO.getAverageHeartRate() + "" : "--");
        }
    }

    /**
     * 获取数据
     */
    private void getRecordData() {
        // Message 1 here is matched by message 0 at the start of both callbacks below.
        mRcHandler.sendMessage(1);
        // The ids and the time are sent as strings, so a missing extra is sent as "-1".
        rcBehaviorLibrary.getBehaviorListDetailData(
                getIntent().getIntExtra("device_id", -1) + "",
                getIntent().getIntExtra("conductId", -1) + "",
                getIntent().getLongExtra("data_time", -1) + "",
                new RCBehaviorLibraryListener() {
                    @Override
                    public void getDataSuccess(RCBehaviorLibraryDTO data) {
                        mRcHandler.sendMessage(0);
                        String info = "";
                        // conductId 2001 takes the run branch, and every other value builds a
                        // riding DTO. Only the first entry of getRunList is used, and an empty
                        // list leaves both DTOs null.
                        if (getIntent().getIntExtra("conductId", -1) == 2001) {
                            if (data.getRunList().size() > 0) {
                                RCBehaviorLibraryRunDTO item = data.getRunList().get(0);
                                RCDeviceRunDataDTO runDataDTO = new RCDeviceRunDataDTO();
                                runDataDTO.setDeviceId(item.getDevice_id());
                                runDataDTO.setDate(item.getData_time());
                                runDataDTO.setStep(item.getStep());
                                runDataDTO.setKm(item.getDistance());
                                runDataDTO.setCal(item.getCalorie());
                                runDataDTO.setTime(item.getTime());
                                runDataDTO.setStartTime(item.getStart_time());
                                runDataDTO.setEndTime(item.getEnd_time());
                                runDataDTO.setAverageHeartRate(item.getHeart_rate());
                                runDataDTO.setHeartList(item.getHeart_rate_locus());
                                runDataDTO.setType(item.getEnvironment());
                                runDataDTO.setValidTime(item.getValid_time());
                                runDataDTO.setSpeed(item.getSpeed());
                                runDataDTO.setPace(item.getPace());
                                runDataDTO.setSpeedList(item.getSpeed_locus());
                                runDataDTO.setGpsList(item.getLocus());
                                // The DTO is written to JSON and parsed back with fromat, so the
                                // stored object comes from the same parser as one passed in the
                                // info extra.
                                info = runDataDTO.getJSON().toString();
                                runDataDTO = RCDeviceRunDataDTO.fromat(info);
                                // The local runDataDTO hides the field of the same name, so the
                                // result must be stored through SceneEndActivity.this.
                                SceneEndActivity.this.runDataDTO = runDataDTO;
                            }
                        } else {
                            if (data.getRunList().size() > 0) {
                                RCBehaviorLibraryRunDTO item = data.getRunList().get(0);
                                RCDeviceRidingDataDTO ridingDTO = new RCDeviceRidingDataDTO();
                                ridingDTO.setDeviceId(item.getDevice_id());
                                ridingDTO.setDate(item.getData_time());
                                ridingDTO.setKm(item.getDistance());
                                ridingDTO.setCal(item.getCalorie());
                                ridingDTO.setTime(item.getTime());
                                ridingDTO.setStartTime(item.getStart_time());
                                ridingDTO.setEndTime(item.getEnd_time());
                                ridingDTO.setAverageHeartRate(item.getHeart_rate());
                                ridingDTO.setHeartList(item.getHeart_rate_locus());
                                ridingDTO.setType(item.getEnvironment());
                                ridingDTO.setValidTime(item.getValid_time());
                                ridingDTO.setSpeed(item.getSpeed());
                                ridingDTO.setPace(item.getPace());
                                ridingDTO.setSpeedList(item.getSpeed_locus());
                                ridingDTO.setGpsList(item.getLocus());
                                info = ridingDTO.getJSON().toString();
                                // Here the field is assigned directly, since no local of that name
                                // exists in this branch.
                                ridingDataDTO = RCDeviceRidingDataDTO.format(info);

                            }
                        }
                        // When the run list was empty both DTOs stay null; the screen is closed
                        // instead of calling initView.
                        if (runDataDTO == null && ridingDataDTO == null) {
                            finishActivity();
                            return;
                        }
                        initView();
                    }

                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                        // On error, only message 0 is sent; initView is never called and the
                        // screen stays open without figures.
                        mRcHandler.sendMessage(0);
                    }
                }
        );

    }

    /**
     * Splits a whole number into a base-60 pair: 125 gives h = 2 and m = 5, shown as "02:05". Zero
     * and negative input give "00:00". Hours are not capped, so 6000 gives "100:00".
     */
    public static String minConvertHourMin(int mm) {
        String s = "";
        if (mm > 0) {
            int h = mm / 60;
            int m = mm - h * 60;
            s = String.format("%02d", h) + ":" + String.format("%02d", m);
        } else {
            s = "00:00";
        }
        return s;
    }

    /**
     * Whole values print without a decimal point, and others with at most two decimals. For
     * example, 5.0 gives "5", 2.5 gives "2.5" and 3.456 gives "3.46". The test compares the value
     * with its int truncation.
     */
    public static String reStepNumber(double value) {
        int whole = (int) value;
        if (value == whole) {
            return whole + "";
        } else {
            return new DecimalFormat("#.##").format(value) + "";
        }
    }

    /**
     * 心率图
     */
    private void initHeartRawrapChart() {
        // Called on every tap of the heart tab, so the chart is set up again and its data replaced
        // each time. With touch and drag off, the chart is static.
        this.runningEndHeartRateChart.setTouchEnabled(false);
        this.runningEndHeartRateChart.setDragEnabled(false);
        Description description = new Description();
        description.setText("");
        this.runningEndHeartRateChart.setDescription(description);
        this.runningEndHeartRateChart.setNoDataText("暂无实时心率数据");
        this.runningEndHeartRateChart.setNoDataTextColor(mContext.getResources().getColor(R.color.main_home_menu_normal));
        this.runningEndHeartRateChart.getLegend().setEnabled(false);
        this.runningEndHeartRateChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = this.runningEndHeartRateChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // The y range is fixed at 0 to 200 whatever values the samples hold.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setTextColor(Color.GRAY);

        XAxis xAxis = this.runningEndHeartRateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(Color.GRAY);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(12);
        xAxis.setTextColor(Color.WHITE);
        setHeartRawrapData();
    }

    /**
     * 心率线
     */
    private void setHeartRawrapData() {
        // The heart list comes from the DTO that matches sceneType, so it reads the same object
        // that initView filled.
        List<SceneHeartDTO> sceneHeartDTOList = null;
        switch (sceneType) {
            case RUN:
            case RUNGPS:
                sceneHeartDTOList = RCDeviceDataDTOUtil.praseHeartListData(runDataDTO.getHeartList());
                break;
            case CYCLING:
            case CYCLINGGPS:
                sceneHeartDTOList = RCDeviceDataDTOUtil.praseHeartListData(ridingDataDTO.getHeartList());
                break;
        }
        // With no samples no data is set, and the chart keeps showing the no-data text set in
        // initHeartRawrapChart.
        if (sceneHeartDTOList.size() > 0) {

            ArrayList<Entry> yValues = new ArrayList<Entry>();
            // Each entry's x is its list index, not a time, so samples are spaced evenly along the
            // axis.
            for (int i = 0; i < sceneHeartDTOList.size(); i++) {
                yValues.add(new Entry(i, sceneHeartDTOList.get(i).getHeart()));
            }
            LineDataSet set1 = new LineDataSet(yValues, "");
            set1.setDrawCircles(false);
            set1.setColor(mContext.getResources().getColor(R.color.heartrate_chart_line));
            set1.setDrawFilled(true);
            // CUBIC_BEZIER smooths the line between samples. Circles are off, and the formatter
            // returning an empty string hides per-point value labels.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.bg_heart_fade));
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            this.runningEndHeartRateChart.setData(data);
        }
    }

    /**
     * 配速图
     */
    private void initSpeedChart() {
        // Rebuilt by initView or on each pace tab tap; touch and drag are off, so the chart only
        // displays.
        this.runningEndSpeedChart.setTouchEnabled(false);
        this.runningEndSpeedChart.setDragEnabled(false);
        Description description = new Description();
        description.setText("");
        this.runningEndSpeedChart.setDescription(description);
        this.runningEndSpeedChart.setNoDataText("暂无配速数据");
        this.runningEndSpeedChart.setNoDataTextColor(mContext.getResources().getColor(R.color.main_home_menu_normal));
        this.runningEndSpeedChart.getLegend().setEnabled(false);
        this.runningEndSpeedChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = this.runningEndSpeedChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.GRAY);
        // Requests six y labels without forcing exact positions, so the chart may choose rounded
        // steps.
        leftAxis.setLabelCount(6, false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);

        XAxis xAxis = this.runningEndSpeedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        // Requests five x labels without forcing them, so long sessions show only some of the
        // mm:ss labels.
        xAxis.setLabelCount(5, false);
        xAxis.setAxisLineColor(Color.GRAY);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(12);
        xAxis.setTextColor(Color.GRAY);
        setSpeedData();
    }

    /**
     * 配速线
     */
    private void setSpeedData() {
        List<SceneSpeedDTO> speedList = null;
        // Stays -1 unless one of the four listed scene types sets it.
        long startTime = -1;
        switch (sceneType) {
            case RUN:
            case RUNGPS:
                speedList = RCDeviceDataDTOUtil.praseSpeedListData(runDataDTO.getSpeedList());
                // The start time is kept as a long and later turned back into a string, so
                // RCDateUtil parses it in the same form as each sample's time.
                startTime = runDataDTO.getStartTime();
                break;
            case CYCLING:
            case CYCLINGGPS:
                speedList = RCDeviceDataDTOUtil.praseSpeedListData(ridingDataDTO.getSpeedList());
                startTime = ridingDataDTO.getStartTime();
                break;
        }
        // No speed samples means no data is set, so the chart shows its no-data text.
        if (speedList.size() > 0) {

            ArrayList<Entry> yValues = new ArrayList<Entry>();
            ArrayList<String> xValues = new ArrayList<String>();
            for (int i = 0; i < speedList.size(); i++) {
                // The y value is the sample's pace multiplied by 60, so 5.5 is plotted as 330.
                yValues.add(new Entry(i, (float) speedList.get(i).getPace() * 60));
                // mun is the difference between the parsed sample time and the parsed start time
                // divided by 1000. For example, 754 gives 12 minutes and 34 seconds, labelled
                // "12:34", and 65 gives "01:05".
                long mun = (RCDateUtil.getServiceTimeToDate(speedList.get(i).getTime()) - RCDateUtil.getServiceTimeToDate(startTime + "")) / 1000;
                // x 轴标签格式为 mm:ss
                String val = "";
                // Minutes are not wrapped at 60, so a difference of 3725 is labelled "62:05".
                if (mun / 60 >= 10) {
                    val = mun / 60 + ":";
                } else {
                    val = "0" + mun / 60 + ":";
                }
                if (mun % 60 >= 10) {
                    val += mun % 60 + "";
                } else {
                    val += "0" + mun % 60;
                }
                xValues.add(val);
            }
            LineDataSet set1 = new LineDataSet(yValues, "");
            set1.setDrawCircles(false);
            set1.setColor(mContext.getResources().getColor(R.color.pace_chart_line));
            set1.setDrawFilled(true);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.bg_health_fade));
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            // xValues is built in the same index order as the entries, so the formatter can give
            // each index its mm:ss label. It is installed before setData.
            this.runningEndSpeedChart.getXAxis().setValueFormatter(new MPAndroidChartXFormatter(xValues));
            this.runningEndSpeedChart.setData(data);
        }
    }


    /**
     * 地图设置
     */
    private void initMap() {
        // The map is fetched and styled only on the first call, while a new location client is
        // created on every call.
        if (aMap == null) {
            aMap = runningEndMap.getMap();
            // Zoom 16 is set before any fix arrives, and drawMap only pans the camera, so the
            // track is shown at this zoom.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            setUpMap();
        }
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        // The options must be applied before startLocation. With once-location set, the client
        // delivers one result to onLocationChanged.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The own-position marker reuses the icon of the track's start marker. The accuracy circle
        // gets a transparent stroke and fill, so only the icon is drawn.
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_scene_map_end));
        style.strokeColor(Color.argb(0, 0, 0, 0));
        style.strokeWidth(0f);
        style.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(style);
        // Enabling my-location makes the map call activate with its listener, which
        // onLocationChanged needs before it uses any fix.
        aMap.setMyLocationEnabled(true);
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stores the map's listener; fixes that arrive while it is null are ignored.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Called by the map when its location layer is turned off. It stops and releases the
        // client, then clears both references so a later initMap starts with a new client.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A fix is used only after activate has stored the map listener.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // When runDataDTO is null, the riding DTO's track is read instead.
                List<List<SceneGPSDTO>> list = RCDeviceDataDTOUtil.praseGPSListData(runDataDTO != null ? runDataDTO.getGpsList() : ridingDataDTO.getGpsList());
                // A track with at least one segment is drawn by drawMap. Otherwise the camera
                // zooms to 16 and the fix goes to the map listener, so the current position is
                // shown.
                if (list.size() > 0) {
                    drawMap(aMapLocation);
                } else {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                }
            } else {
                // Failed fixes are only logged with their error code and text; the map stays as it
                // is.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * ButterKnife binds this to the three tab buttons. Each tab shows its own panel, hides the
     * other two and moves the selected colour to itself.
     */
    @OnClick(value = {R2.id.running_end_path_rb, R2.id.running_end_speed_rb, R2.id.running_end_heart_rawrap_contentte_rb})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.running_end_path_rb) {
            // Uses the same test as initView; when the map branch does not apply, the path tab
            // shows the no-data text instead.
            if (sceneType != SceneType.RUN && sceneType != SceneType.CYCLING
                    && (runDataDTO == null
                    || RCDeviceDataDTOUtil.praseGPSListData(runDataDTO.getGpsList()).size() >= 0)
                    && (ridingDataDTO == null
                    || RCDeviceDataDTOUtil.praseGPSListData(ridingDataDTO.getGpsList()).size() >= 0)
                    ) {
                runningEndMap.setVisibility(View.VISIBLE);
                runningEndChartNodata.setVisibility(View.GONE);
            } else {
                runningEndMap.setVisibility(View.GONE);
                runningEndChartNodata.setVisibility(View.VISIBLE);
            }
            runningEndSpeedChartRl.setVisibility(View.GONE);
            runningEndHeartRateChartRl.setVisibility(View.GONE);
            runningEndPathRb.setTextColor(iPlatformUtil.getTopTextSelectColor());
            runningEndSpeedRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
            runningEndHeartRawrapContentteRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
        } else if (id == R.id.running_end_speed_rb) {
            runningEndSpeedChartRl.setVisibility(View.VISIBLE);
            runningEndChartNodata.setVisibility(View.GONE);
            // The pace chart is rebuilt on every tap of this tab, parsing the speed list again.
            initSpeedChart();
            runningEndMap.setVisibility(View.GONE);
            runningEndHeartRateChartRl.setVisibility(View.GONE);
            runningEndPathRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
            runningEndSpeedRb.setTextColor(iPlatformUtil.getTopTextSelectColor());
            runningEndHeartRawrapContentteRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
        } else if (id == R.id.running_end_heart_rawrap_contentte_rb) {
            runningEndHeartRateChartRl.setVisibility(View.VISIBLE);
            runningEndChartNodata.setVisibility(View.GONE);
            // The heart chart is first built here, since initView calls only initSpeedChart or
            // initMap.
            initHeartRawrapChart();
            runningEndMap.setVisibility(View.GONE);
            runningEndSpeedChartRl.setVisibility(View.GONE);
            runningEndPathRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
            runningEndSpeedRb.setTextColor(iPlatformUtil.getTopTextUnselectColor());
            runningEndHeartRawrapContentteRb.setTextColor(iPlatformUtil.getTopTextSelectColor());
        }
    }

    /**
     * 绘制运动轨迹
     */

    Polyline polyline;

    /**
     * Draws each non-empty GPS segment as its own polyline of width 10 in the platform colour,
     * skipping null or empty segments. The camera pans to each drawn segment's first point in
     * turn, so it ends on the first point of the last non-empty segment. An empty parse result
     * shows the current fix instead.
     */
    private void drawMap(AMapLocation aMapLocation) {
        List<List<SceneGPSDTO>> list = RCDeviceDataDTOUtil.praseGPSListData(runDataDTO != null ? runDataDTO.getGpsList() : ridingDataDTO.getGpsList());
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j) == null || list.get(j).size() == 0) {
                    //手环数据 非GPS
                } else {
                    List<LatLng> gpsList = new ArrayList<>();
                    for (int i = 0; i < list.get(j).size(); i++) {
                        //添加gps点
                        gpsList.add(new LatLng(list.get(j).get(i).getLatitude(),
                                list.get(j).get(i).getLongitude()));
                    }
                    // The field keeps only the most recently added polyline.
                    polyline = aMap.addPolyline(new PolylineOptions()
                            .addAll(gpsList).width(10).color(iPlatformUtil.getRunEndPathColor()));
                    if (list.get(j).size() > 0) {
                        aMap.moveCamera(CameraUpdateFactory
                                .changeLatLng(gpsList
                                        .get(0)));
                    }
                    // With one segment, the start and end markers are its first and last points.
                    // With several, they are the first point of the first non-empty segment and
                    // the last point of the last non-empty segment.
                    if (list.size() == 1) {
                        aMap.addMarker(getMarkerOptions(R.mipmap.ic_scene_map_end,
                                gpsList.get(0).latitude, gpsList.get(0).longitude));
                        aMap.addMarker(getMarkerOptions(iPlatformUtil.getRunEndCoordinate(),
                                gpsList.get(gpsList.size() - 1).latitude, gpsList.get(gpsList.size() - 1).longitude));
                    } else {
                        // Both searches start with the current segment as a fallback and stop at
                        // the first non-empty segment found from their end of the list.
                        List<SceneGPSDTO> firstSegment = list.get(j);
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k) != null && list.get(k).size() > 0) {
                                firstSegment = list.get(k);
                                break;
                            }
                        }
                        List<SceneGPSDTO> lastSegment = list.get(j);
                        for (int k = list.size() - 1; k >= 0; k--) {
                            if (list.get(k) != null && list.get(k).size() > 0) {
                                lastSegment = list.get(k);
                                break;
                            }
                        }
                        aMap.addMarker(getMarkerOptions(R.mipmap.ic_scene_map_end,
                                firstSegment.get(0).getLatitude(), firstSegment.get(0).getLongitude()));
                        aMap.addMarker(getMarkerOptions(iPlatformUtil.getRunEndCoordinate(),
                                lastSegment.get(lastSegment.size() - 1).getLatitude(),
                                lastSegment.get(lastSegment.size() - 1).getLongitude()));
                    }
                }
            }

        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

        }
    }

    /**
     * Wraps an icon resource and a position. The start marker uses ic_scene_map_end, and the end
     * marker uses the platform's getRunEndCoordinate icon.
     */
    private MarkerOptions getMarkerOptions(int res, double latitude, double longitude) {
        MarkerOptions options = new MarkerOptions();
        //设置标记的图标
        options.icon(BitmapDescriptorFactory.
                fromResource(res));
        options.position(new LatLng(latitude, longitude));
        return options;
    }

    /**
     * 生成可以分享的图片
     */
    private Bitmap creatShareBitMap(Bitmap map) {
        // Builds the share image by inflating view_run_share_layout without a parent view and
        // rendering it through convertViewToBitmap.
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.view_run_share_layout, null);
        Bitmap bitmap = convertViewToBitmap(v);
        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own preferred size, then lays it out
     * at the origin and returns the bitmap from its drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive resume with its activity so the map keeps rendering.
        runningEndMap.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the MapView after the base activity's own teardown, releasing the
        // map's resources.
        runningEndMap.onDestroy();
    }
}
