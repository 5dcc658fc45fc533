package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

/**<h1>HecTimeSeriesMath</h1>
 *<p>
 *<p>Scope:</p>
 * <dl>
 *  <dt>Public</dt>
 *  <dd>Yes</dd>
 *  <dt>Super Class:</dt>
 *  <dd>HecTimeSeries</dd>
 *</dl>
 *<br>
 *<h2>Description:</h2>
 *<p>This class is the base class for performing math and other operations on the values
 *of a time series. The user will normally be using only one of the extended
 *subclasses such as the TimeSeriesContainer
 *
 *@see HecTimeSeries
 *
 */

 public class HecTimeSeriesMath extends HecTimeSeries
{
	/**
	 * Adds a constant to every value in the data array. Undefined values
	 * (-3.4028234663852886E38) are left unchanged.
	 * @param constant the constant to add to the data.
	 */
	public void addConstant(double constant)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);	
		for (int i=0; i<_recordData.arraySize; i++)
		{	
			if (_recordData.arrayX[i] == -3.4028234663852886E38)
				continue;
			_recordData.arrayX[i] += constant;
		}
	}
	/**
	 * The protocol call is used to add a second time series of values to the current
	 * time series.
	 * @param value the double array to add to the internal array of curve values.
	 * @return if the value added to the curve was less in length than the curve,
	 * A value of -1 is returned.  If the value added to the curve was longer in
	 * length than the curve a value of -2 is returned.
	 */
	public int addCurve(double[] value)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (i >= value.length)
				_recordData.arrayX[i] = -3.4028234663852886E38;	
			else					
			{
				if ((_recordData.arrayX[i]!=-3.4028234663852886E38) && (value[i]!=-3.4028234663852886E38))
					_recordData.arrayX[i] += value[i];
				else
					_recordData.arrayX[i] = -3.4028234663852886E38;
			}
		}				
		if (value.length < _recordData.arraySize)
			return -1;
		else if (value.length > _recordData.arraySize)
			return -2;
		else
			return 0;
	}

	/**
	 * Changes the interval of time between values based on an operation for the data
	 * type and the interval required between values.  This is typically used when
	 * data come in at one interval and need to be stored at a more condensed
	 * interval (i.e. hourly converted to daily).
	 * @param newInterval the interval between values for the converted data
	 */
	public void changeInterval(int newInterval)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		int zeroInterval = interval();
		if (zeroInterval == Integer.MIN_VALUE)
			zeroInterval = _recordData.times[1] - _recordData.times[0];
			
    	HecTimeArray timeArrayIn = new HecTimeArray(_recordData.arraySize);
    	double[] valuesIn = new double[_recordData.arraySize];
    	
    	//  Create array of time values from the start to the end of data
    	if (_recordData.times == null)
    	{
			//  Fill the time array 
			HecTime tempTime = new HecTime(_recordData.startTime);
			tempTime.subtract(zeroInterval);				
			tempTime.add(interval());				
			for (int i=0; i<_recordData.arraySize; i++)
			{
				timeArrayIn.element(i).set(tempTime);
				tempTime.add(interval());
			}
    	}
    	else
    	{
			for (int i=0; i<_recordData.arraySize; i++)
			{
				timeArrayIn.element(i).set(_recordData.times[i]);
			}    		
    	}
    	HecTime oldTimeStart = new HecTime(_recordData.startTime);
		oldTimeStart.subtract(zeroInterval);
		HecTime dataStart = new HecTime(oldTimeStart);
		dataStart.add(newInterval);
		
		int end = arrayEndTime().value();
		int start = oldTimeStart.value();
	 	int newArraySize = (end-start)/(newInterval);
    	HecTimeArray timeArrayOut = new HecTimeArray(newArraySize);
		doubleArrayContainer valuesOut = new doubleArrayContainer(newArraySize);
		HecTime tempTime = new HecTime(dataStart);
		for (int i=0; i<newArraySize; i++)
		{
			timeArrayOut.element(i).set(tempTime);
			tempTime.add(newInterval);
		}
		for (int i=0; i<_recordData.arraySize; i++)
		{
			valuesIn[i] = _recordData.arrayX[i];	
		}
		convert(timeArrayIn, valuesIn, timeArrayOut, valuesOut, type(),zeroInterval);
		_recordData.arraySize = valuesOut.length;
		_recordData.times = new int[_recordData.arraySize];
		_recordData.arrayX = new double[_recordData.arraySize];
		for (int i=0; i<_recordData.arraySize; i++)
		{
			_recordData.times[i] = timeArrayOut.element(i).value();
			_recordData.arrayX[i] = valuesOut.array[i];
		}
		_recordData.startTime = dataStart;
		setInterval(newInterval);
	}
	
	public double computeAverage()
	{
		double sum = computeSum();
		if (sum == -3.4028234663852886E38)
			return -3.4028234663852886E38;
		double number = numberValidValues();
		if (number == 0)
			return -3.4028234663852886E38;			
		return sum/number;
	}

	public double computeSum()
	{
		double sum = 0.;
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] != -3.4028234663852886E38)
				sum += _recordData.arrayX[i];
		}
		return sum;
	}
	/**
	 * This is a universal routine for doing all conversions for:
	 * INST-VAL, INST-CUM, PER-AVER, PER-CUM
	 * @param timeArrayIn time array for data values
	 * @param valuesIn data values matching project time array in
	 * @param timeArrayOut new array of times to convert data to
	 * @param valuesOut  doubleArrayContainer for output of data
	 * @param dataType  String with data type INST-VAL, etc. from Java
	 * @param zeroInterval zero interval before input time (for period data)
	 */
	public void convert(int[] timeArrayIn, double[] valuesIn,
		 					int[] timeArrayOut, doubleArrayContainer valuesOut,
		 					String dataType, int zeroInterval)
	{
		if (dataType.equalsIgnoreCase("INST-VAL") || dataType.equalsIgnoreCase("INST-CUM"))
		{
			int numberValuesIn = timeArrayIn.length;
			int numberValuesOut = timeArrayOut.length;
			int lastMatch = 0;
			for (int i=0; i<numberValuesOut; i++)
			{
				int newTime = timeArrayOut[i];
				if ((newTime < timeArrayIn[0]) || (newTime > timeArrayIn[numberValuesIn -1]))
				{
					valuesOut.array[i] = -3.4028234663852886E38;
					continue;
				}
				for (int j=lastMatch; j< numberValuesIn; j++)					
				{
					int highTimeIn = timeArrayIn[j];
					double highValueIn = valuesIn[j];		
					if (highTimeIn == newTime)
					{
						lastMatch = j;
						valuesOut.array[i] = highValueIn;
						break;
					}
					else if (highTimeIn > newTime)
					{
						int lowTimeIn = timeArrayIn[j-1];
						double lowValueIn = valuesIn[j-1];
						if ((highValueIn == -3.4028234663852886E38) || (lowValueIn == -3.4028234663852886E38))
						{
							lastMatch = j;
							valuesOut.array[i] = -3.4028234663852886E38;
							break;
						}
						double deltaValue = highValueIn - lowValueIn;
						int deltaTime = (highTimeIn - lowTimeIn);
						int newDelta = highTimeIn - newTime;					
						valuesOut.array[i] = highValueIn - ((deltaValue/deltaTime) * newDelta);
						lastMatch = j;
						break;
					}
				}
			}
		}
				
		if (dataType.equals("PER-AVER"))
		{
			boolean isDefined = true;
			int lastMatch = 0;
			// A single output's period starts where the first input period starts
			int newZeroInterval = (timeArrayOut.length > 1) ? timeArrayOut[1] - timeArrayOut[0]
				: timeArrayOut[0] - (timeArrayIn[0] - zeroInterval);
			int numberValuesIn = timeArrayIn.length;
			int numberValuesOut = timeArrayOut.length;
			int lowestTimeIn = timeArrayIn[0];
			int highestTimeIn = timeArrayIn[numberValuesIn - 1];
			for (int i=0; i<numberValuesOut; i++)
			{
				isDefined = true;
				int newTime = timeArrayOut[i];
				if (newTime > highestTimeIn)
				{
					valuesOut.array[i] = -3.4028234663852886E38;
					continue;
				}
				if ((newTime-newZeroInterval) < (lowestTimeIn - zeroInterval))
				{
					valuesOut.array[i] = -3.4028234663852886E38;
					continue;
				}
				int newEndTime = newTime;
				int newStartTime = newEndTime - newZeroInterval;
				if (i != 0) newStartTime = timeArrayOut[i-1];
				double area = 0.;
				for (int j=lastMatch; j<numberValuesIn; j++)
				{
					int oldTime = timeArrayIn[j];
					if (oldTime > newStartTime) 
					{
						if (j > 0)
							lastMatch = j - 1;
						if (oldTime >= newEndTime)
						{
							if (valuesIn[j] == -3.4028234663852886E38)
						 	{
						 		isDefined = false;
						 		break;
						 	}
						 	else
						 	{
								int deltaTime;
								if (j > 0)
									deltaTime = newEndTime - timeArrayIn[j-1];
								else
									deltaTime = zeroInterval;
								if ((newEndTime - newStartTime) < deltaTime) 
									deltaTime = newEndTime - newStartTime;
							 	area += valuesIn[j] * deltaTime;
							 	break;
						 	}
						}
						else
						{
						 	if (valuesIn[j] == -3.4028234663852886E38)
						 	{
						 		isDefined = false;
						 		break;
						 	}
						 	else
						 	{
								int deltaTime;
								if (j > 0)
									deltaTime = oldTime - timeArrayIn[j-1];
								else
									deltaTime = zeroInterval;
								if ((oldTime - newStartTime) < deltaTime) 
									deltaTime = oldTime - newStartTime;
							 	area += valuesIn[j] * deltaTime;
						 	}
						}
					}				
				}
				if (!isDefined)
					valuesOut.array[i] = -3.4028234663852886E38;
				else
					valuesOut.array[i] = area/(newEndTime - newStartTime);
			}
		}

		//  *************  Cumulative ******************
			
		if (dataType.equals("PER-CUM"))
		{			
			boolean isDefined = true;
			int lastMatch = 0;
			// A single output's period starts where the first input period starts
			int newZeroInterval = (timeArrayOut.length > 1) ? timeArrayOut[1] - timeArrayOut[0]
				: timeArrayOut[0] - (timeArrayIn[0] - zeroInterval);
			int numberValuesIn = timeArrayIn.length;
			int numberValuesOut = timeArrayOut.length;
			int lowestTimeIn = timeArrayIn[0];
			int highestTimeIn = timeArrayIn[numberValuesIn - 1];
			for (int i=0; i<numberValuesOut; i++)
			{
				isDefined = true;
				int newTime = timeArrayOut[i];
				if (newTime > highestTimeIn)
				{
					valuesOut.array[i] = -3.4028234663852886E38;
					continue;
				}
				if ((newTime-newZeroInterval) < (lowestTimeIn - zeroInterval))
				{
					valuesOut.array[i] = -3.4028234663852886E38;
					continue;
				}
				int newEndTime = newTime;
				int newStartTime = newEndTime - newZeroInterval;
				if (i != 0) newStartTime = timeArrayOut[i-1];
				double area = 0.;
				for (int j=lastMatch; j<numberValuesIn; j++)
				{
					int oldTime = timeArrayIn[j];
					int lastIn;
					if (j==0)
						lastIn = oldTime - zeroInterval;
					else
					{
						lastMatch = j - 1;
						lastIn = timeArrayIn[j-1];
					}
					
					if (oldTime > newStartTime) 
					{
						double value = valuesIn[j];
						// Portion of the input period that falls inside the output period
						int lowAreaTime = lastIn;
						if (newStartTime > lowAreaTime)
							lowAreaTime = newStartTime;
						if (oldTime >= newEndTime)
						{
							double ratio = (double)(newEndTime - lastIn)/(oldTime-lastIn);
							double highValue = ratio * value;
							ratio = (double)(lowAreaTime - lastIn)/(oldTime-lastIn);
							double lowValue = ratio * value;
							if (value == -3.4028234663852886E38)
						 	{
						 		isDefined = false;
						 		break;
						 	}
						 	else
						 	{	
								area += highValue - lowValue;
							 	break;
						 	}
						}
						else
						{
							double highValue = value;
							double ratio = 1. - ((double)(oldTime - lowAreaTime)/(oldTime - lastIn));
							double lowValue = ratio * value;
						 	if (valuesIn[j] == -3.4028234663852886E38)
						 	{
						 		isDefined = false;
						 		break;
						 	}
						 	else
						 	{
								area += highValue - lowValue;
						 	}
						}
					}				
				}
				if (!isDefined)
					valuesOut.array[i] = -3.4028234663852886E38;
				else
					valuesOut.array[i] = area;
			}			
		}		
	}
	
	/**
	 * This is a universal routine for doing all conversions for:
	 * INST-VAL, INST-CUM, PER-AVER, PER-CUM
	 * @param timeArrayIn HecTimeArray with time values of input data
	 * @param valuesIn array of input data values corresponding to <i>timeArrayIn</i>
	 * @param timeArrayOut new HecTimeArray of times for output  data
	 * @param valuesOut double array of output data values corresponding to <i>timeArrayOut</i>
	 * @param dataType String with data type (INST-VAL, INST-CUM, PER-AVER, PER-CUM)
	 * @param zeroInterval the time zero shifted back into the past (usually same as previous interval) in minutes
	 */
	public void convert(HecTimeArray timeArrayIn, double[] valuesIn,
		 					HecTimeArray timeArrayOut, doubleArrayContainer valuesOut,
		 					String dataType, int zeroInterval)
	{
		int[] intTimeIn = timeArrayIn.getIntArray();
		int[] intTimeOut = timeArrayOut.getIntArray();
		convert(intTimeIn, valuesIn, intTimeOut, valuesOut, dataType, zeroInterval);		
	}
	/**
	 * This function will convert a data set from Metric to English units.
	 * @see HecDataManager
	 *@return value of 0 means it was successful.  A negative value indicates some error condition.
	 */
	public int convertToEnglish()
	{
		return convertUnitSystem(1);
	}
	/**
	 * This function will convert a data set from English to Metric units.
	 * @see HecDataManager
	 * @return value of 0 means it was successful.  A negative value indicates some error condition.
	 */	
	public int convertToMetric()
	{
		return convertUnitSystem(2);
	}
	
	/**
	 * Changes the interval of time between values based on an operation for the data
	 * type and the interval required between values.  This is typically used when
	 * data come in at one interval and need to be stored at a more condensed
	 * interval (i.e. hourly converted to daily).
	 * <p>
	 * @param newInterval the interval between values for the converted data
	 */
	public void convertToRegularInterval(int newInterval)
	{
    	HecTimeArray timeArrayIn = new HecTimeArray();
    	doubleArrayContainer valuesIn = new doubleArrayContainer();
		read(timeArrayIn, valuesIn);
		if ((timeArrayIn.element(1) == null) || (timeArrayIn.element(0) == null)) return;
	    int zeroInterval = timeArrayIn.element(1).value() - timeArrayIn.element(0).value();
		HecTime oldTimeStart = new HecTime(arrayStartTime());
		oldTimeStart.subtract(zeroInterval);
		HecTime dataStart = new HecTime(oldTimeStart);
		dataStart.add(newInterval);		
		int end = arrayEndTime().value();
		int start = oldTimeStart.value();
	 	int newArraySize = (end-start)/(newInterval);
    	HecTimeArray timeArrayOut = new HecTimeArray(newArraySize);
		doubleArrayContainer valuesOut = new doubleArrayContainer(newArraySize);
		HecTime tempTime = new HecTime(dataStart);
		for (int i=0; i<newArraySize; i++)
		{
			timeArrayOut.element(i).set(tempTime);
			tempTime.add(newInterval);
		}
		convert(timeArrayIn, valuesIn.array, timeArrayOut, valuesOut,
			 					type(), zeroInterval);
		int[] times = new int[valuesOut.length];
		for (int i=0; i<valuesOut.length; i++)
		{
			times[i] = timeArrayOut.element(i).value();
		}
		setInterval(newInterval);
		write(times, valuesOut.array, valuesOut.length, false);

	}
	
	/**
	 * Divides every value in the data array by a constant. Undefined values are left
	 * unchanged. If the constant is equal to zero then no operation is performed.
	 * @param constant the constant to divide the internal data by.
	 */
	public void divideConstant(double constant)
	{
		if (constant == 0) return;
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] == -3.4028234663852886E38)
				continue;
			_recordData.arrayX[i] /= constant;
		}	
	}
	
	/**
	 * Divides the current time series curve by one curve (array of data) values and stores 
	 * the result in the current curve.  If the value arrays are of different 
	 * lengths, then only the filled part of the 2nd array will be used for
	 * operations and a return code will be returned to signal a difference.  
	 * If division by zero occurs, the current array value is set to missing so as
	 * not to use the array value.
	 * If either the 1st or second arrays have missing data points, the result will be missing.
	 * @param value  the double array that this data set is divided by
	 * @return if the divisor array was less in length than the curve,
	 * a value of -1 is returned.  If the divisor array was longer in
	 * length than the curve a value of -2 is returned.
	 */
	public int divideCurve(double[] value)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (i >= value.length)
				_recordData.arrayX[i] = -3.4028234663852886E38;	
			else if (value[i] == 0.)
				_recordData.arrayX[i] = -3.4028234663852886E38;
			else if ((_recordData.arrayX[i]!=-3.4028234663852886E38) && (value[i]!=-3.4028234663852886E38))
				_recordData.arrayX[i] /= value[i];
			else
				_recordData.arrayX[i] = -3.4028234663852886E38;				
		}								
		if (value.length < _recordData.arraySize)
			return -1;
		else if (value.length > _recordData.arraySize)
			return -2;
		else
			return 0;
	}

	/**
	 * Returns the maximum value from the time series after the
	 * data has been retrieved.  If the data have not been
	 * retrieved then use retrieveData(0) before calling this code.
	 * @return maximum value or -3.4028234663852886E38 if there is an error.
	 */
	public double maximum()
	{
		double maximum = -3.4028234663852886E38;
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] > maximum)
				maximum = _recordData.arrayX[i];
		}
    	return maximum;
	}
	/**
	 * Returns the minimum value from the time series after the
	 * data has been retrieved.  If the data have not been
	 * retrieved then use retrieveData(0) before calling this code.
	 * @return minimum value or -3.4028234663852886E38 if there is an error.
	 */
	public double minimum()
	{
		double minimum = -3.4028234663852886E38;
		int i = 0;
		for (i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] != -3.4028234663852886E38)
			{
				minimum = _recordData.arrayX[i];
				break;
			}
		}
		for (int j=i; j<_recordData.arraySize; j++)
		{
			if ((_recordData.arrayX[j] != -3.4028234663852886E38) && (_recordData.arrayX[j] < minimum))
				minimum = _recordData.arrayX[j];
		}
    	return minimum;
	}
	
	/**
	 * Multiplies a constant to every value in the data array. Undefined values are
	 * left unchanged.
	 * @param constant the constant to multiply into the data array.
	 */
	public void multiplyConstant(double constant)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] == -3.4028234663852886E38)
				continue;			
			_recordData.arrayX[i] *= constant;					
		}		
	}
	
	/**
	 * The protocol call is used to multiply a second time series of values to the current
	 * time series.  If the value arrays are of different lengths, then only the filled
	 * part of the 2nd array will be used for operations and a return code will be
	 * returned to signal a difference.
	 * @param value  the double buffer that is multiplied with the curve
	 * @return if the value multiplied with the curve was less in length than the curve,
	 * return a value of -1. If the value multiplied with the curve was longer in
	 * length than the curve a value of -2 is returned.
	 */
	public int multiplyCurve(double[] value)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);		
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (i >= value.length)
				_recordData.arrayX[i] = -3.4028234663852886E38;	
			else
			{

				if ((_recordData.arrayX[i]!=-3.4028234663852886E38) && (value[i]!=-3.4028234663852886E38))
					_recordData.arrayX[i] *= value[i];
				else
					_recordData.arrayX[i] = -3.4028234663852886E38;				
			}
		}		
		if (value.length < _recordData.arraySize)
			return -1;
		else if (value.length > _recordData.arraySize)
			return -2;
		else
			return 0;
	}

	/**
	 * This function counts the number of valid doubles in the current data set
	 * and ignore all values of "undefinedValue".
	 * @return the number of valuesthat are not the "undefinedValue".
	 */
	public int numberValidValues()
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);		
		int number = 0;
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] != -3.4028234663852886E38) 
				number++;
		}
		return number;
	}
	/**
	 * Subtracts a constant from every value in the data array. Undefined values are
	 * left unchanged.
	 * @param constant the constant to subtract from the internal data.
	 */
	public void subtractConstant(double constant)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (_recordData.arrayX[i] == -3.4028234663852886E38)
				continue;
			_recordData.arrayX[i] -= constant;
		}	
	}
	
	/**
	 * Subtracts one curve (array of data) values from the current time series curve and stores 
	 * the result in the current curve.  If the value arrays are of different 
	 * lengths, then only the filled part of the 2nd array will be used for
	 * operations and a return code will be returned to signal a difference.  
	 * If either the 1st or second arrays have missing data points, the result will be missing.
	 * @param value double array that values are subtracted from this data set
	 * @return if the value subtracted from the curve was less in length than the curve,
	 * a value of -1 is returned.  If the value subtracted from the curve was longer in
	 * length than the curve a value of -2 is returned.
	 */
	public int subtractCurve(double[] value)
	{
		if ((_recordData == null) || (_recordData.arrayX == null)) 
			retrieveData(0);			
		for (int i=0; i<_recordData.arraySize; i++)
		{
			if (i >= value.length)
				_recordData.arrayX[i] = -3.4028234663852886E38;	
			else
			{
				if ((_recordData.arrayX[i]!=-3.4028234663852886E38) && (value[i]!=-3.4028234663852886E38))
					_recordData.arrayX[i] -= value[i];
				else	{
					_recordData.arrayX[i] = -3.4028234663852886E38;
				}
			}
		}					
		if (value.length < _recordData.arraySize)
			return -1;
		else if (value.length > _recordData.arraySize)
			return -2;
		else
			return 0;
	}

};  //End of class HecTimeSeriesMath
