/*
 * Stores one notice, with title, content, type, organisation, login and owner codes plus a read
 * flag and a long time value, and queries notices through DBDataHelper. Lookups go by objectid, by
 * tableid, or by any mix of orgid, loginid and type. findDatas keeps notices of the given type,
 * and findDatas2 keeps notices of every other type. Those two build the where-clause step by step,
 * adding only the conditions whose argument is non-empty, and they never pass a null order-by
 * string.
 */
package app.datasystem;

import android.text.TextUtils;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

/**
 * @ClassName: TblTransmission
 * @Description: 通知
 */
public class TblTransmission extends Persistant {
	@Id(column = "tableid")
	private Integer tableid;
	private String objectid;
	private String title;// 通知标题
	private String orgid;// 社区编号
	private String content;// 通知内容
	private String loginid;// 登陆编号
	private String type;// 通知类型 1 2 3 通知类型
	private String communituserid;// 业主编号
	private boolean readFlag;
	private long timeindb;
	
	
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTableid() {
		return tableid;
	}

	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getCommunituserid() {
		return communituserid;
	}

	public void setCommunituserid(String communituserid) {
		this.communituserid = communituserid;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public boolean isReadFlag() {
		return readFlag;
	}

	public void setReadFlag(boolean readFlag) {
		this.readFlag = readFlag;
	}

	public long getTimeindb() {
		return timeindb;
	}

	public void setTimeindb(long timeindb) {
		this.timeindb = timeindb;
	}

	// 转义单引号，防止拼接的查询条件被篡改
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 依据ObjectId查找数据
	 *
	 * @param objectid
	 */

	public static List<TblTransmission> findDatas(String objectid) {
		List<TblTransmission> cacheTables = DBDataHelper.findAllByWhere(TblTransmission.class, "objectid = '" + escapeSql(objectid) + "' ");
		return cacheTables;
	}

	/**
	 * 依据tableid查找数据
	 *
	 * @param tableid
	 */

	public static List<TblTransmission> findDatas3(int tableid) {
		// tableid is an int, so it is concatenated without quotes or escaping. Example: 42 gives
		// tableid = 42.
		List<TblTransmission> cacheTables = DBDataHelper.findAllByWhere(TblTransmission.class, "tableid = " + tableid + " ");
		return cacheTables;
	}
	/**
	 * 依据orgid loginid查找数据，排除指定type
	 * 
	 * @param orgid
	 * @param loginid
	 * @param type
	 * @param orderBy
	 */
	public static List<TblTransmission> findDatas2(String orgid,
			String loginid, String type, String orderBy) {
		// Starts empty. A length above 1 later means some condition is already present, so the
		// next one needs an and.
		String wheres = "";
		if (!TextUtils.isEmpty(orgid)) {
			wheres = " orgid = '" + escapeSql(orgid) + "'";
		}
		if (!TextUtils.isEmpty(loginid)) {
			if (wheres.length() > 1) {
				wheres = wheres + " and loginid = '" + escapeSql(loginid) + "' ";
			} else {
				wheres = " loginid = '" + escapeSql(loginid) + "' ";
			}
		}
		// This condition uses !=, so the given type is excluded, not selected. Example: orgid A,
		// loginid empty and type 3 give orgid = 'A' and type != '3'.
		if (!TextUtils.isEmpty(type)) {
			if (wheres.length() > 1) {
				wheres = wheres + " and type != '" + escapeSql(type) + "' ";
			} else {
				wheres = " type != '" + escapeSql(type) + "' ";
			}
		}

		// A null orderBy becomes an empty string before it reaches DBDataHelper.
		if (orderBy == null) {
			orderBy = "";
		}
		List<TblTransmission> cacheTables = DBDataHelper.findAllByWhere(
				TblTransmission.class, wheres, orderBy);
		return cacheTables;
	}

	/**
	 * 依据orgid loginid type查找数据
	 * 
	 * @param orgid
	 * @param loginid
	 * @param type
	 * @param orderBy
	 */
	public static List<TblTransmission> findDatas(String orgid,
			String loginid, String type, String orderBy) {
		// If orgid, loginid and type are all empty, wheres stays an empty string and is passed on
		// unchanged.
		String wheres = "";
		if (!TextUtils.isEmpty(orgid)) {
			wheres = " orgid = '" + escapeSql(orgid) + "' ";
		}
		if (!TextUtils.isEmpty(loginid)) {
			if (wheres.length() > 1) {
				wheres = wheres + " and loginid = '" + escapeSql(loginid) + "' ";
			} else {
				wheres = " loginid = '" + escapeSql(loginid) + "' ";
			}
		}
		if (!TextUtils.isEmpty(type)) {
			if (wheres.length() > 1) {
				// Here the type is matched with =, the opposite of findDatas2. Example: orgid A,
				// loginid L and type 1 give orgid = 'A' and loginid = 'L' and type = '1'.
				wheres = wheres + " and type = '" + escapeSql(type) + "' ";
			} else {
				wheres = " type = '" + escapeSql(type) + "' ";
			}
		}

		if (orderBy == null) {
			orderBy = "";
		}
		List<TblTransmission> cacheTables = DBDataHelper.findAllByWhere(
				TblTransmission.class, wheres, orderBy);
		return cacheTables;
	}

}
