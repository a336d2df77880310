/*
 * Stores one building unit record, with its code, name, remarks, creation Date, lock data and a
 * map string, tied to a building, organisation and owner. findData locates a unit by its id string
 * and returns the first match. The findDatas overloads list an owner's units, optionally narrowed
 * to a building, and omit the orgid condition when orgid is empty. addData reuses or creates a
 * unit by id, copies every argument onto it and calls save.
 */
package app.datasystem;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblTDoorUnit extends Persistant {
	@Id(column = "tableid")
	private Integer tableid;
	private String buildingcode;
	private String code;// 单元编码
	private String name;// 单元名称
	private String orgid;// 组织编码
	private String remarks;// 备注
	private String id;// uuid唯一标示
	/**
	 * The only non-String column besides tableid; addData fills it straight from its Date
	 * argument.
	 */
	private Date createdate;// createdate
	private String ownerid;// 用户编码
	private String doorlocks;// doorlocks
	/**
	 * Filled from the cMap argument of addData.
	 */
	private String map;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public String getDoorlocks() {
		return doorlocks;
	}

	public void setDoorlocks(String doorlocks) {
		this.doorlocks = doorlocks;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	// 转义单引号，防止拼接的查询条件被篡改
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 依据id来查询单元
	 * 
	 * @param id
	 */
	public static TblTDoorUnit findData(String id) {
		// Filters on the string id column. A null id becomes the text null in the clause, and a
		// null or empty result list gives null.
		List<TblTDoorUnit> cacheTables = DBDataHelper.findAllByWhere(
				TblTDoorUnit.class, "id='" + escapeSql(id) + "'");
		if (cacheTables != null && cacheTables.size() > 0)
			return cacheTables.get(0);
		return null;
	}

	/**
	 * 查
	 * 
	 * @param orgid
	 * @param buildingcode
	 * @param ownerid
	 */
	public static List<TblTDoorUnit> findDatas(String orgid,
			String buildingcode, String ownerid) {
		List<TblTDoorUnit> cacheTables;
		// An empty orgid removes the orgid condition. Example: orgid null, buildingcode B1 and
		// ownerid O9 give buildingcode='B1' and ownerid ='O9', covering units of any organisation.
		if (TextUtils.isEmpty(orgid)) {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorUnit.class,
					"buildingcode='" + escapeSql(buildingcode) + "' and ownerid ='"
							+ escapeSql(ownerid) + "'");
		} else {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorUnit.class,
					"buildingcode='" + escapeSql(buildingcode) + "' and orgid='" + escapeSql(orgid)
							+ "' and ownerid ='" + escapeSql(ownerid) + "'");
		}
		return cacheTables;
	}

	/**
	 * 查
	 * 
	 * @param orgid
	 * @param ownerid
	 */
	public static List<TblTDoorUnit> findDatas(String orgid, String ownerid) {
		List<TblTDoorUnit> cacheTables;
		// Same orgid rule as the building-scoped overload, but with no building filter, so it
		// lists all of the owner's units.
		if (TextUtils.isEmpty(orgid)) {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorUnit.class,
					"ownerid='" + escapeSql(ownerid) + "'");
		} else {
			cacheTables = DBDataHelper.findAllByWhere(TblTDoorUnit.class,
					"orgid='" + escapeSql(orgid) + "' and ownerid='" + escapeSql(ownerid) + "'");
		}
		return cacheTables;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	/**
	 * @param buildingcode
	 *            楼栋编码
	 * @param code
	 *            单元编号
	 * @param name
	 *            单元名称
	 * @param orgid
	 *            组织编码
	 * @param remarks
	 *            备注
	 * @param id
	 *            主键
	 * @param ownerid
	 *            用户编码
	 * @param date
	 *            创建时间
	 * @param doorlocks
	 *            doorlocks
	 * @param cMap
	 */
	public static TblTDoorUnit addData(String buildingcode, String code,
			String name, String orgid, String remarks, String id,
			String ownerid, Date date, String doorlocks, String cMap) {
		// The lookup by id decides between filling the found object and a new one; the found
		// object keeps its tableid.
		TblTDoorUnit dbTable = findData(id);
		if (dbTable == null) {
			dbTable = new TblTDoorUnit();
		}
		// The signature order differs from the setter order. ownerid comes before date in the
		// parameters, so positional callers must follow the signature, and cMap ends up in the map
		// field.
		dbTable.setBuildingcode(buildingcode);
		dbTable.setCode(code);
		dbTable.setName(name);
		dbTable.setOrgid(orgid);
		dbTable.setRemarks(remarks);
		dbTable.setId(id);
		dbTable.setCreatedate(date);
		dbTable.setOwnerid(ownerid);
		dbTable.setDoorlocks(doorlocks);
		dbTable.setMap(cMap);
		dbTable.save();
		return dbTable;
	}
}
