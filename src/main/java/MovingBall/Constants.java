/*
 * Holds the two message strings for a cleared level and a finished game.
 */
package MovingBall;

public class Constants {
	public static final String TEXTLEVELCOM = "Level Complete";
	public static final String TEXTGAMECOM = "Game Complete";
}
