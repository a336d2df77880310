/*
 * Stores one room record, found by its id string, together with the building, unit, door,
 * organisation and owner codes it belongs to. findData fetches one room by id. The two findDatas
 * overloads list an owner's rooms and drop the orgid condition when orgid is empty. addData reuses
 * the row findData returns or creates one, overwrites all six fields and calls save.
 */
package app.datasystem;

import android.text.TextUtils;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblTDoorHouse extends Persistant {
	@Id(column = "tableid")
	private Integer tableid;
	private String buildingcode;
	private String doorcode;
	private String orgid;
	private String unitcode;
	private String id;// uuid标示(编号)
	private String ownerid;// 用户编号，

	public Integer getTableid() {
		return tableid;
	}

	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}

	public String getBuildingcode() {
		return buildingcode;
	}

	public void setBuildingcode(String buildingcode) {
		this.buildingcode = buildingcode;
	}

	public String getDoorcode() {
		return doorcode;
	}

	public void setDoorcode(String doorcode) {
		this.doorcode = doorcode;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getUnitcode() {
		return unitcode;
	}

	public void setUnitcode(String unitcode) {
		this.unitcode = unitcode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	// 转义单引号，防止拼接的查询条件被篡改
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 依据id来查询室
	 * 
	 * @param id
	 */
	public static TblTDoorHouse findData(String id) {
		// Matches on the string id column, not on tableid. With several matches only the first is
		// returned, and a null or empty list gives null.
		List<TblTDoorHouse> cacheTables = DBDataHelper.findAllByWhere(
				TblTDoorHouse.class, "id='" + escapeSql(id) + "'");
		if (cacheTables != null && cacheTables.size() > 0)
			return cacheTables.get(0);
		return null;
	}

	/**
	 * 查
	 * 
	 * @param orgid
	 * @param buildingcode
	 * @param unitcode
	 * @param ownerid
	 */
	public static List<TblTDoorHouse> findDatas(String orgid,
			String buildingcode, String unitcode, String ownerid) {
		List<TblTDoorHouse> cacheTables;
		// An empty or null orgid drops the orgid condition entirely, widening the search to every
		// organisation. Example: orgid empty, buildingcode B1, unitcode U2 and ownerid O9 give
		// buildingcode='B1' and unitcode='U2' and ownerid='O9'.
		if (TextUtils.isEmpty(orgid)) {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorHouse.class,
					"buildingcode='" + escapeSql(buildingcode) + "' and unitcode='"
							+ escapeSql(unitcode) + "' and ownerid='" + escapeSql(ownerid) + "'");
		} else {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorHouse.class,
					"buildingcode='" + escapeSql(buildingcode) + "' and orgid='" + escapeSql(orgid)
							+ "' and unitcode='" + escapeSql(unitcode) + "' and ownerid='"
							+ escapeSql(ownerid) + "'");
		}
		return cacheTables;
	}

	/**
	 * 依据ownerid、orgid,来查询房间
	 * 
	 * @param orgid
	 * @param ownerid
	 */
	public static List<TblTDoorHouse> findDatas(String orgid, String ownerid) {
		List<TblTDoorHouse> cacheTables;
		// Same orgid rule as above, but buildingcode and unitcode are not filtered here, so all of
		// the owner's rooms match.
		if (TextUtils.isEmpty(orgid)) {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorHouse.class,
					"ownerid='" + escapeSql(ownerid) + "'");
		} else {

			cacheTables = DBDataHelper.findAllByWhere(TblTDoorHouse.class,
					"orgid='" + escapeSql(orgid) + "' and ownerid='" + escapeSql(ownerid) + "'");
		}
		return cacheTables;
	}

	/**
	 * 依据id保存房间，不存在则新建
	 * 
	 * @param buildingcode
	 * @param doorcode
	 * @param orgid
	 * @param unitcode
	 * @param id
	 * @param ownerid
	 */
	public static TblTDoorHouse addData(String buildingcode, String doorcode,
			String orgid, String unitcode, String id, String ownerid) {
		// Reusing the found row keeps its tableid; otherwise a fresh object without one is used.
		TblTDoorHouse dbTable = findData(id);
		if (dbTable == null) {
			dbTable = new TblTDoorHouse();
		}
		// Every field is overwritten, so passing null for one replaces the in-memory value with
		// null instead of keeping the old one.
		dbTable.setBuildingcode(buildingcode);
		dbTable.setDoorcode(doorcode);
		dbTable.setOrgid(orgid);
		dbTable.setUnitcode(unitcode);
		dbTable.setId(id);
		dbTable.setOwnerid(ownerid);
		dbTable.save();
		return dbTable;
	}
}
