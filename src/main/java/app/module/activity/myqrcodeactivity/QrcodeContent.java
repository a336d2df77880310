/*
 * Builds the text for access QR codes by filling a WdCode encoder from a QrcodeResource and
 * returning its encoded string. All four static methods follow the same steps: read the resource
 * fields, turn any null into 0, set them on a new WdCode, load door codes by slot index, set the
 * encode key, then call GetEncodeString. They differ in the fixed encode rule (51, 52 or 53), in
 * whether the validity window comes from the resource or is centred on the current time, and in
 * whether an extra door slot is added for elevators. Any exception is printed and the method
 * returns whatever result held at that moment, which is null if encoding had not finished.
 */
package app.module.activity.myqrcodeactivity;

import android.text.TextUtils;

import app.data.QrcodeResource;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dalsaria.encode.WdCode;

import java.util.Date;
import java.util.List;

public class QrcodeContent {
    /**生成通行二维码内容（编码规则51，有效期以当前时间前后sTime毫秒计）*/
    public static String getYzQrcodeContent(QrcodeResource qrcode, int userid1, long sTime,boolean isElevator) {
        // Stays null when qrcode is null or when an exception is thrown before the encoded string
        // is assigned, so callers must handle a null return.
        String result = null;
        boolean isErr = false;
        try {
            if (qrcode != null) {
                WdCode _wdCode = new WdCode();
                Integer ruleType1 = qrcode.getCodeType();
                // The value read from getCodeType is replaced, so the encoded rule is 51 whatever
                // the resource holds.
                ruleType1 = 51;
                Integer province = qrcode.getProvinceCode();
                Integer city = qrcode.getCityCode();
                Integer district = qrcode.getRegionCode();
                Integer community = qrcode.getOrgCode();
                Integer user = qrcode.getBoxuserCode();
                // Falls back to the caller's userid1 only when the resource has no user code; a
                // resource value wins even if it differs from userid1.
                if (user == null)
                    user = userid1;
                Integer doorType = qrcode.getCommunitytype();
                Integer userType = qrcode.getUserType();
                Integer timeStart = qrcode.getStartTime();
                Integer timeEnd = qrcode.getEndTime();

                Date curr = new Date();
                // The window is centred on now and spans twice sTime in milliseconds; for example,
                // now = 10,000,000 ms and sTime = 30,000 give a start of 9,970,000 and an end of
                // 10,030,000 ms.
                long timeStart1 = curr.getTime() - sTime;
                long timeEnd1 = curr.getTime() + sTime;

                // Integer division turns these into whole seconds, 9,970 and 10,030 in the example
                // above, and they replace the resource's own start and end times; the int cast
                // holds epoch seconds up to Integer.MAX_VALUE.
                timeStart = (int) (timeStart1 / (1000));
                timeEnd = (int) (timeEnd1 / (1000));

                Integer reserveId = qrcode.getVisitaCode();
                Integer useTimes = qrcode.getUseTime();
                List<Integer> doors = qrcode.getDoorCodes();

                // Each field is passed as a primitive, and a null from the resource becomes 0.
                _wdCode.SetEncodeRule(ruleType1 != null ? ruleType1.intValue():0);
                _wdCode.SetProvince(province != null ? province.intValue():0);
                _wdCode.SetCity(city != null ? city.intValue():0);
                _wdCode.SetDistrict(district != null ? district.intValue():0);

                _wdCode.SetCommunity(community != null ?community.intValue():0);

                _wdCode.SetUserType(userType != null ?userType.intValue():0);
                _wdCode.SetUserID(user != null ? user.intValue():0);
                _wdCode.SetTimeStart(timeStart != null ?timeStart.intValue():0);
                _wdCode.SetTimeEnd(timeEnd != null ?timeEnd.intValue():0);
                _wdCode.SetReserveID(reserveId != null ?reserveId.intValue():0);
                _wdCode.SetUseTimes(useTimes != null ?useTimes.intValue():0);
                _wdCode.SetDoorType(doorType != null ?doorType.intValue():0);
                // Door codes go into consecutive slots starting at 0, in list order; unboxing into
                // int door throws on a null element, and the catch then makes the method return
                // null.
                if (doors != null && doors.size() > 0) {
                    int c=0;
                    for (int i = 0; i < doors.size(); i++) {
                        int door = doors.get(i);
                        _wdCode.SetDoor(i, door);//加密时要以数值格式传进去
                        c++;
                    }
                    // After the loop c equals doors.size(), so the 0xFF entry takes the slot just
                    // after the last door; for example, doors [3, 7] fill slots 0 and 1, and 0xFF
                    // goes into slot 2.
                    if(isElevator){
                        _wdCode.SetDoor(c,0xFF);
                    }
                } else {
                    // With no door codes only slot 0 is set, to 0, and the elevator entry is not
                    // added on this path even when isElevator is true.
                    _wdCode.SetDoor(0,0);
                }

                // A null or empty secretkey from the resource falls back to the built-in default
                // key string.
                _wdCode.SetEnCodeKey(TextUtils.isEmpty(qrcode.getSecretkey())?("YOUR_DEFAULT_ENCODE_KEY"):qrcode.getSecretkey());

                // Encoding happens only here, after every field and the key have been set on this
                // WdCode instance.
                String txt = _wdCode.GetEncodeString();
                result = txt;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (isErr)
            result = null;
        return result;
    }

    /**生成访客二维码内容（编码规则53）*/
    public static String getFkQrcodeContentForYz(QrcodeResource qrcode) {
        // Unlike the time-window builders, this one takes no user id or time span: start and end
        // times come straight from the resource, and a missing user code is encoded as 0.
        String result = null;
        boolean isErr = false;
        try {
            if (qrcode != null) {
                Integer ruleType1 = qrcode.getCodeType();
                // Rule 53 replaces whatever code type the resource holds.
                ruleType1 = 53;
                Integer province = qrcode.getProvinceCode();
                Integer city = qrcode.getCityCode();
                Integer district = qrcode.getRegionCode();
                Integer community = qrcode.getOrgCode();
                Integer user = qrcode.getBoxuserCode();
                Integer doorType = qrcode.getCommunitytype();
                Integer userType = qrcode.getUserType();
                Integer timeStart = qrcode.getStartTime();
                Integer timeEnd = qrcode.getEndTime();
                Integer reserveId = qrcode.getVisitaCode();
                Integer useTimes = qrcode.getUseTime();
                List<Integer> doors = qrcode.getDoorCodes();
                WdCode _wdCode = new WdCode();

                _wdCode.SetEncodeRule(ruleType1 != null ? ruleType1.intValue() : 0);
                _wdCode.SetProvince(province != null ? province.intValue() : 0);
                _wdCode.SetCity(city != null ? city.intValue() : 0);
                _wdCode.SetDistrict(district != null ? district.intValue() : 0);

                _wdCode.SetCommunity(community != null ? community.intValue() : 0);

                _wdCode.SetUserType(userType != null ? userType.intValue() : 0);
                _wdCode.SetUserID(user != null ? user.intValue() : 0);
                _wdCode.SetTimeStart(timeStart != null ? timeStart.intValue() : 0);
                _wdCode.SetTimeEnd(timeEnd != null ? timeEnd.intValue() : 0);
                _wdCode.SetReserveID(reserveId != null ? reserveId.intValue() : 0);
                _wdCode.SetUseTimes(useTimes != null ? useTimes.intValue() : 0);
                _wdCode.SetDoorType(doorType != null ? doorType.intValue() : 0);
                // Same slot layout as the other builders but with no elevator entry; for example,
                // doors [4] fill slot 0 only.
                if (doors != null && doors.size() > 0) {
                    for (int i = 0; i < doors.size(); i++) {
                        int door = doors.get(i);
                        _wdCode.SetDoor(i, door);//加密时要以数值格式传进去
                    }
                } else {
                    _wdCode.SetDoor(0,0);
                }
                _wdCode.SetEnCodeKey(TextUtils.isEmpty(qrcode.getSecretkey())?("YOUR_DEFAULT_ENCODE_KEY"):qrcode.getSecretkey());

                String txtsource = _wdCode.GetSourceString();
                String txt = _wdCode.GetEncodeString();
                // result is set before the decode round trip below, so an exception while decoding
                // still returns the encoded string.
                result = txt;
                WdCode _wdCode1 = new WdCode();

                // A second WdCode decodes the produced string and each field is read back into
                // locals; none of them feed into result.
                _wdCode1.Decode(result);

                int nReserveID = _wdCode1.GetReserveID();
                long dwUserID = _wdCode1.GetUserID();
                long dwCityNum = _wdCode1.GetCity();
                int nEncodeRule = _wdCode1.GetEncodeRule();
                long dwProvinceNum = _wdCode1.GetProvince();
                long wDistrictNum = _wdCode1.GetDistrict();
                int nUserType = _wdCode1.GetUserType();
                long dwTimeStart = _wdCode1.GetTimeStart();
                long dwTimeEnd = _wdCode1.GetTimeEnd();
                int unTimes = _wdCode1.GetUseTimes();
                int nDoorType = _wdCode1.GetDoorType();
                int dwDoorNum = _wdCode1.GetDoorNum();
                long communityCity = _wdCode1.GetCommunity();

                long communityCode = _wdCode1.GetCommunity();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (isErr)
            result = null;
        return result;
    }

    /**生成通行二维码内容（编码规则52，有效期以当前时间前后sTime毫秒计）*/
    public static String getWyQrcodeContent(QrcodeResource qrcode, int userid1, long sTime,boolean isElevator) {
        // The return value is null only when qrcode is null or when an exception occurs before
        // result is assigned.
        String result = null;
        try {
            if (qrcode != null) {
                WdCode _wdCode = new WdCode();
                Integer ruleType1 = qrcode.getCodeType();
                // Same flow as the rule 51 builder, differing only in the forced rule 52.
                ruleType1 = 52;
                Integer province = qrcode.getProvinceCode();
                Integer city = qrcode.getCityCode();
                Integer district = qrcode.getRegionCode();
                Integer community = qrcode.getOrgCode();
                Integer user = qrcode.getBoxuserCode();
                if (user == null)
                    user = userid1;
                Integer doorType = qrcode.getCommunitytype();
                Integer userType = qrcode.getUserType();
                Integer timeStart = qrcode.getStartTime();
                Integer timeEnd = qrcode.getEndTime();

                Date curr = new Date();
                // The window is again centred on the call time: sTime = 60,000 ms gives a
                // two-minute window, running from 60 s before to 60 s after the call once
                // converted to seconds below.
                long timeStart1 = curr.getTime() - sTime;
                long timeEnd1 = curr.getTime() + sTime;


                timeStart = (int) (timeStart1 / (1000));
                timeEnd = (int) (timeEnd1 / (1000));

                Integer reserveId = qrcode.getVisitaCode();
                Integer useTimes = qrcode.getUseTime();
                List<Integer> doors = qrcode.getDoorCodes();

                _wdCode.SetEncodeRule(ruleType1 != null ? ruleType1.intValue():0);
                _wdCode.SetProvince(province != null ? province.intValue():0);
                _wdCode.SetCity(city != null ? city.intValue():0);
                _wdCode.SetDistrict(district != null ? district.intValue():0);

                _wdCode.SetCommunity(community != null ?community.intValue():0);

                _wdCode.SetUserType(userType != null ?userType.intValue():0);
                _wdCode.SetUserID(user != null ? user.intValue():0);
                _wdCode.SetTimeStart(timeStart != null ?timeStart.intValue():0);
                _wdCode.SetTimeEnd(timeEnd != null ?timeEnd.intValue():0);
                _wdCode.SetReserveID(reserveId != null ?reserveId.intValue():0);
                _wdCode.SetUseTimes(useTimes != null ?useTimes.intValue():0);
                _wdCode.SetDoorType(doorType != null ?doorType.intValue():0);
                // The doors and the optional 0xFF elevator slot follow the same layout as in the
                // rule 51 builder; for example, doors [5] with isElevator put 0xFF in slot 1.
                if (doors != null && doors.size() > 0) {
                    int c=0;
                    for (int i = 0; i < doors.size(); i++) {
                        int door = doors.get(i);
                        _wdCode.SetDoor(i, door);//加密时要以数值格式传进去
                        c++;
                    }
                    if(isElevator){
                        _wdCode.SetDoor(c,0xFF);
                    }
                } else {
                    _wdCode.SetDoor(0,0);
                }
                // The key is chosen as in the other builders, with a null or empty secretkey
                // falling back to the default key string.
                String key= TextUtils.isEmpty(qrcode.getSecretkey())?("YOUR_DEFAULT_ENCODE_KEY"):qrcode.getSecretkey();
                _wdCode.SetEnCodeKey(key);
                String txtsource = _wdCode.GetSourceString();
                String txt = _wdCode.GetEncodeString();
                result = txt;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    /**生成通行二维码内容（编码规则52，使用资源中的起止时间）*/
    public static String getHptQrcodeContentForWy(QrcodeResource qrcode){
        // Uses rule 52 like getWyQrcodeContent, but start and end times come from the resource
        // unchanged, a null user code becomes 0, and no elevator slot is added.
        String result = null;
        boolean isErr = false;
        try {
            if (qrcode != null) {
                Integer ruleType1 = qrcode.getCodeType();
                ruleType1 = 52;
                Integer province = qrcode.getProvinceCode();
                Integer city = qrcode.getCityCode();
                Integer district = qrcode.getRegionCode();
                Integer community = qrcode.getOrgCode();
                Integer user = qrcode.getBoxuserCode();
                Integer doorType = qrcode.getCommunitytype();
                Integer userType = qrcode.getUserType();
                Integer timeStart = qrcode.getStartTime();
                Integer timeEnd = qrcode.getEndTime();
                Integer reserveId = qrcode.getVisitaCode();
                Integer useTimes = qrcode.getUseTime();
                List<Integer> doors = qrcode.getDoorCodes();
                WdCode _wdCode = new WdCode();

                _wdCode.SetEncodeRule(ruleType1 != null ? ruleType1.intValue() : 0);
                _wdCode.SetProvince(province != null ? province.intValue() : 0);
                _wdCode.SetCity(city != null ? city.intValue() : 0);
                _wdCode.SetDistrict(district != null ? district.intValue() : 0);

                _wdCode.SetCommunity(community != null ? community.intValue() : 0);

                _wdCode.SetUserType(userType != null ? userType.intValue() : 0);
                _wdCode.SetUserID(user != null ? user.intValue() : 0);
                _wdCode.SetTimeStart(timeStart != null ? timeStart.intValue() : 0);
                _wdCode.SetTimeEnd(timeEnd != null ? timeEnd.intValue() : 0);
                _wdCode.SetReserveID(reserveId != null ? reserveId.intValue() : 0);
                _wdCode.SetUseTimes(useTimes != null ? useTimes.intValue() : 0);
                _wdCode.SetDoorType(doorType != null ? doorType.intValue() : 0);
                if (doors != null && doors.size() > 0) {
                    for (int i = 0; i < doors.size(); i++) {
                        int door = doors.get(i);
                        _wdCode.SetDoor(i, door);//加密时要以数值格式传进去
                    }
                } else {
                    _wdCode.SetDoor(0,0);
                }
                _wdCode.SetEnCodeKey(TextUtils.isEmpty(qrcode.getSecretkey())?("YOUR_DEFAULT_ENCODE_KEY"):qrcode.getSecretkey());

                String txtsource = _wdCode.GetSourceString();
                String txt = _wdCode.GetEncodeString();
                // As in the rule 53 builder, result is assigned before the decode round trip, so a
                // failure while decoding still returns the encoded text.
                result = txt;
                WdCode _wdCode1 = new WdCode();
                // The decoded fields are read into locals only, and result is not touched after
                // this point.
                _wdCode1.Decode(result);

                int nReserveID = _wdCode1.GetReserveID();
                long dwUserID = _wdCode1.GetUserID();
                long dwCityNum = _wdCode1.GetCity();
                int nEncodeRule = _wdCode1.GetEncodeRule();
                long dwProvinceNum = _wdCode1.GetProvince();
                long wDistrictNum = _wdCode1.GetDistrict();
                int nUserType = _wdCode1.GetUserType();
                long dwTimeStart = _wdCode1.GetTimeStart();
                long dwTimeEnd = _wdCode1.GetTimeEnd();
                int unTimes = _wdCode1.GetUseTimes();
                int nDoorType = _wdCode1.GetDoorType();
                int dwDoorNum = _wdCode1.GetDoorNum();
                long communityCity = _wdCode1.GetCommunity();

                long communityCode = _wdCode1.GetCommunity();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (isErr)
            result = null;
        return result;
    }
}
