/** Stand-in for the native DSS file library: a DSS file kept as plain text (see README) **/
package hec.heclib.dss;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native DSS file library: a DSS file is kept as plain text, several records to
 * a file. Each record is a block of lines, one value a line after the heading lines:
 * <pre>
 * pathname /BASIN/OUTLET/FLOW/01JAN2000/1HOUR/OBS/
 * type PER-AVER
 * units CFS
 * interval 60
 * 60 1.0
 * 120 2.0
 * end
 * </pre>
 * where each value line holds a time in minutes and a value (-3.4028234663852886E38 undefined).
 */
class DssTextFile
{
	/** @return the record under the pathname, or null if the file or the record is missing **/
	static RecordData read(String fileName, String pathname)
	{
		try
		{
			return load(fileName).get(pathname);
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
	}
	/**
	 * Stores the record under the pathname, replacing a record already there.
	 * @return 0, or -1 if the file could not be read or written
	 */
	static int write(String fileName, String pathname, RecordData record)
	{
		try
		{
			Map<String, RecordData> records = load(fileName);
			records.put(pathname, record);
			try (PrintWriter out = new PrintWriter(new FileWriter(fileName)))
			{
				for (Map.Entry<String, RecordData> entry : records.entrySet())
				{
					RecordData r = entry.getValue();
					out.println("pathname " + entry.getKey());
					out.println("type " + ((r.type == null) ? "" : r.type));
					out.println("units " + ((r.units == null) ? "" : r.units));
					out.println("interval " + r.interval);
					for (int i=0; i<r.arraySize; i++)
						out.println(r.times[i] + " " + r.arrayX[i]);
					out.println("end");
				}
			}
			return 0;
		}
		catch (IOException | RuntimeException e)
		{
			return -1;
		}
	}
	/** Reads every record of the file, in file order; a missing file holds none **/
	private static Map<String, RecordData> load(String fileName) throws IOException
	{
		Map<String, RecordData> records = new LinkedHashMap<>();
		if (!new File(fileName).exists())
			return records;
		String pathname = "", type = "", units = "";
		int interval = 0;
		List<String[]> values = new ArrayList<>();
		for (String line : Files.readAllLines(new File(fileName).toPath()))
		{
			String[] words = line.trim().split("\\s+", 2);
			String rest = (words.length > 1) ? words[1] : "";
			switch (words[0])
			{
				case "":
					break;
				case "pathname":
					pathname = rest;
					values.clear();
					break;
				case "type":
					type = rest;
					break;
				case "units":
					units = rest;
					break;
				case "interval":
					interval = Integer.parseInt(rest);
					break;
				case "end":
					int[] times = new int[values.size()];
					double[] data = new double[values.size()];
					for (int i=0; i<times.length; i++)
					{
						times[i] = Integer.parseInt(values.get(i)[0]);
						data[i] = Double.parseDouble(values.get(i)[1]);
					}
					records.put(pathname, new RecordData(times, data, times.length, type, units, interval));
					break;
				default:
					values.add(words);
			}
		}
		return records;
	}
}
