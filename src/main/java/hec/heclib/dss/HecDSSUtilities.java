package hec.heclib.dss;

/**
 * Looks up the records of one DSS file.
 */
public class HecDSSUtilities
{
	protected String _dssFileName;

	public void setDSSFileName(String dssFileName)
	{
		_dssFileName = dssFileName;
	}
	/**
	 * @return true when the DSS file holds a record under the pathname; false for a missing
	 * record or file.
	 */
	public boolean recordExists(String pathname)
	{
		return DssTextFile.read(_dssFileName, pathname) != null;
	}
}
