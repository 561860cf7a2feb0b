/*
 * Turns a server JSON response into a list of model objects, with one static method per model type
 * and each following the same steps. Empty input, or a missing or empty data_list, gives null. A
 * non-empty err_msg is thrown as an Exception. Otherwise every data_list element is passed to the
 * model's JSONObject constructor. Callers must treat null as no data and catch Exception for both
 * server errors and malformed JSON.
 */
package app.auth;

import android.text.TextUtils;

import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.account.model.School;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Models 列表数据解析类
 */
public abstract class ModelListParser {

	/**
	 * 解析 Carclass 列表
	 */
	public static ArrayList parseCarclassList(String response) throws Exception {
		// A null or empty string returns null before any parsing; any other non-JSON text makes
		// the JSONObject constructor throw JSONException.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		ArrayList<Carclass> dataList;
		JSONObject json = new JSONObject(response);
		// optString gives an empty string when err_msg is absent, so only a non-empty message is
		// thrown, and it becomes the exception message.
		String errMsg = json.optString("err_msg");
		if (!TextUtils.isEmpty(errMsg)) {
			throw new Exception(errMsg);
		}
		// optJSONArray returns null when data_list is missing or is not an array; those cases and
		// an empty array all give null, never an empty list.
		JSONArray dataArray = json.optJSONArray("data_list");
		if (dataArray == null || dataArray.length() == 0) {
			return null;
		}
		dataList = new ArrayList<Carclass>();
		for (int i=0; i<dataArray.length();i++) {
			// getJSONObject throws if an element is not an object, and that ends the whole parse;
			// the items keep the array's order.
			JSONObject dataJson = dataArray.getJSONObject(i);
			Carclass data = new Carclass(dataJson);
			dataList.add(data);
		}
		// The return type is a raw ArrayList, so callers get no element type check at compile
		// time.
		return dataList;
	}

	/**
	 * 解析 Company 列表
	 */
	public static ArrayList parseCompanyList(String response) throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// The same steps as parseCarclassList, building Company elements.
		ArrayList<Company> dataList;
		JSONObject json = new JSONObject(response);
		String errMsg = json.optString("err_msg");
		if (!TextUtils.isEmpty(errMsg)) {
			throw new Exception(errMsg);
		}
		JSONArray dataArray = json.optJSONArray("data_list");
		if (dataArray == null || dataArray.length() == 0) {
			return null;
		}
		dataList = new ArrayList<Company>();
		for (int i=0; i<dataArray.length();i++) {
			JSONObject dataJson = dataArray.getJSONObject(i);
			Company data = new Company(dataJson);
			dataList.add(data);
		}
		return dataList;
	}


	/**
	 * 解析 Profession 列表
	 */
	public static ArrayList parseProfessionList(String response) throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// The same steps as parseCarclassList, building Profession elements.
		ArrayList<Profession> dataList;
		JSONObject json = new JSONObject(response);
		String errMsg = json.optString("err_msg");
		if (!TextUtils.isEmpty(errMsg)) {
			throw new Exception(errMsg);
		}
		JSONArray dataArray = json.optJSONArray("data_list");
		if (dataArray == null || dataArray.length() == 0) {
			return null;
		}
		dataList = new ArrayList<Profession>();
		for (int i=0; i<dataArray.length();i++) {
			JSONObject dataJson = dataArray.getJSONObject(i);
			Profession data = new Profession(dataJson);
			dataList.add(data);
		}
		return dataList;
	}

	/**
	 * 解析 School 列表
	 */
	public static ArrayList parseSchoolList(String response) throws Exception {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// The same steps as parseCarclassList, building School elements.
		ArrayList<School> dataList;
		JSONObject json = new JSONObject(response);
		String errMsg = json.optString("err_msg");
		if (!TextUtils.isEmpty(errMsg)) {
			throw new Exception(errMsg);
		}
		JSONArray dataArray = json.optJSONArray("data_list");
		if (dataArray == null || dataArray.length() == 0) {
			return null;
		}
		dataList = new ArrayList<School>();
		for (int i=0; i<dataArray.length();i++) {
			JSONObject dataJson = dataArray.getJSONObject(i);
			School data = new School(dataJson);
			dataList.add(data);
		}
		return dataList;
	}
}
