package unnamed;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Novatek values to the app's: command numbers to command keys ({@code MappedCommandTable}),
 * battery, card, notification and work mode values.
 */
public class CommandValueConverter {

    /**
     * Novatek command number -> command key. The setters of CameraUrls send these numbers.
     */
    private static final Map<String, Integer> KEYS = new HashMap<>();

    static {
        int[][] table = {
                {2002, 1000}, {2003, 1001}, {2012, 1002}, {2006, 1003}, {2007, 1004}, {2008, 1005},
                {3028, 1006}, {9598, 1007}, {9585, 1008}, {9584, 1009}, {2004, 1010}, {2015, 1011},
                {9955, 1013}, {3101, 1015}, {1002, 2000}, {9939, 2001}, {9941, 2002}, {9600, 2003},
                {9990, 2004}, {2005, 3000}, {9943, 3001}, {3105, 3002}, {9938, 3003}, {3009, 4000},
                {3008, 4001}, {9989, 4003}, {2011, 4004}, {9963, 4005}, {9936, 4008}, {3007, 4010},
                {9945, 4012}, {9946, 4013}, {9950, 4014}, {3017, 4015}, {3010, 4016}, {2101, 4017},
                {9967, 4018}, {3102, 4019}, {3103, 4020}, {9968, 4021}, {9987, 4022}, {9991, 4023},
                {9593, 4024}, {9592, 4025}, {2026, 4026}, {9597, 4027}, {9588, 4028}, {9970, 4029},
                {9599, 4030}, {9988, 4034}, {9984, 4035}, {9942, 4036}, {9985, 4037}, {3033, 4038},
                {9591, 4039}, {9594, 4040}, {2024, 4041}, {9595, 4042}, {9992, 4043}, {9937, 4044},
                {9986, 4045}};
        for (int[] row : table) {
            KEYS.put(String.valueOf(row[0]), row[1]);
        }
    }

    /**
     * The command key of a Novatek command number; "9999" for numbers without one.
     */
    public static String toCommandKey(String cmd) {
        Integer key = KEYS.get(cmd);
        return String.valueOf(key == null ? 9999 : key);
    }

    /**
     * Device levels 0 (full) to 5 (charging) are the app's; anything else is NONE.
     */
    public static int toBatteryLevel(int value) {
        return value >= 0 && value <= 5 ? value : CommandConstant.BatteryStatus.NONE;
    }

    /**
     * Device card state: 1 inserted, 0 removed, anything else an error.
     */
    public static int toCardState(int value) {
        if (value == 1) {
            return CommandConstant.ExternalCardStatus.OK;
        } else if (value == 0) {
            return CommandConstant.ExternalCardStatus.REMOVED;
        }
        return CommandConstant.ExternalCardStatus.ERROR;
    }

    /**
     * The device's event codes 0 to 34 are the app's NotificationCode; others are UNKNOWN.
     */
    public static int toNotificationCode(int value) {
        return value >= 0 && value <= 34 ? value : CommandConstant.NotificationCode.UNKNOWN;
    }

    /**
     * App work mode -> device mode (the reverse of NovaCameraApi.parseGetWorkMode): photo 4,
     * recording 1, playback 3; -1 for a mode the device can't be set to.
     */
    public static int toWorkModeValue(int mode) {
        switch (mode) {
            case CommandConstant.WorkMode.PHOTO:
                return 4;
            case CommandConstant.WorkMode.RECORDING:
                return 1;
            case CommandConstant.WorkMode.PLAYBACK:
                return 3;
            default:
                return -1;
        }
    }
}
