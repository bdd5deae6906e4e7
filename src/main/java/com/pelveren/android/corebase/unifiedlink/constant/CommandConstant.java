package com.pelveren.android.corebase.unifiedlink.constant;

/**
 * 项目常量表
 */
public interface CommandConstant {
    interface TimeSyncType {
        int MANUAL = 0;
        int AUTO = 1;
    }

    interface WorkMode {
        int PHOTO = 0;
        int RECORDING = 1;
        int PLAYBACK = 2;
        /**
         * UNKNOWN is -1, so it can never match a real mode, since those start at 0.
         */
        int UNKNOWN = -1;

    }

    interface Switch {
        int OFF = 0;
        int ON = 1;
    }

    /**
     * Only 0 to 4 run in order from FULL to EXHAUSTED. CHARGE (5) and NONE (6) come after them and
     * are outside that order.
     */
    interface BatteryStatus {
        int FULL = 0;
        int MED = 1;
        int LOW = 2;
        int EMPTY = 3;
        int EXHAUSTED = 4;
        int CHARGE = 5;
        int NONE = 6;
    }


    /**
     * Only OK is 0 and every other value is a distinct card state. Test against OK rather than
     * treating every nonzero value as the same error.
     */
    interface ExternalCardStatus {
        int OK = 0;
        int REMOVED = 1;
        int FULL = 2;
        int READ_ONLY = 3;
        int LOCKED = 4;
        int UNFORMATTED = 5;
        int UNKNOWN_FORMAT = 6;
        int BAD = 7;
        int ERROR = 8;
    }


    interface StorageType {
        int INTERNAL = 0;
        int EXTERNAL = 1;
    }

    interface NotificationCode {

        //0	接受命令、返回码  RET_OK	命令执行成功
        //1	接受命令、返回码  RECORDING_START	录像开始
        //2	接受命令、返回码  RECORDING_STOP	录像结束
        //3	接受命令、返回码  EMER_RECORDING_START	紧急录像开始
        //4	接受命令、返回码  EMER_RECORDING_STOP	紧急录像结束
        //5	接受命令、返回码  WIFI_DISCONNECT	WIFI断开连接

//6 接受命令、返回码  NOTIFICATION_MIC_ON	使能麦克风
//7 接受命令、返回码  NOTIFICATION_MIC_OFF	禁止麦克风
//8 接受命令、返回码 NOTIFICATION_POWER_OFF	设备关机
//9 接受命令、返回码 NOTIFICATION_REMOVE_BY_USER	用户触发移除SD卡
//10 接受命令、返回码 NOTIFICATION_SENSOR_NUM_CHANGED	Sensor更改事件
//11 接受命令、返回码 NOTIFICATION_CRAD_INSERT	存储卡插入
//12 接受命令、返回码 NOTIFICATION_CARD_REMOVE	存储卡拔出
//13 接受命令、返回码 NOTIFICATION_PRMING_GUARD_ON	开启停车监控、行车监控
//14 接受命令、返回码 NOTIFICATION_PARKING_GUARD_OFF	关闭停车监控、行车监控
//15 接受命令、返回码 NOTIFICATION_CHANGE_VIDEO_MODE	切换到视频模式
//16 接受命令、返回码 NOTIFICATION_CHANGE_PHOTO_MODE	切换到拍照模式
//17 接受命令、返回码 NOTIFICATION_CHANGE_PLAYBACK_MODE	切换到回放模式
//18 接受命令、返回码 NOTIFICATION_GOING_TO_CHANGE_MODE	设备正在切换模
//19 接受命令、返回码 NOTIFICATION_START_DO_CAPTURE	设备开始拍照
//20 接受命令、返回码 NOTIFICATION_NOCYCLIC_RETIME	循环录像时长设定事件
//21 接受命令、返回码 NOTIFICATION_SYS_RESET	系统重启事件
//22 接受命令、返回码 NOTIFICATION_MOVIE_WR_ERROR	卡读写异常，建议删除卡
//23 接受命令、返回码 NOTIFICATION_MOVIE_SLOW	卡读写太慢，建议更换
//24 接受命令、返回码 NOTIFICATION_BATTERY_FULL	电池电量满
//25 接受命令、返回码 NOTIFICATION_BATTERY_MIDDLE	电池电量为中，正常使用
//26 接受命令、返回码 ATTERY_LOW	电池电量过低提醒
//27 接受命令、返回码 BAATTERY_LOW_WARING	低电量。由中变为低电平
//28 接受命令、返回码 BATTERY_CHARGE	电源适配器插入
//29 接受命令、返回码 NOTIFICATION_STORAGE_FULL	存储空间满
//30 接受命令、返回码 NOTIFICATION_FOLDER_FULL	存储文件夹满，文件丢弃
//31 接受命令、返回码 NOTIFICATION_MOVIE_CAPTURE	记录视频片段的事件
//32 接受命令、返回码 NOTIFICATION_MOVIE_LOCK	摄像锁定已被激活
//33 接受命令、返回码 NOTIFICATION_IR_RED_OPEN	补光灯开启
//34 接受命令、返回码 NOTIFICATION_IR_RED_CLOSE	补光灯关闭


        int UNKNOWN = 9999;//其他事件

        /**
         * Values 0 to 34 follow the numbered list above one for one, minus its NOTIFICATION_
         * prefix, so change both together. UNKNOWN (9999) lies far outside that range, so new
         * codes can be added after 34 without meeting it.
         */
        int RET_OK = 0;

        int RECORDING_START = 1;
        int RECORDING_STOP = 2;
        int EMER_RECORDING_START = 3;
        int EMER_RECORDING_STOP = 4;

        int WIFI_DISCONNECT = 5;
        int MIC_ON = 6;//使能麦克风
        int MIC_OFF = 7;//禁止麦克风
        int POWER_OFF = 8;
        int REMOVE_BY_USER = 9;

        int SENSOR_NUM_CHANGED = 10;//Sensor更改
        int CARD_INSERT = 11;//存储卡插入
        int CARD_REMOVE = 12;//存储卡拔出
        int PARKING_GUARD_ON = 13;//开启停车监控、行车监控
        int PARKING_GUARD_OFF = 14;//关闭停车监控、行车监控
        int CHANGE_VIDEO_MODE = 15;//切换到视频模式
        int CHANGE_PHOTO_MODE = 16;//切换到拍照模式
        int CHANGE_PLAYBACK_MODE = 17;//切换到回放模式
        int GOING_TO_CHANGE_MODE = 18;//设备正在切换模

        int START_DO_CAPTURE = 19;//设备开始拍照
        int NOCYCLIC_RETIME = 20;//循环录像时长设定事件
        int SYS_RESET = 21;//系统重启
        int MOVIE_WR_ERROR = 22;//卡读写异常，建议删除卡
        int MOVIE_SLOW = 23;//卡读写太慢，建议更换

        int BATTERY_FULL = 24;//电池电量满
        int BATTERY_MIDDLE = 25;//电池电量中
        int BATTERY_LOW = 26;//电池电量低
        int BATTERY_LOW_WARING = 27;//低电量。由中变为低电平
        int BATTERY_CHARGE = 28;//电源适配器插入
        int STORAGE_FULL = 29;//存储空间满
        int FOLDER_FULL = 30;//存储文件夹满，文件丢弃

        int MOVIE_CAPTURE = 31;//记录视频片段的事件
        int MOVIE_LOCK = 32;//摄像锁定已被激活
        int IR_RED_OPEN = 33;//补光灯开启
        int IR_RED_CLOSE = 34;//补光灯关闭

    }

    /**
     * Numbering continues after WorkMode.PLAYBACK (2), so these never collide with a WorkMode
     * value. Keep the two sets disjoint when adding modes.
     */
    interface ExtensionWorkMode {
        int TIMED_PHOTO = 3;
        int TIME_LAPSE_RECORDING = 4;
    }

    /**
     * These share their numbers with WorkMode PHOTO (0) and RECORDING (1) but are a separate set.
     * Convert between them explicitly.
     */
    interface LiveStreamUrlType {
        int PHOTO = 0;
        int VIDEO = 1;
    }
}
