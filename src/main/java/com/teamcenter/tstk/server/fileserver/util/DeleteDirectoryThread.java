package com.teamcenter.tstk.server.fileserver.util;

import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
* This thread polls a vector for new Directory objects. One the object is obtained the thread sleeps for a given interval. After throughly awaking
* from the sleep the Thread calls delete() on the directory it obtained.
*/
public class DeleteDirectoryThread extends Thread
{
	/**
	 * Queued deletes are taken one at a time and each is attempted no sooner than m_lDelay after
	 * it was added.
	 */
	private Object m_zMutex_Obj;
	private long m_lDelay;
	private int m_nMaxTry;
	private List m_vDirectory;
	private IProcessLogger m_zProcessLogger;

	public DeleteDirectoryThread (int nMaxTry)
	{
		m_zMutex_Obj = new Object ();
		// One minute, counted from when the entry was added, not from when it is dequeued.
		m_lDelay = 1000 * 60;
		m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger ();

		m_nMaxTry = nMaxTry;
		m_vDirectory = new ArrayList (11);

		m_zProcessLogger = LoggerFactoryUtil.getProcessLogger (LoggerFactoryUtil.getMainLoggerName ());
	}

	/**
	 Add a file to be deleted
	 @param scFile complete path of file to be deleted
	*/
	public void add (String scFile)
	{
		m_zProcessLogger.trace ("DeleteDirectoryThread.add() - " + scFile, 0);

		synchronized (m_vDirectory)
		{
			m_vDirectory.add (new DeleteObject (scFile));
			ping ();
		}
	}

	/**
	 * Removes files and subdirectories depth first, then zFile itself. It keeps going after a
	 * failure and returns false if any delete failed.
	 */
	public boolean deleteDirectory (File zFile)
	{
		File [] azFile = zFile.listFiles ();
		boolean qStatus = true;
		int nFile = azFile == null ? 0 : azFile.length;

		for (int nNdx = 0; nNdx < nFile; nNdx++)
		{
			if (azFile [nNdx].isFile ())
			{
				if (!azFile [nNdx].delete ())
				{
					qStatus = false;
				}
			}
			else if (!deleteDirectory (azFile [nNdx]))
			{
				qStatus = false;
			}
		}

		if (!zFile.delete ())
		{
			qStatus = false;
		}

		return qStatus;
	}

	/**
	 Inform thread new information has entered vector
	*/
	public void ping ()
	{
		synchronized (m_zMutex_Obj)
		{
			m_zMutex_Obj.notify ();
		}
	}

	/**
	 sleep until new information has been placed in vector
	*/
	public void run ()
	{
		while (true)
		{
			DeleteObject zDelObj = null;

			synchronized (m_vDirectory)
			{
				if (m_vDirectory.size () > 0)
				{
					zDelObj = (DeleteObject) m_vDirectory.remove (0);
				}
			}

			if (zDelObj != null)
			{
				// If an entry was added at t and is taken at t+20s, the thread sleeps 40s. A
				// re-queued entry keeps its first time, so its retries run with no further sleep.
				long lTime_Diff = System.currentTimeMillis () - zDelObj.getTime ();

				if (lTime_Diff < m_lDelay)
				{
					try
					{
						sleep (m_lDelay - lTime_Diff);
					}
					catch (InterruptedException zExcept)
					{
					}
				}

				File zFile = new File (zDelObj.getDirectory ());

				// When m_nMaxTry is zero or less, entries are dropped without any delete attempt.
				if (m_nMaxTry > 0)
				{
					if (!deleteDirectory (zFile))
					{
						// A failed delete whose target is already gone counts as done.
						if (zFile.exists ())
						{
							zDelObj.increment ();

							// With m_nMaxTry 3, the entry is dropped after the fourth failed
							// attempt.
							if (zDelObj.getTries () > m_nMaxTry)
							{
								m_zProcessLogger.warn ("Number of attempts to delete dir exceeded: "
										+ m_nMaxTry);
								m_zProcessLogger.warn ("Delete dir failed: " + zDelObj.getDirectory ());
							}
							else
							{
								synchronized (m_vDirectory)
								{
									m_vDirectory.add (zDelObj);
								}
							}
						}
					}
				}
			}
			else
			{
				// The thread waits only when the queue is empty; add() wakes it through ping().
				try
				{
					synchronized (m_zMutex_Obj)
					{
						if (m_vDirectory.isEmpty ())
							m_zMutex_Obj.wait ();
					}
				}
				catch (InterruptedException zExcept)
				{
				}
			}
		}
	}

	/**
	* The maximum number of times a delete can fail before the
	* directory is given up on.
	* @param	nMaxTry               Set maximum number of tries
	*/
	public void setMaximumTry (int nMaxTry)
	{
		m_nMaxTry = nMaxTry;
	}

	/**
	 * Queue entry holding the path, the time it was queued and the failed attempt count.
	 */
	private class DeleteObject
	{
		private String m_scFile;
		private int m_nTry;
		private long m_lTime;

		public DeleteObject (String scFile)
		{
			m_scFile = scFile;
			m_lTime = System.currentTimeMillis ();
		}

		public void increment ()
		{
			m_nTry++;
		}

		public String getDirectory ()
		{
			return m_scFile;
		}

		public long getTime ()
		{
			return m_lTime;
		}

		public int getTries ()
		{
			return m_nTry;
		}
	}
}
