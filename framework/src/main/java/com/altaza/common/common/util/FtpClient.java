/*
 * Uploads local files over FTP with one commons-net client per instance. connect logs in and sets
 * passive, binary transfer, upload creates the remote folders and stores the file, and disconnect
 * logs out, and calls must follow that order on one instance.
 */
package com.altaza.common.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP 上传客户端 (commons-net)。
 */
public class FtpClient {

	private final FTPClient ftp = new FTPClient();

	public void connect(String host, int port, String user, String password) throws IOException {
		ftp.connect(host, port);
		// A refused greeting or a failed login closes the socket before throwing, so no half-open
		// connection remains.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
			ftp.disconnect();
			throw new IOException("FTP login refused by " + host + ":" + port);
		}
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/** Uploads the file to the remote path (folders are created); the outcome as a status. */
	public UploadStatus upload(String localPath, String remotePath) throws IOException {
		String remote = remotePath.replace('\\', '/');
		int slash = remote.lastIndexOf('/');
		if (slash > 0) {
			String dir = remote.substring(0, slash);
			StringBuilder path = new StringBuilder(dir.startsWith("/") ? "/" : "");
			// Each prefix of the folder path is created in turn: "/a/b/f.txt" makes "/a/" and then
			// "/a/b/". makeDirectory's result is ignored, so folders that already exist pass.
			for (String part : dir.split("/")) {
				if (part.length() == 0) {
					continue;
				}
				path.append(part).append('/');
				ftp.makeDirectory(path.toString());
			}
		}
		try (InputStream in = new FileInputStream(new File(localPath))) {
			return ftp.storeFile(remote, in) ? UploadStatus.UPLOAD_NEW_FILE_SUCCESS : UploadStatus.UPLOAD_NEW_FILE_FAILED;
		}
	}

	public void disconnect() throws IOException {
		if (ftp.isConnected()) {
			try {
				ftp.logout();
			} finally {
				// Disconnect runs even if logout throws.
				ftp.disconnect();
			}
		}
	}
}
