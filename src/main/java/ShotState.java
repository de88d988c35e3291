/**
 * Position, speed and tick count of a shot, inactive until set.
 */
public final class ShotState
{
	int x;
	int y;
	int speed;
	boolean active = false;
	int ticks = 0;
}
