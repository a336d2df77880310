/*
 * Wraps a list of TDoorLock entries in one object; the getter returns the same list reference the
 * setter stored.
 */
package com.elbebex.server.common.model;

import java.util.List;

/**
 * <p>Title:AppointDoors</p>
 * <p>Description:指定门锁列表实体</p>
 */
public class AppointDoors {
    private List<TDoorLock> doors;

    public List<TDoorLock> getDoors(){
        return doors;
    }

    public void setDoors(List<TDoorLock> doors){
        this.doors = doors;
    }
}
