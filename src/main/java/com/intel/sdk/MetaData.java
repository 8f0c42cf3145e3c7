/*
 * Wraps a remote metadata service for devices, data points, groups and device keys behind one
 * method per operation. Each public method puts its arguments into a fresh JSONObject, serialises
 * it, and sends it with SoapClientUtils.soap to the endpoint stored in UrlConfig.urlMap under a
 * fixed lowercase key. It returns the raw response text without parsing it. The only shared state
 * is the static logger, so the methods can be called in any order and on any instance. Exceptions
 * from the JSON library or the SOAP call are not caught and reach the caller through throws
 * Exception.
 */
package com.intel.sdk;

import com.intel.cfg.UrlConfig;
import com.intel.util.SoapClientUtils;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaData {

	/**
	 * One static logger serves every instance; the request and response messages are all written
	 * at info level.
	 */
	private static Logger logger = LoggerFactory.getLogger(MetaData.class);

	// 日志输出用的参数，隐藏auth_token
	private static String paramsForLog(JSONObject js) throws Exception {
		// The copy is made by re-parsing the serialised text, so masking changes only the copy. If
		// js were edited in place, the request sent afterwards would carry "***" instead of the
		// real token.
		JSONObject copy = new JSONObject(js.toString());
		// The has check means a request with no auth_token key gets no masked entry added, so the
		// logged text matches the keys that were really sent.
		if (copy.has("auth_token")) {
			copy.put("auth_token", "***");
		}
		return copy.toString();
	}

	// 新增设备
	public String AddDev(String auth_token, String project_id,
			String device_hw_id, String tag, String name, String vendor,
			String systeminfo, String[] groupids, String location)
			throws Exception {

		JSONObject js = new JSONObject();
		// Each key goes into a brand-new object only once, so accumulate behaves like put here.
		// Accumulating the same key a second time would turn its value into a JSON array.
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("device_hw_id", device_hw_id);
		js.accumulate("tag", tag);
		js.accumulate("name", name);
		js.accumulate("vendor", vendor);
		js.accumulate("systeminfo", systeminfo);
		js.accumulate("groupids", groupids);
		js.accumulate("location", location);
		// The token is masked before logging. paramsForLog runs twice here, once for the logger
		// and once for stdout, so the copy and re-parse are done twice.
		logger.info(paramsForLog(js));
		System.out.println("params:" + paramsForLog(js));
		// The endpoint is looked up under "adddev". The two numbers and the "UTF-8" argument are
		// the same in every call in this class and in Project. The response string goes back to
		// the caller unparsed.
		String result = SoapClientUtils
				.soap(UrlConfig.urlMap.get("adddev"), js.toString(), 30000,
						2000, "UTF-8");
		// The response is printed to stdout only. Unlike the other methods, AddDev does not pass
		// it to the logger.
		System.out.println("return:" + result);
		return result;
	}

	// 更新设备
	public String UpdateDev(String auth_token, String project_id,
			String gateway_id, String device_hw_id, String tag, String name,
			String vendor, String systeminfo, String[] groupids, String location)
			throws Exception {

		logger.info("调用updatedev API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// Unlike AddDev, this request carries gateway_id as well as device_hw_id; otherwise the
		// keys match AddDev in the same order.
		js.accumulate("gateway_id", gateway_id);
		js.accumulate("device_hw_id", device_hw_id);
		js.accumulate("tag", tag);
		js.accumulate("name", name);
		js.accumulate("vendor", vendor);
		js.accumulate("systeminfo", systeminfo);
		js.accumulate("groupids", groupids);
		js.accumulate("location", location);
		// This method does not log the request, not even in masked form; only the start marker and
		// the full response go to the logger.
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("updatedev"), js.toString(), 30000, 2000,
				"UTF-8");
		logger.info("调用updatedev返回的值为：" + result);
		return result;
	}

	// 获取设备状态信息
	public String GetDevInfo(String auth_token, String project_id,
			String gateway_id) throws Exception {

		logger.info("调用getdevinfo API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// This request and the ones for DeleteDev, ListDataPoints and GetDevKey use the same three
		// keys; only the urlMap key chosen below differs.
		js.accumulate("gateway_id", gateway_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("getdevinfo"), js.toString(), 30000, 2000,
				"UTF-8");
		logger.info("调用getdevinfo返回的值为：" + result);
		return result;
	}

	// 删除设备
	public String DeleteDev(String auth_token, String project_id,
			String gateway_id) throws Exception {

		logger.info("调用deletedev API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("deletedev"), js.toString(), 30000, 2000,
				"UTF-8");
		logger.info("调用deletedev返回的值为：" + result);
		return result;
	}

	// 新增数据点
	public String AddDataPoint(String auth_token, String project_id,
			String gateway_id, String name, String datatype, String dataunit,
			String description, String[] groupid, String tag, String userdata)
			throws Exception {

		logger.info("调用AddDataPoint API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		js.accumulate("name", name);
		js.accumulate("datatype", datatype);
		js.accumulate("dataunit", dataunit);
		js.accumulate("description", description);
		// The key here is the singular "groupid", while the device methods send "groupids". The
		// name must match exactly what the server expects.
		js.accumulate("groupid", groupid);
		js.accumulate("tag", tag);
		js.accumulate("userdata", userdata);
		// Only the masked form of the request is printed. The response is then written to both the
		// logger and stdout.
		System.out.println("传入的参数：" + paramsForLog(js));
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("adddatapoint"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用AddDataPoint返回的值为：" + result);
		System.out.println("调用API返回的结果：" + result);
		return result;
	}

	// 更新数据点
	public String UpdateDataPoint(String auth_token, String project_id,
			String gateway_id, String datapoint_id, String name,
			String datatype, String dataunit, String description,
			String[] groupid, String tag, String userdata) throws Exception {

		logger.info("调用UpdateDataPoint API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		// datapoint_id is the one field that sets this request apart from AddDataPoint's key set.
		js.accumulate("datapoint_id", datapoint_id);
		js.accumulate("name", name);
		js.accumulate("datatype", datatype);
		js.accumulate("dataunit", dataunit);
		js.accumulate("description", description);
		js.accumulate("groupid", groupid);
		js.accumulate("tag", tag);
		js.accumulate("userdata", userdata);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("updatedatapoint"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用UpdateDataPoint返回的值为：" + result);
		return result;
	}

	// 删除数据点
	public String DeleteDataPoint(String auth_token, String project_id,
			String gateway_id, String datapoint_id) throws Exception {

		logger.info("调用DeleteDataPoint API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		// Delete and GetDataPointInfo send the same four keys, so the only thing telling the two
		// operations apart is the urlMap key passed to soap.
		js.accumulate("datapoint_id", datapoint_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("deletedatapoint"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用DeleteDataPoint返回的值为：" + result);
		return result;
	}

	// 获取数据点信息
	public String GetDataPointInfo(String auth_token, String project_id,
			String gateway_id, String datapoint_id) throws Exception {

		logger.info("调用GetDataPointInfo API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		js.accumulate("datapoint_id", datapoint_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("getdatapointinfo"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用GetDataPointInfo返回的值为：" + result);
		return result;
	}

	// 获取数据点列表
	public String ListDataPoints(String auth_token, String project_id,
			String gateway_id) throws Exception {

		logger.info("调用ListDataPoints API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("listdatapoints"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用ListDataPoints返回的值为：" + result);
		return result;
	}

	// 新增群组
	public String AddGroup(String auth_token, String project_id, String name,
			String type, String parentgroupid, String descriptions,
			String userdata, String tags) throws Exception {

		logger.info("调用AddGroup API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("name", name);
		js.accumulate("type", type);
		js.accumulate("parentgroupid", parentgroupid);
		// The group methods use the plural keys "descriptions" and "tags", unlike the singular
		// "description" and "tag" in the data-point methods.
		js.accumulate("descriptions", descriptions);
		js.accumulate("userdata", userdata);
		js.accumulate("tags", tags);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("addgroup"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用AddGroup返回的值为：" + result);
		return result;

	}

	// 更新群组
	public String UpdateGroup(String auth_token, String project_id,
			String group_id, String name, String type, String parentgroupid,
			String descriptions, String userdata, String tags) throws Exception {

		logger.info("调用UpdateGroup API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// group_id is the only key that UpdateGroup sends and AddGroup does not.
		js.accumulate("group_id", group_id);
		js.accumulate("name", name);
		js.accumulate("type", type);
		js.accumulate("parentgroupid", parentgroupid);
		js.accumulate("descriptions", descriptions);
		js.accumulate("userdata", userdata);
		js.accumulate("tags", tags);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("updategroup"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用UpdateGroup返回的值为：" + result);
		return result;
	}

	// 获取群组信息
	public String GetGroupInfo(String auth_token, String project_id,
			String group_id) throws Exception {

		logger.info("调用GetGroupInfo API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("group_id", group_id);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("getgroupinfo"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用GetGroupInfo返回的值为：" + result);
		return result;
	}

	// 删除群组
	public String DeleteGroup(String auth_token, String project_id,
			String group_id) throws Exception {

		logger.info("调用DeleteGroup API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("group_id", group_id);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("deletegroup"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用DeleteGroup返回的值为：" + result);
		return result;
	}

	// 获取群组列表
	public String ListGroups(String auth_token, String project_id,
			String group_id, String type) throws Exception {

		logger.info("调用ListGroups API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("group_id", group_id);
		// ListGroups sends type as well as group_id; the other group lookups below send only
		// group_id.
		js.accumulate("type", type);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("listgroups"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用ListGroups返回的值为：" + result);
		return result;
	}

	// 获取指定群组包含的设备列表
	public String ListDevByGroup(String auth_token, String project_id,
			String group_id) throws Exception {

		logger.info("调用ListDevByGroup API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// ListDevByGroup, ListDataPointByGroup and ListGroupPath build identical requests; each
		// operation is chosen only by its urlMap key.
		js.accumulate("group_id", group_id);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("listdevbygroup"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用ListDevByGroup返回的值为：" + result);
		return result;
	}

	// 获取指定群组包含的数据点列表
	public String ListDataPointByGroup(String auth_token, String project_id,
			String group_id) throws Exception {

		logger.info("调用ListDataPointByGroup API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("group_id", group_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("listdatapointbygroup"), js.toString(),
				30000, 2000, "UTF-8");
		logger.info("调用ListDataPointByGroup返回的值为：" + result);
		return result;
	}

	// 获取指定群组的父群组列表
	public String ListGroupPath(String auth_token, String project_id,
			String group_id) throws Exception {

		logger.info("调用ListGroupPath API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("group_id", group_id);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("listgrouppath"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用ListGroupPath返回的值为：" + result);
		return result;
	}

	// 获取设备的access_key
	public String GetDevKey(String auth_token, String project_id,
			String gateway_id) throws Exception {

		logger.info("调用GetDevKey API 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		// The response carries the device's access key, so only its length is logged.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("getdevkey"),
				js.toString(), 30000, 2000, "UTF-8");
		// result must be non-null at this point, because its length is read. The length stands in
		// for the full body in the log.
		logger.info("调用GetDevKey返回的值长度为：" + result.length());
		return result;
	}

}
