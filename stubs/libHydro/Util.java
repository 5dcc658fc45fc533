/** Stand-in for the native libHydro library: irregularToRegular only (see README) **/
package libHydro;

import hec.heclib.dss.HecTimeSeriesMath;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;

/**
 * Stand-in for the hydrology routines of the native libHydro library: irregularToRegular hands on
 * to HecTimeSeriesMath.convert, which does this conversion for INST-VAL, INST-CUM, PER-AVER and
 * PER-CUM.
 */
public class Util
{
	/**
	 * Converts numberIn values from dataIn[indexIn], at the times timeIn[indexIn] on, to numberOut
	 * values at outTime + k * intervalOut, written to dataOut[indexOut + k]. A period value stands
	 * for the period that starts at its own time; convert reads it at its period's end, so the
	 * times of period data are moved on by one step before convert reads them.
	 */
	public static void irregularToRegular(String type, int indexIn, int numberIn, int[] timeIn,
		double[] dataIn, int intervalOut, int indexOut, int outTime, int numberOut,
		intContainer numberComputed, double[] dataOut, StringBuffer errorMessage)
	{
		boolean period = type.startsWith("PER-");
		int[] times = new int[numberIn];
		double[] values = new double[numberIn];
		for (int i=0; i<numberIn; i++)
		{
			values[i] = dataIn[indexIn + i];
			if (!period)
				times[i] = timeIn[indexIn + i];
			else if (i + 1 < numberIn)
				times[i] = timeIn[indexIn + i + 1];
			else
				times[i] = timeIn[indexIn + i] + ((i > 0) ? timeIn[indexIn + i] - timeIn[indexIn + i - 1] : intervalOut);
		}
		int[] timesOut = new int[numberOut];
		for (int k=0; k<numberOut; k++)
			timesOut[k] = outTime + k * intervalOut + (period ? intervalOut : 0);
		doubleArrayContainer valuesOut = new doubleArrayContainer(numberOut);
		int zeroInterval = (numberIn > 0) ? times[0] - timeIn[indexIn] : 0;
		new HecTimeSeriesMath().convert(times, values, timesOut, valuesOut, type, zeroInterval);
		System.arraycopy(valuesOut.array, 0, dataOut, indexOut, numberOut);
		numberComputed.value = numberOut;
	}
}
