package hec.heclib.util;

import java.util.Arrays;

/**
 * An array of times whose elements are ready to set.
 */
public class HecTimeArray
{
	private HecTime[] _elements = new HecTime[0];

	public HecTimeArray()
	{
	}
	public HecTimeArray(int number)
	{
		resize(number);
	}
	/** @return the time at index i, or null outside the array **/
	public HecTime element(int i)
	{
		if ((i < 0) || (i >= _elements.length))
			return null;
		return _elements[i];
	}
	/** @return the times in minutes **/
	public int[] getIntArray()
	{
		int[] times = new int[_elements.length];
		for (int i=0; i<times.length; i++)
			times[i] = _elements[i].value();
		return times;
	}
	/** Keeps the first times and adds new ones up to the new number **/
	public void resize(int number)
	{
		int old = _elements.length;
		_elements = Arrays.copyOf(_elements, number);
		for (int i=old; i<number; i++)
			_elements[i] = new HecTime();
	}
}
