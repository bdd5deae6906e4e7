/*
 * Builds HTTP request URLs for a device command interface. Every method starts from the shared
 * baseUrl and adds a query that begins "?custom=1&cmd=" followed by a command number. Methods that
 * take an argument append it verbatim as the par or str value. Nothing here sends a request or
 * escapes text, so callers must pass values that are already valid inside a query. Path variants
 * insert a caller path before the query, dualMemoryCmdUrl picks its command number at call time,
 * and setWorkMode converts its argument before delegating.
 */
package unnamed;

import com.pelveren.android.corebase.unifiedlink.constant.DeviceAddress;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;

public final class CameraUrls {

    /**
     * Computed once at class initialization by DeviceAddress.httpBase from a fixed host. Every URL
     * below is this prefix followed directly by the query or by a caller path.
     */
    public static final String baseUrl = DeviceAddress.httpBase("192.168.1.254");


    /**
     * A null argument becomes the text "null" through string concatenation, so the URL ends in
     * par=null rather than leaving the parameter out.
     */
    public static String cmd9599Url(String loopRecordingTime) {
        return baseUrl + "?custom=1&cmd=9599&par=" + loopRecordingTime;
    }

    public static String cmd2015Url(String codec) {
        return baseUrl + "?custom=1&cmd=2015&par=" + codec;
    }

    public static String cmd2026Url(String timedPhoto) {
        return baseUrl + "?custom=1&cmd=2026&par=" + timedPhoto;
    }

    public static String cmd2007Url(String recordingAudio) {
        return baseUrl + "?custom=1&cmd=2007&par=" + recordingAudio;
    }

    public static String cmd3007Url(String powerOff) {
        return baseUrl + "?custom=1&cmd=3007&par=" + powerOff;
    }

    /**
     * Example: cmd9939Url("5") returns baseUrl + "?custom=1&cmd=9939&par=5". The par methods
     * differ only in the command number written into the literal.
     */
    public static String cmd9939Url(String sec) {
        return baseUrl + "?custom=1&cmd=9939&par=" + sec;
    }

    public static String cmd9992Url(String resolution) {
        return baseUrl + "?custom=1&cmd=9992&par=" + resolution;
    }

    /**
     * Uses the str key instead of par. The key is part of the literal, so moving a command between
     * par and str changes the request the device receives.
     */
    public static String cmd3039Url(String ldwsBsdAccOpt) {
        return baseUrl + "?custom=1&cmd=3039&str=" + ldwsBsdAccOpt;
    }

    public static String cmd2005Url(String ev) {
        return baseUrl + "?custom=1&cmd=2005&par=" + ev;
    }

    public static String cmd3018Url(String emrOption) {
        return baseUrl + "?custom=1&cmd=3018&par=" + emrOption;
    }

    public static String cmd9963Url(String voiceNum) {
        return baseUrl + "?custom=1&cmd=9963&par=" + voiceNum;
    }

    public static String cmd2011Url(String gSensorSensitivity) {
        return baseUrl + "?custom=1&cmd=2011&par=" + gSensorSensitivity;
    }

    /**
     * Builds the URL only. The result depends on nothing but baseUrl and the argument, so repeated
     * calls with the same value give equal strings.
     */
    public static String cmd2001Url(String recordingState) {
        return baseUrl + "?custom=1&cmd=2001&par=" + recordingState;
    }

    public static String cmd9941Url(String continuousShot) {
        return baseUrl + "?custom=1&cmd=9941&par=" + continuousShot;
    }

    public static String cmd2004Url(String wdrHdr) {
        return baseUrl + "?custom=1&cmd=2004&par=" + wdrHdr;
    }

    /**
     * Another str command. Whatever text the caller passes, including separators such as ':' or
     * '-', is copied into the query unchanged.
     */
    public static String cmd3032Url(String contrastTime) {
        return baseUrl + "?custom=1&cmd=3032&str=" + contrastTime;
    }

    public static String cmd9942Url(String wdrOpt) {
        return baseUrl + "?custom=1&cmd=9942&par=" + wdrOpt;
    }

    public static String cmd9600Url(String photoQuality) {
        return baseUrl + "?custom=1&cmd=9600&par=" + photoQuality;
    }

    public static String cmd9943Url(String exposureWb) {
        return baseUrl + "?custom=1&cmd=9943&par=" + exposureWb;
    }

    public static String cmd9990Url(String photoColor) {
        return baseUrl + "?custom=1&cmd=9990&par=" + photoColor;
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

    public static String cmd3105Url(String sharpness) {
        return baseUrl + "?custom=1&cmd=3105&par=" + sharpness;
    }

    public static String cmd9940Url(String beep) {
        return baseUrl + "?custom=1&cmd=9940&par=" + beep;
    }

    public static String cmd9938Url(String iso) {
        return baseUrl + "?custom=1&cmd=9938&par=" + iso;
    }

    public static String cmd3008Url(String language) {
        return baseUrl + "?custom=1&cmd=3008&par=" + language;
    }

    public static String cmd9955Url(String flip) {
        return baseUrl + "?custom=1&cmd=9955&par=" + flip;
    }

    public static String cmd3103Url(String type) {
        return baseUrl + "?custom=1&cmd=3103&par=" + type;
    }

    public static String cmd2025Url(String mfmSignal) {
        return baseUrl + "?custom=1&cmd=2025&par=" + mfmSignal;
    }

    public static String cmd9988Url(String aiParam) {
        return baseUrl + "?custom=1&cmd=9988&par=" + aiParam;
    }

    public static String cmd2003Url(String loopRecording) {
        return baseUrl + "?custom=1&cmd=2003&par=" + loopRecording;
    }

    public static String dualMemoryCmdUrl() {
        // The command number is decided on each call from
        // UnifiedLink.getInstance().hasDualMemoryFunction(): 9947 when it returns true, 3024
        // otherwise. No par or str is added in either case.
        return baseUrl + "?custom=1&cmd=" + (UnifiedLink.getInstance().hasDualMemoryFunction() ? "9947" : "3024");
    }

    /**
     * The value goes under str. A value containing '&' would end the str value early and start a
     * new query parameter.
     */
    public static String cmd9587Url(String curTs) {
        return baseUrl + "?custom=1&cmd=9587&str=" + curTs;
    }

    public static String cmd3005Url(String date) {
        return baseUrl + "?custom=1&cmd=3005&str=" + date;
    }

    public static String cmd9586Url(String ver) {
        return baseUrl + "?custom=1&cmd=9586&par=" + ver;
    }

    public static String cmd9593Url(String monitorMode) {
        return baseUrl + "?custom=1&cmd=9593&par=" + monitorMode;
    }

    public static String cmd9598Url(String timelapseTime) {
        return baseUrl + "?custom=1&cmd=9598&par=" + timelapseTime;
    }

    public static String cmd2006Url(String motionDetection) {
        return baseUrl + "?custom=1&cmd=2006&par=" + motionDetection;
    }

    public static String cmd9984Url(String autoWonderfulRecord) {
        return baseUrl + "?custom=1&cmd=9984&par=" + autoWonderfulRecord;
    }

    public static String cmd9936Url(String bootSound) {
        return baseUrl + "?custom=1&cmd=9936&par=" + bootSound;
    }

    public static String cmd2008Url(String dateWatermark) {
        return baseUrl + "?custom=1&cmd=2008&par=" + dateWatermark;
    }

    public static String cmd9985Url(String gyro) {
        return baseUrl + "?custom=1&cmd=9985&par=" + gyro;
    }

    public static String cmd3102Url(String dateFormat) {
        return baseUrl + "?custom=1&cmd=3102&par=" + dateFormat;
    }

    public static String cmd3006Url(String time) {
        return baseUrl + "?custom=1&cmd=3006&str=" + time;
    }

    public static String cmd9937Url(String nameWatermark) {
        return baseUrl + "?custom=1&cmd=9937&par=" + nameWatermark;
    }

    public static String cmd9589Url(String time) {
        return baseUrl + "?custom=1&cmd=9589&str=" + time;
    }

    public static String cmd9597Url(String timedPhotoInterval) {
        return baseUrl + "?custom=1&cmd=9597&par=" + timedPhotoInterval;
    }

    public static String cmd3028Url(String pipState) {
        return baseUrl + "?custom=1&cmd=3028&par=" + pipState;
    }

    public static String cmd2101Url(String huntMode) {
        return baseUrl + "?custom=1&cmd=2101&par=" + huntMode;
    }

    public static String cmd3101Url(String lightFreq) {
        return baseUrl + "?custom=1&cmd=3101&par=" + lightFreq;
    }

    public static String cmd9584Url(String parkingDuration) {
        return baseUrl + "?custom=1&cmd=9584&par=" + parkingDuration;
    }

    public static String cmd9585Url(String parkingFps) {
        return baseUrl + "?custom=1&cmd=9585&par=" + parkingFps;
    }

    public static String cmd9967Url(String pirSensitivity) {
        return baseUrl + "?custom=1&cmd=9967&par=" + pirSensitivity;
    }

    public static String cmd9989Url(String parkingGuard) {
        return baseUrl + "?custom=1&cmd=9989&par=" + parkingGuard;
    }

    public static String cmd9946Url(String diskChange) {
        return baseUrl + "?custom=1&cmd=9946&par=" + diskChange;
    }

    public static String cmd9591Url(String pipOnOff) {
        return baseUrl + "?custom=1&cmd=9591&par=" + pipOnOff;
    }

    /**
     * The caller's path goes between baseUrl and the query, and no separator is added. Any '/'
     * needed between them must already be part of baseUrl or of pathvalue. par is always 1 here.
     */
    public static String cmd9949PathUrl(String pathvalue) {
        return baseUrl + pathvalue + "?custom=1&cmd=9949&par=1";
    }

    public static String cmd9590Url(String date) {
        return baseUrl + "?custom=1&cmd=9590&str=" + date;
    }

    /**
     * Joins the three values with '@' into a single str value, so cmd9592Url("a", "b", "c") ends
     * in &str=a@b@c. An '@' inside any of the values cannot be told apart from the separators in
     * the result.
     */
    public static String cmd9592Url(String date, String start, String end) {
        return baseUrl + "?custom=1&cmd=9592&str=" + date + "@" + start + "@" + end;
    }

    public static String cmd3009Url(String tvFormat) {
        return baseUrl + "?custom=1&cmd=3009&par=" + tvFormat;
    }

    public static String cmd9970Url(String pirInterval) {
        return baseUrl + "?custom=1&cmd=9970&par=" + pirInterval;
    }

    /**
     * A file name containing spaces or '#' is copied as is. The result is then not a well-formed
     * query until the caller encodes it.
     */
    public static String cmd4003Url(String fileName) {
        return baseUrl + "?custom=1&cmd=4003&str=" + fileName;
    }

    public static String cmd2024Url(String roomInOut) {
        return baseUrl + "?custom=1&cmd=2024&par=" + roomInOut;
    }

    public static String cmd2002Url(String recordingResolution) {
        return baseUrl + "?custom=1&cmd=2002&par=" + recordingResolution;
    }

    /**
     * An id can contain spaces or '&', which break the query unless encoded first. Uses str, not
     * par.
     */
    public static String cmd9999Url(String id) {
        return baseUrl + "?custom=1&cmd=9999&str=" + id;
    }

    public static String cmd9991Url(String wifi) {
        return baseUrl + "?custom=1&cmd=9991&par=" + wifi;
    }

    public static String cmd9595Url(String loopStorage) {
        return baseUrl + "?custom=1&cmd=9595&par=" + loopStorage;
    }

    public static String cmd3010Url(String type) {
        return baseUrl + "?custom=1&cmd=3010&par=" + type;
    }

    public static String cmd9594Url(String lcdOnOff) {
        return baseUrl + "?custom=1&cmd=9594&par=" + lcdOnOff;
    }

    /**
     * The value is placed verbatim under str, the same as ssid in cmd3003Url. A '&' or '#' in it
     * would cut the str value short in the resulting URL.
     */
    public static String cmd3004Url(String passphrase) {
        return baseUrl + "?custom=1&cmd=3004&str=" + passphrase;
    }

    public static String cmd3017Url(String type) {
        return baseUrl + "?custom=1&cmd=3017&par=" + type;
    }

    public static String cmd3003Url(String ssid) {
        return baseUrl + "?custom=1&cmd=3003&str=" + ssid;
    }

    public static String cmd3033Url(String movieColor) {
        return baseUrl + "?custom=1&cmd=3033&par=" + movieColor;
    }

    /**
     * Sends its value under str, unlike most setting commands here, which use par.
     */
    public static String cmd9945Url(String channel) {
        return baseUrl + "?custom=1&cmd=9945&str=" + channel;
    }

    public static String cmd3001Url(String mode) {
        return baseUrl + "?custom=1&cmd=3001&par=" + mode;
    }

    /**
     * fileData goes under par with no length limit or escaping applied.
     */
    public static String cmd9952Url(String fileData) {
        return baseUrl + "?custom=1&cmd=9952&par=" + fileData;
    }

    /**
     * A path variant without par or str: the query after the path holds only custom and cmd.
     */
    public static String cmd4002PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4002";
    }

    public static String cmd9968Url(String irRed) {
        return baseUrl + "?custom=1&cmd=9968&par=" + irRed;
    }

    public static String cmd9986Url(String irRedState) {
        return baseUrl + "?custom=1&cmd=9986&par=" + irRedState;
    }

    public static String cmd4001PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4001";
    }

    public static String cmd9987Url(String whiteLed) {
        return baseUrl + "?custom=1&cmd=9987&par=" + whiteLed;
    }

    public static String cmd1002Url(String photoResolution) {
        return baseUrl + "?custom=1&cmd=1002&par=" + photoResolution;
    }

    public static String cmd4005PathUrl(String pathValue) {
        return baseUrl + pathValue + "?custom=1&cmd=4005";
    }

    /**
     * deviceName goes under str verbatim, so spaces or non-ASCII characters reach the URL
     * unencoded.
     */
    public static String cmd9588Url(String deviceName) {
        return baseUrl + "?custom=1&cmd=9588&str=" + deviceName;
    }


    /**
     * The methods from here on take no argument and return a fixed URL that differs only by
     * command number.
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
     * Unlike the other argument-free commands, this one always carries the fixed str value written
     * into its literal.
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
        // mode must be a decimal integer string. Integer.parseInt throws NumberFormatException for
        // null or non-numeric text. The parsed number is mapped by
        // CommandValueConverter.toWorkModeValue, and that result, not mode itself, is sent through
        // cmd3001Url.
        return cmd3001Url(String.valueOf(CommandValueConverter.toWorkModeValue(Integer.parseInt(mode))));
    }
}
