/*
 * Checks HecTimeSeriesMath on small hourly records written as DSS text files in a temporary
 * folder: arithmetic and statistics with undefined values, array conversion per data type,
 * interval changes, writing back, and unit conversion. Values are read back through read, which
 * loads the record when none is loaded.
 */
package hec.heclib.dss;

import static org.junit.Assert.*;

import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HecTimeSeriesMathTest
{
	/**
	 * Marks an undefined entry; unit conversion and the statistics below leave it out.
	 */
	static final double U = -3.4028234663852886E38;
	static final String PATH = "/BASIN/OUTLET/FLOW//1HOUR/OBS/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Writes a DSS text file with one hourly record, its values stamped at 60, 120, ... **/
	HecTimeSeriesMath record(String type, String units, double... values) throws Exception
	{
		StringBuilder text = new StringBuilder("pathname " + PATH + "\ntype " + type
			+ "\nunits " + units + "\ninterval 60\n");
		for (int i=0; i<values.length; i++)
			text.append((i + 1) * 60).append(' ').append(values[i]).append('\n');
		File file = folder.newFile();
		Files.write(file.toPath(), (text + "end\n").getBytes());
		HecTimeSeriesMath ts = new HecTimeSeriesMath();
		ts.setDSSFileName(file.getPath());
		ts.setPathname(PATH);
		return ts;
	}

	static double[] hours(int number)
	{
		double[] values = new double[number];
		for (int i=0; i<number; i++)
			values[i] = i + 1;
		return values;
	}

	static double[] values(HecTimeSeries ts)
	{
		doubleArrayContainer values = new doubleArrayContainer();
		ts.read(new HecTimeArray(), values);
		return values.array;
	}

	@Test
	public void arithmeticOnTheRecordKeepsUndefinedValues() throws Exception
	{
		// Traced on the defined values: ((2+1)*2-4)/2 = 1 and ((6+1)*2-4)/2 = 5; dividing by zero
		// is expected to leave the values as they were.
		HecTimeSeriesMath ts = record("INST-VAL", "CFS", 2., U, 6.);
		ts.addConstant(1.);
		ts.multiplyConstant(2.);
		ts.subtractConstant(4.);
		ts.divideConstant(2.);
		ts.divideConstant(0.);
		assertArrayEquals(new double[] {1., U, 5.}, values(ts), 0.);

		assertEquals(0, ts.addCurve(new double[] {1., 1., 1.}));
		// A curve one element longer than the record still multiplies the three values but returns
		// -2.
		assertEquals(-2, ts.multiplyCurve(new double[] {2., 2., 2., 2.}));
		assertArrayEquals(new double[] {4., U, 12.}, values(ts), 0.);
		assertEquals(0, ts.divideCurve(new double[] {0., 1., 4.}));
		assertArrayEquals(new double[] {U, U, 3.}, values(ts), 0.);
		// A curve shorter than the record returns -1 and leaves every value undefined.
		assertEquals(-1, ts.subtractCurve(new double[] {1., 1.}));
		assertArrayEquals(new double[] {U, U, U}, values(ts), 0.);
	}

	@Test
	public void statisticsSkipUndefinedValues() throws Exception
	{
		// Only the three defined values count: 4-2+10 = 12, averaging 4.
		HecTimeSeriesMath ts = record("INST-VAL", "CFS", 4., U, -2., 10.);
		assertEquals(12., ts.computeSum(), 0.);
		assertEquals(3, ts.numberValidValues());
		assertEquals(4., ts.computeAverage(), 0.);
		assertEquals(10., ts.maximum(), 0.);
		assertEquals(-2., ts.minimum(), 0.);

		ts = record("INST-VAL", "CFS", U, U);
		assertEquals(U, ts.computeAverage(), 0.);
		assertEquals(U, ts.minimum(), 0.);
	}

	@Test
	public void convertsArraysForEachDataType()
	{
		HecTimeSeriesMath math = new HecTimeSeriesMath();
		int[] in = {60, 120, 180, 240};
		double[] values = {1., 2., 3., 4.};
		int[] out = {120, 240};
		doubleArrayContainer result = new doubleArrayContainer(3);
		// At 30 minutes the instantaneous value lies halfway from 0 to 6, giving 3; 90 borders an
		// undefined value and 150 is past the data, so both are undefined.
		math.convert(new int[] {0, 60, 120}, new double[] {0., 6., U}, new int[] {30, 90, 150}, result, "INST-VAL", 60);
		assertArrayEquals(new double[] {3., U, U}, result.array, 1e-9);
		// INST-CUM takes the value at each output time; PER-AVER averages and PER-CUM adds the two
		// hourly values of each 120-minute block: 1.5, 3.5 and 3, 7.
		math.convert(in, values, out, result = new doubleArrayContainer(2), "INST-CUM", 60);
		assertArrayEquals(new double[] {2., 4.}, result.array, 0.);
		math.convert(in, values, out, result, "PER-AVER", 60);
		assertArrayEquals(new double[] {1.5, 3.5}, result.array, 1e-9);
		math.convert(in, values, out, result, "PER-CUM", 60);
		assertArrayEquals(new double[] {3., 7.}, result.array, 1e-9);
		// One undefined value in a block makes that block's total undefined.
		math.convert(in, new double[] {1., U, 3., 4.}, out, result, "PER-CUM", 60);
		assertArrayEquals(new double[] {U, 7.}, result.array, 1e-9);

		// With a single output time the block spans all four values, averaging 2.5.
		math.convert(in, values, new int[] {240}, result = new doubleArrayContainer(1), "PER-AVER", 60);
		assertEquals(2.5, result.array[0], 1e-9);
	}

	@Test
	public void changeIntervalConvertsTheLoadedRecord() throws Exception
	{
		HecTimeSeriesMath ts = record("PER-CUM", "IN", hours(24));
		// 1+2+...+24 = 300 in one daily total, and the record now reports the 1440 interval.
		ts.changeInterval(1440);
		assertArrayEquals(new double[] {300.}, values(ts), 1e-9);
		assertEquals(1440, ts.interval());

		ts = record("PER-CUM", "IN", hours(24));
		ts.changeInterval(360);
		HecTimeArray times = new HecTimeArray();
		doubleArrayContainer values = new doubleArrayContainer();
		ts.read(times, values);
		// Six-hour blocks add to 21, 57, 93 and 129, stamped at each block's end, and the start
		// time moves to the first new stamp.
		assertArrayEquals(new double[] {21., 57., 93., 129.}, values.array, 1e-9);
		assertArrayEquals(new int[] {360, 720, 1080, 1440}, times.getIntArray());
		assertEquals(360, ts.arrayStartTime().value());
		// A converted record converts again: 21+57+93+129 = 300.
		ts.changeInterval(1440);
		ts.read(times, values);
		assertArrayEquals(new double[] {300.}, values.array, 1e-9);
		assertArrayEquals(new int[] {1440}, times.getIntArray());
	}

	@Test
	public void convertToRegularIntervalWritesTheNewRecord() throws Exception
	{
		HecTimeSeriesMath ts = record("PER-AVER", "CFS", hours(24));
		ts.convertToRegularInterval(1440);
		// A fresh object reads the file, so these checks see what was written, not the loaded
		// copy.
		HecTimeSeries again = new HecTimeSeries();
		again.setDSSFileName(ts._dssFileName);
		again.setPathname(PATH);
		assertArrayEquals(new double[] {12.5}, values(again), 1e-9);
		assertEquals(1440, again.interval());
		assertEquals("PER-AVER", again.type());
		assertEquals(1440, again.arrayStartTime().value());

		ts = record("INST-VAL", "CFS", 5.);
		ts.convertToRegularInterval(1440);
		assertEquals(60, ts.interval());

		ts = record("INST-VAL", "CFS", hours(24));
		// Loading first and then pointing the file name at the folder makes the write fail; the
		// loaded record is expected to keep its start time of 60.
		ts.retrieveData(0);
		ts.setDSSFileName(folder.getRoot().getPath());
		ts.convertToRegularInterval(1440);
		assertEquals(60, ts.arrayStartTime().value());
	}

	@Test
	public void convertsBetweenUnitSystems() throws Exception
	{
		HecTimeSeriesMath ts = record("INST-VAL", "CFS", 100., U);
		assertEquals(0, ts.convertToMetric());
		// 100 CFS times 0.028316846592 gives 2.8316846592 CMS; the undefined value stays as it is.
		assertArrayEquals(new double[] {2.8316846592, U}, values(ts), 1e-9);
		// The units are now CMS, which has no metric target, so a second conversion returns -1.
		assertEquals(-1, ts.convertToMetric());
		assertEquals(0, ts.convertToEnglish());
		assertArrayEquals(new double[] {100., U}, values(ts), 1e-9);

		ts = record("INST-VAL", "1000 M3", 1.);
		assertEquals(0, ts.convertToEnglish());
		assertEquals(0.8107131937899125, values(ts)[0], 1e-12);

		ts = record("INST-VAL", "DEG F", 50.);
		assertEquals(-1, ts.convertToMetric());
		assertArrayEquals(new double[] {50.}, values(ts), 0.);
	}
}
