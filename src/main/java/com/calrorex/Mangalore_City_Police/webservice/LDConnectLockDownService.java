/*
 * Sends requests to the police web service with HttpURLConnection: URL-encoded form posts, GET
 * requests with a query string, and multipart uploads of a report. Each public method opens a new
 * connection through open, sends any body through write with a known length, and reads the answer
 * through read. read disconnects the connection whether it succeeds or throws.
 */
package com.calrorex.Mangalore_City_Police.webservice;

import android.app.Activity;
import android.net.Uri;

import com.calrorex.Mangalore_City_Police.dao.ReportInfo;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Talks to the police web service over HTTP and returns the body of its answer. A failed request
 * throws, which the calling tasks catch, so their response stays null.
 */
public class LDConnectLockDownService {

	/**
	 * Parts are split on this marker, so report text or image bytes containing it would break the
	 * body at that point.
	 */
	private static final String BOUNDARY = "----LDConnectBoundary7MA4YWxkTrZu0gW";

	public String executePost(String url, List<NameValuePair> nameValuePairs) throws IOException {
		HttpURLConnection connection = open(url, "POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Form values are UTF-8 bytes and their length is known before sending.
		write(connection, encode(nameValuePairs).getBytes("UTF-8"));
		return read(connection);
	}

	public String executeget(String url, List<NameValuePair> nameValuePairs) throws IOException {
		String query = encode(nameValuePairs);
		if (query.length() > 0) {
			// Example: "x.php?a=1" with pairs b=2 becomes "x.php?a=1&b=2"; with no pairs the URL
			// stays as given.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return read(open(url, "GET"));
	}

	/**
	 * Sends the report as multipart/form-data, with the photo as the "image" part when one is set;
	 * the caption goes only with a photo.
	 */
	public String executePostReport(String url, ReportInfo reportInfo, Activity activity) throws IOException {
		// The whole body, photo included, is built in memory first so its exact length is known
		// before the connection opens.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		part(out, "report", reportInfo.getReport());
		// Without a photo the caption part is still sent, but empty.
		part(out, "caption", reportInfo.getUrl() == null ? null : reportInfo.getCaption());
		part(out, "IMEI", reportInfo.getIMIE());
		part(out, "location", reportInfo.getLoct());
		part(out, "phone", reportInfo.getPhoneNumber());
		part(out, "to", reportInfo.getToSend());
		String path = reportInfo.getUrl();
		if (path != null) {
			// content: URIs are read through the content resolver; any other value is opened as a
			// file path.
			InputStream in = path.startsWith("content:") ? activity.getContentResolver().openInputStream(Uri.parse(path))
					: new FileInputStream(path);
			try {
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
						+ new File(path).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				copy(in, out);
				out.writeBytes("\r\n");
			} finally {
				in.close();
			}
		}
		// The closing delimiter ends with "--" after the last part.
		out.writeBytes("--" + BOUNDARY + "--\r\n");
		HttpURLConnection connection = open(url, "POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		write(connection, body.toByteArray());
		return read(connection);
	}

	private void part(DataOutputStream out, String name, String value) throws IOException {
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
		// Null values become empty parts, so the same six text fields are always sent.
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.writeBytes("\r\n");
	}

	private String encode(List<NameValuePair> nameValuePairs) throws IOException {
		StringBuilder query = new StringBuilder();
		if (nameValuePairs != null) {
			for (NameValuePair pair : nameValuePairs) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		// 15 s to connect and 30 s per read; going past either throws SocketTimeoutException.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return connection;
	}

	private void write(HttpURLConnection connection, byte[] body) throws IOException {
		connection.setDoOutput(true);
		// Fixed-length mode sends a Content-Length instead of chunks, and exactly this many bytes
		// must then be written.
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private String read(HttpURLConnection connection) throws IOException {
		try {
			int code = connection.getResponseCode();
			// Any status outside 200 to 299 throws, and the body is not read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + connection.getURL());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so no connection stays open.
			connection.disconnect();
		}
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
