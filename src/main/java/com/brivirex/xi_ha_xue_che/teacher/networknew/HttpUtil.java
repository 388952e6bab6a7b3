/*
 * Static helpers send GET and POST requests through one shared AsyncHttpClient and deliver the
 * results as text, JSON or bytes through the three callback interfaces. Parameter maps pass
 * through MakeURL into RequestParams, which the client sends as a query string for GET and as a
 * form body for POST. Each request method returns at once; the callback later gets the status code
 * with either the payload or the error's message. Separate blocking helpers check connectivity,
 * pull the "code" and "data" fields out of a JSON reply, and read a download's file name from its
 * response headers.
 */
package com.brivirex.xi_ha_xue_che.teacher.networknew;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private final static String TAG = HttpUtil.class.getSimpleName();

	/**
	 * Shared by every helper and exposed by getClient, so the timeout set below, and any change a
	 * caller makes, applies to all requests.
	 */
	private static AsyncHttpClient httpclient = new AsyncHttpClient();
	private static final int TIMEOUT_CONNECTION = 20000;
	static {
		httpclient.setTimeout(TIMEOUT_CONNECTION);
	}
	
	//http-get,返回字符串结果
	public static void get(String urlString,final HttpStringCallBack callBack) {		
		httpclient.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			 	// Bytes are decoded with the platform default charset, which is UTF-8 on Android.
			 	callBack.onComplete(statusCode,new String(binaryData));
			}
		@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				// On failure the body is dropped and content holds the error's message, which may
				// be null.
				callBack.onComplete(statusCode,error.getMessage());
			}
		});
	}
	
	//http-get,带参数,返回字符串结果
	public static void get(String urlString,Map<String, Object> map,final HttpStringCallBack callBack) {		
		// map must not be null, since MakeURL iterates it; its entries are appended to the URL as
		// a query string.
		httpclient.get(urlString,MakeURL(map), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] binaryData) {
			 	callBack.onComplete(statusCode,new String(binaryData));
			}
			@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
				callBack.onComplete(statusCode,error.getMessage());
			}
		});
	}

	// http-get,返回JSON格式结果
	public static void get(String urlString,final HttpJsonCallBack callBack) {
		httpclient.get(urlString, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				callBack.onComplete(statusCode, response,"");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				callBack.onComplete(statusCode, null,throwable.getMessage());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// No body, or a JSON error body, comes here, not to the string overload.
				callBack.onComplete(statusCode, null,throwable.getMessage());
			}
		});
	}
	
	// http-get,返回JSON格式结果
	public static void get(String urlString,Map<String, Object> map,final HttpJsonCallBack callBack) {
		httpclient.get(urlString,MakeURL(map), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				callBack.onComplete(statusCode, response,"");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				callBack.onComplete(statusCode,null,throwable.getMessage());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				callBack.onComplete(statusCode,null,throwable.getMessage());
			}
		});
	}

	// http-get,返回二进制结果
	public static void get(String urlString,final HttpByteCallBack callBack) {
		// BinaryHttpResponseHandler accepts only its allowed content types by default, and a
		// response of any other type goes to onFailure.
		httpclient.get(urlString, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] binaryData) {
				callBack.onComplete(statusCode,binaryData,"");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// Failure also passes whatever bytes arrived with an empty message, so callers
				// must check statusCode to tell it from success.
				callBack.onComplete(statusCode,binaryData,"");
			}
		});
	}

	// http-post,返回JSON格式结果
	public static void post(String urlString,Map<String, Object> map,	final HttpJsonCallBack callBack) {
		// The parameters travel as a form body, not in the URL.
		httpclient.post(urlString,MakeURL(map), new JsonHttpResponseHandler() {
		    public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			callBack.onComplete(statusCode, response,"");
			
			}

		@Override
		    public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			callBack.onComplete(statusCode,null,throwable.getMessage());
			}

		@Override
		    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			callBack.onComplete(statusCode,null,throwable.getMessage());
			}
		});
	}
	
	//http-post,返回字符串结果
	public static void post(String urlString,Map<String, Object> map,final HttpStringCallBack callBack) {		
		httpclient.post(urlString,MakeURL(map), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] binaryData) {
			 	callBack.onComplete(statusCode,new String(binaryData));
			}
		@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] binaryData, Throwable error) {
				callBack.onComplete(statusCode,error.getMessage());
			}
		});
	}
	
	//获取连接服务器客户端句柄
	public static AsyncHttpClient getClient(){
		return httpclient;
	}
	
    /**
     * Unlike checkNet in NetWorkUtils, this needs the active network only to be available, not
     * connected; a null context or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
        	ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //将请求数据转化为RequestParams对象
     private static RequestParams MakeURL(Map<String, Object> map) {
		RequestParams rp =new RequestParams(); 
		for (Object key : map.keySet()) {
			rp.put(key.toString(), map.get(key));
		}
		return rp;
	 }

    /**
     * 解析服务器返回的代码
     */
    
 	public static String parseResultCode(String resultMessage){
    	String code=null;
	    try {
	    	JSONObject jsonObject = new JSONObject(resultMessage);
	    	code = jsonObject.getString("code");
		} catch (JSONException e) {
			Logging.i( "解析服务器返回数据状态:", e.getMessage());
		}
	    return code;
    }
	
 	/**
	 * 解析服务器返回的数据
	 */
	public static String parseResultData(String resultMessage){
		String message=null;
	    try {
	    	JSONObject jsonObject = new JSONObject(resultMessage);
	    	message = jsonObject.getString("data");
		} catch (JSONException e) {
			Logging.i( "解析服务器返回的数据:", e.getMessage());
		}
	    return message;
    }
	
	//从响应头中解析文件名，并自动解码
    public static String getFileName(String urlFormat){
    	String filenameString = null; // 文件名
        
    	try {
    		 //文件名在响应头中，因此使用截取的方式得到文件名
			URL myURL = new URL(urlFormat);
			URLConnection conn = myURL.openConnection();
			if(conn == null) {
				return null;
			}

			// Reading the header fields is what sends the request and waits for the response.
			Map<String, List<String>> hf = conn.getHeaderFields();
			if(hf == null) {
				return null;
			}

			Set<String> key = hf.keySet();
			if(key == null) {
				return null;
			}
	
			// Set on the first match so the outer loop stops after that header; later values of
			// the same header are still scanned, and a later match there replaces the name.
			boolean bOk = false;
			for (String skey : key) {
			    List<String> values = hf.get(skey);
			    for (String value : values) {
			    	String result = "";
			    	try {
			    		result = value;
						int location = result.indexOf("filename");
						if (location >= 0) {
							// Example: for attachment; filename="a%20b.txt" this keeps
							// ="a%20b.txt", decoding gives ="a b.txt", the quote step gives a
							// b.txt, and with no '=' left the final cut keeps it whole.
							String fileName = result.substring(location+"filename".length());
							// URLDecoder also turns '+' into a space.
							fileName = URLDecoder.decode(fileName, "utf-8");//URL 解码
							// Without a pair of quotes the value is kept as it is, and the '=' is cut
							// below.
							if (fileName.indexOf("\"") < fileName.lastIndexOf("\"")) {
								fileName = fileName.substring(fileName.indexOf("\"")+1, fileName.lastIndexOf("\"") ); //获取双引号内的内容
							}
							// For filename=x.pdf the rest is =x.pdf and this gives x.pdf; with no
							// '=', indexOf returns -1 and the whole string is kept.
							filenameString = fileName.substring(fileName.indexOf("=") + 1);//取等号之后的部分作为文件名
							bOk = true;
						}
		        	} catch (UnsupportedEncodingException e) {
		        		Logging.i(TAG,e.getMessage());
		        	}	
	
			    }
			    
			    if(bOk) {
			    	break;
			    }
	
			}
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect(); // 释放连接
			}
		} catch (MalformedURLException e) {
			Logging.i(TAG,e.getMessage());
		} catch (IOException e) {
			Logging.i(TAG,e.getMessage());
		}

		return filenameString;
    }
}
