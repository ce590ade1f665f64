package com.teamcenter.tstk.server.fileserver.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
* The FileServerUtil class contains all the utility functions required by the fileserver to perform common file managment functions.
*/
public class FileServerUtil
{
	/* The HostAddress */
	private static String s_scHostAddress;
	private static long s_lLastTime = System.currentTimeMillis ();
	private static Random m_zRandom = new Random ();

	/**
	 Creates a unique guid
	 @return un-quoted string containing the guid
	*/
	public static synchronized String createGuId ()
	{
		try
		{
			if (s_scHostAddress == null)
			{
				s_scHostAddress = Integer.toHexString (InetAddress.getLocalHost ().hashCode ());
			}

			long lTime = System.currentTimeMillis ();

			// Keeps s_lLastTime strictly increasing even if the clock repeats or goes back. With
			// last 1000, a reading of 1000 or 990 both give 1001.
			if (lTime == s_lLastTime)
			{
				lTime++;
			}
			else if (lTime < s_lLastTime)
			{
				lTime = s_lLastTime + 1;
			}

			s_lLastTime = lTime;
		}
		catch (UnknownHostException zExcept)
		{
			// The time step is skipped on this call. The fallback host part is kept for later
			// calls because it is no longer null.
			s_scHostAddress = Integer.toHexString (new Object ().hashCode ());
		}

		// nextInt() may be negative; a negative sum prints as 16 hex digits in two's complement.
		return 'U' + Long.toHexString (s_lLastTime + m_zRandom.nextInt ()) + String.valueOf (m_zRandom
				.nextInt (9)) + s_scHostAddress;
	}

	/**
	* This method will return the checksum value of a file, or -1 if the file does not exist
	* @param	scPath               Path and filename of the file getting the checksum
	* @return	Checksum value of the file
	* @exception IOException
	*/
	public static long getCheckSum (String scPath) throws IOException
	{
		File zFile = new File (scPath);

		// -1 cannot clash with a real CRC32 value, which is always between 0 and 2^32-1.
		if (!zFile.exists ())
		{
			return -1;
		}
		else
		{
			return getCheckSum (zFile);
		}
	}

	public static long getCheckSum (File zFile) throws IOException
	{
		// The bytes read are discarded; reading them only feeds the CRC.
		byte aByte [] = new byte [0x10000];
		CheckedInputStream zInputStream = new CheckedInputStream (new FileInputStream (zFile), new CRC32 ());
		long lCheckSum = 0;

		try
		{
			while (zInputStream.read (aByte) != -1)
			{
			}

			lCheckSum = zInputStream.getChecksum ().getValue ();
		}
		finally
		{
			zInputStream.close ();
		}

		return lCheckSum;
	}

	/**
	* The extractFileName method is used to extract a filename from a complete filepath
	* @param	scPath               Complete path and filename
	* @return	The extracted filename
	*/
	public static String extractFileName (String scPath)
	{
		if (scPath == null)
			return null;

		// Either separator is accepted on any platform and the later one wins, so "a/b\c.txt"
		// gives "c.txt". A trailing separator gives "".
		int iNdx1 = scPath.lastIndexOf ('/');
		int iNdx2 = scPath.lastIndexOf ('\\');

		int iNdx = iNdx1 > iNdx2 ? iNdx1 : iNdx2;

		if (iNdx == -1)
		{
			return scPath;
		}
		else
		{
			return scPath.substring (iNdx + 1);
		}
	}

	/**
	* The getRelativePath method is used to get a the path of a file relative to some common parent directory
	* @param	scBasePath               Complete path and filename of Parent directory to relate to
	* @return	The relative path
	*/
	public static String getRelativePath (String scBasePath, String scFullPath) throws IOException
	{
		if (scBasePath == null || scFullPath == null)
		{
			throw new IOException ();
		}
		else
		{
			return getRelativePath (new File (scBasePath), new File (scFullPath));
		}
	}

	/**
	* The getRelativePath method is used to get a the path of a file relative to some common parent directory
	* @param	zBasePath               File Handle of Parent directory to relate to
	* @param	zFullPath               File Handle of file to find relative path
	* @return	The relative path
	*/
	public static String getRelativePath (File zBasePath, File zFullPath) throws IOException
	{
		if (zBasePath == null || zFullPath == null)
		{
			throw new IOException ();
		}
		else
		{
			String scBaseDir;

			// A file given as base is replaced by its parent directory.
			if (zBasePath.isFile ())
			{
				scBaseDir = zBasePath.getParentFile ().getCanonicalPath ();
			}
			else
			{
				scBaseDir = zBasePath.getCanonicalPath ();
			}

			if (zFullPath.isFile ())
			{
				String scFullPath = zFullPath.getCanonicalPath ();

				String scParentDir = zFullPath.getParentFile ().getCanonicalPath ();

				// A direct child gives its bare name. A deeper file gives its canonical path below
				// the base, e.g. base /x and /x/y/z.txt give y/z.txt. A file outside the base
				// gives null.
				if (scParentDir.equals (scBaseDir))
				{
					return zFullPath.getName ();
				}
				else if (scFullPath.startsWith (scBaseDir + File.separator))
				{
					return scFullPath.substring (scBaseDir.length () + 1);
				}
				else
				{
					return null;
				}
			}
			else
			{
				// Directories are rejected here; getRelativeDir accepts them.
				throw new IOException ("getRelativePath() - 2nd arg is not a file "
						+ zFullPath.getCanonicalPath ());
			}
		}
	}

	/**
	* The getRelativeDir method is used to get a the path of a directory or file relative to some common parent directory
	* @param	scBasePath               Complete path and filename of Parent directory to relate to
	* @return	The relative path
	*/
	public static String getRelativeDir (String scBasePath, String scFullPath) throws IOException
	{
		if (scBasePath == null || scFullPath == null)
		{
			throw new IOException ();
		}
		else
		{
			return getRelativeDir (new File (scBasePath), new File (scFullPath));
		}
	}

	/**
	* The getRelativeDir method is used to get a the path of a directory or file relative to some common parent directory
	* @param	zBasePath             File Handle of Parent directory to relate to
	* @param	zFullPath             File Handle of file to find relative path
	* @return	The relative path
	*/
	public static String getRelativeDir (File zBasePath, File zFullPath) throws IOException
	{
		if (zBasePath == null || zFullPath == null)
		{
			throw new IOException ();
		}
		else
		{
			String scBaseDir;

			if (zBasePath.isFile ())
			{
				scBaseDir = zBasePath.getParentFile ().getCanonicalPath ();
			}
			else
			{
				scBaseDir = zBasePath.getCanonicalPath ();
			}

			File zParentDir = null;

			String scDir;

			if (zFullPath.isFile ())
			{
				scDir = zFullPath.getParentFile ().getCanonicalPath ();
			}
			else
			{
				scDir = zFullPath.getCanonicalPath ();
				zParentDir = zFullPath.getParentFile ();
			}

			// "" means the file's directory, or the directory itself, is the base.
			if (scDir.equals (scBaseDir))
			{
				return "";
			}
			else if (scDir.startsWith (scBaseDir + File.separator))
			{
				// A directory directly under the base gives just its name.
				if (zParentDir != null)
				{
					if (zParentDir.getCanonicalPath ().equals (scBaseDir))
					{
						return zFullPath.getName ();
					}
					else
					{
						return scDir.substring (scBaseDir.length () + 1);
					}
				}
				else
				{
					return scDir.substring (scBaseDir.length () + 1);
				}
			}
			else
			{
				return null;
			}
		}
	}

	/**
	* The extractDirectory method is used to extract a Directory from a complete filepath
	* @param	scPath               Complete path and filename
	* @return	The extracted Directory
	*/
	public static String extractDirectory (String scPath)
	{
		if (scPath == null)
			return null;

		int iNdx1 = scPath.lastIndexOf ('/');
		int iNdx2 = scPath.lastIndexOf ('\\');

		int iNdx = iNdx1 > iNdx2 ? iNdx1 : iNdx2;

		// null means no separator was found; "/a" gives "".
		if (iNdx == -1)
		{
			return null;
		}
		else
		{
			return scPath.substring (0, iNdx);
		}
	}

	/**
	* Create a long from 8 bytes starting at lStart of a byte []
	* @param	 aByte				ByteArray containing the byte to be converted to a long
	* @param	iStart				start location in the byte array
	* @return	long value
	*/
	public static long getLongValue (byte aByte [], int iStart)
	{
		// Big-endian; eight bytes from iStart are required. The 0xff mask stops sign extension,
		// which would otherwise let byte -1 set every higher bit.
		long lLongValue = ((long) (aByte [iStart] & 0xff)) << 56
				| ((long) (aByte [iStart + 1] & 0xff)) << 48
				| ((long) (aByte [iStart + 2] & 0xff)) << 40
				| ((long) (aByte [iStart + 3] & 0xff)) << 32
				| ((long) (aByte [iStart + 4] & 0xff)) << 24
				| ((long) (aByte [iStart + 5] & 0xff)) << 16
				| ((long) (aByte [iStart + 6] & 0xff)) << 8
				| ((long) (aByte [iStart + 7] & 0xff));

		return lLongValue;
	}

	/**
	* Return a byte array containing the bytes of the lValue
	* @param	 lValue				Value to be stored in byte array
	* @return	 byte array  		containing long value lValue
	*/
	public static byte [] getByteValue (long lValue)
	{
		// Inverse of getLongValue, with the most significant byte first.
		byte aByte [] = new byte [8];

		aByte [0] = (byte) (0xff & (lValue >> 56));
		aByte [1] = (byte) (0xff & (lValue >> 48));
		aByte [2] = (byte) (0xff & (lValue >> 40));
		aByte [3] = (byte) (0xff & (lValue >> 32));
		aByte [4] = (byte) (0xff & (lValue >> 24));
		aByte [5] = (byte) (0xff & (lValue >> 16));
		aByte [6] = (byte) (0xff & (lValue >> 8));
		aByte [7] = (byte) (0xff & (lValue >> 0));

		return aByte;
	}

	/**
	 If a path contains a set of subdirectories that do not exist, they will be created.
	 If the filename itself exists and may not be overwritten, a temporary filename will be created and returned
	 @param scPath path to be checked
	 @return the original path, or a temporary one if needed
	*/
	public static String createDirectoriesAndPath (String scPath, boolean qOverWrite)
	{
		String scPath_Lcl = scPath;
		String scDir = extractDirectory (scPath_Lcl);

		// If mkdirs fails, control falls through to the normal existence check.
		if (scDir != null)
		{
			File zDir = new File (scDir);

			if (!zDir.exists ())
			{
				// freshly created directory cannot already contain the file
				if (zDir.mkdirs ())
				{
					return scPath_Lcl;
				}
			}
		}

		File zFile = new File (scPath_Lcl);

		if (zFile.exists ())
		{
			if (!qOverWrite)
			{
				String scFile = extractFileName (scPath_Lcl);
				// Uses the first dot, so "a.tar.gz" keeps ".tar.gz" behind a new guid in the same
				// directory.
				int iNdx = scFile.indexOf ('.');

				if (iNdx != -1)
				{
					scPath_Lcl = createGuId () + scFile.substring (iNdx);
				}
				else
				{
					scPath_Lcl = createGuId ();
				}

				if (scDir != null)
				{
					// The platform separator is used even if the input used the other one.
					scPath_Lcl = scDir + File.separatorChar + scPath_Lcl;
				}
			}
		}

		return scPath_Lcl;
	}

	/**
	 Convert backslashes to "/" when the platform separator is "/". Otherwise the passed path is returned unchanged
	 @param scFilePath file path
	 @return unix style filepath
	*/
	public static String getPath (String scFilePath)
	{
		return File.separatorChar == '/' ? scFilePath.replace ('\\', '/') : scFilePath;
	}

	/**
	 Copy a file
	 @param zSrcFile file to be copied
	 @param zDestFile file the source will be copied to
	*/
	public static void copyFile (File zSrcFile, File zDestFile) throws FileNotFoundException, IOException
	{
		BufferedInputStream zBuffInputStream = null;
		BufferedOutputStream zBuffOutputStream = null;

		try
		{
			File zDestDir = zDestFile.getParentFile ();

			if (zDestDir != null && !zDestDir.exists ())
			{
				if (!zDestDir.mkdirs ())
				{
					throw new IOException ("Cannot make directory " + zDestDir);
				}
			}

			zBuffInputStream = new BufferedInputStream (new FileInputStream (zSrcFile));
			// An existing destination file is truncated and overwritten.
			zBuffOutputStream = new BufferedOutputStream (new FileOutputStream (zDestFile));
			byte [] aByte = new byte [512 * 1024];
			int iRead;

			while ((iRead = zBuffInputStream.read (aByte)) != -1)
			{
				zBuffOutputStream.write (aByte, 0, iRead);
			}
		}
		finally
		{
			if (zBuffInputStream != null)
			{
				zBuffInputStream.close ();
			}

			if (zBuffOutputStream != null)
			{
				zBuffOutputStream.close ();
			}
		}
	}
}
