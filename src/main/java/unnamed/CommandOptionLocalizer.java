/*
 * Rewrites, in place, the text of each option held by a map of commands, so a raw device value
 * such as "OFF" or "5MIN" becomes a string resource from the given Context or, for command 4001, a
 * fixed language name. The command's mappedCmd, parsed as an integer, picks a switch case. Inside
 * that case, an if-else chain of case-sensitive substring tests picks the first matching label.
 * Order inside each chain matters because one raw value can contain another. Values that match no
 * test, and ids with no case, keep their text but are still written back.
 */
package unnamed;

import android.content.Context;

import com.pelveren.android.corebase.unifiedlink.R;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.Option;

import java.util.Map;

/**
 * 将命令选项（Option）中的显示文案替换为当前语言下的对应文案。
 */
public class CommandOptionLocalizer {

    /**
     * 遍历所有命令的选项，根据命令的 mappedCmd 与每个选项的 display 选出本地化文案，并通过 {@code setDisplay} 写回。
     * 命令 1000 的选项若 extra 为 "1"，则把 extra 改写为推荐标记文案。
     *
     * @param context 用于 getString(resId)
     * @param mapList 命令映射，value 为 Command（含 mappedCmd、options）
     */
    public static void localizeOptions(Context context, Map<String, Command> mapList) {
        // A null context, a null map or an empty map returns at once, and nothing is changed.
        if (context == null || mapList == null || mapList.isEmpty()) return;
        // Only the map's values are used and its keys are ignored; commands are visited in the
        // map's own iteration order.
        for (Command cmd : mapList.values()) {
            // Null commands and commands with null or empty option lists are skipped before their
            // mappedCmd is parsed.
            if (cmd == null || cmd.getOptions() == null || cmd.getOptions().isEmpty()) continue;
            // Integer.parseInt throws NumberFormatException for a null or non-numeric mappedCmd,
            // which ends the whole loop: commands handled before it stay localized and the rest
            // are left untouched.
            int cmdId = Integer.parseInt(cmd.getMappedCmd());
            for (Option option : cmd.getOptions()) {
                // The raw text is read once, each case may replace it, and the final setDisplay
                // writes this variable back. Every case except 1000 calls contains or equals on
                // it, which throws NullPointerException when display is null.
                String display = option.getDisplay();
                // Each case groups ids that share one vocabulary of raw values; an id with no case
                // leaves display exactly as read.
                switch (cmdId) {
                    // Command 1000 never alters display; only its extra field can change.
                    case 1000:
                        // The literal is the receiver, so a null extra simply fails to match. A
                        // digit has no case, so only the exact text "1" passes.
                        if ("1".equalsIgnoreCase(option.getExtra())){
                            // The replacement text comes from a string resource resolved through
                            // context.getString, so it follows the Context's current locale.
                            option.setExtra(context.getString(R.string.unifiedlink_command_option_extra_resolution_recommended));
                        }
                        break;

                    // Ids 1001, 4010 and 4023 accept both on/off and minute values, and the first
                    // matching test wins. "10MIN" does not contain "1MIN", because a 0 sits
                    // between the 1 and the M, so the ten-minute value falls through to its own
                    // test.
                    case 1001:
                    case 4010:
                    case 4023:
                        // OFF is tested before ON in this chain, so a value holding both
                        // substrings is shown with the off label.
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        } else if (display.contains("1MIN")) {
                            display = context.getString(R.string.unifiedlink_command_option_time_1m);
                        } else if (display.contains("2MIN")) {
                            display = context.getString(R.string.unifiedlink_command_option_time_2m);
                        } else if (display.contains("3MIN")) {
                            display = context.getString(R.string.unifiedlink_command_option_time_3m);
                        } else if (display.contains("5MIN")) {
                            display = context.getString(R.string.unifiedlink_command_option_time_5m);
                        } else if (display.contains("10MIN")) {
                            display = context.getString(R.string.unifiedlink_command_option_time_10m);
                        }
                        break;

                    // These ids recognise only OFF and ON; any other raw value keeps its text.
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1010:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        }
                        break;


                    // The tests here match layout codes. "1T1B" is tested last because "1T1B2S"
                    // contains it: a raw "1T1B2S" stops at the third test and gets pip_before_big,
                    // and only values without the longer codes reach the final branch.
                    case 1006:
                        if (display.contains("1T1F")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_before_full);
                        } else if (display.contains("2T2F")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_last_full);
                        } else if (display.contains("1T1B2S")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_before_big);
                        } else if (display.contains("1T1S2B")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_before_small);
                        } else if (display.contains("3T3F")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_incar_big);
                        } else if (display.contains("1T1B")) {
                            display = context.getString(R.string.unifiedlink_command_option_pip_only_before_big);
                        }
                        break;
                    // Two vocabularies share the same labels here: NORMAL gets the off label and
                    // LAPSE the on label, just as OFF and ON do.
                    case 1007:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        } else if (display.contains("NORMAL")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("LAPSE")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        }
                        break;
                    // OFF is tested first. Values carrying "MS" are then read as intervals, and
                    // each maps to the label whose number equals 1000 divided by the interval:
                    // 500MS gives fps_2 and 200MS gives fps_5.
                    case 1008:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);

                        } else if (display.contains("MS")) {
                            // 1000MS is checked before the shorter intervals. An MS value
                            // containing none of the three numbers keeps its raw text, and no
                            // interval yields the fps_3 label.
                            if (display.contains("1000MS")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_1);

                            } else if (display.contains("500MS")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_2);
                            } else if (display.contains("200MS")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_5);
                            }
                        } else {
                            // Plain values are matched by digit in the order 1, 2, 3, 5, so the
                            // first of these digits found anywhere in the text decides. For
                            // example, "5" fails the first three tests and gets fps_5.
                            if (display.contains("1")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_1);

                            } else if (display.contains("2")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_2);
                            } else if (display.contains("3")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_3);
                            } else if (display.contains("5")) {
                                display = context.getString(R.string.unifiedlink_command_option_parking_rec_fps_5);
                            }
                        }
                        break;
                    // "12H" is not a substring of 24H, 48H or 96H, nor are those of each other, so
                    // the order of these tests does not change the result.
                    case 1009:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("12H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_12h);
                        } else if (display.contains("24H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_24h);
                        } else if (display.contains("48H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_48h);
                        } else if (display.contains("96H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_96h);
                        }
                        break;
                    case 1012:
                    case 1014:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);

                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);

                        }
                        break;
                    // DIR_NONE is shown with the generic off label rather than a flip-specific
                    // one.
                    case 1013:

                        if (display.contains("DIR_NONE")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);

                        } else if (display.contains("DIR_MIRRORXY")) {
                            // 需先于 DIR_MIRRORX 判断，否则会被其前缀匹配
                            display = context.getString(R.string.unifiedlink_command_option_flip_180);

                        } else if (display.contains("DIR_MIRRORX")) {
                            display = context.getString(R.string.unifiedlink_command_option_flip_left_to_right);

                        } else if (display.contains("DIR_MIRRORY")) {
                            // "DIR_MIRRORXY" does not contain "DIR_MIRRORY", because an X sits
                            // between the R and the Y, so this test only catches the vertical
                            // value.
                            display = context.getString(R.string.unifiedlink_command_option_flip_up_to_down);

                        }
                        break;

                    // Language names are fixed literals, not resources, so they read the same in
                    // every app locale. Tests are case-sensitive: lower-case "zh" and "en" are
                    // accepted, while the other codes match only in upper case. Lower-case "zh"
                    // gets the traditional Chinese name.
                    case 4001: {
                        if (display.contains("SC")) {
                            // SC is tested first, so any text containing those two capitals is
                            // shown as simplified Chinese, whatever else it holds.
                            display = "简体中文";
                        } else if (display.contains("TC") || display.contains("zh")) {
                            display = "繁体中文";
                        } else if (display.contains("EN") || display.contains("en")) {
                            display = "English";
                        } else if (display.contains("FR")) {
                            display = "Français";
                        } else if (display.contains("DE")) {
                            display = "Deutsch";
                        } else if (display.contains("ES")) {
                            display = "Español";
                        } else if (display.contains("JP")) {
                            display = "日本語";
                        } else if (display.contains("IT")) {
                            display = "Italiano";
                        } else if (display.contains("KR")) {
                            display = "Korean";
                        } else if (display.contains("PO")) {
                            display = "Português";
                        } else if (display.contains("RU")) {
                            display = "Русский";
                        } else if (display.contains("PL")) {
                            display = "Polski";
                        } else if (display.contains("NL")) {
                            display = "Nederlands";
                        } else if (display.contains("CZ")) {
                            display = "Cesky";
                        } else if (display.contains("SWE")) {
                            // "SWE" contains none of the codes tested before it, so it reaches its
                            // own branch.
                            display = "Svenska";
                        } else if (display.contains("TH")) {
                            display = "ไทย";
                        } else if (display.contains("HU")) {
                            display = "Hungarian";
                        } else if (display.contains("RO")) {
                            display = "Romanian";
                        } else if (display.contains("VN")) {
                            display = "Tiếng Việt";
                        }
                        break;
                    }
                    case 4034: {
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        }
                        break;
                    }
                    case 4039:
                    case 4036:
                    case 4035:
                    case 4026:
                    case 4042:
                    case 4044:
                    case 4045:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        }
                        break;
                    // OFF is matched as a substring, but ON and CALIBRATION only as the exact
                    // whole text. A value such as "ON " with a trailing space, or "CALIBRATION_1",
                    // therefore keeps its raw text.
                    case 4037: {
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.equals("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        } else if (display.equals("CALIBRATION")) {
                            display = context.getString(R.string.unifiedlink_command_option_calibration);
                        }
                        break;
                    }
                    case 4038: {
                        // STANDARD maps to the multicolor label and MONOCHROME to the
                        // black-and-white label.
                        if (display.contains("STANDARD")) {
                            display = context.getString(R.string.unifiedlink_command_option_multicolor);
                        } else if (display.contains("MONOCHROME")) {
                            display = context.getString(R.string.unifiedlink_command_option_black_and_white);
                        }
                        break;
                    }

                    // MED and MID both give the middle label, and a raw "MIDDLE" also lands there
                    // because it contains "MID".
                    case 4003:
                    case 4005:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        } else if (display.contains("HIGH")) {
                            display = context.getString(R.string.unifiedlink_command_option_high);
                        } else if (display.contains("MED") || display.contains("MID")) {
                            display = context.getString(R.string.unifiedlink_command_option_middle);
                        } else if (display.contains("LOW")) {
                            display = context.getString(R.string.unifiedlink_command_option_low);
                        }
                        break;
                    // Unlike 4003 and 4005, this chain has no OFF or ON test. The middle level
                    // matches only the full word MIDDLE, so "MED" or "MID" keep their raw text.
                    case 4006:
                        if (display.contains("HIGH")) {
                            display = context.getString(R.string.unifiedlink_command_option_high);
                        } else if (display.contains("MIDDLE")) {
                            display = context.getString(R.string.unifiedlink_command_option_middle);
                        } else if (display.contains("LOW")) {
                            display = context.getString(R.string.unifiedlink_command_option_low);
                        }
                        break;
                    case 4017:
                        // "PHOTO_MOVIE" contains both "MOVIE" and "PHOTO", so it must be tested
                        // first; with any other order it would be shown as video only.
                        if (display.contains("PHOTO_MOVIE")) {
                            display = context.getString(R.string.unifiedlink_command_option_hunt_mode_photo_video);
                        } else if (display.contains("MOVIE")) {
                            display = context.getString(R.string.unifiedlink_command_option_hunt_mode_video);
                        } else if (display.contains("PHOTO")) {
                            display = context.getString(R.string.unifiedlink_command_option_hunt_mode_photo);
                        }
                        break;
                    case 4019:
                        if (display.contains("YMD")) {
                            display = context.getString(R.string.unifiedlink_command_option_format_date_ymd);
                        } else if (display.contains("MDY")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_mdy);
                        } else if (display.contains("DMY")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_dmy);
                        }
                        break;
                    case 4020:
                        // Only values containing 24H or 12H are recognised; anything else keeps
                        // its raw text.
                        if (display.contains("24H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_24h);
                        } else if (display.contains("12H")) {
                            display = context.getString(R.string.unifiedlink_command_option_parking_rec_duration_12h);
                        }
                        break;
                    // These ids use the same level tests as 4003 and 4005 but have no ON test, so
                    // a raw "ON" is left unchanged.
                    case 4018:
                    case 4004:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("HIGH")) {
                            display = context.getString(R.string.unifiedlink_command_option_high);
                        } else if (display.contains("MED") || display.contains("MID")) {
                            display = context.getString(R.string.unifiedlink_command_option_middle);
                        } else if (display.contains("LOW")) {
                            display = context.getString(R.string.unifiedlink_command_option_low);
                        }
                        break;
                    case 4009:
                        // The three USB modes each map to their own label, and any other mode
                        // keeps its raw text.
                        if (display.contains("CHARGE")) {
                            display = context.getString(R.string.unifiedlink_command_option_usb_charge);
                        } else if (display.contains("UVC")) {
                            display = context.getString(R.string.unifiedlink_command_option_usb_uvc);
                        } else if (display.contains("STORAGE")) {
                            display = context.getString(R.string.unifiedlink_command_option_usb_storage);
                        }
                        break;
                    // AUTO and ECONOMY are tested before OFF and the levels. Only MED, not MID,
                    // gives the middle label here.
                    case 4021: {
                        if (display.contains("AUTO")) {
                            display = context.getString(R.string.unifiedlink_command_option_auto);
                        } else if (display.contains("ECONOMY")) {
                            display = context.getString(R.string.unifiedlink_command_option_economy);
                        } else if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("HIGH")) {
                            display = context.getString(R.string.unifiedlink_command_option_high);
                        } else if (display.contains("MED")) {
                            display = context.getString(R.string.unifiedlink_command_option_middle);
                        } else if (display.contains("LOW")) {
                            display = context.getString(R.string.unifiedlink_command_option_low);
                        }
                        break;
                    }
                    case 4022:
                    case 4024:
                    case 4007:
                    case 4008:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("ON")) {
                            display = context.getString(R.string.unifiedlink_command_option_on);
                        }
                        break;
                    // Only the mixed-case "Auto" is matched. Upper-case "AUTO" does not contain
                    // it, so it and every other value keep their raw text.
                    case 3003:
                        if (display.contains("Auto")) {
                            display = context.getString(R.string.unifiedlink_command_option_auto);
                        }
                        break;
                    // OFF stands for a single photo. Digits are tested as substrings in the order
                    // 2, 3, 5, 10. "10" reaches the last test because it holds none of 2, 3 or 5,
                    // while a value such as "20" would get the double label.
                    case 2002:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_single_photo);
                        } else if (display.contains("2")) {
                            display = context.getString(R.string.unifiedlink_command_option_double_photo);
                        } else if (display.contains("3")) {
                            display = context.getString(R.string.unifiedlink_command_option_triple_photo);
                        } else if (display.contains("5")) {
                            display = context.getString(R.string.unifiedlink_command_option_penta_photo);
                        } else if (display.contains("10")) {
                            display = context.getString(R.string.unifiedlink_command_option_deca_photo);
                        }
                        break;
                    // Two vocabularies share this chain: nSEC values and Single/TimerN values.
                    // Timer5 and 5SEC give the same label, and Single maps to the one-second
                    // label. "20SEC" does not contain "2SEC", because a 0 sits between the 2 and
                    // the S, so it reaches its own test.
                    case 2001:
                        if (display.contains("OFF")) {
                            display = context.getString(R.string.unifiedlink_command_option_off);
                        } else if (display.contains("2SEC")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_2s);
                        } else if (display.contains("5SEC")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_5s);
                        } else if (display.contains("10SEC")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_10s);
                        } else if (display.contains("20SEC")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_20s);
                        } else if (display.contains("Single")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_1s);
                        } else if (display.contains("Timer3")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_3s);
                        } else if (display.contains("Timer5")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_5s);
                        } else if (display.contains("Timer10")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_10s);
                        } else if (display.contains("Timer20")) {
                            display = context.getString(R.string.unifiedlink_command_option_timed_photo_20s);
                        }
                        break;
                }
                // This runs for every option, even when no test matched, so the Option objects in
                // the caller's map are changed in place. Calling the method again runs the already
                // localized text through the same tests.
                option.setDisplay(display);
            }
        }
    }
}
