package com.pelveren.android.corebase.unifiedlink.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelveren.android.base.net.XHttp;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.CommandState;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.Map;

import unnamed.StorageSpaceInfo;

/**
 * Contract between the app and one device protocol. Only getMenuActiveCacheStatus and
 * getThumbnailUri return their result directly. Every other method reports its outcome only
 * through the DisposableObserver passed in, so callers get nothing back from the call itself.
 * Settings go in as a String and success comes back as a Boolean. The format each String must take
 * is left to the implementing protocol.
 */
public interface IProtocol {

    /**
     * Gives the protocol the HTTP client it sends requests with. In AbstractProtocol this is the
     * only place the shared field is set, so the field stays null until this is called.
     */
    void setupNetClient(XHttp netClient);

    /**
     * Delivers the command table as a map from a String key to its Command. The default in
     * AbstractProtocol does nothing, so the observer never fires unless a subclass overrides this
     * method.
     */
    void loadCommands(final Context context, final DisposableObserver<Map<String, Command>> subscriber);

    /**
     * 获取当前菜单项
     */
    List<CommandState> getMenuActiveCacheStatus();

    /**
     * 获取当前菜单项
     *
     * @param subscriber
     */
    void getMenuActiveStatus(final DisposableObserver<List<CommandState>> subscriber);

    /**
     * 获取菜单项
     *
     * @param subscriber
     */
    void getMenuList(final DisposableObserver<List<Command>> subscriber);

    /**
     * 同步时间
     *
     * @param value
     * @param subscriber
     */
    void setDateAndTime(final Long value, final DisposableObserver<Boolean> subscriber);

    /**
     * 拍照
     *
     * @param subscriber
     */
    void takePic(final DisposableObserver<Boolean> subscriber);

    /**
     * 获取所有文件夹
     *
     * @param subscriber
     */
    void getDirList(DisposableObserver<String[]> subscriber);

    /**
     * @param dir
     * @param subscriber
     */
    void getFileCountByDir(final String dir, DisposableObserver<Integer> subscriber);

    /**
     * 获取指定文件夹路径下的文件列表
     *
     * @param uris
     * @param subscriber
     */
    void getFileListByDir(final String[] uris, DisposableObserver<List<FileInfo>> subscriber);

    /**
     * Takes a raw DisposableObserver, as do reconnectWiFi and setLiveStreamState. No element type
     * is fixed for these three, so callers must not assume what value, if any, arrives in onNext.
     */
    void initConnection(String ip, DisposableObserver subscriber);

    /**
     * 获取电量
     *
     * @param subscriber
     */
    void getBattery(final DisposableObserver<Integer> subscriber);

    /**
     * 获取工作模式
     *
     * @param subscriber
     */
    void getWorkMode(final DisposableObserver<Integer> subscriber);

    /**
     * 修改工作模式
     *
     * @param value
     * @param subscriber
     */
    void setWorkMode(final String value, final DisposableObserver<Boolean> subscriber);

    /**
     * 获取剩余可录制时间
     */
    void getRecordableTimeRemaining(final DisposableObserver<Integer> subscriber);

    /**
     * 获取本次录制已录制的时长
     */
    void getRecordingTime(final DisposableObserver<Integer> subscriber);

    /**
     * 抓拍
     *
     * @param value
     * @param subscriber
     */
    void takePicDuringRecording(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 获取文件拷贝进度
     */
    void getFileCopyProgress(final DisposableObserver<Integer> subscriber);

    /**
     * 获取当前设备SSID
     */
    void getWiFiSSID(final DisposableObserver<String> subscriber);

    /**
     * 修改当前设备SSID
     *
     * @param value
     * @param subscriber
     */
    void setWiFiSSID(final String value, final DisposableObserver<Boolean> subscriber);

    /**
     * 重连WiFi
     *
     * @param deviceName
     * @param subscriber
     */
    void reconnectWiFi(final String deviceName, DisposableObserver subscriber);

    /**
     * 获取当前设备WiFi密码
     *
     * @param subscriber
     */
    void getWiFiPassphrase(final DisposableObserver<String> subscriber);

    /**
     * 修改当前设备WiFi密码
     *
     * @param passphrase
     * @param subscriber
     */
    void setWiFiPassphrase(String passphrase, DisposableObserver<Boolean> subscriber);

    /**
     * 格式化存储卡
     *
     * @param subscriber
     */
    void formatMemoryCard(final String value, final DisposableObserver<Boolean> subscriber);

    /**
     * 恢复出厂设置
     *
     * @param subscriber
     */
    void reset(final DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setDeviceLanguage(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 获取运行模式下录影状态
     *
     * @param subscriber
     */
    void getRecordingState(final DisposableObserver<Boolean> subscriber);

    /**
     * The first parameter is named key here but value in AbstractProtocol. Java ignores parameter
     * names across overrides, so both names refer to the same argument.
     */
    void setRecordingState(String key, DisposableObserver<Boolean> subscriber);

    /**
     * 获取在线原始轨迹数据
     *
     * @param value
     * @param subscriber
     */
    void getOnlineOriginalRMCInfo(String value, DisposableObserver<String> subscriber);

    /**
     * 布放撤防
     *
     * @param value
     * @param subscriber
     */
    void setMonitor(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置PIP状态
     *
     * @param value
     * @param subscriber
     */
    void setPIPState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置PIP开关
     *
     * @param value
     * @param subscriber
     */
    void setPIPOnOf(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param subscriber
     */
    void getExternalCardState(DisposableObserver<Integer> subscriber);

    /**
     * 删除文件
     *
     * @param value
     * @param subscriber
     */
    void deleteFile(String[] value, DisposableObserver<Boolean> subscriber);

    /**
     * 删除文件
     *
     * @param value
     * @param subscriber
     */
    void deleteFile(List<String> value, DisposableObserver<Boolean> subscriber);

    /**
     * 删除所有文件
     *
     * @param subscriber
     */
    void deleteAllFile(DisposableObserver<Boolean> subscriber);

    /**
     * 设置按键音
     *
     * @param value
     * @param subscriber
     */
    void setKeyTone(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置自动录影
     *
     * @param value
     * @param subscriber
     */
    void setAutoRecordingState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 文件传输
     *
     * @param value
     * @param subscriber
     */
    void copyFile(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 文件传输状态
     *
     * @param subscriber
     */
    void getFileCopyState(DisposableObserver<Boolean> subscriber);

    /**
     * 关机
     *
     * @param value
     * @param subscriber
     */
    void setPowerOff(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 电视格式
     *
     * @param value
     * @param subscriber
     */
    void setTVFormat(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 日期格式
     *
     * @param value
     * @param subscriber
     */
    void setDateFormat(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 时间格式
     *
     * @param value
     * @param subscriber
     */
    void setTimeFormat(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 日期水印
     *
     * @param value
     * @param subscriber
     */
    void setDateWaterMarkState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设备名称水印
     *
     * @param value
     * @param subscriber
     */
    void setDeviceNameWaterMark(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 翻转
     *
     * @param value
     * @param subscriber
     */
    void setFlipState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 镜像
     *
     * @param value
     * @param subscriber
     */
    void setMirrorState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 开机音
     *
     * @param value
     * @param subscriber
     */
    void setBootSound(String value, DisposableObserver<Boolean> subscriber);

    /**
     * WDR
     *
     * @param value
     * @param subscriber
     */
    void setWDRHDRState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 灯光频率
     *
     * @param value
     * @param subscriber
     */
    void setLightFrequency(String value, DisposableObserver<Boolean> subscriber);

    /**
     * ISO
     *
     * @param value
     * @param subscriber
     */
    void setISO(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setLiveStreamState(String value, DisposableObserver subscriber);

    /**
     * @param subscriber
     */
    void getLiveStreamUrl(DisposableObserver<Map<Integer, String>> subscriber);

    /**
     * @param value
     * @param size
     * @param subscriber
     */
    void getImage(String value, String size, DisposableObserver<Bitmap> subscriber);

    /**
     * 获取缩略图
     *
     * @param value
     * @param size
     * @param subscriber
     */
    void getThumbnail(String value, String size, DisposableObserver<Bitmap> subscriber);

    /**
     * 文件信息
     *
     * @param value
     * @param msg
     * @param subscriber
     */
    void getFileInfo(String value, String msg, DisposableObserver<File> subscriber);

    /**
     * 存储空间
     *
     * @param value
     * @param subscriber
     */
    void getStorageSpaces(String value, DisposableObserver<StorageSpaceInfo> subscriber);

    /**
     * 循环录影
     *
     * @param value
     * @param subscriber
     */
    void setLoopRecordingParam(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 停车录影
     *
     * @param value
     * @param subscriber
     */
    void setParkingGuardParam(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置录影音频状态
     *
     * @param value
     * @param subscriber
     */
    void setRecordingAudio(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 切换存储盘
     *
     * @param value
     * @param subscriber
     */
    void setDiskChange(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置循环储存
     *
     * @param value
     * @param subscriber
     */
    void setLoopStorage(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setScreenBrightness(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 音量
     *
     * @param value
     * @param subscriber
     */
    void setVolume(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 录影灵敏度
     *
     * @param value
     * @param subscriber
     */
    void setHuntMode(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 录影分辨率
     *
     * @param value
     * @param subscriber
     */
    void setRecordingResolution(String value, DisposableObserver<Boolean> subscriber);

    /**
     * EV
     *
     * @param value
     * @param subscriber
     */
    void setEV(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setContinueShot(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setTimedCapture(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setIrRed(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 感测灵敏度
     *
     * @param value
     * @param subscriber
     */
    void setMotionDetectionState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param subscriber
     */
    void getRecordingResolution(DisposableObserver<Command> subscriber);

    /**
     * @param subscriber
     */
    void getPhotoResolution(DisposableObserver<Command> subscriber);

    /**
     * 白平衡
     *
     * @param value
     * @param subscriber
     */
    void setWhiteBalance(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setIrRedState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置状态灯状态
     *
     * @param value
     * @param subscriber
     */
    void setWhiteLed(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 关闭wifi
     *
     * @param value
     * @param subscriber
     */
    void setWiFiOff(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 静止帧录影
     *
     * @param value
     * @param subscriber
     */
    void setTimeLapseRecordingParam(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 停车录影持续时间
     *
     * @param value
     * @param subscriber
     */
    void setParkingTimeLapseRecordingDuration(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 停车录影拍摄间隔
     *
     * @param value
     * @param subscriber
     */
    void setParkingTimeLapseRecordingFPS(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 照片规格
     *
     * @param value
     * @param subscriber
     */
    void setPhotoResolution(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 停车轮询时间
     *
     * @param value
     * @param subscriber
     */
    void setPirInterval(String value, DisposableObserver<Boolean> subscriber);

    /**
     * PIR灵敏度
     *
     * @param value
     * @param subscriber
     */
    void setPirSensitivity(String value, DisposableObserver<Boolean> subscriber);

    /**
     * lcd亮度
     *
     * @param value
     * @param subscriber
     */
    void setLCDBrightness(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param value
     * @param subscriber
     */
    void setSharpness(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 定格
     *
     * @param value
     * @param subscriber
     */
    void setTimedPhoto(String value, DisposableObserver<Boolean> subscriber);

    /**
     * LDC
     *
     * @param value
     * @param subscriber
     */
    void setLDCState(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 色彩
     *
     * @param value
     * @param subscriber
     */
    void setPhotoColor(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 陀螺仪和G-Sensor
     *
     * @param value
     * @param subscriber
     */
    void setGyro(String value, DisposableObserver<Boolean> subscriber);

    /**
     * G-Sensor感应力度
     *
     * @param value
     * @param subscriber
     */
    void setGSensorSensitivity(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置HDR开关
     *
     * @param value
     * @param subscriber
     */
    void setHdr(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置AI开关
     *
     * @param value
     * @param subscriber
     */
    void setArtificialIntelligenceParam(String value, DisposableObserver<Boolean> subscriber);

    /**
     * @param startTime
     * @param endTime
     * @param interval
     * @param subscriber
     */
    void setMonitorPeriod(String startTime, String endTime, String interval, DisposableObserver<Boolean> subscriber);

    /**
     * @param start
     * @param subscriber
     */
    void setRoomInout(String start, DisposableObserver<Boolean> subscriber);

    /**
     * 设置屏幕休眠
     *
     * @param value
     * @param subscriber
     */
    void setScreenOffDelay(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 设置设备名称
     *
     * @param value
     * @param subscriber
     */
    void setDeviceName(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 录影编码类型
     *
     * @param value
     * @param subscriber
     */
    void setVideoCodecType(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 定时拍照
     *
     * @param value
     * @param subscriber
     */
    void setTimedPhotoInterval(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 照片质量
     *
     * @param value
     * @param subscriber
     */
    void setPhotoQuality(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 循环录影时长
     *
     * @param value
     * @param subscriber
     */
    void setLoopRecordingTime(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 自动重要画面
     *
     * @param value
     * @param subscriber
     */
    void setAutoWonderfulRecode(String value, DisposableObserver<Boolean> subscriber);

    /**
     * usbmode
     *
     * @param value
     * @param subscriber
     */
    void setUSBMode(String value, DisposableObserver<Boolean> subscriber);

    /**
     * 获取版本
     *
     * @param subscriber
     */
    void getVersion(DisposableObserver<String> subscriber);

    /**
     * 延时截影设置
     *
     * @param value
     * @param subscriber
     */
    void setTimeLapseResolution(String value, DisposableObserver<Boolean> subscriber);

    /**
     * Like the other setters, takes the new setting as a String and reports success as a Boolean
     * through the observer.
     */
    void setMovieColor(String value, DisposableObserver<Boolean> subscriber);

    /**
     * Synchronous, unlike almost everything else here: it maps a file URI to a thumbnail URI and
     * returns the result directly. The default in AbstractProtocol returns null, so callers must
     * handle null when a protocol does not override this method.
     */
    String getThumbnailUri(String uri);

}
