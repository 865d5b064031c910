/*
 * Runs the screen for a live audio/video consultation whose state is held by a ConsultService
 * singleton that may be absent, so almost every method checks getConsultService() for null first.
 * The service reports events through the CONSULT_NOTIFICATION broadcast.
 * ConsultNotificationReceiver dispatches on the broadcast's type to update the queue text, show
 * the doctor, start the session or handle its end. The lifecycle methods share the paused flag:
 * onPostCreate replays the service's current status, while onResume and onPause start and stop
 * video, proximity sensing and the service notification. Each exit path goes through
 * finishConsult, which runs its body once and broadcasts a result code before closing.
 */
package com.welvidex.ftconsult.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.galrarix.lib.base.view.CircleImageView;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.ftcodec.VideoCapture;
import com.welvidex.ftcodec.VideoRenderer;
import com.welvidex.ftconsult.R;
import com.welvidex.ftconsult.data.DoctorInfo;
import com.welvidex.ftconsult.data.NetTypeConfig;
import com.welvidex.ftconsult.data.NetworkTypeProvider;
import com.welvidex.ftconsult.data.RepeatTimer;
import com.welvidex.ftconsult.service.ConsultService;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ConsultActivity extends Activity implements View.OnClickListener, VideoCapture.ErrorCallback, RepeatTimer.TickListener {
    private static final String TAG = "Consult2Activity";

    /**
     * These are compared with getConsultService().getStatus(). The activity treats 1 as a running
     * session (controls, video, timer, bar toggling) and 2 as an ended one.
     */
    private static final int STATUS_NOTHING_TAKING = 0;
    private static final int STATUS_TAKING = 1;
    private static final int STATUS_FINISHED = 2;

    private FrameLayout videoFrame;
    private FrameLayout progressFrame;
    RelativeLayout controlLayout;
    LinearLayout buttonLayout;
    private SurfaceView encoderView;
    private GLSurfaceView decoderView;
    private VideoRenderer renderer;
    private VideoCapture capture;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener doctorImageContainer;
    private AsyncTask task;
    private Handler handler = new Handler();
    /**
     * Holds the pending delayed finish so that the finish button and onPause can remove it before
     * it fires.
     */
    private Runnable delayedFinishRunnable;
    private Bundle consultBundle;

    private RepeatTimer countdownTimer;
    /**
     * Starts true because onPostCreate runs before the first onResume, so work done there treats
     * the screen as not yet visible. onResume clears the flag and onPause sets it again.
     */
    private boolean paused = true;
    /**
     * Set by finishConsult so that its body runs only on the first of several exit paths: the
     * finish button, the two timeout runnables, the busy dialog and a finish notification.
     */
    private boolean finished = false;
    /**
     * The bar animation listeners hold this true from the start to the end of a show or hide
     * animation; onClick ignores taps on the video area while it is set.
     */
    boolean animating = false;
    /**
     * True while local video is open. While it is set, the proximity listener leaves the
     * screen-off wake lock alone, so the screen stays lit during video.
     */
    private boolean videoOn = false;

    private int status = STATUS_NOTHING_TAKING;

    private CircleImageView doctorImage;
    private TextView nameText;
    private CheckBox videoCheckBox;
    private CheckBox muteCheckBox;
    private ImageButton prescriptionButton;
    private ImageButton recommendButton;

    private TextView titleText;
    private TextView typeText;
    private CircularProgressBar progressBar;
    private TextView progressText;
    private TextView recommendText;
    private TextView recommendCountText;
    private TextView busyTipView;
    CommonDialog callBusyDialog;

    /**
     * Its type records the user's camera choice (0 on, 1 off, set in btnVideoClick). onResume and
     * startVideoSession read it to decide whether to open video.
     */
    private NetTypeConfig videoController;
    /**
     * Proximity screen-off lock that ProximitySensorListener acquires and releases; onDestroy
     * releases it and clears the reference.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Sent from onDestroy with canGoingToConsult set to 0, after super.onDestroy().
     */
    private void broadcastCanGoToConsult() {
        Intent intent = new Intent("can_go_to_consult");
        intent.putExtra("canGoingToConsult", 0);
        sendBroadcast(intent);
    }

    /**
     * The task is cancelled even when the consult is already finished; the rest runs only once.
     * needConfirm true also asks the service to end the consult. The broadcast result is 0 when
     * the service reports a positive duration and fail code -1, 2 when the fail code is 2, and 1
     * otherwise, including when there is no service. For example, duration 0 with fail code -1
     * gives 1.
     */
    void finishConsult(boolean needConfirm) {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (finished) return;
        finished = true;
        if (needConfirm && getConsultService() != null) {
            getConsultService().endConsult(false);
        }
        stopService(new Intent(ConsultActivity.this, ConsultService.class));
        setResult(RESULT_OK);
        if (getConsultService() != null && getConsultService().getDuration() > 0 && getConsultService().getFailCode() == -1) {
            broadcastStatus(0);
        } else {
            if (getConsultService() != null) {
                if (getConsultService().getFailCode() == 2) {
                    broadcastStatus(2);
                } else {
                    broadcastStatus(1);
                }
            } else {
                broadcastStatus(1);
            }
        }
        finish();
    }

    /**
     * Attaches the result code and, when a service exists, its getNotice() value as the BUSIID
     * extra.
     */
    public void broadcastStatus(int res) {
        Intent intent = new Intent("com.welvidex.ftconsult.action.STATUS");
        intent.putExtra("com.welvidex.ftconsult.extra.RESULT", res);
        if (getConsultService() != null) {
            intent.putExtra("com.welvidex.ftconsult.extra.BUSIID", getConsultService().getNotice());
        }
        sendBroadcast(intent);
    }

    public void showShortToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Each call asks ConsultService.getInstance() again instead of caching the result, which is
     * why callers repeat the null check.
     */
    final ConsultService getConsultService() {
        return ConsultService.getInstance();
    }

    /**
     * Does nothing until the service has doctor info. It then shows the name, hides the type view
     * even though its text is still set, and loads the avatar through Volley, with the default
     * doctor image used both while loading and on error.
     */
    private void showDoctorInfo() {
        if (getConsultService() == null) return;
        DoctorInfo doctorInfo = getConsultService().getConsultInfo();
        if (doctorInfo == null) return;
        findViewById(R.id.txtName).setVisibility(View.VISIBLE);
        findViewById(R.id.txtType).setVisibility(View.GONE);
        nameText.setText(doctorInfo.getFullName());
        typeText.setText(doctorInfo.getTitle());
        doctorImageContainer = ImageLoader.getImageListener(doctorImage,
                R.drawable.img_doctor_default, R.drawable.img_doctor_default);
        imageLoader.get(doctorInfo.getAvatar(), doctorImageContainer);
    }

    /**
     * A null or empty message leaves the title unchanged. The busy tip is shown only for messages
     * that begin with the fixed prefix checked below and is hidden for any other message.
     */
    private void showQueueMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        titleText.setText(message);
        if (message.startsWith("您排在")) {
            busyTipView.setVisibility(View.VISIBLE);
        } else {
            busyTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the receiver or from onPostCreate replaying status 1. Video opens here only
     * when the screen is visible and the camera choice is on; if the screen is still paused,
     * onResume opens it later. The repeating timer then drives onTick to show the elapsed time.
     */
    private void startVideoSession() {
        showAllControls();
        if (!paused && videoController.getType() == 0) {
            startVideo();
        }
        countdownTimer.startNow(true);
    }

    /**
     * Steps run in this order: stop the timer and hide the call controls, then show the mic dialog
     * for end reason 2 or the busy dialog for reason 3. Only if the screen is visible does it then
     * close immediately for reason 1 or a missing service, or after 3000 ms for reason 0. While
     * paused, onResume makes the same decision for reasons 1 and 0. Other reasons leave the screen
     * open until the user acts.
     */
    private void handleFinishNotification() {
        hideControls();
        if (null != getConsultService() && getConsultService().getEndReason() == 2) {
            showMicDialog();
        }
        if (null != getConsultService() && getConsultService().getEndReason() == 3) {
            showBusyDialog();
        }
        if (paused) {
            return;
        }
        if (getConsultService() == null || getConsultService().getEndReason() == 1) {
            finishConsult(false);
        } else if (getConsultService().getEndReason() == 0) {
            delayedFinishRunnable = new FinishTimeoutRunnable(this);
            handler.postDelayed(delayedFinishRunnable, 3000);
        }
    }

    /**
     * Also slides the bottom bar back in when it is hidden, in addition to removing the call
     * buttons and video views.
     */
    private void hideControls() {
        countdownTimer.stop();
        if (buttonLayout.getVisibility() == View.GONE) {
            showBottomBar();
        }
        videoFrame.setVisibility(View.GONE);
        encoderView.setVisibility(View.GONE);
        findViewById(R.id.btnMute).setVisibility(View.GONE);
        findViewById(R.id.btnVideo).setVisibility(View.GONE);
        findViewById(R.id.btnPrescription).setVisibility(View.GONE);
        findViewById(R.id.btnRecommend).setVisibility(View.GONE);
    }

    /**
     * Non-null while the mic dialog exists. MicDialogDismissListener clears it, and until then
     * showMicDialog will not build a second one.
     */
    CommonDialog micDialog;

    /**
     * Only the positive button is set, so the title and negative button are hidden. The dialog can
     * be cancelled with back but not by touching outside it.
     */
    private void showMicDialog() {
        if (null != micDialog) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("您的麦克风未打开，请尝试开启录音权限");
        builder.setMessageGravity(0x13);
        builder.setPositiveButton("知道了", new MicDialogDismissListener(this));
        micDialog = builder.create();
        micDialog.setCancelable(true);
        micDialog.setCanceledOnTouchOutside(false);
        micDialog.show();
    }

    /**
     * Unlike the mic dialog, this dialog's button ends the consultation through
     * EndConsultDialogListener.
     */
    private void showBusyDialog() {
        if (callBusyDialog != null) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("正在系统通话中，结束咨询...");
        builder.setMessageGravity(0x13);
        builder.setPositiveButton("知道了", new EndConsultDialogListener(this));
        callBusyDialog = builder.create();
        callBusyDialog.setCancelable(true);
        callBusyDialog.setCanceledOnTouchOutside(false);
        callBusyDialog.show();
    }

    /**
     * Hands the capture and renderer built in onCreate to the service, then shows both video views
     * and ticks the camera box so the controls match the open stream.
     */
    private void startVideo() {
        videoFrame.setVisibility(View.VISIBLE);
        getConsultService().openVideo(capture, renderer);
        encoderView.setVisibility(View.VISIBLE);
        videoOn = true;
        videoCheckBox.setChecked(true);
    }

    /**
     * Runs on every onPause that has a service, whether or not video was open. It leaves
     * videoController's type unchanged, so onResume can reopen the camera the user chose.
     */
    private void stopVideo() {
        getConsultService().closeVideo();
        videoOn = false;
        videoFrame.setVisibility(View.GONE);
        encoderView.setVisibility(View.GONE);
        videoCheckBox.setChecked(false);
    }

    /**
     * Starting state set in onCreate: the call buttons and doctor text stay hidden until a session
     * starts or doctor info arrives.
     */
    private void hideAllControls() {
        findViewById(R.id.btnMute).setVisibility(View.GONE);
        findViewById(R.id.btnVideo).setVisibility(View.GONE);
        findViewById(R.id.btnPrescription).setVisibility(View.GONE);
        findViewById(R.id.btnRecommend).setVisibility(View.GONE);
        findViewById(R.id.txtName).setVisibility(View.GONE);
        findViewById(R.id.txtType).setVisibility(View.GONE);
    }

    private void showAllControls() {
        findViewById(R.id.btnMute).setVisibility(View.VISIBLE);
        findViewById(R.id.btnVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.btnPrescription).setVisibility(View.VISIBLE);
        findViewById(R.id.btnRecommend).setVisibility(View.VISIBLE);
    }

    /**
     * Both bars share one animation. ShowBarAnimationListener makes them visible only when the
     * animation ends and holds animating true while it runs.
     */
    private void showBottomBar() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        buttonLayout.startAnimation(anim);
        controlLayout.startAnimation(anim);
        anim.setAnimationListener(new ShowBarAnimationListener(this));
    }

    /**
     * The bars become GONE only when HideBarAnimationListener sees the animation end.
     */
    private void hideBottomBar() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        buttonLayout.startAnimation(anim);
        controlLayout.startAnimation(anim);
        anim.setAnimationListener(new HideBarAnimationListener(this));
    }

    /**
     * Dispatches on the int "notification" extra: 0 is a queue message, 1 doctor info, 4 session
     * start and 5 finish, while 2 is only logged. A broadcast without the extra defaults to 0 and
     * is handled as a message.
     */
    class ConsultNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("notification", 0);
            int result = intent.getIntExtra("notification_result", -1);
            if (type == 0) {
                Log.e(TAG, "onReceive NOTIFICATION_MESSAGE");
                String message = intent.getStringExtra("message");
                showQueueMessage(message);
            } else if (type == 4) {
                Log.e(TAG, "onReceive NOTIFICATION_START_TAKING");
                startVideoSession();
            } else if (type == 5) {
                Log.e(TAG, "onReceive NOTIFICATION_FINISH");
                handleFinishNotification();
            } else if (type == 1) {
                Log.e(TAG, "onReceive NOTIFICATION_SHOW_DOCTOR");
                showDoctorInfo();
            } else if (type == 2) {
                Log.e(TAG, "onReceive NOTIFICATION_SHOW_RECOMMEND");
            }
        }
    }

    private ConsultNotificationReceiver notificationReceiver;
    private String account;
    private String phone;

    private HeadsetPlugReceiver headsetReceiver;

    /**
     * Follows the HEADSET_PLUG state extra. State 0 (unplugged) routes audio to the speaker and
     * restarts proximity sensing if the screen is visible. State 1 (plugged) turns the speaker off
     * and stops proximity sensing. Broadcasts without the extra are ignored.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (getConsultService() != null) {
                        getConsultService().openSpeaker();
                    }
                    if (!paused) {
                        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    if (getConsultService() != null) {
                        getConsultService().closeSpeaker();
                    }
                    sensorManager.unregisterListener(proximityListener);
                }
            }
        }
    }

    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetPlug = new IntentFilter();
        headsetPlug.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetPlug);
    }

    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * A reading at or beyond the sensor's maximum range counts as far: the speaker is turned on
     * and, if video is off, the screen-off lock is released. A nearer reading acquires the lock if
     * video is off, which darkens the screen, and turns the speaker off.
     */
    class ProximitySensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.values[0] >= proximitySensor.getMaximumRange()) {
                if (getConsultService() != null) {
                    getConsultService().openSpeaker();
                }
                if (!videoOn) {
                    // Turning reference counting off first makes this single release free the
                    // lock, however many times earlier near readings called acquire.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                }
            } else {
                if (!videoOn) wakeLock.acquire();
                if (getConsultService() != null) {
                    getConsultService().closeSpeaker();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    private ProximitySensorListener proximityListener;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;

    /**
     * Taps on the video area toggle the bottom bar only while the service reports status 1 and no
     * bar animation is running. Only buttonLayout's visibility is tested to choose between show
     * and hide.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutView) {
            if (getConsultService() == null || getConsultService().getStatus() != STATUS_TAKING
                    || animating) {
                return;
            }
            if (buttonLayout.getVisibility() == View.GONE) {
                showBottomBar();
            } else {
                hideBottomBar();
            }
        } else {
            switch (view.getId()) {
                case R.id.txtRecommend: {
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds only views and helpers; setup that needs the service waits for onPostCreate. The
     * keep-screen-on flag applies to the whole activity, separately from the proximity lock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_consult);
        applyStatusBarStyle(R.color.transparent);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "power");
        videoController = new NetTypeConfig(this, new NetworkTypeProvider(this));
        videoFrame = (FrameLayout) findViewById(R.id.frameVideo);
        progressFrame = (FrameLayout) findViewById(R.id.progressFL);
        buttonLayout = (LinearLayout) findViewById(R.id.layoutBtn);
        controlLayout = (RelativeLayout) findViewById(R.id.layoutCtrl);
        encoderView = (SurfaceView) findViewById(R.id.viewEncoder);
        decoderView = (GLSurfaceView) findViewById(R.id.viewDecoder);
        doctorImage = (CircleImageView) findViewById(R.id.imgPharmacist);
        progressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);
        progressText = (TextView) findViewById(R.id.txtProgress);
        recommendCountText = (TextView) findViewById(R.id.txtRcmCount);
        nameText = (TextView) findViewById(R.id.txtName);
        nameText.setText("");
        typeText = (TextView) findViewById(R.id.txtType);
        typeText.setText("");
        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText("");
        recommendText = (TextView) findViewById(R.id.txtRecommend);
        recommendText.setText("");
        recommendText.setOnClickListener(this);
        videoCheckBox = (CheckBox) findViewById(R.id.btnVideo);
        muteCheckBox = (CheckBox) findViewById(R.id.btnMute);
        busyTipView = (TextView) findViewById(R.id.txt_busy_tip);
        prescriptionButton = (ImageButton) findViewById(R.id.btnPrescription);
        recommendButton = (ImageButton) findViewById(R.id.btnRecommend);
        findViewById(R.id.layoutView).setOnClickListener(this);
        progressFrame.setVisibility(View.GONE);
        recommendCountText.setVisibility(View.GONE);
        prescriptionButton.setVisibility(View.VISIBLE);
        videoFrame.setVisibility(View.GONE);
        doctorImage.setBorderWidth(1);
        doctorImage.setBorderColor(getResources().getColor(R.color.gray_02));
        // Draws the local preview surface above the decoder's GL surface so that both can be
        // visible in one layout.
        encoderView.setZOrderOnTop(true);
        // GLSurfaceView requires the client version to be set before setRenderer, so this order
        // must be kept.
        decoderView.setEGLContextClientVersion(2);
        renderer = new VideoRenderer(decoderView);
        decoderView.setRenderer(renderer);
        capture = new VideoCapture(encoderView.getHolder());
        capture.setOnErrorCallback(this);
        consultBundle = getIntent().getBundleExtra("bundle");
        account = getIntent().getStringExtra("account");
        phone = getIntent().getStringExtra("phone");
        hideAllControls();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // Constructed with 1000L and this activity as its listener; its ticks arrive in onTick.
        countdownTimer = new RepeatTimer(1000L, this);
        RequestQueue queue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(queue, new ConsultImageCache(this));
        doctorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_doctor_default));
    }

    /**
     * Applies only on API 19 and above; older versions keep the default status bar.
     */
    public void applyStatusBarStyle(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // translucent status bar
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintResource(color);
        }
    }

    /**
     * Removes any pending delayed finish first, then finishes with needConfirm true so that the
     * service is asked to end the consult.
     */
    public void btnFinishClick(View view) {
        if (getConsultService() == null) return;
        if (null != delayedFinishRunnable) {
            handler.removeCallbacks(delayedFinishRunnable);
            delayedFinishRunnable = null;
        }
        finishConsult(true);
    }

    /**
     * The CheckBox has already toggled before this click handler runs, so both the toast and
     * setMute read the new state.
     */
    public void btnMuteClick(View view) {
        if (getConsultService() == null) return;
        showShortToast(muteCheckBox.isChecked() ? "启动静音" : "取消静音");
        getConsultService().setMute(muteCheckBox.isChecked());
    }

    /**
     * Reads the state after the toggle. The stored type, 0 or 1, is what later resumes and session
     * starts follow.
     */
    public void btnVideoClick(View view) {
        if (getConsultService() == null) return;
        if (videoCheckBox.isChecked()) {
            showShortToast("开启摄像头");
            startVideo();
            videoController.setType(0);
        } else {
            showShortToast("关闭摄像头");
            stopVideo();
            videoController.setType(1);
        }
    }

    /**
     * Back does nothing, so the screen closes only through finishConsult or the system.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Releases everything the activity registered or holds, and sends the "can go to consult"
     * broadcast last, after super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        countdownTimer.stop();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        if (null != wakeLock) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (null != micDialog) {
            micDialog.dismiss();
            micDialog = null;
        }
        if (null != callBusyDialog) {
            callBusyDialog.dismiss();
            callBusyDialog = null;
        }
        unregisterHeadsetReceiver();
        super.onDestroy();
        broadcastCanGoToConsult();
    }

    @Override
    public void OnErrorCallback(String error) {
        showLongToast(error);
    }

    /**
     * Shows the service notification unless the consult has finished, and closes video. Any
     * pending delayed finish is dropped, and onResume makes that decision again.
     */
    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        paused = true;
        super.onPause();
        sensorManager.unregisterListener(proximityListener);
        if (getConsultService() == null) return;
        if (getConsultService().getStatus() != STATUS_FINISHED) {
            getConsultService().showNotification();
        }
        stopVideo();
        if (null != delayedFinishRunnable) {
            handler.removeCallbacks(delayedFinishRunnable);
            delayedFinishRunnable = null;
        }
    }

    /**
     * Runs before the first onResume, so paused is still true here. As a result, startVideoSession
     * will not open video and handleFinishNotification will not close the screen; onResume takes
     * care of both. Without a service the activity finishes and registers nothing. Capture is
     * configured from service values at 15 frames per second.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.e(TAG, "onPostCreate");
        ConsultService service = getConsultService();
        if (service == null) {
            finish();
            return;
        }
        IntentFilter iff = new IntentFilter();
        iff.addAction("com.welvidex.gophar.CONSULT_NOTIFICATION");
        notificationReceiver = new ConsultNotificationReceiver();
        registerReceiver(notificationReceiver, iff);
        registerHeadsetReceiver();
        proximityListener = new ProximitySensorListener();
        capture.setResolution(service.getVideoWidth(), service.getVideoHeight());
        capture.setOrientation(service.getVideoRotate());
        capture.setFrameRate(15);
        capture.setFrontCamera(service.isReady());
        showQueueMessage(service.getMessage());
        showDoctorInfo();
        if (service.getStatus() != STATUS_NOTHING_TAKING) {
            if (service.getStatus() == STATUS_TAKING) {
                muteCheckBox.setChecked(service.isMute());
                startVideoSession();
            } else if (service.getStatus() == STATUS_FINISHED) {
                handleFinishNotification();
            }
        }
        if (!paused) {
            service.hideNotification();
        }
    }

    /**
     * Mirrors onPause: hides the notification and restarts proximity sensing, and also reopens
     * video for a running session when the camera choice is on. A consultation that ended while
     * paused is closed now for end reason 1, or after 3000 ms for reason 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        paused = false;
        if (getConsultService() == null) return;
        getConsultService().hideNotification();
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (getConsultService().getStatus() == STATUS_TAKING
                && videoController.getType() == 0) {
            startVideo();
        }
        if (getConsultService().getStatus() == STATUS_FINISHED) {
            if (getConsultService().getEndReason() == 1) {
                finishConsult(false);
            } else if (getConsultService().getEndReason() == 0) {
                delayedFinishRunnable = new ResumeTimeoutRunnable(this);
                handler.postDelayed(delayedFinishRunnable, 3000);
            }
        }
    }

    /**
     * For example, computeDuration() of 125400 ms gives d = 125, m = 2 and s = 5, shown as
     * "02:05". Minutes are not capped, so 3700 s shows "61:40". The elapsed time replaces any
     * queue message in the title.
     */
    @Override
    public void onTick(RepeatTimer timer) {
        if (getConsultService() == null) return;
        long d = getConsultService().computeDuration() / 1000;
        long m = d / 60;
        long s = d % 60;
        titleText.setText(String.format("%02d:%02d", m, s));
    }
}
