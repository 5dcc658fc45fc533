package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hms.util.Util;

/**
 * One time-series record of a DSS file, named by the file name and its pathname. The record is
 * loaded by retrieveData and stored by write.
 */
public class HecTimeSeries extends HecDSSUtilities
{
	/** English and metric units that convertUnitSystem converts between, and their codes in Util **/
	private static final String[][] UNIT_NAMES = {{"FT", "M"}, {"IN", "MM"}, {"CFS", "CMS"}, {"AC-FT", "1000 M3"}};
	private static final int[][] UNIT_CODES = {{Util.FEET, Util.M}, {Util.INCHES, Util.MM},
		{Util.FT3, Util.M3}, {Util.AC_FT, Util.THOU_M3}};

	protected RecordData _recordData;
	protected String _pathname;

	public void setPathname(String pathname)
	{
		_pathname = pathname;
	}
	/**
	 * Loads the record from the DSS file. A missing record loads as one with no values.
	 * @param option not read by the text file
	 * @return 0, or -1 if the file holds no record under the pathname
	 */
	public int retrieveData(int option)
	{
		_recordData = DssTextFile.read(_dssFileName, _pathname);
		if (_recordData != null)
			return 0;
		_recordData = new RecordData(new int[0], new double[0], 0, null, null, 0);
		return -1;
	}
	/**
	 * Fills both containers with the times and values of the record, loading it if needed.
	 * @return 0, or -1 if the record had to be loaded and is missing
	 */
	public int read(HecTimeArray times, doubleArrayContainer values)
	{
		int status = 0;
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			status = retrieveData(0);
		times.resize(_recordData.arraySize);
		for (int i=0; i<_recordData.arraySize; i++)
			times.element(i).set(_recordData.times[i]);
		values.array = _recordData.arrayX.clone();
		values.length = _recordData.arraySize;
		return status;
	}
	/**
	 * Stores the times and values as the record in the DSS file, with the interval, type and
	 * units of this record, and keeps them as the loaded record.
	 * @param option not read by the text file
	 * @return 0, or -1 if the file could not be written
	 */
	public int write(int[] times, double[] values, int number, boolean option)
	{
		if (_recordData == null)
			retrieveData(0);
		RecordData record = new RecordData(times, values, number,
			_recordData.type, _recordData.units, _recordData.interval);
		if (DssTextFile.write(_dssFileName, _pathname, record) != 0)
			return -1;
		_recordData = record;
		return 0;
	}
	/** @return the interval in minutes, or Integer.MIN_VALUE for an irregular record **/
	public int interval()
	{
		return _recordData.interval;
	}
	public void setInterval(int interval)
	{
		_recordData.interval = interval;
	}
	/** @return the data type: INST-VAL, INST-CUM, PER-AVER or PER-CUM **/
	public String type()
	{
		return _recordData.type;
	}
	/** @return the time of the first value; the record's own object, not a copy **/
	public HecTime arrayStartTime()
	{
		return _recordData.startTime;
	}
	/** @return the time of the last value **/
	public HecTime arrayEndTime()
	{
		return new HecTime(_recordData.times[_recordData.arraySize - 1]);
	}
	/**
	 * Converts the values and units of the record between FT and M, IN and MM, CFS and CMS,
	 * AC-FT and 1000 M3. Undefined values are left unchanged.
	 * @param unitSystem 1 for English units, 2 for metric
	 * @return 0, or -1 with nothing changed when the units cannot be converted to that system
	 */
	public int convertUnitSystem(int unitSystem)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);
		for (int i=0; i<UNIT_NAMES.length; i++)
		{
			double factor;
			if ((unitSystem == 1) && UNIT_NAMES[i][1].equalsIgnoreCase(_recordData.units))
				factor = Util.metricToEnglishFactor(UNIT_CODES[i][1], UNIT_CODES[i][0]);
			else if ((unitSystem == 2) && UNIT_NAMES[i][0].equalsIgnoreCase(_recordData.units))
				factor = Util.englishToMetricFactor(UNIT_CODES[i][0], UNIT_CODES[i][1]);
			else
				continue;
			for (int j=0; j<_recordData.arraySize; j++)
			{
				if (_recordData.arrayX[j] != -3.4028234663852886E38)
					_recordData.arrayX[j] *= factor;
			}
			_recordData.units = UNIT_NAMES[i][unitSystem - 1];
			return 0;
		}
		return -1;
	}
}
