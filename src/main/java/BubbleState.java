/**
 * Mutable record of a grid position, direction, speed, angle, animation frame and pause/game-over
 * flags.
 */
public final class BubbleState
{
	int row;
	int column;
	int dx;
	int dy;
	int frame = 0;
	int speed;
    int angle;
	int maxFrames = 7;

	boolean paused = false;
	boolean gameOver = false;
}
