// Stand-in for the suite's time-series math: generates a regular series between two times
// ("ddMMMyyyy HHmm") at an interval such as "15Minutes", "1Hour" or "1Day".
package hec.hecmath;

import hec.io.TimeSeriesContainer;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSeriesMath
{
	private static final DateTimeFormatter FORMAT = new DateTimeFormatterBuilder().parseCaseInsensitive()
			.appendPattern("ddMMMyyyy HHmm").toFormatter(Locale.US);
	private static final Pattern INTERVAL = Pattern.compile("(\\d+)\\s*(minute|hour|day|week)s?",
			Pattern.CASE_INSENSITIVE);
	private final TimeSeriesContainer _data;

	private TimeSeriesMath(TimeSeriesContainer data)
	{
		_data = data;
	}

	public static TimeSeriesMath generateRegularIntervalTimeSeries(String start, String end, String interval,
			double value) throws HecMathException
	{
		int step = minutesOf(interval);
		int first = minutesSinceEpoch(start);
		int last = minutesSinceEpoch(end);
		if (last < first)
			throw new HecMathException("End time " + end + " is before start time " + start);
		TimeSeriesContainer data = new TimeSeriesContainer();
		data.interval = step;
		data.numberValues = (last - first) / step + 1;
		data.times = new int[data.numberValues];
		for (int i = 0; i < data.numberValues; i++)
			data.times[i] = first + i * step;
		data.values = new double[data.numberValues];
		Arrays.fill(data.values, value);
		return new TimeSeriesMath(data);
	}

	/**
	 * Only minute, hour, day and week intervals are accepted in this stub, so a monthly or yearly
	 * E part such as "1MON" or "1YEAR", which the suite's own time-series math can generate, gives
	 * a HecMathException here.
	 */
	private static int minutesOf(String interval) throws HecMathException
	{
		Matcher m = INTERVAL.matcher(interval.trim());
		if (!m.matches() || Integer.parseInt(m.group(1)) == 0)
			throw new HecMathException("Unknown interval: " + interval);
		int unit = switch (m.group(2).toLowerCase()) {
			case "minute" -> 1;
			case "hour" -> 60;
			case "day" -> 1440;
			default -> 10080;
		};
		return Integer.parseInt(m.group(1)) * unit;
	}

	private static int minutesSinceEpoch(String dateTime) throws HecMathException
	{
		try
		{
			return (int) (LocalDateTime.parse(dateTime.trim(), FORMAT).toEpochSecond(ZoneOffset.UTC) / 60);
		}
		catch (DateTimeParseException e)
		{
			throw new HecMathException("Invalid date and time: " + dateTime);
		}
	}

	/** Copies the series into the container, keeping its name and units. */
	public void getData(TimeSeriesContainer container)
	{
		container.interval = _data.interval;
		container.numberValues = _data.numberValues;
		container.times = _data.times.clone();
		container.values = _data.values.clone();
	}
}
