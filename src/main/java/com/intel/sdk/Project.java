/*
 * Wraps a remote project service: each method puts its arguments into a fresh JSONObject, sends
 * the serialised text with SoapClientUtils.soap to the endpoint stored in UrlConfig.urlMap under a
 * fixed key, and returns the raw response string. The only state is a static logger, so the calls
 * are independent and can come in any order. No method here logs the request, and every method
 * logs the full response. Exceptions from the JSON or SOAP calls reach the caller unhandled.
 */
package com.intel.sdk;

import com.intel.cfg.UrlConfig;
import com.intel.util.SoapClientUtils;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Project {

	private static Logger logger = LoggerFactory.getLogger(Project.class);

	// 创建项目
	public String AddProject(String auth_token, String username, String vendor,
			String info, String tag) throws Exception {

		logger.info("调用AddProject 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("username", username);
		js.accumulate("vendor", vendor);
		js.accumulate("info", info);
		js.accumulate("tag", tag);
		// AddProject sends username and vendor but no name or project_id. UpdateProject, by
		// contrast, sends project_id and name instead.
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("addproject"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用AddProject返回的值为：" + result);
		return result;
	}

	/**
	 * The keys differ from AddProject's. The project is identified by project_id, and there is no
	 * username or vendor.
	 */
	public String UpdateProject(String auth_token, String project_id,
			String name, String info, String tag) throws Exception {

		logger.info("调用UpdateProject 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		js.accumulate("name", name);
		js.accumulate("info", info);
		js.accumulate("tag", tag);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("updateproject"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用UpdateProject返回的值为：" + result);
		return result;
	}

	// 获取项目详情
	public String GetProjectInfo(String auth_token, String project_id)
			throws Exception {

		logger.info("调用GetProjectInfo 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("getprojectinfo"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用GetProjectInfo返回的值为：" + result);
		return result;
	}

	// 删除项目
	public String DeleteProject(String auth_token, String project_id)
			throws Exception {

		logger.info("调用DeleteProject 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("deleteproject"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用DeleteProject返回的值为：" + result);
		return result;
	}

	// 获取项目列表
	public String ListProjects(String auth_token) throws Exception {

		logger.info("调用ListProjects 开始");
		JSONObject js = new JSONObject();
		// auth_token is the only field sent, so the result depends only on the token and the
		// service behind "listprojects".
		js.accumulate("auth_token", auth_token);
		String result = SoapClientUtils.soap(UrlConfig.urlMap.get("listprojects"),
				js.toString(), 30000, 2000, "UTF-8");
		logger.info("调用ListProjects返回的值为：" + result);
		return result;
	}

	// 获取指定项目的设备列表
	public String ListDevinProjects(String auth_token, String project_id,
			String filter) throws Exception {

		logger.info("调用ListDevinProjects 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// filter is passed through as a plain string; this method does not check or interpret it.
		js.accumulate("filter", filter);
		// The lookup key is the singular "listdevinproject", so the configuration entry must use
		// exactly that name, not the method's spelling.
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("listdevinproject"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用ListDevinProjects返回的值为：" + result);
		return result;
	}

	// 获取指定项目的统计信息
	public String GetProjectStats(String auth_token, String project_id)
			throws Exception {

		logger.info("调用GetProjectStats 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		// GetProjectStats, GetProjectInfo, DeleteProject and ListProjectUsers send the same two
		// keys; only the urlMap key decides which operation runs.
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("getprojectstats"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用GetProjectStats返回的值为：" + result);
		return result;
	}

	// 获取指定项目的用户列表
	public String ListProjectUsers(String auth_token, String project_id)
			throws Exception {

		logger.info("调用ListProjectUsers 开始");
		JSONObject js = new JSONObject();
		js.accumulate("auth_token", auth_token);
		js.accumulate("project_id", project_id);
		String result = SoapClientUtils.soap(
				UrlConfig.urlMap.get("listprojectusers"), js.toString(), 30000,
				2000, "UTF-8");
		logger.info("调用ListProjectUsers返回的值为：" + result);
		return result;
	}

}
