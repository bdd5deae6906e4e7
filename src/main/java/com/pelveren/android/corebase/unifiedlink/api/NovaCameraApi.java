/*
 * Controls a camera over HTTP. Each public command builds a request URL with CameraUrls and sends
 * it through the inherited netClient. NovaResponseParser turns the reply body into status, file,
 * Wi-Fi or menu objects, ResponseChecker vets them, and the result goes to a DisposableObserver.
 * Every chain does its network work on the RxJava io scheduler and delivers its callbacks on the
 * Android main thread; disposing a subscription runs a static fail method that reports
 * UnifiedLinkException with Code.Net.CANCEL. Multi-request commands check each reply before
 * sending the next, so a failed step skips the rest. The only state kept across calls is
 * menuStatusCache, which getMenuActiveStatus refills and getMenuActiveCacheStatus returns.
 */
package com.pelveren.android.corebase.unifiedlink.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Response;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.CommandState;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaCapture;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaWifiInfo;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.util.CommandMapper;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CameraUrls;
import unnamed.CommandOptionLocalizer;
import unnamed.CommandValueConverter;
import unnamed.NovaResponseParser;
import unnamed.ResponseChecker;
import unnamed.StorageSpaceInfo;

/**
 * Camera-side implementation of the AbstractProtocol commands. Overrides whose body is only the
 * super call leave that command to AbstractProtocol. The rest add a camera request whose reply is
 * interpreted by a private parse method of the same name stem.
 */
public class NovaCameraApi extends AbstractProtocol {

    /**
     * Last status list read by parseMenuActiveStatus, stored as CommandState entries. It starts
     * empty, so getMenuActiveCacheStatus returns an empty list until the first successful
     * getMenuActiveStatus. A CopyOnWriteArrayList lets main-thread readers iterate while the io
     * thread replaces the contents.
     */
    private List<CommandState> menuStatusCache = new CopyOnWriteArrayList<>();

    /**
     * Builds the full command map from three requests in a fixed order. The cmd3031 description
     * fills cameraParams, the cmd3014 status list combines with it into commands and commandIds,
     * and buildCommandMap folds in the cmd3030 reply. The observer receives the commands map that
     * the last step returns.
     */
    @Override
    public void loadCommands(Context context, @io.reactivex.annotations.NonNull DisposableObserver<Map<String, Command>> observer) {
        super.loadCommands(context, observer);
        // Holds the parsed cmd3031 entries only until chainLoadCommandsStore has merged them; that
        // step then clears it.
        final Map<String, Command> cameraParams = new HashMap<>();
        // The map finally emitted. It stays empty until CommandMapper.initCommands runs in the
        // second step.
        final Map<String, Command> commands = new HashMap<>();
        // Passed to both CommandMapper.applyStatusList and CommandMapper.applyResponse. Whatever
        // the second step records here is therefore available when the cmd3030 reply is applied.
        final Map<String, String> commandIds = new HashMap<>();
        // The maps are created per call and captured by the lambdas, so concurrent loads never
        // share them. flatMap makes each step wait for the previous reply, and a parse or check
        // failure in any step ends the chain with onError before the later requests are sent.
        // onTerminateDetach drops references on termination or disposal, so the captured maps and
        // observer are not kept alive by the chain.
        netClient.get(CameraUrls.cmd3031Url())
                 .toObservable()
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainLoadCommands(cameraParams, response))
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainLoadCommandsStore(commands, cameraParams, commandIds, response))
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.buildCommandMap(commands, commandIds, context, response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLoadCommands(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the file name through cmd9949PathUrl. parseCopyFile turns the numeric value of the
     * reply into true or into a card error. Progress and completion are read separately with
     * getFileCopyProgress and getFileCopyState.
     */
    @Override
    public void copyFile(@NonNull String name, @NonNull DisposableObserver<Boolean> observer) {
        super.copyFile(name, observer);
        netClient.get(CameraUrls.cmd9949PathUrl(name))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseCopyFile(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failCopyFile(observer))
                 .subscribe(observer);
    }

    /**
     * Adds no camera request; the outcome is whatever AbstractProtocol.deleteAllFile does.
     */
    @Override
    public void deleteAllFile(@NonNull DisposableObserver<Boolean> observer) {
        super.deleteAllFile(observer);
    }

    /**
     * Deletes the names one at a time with cmd4003. concatMap subscribes to the next request only
     * after the previous one completes, so requests follow array order and the observer receives
     * one true per name. For example, with names a, b and c where b is rejected, the observer gets
     * true and then the error, and c is never requested.
     */
    @Override
    public void deleteFile(@Nullable String[] names, @NonNull DisposableObserver<Boolean> observer) {
        super.deleteFile(names, observer);
        // A null or empty array is rejected before any request is sent.
        if (names == null || names.length == 0) {
            // With an observer present the rejection is reported through onError. Otherwise it is
            // only logged.
            if (observer != null) {
                observer.onError(new IllegalArgumentException("Invalid option for command 'deleteFile'"));
            } else {
                // Arrays.toString accepts null and prints "null", so this log line cannot throw.
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + Arrays.toString(names) + "] for command 'deleteFile'");
            }
            return;
        }
        // fromArray emits on the io thread because of subscribeOn, so the deletions never run on
        // the caller's thread.
        Observable.fromArray(names)
                  .onTerminateDetach()
                  .concatMap(name -> NovaCameraApi.this.chainDeleteFile(name))
                  .onTerminateDetach()
                  .map(response -> NovaCameraApi.this.parseDeleteFile(response))
                  .onTerminateDetach()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnDispose(() -> NovaCameraApi.failDeleteFile(observer))
                  .subscribe(observer);
    }

    /**
     * Only the type strings "0" and "1" reach the camera through cmd3010Url. Any other value, null
     * included, returns before a request and the observer receives nothing.
     */
    @Override
    public void formatMemoryCard(@NonNull String type, @NonNull DisposableObserver<Boolean> observer) {
        super.formatMemoryCard(type, observer);
        // Comparing from the constant side means a null type simply fails the test instead of
        // throwing.
        if (!(String.valueOf(0).equals(type) || String.valueOf(1).equals(type))) {
            return;
        }
        netClient.get(CameraUrls.cmd3010Url(type))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseFormatMemoryCard(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failFormatMemoryCard(observer))
                 .subscribe(observer);
    }

    /**
     * Reads the cmd3019 reply and emits the level that CommandValueConverter.toBatteryLevel
     * derives from its numeric value. A non-numeric value fails in Integer.parseInt and reaches
     * onError.
     */
    @Override
    public void getBattery(@NonNull DisposableObserver<Integer> observer) {
        super.getBattery(observer);
        netClient.get(CameraUrls.cmd3019Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseBattery(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failBattery(observer))
                 .subscribe(observer);
    }

    /**
     * Needs no camera request. It emits a fixed list of three directory names and completes
     * synchronously on the calling thread before returning.
     */
    @Override
    public void getDirList(@NonNull DisposableObserver<String[]> observer) {
        super.getDirList(observer);
        // A null observer is tolerated by doing nothing.
        if (observer != null) {
            observer.onNext(new String[]{"Photo", "Movie", "EVideo"});
            observer.onComplete();
        }
    }

    /**
     * Queries dualMemoryCmdUrl and emits the card state that CommandValueConverter.toCardState
     * maps from the numeric value of the reply.
     */
    @Override
    public void getExternalCardState(@NonNull DisposableObserver<Integer> observer) {
        super.getExternalCardState(observer);
        netClient.get(CameraUrls.dualMemoryCmdUrl())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseExternalCardState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failExternalCardState(observer))
                 .subscribe(observer);
    }

    /**
     * Polls cmd9948. parseFileCopyProgress passes the raw value through unless it is one of four
     * reserved codes, which become errors instead.
     */
    @Override
    public void getFileCopyProgress(@NonNull DisposableObserver<Integer> observer) {
        super.getFileCopyProgress(observer);
        netClient.get(CameraUrls.cmd9948Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseFileCopyProgress(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failFileCopyProgress(observer))
                 .subscribe(observer);
    }

    /**
     * Reuses the cmd3014 status list that getRecordingState and getMenuActiveStatus also fetch,
     * but reads only the entry for command 9950.
     */
    @Override
    public void getFileCopyState(@NonNull DisposableObserver<Boolean> observer) {
        super.getFileCopyState(observer);
        netClient.get(CameraUrls.cmd3014Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseFileCopyState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failFileCopyState(observer))
                 .subscribe(observer);
    }

    /**
     * No camera request is added; the type and observer go to AbstractProtocol only.
     */
    @Override
    public void getFileCountByDir(String type, @NonNull DisposableObserver<Integer> observer) {
        super.getFileCountByDir(type, observer);
    }

    /**
     * Left entirely to AbstractProtocol; the type and path are not used here.
     */
    @Override
    public void getFileInfo(@NonNull String type, @NonNull String path, @NonNull DisposableObserver<File> observer) {
        super.getFileInfo(type, path, observer);
    }

    /**
     * The dirs argument reaches only the super call. The camera request is cmd3015 whatever dirs
     * holds, null included, and the observer receives the whole parsed list.
     */
    @Override
    public void getFileListByDir(@Nullable String[] dirs, @NonNull DisposableObserver<List<FileInfo>> observer) {
        super.getFileListByDir(dirs, observer);
        netClient.get(CameraUrls.cmd3015Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseFileListByDir(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failFileListByDir(observer))
                 .subscribe(observer);
    }

    /**
     * Adds no request of its own; image loading is left to AbstractProtocol.
     */
    @Override
    public void getImage(String type, String path, @NonNull DisposableObserver<Bitmap> observer) {
        super.getImage(type, path, observer);
    }

    /**
     * Fetches cmd2019 and emits the integer-keyed URL map built by
     * NovaResponseParser.parseLiveStreamUrls, without any status check.
     */
    @Override
    public void getLiveStreamUrl(@NonNull DisposableObserver<Map<Integer, String>> observer) {
        super.getLiveStreamUrl(observer);
        netClient.get(CameraUrls.cmd2019Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseLiveStreamUrl(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLiveStreamUrl(observer))
                 .subscribe(observer);
    }

    /**
     * Returns the field itself, not a copy, and makes no request. The caller therefore sees later
     * refills made by parseMenuActiveStatus.
     */
    @Override
    public List<CommandState> getMenuActiveCacheStatus() {
        return menuStatusCache;
    }

    /**
     * Fetches the cmd3014 status list and converts every entry to a CommandState. As a side effect
     * it replaces menuStatusCache before the list is emitted.
     */
    @Override
    public void getMenuActiveStatus(@NonNull DisposableObserver<List<CommandState>> observer) {
        super.getMenuActiveStatus(observer);
        netClient.get(CameraUrls.cmd3014Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMenuActiveStatus(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMenuActiveStatus(observer))
                 .subscribe(observer);
    }

    /**
     * Fetches the same cmd3031 description that begins loadCommands. It emits only the parsed
     * Command values, without the status step, the cmd3030 step or localization.
     */
    @Override
    public void getMenuList(@NonNull DisposableObserver<List<Command>> observer) {
        super.getMenuList(observer);
        netClient.get(CameraUrls.cmd3031Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMenuList(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMenuList(observer))
                 .subscribe(observer);
    }

    /**
     * Emits Response.toString() of the cmd4005 reply for the given path. Unlike the other readers,
     * nothing is parsed or checked, so any reply the client delivers becomes the string.
     */
    @Override
    public void getOnlineOriginalRMCInfo(@NonNull String path, @NonNull DisposableObserver<String> observer) {
        super.getOnlineOriginalRMCInfo(path, observer);
        netClient.get(CameraUrls.cmd4005PathUrl(path))
                 .toObservable()
                 .onTerminateDetach()
                 .map(Response::toString)
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failOnlineRmcInfo(observer))
                 .subscribe(observer);
    }

    /**
     * Left to AbstractProtocol; this class sends no request for it.
     */
    @Override
    public void getPhotoResolution(DisposableObserver<Command> observer) {
        super.getPhotoResolution(observer);
    }

    /**
     * Reads cmd2009 and emits its value as an int. No status check is made, only the null check.
     */
    @Override
    public void getRecordableTimeRemaining(@NonNull DisposableObserver<Integer> observer) {
        super.getRecordableTimeRemaining(observer);
        netClient.get(CameraUrls.cmd2009Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRecordableTimeRemaining(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failRecordableTimeRemaining(observer))
                 .subscribe(observer);
    }

    /**
     * Fetches cmd3030, the same reply that loadCommands folds in last, and emits it as one Command
     * through NovaResponseParser.parseCommand.
     */
    @Override
    public void getRecordingResolution(DisposableObserver<Command> observer) {
        super.getRecordingResolution(observer);
        netClient.get(CameraUrls.cmd3030Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRecordingResolution(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failGetRecordingResolution(observer))
                 .subscribe(observer);
    }

    /**
     * Reads the cmd3014 status list and reports true only when the entry for command 2016 has
     * status "1".
     */
    @Override
    public void getRecordingState(@NonNull DisposableObserver<Boolean> observer) {
        super.getRecordingState(observer);
        netClient.get(CameraUrls.cmd3014Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRecordingState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failGetRecordingState(observer))
                 .subscribe(observer);
    }

    /**
     * Reads cmd2016 and emits its value parsed as an int. A missing or non-numeric value ends in
     * onError.
     */
    @Override
    public void getRecordingTime(@NonNull DisposableObserver<Integer> observer) {
        super.getRecordingTime(observer);
        netClient.get(CameraUrls.cmd2016Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRecordingTime(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failRecordingTime(observer))
                 .subscribe(observer);
    }

    /**
     * The type is placed in cmd3017Url. The reply becomes a StorageSpaceInfo in which an empty
     * free or total field is reported as -1.
     */
    @Override
    public void getStorageSpaces(@NonNull String type, @NonNull DisposableObserver<StorageSpaceInfo> observer) {
        super.getStorageSpaces(type, observer);
        netClient.get(CameraUrls.cmd3017Url(type))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseStorageSpaces(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failStorageSpaces(observer))
                 .subscribe(observer);
    }

    /**
     * No request is made here; thumbnails as bitmaps come from AbstractProtocol.
     */
    @Override
    public void getThumbnail(String type, String path, @NonNull DisposableObserver<Bitmap> observer) {
        super.getThumbnail(type, path, observer);
    }

    /**
     * Builds a URL from the path alone, without any request.
     */
    @Override
    public String getThumbnailUri(@Nullable String uri) {
        // tg:[A:\CARDV\MOVIE\20201231_212748_4514.MP4]
        // to:http://192.168.1.254/CARDV/MOVIE/20201231_212748_4514.MP4?custom=1&cmd=4001
        if (TextUtils.isEmpty(uri)) {
            // Both null and empty input yield null, which also keeps uri.replace below from being
            // called on null.
            return null;
        }
        // The drive prefixes are removed before the general backslash replacement. If the order
        // were reversed, "A:\" would first become "A:/" and would no longer match. replace acts on
        // every occurrence, not only a leading one.
        return CameraUrls.baseUrl + uri.replace("A:\\", "").replace("B:\\", "").replace("\\", "/") + "?custom=1&cmd=4001";
    }

    /**
     * Fetches cmd3012 and emits the string field of the parsed status, without a status check.
     */
    @Override
    public void getVersion(@NonNull DisposableObserver<String> observer) {
        super.getVersion(observer);
        netClient.get(CameraUrls.cmd3012Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseVersion(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failVersion(observer))
                 .subscribe(observer);
    }

    /**
     * Shares cmd3029 with getWiFiSSID and emits only the passphrase field of the parsed Wi-Fi
     * info.
     */
    @Override
    public void getWiFiPassphrase(@NonNull DisposableObserver<String> observer) {
        super.getWiFiPassphrase(observer);
        netClient.get(CameraUrls.cmd3029Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map((response) -> NovaCameraApi.this.parseWiFiPassphrase(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> failWiFiPassphrase(observer))
                 .subscribe(observer);
    }

    /**
     * Shares cmd3029 with getWiFiPassphrase but emits the SSID, joined with the extra field when
     * that field is present.
     */
    @Override
    public void getWiFiSSID(@NonNull DisposableObserver<String> observer) {
        super.getWiFiSSID(observer);
        netClient.get(CameraUrls.cmd3029Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map((response) -> NovaCameraApi.this.parseWiFiSsidInfo(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWiFiSsid(observer))
                 .subscribe(observer);
    }

    /**
     * Reads cmd3037, and parseGetWorkMode remaps the raw value onto the CommandConstant.WorkMode
     * values.
     */
    @Override
    public void getWorkMode(@NonNull DisposableObserver<Integer> observer) {
        super.getWorkMode(observer);
        netClient.get(CameraUrls.cmd3037Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseGetWorkMode(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failGetWorkMode(observer))
                 .subscribe(observer);
    }

    /**
     * The IP goes to AbstractProtocol only; no camera request is sent here.
     */
    @Override
    public void initConnection(@NonNull String IP, DisposableObserver observer) {
        super.initConnection(IP, observer);
    }

    /**
     * Left to AbstractProtocol; the params string is not used in this class.
     */
    @Override
    public void reconnectWiFi(@NonNull String params, @NonNull DisposableObserver observer) {
        super.reconnectWiFi(params, observer);
    }

    /**
     * Sends cmd3011 and emits true once the reply status passes both checks.
     */
    @Override
    public void reset(@NonNull DisposableObserver<Boolean> observer) {
        super.reset(observer);
        netClient.get(CameraUrls.cmd3011Url())
                 .toObservable()
                 .map(response -> NovaCameraApi.this.parseReset(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failReset(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the param through cmd9988Url and emits true only after the reply passes
     * ResponseChecker.
     */
    @Override
    public void setArtificialIntelligenceParam(@NonNull String param, @NonNull DisposableObserver<Boolean> observer) {
        super.setArtificialIntelligenceParam(param, observer);
        netClient.get(CameraUrls.cmd9988Url(param))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseArtificialIntelligenceParam(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failArtificialIntelligenceParam(observer))
                 .subscribe(observer);
    }

    /**
     * No camera request is added; the state goes only to the super call.
     */
    @Override
    public void setAutoRecordingState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setAutoRecordingState(state, observer);
    }

    /**
     * Sends the state through cmd9984Url; parseAutoWonderfulRecode returns true after its checks.
     */
    @Override
    public void setAutoWonderfulRecode(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setAutoWonderfulRecode(state, observer);
        netClient.get(CameraUrls.cmd9984Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseAutoWonderfulRecode(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failAutoWonderfulRecode(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the state through cmd9936Url. The result is true or an onError raised by the status
     * checks.
     */
    @Override
    public void setBootSound(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setBootSound(state, observer);
        netClient.get(CameraUrls.cmd9936Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseBootSound(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failBootSound(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9941 with the state and reports true after the reply status is checked.
     */
    @Override
    public void setContinueShot(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setContinueShot(state, observer);
        netClient.get(CameraUrls.cmd9941Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseContinueShot(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failContinueShot(observer))
                 .subscribe(observer);
    }

    /**
     * Sets the clock with two requests: cmd3005 carries the date part and cmd3006 the time part.
     * The time request is sent only after the date reply passes its checks. dataAndTime is read as
     * a yyyyMMddHHmmss digit string, reformatted and split at the space.
     */
    @Override
    public void setDateAndTime(Long dataAndTime, @NonNull DisposableObserver<Boolean> observer) {
        super.setDateAndTime(dataAndTime, observer);
        // formatCameraDate outputs "yyyy-MM-dd HH:mm:ss", so a parsed value splits into exactly a
        // date part and a time part.
        String dateStr = formatCameraDate(String.valueOf(dataAndTime));
        String[] dates = dateStr.split(" ");
        // An empty part is passed on as null rather than as an empty string.
        String date = TextUtils.isEmpty(dates[0]) ? null : dates[0];
        String time = TextUtils.isEmpty(dates[1]) ? null : dates[1];

        // flatMap holds back the cmd3006 request until chainDateAndTime has checked the date
        // reply. The time string reaches it through the lambda.
        netClient.get(CameraUrls.cmd3005Url(date))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainDateAndTime(time, response))
                 .map(response -> NovaCameraApi.this.parseDateAndTime(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDateAndTime(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the format through cmd3102Url; the result is true once the reply status is accepted.
     */
    @Override
    public void setDateFormat(String format, @NonNull DisposableObserver<Boolean> observer) {
        super.setDateFormat(format, observer);
        netClient.get(CameraUrls.cmd3102Url(format))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDateFormat(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDateFormat(observer))
                 .subscribe(observer);
    }

    /**
     * Runs a three-request sequence. cmd9583 with "0" is sent first, cmd2008 carries the state,
     * and cmd9583 with "1" is sent last.
     */
    @Override
    public void setDateWaterMarkState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setDateWaterMarkState(state, observer);
        // Each step checks the previous reply before sending the next request, and
        // parseDateWaterMarkState checks the last one. A rejection anywhere skips the later
        // requests, so a failed cmd2008 leaves the "1" request unsent.
        netClient.get(CameraUrls.cmd9583Url("0"))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainDateWaterMarkState(state, response))
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainWaterMarkStatus(response))
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDateWaterMarkState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDateWaterMarkState(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the language value through cmd3008Url and emits true after the status checks.
     */
    @Override
    public void setDeviceLanguage(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setDeviceLanguage(value, observer);
        netClient.get(CameraUrls.cmd3008Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDeviceLanguage(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDeviceLanguage(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the name through cmd9588Url; parseDeviceName returns true once the reply passes.
     */
    @Override
    public void setDeviceName(@NonNull String name, @NonNull DisposableObserver<Boolean> observer) {
        super.setDeviceName(name, observer);
        netClient.get(CameraUrls.cmd9588Url(name))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDeviceName(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDeviceName(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9937 with the state and reports true after the reply status is checked.
     */
    @Override
    public void setDeviceNameWaterMark(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setDeviceNameWaterMark(state, observer);
        netClient.get(CameraUrls.cmd9937Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDeviceNameWaterMark(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDeviceNameWaterMark(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9946Url and emits true after the checks in parseDiskChange.
     */
    @Override
    public void setDiskChange(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        netClient.get(CameraUrls.cmd9946Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseDiskChange(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failDiskChange(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd2005Url; the result is true or the error raised while checking
     * the reply.
     */
    @Override
    public void setEV(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setEV(value, observer);
        netClient.get(CameraUrls.cmd2005Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseEv(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failEv(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9955 with the value and emits true once the status passes.
     */
    @Override
    public void setFlipState(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setFlipState(value, observer);
        netClient.get(CameraUrls.cmd9955Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseFlipState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failFlipState(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd2011Url and reports true after the reply is checked.
     */
    @Override
    public void setGSensorSensitivity(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setGSensorSensitivity(value, observer);
        netClient.get(CameraUrls.cmd2011Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseGSensorSensitivity(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failGSensorSensitivity(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9985 with the value; parseGyro returns true only after both ResponseChecker calls
     * return.
     */
    @Override
    public void setGyro(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setGyro(value, observer);
        netClient.get(CameraUrls.cmd9985Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseGyro(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failGyro(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the hdr value through cmd9942Url and emits true after the status checks.
     */
    @Override
    public void setHdr(@NonNull String hdr, @NonNull DisposableObserver<Boolean> observer) {
        super.setHdr(hdr, observer);
        netClient.get(CameraUrls.cmd9942Url(hdr))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseHdr(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failHdr(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd2101 with the value and reports true once the reply is accepted.
     */
    @Override
    public void setHuntMode(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setHuntMode(value, observer);
        netClient.get(CameraUrls.cmd2101Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseHuntMode(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failHuntMode(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the iso value through cmd9938Url; the result is true after both checks.
     */
    @Override
    public void setISO(@NonNull String iso, @NonNull DisposableObserver<Boolean> observer) {
        super.setISO(iso, observer);
        netClient.get(CameraUrls.cmd9938Url(iso))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseIso(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failIso(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the params string through cmd9968Url and emits true after the reply passes.
     */
    @Override
    public void setIrRed(String params, @NonNull DisposableObserver<Boolean> observer) {
        super.setIrRed(params, observer);
        netClient.get(CameraUrls.cmd9968Url(params))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseIrRed(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failIrRed(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9986 with the state; separate from setIrRed, which uses cmd9968.
     */
    @Override
    public void setIrRedState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setIrRedState(state, observer);
        netClient.get(CameraUrls.cmd9986Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseIrRedState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failIrRedState(observer))
                 .subscribe(observer);
    }

    /**
     * The key tone is left to AbstractProtocol; no request is sent here.
     */
    @Override
    public void setKeyTone(@NonNull String name, @NonNull DisposableObserver<Boolean> observer) {
        super.setKeyTone(name, observer);
    }

    /**
     * Sends the brightness through cmd9594Url and emits true after the status checks.
     */
    @Override
    public void setLCDBrightness(@NonNull String brightness, @NonNull DisposableObserver<Boolean> observer) {
        super.setLCDBrightness(brightness, observer);
        netClient.get(CameraUrls.cmd9594Url(brightness))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseLcdBrightness(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLcdBrightness(observer))
                 .subscribe(observer);
    }

    /**
     * Left to AbstractProtocol; the name argument is not used in this class.
     */
    @Override
    public void setLDCState(@NonNull String name, @NonNull DisposableObserver<Boolean> observer) {
        super.setLDCState(name, observer);
    }

    /**
     * No camera request; the type goes only to the super call.
     */
    @Override
    public void setLightFrequency(@NonNull String type, @NonNull DisposableObserver<Boolean> observer) {
        super.setLightFrequency(type, observer);
    }

    /**
     * Left to AbstractProtocol, with an untyped observer as in the base signature.
     */
    @Override
    public void setLiveStreamState(@NonNull String state, @NonNull DisposableObserver observer) {
        super.setLiveStreamState(state, observer);
    }

    /**
     * Uses the same cmd9583 "0" and "1" framing as setDateWaterMarkState, with cmd2003 carrying
     * the value in the middle. A rejected reply at any step stops the sequence there.
     */
    @Override
    public void setLoopRecordingParam(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setLoopRecordingParam(value, observer);
        netClient.get(CameraUrls.cmd9583Url("0"))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainLoopRecordingParam(value, response))
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainLoopRecordingResult(response))
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseLoopRecordingParam(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLoopRecordingParam(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9599Url and emits true once the reply status is accepted.
     */
    @Override
    public void setLoopRecordingTime(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setLoopRecordingTime(value, observer);
        netClient.get(CameraUrls.cmd9599Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseLoopRecordingTime(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLoopRecordingTime(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the storage value through cmd9595Url; the result is true after parseLoopStorage's
     * checks.
     */
    @Override
    public void setLoopStorage(@NonNull String sotrage, @NonNull DisposableObserver<Boolean> observer) {
        super.setLoopStorage(sotrage, observer);
        netClient.get(CameraUrls.cmd9595Url(sotrage))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseLoopStorage(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failLoopStorage(observer))
                 .subscribe(observer);
    }

    /**
     * Mirroring is left to AbstractProtocol; no request is sent here.
     */
    @Override
    public void setMirrorState(@NonNull String name, @NonNull DisposableObserver<Boolean> observer) {
        super.setMirrorState(name, observer);
    }

    /**
     * Sends cmd9593 with the mode and emits true after the reply is checked.
     */
    @Override
    public void setMonitor(@NonNull String mode, @NonNull DisposableObserver<Boolean> observer) {
        super.setMonitor(mode, observer);
        netClient.get(CameraUrls.cmd9593Url(mode))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMonitor(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMonitor(observer))
                 .subscribe(observer);
    }

    /**
     * All three values go into one cmd9592Url request, so date, start and end are applied together
     * or the single reply fails.
     */
    @Override
    public void setMonitorPeriod(@NonNull String date, @NonNull String start, @NonNull String end, @NonNull DisposableObserver<Boolean> observer) {
        super.setMonitorPeriod(date, start, end, observer);
        netClient.get(CameraUrls.cmd9592Url(date, start, end))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMonitorPeriod(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMonitorPeriod(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the state through cmd2006Url and reports true after the status checks.
     */
    @Override
    public void setMotionDetectionState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setMotionDetectionState(state, observer);
        netClient.get(CameraUrls.cmd2006Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMotionDetection(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMotionDetection(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd3033 with the value; parseMovieColor returns true once the reply passes.
     */
    @Override
    public void setMovieColor(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setMovieColor(value, observer);
        netClient.get(CameraUrls.cmd3033Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseMovieColor(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failMovieColor(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9591Url, which is separate from the cmd3028 request used by
     * setPIPState.
     */
    @Override
    public void setPIPOnOf(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPIPOnOf(value, observer);
        netClient.get(CameraUrls.cmd9591Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePipOnOff(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPipOnOff(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd3028 with the state and emits true after the reply status is accepted.
     */
    @Override
    public void setPIPState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setPIPState(state, observer);
        netClient.get(CameraUrls.cmd3028Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePipState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPipState(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the param through cmd9989Url and reports true after both checks.
     */
    @Override
    public void setParkingGuardParam(@NonNull String param, @NonNull DisposableObserver<Boolean> observer) {
        super.setParkingGuardParam(param, observer);
        netClient.get(CameraUrls.cmd9989Url(param))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseParkingGuardParam(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failParkingGuardParam(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9584 with the value; the result is true or the error raised by the checks.
     */
    @Override
    public void setParkingTimeLapseRecordingDuration(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setParkingTimeLapseRecordingDuration(value, observer);
        netClient.get(CameraUrls.cmd9584Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseParkingTimeLapseDuration(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failParkingTimeLapseDuration(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9585Url; the duration setter uses the neighboring cmd9584.
     */
    @Override
    public void setParkingTimeLapseRecordingFPS(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setParkingTimeLapseRecordingFPS(value, observer);
        netClient.get(CameraUrls.cmd9585Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseParkingTimeLapseFps(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failParkingTimeLapseFps(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9990 with the value and emits true once the reply passes.
     */
    @Override
    public void setPhotoColor(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPhotoColor(value, observer);
        netClient.get(CameraUrls.cmd9990Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePhotoColor(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPhotoColor(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9600Url and reports true after the status checks.
     */
    @Override
    public void setPhotoQuality(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPhotoQuality(value, observer);
        netClient.get(CameraUrls.cmd9600Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePhotoQuality(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPhotoQuality(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the params through cmd1002Url and emits true after the reply is checked.
     */
    @Override
    public void setPhotoResolution(String params, @NonNull DisposableObserver<Boolean> observer) {
        super.setPhotoResolution(params, observer);
        netClient.get(CameraUrls.cmd1002Url(params))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePhotoResolution(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPhotoResolution(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9970 with the value; parsePirInterval returns true once both checks return.
     */
    @Override
    public void setPirInterval(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPirInterval(value, observer);
        netClient.get(CameraUrls.cmd9970Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePirInterval(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPirInterval(observer))
                 .subscribe(observer);
    }

    /**
     * The value is marked nullable and goes to cmd9967Url without any check here.
     */
    @Override
    public void setPirSensitivity(@Nullable String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPirSensitivity(value, observer);
        netClient.get(CameraUrls.cmd9967Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePirSensitivity(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPirSensitivity(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd3007Url and emits true after the reply status passes.
     */
    @Override
    public void setPowerOff(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setPowerOff(value, observer);
        netClient.get(CameraUrls.cmd3007Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parsePowerOff(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failPowerOff(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd2007 with the value and reports true once the reply is accepted.
     */
    @Override
    public void setRecordingAudio(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setRecordingAudio(value, observer);
        netClient.get(CameraUrls.cmd2007Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRecordingAudio(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failRecordingAudio(observer))
                 .subscribe(observer);
    }

    /**
     * Wraps cmd2002 between cmd9583 "0" and "1", in the same three-step pattern as the other
     * framed setters. Any rejected reply stops the remaining requests.
     */
    @Override
    public void setRecordingResolution(String params, @NonNull DisposableObserver<Boolean> observer) {
        super.setRecordingResolution(params, observer);
        netClient.get(CameraUrls.cmd9583Url("0"))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainRecordingResolutionParam(params, response))
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainRecordingResolution(response))
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseSetRecordingResolution(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failSetRecordingResolution(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the state through cmd2001Url; reading the state back uses the cmd3014 list in
     * getRecordingState.
     */
    @Override
    public void setRecordingState(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setRecordingState(state, observer);
        netClient.get(CameraUrls.cmd2001Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseSetRecordingState(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failSetRecordingState(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd2024 with the value and emits true after the status checks.
     */
    @Override
    public void setRoomInout(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setRoomInout(value, observer);
        netClient.get(CameraUrls.cmd2024Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseRoomInout(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failRoomInout(observer))
                 .subscribe(observer);
    }

    /**
     * Left to AbstractProtocol; no camera request is made.
     */
    @Override
    public void setScreenBrightness(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setScreenBrightness(value, observer);
    }

    /**
     * Screen-off delay is handled only by the super call.
     */
    @Override
    public void setScreenOffDelay(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setScreenOffDelay(value, observer);
    }

    /**
     * Sends the value through cmd3105Url and reports true once the reply passes.
     */
    @Override
    public void setSharpness(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setSharpness(value, observer);
        netClient.get(CameraUrls.cmd3105Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseSharpness(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failSharpness(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd3009 with the value; the result is true after parseTvFormat's checks.
     */
    @Override
    public void setTVFormat(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setTVFormat(value, observer);
        netClient.get(CameraUrls.cmd3009Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTvFormat(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTvFormat(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd3103Url and emits true after the status checks.
     */
    @Override
    public void setTimeFormat(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimeFormat(value, observer);
        netClient.get(CameraUrls.cmd3103Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimeFormat(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimeFormat(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the param through cmd9598Url and reports true once the reply is accepted.
     */
    @Override
    public void setTimeLapseRecordingParam(String param, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimeLapseRecordingParam(param, observer);
        netClient.get(CameraUrls.cmd9598Url(param))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimeLapseRecordingParam(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimeLapseRecordingParam(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9992 with the param and emits true after both checks.
     */
    @Override
    public void setTimeLapseResolution(@NonNull String param, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimeLapseResolution(param, observer);
        netClient.get(CameraUrls.cmd9992Url(param))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimeLapseResolution(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimeLapseResolution(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9939Url; parseTimedCapture returns true once the reply passes.
     */
    @Override
    public void setTimedCapture(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimedCapture(value, observer);
        netClient.get(CameraUrls.cmd9939Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimedCapture(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimedCapture(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd2026 with the value and reports true after the status checks.
     */
    @Override
    public void setTimedPhoto(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimedPhoto(value, observer);
        netClient.get(CameraUrls.cmd2026Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimedPhoto(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimedPhoto(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9597Url and emits true once the reply is accepted.
     */
    @Override
    public void setTimedPhotoInterval(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setTimedPhotoInterval(value, observer);
        netClient.get(CameraUrls.cmd9597Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTimedPhotoInterval(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTimedPhotoInterval(observer))
                 .subscribe(observer);
    }

    /**
     * USB mode is left to AbstractProtocol; no request is sent here.
     */
    @Override
    public void setUSBMode(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setUSBMode(value, observer);
    }

    /**
     * Sends cmd2015 with the value and reports true after the reply is checked.
     */
    @Override
    public void setVideoCodecType(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setVideoCodecType(value, observer);
        netClient.get(CameraUrls.cmd2015Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseVideoCodecType(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failVideoCodecType(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the value through cmd9963Url; the result is true or the error from the checks.
     */
    @Override
    public void setVolume(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setVolume(value, observer);
        netClient.get(CameraUrls.cmd9963Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseVolume(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failVolume(observer))
                 .subscribe(observer);
    }

    /**
     * Wraps cmd2004 between cmd9583 "0" and "1". chainWdrHdrState and chainWdrHdrResult each check
     * the previous reply before sending the next request.
     */
    @Override
    public void setWDRHDRState(String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setWDRHDRState(state, observer);
        netClient.get(CameraUrls.cmd9583Url("0"))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainWdrHdrState(state, response))
                 .onTerminateDetach()
                 .flatMap(response -> NovaCameraApi.this.chainWdrHdrResult(response))
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseWdrHdr(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWdrHdr(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd9943 with the value and emits true after the status checks.
     */
    @Override
    public void setWhiteBalance(@NonNull String value, @NonNull DisposableObserver<Boolean> observer) {
        super.setWhiteBalance(value, observer);
        netClient.get(CameraUrls.cmd9943Url(value))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseWhiteBalance(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWhiteBalance(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the led value through cmd9987Url and reports true once the reply passes.
     */
    @Override
    public void setWhiteLed(String led, @NonNull DisposableObserver<Boolean> observer) {
        super.setWhiteLed(led, observer);
        netClient.get(CameraUrls.cmd9987Url(led))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseWhiteLed(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWhiteLed(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the state through cmd9991Url and emits true after parseWiFiOff's checks.
     */
    @Override
    public void setWiFiOff(@NonNull String state, @NonNull DisposableObserver<Boolean> observer) {
        super.setWiFiOff(state, observer);
        netClient.get(CameraUrls.cmd9991Url(state))
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseWiFiOff(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWiFiOff(observer))
                 .subscribe(observer);
    }

    /**
     * Sends the passphrase with cmd3004 and then sends cmd3018 with "0". The final true depends on
     * the status of the second reply.
     */
    @Override
    public void setWiFiPassphrase(@NonNull String passphrase, @NonNull DisposableObserver<Boolean> observer) {
        super.setWiFiPassphrase(passphrase, observer);
        // An empty or null passphrase is refused before any request and never reaches the camera.
        if (TextUtils.isEmpty(passphrase)) {
            if (observer != null) {
                observer.onError(new IllegalArgumentException("Invalid option for command 'setWiFiPassphrase'"));
            } else {
                // A null observer leaves only this log line, which includes the rejected value.
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + passphrase + "] for command 'setWiFiPassphrase'");
            }
            return;
        }

        // The first reply is only checked for a non-empty body in chainWiFiPassphrase; it is not
        // parsed as a status.
        netClient.get(CameraUrls.cmd3004Url(passphrase))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainWiFiPassphrase(response))
                 .map((response) -> NovaCameraApi.this.parseWiFiPassphraseSet(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWiFiPassphraseSet(observer))
                 .subscribe(observer);
    }

    /**
     * Same two-step pattern as setWiFiPassphrase: cmd3003 with the SSID, then cmd3018 with "0",
     * whose status decides the result.
     */
    @Override
    public void setWiFiSSID(@Nullable String ssid, @NonNull DisposableObserver<Boolean> observer) {
        super.setWiFiSSID(ssid, observer);
        // Null and empty SSIDs are rejected here, so cmd3003Url never receives them.
        if (TextUtils.isEmpty(ssid)) {
            if (observer != null) {
                observer.onError(new IllegalArgumentException("Invalid option for command 'setWifiSSID'"));
            } else {
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + ssid + "] for command 'setWifiSSID'");
            }
            return;
        }

        // chainWiFiSsid sends the follow-up request only when the first reply has a body.
        netClient.get(CameraUrls.cmd3003Url(ssid))
                 .toObservable()
                 .flatMap(response -> NovaCameraApi.this.chainWiFiSsid(response))
                 .map(response -> NovaCameraApi.this.parseWiFiSsidSet(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failWiFiSsidSet(observer))
                 .subscribe(observer);
    }

    /**
     * The mode must be a decimal string. Integer.parseInt runs on the caller's thread before any
     * chain exists, so a non-numeric mode throws NumberFormatException to the caller instead of
     * reaching the observer.
     */
    @Override
    public void setWorkMode(@NonNull String mode, @NonNull DisposableObserver<Boolean> observer) {
        super.setWorkMode(mode, observer);
        // A negative result from CommandValueConverter.toWorkModeValue marks an unsupported mode,
        // which is rejected without a request.
        if (CommandValueConverter.toWorkModeValue(Integer.parseInt(mode)) < 0) {
            if (observer != null) {
                observer.onError(new IllegalArgumentException("Invalid option for command 'setWorkMode'"));
            } else {
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + mode + "] for command 'setWorkMode'");
            }
            return;
        }

        // The original mode string, not the converted value, is what goes into the URL.
        netClient.get(CameraUrls.setWorkMode(mode))
                 .toObservable()
                 .onTerminateDetach()
                 .map((response) -> NovaCameraApi.this.parseSetWorkMode(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failSetWorkMode(observer))
                 .subscribe(observer);
    }

    /**
     * Sends cmd1001 and checks the reply as a capture result rather than a plain status.
     */
    @Override
    public void takePic(@NonNull DisposableObserver<Boolean> observer) {
        super.takePic(observer);
        netClient.get(CameraUrls.cmd1001Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map(response -> NovaCameraApi.this.parseTakePic(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTakePic(observer))
                 .subscribe(observer);
    }

    /**
     * The params argument reaches only the super call; the request is cmd2017 whatever it holds.
     */
    @Override
    public void takePicDuringRecording(@NonNull String params, @NonNull DisposableObserver<Boolean> observer) {
        super.takePicDuringRecording(params, observer);
        netClient.get(CameraUrls.cmd2017Url())
                 .toObservable()
                 .onTerminateDetach()
                 .map((response) -> NovaCameraApi.this.parseTakePicDuringRecording(response))
                 .onTerminateDetach()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnDispose(() -> NovaCameraApi.failTakePicDuringRecording(observer))
                 .subscribe(observer);
    }

    /**
     * List version of deleteFile with the same rules: sequential cmd4003 requests in list order,
     * one true per name, and a stop at the first rejected reply.
     */
    @Override
    public void deleteFile(final @Nullable List<String> names, @NonNull DisposableObserver<Boolean> observer) {
        super.deleteFile(names, observer);
        // Null and empty lists are refused before any request.
        if (names == null || names.isEmpty()) {
            if (observer != null) {
                observer.onError(new IllegalArgumentException("Invalid option for command 'deleteFile'"));
            } else {
                // String concatenation prints a null list as "null", so the log line cannot throw.
                Logger.t(Tag.PROTOCOL).e("Invalid option[" + names + "] for command 'deleteFile'");
            }
            return;
        }
        // fromIterable walks the list during subscription on the io thread. Changing the list
        // after this call while the chain is running is therefore unsafe for a non-concurrent
        // list.
        Observable.fromIterable(names)
                  .onTerminateDetach()
                  .concatMap(name -> NovaCameraApi.this.chainDeleteFileList(name))
                  .onTerminateDetach()
                  .map(response -> NovaCameraApi.this.parseDeleteFileList(response))
                  .onTerminateDetach()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnDispose(() -> NovaCameraApi.failDeleteFileList(observer))
                  .subscribe(observer);
    }

    /**
     * First step after cmd3004. The reply must have a non-empty body, otherwise the chain ends
     * with Code.Response.EMPTY.
     */
    private ObservableSource<Response> chainWiFiPassphrase(@io.reactivex.annotations.NonNull Response response) throws Exception {

        if (TextUtils.isEmpty(parseResponseBody(response))) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }

        // Only after that check is cmd3018 sent with "0"; its reply is what parseWiFiPassphraseSet
        // inspects.
        return netClient.get(CameraUrls.cmd3018Url("0"))
                        .toObservable();
    }

    /**
     * Checks the cmd3018 reply of setWiFiPassphrase. It returns true only after both
     * ResponseChecker calls return, and anything they throw becomes onError.
     */
    private Boolean parseWiFiPassphraseSet(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setWiFiPassphrase. It is static and depends only on the observer passed
     * in. A null observer is skipped; otherwise onError receives UnifiedLinkException with
     * Code.Net.CANCEL. The other fail methods below follow the same pattern for their own
     * commands.
     */
    private static void failWiFiPassphraseSet(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Same gate as chainWiFiPassphrase: an empty cmd3003 body throws Code.Response.EMPTY and no
     * cmd3018 request is sent.
     */
    private ObservableSource<Response> chainWiFiSsid(@io.reactivex.annotations.NonNull Response response) throws Exception {
        if (TextUtils.isEmpty(parseResponseBody(response))) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }

        // The follow-up uses "0", exactly as in the passphrase path.
        return netClient.get(CameraUrls.cmd3018Url("0"))
                        .toObservable();
    }

    /**
     * Final step of setWiFiSSID: true once the cmd3018 status passes both checks.
     */
    private Boolean parseWiFiSsidSet(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setWiFiSSID; a non-null observer gets the CANCEL error.
     */
    private static void failWiFiSsidSet(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2017 reply as a single status; true only if both ResponseChecker calls return.
     */
    private Boolean parseTakePicDuringRecording(@io.reactivex.annotations.NonNull Response response) throws Exception{

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs from takePicDuringRecording's doOnDispose and reports CANCEL when an observer exists.
     */
    private static void failTakePicDuringRecording(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Unlike the other setters, this reply is parsed with parseCapture into a NovaCapture before
     * the null and status checks.
     */
    private Boolean parseTakePic(@io.reactivex.annotations.NonNull Response response) throws Exception{

        NovaCapture capture = NovaResponseParser.parseCapture(parseResponseBody(response));
        ResponseChecker.checkNotNull(capture);
        ResponseChecker.checkStatus(capture);
        return true;
    }

    /**
     * Disposal hook for takePic; a null observer means nothing happens.
     */
    private static void failTakePic(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Issues one cmd4003 delete for a single name. concatMap in the List form of deleteFile calls
     * it once per element.
     */
    private ObservableSource<Response> chainDeleteFileList(String name) throws Exception {
        return netClient.get(CameraUrls.cmd4003Url(name))
                        .toObservable();
    }

    /**
     * Turns one delete reply into true. A rejected status surfaces as onError and ends the
     * remaining deletions.
     */
    private Boolean parseDeleteFileList(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called when the List form of deleteFile is disposed; reports CANCEL to a non-null observer.
     */
    private static void failDeleteFileList(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of setLoopRecordingParam. The cmd9583 "0" reply must pass its checks before
     * cmd2003 is sent with the value.
     */
    private ObservableSource<Response> chainLoopRecordingParam(String params, @io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd2003Url(params))
                        .toObservable();
    }

    /**
     * Third step: checks the cmd2003 reply and only then sends cmd9583 with "1".
     */
    private ObservableSource<Response> chainLoopRecordingResult(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd9583Url("1"))
                        .toObservable();
    }

    /**
     * Checks the closing cmd9583 "1" reply; true means every step of the sequence passed.
     */
    private Boolean parseLoopRecordingParam(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setLoopRecordingParam, with the same CANCEL report.
     */
    private static void failLoopRecordingParam(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Scans the cmd3014 status list for command 2016. For example, status "1" yields true and "0"
     * yields false. If there is no 2016 entry the result is also false without an error, unlike
     * parseFileCopyState.
     */
    private Boolean parseRecordingState(@io.reactivex.annotations.NonNull Response response) throws Exception {

        final List<NovaStatus> status = NovaResponseParser.parseStatusList(parseResponseBody(response));
        ResponseChecker.checkNotNull(status);

        boolean result = false;
        for (NovaStatus item : status) {
            // Comparing from the constant side lets an entry with a null cmd be skipped instead of
            // throwing.
            if (String.valueOf(2016).equals(item.getCmd())) {
                result = "1".equals(item.getStatus());
                // Only the first matching entry counts; later duplicates are ignored.
                break;
            }
        }

        return result;
    }

    /**
     * Runs when getRecordingState is disposed; a non-null observer receives CANCEL.
     */
    private static void failGetRecordingState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2001 reply of setRecordingState and returns true when both checks return.
     */
    private Boolean parseSetRecordingState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setRecordingState.
     */
    private static void failSetRecordingState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the value of the cmd2016 reply as an int. There is no checkStatus here, only the
     * null check, and a non-numeric value throws NumberFormatException into onError.
     */
    private Integer parseRecordingTime(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        return Integer.parseInt(novaStatus.getValue());
    }

    /**
     * Called on disposal of getRecordingTime; reports CANCEL if there is an observer.
     */
    private static void failRecordingTime(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3010 reply of formatMemoryCard; true only after both checks return.
     */
    private Boolean parseFormatMemoryCard(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for formatMemoryCard, with the same null-observer guard as the others.
     */
    private static void failFormatMemoryCard(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Issues one cmd4003 request for a name from the array form of deleteFile; it is the same
     * request as chainDeleteFileList.
     */
    private ObservableSource<Response> chainDeleteFile(String name) throws Exception {
        return netClient.get(CameraUrls.cmd4003Url(name))
                        .toObservable();
    }

    /**
     * Converts each array-form delete reply into true, or into onError that stops the remaining
     * names.
     */
    private Boolean parseDeleteFile(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called when the array form of deleteFile is disposed; a non-null observer gets CANCEL.
     */
    private static void failDeleteFile(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Reads the cmd2009 value as an int after only a null check. A non-numeric value fails in
     * parseInt and reaches onError.
     */
    private Integer parseRecordableTimeRemaining(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        return Integer.parseInt(novaStatus.getValue());
    }

    /**
     * Disposal hook for getRecordableTimeRemaining.
     */
    private static void failRecordableTimeRemaining(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Builds StorageSpaceInfo from the value and total fields after the status passes. An empty
     * field becomes -1. For example, a value of "1024" with an empty total gives free space 1024
     * and total space -1.
     */
    private StorageSpaceInfo parseStorageSpaces(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        StorageSpaceInfo result = new StorageSpaceInfo();

        String value = novaStatus.getValue() ;
        String total = novaStatus.getTotal() ;
        if (TextUtils.isEmpty(value)) {
            result.setFreeSpace(-1L);
        } else {
            // Long.parseLong throws NumberFormatException for non-numeric text, which ends the
            // chain with onError rather than giving -1.
            result.setFreeSpace(Long.parseLong(value));
        }

        if (TextUtils.isEmpty(total)) {
            result.setTotalSpace(-1L);
        } else {
            result.setTotalSpace(Long.parseLong(total));
        }
        return result;
    }

    /**
     * Runs when getStorageSpaces is disposed and sends CANCEL to a non-null observer.
     */
    private static void failStorageSpaces(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * After the status checks, the numeric value of the reply is handed to
     * CommandValueConverter.toBatteryLevel, and its result is emitted.
     */
    private Integer parseBattery(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return CommandValueConverter.toBatteryLevel(Integer.parseInt(novaStatus.getValue()));
    }

    /**
     * Disposal hook for getBattery.
     */
    private static void failBattery(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the parsed file list directly, without a null or status check. RxJava 2 rejects a
     * null result from map with a NullPointerException sent to onError.
     */
    private List<FileInfo> parseFileListByDir(@io.reactivex.annotations.NonNull Response response) throws Exception{

        return NovaResponseParser.parseFileList(parseResponseBody(response));
    }

    /**
     * Called on disposal of getFileListByDir; reports CANCEL when an observer exists.
     */
    private static void failFileListByDir(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * First step of loadCommands. It parses the cmd3031 reply and, once it is non-null, requests
     * the cmd3014 status list.
     */
    private ObservableSource<Response> chainLoadCommands(Map<String, Command> cameraParams,
                                                         @io.reactivex.annotations.NonNull Response response) throws Exception {
        Map<String, Command> stringCameraParams = NovaResponseParser.parseCommands(parseResponseBody(response));
        ResponseChecker.checkNotNull(stringCameraParams);
        // Copying into the caller's map is how the parsed description reaches the next step,
        // because flatMap passes on only the new Response.
        cameraParams.putAll(stringCameraParams);
        return netClient.get(CameraUrls.cmd3014Url())
                        .toObservable();
    }

    /**
     * Disposal hook for loadCommands. Disposing at any of the three steps leads here.
     */
    private static void failLoadCommands(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of loadCommands. It needs cameraParams already filled by chainLoadCommands, and
     * it must complete before buildCommandMap reads commands and commandIds.
     */
    private ObservableSource<Response> chainLoadCommandsStore(Map<String, Command> commands,
                                                              Map<String, Command> cameraParams,
                                                              Map<String, String> commandIds,
                                                              @io.reactivex.annotations.NonNull Response response) throws Exception {

        final List<NovaStatus> status = NovaResponseParser.parseStatusList(parseResponseBody(response));
        ResponseChecker.checkNotNull(status);

        // commands is initialized here rather than when it is created, so the status list is
        // applied to a freshly initialized map.
        CommandMapper.initCommands(commands);
        CommandMapper.applyStatusList(commands, cameraParams, commandIds, status);
        // cameraParams is emptied once merged. The remaining step does not read it.
        cameraParams.clear();
        // The cmd3030 request is the one whose reply buildCommandMap applies.
        return netClient.get(CameraUrls.cmd3030Url())
                        .toObservable();
    }

    /**
     * Interprets the value of the cmd9949 reply after the status checks. For example, 0 becomes
     * NO_EXTERNAL_CARD, 2 becomes EXTERNAL_CARD_ERROR, and any other number, such as 1, returns
     * true.
     */
    private Boolean parseCopyFile(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        // A non-numeric value throws NumberFormatException here before the error codes are
        // compared.
        int errorCode = Integer.parseInt(novaStatus.getValue());
        if (errorCode == 0) {
            throw new UnifiedLinkException(Code.Status.NO_EXTERNAL_CARD);
        } else if (errorCode == 2) {
            throw new UnifiedLinkException(Code.Status.EXTERNAL_CARD_ERROR);
        }
        return true;
    }

    /**
     * Disposal hook for copyFile; a non-null observer receives CANCEL.
     */
    private static void failCopyFile(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the cmd9948 value as progress unless it is one of four reserved codes. For example,
     * 45 is emitted as 45, while 9951 becomes WR_ERROR.
     */
    private Integer parseFileCopyProgress(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        int value = Integer.parseInt(novaStatus.getValue());
        // The switch has no default, so every value outside 9949 to 9952 falls through to the
        // return unchanged.
        switch (value) {
            case 9952:
                throw new UnifiedLinkException(Code.Status.EXTERNAL_CARD_FULL);
            case 9951:
                throw new UnifiedLinkException(Code.Status.WR_ERROR);
            case 9950:
                throw new UnifiedLinkException(Code.Status.NO_EXTERNAL_CARD);
            case 9949:
                throw new UnifiedLinkException(Code.Status.NO_FILE);
        }
        return value;
    }

    /**
     * Runs when getFileCopyProgress is disposed and reports CANCEL.
     */
    private static void failFileCopyProgress(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Looks up command 9950 in the cmd3014 status list. Status "1" gives true and any other status
     * gives false. If the entry is missing, the result is Code.Status.UNSUPPORT rather than false.
     */
    private Boolean parseFileCopyState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        List<NovaStatus> status = NovaResponseParser.parseStatusList(parseResponseBody(response));
        ResponseChecker.checkNotNull(status);

        boolean hasFount = false;
        boolean  result = false;
        for (NovaStatus capture : status) {
            if (String.valueOf(9950).equals(capture.getCmd())) {
                hasFount = true;
                result = "1".equals(capture.getStatus());
                break;
            }
        }
        // hasFount tells "entry absent" apart from "entry present with status other than 1", which
        // both leave result false.
        if (!hasFount) {
            throw new UnifiedLinkException(Code.Status.UNSUPPORT);
        }
        return result;
    }

    /**
     * Disposal hook for getFileCopyState.
     */
    private static void failFileCopyState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9937 reply of setDeviceNameWaterMark; true once both checks return.
     */
    private Boolean parseDeviceNameWaterMark(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setDeviceNameWaterMark with the shared CANCEL report.
     */
    private static void failDeviceNameWaterMark(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9588 reply of setDeviceName and returns true when it passes.
     */
    private Boolean parseDeviceName(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setDeviceName.
     */
    private static void failDeviceName(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3008 reply of setDeviceLanguage; a rejected status reaches onError.
     */
    private Boolean parseDeviceLanguage(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setDeviceLanguage is disposed; it skips a null observer.
     */
    private static void failDeviceLanguage(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9991 reply of setWiFiOff and returns true after both checks.
     */
    private Boolean parseWiFiOff(@io.reactivex.annotations.NonNull Response response) throws Exception{
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setWiFiOff.
     */
    private static void failWiFiOff(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * The extra field, when non-empty, is appended after "@". For example, SSID "abc" with extra
     * "xyz" gives "abc@xyz", and with an empty extra just "abc".
     */
    private String parseWiFiSsidInfo(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaWifiInfo novaWifiInfo = NovaResponseParser.parseWifiInfo(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaWifiInfo);

        String result = novaWifiInfo.getSsid();
        if(!TextUtils.isEmpty(novaWifiInfo.getExtra())){
            result += "@" + novaWifiInfo.getExtra();
        }
        return result;
    }

    /**
     * Called on disposal of getWiFiSSID; reports CANCEL to a non-null observer.
     */
    private static void failWiFiSsid(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the passphrase field of the cmd3029 info after only a null check. A null passphrase
     * would make RxJava 2's map fail with a NullPointerException.
     */
    private String parseWiFiPassphrase(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaWifiInfo novaWifiInfo = NovaResponseParser.parseWifiInfo(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaWifiInfo);
        return novaWifiInfo.getPassphrase();
    }

    /**
     * Disposal hook for getWiFiPassphrase; it is static like every other fail method.
     */
    private static void failWiFiPassphrase(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * After the status checks, the numeric value is mapped by CommandValueConverter.toCardState; a
     * non-numeric value ends in onError.
     */
    private Integer parseExternalCardState(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return CommandValueConverter.toCardState(Integer.parseInt(novaStatus.getValue()));
    }

    /**
     * Runs when getExternalCardState is disposed.
     */
    private static void failExternalCardState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3103 reply of setTimeFormat; true once both checks return.
     */
    private Boolean parseTimeFormat(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setTimeFormat.
     */
    private static void failTimeFormat(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3009 reply of setTVFormat and returns true when it passes.
     */
    private Boolean parseTvFormat(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setTVFormat with the CANCEL error.
     */
    private static void failTvFormat(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Third step of setRecordingResolution. It checks the cmd2002 reply and then sends cmd9583
     * with "1".
     */
    private ObservableSource<Response> chainRecordingResolution(@io.reactivex.annotations.NonNull Response response) throws Exception
    {
        NovaStatus baseData = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(baseData);
        ResponseChecker.checkStatus(baseData);

        return netClient.get(CameraUrls.cmd9583Url("1"))
                        .toObservable();
    }

    /**
     * Returns the single Command parsed from the cmd3030 reply without null or status checks. This
     * is the same reply that buildCommandMap applies during loadCommands.
     */
    private Command parseRecordingResolution(@io.reactivex.annotations.NonNull Response response) throws Exception {

        return NovaResponseParser.parseCommand(parseResponseBody(response));
    }

    /**
     * Disposal hook for getRecordingResolution.
     */
    private static void failGetRecordingResolution(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the closing cmd9583 "1" reply of setRecordingResolution; true means all three steps
     * passed.
     */
    private Boolean parseSetRecordingResolution(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setRecordingResolution is disposed; a non-null observer gets CANCEL.
     */
    private static void failSetRecordingResolution(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of setRecordingResolution. The cmd9583 "0" reply must pass before cmd2002 is
     * sent with the params.
     */
    private ObservableSource<Response> chainRecordingResolutionParam(String params, @io.reactivex.annotations.NonNull Response response) throws Exception
    {
        NovaStatus baseData = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(baseData);
        ResponseChecker.checkStatus(baseData);

        return netClient.get(CameraUrls.cmd2002Url(params))
                        .toObservable();
    }

    /**
     * Checks the cmd2015 reply of setVideoCodecType and returns true after both checks.
     */
    private Boolean parseVideoCodecType(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setVideoCodecType.
     */
    private static void failVideoCodecType(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9594 reply of setLCDBrightness; a rejected status becomes onError.
     */
    private Boolean parseLcdBrightness(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setLCDBrightness.
     */
    private static void failLcdBrightness(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2024 reply of setRoomInout and returns true when both checks return.
     */
    private Boolean parseRoomInout(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setRoomInout; a null observer is skipped.
     */
    private static void failRoomInout(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3105 reply of setSharpness; true once the status passes.
     */
    private Boolean parseSharpness(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setSharpness is disposed and reports CANCEL.
     */
    private static void failSharpness(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2005 reply of setEV and returns true after both checks.
     */
    private Boolean parseEv(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setEV.
     */
    private static void failEv(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9955 reply of setFlipState; a rejected status reaches onError.
     */
    private Boolean parseFlipState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setFlipState with the shared CANCEL error.
     */
    private static void failFlipState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the parser's URL map as is, without a null or status check, so the keys are whatever
     * parseLiveStreamUrls assigns.
     */
    private Map<Integer, String> parseLiveStreamUrl(@io.reactivex.annotations.NonNull Response response) throws Exception {

        return NovaResponseParser.parseLiveStreamUrls(parseResponseBody(response));
    }

    /**
     * Disposal hook for getLiveStreamUrl.
     */
    private static void failLiveStreamUrl(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of setDateWaterMarkState. The cmd9583 "0" reply must pass before cmd2008 is sent
     * with the state.
     */
    private ObservableSource<Response> chainDateWaterMarkState(String state, @io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd2008Url(state))
                        .toObservable();
    }

    /**
     * Third step: checks the cmd2008 reply and then sends cmd9583 with "1".
     */
    private ObservableSource<Response> chainWaterMarkStatus(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd9583Url("1"))
                        .toObservable();
    }

    /**
     * Checks the closing cmd9583 "1" reply; true means the whole watermark sequence passed.
     */
    private Boolean parseDateWaterMarkState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setDateWaterMarkState is disposed, at whichever of the three steps.
     */
    private static void failDateWaterMarkState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9941 reply of setContinueShot and returns true after both checks.
     */
    private Boolean parseContinueShot(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setContinueShot.
     */
    private static void failContinueShot(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3011 reply of reset; true once both checks return.
     */
    private Boolean parseReset(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of reset; a non-null observer gets CANCEL.
     */
    private static void failReset(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9988 reply of setArtificialIntelligenceParam and returns true when it passes.
     */
    private Boolean parseArtificialIntelligenceParam(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setArtificialIntelligenceParam.
     */
    private static void failArtificialIntelligenceParam(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9984 reply of setAutoWonderfulRecode; a rejected status becomes onError.
     */
    private Boolean parseAutoWonderfulRecode(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setAutoWonderfulRecode is disposed.
     */
    private static void failAutoWonderfulRecode(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9936 reply of setBootSound and returns true after both checks.
     */
    private Boolean parseBootSound(@io.reactivex.annotations.NonNull Response response) throws Exception {

        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setBootSound; a null observer is ignored.
     */
    private static void failBootSound(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9598 reply of setTimeLapseRecordingParam; true once the status passes.
     */
    private Boolean parseTimeLapseRecordingParam(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Called on disposal of setTimeLapseRecordingParam.
     */
    private static void failTimeLapseRecordingParam(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9992 reply of setTimeLapseResolution and returns true after both checks.
     */
    private Boolean parseTimeLapseResolution(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setTimeLapseResolution.
     */
    private static void failTimeLapseResolution(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9987 reply of setWhiteLed; a rejected status reaches onError.
     */
    private Boolean parseWhiteLed(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setWhiteLed is disposed and reports CANCEL.
     */
    private static void failWhiteLed(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9939 reply of setTimedCapture and returns true when both checks return.
     */
    private Boolean parseTimedCapture(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setTimedCapture.
     */
    private static void failTimedCapture(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2026 reply of setTimedPhoto; true once the status passes.
     */
    private Boolean parseTimedPhoto(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Called on disposal of setTimedPhoto.
     */
    private static void failTimedPhoto(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9597 reply of setTimedPhotoInterval and returns true after both checks.
     */
    private Boolean parseTimedPhotoInterval(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setTimedPhotoInterval; a null observer is skipped.
     */
    private static void failTimedPhotoInterval(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9938 reply of setISO; a rejected status becomes onError.
     */
    private Boolean parseIso(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setISO is disposed.
     */
    private static void failIso(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9943 reply of setWhiteBalance and returns true when it passes.
     */
    private Boolean parseWhiteBalance(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setWhiteBalance.
     */
    private static void failWhiteBalance(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9942 reply of setHdr; true once both checks return.
     */
    private Boolean parseHdr(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Called on disposal of setHdr with the CANCEL error.
     */
    private static void failHdr(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2101 reply of setHuntMode and returns true after both checks.
     */
    private Boolean parseHuntMode(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setHuntMode.
     */
    private static void failHuntMode(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9985 reply of setGyro; a rejected status reaches onError.
     */
    private Boolean parseGyro(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setGyro is disposed.
     */
    private static void failGyro(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2011 reply of setGSensorSensitivity and returns true when both checks return.
     */
    private Boolean parseGSensorSensitivity(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setGSensorSensitivity.
     */
    private static void failGSensorSensitivity(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9946 reply of setDiskChange; true once the status passes.
     */
    private Boolean parseDiskChange(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setDiskChange; a non-null observer gets CANCEL.
     */
    private static void failDiskChange(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of setDateAndTime. The cmd3005 date reply must pass before cmd3006 is sent with
     * the time string, which may be null.
     */
    private ObservableSource<Response> chainDateAndTime(String time, @io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd3006Url(time))
                        .toObservable();
    }

    /**
     * Checks the cmd3006 reply. true means both the date and the time requests passed.
     */
    private Boolean parseDateAndTime(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setDateAndTime, covering either of its two requests.
     */
    private static void failDateAndTime(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3102 reply of setDateFormat and returns true after both checks.
     */
    private Boolean parseDateFormat(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setDateFormat is disposed.
     */
    private static void failDateFormat(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9970 reply of setPirInterval; a rejected status becomes onError.
     */
    private Boolean parsePirInterval(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setPirInterval.
     */
    private static void failPirInterval(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3007 reply of setPowerOff and returns true when both checks return.
     */
    private Boolean parsePowerOff(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setPowerOff.
     */
    private static void failPowerOff(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9595 reply of setLoopStorage; true once the status passes.
     */
    private Boolean parseLoopStorage(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setLoopStorage; a null observer is skipped.
     */
    private static void failLoopStorage(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the single cmd9592 reply that carries date, start and end together.
     */
    private Boolean parseMonitorPeriod(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Runs when setMonitorPeriod is disposed.
     */
    private static void failMonitorPeriod(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9593 reply of setMonitor and returns true after both checks.
     */
    private Boolean parseMonitor(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setMonitor.
     */
    private static void failMonitor(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2006 reply of setMotionDetectionState; a rejected status reaches onError.
     */
    private Boolean parseMotionDetection(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setMotionDetectionState.
     */
    private static void failMotionDetection(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9599 reply of setLoopRecordingTime and returns true when it passes.
     */
    private Boolean parseLoopRecordingTime(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return true;
    }

    /**
     * Disposal hook for setLoopRecordingTime.
     */
    private static void failLoopRecordingTime(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9968 reply of setIrRed; true once both checks return.
     */
    private Boolean parseIrRed(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setIrRed is disposed and reports CANCEL.
     */
    private static void failIrRed(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9986 reply of setIrRedState and returns true after both checks.
     */
    private Boolean parseIrRedState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setIrRedState.
     */
    private static void failIrRedState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9591 reply of setPIPOnOf; a rejected status becomes onError.
     */
    private Boolean parsePipOnOff(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setPIPOnOf.
     */
    private static void failPipOnOff(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3028 reply of setPIPState and returns true when both checks return.
     */
    private Boolean parsePipState(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setPIPState.
     */
    private static void failPipState(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9989 reply of setParkingGuardParam; true once the status passes.
     */
    private Boolean parseParkingGuardParam(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setParkingGuardParam is disposed.
     */
    private static void failParkingGuardParam(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9584 reply of setParkingTimeLapseRecordingDuration and returns true after both
     * checks.
     */
    private Boolean parseParkingTimeLapseDuration(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setParkingTimeLapseRecordingDuration.
     */
    private static void failParkingTimeLapseDuration(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9585 reply of setParkingTimeLapseRecordingFPS; a rejected status reaches
     * onError.
     */
    private Boolean parseParkingTimeLapseFps(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setParkingTimeLapseRecordingFPS.
     */
    private static void failParkingTimeLapseFps(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd3033 reply of setMovieColor and returns true when it passes.
     */
    private Boolean parseMovieColor(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setMovieColor; a null observer is skipped.
     */
    private static void failMovieColor(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Maps the raw cmd3037 value onto CommandConstant.WorkMode after the status checks. Three raw
     * values and the default share the RECORDING result. For example, a raw 3 gives PLAYBACK and
     * an unlisted 7 gives RECORDING.
     */
    private Integer parseGetWorkMode(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        // Device values 0-2 map to 1, 3 to 2, 4 to 0; anything else to 1.
        int mode = 0;
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, which
        // ends getWorkMode with onError instead of reaching the default branch.
        switch (Integer.parseInt(novaStatus.getValue())) {
            case 0:
            case 1:
            case 2:
                mode = CommandConstant.WorkMode.RECORDING;
                break;
            case 3:
                mode = CommandConstant.WorkMode.PLAYBACK;
                break;
            case 4:
                mode = CommandConstant.WorkMode.PHOTO;
                break;
            default:
                mode = CommandConstant.WorkMode.RECORDING;
                break;
        }
        return mode;
    }

    /**
     * Disposal hook for getWorkMode.
     */
    private static void failGetWorkMode(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the reply of the setWorkMode request; true once both checks return.
     */
    private Boolean parseSetWorkMode(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setWorkMode is disposed. Invalid modes never get here, because they are rejected
     * before the chain is built.
     */
    private static void failSetWorkMode(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9963 reply of setVolume and returns true after both checks.
     */
    private Boolean parseVolume(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setVolume.
     */
    private static void failVolume(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Second step of setWDRHDRState. The cmd9583 "0" reply must pass before cmd2004 is sent with
     * the state.
     */
    private ObservableSource<Response> chainWdrHdrState(String state, @io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd2004Url(state))
                        .toObservable();
    }

    /**
     * Third step: checks the cmd2004 reply and then sends cmd9583 with "1".
     */
    private ObservableSource<Response> chainWdrHdrResult(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);

        return netClient.get(CameraUrls.cmd9583Url("1"))
                        .toObservable();
    }

    /**
     * Checks the closing cmd9583 "1" reply; true means every step of setWDRHDRState passed.
     */
    private Boolean parseWdrHdr(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setWDRHDRState.
     */
    private static void failWdrHdr(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9967 reply of setPirSensitivity; a rejected status becomes onError.
     */
    private Boolean parsePirSensitivity(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setPirSensitivity.
     */
    private static void failPirSensitivity(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9990 reply of setPhotoColor and returns true when both checks return.
     */
    private Boolean parsePhotoColor(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Runs when setPhotoColor is disposed.
     */
    private static void failPhotoColor(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd9600 reply of setPhotoQuality; true once the status passes.
     */
    private Boolean parsePhotoQuality(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setPhotoQuality.
     */
    private static void failPhotoQuality(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd1002 reply of setPhotoResolution and returns true after both checks.
     */
    private Boolean parsePhotoResolution(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Called on disposal of setPhotoResolution; a non-null observer gets CANCEL.
     */
    private static void failPhotoResolution(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Checks the cmd2007 reply of setRecordingAudio; a rejected status reaches onError.
     */
    private Boolean parseRecordingAudio(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        return true;
    }

    /**
     * Disposal hook for setRecordingAudio.
     */
    private static void failRecordingAudio(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Copies the parsed cmd3031 values into a new list, so the caller can change it without
     * touching the parser's map. The order is whatever status.values() iterates.
     */
    private List<Command> parseMenuList(@io.reactivex.annotations.NonNull Response response) throws Exception {

        Map<String, Command> status = NovaResponseParser.parseCommands(parseResponseBody(response));
        ResponseChecker.checkNotNull(status);

        return new ArrayList<>(status.values());
    }

    /**
     * Runs when getMenuList is disposed.
     */
    private static void failMenuList(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Converts each cmd3014 entry into a CommandState holding the key from
     * CommandValueConverter.toCommandKey, the raw cmd and the status. It then replaces
     * menuStatusCache and emits the same list.
     */
    private List<CommandState> parseMenuActiveStatus(@io.reactivex.annotations.NonNull Response response) throws Exception {
        final List<NovaStatus> status = NovaResponseParser.parseStatusList(parseResponseBody(response));
        ResponseChecker.checkNotNull(status);

        // The list is built in full before the cache is touched, so a parse failure leaves the
        // previous cache contents in place.
        List<CommandState> menuStatus = new ArrayList<>();
        for (NovaStatus item: status) {
            menuStatus.add(new CommandState(
                CommandValueConverter.toCommandKey(item.getCmd()),
                item.getCmd(),
                item.getStatus()));
        }
        // The lock orders writers against each other. getMenuActiveCacheStatus reads without it,
        // so a reader may see the list between clear and addAll.
        synchronized (menuStatusCache) {
            menuStatusCache.clear();
            menuStatusCache.addAll(menuStatus);
        }
        return menuStatus;
    }

    /**
     * Disposal hook for getMenuActiveStatus.
     */
    private static void failMenuActiveStatus(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Returns the string field of the cmd3012 reply after a null check only; no status check is
     * made.
     */
    private String parseVersion(@io.reactivex.annotations.NonNull Response response) throws Exception {
        NovaStatus novaStatus = NovaResponseParser.parseStatus(parseResponseBody(response));
        ResponseChecker.checkNotNull(novaStatus);

        return novaStatus.getString();
    }

    /**
     * Turns a yyyyMMddHHmmss digit string into "yyyy-MM-dd HH:mm:ss", and returns "" when parsing
     * fails. Both formats use the default time zone, so the fields come out unchanged.
     */
    @SuppressLint("SimpleDateFormat")
    private static String formatCameraDate(String oldDate) {
        // New formatters are made on every call because SimpleDateFormat instances are not
        // thread-safe. The default SimpleDateFormat is lenient, so out-of-range fields roll over
        // instead of failing.
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String result = "";
        Date tempData;
        try {
            tempData = oldFormat.parse(oldDate);
            Objects.requireNonNull(tempData);
            result = newFormat.format(tempData);
        } catch (ParseException exception) {
            // Only ParseException is caught here; the method then falls through with the empty
            // result.
            Logger.t(Tag.BASE).l(exception, "formatdate catch an exception");
        }

        return result;
    }

    /**
     * Third step of loadCommands, running on the io thread. The whole cmd3030 Response, not just
     * its body, goes to CommandMapper.applyResponse, then relations are applied and option text is
     * localized with context. The same commands map instance is returned and emitted.
     */
    private static Map<String, Command> buildCommandMap(Map<String, Command> commands,
                                                        Map<String, String> commandIds,
                                                        Context context,
                                                        Response response) throws Exception {

        CommandMapper.applyResponse(commands, commandIds, response);
        CommandMapper.applyRelations(commands);

        // Localization runs last, on the map as the two mapper calls left it.
        CommandOptionLocalizer.localizeOptions(context, commands);
        return commands;
    }

    /**
     * Disposal hook for getVersion; a null observer is skipped.
     */
    private static void failVersion(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }

    /**
     * Runs when getOnlineOriginalRMCInfo is disposed and reports CANCEL to a non-null observer.
     */
    private static void failOnlineRmcInfo(DisposableObserver observer) throws Exception {
        if (observer != null) {
            observer.onError(new UnifiedLinkException(Code.Net.CANCEL));
        }
    }
}
