/*
 * Starts the MIDlet in a headless emulator and waits for the GameCanvas, then drives it with key
 * presses. Tests run in name order because each one relies on the state the previous test left.
 * Sound is checked through a raw audio file under target.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameCanvasTest
{
	static GameCanvas canvas;
	static Path audio = Paths.get("target/audio.raw");

	@BeforeClass
	public static void start()
	{
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "BubblexBallista"});
		await(() -> (canvas = (GameCanvas) BubblexBallista.display.getCurrent()) != null);
		audio.toFile().delete();
	}

	static void await(Callable<Boolean> condition)
	{
		try
		{
			// Polls every 50 ms and fails after 200 tries, about 10 seconds; exceptions from the
			// condition become assertion failures.
			for (int i = 0; !condition.call(); i++)
			{
				assertTrue(i < 200);
				Thread.sleep(50);
			}
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	static void press(int action)
	{
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	static void shoot(int column)
	{
		canvas.bubble.column = column;
		// Freezing the bubble makes the shot's hit or miss depend only on the column and the aim.
		canvas.bubble.speed = 0;
		press(FIRE);
		await(() -> !canvas.shot.active);
	}

	static void heard()
	{
		// Zero bytes are ignored so silence doesn't count, and deleting the file makes the next
		// check wait for new sound.
		await(() -> Files.exists(audio) && !new String(Files.readAllBytes(audio)).replace("\0", "").isEmpty());
		audio.toFile().delete();
	}

	@Test
	public void a_start()
	{
		assertEquals(0, canvas.session.mode);
	}

	@Test
	public void b_options()
	{
		canvas.keyPressed('1');
		canvas.keyPressed('3');
		heard();
	}

	@Test
	public void c_pause() throws Exception
	{
		press(FIRE);
		canvas.keyPressed('#');
		int frame = canvas.bubble.frame;
		Thread.sleep(300);
		assertEquals(frame, canvas.bubble.frame);
		// While paused, FIRE only resumes play, so no shot starts.
		press(FIRE);
		assertFalse(canvas.shot.active);
	}

	@Test
	public void d_hitAndMiss()
	{
		shoot(canvas.getWidth() / 2);
		press(RIGHT);
		// The first shot goes straight up at the centred bubble and hits; after RIGHT the aim is
		// 80 degrees and the shot misses, costing a life.
		shoot(canvas.getWidth() / 2);
		assertEquals(10, canvas.session.score);
		assertEquals(2, canvas.session.lives);
	}

	@Test
	public void e_effects()
	{
		press(LEFT);
		audio.toFile().delete();
		press(FIRE);
		canvas.keyPressed('#');
		heard();
		press(FIRE);
		heard();
	}

	@Test
	public void f_gameOver()
	{
		// Shots at column 12 miss until the lives run out, so the best score keeps the 20 earned
		// earlier.
		for (int shots = 0; shots < 6; shots++)
		{
			shoot(12);
		}
		assertEquals(20, canvas.session.bestScore);
	}

	@Test
	public void g_exit()
	{
		canvas.keyPressed('*');
		assertNull(canvas.session);
	}
}
