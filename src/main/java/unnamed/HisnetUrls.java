/*
 * Builds request strings for a device's numbered CGI scripts by joining a fixed prefix, a script
 * name such as "cmd:1100.cgi" and a query made from constants and caller arguments. Setters for
 * script 1100 take one value and fix the mode and type, getters for script 1101 carry only mode
 * and type, and the remaining builders target other script numbers, some with parameters and some
 * with none. Every method is static and only returns a new String; nothing is sent from here. The
 * only shared state is the two constants, so every result follows from BASE_URL.
 */
package unnamed;

import com.pelveren.android.corebase.unifiedlink.constant.DeviceAddress;

/**
 * Centralized HISNET endpoint definitions.
 */
public final class HisnetUrls {
    /**
     * Computed once when the class initializes; because CGI_BASE_URL appends "cgi-bin/hisnet/"
     * with no separator of its own, whatever httpBase returns must end where a path segment can
     * begin, and changing it moves every endpoint at once.
     */
    public static final String BASE_URL = DeviceAddress.httpBase("192.168.0.1");
    /**
     * Ends in a slash so that each builder can attach its script name directly, as in
     * "…/hisnet/cmd:1100.cgi".
     */
    private static final String CGI_BASE_URL = BASE_URL + "cgi-bin/hisnet/";

    //---------------------------------------SET value with URL parameter------------------------------------
    public static String setType18Url(String value) {
        // setType18Url("1") gives CGI_BASE_URL plus
        // "cmd:1100.cgi?-act=set&&-mode=0&-type=18&-val=1"; the argument is appended as given, so
        // a null argument becomes the text "null".
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=18&-val=" + value;
    }

    /**
     * The mode-0 setters differ only in the type number, which matches the number in each getter's
     * name, so a new type needs a copied method with that number changed in its query.
     */
    public static String setType30Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=30&-val=" + value;
    }

    public static String setType37Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=37&-val=" + value;
    }

    public static String setType43Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=43&-val=" + value;
    }

    public static String setType11Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=11&-val=" + value;
    }

    public static String setType34Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=34&-val=" + value;
    }

    public static String setType12Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=12&-val=" + value;
    }

    public static String setType35Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=35&-val=" + value;
    }

    public static String setType40Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=40&-val=" + value;
    }

    public static String setType22Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=22&-val=" + value;
    }

    public static String setType38Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=38&-val=" + value;
    }

    /**
     * This setter and setMode1Type44Url are the only ones that send mode 1, while getType45Url
     * reads type 45 with mode 0.
     */
    public static String setMode1Type45Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=1&-type=45&-val=" + value;
    }

    public static String setType36Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=36&-val=" + value;
    }

    public static String setType39Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=39&-val=" + value;
    }

    public static String setType14Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=14&-val=" + value;
    }

    public static String setType10Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=10&-val=" + value;
    }

    public static String setType23Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=23&-val=" + value;
    }

    public static String setType33Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=33&-val=" + value;
    }

    public static String setType25Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=25&-val=" + value;
    }

    public static String setType21Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=21&-val=" + value;
    }

    public static String setType26Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=26&-val=" + value;
    }

    public static String setType13Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=13&-val=" + value;
    }

    public static String setType17Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=17&-val=" + value;
    }

    /**
     * Sends mode 1, while getType44Url queries type 44 with mode 0.
     */
    public static String setMode1Type44Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=1&-type=44&-val=" + value;
    }

    public static String setType24Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=24&-val=" + value;
    }

    public static String setType42Url(String value) {
        return CGI_BASE_URL + "cmd:1100.cgi?-act=set&&-mode=0&-type=42&-val=" + value;
    }

    /**
     * Scripts 1003 and 1005 take a set action with a single value and no mode or type.
     */
    public static String buildSetValue1003Url(String value) {
        return CGI_BASE_URL + "cmd:1003.cgi?-act=set&&-val=" + value;
    }

    /**
     * Script 1005 drives the recorder: 0 starts recording, 1 stops it, 2 takes a photo.
     */
    public static String buildSetValue1005Url(String value) {
        return CGI_BASE_URL + "cmd:1005.cgi?-act=set&&-val=" + value;
    }

    /**
     * Both arguments are Strings and go out in order as -val then -ip, so swapped arguments are
     * not caught and simply trade places in the query; buildIpQueryUrl reads script 1001 with only
     * an ip.
     */
    public static String buildSetValueIpUrl(String value, String ip) {
        return CGI_BASE_URL + "cmd:1000.cgi?-act=set&&-val=" + value + "&-ip=" + ip;
    }

    /**
     * The query always carries -enablewifi=1, so this builder cannot produce a request with that
     * flag off; ssid, password and channel are placed in argument order, and getCmd1206Url reads
     * the same script with act=get.
     */
    public static String buildWifiSettingsUrl(String ssid, String password, String channel) {
        return CGI_BASE_URL + "cmd:1206.cgi?-act=set&&-enablewifi=1&-wifissid=" + ssid
                + "&-wifipassword=" + password + "&-wifichannel=" + channel;
    }

    /**
     * Sets script 1202 with time, format and zone in argument order, while getCmd1202Url calls the
     * same script with no query at all.
     */
    public static String buildTimeFormatZoneUrl(String time, String format, String zone) {
        return CGI_BASE_URL + "cmd:1202.cgi?-act=set&&-time=" + time + "&-format=" + format + "&-zone=" + zone;
    }

    /**
     * Asks script 1209 for a directory between a start and an end bound; both bounds are passed as
     * Strings, so no range check happens here.
     */
    public static String buildDirectoryRangeUrl(String dir, String start, String end) {
        return CGI_BASE_URL + "cmd:1209.cgi?-act=get&&-dir=" + dir + "&-start=" + start + "&-end=" + end;
    }

    /**
     * Script 1212 receives only -path and, unlike scripts 1210 and 1211 below, no -act parameter.
     */
    public static String buildPathUrl(String path) {
        return CGI_BASE_URL + "cmd:1212.cgi?-path=" + path;
    }

    /**
     * Scripts 1210 and 1211 both take a get action with the same single -path parameter and differ
     * only in the script number.
     */
    public static String buildPathGetUrl(String path) {
        return CGI_BASE_URL + "cmd:1210.cgi?-act=get&&-path=" + path;
    }

    public static String buildPathQueryUrl(String path) {
        return CGI_BASE_URL + "cmd:1211.cgi?-act=get&&-path=" + path;
    }

    /**
     * Script 1208 takes just a directory, while 1209 adds a start and end range to the same -dir
     * parameter.
     */
    public static String buildDirectoryQueryUrl(String dir) {
        return CGI_BASE_URL + "cmd:1208.cgi?-act=get&&-dir=" + dir;
    }

    public static String buildValueQueryUrl(String value) {
        return CGI_BASE_URL + "cmd:1008.cgi?-act=get&&-val=" + value;
    }

    /**
     * Script 1214 receives only -val and, unlike 1008 above, no -act parameter.
     */
    public static String buildValueUrl(String value) {
        return CGI_BASE_URL + "cmd:1214.cgi?-val=" + value;
    }

    public static String buildIpQueryUrl(String ip) {
        return CGI_BASE_URL + "cmd:1001.cgi?-act=get&&-ip=" + ip;
    }

    //---------------------------------------GET type URL ---------------------------------------------------

    public static String getType30Url() {
        // Each getter mirrors a setter's type number but calls script 1101 with act=get and no
        // value, so getType30Url returns CGI_BASE_URL plus
        // "cmd:1101.cgi?-act=get&&-mode=0&-type=30".
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=30";
    }

    public static String getType37Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=37";
    }

    public static String getType43Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=43";
    }

    /**
     * Types 99 and 98 have getters but no matching setters in this class.
     */
    public static String getType99Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=99";
    }

    public static String getType11Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=11";
    }

    public static String getType18Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=18";
    }

    public static String getType12Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=12";
    }

    public static String getType40Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=40";
    }

    public static String getType34Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=34";
    }

    public static String getType38Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=38";
    }

    public static String getType35Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=35";
    }

    public static String getType36Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=36";
    }

    public static String getType22Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=22";
    }

    public static String getType14Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=14";
    }

    public static String getType23Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=23";
    }

    public static String getType45Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=45";
    }

    public static String getType25Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=25";
    }

    public static String getType39Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=39";
    }

    public static String getType26Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=26";
    }

    public static String getType98Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=98";
    }

    public static String getType10Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=10";
    }

    public static String getType13Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=13";
    }

    public static String getType33Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=33";
    }

    public static String getType21Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=21";
    }

    public static String getType17Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=17";
    }

    public static String getType44Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=44";
    }

    public static String getType24Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=24";
    }

    public static String getType42Url() {
        return CGI_BASE_URL + "cmd:1101.cgi?-act=get&&-mode=0&-type=42";
    }

    //-----------------------------------------NON PARAMETERIZED URL-------------------------------------------

    public static String getCmd1002Url() {
        // These builders take no arguments and return a fixed string: either a bare script name or
        // one followed only by an -act flag.
        return CGI_BASE_URL + "cmd:1002.cgi";
    }

    public static String getCmd1004Url() {
        return CGI_BASE_URL + "cmd:1004.cgi";
    }

    public static String getCmd1006Url() {
        return CGI_BASE_URL + "cmd:1006.cgi";
    }

    public static String getCmd1007Url() {
        return CGI_BASE_URL + "cmd:1007.cgi";
    }

    /**
     * Carries act=set with no value, unlike the other set requests here.
     */
    public static String getCmd1009SetUrl() {
        return CGI_BASE_URL + "cmd:1009.cgi?-act=set";
    }

    public static String getCmd1200Url() {
        return CGI_BASE_URL + "cmd:1200.cgi";
    }

    public static String getCmd1201Url() {
        return CGI_BASE_URL + "cmd:1201.cgi";
    }

    public static String getCmd1202Url() {
        return CGI_BASE_URL + "cmd:1202.cgi";
    }

    public static String getCmd1203Url() {
        return CGI_BASE_URL + "cmd:1203.cgi";
    }

    public static String getCmd1205Url() {
        return CGI_BASE_URL + "cmd:1205.cgi";
    }

    /**
     * Scripts 1206 and 1207 add act=get, while the other bare builders send no query.
     */
    public static String getCmd1206Url() {
        return CGI_BASE_URL + "cmd:1206.cgi?-act=get";
    }

    public static String getCmd1207Url() {
        return CGI_BASE_URL + "cmd:1207.cgi?-act=get";
    }

    public static String getCmd1213Url() {
        return CGI_BASE_URL + "cmd:1213.cgi";
    }

    public static String getCmd1215Url() {
        return CGI_BASE_URL + "cmd:1215.cgi";
    }

    public static String getPartitionFormatUrl() {
        // Script 1204 receives a bare -format flag and a fixed partition of 1, with no -act
        // parameter, so callers cannot choose another partition through this method.
        return CGI_BASE_URL + "cmd:1204.cgi?-format&-partition=1";
    }
}
