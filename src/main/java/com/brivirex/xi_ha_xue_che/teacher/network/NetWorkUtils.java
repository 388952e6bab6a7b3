/*
 * Sends HTTP requests through one shared Volley queue, hands the raw string replies to callbacks,
 * and checks whether the device has a connected network. The singleton keeps the queue in a static
 * field. The queue is taken from InitVolley when the instance is first built, and again whenever
 * setActivity receives a Context; that Context is also used for the "network unreachable" toast.
 * Each work overload logs the URL and form data, builds a StringRequest whose parameters come from
 * RestEntity.requestData, and adds it to the queue. The outcome reaches the callback later rather
 * than being returned.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class NetWorkUtils {
	public InitVolley mInitVolley = InitVolley.getInstance();
	private static RequestQueue queue;
	private static NetWorkUtils netWorkUtils;
	private Context mContext;

	/**
	 * 网络状态检测
	 */
	public static boolean checkNet(Context context) {
		// Returns true only when the manager exists and the active network is both connected and
		// in the CONNECTED state; no active network or any exception gives false.
		boolean check = false;
		ConnectivityManager manager;
		try {
			manager = (ConnectivityManager) context
			        .getSystemService(Context.CONNECTIVITY_SERVICE);
		
			if (manager != null) {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		
				check = networkinfo != null && networkinfo.isConnected()
				        && networkinfo.getState() == NetworkInfo.State.CONNECTED;
			}
		} catch (Exception e) {
			check = false;
		}
		return check;
	}
	// 获取对象

	public static NetWorkUtils getInstance() {
		// Built lazily on the first call, with the static queue fetched at the same moment, so a
		// request can be queued even before setActivity has run.
		if (netWorkUtils == null) {
			netWorkUtils = new NetWorkUtils();
			queue = InitVolley.getInstance().getHttpQueue();
		}
		return netWorkUtils;
	}

	// 工作
	public  <T extends BaseResult> void work(final RestEntity restEntity,final NetWorkCallBack<BaseResult> callBack) {
		// Delegates with showProcessbar set to false.
		work(restEntity,false,callBack);
	}	
	
	// 工作，true 网络请求成功，false 网络请求失败
	public  <T> void work(final RestEntity restEntity,final NetWorkStringCallBack stringCallBack) {
		Logging.i("--------------url----------------");
		Logging.i(restEntity.url);
		Logging.i("url地址" + restEntity.url);
		if (restEntity.requestData != null) {
			Logging.i("--------------requestData----------------");
			Logging.i(restEntity.requestData.toString());
		}

		StringRequest request = new StringRequest(restEntity.method,
				restEntity.url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Logging.i("--------------response----------------");
						Logging.i(result);
						stringCallBack.onComplete(true, result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logging.i("--------------error----------------");
						Logging.i(error.getMessage());

						if (error.getMessage() != null
								&& error.getMessage().indexOf(
										"Network is unreachable") > -1) {
							Toast.makeText(mContext, "网络异常，请检查网络",
									Toast.LENGTH_SHORT).show();
						}
						// Every failure, unreachable or not, reports false with this fixed
						// message; Volley's own error text only goes to the log.
						stringCallBack.onComplete(false, "无法连接到网络，请检查网络配置");
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley encodes this map as the form body only for methods that carry a body,
				// such as POST; for GET the data is neither sent nor added to the URL.
				return restEntity.requestData;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The body is form-encoded (getParams), so the header says so.
				headers.put("Content-Type", getBodyContentType());
				return headers;
			}
		};
		queue.add(request);
	}

	// 工作
	public <T extends BaseResult> void work(final RestEntity restEntity,boolean showProcessbar,
			final NetWorkCallBack<T> callBack) {
		// The cast requires callBack's class to extend a parameterized type, as an anonymous new
		// NetWorkCallBack<...>(){...} does; otherwise a ClassCastException is thrown before any
		// request is queued.
		ParameterizedType pt = (ParameterizedType) callBack.getClass()
				.getGenericSuperclass();
		pt.getActualTypeArguments();
		Logging.i("--------------url----------------");
		Logging.i(restEntity.url);
		if (restEntity.requestData != null) {
			Logging.i("--------------requestData----------------");
			Logging.i(restEntity.requestData.toString());
		}
		StringRequest request = new StringRequest(restEntity.method,
				restEntity.url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Logging.i("--------------response----------------");
						Logging.i(result);
						callBack.onComplete(result);
				
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.getMessage() != null
								&& error.getMessage().indexOf(
										"Network is unreachable") > -1) {
							Toast.makeText(mContext, "网络异常，请检查网络",
									Toast.LENGTH_SHORT).show();
						}
						// Failure goes through the same onComplete as success, with the literal
						// "500" in place of a body, so callers tell the two apart by content.
						callBack.onComplete("500");
						Logging.i("接口错误信息："+error.getLocalizedMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return restEntity.requestData;
			}
		};
		queue.add(request);
	}

	/**
	 * A null context only clears mContext and leaves the queue as it was; otherwise InitVolley is
	 * initialized with it and the static queue is reloaded for later requests.
	 */
	public void setActivity(Context context) {
		mContext = context;
		if (mContext != null && mInitVolley != null) {
			mInitVolley.init(context);
			queue = InitVolley.getInstance().getHttpQueue();
		}

	}
}
