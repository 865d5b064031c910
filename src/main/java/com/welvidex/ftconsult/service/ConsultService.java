/*
 * Runs one audio/video consult session as an Android service and tracks it in the status field: 0
 * while waiting, 1 during the call, 2 once finished. onStartCommand prepares the talker and
 * command client, and ServerAddressTask resolves the server. Connection statuses and server
 * commands arrive through callbacks that are posted to the handler and handled by handleStatus and
 * dispatchCommand, which log in, start the heartbeat, report the queue, ring and finally open
 * audio. Every ending goes through endConsultWithCode, and after it the status-2 guards turn later
 * events into no-ops. Screens read state through getters and through broadcasts on one intent
 * action.
 */
package com.welvidex.ftconsult.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.welvidex.ftchat.CommandClient;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.AVControlParam;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;
import com.welvidex.ftcodec.AudioEncoder;
import com.welvidex.ftcodec.VideoCapture;
import com.welvidex.ftcodec.VideoRenderer;
import com.welvidex.ftcodec.VideoTalker;
import com.welvidex.ftconsult.R;
import com.welvidex.ftconsult.api.ConsultApi;
import com.welvidex.ftconsult.data.ConsultParams;
import com.welvidex.ftconsult.data.DoctorInfo;
import com.welvidex.ftconsult.data.RepeatTimer;
import com.welvidex.ftconsult.ui.ConsultActivity;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Executors;

public class ConsultService extends Service implements CommandClient.Callback, RepeatTimer.TickListener {

    private final static String TAG = "ConsultService";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service
     * exists.
     */
    private static ConsultService instance;
    /**
     * Guards onStartCommand so that repeated start requests reuse the running session instead of
     * rebuilding it; onDestroy only ends a consult when this is set.
     */
    private boolean started = false;
    /**
     * Never changed in this class; it is passed to VideoCapture.getFitResolution and exposed by
     * isReady.
     */
    private boolean ready = true;
    /**
     * True while the foreground notification is shown, so that starting audio and ending the
     * consult refresh its text.
     */
    private boolean foreground;
    private int originType;

    private String originId;
    private long consultId;


    /**
     * Consult state: 0 waiting, 1 in call, 2 finished. Only startAudioVideo sets it to 1, and only
     * the last step of endConsultWithCode sets it to 2.
     */
    private int status;
    /**
     * Last text sent by broadcastMessage, readable later through getMessage.
     */
    private String message;
    /**
     * Stays -1 until a failure path sets it to 2.
     */
    private int failCode;
    //1服务端结束，2麦克风异常，3系统通话中断
    private int endReason;
    /**
     * Filled from the fitted capture resolution in initVideo; these stay 0 when the camera query
     * fails.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoRotate;
    private String notice;
    /**
     * Set when audio starts; computeDuration measures from it.
     */
    private Date startTime;
    /**
     * Call length in milliseconds, frozen by endConsultWithCode.
     */
    private long duration;


    /**
     * Fires onTick every 8 seconds once the login response reports success.
     */
    private RepeatTimer heartbeatTimer;
    /**
     * Wall-clock milliseconds of the last server heartbeat; it is 0 until the first tick or reply.
     */
    private long lastHeartbeat;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;



    private CommandClient commandClient;
    private VideoTalker videoTalker;




    /**
     * Kind of counterpart requested; onStartCommand always sets 3, which selects the doctor texts
     * in dispatchCommand.
     */
    private int userType;
    private String doctorAccount;
    /**
     * Extras from the latest start intent; its chain_id is sent once audio starts.
     */
    private Bundle bundle;

    String platformKey;//平台key
    DoctorInfo consultInfo;//咨询服务信息
    //消息处理线程
    private Handler handler = new Handler();
    private AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    /**
     * Starts true. onCreate sets it false only when music is playing, which is the one case where
     * requestAudioFocus actually asks for focus.
     */
    private boolean hasAudioFocus = true;
    /**
     * Kept so that initClient starts at most one server lookup for this service.
     */
    private AsyncTask connectTask;
    /**
     * Running doctor-info fetch. ConsultInfoTask clears it when it completes, and it is cancelled
     * when the doctor changes or the service is destroyed.
     */
    AsyncTask fetchTask;

    /**
     * Sample id of the ring loaded by initSoundPool, which SoundLoadListener compares against.
     */
    int soundId;
    private boolean paused = false;
    private SoundPool soundPool;

    /**
     * The initial message text is what getMessage returns before any connection status arrives.
     */
    public ConsultService(){
        failCode=-1;
        message="连接中.";
        endReason=0;
    }
    //获取管理焦点
    private void requestAudioFocus(){
        // Requests transient focus on both the music and the voice-call streams; a grant on either
        // one counts as success.
        if(!hasAudioFocus) {
            int result1 = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            int result2 = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if(result1==AudioManager.AUDIOFOCUS_REQUEST_GRANTED||result2==AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                hasAudioFocus=true;
                Log.e(TAG,"AudioManager request Audio Focus resultOKKK = "+result1);
            }else{
                Log.e(TAG,"AudioManager request Audio Focus result = "+result1);
            }
        }
    }
    //放弃管理焦点
    private void abandonAudioFocus(){
        Log.e(TAG,"abandonAudioFocus destroy");
        if (hasAudioFocus) {
            if(audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Treats focus as held unless music is playing, so the request below only happens when
        // another player is active.
        hasAudioFocus=!audioManager.isMusicActive();
        requestAudioFocus();
        // 8-second period; the timer only starts after a successful login.
        heartbeatTimer = new RepeatTimer(8*1000,this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    //通话状态监听
    class CallStateListener extends PhoneStateListener{

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the off-hook state ends the session, with end reason 3 and code -1; idle and
            // ringing are just logged.
            switch (state){
                case TelephonyManager.CALL_STATE_IDLE:
                {
                    String tmp = "空闲";
                    Log.e("MyPhoneStateListener", tmp);
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING:
                {
                    String tmp = "来电";
                    Log.e("MyPhoneStateListener", tmp);
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:{
                    String   tmp = "通话中";
                    Log.e("MyPhoneStateListener", tmp);
                    broadcastMessage("系统通话中");
                    endReason = 3;
                    setFailCode(2);
                    endConsultWithCode(true,-1);
                    break;
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void onDestroy() {
        // endConsult does nothing if the session already finished, so this only closes a consult
        // that is still open.
        if (started) {
            endConsult(true);
        }
        if (videoTalker != null) {
            reportStatistics(videoTalker);
        }
        // Cancelling stops ConsultInfoTask from writing into the destroyed service, because a
        // cancelled AsyncTask skips onPostExecute.
        if(fetchTask!=null){
            fetchTask.cancel(true);
            fetchTask=null;
        }

        hideNotification();
        abandonAudioFocus();
        // Unregisters the call listener so that an off-hook state after destruction no longer ends
        // a session.
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        instance = null;
        super.onDestroy();
    }

    //组装通话统计数据
    private void reportStatistics(VideoTalker talker) {
        ConsultParams params = new ConsultParams();
        params.setBusiId(commandClient.getBusinessId());
        params.setStatus(talker.getAudioSendPackCount());
        params.setCode(talker.getAudioSendDataSize());
        params.setCount(talker.getAudioRecvPackCount());
        params.setOffset(talker.getAudioRecvDataSize());
        params.setPageSize(talker.getVideoSendPackCount());
        params.setTotal(talker.getVideoSendDataSize());
        params.setIndex(talker.getVideoRecvPackCount());
        params.setFlag(talker.getVideoRecvDataSize());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The bundle is replaced on every start request, even while a session is already running.
        bundle = intent.getBundleExtra("bundle");
        // Only the first start request builds the session; later ones keep the running talker and
        // client.
        if (!started) {
            started = true;
            //咨询状态
            status = 0;
            Log.e(TAG,"status = STATUS_WAITING");
            userType = 3;
            doctorAccount=intent.getStringExtra("doctorAccount");
            //获取平台key
            platformKey = intent.getStringExtra("platFormKey");
            paused = false;
            // Must run before audio can start, because startAudioVideo and endConsultWithCode use
            // videoTalker without a null check.
            initVideo();
            initClient();
        }
        return START_NOT_STICKY;
    }


    //初始化视频
    private void initVideo() {
        int[] resolution = null;
        try {
            // Queries the capture size fitted to 352 by 288; the returned array is read as width,
            // height and rotation, in that order.
            resolution = VideoCapture.getFitResolution(ready, 352, 288);
        }catch (Exception e) {
            Log.e(TAG, "获取摄像头参数失败", e);
            // On any failure the talker keeps its own default resolution and rotation, and the
            // video size fields stay 0.
            resolution = null;
        }
        videoTalker = new VideoTalker();
        videoTalker.setFrameRate(15);
        // 1024*128 gives a video bit-rate value of 131072.
        videoTalker.setVideoBitRate(1024*128);
        videoTalker.setSampleRate(16000);
        videoTalker.setChannels(1);
        videoTalker.setAudioBitRate(20480);
        if (resolution != null) {
            videoWidth = resolution[0];
            videoHeight = resolution[1];
            videoRotate = resolution[2];
            videoTalker.setResolution(videoWidth, videoHeight);
            videoTalker.setVideoRotate(videoRotate);
        }
    }

    // 初始化信息
    private void initClient() {
        commandClient = new CommandClient();
        // The service is the callback, so connection statuses reach onStatus and commands reach
        // onCommand.
        commandClient.setCallback(this);
        if (connectTask == null) {
            connectTask = startFetchServer(commandClient);
        }
        // Without a known doctor account, the info fetch waits until a match success supplies one
        // through setDoctorAccount.
        if (!TextUtils.isEmpty(doctorAccount)) {
            fetchTask = startFetchConsult(doctorAccount);
        }
    }
    //开启服务器连接
    private AsyncTask startFetchServer(CommandClient client) {
        // Execution starts at once; the result arrives later in ServerAddressTask.onPostExecute.
        return new ServerAddressTask(this, client).execute();
    }

    /**
     * Called from handleStatus once the TCP connection succeeds. The server's reply comes back as
     * FT_PROTO_MOBILE_LOGIN in dispatchCommand, which starts the heartbeat.
     */
    private void login() {
        LoginParam param = new LoginParam();
        param.setTokenId(ConsultApi.getInstance().getTokenId());
        param.setAccount(ConsultApi.getInstance().getAccount());
        param.setDeviceId("");
        param.setChannel("sdk");
        param.setVersion("1.0.1.0906");
        param.setAppId(getApplication().getPackageName());
        param.setDeviceType(CommandClient.getDeviceType());
        param.setOsVersion(CommandClient.getOsVersion());
        param.setOriginId(""+originId);
        param.setOriginType(originType);
        param.setId(consultId);
        commandClient.login(param, userType, doctorAccount);
    }
    //开启音视频
    private void startAudioVideo() {
        if((status != 0)) { //仅指定状态有效
            return;
        }
        //关闭提示音播放
        releaseSoundPool();
        try {
            // Recorded here because computeDuration measures from it once status becomes 1 below.
            startTime=GregorianCalendar.getInstance().getTime();
            DisplayMetrics dm =getDisplayMetrics();
            AVControlParam param = new AVControlParam();
            // Tells the server that the call starts audio-only, with the stored rotation and the
            // screen size.
            param.setVideo(false);
            param.setVideoOrientation(videoRotate);
            param.setScreenWidth(dm.widthPixels);
            param.setScreenHeight(dm.heightPixels);
            commandClient.avControl(param);

            // The second argument is true when no wired headset is plugged in.
            boolean opened = videoTalker.openAudio(audioManager, !audioManager.isWiredHeadsetOn());
            if(opened) {
                // Media goes through the proxy address the client learned, keyed by the business
                // id.
                videoTalker.startProxyStream(commandClient.getProxyServerIp(), commandClient.getProxyServerPort(), commandClient.getBusinessId());
            }else{

                broadcastMessage("打开麦克风失败");
                endReason=2;
                setFailCode(2);
                endConsultWithCode(true,-1);
                Log.e(TAG,"打开麦克风失败");
                return;
            }
            //启动前台服务
            if(foreground) {
                showNotification();
            }
            //咨询状态通话中
            status = 1;
            // Sends the bundle's chain_id through sendCoordinate with zero coordinates and empty
            // text.
            if(bundle!=null){
                commandClient.sendCoordinate(0,0,"",bundle.getString("chain_id"));
            }
            // Notification 4 tells listeners the call is live; status is already 1, so openVideo
            // and closeVideo now take effect.
            broadcastNotification(4);
        } catch (Exception e) {
            broadcastMessage("打开麦克风失败");
            endReason=2;
            setFailCode(2);
            endConsultWithCode(true,-1);
            Log.e(TAG,"打开麦克风失败");
        }
    }
    //获取屏幕参数信息
    private DisplayMetrics getDisplayMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Runs on the handler thread. The status parameter is the command's own result or value, not
     * the consult state held in this.status. Once the consult has finished (this.status is 2),
     * every command is ignored.
     */
    final void dispatchCommand(int command, int status, String parameter, JsonSerializable data) {
        if (this.status == 2) {
            return;
        }
        String strMessage = null;

        switch (command) {
            case CommandHead.FT_PROTO_MOBILE_LOGIN:
                // A login result of 0 starts the 8-second heartbeat; any other result ends the
                // consult with fail code 2.
                if (status == 0) {
                    heartbeatTimer.start();
                } else {
                    strMessage="连接失败";
                    setFailCode(2);
                    endConsult(true);
                }
                break;
            //心跳
            case CommandHead.FT_PROTO_HEARTBEAT:
                // Stamped so that onTick can measure how long the server has been silent.
                lastHeartbeat = GregorianCalendar.getInstance().getTimeInMillis();
                break;
            case CommandHead.FT_PROTO_DISCONNECT:
                endConsult(true);
                break;
            //排队
            case CommandHead.FT_PROTO_MATCH_WAIT:
                // Here status is the queue position, so a value of 3 gives "您排在第3位".
                strMessage = "您排在第" + status + "位";
                break;
            case CommandHead.FT_PROTO_MATCH_SUCCESS:
                // A match starts the looping ring and, if the matched account differs from the
                // known one, fetches the doctor info again.
                strMessage = "等待接听";
                initSoundPool();
                setDoctorAccount(parameter);
                break;
            case CommandHead.FT_PROTO_MATCH_FAILURE:
                // Sets a message and fail code 2 but does not end the consult.
                if (userType == 3) {
                    strMessage = "医生不在线";
                } else if (userType == 4) {
                    strMessage = "药师不在线";
                } else if (userType == 1) {
                    strMessage = "没有在线医生";
                } else if (userType == 2) {
                    strMessage = "没有在线药剂师";
                }
                setFailCode(2);
                break;
            case CommandHead.FT_PROTO_AV_START:
                // The notice text arrives with the start command and is stored before audio opens.
                setNotice(parameter);
                startAudioVideo();
                break;
            case CommandHead.FT_PROTO_END_BUSINESS:
                // Only the message and end reason 1 are set; the session is not closed here.
                strMessage = "咨询已结束";
                endReason = 1;
                break;
            case CommandHead.FT_PROTO_LEAVE:
                if ((userType == 1) || (userType == 3)) {
                    strMessage =  "医生不在线";
                } else if (userType == 2 || (userType == 4)) {
                    strMessage = "药师不在线";
                }
                setFailCode(2);
                break;
            case CommandHead.FT_PROTO_MATCHER_OFFLINE:
                if ((userType == 1) || (userType == 3)) {
                    strMessage =  "医生不在线";
                } else if ((userType == 2) || (userType == 4)) {
                    strMessage = "药师不在线";
                }
                setFailCode(2);
                break;
            default:
                break;
        }

        // Commands that set no text, such as a heartbeat or an unknown code, broadcast nothing.
        if (strMessage != null) {
            broadcastMessage(strMessage);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends a numbered event on the shared consult action. The codes used in this class are 1 for
     * info ready, 4 for call started and 5 for consult ended.
     */
    void broadcastNotification(int notification) {
        Intent intent = new Intent("com.welvidex.gophar.CONSULT_NOTIFICATION")
        .putExtra("notification", notification);
        sendBroadcast(intent);
    }

    /**
     * Stores the text for getMessage and sends it with notification code 0 on the same action.
     */
    void broadcastMessage(String message) {
        this.message = message;
        Intent intent = new Intent("com.welvidex.gophar.CONSULT_NOTIFICATION")
        .putExtra("notification", 0)
        .putExtra("message", message);
        sendBroadcast(intent);
    }

    //连接监听
    @Override
    public void onStatus(int status) {
        // Posting runs handleStatus on the handler's thread, in order with the commands posted by
        // onCommand.
        handler.post(new StatusDispatcher(this, status));
    }

    //连接状态处理
    void handleStatus(int status) {
        if (this.status == 2) {
            return;
        }
        // Default text for any other status, so every status broadcasts a message.
        String strMessage = "连接中..";
        if (status == TcpClient.STATUS_CONNECT_SUCCESS) {
            login();
        } else if (status == TcpClient.STATUS_CONNECT_FAIL) {
            strMessage="连接失败";
            setFailCode(2);
            endConsult(true);
        } else if (status == TcpClient.STATUS_DISCONNECTED) {
            // A disconnect ends the consult without setting a fail code, unlike a connect failure.
            strMessage = "连接已断开...";
           endConsult(true);
        }
        if (strMessage != null) {
            broadcastMessage(strMessage);
        }
    }

    //指令监听
    @Override
    public void onCommand(int command, int status, String parameter, JsonSerializable data) {
        handler.post(new CommandDispatcher(this, command, status, parameter, data));
    }

    /**
     * Ignores empty or unchanged accounts. Otherwise it cancels any running fetch before starting
     * a new one, so only the newest account's info gets stored.
     */
    private void setDoctorAccount(String account) {
        if(!TextUtils.isEmpty(account) && !TextUtils.equals(doctorAccount, account)) {
            doctorAccount = account;
            if(fetchTask != null) {
                fetchTask.cancel(true);
                fetchTask = null;
            }
            fetchTask = startFetchConsult(doctorAccount);
        }
    }

    //获取在线咨询信息
    private AsyncTask startFetchConsult(String account) {
        // Each fetch runs on a new cached thread pool rather than on the default AsyncTask
        // executor.
        return new ConsultInfoTask(this, account)
        .executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static ConsultService getInstance() { return instance; }

    //每8秒发送一次心跳给服务器
    @Override
    public void onTick(RepeatTimer timer) {
        if (status == 2) {
            return;
        }
        // The heartbeat is sent before the timeout check, so each tick pings the server even when
        // its reply is late.
        commandClient.heart();
        long thisHeartbeat = GregorianCalendar.getInstance().getTimeInMillis();
        // A zero stamp, or a clock that went backwards, resets the stamp instead of timing out.
        if(lastHeartbeat == 0 ||thisHeartbeat < lastHeartbeat) {
            lastHeartbeat = thisHeartbeat;
        } else if(thisHeartbeat - lastHeartbeat > 30 * 1000) {
            Log.e(TAG,"调度服务返回心跳超时");
            broadcastMessage("连接已断开...");
            setFailCode(2);
            endConsult(true);
            return;
        }
        if (!AudioEncoder.HAS_VOICE) { //麦克风无声音
            // Handled like a failed microphone open: end reason 2, fail code 2, end code -1.
            broadcastMessage("打开麦克风失败");
            endReason=2;
            setFailCode(2);
            endConsultWithCode(true,-1);
            Log.e(TAG,"Timer 检测麦克风无声音");
        }
    }

    public int getFailCode() {

        return failCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getNotice() {
        return notice;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public boolean isReady() {
        return ready;
    }
    /**
     * Requires videoTalker, which exists only after onStartCommand has run initVideo.
     */
    public boolean isMute() { return videoTalker.isMute();}

    public void setMute(boolean mute) {
        videoTalker.setMute(mute);
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    /**
     * Takes effect only during a live call. It tells the server that video is on with orientation
     * 0, then opens video with the given capture and renderer.
     */
    public void openVideo(VideoCapture videoCapture, VideoRenderer videoRenderer) {
        if(1 != status) { //仅指定状态有效
            return;
        }
        DisplayMetrics dm =getDisplayMetrics();
        AVControlParam param = new AVControlParam();
        param.setVideo(true);
        param.setVideoOrientation(0);
        param.setScreenWidth(dm.widthPixels);
        param.setScreenHeight(dm.heightPixels);
        commandClient.avControl(param);
        videoTalker.openVideo(videoCapture, videoRenderer);
    }

    /**
     * Reverses openVideo, reporting the stored capture rotation to the server.
     */
    public void closeVideo() {
        if(1 != status) { //仅指定状态有效
            return;
        }
        DisplayMetrics dm =getDisplayMetrics();
        AVControlParam param = new AVControlParam();
        param.setVideo(false);
        param.setVideoOrientation(videoRotate);
        param.setScreenWidth(dm.widthPixels);
        param.setScreenHeight(dm.heightPixels);
        commandClient.avControl(param);
        videoTalker.closeVideo();
    }

    public void closeSpeaker() {
        if(videoTalker != null) {
            videoTalker.closeSpeaker();
        }
    }

    public void openSpeaker() {
        if(videoTalker != null) {
            videoTalker.openSpeaker();
        }
    }

    /**
     * Loads the ring once per session; the sound starts in SoundLoadListener when loading
     * completes, not here.
     */
    private void initSoundPool() {
        if(soundPool == null ) {
            if (status == 2) {
                return;
            }
            //播放铃声
            soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundId=soundPool.load(this, R.raw.music_6, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(ConsultService.this));
        }
    }

    /**
     * Does nothing when no pool exists, so both startAudioVideo and endConsultWithCode can call
     * it.
     */
    private void releaseSoundPool(){
        if(soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool=null;
        }
    }


    /**
     * Ends with code 0; the failure paths call endConsultWithCode with -1 instead.
     */
    public void endConsult(boolean notify) {
        endConsultWithCode(notify, 0);
    }
    //结束服务
    public void endConsultWithCode(boolean notify,int code){
        // Only the first call does any work, because the status 2 set at the end blocks every
        // later call and every callback handler.
        if (status == 2) {
            return;
        }
        // Duration is frozen before anything else, since computeDuration only measures live time
        // while status is 1.
        duration=computeDuration();
        videoTalker.closeVideo();
        videoTalker.closeAudio();
        videoTalker.stopStream();
        // The business end is sent only when the server has assigned a business id, and logout
        // only when logged in, both before the client is stopped.
        if(commandClient.getBusinessId() != 0) {
            commandClient.endBusiness(code);
        }
        if(commandClient.isLogined()) {
            commandClient.logout();
        }
        commandClient.stop();
        heartbeatTimer.stop();
        releaseSoundPool();
        if(foreground){
            showNotification();
        }
        if(notify){
            broadcastNotification(5);
        }
        status = 2;
        Log.e(TAG,"status = STATUS_FINISH");
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }


    public int getEndReason() {
        return endReason;
    }


    //显示前台notification
    public void showNotification(){
        // Setting the flag makes later state changes refresh this same notification.
        foreground=true;
        Notification.Builder  notifBuilder = new Notification.Builder(this);
        // Tapping the notification reopens ConsultActivity on top of its existing instance rather
        // than stacking a new one.
        PendingIntent pend = PendingIntent.getActivity(this, 0,
                new Intent(this, ConsultActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_CANCEL_CURRENT);
        notifBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setTicker(getString(R.string.app_name) + "正在咨询")
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + "咨询正在运行")
                .setContentInfo("")
                .setLargeIcon((new BitmapDrawable()).getBitmap())
                .setContentIntent(pend)
                .setOngoing(true);
        // The content info follows the consult state; any other state keeps the empty text.
        if(status==0){
            String mess = "等待中...";
            notifBuilder.setContentInfo(mess);
        }else if(status==1){
            String mess = "咨询中...";
            notifBuilder.setContentInfo(mess);
        }else if(status==2){
            String mess = "咨询结束.";
            notifBuilder.setContentInfo(mess);
        }
        // Fixed id 1000, so each call replaces the previous notification.
        startForeground(1000, notifBuilder.getNotification());
    }

    //隐藏前台notification
    public void hideNotification(){
        foreground=false;
        // Clears the flag so that later state changes no longer show the notification again.
        stopForeground(true);
    }

    public DoctorInfo getConsultInfo() {
        return consultInfo;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * While the call is live, returns the milliseconds since startTime; a call started 90000 ms
     * ago gives 90000. In any other state it returns the stored duration, which is 0 until the end
     * freezes it.
     */
    public long computeDuration(){
        if(status != 1) {
            return duration;
        }
        return GregorianCalendar.getInstance().getTime().getTime()-startTime.getTime();
    }
}
