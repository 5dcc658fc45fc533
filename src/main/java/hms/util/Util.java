/*
 * Static helpers used across the program for file paths and copying, zip extraction, unit
 * conversion factors, parameter-file parsing, DSS record lookups and resampling of time series.
 * Most methods stand alone. readParameters normalises keys with removeBlanks and
 * replaceInvalidCharacters, and loadLogFile builds its path with appendNameToDirectory. Every
 * regularIntervalInterpolate overload lays its input values on zero-based integer time offsets
 * before handing them to libHydro.Util.irregularToRegular. The two factor methods report an
 * unsupported unit pair through ErrorProcessor and return -1.0, and the only class-level state is
 * the set of unit code constants.
 */
package hms.util;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;

import hms.ErrorProcessor;
import hms.model.data.Bounds;
import hms.model.data.DataType;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** set of Java utilities for use throughout the HMS
 **/
public class Util 
{
	/** empty constructor **/
	 
	public Util() 
	{
	
	}	
	
	/** appendNameToDirectory **/	 
	
	public static String appendNameToDirectory(String directory,String name) 
	{
		String separator;
		// A null or empty directory yields name unchanged, and a null or empty name yields
		// directory, so either part may be omitted by the caller.
		if ((directory == null) || (directory.length() == 0))
			return name;
		if ((name == null) || (name.length() == 0)) 
			return directory;
		// An absolute name wins over the directory, e.g. with a "/" separator, ("/data", "/tmp/x")
		// gives "/tmp/x".
		File tempFile = new File(name);
		if (tempFile.isAbsolute()) 
		{
			return name;
		}
		separator = System.getProperty("file.separator");
		// A separator is inserted only when neither side already supplies one at the join, e.g.
		// "proj/" with "run.log" gives "proj/run.log" and "proj" with "run.log" gives the same.
		if (directory.endsWith(separator) || name.startsWith(separator))
			return directory + name;
		return directory + separator + name;
	}

	/** close: closes a stream or archive if there is one, ignoring a failure to close **/

	private static void close(Closeable closeable)
	{
		if (closeable == null)
			return;
		// Any IOException from close is swallowed, so cleanup paths can call this without their
		// own try block and without hiding the error they are already reporting.
		try { closeable.close(); } catch (IOException ioe) { }
	}

	/** convertTemperatureValue **/
	 
	public static double convertTemperatureValue(double temperature,int fromUnits,int toUnits) 
	{
		// Only the codes 130 and 230 are recognised as source units; any other fromUnits returns
		// the input unchanged.
		if (fromUnits == 130) 
		{
			if (toUnits == 130)
				return temperature;
			else 
			{
				// Any toUnits other than 130 takes the t*9/5+32 branch, e.g. 100 becomes 212 and
				// -40 stays -40.
				return temperature * 9.0 / 5.0 + 32.0;
			}
		}
		else if (fromUnits == 230) 
		{
			if (toUnits == 230)
				return temperature;
			else
			{
				// This is the inverse of the other branch, e.g. 212 becomes 100 and 32 becomes 0;
				// any toUnits other than 230 is treated as the other scale.
				return (temperature - 32.0) * 5.0 / 9.0;
			}
		}
		return temperature;
	}
	 
	/**
	 * Copies bytes from inputFile to outputFile through NIO channels, creating missing parent
	 * directories first, and reports the outcome as a boolean instead of throwing; a missing
	 * source or a null target returns false before anything is opened.
	 */
	public static boolean copyFile(File inputFile,File outputFile) 
	{
		if (inputFile == null || !inputFile.exists()
			|| outputFile == null) 
		{
			return false;
		}
		File parentDir = outputFile.getParentFile();
		// The mkdirs result is not checked; if the directory cannot be made, the FileOutputStream
		// below fails and the method returns false.
		if (parentDir != null && !parentDir.exists())
			parentDir.mkdirs();
		FileInputStream fin = null;
		try 
		{
			fin = new FileInputStream(inputFile);
		}
		catch(FileNotFoundException fnfe) 
		{
			return false;
		}
		FileOutputStream fout = null;
		try 
		{
			fout = new FileOutputStream(outputFile);
		} catch (FileNotFoundException fnfe) 
		{
			// The input stream is already open at this point, so it is closed before returning to
			// avoid leaking the handle.
			try { fin.close(); } catch (IOException ioe) { }
			return false;
		}
		FileChannel inc = fin.getChannel();
		FileChannel outc = fout.getChannel();
		// One 1 KB buffer is reused on every pass: flip exposes the bytes just read for writing,
		// and clear resets it for the next read.
		ByteBuffer bb = ByteBuffer.allocate(1024);
		try 
		{
			while(true) 
			{
				int ret = inc.read(bb);
				// Only -1 marks end of file; a read of 0 bytes simply loops again.
				if (ret == -1) break;
				bb.flip();
				outc.write(bb);
				bb.clear();
			}
		} catch (Exception e) 
		{
			// A failure part way through returns false and can leave a partial output file; the
			// finally block still closes both streams.
			return false;
		} finally 
		{
			if (fin != null) 
			{
				try { fin.close(); } catch (IOException ioe) { }
			}
			if (fout != null) 
			{
				try { fout.close(); } catch (IOException ioe) {}
			}
		}
		return true;
	}	
	 
	/**
	 * Character-level copy between two named files that, unlike the File overload, passes open and
	 * read/write failures up to the caller and returns 0 when it completes.
	 */
	public static int copyFile(String fromFile,String toFile) throws FileNotFoundException,IOException 
	{
		FileReader		in;
		FileWriter		out;
		File				inputFile;
		File				outputFile;

		inputFile = new File(fromFile);
		outputFile = new File(toFile);
		// Identical abstract paths return 0 at once, because opening the target for writing would
		// truncate the source before it is read.
		if (inputFile.compareTo(outputFile) == 0)
			return 0;
		try {
			in = new FileReader(inputFile);
		}
		catch (FileNotFoundException fnfe) {
			throw fnfe;
		}
		
		try {
			out = new FileWriter (outputFile);
		}
		catch (IOException ioe) {
			// The reader is already open, so it is closed before the writer failure is rethrown.
			close(in);
			throw ioe;
		}
		
		try {
			int c; 
			// The copy goes one char at a time through FileReader and FileWriter, so the content
			// is decoded and re-encoded with the platform default charset.
			while ((c = in.read()) != -1) {
				out.write(c);
			}
			in.close();
			out.close();
		}
		catch (IOException ioe) {
			close(in);
			close(out);
			throw ioe;
		}
		return 0;
	}
	/** unit codes used by the conversion factors **/
	 
	static public final int INVALID_UNITS = 0;
	/**
	 * Codes are grouped by tens per quantity: lengths 1-8, areas 10-15, volumes 20-28, flows
	 * 30-31, volume per depth 40-41, speeds 50-53, temperatures 60-61 and power 70-72. Both factor
	 * methods switch on these values, so the codes must stay distinct.
	 */
	static public final int INCHES = 1;
	static public final int FEET = 2;
	static public final int YARDS = 3;
	static public final int MILES = 4;
	static public final int MM = 5;
	static public final int CM = 6;
	static public final int M = 7;
	static public final int KM = 8;
	static public final int SQ_FT = 10;
	static public final int ACRES = 11;
	static public final int SQ_MI = 12;
	static public final int SQ_M = 13;
	static public final int HA = 14;
	static public final int SQ_KM = 15;
	static public final int GALS = 20;
	static public final int FT3 = 21;
	static public final int YD3 = 22;
	static public final int AC_FT = 23; 
	static public final int CC = 24;  
	static public final int L = 25;  
	static public final int M3 = 26;  
	static public final int THOU_M3 = 27;  
	static public final int MIL_M3 = 28;  
	static public final int L_S = 31;  
	static public final int GAL_MIN = 30;  
	static public final int M3_MM = 41;  
	static public final int FT3_IN = 40;  
	static public final int FT_DAY = 50;  
	static public final int MI_H  = 51;   
	static public final int CM_S = 52;
	static public final int M_S = 53;
	static public final int DEG_F = 60;  
	static public final int DEG_C = 61;  
	static public final int HP = 70;  
	static public final int W = 71;  
	static public final int KW = 72;  

	/** englishToMetricFactor **/
	 
	public static double englishToMetricFactor(int fromUnits,int toUnits) 
	{
		// conv starts at the sentinel, and each unmatched inner or outer case resets it to that
		// same value, so the single check after the switch catches any unsupported pair.
		double conv = -3.4028234663852886E+38;
		
		switch (fromUnits) 
		{	
			case INCHES:
				switch (toUnits) 
				{
					case MM:
						// A factor multiplies a value in fromUnits to give toUnits, e.g. 10 inches
						// times 25.4 gives 254 mm.
						conv = 25.4;
						break;
					case CM:
						conv = 2.54;
						break;
					case M:
						conv = 0.0254;
						break;
					default:
						conv = -3.4028234663852886E+38;
						break;
				};
				break;
			case FEET:
				switch (toUnits)
				{
					case M:
						conv = 0.3048;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case YARDS:
				switch (toUnits)
				{
					case M:
						conv = 0.9144;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case MILES:
				switch (toUnits)
				{
					case KM:
						conv = 1.609344;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case SQ_FT:
				switch (toUnits)
				{
					case SQ_M:
						// Area factors are the squares of the length ones, e.g. 0.3048 squared is
						// 0.09290304 for square feet to square metres.
						conv = 0.09290304; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case ACRES:
				switch (toUnits)
				{
					case SQ_M:
						conv = 4046.8564224000006;
						break;
					case HA:
						conv = 0.4046856422400001;	
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case SQ_MI:
				switch (toUnits)
				{
					case HA:
						conv = 258.9988110336; 
						break;
					case SQ_KM:
						conv = 2.5899881103360003;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case GALS:
				switch (toUnits)
				{
					case CC:
						conv = 3785.4;
						break;
					case L:
						conv = 3.7854;
						break;
					case M3:
						conv = 0.0037854;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case FT3:
				switch (toUnits)
				{
					case M3:
						// Volume factors are the cubes of the length ones, e.g. 0.3048 cubed is
						// 0.028316846592 for cubic feet to cubic metres.
						conv = 0.028316846592000004; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case YD3:
				switch (toUnits)
				{
					case M3:
						conv = 0.764554857984; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case AC_FT:
				switch (toUnits)
				{
					case M3:
						conv = 1233.4818375475202; 
						break;
					case THOU_M3:
						conv = 1.23348183754752;
						break;
					case MIL_M3:
						conv = 0.0012334818375475203;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
				
			case GAL_MIN:
				switch (toUnits)
				{
					case L_S:
						conv = 0.06309; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case FT3_IN:
				switch (toUnits)
				{
					case M3_MM:
						// Volume per depth divides the volume factor by the depth factor:
						// 0.028316846592 / 25.4 = 0.00111483648.
						conv = 0.0011148364800000002;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case FT_DAY:
				switch (toUnits)
				{
					case CM_S:
						// Speed from feet per day to centimetres per second: 30.48 cm / 86400 s =
						// 0.000352777...
						conv = 0.00035277777777777776; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case MI_H:
				switch (toUnits)
				{
					case M_S:
						conv = 0.44704; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case HP:
				switch (toUnits)
				{
					case W:
						conv = 745.6999;
						break;
					case KW:
						conv = 0.7456999;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;				
				
			default:
				conv = -3.4028234663852886E+38;
		};	
		
		// An unsupported pair is reported and -1.0 is returned, so callers must test for a
		// negative factor rather than multiply by it.
		if (conv == -3.4028234663852886E+38) 
		{
			ErrorProcessor.notifyError("\nProgrammer error: Invalid combination of fromUnits and toUnits in englishToMetricFactor\n",0,5);
			conv = -1.0;
		}
		
		return (conv);
	}

	/** extractZipFile **/
	
	public static int extractZipFile(File zipFile,File rootOutputDir)
	{	
		// Return codes are -1 for a missing archive, -2 for a null output directory, -3 for a zip
		// format error, -4 for any other IO error and 0 for success.
		if (zipFile == null || !zipFile.exists()) return -1;
		if (rootOutputDir == null) return -2;
		ZipFile archive = null;
		try 
		{
			archive = new ZipFile(zipFile);
		} 
		catch (ZipException ze) 
		{
			return -3;
		} 
		catch (IOException ioe) 
		{
			return -4;
		}
		Enumeration enumeration = archive.entries();
		InputStream in = null;
		FileOutputStream out = null;
		File outFile = null;
		File parentFile = null;
		String sep = null;
		while (enumeration.hasMoreElements()) 
		{
			ZipEntry entry = (ZipEntry)enumeration.nextElement();
			if (entry.isDirectory()) 
			{
				// Directory entries need no work of their own, because parent folders are created
				// as each file entry is written.
				continue;
			}
			try 
			{
				in = archive.getInputStream(entry);
				sep = System.getProperty("file.separator");
				outFile = new File(rootOutputDir.getAbsolutePath() + sep + entry.toString());
				// skip entries that would be written outside the output directory
				if (!outFile.getCanonicalPath().startsWith(rootOutputDir.getCanonicalPath() + sep))
				{
					// The entry stream is closed before skipping, so the open archive does not
					// keep unused streams.
					in.close();
					continue;
				}
				parentFile = outFile.getParentFile();
				// mkdirs creates nested folders for entries such as a/b/c.txt even when the
				// archive lists no directory entries for them.
				parentFile.mkdirs();
				outFile.createNewFile();
				out = new FileOutputStream(outFile);
				byte[] b = new byte[1024];
				// Copying continues while available() reports bytes, reading at most 1024 at a
				// time.
				while (in.available() > 0) 
				{
					int length = Math.min(b.length,in.available());
					int bytesRead = in.read(b,0,length);
					out.write(b,0,bytesRead);
				}
				in.close();
				out.close();
			} 
			catch (ZipException ze) 
			{
				// On a failure, the current streams and the archive are closed and the method
				// stops; files already extracted stay on disk.
				close(in);
				close(out);
				close(archive);
				return -3;
			} 
			catch (IOException ioe) 
			{
				close(in);
				close(out);
				close(archive);
				return -4;
			}
		}
		close(archive);
		return 0;
	}
	
	/** generateFileName **/
	 
	public  static String generateFileName(String name,String extension) 
	{
		String separator = ".";
		String temp = name;
		if (extension.length() > 0) 
		{
			// A dot is added only when the extension has none, so ("run", "dss") and ("run",
			// ".dss") both give "run.dss".
			if (extension.indexOf(separator) >= 0)
				temp = temp.concat(extension); 
			else
				temp = temp.concat(separator + extension);
		}
		StringBuffer fileName = new StringBuffer(temp);
		int length = fileName.length();
		for (int i=0; i < length; i++) 
		{
			char ch = fileName.charAt(i);
			// Letters, digits, underscore, plus, backslash and dot are kept. Anything else,
			// including spaces, colons and forward slashes, becomes '_', e.g. "my run.dss" gives
			// "my_run.dss", and the length never changes.
			if ((ch >= 'a' && ch <= 'z')
				|| (ch >= '0' && ch <= '9')
				|| (ch >= 'A' && ch <= 'Z')
				|| (ch == '_') || (ch == '+')
				|| (ch == '\\') || (ch == '.'))
				continue;
			fileName.setCharAt(i,'_');
		}
		return new String(fileName);
	}
	/** getPropertyFilePath 
	 *  Given a property file name, returns the path to the location for storing the properties file.
	 *  In Windows, property files are stored in the current user's roaming profile: 
	 *  <user home>\Application Data\HEC\HEC-HMS\
	 *  On SunOS, property files are stored in the user home directory.
	 *  Other systems get null.
	 **/
	 
	public static String getPropertyFilePath(String filename) 
	{
		String projFilePath = null;
		String osName = System.getProperty("os.name");
		// os.name is lowercased so the prefix checks below match whatever its case.
		osName = osName.toLowerCase();
	
		String userDir = System.getProperty("user.home");
		String sep = System.getProperty("file.separator");
							
		if (osName.startsWith("windows")) 
		{	
			String roamDir = userDir;
			roamDir += sep + "Application Data" + sep + "HEC";
			roamDir += sep + "HEC-HMS";		
			projFilePath = roamDir + sep + filename;
		} 
		else if (osName.startsWith("sunos")) 
		{
			projFilePath = userDir + sep + filename;
		}
		return projFilePath;
	}
	
	/** isPathnameInDssFile **/
	 
	public static boolean isPathnameInDssFile(String pathname,String dssfile)
	{
		boolean inFile = false;
		
		// A new HecDSSUtilities is bound to the named file on each call, and the result is
		// whatever recordExists reports for that single pathname.
		HecDSSUtilities dssFile = new HecDSSUtilities();		
		dssFile.setDSSFileName(dssfile);
		if (dssFile.recordExists(pathname))
		{
			inFile = true;
		}
		return inFile;
	}
	
	/** isPathnamesInDssFile **/
	 
	public static boolean isPathnamesInDssFile(List pathnames,String dssfile)
	{
		// The flag starts true, so an empty list reports true; the loop stops at the first
		// pathname that is not found.
		boolean		inFile = true;
		String		thisPathname;
		
		HecDSSUtilities dssFile = new HecDSSUtilities();
		dssFile.setDSSFileName(dssfile);
		
		int count = pathnames.size();
		for(int i=0; i < count; i++)
		{
			thisPathname = (String)pathnames.get(i);
			if (!dssFile.recordExists(thisPathname))
			{
				inFile = false;
				break;
			}
		}
		
		return inFile;
	}
		
	/** isStringInList **/
	 
	public static boolean isStringInList(List list,String string,boolean ignoreCase) 
	{
		// The loop returns the first match. ignoreCase selects compareToIgnoreCase over compareTo,
		// and each element must be a String or the cast throws ClassCastException.
		boolean inList = false;
		int max = list.size();
		for (int i=0; i < max; i++) { 
			String thisString = (String) list.get(i);
			if (ignoreCase) 
			{
				if ( thisString.compareToIgnoreCase(string) == 0) 
				{
					inList = true;
					break;
				}
			}
			else 
			{
				if (thisString.compareTo(string) == 0) 
				{
					inList = true;
					break;
				}	
			}
		}
		
	return inList;
	}
	
	/** loadLogFile **/
	 
	public  static List loadLogFile(String directory,String filename) 
	{
	// Null is returned for a missing directory, name or file, while an empty file gives an empty
	// list, so callers can tell the two cases apart.
	if ((directory == null) || (directory.length() == 0))
		return null;
	if ((filename == null) || (filename.length() == 0))
		return null;
	String fileName = appendNameToDirectory(directory,filename);
	File logFile = new File(fileName);
	if (!logFile.exists())
		return null;
	FileReader logFileReader;
	try 
	{
		logFileReader = new FileReader(fileName);
	}
	catch (FileNotFoundException fnfe) 
	{
		System.out.println("File Not Found Exception: " + filename);
		System.out.println(fnfe.getMessage());
		fnfe.printStackTrace();
		return null;
	}
	BufferedReader reader = new BufferedReader(logFileReader);
	Vector logMessages = new Vector();
	try 
	{
		for (;;) 
		{
			// Each line becomes one element, without its line terminator, in file order.
			String s = reader.readLine();
			if (s == null)
				break;
			logMessages.add(s);
		}
	}
	catch (IOException ioe) 
		{
			// A read error is printed, and the lines gathered so far are still returned.
			System.out.println("File IO Exception: " + logFileReader.toString());
			System.out.println(ioe.getMessage());
			ioe.printStackTrace();
		}
	close(reader);
	return logMessages;
	}

	/** log10 **/
	 
	public static double log10(double x) 
	{
		// Change of base, e.g. ln(1000)/ln(10) = 3; following Math.log, zero gives negative
		// infinity and a negative input gives NaN.
		return Math.log(x) / Math.log(10.0);
	}
	
	/** metricToEnglishFactor **/
	 
	public static double metricToEnglishFactor(int fromUnits,int toUnits) 
	{
		
		// Uses the same sentinel scheme as englishToMetricFactor, and each pair supported here has
		// its reverse there with a factor close to the reciprocal, e.g. 1/25.4 = 0.03937... for
		// millimetres to inches.
		double conv = -3.4028234663852886E+38;
		
		switch (fromUnits) 
		{
			case MM:
				switch (toUnits) 
				{
					case INCHES:
						conv = 0.03937007874015748;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case CM:
				switch (toUnits) 
				{
					case INCHES:
						conv = 0.39370078740157477;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case M:
				switch (toUnits)  
				{
					case INCHES:
						conv = 39.37007874015748;
						break;
					case FEET:
						conv = 3.280839895013123;
						break;
					case YARDS:
						conv = 1.0936132983377078;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case KM:
				switch (toUnits) 
				{
					case MILES:
						conv = 0.621371192237334;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case SQ_M:
				switch (toUnits)  
				{	
					case SQ_FT:
						conv = 10.763910416709722;
						break;
					case ACRES:
						conv =  0.0002471053814671653;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case HA:
				switch (toUnits)  
				{	
					case ACRES:
						conv = 2.471053814671653;
						break;
					case SQ_MI:
						conv =	0.003861021585424458;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case SQ_KM:
				switch (toUnits)  
				{
					case SQ_MI:
						conv =	0.38610215854244584;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case CC:
				switch (toUnits)  
				{
					case GALS:
						conv = 0.00026417;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case L:
				switch (toUnits)  
				{
					case GALS:
						conv = 0.26417;
						break;
					default:
						conv = -3.4028234663852886E+38;
				}
				break;
			case M3:
				switch (toUnits)  
				{
					case GALS:
						conv = 264.17;
						break;
					case FT3:
						conv = 35.314666721488585;
						break;
					case YD3:
						conv = 1.3079506193143922;
						break;
					case AC_FT:
						conv = 0.0008107131937899124;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case THOU_M3:
				switch (toUnits)
				{
					case AC_FT:
						conv = 0.8107131937899125;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;					
			case MIL_M3:
				switch (toUnits)
				{
					case AC_FT:
						conv = 810.7131937899125;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;	
				
			case L_S:
				switch (toUnits)
				{
					case GAL_MIN:
						conv = 15.85; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case M3_MM:
				switch (toUnits)
				{
					case FT3_IN:
						conv = 896.9925347258101;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case CM_S:
				switch (toUnits)
				{
					case FT_DAY:
						// One cm/s over a day is 0.01 m * 86400 s = 864 m, and 864 / 0.3048 =
						// 2834.6 feet per day.
						conv = 2834.6456692913384;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
			case M_S:
				switch (toUnits)
				{
					case MI_H:
						conv = 2.2369362920544025; 
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;
				
			case W:
				switch (toUnits)
				{
					case HP:
						conv = 0.0013410220384902829;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;				
			case KW:
				switch (toUnits)
				{
					case HP:
						conv = 1.341022038490283;
						break;
					default:
						conv = -3.4028234663852886E+38;
				};
				break;

			default:
				conv = -3.4028234663852886E+38;
		};
		
		if (conv == -3.4028234663852886E+38) 
		{
			// As in the other direction, callers get -1.0 for an unsupported pair after the error
			// is reported.
			ErrorProcessor.notifyError("\nProgrammer error: Invalid combination of fromUnits and toUnits in metricToEnglishFactor\n",0,5);
			conv = -1.0;
		}
		
		return (conv);
	}
	
	/** noYesString **/
	 
	public static String noYesString(boolean value)
	{
		if (value) return("Yes");
		return "No";
	}
	
	/** noYesValue **/
	 
	public static boolean noYesValue(String string)
	{
		// Only a case-insensitive "yes" is true, so "Y", "true" or anything else gives false, and
		// a null string throws.
		if (string.compareToIgnoreCase("yes") == 0) return true; 
		return false;
	}
	
	/** readParameters 
	 *  Reads a set of parameters from a parameter file (Fortran parameter format)
	 *  If a parameter value contains a comment (!) the value is made a part of the value
	 *  In some cases, this is a disadvantage
	 **/
	 
	public static int readParameters(BufferedReader reader,List parameterList,
		boolean preserveCase,boolean replaceInvalidCharacters)
	{
		// Reads lines until end of input or a key of "end". Each line whose first colon comes
		// after its first character becomes a ParameterSet appended to parameterList, with the key
		// taken left of that colon and the trimmed value right of it. The method returns the
		// number of sets added, including the end line, or -1 on a read error.
		int count = 0;
		try 
		{
			parameterList.clear();
		}
		catch (NullPointerException e)
		{
			parameterList = new ArrayList(25);
		}
		try
		{
			boolean done = false;
			while (!done)
			{
				String s = reader.readLine();
				if (s == null) break;
				String line = s.trim();
				// Lines beginning with '*' or '#' after trimming are comments; blank lines and
				// lines without a colon fall through the colon test below.
				if (line.startsWith("*")) continue;
				if (line.startsWith("#")) continue;

				// Is this a parameter set?
				int colon = line.indexOf(":");
				// colon <= 0 skips lines with no colon and lines that start with one. Since the
				// line is trimmed, every key keeps at least one non-blank character.
				if (colon <= 0) continue;
			
				// Add the parameter set to the list
				ParameterSet parameterSet = new ParameterSet();
				// The set is added before its fields are filled, so the "end" marker itself stays
				// in the list.
				parameterList.add(parameterSet);
				parameterSet.used = false;
				count++;
				String left = line.substring(0,colon);
				// Preserve case in left string?
				if (!preserveCase) left = left.toLowerCase();

				// Keys are normalised in order: lower-case, then every space removed, then other
				// characters optionally replaced, e.g. "Base Flow" becomes "baseflow".
				StringBuffer buf= new StringBuffer(left);
				left = removeBlanks(buf);
				if (replaceInvalidCharacters) left = replaceInvalidCharacters(left);
				parameterSet.left = left;
				
				// End-of-parameters?
				if (left.equalsIgnoreCase("end")) return count;
										
				// If the right string is valid, assign it
				// otherwise make it a zero-length string
				if (line.length()> colon + 1) 
				{
					// Only the first colon splits the line, so a value such as "10:30" keeps its
					// colon, and any '!' comment text stays part of the value.
					String right = line.substring(colon + 1,line.length());
					parameterSet.right = right.trim();
				}
				else
					parameterSet.right = "";				
			}
			return count;
		}
		catch (IOException ioe)
		{
			return -1;
		}
	}
	/** readParameters **/
	 
	public static int readParameters(BufferedReader reader,List parameterList)
	{
		// The defaults lower-case the keys and leave their remaining characters as written once
		// blanks are removed.
		return readParameters(reader,parameterList,false,false);
	}
	
	/** regularIntervalInterpolate - interpolate a time series from a HecTimeSeries object 
	 *  using an irregular interpolator.
	 */
	 
	public static int regularIntervalInterpolate(HecDoubleArray values,
		HecTimeArray times,HecTime timeOut,int intervalOut,int numberOut,DataType dataType) 
	{
		
		String type;
		double[] dataOut;
		double[] dataIn;
		int[]	timeIn;
		
		// A zero output interval returns -1 before anything changes. On success, values and times
		// are rewritten in place to numberOut points starting at timeOut.
		if (intervalOut == 0)
			return -1;
		// Transfer the input data to an array
		int i;
		int numberIn = values.numberElements();
		dataIn = new double[numberIn];
		timeIn = new int[numberIn];
		// Times are shifted so the first input time is 0, e.g. inputs at 600, 660 and 720 become
		// 0, 60 and 120.
		int baseTime = times.element(0).value();
		for(i=0; i < numberIn; i++) {
			dataIn[i] = values.element(i).value();
			timeIn[i] = (times.element(i).value() - baseTime);
		}
		// Compute the first time value needed in the zero-based output array
		int outTime = (timeOut.value() - baseTime);
		
		// Due to the nature of the interpolation algorithm, it may ask for one point extra,
		// so we compute (numberOut + 1) points and then manage them below.
		// We compute (numberOut + 1) points in case the numbers ask for past the end of
		// the time series.
		
		int numberNeeded = numberOut + 1;
		dataOut = new double[numberNeeded];
		intContainer numberComputed = new intContainer();

		// Do a regular-interval interpolation using the irregular stuff as a kludge
		int thisIndex = 0;
		type = dataType.toString();
		StringBuffer errorMessage = new StringBuffer();
		// The zero-based input times and values, the output interval, the start offset and the
		// number of points wanted are passed in; dataOut and numberComputed receive the results.
		libHydro.Util.irregularToRegular(type,thisIndex,numberIn,
			timeIn,dataIn,intervalOut,thisIndex,outTime,numberNeeded,
			numberComputed,dataOut,errorMessage);
			
		// The precision is saved before the resize and set again after the values are rewritten.
		int precision = values.precision();
		values.resize(numberOut);
		times.resize(numberOut);
		HecTime time = new HecTime(timeOut);
		// Starting one interval early makes the add in each pass land the first output time on
		// timeOut, e.g. timeOut 720 with interval 60 gives 720, 780 and so on.
		time.subtract(intervalOut);
		for(i=0; i < numberOut; i++) {
			if (i < numberNeeded) {
				// Output points equal to the sentinel are stored as 0.0, so gaps become zeros in
				// this overload.
				if (dataOut[i] != -3.4028234663852886E+38)
					values.element(i).set(dataOut[i]);
				else
					values.element(i).set(0.0);
			}
			else
				values.element(i).set(0.0);
			time.add(intervalOut);
			times.element(i).set(time);
		}
		values.setPrecision(precision);
		dataIn = null;
		dataOut = null;
		timeIn = null;
		return 0;
	}
	/** regularIntervalInterpolate **/
	 
	public static int regularIntervalInterpolate(HecDoubleArray values,HecTime timeIn,int intervalIn,
		HecTime timeOut,int intervalOut,int numberOut,DataType dataType) {
		
		String type;
		double[] dataOut;
		double[] dataIn;
		int[]	timeInTimeSeries;
		
		// A zero interval on either side returns -1. Otherwise values is resized to numberOut and
		// filled in place, and timeIn and timeOut are never modified.
		if (intervalIn == 0 || intervalOut == 0)
			return -1;
		// Transfer the input data to an array
		int i;
		int numberIn = values.numberElements();
		int baseTime;
		int numberZeros = 0;
		// When output starts no earlier than input, the input series is used as it stands and
		// times count from timeIn.
		if (timeOut.greaterThanEqualTo(timeIn)) {
			dataIn = new double[numberIn];
			for(i=0; i < numberIn; i++) {
				dataIn[i] = values.element(i).value();
			}
			baseTime = timeIn.value();
		}
		else {
			// start out with time out and fill the array with zeros until time in is reached
			numberZeros = (timeIn.value() - timeOut.value()) / intervalIn;
			dataIn = new double[numberIn + numberZeros];
			for(i=0; i < numberZeros; i++) {
				dataIn[i] = 0.0;
			}
			for(i=0; i < numberIn; i++) {
				dataIn[i + numberZeros] = values.element(i).value();
			}
			numberIn = numberIn + numberZeros;
			baseTime = timeOut.value();
			
		}
		timeInTimeSeries = new int[numberIn];
		timeInTimeSeries[0] = 0;
		
		// zero-based input times spaced at the input interval
		for(i=1; i < numberIn; i++) {
			timeInTimeSeries[i] = timeInTimeSeries[i-1] + intervalIn;
		}
		
		// Compute the first time value needed in the zero-based output array
		int outTime = (timeOut.value() - baseTime);
		
		// Due to the nature of the interpolation algorithm, it may ask for one point extra,
		// so we compute (numberOut + 1) points and then manage them below.
		// We compute (numberOut + 1) points in case the numbers ask for past the end of
		// the time series.
		
		int numberNeeded = numberOut + 1;
		dataOut = new double[numberNeeded];
		intContainer numberComputed = new intContainer();

		// Do a regular-interval interpolation using the time series stuff as a kludge
		int thisIndex = 0;
		type = dataType.toString();
		StringBuffer errorMessage = new StringBuffer();
		libHydro.Util.irregularToRegular(type,thisIndex,numberIn,
			timeInTimeSeries,dataIn,intervalOut,thisIndex,outTime,numberNeeded,
			numberComputed,dataOut,errorMessage);
			
		int precision = values.precision();
		values.resize(numberOut);
		for(i=0; i < numberOut; i++) {
			// Unlike the HecTimeArray overload, points beyond numberComputed are marked with the
			// sentinel rather than set to zero.
			if (i < numberComputed.value) 
				values.element(i).set(dataOut[i]);		
			else
				values.element(i).set(-3.4028234663852886E+38);
		}
		values.setPrecision(precision);
		dataIn = null;
		dataOut = null;
		timeInTimeSeries = null;
		return 0;
	}
	
	/** regularIntervalInterpolate **/
	 
	public static int regularIntervalInterpolate(HecDoubleArray values,
		int intervalIn,int intervalOut,DataType dataType) {
		
		// Both start times are the same zero HecTime, so input and output begin together.
		HecTime time = new HecTime(0);
		if (intervalIn == 0 || intervalOut == 0)
			return -1;
		// The output count preserves the total duration, e.g. 24 values at interval 60 resampled
		// to 15 give 24*60/15 = 96; integer division drops any partial trailing interval.
		int numberOut = (values.numberElements() * intervalIn) / intervalOut;
		return regularIntervalInterpolate(values,time,intervalIn,time,intervalOut,numberOut,dataType);
		
	}
	
	/** regularIntervalInterpolate - interpolate a regular interval time series from a container
	 *  object using an irregular interpolator.
	 * This method expects data that is zero-based.
	 * @return 0
	 */
	
	public static int regularIntervalInterpolate(doubleArrayContainer dataIn,
		int numberIn,int intervalIn,double[] dataOut,int numberOut,int intervalOut,DataType dataType) {
		
		int		 indexIn;
		String   type;
		StringBuffer	 errorMessage;

		// Results go into the caller's dataOut, which needs room for numberOut values. Output
		// starts at input time 0, and numberIn must be at least 1 because timeIn[0] is always
		// written.
		indexIn = 0;
		type = dataType.toString();
		int[] timeIn = new int [numberIn];
		timeIn[0] = 0;
		for(int i=1; i < numberIn; i++) {
			timeIn[i] = timeIn[i - 1] + intervalIn;
		}
	
		errorMessage = new StringBuffer();
		intContainer numberComputed = new intContainer();
		libHydro.Util.irregularToRegular(type,indexIn,numberIn,
			timeIn,dataIn.array,intervalOut,indexIn,timeIn[indexIn],numberOut,
			numberComputed,dataOut,errorMessage);	
		timeIn = null;
	
		return 0;
	}
	 
	public static String removeBlanks(StringBuffer string) {
		// The loop walks backwards so that deleting a space does not shift indexes still to be
		// visited. Only ' ' is removed, not tabs, and the caller's buffer is modified as well.
		for(int i=string.length() - 1; i >= 0; i--) {
			char character = string.charAt(i);
			if (character == ' ') {
				string.deleteCharAt(i);
			}
		}
		return new String(string);
	}
	
	/** replaceInvalidCharacters 
	 *  Replaces invalid characters in a string using an 
	 *  underscore (_) character.
	 *  Valid: [a-z][A-Z][0-9]_[-].
	 **/
	 
	public static String replaceInvalidCharacters(String string)
	{
		StringBuffer buffer = new StringBuffer(string);
		int length = buffer.length();
		for(int i=0; i < length; i++) {
			char ch = buffer.charAt(i);
			// Letters, digits, '_', '-' and '.' are kept and everything else becomes '_', e.g.
			// "flow(cfs)" becomes "flow_cfs_"; the length never changes.
			if ((ch >= 'a' && ch <= 'z')
				|| (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') 
				|| (ch == '_') || (ch == '-') || (ch == '.'))
				continue;
			buffer.setCharAt(i,'_');
		}
		return buffer.toString();
	}

	/** replaceInvalidXMLCharacters 
	 *  Replaces invalid XML characters in a string using an underscore (_) character 
	 **/
	 
	public static String replaceInvalidXMLCharacters(String string) {
		StringBuffer buffer = new StringBuffer(string);
		int length = buffer.length();
		for(int i=0; i < length; i++) {
			char ch = buffer.charAt(i);
			// The same allowed set as replaceInvalidCharacters applies, so "a&b<c" becomes
			// "a_b_c", and non-ASCII letters are replaced too.
			if ((ch >= 'a' && ch <= 'z')
				|| (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') 
				|| (ch == '_') || (ch == '-') || (ch == '.'))
				continue;
			buffer.setCharAt(i,'_');
		}
		return buffer.toString();
	}
	
	/** separateDirectoryFromName **/
	
	public static String separateDirectoryFromName(String pathName)
	{
		File tempFile = new File(pathName);
		// Returns null when the path has no parent part, e.g. for "run.dss".
		return tempFile.getParent();
	}

	/** separateExtensionFromName **/
	 
	public static String separateExtensionFromName(String filename) 
	{
		// The split is at the last dot, so "a.b.dss" gives "dss", and a name without a dot or
		// ending in a dot gives "". The search also covers directory names, e.g. "dir.v1/run"
		// gives "v1/run".
		int index = filename.lastIndexOf(".");
		String ext = "";
		if (index >= 0) 
		{
			ext  = filename.substring(index + 1,filename.length());
		}
		return ext;
	}
	
	/** separateNameFromDirectory **/
	 
	public static String separateNameFromDirectory(String pathName)
	{
		File tempFile = new File(pathName);
		// Returns the final path component, or "" for an empty path.
		return tempFile.getName();

	}	

	/** stripExtensionFromName **/
	 
	public static String stripExtensionFromName(String filename) 
	{
		// The cut is at the last dot, so "run.v2.dss" gives "run.v2", and a name without a dot is
		// returned unchanged.
		int index = filename.lastIndexOf(".");
		String main = filename;
		if (index >= 0)
			main = filename.substring(0,index);
		return main;
	}
	
  /** Logic: Return the results from
   *  bound1 MBR union bound2 
   **/
  
  public static Bounds union2Bounds(Bounds rect1,Bounds rect2)
  {
    // Takes the smaller origin and the larger maximum on each axis, e.g. (0,0)-(5,5) with
    // (3,-2)-(8,4) gives (0,-2)-(8,5). Neither input is changed, and neither may be null.
    Bounds unionBounds = new Bounds();
    if(rect2.originX < rect1.originX)
      unionBounds.originX = rect2.originX;
    else
      unionBounds.originX = rect1.originX;
    if(rect2.originY < rect1.originY)
      unionBounds.originY = rect2.originY;
    else
      unionBounds.originY = rect1.originY;
    if(rect2.maximumX > rect1.maximumX)
      unionBounds.maximumX = rect2.maximumX;
    else
      unionBounds.maximumX = rect1.maximumX;
    if(rect2.maximumY > rect1.maximumY)
      unionBounds.maximumY = rect2.maximumY;
    else
      unionBounds.maximumY = rect1.maximumY;
    return unionBounds;
  }
}
