/*
 * Turns XML response bodies into entity objects using one shared XmlParser. Each public parse
 * method rejects a null or empty body with Code.Response.EMPTY, and turns any exception from the
 * parser into Code.Parse.ERROR after logging it. The simple parsers return the parsed object
 * unchanged. parseFileList, parseMenuList, parseMenuStates and parseResolutionMenu reshape the
 * parsed lists into FileInfo, Command or HiStatus values, return null when there is nothing to
 * reshape, and clear the lists they consume.
 */
package unnamed;

import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.parser.XParser;
import com.pelveren.android.corebase.parser.XmlParser;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiDirs;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiExternalCard;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiFile;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiMenuList;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiMenuState;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiStatus;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiTime;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiVersion;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiVideoFileInfo;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiWifiInfo;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiWorkState;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ResponseParser {

    /**
     * A single parser instance shared by every parse method in this class.
     */
    private final static XParser parser = new XmlParser();

    /**
     * Removes each occurrence of "sd//" and returns the text before the first remaining slash; for
     * example, "sd//DCIM/a.mp4" gives "DCIM". The input needs a slash after removal, because
     * otherwise indexOf returns -1 and substring throws.
     */
    private static String extractRootFolder(String scrPath) {
        if (TextUtils.isEmpty(scrPath)) {
            return null;
        }
        String folder = scrPath.replace("sd//", "");
        return folder.substring(0, folder.indexOf("/"));
    }

    /**
     * Parses the body directly into HiDirs and returns whatever the parser gives back.
     */
    public static HiDirs parseDirs(String body) {
        if (TextUtils.isEmpty(body)) {
            // An empty body has its own error code, separate from a parse failure, so callers can
            // tell the two cases apart.
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiDirs.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse dirs response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Works the same way as parseDirs but produces HiExternalCard.
     */
    public static HiExternalCard parseExternalCard(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiExternalCard.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse tf card response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Builds one FileInfo per file entry. The name is the text after the last slash, the path is
     * the raw path, and the url is HisnetUrls.BASE_URL followed by the path. For example, the path
     * "/DCIM/a.mp4" gives the name "a.mp4".
     */
    public static List<FileInfo> parseFileList(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        HiFile hiFile;
        try {
            hiFile = parser.parse(body, HiFile.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse file list catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
        // A missing or empty file list yields null rather than an empty list, so callers must
        // check for null.
        if (hiFile == null || hiFile.getAllFile() == null || hiFile.getAllFile().isEmpty()) {
            return null;
        }

        List<FileInfo>       fileList = new ArrayList<>();
        List<HiFile.AllFile> list     = hiFile.getAllFile();
        // Null wrappers and wrappers without a file are skipped, so the result can be shorter than
        // the parsed list, and can even be empty but non-null.
        for (HiFile.AllFile aFile : list) {
            if (aFile == null) {
                continue;
            }
            HiFile.File each = aFile.getFile();
            if (each == null) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.setName(getFileName(each.getfPath()));
            info.setPath(each.getfPath());
            info.setUrl(HisnetUrls.BASE_URL + each.getfPath());
            fileList.add(info);
        }
        // Clears the list returned by getAllFile after its entries have been copied into FileInfo
        // objects.
        list.clear();
        return fileList;
    }

    /**
     * Builds a map from mapped command key to Command, with one entry per menu group that has
     * options. The key comes from ErrorCodeMapper.toErrorCodeString applied to the group type, and
     * the Command keeps the raw type.
     */
    public static Map<String, Command> parseMenuList(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        HiMenuList hiMenuList;
        try {
            hiMenuList = parser.parse(body, HiMenuList.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse menu list response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
        // No menu groups yields null. Groups without options are skipped, so a non-null map can
        // still be empty.
        if (hiMenuList == null || hiMenuList.getMenus() == null || hiMenuList.getMenus().isEmpty()) {
            return null;
        }
        List<HiMenuList.MenuList> menuList = hiMenuList.getMenus();
        // TreeMap keeps the keys sorted, and a later group with the same mapped key replaces the
        // earlier one.
        Map<String, Command> cmds     = new TreeMap<>();
        for (HiMenuList.MenuList menu : menuList) {
            List<HiMenuList.Option> dataList = menu.getOptions();
            if (dataList == null || dataList.isEmpty()) {
                continue;
            }
            String                  mappedCmd = ErrorCodeMapper.toErrorCodeString(menu.getType());
            List<Option> options   = new ArrayList<>();
            for (HiMenuList.Option option : dataList) {
                // The index string is parsed with Integer.valueOf, and all three text fields take
                // the option value. A non-numeric index throws NumberFormatException, which is
                // outside the try block and is not converted to Code.Parse.ERROR.
                options.add(
                    new Option(Integer.valueOf(option.getIndex()), option.getValue(),
                        option.getValue(), option.getValue()));
            }
            Command command = new Command(menu.getType(), options);
            command.setMappedCmd(mappedCmd);
            cmds.put(mappedCmd, command);
            // Each group's option list is cleared after conversion, and the group list is cleared
            // once the loop ends.
            dataList.clear();
        }
        menuList.clear();
        return cmds;
    }

    /**
     * Pairs type names with values by position to build HiStatus objects.
     */
    public static List<HiStatus> parseMenuStates(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        HiMenuState hiMenuState;
        try {
            hiMenuState = parser.parse(body, HiMenuState.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse menu list response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
        // A missing or empty type list or value list yields null instead of a partial result.
        if (hiMenuState == null || hiMenuState.getTypeList() == null
            || hiMenuState.getTypeList().isEmpty() || hiMenuState.getValueList() == null
            || hiMenuState.getValueList().isEmpty()) {
            return null;
        }
        List<HiStatus> states     = new ArrayList<>();
        List<String>   typeList   = hiMenuState.getTypeList();
        List<String>   valueList  = hiMenuState.getValueList();
        // Types and values pair by index; entries beyond the length of the shorter list are ignored.
        for (int i = 0; i < Math.min(typeList.size(), valueList.size()); i++) {
            states.add(new HiStatus(typeList.get(i), valueList.get(i)));
        }
        // Both source lists are cleared after they have been copied into HiStatus objects.
        typeList.clear();
        valueList.clear();
        return states;
    }

    /**
     * Returns the text after the last slash. A path without a slash is returned whole, because
     * lastIndexOf gives -1 and -1 + 1 is 0; for example, "a/b/c.mp4" gives "c.mp4" and "c.mp4"
     * stays "c.mp4".
     */
    private static String getFileName(String fPath) {
        if (TextUtils.isEmpty(fPath)) {
            return null;
        }
        return fPath.substring(fPath.lastIndexOf("/") + 1);
    }

    /**
     * Builds one Command from a menu response, with its raw type, mapped key and options. Returns
     * null when there are no groups, or when the first group has no options even if later groups
     * have some.
     */
    public static Command parseResolutionMenu(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        HiMenuList hiMenuList;
        try {
            hiMenuList = parser.parse(body, HiMenuList.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse resolution menu response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }

        if (hiMenuList == null || hiMenuList.getMenus() == null || hiMenuList.getMenus().isEmpty()) {
            return null;
        }

        List<HiMenuList.MenuList> menuList = hiMenuList.getMenus();
        Command             command  = new Command();

        /*
        only the first menu group is used
         */
        HiMenuList.MenuList menu = menuList.get(0);

        List<Option> options = new ArrayList<>();

        List<HiMenuList.Option> dataList = menu.getOptions();
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        String mappedCmd = ErrorCodeMapper.toErrorCodeString(menu.getType());

        for (HiMenuList.Option option : dataList) {
            // Converts options the same way as parseMenuList, so a non-numeric index also throws
            // here outside the try block.
            options.add(
                new Option(Integer.valueOf(option.getIndex()), option.getValue(), option.getValue(),
                    option.getValue()));
        }

        command.setCmd(menu.getType());
        command.setMappedCmd(mappedCmd);
        command.setOptions(options);

        // Only the option list is cleared; unlike parseMenuList, the group list is left intact.
        dataList.clear();

        return command;
    }

    /**
     * Parses directly into HiStatus, with the same empty check and error mapping as the other
     * simple parsers.
     */
    public static HiStatus parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiStatus.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse status response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Parses directly into HiTime; an empty body or a parser exception is reported as in
     * parseDirs.
     */
    public static HiTime parseTime(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiTime.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse time info response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }

    }

    /**
     * Parses directly into HiVersion and returns the result unchanged.
     */
    public static HiVersion parseVersion(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiVersion.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse version response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Parses directly into HiVideoFileInfo, using the same empty and error handling.
     */
    public static HiVideoFileInfo parseVideoFileInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiVideoFileInfo.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse time info response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Parses directly into HiWifiInfo and returns whatever the parser yields.
     */
    public static HiWifiInfo parseWifiInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiWifiInfo.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse wifi info response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    /**
     * Parses directly into HiWorkState, with the same empty check and error mapping.
     */
    public static HiWorkState parseWorkState(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, HiWorkState.class);
        } catch (Exception e) {
            Logger.t(Tag.BASE).error(e, "Parse work state response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }
}
