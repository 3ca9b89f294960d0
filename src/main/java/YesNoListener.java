/*
 * Records the first yes or no command received: a command of type 8 or 3 sets choice to that type
 * and clears active, after which every command is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class YesNoListener implements CommandListener {
	public Command yesCommand;
	public Command noCommand;
	public boolean active;
	public int choice;

	public YesNoListener() {
		this.yesCommand = new Command("是", 8, 1);
		this.noCommand = new Command("否", 3, 1);
		this.active = true;
		this.choice = 0;
	}

	public final void commandAction(final Command cmd, final Displayable d) {
		if (this.active) {
			if (cmd.getCommandType() == 8) {
				this.active = false;
				this.choice = 8;
			} else if (cmd.getCommandType() == 3) {
				this.active = false;
				this.choice = 3;
			}
		}
	}
}
