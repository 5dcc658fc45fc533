package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.util.Arrays;

/**
 * The values of one time-series record with their times in minutes, its data type
 * (INST-VAL, INST-CUM, PER-AVER or PER-CUM), units and interval in minutes.
 */
class RecordData
{
	double[] arrayX;
	int arraySize;
	int[] times;
	HecTime startTime;
	String type;
	String units;
	int interval;

	RecordData(int[] times, double[] values, int number, String type, String units, int interval)
	{
		arraySize = number;
		this.times = Arrays.copyOf(times, number);
		arrayX = Arrays.copyOf(values, number);
		startTime = new HecTime((number > 0) ? times[0] : 0);
		this.type = type;
		this.units = units;
		this.interval = interval;
	}
}
