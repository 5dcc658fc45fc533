package hms.model.data;

/**
 * The data type of a time series; toString gives the name that the interval conversion reads.
 */
public enum DataType
{
	INST_VAL("INST-VAL"),
	INST_CUM("INST-CUM"),
	PER_AVER("PER-AVER"),
	PER_CUM("PER-CUM");

	private final String _name;

	DataType(String name)
	{
		_name = name;
	}
	public String toString()
	{
		return _name;
	}
}
