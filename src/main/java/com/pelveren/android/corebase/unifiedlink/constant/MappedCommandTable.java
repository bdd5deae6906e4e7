/*
 * Assigns an integer identifier to each mapped setting, in blocks of a thousand (1000, 2000, 3000
 * and 4000) plus 9999 for UNKNOWN. Declaration order does not follow numeric order, so a new
 * constant must be checked against every value in its block, not just its neighbours.
 */
package com.pelveren.android.corebase.unifiedlink.constant;

/**
 * 项目常量表
 */
public interface MappedCommandTable {
    int EV = 3000;
    int WHITE_BALANCE = 3001;
    int SHARPNESS = 3002;
    int ISO = 3003;


    int VIDEO_RESOLUTION = 1000;
    int LOOP_RECORDING = 1001;
    /**
     * Declared inside the 1000 block but valued 2002, so it belongs numerically between
     * TIMED_CAPTURE (2001) and PHOTO_QUALITY (2003).
     */
    int CONTINUOUSLY_CAPTURE = 2002;
    int AUTO_RECORDING = 1002;
    int MOTION_DETECTION = 1003;
    int RECORDING_AUDIO = 1004;
    int DATE_WATER_MARK = 1005;
    int PIP = 1006;
    int TIME_LAPSE_RECORDING = 1007;
    int PARKING_LAPSE_RECODRING_FPS = 1008;
    int PARKING_LAPSE_RECODRING_TIME = 1009;
    int HDR_WDR = 1010;
    int CODEC_TYPE = 1011;
    int MIRROR = 1012;
    int FLIP = 1013;
    int LDC = 1014;
    int LIGHT_FREQUENCY = 1015;
    int CURRENT_RECORDING_TIME = 1016;

    int PHOTO_RESOLUTION = 2000;
    int TIMED_CAPTURE = 2001;

    int PHOTO_QUALITY = 2003;
    int PHOTO_COLOR = 2004;

    /**
     * The 4000 block covers 4000 to 4045 with no two constants equal and none at 4003; the values
     * are declared out of order, so scan the whole block before adding one.
     */
    int DEVICE_LANGUAGE = 4001;//设备语言
    int POWER_OFF = 4010;//设备关闭时间
    int SCREEN_OFF_DELAY = 4002;//锁屏时间
    int GSENSOR_SENSITIVITY = 4004;//冲击灵敏度
    int VOLUME = 4005;//音量
    int SCREEN_BRIGHTNESS = 4006;//屏幕亮度
    int BOOT_SOUND = 4008;//开机音乐
    int KEY_TONE = 4007;//按键音
    int USB_MODE = 4009;//usb模式
    int TIME_SYNC = 4011;//时间同步

    int TV_FORMAT = 4000;//电视制式
    int ONLINE_TRACK = 4012;//联网跟踪

    int EMMC_FORMAT_STANDARD = 4016;//SD卡格式化
    int WIFI_OFF = 4023;//wifi模式
    int FILE_COPY_STATE = 4014;//文件拷贝
    int HUNT_MODE = 4017;//狩猎模式
    int PIR_SENSITIVITY = 4018;//PIR感应度
    int DISK_FREE_SPACE = 4015;
    int IR_RED = 4021;
    int WHIRE_LED = 4022;
    int PIR_INTERVAL = 4029;
    int DATE_FORMAT = 4019;
    int TIME_FORMAT = 4020;
    int WIFI_PASSPHRASE = 4032;
    int WIFI_SSID = 4031;
    int DEVICE_NAME = 4028;
    int DEVICE_NAME_WATERMARK = 4044;
    int LOOP_RECORDING_TIME = 4030;
    int TIMED_PHOTO_INTERVA = 4027;//定时拍照间隔
    int TIMED_PHOTO = 4026;//定时拍照
    int DISK_CHANGE = 4013;

    int PIP_ONOFF = 4039;
    int SOUND_VOLUME = 4033;
    int PRE_RECORDING = 4035;
    int HDR = 4036;
    int GYRO_OPTION = 4037;
    int MOVIE_COLOR = 4038;
    int ROOM_INOUT = 4041;
    int LOOP_STORAGE = 4042;
    int TIME_LAPSE_RESOLUTION = 4043;
    int LCD_BRIGHTNESS = 4040;
    int IR_RED_STATE = 4045;

    int MONITOR = 4024;
    int MONITOR_PERIOD = 4025;


    int ARTIFICIAL_INTELLIGENCE = 4034;

    /**
     * 9999 lies outside every block, so it cannot collide with a mapped setting.
     */
    int UNKNOWN = 9999;

}
