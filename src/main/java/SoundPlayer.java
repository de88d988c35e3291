/*
 * Plays one sound resource at a time through a single Player. play stops any previous sound, loads
 * a MIDI or WAV resource by number, prefetches it and starts a short-lived thread. That thread's
 * run applies the loop mode, starts playback and then sleeps briefly. stop closes the player and
 * drops it.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer implements Runnable
{
	private Player player = null;
	private Thread thread;

	private int currentSound;
	private int loopMode;
	private int delayMs = 50;

	private boolean playing;

	public final void run()
	{
		// stop clears playing, so a stop issued before this thread runs keeps the sound from
		// starting.
		if (playing)
		{
			try
			{
				if (player != null)
				{
					// 0 plays once, 1 loops forever
					switch (loopMode)
					{
						case 0:
							player.setLoopCount(1);
							break;

						case 1:
							player.setLoopCount(-1);
							break;
					}

					player.start();
				}
			}
			catch (Exception e) {}
		}

		try
		{
			Thread.sleep(delayMs);

			Thread.yield();
		}
		catch (Exception e) {}
	}

	public final void stop()
	{
		try
		{
			playing = false;

			loopMode = 0;

			if (player != null)
			{
				// A closed player would reject stop and deallocate, so a closed one is only
				// dropped.
				if (player.getState() != Player.CLOSED)
				{
					player.stop();

					player.deallocate();

					player.close();
				}

				player = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	public final synchronized void play(int soundID, int loopCount)
	{
		// sounds 2 and 12 are not restarted while already playing
		if ((soundID == 2 || soundID == 12) && player != null &&
			currentSound == soundID)
		{
			if (player.getState() == Player.STARTED)
			{
				return;
			}
		}

		// Every other request, including a repeat of any other sound, replaces whatever is
		// playing.
		stop();

		loopMode = loopCount;
		playing = true;

		try
		{
			if (soundID == 12)
			{
				player = Manager.createPlayer(getClass().
					getResourceAsStream("/sound/12.mid"), "audio/midi");
			}
			else
			{
				player = Manager.createPlayer(getClass().
					getResourceAsStream("/sound/" + soundID + ".wav"),
					"audio/x-wav");
			}

			player.prefetch();

			currentSound = soundID;

			// run starts playback on its own thread, so this synchronized method returns once
			// prefetch is done.
			thread = new Thread(this);
			thread.start();
		}
		catch (Exception e) {}
	}
}
