/*
 * Describes one request: its URL, its HTTP method (GET unless a constructor sets it), optional
 * form parameters and an optional class. Each constructor chains to a simpler one and sets only
 * its extra field.
 */
package com.brivirex.xi_ha_xue_che.teacher.network;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.Map;

public class RestEntity implements Serializable {
	/**
	 * Serializing an instance also needs the requestData map object itself to be serializable, as
	 * a HashMap is.
	 */
	private static final long serialVersionUID = 5911309472155706739L;

	// 参数
	public String url;
	public int method = Request.Method.GET;// 默认get方式
	// 请求数据
	public Map<String, String> requestData;
	public Class clientClass;

	public RestEntity(String url) {
		super();
		this.url = url;
		
	}
	public RestEntity(int method, String url) {
		this(url);
		this.method = method;
	}
	public <T> RestEntity(int method, String url, Class<T> clientClass) {
		this(method, url);
		this.clientClass = clientClass;
	}
	public <T> RestEntity(int method, String url, Map<String, String> requestData) {
		this(method, url);
		this.requestData = requestData;
	}
	public <T> RestEntity(int method, String url, Map<String, String> requestData, Class<T> clientClass) {
		this(method, url, clientClass);
		this.requestData = requestData;
	}
	public <T> RestEntity(String url, Class<T> clientClass) {
		this(url);
		this.clientClass = clientClass;
	}

}
