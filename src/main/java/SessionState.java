/**
 * Session counters plus option toggles; every flag starts off and mode starts at zero.
 */
public final class SessionState
{
	int level;
	int lives;
	int score;
	int bestScore;
	boolean musicOn = false;
	boolean soundOn = false;
	boolean vibrateOn = false;
	int mode = 0;
}
