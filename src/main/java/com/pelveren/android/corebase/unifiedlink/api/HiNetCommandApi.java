package com.pelveren.android.corebase.unifiedlink.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Response;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.constant.DeviceAddress;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.CommandState;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiDirs;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiExternalCard;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiStatus;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiVersion;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiWifiInfo;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiWorkState;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommandOptionLocalizer;
import unnamed.ErrorCodeMapper;
import unnamed.HisnetUrls;
import unnamed.ResponseChecker;
import unnamed.ResponseParser;
import unnamed.StorageSpaceInfo;

/**
 * Extends AbstractProtocol and uses its netClient and parseResponseBody. Almost every override
 * calls the matching super method with the same arguments before building its own request, so
 * whatever the base method does with the callback happens first; overrides that contain only that
 * call add no request of their own.
 */
public class HiNetCommandApi extends AbstractProtocol {
    /**
     * A volatile reference, so a list assigned on the io thread by parseMenuActiveStatusList is
     * seen by getMenuActiveCacheStatus on any thread. This class only ever assigns a new list to
     * it and never adds to or removes from the current one. Until the first successful
     * getMenuActiveStatus it holds the empty list created here.
     */
    private volatile List<CommandState> cacheMenuList = new ArrayList<>();

    /**
     * Adds nothing to the base method: ip and callback go to super unchanged and no request is
     * sent from this class.
     */
    @Override
    public void initConnection(String ip, DisposableObserver callback) {
        super.initConnection(ip, callback);
    }

    /**
     * The shape every single-request command below repeats. onTerminateDetach after each stage
     * drops the references between stages once the stream ends or is disposed, so the callback is
     * not kept alive by the chain. subscribeOn(io) moves the request and parseBatteryLevel off the
     * caller's thread, and observeOn(mainThread) delivers the mapped Integer or the error on the
     * main thread.
     */
    @Override
    public void getBattery(DisposableObserver<Integer> callback) {
        super.getBattery(callback);
        netClient.get(HisnetUrls.getCmd1205Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseBatteryLevel)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportBatteryError(callback))
                .subscribe(callback);
    }

    /**
     * Run by doOnDispose when the caller disposes the subscription before it has ended; it sends a
     * CANCEL error into the same callback's onError, so a disposed call still gets a terminal
     * event. A null callback is skipped. Every report method in this class has this same body and
     * differs only in which command's chain it is wired to.
     */
    private static void reportBatteryError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Reads the value field of the status reply, parses it as a decimal int and passes that
     * through ErrorCodeMapper.mapBatteryLevel; the mapped number, not the raw one, is what the
     * callback receives. A value that is not a decimal integer makes parseInt throw
     * NumberFormatException, which the map stage turns into onError.
     */
    private Integer parseBatteryLevel(Response response) throws Exception {
        HiStatus valueStatus = ResponseParser.parseStatus(parseResponseBody(response));
        // check runs on the parsed object before any of its fields is read; every parser below
        // keeps this order, so a reply check rejects is never read further.
        ResponseChecker.check(valueStatus);
        return ErrorCodeMapper.mapBatteryLevel(Integer.parseInt(valueStatus.getValue()));
    }

    /**
     * Sends one request and maps the reply to a Boolean; because checkResetResult can only return
     * true, a failed reset is seen only through onError.
     */
    @Override
    public void reset(final DisposableObserver<Boolean> callback) {
        super.reset(callback);
        netClient.get(HisnetUrls.getCmd1203Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::checkResetResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportResetError(callback))
                .subscribe(callback);
    }

    private static void reportResetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns true once check has accepted the status; no field of the reply is compared, unlike
     * parseTakePicResult, which compares getStatus with "0".
     */
    private Boolean checkResetResult(Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Uses the same URL as getWiFiSSID; each call sends its own request and keeps one field of the
     * shared reply.
     */
    @Override
    public void getWiFiPassphrase(final DisposableObserver<String> callback) {
        super.getWiFiPassphrase(callback);
        netClient.get(HisnetUrls.getCmd1206Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseWiFiPassphrase)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWiFiPassphraseError(callback))
                .subscribe(callback);
    }

    private static void reportWiFiPassphraseError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the password field of the parsed Wi-Fi reply as it is, without trimming or further
     * decoding.
     */
    private String parseWiFiPassphrase(Response response) throws Exception {
        HiWifiInfo wifiInfo = ResponseParser.parseWifiInfo(parseResponseBody(response));
        ResponseChecker.check(wifiInfo);
        return wifiInfo.getPassword();
    }

    /**
     * Same request as getWiFiPassphrase; only the field taken from the reply differs, so reading
     * both values costs two round trips.
     */
    @Override
    public void getWiFiSSID(final DisposableObserver<String> callback) {
        super.getWiFiSSID(callback);
        netClient.get(HisnetUrls.getCmd1206Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseWiFiSSID)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWiFiSSIDError(callback))
                .subscribe(callback);
    }

    private static void reportWiFiSSIDError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the SSID field of the same Wi-Fi reply that parseWiFiPassphrase reads.
     */
    private String parseWiFiSSID(Response response) throws Exception {
        final HiWifiInfo wifiInfo = ResponseParser.parseWifiInfo(parseResponseBody(response));
        ResponseChecker.check(wifiInfo);
        return wifiInfo.getSsid();
    }

    /**
     * Fetches the version reply and delivers its version string to the callback on the main
     * thread.
     */
    @Override
    public void getVersion(final DisposableObserver<String> callback) {
        super.getVersion(callback);
        netClient.get(HisnetUrls.getCmd1200Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseVersion)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportVersionError(callback))
                .subscribe(callback);
    }

    private static void reportVersionError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * The version is passed on as the string the parser produced; it is not split or compared
     * here.
     */
    private String parseVersion(Response response) throws Exception {
        HiVersion version = ResponseParser.parseVersion(parseResponseBody(response));
        ResponseChecker.check(version);
        return version.getVersion();
    }

    /**
     * Delivers a String[] built by parseDirList from one directory reply.
     */
    @Override
    public void getDirList(final DisposableObserver<String[]> callback) {
        super.getDirList(callback);
        netClient.get(HisnetUrls.getCmd1207Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseDirList)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDirListError(callback))
                .subscribe(callback);
    }

    private static void reportDirListError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    // Photo, video and emergency directories, in that order
    private String[] parseDirList(Response response) throws Exception {
        // getDir() is read three times, once per entry, so the array always has length 3 in the
        // order the existing comment gives, whatever the individual strings hold.
        HiDirs dirs = ResponseParser.parseDirs(parseResponseBody(response));
        ResponseChecker.check(dirs);
        return new String[]{dirs.getDir().getPhoto(), dirs.getDir().getVideo(), dirs.getDir().getEmr()};
    }

    /**
     * Shares its URL with getStorageSpaces; this call returns the card state code and that one the
     * free space.
     */
    @Override
    public void getExternalCardState(final DisposableObserver<Integer> callback) {
        super.getExternalCardState(callback);
        netClient.get(HisnetUrls.getCmd1201Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseExternalCardState)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportExternalCardError(callback))
                .subscribe(callback);
    }

    private static void reportExternalCardError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * The card field is parsed as a decimal int and mapped by
     * ErrorCodeMapper.mapExternalCardState; a non-numeric field throws NumberFormatException and
     * reaches onError.
     */
    private Integer parseExternalCardState(Response response) throws Exception {
        final HiExternalCard card = ResponseParser.parseExternalCard(parseResponseBody(response));
        ResponseChecker.check(card);
        return ErrorCodeMapper.mapExternalCardState(Integer.parseInt(card.getCard()));
    }

    /**
     * checkPath goes only to super; the request is the same card query getExternalCardState sends,
     * with no path in it.
     */
    @Override
    public void getStorageSpaces(final String checkPath, final DisposableObserver<StorageSpaceInfo> callback) {
        super.getStorageSpaces(checkPath, callback);
        netClient.get(HisnetUrls.getCmd1201Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseStorageSpaces)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportStorageSpacesError(callback))
                .subscribe(callback);
    }

    private static void reportStorageSpacesError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Free space is reported only when the card field is exactly "1"; any other value, null
     * included, throws EXTERNAL_CARD_ERROR into onError.
     */
    private StorageSpaceInfo parseStorageSpaces(Response response) throws Exception {
        HiExternalCard card = ResponseParser.parseExternalCard(parseResponseBody(response));
        ResponseChecker.check(card);
        if (!"1".equals(card.getCard())) {
            throw new UnifiedLinkException(Code.Status.EXTERNAL_CARD_ERROR);
        }
        StorageSpaceInfo storageSpaceInfo = new StorageSpaceInfo();
        // The device reports free space in megabytes
        storageSpaceInfo.setFreeSpace(Long.parseLong(card.getFree()) * 1024L * 1024L);
        // Total space is fixed at -1 here; nothing in the reply feeds it.
        storageSpaceInfo.setTotalSpace(-1L);
        return storageSpaceInfo;
    }

    /**
     * Photo resolution is read through getType44Url and written by setPhotoResolution through
     * setMode1Type44Url, a different URL builder.
     */
    @Override
    public void getPhotoResolution(final DisposableObserver<Command> callback) {
        super.getPhotoResolution(callback);
        netClient.get(HisnetUrls.getType44Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parsePhotoResolution)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportPhotoResolutionError(callback))
                .subscribe(callback);
    }

    private static void reportPhotoResolutionError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Shares ResponseParser.parseResolutionMenu with parseRecordingResolution, so both commands
     * return the same Command shape; the Command is passed on unchanged after check.
     */
    private Command parsePhotoResolution(Response response) throws Exception {
        Command command = ResponseParser.parseResolutionMenu(parseResponseBody(response));
        ResponseChecker.check(command);
        return command;
    }

    /**
     * Reads the resolution menu from getType10Url, the same type number setRecordingResolution
     * writes to.
     */
    @Override
    public void getRecordingResolution(final DisposableObserver<Command> callback) {
        super.getRecordingResolution(callback);
        netClient.get(HisnetUrls.getType10Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseRecordingResolution)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportRecordingResolutionError(callback))
                .subscribe(callback);
    }

    private static void reportRecordingResolutionError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Command parseRecordingResolution(Response response) throws Exception {
        Command command = ResponseParser.parseResolutionMenu(parseResponseBody(response));
        ResponseChecker.check(command);
        return command;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getRecordableTimeRemaining(final DisposableObserver<Integer> callback) {
        super.getRecordableTimeRemaining(callback);
    }

    /**
     * Delivers whether the device reports recording, taken from the work-state reply.
     */
    @Override
    public void getRecordingState(final DisposableObserver<Boolean> callback) {
        super.getRecordingState(callback);
        netClient.get(HisnetUrls.getCmd1002Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseRecordingState)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportRecordingStateError(callback))
                .subscribe(callback);
    }

    private static void reportRecordingStateError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean parseRecordingState(Response response) throws Exception {
        final HiWorkState state = ResponseParser.parseWorkState(parseResponseBody(response));
        ResponseChecker.check(state);
        // "1".equals is null-safe: "1" gives true, while "0", any other string and a missing field
        // all give false rather than an error.
        return "1".equals(state.getRecording());
    }

    /**
     * Delivers the recording time as an Integer parsed from the status value.
     */
    @Override
    public void getRecordingTime(final DisposableObserver<Integer> callback) {
        super.getRecordingTime(callback);
        netClient.get(HisnetUrls.getCmd1215Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseRecordingTime)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportRecordingTimeError(callback))
                .subscribe(callback);
    }

    private static void reportRecordingTimeError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Integer parseRecordingTime(Response response) throws Exception {
        HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        // Integer.valueOf turns "125" into 125; the unit is whatever the device reports. A
        // non-numeric value throws NumberFormatException, which becomes onError.
        return Integer.valueOf(status.getValue());
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getFileCountByDir(final String dir, final DisposableObserver<Integer> callback) {
        super.getFileCountByDir(dir, callback);
    }

    /**
     * Each directory in dir is handled in array order, and concatMap starts the next directory
     * only after the previous one's two requests have finished. The callback therefore gets one
     * List<FileInfo> per directory in the same order as dir. An empty array completes with no
     * onNext, and an error in any directory ends the stream, so later directories are not
     * requested.
     */
    @Override
    public void getFileListByDir(final String[] dir, final DisposableObserver<List<FileInfo>> callback) {
        super.getFileListByDir(dir, callback);
        Observable.fromArray(dir)
                .onTerminateDetach()
                .concatMap(s -> requestFileListsForDirs(dir, s))
                .onTerminateDetach()
                .map(this::parseFileListByDir)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportFileListError(callback))
                .subscribe(callback);
    }

    private static void reportFileListError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Unlike the other parsers this one does not call ResponseChecker.check; the list is whatever
     * parseFileList builds from the body.
     */
    private List<FileInfo> parseFileListByDir(Response response) throws Exception {
        return ResponseParser.parseFileList(parseResponseBody(response));
    }

    /**
     * Two requests per directory: the count query built by buildDirectoryQueryUrl, then, inside
     * flatMap, the range query that requestFilesPage builds from that count.
     */
    private ObservableSource<Response> requestFileListsForDirs(String[] dir, String s) throws Exception {
        return netClient.get(HisnetUrls.buildDirectoryQueryUrl(s))
                .toObservable()
                .flatMap(response -> requestFilesPage(dir, s, response));
    }

    // Requests all files of the directory, from index 0 to count - 1
    private ObservableSource<Response> requestFilesPage(String[] dir, String s, Response response) throws Exception {
        // The count reply is checked like any status reply before its value is read; a non-numeric
        // value throws NumberFormatException and ends the whole file-list stream.
        HiStatus totalCount = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(totalCount);
        int count = Integer.parseInt(totalCount.getValue()) - 1;
        // Worked example: a value of "5" gives count 4 and the range "0" to "4"; a value of "0"
        // gives -1, clamped to 0, so the range "0" to "0" is still requested for an empty
        // directory.
        count = count < 0 ? 0 : count;
        return netClient.get(HisnetUrls.buildDirectoryRangeUrl(s, "0", String.valueOf(count)))
                .toObservable();
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getThumbnail(final String dir, final String fileName, final DisposableObserver<Bitmap> callback) {
        super.getThumbnail(dir, fileName, callback);
    }

    /**
     * Builds the thumbnail URL from the file path synchronously, with no request; a null or empty
     * path returns null.
     */
    @Override
    public String getThumbnailUri(final String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        // The extension after the last dot is replaced: "/sd/video/A001.MP4" becomes BASE_URL +
        // "/sd/video/A001.THM". A path with no dot gives lastIndexOf -1, and substring(0, -1)
        // throws StringIndexOutOfBoundsException to the caller.
        return HisnetUrls.BASE_URL + filepath.substring(0, filepath.lastIndexOf(".")) + ".THM";
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getImage(final String dir, final String fileName, final DisposableObserver<Bitmap> callback) {
        super.getImage(dir, fileName, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getFileInfo(final String dir, final String name, final DisposableObserver<File> callback) {
        super.getFileInfo(dir, name, callback);
    }

    /**
     * Deletes each path in filepaths with its own request, one after another.
     */
    @Override
    public void deleteFile(final String[] filepaths, final DisposableObserver<Boolean> callback) {
        super.deleteFile(filepaths, callback);
        // A null or empty array is rejected before any request: the callback gets
        // IllegalArgumentException through onError, or, when the callback is null, the rejection
        // is only logged under Tag.PROTOCOL. The return keeps the stream below from being built.
        if (filepaths == null || filepaths.length == 0) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Invalid option for command 'deleteFile'"));
            } else {
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + Arrays.toString(filepaths) + "] for command 'deleteFile'");
            }
            return;
        }
        // concatMap sends one delete at a time in array order and waits for each reply. The
        // callback gets one true per deleted path, so three paths give three onNext calls before
        // onComplete; the first failure ends the stream, and later paths are not sent.
        Observable.fromArray(filepaths)
                .onTerminateDetach()
                .concatMap(this::requestDeleteFileSource)
                .onTerminateDetach()
                .map(r -> checkDeleteFilesResult(r))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDeleteFilesError(callback))
                .subscribe(callback);
    }

    private static void reportDeleteFilesError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns true for each reply that check accepts; the reply's status string is not compared.
     */
    private Boolean checkDeleteFilesResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Each path becomes a URL through HisnetUrls.buildPathUrl and is sent with a GET; the path is
     * passed as given.
     */
    private ObservableSource<Response> requestDeleteFileSource(String s) {
        return netClient.get(HisnetUrls.buildPathUrl(s)).toObservable();
    }

    /**
     * List form of deleteFile with the same checks and the same one-at-a-time order; here the
     * rejection for a null callback is logged through Logger.e without the protocol tag.
     */
    @Override
    public void deleteFile(final List<String> filename, final DisposableObserver<Boolean> callback) {
        super.deleteFile(filename, callback);
        if (filename == null || filename.isEmpty()) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Invalid option for command 'deleteFile'"));
            } else {
                Logger.e("Invalid option[" + filename + "] for command 'deleteFile'");
            }
            return;
        }

        // fromIterable walks the list in its iteration order, and concatMap keeps one delete in
        // flight at a time, as in the array version.
        Observable.fromIterable(filename)
                .onTerminateDetach()
                .concatMap(this::requestDeleteItemSource)
                .onTerminateDetach()
                .map(this::checkDeleteFileListResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDeleteFileListError(callback))
                .subscribe(callback);
    }

    private static void reportDeleteFileListError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns true for each reply that check accepts, one per deleted item.
     */
    private Boolean checkDeleteFileListResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Builds the same kind of URL as requestDeleteFileSource, so both deleteFile overloads send
     * identical requests for the same path.
     */
    private ObservableSource<Response> requestDeleteItemSource(final String s) {
        return netClient.get(HisnetUrls.buildPathUrl(s))
                .toObservable();
    }


    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void deleteAllFile(final DisposableObserver<Boolean> callback) {
        super.deleteAllFile(callback);
    }

    /**
     * Sends the value "2" through buildSetValue1005Url, the same setter setRecordingState uses
     * with other values.
     */
    @Override
    public void takePic(final DisposableObserver<Boolean> callback) {
        super.takePic(callback);
        netClient.get(HisnetUrls.buildSetValue1005Url("2"))
                .toObservable()
                .onTerminateDetach()
                .map(this::parseTakePicResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportTakePicError(callback))
                .subscribe(callback);
    }

    private static void reportTakePicError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean parseTakePicResult(Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        // The Boolean carries the device's answer: status "0" gives true, any other status gives
        // false through onNext rather than onError.
        return "0".equals(status.getStatus());
    }

    /**
     * Maps the requested state to the opposite value before sending it, and sends nothing for an
     * unrecognised state.
     */
    @Override
    public void setRecordingState(final String state, final DisposableObserver<Boolean> callback) {
        super.setRecordingState(state, callback);
        String opt = null;
        // Traced: state "1" sends "0" and state "0" sends "1" to buildSetValue1005Url. Any other
        // string, null included, leaves opt null.
        if ("1".equals(state)) {
            opt = "0";
        } else if ("0".equals(state)) {
            opt = "1";
        }
        // With opt null no chain is built, so apart from what super does the callback receives no
        // event at all.
        if (opt != null) {
            netClient.get(HisnetUrls.buildSetValue1005Url(opt))
                    .toObservable()
                    .onTerminateDetach()
                    .map(this::checkRecordingStateResult)
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> reportRecordingStateSetError(callback))
                    .subscribe(callback);
        }
    }

    private static void reportRecordingStateSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkRecordingStateResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        // As in parseTakePicResult, status "0" gives true and any other status gives false.
        return "0".equals(status.getStatus());
    }

    /**
     * mode goes only to super; the request is identical to takePic's, but the result comes from
     * checkPicDuringRecordingResult, which returns true once check passes instead of comparing the
     * status.
     */
    @Override
    public void takePicDuringRecording(final String mode, final DisposableObserver<Boolean> callback) {
        super.takePicDuringRecording(mode, callback);
        netClient.get(HisnetUrls.buildSetValue1005Url("2"))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkPicDuringRecordingResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportPicDuringRecordingError(callback))
                .subscribe(callback);
    }

    private static void reportPicDuringRecordingError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkPicDuringRecordingResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * resolution is inserted into the type 10 setter URL as given; nothing here checks it against
     * the menu from getRecordingResolution.
     */
    @Override
    public void setRecordingResolution(final String resolution, final DisposableObserver<Boolean> callback) {
        super.setRecordingResolution(resolution, callback);
        netClient.get(HisnetUrls.setType10Url(resolution))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkRecordingResolutionResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportRecordingResolutionSetError(callback))
                .subscribe(callback);
    }

    private static void reportRecordingResolutionSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkRecordingResolutionResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Writes through setMode1Type44Url, while getPhotoResolution reads through getType44Url;
     * resolution is passed unchecked.
     */
    @Override
    public void setPhotoResolution(final String resolution, final DisposableObserver<Boolean> callback) {
        super.setPhotoResolution(resolution, callback);
        netClient.get(HisnetUrls.setMode1Type44Url(resolution))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkPhotoResolutionResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportPhotoResolutionSetError(callback))
                .subscribe(callback);
    }

    private static void reportPhotoResolutionSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));

        }
    }

    private Boolean checkPhotoResolutionResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setPhotoColor(final String color, final DisposableObserver<Boolean> callback) {
        super.setPhotoColor(color, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setPhotoQuality(final String quality, final DisposableObserver<Boolean> callback) {
        super.setPhotoQuality(quality, callback);
    }

    /**
     * Validates the mode locally, then sends the mapped value.
     */
    @Override
    public void setWorkMode(final String mode, final DisposableObserver<Boolean> callback) {
        super.setWorkMode(mode, callback);
        // parseInt runs on the caller's thread before any chain exists, so a null or non-numeric
        // mode throws NumberFormatException out of setWorkMode itself instead of reaching the
        // callback. ErrorCodeMapper.mapWorkMode gives the value the device expects, and a negative
        // result marks the mode as unsupported.
        int opt = ErrorCodeMapper.mapWorkMode(Integer.parseInt(mode));
        if (opt < 0) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Invalid option for command 'setWorkMode'"));
            } else {
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + mode + "] for command 'setWorkMode'");
            }
            return;
        }
        // The mapped int is sent as its decimal string, not the mode string the caller passed.
        netClient.get(HisnetUrls.buildSetValue1003Url(String.valueOf(opt)))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkWorkModeResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWorkModeSetError(callback))
                .subscribe(callback);
    }

    private static void reportWorkModeSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkWorkModeResult(Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        // Status "0" gives true; any other status gives false through onNext.
        return "0".equals(status.getStatus());
    }

    /**
     * Delivers one of the CommandConstant.WorkMode values mapped by parseWorkMode.
     */
    @Override
    public void getWorkMode(final DisposableObserver<Integer> callback) {
        super.getWorkMode(callback);
        netClient.get(HisnetUrls.getCmd1004Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseWorkMode)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWorkModeError(callback))
                .subscribe(callback);
    }

    private static void reportWorkModeError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    // Maps the device's mode value to the app's mode; -1 for unknown values
    private Integer parseWorkMode(Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        // Reads the status field, not the value field that the battery and recording-time parsers
        // use; a non-numeric status throws NumberFormatException, which reaches onError.
        int mode = Integer.parseInt(status.getStatus());
        switch (mode) {
            case 0:
                return CommandConstant.WorkMode.RECORDING;
            case 1:
                return CommandConstant.WorkMode.PHOTO;
            case 2:
                return CommandConstant.WorkMode.PLAYBACK;
        }
        return CommandConstant.WorkMode.UNKNOWN;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setParkingTimeLapseRecordingDuration(final String time, final DisposableObserver<Boolean> callback) {
        super.setParkingTimeLapseRecordingDuration(time, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setParkingTimeLapseRecordingFPS(final String fps, final DisposableObserver<Boolean> callback) {
        super.setParkingTimeLapseRecordingFPS(fps, callback);
    }

    /**
     * param is inserted into the type 25 setter URL unchanged; the reply only has to pass check
     * for the callback to get true.
     */
    @Override
    public void setTimeLapseRecordingParam(final String param, final DisposableObserver<Boolean> callback) {
        super.setTimeLapseRecordingParam(param, callback);
        netClient.get(HisnetUrls.setType25Url(param))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkTimeLapseRecordingResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportTimeLapseRecordingError(callback))
                .subscribe(callback);
    }

    private static void reportTimeLapseRecordingError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkTimeLapseRecordingResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * level is sent as given through setType34Url, with no range check here; a rejected value
     * shows up only as onError from check.
     */
    @Override
    public void setScreenBrightness(final String level, final DisposableObserver<Boolean> callback) {
        super.setScreenBrightness(level, callback);
        netClient.get(HisnetUrls.setType34Url(level))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkScreenBrightnessResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportScreenBrightnessError(callback))
                .subscribe(callback);
    }

    private static void reportScreenBrightnessError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkScreenBrightnessResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * time is sent unchanged through setType35Url; the reply's status string is not compared, so
     * success is always reported as true.
     */
    @Override
    public void setScreenOffDelay(final String time, final DisposableObserver<Boolean> callback) {
        super.setScreenOffDelay(time, callback);
        netClient.get(HisnetUrls.setType35Url(time))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkScreenOffDelayResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportScreenOffDelayError(callback))
                .subscribe(callback);
    }

    private static void reportScreenOffDelayError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkScreenOffDelayResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * tone goes straight into setType36Url; the same single-request, always-true-on-success
     * pattern as the other setters.
     */
    @Override
    public void setKeyTone(final String tone, final DisposableObserver<Boolean> callback) {
        super.setKeyTone(tone, callback);
        netClient.get(HisnetUrls.setType36Url(tone))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkKeyToneResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportKeyToneError(callback))
                .subscribe(callback);
    }

    private static void reportKeyToneError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkKeyToneResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * seq is passed into setType37Url without validation; the callback sees true after check
     * passes.
     */
    @Override
    public void setBootSound(final String seq, final DisposableObserver<Boolean> callback) {
        super.setBootSound(seq, callback);
        netClient.get(HisnetUrls.setType37Url(seq))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkBootSoundResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportBootSoundError(callback))
                .subscribe(callback);
    }

    private static void reportBootSoundError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkBootSoundResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * mode is sent through setType39Url as the caller gave it; no mapping like setWorkMode's
     * happens here.
     */
    @Override
    public void setUSBMode(final String mode, final DisposableObserver<Boolean> callback) {
        super.setUSBMode(mode, callback);
        netClient.get(HisnetUrls.setType39Url(mode))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkUSBModeResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportUSBModeError(callback))
                .subscribe(callback);
    }

    private static void reportUSBModeError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkUSBModeResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * format is inserted into setType22Url as given; the result is true once check accepts the
     * reply.
     */
    @Override
    public void setTVFormat(final String format, final DisposableObserver<Boolean> callback) {
        super.setTVFormat(format, callback);
        netClient.get(HisnetUrls.setType22Url(format))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkTVFormatResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportTVFormatError(callback))
                .subscribe(callback);
    }

    private static void reportTVFormatError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkTVFormatResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setContinueShot(final String time, final DisposableObserver<Boolean> callback) {
        super.setContinueShot(time, callback);
    }

    /**
     * compensate is passed unchanged into setType43Url; negative or fractional strings are sent as
     * they are, since nothing parses them here.
     */
    @Override
    public void setEV(final String compensate, final DisposableObserver<Boolean> callback) {
        super.setEV(compensate, callback);
        netClient.get(HisnetUrls.setType43Url(compensate))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkEVResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportEVError(callback))
                .subscribe(callback);
    }

    private static void reportEVError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkEVResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * sensitivity goes straight into setType38Url; the Boolean reports only that check passed.
     */
    @Override
    public void setGSensorSensitivity(final String sensitivity, final DisposableObserver<Boolean> callback) {
        super.setGSensorSensitivity(sensitivity, callback);
        netClient.get(HisnetUrls.setType38Url(sensitivity))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkGSensorResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportGSensorError(callback))
                .subscribe(callback);
    }

    private static void reportGSensorError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkGSensorResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * frequency is sent through setType30Url without conversion; the reply's status string is not
     * compared.
     */
    @Override
    public void setLightFrequency(final String frequency, final DisposableObserver<Boolean> callback) {
        super.setLightFrequency(frequency, callback);
        netClient.get(HisnetUrls.setType30Url(frequency))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkLightFrequencyResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportLightFrequencyError(callback))
                .subscribe(callback);
    }

    private static void reportLightFrequencyError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkLightFrequencyResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setPIPState(final String state, final DisposableObserver<Boolean> callback) {
        super.setPIPState(state, callback);
    }

    /**
     * state is sent through setType12Url as given; the callback receives true once check passes.
     */
    @Override
    public void setFlipState(final String state, final DisposableObserver<Boolean> callback) {
        super.setFlipState(state, callback);
        netClient.get(HisnetUrls.setType12Url(state))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkFlipStateResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportFlipStateError(callback))
                .subscribe(callback);
    }

    private static void reportFlipStateError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkFlipStateResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * state is passed unchanged into setType14Url; success is reported as true, failure only
     * through onError.
     */
    @Override
    public void setLDCState(final String state, final DisposableObserver<Boolean> callback) {
        super.setLDCState(state, callback);
        netClient.get(HisnetUrls.setType14Url(state))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkLDCStateResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportLDCStateError(callback))
                .subscribe(callback);
    }

    private static void reportLDCStateError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkLDCStateResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setLiveStreamState(final String state, final DisposableObserver callback) {
        super.setLiveStreamState(state, callback);
    }

    /**
     * The body is empty: neither super nor a request runs, so the callback never receives an event
     * from this call.
     */
    @Override
    public void setDiskChange(final String formatType, final DisposableObserver<Boolean> callback) {
    }

    /**
     * duration is sent as given through setType26Url; the callback sees true after check passes.
     */
    @Override
    public void setLoopRecordingParam(final String duration, final DisposableObserver<Boolean> callback) {
        super.setLoopRecordingParam(duration, callback);
        netClient.get(HisnetUrls.setType26Url(duration))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkLoopRecordingResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportLoopRecordingError(callback))
                .subscribe(callback);
    }

    private static void reportLoopRecordingError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkLoopRecordingResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * formatType goes only to super; getPartitionFormatUrl takes no argument, so every call sends
     * the same format request.
     */
    @Override
    public void formatMemoryCard(final String formatType, final DisposableObserver<Boolean> callback) {
        super.formatMemoryCard(formatType, callback);
        netClient.get(HisnetUrls.getPartitionFormatUrl())
                .toObservable()
                .onTerminateDetach()
                .map(this::checkFormatCardResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportFormatCardError(callback))
                .subscribe(callback);
    }

    private static void reportFormatCardError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkFormatCardResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * param is inserted into setType40Url unchanged; the reply only has to pass check.
     */
    @Override
    public void setParkingGuardParam(final String param, final DisposableObserver<Boolean> callback) {
        super.setParkingGuardParam(param, callback);
        netClient.get(HisnetUrls.setType40Url(param))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkParkingGuardResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportParkingGuardError(callback))
                .subscribe(callback);
    }

    private static void reportParkingGuardError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkParkingGuardResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * language is sent through setType23Url as given; no mapping from locale codes happens here.
     */
    @Override
    public void setDeviceLanguage(final String language, final DisposableObserver<Boolean> callback) {
        super.setDeviceLanguage(language, callback);
        netClient.get(HisnetUrls.setType23Url(language))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkDeviceLanguageResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDeviceLanguageError(callback))
                .subscribe(callback);
    }

    private static void reportDeviceLanguageError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkDeviceLanguageResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * String.valueOf on the Long sends its decimal digits, and a null time becomes the
     * four-character string "null". The two further fields are fixed at "0". The reply is checked
     * by checkDateWaterMarkResult, which any plain status reply can use since it returns true once
     * check passes.
     */
    @Override
    public void setDateAndTime(final Long time, final DisposableObserver<Boolean> callback) {
        super.setDateAndTime(time, callback);
        netClient.get(HisnetUrls.buildTimeFormatZoneUrl(String.valueOf(time), "0", "0"))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkDateWaterMarkResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDateAndTimeError(callback))
                .subscribe(callback);
    }

    private static void reportDateAndTimeError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * param is sent unchanged through setType17Url; shares checkDateWaterMarkResult with
     * setDateAndTime.
     */
    @Override
    public void setDateWaterMarkState(final String param, final DisposableObserver<Boolean> callback) {
        super.setDateWaterMarkState(param, callback);
        netClient.get(HisnetUrls.setType17Url(param))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkDateWaterMarkResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportDateWaterMarkError(callback))
                .subscribe(callback);
    }

    private static void reportDateWaterMarkError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkDateWaterMarkResult(Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setISO(final String value, final DisposableObserver<Boolean> callback) {
        super.setISO(value, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setSharpness(final String value, final DisposableObserver<Boolean> callback) {
        super.setSharpness(value, callback);
    }

    /**
     * state goes straight into setType21Url; the callback gets true once check accepts the reply.
     */
    @Override
    public void setWDRHDRState(final String state, final DisposableObserver<Boolean> callback) {
        super.setWDRHDRState(state, callback);
        netClient.get(HisnetUrls.setType21Url(state))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkWDRHDRResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWDRHDRError(callback))
                .subscribe(callback);
    }

    private static void reportWDRHDRError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkWDRHDRResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * codecType is sent as given through setType11Url; nothing here checks it against the device's
     * menu.
     */
    @Override
    public void setVideoCodecType(final String codecType, final DisposableObserver<Boolean> callback) {
        super.setVideoCodecType(codecType, callback);
        netClient.get(HisnetUrls.setType11Url(codecType))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkVideoCodecResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportVideoCodecError(callback))
                .subscribe(callback);
    }

    private static void reportVideoCodecError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkVideoCodecResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setPowerOff(final String power, final DisposableObserver<Boolean> callback) {
        super.setPowerOff(power, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setWhiteBalance(final String value, final DisposableObserver<Boolean> callback) {
        super.setWhiteBalance(value, callback);
    }

    /**
     * state is passed unchanged into setType42Url; success arrives as true, failure as onError.
     */
    @Override
    public void setRecordingAudio(final String state, final DisposableObserver<Boolean> callback) {
        super.setRecordingAudio(state, callback);
        netClient.get(HisnetUrls.setType42Url(state))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkRecordingAudioResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportRecordingAudioError(callback))
                .subscribe(callback);
    }

    private static void reportRecordingAudioError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkRecordingAudioResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * volume is sent through setType33Url without range checks; the result is true once check
     * passes.
     */
    @Override
    public void setVolume(final String volume, final DisposableObserver<Boolean> callback) {
        super.setVolume(volume, callback);
        netClient.get(HisnetUrls.setType33Url(volume))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkVolumeResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportVolumeError(callback))
                .subscribe(callback);
    }

    private static void reportVolumeError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkVolumeResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * The same Wi-Fi settings URL as setWiFiPassphrase: the passphrase slot is filled with the
     * literal string "null" and the third field with "6", so only the SSID carries the caller's
     * value.
     */
    @Override
    public void setWiFiSSID(final String ssid, final DisposableObserver<Boolean> callback) {
        super.setWiFiSSID(ssid, callback);
        netClient.get(HisnetUrls.buildWifiSettingsUrl(ssid, "null", "6"))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkWiFiSSIDResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWiFiSSIDSetError(callback))
                .subscribe(callback);
    }

    private static void reportWiFiSSIDSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkWiFiSSIDResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Mirror of setWiFiSSID: here the SSID slot holds the literal string "null" and the caller's
     * passphrase fills the second field.
     */
    @Override
    public void setWiFiPassphrase(final String passphrase, final DisposableObserver<Boolean> callback) {
        super.setWiFiPassphrase(passphrase, callback);
        netClient.get(HisnetUrls.buildWifiSettingsUrl("null", passphrase, "6"))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkWiFiPassphraseResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportWiFiPassphraseSetError(callback))
                .subscribe(callback);
    }

    private static void reportWiFiPassphraseSetError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkWiFiPassphraseResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setMotionDetectionState(final String value, final DisposableObserver<Boolean> callback) {
        super.setMotionDetectionState(value, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setArtificialIntelligenceParam(final String value, final DisposableObserver<Boolean> callback) {
        super.setArtificialIntelligenceParam(value, callback);
    }

    /**
     * Two requests in sequence: the menu list through getType98Url, then the active statuses
     * through getType99Url, chained with flatMap so the second starts only after the first has
     * been parsed. The result is the same map object that both stages work on.
     */
    @Override
    public void loadCommands(final Context context, final DisposableObserver<Map<String, Command>> callback) {
        super.loadCommands(context, callback);
        // Created per call and captured by both lambdas, so concurrent loadCommands calls never
        // share a map; collectCommands must fill it before applyCommandStatuses reads it, which
        // the flatMap-then-map order guarantees.
        final Map<String, Command> commands = new HashMap<>();
        netClient.get(HisnetUrls.getType98Url())
                .toObservable()
                .onTerminateDetach()
                .flatMap(response -> collectCommands(commands, response))
                .onTerminateDetach()
                .map(response -> applyCommandStatuses(commands, context, response))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportCommandsLoadError(callback))
                .subscribe(callback);
    }

    private static void reportCommandsLoadError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    // Stores the menu commands, then requests their current statuses
    private ObservableSource<Response> collectCommands(Map<String, Command> commands, Response response) throws Exception {
        // The menu reply is checked before anything is stored; if parsing or check fails the
        // status request is never sent and the callback gets onError.
        Map<String, Command> parsed = ResponseParser.parseMenuList(parseResponseBody(response));
        ResponseChecker.check(parsed);
        commands.putAll(parsed);
        return netClient.get(HisnetUrls.getType99Url()).toObservable();
    }

    // Marks each command's active option; commands without a reported status are dropped
    private Map<String, Command> applyCommandStatuses(Map<String, Command> commands, Context context, Response response) throws Exception {
        // Statuses come from the second reply and are matched to commands by their cmd field, not
        // by the map key.
        List<HiStatus> statuses = ResponseParser.parseMenuStates(parseResponseBody(response));
        ResponseChecker.check(statuses);
        List<String> list = new ArrayList<>();
        // For each command the status list is searched linearly, so 20 commands and 20 statuses
        // take at most 400 comparisons.
        for (Map.Entry<String, Command> entry : commands.entrySet()) {
            Command cmd = entry.getValue();
            String key = entry.getKey();
            HiStatus status = null;
            boolean foundStatus = false;
            for (int i = 0; i < statuses.size(); i++) {
                status = statuses.get(i);
                // The first status with an equal cmd wins and the search stops; a later duplicate
                // for the same cmd is ignored.
                if (status.getCmd().equals(cmd.getCmd())) {
                    foundStatus = true;
                    break;
                }
            }
            if (foundStatus) {
                // The active option is the first whose value, turned into a string, equals the
                // status: options with values 0, 1, 2 and status "1" give setActive(1). If no
                // option matches, setActive is not called and the command keeps whatever active
                // index the parser gave it.
                for (int j = 0; j < cmd.getOptions().size(); j++) {
                    if (String.valueOf(cmd.getOptions().get(j).getValue()).equals(status.getStatus())) {
                        commands.get(key).setActive(j);
                        break;
                    }
                }
            } else {
                // Keys are only collected here and removed after the loop, because removing from
                // the map while iterating its entrySet would throw
                // ConcurrentModificationException.
                list.add(key);
            }
        }
        for (int idx = 0; idx < list.size(); idx++) {
            commands.remove(list.get(idx));
        }
        // Localisation runs after pruning, so only commands that have a reported status are passed
        // to CommandOptionLocalizer.
        CommandOptionLocalizer.localizeOptions(context, commands);
        return commands;
    }

    /**
     * Sends only the first request of loadCommands: no statuses are fetched, nothing is pruned or
     * localised, and each command's active index stays as the parser set it.
     */
    @Override
    public void getMenuList(final DisposableObserver<List<Command>> callback) {
        super.getMenuList(callback);
        netClient.get(HisnetUrls.getType98Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseMenuList)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportMenuListError(callback))
                .subscribe(callback);
    }

    private static void reportMenuListError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private List<Command> parseMenuList(Response response) throws Exception {
        final Map<String, Command> commands = ResponseParser.parseMenuList(parseResponseBody(response));
        ResponseChecker.check(commands);
        // The list follows the iteration order of the map that parseMenuList returned.
        return new ArrayList<>(commands.values());
    }

    /**
     * Fetches the active statuses and, as a side effect of parsing, replaces cacheMenuList before
     * the list reaches the callback.
     */
    @Override
    public void getMenuActiveStatus(final DisposableObserver<List<CommandState>> callback) {
        super.getMenuActiveStatus(callback);
        netClient.get(HisnetUrls.getType99Url())
                .toObservable()
                .onTerminateDetach()
                .map(this::parseMenuActiveStatusList)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportMenuActiveStatusError(callback))
                .subscribe(callback);
    }

    private static void reportMenuActiveStatusError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private List<CommandState> parseMenuActiveStatusList(Response response) throws Exception {
        final List<HiStatus> status = ResponseParser.parseMenuStates(parseResponseBody(response));
        ResponseChecker.check(status);
        List<CommandState> commandStates = new ArrayList<>();
        for (HiStatus item : status) {
            // One CommandState per parsed status, in the parser's order, holding
            // ErrorCodeMapper.toErrorCodeString of the cmd, the raw cmd and the status string.
            commandStates.add(new CommandState(ErrorCodeMapper.toErrorCodeString(item.getCmd()), item.getCmd(), item.getStatus()));
        }
        // The cache gets its own ArrayList copy, so changes a caller makes to the delivered list
        // do not reach the cache. The assignment happens in the map stage on the io thread, before
        // observeOn hands the result to the main thread; a failed parse or check throws earlier
        // and leaves the previous cache in place.
        cacheMenuList = new ArrayList<>(commandStates);
        return commandStates;
    }

    /**
     * Sends no request and returns at once; before any successful getMenuActiveStatus it returns
     * the empty list set on the field.
     */
    @Override
    public List<CommandState> getMenuActiveCacheStatus() {
        // This returns the field itself, not a copy. A caller holding it keeps that list when the
        // next successful read installs a new one, and any change it makes before then lands in
        // the cache.
        return cacheMenuList;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void setAutoRecordingState(final String state, final DisposableObserver<Boolean> callback) {
        super.setAutoRecordingState(state, callback);
    }

    /**
     * state is sent unchanged through setType13Url; the callback gets true once check passes.
     */
    @Override
    public void setMirrorState(final String state, final DisposableObserver<Boolean> callback) {
        super.setMirrorState(state, callback);
        netClient.get(HisnetUrls.setType13Url(state))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkMirrorStateResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportMirrorStateError(callback))
                .subscribe(callback);
    }

    private static void reportMirrorStateError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkMirrorStateResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * bracket goes into setMode1Type45Url as given; the reply is checked like every other
     * setter's.
     */
    @Override
    public void setTimedCapture(final String bracket, final DisposableObserver<Boolean> callback) {
        super.setTimedCapture(bracket, callback);
        netClient.get(HisnetUrls.setMode1Type45Url(bracket))
                .toObservable()
                .onTerminateDetach()
                .map(this::checkTimedCaptureResult)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> reportTimedCaptureError(callback))
                .subscribe(callback);
    }

    private static void reportTimedCaptureError(DisposableObserver<?> sub) throws Exception {
        if (sub != null) {
            sub.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    private Boolean checkTimedCaptureResult(final Response response) throws Exception {
        final HiStatus status = ResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.check(status);
        return true;
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void getOnlineOriginalRMCInfo(String path, DisposableObserver<String> callback) {
        super.getOnlineOriginalRMCInfo(path, callback);
    }

    /**
     * Only the base method runs; no request is sent from this class.
     */
    @Override
    public void reconnectWiFi(String ssid, DisposableObserver callback) {
        super.reconnectWiFi(ssid, callback);
    }

    /**
     * Builds the stream URLs synchronously on the caller's thread, with no request, scheduler or
     * doOnDispose; a null callback means nothing is built. The host comes from DeviceAddress.host
     * with a default passed in, the port from DeviceAddress.rtspPort, and both the PHOTO and VIDEO
     * keys map to the same URL string. The callback gets one onNext with the map, then onComplete.
     */
    @Override
    public void getLiveStreamUrl(DisposableObserver<Map<Integer, String>> callback) {
        super.getLiveStreamUrl(callback);
        if (callback != null) {
            Map<Integer, String> urls = new HashMap<>(2);
            urls.put(CommandConstant.LiveStreamUrlType.PHOTO, "rtsp://" + DeviceAddress.host("192.168.0.1") + ":" + DeviceAddress.rtspPort() + "/livestream/1");
            urls.put(CommandConstant.LiveStreamUrlType.VIDEO, "rtsp://" + DeviceAddress.host("192.168.0.1") + ":" + DeviceAddress.rtspPort() + "/livestream/1");
            callback.onNext(urls);
            callback.onComplete();
        }
    }
}
