/*
 * Wraps a bound community-user record, a raw Map of server fields with a nested "community" map
 * and a "houses" list, and exposes typed getters and setters over it. Phone, sex, head images and
 * nickname are read from and written to the login data held by the MemData singleton instead of
 * that map. Readers that touch communityUser check it for null and return a per-field default ("",
 * "0", "1", -1, 0 or null). Several of them wrap nested casts in try/catch, so a wrongly shaped
 * value also yields the default. Relative image paths become full addresses by prefixing the
 * FILESITE string from ShareDataHelper.
 */
package app.datasystem;

import android.text.TextUtils;

import app.data.MemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import net.valteren.dbafinal.helper.ShareDataHelper;

@SuppressWarnings("unchecked")
public class TblCommunityUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Raw map whose values may be strings, numbers (converted where the value is a Double), a
     * nested map under "community" or a list of maps under "houses". It may be null; then the
     * getters that read it return their defaults and the setters that write into it do nothing.
     */
    public Map communityUser;
    public int userType = 0;

    /**
     * Returns "" both when communityUser is null and when the "cRealname" key is missing or holds
     * null.
     */
    public String getcRealName() {
        Object obj = "";
        if (communityUser != null) {
            obj = communityUser.get("cRealname");
            if (obj != null) {
                obj = (String) obj;
            } else {
                obj = "";
            }
        }
        return (String) obj;
    }

    /**
     * Null is stored as "", so getcRealName reads back "" rather than null for values set here.
     */
    public void setcRealName(String crealName) {
        if (communityUser != null) {
            communityUser.put("cRealname", crealName == null ? "" : crealName);
        }
    }

    /**
     * Reads cEdition from the nested "community" map. A non-map value under "community" throws
     * ClassCastException, which is caught, so the result stays "".
     */
    public String getcEdition() {
        String value = "";
        try {
            if (communityUser != null) {
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cEdition");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same lookup path as getcEdition, for the cModuleshow key.
     */
    public String getcModuleshow() {
        String value = "";
        try {
            if (communityUser != null) {
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cModuleshow");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Taken from MemData login data rather than communityUser, so it depends only on the logged-in
     * user, even when no community record is bound.
     */
    public String getAccount() {
        return MemData.getInstance().loginData != null ? MemData.getInstance().loginData.getcTelacc() : "";
    }

    /**
     * Reads the contact phone from loginData directly, while setcTel writes through
     * loginData.getUserExt(), a different path from this read.
     */
    public String getcTel() {
        String value = "";
        if (MemData.getInstance().loginData != null)
            value = MemData.getInstance().loginData.getcContactphone();
        return value;
    }

    /**
     * Silently ignored when no user is logged in or the login data has no ext object.
     */
    public void setcTel(String ctel) {
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            MemData.getInstance().loginData.getUserExt().setcContactphone(ctel);
        }
    }

    public String getcSex() {
        return MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null
                ? MemData.getInstance().loginData.getUserExt().getcSex() : "";
    }

    public void setcSex(String cSex) {
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            MemData.getInstance().loginData.getUserExt().setcSex(cSex);
        }
    }

    // -----------------------------小区
    public String getCommunitycName() {
        // The name comes from the nested "community" map. The result is "" when communityUser,
        // that map or its cName entry is absent.
        Object obj = "";
        if (communityUser != null) {
            // 从绑定信息里获取小区信息
            Map map = (Map) communityUser.get("community");
            if (map != null) {
                obj = map.get("cName");
                if (obj != null) {
                    obj = (String) obj;
                } else {
                    obj = "";
                }
            }
        }
        return (String) obj;
    }

    public String getDeliverydesc() {
        // Same lookup as getCommunitycName, for the cDeliverydesc key.
        Object obj = "";
        if (communityUser != null) {
            // 从绑定信息里获取小区信息
            Map map = (Map) communityUser.get("community");
            if (map != null) {
                obj = map.get("cDeliverydesc");
                if (obj != null) {
                    obj = (String) obj;
                } else {
                    obj = "";
                }
            }
        }
        return (String) obj;
    }

    // -----------------------------用户参数
    public String getHeadIcon() {
        // Picks the first non-empty of the small, mid and big head image from the login user ext,
        // so a user with only a big image still gets one.
        String value = "";
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            value = MemData.getInstance().loginData.getUserExt().getcSmallhead();
            if (TextUtils.isEmpty(value)) {
                value = MemData.getInstance().loginData.getUserExt().getcMidhead();
                if (TextUtils.isEmpty(value)) {
                    value = MemData.getInstance().loginData.getUserExt().getcBighead();
                }
            }
        }
        // A value not starting with "http" is treated as relative and gets the FILESITE string
        // prepended with no separator added, so "a/b.png" with FILESITE "R/" gives "R/a/b.png". If
        // FILESITE is missing or not a String, the relative path is returned unchanged.
        if (!TextUtils.isEmpty(value) && !value.startsWith("http")) {
            Object obj = ShareDataHelper.getObject("FILESITE");
            if (obj != null && obj instanceof String) {
                String root = (String) obj;
                value = String.format("%s%s", root, value);
            }
        }
        return value;
    }

    /**
     * Unlike getHeadIcon, the three single-size getters return the stored value as is, with no
     * fallback to another size and no FILESITE prefix.
     */
    public String getSmallhead() {
        String value = "";
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            value = MemData.getInstance().loginData.getUserExt().getcSmallhead();
        }
        return value;
    }

    public String getMidhead() {
        String value = "";
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            value = MemData.getInstance().loginData.getUserExt().getcMidhead();
        }
        return value;
    }

    public String getBighead() {
        String value = "";
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            value = MemData.getInstance().loginData.getUserExt().getcBighead();
        }
        return value;
    }

    /**
     * All three writes are skipped when communityUser is null, even though the values go to login
     * data. Each size is written only when its argument is non-null, so passing null keeps the
     * current value for that size.
     */
    public void setHeadIcon(String cSmallhead, String cMidhead, String cBighead) {
        if (communityUser != null) {
            if (cSmallhead != null && MemData.getInstance().loginData != null
                    && MemData.getInstance().loginData.getUserExt() != null)
                MemData.getInstance().loginData.getUserExt().setcSmallhead(cSmallhead);
            if (cMidhead != null && MemData.getInstance().loginData != null
                    && MemData.getInstance().loginData.getUserExt() != null)
                MemData.getInstance().loginData.getUserExt().setcMidhead(cMidhead);
            if (cBighead != null && MemData.getInstance().loginData != null
                    && MemData.getInstance().loginData.getUserExt() != null)
                MemData.getInstance().loginData.getUserExt().setcBighead(cBighead);
        }
    }

    /**
     * Returns a fixed "0"; the stored credit is read by getcCredit instead.
     */
    public String getCredit() {
        return "0";
    }

    public String getOrgid() {
        Object obj = "";
        if (communityUser != null) {
            obj = communityUser.get("cOrgid");
            if (obj != null) {
                obj = (String) obj;
            } else {
                obj = "";
            }
        }
        return (String) obj;
    }

    /**
     * A Double id is narrowed to Integer, truncating any fraction (12.0 becomes 12). Any other
     * type is returned unchanged, and the result is null when communityUser or the key is missing.
     */
    public Object getId() {
        Object o = null;
        if (communityUser != null) {
            o = communityUser.get("id");
            if (o != null && o instanceof Double) {
                o = Integer.valueOf(((Double) o).intValue());
            }
        }
        return o;
    }

    /**
     * Returns -1 unless the stored value is a Double, so an Integer or String value also yields
     * -1. A Double of 3.0 returns 3.
     */
    public int getcBoxusercode() {
        int value = -1;
        if (communityUser != null) {
            Object ovalue = communityUser.get("cBoxusercode");
            if (ovalue != null && ovalue instanceof Double) {
                value = ((Double) ovalue).intValue();
            }
        }
        return value;
    }

    /**
     * Same Double-to-Integer narrowing as getId, applied to cUserid.
     */
    public Object getcUserid() {
        Object o = null;
        if (communityUser != null) {
            o = communityUser.get("cUserid");
            if (o != null && o instanceof Double) {
                o = Integer.valueOf(((Double) o).intValue());
            }
        }
        return o;
    }

    /**
     * Returned raw, with no number conversion, unlike getId and getcUserid.
     */
    public Object getcFamilyid() {
        Object value = null;
        if (communityUser != null) {
            value = communityUser.get("cFamilyid");
        }
        return value;
    }

    public void setBusy(String busy) {
        if (communityUser != null) {
            // Null is stored as "0", the same default getBusy reports for a missing key.
            communityUser.put("busy", busy == null ? "0" : busy);
        }
    }

    /**
     * Both a missing key and a null value give "0"; any other value goes through String.valueOf.
     */
    public String getBusy() {
        return communityUser != null && communityUser.containsKey("busy")
                ? communityUser.get("busy") != null ? String.valueOf(communityUser.get("busy")) : "0" : "0";
    }

    // ------------------------------户子地址
    public void setcAddress(String address) {
        if (communityUser != null) {
            // Null is stored as "", matching the default getcAddress returns for a missing key.
            communityUser.put("cAddress", address == null ? "" : address);
        }
    }

    public String getcAddress() {
        return communityUser != null && communityUser.containsKey("cAddress")
                ? communityUser.get("cAddress") != null ? String.valueOf(communityUser.get("cAddress")) : "" : "";
    }

    public String getcDoorcode() {
        String value = "";
        try {
            // Reads houses only when a cAddress key is present, then takes cDoorcode from the
            // first house map. A houses value that is not a list of maps throws; the exception is
            // caught, leaving "".
            if (communityUser != null && communityUser.containsKey("cAddress")) {
                ArrayList<Map> houses = (ArrayList<Map>) communityUser.get("houses");
                if (houses != null && houses.size() > 0) {
                    Object door = houses.get(0).get("cDoorcode");
                    value = door != null ? String.valueOf(door) : "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * With no houses entries the result is cAddress itself, with "-" and spaces removed when
     * replace is true ("A-1 2" becomes "A12"). When houses has entries, the first house replaces
     * that address entirely: building cName, unit cName and cDoorcode are joined as "B3-U2-501",
     * or as "B3U2501" when replace is true.
     */
    public String getcAddressConnect(boolean replace) {
        String value = "";
        try {
            if (communityUser != null && communityUser.containsKey("cAddress")) {
                value = communityUser.get("cAddress") != null ? String.valueOf(communityUser.get("cAddress"))
                        : "";
                if (replace && !TextUtils.isEmpty(value)) {
                    value = value.replace("-", "");
                    value = value.replace(" ", "");
                }
                ArrayList<Map> houses = (ArrayList<Map>) communityUser.get("houses");
                if (houses != null && houses.size() > 0) {
                    Map houseMap = houses.get(0);
                    // If building or unit is missing, or a cName is not a String, the exception is
                    // caught and the cAddress text already computed above is returned.
                    Map building = (Map) houseMap.get("building");
                    Map map = (Map) houseMap.get("unit");
                    String hostSelectLD = (String) building.get("cName");
                    String hostSelectDy = (String) map.get("cName");
                    Object door = houseMap.get("cDoorcode");
                    String hostSelectHouseNumber = door == null ? null : String.valueOf(door);
                    if (replace) {
                        value = String.format("%s%s%s", hostSelectLD == null ? "" : hostSelectLD,
                                hostSelectDy == null ? "" : hostSelectDy,
                                hostSelectHouseNumber == null ? "" : hostSelectHouseNumber);
                    } else {
                        value = String.format("%s-%s-%s", hostSelectLD == null ? "" : hostSelectLD,
                                hostSelectDy == null ? "" : hostSelectDy,
                                hostSelectHouseNumber == null ? "" : hostSelectHouseNumber);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setcUserName(String userName) {
        // Writes the nickname through getUserExt(), while getcUserName reads
        // loginData.getNickName(), so the write and the read use different accessors.
        if (MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null) {
            MemData.getInstance().loginData.getUserExt().setcNickname(userName);
        }
    }

    public String getcUserName() {
        return MemData.getInstance().loginData != null && MemData.getInstance().loginData.getUserExt() != null
                ? MemData.getInstance().loginData.getNickName() : "";
    }

    /**
     * The four flag getters share one pattern: "" when communityUser is null, the key is absent or
     * its value is null; otherwise String.valueOf of the value.
     */
    public String getIselectr() {
        return communityUser != null && communityUser.containsKey("cIselectr")
                ? communityUser.get("cIselectr") != null ? String.valueOf(communityUser.get("cIselectr")) : "" : "";
    }

    public String getIselev() {
        return communityUser != null && communityUser.containsKey("cIselev")
                ? communityUser.get("cIselev") != null ? String.valueOf(communityUser.get("cIselev")) : "" : "";
    }

    public String getIsfamily() {
        return communityUser != null && communityUser.containsKey("cIsfamily")
                ? communityUser.get("cIsfamily") != null ? String.valueOf(communityUser.get("cIsfamily")) : "" : "";
    }

    public String getIspaotui() {
        return communityUser != null && communityUser.containsKey("cIspaotui")
                ? communityUser.get("cIspaotui") != null ? String.valueOf(communityUser.get("cIspaotui")) : "" : "";
    }

    /**
     * Tries the map of the door unit found by TblTDoorUnit.findData for unitId first. It falls
     * back to cMapurl from the community map only when unitId is empty or that lookup gives an
     * empty value. Both sources get the same FILESITE prefixing as getHeadIcon for paths not
     * starting with "http".
     */
    public String getMapUrl(String unitId) {
        String value = "";
        if (!TextUtils.isEmpty(unitId)) {
            TblTDoorUnit doorUnit = TblTDoorUnit.findData(unitId);
            value = doorUnit.getMap();
            if (!TextUtils.isEmpty(value) && !value.startsWith("http")) {
                Object obj = ShareDataHelper.getObject("FILESITE");
                if (obj != null && obj instanceof String) {
                    String root = (String) obj;
                    value = String.format("%s%s", root, value);
                }
            }
        }
        if (TextUtils.isEmpty(value) && communityUser != null) {
            // 从绑定信息里获取小区信息
            Map community = (Map) communityUser.get("community");
            if (community != null) {
                // This method has no try/catch, so a non-String cMapurl or a non-map community
                // value reaches the caller as a ClassCastException.
                value = (String) community.get("cMapurl");
                if (!TextUtils.isEmpty(value) && !value.startsWith("http")) {
                    Object obj = ShareDataHelper.getObject("FILESITE");
                    if (obj != null && obj instanceof String) {
                        String root = (String) obj;
                        value = String.format("%s%s", root, value);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Same community-map lookup as getcEdition, for the cBrake key.
     */
    public String getcBrake() {
        String value = "";
        try {
            if (communityUser != null) {
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cBrake");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Accepts an Integer or a Double, truncating a Double so that 12.9 gives 12. A missing key or
     * any other type gives 0.
     */
    public Integer getcCredit() {
        Integer value = 0;
        try {
            if (communityUser != null) {
                Object ivalue = communityUser.get("cCredit");
                if (ivalue != null && ivalue instanceof Integer) {
                    value = (Integer) ivalue;
                } else if (ivalue != null && ivalue instanceof Double) {
                    value = ((Double) ivalue).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Stores the Double as given, null included. A later getcCredit reads it through the Double
     * branch, or returns 0 for null.
     */
    public void setcCredit(Double cCredit) {
        try {
            if (communityUser != null) {
                communityUser.put("cCredit", cCredit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setState(String state) {
        if (communityUser != null) {
            // Null becomes "1", matching getState's default.
            communityUser.put("cState", state == null ? "1" : state);
        }
    }

    /**
     * Defaults to "1" for a missing key or a null value; getcState reads the same key with
     * different defaults.
     */
    public String getState() {
        return communityUser != null && communityUser.containsKey("cState")
                ? communityUser.get("cState") != null ? String.valueOf(communityUser.get("cState")) : "1" : "1";
    }

    /**
     * Returns null, not "", when nothing is found. It checks the "cPicVersion" spelling first and
     * falls back to "cPicversion".
     */
    public String getPicVersion() {
        String value = null;
        try {
            if (communityUser != null) {
                // 从绑定信息里获取小区信息
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cPicVersion");
                    if (obj == null)
                        obj = community.get("cPicversion");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getIsfreedelivery() {
        // Returns null when communityUser, the community map or the cIsfreedelivery entry is
        // missing.
        String value = null;
        try {
            if (communityUser != null) {
                // 从绑定信息里获取小区信息
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cIsfreedelivery");
                    if (obj == null)
                        obj = community.get("cIsfreedelivery");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getcProtecttime() {
        // Same null-default community lookup as getIsfreedelivery, for cProtecttime.
        String value = null;
        try {
            if (communityUser != null) {
                // 从绑定信息里获取小区信息
                Map community = (Map) communityUser.get("community");
                if (community != null) {
                    Object obj = community.get("cProtecttime");
                    if (obj != null) {
                        value = String.valueOf(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getcState() {
        // Gives three outcomes for the key getState reads: "" when communityUser is null or the
        // key is absent, null when the key holds null, otherwise the value as text. For example, a
        // stored Double 1.0 reads as "1.0".
        return communityUser != null && communityUser.containsKey("cState")
                ? communityUser.get("cState") != null ? String.valueOf(communityUser.get("cState")) : null : "";
    }

}
