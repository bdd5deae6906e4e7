/*
 * Translates numeric codes from one scheme into the app's codes: error codes, battery levels,
 * external card states, status notifications, work modes and directions. Each mapper is a
 * stateless static switch with a fallback for unlisted inputs: 9999, `BatteryStatus.NONE`,
 * `REMOVED`, `NotificationCode.UNKNOWN`, or -1.
 */
package unnamed;

import android.text.TextUtils;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;

public class ErrorCodeMapper
{
  public static String toErrorCodeString(String errorCode) {
    if (TextUtils.isEmpty(errorCode)) {
      // A null or empty code gives "9999", the same as an unlisted numeric code.
      return String.valueOf(9999);
    } else {
      // The text must parse as an int, or `Integer.valueOf` throws `NumberFormatException`; for
      // example "25" maps to 1007 and returns "1007".
      return String.valueOf(mapErrorCode(Integer.valueOf(errorCode).intValue()));
    }
  }

  public static int mapBatteryLevel(int batteryLevel) {
    // Levels 0 to 5 pass through unchanged; any other value, such as 6 or -1, becomes `NONE`.
    switch (batteryLevel) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      default:
        return CommandConstant.BatteryStatus.NONE;
    }
  }

  /**
   * Several inputs share one output: 18 and 42 both give 1004, and 21 and 23 both give 4001. Any
   * unlisted code, such as 15, gives 9999.
   */
  static public int mapErrorCode(int errCode) {
    int iOutputCode;
    switch (errCode) {
      case 25: {
        iOutputCode = 1007;
        break;
      }
      case 26: {
        iOutputCode = 1001;
        break;
      }
      case 30: {
        iOutputCode = 1015;
        break;
      }
      case 21:
      case 23: {
        iOutputCode = 4001;
        break;
      }
      case 22: {
        iOutputCode = 4000;
        break;
      }
      case 17: {
        iOutputCode = 1005;
        break;
      }
      case 18: {
        iOutputCode = 1004;
        break;
      }
      case 10: {
        iOutputCode = 1000;
        break;
      }
      case 11: {
        iOutputCode = 1011;
        break;
      }
      case 12: {
        iOutputCode = 1013;
        break;
      }
      case 13: {
        iOutputCode = 1012;
        break;
      }
      case 14: {
        iOutputCode = 1014;
        break;
      }
      case 33: {
        iOutputCode = 4005;
        break;
      }
      case 34: {
        iOutputCode = 4006;
        break;
      }
      case 35: {
        iOutputCode = 4002;
        break;
      }
      case 36: {
        iOutputCode = 4007;
        break;
      }
      case 37: {
        iOutputCode = 4008;
        break;
      }
      case 38: {
        iOutputCode = 4004;
        break;
      }
      case 39: {
        iOutputCode = 4009;
        break;
      }
      case 40: {
        iOutputCode = 4003;
        break;
      }
      case 42: {
        iOutputCode = 1004;
        break;
      }
      case 43: {
        iOutputCode = 3000;
        break;
      }
      case 44: {
        iOutputCode = 2000;
        break;
      }
      case 45: {
        iOutputCode = 2001;
        break;
      }
      case 1202: {
        iOutputCode = 4011;
        break;
      }
      default: {
        iOutputCode = 9999;
      }
    }
    return iOutputCode;
  }

  public static int mapExternalCardState(int cardState) {
    // Only 1, 3, 4 and 5 have their own results; 0, 2 and every other value are reported as
    // `REMOVED`.
    if (cardState == 1) {
      return CommandConstant.ExternalCardStatus.OK;

    } else if (cardState == 3) {
      return CommandConstant.ExternalCardStatus.READ_ONLY;

    } else if (cardState == 4) {
      return CommandConstant.ExternalCardStatus.UNFORMATTED;

    } else if (cardState == 5) {
      return CommandConstant.ExternalCardStatus.ERROR;

    } else {
      return CommandConstant.ExternalCardStatus.REMOVED;
    }
  }

  public static int mapStatusCode(int statusCode) {
    // Starts as `UNKNOWN` so that unlisted codes keep it through the empty default branch.
    int resultCode = CommandConstant.NotificationCode.UNKNOWN;
    switch (statusCode) {
      case 0:
        resultCode = 0;
        break;
      case 1:
        resultCode = 1;
        break;
      case 2:
        resultCode = 2;
        break;
      case 3:
        resultCode = 3;
        break;
      case 4:
        resultCode = 4;
        break;
      case 5:
        resultCode = 5;
        break;
      // Values 0 to 5 pass through unchanged, but 6, 7 and 8 become 8, 11 and 12.
      case 6:
        resultCode = 8;
        break;
      case 7:
        resultCode = 11;
        break;
      case 8:
        resultCode = 12;
        break;
      // -1 becomes 29, while -2 to -8 map in order onto 22 to 28.
      case -1:
        resultCode = 29;
        break;
      case -2:
        resultCode = 22;
        break;
      case -3:
        resultCode = 23;
        break;
      case -4:
        resultCode = 24;
        break;
      case -5:
        resultCode = 25;
        break;
      case -6:
        resultCode = 26;
        break;
      case -7:
        resultCode = 27;
        break;
      case -8:
        resultCode = 28;
        break;
      default:
        break;
    }

    return resultCode;
  }

  public static int mapWorkMode(int workMode) {
    int outputCode = -1;

    // Swaps 0 and 1 and keeps 2, so 0 gives 1; anything else gives -1.
    switch (workMode) {
      case 0:
        outputCode = 1;
        break;

      case 1:
        outputCode = 0;
        break;

      case 2:
        outputCode = 2;
        break;

      default:
        outputCode = -1;
        break;
    }

    return outputCode;
  }

  public static int mapDirection(int direction) {
    int resultCode = -1;

    // Uses the same swap as `mapWorkMode`: 0 and 1 trade places, 2 stays, and all else gives -1.
    switch (direction) {
      case 0:
        resultCode = 1;
        break;

      case 1:
        resultCode = 0;
        break;

      case 2:
        resultCode = 2;
        break;

      default:
        resultCode = -1;
        break;
    }

    return resultCode;
  }
}
