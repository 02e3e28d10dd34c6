/*
 * Sends a ProtocolBase request with Apache HttpClient on a new thread for each call and passes the
 * response text, or an error text, to that protocol's parseProtocol. send builds a fresh client
 * with 10 second timeouts and stores it in a field, then the thread runs doGet or doPost, which
 * read the protocol's URL and parameter map, encode the parameters, execute the request and hand
 * back the body or an error string. parseProtocol, and any listener it calls, therefore run on
 * this background thread, not the caller's.
 */
package com.mibelix.network;

import android.util.Log;

import com.dalmezo.network.ProtocolBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyNetWork {
	/**
	 * send acts only on these two values; any other verb starts a thread that sends nothing and
	 * never calls parseProtocol.
	 */
	public final static int GET = 0;
	public final static int POST = 1;
	/**
	 * Both timeouts are in milliseconds: 10 seconds to connect and 10 seconds waiting for data;
	 * the socket buffer is 3072 bytes.
	 */
	private final static int CONNECT_TIME_OUT = 10 * 1000;
	private final static int SOCKET_SIZE = 3 * 1024;
	private final static int SOCKET_TIME_OUT = 10 * 1000;
	private HttpParams httpParams;
	private HttpClient httpClient;

	public MyNetWork() {
	}

	@SuppressWarnings("unchecked")
	public void send(final ProtocolBase protocol,final int verb) {
		// 获取当前客户端对象
		httpClient = getHttpClient();
		new Thread() {
			public void run() {
				switch (verb) {
				case GET:
					try {
						// After an IOException parseProtocol runs with "请求错误", as doPost does
						// with "请求失败".
						doGet(protocol);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						protocol.parseProtocol("请求错误");
					} catch (IOException e) {
						e.printStackTrace();
						protocol.parseProtocol("请求错误");
					}
					break;
				case POST:
					doPost(protocol);
					break;
				}

			};
		}.start();
	}

	private void doPost(ProtocolBase protocol) {

		// Each caught exception leaves response at "请求失败", and a non-200 status appends the status
		// line, e.g. "请求失败:HTTP/1.1 404 Not Found", so parseProtocol is called once either way.
		String url = protocol.getUrl();
		Map map = protocol.packageProtocol_HttpClient();
		Set set = map.entrySet();
		Iterator it = set.iterator();
		List<NameValuePair> paramsSend = new ArrayList<NameValuePair>();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Keys and values are turned into strings with "" +, so a null value is sent as the
			// text "null".
			paramsSend.add(new BasicNameValuePair("" + key, "" + value));
		}
		Log.e("=========", "请求地址：====" + url);
		HttpPost httpPost = new HttpPost(url);
		HttpResponse httpResponse = null;
		String response = "请求失败";
		try {
			// 添加参数
			HttpEntity httpEntity = new UrlEncodedFormEntity(paramsSend, "UTF-8");
			httpPost.setEntity(httpEntity);
			// 发送请求
			httpResponse = this.httpClient.execute(httpPost);
			// 获取状态码
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpResponse.getEntity();
				// Without a charset argument EntityUtils uses the charset the response declares,
				// unlike doGet, which passes UTF-8 as the fallback.
				response = EntityUtils.toString(responseEntity);
			} else {
				response += ":" + httpResponse.getStatusLine().toString();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		protocol.parseProtocol(response);
	}

	private void doGet(ProtocolBase protocol) throws ClientProtocolException,
			IOException {
		// 获取请求地址
		String url = protocol.getUrl();
		String paramStr = "";
		Map map = protocol.packageProtocol_HttpClient();
		Set set = map.entrySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			// HashMap order is unspecified, so parameter order in the URL may vary; {a=1, b=2}
			// builds "&a=1&b=2"; the first "&" becomes "?" unless the URL already has a query.
			paramStr += "&" + key + "=" + URLEncoder.encode("" + value, "UTF-8");
		}
		// An empty map leaves the URL unchanged. For FeedbackProtocol the URL already holds
		// "?mod=User&act=Feedback", so "&user_id=5&content=hi" is appended as it is.
		if (!"".equals(paramStr)) {
			paramStr = url.contains("?") ? paramStr : paramStr.replaceFirst("&", "?");
			url += paramStr;
		}
		Log.e("启动线程：" + Thread.currentThread().getName(), "请求地址：====" + url);
		// 创建HttpGet方法
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = null;
		String response = "请求错误";
		// 执行getRequet方法
		httpResponse = this.httpClient.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} else {
			response += ":" + httpResponse.getStatusLine().toString();
		}

		protocol.parseProtocol(response);
	}

	/**
	 * Each call builds a new client and replaces the httpParams field as well.
	 */
	private HttpClient getHttpClient() {
		// 创建HttpParams以用来设置HTTP参数
		httpParams = new BasicHttpParams();
		// 设置连接超时和Socket超时
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIME_OUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, SOCKET_SIZE);
		// UTF-8 becomes the default content charset for requests that do not name one.
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		return new DefaultHttpClient(httpParams);
	}
}
