/*
 * Stores one voice call record per row and turns its times into display text. addData builds a
 * record, optionally saves it, then copies the given head icon onto all stored rows for the same
 * contact account and type. findDatas reads back the rows of one organization and one own account,
 * newest call first. Queries are built as SQL text, and each value passes through escapeSql before
 * it is quoted. The formatting methods read timeCall as epoch milliseconds and timeTalk as a
 * duration in milliseconds.
 */
package app.datasystem;

import apphelper.tools.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

/**
 * Each instance is one row; saving goes through the save method inherited from Persistant.
 */
public class TblVoiceCallHistory extends Persistant {
    /**
     * 联系人环信帐号
     */
    private String personHxusername;
    /**
     * 联系人昵称
     */
    private String personNickName;
    /**
     * 联系人头像
     */
    private String personHeadIcon;
    /**
     * 联系人类型
     */
    private String personType;
    /**
     * 联系人电话
     */
    private String personTel;
    /**
     * 所属机构
     */
    private String orgid;
    /**
     * 拨打号码
     */
    private boolean makecallphone;

    /**
     * Marked as the id column named tableid; addData never sets it.
     */
    @Id(column = "tableid")
    private Integer tableid;

    public String getSelfHxusername() {
        return selfHxusername;
    }

    public void setSelfHxusername(String selfHxusername) {
        this.selfHxusername = selfHxusername;
    }

    /**
     * 自己的类型
     */
    private String selfpersonType;
    /**
     * Matched by findDatas together with orgid and selfpersonType, but addData leaves it unset.
     */
    private String selfHxusername;
    public boolean isMakecallphone() {
        return makecallphone;
    }

    public void setMakecallphone(boolean makecallphone) {
        this.makecallphone = makecallphone;
    }

    /**
     * 通话类型
     */
    private int callType;
    /**
     * 开始拨号时间
     */
    private long timeCall;
    /**
     * 通话时长
     */
    private long timeTalk;
    /**
     * 失败时的原因
     */
    private String failReason;
    /**
     * addData does not set this, so a new record keeps false until setStateAccepted is called.
     */
    private boolean stateAccepted;
    public TblVoiceCallHistory(){

    }

    public Integer getTableid() {
        return tableid;
    }

    public void setTableid(Integer tableid) {
        this.tableid = tableid;
    }

    public String getPersonHxusername() {
        return personHxusername;
    }

    public void setPersonHxusername(String personHxusername) {
        this.personHxusername = personHxusername;
    }

    public String getPersonNickName() {
        return personNickName;
    }

    public void setPersonNickName(String personNickName) {
        this.personNickName = personNickName;
    }

    public String getPersonHeadIcon() {
        return personHeadIcon;
    }

    public void setPersonHeadIcon(String personHeadIcon) {
        this.personHeadIcon = personHeadIcon;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getPersonTel() {
        return personTel;
    }

    public void setPersonTel(String personTel) {
        this.personTel = personTel;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getSelfpersonType() {
        return selfpersonType;
    }

    public void setSelfpersonType(String selfpersonType) {
        this.selfpersonType = selfpersonType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public long getTimeTalk() {
        return timeTalk;
    }

    public void setTimeTalk(long timeTalk) {
        this.timeTalk = timeTalk;
    }

    public long getTimeCall() {
        return timeCall;
    }

    public void setTimeCall(long timeCall) {
        this.timeCall = timeCall;
    }

    public boolean isStateAccepted() {
        return stateAccepted;
    }

    public void setStateAccepted(boolean stateAccepted) {
        this.stateAccepted = stateAccepted;
    }

    // 转义SQL字符串字面量中的单引号（null 仍为 "null"）
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its quoted literal, so O'Brien becomes
        // O''Brien.
        return String.valueOf(value).replace("'", "''");
    }

    public static List<TblVoiceCallHistory> findDatas(String orgid, String selfpersonType, String selfHxusername) {
        List<TblVoiceCallHistory> tbl  = DBDataHelper.findAllByWhere(TblVoiceCallHistory.class,
                "orgid='" + escapeSql(orgid) + "'", " timeCall desc ");

        // Returns only rows matching all three values, ordered by timeCall descending so the
        // latest call comes first.
        List<TblVoiceCallHistory> cacheTables  = DBDataHelper.findAllByWhere(TblVoiceCallHistory.class,
                "orgid='" + escapeSql(orgid) + "' and selfpersonType='" + escapeSql(selfpersonType) + "' and selfHxusername='" + escapeSql(selfHxusername) + "'", " timeCall desc ");
        return cacheTables;
    }

    /*
    * @param orgid 所属机构
    * @param person 联系人环信帐号
    * @param nickName  联系人昵称
    * @param personType    联系人类型
    * @param failReason    失败时的原因
    * @param timeTalk  通话时长
    * @param timeCall  开始拨号时间
    * @param callType  通话类型
    * @param headIcon  联系人头像
    * @param tel   联系人电话
    * @param selfpersonType    自己的类型
    * */
    public static TblVoiceCallHistory addData(String orgid,String person,String nickName,String personType,
                                              String failReason,long timeTalk,long timeCall,int callType,
                                              String headIcon,String tel,String selfpersonType) {
        // Delegates with autosave true, so the new record is saved before the icon sync runs.
        return addData(orgid,person,nickName,personType,
                failReason,timeTalk,timeCall,callType,headIcon,tel,selfpersonType,true);
    }

    /**
     * Passing autosave false leaves saving to the caller, so fields this method does not set, such
     * as selfHxusername, can be filled in before the row is written.
     */
    public static TblVoiceCallHistory addData(String orgid,String person,String nickName,String personType,
                                              String failReason,long timeTalk,long timeCall,int callType,
                                              String headIcon,String tel,String selfpersonType,boolean autosave) {
        TblVoiceCallHistory tbl = new TblVoiceCallHistory();
        tbl.setPersonHxusername(person);
        tbl.setPersonNickName(nickName);
        tbl.setPersonType(personType);
        tbl.setPersonHeadIcon(headIcon);
        tbl.setPersonTel(tel);
        tbl.setSelfpersonType(selfpersonType);
        tbl.setCallType(callType);
        tbl.setFailReason(failReason);
        tbl.setOrgid(orgid);
        tbl.setTimeCall(timeCall);
        tbl.setTimeTalk(timeTalk);
        if(autosave) {
            tbl.save();
        }
        try {
            // Finds every stored row for this contact account and contact type so their icons can
            // follow the one just passed in.
            List<TblVoiceCallHistory> cacheTables  = DBDataHelper.findAllByWhere(TblVoiceCallHistory.class,
                    "personHxusername='" + escapeSql(person) + "' and personType='" + escapeSql(personType) + "'", " timeCall desc ");

            if(cacheTables != null) {
                for (int i = 0; i < cacheTables.size(); i++) {
                    TblVoiceCallHistory his = cacheTables.get(i);
                    // A null icon is also copied, so passing null clears the icon on older rows
                    // that had one.
                    if(headIcon == null){
                        if(his.getPersonHeadIcon() != null){
                            // headIcon is null on this branch, so this clears the stored icon.
                            his.setPersonHeadIcon(headIcon);
                            his.save();
                        }
                    } else {
                        // Rows are saved only when their icon differs, so a row that already holds
                        // this icon, including the new record, is not written again.
                        if(his.getPersonHeadIcon() == null || !headIcon.equals(his.getPersonHeadIcon())){
                            his.setPersonHeadIcon(headIcon);
                            his.save();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed lookup or update is only printed, and the new record is still returned.
            e.printStackTrace();
        }
        return tbl;
    }

    public  String getTimeCallFormat() {
        String txt = "";
        long time = getTimeCall();
        Calendar calendarToday = Calendar.getInstance();
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. Milliseconds are not reset, so
        // the cut-off is just after 00:00:01 today.
        calendarToday.set(11, 0);
        calendarToday.set(12, 0);
        calendarToday.set(13, 1);


        Calendar calendarCall = Calendar.getInstance();
        calendarCall.setTime(new Date(time));

        // A call at 09:30 today falls after the cut-off and yields 今天  09:30. A call in the first
        // second after midnight does not, and drops to the yesterday check.
        if(calendarCall.compareTo(calendarToday) > 0){
            txt = "今天" +"  " + TimeUtils.getDateString(time, "HH:mm");
        } else {
            // Moves the cut-off back one day, so anything after 00:00:01 yesterday counts as
            // yesterday.
            calendarToday.add(Calendar.DATE , -1);
            if(calendarCall.compareTo(calendarToday) > 0){
                txt = "昨天" +"  " + TimeUtils.getDateString(time, "HH:mm");
            } else {
                // A fresh calendar is needed because calendarToday was shifted back a day; only
                // the year is compared.
                calendarToday = Calendar.getInstance(); //当前日期
                int callYear = calendarCall.get(Calendar.YEAR);
                int toYear = calendarToday.get(Calendar.YEAR);
                if(callYear < toYear){  //跨年标识,格式：2016年01月12日
                    txt = TimeUtils.getDateString(time, "yyyy年MM月dd日 HH:mm");
                } else { //没有跨年，格式：01月12日
                    txt = TimeUtils.getDateString(time, "MM月dd日 HH:mm");
                }
            }
        }
        return txt;
    }

    // 返回通话时长
    public  String getTimeTalkLength() {
        String txt = "";
        long day = 0;
        long hour =0;
        long min = 0;
        long sec = 0;
        try{
            long time = getTimeTalk();
            long result = time;
            // Each unit takes away the larger units already counted. For 3,725,000 ms: day 0, hour
            // 1, min 2, sec 5, giving 01小时02分05秒.
            day = result / (24 * 60 * 60 * 1000);//天
            hour = result / (60 * 60 * 1000) - day * 24;//小时
            min = result / (60 * 1000) - day * 24 * 60 - hour * 60;//分钟
            sec = result / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whole days are split off and not printed, so 25 hours shows as 01小时00分00秒. Under one
        // second, or a negative value, returns an empty string.
        if(hour > 0){
            txt = String.format("%02d小时%02d分%02d秒",hour, min, sec);
        } else if(min > 0) {
            txt = String.format("%02d分%02d秒",min, sec);
        } else if(sec > 0) {
            txt = String.format("%02d秒", sec);
        }
        return txt;
    }
    // 获取两个时间之间的距离时长
    public static String getDistanceTime(long time1, long time2) {
        String txt = "";
        long day = 0;
        long hour =0;
        long min = 0;
        long sec = 0;
        long diff ;
        long result ;
        try {
            // Takes the absolute gap, so argument order does not matter.
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }

            result = diff;
            day = result / (24 * 60 * 60 * 1000);//天
            hour = result / (60 * 60 * 1000) - day * 24;//小时
            min = result / (60 * 1000) - day * 24 * 60 - hour * 60;//分钟
            sec = result / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Days are left out, so a gap of 90,061,000 ms, which is 1 day plus 1 h 1 min 1 s, prints
        // as 01:01:01.
        txt = String.format("%02d:%02d:%02d",hour, min, sec);
        return txt;
    }

}
