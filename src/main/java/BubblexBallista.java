/*
 * MIDlet lifecycle: on first start it builds the game canvas, runs it on its own thread and shows
 * it. On destroy it stops the canvas, releases its sound and tells the platform it has finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class BubblexBallista extends MIDlet
{
	private boolean started = false;
	private GameCanvas canvas = null;

	public static Display display = null;

	public BubblexBallista()
	{
		started = false;
	}

	public final void startApp()
	{
		// Because pauseApp also sets started, a resumed MIDlet skips this block and never builds a
		// second canvas or thread.
		if (!started)
		{
			display = Display.getDisplay(this);

			canvas = new GameCanvas(this);
			new Thread(canvas).start();

			display.setCurrent(canvas);

			started = true;

			canvas.paused = false;
		}
	}

	public final void pauseApp()
	{
		started = true;
	}

	public final void destroyApp(boolean unconditional)
	{
		// Clearing running and halting come before cleanup, so the canvas thread stops before its
		// resources are released.
		canvas.running = false;
		canvas.halt();

		canvas.cleanup();

		try
		{
			canvas.sound.stop();
		}
		catch (Exception e) {}

		canvas = null;

		try
		{
			System.gc();
		}
		catch (Exception e) {}

		notifyDestroyed();
	}
}
