/*
 * Turns the XML reply bodies of a Novatek camera into the app's command, file and status objects.
 * Every public method goes through parse, which holds the one shared XmlParser, rejects an empty
 * body and turns any parser exception into a parse error. Some methods return the parsed entity as
 * it is. Others reshape it: the status list pairs two parallel lists, the menu list builds
 * Commands first and then attaches relations to them in a second pass, the movie sizes become one
 * recording resolution command, and file entries get full download URLs from CameraUrls.baseUrl.
 */
package unnamed;

import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.parser.XParser;
import com.pelveren.android.corebase.parser.XmlParser;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.FileInfo;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.Rule;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaCapture;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaFile;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaLive;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaMenuList;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaMenuState;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaMovieResolution;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaWifiInfo;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the Novatek replies. Like ResponseParser, an empty body throws UnifiedLinkException(201)
 * and unreadable XML UnifiedLinkException(301); lists and maps are null when nothing was parsed.
 */
public class NovaResponseParser {

    /**
     * One parser instance serves every method of this class.
     */
    private final static XParser parser = new XmlParser();

    private static <T> T parse(String body, Class<T> clazz) {
        // The empty check sits before the try, so an empty body keeps its own code instead of
        // being reported as unreadable XML.
        if (TextUtils.isEmpty(body)) {
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        try {
            return parser.parse(body, clazz);
        } catch (Exception e) {
            // The log names the entity class, so the caller learns which reply failed even though
            // every failure becomes the same parse code.
            Logger.t(Tag.BASE).error(e, "Parse " + clazz.getSimpleName() + " response catch an exception");
            throw new UnifiedLinkException(Code.Parse.ERROR);
        }
    }

    public static NovaStatus parseStatus(String body) {
        return parse(body, NovaStatus.class);
    }

    /**
     * The status list (3014): the Cmd and Status elements paired by position.
     */
    public static List<NovaStatus> parseStatusList(String body) {
        NovaMenuState state = parse(body, NovaMenuState.class);
        if (state == null || state.getCmdList() == null || state.getStatusList() == null) {
            return null;
        }
        List<NovaStatus> list = new ArrayList<>();
        // Pairing stops at the shorter list, so with 3 Cmd and 2 Status elements only the first 2
        // pairs are returned and the extra Cmd is dropped.
        for (int i = 0; i < state.getCmdList().size() && i < state.getStatusList().size(); i++) {
            NovaStatus status = new NovaStatus();
            status.setCmd(state.getCmdList().get(i));
            status.setStatus(state.getStatusList().get(i));
            list.add(status);
        }
        return list;
    }

    /**
     * The menu list: one Command per item, keyed by its mapped command. An option's param is its
     * index, the value the device takes; value and display are its name. Relation items become the
     * relations of their parent command.
     */
    public static Map<String, Command> parseCommands(String body) {
        NovaMenuList menu = parse(body, NovaMenuList.class);
        if (menu == null || menu.getItemList() == null || menu.getItemList().isEmpty()) {
            return null;
        }
        // A TreeMap keyed by mapped command returns commands in key order. If two items map to the
        // same key, the later item replaces the earlier one.
        Map<String, Command> commands = new TreeMap<>();
        for (NovaMenuList.Item item : menu.getItemList()) {
            List<Option> options = new ArrayList<>();
            if (item.getMenuList() != null && item.getMenuList().getOptionList() != null) {
                for (NovaMenuList.Option option : item.getMenuList().getOptionList()) {
                    options.add(new Option(Integer.valueOf(option.getIndex()), option.getId(),
                            option.getIndex(), option.getId()));
                }
            }
            Command command = new Command(item.getCmd(), CommandValueConverter.toCommandKey(item.getCmd()), options);
            if (!TextUtils.isEmpty(item.getRule())) {
                command.setRule(new Rule(item.getRule()));
            }
            // All items must be stored before the relation pass below, because a relation looks up
            // its parent in this map.
            commands.put(command.getMappedCmd(), command);
        }
        if (menu.getRelationItem() != null) {
            for (NovaMenuList.RelationItem item : menu.getRelationItem()) {
                // The parent key goes through the same toCommandKey conversion as the map keys, so
                // it matches only when the parent appeared as a menu item. A relation whose parent
                // is missing is skipped.
                Command parent = commands.get(CommandValueConverter.toCommandKey(item.getParentCmd()));
                if (parent == null) {
                    continue;
                }
                // The child commands are converted to mapped keys as well, so relations refer to
                // commands the same way the map does.
                List<CommandRelation> relations = new ArrayList<>();
                if (item.getRuleList() != null && item.getRuleList().getRules() != null) {
                    for (NovaMenuList.Rule rule : item.getRuleList().getRules()) {
                        relations.add(new CommandRelation(CommandValueConverter.toCommandKey(rule.getChildCmd()), rule.getIndex()));
                    }
                }
                List<CommandRelationStatus> statuses = new ArrayList<>();
                if (item.getStatusList() != null && item.getStatusList().getStatuses() != null) {
                    for (NovaMenuList.Status status : item.getStatusList().getStatuses()) {
                        statuses.add(new CommandRelationStatus(CommandValueConverter.toCommandKey(status.getChildCmd()),
                                status.getParentIndex(), status.getChildIndex()));
                    }
                }
                // These calls replace the parent's lists rather than add to them. If two relation
                // items name the same parent, only the later one's rules and statuses remain.
                parent.setRelations(relations);
                parent.setRelationStatuses(statuses);
            }
        }
        return commands;
    }

    /**
     * The movie sizes (3030) as the recording resolution command: display is the size name, extra
     * the recommended mark, param the index.
     */
    public static Command parseCommand(String body) {
        NovaMovieResolution resolution = parse(body, NovaMovieResolution.class);
        if (resolution == null || resolution.getResolutionList() == null || resolution.getResolutionList().isEmpty()) {
            return null;
        }
        List<Option> options = new ArrayList<>();
        // One option per size, in reply order. The size string is its value and the index is both
        // its key and its param.
        for (NovaMovieResolution.Item item : resolution.getResolutionList()) {
            options.add(new Option(Integer.valueOf(item.getIndex()), item.getSize(), item.getName(),
                    item.getIndex(), item.getRecommended()));
        }
        // The reply carries no command id, so the result is always filed under 2002, the recording
        // resolution command, and is keyed the same way as the menu list entries.
        return new Command(String.valueOf(2002), CommandValueConverter.toCommandKey(String.valueOf(2002)), options);
    }

    public static NovaCapture parseCapture(String body) {
        return parse(body, NovaCapture.class);
    }

    /**
     * Files of the card; a file's url is the device address joined to its path, with the drive
     * letter dropped and '\' turned into '/'.
     */
    public static List<FileInfo> parseFileList(String body) {
        NovaFile files = parse(body, NovaFile.class);
        if (files == null || files.getAllFile() == null || files.getAllFile().isEmpty()) {
            return null;
        }
        List<FileInfo> list = new ArrayList<>();
        for (NovaFile.AllFile all : files.getAllFile()) {
            // An entry with no wrapper, no file or no path is skipped, because its URL cannot be
            // built.
            NovaFile.File file = all == null ? null : all.getFile();
            if (file == null || file.getfPath() == null) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.setName(file.getName());
            info.setPath(file.getfPath());
            info.setSize(file.getSize());
            info.setTime(file.getTime());
            info.setAttr(file.getAttr());
            // The drive prefixes must go before backslashes are swapped, or "A:\" would already
            // read "A:/" and no longer match. For example, "A:\CARDV\MOVIE\x.MP4" becomes baseUrl
            // + "CARDV/MOVIE/x.MP4".
            info.setUrl(CameraUrls.baseUrl + file.getfPath().replace("A:\\", "").replace("B:\\", "").replace("\\", "/"));
            list.add(info);
        }
        return list;
    }

    /**
     * Live view links by {@code CommandConstant.LiveStreamUrlType}: 0 photo, 1 video.
     */
    public static Map<Integer, String> parseLiveStreamUrls(String body) {
        NovaLive live = parse(body, NovaLive.class);
        Map<Integer, String> urls = new HashMap<>(2);
        // The map always holds both keys, filled from the photo and movie live view links of the
        // reply.
        urls.put(CommandConstant.LiveStreamUrlType.PHOTO, live.getPhotoLiveViewLink());
        urls.put(CommandConstant.LiveStreamUrlType.VIDEO, live.getMovieLiveViewLink());
        return urls;
    }

    public static NovaWifiInfo parseWifiInfo(String body) {
        return parse(body, NovaWifiInfo.class);
    }
}
