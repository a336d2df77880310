/*
 * Builds the request parameters for property-management pad calls and hands each one to the
 * inherited doWebCallParamsMap, returning whatever HttpHandler that call gives back. Each method
 * picks a comm group string, a remote method name and a LinkedHashMap of parameters. The map holds
 * flat scalar keys, a nested map under a named key, or a request object under "obj_class_json".
 * The comm group is mostly "communtity", "visit" for saving a visit appointment, and "owner" when
 * isYz is set. The caller's clazz, callback, progressInterface and unique flag pass through
 * unchanged. Every method is static synchronized on WyPadServer.class, so no two of them build a
 * request at the same time, and the class keeps no state of its own.
 */
package app.dataweb.webserver;

import android.support.annotation.Nullable;

import app.dataweb.DataManagerInterface;

import com.elbebex.server.common.model.TDoorVisitappoint;
import com.elbebex.transfer.common.door.req.CancelOrderReq;
import com.elbebex.transfer.common.door.req.ChangeAlarmReq;
import com.elbebex.transfer.common.door.req.FinishOrderReq;
import com.elbebex.transfer.common.door.req.GetEstateInfoReq;
import com.elbebex.transfer.common.door.req.GetOrderReq;
import com.elbebex.transfer.common.door.req.GetOrgAlarmsReq;
import com.elbebex.transfer.common.door.req.GetOrgChargingPileReq;
import com.elbebex.transfer.common.door.req.GetOrgOrdersReq;
import com.elbebex.transfer.common.door.req.ListElectricitymeterReq;
import com.elbebex.transfer.common.door.req.ListWatermeterReq;
import com.elbebex.transfer.common.door.req.OpenDoorReq;
import com.elbebex.transfer.common.door.req.SendOutReq;

import java.util.LinkedHashMap;

import net.tsz.afinal.http.HttpHandler;

/**
 * 物业pad-面向服务接口
 */

public class WyPadServer extends CommonServer {

    /**
     * 列出未处理的来访预约
     * @param orgid 组织ID
     */
    public static synchronized net.tsz.afinal.http.HttpHandler findUnDealVisitappoint(String orgid, @Nullable Class<?> clazz,
                                                                                      @Nullable DataManagerInterface callback, WebProgressInterface progressInterface,
                                                                                      boolean unique) {
        // The same string is passed as both the first and the third argument of doWebCallParamsMap
        // below, as in every method of this class, so only defMethodName reaches the call and the
        // Java method name never does.
        String defComm = "communtity";
        String defMethodName = "findUnDealVisitappoint";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // A null orgid is still put; LinkedHashMap accepts null values, so the key is present with
        // a null value rather than missing.
        parambs.put("orgid", orgid);

        // The handler comes straight from doWebCallParamsMap, and nothing here inspects or changes
        // it; results are handled through the caller's callback, which passes through untouched.
        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs,
                clazz, callback, progressInterface, unique);
    }
    /**
     * 获取未处理的工单数量
     * @param orgid 组织ID
     */
    public static synchronized net.tsz.afinal.http.HttpHandler selectUndealOrderCount_communtity(String orgid, @Nullable Class<?> clazz,
                                                                                            @Nullable DataManagerInterface callback, WebProgressInterface progressInterface,
                                                                                            boolean unique) {
        String defComm = "communtity";
        // The remote name differs from the Java name: calling selectUndealOrderCount_communtity
        // sends "selectUndealOrderCount". Renaming the Java method leaves the request alone, but
        // editing this string changes it.
        String defMethodName = "selectUndealOrderCount";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("orgid", orgid);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }


    /**
     *获取所有楼栋
     * @param orgid 组织ID
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getBuildingByOrgId(String orgid, @Nullable Class<?> clazz,
                                                    @Nullable DataManagerInterface callback, WebProgressInterface progressInterface,
                                                    boolean unique) {
        String defComm = "communtity";
        String defMethodName = "getBuildingByOrgId";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("orgid", orgid);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     *获取所有单元
     * @param orgid 组织ID
     * @param buildingCode 楼栋编码
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getUnitsByOrgIdAndBuildCode(String orgid, String buildingCode, @Nullable Class<?> clazz,
                                                                        @Nullable DataManagerInterface callback, WebProgressInterface progressInterface,
                                                                        boolean unique) {
        String defComm = "communtity";
        String defMethodName = "getUnitsByOrgIdAndBuildCode";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("orgid", orgid);
        // Both keys go flat at the top level, and LinkedHashMap keeps them in insertion order:
        // orgid first, then buildingCode.
        parambs.put("buildingCode", buildingCode);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 条件获取来访预约记录
     * @param orgid 组织ID
     * @param cUnitcode 单元号
     * @param cAgreeopen 是否允许开门
     * @param pageIndex 请求第几页的内容
     * @param pageSize 页大小
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listVisitappoint(String orgid, Object cUnitcode, Object cAgreeopen, Object pageIndex, Object pageSize,
                                                                                String cCommunityuid, Object cDoorcode, Object cIsleave,
                                                                                String cName, Object cTel,
                                                                              @Nullable Class<?> clazz,
                                                                              @Nullable DataManagerInterface callback,
                                                                              WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "listVisitappoint";

        // Filters go into this nested map, which is later stored under "appoint". Its insertion
        // order follows the put calls rather than the parameter list, so cAgreeopen comes before
        // cUnitcode.
        LinkedHashMap<String, Object> childmap = new LinkedHashMap<>();
        // A null filter is left out of the map rather than sent as a null entry.
        // cOrgid is always put.
        if(null != cAgreeopen)
            childmap.put("cAgreeopen", cAgreeopen);
        if(null != cUnitcode)
            childmap.put("cUnitcode", cUnitcode);
        childmap.put("cOrgid", orgid);
        if(null != cCommunityuid)
            childmap.put("cCommunityuid", cCommunityuid);
        if(null != cDoorcode)
            childmap.put("cDoorcode", cDoorcode);
        if(null != cIsleave)
            childmap.put("cIsleave", cIsleave);
        if(null != cName)
            childmap.put("cName", cName);
        if(null != cTel)
            childmap.put("cTel", cTel);

        // Example: orgid "A", cAgreeopen 1, pageIndex 1, pageSize 20, with every other argument
        // null, gives {appoint: {cAgreeopen: 1, cOrgid: "A"}, pageIndex: 1, pageSize: 20}.
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("appoint", childmap);
        // Paging values are top-level siblings of "appoint" and, unlike the filters, are put even
        // when null.
        parambs.put("pageIndex", pageIndex);
        parambs.put("pageSize", pageSize);

        // Unlike the other methods, this call uses the doWebCallParamsMap overload with one more
        // argument. It passes null where the others pass the map and puts the map one slot later,
        // so moving this call to the shorter overload changes which argument carries the
        // parameters.
        return doWebCallParamsMap(defMethodName, defComm, defMethodName, null,
                parambs, clazz, callback, progressInterface, unique);
    }

    /**
     * 查询指定楼栋小区下头的房屋信息
     * @param orgid 组织ID
     * @param cBuildingcode 楼栋编码
     * @param unitCode 单元
     */
    public static synchronized net.tsz.afinal.http.HttpHandler selectByUnitcode(String orgid, String cBuildingcode, String unitCode,
                                                                                @Nullable Class<?> clazz, @Nullable DataManagerInterface callback,
                                                                                WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        // The remote name is "selectHousesByUnitcode", not the Java name selectByUnitcode.
        String defMethodName = "selectHousesByUnitcode";

        LinkedHashMap<String, Object> childmap = new LinkedHashMap<>();
        // All three fields are put without null checks under the nested key "house". The unit key
        // here is spelled "cUnitCode", while listVisitappoint uses "cUnitcode"; each method's key
        // spelling stands on its own.
        childmap.put("cOrgid", orgid);
        childmap.put("cBuildingcode", cBuildingcode);
        childmap.put("cUnitCode", unitCode);

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("house", childmap);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 开门
     */
    public static synchronized net.tsz.afinal.http.HttpHandler openDoor(String orgid, String unitCode, String lockid, String usertype,
                                                                        Integer communituid, @Nullable Class<?> clazz,
                                                                        @Nullable DataManagerInterface callback, WebProgressInterface progressInterface,
                                                                        boolean unique) {
        String defComm = "communtity";
        String defMethodName = "openDoor";

        // The door request is built as an OpenDoorReq and sent whole under "obj_class_json" rather
        // than as separate keys. communituid is an Integer, so a null is copied into the request
        // as it is.
        OpenDoorReq saveObj = new OpenDoorReq();
        saveObj.setUsertype(usertype);
        saveObj.setLockid(lockid);
        saveObj.setCommunityuid(communituid);

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", saveObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 保存来访预约记录
     * @param visitor 来访对象
     */
    public static synchronized net.tsz.afinal.http.HttpHandler insertVisitAppoint(TDoorVisitappoint visitor, @Nullable Class<?> clazz,
                                                                                  @Nullable DataManagerInterface callback,
                                                                                  WebProgressInterface progressInterface, boolean unique) {
        // This is the only method in this class that uses the "visit" comm group instead of
        // "communtity".
        String defComm = "visit";
        String defMethodName = "insertVisitAppoint";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // The caller's TDoorVisitappoint goes in as it is; this method neither checks nor fills
        // any of its fields.
        parambs.put("obj_class_json", visitor);
        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
    /**
     * 获取该物业管理员的所有小区
     * @param userId 管理员id
     */
    public static synchronized HttpHandler listCommunitysByUserID(Object userId, @Nullable Class<?> clazz,
                                                                @Nullable DataManagerInterface callback,
                                                                WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "listCommunitysByUserID";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // userId is typed Object, so any value, null included, is put under "userId" unchanged.
        parambs.put("userId", userId);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }


    /**
     * 查询指定传车位信息
     * @param cOrgid 所属组织ID
     * @param cCommunityuid 小区Id
     * @param cCode 车位编号
     * @param cCarid 车辆
     */
    public static synchronized net.tsz.afinal.http.HttpHandler selectCarlocations(Object cOrgid, Object cCommunityuid, Object cCode, Object cCarid,
                                                                                @Nullable Class<?> clazz, @Nullable DataManagerInterface callback,
                                                                                WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "selectCarlocations";

        LinkedHashMap<String, Object> childmap = new LinkedHashMap<>();
        // cOrgid is always put, even when null, while the other three are added only when
        // non-null, so a null cCode leaves the key absent. Example: ("O1", null, "P7", null) gives
        // {carlocation: {cOrgid: "O1", cCode: "P7"}}.
        childmap.put("cOrgid", cOrgid);

        if(cCommunityuid != null) childmap.put("cCommunityuid", cCommunityuid);
        if(cCode != null) childmap.put("cCode", cCode);
        if(cCarid != null) childmap.put("cCarid", cCarid);

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("carlocation", childmap);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 获取当前登陆物业信息
     * @param cOrgid 所属组织ID
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getEstateInfo(String cOrgid, @Nullable Class<?> clazz,
                                                                             @Nullable DataManagerInterface callback,
                                                                             WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "getEstateInfo";

        // The organization id is wrapped in a GetEstateInfoReq instead of going out as a flat
        // "orgid" key, as it does in getBuildingByOrgId.
        GetEstateInfoReq reqObj = new GetEstateInfoReq();
        reqObj.setOrgid(cOrgid);

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 获取所有预约工单列表
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getOrgOrders(GetOrgOrdersReq reqObj, @Nullable Class<?> clazz,
                                                                            @Nullable DataManagerInterface callback,
                                                                            WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "getOrgOrders";

        // From here on, most methods take a request object the caller has already built and only
        // wrap it under "obj_class_json"; filling its fields is up to the caller.
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 派单
     */
    public static synchronized net.tsz.afinal.http.HttpHandler sendOut(SendOutReq reqObj, @Nullable Class<?> clazz,
                                                                       @Nullable DataManagerInterface callback,
                                                                            WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "sendOut";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // The SendOutReq is passed through unchanged, so what gets dispatched depends entirely on
        // the fields the caller set.
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    //取消预约工单
    public static synchronized net.tsz.afinal.http.HttpHandler cancelOrder(CancelOrderReq reqObj, boolean isYz, @Nullable Class<?> clazz,
                                                                            @Nullable DataManagerInterface callback,
                                                                            WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        // isYz switches the comm group: true sends cancelOrder under "owner", false under
        // "communtity". The method name and payload are the same either way.
        if (isYz) {
            defComm = "owner";
        }
        String defMethodName = "cancelOrder";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
    //完成预约工单
    public static synchronized net.tsz.afinal.http.HttpHandler finishOrder(FinishOrderReq reqObj, boolean isYz, @Nullable Class<?> clazz,
                                                                           @Nullable DataManagerInterface callback,
                                                                           WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        // Same isYz switch as cancelOrder: finishOrder goes to "owner" when true and to
        // "communtity" otherwise.
        if (isYz) {
            defComm = "owner";
        }
        String defMethodName = "finishOrder";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    //获取单个预约工单
    public static synchronized net.tsz.afinal.http.HttpHandler getOrder(GetOrderReq reqObj, boolean isYz, @Nullable Class<?> clazz,
                                                                        @Nullable DataManagerInterface callback,
                                                                        WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        // getOrder follows the same isYz rule, so the same GetOrderReq can be sent to either
        // group.
        if (isYz) {
            defComm = "owner";
        }
        String defMethodName = "getOrder";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * Sends a GetOrgAlarmsReq as it is under "obj_class_json" to getOrgElectrAlarms; the two
     * family-plan alarm methods below take the same request type.
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getOrgElectrAlarms(GetOrgAlarmsReq reqObj, @Nullable Class<?> clazz,
                                                                                  @Nullable DataManagerInterface callback,
                                                                                  WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "getOrgElectrAlarms";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }


    /**
     * Sends a GetOrgAlarmsReq to one of two remote methods, chosen by isfamily in the check below.
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getOrgFamilyPlanAlarms(GetOrgAlarmsReq reqObj, String isfamily,
                                                                                      @Nullable Class<?> clazz,
                                                                                      @Nullable DataManagerInterface callback,
                                                                                      WebProgressInterface progressInterface, boolean unique) {

        // Only the string "2" redirects to getOrgFamilyPlanAlarmsToDeal, with the same arguments
        // minus isfamily; "1" or null fall through to getOrgFamilyPlanAlarms. Since "2" has no
        // letters, the case-insensitive compare acts like equals. The nested call takes the class
        // lock again, which works because Java monitors are reentrant.
        if(null != isfamily && "2".equalsIgnoreCase(isfamily)){
            return getOrgFamilyPlanAlarmsToDeal(reqObj, clazz, callback, progressInterface, unique);
        }

        String defComm = "communtity";
        String defMethodName = "getOrgFamilyPlanAlarms";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * Reached directly or through getOrgFamilyPlanAlarms when isfamily is "2"; both paths build an
     * identical request.
     */
    public static synchronized net.tsz.afinal.http.HttpHandler getOrgFamilyPlanAlarmsToDeal(GetOrgAlarmsReq reqObj, @Nullable Class<?> clazz,
                                                                                             @Nullable DataManagerInterface callback,
                                                                                             WebProgressInterface progressInterface, boolean unique) {

        String defComm = "communtity";
        String defMethodName = "getOrgFamilyPlanAlarmsToDeal";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * Sends a ChangeAlarmReq under "obj_class_json" to dealFamilyPlanAlarm; the caller fills the
     * request object.
     */
    public static synchronized net.tsz.afinal.http.HttpHandler dealFamilyPlanAlarm(ChangeAlarmReq reqObj, @Nullable Class<?> clazz,
                                                                                  @Nullable DataManagerInterface callback,
                                                                                  WebProgressInterface progressInterface, boolean unique) {
        String defComm = "communtity";
        String defMethodName = "dealFamilyPlanAlarm";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }


    //获取水表状态
    public static synchronized HttpHandler getWatermeterByHouseid(ListWatermeterReq reqObj, @Nullable Class<?> clazz,
                                                               @Nullable DataManagerInterface callback,
                                                               WebProgressInterface progressInterface, boolean unique) {
        // The house to query is carried inside the ListWatermeterReq, not as a separate argument.
        String defComm = "communtity";
        String defMethodName = "getWatermeterByHouseid";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
    //获取电表状态
    public static synchronized HttpHandler getElectricitymeterByHouseid(ListElectricitymeterReq reqObj, @Nullable Class<?> clazz,
                                                                 @Nullable DataManagerInterface callback,
                                                                 WebProgressInterface progressInterface, boolean unique) {
        // Same wrapping as the water meter query, with a ListElectricitymeterReq sent to the
        // electricity method name.
        String defComm = "communtity";
        String defMethodName = "getElectricitymeterByHouseid";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    //获取充电桩使用状态
    public static synchronized HttpHandler getOrgChargingPile(GetOrgChargingPileReq reqObj, @Nullable Class<?> clazz,
                                                                 @Nullable DataManagerInterface callback,
                                                                 WebProgressInterface progressInterface, boolean unique) {
        // Same wrapping as the meter queries, with a GetOrgChargingPileReq under "obj_class_json".
        String defComm = "communtity";
        String defMethodName = "getOrgChargingPile";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", reqObj);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
}
