package unnamed;

import com.pelveren.android.corebase.unifiedlink.constant.DeviceAddress;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;

/**
 * Builds command URLs: baseUrl, then custom=1 and a cmd number, plus at most one value as par or
 * str.
 */
public final class CameraUrls {

    /**
     * Ends with '/'. The path builders rely on this and append pathValue directly after it.
     */
    public static final String baseUrl = DeviceAddress.httpBase("192.168.1.254");


    /**
     * Values are appended without URL encoding in this and every builder here. Callers must pass
     * strings that are already safe inside a query.
     */
    public static String cmd9599Url(String camNo) {
        return baseUrl + "?custom=1&cmd=9599&par=" + camNo;
    }

    public static String cmd2015Url(String codec) {
        return baseUrl + "?custom=1&cmd=2015&par=" + codec;
    }

    public static String cmd2026Url(String bps) {
        return baseUrl + "?custom=1&cmd=2026&par=" + bps;
    }

    public static String cmd2007Url(String shutter) {
        return baseUrl + "?custom=1&cmd=2007&par=" + shutter;
    }

    public static String cmd3007Url(String antiShake) {
        return baseUrl + "?custom=1&cmd=3007&par=" + antiShake;
    }

    public static String cmd9939Url(String sec) {
        return baseUrl + "?custom=1&cmd=9939&par=" + sec;
    }

    public static String cmd9992Url(String resolution) {
        return baseUrl + "?custom=1&cmd=9992&par=" + resolution;
    }

    /**
     * Uses str rather than par. Keep each command's parameter name when editing, since the two
     * produce different requests.
     */
    public static String cmd3039Url(String ldwsBsdAccOpt) {
        return baseUrl + "?custom=1&cmd=3039&str=" + ldwsBsdAccOpt;
    }

    public static String cmd2005Url(String timelapse) {
        return baseUrl + "?custom=1&cmd=2005&par=" + timelapse;
    }

    public static String cmd3018Url(String emrOption) {
        return baseUrl + "?custom=1&cmd=3018&par=" + emrOption;
    }

    public static String cmd9963Url(String voiceNum) {
        return baseUrl + "?custom=1&cmd=9963&par=" + voiceNum;
    }

    public static String cmd2011Url(String photoType) {
        return baseUrl + "?custom=1&cmd=2011&par=" + photoType;
    }

    public static String cmd2001Url(String capture_mode) {
        return baseUrl + "?custom=1&cmd=2001&par=" + capture_mode;
    }

    public static String cmd9941Url(String adasCfg) {
        return baseUrl + "?custom=1&cmd=9941&par=" + adasCfg;
    }

    public static String cmd2004Url(String photoDelay) {
        return baseUrl + "?custom=1&cmd=2004&par=" + photoDelay;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd3032Url(String contrastTime) {
        return baseUrl + "?custom=1&cmd=3032&str=" + contrastTime;
    }

    public static String cmd9942Url(String wdrOpt) {
        return baseUrl + "?custom=1&cmd=9942&par=" + wdrOpt;
    }

    public static String cmd9600Url(String showInfo) {
        return baseUrl + "?custom=1&cmd=9600&par=" + showInfo;
    }

    public static String cmd9943Url(String exposureWb) {
        return baseUrl + "?custom=1&cmd=9943&par=" + exposureWb;
    }

    public static String cmd9990Url(String ethernet) {
        return baseUrl + "?custom=1&cmd=9990&par=" + ethernet;
    }

    public static String cmd9596Url(String dualCh) {
        return baseUrl + "?custom=1&cmd=9596&par=" + dualCh;
    }

    public static String cmd2012Url(String motion) {
        return baseUrl + "?custom=1&cmd=2012&par=" + motion;
    }

    public static String cmd9583Url(String settings) {
        return baseUrl + "?custom=1&cmd=9583&par=" + settings;
    }

    public static String cmd3105Url(String timeout) {
        return baseUrl + "?custom=1&cmd=3105&par=" + timeout;
    }

    public static String cmd9940Url(String beep) {
        return baseUrl + "?custom=1&cmd=9940&par=" + beep;
    }

    public static String cmd9938Url(String aelock) {
        return baseUrl + "?custom=1&cmd=9938&par=" + aelock;
    }

    public static String cmd3008Url(String gSensor) {
        return baseUrl + "?custom=1&cmd=3008&par=" + gSensor;
    }

    public static String cmd9955Url(String downSample) {
        return baseUrl + "?custom=1&cmd=9955&par=" + downSample;
    }

    public static String cmd3103Url(String type) {
        return baseUrl + "?custom=1&cmd=3103&par=" + type;
    }

    public static String cmd2025Url(String mfmSignal) {
        return baseUrl + "?custom=1&cmd=2025&par=" + mfmSignal;
    }

    public static String cmd9988Url(String apModelNumber) {
        return baseUrl + "?custom=1&cmd=9988&par=" + apModelNumber;
    }

    public static String cmd2003Url(String timestamp) {
        return baseUrl + "?custom=1&cmd=2003&par=" + timestamp;
    }

    /**
     * Picks the command number from the device capability at call time. Neither choice sends a
     * value.
     */
    public static String dualMemoryCmdUrl() {
        return baseUrl + "?custom=1&cmd=" + (UnifiedLink.getInstance().hasDualMemoryFunction() ? "9947" : "3024");
    }

    /**
     * Uses str, not par.
     */
    public static String cmd9587Url(String curTs) {
        return baseUrl + "?custom=1&cmd=9587&str=" + curTs;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd3005Url(String GPS_On_Off) {
        return baseUrl + "?custom=1&cmd=3005&str=" + GPS_On_Off;
    }

    public static String cmd9586Url(String ver) {
        return baseUrl + "?custom=1&cmd=9586&par=" + ver;
    }

    public static String cmd9593Url(String dirName) {
        return baseUrl + "?custom=1&cmd=9593&par=" + dirName;
    }

    public static String cmd9598Url(String timelapseTime) {
        return baseUrl + "?custom=1&cmd=9598&par=" + timelapseTime;
    }

    public static String cmd2006Url(String timelapseMode) {
        return baseUrl + "?custom=1&cmd=2006&par=" + timelapseMode;
    }

    public static String cmd9984Url(String usbMode) {
        return baseUrl + "?custom=1&cmd=9984&par=" + usbMode;
    }

    public static String cmd9936Url(String touchSound) {
        return baseUrl + "?custom=1&cmd=9936&par=" + touchSound;
    }

    public static String cmd2008Url(String wb) {
        return baseUrl + "?custom=1&cmd=2008&par=" + wb;
    }

    public static String cmd9985Url(String gps) {
        return baseUrl + "?custom=1&cmd=9985&par=" + gps;
    }

    public static String cmd3102Url(String unit) {
        return baseUrl + "?custom=1&cmd=3102&par=" + unit;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd3006Url(String FCW) {
        return baseUrl + "?custom=1&cmd=3006&str=" + FCW;
    }

    public static String cmd9937Url(String tagSound) {
        return baseUrl + "?custom=1&cmd=9937&par=" + tagSound;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd9589Url(String time) {
        return baseUrl + "?custom=1&cmd=9589&str=" + time;
    }

    public static String cmd9597Url(String audioCtrl) {
        return baseUrl + "?custom=1&cmd=9597&par=" + audioCtrl;
    }

    public static String cmd3028Url(String capture_mode) {
        return baseUrl + "?custom=1&cmd=3028&par=" + capture_mode;
    }

    public static String cmd2101Url(String loraFreq) {
        return baseUrl + "?custom=1&cmd=2101&par=" + loraFreq;
    }

    public static String cmd3101Url(String lightFreq) {
        return baseUrl + "?custom=1&cmd=3101&par=" + lightFreq;
    }

    public static String cmd9584Url(String powerOffTime) {
        return baseUrl + "?custom=1&cmd=9584&par=" + powerOffTime;
    }

    public static String cmd9585Url(String powerOnStart) {
        return baseUrl + "?custom=1&cmd=9585&par=" + powerOnStart;
    }

    public static String cmd9967Url(String starvis) {
        return baseUrl + "?custom=1&cmd=9967&par=" + starvis;
    }

    public static String cmd9989Url(String rtsp) {
        return baseUrl + "?custom=1&cmd=9989&par=" + rtsp;
    }

    public static String cmd9946Url(String exSens) {
        return baseUrl + "?custom=1&cmd=9946&par=" + exSens;
    }

    public static String cmd9591Url(String language) {
        return baseUrl + "?custom=1&cmd=9591&par=" + language;
    }

    /**
     * pathvalue goes between baseUrl and the query. It should not begin with '/', or the URL gets
     * a double slash. par is always 1.
     */
    public static String cmd9949PathUrl(String pathvalue) {
        return baseUrl + pathvalue + "?custom=1&cmd=9949&par=1";
    }

    /**
     * Uses str, not par.
     */
    public static String cmd9590Url(String date) {
        return baseUrl + "?custom=1&cmd=9590&str=" + date;
    }

    /**
     * Joins three values with '@' into one str. A value that itself contains '@' makes the fields
     * impossible to tell apart.
     */
    public static String cmd9592Url(String pathValue, String filename, String filetype) {
        return baseUrl + "?custom=1&cmd=9592&str=" + pathValue + "@" + filename + "@" + filetype;
    }

    public static String cmd3009Url(String resolution) {
        return baseUrl + "?custom=1&cmd=3009&par=" + resolution;
    }

    public static String cmd9970Url(String tpms) {
        return baseUrl + "?custom=1&cmd=9970&par=" + tpms;
    }

    /**
     * fileName goes out unencoded as str. Names with spaces or '&' need encoding first.
     */
    public static String cmd4003Url(String fileName) {
        return baseUrl + "?custom=1&cmd=4003&str=" + fileName;
    }

    public static String cmd2024Url(String recAudio) {
        return baseUrl + "?custom=1&cmd=2024&par=" + recAudio;
    }

    public static String cmd2002Url(String mode) {
        return baseUrl + "?custom=1&cmd=2002&par=" + mode;
    }

    /**
     * An SSID can contain spaces or '&', which break the query unless encoded first. Uses str, not
     * par.
     */
    public static String cmd9999Url(String ssid) {
        return baseUrl + "?custom=1&cmd=9999&str=" + ssid;
    }

    public static String cmd9991Url(String wifi) {
        return baseUrl + "?custom=1&cmd=9991&par=" + wifi;
    }

    public static String cmd9595Url(String recordCh) {
        return baseUrl + "?custom=1&cmd=9595&par=" + recordCh;
    }

    public static String cmd3010Url(String collision) {
        return baseUrl + "?custom=1&cmd=3010&par=" + collision;
    }

    public static String cmd9594Url(String lcdOnOff) {
        return baseUrl + "?custom=1&cmd=9594&par=" + lcdOnOff;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd3004Url(String acc) {
        return baseUrl + "?custom=1&cmd=3004&str=" + acc;
    }

    public static String cmd3017Url(String adblue) {
        return baseUrl + "?custom=1&cmd=3017&par=" + adblue;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd3003Url(String lifeInfo) {
        return baseUrl + "?custom=1&cmd=3003&str=" + lifeInfo;
    }

    public static String cmd3033Url(String audioSet) {
        return baseUrl + "?custom=1&cmd=3033&par=" + audioSet;
    }

    /**
     * Uses str, not par.
     */
    public static String cmd9945Url(String channel) {
        return baseUrl + "?custom=1&cmd=9945&str=" + channel;
    }

    public static String cmd3001Url(String mode) {
        return baseUrl + "?custom=1&cmd=3001&par=" + mode;
    }

    public static String cmd9952Url(String fileData) {
        return baseUrl + "?custom=1&cmd=9952&par=" + fileData;
    }

    /**
     * Same path rule as cmd9949PathUrl. No value is sent.
     */
    public static String cmd4002PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4002";
    }

    public static String cmd9968Url(String lowpower) {
        return baseUrl + "?custom=1&cmd=9968&par=" + lowpower;
    }

    public static String cmd9986Url(String supercap) {
        return baseUrl + "?custom=1&cmd=9986&par=" + supercap;
    }

    /**
     * Same path rule as cmd9949PathUrl.
     */
    public static String cmd4001PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4001";
    }

    public static String cmd9987Url(String dateTime) {
        return baseUrl + "?custom=1&cmd=9987&par=" + dateTime;
    }

    public static String cmd1002Url(String playSwitch) {
        return baseUrl + "?custom=1&cmd=1002&par=" + playSwitch;
    }

    /**
     * Same path rule as cmd9949PathUrl.
     */
    public static String cmd4005PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4005";
    }

    /**
     * Uses str, not par.
     */
    public static String cmd9588Url(String version) {
        return baseUrl + "?custom=1&cmd=9588&str=" + version;
    }


    /**
     * This and the builders below take no value. The request carries only the command number.
     */
    public static String cmd9948Url() {
        return baseUrl + "?custom=1&cmd=9948";
    }

    public static String cmd3015Url() {
        return baseUrl + "?custom=1&cmd=3015";
    }

    public static String cmd3011Url() {
        return baseUrl + "?custom=1&cmd=3011";
    }

    public static String cmd3022Url() {
        return baseUrl + "?custom=1&cmd=3022";
    }

    public static String cmd2019Url() {
        return baseUrl + "?custom=1&cmd=2019";
    }

    /**
     * Sends a fixed str value rather than caller input.
     */
    public static String cmd3031Url() {
        return baseUrl + "?custom=1&cmd=3031&str=11223344";
    }

    public static String cmd2016Url() {
        return baseUrl + "?custom=1&cmd=2016";
    }

    public static String cmd2009Url() {
        return baseUrl + "?custom=1&cmd=2009";
    }

    public static String cmd1003Url() {
        return baseUrl + "?custom=1&cmd=1003";
    }

    public static String cmd3029Url() {
        return baseUrl + "?custom=1&cmd=3029";
    }


    public static String cmd3002Url() {
        return baseUrl + "?custom=1&cmd=3002";
    }

    public static String cmd3026Url() {
        return baseUrl + "?custom=1&cmd=3026";
    }

    public static String cmd3030Url() {
        return baseUrl + "?custom=1&cmd=3030";
    }

    public static String cmd3016Url() {
        return baseUrl + "?custom=1&cmd=3016";
    }

    public static String cmd3023Url() {
        return baseUrl + "?custom=1&cmd=3023";
    }

    public static String cmd3021Url() {
        return baseUrl + "?custom=1&cmd=3021";
    }

    public static String cmd1001Url() {
        return baseUrl + "?custom=1&cmd=1001";
    }

    public static String cmd2017Url() {
        return baseUrl + "?custom=1&cmd=2017";
    }

    public static String cmd4004Url() {
        return baseUrl + "?custom=1&cmd=4004";
    }

    public static String cmd3036Url() {
        return baseUrl + "?custom=1&cmd=3036";
    }

    public static String cmd3035Url() {
        return baseUrl + "?custom=1&cmd=3035";
    }

    public static String cmd3013Url() {
        return baseUrl + "?custom=1&cmd=3013";
    }

    public static String cmd3019Url() {
        return baseUrl + "?custom=1&cmd=3019";
    }

    public static String cmd3014Url() {
        return baseUrl + "?custom=1&cmd=3014";
    }

    public static String cmd3012Url() {
        return baseUrl + "?custom=1&cmd=3012";
    }

    public static String cmd3037Url() {
        return baseUrl + "?custom=1&cmd=3037";
    }

    //------------------------- named commands (the command numbers the device takes) -------------------------

    /**
     * The device takes its own mode numbers; see CommandValueConverter.toWorkModeValue.
     */
    public static String setWorkMode(String mode) {
        return cmd3001Url(String.valueOf(CommandValueConverter.toWorkModeValue(Integer.parseInt(mode))));
    }
}
