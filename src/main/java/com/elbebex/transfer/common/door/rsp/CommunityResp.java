/*
 * Response object for community queries that bundles a status code and message with whichever
 * result collections a handler fills in. ResponseFactory.getCommunityResp creates it with code and
 * message set, and callers then attach lists such as buildings, units, houses or owners through
 * the setters. Every reference field stays null and count stays 0 until its setter runs, so
 * readers must allow for absent sections.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.QrcodeResource;
import com.elbebex.server.common.model.TDoorBuilding;
import com.elbebex.server.common.model.TDoorCarlocation;
import com.elbebex.server.common.model.TDoorEstateCommunity;
import com.elbebex.server.common.model.TDoorHouse;
import com.elbebex.server.common.model.TDoorLock;
import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorRenterCommunity;
import com.elbebex.server.common.model.TDoorUnit;
import com.elbebex.server.common.model.TDoorVisitappoint;
import com.raltetec.read.commons.domain.page.MybatisPage;

import java.util.List;

/**
 * 物业响应
 *
 */
public class CommunityResp {
	
	private List<TDoorEstateCommunity> estates;
	
	public List<TDoorEstateCommunity> getEstates() {
		return estates;
	}

	/**
	 * Stores the caller's list reference as given, without copying it.
	 */
	public void setEstates(List<TDoorEstateCommunity> estates) {
		this.estates = estates;
	}

	/**
	 * Status code, copied in together with message by ResponseFactory.getCommunityResp.
	 */
	private String code;
	
	private String message;
	
	/**
	 * Primitive int, so an unset count reads as 0 rather than null.
	 */
	private int count;
	
	private List<TDoorBuilding> buildings;
	
	private List<TDoorUnit> units;
	
	private List<TDoorHouse> houses;
	
	private List<TDoorLock> doorLocks;
	
	private List<TDoorOwnerCommunity> owners;
	
	private List<TDoorRenterCommunity> renters;
	
	private List<TDoorCarlocation> carlocations;
	
	/**
	 * A single QrcodeResource rather than a list; null unless setQrcodeResource is called.
	 */
	private QrcodeResource qrcodeResource;
	
	/**
	 * Visit appointments arrive as a MybatisPage rather than a plain List, unlike the other
	 * collections here.
	 */
	private MybatisPage<TDoorVisitappoint> visitappoints;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<TDoorBuilding> getBuildings() {
		return buildings;
	}

	public void setBuildings(List<TDoorBuilding> buildings) {
		this.buildings = buildings;
	}

	public List<TDoorUnit> getUnits() {
		return units;
	}

	public void setUnits(List<TDoorUnit> units) {
		this.units = units;
	}

	public MybatisPage<TDoorVisitappoint> getVisitappoints() {
		return visitappoints;
	}

	public void setVisitappoints(MybatisPage<TDoorVisitappoint> visitappoints) {
		this.visitappoints = visitappoints;
	}

	/**
	 * Returns the doorLocks field; the accessor pair is named getDoors and setDoorLocks, so
	 * JavaBeans-based mapping sees a read property doors and a write property doorLocks.
	 */
	public List<TDoorLock> getDoors() {
		return doorLocks;
	}

	public void setDoorLocks(List<TDoorLock> doorLocks) {
		this.doorLocks = doorLocks;
	}

	public List<TDoorHouse> getHouses() {
		return houses;
	}

	public void setHouses(List<TDoorHouse> houses) {
		this.houses = houses;
	}

	public List<TDoorOwnerCommunity> getOwners() {
		return owners;
	}

	public void setOwners(List<TDoorOwnerCommunity> owners) {
		this.owners = owners;
	}

	public List<TDoorRenterCommunity> getRenters() {
		return renters;
	}

	public void setRenters(List<TDoorRenterCommunity> renters) {
		this.renters = renters;
	}

	public List<TDoorCarlocation> getCarlocations() {
		return carlocations;
	}

	public void setCarlocations(List<TDoorCarlocation> carlocations) {
		this.carlocations = carlocations;
	}

	public QrcodeResource getQrcodeResource() {
		return qrcodeResource;
	}

	public void setQrcodeResource(QrcodeResource qrcodeResource) {
		this.qrcodeResource = qrcodeResource;
	}
}
