/*
 * Looks up school names from the bundled "school.txt" asset. The asset is JSON whose "msg" array
 * holds objects with string fields "colid", "colname" and "proid"; the ids are parsed to ints into
 * ModelSchool beans.
 */
package com.norlerio.splus.Utils;

import android.content.Context;

import com.norlerio.splus.aa.addchatschool.ModelSchool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据校id获取校名
 *
 */
public class SchoolNameUtils {

	private static List<ModelSchool> list;

	/**
	 * [获取list对象]
	 */
	public static List<ModelSchool> getList(Context context) {

		// Any read or parse error is caught after logging, so the caller gets whatever beans were
		// added before the failure, possibly an empty list.
		List<ModelSchool> listItem = new ArrayList<ModelSchool>();
		InputStream is = null;
		try {
			is = context.getAssets().open("school.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			String schoolInfo = new String(buffer);
			JSONObject object = new JSONObject(schoolInfo);
			JSONArray array = object.optJSONArray("msg");
			for (int i = 0; i < array.length(); i++) {
				ModelSchool bean = new ModelSchool();
				bean.setSchoolId(Integer.parseInt(array.getJSONObject(i).getString("colid")));
				bean.setSchoolName(array.getJSONObject(i).getString("colname"));
				bean.setValue(Integer.parseInt(array.getJSONObject(i).getString("proid")));
		
				listItem.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return listItem;

	}

	/**
	 * [筛选数据，获取校名]
	 */
	public static String getSchoolName(int schoolId,Context context) {

		String schoolName = "";

		// Re-reads and re-parses the whole asset on every call, then does a linear search. Returns
		// "" when no school has the id.
		list = getList(context);

		for (int i = 0; i < list.size(); i++) {

			if ((schoolId) == list.get(i).getSchoolId()) {

				schoolName = list.get(i).getSchoolName();
				break;
			}
		}

		return schoolName;
	}

}
