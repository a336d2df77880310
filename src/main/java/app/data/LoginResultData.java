/*
 * Holds the logged-in user as two persistable records. LoginData carries account fields, a token
 * and password strings, and an optional UserExt. UserExt carries profile, contact, picture and
 * external-account strings. LoginData's display getters read through to UserExt and return an
 * empty string when it is absent, and several of them alias the username. Both records map a
 * nullable Integer tableid as their Id column, separate from their plain int id field.
 */
package app.data;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.valteren.dbafinal.implementation.Persistant;

/**
 * 登录接口
 *
 *
 */
public class LoginResultData implements Serializable {
    /**
     * The outer class holds no data of its own; only the nested records carry fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 总user
     *
     */
    public static class LoginData extends Persistant {
        /**
         * The Id-annotated key is stored in the "tableid" column. It is an Integer, so it can be
         * null, unlike the unrelated int id field below.
         */
        @Id(column = "tableid")
        private Integer tableid;
        private int id;
        private String cUsername;
        /**
         * cCreatetime and cLastlogin are plain longs, so they read 0 until set.
         */
        private long cCreatetime;
        private long cLastlogin;
        private String cEmailacc;
        /**
         * cState is a free string; no values are checked here.
         */
        private String cState;
        private String cTelacc;

        public Integer getTableid() {
            return tableid;
        }

        public void setTableid(Integer tableid) {
            this.tableid = tableid;
        }

        public long getcCreatetime() {
            return cCreatetime;
        }

        public void setcCreatetime(long cCreatetime) {
            this.cCreatetime = cCreatetime;
        }

        public long getcLastlogin() {
            return cLastlogin;
        }

        public void setcLastlogin(long cLastlogin) {
            this.cLastlogin = cLastlogin;
        }

        public String getcEmailacc() {
            return cEmailacc;
        }

        public void setcEmailacc(String cEmailacc) {
            this.cEmailacc = cEmailacc;
        }

        public String getcState() {
            return cState;
        }

        public void setcState(String cState) {
            this.cState = cState;
        }

        public String getcTelacc() {
            return cTelacc;
        }

        public void setcTelacc(String cTelacc) {
            this.cTelacc = cTelacc;
        }

        public String getcUsername() {
            return cUsername;
        }

        public void setcUsername(String cUsername) {
            this.cUsername = cUsername;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserExt getUserExt() {
            return userExt;
        }

        public void setUserExt(UserExt userExt) {
            this.userExt = userExt;
        }

        public String getPwdEncode() {
            return pwdEncode;
        }

        public void setPwdEncode(String pwdEncode) {
            this.pwdEncode = pwdEncode;
        }

        public String getPwdSource() {
            return pwdSource;
        }

        public void setPwdSource(String pwdSource) {
            this.pwdSource = pwdSource;
        }

        /**
         * Declared after their accessors; token, pwdEncode and pwdSource are public, so they can
         * be set without going through the setters.
         */
        public String token;
        /**
         * May be null; every getter below that reads from it checks for that first.
         */
        private UserExt userExt;
        public String pwdEncode;
        public String pwdSource;

        /**
         * getAccountNum, getAccountName and getUserName all return cUsername, so renaming the user
         * changes all three.
         */
        public String getAccountNum() {
            return getcUsername();
        }

        public String getAccountName() {
            return getcUsername();
        }

        public String getUserName() {
            return getcUsername();
        }

        /**
         * Gives an empty string only when UserExt is missing; a present UserExt with no nickname
         * still returns null.
         */
        public String getNickName() {
            return userExt != null ? userExt.getcNickname() : "";
        }

        /**
         * Reads the contact phone from UserExt, unlike getUserPhone, which reads cTelacc on this
         * record.
         */
        public String getcContactphone() {
            return userExt != null ? userExt.getcContactphone() : "";
        }

        /**
         * An alias of getcTelacc, so it can return null.
         */
        public String getUserPhone() {
            return getcTelacc();
        }

        /**
         * Same fallback as getNickName: an empty string without UserExt, otherwise cSex as stored.
         */
        public String getUserSex() {
            return userExt != null ? userExt.getcSex() : "";
        }

    }

    /**
     * 扩展用户
     *
     */
    public static class UserExt extends Persistant {
        /**
         * Every field is a string except id, cAlivetime and tableid, including cBirthday, which is
         * kept as text.
         */
        private String cAddress;
        private String cBirthday;
        private String cEmail;
        private String cIdentity;
        private String cName;
        private String cSex;
        /**
         * A plain int that is separate from tableid, the column this class maps as its key.
         */
        private int id;
        private String cBusy;
        /**
         * cHxusername and cHxpassword are a pair of plain strings with independent accessors.
         */
        private String cHxusername;
        private String cHxpassword;
        /**
         * cSmallhead, cMidhead and cBighead are three independent strings; nothing here links
         * them.
         */
        private String cSmallhead;
        private String cMidhead;
        private String cBighead;
        private String cNickname;
        private String cContactphone;
        private String cQq;
        private String cAlive;
        /**
         * The only Date field; its getter hands back the stored instance itself.
         */
        private Date cAlivetime;
        /**
         * cWxopenid, cQqopenid and cWxoaopenid are separate strings, each with its own getter and
         * setter.
         */
        private String cWxopenid;
        private String cQqopenid;
        private String cWxoaopenid;
        /**
         * Maps tableid as the Id column, the same way LoginData does.
         */
        @Id(column = "tableid")
        private Integer tableid;

        public Integer getTableid() {
            return tableid;
        }

        public void setTableid(Integer tableid) {
            this.tableid = tableid;
        }

        public String getcAddress() {
            return cAddress;
        }

        public void setcAddress(String cAddress) {
            this.cAddress = cAddress;
        }

        public String getcBirthday() {
            return cBirthday;
        }

        public void setcBirthday(String cBirthday) {
            this.cBirthday = cBirthday;
        }

        public String getcEmail() {
            return cEmail;
        }

        public void setcEmail(String cEmail) {
            this.cEmail = cEmail;
        }

        public String getcIdentity() {
            return cIdentity;
        }

        public void setcIdentity(String cIdentity) {
            this.cIdentity = cIdentity;
        }

        public String getcName() {
            return cName;
        }

        public void setcName(String cName) {
            this.cName = cName;
        }

        public String getcSex() {
            return cSex;
        }

        public void setcSex(String cSex) {
            this.cSex = cSex;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getcBusy() {
            return cBusy;
        }

        public void setcBusy(String cBusy) {
            this.cBusy = cBusy;
        }

        public String getcHxusername() {
            return cHxusername;
        }

        public void setcHxusername(String cHxusername) {
            this.cHxusername = cHxusername;
        }

        public String getcHxpassword() {
            return cHxpassword;
        }

        public void setcHxpassword(String cHxpassword) {
            this.cHxpassword = cHxpassword;
        }

        public String getcSmallhead() {
            return cSmallhead;
        }

        public void setcSmallhead(String cSmallhead) {
            this.cSmallhead = cSmallhead;
        }

        public String getcMidhead() {
            return cMidhead;
        }

        public void setcMidhead(String cMidhead) {
            this.cMidhead = cMidhead;
        }

        public String getcBighead() {
            return cBighead;
        }

        public void setcBighead(String cBighead) {
            this.cBighead = cBighead;
        }

        public String getcNickname() {
            return cNickname;
        }

        public void setcNickname(String cNickname) {
            this.cNickname = cNickname;
        }

        public String getcContactphone() {
            return cContactphone;
        }

        public void setcContactphone(String cContactphone) {
            this.cContactphone = cContactphone;
        }

        public String getcQq() {
            return cQq;
        }

        public void setcQq(String cQq) {
            this.cQq = cQq;
        }

        public String getcAlive() {
            return cAlive;
        }

        public void setcAlive(String cAlive) {
            this.cAlive = cAlive;
        }

        public Date getcAlivetime() {
            return cAlivetime;
        }

        public void setcAlivetime(Date cAlivetime) {
            this.cAlivetime = cAlivetime;
        }

        public String getcWxopenid() {
            return cWxopenid;
        }

        public void setcWxopenid(String cWxopenid) {
            this.cWxopenid = cWxopenid;
        }

        public String getcQqopenid() {
            return cQqopenid;
        }

        public void setcQqopenid(String cQqopenid) {
            this.cQqopenid = cQqopenid;
        }

        public String getcWxoaopenid() {
            return cWxoaopenid;
        }

        public void setcWxoaopenid(String cWxoaopenid) {
            this.cWxoaopenid = cWxoaopenid;
        }
    }
}
