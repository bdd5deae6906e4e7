/*
 * Keeps a map of device setting commands, keyed by each command's mapped code as a string, in step
 * with the status the device reports. initCommands seeds five switch-style entries.
 * applyStatusList walks a status list, selecting each known command's active option and copying it
 * into an update map. It also stores the status for code 1000 in protocolStatus, which
 * applyResponse reads once to pick the active option of a parsed response. applyRelations is meant
 * to run after the update map is filled: it disables related commands and sets their child
 * indices.
 */
package com.pelveren.android.corebase.unifiedlink.util;

import android.text.TextUtils;

import com.pelveren.android.base.net.Response;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CommandRelation;
import unnamed.CommandRelationStatus;
import unnamed.CommandValueConverter;
import unnamed.NovaResponseParser;
import unnamed.ResponseChecker;

public class CommandMapper {

    /**
     * Clears the map first, so repeated calls rebuild the same five entries instead of merging
     * with old ones. Each entry pairs a device code (cmd) with a mapped code that is also its map
     * key, starts with option 0 active, and offers OFF at index 0 and ON at index 1.
     */
    public static void initCommands(Map<String, Command> commands) {
        commands.clear();
        Command cmd = new Command();
        List<Option> options = new ArrayList<>();
        Option option = new Option();
        option.setIndex(0);
        option.setDisplay("OFF");
        options.add(option);
        option = new Option();
        option.setIndex(1);
        option.setDisplay("ON");
        options.add(option);
        cmd.setCmd(String.valueOf(9945));
        cmd.setMappedCmd(String.valueOf(4012));
        cmd.setActive(0);
        cmd.setOptions(options);
        commands.put(String.valueOf(4012), cmd);

        cmd = new Command();
        options = new ArrayList<>();
        option = new Option();
        option.setIndex(0);
        option.setDisplay("OFF");
        options.add(option);
        option = new Option();
        option.setIndex(1);
        option.setDisplay("ON");
        options.add(option);
        cmd.setCmd(String.valueOf(3017));
        cmd.setMappedCmd(String.valueOf(4015));
        cmd.setActive(0);
        cmd.setOptions(options);
        commands.put(String.valueOf(4015), cmd);

        cmd = new Command();
        options = new ArrayList<>();
        option = new Option();
        option.setIndex(0);
        option.setDisplay("OFF");
        options.add(option);
        option = new Option();
        option.setIndex(1);
        option.setDisplay("ON");
        options.add(option);
        cmd.setCmd(String.valueOf(3010));
        cmd.setMappedCmd(String.valueOf(4016));
        cmd.setActive(0);
        cmd.setOptions(options);
        commands.put(String.valueOf(4016), cmd);

        cmd = new Command();
        options = new ArrayList<>();
        option = new Option();
        option.setIndex(0);
        option.setDisplay("OFF");
        options.add(option);
        option = new Option();
        option.setIndex(1);
        option.setDisplay("ON");
        options.add(option);
        cmd.setCmd(String.valueOf(9946));
        cmd.setMappedCmd(String.valueOf(4013));
        cmd.setActive(0);
        cmd.setOptions(options);
        commands.put(String.valueOf(4013), cmd);

        cmd = new Command();
        options = new ArrayList<>();
        option = new Option();
        option.setIndex(0);
        option.setDisplay("OFF");
        options.add(option);
        option = new Option();
        option.setIndex(1);
        option.setDisplay("ON");
        options.add(option);
        option = new Option();
        option.setIndex(2);
        option.setDisplay("COPYING");
        options.add(option);
        // Only the 4014 entry gets a third option, COPYING at index 2, which updateActiveByStatus
        // selects for status "1".
        cmd.setCmd(String.valueOf(9950));
        cmd.setMappedCmd(String.valueOf(4014));
        cmd.setActive(0);
        cmd.setOptions(options);
        commands.put(String.valueOf(4014), cmd);
    }

    /**
     * Acts only when nowCmd is one of 4012 to 4015. Status "0" sets active to 1 (ON); for example,
     * nowCmd "4013" with status "0" gives active 1. For 4014 only, status "1" sets active to 2.
     * Any other status leaves active unchanged, and a missing entry is skipped. ns.getStatus()
     * must be non-null when nowCmd matches.
     */
    public static void updateActiveByStatus(Map<String, Command> commands,
                                             NovaStatus ns, String nowCmd) {
        Command command;
        if (String.valueOf(4012).equals(nowCmd)) {
            if(ns.getStatus().equals("0")) {
                command = commands.get(String.valueOf(4012));
                if(command != null) {
                    command.setActive(1);
                }
            }
        } else if (String.valueOf(4013).equals(nowCmd)) {
            if(ns.getStatus().equals("0")) {
                command = commands.get(String.valueOf(4013));
                if(command != null) {
                    command.setActive(1);
                }
            }
        } else if (String.valueOf(4014).equals(nowCmd)) {
            command = commands.get(String.valueOf(4014));
            if(ns.getStatus().equals("0")) {
                if(command != null) {
                    command.setActive(1);
                }
            } else if(ns.getStatus().equals("1")) {
                if(command != null) {
                    command.setActive(2);
                }
            }
        } else if (String.valueOf(4015).equals(nowCmd)) {
            if(ns.getStatus().equals("0")) {
                command = commands.get(String.valueOf(4015));
                if(command != null) {
                    command.setActive(1);
                }
            }
        }
    }

    public static void applyResponse(Map<String, Command> commands,
                                      Map<String, String> protocolStatus,
                                      Response response) throws Exception {
        // Exceptions from preprocessing, parsing or checking the response are not caught and reach
        // the caller.
        Command command = NovaResponseParser.parseCommand(
                UnifiedLink.getInstance().preProcess(response, false));
        ResponseChecker.check(command);
        // With no stored status for this mapped code, the active option falls back to 0.
        if(!protocolStatus.containsKey(command.getMappedCmd())) {
            command.setActive(0);
        } else {
            String storedStatus = protocolStatus.get(command.getMappedCmd());
            if(!TextUtils.isEmpty(storedStatus)) {
                // The first option whose param equals the stored status becomes active; for
                // example, stored "1" with params "0","1" gives active 1. If no param matches, the
                // active value from parsing is kept.
                for (int i = 0; i < command.getOptions().size(); i++) {
                    if (storedStatus.equals(command.getOptions().get(i).getParam())) {
                        command.setActive(i);
                        break;
                    }
                }
            } else {
                command.setActive(0);
            }
        }
        // Cleared on every call, so a status stored by applyStatusList is used by at most one
        // response.
        protocolStatus.clear();
        // Replaces any earlier command under the same mapped code.
        commands.put(command.getMappedCmd(), command);
    }

    public static void applyStatusList(Map<String, Command> updateCommands, Map<String, Command> commands,
                                        Map<String, String> protocolStatus, List<NovaStatus> list) {
        for (NovaStatus ns : list) {
            // The device code is converted to the same key format that initCommands and
            // applyResponse use.
            String cmdMapped = CommandValueConverter.toCommandKey(ns.getCmd());
            if (commands.containsKey(cmdMapped)) /* Update from command & set is active */ {
                Command command = commands.get(cmdMapped);
                if(command != null && command.getOptions() != null) {
                    for (int i = 0; i < command.getOptions().size(); i++) {
                        // Matches the status against each option's index, not its position or
                        // param; for example, status "1" with indices 0,1 gives active 1. With no
                        // match, active is left as it was.
                        if (String.valueOf(command.getOptions().get(i).getIndex())
                                .equals(ns.getStatus())) {
                            command.setActive(i);
                            break;
                        }
                    }
                    // The command is copied into updateCommands even when no option matched.
                    updateCommands.put(cmdMapped, command);
                }
                continue;
            } else if (String.valueOf(1000).equals(cmdMapped)) {
                protocolStatus.put(cmdMapped, ns.getStatus());
            }
            // Reached only for keys absent from commands. It looks the key up in updateCommands,
            // so it changes nothing unless that map already holds the entry.
            updateActiveByStatus(updateCommands, ns, cmdMapped);
        }
    }

    /**
     * Apply relations after updateMap has value
     * @param updateCommands {@link Map<String, Command>}
     */
    public static void applyRelations(Map<String, Command> updateCommands) {
        // Reads each command's active option index, so active must be a valid position in its
        // options list. When that index differs from a relation's value, the named command in the
        // map becomes not settable; nothing here sets it back to settable.
        for (Command command : updateCommands.values()) {
            List<CommandRelation> commandRelations = command.getRelations();
            if (commandRelations == null) {
                continue;
            }
            for (CommandRelation relation : commandRelations) {
                Command relationCommand;
                if (updateCommands.containsKey(relation.getCommandName())) {
                    relationCommand = updateCommands.get(relation.getCommandName());
                    if (relationCommand != null) {
                        // Example: active option index 1 against relation value "0" disables the
                        // related command; against value "1" it is left alone.
                        if (!String.valueOf(command.getOptions().get(command.getActive()).getIndex()).equals(relation.getValue())) {
                            relationCommand.setSetable(false);
                            updateCommands.put(relation.getCommandName(), relationCommand);
                        }
                    }
                }
                // Status relations are checked once per relation and compared with that relation's
                // value, not with the active option. childIndex must parse as an int, or
                // Integer.parseInt throws NumberFormatException.
                List<CommandRelationStatus> statusRelations = command.getRelationStatuses();
                if (statusRelations == null) {
                    continue;
                }
                for (CommandRelationStatus crs : statusRelations) {
                    if (updateCommands.containsKey(crs.getCommandName())) {
                        relationCommand = updateCommands.get(crs.getCommandName());
                        if (relationCommand != null) {
                            if (String.valueOf(relation.getValue()).equals(crs.getStatus())) {
                                relationCommand.setChildActive(Integer.parseInt(crs.getChildIndex()));
                            }
                        }
                    }
                }
            }
        }
    }
}
