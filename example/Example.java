/*
 * Runs three separate uses of the library in turn. First it fills a stream rating and prints
 * whether it passes its check. Next it writes 24 hourly precipitation totals to a temporary DSS
 * text file, converts that record to a 6-hour interval and reads the result back. Last it
 * resamples 24 hourly flows in memory to 12-hour averages. The two DSS objects share only the file
 * path and pathname, so the conversion must run before the second object reads the file.
 */
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesMath;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hms.model.data.DataType;
import hms.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A caller's part: a stream rating validated, a DSS record converted to 6-hour values, a series resampled **/
public class Example
{
	/**
	 * Builds one rating column with the same three behavior codes that the rating tests use for a
	 * valid column.
	 */
	static RatingValuesContainer column(double... values)
	{
		RatingValuesContainer column = new RatingValuesContainer();
		column.values = values;
		column.interpolateBehavior = 1;
		column.underflowBehavior = 11;
		column.overflowBehavior = 12;
		return column;
	}

	public static void main(String[] args) throws Exception
	{
		StreamRatingContainer rating = new StreamRatingContainer();
		rating.measuredParameter = "Stage";
		rating.measuredUnits = "ft";
		rating.measuredData = column(1., 2., 3.);
		rating.ratedParameter = "Flow";
		rating.ratedUnits = "cfs";
		rating.ratedData = column(10., 50., 200.);
		rating.constantOffset = 0.5;
		// Only a constant offset is set, with no variable offset columns, and both columns hold
		// three values, so the check passes.
		System.out.println("stream rating valid: " + rating.isValid());

		// A DSS file stand-in with 24 hourly precipitation totals of 1, 2, ... 24 inches
		File dss = File.createTempFile("example", ".dss");
		// Each data line is "minutes value": the hours 1 to 24 are stamped 60 through 1440, and
		// the record closes with "end".
		StringBuilder text = new StringBuilder("pathname /BASIN/GAGE/PRECIP//1HOUR/OBS/\ntype PER-CUM\nunits IN\ninterval 60\n");
		for (int hour=1; hour<=24; hour++)
			text.append(hour * 60).append(' ').append(hour).append('\n');
		Files.write(dss.toPath(), (text + "end\n").getBytes());

		HecTimeSeriesMath math = new HecTimeSeriesMath();
		math.setDSSFileName(dss.getPath());
		math.setPathname("/BASIN/GAGE/PRECIP//1HOUR/OBS/");
		math.convertToRegularInterval(360);
		HecTimeSeries record = new HecTimeSeries();
		record.setDSSFileName(dss.getPath());
		record.setPathname("/BASIN/GAGE/PRECIP//1HOUR/OBS/");
		HecTimeArray times = new HecTimeArray();
		doubleArrayContainer values = new doubleArrayContainer();
		// Nothing is loaded in record yet, so read loads the converted record from the file; for
		// PER-CUM the first 6-hour total is 1+2+...+6 = 21.
		record.read(times, values);
		System.out.println("6-hour totals at " + Arrays.toString(times.getIntArray()) + " min: " + Arrays.toString(values.array));
		dss.delete();

		HecDoubleArray flows = new HecDoubleArray();
		flows.resize(24);
		for (int hour=0; hour<24; hour++)
			flows.element(hour).set(100. + 10. * hour);
		// Each 12 hourly flows are averaged into one value and the array shrinks to 2 elements:
		// (100+210)/2 = 155, then (220+330)/2 = 275.
		Util.regularIntervalInterpolate(flows, 60, 720, DataType.PER_AVER);
		System.out.println("12-hour average flows: " + flows.element(0).value() + ", " + flows.element(1).value());
	}
}
