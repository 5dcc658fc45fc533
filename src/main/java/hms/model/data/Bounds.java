package hms.model.data;

/**
 * A rectangle given by its lowest and highest coordinates.
 */
public class Bounds
{
	public double originX;
	public double originY;
	public double maximumX;
	public double maximumY;
}
