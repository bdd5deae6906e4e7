/*
 * Groups integer result codes into nested interfaces, one per hundred: network 100s, response
 * 200s, parsing 300s and device status 400s, so the hundreds digit alone tells which group a code
 * came from.
 */
package com.pelveren.android.corebase.unifiedlink.constant;

/**
 * 常量
 */
public interface Code {

    /**
     * 网络层错误码
     */
    interface Net {
        int ERROR = 100;
        int CANCEL = 101;
    }


    /**
     * 网络请求错误码
     */
    interface Response {
        int OK = 200;
        int EMPTY = 201;
    }


    /**
     * 解析层错误码
     */
    interface Parse {
        int OK = 300;
        int ERROR = 301;
    }

    /**
     * OK is 400 and each later code adds one, up to 412, so none overlaps another group's range.
     */
    interface Status {
        int OK = 400;
        int NO_STATUS_INFO = 401;
        int UNSUPPORT = 402;       //命令不被支持
        int EXTERNAL_CARD_FULL = 403;         //存储卡满
        int WR_ERROR = 404;       //读从卡失败
        int EXTERNAL_CARD_SLOW = 405;         //存储卡慢
        int NO_EXTERNAL_CARD = 406;       //无存储卡
        int BAD_EXTERNAL_CARD = 407;  //存储卡不可用(坏卡)
        int EXTERNAL_CARD_ERROR = 408;        //存储卡错误
        int DEVICE_BUSY = 409;//设备忙
        int CHECK_ERROR = 410;                //校验错误
        int NO_DATA = 411;
        int NO_FILE = 412;                    //找不到指定文件

    }
}
