package com.lantevo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class jsonparser {

	// company names, as the rows of mydata
	public List<String> loaddata(String url) {
		return loadfield(url, "cname");
	}

	// last update of each company: dd/MM/yy/HH:mm
	public List<String> dloaddata(String url) {
		return loadfield(url, "cdate");
	}

	// one field of each object of the JSON array at url; null when the server has none
	List<String> loadfield(String url, String name) {
		List<String> list = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(new HttpPost(url));
			JSONArray jArray = new JSONArray(EntityUtils.toString(response.getEntity()));
			for (int i = 0; i < jArray.length(); i++) {
				// getString throws when an object lacks the field; the catch then keeps only the
				// rows read before it.
				list.add(jArray.getJSONObject(i).getString(name));
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error reading " + url + " " + e.toString());
		} finally {
			// Each call makes its own client, so its connections are shut down here whether or not
			// the read worked.
			httpclient.getConnectionManager().shutdown();
		}
		// Errors are only logged: a failed request and an empty array both give null, so callers
		// must check for null.
		return list.isEmpty() ? null : list;
	}
}
