import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SmileVille extends MIDlet
{
     private Config game = null;

    /**
     * Metoda wywolywana przy starcie i wznowieniu aplikacji
     */
    public final void startApp()
    {     
        // Runs on both start and resume, so the game is created only once and a resume just
        // restarts it.
        if (game == null)
        {
            game = new Config(this);
        }

        game.start();
        Display.getDisplay(this).setCurrent(game);
    }

    /**
     * Metoda wywolywana jak aplikacja zostaje zapauzowana
     */
    public final void pauseApp()
    {
        game.stop();
    }

    /**
     * Metoda wywolywana na koncu dzialania aplikacji
     */
    public void destroyApp(boolean unconditional)
    {
        game.stop();
    }

    /**
     * Metoda wywolywana na koniec ¿ycia aplikacji
     */
    public final void quit()
    {
        // Stops the game first, since the platform does not call destroyApp after notifyDestroyed.
        destroyApp(false);
        this.notifyDestroyed();
    }
}
