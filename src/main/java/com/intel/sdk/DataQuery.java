/*
 * Wraps the data and alarm query and export endpoints. Each public method packs its arguments into
 * a new JSON object and adds any fixed fields. It then sends the serialised text through
 * SoapClientUtils.soap to the URL that UrlConfig.urlMap holds for the matching key. The reply
 * string is logged and returned unparsed, and any exception from the call propagates to the
 * caller. The methods share only the logger, so they keep no state between calls and need no
 * particular call order.
 */
package com.intel.sdk;

import com.intel.cfg.UrlConfig;
import com.intel.util.SoapClientUtils;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据查询接口
 * 
 * 利用此类的实例，可以调用数据查询相关接口，返回接口的原始结果
 */
public class DataQuery
{
	/**
	 * Shared by all instances; every method logs the full raw response at info level.
	 */
	private static Logger logger = LoggerFactory.getLogger(DataQuery.class);
	
	/**
	 * 获取datapoint_id的原始数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * maxdatapoints表示数据的返回个数<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * gateway_id表示数据所在网关ID<br>
	 * datapoint_id表示所查的节点的全路径<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String RawDataQuery(String auth_token,String maxdatapoints,String time_from,String time_to,
			String project_id,String gateway_id,String datapoint_id) throws Exception{
		// A fresh object per call, so accumulate on each distinct key acts like a plain put; it
		// would only build an array if the same key were added twice.
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		// Every value, including counts like maxdatapoints, is sent as a JSON string because the
		// parameters are Strings; for example 50 goes out as the string "50", not as a number.
		js.accumulate("maxdatapoints", maxdatapoints);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		js.accumulate("datapoint_id", datapoint_id);
		// Uses the same 30000, 2000 and UTF-8 arguments as every other method here; the
		// rawdataquery key resolves to the base URL plus /v1/data/rawdataquery.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("rawdataquery"),  js.toString(),30000,2000,"UTF-8");
		// The whole response is concatenated into the log line, so large result sets produce
		// equally large log entries.
		logger.info("调用rawdataquery返回的值为："+result);
		return result;
	}
	/**
	 * 导出datapoint_id的原始数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * output表示输出文件类型<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * gateway_id表示数据所在网关ID<br>
	 * datapoint_id表示所查的节点的全路径<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String RawDataExport(String auth_token,String output,String time_from,String time_to,
			String project_id,String gateway_id,String datapoint_id) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("output", output);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("gateway_id", gateway_id);
		js.accumulate("datapoint_id", datapoint_id);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("rawdataexport"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用rawdataexport返回的值为："+result);
		return result;
	}
	/**
	 * 获取导出状态
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * api_qid表示请求号<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String GetExportStatus(String auth_token,String api_qid) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("api_qid", api_qid);
		// Besides the token, api_qid is the only input, and it is passed through without any
		// check.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("getexportstatus"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用getexportstatus返回的值为："+result);
		return result;
	}
	/**
	 * 查询报表数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * maxdatapoints表示数据的返回个数<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * stats_id表示数据所在报表ID<br>
	 * 请求中固定带上skip为100、order为asc<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String StatsDataQuery(String auth_token,String maxdatapoints,String time_from,String time_to,
			String project_id,String stats_id) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("maxdatapoints", maxdatapoints);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("stats_id", stats_id);
		// skip and order are fixed rather than taken from the caller, so every stats query sends
		// skip as the string 100 with ascending order; changing them means changing this method.
		js.accumulate("skip", "100");
		js.accumulate("order", "asc");
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("statsdataquery"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用statsdataquery返回的值为："+result);
		return result;
	}
	/**
	 * 导出报表数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * output表示输出文件类型<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * stats_id表示数据所在报表ID<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String StatsDataExport(String auth_token,String output,String time_from,String time_to,
			String project_id,String stats_id) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("output", output);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("stats_id", stats_id);
		// Unlike StatsDataQuery, the export request gets no skip or order fields.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("statsdataexport"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用statsdataexport返回的值为："+result);
		return result;
	}
	/**
	 * 查询报警数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * maxdatapoints表示数据的返回个数<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * tag表示所查阅的报警源<br>
	 * 请求中固定带上skip为100<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String AlarmDataQuery(String auth_token,String maxdatapoints,String time_from,String time_to,
			String project_id,String tag) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("maxdatapoints", maxdatapoints);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("tag", tag);
		// Alarm queries add skip but, unlike stats queries, send no order field.
		js.accumulate("skip", "100");
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("alarmdataquery"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用alarmdataquery返回的值为："+result);
		return result;
	}
	/**
	 * 导出报警数据
	 * 
	 * auth_token为登录成功后的auth_token<br>
	 * output表示输出文件类型<br>
	 * time_from表示数据的起始时间，time_to表示数据的终止时间<br>
	 * project_id表示数据所在项目ID<br>
	 * tag表示所查阅的报警源<br>
	 * 返回接口返回的字符串
	 * @throws Exception 
	 */
	public String AlarmDataExport(String auth_token,String output,String time_from,String time_to,
			String project_id,String tag) throws Exception{
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("output", output);
		js.accumulate("time_from", time_from);
		js.accumulate("time_to", time_to);
		js.accumulate("project_id", project_id);
		js.accumulate("tag", tag);
		// Same transport arguments as the other methods; the reply is returned as received, so
		// callers must parse it themselves.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("alarmdataexport"),  js.toString(),30000,2000,"UTF-8");
		logger.info("调用alarmdataexport返回的值为："+result);
		return result;
	}
}
