/*
 * Drives a run or cycling session screen: the "from" intent extra picks the sport, and the indoor
 * or outdoor start button turns it into a SceneType. doClickStart settles which device records the
 * session, and clickStart then builds an RCSceneDevice whose listener feeds pace, time, calories,
 * distance and heart rate into the views while a circular reveal plays a 3-2-1 countdown. Outdoor
 * types also start a location client. onLocationChanged keeps fixes at least 10 m apart, draws
 * them as polyline pieces, appends them to the local segment list gpsList and saves them through
 * rcSceneDevice. A runnable refreshes the device prompt every 5 s. Reopening the screen during a
 * session rebuilds everything from the persisted state in RCSceneUtil.
 */
package com.galrarix.deviceplatform.app.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.R2;
import com.galrarix.deviceplatform.app.scene.dialog.SceneSelectDeviceDialog;
import com.galrarix.deviceplatform.app.scene.dialog.ValidHeartDialog;
import com.galrarix.deviceplatform.app.scene.dto.SceneGPSDTO;
import com.galrarix.deviceplatform.app.scene.dto.SceneListenerDTO;
import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneDevice;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.app.scene.utils.SceneSPInfo;
import com.galrarix.deviceplatform.app.view.CircleButton;
import com.galrarix.deviceplatform.app.view.controller.animationUtils.ViewAnimationCompatUtils;
import com.galrarix.deviceplatform.device.bluetooth.BluetoothUtil;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.device.bluetooth.listener.RCBluetoothGetDataListener;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCHeartRateInfoDTO;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.deviceplatform.request.impl.RCBehaviorLibraryImpl;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCBehaviorHealthHeartRateListener;
import com.galrarix.deviceplatform.unit.DateUtil;
import com.galrarix.deviceplatform.unit.ReadPlatformConfig;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SceneMainActivity extends RCBaseActivity implements
        AMapLocationListener, LocationSource {

    /**
     * Values of the "from" extra that goActivity writes and the view setup methods read; a missing
     * extra reads as 0, the same as Type_Run.
     */
    public static final int Type_Run = 0;
    public static final int Type_Cycling = 1;
    @BindView(R2.id.runing_map)
    MapView runingMap;
    @BindView(R2.id.runing_start_view_text)
    TextView runingStartViewText;
    @BindView(R2.id.runing_start_button_outdoor)
    ImageView runingStartButtonOutdoor;
    @BindView(R2.id.runing_start_button_indoor)
    ImageView runingStartButtonIndoor;
    @BindView(R2.id.runing_start_button_layout)
    LinearLayout runingStartButtonLayout;
    /**
     * Holds the device prompt text that initDeviceTitle rewrites and gives a click listener to,
     * despite the layout id it is bound to.
     */
    @BindView(R2.id.runing_underway_top_layout)
    TextView runingUnderwaySelectDevice;
    @BindView(R2.id.runing_underway_top_layout_connect)
    TextView runingUnderwaySelectDeviceConnect;
    @BindView(R2.id.activity_scene_main_heart)
    LinearLayout activitySceneMainHeart;
    @BindView(R2.id.activity_scene_main_rhr_info)
    TextView activitySceneMainHeartNoneRhrInfo;
    @BindView(R2.id.activity_scene_main_rhr_edit)
    TextView activitySceneMainHeartNoneRhrEdit;
    @BindView(R2.id.activity_scene_main_vhr_info)
    TextView activitySceneMainHeartNoneVhrInfo;
    @BindView(R2.id.activity_scene_main_vhr_help)
    ImageView activitySceneMainHeartNoneVhrHelp;
    @BindView(R2.id.activity_scene_main_thr_info)
    TextView activitySceneMainHeartNoneThrInfo;
    @BindView(R2.id.activity_scene_main_thr_help)
    ImageView activitySceneMainHeartNoneThrHelp;
    @BindView(R2.id.runing_underway_top_layout_connect_bar)
    ProgressBar runingUnderwaySelectDeviceConnectBar;
    @BindView(R2.id.activity_scene_main_heart_none)
    LinearLayout activitySceneMainHeartNone;
    @BindView(R2.id.runing_underway_heart_show_info)
    TextView runingUnderwayHeartInfo;
    @BindView(R2.id.runing_underway_heart_show_info_valid)
    TextView runingUnderwayHeartShowInfoValid;
    @BindView(R2.id.runing_underway_heart_show_info_help)
    ImageView runingUnderwayHeartShowInfoHelp;
    @BindView(R2.id.runing_underway_heart_show_info_target)
    TextView runingUnderwayHeartShowInfoTarget;
    @BindView(R2.id.runing_underway_heart_layout)
    RelativeLayout runingUnderwayHeartLayout;
    @BindView(R2.id.runing_underway_map)
    ImageView runingUnderwayMap;
    @BindView(R2.id.runing_suspend_click)
    CircleButton runingSuspendClick;
    @BindView(R2.id.runing_continue_click)
    CircleButton runingContinueClick;
    @BindView(R2.id.runing_end_click)
    CircleButton runingEndClick;
    @BindView(R2.id.runing_end_click_ll)
    LinearLayout runingEndClickLl;
    @BindView(R2.id.runing_underway_all_km)
    TextView runingUnderwayAllKm;
    @BindView(R2.id.runing_underway_all_unit)
    TextView runingUnderwayAllUnit;
    @BindView(R2.id.runing_underway_all_time)
    TextView runingUnderwayAllTime;
    @BindView(R2.id.runing_underway_kilocalorie)
    TextView runingUnderwayKilocalorie;
    @BindView(R2.id.runing_underway_speed)
    TextView runingUnderwaySpeed;
    @BindView(R2.id.runing_underway_data_fl)
    FrameLayout runingUnderwayDataFl;
    @BindView(R2.id.runing_map_rl)
    FrameLayout runingMapRl;
    @BindView(R2.id.runing_underway_rl)
    RelativeLayout runingUnderwayTopImage;
    @BindView(R2.id.runing_map_close)
    ImageView runingMapClose;
    /**
     * Row holding the device prompt; it is hidden when the session records with the phone itself.
     */
    @BindView(R2.id.runing_underway_line)
    RelativeLayout runingUnderwaySelectDeviceLayout;

    /**
     * The three animations are built in initAnimation; alpha_suspend fades the pause button and,
     * when it ends, starts both slides.
     */
    private Animation translateLeft;
    private Animation translateRight;
    private Animation alpha_suspend;
    /**
     * Stays null until initMapUtil runs for an outdoor scene; reDrawToMap returns early while it
     * is null.
     */
    private AMap aMap;
    /**
     * Created anew by initSceneUtil for each started or restored session and set back to null when
     * starting fails; the pause, end and continue buttons that call it are shown only after a
     * session exists.
     */
    private RCSceneDevice rcSceneDevice;

    /**
     * 更新设备链接状态
     */
    private Runnable deviceCheckRunnable = new Runnable() {
        @Override
        public void run() {
            initDeviceTitle();
            mRcHandler.postDelayed(deviceCheckRunnable, 1000 * 5);
        }
    };
    /**
     * Starts as RUN, then is set by doClickStart or by the restore in onCreate; the end screen
     * receives this value.
     */
    private SceneType sceneType = SceneType.RUN;
    /**
     * RCSceneDevice.PHONE when the phone records the session, otherwise the id of chooseDevice,
     * even if that device is not connected.
     */
    private int deviceId;
    /**
     * True from getDataStart until dataInfo or getDataError; initDeviceTitle shows "connecting"
     * while it is set, and getDataError offers a retry dialog only when it was set.
     */
    private boolean connectDeviceIn = false;
    /**
     * Set by the start error callback for any error other than "取消" or "手机"; the end of the
     * countdown reveal reads it to put the start screen back.
     */
    private boolean isError = false;
    private RCDialog rcDialog;
    private RCDialog startDialog;
    private SceneSelectDeviceDialog deviceDialog;
    /**
     * Null until the user picks a device or exactly one device is bound; initDeviceTitle clears it
     * again when no device is bound.
     */
    private RCDeviceAlreadyBindDTO chooseDevice;
    public AMapLocationClient mLocationClient;
    private OnLocationChangedListener mListener;
    /**
     * Outer list holds track segments and inner lists hold points in order; new points only ever
     * go to the last segment, and reShowView replaces the whole list with the segments
     * rcSceneDevice returns.
     */
    private List<List<SceneGPSDTO>> gpsList = new ArrayList<>();
    /**
     * 定位参数设置
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;
    /**
     * Minimum distance in metres, as calculateLineDistance returns it, between the last stored
     * point and a new fix; for example a fix 7 m away is dropped, while one 12 m away is drawn and
     * saved.
     */
    private static final int VALID_DISTANCE = 10;
    /**
     * Lets the very first successful fix zoom the map and place the location marker even when GPS
     * accuracy is not yet good.
     */
    private boolean first = true;
    long tempTime = 0L;
    private ISceneMainPlatformUtil iPlatformUtil;


    /**
     * Returns false and shows a dialog while GPS is off, so the outdoor start is abandoned and
     * must be tapped again. The dialog's button opens the system location settings with request
     * code 0, which onActivityResult does not act on.
     */
    private boolean checkGps() {
        if (!RCAndroid.isGPSOPen(mContext)) {
            rcDialog = new RCDialog(
                    mContext,
                    new String[]{
                            "GPS异常",
                            "为了更好的记录，请在\"位置信息\"中，选择模式为\"精准\"。",
                            "取消",
                            "开启GPS"
                    }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); //设置完成后返回到原来的界面
                    rcDialog.dismiss();
                }
            });
            rcDialog.show();
            return false;
        }
        return true;
    }

    /**
     * 点击开始跑步
     *
     * @param isOutDoor 是否是户外跑步
     */
    private void doClickStart(final boolean isOutDoor) {
        // Outdoor maps to the GPS variant of the sport; a "from" value other than the two
        // constants leaves sceneType as it was.
        if (getIntent().getIntExtra("from", 0) == Type_Run) {
            sceneType = isOutDoor ? SceneType.RUNGPS : SceneType.RUN;
        } else if (getIntent().getIntExtra("from", 0) == Type_Cycling) {
            sceneType = isOutDoor ? SceneType.CYCLINGGPS : SceneType.CYCLING;
        }
        // With no bound device the phone records the session and no device prompt is shown.
        if (RCSceneUtil.getDeviceNumber() == 0) {
            deviceId = RCSceneDevice.PHONE;
        } else {
            // Devices are bound but none is chosen yet: show the picker and stop here. The picker
            // callback only stores the device and refreshes the prompt, so starting needs another
            // tap.
            if (chooseDevice == null) {
                RCToast.Center(mContext, "请选择您跑步时佩戴的设备，用于记录您的运动心率。");
                deviceDialog = new SceneSelectDeviceDialog(
                        mContext, RCSceneUtil.getBindDeviceList(mContext),
                        new SceneSelectDeviceDialog.ChooseDeviceListener() {
                            @Override
                            public void click(RCDeviceAlreadyBindDTO device) {
                                chooseDevice = device;
                                initDeviceTitle();
                            }
                        });
                deviceDialog.show();
                return;
            }
            // The chosen device is disconnected: ask first, and on "continue" start anyway;
            // clickStart still records the chosen device's id.
            if (!RCSceneUtil.deviceIsConnect(mContext, chooseDevice)) {
                startDialog = new RCDialog(
                        mContext,
                        new String[]{
                                null,
                                chooseDevice.getDevice_name()
                                        + "设备未连接，是否继续？如果继续将无法记录您的运动心率。",
                                "取消",
                                "继续"
                        }, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDialog.dismiss();
                        clickStart(isOutDoor);
                    }
                });
                startDialog.show();
                return;
            }
        }

        clickStart(isOutDoor);
    }

    /**
     * 开始跑步跑步初始化
     */
    private void clickStart(boolean isOutDoor) {
        // The device id is taken at start time so a pick made after the warning dialog is also
        // used.
        if (chooseDevice != null) {
            deviceId = chooseDevice.getDevice_id();
        } else {
            deviceId = RCSceneDevice.PHONE;
        }
        // rcSceneDevice has to exist before doStartScene below; the map and location client are
        // set up only for outdoor starts.
        initSceneUtil(sceneType);
        initViewBySceneStart(sceneType);
        if (isOutDoor) {//获取地图
            initMap(sceneType);
        }
        mRcHeadUtil.layoutGone();

        // Reveals the countdown text from the centre of the outdoor button; isTime true makes the
        // end of the reveal start the 3-2-1 countdown and settle the buttons.
        animateRevealShow(runingStartButtonOutdoor, runingStartViewText, true);
        if (deviceId == RCSceneDevice.PHONE) {
            runingUnderwaySelectDeviceLayout.setVisibility(View.GONE);
        }
        // Clears persisted data of any earlier session before the new one starts.
        SceneSPInfo.clearSceneData();
        if (null != rcSceneDevice) {
            isError = false;
            // Gives the new session an empty info object so no values from an earlier session
            // carry over.
            rcSceneDevice.lastInfoDTO = new SceneListenerDTO();
            rcSceneDevice.doStartScene(new RCSceneDevice.RCSceneDeviceListener() {
                @Override
                public void error(String errorInfo) {
                    // "取消" skips straight to the revert below without setting isError; "手机" keeps
                    // the running-session UI, locks leaving and hides the device row; any other
                    // text sets isError, which the countdown reveal checks again when it ends.
                    if (!errorInfo.equals("取消")) {
                        if (errorInfo.equals("手机")) {
                            mRcHeadUtil.setLeftButtonGone();
                            setSwipeBackFalse();
                            runingUnderwaySelectDeviceLayout.setVisibility(View.GONE);
                            return;
                        } else {
                            isError = true;
                        }
                    }
                    // Revert to the pre-start screen: sport title and images, device prompt, start
                    // buttons shown, pause hidden, and the session object dropped.
                    initViewByScene(getIntent().getIntExtra("from", 0));
                    initDeviceTitle();
                    runingStartButtonLayout.setVisibility(View.VISIBLE);
                    runingSuspendClick.setVisibility(View.GONE);
                    rcSceneDevice = null;
                }

                @Override
                public void success(SceneStatus status, JSONArray sportData) {
                    //开始跑步成功处理
                    mRcHeadUtil.setLeftButtonGone();
                    setSwipeBackFalse();
                }
            });
        }

    }

    /**
     * 设备链接
     */
    private void doConnectDevice(final RCDeviceAlreadyBindDTO device) {

        // Asks the device's Bluetooth implementation to connect by device number; the three
        // callbacks drive the "connecting" label, its progress bar and the connection flag.
        RCDeviceConfigUtil.getBluetoothImpl(mContext, device.getDevice_id())
                .sendInstruct(new RCBluetoothGetDataListener() {
                    @Override
                    public void getDataStart() {
                        connectDeviceIn = true;
                        runingUnderwaySelectDeviceConnect.setText("连接中");
                        runingUnderwaySelectDeviceConnect.setVisibility(View.VISIBLE);
                        runingUnderwaySelectDeviceConnectBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void dataInfo(JSONArray data) {
                        connectDeviceIn = false;
                        initDeviceTitle();
                    }

                    @Override
                    public void getDataError(int code, String error_info) {
                        runingUnderwaySelectDeviceConnect.setText("连接设备");
                        runingUnderwaySelectDeviceConnectBar.setVisibility(View.GONE);
                        // The retry dialog appears only if getDataStart ran for this attempt;
                        // retrying calls this method again with the same device.
                        if (connectDeviceIn) {
                            BluetoothUtil.connectErrorDialog(mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doConnectDevice(device);
                                }
                            });
                        }
                        connectDeviceIn = false;
                    }

                }, device.getDevice_no(), RCDeviceConfigUtil.INSTRUCT_CONNECT);
    }

    /**
     * Chooses one of three prompts: none bound (offer binding), exactly one bound or one already
     * chosen (show its connection state), or several bound and none chosen (offer the picker). It
     * runs on create, every 5 s, after a pick and after a successful connect.
     */
    private void initDeviceTitle() {
        if (RCSceneUtil.getDeviceNumber() == 0) {
            /**
             * 未绑定 去绑定
             */
            chooseDevice = null;
            // The dialog built with the context alone is opened here, unlike the list picker used
            // when devices exist.
            runingUnderwaySelectDevice
                    .setText("绑定智能手环显示实时心率 - 去绑定");
            runingUnderwaySelectDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceDialog = new SceneSelectDeviceDialog(
                            mContext);
                    deviceDialog.show();
                }
            });

        } else {
            // A single bound device is chosen automatically through get(0), so callers can rely on
            // chooseDevice being non-null after this branch.
            if (RCSceneUtil.getDeviceNumber() == 1 || chooseDevice != null) {
                runingUnderwaySelectDeviceConnect.setVisibility(View.GONE);
                runingUnderwaySelectDeviceConnectBar.setVisibility(View.GONE);
                if (chooseDevice == null) {
                    chooseDevice = RCSceneUtil.getBindDeviceList(mContext).get(0);
                }
                // A connected device also clears connectDeviceIn, so a late error from an earlier
                // attempt does not raise the retry dialog.
                if (RCSceneUtil.deviceIsConnect(mContext, chooseDevice)) {
                    /**
                     * 链接
                     */
                    connectDeviceIn = false;
                    runingUnderwaySelectDevice.setText(getString(R.string.rcdevice_scene_connect_info, chooseDevice.getDevice_name()));
                } else if (connectDeviceIn) {
                    runingUnderwaySelectDeviceConnect.setText("连接中");
                    runingUnderwaySelectDeviceConnect.setVisibility(View.VISIBLE);
                    runingUnderwaySelectDeviceConnectBar.setVisibility(View.VISIBLE);

                } else {
                    runingUnderwaySelectDevice.setText(getString(R.string.rcdevice_scene_unconnect_info, chooseDevice.getDevice_name()));
                    runingUnderwaySelectDeviceConnect.setText("连接设备");
                    runingUnderwaySelectDeviceConnect.setVisibility(View.VISIBLE);
                    runingUnderwaySelectDeviceConnectBar.setVisibility(View.GONE);
                    runingUnderwaySelectDeviceConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With Bluetooth off, isOpenFirst is set and the open-Bluetooth dialog
                            // is shown instead of connecting.
                            if (BluetoothUtil.checkBluetoothIsOpen()) {
                                doConnectDevice(chooseDevice);
                            } else {
                                BluetoothUtil.isOpenFirst = true;
                                BluetoothUtil.openBluetoothDialog(mContext, 1);
                            }
                        }
                    });
                }


            } else {
                /*选择设备*/
                runingUnderwaySelectDeviceLayout.setVisibility(View.VISIBLE);
                runingUnderwaySelectDeviceLayout.setVisibility(View.VISIBLE);
                // After a pick, chooseDevice is set and this method runs again, so the next pass
                // takes the single-device branch above.
                runingUnderwaySelectDevice.setText(getString(R.string.rcdevice_scene_connect_devices));
                runingUnderwaySelectDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceDialog = new SceneSelectDeviceDialog(
                                mContext, RCSceneUtil.getBindDeviceList(mContext),
                                new SceneSelectDeviceDialog.ChooseDeviceListener() {
                                    @Override
                                    public void click(RCDeviceAlreadyBindDTO device) {
                                        chooseDevice = device;
                                        initDeviceTitle();
                                    }
                                });
                        deviceDialog.show();
                    }
                });
            }
        }

    }

    /**
     * Takes the "from" value, not a SceneType; icon array indices as used here: 0 run indoor, 1
     * run outdoor, 2 cycling indoor, 3 cycling outdoor.
     */
    private void initViewByScene(int sceneType) {
        switch (sceneType) {
            case Type_Run:
                mRcHeadUtil.setTitle("跑步");
                runingUnderwayTopImage
                        .setBackgroundResource(iPlatformUtil.getSceneRunImgBg());
                runingStartButtonOutdoor
                        .setImageResource(iPlatformUtil.getRunOrRindBtnIcon()[1]);
                runingStartButtonIndoor
                        .setImageResource(iPlatformUtil.getRunOrRindBtnIcon()[0]);
                runingUnderwaySelectDeviceLayout.setBackgroundColor(iPlatformUtil.getSceneRunTextBgColor());
                break;
            case Type_Cycling:
                mRcHeadUtil.setTitle("骑行");
                runingUnderwayTopImage
                        .setBackgroundResource(iPlatformUtil.getSceneCyclingImgBg());
                runingStartButtonOutdoor
                        .setImageResource(iPlatformUtil.getRunOrRindBtnIcon()[3]);
                runingStartButtonIndoor
                        .setImageResource(iPlatformUtil.getRunOrRindBtnIcon()[2]);
                runingUnderwaySelectDeviceLayout.setBackgroundColor(iPlatformUtil.getSceneCyclingTextBgColor());
                break;
        }
    }

    /**
     * Switches the screen into session mode: "in progress" title, map button only for GPS types, a
     * header back button that closes the map panel before finishing, and the heart panel in place
     * of the no-heart panel.
     */
    private void initViewBySceneStart(SceneType sceneType) {
        switch (getIntent().getIntExtra("from", 0)) {
            case Type_Run:
                mRcHeadUtil.setTitle("跑步中");
                break;
            case Type_Cycling:
                mRcHeadUtil.setTitle("骑行中");
                break;
        }
        switch (sceneType) {
            case RUN:
            case CYCLING:
                // Indoor sessions hide the distance unit and map button because no track is
                // recorded.
                runingUnderwayAllUnit.setVisibility(View.GONE);
                runingUnderwayMap.setVisibility(View.GONE);
                break;
            case RUNGPS:
            case CYCLINGGPS:
                runingUnderwayMap.setVisibility(View.VISIBLE);
                runingUnderwayMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map panel toggles with a circular reveal; isTime false means
                        // pre-Lollipop devices just flip visibility.
                        if (runingMapRl.getVisibility() == View.VISIBLE) {
                            animateRevealGone(runingUnderwayMap, runingMapRl, false);
                        } else {
                            animateRevealShow(runingUnderwayMap, runingMapRl, false);
                        }

                    }
                });
                break;
        }
        mRcHeadUtil.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runingMapRl.getVisibility() == View.VISIBLE) {
                    runingUnderwayDataFl.setVisibility(View.VISIBLE);
                    runingMapRl.setVisibility(View.GONE);
                } else
                    finishActivity();
            }
        });
        activitySceneMainHeartNone.setVisibility(View.GONE);
        activitySceneMainHeart.setVisibility(View.VISIBLE);

    }

    /**
     * Pause sequence: a 300 ms fade of the pause button, then continue and end appear and slide in
     * over 600 ms from 100 px off each side. The slide animations are assigned after the fade
     * listener but are read only when the fade ends, so they exist by then.
     */
    private void initAnimation() {

        LinearLayout.LayoutParams startButtonLayoutParams = (LinearLayout.LayoutParams) runingSuspendClick.getLayoutParams();

        alpha_suspend = new AlphaAnimation(1, 0);
        alpha_suspend.setDuration(300);
        alpha_suspend.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button swap waits for the fade to finish; swapping at once would cut the
                // fade off.
                runingSuspendClick.setVisibility(View.GONE);
                runingContinueClick.setVisibility(View.VISIBLE);
                runingEndClick.setVisibility(View.VISIBLE);

                runingContinueClick.startAnimation(translateRight);
                runingEndClick.startAnimation(translateLeft);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts 100 px to the right and ends in place, so the end button slides in leftward;
        // translateRight mirrors it from -100 px for the continue button.
        translateLeft = new TranslateAnimation(100, 0, 0, 0);
        translateLeft.setDuration(600);
        translateLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateRight = new TranslateAnimation(-100, 0, 0, 0);
        translateRight.setDuration(600);
        translateRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化场景处理工具类Init scene util.
     */
    private void initSceneUtil(SceneType mSceneType) {
        // Each call replaces the session object; the listener below is the only path by which
        // session data reaches the running views.
        rcSceneDevice = new RCSceneDevice(mContext, mSceneType, deviceId);

        rcSceneDevice.setSceneDataChangeListener(new RCSceneDevice.RCSceneDataChangeListener() {
            @Override
            public void doSceneChange(SceneListenerDTO info) {
                runingUnderwaySpeed.setText(info.getPaceShow());
                runingUnderwayAllTime.setText(info.getShowTime());
                runingUnderwayKilocalorie.setText(info.getCalorie() + "");
                switch (mSceneType) {
                    case RUN:
                    case CYCLING:
                        runingUnderwayAllKm.setText(info.getShowTime() + "");
                        break;
                    case RUNGPS:
                    case CYCLINGGPS:
                        // Distance is rounded half-up to two decimals and printed as a double, for
                        // example 1.236 becomes "1.24" and 1.50 becomes "1.5".
                        runingUnderwayAllKm.setText(new BigDecimal(info.getAllDistance())
                                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void heartRateChange(int heartRate) {
                // Readings of zero or less are ignored, so the last valid heart rate stays on
                // screen.
                if (heartRate > 0) {
                    runingUnderwayHeartInfo.setText(getString(R.string.scene_realtime_heart, heartRate));
                }
            }

            @Override
            public void timeChange(String time) {

            }
        });
    }

    /**
     * Restores buttons from the persisted status: PAUSE shows continue and end, START or RESTART
     * shows pause, and any other status leaves the layout alone. GPS types then reload the saved
     * track segments into gpsList and redraw them.
     */
    private void reShowView(SceneType sceneType) {
        if (RCSceneUtil.doSceneStatus() == SceneStatus.PAUSE) {
            runingStartButtonLayout.setVisibility(View.GONE);
            runingSuspendClick.setVisibility(View.GONE);
            runingContinueClick.setVisibility(View.VISIBLE);
            runingEndClick.setVisibility(View.VISIBLE);
            mRcHeadUtil.setLeftButtonGone();
            setSwipeBackFalse();
        } else if (RCSceneUtil.doSceneStatus() == SceneStatus.START || RCSceneUtil.doSceneStatus() == SceneStatus.RESTART) {
            runingStartButtonLayout.setVisibility(View.GONE);
            runingSuspendClick.setVisibility(View.VISIBLE);
            runingContinueClick.setVisibility(View.GONE);
            runingEndClick.setVisibility(View.GONE);
            mRcHeadUtil.setLeftButtonGone();
            setSwipeBackFalse();
        }
        switch (sceneType) {
            case RUN:
            case CYCLING:

                break;
            case RUNGPS:
            case CYCLINGGPS:
                // Drawing needs aMap, so onCreate calls initMap before this method.
                if (rcSceneDevice.getAllGps() != null && rcSceneDevice.getAllGps().size() > 0) {
                    gpsList = rcSceneDevice.getAllGps();
                    reDrawToMap();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only GPS types get a map and a location client; indoor types do nothing here.
     */
    private void initMap(SceneType sceneType) {
        switch (sceneType) {
            case RUNGPS:
            case CYCLINGGPS:
                initMapUtil();
                break;
            default:
                break;
        }
    }


    /**
     * Static starters: this one takes the "from" value directly, and the overload below maps a
     * SceneType onto it.
     */
    public static void goActivity(Context mContext, int from) {
        Intent intent = new Intent(mContext, SceneMainActivity.class);
        intent.putExtra("from", from);
        mContext.startActivity(intent);
    }

    /**
     * Both GPS and plain variants map to the same sport; any other SceneType adds no extra, and
     * onCreate then finishes the screen.
     */
    public static void goActivity(Context mContext, SceneType sceneType) {
        Intent intent = new Intent(mContext, SceneMainActivity.class);
        if (sceneType == SceneType.RUNGPS || sceneType == SceneType.RUN) {
            intent.putExtra("from", Type_Run);
        }
        if (sceneType == SceneType.CYCLINGGPS || sceneType == SceneType.CYCLING) {
            intent.putExtra("from", Type_Cycling);
        }
        mContext.startActivity(intent);
    }

    /**
     * During a session the system back button only closes an open map panel and never leaves the
     * screen; outside a session it behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (RCSceneUtil.isDoSceneIn()) {
            if (runingMapRl.getVisibility() == View.VISIBLE) {
                animateRevealGone(runingUnderwayMap, runingMapRl, false);
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the start, pause, end and continue buttons; each branch returns on its own.
     */
    @OnClick({R2.id.runing_start_button_indoor, R2.id.runing_start_button_outdoor, R2.id.runing_suspend_click,
            R2.id.runing_end_click, R2.id.runing_continue_click})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.runing_start_button_indoor) {
            // Both start buttons are disabled to block a second start; the end of the countdown
            // reveal enables them again.
            view.setFocusable(false);
            runingStartButtonOutdoor.setClickable(false);
            runingStartButtonIndoor.setClickable(false);
            doClickStart(false);
            return;
        } else if (i == R.id.runing_start_button_outdoor) {
            // The GPS check comes before the buttons are disabled, so a refused outdoor start
            // leaves them tappable.
            if (!checkGps()) return;
            view.setFocusable(false);
            runingStartButtonOutdoor.setClickable(false);
            runingStartButtonIndoor.setClickable(false);
            doClickStart(true);
            return;
        } else if (i == R.id.runing_suspend_click) {
            // The fade and button swap start at once and do not wait for the pause result.
            runingSuspendClick.startAnimation(alpha_suspend);
            rcSceneDevice.doPauseScene(new RCSceneDevice.RCSceneDeviceListener() {
                @Override
                public void error(String errorInfo) {

                }

                @Override
                public void success(SceneStatus status, JSONArray sportData) {
                }
            });
            return;
        } else if (i == R.id.runing_end_click) {
            rcSceneDevice.doStopScene(new RCSceneDevice.RCSceneDeviceListener() {
                @Override
                public void error(String errorInfo) {
                    RCToast.Center(mContext, errorInfo);
                    finishActivity();
                }

                @Override
                public void success(SceneStatus status, JSONArray sportData) {
                    // On a successful stop the first entry of sportData goes to the end screen;
                    // with empty data the screen just closes, and a failed stop shows the error
                    // and closes too.
                    if (sportData.length() > 0) {
                        SceneEndActivity.goActivity(mContext, sportData.optJSONObject(0), sceneType);
                    }
                    finishActivity();
                }
            });

            return;
        } else if (i == R.id.runing_continue_click) {
            rcSceneDevice.doRestartScene(new RCSceneDevice.RCSceneDeviceListener() {
                @Override
                public void error(String errorInfo) {

                }

                @Override
                public void success(SceneStatus status, JSONArray sportData) {
                    // A successful continue returns to the single pause button.
                    runingSuspendClick.setVisibility(View.VISIBLE);
                    runingContinueClick.setVisibility(View.GONE);
                    runingEndClick.setVisibility(View.GONE);
                }
            });
            return;
        } else {
            return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_main);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        if (!getIntent().hasExtra("from")) {
            finishActivity();
        }
        try {
            // Loads a platform-specific UI helper by reflection; any failure, such as a missing
            // class, a wrong type or a failed instantiation, falls back to the base
            // implementation. This must happen before initViewByScene, which reads icons from it.
            iPlatformUtil = ((ISceneMainPlatformUtil) ReadPlatformConfig.getSceneMainClass().newInstance());
        } catch (Exception e) {
            iPlatformUtil = new SceneMainPlatformBaseImpl();
        }
        // The map view needs the activity lifecycle forwarded to it; onResume and onDestroy
        // forward the matching calls.
        runingMap.onCreate(savedInstanceState);

        initViewByScene(getIntent().getIntExtra("from", 0));

        /*
        * 初始化动画
        * */
        initAnimation();

        /*
         * 初始化选择步骤
         */
        initDeviceTitle();

        getHeartInfo();

        // Restores a session that is still running: device and type come from persisted state,
        // then the session object, session views, map and button state are rebuilt in that order
        // so reShowView can redraw on the map.
        if (RCSceneUtil.isDoSceneIn()) {//正在跑步或骑行
            deviceId = RCSceneUtil.doSceneDeviceId();
            if (deviceId == RCSceneDevice.PHONE) {
                runingUnderwaySelectDeviceLayout.setVisibility(View.GONE);
            }
            sceneType = RCSceneUtil.doSceneType();
            initSceneUtil(sceneType);//跑步重启
            initViewBySceneStart(sceneType);//跑步显示
            initMap(sceneType);
            reShowView(sceneType);
        }
        // Starts the 5 s prompt refresh at once.
        mRcHandler.post(deviceCheckRunnable);

        runingUnderwayMap.setImageResource(iPlatformUtil.getSceneMapIcon());
        runingUnderwayHeartShowInfoHelp.setImageResource(iPlatformUtil.getSceneHelpIcon());
        activitySceneMainHeartNoneVhrHelp.setImageResource(iPlatformUtil.getSceneHelpIcon());
        activitySceneMainHeartNoneThrHelp.setImageResource(iPlatformUtil.getSceneHelpIcon());
        runingMapClose.setImageResource(iPlatformUtil.getSceneMapCloseIcon());
        runingMapClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateRevealGone(runingUnderwayMap, runingMapRl, false);
            }
        });
    }

    /**
     * Runs on create and again in every onResume, so a resting heart rate edited on the
     * resting-rate screen shows on return. It fills both heart panels and stores the valid range
     * through SceneSPInfo.
     */
    private void getHeartInfo() {
        RCBehaviorLibraryImpl.getInstance(mContext).getHealthHeartRate(new RCBehaviorHealthHeartRateListener() {
            @Override
            public void getDataError(int errorCode, String error_info) {
            }

            @Override
            public void getDataSuccess(final RCHeartRateInfoDTO dto) {
                runingUnderwayHeartShowInfoValid.setText(dto.getValidHeartTitle() + "：" + dto.getValidHeartLow() + " ~ " + dto.getValidHeartHigh() + " 次/分");
                runingUnderwayHeartShowInfoTarget.setText(dto.getTargetHeartTitle() + "：" + dto.getTargetHeartLow() + " ~ " + dto.getTargetHeartHigh() + " 次/分");
                activitySceneMainHeartNoneVhrInfo.setText(dto.getValidHeartTitle() + "：" + dto.getValidHeartLow() + " ~ " + dto.getValidHeartHigh() + " 次/分");
                activitySceneMainHeartNoneThrInfo.setText(dto.getTargetHeartTitle() + "：" + dto.getTargetHeartLow() + " ~ " + dto.getTargetHeartHigh() + " 次/分");
                // A resting rate of zero or less shows "--", and the editor below is then opened
                // with an empty string.
                activitySceneMainHeartNoneRhrInfo.setText(dto.getRestHeartTitle() + "：" + (dto.getRestHeart() > 0 ? dto.getRestHeart() + "" : "--") + "次 / 分");
                SceneSPInfo.saveLastUserHeart(dto.getValidHeartLow(), dto.getValidHeartHigh());
                runingUnderwayHeartShowInfoHelp.setVisibility(View.VISIBLE);
                activitySceneMainHeartNoneVhrHelp.setVisibility(View.VISIBLE);
                activitySceneMainHeartNoneThrHelp.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(iPlatformUtil.editHeartIcon());
                activitySceneMainHeartNoneRhrEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                activitySceneMainHeartNoneRhrEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RestingHeartRateActivity.goActivity(mContext, dto.getRestHeart() > 0 ? dto.getRestHeart() + "" : "");
                    }
                });
                runingUnderwayHeartShowInfoHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validHeartDialog != null && !validHeartDialog.isShowing()) {
                            validHeartDialog.dismiss();
                        }
                        validHeartDialog = new ValidHeartDialog(mContext, ValidHeartDialog.TYPE_ALL);
                        validHeartDialog.show();
                    }
                });
                activitySceneMainHeartNoneVhrHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validHeartDialog != null && !validHeartDialog.isShowing()) {
                            validHeartDialog.dismiss();
                        }
                        validHeartDialog = new ValidHeartDialog(mContext, ValidHeartDialog.TYPE_VALID);
                        validHeartDialog.show();
                    }
                });
                activitySceneMainHeartNoneThrHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validHeartDialog != null && !validHeartDialog.isShowing()) {
                            validHeartDialog.dismiss();
                        }
                        validHeartDialog = new ValidHeartDialog(mContext, ValidHeartDialog.TYPE_TARGET);
                        validHeartDialog.show();
                    }
                });

            }
        });
    }

    /**
     * Shared by the three help buttons, so a new help dialog replaces the reference to the
     * previous one.
     */
    ValidHeartDialog validHeartDialog;

    /**
     * Releases the map view and the session object and stops the prompt refresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != runingMap) {
            runingMap.onDestroy();
        }
        if (null != rcSceneDevice) {
            rcSceneDevice.onDestroy();
        }
        mRcHandler.removeCallbacks(deviceCheckRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHeartInfo();
        if (null != runingMap) {
            runingMap.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK connects the device only when exactly one is bound; with
        // several, the user still has to pick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (RCSceneUtil.getDeviceNumber() == 1) {
                doConnectDevice(RCSceneUtil.getBindDeviceList(mContext).get(0));
            }
        }
    }

    private LatLng mLocalLatlng;

    private double locaticon(double data) {
        double d = 0;
        if (sceneType == SceneType.RUNGPS) {
            d = Math.random() * 50 / 100000;
        } else {
            d = Math.random() * 100 / 100000;
        }
        return data + d;
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                // The first successful fix zooms to level 18 and places the marker regardless of
                // accuracy.
                if (first) {
                    first = false;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
                    mListener.onLocationChanged(aMapLocation);
                }

                // 1：GPS信号良好
                if (aMapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_GOOD) {

                    if (RCSceneUtil.doSceneStatus() == SceneStatus.START || RCSceneUtil.doSceneStatus() == SceneStatus.RESTART) {
                        RCLog.e("当前状态为-------已经开始");
                        // With an earlier point, a fix at least VALID_DISTANCE away is drawn and
                        // saved with accumulated distance; with no earlier point the fix is the
                        // track start and is saved with distance 0.
                        if (getLastGps() != null) {
                            if (AMapUtils.calculateLineDistance(getLastGps(), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())) >= VALID_DISTANCE) {
                                drawToMap(aMapLocation);
                                saveGPSInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getSpeed(), false);
                            }
                        } else {
                            drawToMap(aMapLocation);
                            saveGPSInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getSpeed(), true);
                        }
                    }
                    mLocalLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mListener.onLocationChanged(aMapLocation);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Returns the last point of the last segment, or null when there are no segments or the last
     * one is empty.
     */
    private LatLng getLastGps() {
        if (null == gpsList || gpsList.size() <= 0 || gpsList.get(gpsList.size() - 1).size() <= 0) {
            return null;
        }
        SceneGPSDTO sceneGPSDTO = gpsList.get(gpsList.size() - 1).get(gpsList.get(gpsList.size() - 1).size() - 1);
        return new LatLng(sceneGPSDTO.getLatitude(), sceneGPSDTO.getLongitude());
    }


    Polyline polyline;

    /**
     * Draws one polyline per non-empty segment, so separate segments are never joined by a line.
     */
    private void reDrawToMap() {
        if (aMap == null) return;
        for (int i = 0; gpsList != null && i < gpsList.size(); i++) {
            if (gpsList.get(i) == null || gpsList.get(i).size() == 0) {
                continue;
            }
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (int j = 0; j < gpsList.get(i).size(); j++) {
                LatLng latLng = new LatLng(gpsList.get(i).get(j).getLatitude(), gpsList.get(i).get(j).getLongitude());
                latLngs.add(latLng);
            }
            polyline = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(mContext.getResources().getColor(R.color.map_line_color)));
        }
    }

    /**
     * The previous point has to be read before saveGps appends the new fix, or the line would join
     * the fix to itself. The first fix produces a one-point polyline.
     */
    private void drawToMap(AMapLocation aMapLocation) {
        RCLog.e("绘制路线");
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (getLastGps() != null) {
            latLngs.add(getLastGps());
            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        } else {
            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
        saveGps(aMapLocation);
        polyline = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(mContext.getResources().getColor(R.color.map_line_color)));
    }

    /**
     * The timestamp uses the pattern yyyyMMddHHmmss. Distance is the countDistance total over the
     * segments rcSceneDevice returns for this point, or 0 for the first point.
     */
    private void saveGPSInfo(double longitude, double latitude, float speed, boolean isFirst) {
        SceneGPSDTO sc = new SceneGPSDTO();
        sc.setTime(DateUtil.getFormatNow("yyyyMMddHHmmss"));
        sc.setLatitude(latitude);
        sc.setLongitude(longitude);
        sc.setSpeed(speed);
        sc.setDistance(isFirst ? 0 : countDistance(rcSceneDevice.getAllGps(sc)));
        rcSceneDevice.saveGpsInfo(sc);
    }

    /**
     * 把定位点加入当前最后一段gps记录，没有记录时新建一段
     */
    private void saveGps(AMapLocation aMapLocation) {
        SceneGPSDTO sc = new SceneGPSDTO();
        sc.setLatitude(aMapLocation.getLatitude());
        sc.setLongitude(aMapLocation.getLongitude());
        sc.setSpeed(aMapLocation.getSpeed());
        if (null == gpsList || gpsList.size() <= 0) {
            List<SceneGPSDTO> gpsDTOs = new ArrayList<>();
            gpsDTOs.add(sc);
            gpsList.add(gpsDTOs);

        } else {
            gpsList.get(gpsList.size() - 1).add(sc);
        }
    }

    /**
     * Sums the straight-line distances between neighbouring points within each segment, skipping
     * segments with fewer than two points and never bridging segments. For example, a segment
     * A-B-C with 12 m and 15 m steps plus a one-point segment gives 27.
     */
    private float countDistance(List<List<SceneGPSDTO>> data) {
        float allLength = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).size() <= 1) {
                continue;
            }

            for (int i1 = 1; i1 < data.get(i).size(); i1++) {
                LatLng first = new LatLng(data.get(i).get(i1).getLatitude(), data.get(i).get(i1).getLongitude());
                LatLng previous = new LatLng(data.get(i).get(i1 - 1).getLatitude(), data.get(i).get(i1 - 1).getLongitude());
                float length = AMapUtils.calculateLineDistance(first, previous);
                allLength += length;
            }
        }
        return allLength;
    }

    /**
     * Called by the map after setLocationSource and setMyLocationEnabled(true); from then on
     * onLocationChanged forwards fixes to this listener.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * Stops and destroys the location client, so no further fixes arrive after the map turns its
     * location layer off.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * 初始化定位mLocationClient
     */
    private void initMapUtil() {
        // The map is fetched, zoomed and configured only once; every call still builds a new
        // client that requests sport-purpose fixes every 2000 ms with this activity as listener.
        if (aMap == null) {
            aMap = runingMap.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
            setUpMap();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位场景为运动
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        mLocationOption.setInterval(2000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求
        mLocationClient.startLocation();

    }

    /**
     * Stroke and fill are fully transparent with zero width, so the location layer shows only the
     * icon and no accuracy circle.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_scene_map_end));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 圆形展开
     */
    public void animateRevealShow(View view, final View ShowView, final boolean isTime) {
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;
        float finalRadius = (float) Math.hypot(view.getWidth(), view.getHeight());
        float finalEndRadius = (float) Math.hypot(ShowView.getWidth(), ShowView.getHeight());
        Animator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator = ViewAnimationUtils.createCircularReveal(ShowView, cx, cy, finalRadius, finalEndRadius);
        } else {
            if (isTime) {
                animator = ViewAnimationCompatUtils.createCircularReveal(ShowView, cx, cy, finalRadius, finalEndRadius);
            } else {
                ShowView.setVisibility(View.VISIBLE);
                return;
            }
        }
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ShowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Countdown path only: enable the start buttons again, reset the counter and post
                // timeRunnable. A start error recorded by then puts the start screen back;
                // otherwise the start buttons give way to the pause button.
                if (isTime) {
                    runingStartButtonOutdoor.setClickable(true);
                    runingStartButtonIndoor.setClickable(true);
                    runingStartViewText.setText("3");
                    time = 3;
                    mRcHandler.post(timeRunnable);
                    if (isError) {
                        initViewByScene(getIntent().getIntExtra("from", 0));
                        initDeviceTitle();
                        runingStartButtonLayout.setVisibility(View.VISIBLE);
                        runingSuspendClick.setVisibility(View.GONE);
                        rcSceneDevice = null;
                    } else {
                        runingStartButtonLayout.setVisibility(View.GONE);
                        runingSuspendClick.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * 圆形收缩
     */
    public void animateRevealGone(View view, final View ShowView, boolean isTime) {
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;
        float finalRadius = (float) Math.hypot(view.getWidth(), view.getHeight());
        float finalEndRadius = (float) Math.hypot(ShowView.getWidth(), ShowView.getHeight());
        Animator anim;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(ShowView, cx, cy, finalEndRadius, finalRadius);
        } else {
            if (isTime) {
                anim = ViewAnimationCompatUtils.createCircularReveal(ShowView, cx, cy, finalEndRadius, finalRadius);
            } else {
                ShowView.setVisibility(View.GONE);
                return;
            }

        }
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRcHeadUtil.layoutVisible();
                ShowView.setVisibility(View.GONE);
            }
        });
        anim.start();

    }

    /**
     * Counts down once per second from time: with time 3 it shows "3", "2" and "1" a second apart,
     * then "GO", and shrinks the countdown text away.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                runingStartViewText.setText(time + "");
                time--;
                mRcHandler.postDelayed(timeRunnable, 1000);
            } else {
                runingStartViewText.setText("GO");
                animateRevealGone(runingStartButtonLayout, runingStartViewText, true);
            }
        }
    };
    /**
     * Seconds left in the countdown; animateRevealShow resets it to 3 before each run.
     */
    private int time = 3;

}
