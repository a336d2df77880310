/*
 * Builds and sends the app's server requests: each public wrapper packs its arguments into an
 * ordered parameter map and hands it to doWebCallParamsMap, which goes to DataManager for the
 * actual HTTP call. The central method can show a progress dialog before the call and closes it
 * when the reply arrives. It also passes the HttpHandler and the reply on to the caller's
 * listener. When a caller asks for a unique call, the in-flight HttpHandler is kept in the shared
 * static serverMap from the moment DataManager reports it until the reply comes back, and a second
 * unique call with the same key is refused by returning null. The three file-upload methods use
 * the same dialog and uniqueness steps but key on the tag instead of the function name. isSuccess
 * and getErrorMessage read the "code" and "message" fields of a reply map.
 */
package app.dataweb.webserver;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.module.activity.user.IpSetActivity;

import apphelper.ctrlprogressdialog.CustomProgressDialog;
import apphelper.tools.TimeUtils;

import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.server.common.model.TMallOrderCommodity;
import com.elbebex.transfer.common.door.req.BindOLReq;
import com.elbebex.transfer.common.door.req.ChangeElectrStateReq;
import com.elbebex.transfer.common.door.req.CheckPayPWDReq;
import com.elbebex.transfer.common.door.req.CheckVerifyReq;
import com.elbebex.transfer.common.door.req.ClientidReq;
import com.elbebex.transfer.common.door.req.CreditStrategyReq;
import com.elbebex.transfer.common.door.req.GetOrgCommodityForHuipaotuiReq;
import com.elbebex.transfer.common.door.req.GetOrgMallCategroyReq;
import com.elbebex.transfer.common.door.req.GetOrgSaleLocationReq;
import com.elbebex.transfer.common.door.req.GetOtherWalletInfoReq;
import com.elbebex.transfer.common.door.req.GetPayQrcodeReq;
import com.elbebex.transfer.common.door.req.GetPropertyFeeReq;
import com.elbebex.transfer.common.door.req.GetStoreQrcodeReq;
import com.elbebex.transfer.common.door.req.GiveCreditReq;
import com.elbebex.transfer.common.door.req.ListElectrRecReq;
import com.elbebex.transfer.common.door.req.ListMeterRecReq;
import com.elbebex.transfer.common.door.req.ListMyElectromobileReq;
import com.elbebex.transfer.common.door.req.PayCallbackReq;
import com.elbebex.transfer.common.door.req.PropertyFeeReq;
import com.elbebex.transfer.common.door.req.ResetPayPWDReq;
import com.elbebex.transfer.common.door.req.UnbindOLReq;
import com.elbebex.transfer.common.door.req.UpdateElectrReq;
import com.elbebex.transfer.common.door.req.VerifyOLReq;
import com.elbebex.transfer.common.door.req.WalletPayReq;
import com.elbebex.transfer.common.door.req.WalletRecReq;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * Holds only static members, so the serverMap it keeps is shared by every caller in the process.
 */
public class CommonServer {
	// 比如：用户模块，传递“user”，可以获得user模块的各个接口
	static final String domain_user = "user";
	static final String domain_visit = "visit";
	static final String domain_owner = "owner";
	static final String domain_communtity = "communtity";
	static final String domain_notice = "notice";
	static final String domain_credit="transfer/credit";


	/**
	 * Maps a request key (the function name, or the String tag) to the HttpHandler of a unique
	 * request that has not yet had its reply; an entry's presence is what blocks a repeat unique
	 * call, and the reply callbacks are what remove it.
	 */
	static Map<String, HttpHandler> serverMap = new HashMap<String, HttpHandler>();

	/**
	 * Lets a caller opt into a blocking progress dialog; passing null for this interface skips the
	 * dialog entirely.
	 */
	public static abstract interface WebProgressInterface {
		abstract public Context onContext();// 若有效则显示对话框

		/**
		 * The returned object is shown only when it is a non-empty String; any other type, null or
		 * "" means no dialog even if onContext gave a Context.
		 */
		abstract public Object onShowMsg();// 若有效则显示对话框,返回正在xx`的状态文字
	}

	/**
	 * Uses the default root URL and the "transfer/" domain, passes null URL parameters and sends
	 * params as the entity parameters; synchronized on the class, like the other wrappers, so
	 * duplicate checks from these entry points do not interleave.
	 */
	public static synchronized HttpHandler doWebCallParamsMap(Object tag,
			final String func, LinkedHashMap<String, Object> params,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface listener,
			final WebProgressInterface progressInterface, final boolean unique) {

		return doWebCallParamsMap(tag, "https://center.doorapp.example/", "transfer/", func, null, params, clazz,
				listener, progressInterface, unique);
	}
	/**
	 * Same as the previous overload but lets the caller choose the domain segment; params still go
	 * as entity parameters with null URL parameters.
	 */
	public static synchronized HttpHandler doWebCallParamsMap(Object tag,String domain,
			final String func, LinkedHashMap<String, Object> params,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface listener,
			final WebProgressInterface progressInterface, final boolean unique) {
		return doWebCallParamsMap(tag, "https://center.doorapp.example/", domain, func,  null,params, clazz,
				listener, progressInterface, unique);
	}
	/**
	 * Keeps the default root URL and "transfer/" domain but lets the caller split arguments
	 * between URL parameters and entity parameters.
	 */
	public static synchronized HttpHandler doWebCallParamsMap(Object tag,final String func,
														 final LinkedHashMap<String, Object> urlparams,final LinkedHashMap<String, Object> entityparams,
														 @Nullable Class<?> clazz, final @Nullable DataManagerInterface listener,
														 final WebProgressInterface progressInterface, final boolean unique){
		return doWebCallParamsMap(tag, "https://center.doorapp.example/", "transfer/",func,urlparams,entityparams,clazz,listener,
				progressInterface,unique);
	}
	/**
	 * Full form minus the root URL: caller chooses domain plus both parameter maps, with the
	 * default root URL filled in.
	 */
	public static synchronized HttpHandler doWebCallParamsMap(Object tag,String domain,final String func,
														 final LinkedHashMap<String, Object> urlparams,final LinkedHashMap<String, Object> entityparams,
														 @Nullable Class<?> clazz, final @Nullable DataManagerInterface listener,
														 final WebProgressInterface progressInterface, final boolean unique){

		return doWebCallParamsMap(tag, "https://center.doorapp.example/", domain,func,urlparams,entityparams,clazz,listener,
				progressInterface,unique);
	}
	/**
	 * Core request path: validate func, enforce uniqueness, maybe show a dialog, then delegate to
	 * DataManager with a wrapping listener that records and clears serverMap entries and forwards
	 * both callbacks. Returns null without any network call when func is empty or a unique call is
	 * already in flight, otherwise whatever DataManager returns.
	 */
	public static HttpHandler doWebCallParamsMap(Object tag, final String rooturl,
			final String domain, final String func, final LinkedHashMap<String, Object> urlparams,final LinkedHashMap<String, Object> entityparams,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface listener,
			final WebProgressInterface progressInterface, final boolean unique) {
		// An empty or null function name cannot form a request, so the call is dropped and null
		// returned before any dialog is shown.
		if (TextUtils.isEmpty(func)) {
			Log.i("CommonServer", "调用的方法名为空");
			return null;
		}
		// The duplicate check looks up func, while the registration below stores under the tag
		// when the tag is a String; the wrappers in this class pass a tag equal to func, so for
		// them both keys coincide. Example: two quick unique calls to "verify" — the second finds
		// "verify" in serverMap once the first has reported its handler, and returns null.
		if (unique && serverMap != null && serverMap.containsKey(func)) {
			Log.i("CommonServer", "已有相同方法在执行，尚未结束");
			return null;
		}
		// The dialog is shown before the request is started, so it is already visible if
		// DataManager answers quickly.
		if (progressInterface != null) {
			Context context = progressInterface.onContext();
			if (context != null) {
				String showdialogstr = "";
				Object obj = progressInterface.onShowMsg();
				// The instanceof test already rejects null; the result is only used if it is a
				// String, so a non-String message object leaves showdialogstr empty.
				if (obj != null && obj instanceof String)
					showdialogstr = obj.toString();
				if (!TextUtils.isEmpty(showdialogstr))
					CustomProgressDialog.showDialog(context, showdialogstr);
			}
		}

		// The anonymous listener below wraps the caller's listener; func, unique,
		// progressInterface and listener are captured, which is why they are final.
		return DataManager.doWebCallParamsMap(tag, rooturl,
				domain, func, urlparams,entityparams, clazz,
				new DataManagerInterface() {
					// Called once DataManager has a handler for the request; this is the moment
					// the request becomes visible in serverMap, so a unique call made before this
					// callback runs is not yet blocked.
					public void onGetHttpHanler(HttpHandler handler,
							Object tag, long seq) {
						// Non-String tags cannot serve as map keys here, so the function name is
						// used instead; String tags are stored under their own value.
						if (!(tag instanceof String)) {
							if (unique && handler != null && serverMap != null) {
								serverMap.put(func, handler);// 以方法来区分唯一性

							}

						} else {
							if (unique && handler != null && serverMap != null) {
								serverMap.put(String.valueOf(tag), handler);

							}

						}
						// The caller still receives the handler whether or not it was recorded, so
						// it can cancel the request itself.
						if (listener != null) {
							listener.onGetHttpHanler(handler, tag, seq);
						}
					}

					// Runs for both success and failure replies, so the dialog close and serverMap
					// cleanup below happen on every completed request.
					@SuppressWarnings("deprecation")
					public void onGetData(Object data, int errcode,
							String error, Object tag, long seq) {
						// Dismissal depends only on onContext being non-null again at reply time,
						// not on whether a dialog was actually shown, so it also runs when the
						// message was empty.
						if (progressInterface != null
								&& progressInterface.onContext() != null)
							CustomProgressDialog.dismissDialog();

						// For a String tag both the tag key and func are removed, covering either
						// key that may have been stored; for other tags only func was stored, so
						// only func is removed.
						if (unique && serverMap != null) {
							if (tag instanceof String) {
								serverMap.remove(String.valueOf(tag));
								serverMap.remove(func);
							} else {
								serverMap.remove(func);
							}
						}

						// The raw data, error code and text are forwarded unchanged; interpreting
						// them, for example with isSuccess, is left to the caller's listener.
						if (listener != null) {
							listener.onGetData(data, errcode, error, tag, seq);
						}
					}
				});
	}

	/**
	 * Treats a reply as successful unless it carries a "code" entry different from "SUCCESS".
	 * Example: {"code":"SUCCESS"} gives true, {"code":"FAIL"} gives false, and a map without
	 * "code" gives true.
	 */
	public static boolean isSuccess(@NonNull Map webData) {
		boolean result = true;
		if (webData.containsKey("code")) {
			// The value is cast to String, so a reply whose code is a number or other type throws
			// ClassCastException here; a null code compares unequal to "SUCCESS" and counts as
			// failure.
			String errcodestr = (String) webData.get("code");
			if (!"SUCCESS".equals(errcodestr)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns the reply's "message" as is; only for a failed reply with a null or empty message
	 * does it substitute a fixed fallback text, so a successful reply can yield null.
	 */
	public static String getErrorMessage(@NonNull Map webData) {
		String error = (String) webData.get("message");
		if (!isSuccess(webData) && TextUtils.isEmpty(error))
			error = "未知错误";
		return error;
	}

	/**
	 * 获取网站配置信息
	 * @param type 在这里选择
	 *                    ONLINE_TIME=在线轮播时间
	 *                    CALENDAR_ERR=非法日子
	 * @param clazz
	 * @param callback
	 * @param progressInterface
	 * @param unique
	 * @return
	 */
	public static synchronized HttpHandler getSiteconfig(String type,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique){
		// The site code defaults to "ONLINE_TIME" when type is null or empty; any other non-empty
		// value is sent as given.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		if (TextUtils.isEmpty(type)) {
			params.put("siteCode", "ONLINE_TIME");
		} else {
			params.put("siteCode",type);
		}

		// Uses the short overload, so the request goes to the "transfer/" domain with tag and
		// function both "getSiteconfig".
		return CommonServer.doWebCallParamsMap("getSiteconfig","getSiteconfig", params, clazz,callback, progressInterface, unique);
	}
	public static synchronized HttpHandler clientid(ClientidReq clientidReq,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The whole request object is sent under the "obj_class_json" key, the same pattern used
		// by the wrappers below that take a request object; DataManager decides how it is encoded.
		params.put("obj_class_json", clientidReq);
		return CommonServer.doWebCallParamsMap("clientid","clientid", params, clazz,callback, progressInterface, unique);
	}

	/**
	 * 获取版本信息
	 * app_type 1android 2 ios
	 * package_name 包名
	 * version_name 前台版本 比如1.1
	 * version_code 后台版本 比如64
	 * 若有更新版本，返回里会有 onlyfor是否强制更新 true=强制更新
	 *                       publish_time发布时间/newversion版本/description更新说明/downurl更新地址
	 */
	public static synchronized HttpHandler version(@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// When IpSetActivity reports that a custom server address is enabled, the version check is
		// skipped and null is returned, so callers must accept null even with unique false.
		if(IpSetActivity.isEnableSetIp())
			return null;
		return CommonServer.doWebCallParamsMap("version", "version",params, clazz,callback, progressInterface, unique);
	}

	/**
	 * The request is sent under the function name "newLogin", which is also the uniqueness key,
	 * not the method name.
	 */
	public static synchronized HttpHandler newLoginMd5(String username, String password,String loginType,String openid,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("username", username);
		params.put("password", password);
		params.put("password", password);
		// An empty loginType is sent as "0" and an empty openid as "", so these keys are always
		// present in the request.
		params.put("loginType", TextUtils.isEmpty(loginType)?"0":loginType);
		params.put("openid",TextUtils.isEmpty(openid)?"":openid);
		return CommonServer.doWebCallParamsMap("newLogin", "newLogin",params, clazz,callback, progressInterface, unique);
	}
	public static synchronized HttpHandler thirdBind(String type, String tel, String code,String openid,String appid,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("type", type);
		params.put("tel", tel);
		params.put("code", code);
		params.put("openid",TextUtils.isEmpty(openid)?"":openid);
		// Missing openid becomes "" and missing appid becomes "1"; type, tel and code are sent as
		// given, including null.
		params.put("appid",TextUtils.isEmpty(appid)?"1":appid);
		return CommonServer.doWebCallParamsMap("thirdBind", "thirdBind",params, clazz,callback, progressInterface, unique);
	}

	/**
	 * 验证账号信息是否正确，用于激活
	 */
	public static synchronized HttpHandler verifyForActive(String username,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Only the username is sent; no password is involved at this step.
		params.put("username", username);
		return CommonServer.doWebCallParamsMap("verifyForActive","verifyForActive", params, clazz, callback, progressInterface, unique);
	}
	/**
	 * 更新密码为MD5的，用于激活
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public static synchronized HttpHandler updatePWDForActive(String username, String oldPassword,String newPassword,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// This endpoint expects the key "userName" with a capital N, unlike "username" used by
		// verify and login.
		params.put("userName", username);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		return CommonServer.doWebCallParamsMap("updatePWDForActive", "updatePWDForActive",params, clazz,callback, progressInterface, unique);
	}


	/**
	 * 注册第一步，发送验证码
	 * @param username
	 *            用户名（手机号）
	 */
	public static synchronized HttpHandler verify(String username,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {


		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The same "verify" function name is the uniqueness key, so a second unique verify request
		// waits for the first reply.
		params.put("username", username);
		return CommonServer.doWebCallParamsMap("verify", "verify",params, clazz,callback, progressInterface, unique);
	}


	/**
	 * 提交验证码及新密码，重置密码
	 */
	public static synchronized HttpHandler resetPWDMd5(String mCellPhone, String mYam,String mPwd,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {


		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The local names map to server keys: the phone number goes as "username", the code as
		// "verify" and the new password as "newPWD"; the server function is "resetPWD".
		params.put("username", mCellPhone);
		params.put("verify", mYam);
		params.put("newPWD", mPwd);
		return CommonServer.doWebCallParamsMap("resetPWD","resetPWD", params, clazz,callback, progressInterface, unique);
	}


	/**
	 * 获取通知列表
	 * @param orgid
	 *            机构ID
	 */
	public static synchronized HttpHandler listNotice(String orgid,Object pageIndex,Object pageSize,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("orgid", orgid);
		// pageIndex and pageSize are Objects and are passed as given, without any numeric check.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		// Calls the full overload explicitly with null URL parameters, so all three values go as
		// entity parameters to the notice domain.
		return CommonServer.doWebCallParamsMap("listNotice", domain_notice,"listNotice", null,params, clazz,callback, progressInterface, unique);
	}

	public static synchronized HttpHandler getNotice(String communtity_uid, @Nullable Class<?> clazz,
			final @Nullable DataManagerInterface callback, final WebProgressInterface progressInterface,
			final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The communtity_uid argument is sent as the notice id, under the key "noticeId".
		params.put("noticeId", communtity_uid);

		return CommonServer.doWebCallParamsMap("getNotice", domain_notice,"getNotice", params,
				clazz, callback, progressInterface, unique);

	}

	/**
	 * 判断业主是否阅读通知,并返回通知未阅读数
	 * 
	 * @param OwnerId 业主ID， startTime 开始时限YYYY-MM-DD
	 *            HH:MM:SS，默认2017-01-17 06:00:00，endTime 结束时限YYYY-MM-DD HH:MM:SS，默认系统时间
	 * @return
	 */
	public static synchronized HttpHandler listNoticeReadstatusByCommunityuid(Object OwnerId, Date startTime,
			Date endTime, @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("OwnerId", OwnerId);
		// Without a startTime a fixed default timestamp string is sent; a given Date is formatted
		// as "yyyy-MM-dd HH:mm:ss".
		String start = "2017-01-17 06:00:00";
		if (startTime != null)
			start = TimeUtils.getDateString(startTime.getTime(), "yyyy-MM-dd HH:mm:ss");
		params.put("startTime", start);
		// The end defaults to the moment this method runs, formatted the same way, and is replaced
		// only when endTime is not null.
		String end = TimeUtils.getDateString(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		if (endTime != null)
			end = TimeUtils.getDateString(endTime.getTime(), "yyyy-MM-dd HH:mm:ss");
		params.put("endTime", end);
		return CommonServer.doWebCallParamsMap("listNoticeReadstatusByCommunityuid", domain_notice,
				"listNoticeReadstatusByCommunityuid", params, clazz, callback, progressInterface, unique);
	}

	/**
	 * 保存通知阅读记录
	 * 
	 * @param cNoticeid  通知ID,  cOrgid 机构ID,  cCommunityuid 用户ID,  cAuthtype 用户类型（1、表示业主，2、家庭院）
	 * @return
	 */
	public static synchronized HttpHandler saveNoticeReadstatus(String cNoticeid, String cOrgid, String cCommunityuid,
			String cAuthtype, @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The four read-status fields are grouped into a nested ordered map, sent as the single
		// "noticeReadstatus" parameter instead of four flat keys.
		LinkedHashMap<String, Object> tNoticeReadstatus = new LinkedHashMap<String, Object>();
		tNoticeReadstatus.put("cNoticeid", cNoticeid);
		tNoticeReadstatus.put("cOrgid", cOrgid);
		tNoticeReadstatus.put("cCommunityuid", cCommunityuid);
		tNoticeReadstatus.put("cAuthtype", cAuthtype);

		params.put("noticeReadstatus", tNoticeReadstatus);
		return CommonServer.doWebCallParamsMap("saveNoticeReadstatus", domain_notice, "saveNoticeReadstatus", params,
				clazz, callback, progressInterface, unique);
	}

	/**
	 * 更改密码(旧密码也要MD5)
	 * @param userName
	 *            用户名
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 * @return
	 */
	public static synchronized HttpHandler updatePasswordMd5(String userName, String oldPassword,String newPassword,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {


		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("userName", userName);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		// Unlike updatePWDForActive, this goes to the owner domain with function "updatePassword".
		return CommonServer.doWebCallParamsMap("updatePassword", domain_owner, "updatePassword",params, clazz,callback, progressInterface, unique);
	}

	/**
	 * 单元门列表
	 * 
	 * @param: orgid 机构id buildingCode 栋 unitCode 单元 houseid 房屋id userName 用户名 flag |住户标示 0=>业主
	 *         1单元开门|op
	 * @return
	 */
	public static synchronized HttpHandler selectUsersByDoorUnit(String orgid, String buildingCode, String unitCode,
			String houseid, String userName, String flag, @Nullable Class<?> clazz,
			final @Nullable DataManagerInterface callback, final WebProgressInterface progressInterface,
			final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("orgid", orgid);
		params.put("buildingCode", buildingCode);
		params.put("unitCode", unitCode);
		// houseid, userName and flag are left out of the request entirely when null, while orgid,
		// buildingCode and unitCode are always sent, even as null.
		if (houseid != null)
			params.put("houseid", houseid);
		if (userName != null)
			params.put("userName", userName);
		if (flag != null)
			params.put("flag", flag);

		return CommonServer.doWebCallParamsMap("selectUsersByDoorUnit", domain_communtity, "selectUsersByDoorUnit",
				params, clazz, callback, progressInterface, unique);
	}



	/**
	 *  天气预报的返回
	 */
	public static synchronized HttpHandler selectWeatherByCityid(String cityId,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("cityId", cityId);

		// The weather request is routed through the notice domain.
		return CommonServer.doWebCallParamsMap("selectWeatherByCityid", domain_notice,"selectWeatherByCityid", params,
				clazz, callback, progressInterface, unique);
	}

	
	/**
	 * 推送呼叫动作
	 * 
	 * @param hxUsername 环信ID callUsertype 呼叫者类型 1=家庭院，2门口机 orgid 机构ID
	 * @return
	 */
	public static synchronized HttpHandler pushCallAction(String hxUsername, String callUsertype, String orgid,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// All three values are sent as given under their own names to the owner domain.
		params.put("hxUsername", hxUsername);
		params.put("callUsertype", callUsertype);
		params.put("orgid", orgid);
		return CommonServer.doWebCallParamsMap("pushCallAction", domain_owner, "pushCallAction", params, clazz,
				callback, progressInterface, unique);
	}

	
	/**
	 * 查看预约列表
	 * 
	 * @param communityuid 用户id
	 * @return
	 */
	public static synchronized HttpHandler appointDoors(Object communityuid, @Nullable Class<?> clazz,
			final @Nullable DataManagerInterface callback, final WebProgressInterface progressInterface,
			final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// communityuid is typed as Object and passed through unchanged.
		params.put("communityuid", communityuid);

		return CommonServer.doWebCallParamsMap("appointDoors", domain_visit, "appointDoors", params, clazz, callback,
				progressInterface, unique);
	}

	
	/**
	 * 获取 汇蓝豆明细
	 * 
	 * @param communityuid 用户id  userType 用户类型  start 页码  count 最大数据数
	 * @return
	 */
	public static synchronized HttpHandler creditDetail(Integer communityuid,String userType,int start,int count,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("communityuid", communityuid);
		params.put("userType", userType);
		// start and count are primitives, so they are always sent, with 0 when the caller passes
		// 0.
		params.put("start", start);
		params.put("count", count);
		// Sent to the "transfer/credit" domain; the tag and uniqueness key is the short name
		// "detail".
		return CommonServer.doWebCallParamsMap("detail", domain_credit,"detail", params, clazz, callback,
				progressInterface, unique);
	}
	
	/**
	 * 获取 汇蓝豆总额
	 * 
	 * @param communityuid 用户id  userType 用户类型
	 * @return
	 */
	public static synchronized HttpHandler creditbalance(Integer communityuid,String userType,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("communityuid", communityuid);
		params.put("userType", userType);
		// Uniqueness key "balance", shared with any other unique call that uses the same function
		// name.
		return CommonServer.doWebCallParamsMap("balance", domain_credit,"balance", params, clazz, callback,
				progressInterface, unique);
	}
	
	/**
	 * 获取 汇蓝豆兑换策略
	 * 
	 * @param orgid  机构  code  兑换代码
	 * @return
	 */
	public static synchronized HttpHandler creditStrategy(String orgid,String code,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		// Builds the typed request object from the two strings and sends it as "obj_class_json".
		CreditStrategyReq creditStrategyReq =new CreditStrategyReq();
		creditStrategyReq.setOrgid(orgid);
		creditStrategyReq.setCode(code);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", creditStrategyReq);
		
		return CommonServer.doWebCallParamsMap("strategy", domain_credit,"strategy", params, clazz, callback,
				progressInterface, unique);
	}
	
	
	/**
	 * 汇蓝豆 转让
	 * 
	 * @param ownerid 业主   amount 转让金额   receiverid 被转让人id
	 * @return
	 */
	public static synchronized HttpHandler giveCredit(Integer ownerid,int amount,Integer receiverid,
			@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
			final WebProgressInterface progressInterface, final boolean unique) {
		// amount is a primitive int copied into the request object; ownerid and receiverid may be
		// null as Integers.
		GiveCreditReq giveCreditReq=new GiveCreditReq();
		giveCreditReq.setOwnerid(ownerid);
		giveCreditReq.setAmount(amount);
		giveCreditReq.setReceiverid(receiverid);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", giveCreditReq);
		
		return CommonServer.doWebCallParamsMap("giveCredit", domain_credit,"giveCredit", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 物业列表
	 *
	 * @param ownerid 业主    ispay 是否缴费   pageIndex 页码   pageSize 最大数据数
	 * @return
	 */
	public static synchronized HttpHandler propertyFee(Integer ownerid,String ispay,Integer pageIndex,Integer pageSize,
													 @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													 final WebProgressInterface progressInterface,
													 final boolean unique) {
		// The paging and pay-status filters travel inside the request object, not as separate
		// keys.
		PropertyFeeReq propertyFeeReq=new PropertyFeeReq();
		propertyFeeReq.setOwnerid(ownerid);
		propertyFeeReq.setIspay(ispay);
		propertyFeeReq.setPageIndex(pageIndex);
		propertyFeeReq.setPageSize(pageSize);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", propertyFeeReq);

		return CommonServer.doWebCallParamsMap("propertyFee", domain_owner,"propertyFee", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 物业费详情
	 *
	 * @param feeid 记录id
	 * @return
	 */
	public static synchronized HttpHandler getPropertyFee(String feeid,
													   @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {
		GetPropertyFeeReq getPropertyFeeReq=new GetPropertyFeeReq();
		// Only the fee record id is set on the request object.
		getPropertyFeeReq.setFeeid(feeid);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", getPropertyFeeReq);

		return CommonServer.doWebCallParamsMap("getPropertyFee", domain_owner,"getPropertyFee", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 物业统一下单
	 *
	 * @param ownerid   业主
	 *        cOriginal  原价
	 *        cActual  实价
	 *        cOrgid   机构
	 * 		  cPaymethod   支付方式
	 *        type        商品类型
	 *        cUsername   业主
	 *        cUsertype   业主类型
	 * 		  commodities  List<TMallOrderCommodity>
	 *        useWelfare  是否使用福利 是：'Y' 否：'N'
	 *
	 * @return
	 */
	public static synchronized HttpHandler orderForPropertyFee(Integer ownerid,double cOriginal,double cActual,String cOrgid,String cPaymethod,String type ,
														String cUsername,String cUsertype, List<TMallOrderCommodity> commodities,String useWelfare,
														@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
														final WebProgressInterface progressInterface,
														final boolean unique) {
		// Both prices are rounded to two decimal places with half-up rounding before being put on
		// the order; BigDecimal.valueOf goes through the double's shortest decimal string, so
		// 12.345 becomes 12.35 and 0.1 becomes 0.10.
		BigDecimal b1 = BigDecimal.valueOf(cOriginal).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal b2 = BigDecimal.valueOf(cActual).setScale(2, BigDecimal.ROUND_HALF_UP);
		TMallOrder tmallOrder=new TMallOrder();
		tmallOrder.setcOrgid(cOrgid);
		tmallOrder.setcOriginal(b1);
		tmallOrder.setcActual(b2);
		tmallOrder.setcPaymethod(cPaymethod);
		// The ownerid argument fills the order's community user id field; the other fields map one
		// to one from the arguments, and the commodity list is passed as given.
		tmallOrder.setcCommunityuid(ownerid);
		tmallOrder.setcType(type);
		tmallOrder.setcUsername(cUsername);
		tmallOrder.setcUsertype(cUsertype);
		tmallOrder.setCommodities(commodities);
		tmallOrder.setUseWelfare(useWelfare);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The complete order object is the only parameter, sent to the owner domain as
		// "orderForPropertyFee".
		params.put("obj_class_json", tmallOrder);

		return CommonServer.doWebCallParamsMap("orderForPropertyFee", domain_owner,"orderForPropertyFee", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 支付回调
	 *
	 * @param out_trade_no 订单号
	 *        trade_no    支付宝订单号
	 * @return
	 */
	public static synchronized HttpHandler payCallback(String out_trade_no,String trade_no,String type,
														@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
														final WebProgressInterface progressInterface,
														final boolean unique) {
		PayCallbackReq payCallbackReq=new PayCallbackReq();
		// The merchant order number, the payment provider's trade number and the type are copied
		// onto the callback request.
		payCallbackReq.setOut_trade_no(out_trade_no);
		payCallbackReq.setTrade_no(trade_no);
		payCallbackReq.setType(type);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", payCallbackReq);

		return CommonServer.doWebCallParamsMap("payCallback", domain_owner,"payCallback", params, clazz, callback,
				progressInterface, unique);
	}


	/**
	 * 电动车列表
	 *
	 * @param orgid 机构号    cCommunityuid  用户id
	 * @return
	 */
	public static synchronized HttpHandler listMyElectromobile(ListMyElectromobileReq req,
													   @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The prebuilt request object is sent as given; the caller fills its fields.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("listMyElectromobile", domain_owner,"listMyElectromobile", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 电动车充值列表
	 *
	 * @param orgid 机构id cCommunityuid 用户id
	 * @return
	 */
	public static synchronized HttpHandler listElectrRec(ListElectrRecReq req,
														@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
														final WebProgressInterface progressInterface,
														final boolean unique) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Same pattern as the list above, under the function name "listElectrRec".
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("listElectrRec", domain_owner,"listElectrRec", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 编辑电动车
	 *
	 * @param  电动车id hx用户id cCommunityuid 用户编号  cElecNm 电动车编号 cProNm 小区 cBuildingNm 栋id
	 * cUnitNm 单元id cRoomNm 房间id cSitId 电动车位置
	 * @return
	 */
	public static synchronized HttpHandler updateElectr(@Nullable UpdateElectrReq payCallbackReq,
														 @Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
														 final WebProgressInterface progressInterface,
														 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The parameter is marked @Nullable; a null object is put into the map as the
		// "obj_class_json" value and sent on.
		params.put("obj_class_json", payCallbackReq);

		return CommonServer.doWebCallParamsMap("updateElectr", domain_owner,"updateElectr", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 是否充电(开关电动车)
	 *
	 * @param hxElecId 电动车id
	 * @return
	 */
	public static synchronized HttpHandler changeElectrState(ChangeElectrStateReq req,
													@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Sent to the owner domain; uniqueness is keyed on "changeElectrState".
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("changeElectrState", domain_owner,"changeElectrState", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 汇跑腿下单前，获取机构商品兑换列表
	 *
	 * @param orgid  机构ID
	 * @return
	 */
	public static synchronized HttpHandler getOrgCommodityForHuipaotui(GetOrgCommodityForHuipaotuiReq req,
													@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Uses the short overload, so this goes to the default "transfer/" domain instead of the
		// owner domain.
		return CommonServer.doWebCallParamsMap("getOrgCommodityForHuipaotui",  "getOrgCommodityForHuipaotui", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 汇跑腿下单
	 *
	 * @param  cOrgid            String  机构ID
					cPaymethod        String  订单支付方式
					cCommunityuid     Integer 业主ID
					cFeeuid           String  物业费自增ID
					points            Integer 消费汇蓝豆  cPrice,points,cActual,各种形式

	 * @return
	 */
	public static synchronized HttpHandler orderForHuipaotui(TMallOrder req,
													@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Also uses the short overload with the "transfer/" domain; the order object is built by
		// the caller.
		return CommonServer.doWebCallParamsMap("orderForHuipaotui", "orderForHuipaotui", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 水电气雨账单列表
	 *
	 * @param orgid  机构ID  cCommunityuid 用户ID，   pType     类别  (1=水，2=电，3=气，4=雨)  cRoomUid   房屋码
	 *        * @return
	 */
	public static synchronized HttpHandler listMeterRec(ListMeterRecReq req,
													@Nullable Class<?> clazz, final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The meter type and room filters come from the request object.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("listMeterRec", domain_owner,"listMeterRec", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 获取用户信息和金额
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler myWallet(@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
														final WebProgressInterface progressInterface,
														final boolean unique) {

		// Sends an empty parameter map; any user identity must come from whatever DataManager adds
		// to requests.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The domain "transfer/" is given explicitly but equals the default used by the short
		// overloads.
		return CommonServer.doWebCallParamsMap("myWallet", "transfer/","myWallet", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 判断支付密码是否设置，
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler checkPayPWD(@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
												final WebProgressInterface progressInterface,
												final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Also sends no parameters, so repeated unique calls differ only by key "checkPayPWD".
		return CommonServer.doWebCallParamsMap("checkPayPWD", "transfer/","checkPayPWD", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 忘记支付密码，重置支付密码
	 *
	 * @param req
	 *        * @return
	 */
	public static synchronized HttpHandler resetPayPWD(ResetPayPWDReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The reset request object carries all fields needed by the server.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("resetPayPWD", "transfer/","resetPayPWD", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 查看汇福利配置
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler myWelfare(@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
												 final WebProgressInterface progressInterface,
												 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Another parameterless request to the "transfer/" domain.
		return CommonServer.doWebCallParamsMap("myWelfare", "transfer/","myWelfare", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 汇钱包充值下单
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler orderForWallet(TMallOrder req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The top-up order is built by the caller as a TMallOrder and sent unchanged.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("orderForWallet", "transfer/","orderForWallet", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 账户流水
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler walletRec(WalletRecReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Paging or filter fields, if any, are inside the request object.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("walletRec", "transfer/","walletRec", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 根据线上手机号查询信息
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler getOtherWalletInfo(GetOtherWalletInfoReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													 final WebProgressInterface progressInterface,
													 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// Looks up another wallet by the data in the request object.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("getOtherWalletInfo", "transfer/","getOtherWalletInfo", params, clazz, callback,
				progressInterface, unique);
	}
	/**
	 * 汇钱包转账
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler walletPay(WalletPayReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
														 final WebProgressInterface progressInterface,
														 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// The transfer request is sent as one object; uniqueness on "walletPay" stops a second
		// unique transfer from starting before the first reply arrives.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("walletPay", "transfer/","walletPay", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 汇钱包转账绑定第一步
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler verifyOL(VerifyOLReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													 final WebProgressInterface progressInterface,
													 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		// First step of the binding sequence described in the comment above; the following steps
		// are separate calls the caller must make in order.
		params.put("obj_class_json", req);

		return CommonServer.doWebCallParamsMap("verifyOL", "transfer/","verifyOL", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 校验支付密码 （这是上一步绑定的第二步）
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler ckeckPayPWD(CheckPayPWDReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// The method, tag and server function all use the spelling "ckeckPayPWD", which differs
		// from checkPayPWD above and is the name the request is sent with.
		return CommonServer.doWebCallParamsMap("ckeckPayPWD", "transfer/","ckeckPayPWD", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 校验验证码
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler ckeckVefiry(CheckVerifyReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													   final WebProgressInterface progressInterface,
													   final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Sent with the function name "ckeckVefiry" exactly as spelled.
		return CommonServer.doWebCallParamsMap("ckeckVefiry", "transfer/","ckeckVefiry", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 绑定(这是上一步绑定的第三步)
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler bindOL(BindOLReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
												 final WebProgressInterface progressInterface,
												 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Third binding step; it is sent independently and does not check that the earlier steps
		// succeeded.
		return CommonServer.doWebCallParamsMap("bindOL", "transfer/","bindOL", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 解绑
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler unbindOL(UnbindOLReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
												  final WebProgressInterface progressInterface,
												  final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// The unbind request object is sent to the "transfer/" domain.
		return CommonServer.doWebCallParamsMap("unbindOL", "transfer/","unbindOL", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 获取机构自动售货机列表
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler getOrgSaleLocation(GetOrgSaleLocationReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													 final WebProgressInterface progressInterface,
													 final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Routed to the owner domain.
		return CommonServer.doWebCallParamsMap("getOrgSaleLocation", domain_owner,"getOrgSaleLocation", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 获取支付二维码
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler getPayQrcode(GetPayQrcodeReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
															   final WebProgressInterface progressInterface,
															   final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Short overload, so the request goes to the default "transfer/" domain.
		return CommonServer.doWebCallParamsMap("getPayQrcode",  "getPayQrcode", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 获取店铺二维码
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler getStoreQrcode(GetStoreQrcodeReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
													final WebProgressInterface progressInterface,
													final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Routed through the community domain, unlike the payment code request above.
		return CommonServer.doWebCallParamsMap("getStoreQrcode",  domain_communtity,"getStoreQrcode", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * 获取商城商品品类，放心购
	 *
	 * @param
	 *        * @return
	 */
	public static synchronized HttpHandler getOrgMallCategroy(GetOrgMallCategroyReq req,@Nullable Class<?> clazz,final @Nullable DataManagerInterface callback,
														final WebProgressInterface progressInterface,
														final boolean unique) {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("obj_class_json", req);

		// Short overload with the default "transfer/" domain.
		return CommonServer.doWebCallParamsMap("getOrgMallCategroy",  "getOrgMallCategroy", params, clazz, callback,
				progressInterface, unique);
	}

	/**
	 * Uploads files through DataManager.postFile, with the same dialog handling as
	 * doWebCallParamsMap but keyed only on the String tag; returns null when a unique upload with
	 * the same tag is still in flight.
	 */
	public static synchronized HttpHandler postFile(ArrayList<File> files,String tag,
			@Nullable Class<?> clazz, final DataManagerInterface listener,
			final WebProgressInterface progressInterface, final boolean unique) {
		String tagfunc = tag;
		// A null tag skips the duplicate check, and because the callbacks record and remove only
		// String tags, a null tag is never tracked in serverMap.
		if (unique && serverMap != null && tagfunc != null
				&& serverMap.containsKey(tagfunc)) {
			Log.i("CommonServer", "已有相同方法在执行，尚未结束");
			return null;
		}
		// The dialog rules are the same as in doWebCallParamsMap: it needs both a non-null Context
		// and a non-empty String message.
		if (progressInterface != null) {
			Context context = progressInterface.onContext();
			if (context != null) {
				String showdialogstr = "";
				Object obj = progressInterface.onShowMsg();
				if (obj != null && obj instanceof String)
					showdialogstr = obj.toString();
				if (!TextUtils.isEmpty(showdialogstr))
					CustomProgressDialog.showDialog(context, showdialogstr);
			}
		}
		return DataManager.postFile(tagfunc,  files,clazz,new DataManagerInterface() {

			@Override
			public void onGetHttpHanler(HttpHandler hander, Object tag, long seq) {
				// The tag seen here is the one DataManager reports; it is stored only if it is a
				// String, unlike doWebCallParamsMap, which falls back to a function name.
				if (tag != null && tag instanceof String) {
					if (unique && hander != null && serverMap != null) {
						serverMap.put(String.valueOf(tag), hander);
	
					}
				}
				if (listener != null)
					listener.onGetHttpHanler(hander, tag, seq);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onGetData(Object data, int err, String msg, Object tag,
					long seq) {
				
				// Closed whenever onContext is non-null at reply time, including when no dialog
				// was shown.
				if (progressInterface != null
						&& progressInterface.onContext() != null)
					CustomProgressDialog.dismissDialog();

				// Removing the tag on every reply, success or failure, is what allows the next
				// unique upload with that tag to start.
				if (unique && serverMap != null && tag != null
						&& tag instanceof String) {
					serverMap.remove(String.valueOf(tag));
				}

				if (listener != null)
					listener.onGetData(data, err, msg, tag, seq);
			}

		});
	}
	/**
	 * Same upload flow as postFile but sent through DataManager.postDDcFile; the duplicate check,
	 * dialog and serverMap handling are identical.
	 */
	public static synchronized HttpHandler postDDcFile(ArrayList<File> files,String tag,
												   @Nullable Class<?> clazz, final DataManagerInterface listener,
												   final WebProgressInterface progressInterface, final boolean unique) {
		String tagfunc = tag;
		if (unique && serverMap != null && tagfunc != null
				&& serverMap.containsKey(tagfunc)) {
			Log.i("CommonServer", "已有相同方法在执行，尚未结束");
			return null;
		}
		if (progressInterface != null) {
			Context context = progressInterface.onContext();
			if (context != null) {
				String showdialogstr = "";
				Object obj = progressInterface.onShowMsg();
				if (obj != null && obj instanceof String)
					showdialogstr = obj.toString();
				if (!TextUtils.isEmpty(showdialogstr))
					CustomProgressDialog.showDialog(context, showdialogstr);
			}
		}
		return DataManager.postDDcFile(tagfunc,  files,clazz,new DataManagerInterface() {

			@Override
			public void onGetHttpHanler(HttpHandler hander, Object tag, long seq) {
				// Registration happens only for String tags with a non-null handler and unique
				// set.
				if (tag != null && tag instanceof String) {
					if (unique && hander != null && serverMap != null) {
						serverMap.put(String.valueOf(tag), hander);

					}
				}
				if (listener != null)
					listener.onGetHttpHanler(hander, tag, seq);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onGetData(Object data, int err, String msg, Object tag,
								  long seq) {

				if (progressInterface != null
						&& progressInterface.onContext() != null)
					CustomProgressDialog.dismissDialog();

				// Clears the tag so a later unique upload with it is accepted.
				if (unique && serverMap != null && tag != null
						&& tag instanceof String) {
					serverMap.remove(String.valueOf(tag));
				}

				if (listener != null)
					listener.onGetData(data, err, msg, tag, seq);
			}

		});
	}
	/**
	 * Same upload flow again, sent through DataManager.postQQghcFile; serverMap is shared with the
	 * other uploads and with doWebCallParamsMap, so equal keys across them block each other.
	 */
	public static synchronized HttpHandler postQQghcFile(ArrayList<File> files,String tag,
													 @Nullable Class<?> clazz, final DataManagerInterface listener,
													 final WebProgressInterface progressInterface, final boolean unique) {
		String tagfunc = tag;
		if (unique && serverMap != null && tagfunc != null
				&& serverMap.containsKey(tagfunc)) {
			Log.i("CommonServer", "已有相同方法在执行，尚未结束");
			return null;
		}
		if (progressInterface != null) {
			Context context = progressInterface.onContext();
			if (context != null) {
				String showdialogstr = "";
				Object obj = progressInterface.onShowMsg();
				if (obj != null && obj instanceof String)
					showdialogstr = obj.toString();
				if (!TextUtils.isEmpty(showdialogstr))
					CustomProgressDialog.showDialog(context, showdialogstr);
			}
		}
		return DataManager.postQQghcFile(tagfunc,  files,clazz,new DataManagerInterface() {

			@Override
			public void onGetHttpHanler(HttpHandler hander, Object tag, long seq) {
				// As in the other uploads, only String tags are recorded.
				if (tag != null && tag instanceof String) {
					if (unique && hander != null && serverMap != null) {
						serverMap.put(String.valueOf(tag), hander);

					}
				}
				if (listener != null)
					listener.onGetHttpHanler(hander, tag, seq);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onGetData(Object data, int err, String msg, Object tag,
								  long seq) {

				if (progressInterface != null
						&& progressInterface.onContext() != null)
					CustomProgressDialog.dismissDialog();

				// Removes the tag on every completed reply, mirroring the two methods above.
				if (unique && serverMap != null && tag != null
						&& tag instanceof String) {
					serverMap.remove(String.valueOf(tag));
				}

				if (listener != null)
					listener.onGetData(data, err, msg, tag, seq);
			}

		});
	}



}
