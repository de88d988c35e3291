/*
 * Runs a bubble-shooting game on a canvas: run repeats every 50 ms, calling tick only while
 * unpaused and in play mode (mode not 0), then repainting. keyPressed drives the menu in mode 0,
 * where FIRE sets up a round, and during play fires shots and turns the aim. tick moves the
 * bubble, moves an active shot along the aim line, and either scores a hit or costs a life when
 * the shot leaves the screen. tick, keyPressed and paint share the bubble, session and shot
 * objects, and paint stops drawing once cleanup has nulled them.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
	BubblexBallista midlet;
	Thread thread;
	Random random = new Random();

	boolean running = true;
	boolean paused;

	SoundPlayer sound = new SoundPlayer();
	BubbleState bubble = new BubbleState();
	SessionState session = new SessionState();
	ShotState shot = new ShotState();

	public GameCanvas(BubblexBallista midlet)
	{
		this.midlet = midlet;
	}

	public final void run()
	{
		thread = Thread.currentThread();

		while (running)
		{
			if (!paused && session.mode != 0)
			{
				tick();
			}

			repaint();

			try
			{
				Thread.sleep(50);
			}
			catch (Exception e) {}
		}
	}

	public final void halt()
	{
		try
		{
			thread.join();
		}
		catch (Exception e) {}
	}

	public final void cleanup()
	{
		session = null;
		bubble = null;
		shot = null;
	}

	final void tick()
	{
		bubble.column += bubble.dx * bubble.speed;
		bubble.row += bubble.dy * bubble.speed;
		bubble.frame = (bubble.frame + 1) % bubble.maxFrames;
		// Turns the bubble back inward near the edges, keeping it at least 12 pixels from the
		// sides and within the top half of the screen; otherwise its direction is kept.
		bubble.dx = bubble.column < 12 ? 1 : bubble.column > getWidth() - 12 ? -1 : bubble.dx;
		bubble.dy = bubble.row < 12 ? 1 : bubble.row > getHeight() / 2 ? -1 : bubble.dy;

		if (!shot.active)
		{
			return;
		}

		// The pre-increment makes the first tick 16 + 6 = 22 pixels from the launcher at speed 6,
		// which is already past the 16-pixel aim line.
		int length = 16 + shot.speed * ++shot.ticks;
		shot.x = aimX(length);
		shot.y = aimY(length);

		int x = shot.x - bubble.column;
		int y = shot.y - bubble.row;

		// Squared distance of 144 or less means the shot is within 12 pixels of the bubble's
		// centre.
		if (x * x + y * y <= 144)
		{
			session.score += 10;
			effect(2);
			newBubble();
			shot.active = false;
		}
		else if (shot.y < 0 || shot.x < 0 || shot.x > getWidth())
		{
			effect(3);
			BubblexBallista.display.vibrate(session.vibrateOn ? 200 : 0);

			// The last life ends the game: the best score is kept and the game returns to the menu
			// with its music.
			if (--session.lives == 0)
			{
				bubble.gameOver = true;
				session.bestScore = Math.max(session.bestScore, session.score);
				session.mode = 0;
				music();
			}

			shot.active = false;
		}
	}

	protected final void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);

		// && binds tighter than ||, so while paused any key resumes play, but # pauses only during
		// play.
		if (paused || session.mode != 0 && keyCode == KEY_POUND)
		{
			paused = !paused;
		}
		else if (session.mode == 0)
		{
			if (action == FIRE)
			{
				sound.stop();
				session.mode = 1;
				session.lives = 3;
				session.score = 0;
				bubble.angle = 90;
				shot.speed = 6;
				shot.active = false;
				newBubble();
			}
			else if (keyCode == KEY_STAR)
			{
				midlet.destroyApp(true);
			}
			else if (keyCode == KEY_NUM1)
			{
				session.musicOn = !session.musicOn;
				sound.stop();
				music();
			}
			else
			{
				// XOR with the comparison flips a flag only when its key matches, so other keys
				// change nothing.
				session.soundOn ^= keyCode == KEY_NUM3;
				session.vibrateOn ^= keyCode == KEY_NUM7;
			}
		}
		else if (!shot.active)
		{
			if (action == FIRE)
			{
				shot.ticks = 0;
				shot.active = true;
				effect(1);
			}
			else if (action == LEFT && bubble.angle < 170 || action == RIGHT && bubble.angle > 10)
			{
				bubble.angle += action == LEFT ? 10 : -10;
			}
		}
	}

	protected final void paint(Graphics g)
	{
		if (session == null)
		{
			return;
		}

		int width = getWidth();
		int height = getHeight();
		String[] lines = {"Score " + session.score + " Lives " + session.lives + " Level " +
			session.level, paused ? "PAUSED" : ""};

		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);

		if (session.mode == 0)
		{
			lines = new String[] {bubble.gameOver ? "GAME OVER" : "", "Best " + session.bestScore,
				"FIRE play", "1 music " + session.musicOn, "3 sound " + session.soundOn,
				"7 vibrate " + session.vibrateOn, "* exit"};
		}
		else
		{
			// The pulse radius is 9 plus the frame's distance from 3: frame 0 gives 12 and frame 3
			// gives 9.
			int radius = 9 + Math.abs(bubble.frame - 3);

			g.drawArc(bubble.column - radius, bubble.row - radius, radius * 2, radius * 2, 0, 360);
			g.fillRect(width / 2 - 10, height - 8, 20, 8);
			g.drawLine(width / 2, height - 8, aimX(16), aimY(16));

			if (shot.active)
			{
				g.fillRect(shot.x - 2, shot.y - 2, 4, 4);
			}
		}

		for (int i = 0; i < lines.length; i++)
		{
			g.drawString(lines[i], width / 2, 2 + i * 19, Graphics.TOP | Graphics.HCENTER);
		}
	}

	final int aimX(int length)
	{
		// At 90 degrees the cosine is 0, so the point lies on the centre column.
		return getWidth() / 2 + (int) (Math.cos(Math.toRadians(bubble.angle)) * length);
	}

	final int aimY(int length)
	{
		// Screen y grows downward, so the sine is subtracted from the launcher top at height - 8.
		return getHeight() - 8 - (int) (Math.sin(Math.toRadians(bubble.angle)) * length);
	}

	final void newBubble()
	{
		// This keeps the column 12 pixels inside both sides, which needs the width to exceed 24.
		bubble.column = 12 + random.nextInt(getWidth() - 24);
		bubble.row = 12;
		bubble.dx = random.nextInt(2) * 2 - 1;
		bubble.dy = 1;
		// Level and speed rise by one for every 50 points, so a score of 120 gives 3.
		bubble.speed = session.level = 1 + session.score / 50;
	}

	final void music()
	{
		if (session.musicOn)
		{
			sound.play(12, 1);
		}
	}

	final void effect(int soundID)
	{
		if (session.soundOn)
		{
			sound.play(soundID, 0);
		}
	}
}
