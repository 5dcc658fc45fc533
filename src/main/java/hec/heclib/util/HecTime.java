/*
 * Holds a time as a whole count of minutes: add and subtract shift it in place, the copy
 * constructor and set(HecTime) take another time's count, and greaterThanEqualTo compares the
 * counts.
 */
package hec.heclib.util;

/**
 * A time in whole minutes.
 */
public class HecTime
{
	private int _minutes;

	public HecTime()
	{
	}
	public HecTime(int minutes)
	{
		_minutes = minutes;
	}
	public HecTime(HecTime time)
	{
		_minutes = time._minutes;
	}
	public int value()
	{
		return _minutes;
	}
	public void set(int minutes)
	{
		_minutes = minutes;
	}
	public void set(HecTime time)
	{
		_minutes = time._minutes;
	}
	public void add(int minutes)
	{
		_minutes += minutes;
	}
	public void subtract(int minutes)
	{
		_minutes -= minutes;
	}
	public boolean greaterThanEqualTo(HecTime time)
	{
		return _minutes >= time._minutes;
	}
}
