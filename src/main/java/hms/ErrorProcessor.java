package hms;

/**
 * Reports the errors that the library's classes meet on standard error.
 */
public class ErrorProcessor
{
	/** notifyError - writes the message, with its code and severity, to standard error **/

	public static void notifyError(String message,int code,int severity)
	{
		System.err.println(message + " (code " + code + ", severity " + severity + ")");
	}
}
