/*
 * Stand-in for the file server part of the DispatcherServer web application: answers
 * /DispatcherServer/FileServer for servlet/FileServerImpl. Each POST carries one serialized
 * FileServerRequest (followed by the raw chunk bytes on an upload) and gets one serialized
 * FileServerResponse (followed by the raw file bytes on a download). Files live under the staging
 * folder: a remote path p of user u is <staging>/u/p, except that a download in the Translation
 * context of <task id>/<file> reads <staging>/u/<task id>/result/<file>, where the module writes
 * its results. Started by DispatcherServer.
 */
package com.teamcenter.tstk.server.fileserver.servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.teamcenter.tstk.server.fileserver.FileServerConstants;
import com.teamcenter.tstk.server.fileserver.util.FileServerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class FileServerHandler implements HttpHandler, FileServerConstants
{
    private File m_zStagingDir;

    public FileServerHandler(File zStagingDir) throws IOException
    {
        m_zStagingDir = zStagingDir.getCanonicalFile();
    }

    @Override
    public void handle(HttpExchange zExchange) throws IOException
    {
        FileServerResponse zResponse = new FileServerResponse();
        zResponse.setLoginStatus(true);
        File zDownload = null;
        try
        {
            InputStream zBody = zExchange.getRequestBody();
            FileServerRequest zRequest = (FileServerRequest) new ObjectInputStream(zBody).readObject();
            zResponse.setAction(zRequest.getAction());
            zDownload = process(zRequest, zBody, zResponse);
        }
        catch (Exception zExcept)
        {
            System.err.println("FileServer: " + zExcept);
            zResponse.setStatus(false);
            zResponse.setErrorMessage(zExcept.toString());
        }

        zExchange.sendResponseHeaders(200, 0);
        OutputStream zOutputStream = zExchange.getResponseBody();
        ObjectOutputStream zObjOutputStream = new ObjectOutputStream(zOutputStream);
        zObjOutputStream.writeObject(zResponse);
        zObjOutputStream.flush();
        if (zDownload != null)
        {
            Files.copy(zDownload.toPath(), zOutputStream);
        }
        zOutputStream.close();
    }

    /**
     * Carries out one request; returns the file whose bytes follow the response, if any.
     */
    private File process(FileServerRequest zRequest, InputStream zBody, FileServerResponse zResponse)
        throws IOException
    {
        String[] ascRemotePath = zRequest.getRemotePath();
        int iAction = zRequest.getAction();
        int nPath = ascRemotePath.length;
        boolean[] aqStatus = new boolean[nPath];
        long[] alValue = new long[nPath];

        switch (iAction)
        {
            case UPLOAD:
                upload(zRequest, zBody, zResponse);
                return null;

            case DOWNLOAD:
            {
                File zFile = getFile(zRequest, ascRemotePath[0]);
                if (!zFile.isFile())
                {
                    zResponse.setStatus(false);
                    zResponse.setType(FILENOTFOUND);
                    zResponse.setErrorMessage("File " + ascRemotePath[0] + " not found");
                    return null;
                }
                zResponse.setLong(zFile.length());
                zResponse.setCheckSum(FileServerUtil.getCheckSum(zFile));
                return zFile;
            }

            case MAKE_DIR:
            {
                File zDir = getFile(zRequest, ascRemotePath[0]);
                zResponse.setStatus(zDir.mkdirs() || zDir.isDirectory());
                return null;
            }

            case RENAME_FILE:
            {
                File zFile = getFile(zRequest, ascRemotePath[0]);
                zResponse.setStatus(zFile.renameTo(getFile(zRequest, zRequest.getRemotePath_New())));
                return null;
            }

            case FILES_IN_DIR:
            case DIRS_IN_DIR:
            {
                File[] azFile = getFile(zRequest, ascRemotePath[0]).listFiles();
                if (azFile == null)
                {
                    zResponse.setStatus(false);
                    zResponse.setErrorMessage("Folder " + ascRemotePath[0] + " not found");
                    return null;
                }
                List vName = new ArrayList();
                for (int i = 0; i < azFile.length; i++)
                {
                    if (azFile[i].isFile() == (iAction == FILES_IN_DIR))
                    {
                        vName.add(azFile[i].getName());
                    }
                }
                zResponse.setFileList(vName);
                return null;
            }
        }

        for (int i = 0; i < nPath; i++)
        {
            // an entry that names no file is answered as a file that does not exist
            if (ascRemotePath[i] == null || ascRemotePath[i].isEmpty())
            {
                alValue[i] = -1;
                continue;
            }
            File zFile = getFile(zRequest, ascRemotePath[i]);
            switch (iAction)
            {
                case DELETE_FILE:
                    aqStatus[i] = zFile.isFile() && zFile.delete();
                    break;
                case DELETE_DIR:
                    aqStatus[i] = zFile.isDirectory() && deleteDirectory(zFile);
                    break;
                case EXISTS:
                    aqStatus[i] = zFile.exists();
                    break;
                case TOUCH:
                    aqStatus[i] = zFile.createNewFile() || zFile.setLastModified(System.currentTimeMillis());
                    break;
                case GET_SIZE:
                    alValue[i] = zFile.exists() ? zFile.length() : -1;
                    break;
                case LAST_MODIFIED:
                    alValue[i] = zFile.exists() ? zFile.lastModified() : -1;
                    break;
                case CHECKSUM:
                    alValue[i] = FileServerUtil.getCheckSum(zFile.getPath());
                    break;
                default:
                    throw new IOException("Unknown action " + iAction);
            }
        }
        zResponse.setStatus(aqStatus);
        zResponse.setArrayLong(alValue);
        return null;
    }

    /**
     * One chunk of an upload. The first chunk picks the file (a new name when the file exists
     * and may not be overwritten) and answers its path, the following chunks name that path and
     * are appended; the last one carries the CRC32 of the whole file, checked here.
     */
    private void upload(FileServerRequest zRequest, InputStream zBody, FileServerResponse zResponse)
        throws IOException
    {
        String scRemotePath = zRequest.getRemotePath()[0];
        File zFile = getFile(zRequest, scRemotePath);
        short sEntryType = zRequest.getEntryType();
        boolean qFirst = sEntryType == FIRST_ENTRY || sEntryType == FIRST_LAST_ENTRY;
        if (qFirst)
        {
            boolean qOverWrite = zRequest.getBitSet() != null && zRequest.getBitSet().get(OVERWRITE_INDX);
            zFile = new File(FileServerUtil.createDirectoriesAndPath(zFile.getPath(), qOverWrite));
            String scDir = FileServerUtil.extractDirectory(scRemotePath);
            scRemotePath = (scDir == null ? "" : scDir + File.separatorChar) + zFile.getName();
        }

        try (OutputStream zOutputStream = new FileOutputStream(zFile, !qFirst))
        {
            zBody.transferTo(zOutputStream);
        }

        if (sEntryType == LAST_ENTRY || sEntryType == FIRST_LAST_ENTRY)
        {
            long lCheckSum = FileServerUtil.getCheckSum(zFile);
            if (lCheckSum != zRequest.getCheckSum())
            {
                zFile.delete();
                zResponse.setStatus(false);
                zResponse.setErrorMessage("CheckSum mismatch for " + scRemotePath + ": client " + zRequest.getCheckSum()
                    + " server " + lCheckSum);
                return;
            }
        }
        zResponse.setRemotePath(scRemotePath);
    }

    /**
     * The staging file of a remote path; refuses paths that leave the staging folder.
     */
    private File getFile(FileServerRequest zRequest, String scRemotePath) throws IOException
    {
        if (zRequest.getAction() == DOWNLOAD && TRANSLATION.equals(zRequest.getContext()))
        {
            int iNdx = scRemotePath.replace('\\', '/').indexOf('/');
            scRemotePath = scRemotePath.substring(0, iNdx + 1) + "result" + File.separatorChar + scRemotePath.substring(iNdx + 1);
        }
        File zFile = new File(new File(m_zStagingDir, zRequest.getUserName()), scRemotePath).getCanonicalFile();
        if (!zFile.getPath().startsWith(m_zStagingDir.getPath() + File.separatorChar))
        {
            throw new IOException("Remote path is outside the staging folder: " + scRemotePath);
        }
        return zFile;
    }

    private static boolean deleteDirectory(File zDir) throws IOException
    {
        try (Stream<File> zFiles = Files.walk(zDir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()))
        {
            zFiles.forEach(File::delete);
        }
        return !zDir.exists();
    }
}
