/*
 * Carries a list of TDoorOwnerCommunity records alongside the fields inherited from ResultData,
 * and the getter and setter pass that same list reference straight through.
 */
package app.dataweb.webserver.rsp;

import app.data.ResultData;

import com.elbebex.server.common.model.TDoorOwnerCommunity;

import java.util.ArrayList;

/**
 * 根据所在楼栋小区查询用户
 */

public class RSPselectUsersByDoorUnit extends ResultData{
        /**
         * Stays null until setOwners is called, so readers must allow for a null list.
         */
        private ArrayList<TDoorOwnerCommunity> owners;
        public ArrayList<TDoorOwnerCommunity> getOwners() {
                return owners;
        }
        public void setOwners(ArrayList<TDoorOwnerCommunity> owners) {
                this.owners = owners;

        }

}
