/*
 * Stores pairs of community user id and notice id as rows through DBDataHelper. addData writes a
 * pair, findData tests whether one exists and count totals a user's rows. Each method escapes its
 * arguments with sqlLiteral before building the WHERE clause.
 */
package app.datasystem;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblNoticeState extends Persistant {

    private int id;
    private String communityuid;
    private String noticeid;
    private String orgid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommunityuid() {
        return communityuid;
    }

    public void setCommunityuid(String communityuid) {
        this.communityuid = communityuid;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public static boolean findData(String communityuid, String noticeid) {
        List<TblNoticeState> cacheTables;
        // With a null noticeid, the check becomes whether the user has any row at all. An empty
        // noticeid is still matched, as the literal ''.
        if (noticeid != null)
            cacheTables = DBDataHelper.findAllByWhere(TblNoticeState.class, String.format("noticeid=%s and communityuid=%s",sqlLiteral(noticeid),sqlLiteral(communityuid)));
        else
            cacheTables = DBDataHelper.findAllByWhere(TblNoticeState.class, String.format("communityuid=%s",sqlLiteral(communityuid)));
        return (cacheTables != null && cacheTables.size() > 0);
    }

    public static long count(String communityuid) {
        return DBDataHelper.finalDb().count(TblNoticeState.class, String.format("communityuid=%s", sqlLiteral(communityuid)));
    }

    private static String sqlLiteral(String value) {
        // String.valueOf turns null into the text "null", which is then quoted, so a null
        // communityuid is searched as that text.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static TblNoticeState addData(String communityuid, String noticeid) {
        TblNoticeState state = null;
        // Both ids must be non-empty; otherwise nothing is saved and null is returned. orgid is
        // left unset on saved rows.
        if (!TextUtils.isEmpty(communityuid)
                && !TextUtils.isEmpty(noticeid)) {
            state = new TblNoticeState();
            state.setCommunityuid(communityuid);
            state.setNoticeid(noticeid);
            state.save();
        }
        return state;
    }
}
