/*
 * Builds the parameter maps for the phone app's server requests and hands each one to the
 * inherited doWebCallParamsMap, returning the HttpHandler it yields. The requests cover visitor
 * appointments, owner profiles, cars, doors, family plans, alarms, charging, meters and payments.
 * Each method fills a new LinkedHashMap in one of two ways: with flat keys taken from its
 * arguments, or with one request object stored under "obj_class_json". All but one method then
 * pass a call name, a module string ("visit", "owner", "user" or "communtity"), an endpoint name,
 * and the caller's tag, data object, progress callback and tip flag. No state is kept, and every
 * method is static synchronized on this class, so only one of them builds a request at a time.
 */
package app.dataweb.webserver;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.dataweb.DataManagerInterface;

import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.transfer.common.door.req.BusyReq;
import com.elbebex.transfer.common.door.req.ChangeAlarmReq;
import com.elbebex.transfer.common.door.req.ChargeStatusReq;
import com.elbebex.transfer.common.door.req.CommunityReq;
import com.elbebex.transfer.common.door.req.DeleteRenterReq;
import com.elbebex.transfer.common.door.req.DoorsReq;
import com.elbebex.transfer.common.door.req.GetElectrAlarmReq;
import com.elbebex.transfer.common.door.req.GetElectrAlarmsReq;
import com.elbebex.transfer.common.door.req.GetFamilyPlanAlarmReq;
import com.elbebex.transfer.common.door.req.GetFamilyPlanAlarmsReq;
import com.elbebex.transfer.common.door.req.GetFamilyPlanReq;
import com.elbebex.transfer.common.door.req.GetMyAlertReq;
import com.elbebex.transfer.common.door.req.GetMyElevatorReq;
import com.elbebex.transfer.common.door.req.GetMyOrdersReq;
import com.elbebex.transfer.common.door.req.ListElectrRecReq;
import com.elbebex.transfer.common.door.req.ListMyFamilyPlanReq;
import com.elbebex.transfer.common.door.req.ListWatermeterReq;
import com.elbebex.transfer.common.door.req.OpenDoorReq;
import com.elbebex.transfer.common.door.req.OwnerReq;
import com.elbebex.transfer.common.door.req.PayReq;
import com.elbebex.transfer.common.door.req.SendVisitSMSReq;
import com.elbebex.transfer.common.door.req.StartChargeReq;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * Only static builders live here; extending CommonServer is what lets each one call
 * doWebCallParamsMap without qualification.
 */
public class YzPhoneServer extends CommonServer {

	/**
	 * Asks the visit module for a page of appointments, sending the paging arguments under the
	 * keys Start and Count rather than under their parameter names.
	 */
	public static synchronized HttpHandler appointList(Object communityuid, Object pageNum, Object pageSize,String flag, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("communityuid", communityuid);
		params.put("Start", pageNum);
		params.put("Count", pageSize);
		// TextUtils.isEmpty is true for both null and "", so in either case no flag key is sent at
		// all.
		if(!TextUtils.isEmpty(flag)) params.put("flag",flag);
		// The call name is "appointList" plus flag by string concatenation: flag "2" gives
		// "appointList2", "" gives plain "appointList" and null gives "appointListnull". The
		// module and endpoint stay the same whatever the flag.
		return doWebCallParamsMap("appointList"+flag, "visit", "appointList", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Keys follow argument position, not parameter names: keyword goes out as Id, userId as
	 * communityuid, communityuid as visitor and pageNum as Date.
	 */
	public static synchronized HttpHandler getVisitAppoint(String keyword, Object userId, String communityuid, Object pageNum, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("Id", keyword);
		params.put("communityuid", userId);
		// visitor and Date are added only when non-null, so the map holds two, three or four
		// entries. Id and communityuid are always put, even when null.
		if(communityuid!=null)
			params.put("visitor",communityuid);
		if(pageNum!=null)
			params.put("Date",pageNum);
		return doWebCallParamsMap("getVisitAppoint", "visit", "getVisitAppoint", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * When userId is null the map stays empty, but the request is still made.
	 */
	public static synchronized HttpHandler visitAppoint(String userId, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		if(userId!=null)
			params.put("vid",userId);
		// The call name and the endpoint are the literal "visitAppint", not the method name, so a
		// rename of the method leaves the request unchanged.
		return doWebCallParamsMap("visitAppint", "visit", "visitAppint", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends the given value as is under "Id" to the visit module's confirmLeave endpoint; any
	 * object type is accepted.
	 */
	public static synchronized HttpHandler confirmLeave(Object keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("Id", keyword);
		return doWebCallParamsMap("confirmLeave", "visit", "confirmLeave", params, tag, dataObject, progressInterface, showTips);
	}
	/**
	 * Same shape as confirmLeave, with the same "Id" key and visit module, but it targets the
	 * cancel endpoint.
	 */
	public static synchronized HttpHandler cancel(Object keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("Id", keyword);
		return doWebCallParamsMap("cancel", "visit", "cancel", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends the value under "userId" to the owner module's getMyInfo endpoint.
	 */
	public static synchronized HttpHandler getMyInfo(Object keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("userId", keyword);
		return doWebCallParamsMap("getMyInfo", "owner", "getMyInfo", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Same single "userId" parameter as getMyInfo, aimed at a different owner endpoint.
	 */
	public static synchronized HttpHandler listOwnerCommunitysByUserID(Object keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("userId", keyword);
		return doWebCallParamsMap("listOwnerCommunitysByUserID", "owner", "listOwnerCommunitysByUserID", params, tag, dataObject, progressInterface, showTips);
	}


	/**
	 * The whole userinfo argument becomes one map value under "userinfo"; its fields are not
	 * spread into separate keys.
	 */
	public static synchronized HttpHandler updateOwnerInfo(Object userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("userinfo", userinfo);
		return doWebCallParamsMap("updateOwnerInfo", "owner", "updateOwnerInfo", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The int flag only chooses the key the object is stored under, and the endpoint stays the
	 * same.
	 */
	public static synchronized HttpHandler updateHeadPortrait(int flag,Object userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		// Traced: 0 stores userinfo under "owner", 1 under "renter" and 2 under "estate". Any
		// other value, such as 3, leaves the map empty and still sends the request.
		switch (flag){
			case 0:
				params.put("owner", userinfo);
				break;
			case 1:
				params.put("renter", userinfo);
				break;
			case 2:
				params.put("estate", userinfo);
		}
		return doWebCallParamsMap("updateHeadPortrait", "owner", "updateHeadPortrait", params, tag, dataObject, progressInterface, showTips);
	}


	/**
	 * Sends the car object as a single value under "car" to the owner module.
	 */
	public static synchronized HttpHandler addCar(Object userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("car", userinfo);
		return doWebCallParamsMap("addCar", "owner", "addCar", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Unlike addCar, the argument goes out under "carid", so callers pass an identifier here
	 * rather than a car object.
	 */
	public static synchronized HttpHandler deleteCar(Object userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("carid", userinfo);
		return doWebCallParamsMap("deleteCar", "owner", "deleteCar", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends a String owner id under "ownerId" to the listMyUnit endpoint.
	 */
	public static synchronized HttpHandler listMyUnit(String userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("ownerId", userinfo);
		return doWebCallParamsMap("listMyUnit", "owner", "listMyUnit", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler listMyDoor(Object userinfo, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		DoorsReq doorsReq = new DoorsReq();
		// The argument's text must parse as an int: an argument whose toString is "12" becomes 12.
		// Non-numeric text throws NumberFormatException, and a null argument throws
		// NullPointerException before any request is built.
		doorsReq.setCommunityid(Integer.valueOf(userinfo.toString()));
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		// The DoorsReq object is nested as a single value under "obj_class_json" rather than
		// flattened into the map.
		params.put("obj_class_json", doorsReq);
		// Both the call name and the endpoint are "doors", not "listMyDoor".
		return doWebCallParamsMap("doors", "owner", "doors", params, tag, dataObject, progressInterface, showTips);
	}


	/**
	 * Keys follow argument position: orgid goes out as ownerId, pageNum as visitappointId and
	 * pageSize as agreeopen.
	 */
	public static synchronized HttpHandler confirmVisitrec(String orgid, String pageNum, String pageSize, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("ownerId", orgid);
		params.put("visitappointId", pageNum);
		params.put("agreeopen", pageSize);
		return doWebCallParamsMap("confirmVisitrec", "owner", "confirmVisitrec", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler openDoor(String orgid, String pageNum, String pageSize,String usertype,Integer communituid, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// Only three values reach OpenDoorReq: usertype, communituid as communityuid, and pageSize
		// as the lock id.
		OpenDoorReq openDoorReq = new OpenDoorReq();
		openDoorReq.setUsertype(usertype);
		openDoorReq.setLockid(pageSize);
		openDoorReq.setCommunityuid(communituid);
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("obj_class_json", openDoorReq);
		return doWebCallParamsMap("openDoor", "owner", "openDoor", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * This overload sends ownerId and userType to the owner module. The single-argument overload
	 * below reuses the call name "getQrcodeResource" but targets the visit module.
	 */
	public static synchronized HttpHandler getQrcodeResource(Object pageNum,Object pageSize, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("ownerId", pageNum);
		params.put("userType", pageSize);
		return doWebCallParamsMap("getQrcodeResource", "owner", "getQrcodeResource", params, tag, dataObject, progressInterface, showTips);
	}
	// visit
	public static synchronized HttpHandler getQrcodeResource(Object pageNum, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// Uses lowercase "id", unlike the "Id" key of the other visit calls above. The key text is
		// sent exactly as written, so the case matters.
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("id", pageNum);
		return doWebCallParamsMap("getQrcodeResource", "visit", "getQrcodeResource", params, tag, dataObject, progressInterface, showTips);
	}
	/**
	 * The only request sent to the "user" module. keyword becomes the busy value of a BusyReq.
	 */
	public static synchronized HttpHandler busy(String keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		BusyReq busyReq =new BusyReq();
		busyReq.setBusy(keyword);
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("obj_class_json", busyReq);
		return doWebCallParamsMap("busy", "user", "busy", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler sendVisitSMS(ArrayList<String> keyword,String info,String orgid, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// Fields are filled by position: the phone list becomes phones, orgid becomes qrcode and
		// info becomes visitid.
		SendVisitSMSReq bl = new SendVisitSMSReq();
		bl.setPhones(keyword);
		bl.setQrcode(orgid);
		bl.setVisitid(info);
		// The request object is nested under "obj_class_json", the same as the other
		// request-object calls.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", bl);
		return doWebCallParamsMap("sendVisitSMS", "visit", "sendVisitSMS", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends the owner id under "ownerId" to the myCars endpoint.
	 */
	public static synchronized HttpHandler myCars(String keyword, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("ownerId", keyword);
		return doWebCallParamsMap("myCars", "owner", "myCars", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends the car's id and its new plate text as two flat keys, "id" and "cPlate".
	 */
	public static synchronized HttpHandler changeMyCar(String id, String cPlate, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id", id);
		params.put("cPlate", cPlate);
		return doWebCallParamsMap("changeMyCar", "owner", "changeMyCar", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler deleteRenter(Integer id, Integer communityuid, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// The first argument is stored as the owner id and the second, despite its name, as the
		// renter id.
		DeleteRenterReq deleteRenterReq=new DeleteRenterReq();
		deleteRenterReq.setOwnerid(id);
		deleteRenterReq.setRenterid(communityuid);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", deleteRenterReq);
		return doWebCallParamsMap("deleteRenter", "owner", "deleteRenter", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler listMyFamilyPlan(Integer ownerid, String inuse, int pageIndex, int pageSize, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// The request is filled from ownerid, pageIndex and pageSize only.
		ListMyFamilyPlanReq plan=new ListMyFamilyPlanReq();
		plan.setOwnerid(ownerid);
		if(!TextUtils.isEmpty(inuse)) {}
		// pageIndex and pageSize are primitive ints, so they are always set, and 0 goes out as 0.
		plan.setPageIndex(pageIndex);
		plan.setPageSize(pageSize);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", plan);
		return doWebCallParamsMap("listMyFamilyPlan", "owner", "listMyFamilyPlan", params, tag, dataObject, progressInterface, showTips);
	}
	public static synchronized HttpHandler getFamilyPlan(String id, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// The plan id is passed through as a String inside GetFamilyPlanReq.
		GetFamilyPlanReq plan=new GetFamilyPlanReq();
		plan.setPlanid(id);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", plan);
		return doWebCallParamsMap("getFamilyPlan", "owner", "getFamilyPlan", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The model object is sent directly under "obj_class_json" instead of being wrapped in a
	 * request type.
	 */
	public static synchronized HttpHandler updateFamilyPlan(TDoorFamilyPlan plan, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", plan);
		return doWebCallParamsMap("updateFamilyPlan", "owner", "updateFamilyPlan", params, tag, dataObject, progressInterface, showTips);
	}


	public static synchronized HttpHandler getAppPic(String owner, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		// The owner argument is stored as the orgid of an OwnerReq.
		OwnerReq ownerReq=new OwnerReq();
		ownerReq.setOrgid(owner);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", ownerReq);
		return doWebCallParamsMap("getAppPic", "owner", "getAppPic", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Callers build the GetMyOrdersReq themselves. It is forwarded unchanged under
	 * "obj_class_json".
	 */
	public static synchronized HttpHandler getMyOrders(GetMyOrdersReq ordersReq, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", ordersReq);
		return doWebCallParamsMap("getMyOrders", "owner", "getMyOrders", params, tag, dataObject, progressInterface, showTips);
	}


	/**
	 * Forwards the caller-built alarm query to the owner module.
	 */
	public static synchronized HttpHandler getElectrAlarms(GetElectrAlarmsReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getElectrAlarms", "owner", "getElectrAlarms", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Takes the same ChangeAlarmReq type as the two cancel calls and familyPlanAppeal, but always
	 * goes to the owner module's electrAppeal endpoint.
	 */
	public static synchronized HttpHandler electrAppeal(ChangeAlarmReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("electrAppeal", "owner", "electrAppeal", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler cancelElectrAlarm(ChangeAlarmReq req,boolean isOuwner, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		// isOuwner picks the module: true sends to "owner" and false to "communtity". The call
		// name and endpoint are the same either way.
		return doWebCallParamsMap("cancelElectrAlarm", isOuwner?"owner":"communtity", "cancelElectrAlarm", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler getElectrAlarm(GetElectrAlarmReq req,boolean isOuwner, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		// Same module choice as cancelElectrAlarm: true goes to "owner", false to "communtity".
		return doWebCallParamsMap("getElectrAlarm", isOuwner?"owner":"communtity", "getElectrAlarm", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Unlike the single-alarm lookups, this list call has no module switch and always goes to
	 * "owner".
	 */
	public static synchronized HttpHandler getFamilyPlanAlarms(GetFamilyPlanAlarmsReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getFamilyPlanAlarms", "owner", "getFamilyPlanAlarms", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The family-plan counterpart of electrAppeal, always sent to the owner module.
	 */
	public static synchronized HttpHandler familyPlanAppeal(ChangeAlarmReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("familyPlanAppeal", "owner", "familyPlanAppeal", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler cancelFamilyPlanAlarm(ChangeAlarmReq req,boolean isOuwner, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		// isOuwner chooses the owner module when true and the "communtity" module when false.
		return doWebCallParamsMap("cancelFamilyPlanAlarm", isOuwner?"owner":"communtity", "cancelFamilyPlanAlarm", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler getFamilyPlanAlarm(GetFamilyPlanAlarmReq req,boolean isOuwner, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		// Same true/false module choice as the other single-alarm calls.
		return doWebCallParamsMap("getFamilyPlanAlarm", isOuwner?"owner":"communtity", "getFamilyPlanAlarm", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Forwards the caller's ChargeStatusReq to the owner module.
	 */
	public static synchronized HttpHandler chargeStatus(ChargeStatusReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("chargeStatus", "owner", "chargeStatus", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Forwards the caller's StartChargeReq to the owner module's startCharge endpoint.
	 */
	public static synchronized HttpHandler startCharge(StartChargeReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("startCharge", "owner", "startCharge", params, tag, dataObject, progressInterface, showTips);
	}

	public static synchronized HttpHandler listChargingRec(Map req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The caller's raw Map is nested whole as one value under "obj_class_json". Its entries
		// are not merged into params, so they reach the server inside that single key.
		params.put("obj_class_json", req);
		return doWebCallParamsMap("listChargingRec", "owner", "listChargingRec", params, tag, dataObject, progressInterface, showTips);
	}


	/**
	 * Like the other Map-based calls, this one nests the caller's map whole, but it targets the
	 * "communtity" module.
	 */
	public static synchronized HttpHandler selectTrashCanList(Map req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("selectTrashCanList", "communtity", "selectTrashCanList", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Same nesting of the caller's map, sent to the "communtity" dealTrashAlarmRec endpoint.
	 */
	public static synchronized HttpHandler dealTrashAlarmRec(Map req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("dealTrashAlarmRec", "communtity", "dealTrashAlarmRec", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Sends the caller's map nested under "obj_class_json" to the "communtity" module.
	 */
	public static synchronized HttpHandler getSmokeAlarmList(Map req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getSmokeAlarmList", "communtity", "getSmokeAlarmList", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The handling counterpart of getSmokeAlarmList, on the same "communtity" module.
	 */
	public static synchronized HttpHandler dealSmokeAlarmRec(Map req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("dealSmokeAlarmRec", "communtity", "dealSmokeAlarmRec", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The call name and endpoint are both "pay", not the method name.
	 */
	public static synchronized HttpHandler ownerpay(PayReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("pay", "owner", "pay", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The order model is nested under "obj_class_json" like the request objects above.
	 */
	public static synchronized HttpHandler orderForHuipaotui(TMallOrder order, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", order);
		// Calls the seven-argument doWebCallParamsMap, which takes a call name and an endpoint but
		// no module string, unlike every other method here.
		return doWebCallParamsMap("orderForHuipaotui", "orderForHuipaotui", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Forwards the ListWatermeterReq to the owner module's getMyWatermeter endpoint.
	 */
	public static synchronized HttpHandler getMyWatermeter(ListWatermeterReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getMyWatermeter", "owner", "getMyWatermeter", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Takes a ListElectrRecReq and sends it to getMyElectricitymeter; the request type name and
	 * the endpoint name differ.
	 */
	public static synchronized HttpHandler getMyElectricitymeter(ListElectrRecReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getMyElectricitymeter", "owner", "getMyElectricitymeter", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * The only CommunityReq call, sent to the "communtity" module instead of "owner".
	 */
	public static synchronized HttpHandler getAllBuildings(CommunityReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getAllBuildings", "communtity", "getAllBuildings", params, tag, dataObject, progressInterface, showTips);
	}

	/**
	 * Forwards the caller's GetMyAlertReq unchanged to the owner module.
	 */
	public static synchronized HttpHandler getMyAlert(GetMyAlertReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getMyAlert", "owner", "getMyAlert", params, tag, dataObject, progressInterface, showTips);
	}
	/**
	 * Forwards the caller's GetMyElevatorReq under "obj_class_json" to the owner module's
	 * getMyElevator endpoint.
	 */
	public static synchronized HttpHandler getMyElevator(GetMyElevatorReq req, @Nullable Class<?> tag, @Nullable DataManagerInterface dataObject, WebProgressInterface progressInterface, boolean showTips) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("obj_class_json", req);
		return doWebCallParamsMap("getMyElevator", "owner", "getMyElevator", params, tag, dataObject, progressInterface, showTips);
	}

}
