/*
 * Base class for device protocol classes. It implements IProtocol so that every request method,
 * each taking an RxJava DisposableObserver for its result, exists as a default that does nothing,
 * while getMenuActiveCacheStatus and getThumbnailUri return null. A subclass overrides only the
 * commands its device answers and inherits the rest unchanged. The state shared with subclasses is
 * the public netClient, which stays null until setupNetClient stores a client. Subclasses can pass
 * an HTTP Response to parseResponseBody, which gives back the trimmed body text or throws a
 * UnifiedLinkException for a bad status or an empty body.
 */
package com.pelveren.android.corebase.unifiedlink.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Response;
import com.pelveren.android.base.net.XHttp;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.CommandState;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.StorageSpaceInfo;

public abstract class AbstractProtocol implements IProtocol {

    /**
     * Public and non-final, so subclasses and outside code read it directly. It holds null until
     * setupNetClient assigns it, and a later call replaces the earlier client.
     */
    public XHttp netClient;

    /**
     * Reads the whole body, trims it and logs it under Tag.PROTOCOL before any check, so failed
     * responses are logged too. Status is tested before emptiness, so a 500 with a blank body
     * throws Code.Net.ERROR with detail "500" rather than Code.Response.EMPTY. The response is
     * closed before each throw and before the normal return.
     */
    public final String parseResponseBody(Response response) throws Exception {
        String ret = response.string().trim();
        Logger.t(Tag.PROTOCOL).f(ret);

        // Only exactly 200 passes. Any other code, including other 2xx codes such as 204, becomes
        // a UnifiedLinkException whose detail is the code as text, so 404 becomes "404".
        if (response.code() != 200) {
            response.close();
            throw new UnifiedLinkException(Code.Net.ERROR, String.valueOf(response.code()));

        }

        // Tests the trimmed text, so a body of only whitespace such as " \n" counts as empty and
        // throws Code.Response.EMPTY.
        if (TextUtils.isEmpty(ret)) {
            response.close();
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }

        response.close();
        return ret;
    }

    /**
     * Declared final, so every subclass installs the client the same way. It only stores the
     * reference and sends no request.
     */
    @Override
    public final void setupNetClient(XHttp netClient) {
        this.netClient = netClient;
    }

    /**
     * No-op default: the subscriber gets no onNext, onError or onComplete unless a subclass
     * overrides this. The same holds for every observer-taking method below.
     */
    @Override
    public void loadCommands(Context context, final DisposableObserver<Map<String, Command>> subscriber) {

    }

    /**
     * Returns null by default, so callers of a protocol that does not override this get null here,
     * not an empty list.
     */
    @Override
    public List<CommandState> getMenuActiveCacheStatus() {
        return null;
    }

    @Override
    public void getMenuActiveStatus(DisposableObserver<List<CommandState>> subscriber) {

    }

    @Override
    public void getMenuList(DisposableObserver<List<Command>> subscriber) {
    }

    /**
     * The only setter whose value is a Long rather than a String; the base version ignores it.
     */
    @Override
    public void setDateAndTime(Long value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void takePic(DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getDirList(DisposableObserver<String[]> subscriber) {

    }

    @Override
    public void getFileCountByDir(String dir, DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void getFileListByDir(String[] uris, DisposableObserver<List<FileInfo>> subscriber) {

    }

    /**
     * Takes a raw DisposableObserver, as do reconnectWiFi and setLiveStreamState, so the item type
     * it receives is left to the overriding class.
     */
    @Override
    public void initConnection(String ip, DisposableObserver subscriber) {
    }

    @Override
    public void getBattery(DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void getWorkMode(DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void setWorkMode(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getRecordableTimeRemaining(DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void getRecordingTime(final DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void takePicDuringRecording(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getFileCopyProgress(DisposableObserver<Integer> subscriber) {

    }

    @Override
    public void getWiFiSSID(DisposableObserver<String> subscriber) {

    }

    @Override
    public void setWiFiSSID(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void reconnectWiFi(String deviceName, DisposableObserver subscriber) {

    }

    @Override
    public void getWiFiPassphrase(DisposableObserver<String> subscriber) {

    }

    @Override
    public void setWiFiPassphrase(String passphrase, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void formatMemoryCard(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void reset(DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDeviceLanguage(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getRecordingState(DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setRecordingState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getOnlineOriginalRMCInfo(String value, DisposableObserver<String> subscriber) {

    }

    @Override
    public void setMonitor(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPIPState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPIPOnOf(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getExternalCardState(DisposableObserver<Integer> subscriber) {

    }

    /**
     * The String[] overload and the List<String> overload below are separate no-ops, so a subclass
     * that overrides only one leaves the other doing nothing.
     */
    @Override
    public void deleteFile(String[] value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void deleteFile(List<String> value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void deleteAllFile(DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setKeyTone(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setAutoRecordingState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void copyFile(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void getFileCopyState(DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPowerOff(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTVFormat(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDateFormat(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTimeFormat(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDateWaterMarkState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDeviceNameWaterMark(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setFlipState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setMirrorState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setBootSound(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setWDRHDRState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setLightFrequency(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setISO(String value, DisposableObserver<Boolean> subscriber) {

    }

    /**
     * Raw observer like initConnection; unlike most setters here, it is not typed to Boolean.
     */
    @Override
    public void setLiveStreamState(String value, DisposableObserver subscriber) {

    }

    @Override
    public void getLiveStreamUrl(DisposableObserver<Map<Integer, String>> subscriber) {

    }

    /**
     * getImage and getThumbnail both deliver a Bitmap for a value and a size string; in this base
     * class neither fetches anything nor calls the observer.
     */
    @Override
    public void getImage(String value, String size, DisposableObserver<Bitmap> subscriber) {

    }

    @Override
    public void getThumbnail(String value, String size, DisposableObserver<Bitmap> subscriber) {

    }

    @Override
    public void getFileInfo(String dir, String msg, DisposableObserver<File> subscriber) {

    }

    /**
     * Returns null for any uri, including a null one, until a subclass overrides it.
     */
    @Override
    public String getThumbnailUri(String uri) {
        return null;
    }

    @Override
    public void getStorageSpaces(String value, DisposableObserver<StorageSpaceInfo> subscriber) {

    }

    @Override
    public void setLoopRecordingParam(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setParkingGuardParam(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setRecordingAudio(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDiskChange(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setLoopStorage(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setScreenBrightness(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setVolume(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setHuntMode(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setRecordingResolution(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setEV(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setContinueShot(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTimedCapture(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setIrRed(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setMotionDetectionState(String value, DisposableObserver<Boolean> subscriber) {

    }

    /**
     * getRecordingResolution and getPhotoResolution report a Command through the observer rather
     * than a Boolean or number; the base versions emit nothing.
     */
    @Override
    public void getRecordingResolution(DisposableObserver<Command> subscriber) {

    }

    @Override
    public void getPhotoResolution(DisposableObserver<Command> subscriber) {

    }

    @Override
    public void setWhiteBalance(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setIrRedState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setWhiteLed(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setWiFiOff(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTimeLapseRecordingParam(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setParkingTimeLapseRecordingDuration(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setParkingTimeLapseRecordingFPS(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPhotoResolution(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPirInterval(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPirSensitivity(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setLCDBrightness(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setSharpness(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTimedPhoto(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setLDCState(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPhotoColor(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setGyro(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setGSensorSensitivity(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setHdr(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setArtificialIntelligenceParam(String value, DisposableObserver<Boolean> subscriber) {

    }

    /**
     * The only setter here taking three strings (start time, end time, interval); the base version
     * ignores all of them.
     */
    @Override
    public void setMonitorPeriod(String startTime, String endTime, String interval, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setRoomInout(String start, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setScreenOffDelay(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setDeviceName(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setTimedPhotoInterval(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setPhotoQuality(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setLoopRecordingTime(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setAutoWonderfulRecode(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setUSBMode(String value, DisposableObserver<Boolean> subscriber) {

    }

    /**
     * Reports a String through its observer, as getWiFiSSID and getWiFiPassphrase do; by default
     * nothing is emitted.
     */
    @Override
    public void getVersion(DisposableObserver<String> subscriber) {

    }

    @Override
    public void setTimeLapseResolution(String value, DisposableObserver<Boolean> subscriber) {

    }

    @Override
    public void setVideoCodecType(String value, DisposableObserver<Boolean> subscriber) {

    }

    /**
     * Like most setters here, it pairs a String value with a DisposableObserver<Boolean>, and the
     * base version leaves both untouched.
     */
    @Override
    public void setMovieColor(String value, DisposableObserver<Boolean> subscriber) {

    }


}
