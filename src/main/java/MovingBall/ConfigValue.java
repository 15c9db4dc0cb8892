package MovingBall;

/**
 * The ad account values handed to com.sm.adslib.GetAds.
 */
public class ConfigValue {
	public static final int SmIdint = 1;
	public static final String OnOffPath = "/adsonoff";
}
