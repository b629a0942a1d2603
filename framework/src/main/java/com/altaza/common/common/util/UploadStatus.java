/*
 * Outcomes of an FTP upload; FtpClient.upload returns only the two new-file values.
 */
package com.altaza.common.common.util;

/**
 * FTP 上传结果。
 */
public enum UploadStatus {
	UPLOAD_NEW_FILE_SUCCESS, UPLOAD_NEW_FILE_FAILED, UPLOAD_FROM_BREAK_SUCCESS, UPLOAD_FROM_BREAK_FAILED
}
