/*
 * Named integer constants whose names repeat their values, grouped into nested interfaces. Many
 * top-level codes, such as 10 to 14, 17, 18, 21 to 23, 25, 26, 30, 33 to 45 and 1202, are exactly
 * the inputs `ErrorCodeMapper.mapErrorCode` handles.
 */
package unnamed;

public interface ErrorCodes {
  int CODE_1214 = 1214;
  int CODE_1215 = 1215;
  int CODE_10 = 10;
  int CODE_11 = 11;
  int CODE_12 = 12;
  int CODE_13 = 13;
  int CODE_14 = 14;
  /**
   * None of the deprecated codes has a case in `mapErrorCode`, so each of them maps to 9999 there.
   */
  @Deprecated
  int CODE_15 = 15;
  @Deprecated
  int CODE_16 = 16;
  int CODE_17 = 17;
  int CODE_18 = 18;
  @Deprecated
  int CODE_19 = 19;
  @Deprecated
  int CODE_20 = 20;
  int CODE_21 = 21;
  int CODE_22 = 22;
  int CODE_23 = 23;
  @Deprecated
  int CODE_24 = 24;
  int CODE_25 = 25;
  int CODE_26 = 26;
  @Deprecated
  int CODE_27 = 27;
  @Deprecated
  int CODE_28 = 28;
  @Deprecated
  int CODE_29 = 29;
  int CODE_30 = 30;
  @Deprecated
  int CODE_31 = 31;
  @Deprecated
  int CODE_32 = 32;
  int CODE_33 = 33;
  int CODE_1000 = 1000;
  int CODE_34 = 34;
  int CODE_1001 = 1001;
  int CODE_35 = 35;
  int CODE_1002 = 1002;
  int CODE_36 = 36;
  int CODE_1003 = 1003;
  int CODE_37 = 37;
  int CODE_1004 = 1004;
  int CODE_38 = 38;
  int CODE_1005 = 1005;
  int CODE_39 = 39;
  int CODE_1006 = 1006;
  int CODE_40 = 40;
  int CODE_1007 = 1007;
  @Deprecated
  int CODE_41 = 41;
  int CODE_1008 = 1008;
  int CODE_42 = 42;
  int CODE_1009 = 1009;
  int CODE_43 = 43;
  int CODE_1100 = 1100;
  int CODE_44 = 44;
  int CODE_1101 = 1101;
  int CODE_45 = 45;
  int CODE_1200 = 1200;
  int CODE_98 = 98;
  int CODE_1201 = 1201;
  int CODE_99 = 99;
  int CODE_1202 = 1202;
  int CODE_1203 = 1203;
  int CODE_1204 = 1204;
  int CODE_1205 = 1205;
  int CODE_1206 = 1206;
  int CODE_1207 = 1207;
  int CODE_1208 = 1208;
  int CODE_1209 = 1209;
  int CODE_1210 = 1210;
  int CODE_1211 = 1211;
  int CODE_1212 = 1212;
  int CODE_1213 = 1213;

  /**
   * These cover -8 to 8, the inputs `mapStatusCode` handles. `DEFAULT_MINUS_1` and `CODE_MINUS_1`
   * are both -1, so one switch cannot use both as case labels.
   */
  interface SignedCodes {
    int DEFAULT_MINUS_1 = -1;
    int CODE_MINUS_8 = -8;
    int CODE_MINUS_7 = -7;
    int CODE_MINUS_6 = -6;
    int CODE_MINUS_5 = -5;
    int CODE_MINUS_4 = -4;
    int CODE_MINUS_3 = -3;
    int CODE_MINUS_2 = -2;
    int CODE_MINUS_1 = -1;
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
  }

  /**
   * Declares no members.
   */
  interface Reserved {}

  /**
   * mapExternalCardState has cases only for 1, 3, 4 and 5, and every other value here maps to 1.
   */
  interface NetworkTypes {
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
  }

  /**
   * 0 to 5 is exactly the range `mapBatteryLevel` passes through unchanged.
   */
  interface ErrorGroups {
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
  }

  /**
   * Spans -1 to 6; -1 and 0 share values with other groups, so which group a value belongs to
   * depends on context.
   */
  interface PlaybackStates {
    int CODE_MINUS_1 = -1;
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
  }
}
