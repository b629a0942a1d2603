/*
 * Wraps java.io and java.nio file work: writing a text file, renaming by suffix, copying files
 * byte for byte or through a charset, copying and deleting folder trees recursively, and listing
 * or reading files. Before each single-file write or copy, parent creates the target's missing
 * folders. Copy and rename errors are logged, not thrown, so callers see a failure only in the
 * log; newFile and the reader getters do throw IOException.
 */
package com.altaza.common.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件操作：写、改名、复制 (缺少的上级目录自动创建)、删除、列目录。
 */
public class FileOperate {

	private static final Logger logger = LoggerFactory.getLogger(FileOperate.class);

	private static void parent(File file) {
		// The absolute path gives a bare relative name such as "out.txt" a parent folder to check;
		// a failing mkdirs is not reported, so the later write fails instead.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/** Creates or overwrites a text file (platform encoding). */
	public void newFile(String path, String content) throws IOException {
		File file = new File(path);
		parent(file);
		// Writes in the JVM default charset, so the bytes depend on the platform; null content
		// yields an empty file.
		try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), Charset.defaultCharset())) {
			out.write(content == null ? "" : content);
		}
	}

	/** Renames path, its trailing oldSuffix replaced by newSuffix; the new path. */
	public String FileRename(String path, String oldSuffix, String newSuffix) {
		// Only a trailing oldSuffix is swapped, otherwise newSuffix is appended: ("a.txt", ".txt",
		// ".bak") gives "a.bak", while ("a.log", ".txt", ".bak") gives "a.log.bak".
		String target = path.endsWith(oldSuffix) ? path.substring(0, path.length() - oldSuffix.length()) + newSuffix
				: path + newSuffix;
		try {
			Files.move(new File(path).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error("rename failed: " + path + " -> " + target, e);
		}
		// The target path is returned even when the move failed and was only logged.
		return target;
	}

	public void copyFile(String src, String dest) {
		try {
			File to = new File(dest);
			parent(to);
			// REPLACE_EXISTING overwrites an existing destination instead of failing.
			Files.copy(new File(src).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error("copy failed: " + src + " -> " + dest, e);
		}
	}

	/** Copies a text file, reading and writing in the given charset. */
	public void copyFile(String src, String dest, String encoding) {
		File to = new File(dest);
		parent(to);
		try (Reader in = new InputStreamReader(new FileInputStream(src), encoding);
				Writer out = new OutputStreamWriter(new java.io.FileOutputStream(to), encoding)) {
			char[] buf = new char[8192];
			int n;
			// Both streams use the same encoding; the loop ends when read returns -1 at end of
			// input.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			logger.error("copy failed: " + src + " -> " + dest, e);
		}
	}

	public void copyFileByStream(String src, String dest) {
		copyFile(src, dest);
	}

	public void copyFolder(String src, String dest) {
		File to = new File(dest);
		// The destination folder is created even when src is missing or not a folder; then
		// listFiles returns null and nothing is copied.
		to.mkdirs();
		File[] files = new File(src).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subfolders recurse into the same method, and files take the byte copy, so each
				// copied file keeps its bytes.
				copyFolder(f.getPath(), new File(to, f.getName()).getPath());
			} else {
				copyFile(f.getPath(), new File(to, f.getName()).getPath());
			}
		}
	}

	public void delFile(String path) {
		File file = new File(path);
		// Only a regular file is deleted; a folder or a missing path is ignored.
		if (file.isFile() && !file.delete()) {
			logger.warn("file not deleted: " + path);
		}
	}

	public void delFolder(String path) {
		File dir = new File(path);
		// Empties the tree depth first, because File.delete removes only empty folders; failures
		// are ignored. For a plain file, listFiles gives null, and the final delete removes the
		// file itself.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					delFolder(f.getPath());
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}

	/** The files of a folder; empty for a missing folder. */
	public File[] getFileList(String dir) {
		File[] files = new File(dir).listFiles();
		return files == null ? new File[0] : files;
	}

	public String getFiedName(String path) {
		return new File(path).getName();
	}

	public Long getFiedSize(String path) {
		// length() is 0 for a missing file, so a missing file and an empty one look alike.
		return new File(path).length();
	}

	public FileReader getFileReader(String path) throws IOException {
		return new FileReader(path);
	}

	public static BufferedReader getCodeFileBuffReader(String path, String charset) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
	}
}
