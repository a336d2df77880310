/*
 * Response object for owner queries that carries a status code and message plus the user's related
 * records. ResponseFactory.getOwnerResp creates it with code and message set; handlers then attach
 * userinfo, owner and renter communities, cars, units, parking locations, cards, a QR resource or
 * paged visit records as needed. Each field remains null until its setter runs, and the setters
 * store the given reference without copying.
 */
package com.elbebex.transfer.common.door.rsp;

import com.elbebex.server.common.model.QrcodeResource;
import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorCard;
import com.elbebex.server.common.model.TDoorCarlocation;
import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorRenterCommunity;
import com.elbebex.server.common.model.TDoorUcUserinfo;
import com.elbebex.server.common.model.TDoorUnit;
import com.elbebex.server.common.model.TDoorVisitrecWithBLOBs;
import com.raltetec.read.commons.domain.page.MybatisPage;

import java.util.List;

/**
 * 业户响应
 *
 */
public class OwnerResp {
	
	/**
	 * Filled in together with message by ResponseFactory.getOwnerResp.
	 */
	private String code;
	
	private String message;
	
	/**
	 * A single TDoorUcUserinfo record, unlike the list-valued fields that follow.
	 */
	private TDoorUcUserinfo userinfo;
	
	/**
	 * Owner and renter community lists are kept apart; CommunityResp carries the same two element
	 * types.
	 */
	private List<TDoorOwnerCommunity> owners;
	
	private List<TDoorRenterCommunity> renters;
	
	private List<TDoorCar> cars;
	
	private List<TDoorUnit> units;
	
	private List<TDoorCarlocation> carlocations;
	
	private List<TDoorCard> cards;
	
	/**
	 * A single QrcodeResource, the same type CommunityResp exposes.
	 */
	private QrcodeResource qrcodeResource;
	
	/**
	 * Visit records are the only paged collection here, held as a MybatisPage instead of a List.
	 */
	private MybatisPage<TDoorVisitrecWithBLOBs> visitrecs;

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

	public TDoorUcUserinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(TDoorUcUserinfo userinfo) {
		this.userinfo = userinfo;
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

	public List<TDoorCar> getCars() {
		return cars;
	}

	public void setCars(List<TDoorCar> cars) {
		this.cars = cars;
	}

	public List<TDoorCard> getCards() {
		return cards;
	}

	public void setCards(List<TDoorCard> cards) {
		this.cards = cards;
	}

	public List<TDoorUnit> getUnits() {
		return units;
	}

	public void setUnits(List<TDoorUnit> units) {
		this.units = units;
	}

	public MybatisPage<TDoorVisitrecWithBLOBs> getVisitrecs() {
		return visitrecs;
	}

	public void setVisitrecs(MybatisPage<TDoorVisitrecWithBLOBs> visitrecs) {
		this.visitrecs = visitrecs;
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
