/**
 * Holds one shot's state. It starts inactive, with its tick count at 0.
 */
public final class ShotState
{
	int bubbleX;
	int bubbleY;
	int speed;
	boolean active = false;
	int ticks = 0;
}
