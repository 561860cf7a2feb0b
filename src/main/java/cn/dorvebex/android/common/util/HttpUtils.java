/*
 * Static helpers for talking to the backend over HTTP: downloading a file, GET requests with a
 * query string, form POSTs and multipart uploads. Each request method first passes its URL through
 * OkHttp3Utils.backendUrl, either directly or through the method it delegates to. doGet uses
 * HttpURLConnection with the cookie string kept by OkHttp3Utils. The other request methods build a
 * fresh Apache DefaultHttpClient per call and attach the cookie made by buildYmtCookie, plus an
 * Authorization header when a token is given. Network errors are logged and turned into Exceptions
 * carrying short user-facing messages, while some failure paths return null instead.
 */
package cn.dorvebex.android.common.util;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.auth.UserSession;
import app.constants.AppConfig;
import app.storage.PrefsStore;
import cn.dorvebex.medkb.AppApplication;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Abstract with only static members, so it is used as a holder of helpers and cannot be
 * instantiated directly.
 */
public abstract class HttpUtils {

	private static String logTag = HttpUtils.class.getName();
	/**
	 * Sent as the User-Agent header by every request method here, built from the configured app
	 * name and a fixed suffix.
	 */
	public static final String userAgent = AppConfig.appName + "/2.4.1";

	/**
	 * 下载文件
	 *
	 * @param url 下载地址
	 * @param filePath 保存路径
	 * @param uid 用户id
	 *
	 * @return 下载文件
	 */
	public static File downloadFile(String url, String filePath, String uid, Handler progressHandler) {
		// The rewrite happens before parsing, so a malformed result surfaces as
		// MalformedURLException, an IOException, and ends in the IOException branch with a null
		// return.
		url = OkHttp3Utils.backendUrl(url);
		BufferedInputStream readStream = null;
		BufferedOutputStream writeStream = null;
		// Returns null if the URL cannot be parsed or the download fails; a file cut short is
		// deleted, since callers take any file they find as complete. On a non-200 status the File
		// is returned and may be missing or empty.
		File file = null;
		DefaultHttpClient client = null;

		try {
			URI uri = new URL(url).toURI();

			file = new File(filePath);
			HttpGet get = new HttpGet(uri);
			get.setHeader("User-Agent", userAgent);
			BasicCookieStore store = null;
			// The cookie is attached only when buildYmtCookie succeeds; on its failure the client
			// keeps its own empty store and the request goes out without it.
			Cookie cookie = buildYmtCookie(uid, AppConfig.appName);
			if (cookie != null) {
				store = new BasicCookieStore();
				store.addCookie(cookie);
			}
			// Each call gets its own client with 9-second connect and read timeouts and redirects
			// enabled, so nothing is shared between downloads.
			client = createHttpClient();
			if (store != null) {
			   client.setCookieStore(store);
			}

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream readBytes = entity.getContent();
				readStream = new BufferedInputStream(readBytes, 10240);
				// If the parent directory cannot be made, createNewFile throws IOException before
				// writeStream exists, so the catch returns null without deleting anything.
				if (!file.exists()) {
					// 文件不存在时创建父目录和空文件
					File parent = file.getParentFile();
					if (parent != null && ! parent.exists()) {
						parent.mkdirs();
					}
					file.createNewFile();
				}

				//初始化输出流
				writeStream = new BufferedOutputStream(new FileOutputStream(file, false), 10240);
				byte[] buffer = new byte[10240];
				int  count;
                if (progressHandler == null) {
					while((count = readStream.read(buffer)) != -1) {
						writeStream.write(buffer, 0, count);
					}
				} else {
					// Every progress message uses what 0. The first carries the content length, or
					// -1 when the server sends none, and the later ones carry the running byte
					// total. The -1 literal is boxed as an Integer, while lengths and totals are
					// boxed as Long.
					long fileLength = entity.getContentLength();
					if (-1 == fileLength) {
						progressHandler.sendMessage(progressHandler.obtainMessage(0, -1));
					} else {
						progressHandler.sendMessage(progressHandler.obtainMessage(0, fileLength));
					}
					long total = 0;
					// Reads take up to 10240 bytes each, so for a 25,000-byte body at least three
					// messages follow the length message, and the last one carries 25000.
					while(-1 != (count = readStream.read(buffer))) {
						writeStream.write(buffer, 0, count);
						total += count;
						progressHandler.sendMessage(progressHandler.obtainMessage(0, total));
					}
				}
				// Pushes the buffered tail to disk while still inside the try, so a failing final
				// write is caught by the IOException branch and the partial file is removed.
				writeStream.flush();
			}
		} catch (URISyntaxException e) {
			Log.d(logTag, e.getMessage(), e);
		} catch (ClientProtocolException e) {
			Log.d(logTag, e.getMessage(), e);
		} catch (IOException e) {
			Log.d(logTag, e.getMessage(), e);
			// Once writing has begun, the file holds only part of the download.
			if (writeStream != null) {
				file.delete();
			}
			file = null;
		} finally {
			if (readStream != null) {
				try {
					readStream.close();
				} catch (Exception e) {
					// ignore
				}
			}
			if (writeStream != null) {
				try {
					writeStream.close();
				} catch (Exception e) {
					// ignore
				}
			}
			// Shutting down this call's connection manager closes its connections on every exit
			// path, including failures.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return file;
	}

	/**
	 * Fresh client set to 9-second connect and socket timeouts, a 10 KB socket buffer, automatic
	 * redirects and HTTP/1.1. postWithAuth raises the timeouts to 20 seconds after calling this.
	 */
	private static DefaultHttpClient createHttpClient() {
		DefaultHttpClient result = new DefaultHttpClient();

		// http params
		HttpParams httpParams = result.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
		HttpConnectionParams.setSoTimeout(httpParams, 9000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 10 * 1024);
		HttpClientParams.setRedirecting(httpParams, true);

		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		return result;
	}

	/**
	 * Returns null for a null or empty map. Null values and null list items are skipped, and a
	 * List repeats its key. Example: {a=1, b=[x, y]} gives "a=1&b=x&b=y", with key order following
	 * the map. Values are URL-encoded, so "a b&c" goes as "a%20b%26c". A map holding only nulls
	 * yields "".
	 */
	public static String buildQueryString(Map<String, Object> params) {
		String result = null;
		if (params != null && !params.isEmpty()) {
			StringBuilder builder = new StringBuilder();

			Set<String> keys = params.keySet();
			// Keys are appended as given and only values go through Uri.encode, so a key holding
			// reserved characters reaches the URL unchanged.
			for (String key : keys) {
				Object value = params.get(key);
				if (value == null) {
					continue;
				}
				// Each non-null list item becomes its own key=value pair, encoded the same way as
				// a single value.
				if (value instanceof List<?>) {
					List<?> values = (List<?>) value;
					for (Object item : values) {
						if (item == null) {
							continue;
						}
						builder.append(key);
						builder.append("=");
						builder.append(Uri.encode(String.valueOf(item)));
						builder.append("&");
					}
				} else if (value instanceof String) {
					// Any exception while appending a String value skips that key and keeps the
					// rest of the query.
					try {
						HttpUtils.append(builder, key, value);
					} catch (Exception e) {
						continue;
					}
				} else {
					HttpUtils.append(builder, key, value);
				}
			}
			result = builder.toString();
			// Every pair is written with a trailing '&', so only the last one needs trimming, for
			// example "a=1&b=x&" becomes "a=1&b=x".
			if (result.endsWith("&")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	/**
	 * Writes one encoded key=value pair followed by '&', leaving the final separator for
	 * buildQueryString to strip.
	 */
	private static void append(StringBuilder builder, String key, Object value) {
		builder.append(key);
		builder.append("=");
		builder.append(Uri.encode(String.valueOf(value)));
		builder.append("&");
	}

	public static String doGet(String url) throws Exception {
		// A non-200 status returns an empty string rather than null or an exception, so callers
		// cannot tell it apart from an empty body.
		url = OkHttp3Utils.backendUrl(url);
		String result = "";
		HttpURLConnection conn = null;
		InputStream is = null;
		try{
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection)httpUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(9000);
			conn.setReadTimeout(9000);
			// The Cookie header comes from OkHttp3Utils' cookie string, not from buildYmtCookie as
			// in the other request methods.
			conn.setRequestProperty("Cookie", OkHttp3Utils.getCookieString());
			conn.setRequestProperty("User-Agent", userAgent);

			if (conn.getResponseCode() == HttpStatus.SC_OK) {
				//获得服务器响应的数据
				is = conn.getInputStream();
				//数据在服务器也是以流的方式进行传输的
				//下面的方式就和本地的IO流完全一样了
				ByteArrayOutputStream builder = new ByteArrayOutputStream();
				int len = -1;
				byte[] buf = new byte[1024];
				// The whole body is collected as bytes and decoded once as UTF-8, so a multi-byte
				// character split across two 1024-byte reads is not corrupted.
				while((len = is.read(buf)) != -1){
					builder.write(buf, 0, len);
				}
				result = new String(builder.toByteArray(), StandardCharsets.UTF_8);
			}
		}catch(ConnectTimeoutException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("服务器繁忙，请稍后再试");
		}catch(UnknownHostException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络连接不可用，请稍后再试");
		}catch(SocketException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("服务器繁忙，请稍后再试");
		}catch(SocketTimeoutException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("服务器繁忙，请稍后再试");
		}catch(ClientProtocolException e) {
			Log.e(logTag, e.getMessage(), e);
			throw new Exception("服务器繁忙，请稍后再试");
		}catch(IOException e) {
			Log.e(logTag, e.getMessage(), e);
			throw new Exception("服务器繁忙，请稍后再试");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	public static String getWithParams(String url, Map<String, Object> params) throws Exception {
		String result = null;
        // No backendUrl call is needed here because doGet rewrites the URL after the query is
        // appended.
        String query = HttpUtils.buildQueryString(params);
        if (query != null && !query.equals("")) {
			url += "?" + query;
        }
        result = HttpUtils.doGet(url);
		return result;
	}

	public static String getWithAuth(String url, String uid, String token) throws Exception {
		// Returns null for any status other than 200 and 503. It also returns null when a
		// ClientProtocolException or other IOException is only logged.
		url = OkHttp3Utils.backendUrl(url);
		String result = null;
		try {
			//创建Http请求
			HttpGet get = new HttpGet(url);
			get.setHeader("User-Agent", userAgent);

			// 有token放token
			if (!TextUtils.isEmpty(token)) {
				get.setHeader("Authorization", token);
			}

			BasicCookieStore store = null;
			Cookie cookie = buildYmtCookie(uid, AppConfig.appName);
			if (cookie != null) {
				store = new BasicCookieStore();
				store.addCookie(cookie);
			}

        	DefaultHttpClient	httpClient = HttpUtils.createHttpClient();
			if (store != null) {
				httpClient.setCookieStore(store);
			}

			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read with EntityUtils, which decodes it using the charset the response
			// declares.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
			} else if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				// This plain Exception matches none of the catch clauses below, so it reaches the
				// caller unchanged.
				throw new Exception("服务器繁忙，请稍后再试");
			}
		}catch(ConnectTimeoutException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(SocketTimeoutException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(UnknownHostException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(SocketException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(ClientProtocolException e) {
			Log.d(logTag, e.getMessage(), e);
		}catch(IOException e) {
			Log.d(logTag, e.getMessage(), e);
		}
		return result;
	}

	public static String getWithCookie(String url, Map<String, Object> params, String uid) throws Exception {
		// Passing a null token means the request carries only the cookie, with no Authorization
		// header.
		return getWithAuthCookie(url, params, uid, null);
	}

	public static String getWithAuthCookie(String url, Map<String, Object> params, String uid, String token) throws Exception {
		String result;
		String query = HttpUtils.buildQueryString(params);
		// buildQueryString returns null for a null or empty map, and TextUtils.isEmpty treats that
		// like "", so the URL is then used as is.
		if (!TextUtils.isEmpty(query)) {
			url += "?" + query;
		}
		result = HttpUtils.getWithAuth(url, uid, token);

		return result;
	}

	public static String getWithToken(String url, Map<String, Object> params, String token) throws Exception {
		String result;
		// The uid for the cookie comes from the current UserSession rather than from the caller.
		result = getWithAuthCookie(url, params, String.valueOf(UserSession.getUserId()), token);
		return result;
	}

	public static String postWithCookie(String url, Map<String, Object> params, String uid) throws Exception {
		// Delegates with a null token, so only the cookie identifies the user.
		return postWithAuth(url, params, uid, null);
	}

	public static String postWithAuth(String url, Map<String, Object> params, String uid, String token) throws Exception {
		url = OkHttp3Utils.backendUrl(url);
		String result = null;
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("User-Agent", userAgent);

			// 有token放token
			if (!TextUtils.isEmpty(token)) {
				post.setHeader("Authorization", token);
			}

			//装载请求参数
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			// params must not be null, because keySet on a null map throws NullPointerException,
			// which escapes the method.
			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object value = params.get(key);
				if (value == null) {
					continue;
				}
				if (value instanceof List<?>) {
					List<?> values = (List<?>) value;
					for (Object item : values) {
						// Unlike buildQueryString, null list items are not skipped here, and
						// String.valueOf turns them into the text "null".
						nameValuePairs.add(new BasicNameValuePair(key, String.valueOf(item)));
					}
				} else {
					nameValuePairs.add(new BasicNameValuePair(key, String.valueOf(value)));
				}
			}

			BasicCookieStore store = null;
			Cookie cookie = buildYmtCookie(uid, AppConfig.appName);
			if (cookie != null) {
				store = new BasicCookieStore();
				store.addCookie(cookie);
			}

        	DefaultHttpClient	httpClient = HttpUtils.createHttpClient();
			// These overrides must follow createHttpClient and raise both timeouts from 9 to 20
			// seconds for form posts.
			httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
			httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
			if (store != null) {
				httpClient.setCookieStore(store);
			}

			// Pairs are sent as an application/x-www-form-urlencoded body in UTF-8, so the
			// encoding happens here rather than in the URL.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
			} else {
				// Every non-200 status throws, and because this is not an IOException it passes
				// the catches below untouched. A ClientProtocolException or other IOException
				// still yields null.
				throw new Exception("服务器繁忙，请稍后再试");
			}
		}catch(ConnectTimeoutException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(SocketTimeoutException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(UnknownHostException e) {
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(SocketException e){
			Log.e(logTag, "HttpGet Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		}catch(ClientProtocolException e) {
			Log.d(logTag, e.getMessage(), e);
		}catch(IOException e) {
			Log.d(logTag, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 根据token发送post请求
	 * @param url 地址
	 * @param params 参数
	 * @param token 授权token
	 * @return 响应内容
	 */
	public static String postWithToken(String url, Map<String, Object> params, String token) throws Exception {
		String result;
		result = postWithAuth(url, params, String.valueOf(UserSession.getUserId()), token);
		return result;
	}
	/**
	 * 携带cookie发送post请求，带上传文件
	 *
	 * @param url
	 *            请求地址，不带参数
	 * @param params
	 *            请求参数
	 * @param filePath1
	 *            上传文件路径1
	 * @param filePath2
	 *            上传文件路径2
	 * @param filePath3
	 *            上传文件路径3
	 * @param srcFileKey
	 *            文件1和文件2的key
	 * @param idcardKey
	 *            文件3的key
	 * @param uid
	 *            用户uid
	 * @return result 服务器响应
	 */
	public static String postMultipart(String url, HashMap<String, Object> params, String filePath1, String filePath2,
									   String filePath3, String srcFileKey, String idcardKey, String uid, String token) throws Exception {
		url = OkHttp3Utils.backendUrl(url);

		String result = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Zero retries with request-sent retry disabled, so a failed upload is never resent
        // automatically.
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		HttpPost post = null;
        int timeout = 20 * 1000;
		String fileType = "binary/octet-stream";
        //如果是文件上传就延长超时时间
        if (!TextUtils.isEmpty(filePath1)) {
        	// Any non-empty first file path raises both timeouts from 20000 ms to 200000 ms, that
        	// is 200 seconds.
        	timeout = timeout * 10;
        }
        httpclient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
        httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, timeout);
        try {
			post = new HttpPost(url);
			post.setHeader("User-Agent", userAgent);

			// 有token放token
			if (!TextUtils.isEmpty(token)) {
				post.setHeader("Authorization", token);
			}

			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Only a null path skips a part, while the timeout check above uses isEmpty. Files 1
			// and 2 share srcFileKey, so the server receives two parts under the same name, and
			// file 3 goes under idcardKey.
			if (filePath1 != null) {
				FileBody bin = new FileBody(new File(filePath1), fileType);
				mpEntity.addPart(srcFileKey, bin);
			}
			if (filePath2 != null) {
				FileBody bin = new FileBody(new File(filePath2), fileType);
				mpEntity.addPart(srcFileKey, bin);
			}
			if (filePath3 != null) {
				FileBody bin = new FileBody(new File(filePath3), fileType);
				mpEntity.addPart(idcardKey, bin);
			}
			Set<String> keys = params.keySet();
			for (String key : keys) {
				// Form fields use toString and UTF-8. Null values are dropped, and params itself
				// must be non-null.
				if (params.get(key) != null) {
					mpEntity.addPart(key, new StringBody(params.get(key).toString(),
							StandardCharsets.UTF_8));
				}
			}

			post.setEntity(mpEntity);

			BasicCookieStore store = null;
			Cookie cookie = buildYmtCookie(uid, AppConfig.appName);
			if (cookie != null) {
				store = new BasicCookieStore();
				store.addCookie(cookie);
			}

			if (store != null) {
				httpclient.setCookieStore(store);
			}

			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The response is decoded as UTF-8 regardless of what the server declares.
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			} else {
				Log.e(logTag, "HttpPost Method failed: " + response.getStatusLine());
				throw new Exception("服务器繁忙，请稍后再试");
			}
		} catch (UnknownHostException e) {
			Log.e(logTag, "httpPost Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		} catch (SocketException e) {
			Log.e(logTag, "httpPost Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		} catch (SocketTimeoutException e) {
			Log.e(logTag, "httpPost Method failed: " + e.getMessage());
			throw new Exception("网络异常");
		} catch (Exception e) {
			Log.e(logTag, "httpPost Method failed: " + e.getMessage());
			throw e;
		} finally {
			// Runs on success too, after the body has already been copied into result, and
			// releases the request and this call's connections.
			if (post != null) {
				post.abort();
			}
			httpclient.getConnectionManager().shutdown();
		}
        return result;
    }

    /**
     * @功能 向服务器上传文件和表单数据
     * @param uri    上传路径
     * @param params 表单数据的key/value
     * @param files  表单含有的上传文件路径数组，
     */
    public static String uploadFiles(String uri, HashMap<String, Object> params, List<String> files, String uid, String token) throws Exception {
        uri = OkHttp3Utils.backendUrl(uri);
        String result = null;
        // Only the protocol version is set on this client, so unlike the other methods no explicit
        // timeouts apply.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpParams httpParams = client.getParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost post = new HttpPost(uri);
            post.setHeader("User-Agent", userAgent);

            // 有token放token
            if (StringUtils.isNotEmpty(token)) {
                post.setHeader("Authorization", token);
            }

            BasicCookieStore store = null;
            Cookie cookie = buildYmtCookie(uid, AppConfig.appName);
            if (cookie != null) {
                store = new BasicCookieStore();
                store.addCookie(cookie);
            }

            if (store != null) {
                client.setCookieStore(store);
            }
            MultipartEntity entity = new MultipartEntity();//创建一个MultipartEntity
            // 文件数据
            for (int i = 0; i < files.size(); i++) {
                //如果路径为空,跳过
                if (TextUtils.isEmpty(files.get(i))) {
                    continue;
                }
                File file = new File(files.get(i));
                FileBody fileBody = new FileBody(file);//根据一个文件对象构建一个FileBody
                if (i == 2 && files.size() > 2) {//如果是身份证件
                    entity.addPart("identity_card", fileBody);//添加一个FileBody到MultipartEntity中
                } else {//其他文件
                    entity.addPart("file", fileBody);
                }
            }
            Set<String> keys = params.keySet();//构建普通表单数据
            for (String key : keys) {
                if (params.get(key) != null) {
                    entity.addPart(key, new StringBody(params.get(key).toString(),
                            StandardCharsets.UTF_8));
                }
            }
            post.setEntity(entity);
            HttpResponse response = client.execute(post);//执行请求
            HttpEntity resultEntity = response.getEntity(); //获取服务器返回对象
            int code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                result = EntityUtils.toString(resultEntity, HTTP.UTF_8);//获取服务器返回结果
            } else {
                // Thrown for any non-200 status and caught just below, where it is logged with the
                // file list and rethrown.
                throw new Exception("网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "文件上传失败！上传文件为：" + files.toString());
            Log.e("TAG", "报错信息toString：" + e.toString());
            throw e;
        } finally {
            // Closes the per-call client's connections whether the upload succeeded or failed.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Returns null when building fails for any reason, and each caller then sends its request
     * without the cookie. A null uid leaves the uid field out, since JSONObject.put with a null
     * value removes the key.
     */
    public static Cookie buildYmtCookie(String uid, String appName) {
        Cookie result = null;

        JSONObject value = null;
        try {
            value = new JSONObject();

            value.put("uid", uid);
            value.put("resource", "app");
            value.put("app_name", appName);
            value.put("ext_version", "3");
            value.put("client_id", DeviceUtils.getDeviceId(AppApplication.instance));
            value.put("unionid", PrefsStore.appConfig.getString("user_wx_unionid", ""));

            // Base64.DEFAULT output can contain line breaks and '+', '/' or '=' characters, so the
            // result is URL-encoded next to make it usable as a cookie value.
            String cryptCookieValue = Base64.encodeToString(value.toString().getBytes(StandardCharsets.UTF_8),
					Base64.DEFAULT);
			BasicClientCookie cookie = new BasicClientCookie("ymtinfo", URLEncoder.encode(cryptCookieValue, "utf-8"));
			// The domain starts with a dot and the path is "/", so the cookie is scoped to the
			// configured domain and its subdomains, at every path.
			cookie.setDomain(".service.example");
			cookie.setPath("/");
			result = cookie;
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }

        return result;
    }

}
