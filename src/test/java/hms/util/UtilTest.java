/*
 * Checks the static helpers of Util: interval resampling in four call forms, DSS pathname lookup,
 * unit and temperature conversion, parameter reading, file and path names, copying, zip
 * extraction, log loading, list and yes/no helpers and bound unions. System.err and os.name are
 * swapped only inside try/finally, so later tests see them unchanged.
 */
package hms.util;

import static org.junit.Assert.*;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hms.model.data.Bounds;
import hms.model.data.DataType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest
{
	static final double U = -3.4028234663852886E38;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** @return whether this process holds the file open; false where /proc/self/fd is missing **/
	static boolean isOpen(File file) throws Exception
	{
		// Each entry of /proc/self/fd is a link that getCanonicalFile resolves to an open file; a
		// null listing stops the loop before its first step.
		File[] links = new File("/proc/self/fd").listFiles();
		for (int i=0; (links != null) && (i<links.length); i++)
		{
			File target = links[i].getCanonicalFile();
			if (target.equals(file.getCanonicalFile()))
				return true;
		}
		return false;
	}

	/** 24 hourly values 1..24 **/
	static HecDoubleArray hours()
	{
		HecDoubleArray values = new HecDoubleArray();
		values.resize(24);
		for (int i=0; i<24; i++)
			values.element(i).set(i + 1);
		values.setPrecision(2);
		return values;
	}

	static double[] values(HecDoubleArray values)
	{
		double[] array = new double[values.numberElements()];
		for (int i=0; i<array.length; i++)
			array[i] = values.element(i).value();
		return array;
	}

	File file(String text) throws Exception
	{
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void regularIntervalInterpolateResamplesInAllFourForms()
	{
		HecDoubleArray values = hours();
		// 24 hourly PER_CUM values 1..24 make one daily total of 300, the array shrinks to one
		// element, and the precision of 2 is kept.
		assertEquals(0, Util.regularIntervalInterpolate(values, 60, 1440, DataType.PER_CUM));
		assertArrayEquals(new double[] {300.}, values(values), 1e-9);
		assertEquals(2, values.precision());
		values = hours();
		Util.regularIntervalInterpolate(values, 60, 1440, DataType.PER_AVER);
		assertArrayEquals(new double[] {12.5}, values(values), 1e-9);
		assertEquals(-1, Util.regularIntervalInterpolate(hours(), 60, 0, DataType.PER_AVER));

		values = hours();
		HecTimeArray times = new HecTimeArray(24);
		for (int i=0; i<24; i++)
			times.element(i).set(600 + i * 60);
		// The values 1..24 are stamped 600 through 1980. At 960 the value is the 7th, (960-600)/60
		// = 6 steps in; 1320 and 1680 give 13 and 19. 2040 is past the last stamp and gives 0.
		Util.regularIntervalInterpolate(values, times, new HecTime(960), 360, 4, DataType.INST_VAL);
		assertArrayEquals(new double[] {7., 13., 19., 0.}, values(values), 1e-9);
		assertArrayEquals(new int[] {960, 1320, 1680, 2040}, times.getIntArray());

		values = hours();
		// 55 is 1+...+10, the values stamped 120 through 660, and 198 is 11+...+22, stamped 720
		// through 1380; the third block holds only 23 and 24 and comes back undefined.
		Util.regularIntervalInterpolate(values, new HecTime(120), 60, new HecTime(0), 720, 3, DataType.PER_CUM);
		assertArrayEquals(new double[] {55., 198., U}, values(values), 1e-9);

		doubleArrayContainer in = new doubleArrayContainer(24);
		for (int i=0; i<24; i++)
			in.array[i] = i + 1;
		double[] out = new double[2];
		// INST_CUM takes the value at each 720-minute step, the 1st and the 13th entries.
		Util.regularIntervalInterpolate(in, 24, 60, out, 2, 720, DataType.INST_CUM);
		assertArrayEquals(new double[] {1., 13.}, out, 1e-9);
	}

	@Test
	public void findsPathnamesInADssFile() throws Exception
	{
		String dss = file("pathname /A/B/FLOW//1HOUR/OBS/\ntype INST-VAL\nunits CFS\ninterval 60\n60 1.0\nend\n"
			+ "pathname /A/B/STAGE//1HOUR/OBS/\ntype INST-VAL\nunits FT\ninterval 60\nend\n").getPath();
		// A record counts as present even with no values, while a missing file answers false.
		assertTrue(Util.isPathnameInDssFile("/A/B/STAGE//1HOUR/OBS/", dss));
		assertFalse(Util.isPathnameInDssFile("/A/B/PRECIP//1HOUR/OBS/", dss));
		assertFalse(Util.isPathnameInDssFile("/A/B/FLOW//1HOUR/OBS/", dss + ".missing"));
		List<String> pathnames = new ArrayList<>(Arrays.asList("/A/B/FLOW//1HOUR/OBS/", "/A/B/STAGE//1HOUR/OBS/"));
		assertTrue(Util.isPathnamesInDssFile(pathnames, dss));
		pathnames.add("/A/B/PRECIP//1HOUR/OBS/");
		assertFalse(Util.isPathnamesInDssFile(pathnames, dss));
	}

	@Test
	public void convertsUnitsAndTemperatures()
	{
		// 0.3048 m per foot, 1.23348183754752 thousand m3 per acre-foot, and 1/25.4 inch per mm.
		assertEquals(0.3048, Util.englishToMetricFactor(Util.FEET, Util.M), 0.);
		assertEquals(1.23348183754752, Util.englishToMetricFactor(Util.AC_FT, Util.THOU_M3), 0.);
		assertEquals(0.03937007874015748, Util.metricToEnglishFactor(Util.MM, Util.INCHES), 0.);
		// Unsupported pairs return -1 and write the method's name to standard error, which is
		// captured in a buffer here and put back in finally.
		PrintStream err = System.err;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		System.setErr(new PrintStream(report, true));
		try
		{
			assertEquals(-1., Util.englishToMetricFactor(Util.FEET, Util.KM), 0.);
			assertEquals(-1., Util.metricToEnglishFactor(Util.M, Util.ACRES), 0.);
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(report.toString().contains("metricToEnglishFactor"));
		assertTrue(report.toString().contains("englishToMetricFactor"));

		// Code 130 to 230 turns 100 into 212, the reverse turns it back, and equal codes return
		// the value unchanged.
		assertEquals(212., Util.convertTemperatureValue(100., 130, 230), 1e-9);
		assertEquals(100., Util.convertTemperatureValue(212., 230, 130), 1e-9);
		assertEquals(20., Util.convertTemperatureValue(20., 130, 130), 0.);
		assertEquals(3., Util.log10(1000.), 1e-12);
	}

	@Test
	public void readsParameterSetsUpToEnd()
	{
		// Lines beginning * or # and a line without a colon are skipped, and reading stops at
		// "End:", so four sets are read and "After: 1" is never reached.
		String text = "* comment\n# comment\nBase Flow: 12.5\nMy Name? : Upper River\nNo colon here\nEmpty:\nEnd:\nAfter: 1\n";
		List<ParameterSet> list = new ArrayList<>();
		assertEquals(4, Util.readParameters(new BufferedReader(new StringReader(text)), list));
		// By default the left side loses its blanks and is lowercased and the right side is
		// trimmed; "Empty:" gives an empty right side.
		assertEquals("baseflow", list.get(0).left);
		assertEquals("12.5", list.get(0).right);
		assertEquals("myname?", list.get(1).left);
		assertEquals("Upper River", list.get(1).right);
		assertEquals("", list.get(2).right);
		assertFalse(list.get(0).used);

		// With both flags true the names keep their case and ? becomes _.
		assertEquals(4, Util.readParameters(new BufferedReader(new StringReader(text)), list, true, true));
		assertEquals("BaseFlow", list.get(0).left);
		assertEquals("MyName_", list.get(1).left);
	}

	@Test
	public void buildsAndSplitsFileAndPathNames()
	{
		// A directory gains a separator only when it lacks one, an absolute name comes back as it
		// is, and an empty directory yields the bare name.
		assertEquals("/data/basin.dss", Util.appendNameToDirectory("/data", "basin.dss"));
		assertEquals("/data/basin.dss", Util.appendNameToDirectory("/data/", "basin.dss"));
		assertEquals("/other/basin.dss", Util.appendNameToDirectory("/data", "/other/basin.dss"));
		assertEquals("basin.dss", Util.appendNameToDirectory("", "basin.dss"));
		// Blanks and # become _, and the extension gains a dot only when it lacks one.
		assertEquals("Upper_River_2.basin", Util.generateFileName("Upper River#2", "basin"));
		assertEquals("run.log", Util.generateFileName("run", ".log"));
		assertEquals("/data", Util.separateDirectoryFromName("/data/basin.dss"));
		assertEquals("dss", Util.separateExtensionFromName("/data/basin.dss"));
		assertEquals("", Util.separateExtensionFromName("basin"));
		assertEquals("basin.dss", Util.separateNameFromDirectory("/data/basin.dss"));
		assertEquals("/data/basin", Util.stripExtensionFromName("/data/basin.dss"));
		assertEquals("UpperRiver", Util.removeBlanks(new StringBuffer(" Upper River ")));
		assertEquals("a_b-c.d_", Util.replaceInvalidCharacters("a b-c.d/"));
		assertEquals("x_y_", Util.replaceInvalidXMLCharacters("x<y>"));

		// getPropertyFilePath chooses by os.name: null for Linux, the home directory for SunOS,
		// and a folder under Application Data/HEC for Windows.
		String os = System.getProperty("os.name");
		try
		{
			System.setProperty("os.name", "Linux");
			assertNull(Util.getPropertyFilePath("hms.properties"));
			System.setProperty("os.name", "SunOS");
			assertEquals(System.getProperty("user.home") + File.separator + "hms.properties",
				Util.getPropertyFilePath("hms.properties"));
			System.setProperty("os.name", "Windows 10");
			String path = Util.getPropertyFilePath("hms.properties");
			assertTrue(path.startsWith(System.getProperty("user.home") + File.separator + "Application Data"
				+ File.separator + "HEC" + File.separator));
			assertTrue(path.endsWith(File.separator + "hms.properties"));
		}
		finally
		{
			System.setProperty("os.name", os);
		}
	}

	@Test
	public void copiesFilesAndExtractsZipFiles() throws Exception
	{
		File from = file("line one\nline two\n");
		// The parent folders new/dir do not exist yet, so copyFile has to create them; a missing
		// source returns false.
		File to = new File(folder.getRoot(), "new/dir/copy.txt");
		assertTrue(Util.copyFile(from, to));
		assertEquals("line one\nline two\n", new String(Files.readAllBytes(to.toPath())));
		assertFalse(Util.copyFile(new File(folder.getRoot(), "missing"), to));
		File second = new File(folder.getRoot(), "second.txt");
		assertEquals(0, Util.copyFile(from.getPath(), second.getPath()));
		assertEquals("line one\nline two\n", new String(Files.readAllBytes(second.toPath())));

		File zip = folder.newFile("archive.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("basin/run.txt"));
			out.write("computed".getBytes());
			// This entry's name climbs above the root; extraction must not write it outside the
			// output folder.
			out.putNextEntry(new ZipEntry("../escape.txt"));
			out.write("outside".getBytes());
		}
		File root = folder.newFolder("out");
		assertEquals(0, Util.extractZipFile(zip, root));
		// The zip must be closed once extraction returns.
		assertFalse(isOpen(zip));
		assertEquals("computed", new String(Files.readAllBytes(new File(root, "basin/run.txt").toPath())));
		assertFalse(new File(folder.getRoot(), "escape.txt").exists());
		// A missing zip returns -1, a null destination -2, and a file that is not a zip -3.
		assertEquals(-1, Util.extractZipFile(new File(folder.getRoot(), "none.zip"), root));
		assertEquals(-2, Util.extractZipFile(zip, null));
		assertEquals(-3, Util.extractZipFile(from, root));
	}

	@Test
	public void loadsLogFileLines() throws Exception
	{
		File log = file("first\nsecond\n");
		// The lines come back without their line ends and the file is closed; a missing file or an
		// empty directory gives null.
		assertEquals(Arrays.asList("first", "second"), Util.loadLogFile(log.getParent(), log.getName()));
		assertFalse(isOpen(log));
		assertNull(Util.loadLogFile(log.getParent(), "missing.log"));
		assertNull(Util.loadLogFile("", log.getName()));
	}

	@Test
	public void listsFlagsAndBounds()
	{
		List<String> list = Arrays.asList("Flow", "Stage");
		// A third argument of true makes the match ignore case.
		assertTrue(Util.isStringInList(list, "stage", true));
		assertFalse(Util.isStringInList(list, "stage", false));
		assertTrue(Util.isStringInList(list, "Stage", false));
		assertEquals("Yes", Util.noYesString(true));
		assertEquals("No", Util.noYesString(false));
		assertTrue(Util.noYesValue("YES"));
		assertFalse(Util.noYesValue("no"));

		Bounds a = new Bounds();
		a.originX = 0.; a.originY = 5.; a.maximumX = 10.; a.maximumY = 8.;
		Bounds b = new Bounds();
		b.originX = 2.; b.originY = -1.; b.maximumX = 12.; b.maximumY = 6.;
		// The union takes the lower origins and the higher maxima: origin (0, -1), maximum (12,
		// 8).
		Bounds union = Util.union2Bounds(a, b);
		assertArrayEquals(new double[] {0., -1., 12., 8.},
			new double[] {union.originX, union.originY, union.maximumX, union.maximumY}, 0.);
	}
}
