/*
 * Builds owner-side requests the same way WyPadServer does: a LinkedHashMap of parameters is
 * passed to the inherited doWebCallParamsMap, and its HttpHandler is returned. Most methods send
 * flat keys under the "owner" comm group. queryButler instead wraps its values in a ButlerReq and
 * passes an empty comm argument. The static synchronized methods lock on YzSecretServer.class,
 * which is a different lock from WyPadServer's, so calls on the two classes can run at the same
 * time.
 */
package app.dataweb.webserver;

import android.support.annotation.Nullable;

import app.dataweb.DataManagerInterface;

import com.elbebex.transfer.common.door.req.ButlerReq;

import java.util.LinkedHashMap;

import net.tsz.afinal.http.HttpHandler;

/**
 * 业主-加密接口
 */

public class YzSecretServer extends CommonServer {

    /**
     * 列出当前账号的所有成员信息
     * @param familyid 家id
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listMyFamilyMember(String familyid, @Nullable Class<?> clazz
                , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        String defComm = "owner";
        String defMethodName = "listMyFamilyMember";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // familyid is the only parameter and goes flat under "familyid", null included.
        parambs.put("familyid", familyid);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
    /**
     * 列出当前账号的的房屋下所有租客
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listMyRenter(String ownerId, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        String defComm = "owner";
        String defMethodName = "listMyRenter";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("ownerId", ownerId);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
    /**
     * 列出当前账号的的车位
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listMyCarlocation(String ownerId, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        String defComm = "owner";
        String defMethodName = "listMyCarlocation";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        // listMyRenter, listMyCarlocation and listMyCar each send the single key "ownerId" and
        // differ only in the remote method name.
        parambs.put("ownerId", ownerId);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 列出当前账号的所有车辆
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listMyCar(String ownerId, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        String defComm = "owner";
        String defMethodName = "listMyCar";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("ownerId", ownerId);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 列出门禁卡信息
     * @param orgid 机构ID
     * @param userId 用户ID
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listMyCard(String orgid, Object userId, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {
        String defComm = "owner";
        String defMethodName = "listMyCard";

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("orgid", orgid);
        // The userId argument is sent under the key "ownerId", the same key the other owner
        // queries use, not "userId".
        parambs.put("ownerId", userId);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 列出当前账号的的开门记录
     */
    public static synchronized net.tsz.afinal.http.HttpHandler listVisitrecHis(String ownerId, Object pageIndex, Object pageSize, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        String defComm = "owner";
        String defMethodName = "listVisitrecHis";
        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("ownerId", ownerId);
        // The paging values are typed Object, so a null is put as it is; queryButler below takes
        // int values, which cannot be null.
        parambs.put("pageIndex", pageIndex);
        parambs.put("pageSize", pageSize);

        return doWebCallParamsMap(defMethodName, defComm, defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }

    /**
     * 分页查询管家
     */
    public static synchronized net.tsz.afinal.http.HttpHandler queryButler(String orgid, int pageIndex, int pageSize, @Nullable Class<?> clazz
            , @Nullable DataManagerInterface callback, WebProgressInterface progressInterface, boolean unique) {

        // No comm variable is declared here; an empty string is passed as the comm argument
        // instead of "owner".
        String defMethodName = "queryButler";

        // Paging goes inside the ButlerReq under "obj_class_json" rather than as top-level keys,
        // as it does in listVisitrecHis.
        ButlerReq buytlerObject = new ButlerReq();
        buytlerObject.setOrgid(orgid);
        buytlerObject.setPageIndex(pageIndex);
        buytlerObject.setPageSize(pageSize);

        LinkedHashMap<String, Object> parambs = new LinkedHashMap<>();
        parambs.put("obj_class_json", buytlerObject);

        return doWebCallParamsMap(defMethodName, "", defMethodName, parambs, clazz,
                callback, progressInterface, unique);
    }
}
