package unnamed;

import java.io.Serializable;

/**
 * The option a related command falls back to (childIndex) when its parent's option index is
 * status.
 */
public class CommandRelationStatus implements Serializable {
    private final String commandName;
    private final String status;
    private final String childIndex;

    public CommandRelationStatus(String commandName, String status, String childIndex) {
        this.commandName = commandName;
        this.status = status;
        this.childIndex = childIndex;
    }

    /**
     * The command key of the related command.
     */
    public String getCommandName() {
        return commandName;
    }

    public String getStatus() {
        return status;
    }

    public String getChildIndex() {
        return childIndex;
    }
}
