/*
 * Moves MMS content between local resource directories and a resource center web service, and
 * turns a downloaded SMIL file into nested maps for an editor. To push, pushMMSHis or pushMMSCur
 * look up a message's resource rows and SMIL name through beans from TlMmsSev.ctx, and pushMMS
 * reads each file into a ResEntity with an expiry before sending it with putMMs. To pull,
 * downLoadMMS writes the fetched files under the interface directory in a folder named by the id,
 * and showMMS parses the mms.smil found there, so getInterfaceMMSJson must call them in that
 * order. Each instance reads its directory and size settings from ConfigHelper once, into final
 * fields.
 */
package com.altaza.business.blf.common;

import com.altaza.base.util.Timestamp;
import com.altaza.business.blf.mms.TlMmsSev;
import com.altaza.business.ibll.mms.ITlHisMmsBLL;
import com.altaza.business.ibll.mms.ITlMmsBLL;
import com.altaza.business.model.mms.TlMms;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.Entity.ResEntity;
import com.altaza.rescenter.base.IResEntity;
import com.altaza.resourcecenter.wsclient.WsclientResourceCenter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MMSServerHelper extends BaseHttpServletByLogin {

	private static final long serialVersionUID = 6916078927916508284L;
	/**
	 * Subdirectory of the resource path that holds SMIL files; pushMMS joins it to realPath and
	 * strResourcePath before the SMIL file name.
	 */
	private final String strSmilPath = ConfigHelper.getValueByArgs(
			"11", "4",
			"smilDir");
	private final String strResourcePath = ConfigHelper.getValueByArgs(
			"11", "4",
			"resourcesDir");
	/**
	 * Passed by pushMMSHis as the resourceDir argument of pushMMS, so archived resources are read
	 * from this subdirectory.
	 */
	private final String strResourceHisPath = ConfigHelper.getValueByArgs(
			"11", "4",
			"resourcesHisDir");
	/**
	 * Passed by pushMMSCur as the resourceDir argument of pushMMS for resources of current
	 * messages.
	 */
	private final String strResourceCurPath=ConfigHelper.getValueByArgs("11", 
			"4", 
			"resourcesCurDir");
	/**
	 * Service address set on the resource center client before every push and every download.
	 */
	private final String strMSResourceUrl = ConfigHelper.getValueByArgs(
			"11", "5",
			"mMSResourceUrl");
	private final String mmsInterfacePath = ConfigHelper.getValueByArgs(
			"11", "4",
			"interfaceDir");
	/**
	 * Kept as text and parsed with Integer.parseInt on each push, so a non-numeric setting makes
	 * pushMMS throw NumberFormatException.
	 */
	private final String mmsTotalSize = ConfigHelper.getValueByArgs(
			"11", "6",
			"mmsTotalSize");

	public void initalize() throws Exception {

	}

	/**
	 * 下推历史MMS
	 * 
	 * @throws Exception
	 */
	public String pushMMSHis(String mmsid, int keepDay, String realPath)
			throws Exception {
		// Integer.parseInt below throws NumberFormatException when mmsid is not numeric.
		ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) TlMmsSev.ctx
				.getBean("TlHisMmsBLL");
		// 查询MMS资源
		List lstMMSResourceDef = iTlHisMmsBLL
				.queryMMSResourceByMMSIdWithHis(mmsid);
		String vc2smilurl = null;
		TlMmsHis his = (TlMmsHis) iTlHisMmsBLL.queryByID(TlMmsHis.class,
				Integer.parseInt(mmsid));
		// When no archive record matches, vc2smilurl stays null and pushMMS sends the resources
		// without a SMIL file.
		if (his != null) {
			vc2smilurl = his.getVc2smilurl();
		}

		return pushMMS(keepDay, realPath, lstMMSResourceDef, vc2smilurl,strResourceHisPath);
	}

	/**
	 * 下推现有的MMS
	 * @param mmsid
	 * @param keepDay
	 * @param realPath
	 * @return
	 * @throws Exception
	 */
	public String pushMMSCur(String mmsid, int keepDay, String realPath)
			throws Exception {

		ITlMmsBLL iTlMmsBLL = (ITlMmsBLL) TlMmsSev.ctx.getBean("TlMmsBLL");
		// 查询MMS资源
		List lstMMSResourceDef = iTlMmsBLL
				.queryMMSResourceByMMSIdWithCur(mmsid);
		String vc2smilurl = null;

		// 当前的MMS
		TlMms curMms = (TlMms) iTlMmsBLL.queryByID(TlMms.class, Integer
				.parseInt(mmsid));
		// A missing current record leaves vc2smilurl null, so no mms.smil entry is added to the
		// push.
		if (curMms != null) {
			vc2smilurl = curMms.getVc2smilurl();
		}
		// 调用上推接口
		return pushMMS(keepDay, realPath, lstMMSResourceDef, vc2smilurl,strResourceCurPath);
	}

	/**
	 * 下发资源中心
	 * 
	 * @param keepDay
	 * @param realPath
	 * @param lstMMSResourceDef
	 * @param vc2smilurl
	 * @param resourceDir
	 * @return
	 * @throws Exception
	 */
	private String pushMMS(int keepDay, String realPath, List lstMMSResourceDef,
			String vc2smilurl,String resourceDir) throws Exception {
		// The client bean's server URL and size limit are set again on every call, so they always
		// match this instance's settings before putMMs runs.
		WsclientResourceCenter wsClientResourceCenter = (WsclientResourceCenter) TlMmsSev.ctx.getBean("wsclientResourceCenter");
		// 设置下推路径
		wsClientResourceCenter.setServerUrl(this.strMSResourceUrl);
		// 设置彩信的总大小
		wsClientResourceCenter
				.setResourceSize(Integer.parseInt(this.mmsTotalSize));
		ResEntity resEntity = new ResEntity();
		// 设置存活时间
		if (keepDay <= 0)
			keepDay = 7;
		// The 24L promotes the product to long; for keepDay 30 it gives 2,592,000,000 ms, which
		// would overflow an int, whose maximum is 2,147,483,647.
		long aliveTime = keepDay * 24L * 60L * 60L * 1000L;
		int newTime = Timestamp.toLxtTime(System.currentTimeMillis()
				+ aliveTime);
		resEntity.getCore().setTimestamp(newTime);

		FileRes fileRes = new FileRes();
		Map<String, Object> map = new HashMap<String, Object>();
		String strRescUrl = "";
		/*
		 * lstMMSResourceDef 图片，语音，文字定义
		 */
		if (lstMMSResourceDef.size() > 0) {
			// Only a list whose first element is exactly a HashMap is treated as resource rows;
			// any other list is skipped and only the SMIL file is sent.
			if (lstMMSResourceDef.get(0).getClass() == HashMap.class) {
				for (int i = 0; i < lstMMSResourceDef.size(); i++) {
					map = (Map<String, Object>) lstMMSResourceDef.get(i);
					// A row without VC2RESCURL makes toString throw NullPointerException and
					// aborts the push.
					strRescUrl = map.get("VC2RESCURL").toString();
					fileRes = new FileRes();
					// Only the text after the last slash becomes the entry name; for "img/a.jpg"
					// the name is "a.jpg", while the whole relative path is still used to find the
					// file.
					fileRes.setName(strRescUrl.substring(strRescUrl
							.lastIndexOf("/") + 1));
					strRescUrl = realPath + this.strResourcePath + resourceDir
							+ "/" + strRescUrl;
					fileRes.setContent(getFileStream(strRescUrl));
					resEntity.getData().resourceList.add(fileRes);
				}
			}
		}

		/*
		 * smil 文件 路径
		 */
		if (vc2smilurl != null) {
			fileRes = new FileRes();
			// The SMIL file is always stored under the fixed name mms.smil; downLoadMMS and
			// showMMS look for that same name after a download.
			fileRes.setName("mms.smil");
			fileRes.setContent(getFileStream(realPath + this.strResourcePath
					+ this.strSmilPath + "/" + vc2smilurl));
			resEntity.getData().resourceList.add(fileRes);
		}

		// The value returned by the resource center is passed straight back to the caller of
		// pushMMSCur or pushMMSHis.
		return wsClientResourceCenter.putMMs(resEntity);

	}

	/**
	 * 加载彩信资源
	 * 
	 * @param filePath
	 * @return
	 */
	public byte[] getFileStream(String filePath) throws Exception {
		// 判断文件是否存在
		boolean fileExist = new File(filePath).exists();
		// A missing file throws an Exception naming the path, so a single absent resource stops
		// the whole push before anything is sent.
		if (fileExist) {
			BufferedInputStream bin = new BufferedInputStream(
					new FileInputStream(new File(filePath)));
			// available() only sizes the initial buffer; the loop below reads byte by byte until
			// end of stream, so the buffer grows as needed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(bin
					.available());

			int temp = bin.read();
			while (temp != -1) {
				out.write(temp);
				temp = bin.read();
			}
			bin.close();
			out.close();
			return out.toByteArray();
		} else {
			throw new Exception("资源文件丢失，路径：" + filePath);
		}
	}
	
	/**
	 * 取解析彩信文件里text类型文件内容，以String形式返回
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public String getFileBytesWithBase64(String filePath) throws Exception {
		InputStream in = null;  
        byte[] data = null;  
        try{  
            in = new FileInputStream(filePath);  
            // The array is sized by available() and filled by one read call, and the bytes become
            // a String in the platform default charset; no Base64 encoding takes place.
            data = new byte[in.available()];  
            in.read(data);  
            in.close();  
        }catch(IOException e){
        	e.printStackTrace();
        }
		return new String(data);

	}

	/**
	 * 获取彩信图片，语音相关尺寸与大小信息，以JSON传回彩信编辑器
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMMSConfigInfo() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("imageSize", ConfigHelper.getValueByArgs(
				"11", "6",
				"imageSize"));
		map.put("imageWidth", ConfigHelper.getValueByArgs(
				"11", "6",
				"imageWidth"));
		map.put("imageHeight", ConfigHelper.getValueByArgs(
				"11", "6",
				"imageHeight"));
		map.put("musicSize", ConfigHelper.getValueByArgs(
				"11", "6",
				"musicSize"));
		map.put("mmsTotalSize", ConfigHelper.getValueByArgs(
				"11", "6",
				"mmsTotalSize"));
		// The map holds five size and dimension settings from config group "6" and is serialised
		// with JsonBuilder.genFromMap.
		return JsonBuilder.genFromMap(map);
	}

	/**
	 * @param mmsId
	 * @return
	 * @throws Exception
	 */
	public List getInterfaceMMSJson(String mmsId, String realPath)
			throws Exception {
		// Downloading first places mms.smil and its resources on disk, where showMMS expects to
		// find them.
		this.downLoadMMS(mmsId, realPath);

		return showMMS(mmsId, realPath);
	}

	/**
	 * @param src
	 * @param realPath
	 * @return
	 * @throws Exception
	 */
	public List showMMS(String src, String realPath) throws Exception {
		// The result always holds exactly one map, for the message, and its "frame" entry lists
		// one map per par element.
		List<Map<String, Object>> lstJson = new ArrayList<Map<String, Object>>();
		/*
		 * TlMMSDEF
		 */
		Map<String, Object> mapRootAll = new HashMap<String, Object>();
		List<Map<String, Object>> mapFrames = new ArrayList<Map<String, Object>>();
		mapRootAll.put("nummmsid", "");
		mapRootAll.put("vc2name", "");
		mapRootAll.put("vc2centerid", src);
		mapRootAll.put("numuserid", "");
		mapRootAll.put("datmodifytime", "");
		mapRootAll.put("numcheckuserid", "");
		mapRootAll.put("datchecktime", "");
		// The SMIL URL is built from the configured directories and the id, and is not checked
		// against the file that is actually parsed.
		mapRootAll.put("vc2smilurl", "/" + strResourcePath + "/"
				+ mmsInterfacePath + "/" + src + "/mms.smil");
		mapRootAll.put("numstate", "");
		mapRootAll.put("nummmstype", "");
		mapRootAll.put("datcreatetime", "");
		mapRootAll.put("nummoduserid", "");
		mapRootAll.put("vc2desc", "");

		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// resolveInside throws IOException when src would lead outside the interface directory,
		// for example "../x".
		File mmsDir = resolveInside(new File(realPath + this.strResourcePath
				+ "/" + this.mmsInterfacePath), src);
		File file = new File(mmsDir, "mms.smil");
		Document doc = reader.read(file);
		Element rootEle = doc.getRootElement();// 获取根节点
		// The SMIL must have a body element; each par child of it becomes one frame.
		Element body = rootEle.element("body");
		// 获取所有par节点
		List dregiter = body.elements("par");

		for (int i = 0; i < dregiter.size(); i++) {
			Element element = (Element) dregiter.get(i);
			Iterator iter = element.elementIterator();
			Map<String, Object> mapAll = new HashMap<String, Object>();
			mapAll.put("numframeid", "");
			// The frame order is the par element's zero-based position, and numframetime is its
			// dur attribute as text, or null when dur is absent.
			mapAll.put("numframeorder", i);
			mapAll.put("numframetime", element.attributeValue("dur"));
			mapAll.put("vc2framename", "");
			mapAll.put("vc2framedesc", "");

			Map imgMap = new HashMap();
			Map audioMap = new HashMap();
			Map textMap = new HashMap();
			imgMap.put("numrescid", "");
			imgMap.put("numframeid", "");
			imgMap.put("vc2rescname", "");
			imgMap.put("numtype", "");
			imgMap.put("numrescspace", "");
			imgMap.put("vc2rescdesc1", "");
			imgMap.put("vc2rescdesc2", "");
			imgMap.put("vc2rescurl", "");

			audioMap.put("numrescid", "");
			audioMap.put("numframeid", "");
			audioMap.put("vc2rescname", "");
			audioMap.put("numtype", "");
			audioMap.put("numrescspace", "");
			audioMap.put("vc2rescdesc1", "");
			audioMap.put("vc2rescdesc2", "");
			audioMap.put("vc2rescurl", "");

			textMap.put("numrescid", "");
			textMap.put("numframeid", "");
			textMap.put("vc2rescurl", "");
			textMap.put("vc2rescname", "");
			textMap.put("numtype", "");
			textMap.put("numrescspace", "");
			textMap.put("vc2rescdesc2", "");
			textMap.put("vc2rescdesc1", "");

			// If a par holds several children of the same kind, each one overwrites the previous
			// URL or text, so the last one is kept.
			while (iter.hasNext()) {

				Element eleChild = (Element) iter.next();
				if (eleChild.getName().equalsIgnoreCase("img")) {
					String imgPath = this.strResourcePath + "/"
							+ this.mmsInterfacePath + "/" + src + "/"
							+ eleChild.attributeValue("src");
					imgMap.put("vc2rescurl", imgPath);
				} else if (eleChild.getName().equalsIgnoreCase("audio")) {
					String autoPath = this.strResourcePath + this.mmsInterfacePath + "/" + src + "/"
							+ eleChild.attributeValue("src");
					audioMap.put("vc2rescurl", autoPath);
				} else if (eleChild.getName().equalsIgnoreCase("text")) {
					// The text child's file is read from next to mms.smil and its content, not its
					// path, is stored in vc2rescdesc1; resolveInside rejects a src that leaves
					// that folder.
					String textPath = getFileBytesWithBase64(resolveInside(
							file.getParentFile(), eleChild.attributeValue("src"))
							.getPath());
					textMap.put("vc2rescdesc1", textPath);
				}
			}
			mapAll.put("vc2image", imgMap);
			mapAll.put("vc2backmusic", audioMap);
			mapAll.put("vc2word", textMap);
			mapFrames.add(mapAll);
		}
		mapRootAll.put("frame", mapFrames);
		lstJson.add(mapRootAll);
		return lstJson;
	}

	/**
	 * @param src
	 * @param realPath
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void downLoadMMS(String src, String realPath) throws Exception{
		WsclientResourceCenter wsClientResourceCenter = (WsclientResourceCenter) TlMmsSev.ctx
				.getBean("wsclientResourceCenter");
		// 设置下推路径
		wsClientResourceCenter.setServerUrl(this.strMSResourceUrl);
				
		new ResEntity();
		IResEntity entity = wsClientResourceCenter.getMMs(src);

		List<FileRes> list = entity.getData().getResourceList();

		File mmsDir = resolveInside(new File(realPath + this.strResourcePath
				+ "/" + this.mmsInterfacePath), src);
		// Each entry is written to the message folder under its own name; resolveInside rejects
		// names that resolve outside mmsDir before anything is written.
		for (FileRes fileRes : list) {
			String name = fileRes.getName();
			File targetFile = resolveInside(mmsDir, name);
			String filePath = targetFile.getPath();
			OutputStream out = null;
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}
			// A failed write is only printed, so the loop goes on with the next file, while an
			// IOException from close is rethrown and ends the download.
			try {
				out = new FileOutputStream(new File(filePath));
				out.write(fileRes.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					throw e;
				}
			}
		}

	}

	/**
	 * Joins name to baseDir and compares canonical paths; String.valueOf turns a null name into
	 * "null". With base /data/res, "a/b.jpg" passes, while "../x" resolves to /data/x, which does
	 * not start with "/data/res/", so IOException is thrown.
	 */
	private static File resolveInside(File baseDir, String name)
			throws IOException {
		File target = new File(baseDir, String.valueOf(name));
		String basePath = baseDir.getCanonicalPath();
		// Adding File.separator stops a sibling such as /data/res2 from matching the prefix
		// /data/res.
		if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("资源文件路径无效：" + name);
		}
		return target;
	}

}
