package app.core;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Form;

/**
 * Dialogs shown over the current screen for some seconds: 3 at start, 4 at exit. Closing a
 * focused dialog ends the MIDlet.
 */
public class Dialogs
    extends TimerTask
{
    private static Timer timer = new Timer();
    private boolean focused;

    private Dialogs(boolean focused)
    {
        this.focused = focused;
    }

    /**
     * Builds the dialog on first use and keeps it in AppCore's screen registry under its id.
     */
    public static void show(int id, int seconds, boolean focused)
    {
        Form form = (Form)AppCore.getScreen(id);
        if(form == null)
        {
            form = new Form(AppCore.midlet.getAppProperty("MIDlet-Name"));
            if(id == 3)
            {
                form.append("Version " + AppCore.midlet.getAppProperty("MIDlet-Version") + "\n");
                form.append("Build " + AppCore.buildCode);
            } else
            {
                form.append("Goodbye!");
            }
            AppCore.registerScreen(id, form);
        }
        AppCore.pushScreen(form);
        timer.schedule(new Dialogs(focused), seconds * 1000L);
    }

    public void run()
    {
        AppCore.popScreen();
        if(focused)
            AppCore.midlet.notifyDestroyed();
    }
}
