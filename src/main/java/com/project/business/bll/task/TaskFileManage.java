/*
 * Keeps one static in-memory list of file names for the whole process, with add and remove
 * synchronized on the class.
 */
package com.project.business.bll.task;

import java.util.ArrayList;
import java.util.List;

public class TaskFileManage {

	private static List<String> bwLogFileList = new ArrayList<String>();

	public static synchronized boolean addWhiteList(String fileName) {
		
		if (containWhiteList(fileName) == true)
		{
			return false;
		}
		
		// Duplicates return false above, so each name is stored at most once.
		return bwLogFileList.add(fileName);
	}

	/**
	 * Called only inside synchronized addWhiteList, so the check and insert happen atomically.
	 */
	private static boolean containWhiteList(String fileName) {
		boolean b = bwLogFileList.contains(fileName);
		return b;

	}

	public static synchronized void removeWhiteList(String fileName) {
		bwLogFileList.remove(fileName);
	}
}
