/*
 * Speaks a framed binary protocol over a TcpClient, where every message is a 9-byte CommandHead
 * followed by a protobuf body of at most 50 KiB. Public methods build protobuf messages and send
 * the header, then the body. onRecv assembles incoming frames in one reusable buffer across calls.
 * processCommand decodes each complete frame by command code, updates login, business and proxy
 * state, and passes the results to the registered Callback. start must succeed before anything is
 * sent, because sends are dropped while no TcpClient exists.
 */
package com.welvidex.ftchat;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.AVControlParam;
import com.welvidex.ftchat.message.CoordinateInfo;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftchat.message.LoginParam;
import com.welvidex.ftchat.message.RecommendDrug;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与后台通信创建socket进行通信
 *
 * 通信格式：9字节消息头，后接消息体数据
 *
 */
public class CommandClient implements TcpClient.Callback {

	private static final String TAG = "CommandClient";

    //最大包体
    private static final int MAX_BODY_SIZE = 50*1024;	//单位：字节

    //包体内存缓冲区（消息头9字节 + 最大包体）
    private ByteBuffer byteBuffer = ByteBuffer.allocate(9 + MAX_BODY_SIZE);	//内存缓冲区

    //监听回调接口
	private Callback callback;

	/**
	 * Null until start succeeds and again after stop. Every send method returns silently while it
	 * is null, and getStatus then reports connecting.
	 */
	private TcpClient tcpClient;

	//业务ID编号
	private int businessId;

	//代理服务器IP地址
	private String proxyServerIp;

	//代理服务器端口
	private int proxyServerPort;

	//是否登录
	private boolean logined;

    /**
     * onCommand receives each decoded frame. rt is the login result, wait count, match error or
     * end-business value. content is the druggist account on match success or the string value on
     * AV start. serializable is filled only for drug push and AV control. Anything a command does
     * not set stays 0 or null.
     */
    public interface Callback {
        void onCommand(int cmd, int rt, String content, JsonSerializable serializable);

		void onStatus(int status);
    }

    /**
     * 将json字符串反序列化到对象
     */
    private static void deserializeJson(JsonSerializable serializable, String json) {
        // An empty string or a null target leaves the object with its defaults; malformed JSON is
        // only logged and the object is still passed to the callback.
        if (TextUtils.isEmpty(json) || serializable == null) {
            return;
        }
        try {
            serializable.deserialize(new JSONObject(json));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取设备型号
     */
	public static String getDeviceType() {
		return Build.HARDWARE + " " + Build.MODEL;
	}

    /**
     * 获取系统版本号
     */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

    /**
     * 处理返回的消息数据
     */
    private void processCommand(CommandHead head) {
        // onRecv calls this only once the header and the whole body are in byteBuffer, and clears
        // the buffer afterward.
        final int command = head.getCommand();
        String logString = "";
        // A zero-length body stays an empty array, which protobuf parses into a message with all
        // default values.
        byte[] body = new byte[0];
        int rt = 0;
        String str = null;
        JsonSerializable object = null;
        //读取包体数据
        if (head.getBodySize() > 0) {
            ((Buffer) byteBuffer).flip();
            ((Buffer) byteBuffer).position(9);//从头部结果后继续解析包体
            // flip() set the limit to the end of the body and the position to 0; position 9 skips
            // the header, leaving exactly bodySize bytes. body stays empty for an empty message.
            body = new byte[head.getBodySize()];
            byteBuffer.get(body);
        }

        try {
            //客户端登入，服务端返回结果
            if (command == CommandHead.FT_PROTO_MOBILE_LOGIN) {
                // An rt of 0 counts as success, and this branch is the only place logined is set.
                Business.login_response_content content = Business.login_response_content.parseFrom(body);
                rt = content.getRtValue();
                logString = content.toString();
                if (rt == 0)
                    logined = true;
            } else if (command == CommandHead.FT_PROTO_MATCH_WAIT) {
                Business.match_wait_content content = Business.match_wait_content.parseFrom(body);
                logString = content.toString();
                rt = content.getWaitCount();
            } else if (command == CommandHead.FT_PROTO_MATCH_SUCCESS) {
                Business.match_success_content content = Business.match_success_content.parseFrom(body);
                logString = content.toString();
                // Keeps the business id and proxy address for the getters and for later outgoing
                // business messages.
                businessId = content.getBusinessId();
                proxyServerIp = content.getProxyServerIp();
                proxyServerPort = content.getProxyServerPort();
                str = content.getDruggistAccount();
            } else if (command == CommandHead.FT_PROTO_MATCH_FAILURE) {
                Business.match_failure_content content = Business.match_failure_content.parseFrom(body);
                logString = content.toString();
                rt = content.getMatchError();
            }
            //其他业务处理
            else {
                // Command codes not handled here still reach the callback, with rt 0 and null
                // content and object.
                if (command == CommandHead.FT_PROTO_PUSH_DRUG) {
                    Business.business_content content = Business.business_content.parseFrom(body);
                    logString = content.toString();
                    object = new RecommendDrug();
                    deserializeJson(object, content.getJsonValue());
                }
                else if (command == CommandHead.FT_PROTO_AV_CONTROL){
                    Business.business_content content = Business.business_content.parseFrom(body);
                    logString = content.toString();
                    object = new AVControlParam();
                    deserializeJson(object, content.getJsonValue());
                }
                else if (command == CommandHead.FT_PROTO_END_BUSINESS){
                    Business.business_content content = Business.business_content.parseFrom(body);
                    rt = content.getIntValue();
                    logString = content.toString();
                    // The server's end-business message resets businessId to 0, so later business
                    // sends carry 0 until the next match.
                    businessId = 0;
                } else if (command == CommandHead.FT_PROTO_AV_START) {
                    Business.business_content content = Business.business_content.parseFrom(body);
                    logString = content.toString();
                    str = content.getStringValue();
                } else if (command == CommandHead.FT_PROTO_MATCHER_OFFLINE){
                    Business.business_content content = Business.business_content.parseFrom(body);
                    logString = content.toString();
                }
            }
        } catch (Exception e) {
            // A parse failure drops the frame without notifying the callback; onRecv still clears
            // the buffer afterward.
            Log.e(TAG, "processCommand fail:" + command, e);
            return;
        }

        Log.e(TAG, String.format("recv command :%s(%d) \n%s", CommandHead.getCommandString(command), command, logString));

        if (callback != null) {
            callback.onCommand(command, rt, str, object);
        }
    }

    public CommandClient() {
    }

	/**
	 * Header-only frame with body size 0, used by heart and logout.
	 */
	private void send(int command) {
		if (tcpClient == null)
			return;
		// 构建head，包体长度为0的就是空消息,如心跳
		CommandHead head = new CommandHead(command, 0);
		//消息发送
		tcpClient.send(head.getBytes());
        Log.e(TAG, String.format("send command :%s(%d) ", CommandHead.getCommandString(command), command));
	}

    /**
     * 发送 command消息协议
     */
	private void send(int command, GeneratedMessage message) {
		if (tcpClient == null)
			return;

		//从协议消息体获取字节数组
		byte[] body = message.toByteArray();
		// The header carries the body length so the receiver knows how many bytes follow. The
		// header goes out first and the body in a second send.
		CommandHead head = new CommandHead(command, body.length);
		//消息头发送
		tcpClient.send(head.getBytes());
		//消息体数据发送
		tcpClient.send(body);
        Log.e(TAG, String.format("send command :%s(%d) \n%s", CommandHead.getCommandString(command), command, message.toString()));
	}

    /**
     * 将协议对象转换成json字符串
     */
    private static String serializeJson(JsonSerializable serializable) {
        // A null object gives null JSON text.
        if (serializable == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        serializable.serialize(json);
        return json.toString();
    }

    /**
     * 处理音视频指令
     */
    public void avControl(AVControlParam param) {
        // Tags the control message with the current businessId, which is 0 before a match and
        // after an end.
        send(CommandHead.FT_PROTO_AV_CONTROL, Business.business_content.newBuilder()
                .setBusinessId(businessId)
                .setJsonValue(serializeJson(param)).build());
    }

    /**
     * 结束业务
     *
     * @param finishType 结束类型
     */
	public void endBusiness(int finishType) {
		// Sends the current businessId; local state is not reset here but only when the server's
		// end-business message arrives.
		send(CommandHead.FT_PROTO_END_BUSINESS, Business.business_content.newBuilder().setBusinessId(businessId).setIntValue(finishType).build());
	}

	/**
	 * 与服务器的连接状态
	 */
	public int getStatus() {
		// Without a TcpClient this reports connecting rather than a closed state.
		if (tcpClient == null)
			return TcpClient.STATUS_CONNECTING;
		return tcpClient.getStatus();
	}

	/**
	 * 发送心跳
	 */
	public void heart() {
		send(CommandHead.FT_PROTO_HEARTBEAT);
	}

    /**
     * 登录
     */
	public void login(LoginParam param, int needStratey, String specifiyId) {
		// Validation failures only log: nothing is sent and no callback fires.
		if (param == null) {
            Log.e(TAG, "param==null");
            return;
        }
        //手机Id和帐号至少要有一个
        if (TextUtils.isEmpty(param.getDeviceId()) && TextUtils.isEmpty(param.getAccount())) {
            Log.e(TAG, "deviceId and account is empty");
            return;
        }

        Business.mobile_login_content.Builder builder = Business.mobile_login_content.newBuilder();
        //用户帐号
        if (!TextUtils.isEmpty(param.getAccount()))
            builder.setPhoneNum(param.getAccount());

        //匹配策略
        builder.setNeedStratey(needStratey);

        //指定药剂师帐号
        if (!TextUtils.isEmpty(specifiyId)) {
            builder.setSpecifiyId(specifiyId);
        }

        //手机唯一ID
        if (!TextUtils.isEmpty(param.getDeviceId()))
            builder.setDeviceId(param.getDeviceId());

        // The whole param also goes out as JSON, alongside the fields set one by one.
        builder.setJsonValue(serializeJson(param));
        //向服务器发送登入消息
        send(CommandHead.FT_PROTO_MOBILE_LOGIN, builder.build());
	}

    /**
     * 客户端登录
     * @param deviceType 名称
     * @param drugstoreAccount mac地址
     * @param needStratey 匹配策略
     * @param druggistAccount 药店唯一标识
     */
    public void loginHD(String deviceType, String drugstoreAccount, int needStratey, String druggistAccount) {
        //药店唯一标识和mac地址都不能为空
        if (TextUtils.isEmpty(druggistAccount) || TextUtils.isEmpty(drugstoreAccount)) {
            // Both druggistAccount and drugstoreAccount must be non-empty, otherwise nothing is
            // sent.
            Log.e(TAG, "deviceId and account is empty");
            return;
        }

        Business.client_login_content.Builder builder = Business.client_login_content.newBuilder();
        //设备类型(Android还是IOS)
        builder.setDeviceType("Android");
        // Parameters map crosswise: druggistAccount becomes the drugstore id, drugstoreAccount the
        // mac, and deviceType the name. The device type field is fixed to Android.
        builder.setDrugstoreId(druggistAccount);
        builder.setMac(drugstoreAccount);
        builder.setName(deviceType);
        //匹配策略
        builder.setNeedStrategy(needStratey);
        //向服务器发送登入消息
        send(CommandHead.FT_PROTO_CLIENT_LOGIN, builder.build());
    }

	public void logout() {
		send(CommandHead.FT_PROTO_LOGOUT);
	}

    /**
     * 客户端onRecv接收数据
     *
     * @throws IOException
     */
    @Override
    public void onRecv() throws IOException {

        //先读出头部包
        if (byteBuffer.position() < 9) {
            ((Buffer) byteBuffer).limit(9);
            // A limit of 9 caps the read at the header, so no body bytes are taken before the size
            // is known. A short read leaves position below 9, and the next call continues from
            // there.
            int size = tcpClient.recv(byteBuffer);
            if (size < 0)//负数表示读取失败
                throw new IOException("read size :" + size);
        }

        //没有读完头部包，直接返回
        if (byteBuffer.position() < 9)
            return;

        // Also reached on each call while a body is still arriving, so the header is parsed again
        // from the first 9 bytes every time.
        CommandHead head = new CommandHead(byteBuffer.array());
        //处理非法消息
        if ((head.getBodySize() > MAX_BODY_SIZE) || (head.getBodySize() < 0)) {
            // An out-of-range size drops this frame: nothing is processed and the buffer is
            // cleared below.
            Log.e(TAG, String.format("onRecv head.getBodySize():%d", head.getBodySize()));
        }
        //读取包体数据
        else {
            //再读出包体
            if (head.getBodySize() > 0) {
                //继续读入包体，总共长度=头部长度+包体长度
                ((Buffer) byteBuffer).limit(9 + head.getBodySize());
                // Example: a body size of 100 sets the limit to 109. A read of 60 leaves position
                // at 69, so the method returns, and the next call skips the header read and reads
                // the remaining 40.
                int size = tcpClient.recv(byteBuffer);
                if (size < 0)
                    throw new IOException("read size :" + size);
                // Returning here keeps the partial body in the buffer for the next call.
                if (byteBuffer.position() < byteBuffer.limit())
                    return;
            }

            processCommand(head);
        }

        //重置内存接收缓冲区
        ((Buffer) byteBuffer).clear();
    }

    /**
     * 服务器连接状态变化回调
     */
    @Override
    public void onStatus(int status) {
		// Passes TcpClient status changes through unchanged when a callback is set.
		if (callback != null)
			callback.onStatus(status);
    }

    /**
     * 发送坐标信息
     */
	public void sendCoordinate(double longitude, double latitude, String description) {
        // Coordinates travel as JSON inside a business message tagged with the current businessId.
        CoordinateInfo coordinateInfo = new CoordinateInfo();
        coordinateInfo.setLongitude(longitude);
        coordinateInfo.setLatitude(latitude);
        coordinateInfo.setAddress(description);

        //协议构建
        send(CommandHead.FT_PROTO_GPS_INFO, Business.business_content.newBuilder()
                .setBusinessId(businessId).setJsonValue(serializeJson(coordinateInfo)).build());
	}

    /**
     * 发送坐标信息
     */
	public void sendCoordinate(double longitude, double latitude, String description, String mac) {
        CoordinateInfo coordinateInfo = new CoordinateInfo();
        coordinateInfo.setLongitude(longitude);
        coordinateInfo.setLatitude(latitude);
        coordinateInfo.setAddress(description);
        // Same as the three-argument form, but it also stores mac as the store id.
        coordinateInfo.setStoreId(mac);

        //协议构建
        send(CommandHead.FT_PROTO_GPS_INFO, Business.business_content.newBuilder()
                .setBusinessId(businessId).setJsonValue(serializeJson(coordinateInfo)).build());
	}

	public void sendImage(String text) {
        // Empty or null text is ignored and nothing is sent.
        if (TextUtils.isEmpty(text)) return;
        send(CommandHead.FT_PROTO_FILE, Business.business_content.newBuilder().setBusinessId(businessId).setStringValue(text).build());
	}

    /**
     * @return the callback
     */
	public Callback getCallback() {
		return callback;
	}

    /**
     * @param callback
     *            the callback to set
     */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getBusinessId() {
		return businessId;
	}

	public boolean isLogined() {
		return logined;
	}

	public int getProxyServerPort() {
		return proxyServerPort;
	}

	public String getProxyServerIp() {
		return proxyServerIp;
	}

    /**
     * 服务器网络连接
     */
	public boolean start(String ip, int port) {
        //避免重复连接，如果已经存在连接实例，直接返回
        if (tcpClient != null) {
            // A second start returns true even if ip and port differ, keeping the existing
            // connection; call stop first to connect elsewhere.
            return true;
        }
		//服务器网络连接,服务器实时消息发送和接收实例
        tcpClient = new TcpClient(ip, port, this);
		if (!tcpClient.open()) {
            Log.e(TAG, "TcpClient open fail ");
            // Clearing the reference after a failed open lets a later start try again.
            tcpClient = null;
            return false;
        }
		return true;
	}

    /**
     * 关闭服务器连接socket
     */
	public void stop() {
		if (tcpClient == null)
			return;
		tcpClient.close();
		// Dropping the reference lets start open a new connection.
		tcpClient = null;
	}
}
