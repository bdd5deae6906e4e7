package unnamed;

import java.io.Serializable;

/**
 * A command that can be set only while its parent's active option has the given index.
 */
public class CommandRelation implements Serializable {
    private final String commandName;
    private final String value;

    public CommandRelation(String commandName, String value) {
        this.commandName = commandName;
        this.value = value;
    }

    /**
     * The command key of the related command.
     */
    public String getCommandName() {
        return commandName;
    }

    public String getValue() {
        return value;
    }
}
