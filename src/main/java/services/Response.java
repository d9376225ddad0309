/*
 * Named integer codes, all distinct: a small 1000-range group and a consecutive run from 7001 to
 * 7040. JSONPost copies the int code it is given into the reply's Message.what, so codes passed
 * there must stay unique for a Handler to tell replies apart.
 */
package services;

public class Response {

    /**
     * The 1000-range codes are not in numeric order (1050 comes before 1049), so check every
     * existing value before adding one here.
     */
    public static final int GET_DESCRIPTION = 1005;
    public static final int SERVER_ERROR = 1050;
    public static final int PAYTABLE = 1049;
    /**
     * The 7000-range codes run from 7001 to 7040 with no gaps. Two equal values would still
     * compile, but a switch using both as case labels would not.
     */
    public static final int USERCONNECT = 7001;
    public static final int GETTCDATA = 7002;
    public static final int GETCHIPSTORE = 7003;
    public static final int GETPAYTABLE = 7004;
    public static final int GETSLOTARRAY = 7005;
    public static final int GETSPIN = 7006;
    public static final int GETREWARDSCREENTEXT = 7007;
    public static final int USERSIGNUP = 7008;
    public static final int USERSIGNUPFB = 7009;
    public static final int FORGOTPASSWORD = 7010;
    public static final int GETCITYLIST = 7011;
    public static final int GETHOTELSOFCITY = 7012;
    public static final int GETAVAILABLITY = 7013;
    public static final int BOOKIT = 7014;
    public static final int GETFEATUREDHOTELS = 7015;
    public static final int GETAIRMILES = 7016;
    public static final int GETGIFTCARDS = 7017;
    public static final int GETAIRMILESNAME = 7018;
    public static final int EXPLOREAIRLINES = 7019;
    public static final int BOOKAIRLINES = 7020;
    public static final int GETUSERCHIPREWARD = 7021;
    public static final int GETREWARDSTORE = 7022;
    public static final int BUY = 7023;
    public static final int FEEDBACK = 7024;
    public static final int USEREMAILLOGIN = 7025;
    public static final int GETAIRLINESAVAILABITY = 7026;
    public static final int RESTORE_ADDS = 7027;
    public static final int GETPRIVACYDATA = 7028;
    public static final int SHAREANDWINCHIPS = 7029;
    public static final int GETTERMSOFSERVICE = 7030;
    public static final int ROUNDSPIN = 7031;
    public static final int SHAREATROUNDSPIN = 7032;
    public static final int GETGIFTCARDAVAILABITY = 7033;
    public static final int BOOKGIFTCARD = 7034;
    public static final int SHOWVIDEOTOEARNREWARD = 7035;
    public static final int SHOWVIDEOTOEARNCHIPS = 7036;
    public static final int GETDAILYNOTIFICATION = 7037;
    public static final int TCDATA = 7038;
    public static final int SHOWVIDEOTOEARNREWARDCHIPS = 7039;
    public static final int UPDATEJOINREWARDCHIPS = 7040;

}
