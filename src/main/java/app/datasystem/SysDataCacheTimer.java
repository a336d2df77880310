/*
 * Cache timers for door house, unit and building lists, each holding its lookup keys and cached
 * list. Every isDataTimeOut variant reports stale while the shared static enable flag is false.
 * When it is set, the keyed checks also require matching non-null keys and a non-empty list, on
 * top of the inherited timeout.
 */
package app.datasystem;

import app.data.CacheTimer;

import java.util.List;

public class SysDataCacheTimer {
	/**
	 * Shared by all three nested timers and false by default, so every timeout check here returns
	 * true while it stays unset.
	 */
	static boolean enable = false;
	
	public static class CTDoorHouse extends CacheTimer{
		public String orgid;
		public String buildingCode;
		public String unitCode;

		public List<TblTDoorHouse> datas;
		
		@Override
		public boolean isDataTimeOut() {
			if(!enable) return true;
			return super.isDataTimeOut();
		}
		
		public boolean isDataTimeOut(String orgid,String buildingCode,String unitCode) {
			if(!enable) return true;
			boolean isTimeOut = super.isDataTimeOut();
			// A null key on either side counts as a mismatch, so a cache stored without orgid,
			// buildingCode or unitCode never matches.
			boolean isOrgidSame = this.orgid != null && orgid != null && this.orgid.equals(orgid);
			boolean isBuildingCodeSame = this.buildingCode != null && buildingCode != null && this.buildingCode.equals(buildingCode);
			boolean isUnitCodeSame= this.unitCode != null && unitCode != null && this.unitCode.equals(unitCode);
			// True only for a non-null, non-empty list, so an empty cached list is reported as
			// timed out.
			boolean isDataNull = datas != null && datas.size() > 0;
			return isTimeOut || !isOrgidSame || !isBuildingCodeSame || !isUnitCodeSame || !isDataNull;
		}
	}
	
	public static class CTDoorUnit extends CacheTimer{
		public String orgid;
		public String buildingCode;
		public String ownerid;
		public List<TblTDoorUnit> datas;
		
		@Override
		public boolean isDataTimeOut() {
			if(!enable) return true;
			return super.isDataTimeOut();
		}
		
		
		/**
		 * Same rule as the house check without the unit code; ownerid is never compared.
		 */
		public boolean isDataTimeOut(String orgid,String buildingCode) {
			if(!enable) return true;
			boolean isTimeOut = super.isDataTimeOut();
			boolean isOrgidSame = this.orgid != null && orgid != null && this.orgid.equals(orgid);
			boolean isBuildingCodeSame = this.buildingCode != null && buildingCode != null && this.buildingCode.equals(buildingCode);
			boolean isDataNull = datas != null && datas.size() > 0;
			return isTimeOut || !isOrgidSame || !isBuildingCodeSame || !isDataNull;
		}
	}
	
	public static class CTDoorBuilding extends CacheTimer{
		public String orgid;
		public List<TblTDoorBuilding> datas;

		
		@Override
		public boolean isDataTimeOut() {
			if(!enable) return true;
			return super.isDataTimeOut();
		}
		
		/**
		 * Compares orgid only, plus the list and the inherited timer.
		 */
		public boolean isDataTimeOut(String orgid) {
			if(!enable) return true;
			boolean isTimeOut = super.isDataTimeOut();
			boolean isOrgidSame = this.orgid != null && orgid != null && this.orgid.equals(orgid);
			boolean isDataNull = datas != null && datas.size() > 0;
			return isTimeOut || !isOrgidSame || !isDataNull;
		}
	}

}
