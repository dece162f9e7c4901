// Stand-in for the weather feed: the current condition is the system property weather.condition
// ("sunny" or "wind"), "sunny" when it is unset.
package standin.weather;

public class WeatherFeed {
	public static String currentCondition() {
		return System.getProperty("weather.condition", "sunny");
	}
}
