/*
 * Gives the app one shared entry point to a Bluetooth measuring device, gated by a one-time
 * app-key check. The constructor reads the key and secret from the manifest meta-data. If a flag
 * from an earlier successful check is stored, it builds the connector at once. Otherwise it posts
 * a signed "checkAppkey" request, and the response handler builds the connector. Every public
 * control method forwards to that connector and does nothing while it is still null, so calls made
 * before verification completes are dropped.
 */
package com.belvetia.open.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.belvetia.open.sdk.bean.InfoParams;
import com.belvetia.open.sdk.bean.RegisterInfo;
import com.belvetia.open.sdk.bluetooth.BluetoothConnector;
import com.belvetia.open.sdk.manager.GlobalValueManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class MhealthApplication {

	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static MhealthApplication instance = null;

	public static final int USERINFO_REQUEST = 1; // 用户

	public static final int BLOODPRESSURE_REQUEST = 2; // 血压

	private String appSecret;

	private Context context;

	private String key; // 应用的key

	/**
	 * Stays null when meta-data is missing, while the check is pending, or after it fails.
	 */
	BluetoothConnector connector;

	public interface OnRequestMhealthListener {
		void onSuccess(String jsonResult);

		void onFail(String error);
	}


	private MhealthApplication(Context context) {
		// Must be assigned before getMetaData runs, because getMetaData reads this field.
		this.context = context;
		key = getMetaData("37mhealth_app_key");
		appSecret = getMetaData("37mhealth_app_secret");
		// getMetaData returns null for a missing package, missing meta-data or a missing entry, so
		// this one test covers all three.
		if (key == null || appSecret == null) {
			Toast.makeText(context, "没有注册meta_data信息", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A non-empty stored value means an earlier request succeeded, so verification is
			// skipped.
			if (GlobalValueManager.getInstance(context).getString(context)
					.length() > 0) {
				connector = new BluetoothConnector(context);
				
			} else {
				long time = System.currentTimeMillis() / 1000;
				verify(context, time + "", key);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; the Context from the
	 * first call is kept and later ones are ignored.
	 */
	public static synchronized  MhealthApplication getInstance(Context context) {
		if (instance == null) {
			instance = new MhealthApplication(context);
		}
		return instance;
	}

	/**
	 * 注册监听
	 * 
	 * @param connectStatusListener
	 * @param measureDataListener
	 * @param exceptionListener
	 */
	public void registerListeners(
			BluetoothConnector.ConnectStatusListener connectStatusListener,
			BluetoothConnector.MeasureDataListener measureDataListener,
			BluetoothConnector.ExceptionListener exceptionListener) {
		// Listeners passed while the connector is null are not stored, so they must be registered
		// again after verification succeeds.
		if (connector != null) {
			connector.setConnectStatusListener(connectStatusListener);
			connector.setExceptionListener(exceptionListener);
			connector.setMeasureDataListener(measureDataListener);
		}
	}

	/**
	 * 用来验证key值
	 * 
	 * @param key
	 */
	private void verify(final Context context, String id, String key) {
		// 获取验证的信息
		RegisterInfo registerInfo = new RegisterInfo();
		InfoParams params = new InfoParams();
		HashMap<String, String> infoParams = new HashMap<String, String>();
		params.setApp_pack_name(context.getPackageName());
		infoParams.put("app_pack_name", context.getPackageName());
		params.setPlatform("android");
		infoParams.put("platform", "android");
		com.belvetia.open.sdk.bean.System system = new com.belvetia.open.sdk.bean.System();
		if (key != null) {
			system.setKey(key);
			// The signature covers the secret, the current time in seconds and the method name, so
			// the secret itself is not sent in the request body.
			String sign = sign(setSignStr("checkAppkey", System
					.currentTimeMillis()
					/ 1000
					+ "", appSecret));
			// 添加签名信息
			system.setSign(sign);
			// 添加当前时间的时间戳
			system.setTime(System.currentTimeMillis() / 1000);
			registerInfo.setId(System.currentTimeMillis() / 1000 + "");
			registerInfo.setMethod("checkAppkey");
			registerInfo.setParams(params);
			registerInfo.setSystem(system);
			Gson gson = new Gson();
			String json = gson.toJson(registerInfo);
			AsyncHttpClient httpClient = new AsyncHttpClient();
			StringEntity entity = null;
			try {
				entity = new StringEntity(json);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return;
			}

			httpClient.a(context, "http://openapi.sdk-vendor.example/openApi.json",
					entity, "application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The connector is created here, and "true" is stored so that the next
							// construction takes the direct path in the constructor.
							connector = new BluetoothConnector(context);
							GlobalValueManager.getInstance(context).setString(
									context, "true");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Toast.makeText(context,
									"初始化失败:" + (responseBody == null ? "" : new String(responseBody)),
									Toast.LENGTH_SHORT).show();
							// Clearing the flag makes the next construction send the check again.
							GlobalValueManager
									.getInstance(context).setString(
											context, "");
						}

					});
		} else {
			Toast.makeText(context, "key值获取不到或有问题", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始连接设备，在注册完监听后使用
	 */
	public void beginConnect() {
		// Like the other control methods below, this quietly does nothing until a connector
		// exists.
		if (connector != null) {
			connector.beginConnect();
		}
	}

	/**
	 * 开始设备测量
	 */
	public void beginMeasure() {
		if (connector != null) {
			connector.beginMeasure();
		}
	}

	/**
	 * 暂停测量
	 */
	public void pause() {
		if (connector != null) {
			connector.pause();
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		if (connector != null) {
			connector.destroy();
		}
	}

	/**
	 * 恢复
	 */
	public void resume() {
		if (connector != null) {
			connector.resume();
		}
	}

	/**
	 * 读取应用清单中对应的meta-data值
	 */
	private String getMetaData(String key) {
		String msg = null;
		ApplicationInfo appInfo = null;
		// The manifest's meta-data is included only because GET_META_DATA is requested.
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return msg;
		}
		if (appInfo != null && appInfo.metaData != null) {
			msg = appInfo.metaData.getString(key);
		} else {
			Toast.makeText(context, "没有注册meta信息", Toast.LENGTH_SHORT).show();
		}
		return msg;
	}

	/**
	 * 设置验签加密的字符串格式
	 * 
	 * @param method
	 *            具体接口
	 * @param time
	 *            时间戳
	 * @param secret
	 *            appsecret
	 * @return
	 */
	private String setSignStr(String method, String time, String secret) {
		// secret+appsecret+time+时间戳+method+具体接口
		String str = "secret:" // 加密的字符串
				+ secret + ",time:" + time + ",method:" + method;
		// For example, method "checkAppkey", time "123" and secret "s" give
		// "secret:s,time:123,method:checkAppkey".
		return str;
	}

	/**
	 * 进行md5加密
	 * 
	 * @param str
	 *            带加密的字符串
	 * @return
	 */
	private String sign(String str) {
		String signedStr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");// 定义加密类型
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer("");// 定义字符串缓冲区
			int i;
			// Each signed byte becomes two lowercase hex digits, so the 16-byte digest yields 32
			// characters; for example, byte -1 becomes 255, giving "ff", and byte 10 gets a
			// leading zero, giving "0a".
			for (int offset = 0; offset < digest.length; offset++) {
				i = digest[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(i));
			}
			signedStr = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		// This is still "" if MD5 is not available, because the exception is swallowed.
		return signedStr;
	}

}
