/*
 * Builds, once at class load, a lookup table from short operation names to full endpoint URLs,
 * each formed by appending a fixed path to a base URL. The base comes from the baseUrl system
 * property, with a built-in default if the property is absent. It is read only during static
 * initialisation, so the property must be set before the class is first used. Callers such as
 * DataQuery look up a URL by key and post their JSON bodies to it.
 */
package com.intel.cfg;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; everything lives in the static map filled below.
 */
public class UrlConfig
{

	// URL前缀，后续所有接口调用都按该URL拼接
	private static String baseUrl=System.getProperty("baseUrl", "http://203.0.113.10:7080/ecloud");

	/**
	 * Public, shared and mutable: a plain HashMap filled by the static block, where a get with a
	 * key that was never registered returns null rather than failing, so a misspelt key only shows
	 * up when that null URL is used.
	 */
	public static Map<String,String> urlMap = new HashMap<String, String>();
	
	/**
	 * Runs once when the class initialises, after baseUrl has been assigned, which is why each
	 * entry can concatenate it; for example the key getver becomes the base followed by
	 * /v1/dev/ctl/getver.
	 */
	static
	{
		// ctl系列接口
		
		urlMap.put("getver",baseUrl+"/v1/dev/ctl/getver");
		urlMap.put("getcfg",baseUrl+"/v1/dev/ctl/getcfg");
		urlMap.put("setcfg",baseUrl+"/v1/dev/ctl/setcfg");
		urlMap.put("ping",baseUrl+"/v1/dev/ctl/ping");
		urlMap.put("updatefirmware",baseUrl+"/v1/dev/ctl/updatefirmware");
		urlMap.put("system",baseUrl+"/v1/dev/ctl/system");
		urlMap.put("getapplist",baseUrl+"/v1/dev/ctl/getapplist");
		urlMap.put("startapp",baseUrl+"/v1/dev/ctl/startapp");
		urlMap.put("stopapp",baseUrl+"/v1/dev/ctl/stopapp");
		urlMap.put("installapp",baseUrl+"/v1/dev/ctl/installapp");
		urlMap.put("reboot",baseUrl+"/v1/dev/ctl/reboot");
		urlMap.put("filec2d",baseUrl+"/v1/dev/ctl/filec2d");
		urlMap.put("filed2c",baseUrl+"/v1/dev/ctl/filed2c");
		urlMap.put("rpccall",baseUrl+"/v1/dev/ctl/rpccall");
		urlMap.put("getapistatus",baseUrl+"/v1/dev/ctl/getapistatus");
		urlMap.put("listcfg",baseUrl+"/v1/dev/ctl/listcfg");
		urlMap.put("preparelog",baseUrl+"/v1/dev/ctl/preparelog");
		urlMap.put("filestats",baseUrl+"/v1/dev/ctl/filestats");

		// user系列接口
		
		urlMap.put("adduser",baseUrl+"/v1/admin/user/adduser");
		urlMap.put("updateuser",baseUrl+"/v1/admin/user/updateuser");
		urlMap.put("getusrinfo",baseUrl+"/v1/admin/user/getusrinfo");
		urlMap.put("setpass",baseUrl+"/v1/admin/user/setpass");
		// Key and path differ here: login1 and login2 resolve to paths ending in userlogin1 and
		// userlogin2, so look up by the key, not by the path segment.
		urlMap.put("login1",baseUrl+"/v1/admin/user/userlogin1");
		urlMap.put("login2",baseUrl+"/v1/admin/user/userlogin2");
		urlMap.put("userlogout",baseUrl+"/v1/admin/user/userlogout");
		urlMap.put("listtokens",baseUrl+"/v1/admin/user/listtokens");
		urlMap.put("deltoken",baseUrl+"/v1/admin/user/deltoken");
		urlMap.put("setapikey",baseUrl+"/v1/admin/user/setapikey");
		urlMap.put("apilogin2",baseUrl+"/v1/admin/user/apilogin2");


		// project系列接口
		
		urlMap.put("listprojects",baseUrl+"/v1/admin/project/listprojects");
		urlMap.put("addproject",baseUrl+"/v1/admin/project/addproject");
		urlMap.put("getprojectinfo",baseUrl+"/v1/admin/project/getprojectinfo");
		urlMap.put("updateproject",baseUrl+"/v1/admin/project/updateproject");
		urlMap.put("deleteproject",baseUrl+"/v1/admin/project/deleteproject");
		urlMap.put("listprojectusers",baseUrl+"/v1/admin/project/listprojectusers");
		urlMap.put("listdevinproject",baseUrl+"/v1/admin/project/listdevinproject");
		urlMap.put("getprojectstats",baseUrl+"/v1/admin/project/getprojectstats");
		
		// dev系列接口
		
		urlMap.put("adddev",baseUrl+"/v1/admin/dev/adddev");
		urlMap.put("updatedev",baseUrl+"/v1/admin/dev/updatedev");
		urlMap.put("getdevinfo",baseUrl+"/v1/admin/dev/getdevinfo");
		urlMap.put("deletedev",baseUrl+"/v1/admin/dev/deletedev");
		urlMap.put("adddatapoint",baseUrl+"/v1/admin/dev/adddatapoint");
		urlMap.put("updatedatapoint",baseUrl+"/v1/admin/dev/updatedatapoint");
		urlMap.put("deletedatapoint",baseUrl+"/v1/admin/dev/deletedatapoint");
		urlMap.put("getdatapointinfo",baseUrl+"/v1/admin/dev/getdatapointinfo");
		urlMap.put("listdatapoints",baseUrl+"/v1/admin/dev/listdatapoints");
		
		// group系列接口
		
        urlMap.put("addgroup",baseUrl+"/v1/admin/group/addgroup");
        urlMap.put("updategroup",baseUrl+"/v1/admin/group/updategroup");
        urlMap.put("getgroupinfo",baseUrl+"/v1/admin/group/getgroupinfo");
        urlMap.put("deletegroup",baseUrl+"/v1/admin/group/deletegroup");
        urlMap.put("listgroups",baseUrl+"/v1/admin/group/listgroups");
        // These two entries sit under the group heading but point into the project and dev path
        // trees respectively.
        urlMap.put("listdevbygroup",baseUrl+"/v1/admin/project/listdevbygroup");
        urlMap.put("listdatapointbygroup",baseUrl+"/v1/admin/dev/listdatapointbygroup");
        urlMap.put("listgrouppath",baseUrl+"/v1/admin/group/listgrouppath");

        // other系列接口
        urlMap.put("getdevkey",baseUrl+"/v1/admin/dev/getdevkey");
        
        // data系列接口
        urlMap.put("rawdataquery",baseUrl+"/v1/data/rawdataquery");
        // DataQuery looks up the data keys below by these exact names, so renaming one makes the
        // matching method get null from the map.
        urlMap.put("rawdataexport",baseUrl+"/v1/data/rawdataexport");
        urlMap.put("getexportstatus",baseUrl+"/v1/data/getexportstatus");
        urlMap.put("statsdataquery",baseUrl+"/v1/data/statsdataquery");
        urlMap.put("statsdataexport",baseUrl+"/v1/data/statsdataexport");
        urlMap.put("alarmdataquery",baseUrl+"/v1/data/alarmdataquery");
        urlMap.put("alarmdataexport",baseUrl+"/v1/data/alarmdataexport");
        
        // 日志系列接口
        urlMap.put("rawlogquery",baseUrl+"/v1/logs/rawlogquery");
        // Last entry; put overwrites on a repeated key, so adding a duplicate name silently
        // replaces the earlier URL.
        urlMap.put("rawlogexport",baseUrl+"/v1/logs/rawlogexport");
	} 
}
