/*
 * MIDlet entry point that hands startup to AppCore and keeps one game view on screen.
 */
package unnamed;

import app.core.AppCore;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Pallanguli extends MIDlet
{
    public GameView gameView;    
    public Display display;
    private boolean initialized;

    public void createGameView()
    {
        display = null;
        gameView = new GameView(this);
    }

    
    /**
     * Creates the view on the first call only. Later calls show the view if it is not current, and
     * otherwise refresh it.
     */
    public void updateScreen()
    {
        if(!initialized){
            initialized = true;
            createGameView();
        }
         
        display = Display.getDisplay(this);
        if(AppCore.getCurrentScreen(display) != gameView){
            AppCore.showScreen(display, gameView);
            return;
        }
        gameView.refresh();
    }

    public void pauseApp(){
        gameView.pause();
    }    

    public void destroyApp(boolean unconditional){
        AppCore.showDialogFocused(4);
    }

    public void startApp(){
        AppCore.instance.start();
    }  

    /**
     * Registers itself with AppCore before startApp, since AppCore reaches the Display and this
     * class through that field.
     */
    public Pallanguli()
    {
        AppCore.midlet = this;
    }
}
