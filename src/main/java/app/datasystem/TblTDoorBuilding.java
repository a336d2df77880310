package app.datasystem;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

/**
 * Building row of an owner's community; id is the uuid used for lookups, and tableid is the mapped
 * key.
 */
public class TblTDoorBuilding extends Persistant {
	@Id(column = "tableid")
	private Integer tableid;
	private String code;// 楼栋编码
	private String name;// 楼栋名称
	private String orgid;// 组织编码
	private String remarks;// 备注
	private String id;// uuid唯一标示
	private String ownerid;// 用户编码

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

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 依据id来查询楼栋
	 * 
	 * @param id
	 */
	public static TblTDoorBuilding findData(String id) {
		// Returns the first of possibly several rows with this id, or null when none match.
		List<TblTDoorBuilding> cacheTables = DBDataHelper.findAllByWhereArgs(
				TblTDoorBuilding.class, "id=?", String.valueOf(id));
		if (cacheTables != null && cacheTables.size() > 0)
			return cacheTables.get(0);
		return null;
	}

	/**
	 * @param code
	 *            楼栋编码
	 * @param name
	 *            楼栋名称
	 * @param orgid
	 *            组织编码
	 * @param remarks
	 *            备注
	 * @param id
	 *            主键
	 * @param ownerid
	 *            用户编码
	 */
	public static TblTDoorBuilding addData(String code, String name,
			String orgid, String remarks, String id, String ownerid) {
		// Upsert by id: an existing row is reused with its tableid. All six fields are overwritten
		// on every call, including with null, and save() runs each time.
		TblTDoorBuilding dbTable = findData(id);
		if (dbTable == null) {
			dbTable = new TblTDoorBuilding();
		}
		dbTable.setCode(code);
		dbTable.setName(name);
		dbTable.setOrgid(orgid);
		dbTable.setRemarks(remarks);
		dbTable.setId(id);
		dbTable.ownerid = ownerid;
		dbTable.save();
		return dbTable;
	}
}
