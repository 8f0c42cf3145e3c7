/*
 * Each method sends one user-management request to a remote service. It puts the caller's
 * auth_token and its own fields into a JSON object and posts the JSON text through
 * SoapClientUtils.soap. The target URL is whatever UrlConfig.urlMap holds under a fixed lowercase
 * key, and the reply text is returned unparsed. The methods keep no state of their own. A request
 * failure reaches the caller as the RuntimeException that soap throws.
 */
package com.intel.sdk;

import com.intel.cfg.UrlConfig;
import com.intel.util.SoapClientUtils;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class User {
    /**
     * Shared by all instances; each method logs a start line and, except ListTokens, the full
     * reply.
     */
    private static Logger logger = LoggerFactory.getLogger(User.class);

    public  String AddUser(String auth_token,String username,String role) throws Exception {
        logger.info("调用addUser 开始");
        JSONObject js=new JSONObject();
        // Each key is added once per object, so accumulate stores a plain value rather than
        // turning it into an array.
        js.accumulate("auth_token", auth_token);
        js.accumulate("username", username);
        js.accumulate("role", role);
        // Timeouts are in milliseconds: 30000 to read the reply and 2000 to connect; the last
        // argument is the charset used to decode the reply.
        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("adduser"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用addUser返回的值为："+result);
        return result;
    }
    public  String UpdateUser(String auth_token,String username,String role) throws Exception {
        logger.info("调用UpdateUser 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);
        js.accumulate("username", username);
        js.accumulate("role", role);
        // active is always sent as the string "true", so this method cannot send any other value
        // for it.
        js.accumulate("active", "true");
        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("updateuser"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用UpdateUser返回的值为："+result);
        return result;
    }
    public  String GetUsrInfo(String auth_token,String username) throws Exception {
        logger.info("调用GetUsrInfo 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);
        js.accumulate("username", username);
        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("getusrinfo"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用GetUsrInfo返回的值为："+result);
        return result;
    }
    public  String SetPass(String auth_token,String username,String password) throws Exception {
        logger.info("调用SetPass 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);
        js.accumulate("username", username);
        // No hashing is done here: the password argument goes out unchanged under passhash, next
        // to the fixed label SHA256.
        js.accumulate("algorithm", "SHA256");
        js.accumulate("passhash", password);
        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("setpass"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用SetPass返回的值为："+result);
        return result;
    }
    public  String UserLogout(String auth_token) throws Exception {
        logger.info("调用UserLogout 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);

        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("userlogout"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用UserLogout返回的值为："+result);
        return result;
    }
    public  String ListTokens(String auth_token) throws Exception {
        logger.info("调用ListTokens 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);

        // the response lists valid tokens, so only its length is logged
        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("listtokens"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用ListTokens返回的值长度为："+result.length());
        return result;
    }
    public  String DelToken(String auth_token,String delete_token) throws Exception {
        logger.info("调用DelToken 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);
        // auth_token authorises the call, and delete_token is sent as a separate field, so the two
        // may differ.
        js.accumulate("delete_token", delete_token);

        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("deltoken"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用DelToken返回的值为："+result);
        return result;
    }
    public  String SetApiKey(String auth_token,String username,String userkey) throws Exception {
        logger.info("调用SetApiKey 开始");
        JSONObject js=new JSONObject();
        js.accumulate("auth_token", auth_token);
        // The algorithm label is fixed to RSA, and userkey is sent unchanged.
        js.accumulate("algorithm", "RSA");
        js.accumulate("username", username);
        js.accumulate("userkey", userkey);

        String result= SoapClientUtils.soap(UrlConfig.urlMap.get("setapikey"),js.toString(),30000, 2000, "UTF-8");
        logger.info("调用SetApiKey返回的值为："+result);
        return result;
    }

}
