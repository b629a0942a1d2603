/*
 * Builds and stores multi-frame messages in which each frame carries up to one image, one
 * background audio and one text resource. updateFrame stages uploaded files in a per-message temp
 * directory, which is first seeded from the message's current directory. saveMMS then writes a
 * SMIL file, persists message, frame and resource records inside one session transaction, copies
 * the staged files into a yyyy/MM/id current directory and deletes the temp directory.
 * queryDetailsByMMSID reads the flat joined rows back as nested JSON, and getResourcePath derives
 * a message's current directory from its stored resource URLs. initalize must run before anything
 * else, since it loads the DAL and every size limit and directory setting the other methods use.
 */
package com.altaza.business.bll.mms;

import com.altaza.business.ibll.mms.ITlMmsBLL;
import com.altaza.business.idal.mms.ITlMmsDAL;
import com.altaza.business.model.mms.TlMms;
import com.altaza.business.model.mms.TlMmsFrame;
import com.altaza.business.model.mms.TlMmsFrameResource;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.NumberFormatUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 彩信bll接口实现类
 *
 */
public class TlMmsBLL extends BaseBLL implements ITlMmsBLL {

	/**
	 * Looked up from the context in initalize. Every query, frame delete and message delete in
	 * this class goes through it.
	 */
	ITlMmsDAL iTlMmsDAL;
	/**
	 * Directory under strResourcePath that holds generated SMIL files. queryDetailsByMMSID
	 * prefixes it onto the stored SMIL file name.
	 */
	String strSmilPath;
	/**
	 * Resource root prefix. It is joined after realPath when a disk path is built, and used
	 * without realPath in the relative URLs returned to callers.
	 */
	String strResourcePath;
	/**
	 * Directory under the resource root that holds committed resources, laid out as
	 * yyyy/MM/messageId.
	 */
	String strResourceCurPath;
	/**
	 * Staging directory under the resource root. Each message gets a subdirectory named by its id,
	 * which lives from upload until a successful save.
	 */
	String strResourceTempPath;

	/**
	 * imageSize and musicSize are byte limits compared with whole file lengths in updateFrame.
	 * imageWidth and imageHeight are pixel limits checked against the decoded image.
	 */
	int imageSize;
	int imageWidth;
	int imageHeight;
	int musicSize;
	int mmsTotalSize;

	/**
	 * Loads the DAL and all settings. A missing or non-numeric numeric setting makes
	 * Integer.parseInt throw, so initialization fails rather than leaving a limit at zero.
	 */
	public void initalize() {
		iTlMmsDAL = (ITlMmsDAL) ctx.getBean("TlMmsDAO");
		// Also stored as the inherited mainDAL, so the base class works against the same DAL.
		mainDAL = iTlMmsDAL;

		imageSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6",
				"imageSize"));
		imageWidth = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6",
				"imageWidth"));
		imageHeight = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6",
				"imageHeight"));
		musicSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6",
				"musicSize"));
		mmsTotalSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6",
				"mmsTotalSize"));
		strResourcePath = ConfigHelper.getValueByArgs("11", "4",
				"resourcesDir");
		strSmilPath = ConfigHelper.getValueByArgs("11", "4", "smilDir");
		strResourceCurPath = ConfigHelper.getValueByArgs("11", "4",
				"resourcesCurDir");
		strResourceTempPath = ConfigHelper.getValueByArgs("11", "4",
				"resourcesCurTempDir");

	}

	/**
	 * 获取彩信列表
	 * 
	 * @param start
	 * @param limit
	 * @param queryinfo
	 * @return
	 */
	@Override
	public Page queryMMSList(Long start, Long limit, Object... queryinfo)
			throws Exception {

		// Paging values and query filters pass straight through; the DAL builds the Page.
		return iTlMmsDAL.queryMMSList(start, limit, queryinfo);
	}

	/**
	 * 获取流水详细信息
	 * 
	 * @param mmsid
	 * @return
	 */
	@Override
	public List queryDetailsByMMSIDForHisSelect(String mmsid) throws Exception {
		// Returns the raw joined rows, unlike queryDetailsByMMSID, which reshapes the same rows
		// into JSON.
		return iTlMmsDAL.queryDetailsByMMSID(mmsid);
	}

	/**
	 * 根据彩信基础信息ID，查询彩信资源信息
	 * 
	 * @param mmsid
	 */
	@Override
	public List queryMMSResourceByMMSIdWithCur(String mmsid) throws Exception {
		// Pure delegation; the DAL decides what the current resource rows contain.
		return iTlMmsDAL.queryMMSResourceByMMSIdWithCur(mmsid);
	}

	/**
	 * 获取彩信信息
	 * 
	 * @param mmsid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String queryDetailsByMMSID(String mmsid) throws Exception {
		// The DAL returns one row per resource, with the message and frame columns repeated on
		// each row. This method folds consecutive rows that share NUMFRAMEID into one frame map,
		// which holds at most one image, one music and one word entry. For example, rows (frame 5,
		// type 1), (frame 5, type 3), (frame 7, type 2) give two frames: 5 with an image and text,
		// and 7 with music. The grouping only works if the rows of a frame are adjacent.
		List detailList = iTlMmsDAL.queryDetailsByMMSID(mmsid);
		// Starts empty and is reused for each row in the loop below.
		Map _map = new HashMap();
		if (detailList.size() > 0) {
			List<Map> jsonList = new ArrayList<Map>();
			List<Map> frameList = new ArrayList<Map>();
			Map<String, Object> mapRootAll = new HashMap<String, Object>();
			Map<String, Object> mapAll = new HashMap<String, Object>();
			Map<String, Object> mapImage = new HashMap<String, Object>();
			Map<String, Object> mapMusic = new HashMap<String, Object>();
			Map<String, Object> mapWord = new HashMap<String, Object>();

			// 0 means no frame has been opened yet, so the first row never flushes an empty frame
			// map.
			Integer _intFrameID = 0;
			Integer _intNumType = 0;

			Object _obj = detailList.get(0);
			// The rows are only processed when they are HashMaps. Otherwise jsonList stays empty
			// and an empty JSON list is returned instead of the failure message.
			if (_obj.getClass() == HashMap.class) {
				_map = (Map) _obj;

				// The message-level fields repeat on every row, so they are taken from the first
				// row only.
				mapRootAll.put("nummmsid", _map.get("NUMMMSID"));
				mapRootAll.put("vc2name", _map.get("VC2NAME"));
				mapRootAll.put("vc2centerid", _map.get("VC2CENTERID"));
				mapRootAll.put("numuserid", _map.get("NUMUSERID"));
				mapRootAll.put("datmodifytime", _map.get("DATMODIFYTIME"));
				mapRootAll.put("numcheckuserid", _map.get("NUMCHECKUSERID"));
				mapRootAll.put("datchecktime", _map.get("DATCHECKTIME"));
				// The stored value is a bare file name; the resource root and SMIL directory are
				// prefixed here to make a relative URL.
				mapRootAll.put("vc2smilurl", strResourcePath + strSmilPath + "/"
						+ _map.get("VC2SMILURL"));
				mapRootAll.put("numstate", _map.get("NUMSTATE"));
				mapRootAll.put("nummmstype", _map.get("NUMMMSTYPE"));
				mapRootAll.put("datcreatetime", _map.get("DATCREATETIME"));
				mapRootAll.put("nummoduserid", _map.get("NUMMODUSERID"));
				mapRootAll.put("vc2desc", _map.get("VC2DESC"));

				for (int i = 0; i < detailList.size(); i++) {
					_map = (Map) detailList.get(i);

					// A changed frame id closes the previous frame (added to frameList) and opens
					// a new frame map. The comparison unboxes, so it compares numbers, not
					// references.
					if (_intFrameID != Integer.parseInt(_map.get("NUMFRAMEID")
							.toString())) {
						if (_intFrameID != 0) {
							frameList.add(mapAll);
						}
						_intFrameID = Integer.parseInt(_map.get("NUMFRAMEID")
								.toString());
						mapAll = new HashMap<String, Object>();
						mapAll.put("numframeid", _map.get("NUMFRAMEID"));
						mapAll.put("numframeorder", _map.get("NUMFRAMEORDER"));
						mapAll.put("numframetime", _map.get("NUMFRAMETIME"));
						mapAll.put("vc2framename", _map.get("VC2FRAMENAME"));
						mapAll.put("vc2framedesc", _map.get("VC2FRAMEDESC"));
					}

					// Type 1 is stored under vc2image, type 2 under vc2backmusic and type 3 under
					// vc2word; any other type is ignored. A second row of the same type in one
					// frame replaces the first.
					_intNumType = Integer.parseInt(_map.get("NUMTYPE")
							.toString());
					if (_intNumType == 1) {
						mapImage = new HashMap<String, Object>();
						mapImage.put("numrescid", _map.get("NUMRESCID"));
						mapImage.put("numframeid", _map.get("NUMFRAMEID"));
						// A null URL stays null rather than becoming a path that ends in "null".
						if (_map.get("VC2RESCURL") == null) {
							mapImage.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapImage.put("vc2rescurl", strResourcePath + strResourceCurPath + "/"
									+ _map.get("VC2RESCURL"));
						}
						mapImage.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapImage.put("numtype", _map.get("NUMTYPE"));
						mapImage.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapImage.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapImage.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));
						mapAll.put("vc2image", mapImage);
					} else if (_intNumType == 2) {
						mapMusic = new HashMap<String, Object>();
						mapMusic.put("numrescid", _map.get("NUMRESCID"));
						mapMusic.put("numframeid", _map.get("NUMFRAMEID"));
						if (_map.get("VC2RESCURL") == null) {
							mapMusic.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapMusic.put("vc2rescurl", strResourcePath + strResourceCurPath + "/"
									+ _map.get("VC2RESCURL"));
						}
						mapMusic.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapMusic.put("numtype", _map.get("NUMTYPE"));
						mapMusic.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapMusic.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapMusic.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));
						mapAll.put("vc2backmusic", mapMusic);
					} else if (_intNumType == 3) {
						mapWord = new HashMap<String, Object>();
						mapWord.put("numrescid", _map.get("NUMRESCID"));
						mapWord.put("numframeid", _map.get("NUMFRAMEID"));
						if (_map.get("VC2RESCURL") == null) {
							mapWord.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapWord.put("vc2rescurl", strResourcePath + strResourceCurPath + "/"
									+ _map.get("VC2RESCURL"));
						}
						mapWord.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapWord.put("numtype", _map.get("NUMTYPE"));
						mapWord.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapWord.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapWord.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));
						mapAll.put("vc2word", mapWord);
					}
				}
				// The last frame is never followed by an id change, so it is flushed here after
				// the loop.
				frameList.add(mapAll);
				mapRootAll.put("frame", frameList);
				jsonList.add(mapRootAll);
			}
			return JsonBuilder.genFromListNoSplice(jsonList);
		} else {
			// No rows for this id produces a failure JSON instead of an empty list.
			return JsonBuilder.genFailure("获取彩信详细信息错误!");
		}
	}

	/**
	 * Reads the whole file into memory one byte at a time through the buffer. available() only
	 * sizes the initial array. A missing file raises an Exception that names the path.
	 */
	public byte[] getFileBytes(String filePath) throws Exception {
		if (new File(filePath).exists()) {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(new File(filePath)));
			ByteArrayOutputStream out = new ByteArrayOutputStream(
					in.available());
			int temp = in.read();
			while (temp != -1) {
				out.write(temp);
				temp = in.read();
			}
			in.close();
			out.close();
			return out.toByteArray();
		} else {
			throw new Exception("资源文件丢失，路径：" + filePath);
		}

	}

	/**
	 * 彩信帧上传
	 * @param mmsid 彩信模板ID
	 * @param vc2image 图片地址
	 * @param vc2music 音乐地址
	 * @param vc2word 文字
	 * @param numframeorder 上传第几帧
	 * @param datframetime 该帧时长
	 * @param realPath Web服务器路径
	 * @return 帧JSON对象
	 */
	@Override
	public String updateFrame(String mmsid, String vc2image, String vc2music,
			String vc2word, String numframeorder, String datframetime,
			String realPath) throws Exception {

		// 验证上传文件的大小
		if (vc2image != null) {
			// Size limits are checked before any directory work, so an oversized upload leaves
			// nothing behind. With imageSize 51200 the message reads 50K, because 51200 / 1024 =
			// 50 in integer division.
			if (getFileBytes(vc2image).length > imageSize)
				throw new Exception("彩信图片不能超过" + imageSize / 1024 + "K！");
		}

		if (vc2music != null) {
			if (getFileBytes(vc2music).length > musicSize)
				throw new Exception("背景音乐不能超过" + musicSize / 1024 + "K！");
		}

		// The defaults are empty strings and zeros, so a frame without an image, music or text
		// still returns all three entries. An empty vc2rescurl is what createSmil and
		// getMMSFrameModel treat as an absent resource.
		String strImageFileName = "";
		String strMusicFileName = "";
		String strWordFileName = "";
		String strImageFilePath = "";
		String strMusicFilePath = "";
		String strWordFilePath = "";
		Integer lgImageFileSpace = 0;
		Integer lgMusicFileSpace = 0;
		Integer lgWordFileSpace = 0;

		FileOperate fo = new FileOperate();

		// The current directory comes from getResourcePath. That can be the mmsid itself when no
		// resource path can be derived, or empty for an unknown message.
		String fileCurPath = realPath + strResourcePath + strResourceCurPath
				+ "/" + getResourcePath(mmsid);
		String fileTempCurPath = realPath + strResourcePath
				+ strResourceTempPath + "/" + mmsid;

		// The temp directory is created and then filled with the message's committed files, so an
		// edit session starts from the current resources. Any failure here surfaces only as a
		// generic directory error.
		try {
			// 新建临时目录
			File tempFile = new File(fileTempCurPath);
			File curFile = new File(fileCurPath);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			// 当资源目录存在，复制到临时文件夹
			if (curFile.exists()) {
				fo.copyFolder(fileCurPath, fileTempCurPath);
			}
		} catch (Exception e) {
			throw new Exception("新建目录操作出错");
		}

		if (vc2image != null) {
			// 将图片保存到临时文件夹
			File fileImage = new File(vc2image);
			// A zero-length or missing image file is skipped, which leaves the image entry empty.
			if (fileImage.length()>0) {
				String strFileName = fileImage.getName();
				// The display name is the part after the last underscore, and the stored name is
				// rebuilt from a timestamp and a random suffix. For example, "x_photo.JPG" is
				// shown as "photo.JPG" and saved as "<timestamp>_<random>.jpg". A name with no dot
				// makes substring(-1) throw.
				strFileName = strFileName.substring(strFileName.lastIndexOf("_")+1);
				String strExtendName = strFileName.toLowerCase();
				strExtendName = strExtendName.substring(strExtendName.lastIndexOf("."));
				strImageFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4) + strExtendName;
				String saveFilePath = fileTempCurPath + "/" + strImageFilePath;
	
				fo.copyFileByStream(vc2image, saveFilePath);
				// The returned URL is relative to the web root, without realPath, and points into
				// the temp directory. insert later resolves it against realPath.
				strImageFilePath = strResourcePath + strResourceTempPath + "/"
						+ mmsid + "/" + strImageFilePath;
				strImageFileName = strFileName;
				lgImageFileSpace = getFileBytes(vc2image).length;
				
				//获取图片分辨率
				FileInputStream fis = new FileInputStream(fileImage);
				BufferedImage bufferedImg = ImageIO.read(fis);
				fis.close();
				int imgWidth = bufferedImg.getWidth();
				int imgHeight = bufferedImg.getHeight();
				if(imgWidth>imageWidth||imgHeight>imageHeight){
					throw new Exception("帧图片分辨率应限制为" + imageWidth + "*" + imageHeight + "！");
				}
			}
		}

		// Music follows the same naming and copying as the image, without a resolution check.
		if (vc2music != null) {
			// 将音乐保存到临时文件夹
			File fileMusic = new File(vc2music);
			if (fileMusic.length()>0) {
				String strFileName = fileMusic.getName();
				strFileName = strFileName.substring(strFileName.lastIndexOf("_")+1);
				String strExtendName = strFileName.toLowerCase();
				strExtendName = strExtendName.substring(strExtendName.lastIndexOf("."));
				strMusicFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4) + strExtendName;
				String saveFilePath = fileTempCurPath + "/" + strMusicFilePath;
	
				fo.copyFileByStream(vc2music, saveFilePath);
				strMusicFilePath = strResourcePath + strResourceTempPath + "/"
						+ mmsid + "/" + strMusicFilePath;
				strMusicFileName = strFileName;
				lgMusicFileSpace = getFileBytes(vc2music).length;
			}
		}

		// Text is always written as a new .txt file when given, even when it is empty. Unlike
		// image and music, its name field is set to the full relative path.
		if (vc2word != null) {
			// 将文字保存到临时文件夹
			String strExtendName = ".txt";
			strWordFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4)
					+ strExtendName;
			String saveFilePath = fileTempCurPath + "/" + strWordFilePath;

			fo.newFile(saveFilePath, vc2word);
			strWordFilePath = strResourcePath + strResourceTempPath + "/"
					+ mmsid + "/" + strWordFilePath;
			strWordFileName = strWordFilePath;
			// The size is measured from the saved temp file, not from the raw string, so it
			// reflects the bytes as written.
			lgWordFileSpace = getFileBytes(saveFilePath).length;
		}

		List<Map> jsonList = new ArrayList<Map>();
		Map<String, Object> mapAll = new HashMap<String, Object>();

		// Ids of 0 mark entries that are not yet saved. The order and duration are echoed back
		// unchanged for the client to include in the JSON later passed to saveMMS.
		mapAll.put("numframeid", 0);
		mapAll.put("numframeorder", numframeorder);
		mapAll.put("numframetime", datframetime);
		mapAll.put("vc2framename", "");
		mapAll.put("vc2framedesc", "");

		Map<String, String> mapImage = new HashMap<String, String>();
		mapImage.put("numrescid", "0");
		mapImage.put("numframeid", "0");
		mapImage.put("vc2rescurl", strImageFilePath);
		mapImage.put("vc2rescname", strImageFileName);
		mapImage.put("numtype", "1");
		mapImage.put("numrescspace", lgImageFileSpace.toString());
		mapImage.put("vc2rescdesc1", "");
		mapImage.put("vc2rescdesc2", "");
		mapAll.put("vc2image", mapImage);

		Map<String, String> mapMusic = new HashMap<String, String>();
		mapMusic.put("numrescid", "0");
		mapMusic.put("numframeid", "0");
		mapMusic.put("vc2rescurl", strMusicFilePath);
		mapMusic.put("vc2rescname", strMusicFileName);
		mapMusic.put("numtype", "2");
		mapMusic.put("numrescspace", lgMusicFileSpace.toString());
		mapMusic.put("vc2rescdesc1", "");
		mapMusic.put("vc2rescdesc2", "");
		mapAll.put("vc2backmusic", mapMusic);

		Map<String, String> mapWord = new HashMap<String, String>();
		mapWord.put("numrescid", "0");
		mapWord.put("numframeid", "0");
		mapWord.put("vc2rescurl", strWordFilePath);
		mapWord.put("vc2rescname", strWordFileName);
		mapWord.put("numtype", "3");
		mapWord.put("numrescspace", lgWordFileSpace.toString());
		// The text itself travels in vc2rescdesc1. getMMSFrameModel uses it to rewrite the .txt
		// file when that file is missing.
		mapWord.put("vc2rescdesc1", vc2word);
		mapWord.put("vc2rescdesc2", "");
		// Only the word entry carries the message id.
		mapWord.put("mmsid", mmsid);

		mapAll.put("vc2word", mapWord);

		jsonList.add(mapAll);

		return JsonBuilder.genFromListForData(jsonList);
	}

	/**
	 * 彩信保存
	 * 
	 * **/
	@Override
	public Boolean saveMMS(String mmsid, String strMMSJson, TlUser tlUser,String realPath)
			throws Exception {
		
		// A non-null mmsid means a new message, and that id only names its temp directory. A null
		// mmsid means an edit, where the database id must come from the JSON's nummmsid.
		if (mmsid != null) {
			return insert(mmsid, strMMSJson, tlUser, realPath);
		} else {
			return update(strMMSJson, tlUser,realPath);
		}
	}

	/**
	 * 彩信插入
	 * 
	 * **/
	@SuppressWarnings("unchecked")
	private Boolean insert(String mmsid, String strMMSJson, TlUser tlUser,String realPath)
			throws Exception {
		// Parsing into Map.class makes Jackson produce LinkedHashMap for JSON objects and
		// ArrayList for arrays. createSmil and getMMSFrameModel test for exactly those classes.
		ObjectMapper mapper = new ObjectMapper();
		try {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map = mapper.readValue(strMMSJson, Map.class);

			iSession.beginTransaction();

			// 生成Smil文件
			String strSmilURL = createSmil(map,realPath);

			// 生成Model彩信基本信息表
			TlMms tlmms = new TlMms();
			tlmms = getMMSModel(tlmms, map, tlUser, strSmilURL);

			// The frames are linked to the id read back from tlmms, so save must fill nummmsid on
			// the object.
			save(tlmms);

			// 生成Model彩信帧表
			getMMSFrameModel(tlmms.getNummmsid(), map,realPath,true);
			
			// The commit happens before the temp directory is deleted. A failed save therefore
			// keeps the staged files so the user can retry.
			iSession.endTransaction(true);
			
			//清除缓存
			String fileTempCurPath = realPath + strResourcePath + strResourceTempPath + "/" + mmsid;
			FileOperate fo = new FileOperate();
			fo.delFolder(fileTempCurPath);
		} catch (Exception ex) {
			iSession.endTransaction(false);
			// Callers receive a plain Exception that carries only the original message.
			throw new Exception(ex.getMessage());
		}

		return true;
	}

	/**
	 * 彩信更新
	 * 
	 * **/
	@SuppressWarnings("unchecked")
	private Boolean update(String strMMSJson, TlUser tlUser,String realPath)
			throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		try {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map = mapper.readValue(strMMSJson, Map.class);

			iSession.beginTransaction();

			// 生成Smil文件
			String strSmilURL = createSmil(map,realPath);

			// 生成Model彩信表
			TlMms tlmms = new TlMms();
			// getMMSModel stamps the current user and time as creator. The stored record is loaded
			// next so those two fields keep their original values. nummmsid must be present in the
			// JSON for this lookup.
			tlmms = getMMSModel(tlmms, map, tlUser, strSmilURL);
			// 保留原彩信的创建人和创建时间
			TlMms oldmms = (TlMms) queryByID(TlMms.class, tlmms.getNummmsid());
			tlmms.setNumuserid(oldmms.getNumuserid());
			tlmms.setDatcreatetime(oldmms.getDatcreatetime());

			update(tlmms);

			// 生成Model彩信帧表
			iTlMmsDAL.deleteByMMSID(tlmms.getNummmsid().toString());
			getMMSFrameModel(tlmms.getNummmsid(), map,realPath,false);
			
			iSession.endTransaction(true);
			
			//清除缓存
			String fileTempCurPath = realPath + strResourcePath + strResourceTempPath + "/" + tlmms.getNummmsid();
			FileOperate fo = new FileOperate();
			fo.delFolder(fileTempCurPath);
		} catch (Exception ex) {
			iSession.endTransaction(false);
			throw new Exception(ex.getMessage());
		}

		return true;
	}

	/**
	 * 彩信删除
	 * 
	 * @param mmsids
	 *            将要删除的id列表
	 * **/
	@Override
	public void delete(String mmsids,String realPath) throws Exception {
		
		String mmsPath = "";
		// mmsids is a comma-separated id list. Each message's resource directory is removed before
		// the database rows, which are deleted in one call with the whole list.
		String[] ids = mmsids.split(",");
		for (String mmsid : ids) {
			FileOperate fo = new FileOperate();

			// 得到现在目录
			mmsPath = getResourcePath(mmsid);
			if (mmsPath != "") {
				String curRoot = realPath + strResourcePath + strResourceCurPath;
				String fileCurPath = curRoot + "/" + mmsPath;
				// The directory must resolve strictly inside the current resource root. A derived
				// path that resolves to the root itself, or outside it, raises an error, so the
				// whole resource tree is never deleted.
				if (new File(resolveInside(curRoot, fileCurPath)).getCanonicalPath().equals(new File(curRoot).getCanonicalPath())) {
					throw new Exception("彩信资源路径无效：" + fileCurPath);
				}
				fo.delFolder(fileCurPath);
			}
		}

		iTlMmsDAL.delete(mmsids);
	}

	/**
	 * 生成Smil文件
	 * 
	 * @param map
	 *            json格式map
	 * @return smil文件名
	 * **/
	@SuppressWarnings("unchecked")
	@Override
	public String createSmil(Map<Object, Object> map,String realPath)
			throws Exception {
		// The layout is fixed at 128x128, and the image and text regions overlap fully. Each frame
		// becomes one par element whose src attributes hold only the file name after the last "/"
		// of each URL.
		try {
			// 生成SMIL字符串
			String _strSmil = "<smil><head><layout><root-layout width=\"128\" height=\"128\" />"
					+ "<region id=\"image\" width=\"128\" height=\"128\" left=\"0\" top=\"0\" />"
					+ "<region id=\"text\" width=\"128\" height=\"128\" left=\"0\" top=\"0\" />"
					+ "</layout></head><body>";
			StringBuilder _sb = new StringBuilder();
			Object frame = map.get("frame");
			// When frame is not a JSON array, the body is empty and a SMIL file with no frames is
			// still written.
			if (frame.getClass() == ArrayList.class) {
				ArrayList aList = (ArrayList) frame;

				Map<Object, Object> _mapFrame = new HashMap<Object, Object>();
				Map<Object, Object> _mapFrameImage = new HashMap<Object, Object>();
				Map<Object, Object> _mapFrameMusic = new HashMap<Object, Object>();
				Map<Object, Object> _mapFrameWord = new HashMap<Object, Object>();

				for (Object arFrame : aList) {
					if (arFrame.getClass() == LinkedHashMap.class) {
						_mapFrame = (Map) arFrame;
						// numframetime is taken as seconds. A value of 3 gives <par dur="3s">.
						_sb.append("<par dur=\"" + _mapFrame.get("numframetime")
								+ "s\">");
						Object obImage = _mapFrame.get("vc2image");
						Object obMusic = _mapFrame.get("vc2backmusic");
						Object obWord = _mapFrame.get("vc2word");

						// Entries that are not JSON objects are skipped, as is any entry whose URL
						// is empty.
						if (obImage.getClass() == LinkedHashMap.class) {
							_mapFrameImage = (Map) obImage;
							if (_mapFrameImage.get("vc2rescurl").toString() != "") {
								String vc2rescurl = _mapFrameImage.get(
										"vc2rescurl").toString();
								_sb.append("<img src=\""
										+ vc2rescurl.substring(vc2rescurl
												.lastIndexOf("/") + 1)
										+ "\" region=\"image\" />");
							}
						}

						if (obMusic.getClass() == LinkedHashMap.class) {
							_mapFrameMusic = (Map) obMusic;
							if (_mapFrameMusic.get("vc2rescurl").toString() != "") {
								String vc2rescurl = _mapFrameMusic.get(
										"vc2rescurl").toString();
								_sb.append("<audio src=\""
										+ vc2rescurl.substring(vc2rescurl
												.lastIndexOf("/") + 1) + "\"/>");
							}
						}

						if (obWord.getClass() == LinkedHashMap.class) {
							_mapFrameWord = (Map) obWord;
							if (_mapFrameWord.get("vc2rescurl").toString() != "") {
								String vc2rescurl = _mapFrameWord.get(
										"vc2rescurl").toString();
								_sb.append("<text src=\""
										+ vc2rescurl.substring(vc2rescurl
												.lastIndexOf("/") + 1)
										+ "\" region=\"text\" />");
							}
						}
						_sb.append("</par>");
					}
				}
			}
			// The file name is built from a timestamp and a random suffix. Only the name is
			// returned and stored; the directory is added back on read.
			_strSmil = _strSmil + _sb.toString() + "</body></smil>";

			String strExtendName = ".smil";
			String strFileName = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4)
					+ strExtendName;
			
			String saveFilePath = realPath + strResourcePath + strSmilPath + "/"
					+ strFileName;

			FileOperate fo = new FileOperate();

			// 生成物理文件
			fo.newFile(saveFilePath, _strSmil);

			return strFileName;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * 彩信model获取
	 * **/
	@SuppressWarnings("unchecked")
	private TlMms getMMSModel(TlMms tlmms, Map<Object, Object> map,
			TlUser tlUser, String strSmilURL) throws Exception {

		// The passed-in tlmms is discarded and a fresh object is built. vc2name, vc2desc and
		// nummmstype must be present, or toString fails on null. nummmsid is optional and absent
		// for a new message.
		tlmms = new TlMms();
		tlmms.setVc2name(map.get("vc2name").toString());
		tlmms.setNumuserid(tlUser.getNumuserid());
		tlmms.setDatcreatetime(new Date());
		tlmms.setNummoduserid(tlUser.getNumuserid());
		tlmms.setDatmodifytime(new Date());
		tlmms.setVc2desc(map.get("vc2desc").toString());
		tlmms.setNummmstype(Integer.parseInt(map.get("nummmstype").toString()));
		tlmms.setVc2smilurl(strSmilURL);

		if (map.get("nummmsid") != null)
			tlmms.setNummmsid(Integer.parseInt(map.get("nummmsid").toString()));

		return tlmms;
	}

	/**
	 * 彩信Model集合获取
	 * @param mmsid
	 * @param map
	 * @param realPath Web服务器路径
	 * @param isAdd 是否添加，true添加资源文件，false修改资源文件
	 * **/
	@SuppressWarnings("unchecked")
	private void getMMSFrameModel(Integer mmsid, Map<Object, Object> map,String realPath,
			Boolean isAdd) throws Exception {

		FileOperate fo = new FileOperate();

		// The target directory depends on the time of saving, not of creation. For message 42 it
		// becomes "yyyy/MM/42/", so an edit in a later month writes into a new month directory.
		String strCurNewPath = DateFormat.dateFormat(new Date(), "yyyy") + "/"
				+ DateFormat.dateFormat(new Date(), "MM") + "/" + mmsid + "/";

		String strCurPath = realPath + strResourcePath + "/"
				+ strResourceCurPath + "/" + strCurNewPath;
		String strTempPath = realPath + strResourcePath + "/"
				+ strResourceTempPath + "/" + mmsid;

		// isCopy stays true when the target directory is new, or when a temp directory exists, in
		// which case the target is wiped and refilled from it. It turns false only when the target
		// exists and no temp directory exists; then the files already there are reused.
		Boolean isCopy = true;// 是否重新复制资源

		try {
			// 新建目录
			File curFile = new File(strCurPath);
			if (!curFile.exists()) {
				curFile.mkdirs();
			} else {
				// 检查缓存目录是否存在。如果存在，因为有修改的可能，因此删除原目录，复制缓存中已保存的资源。
				File tempFile = new File(strTempPath);
				if (!tempFile.exists()) {
					isCopy = false;
				} else {
					fo.delFolder(strCurPath);// 清空文件夹
					curFile.mkdirs();// 重新新建
					isCopy = true;
				}
			}
		} catch (Exception e) {
			throw new Exception("新建目录操作出错");
		}

		TlMmsFrame tlMmsFrame = new TlMmsFrame();
		TlMmsFrameResource tlMmsFrameResource = new TlMmsFrameResource();
		Object frame = map.get("frame");
		if (frame.getClass() == ArrayList.class) {
			ArrayList aList = (ArrayList) frame;

			Map<Object, Object> _mapFrame = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameImage = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameMusic = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameWord = new HashMap<Object, Object>();
			// Frame order is renumbered from 0 by position in the list; the incoming numframeorder
			// is ignored. i only advances for entries that are processed.
			Integer i = 0;
			for (Object arFrame : aList) {
				if (arFrame.getClass() == LinkedHashMap.class) {
					_mapFrame = (Map) arFrame;

					// frame
					tlMmsFrame = new TlMmsFrame();
					tlMmsFrame.setNumframeorder(i);
					tlMmsFrame.setNummmsid(mmsid);
					tlMmsFrame.setNumframetime(Integer.parseInt(_mapFrame.get(
							"numframetime").toString()));
					tlMmsFrame.setVc2framedesc(_mapFrame.get("vc2framedesc")
							.toString());
					tlMmsFrame.setVc2framename(_mapFrame.get("vc2framename")
							.toString());
					// The frame is saved first so its generated id can be set on the resource rows
					// below.
					save(tlMmsFrame);

					Object obImage = _mapFrame.get("vc2image");
					Object obMusic = _mapFrame.get("vc2backmusic");
					Object obWord = _mapFrame.get("vc2word");

					// image
					if (obImage.getClass() == LinkedHashMap.class) {

						_mapFrameImage = (Map) obImage;
						String strTempFilePath = _mapFrameImage
								.get("vc2rescurl").toString();

						tlMmsFrameResource = new TlMmsFrameResource();
						tlMmsFrameResource.setNumframeid(tlMmsFrame.getNumframeid());
						tlMmsFrameResource.setNumrescspace(Integer
								.parseInt(_mapFrameImage.get("numrescspace")
										.toString()));
						tlMmsFrameResource.setNumtype(Integer
								.parseInt(_mapFrameImage.get("numtype")
										.toString()));
						tlMmsFrameResource.setVc2rescname(_mapFrameImage.get(
								"vc2rescname").toString());
						tlMmsFrameResource.setVc2rescdesc1(_mapFrameImage.get(
								"vc2rescdesc1").toString());
						tlMmsFrameResource.setVc2rescdesc2(_mapFrameImage.get(
								"vc2rescdesc2").toString());
						// An empty URL still produces a resource row, stored with an empty URL.
						if (strTempFilePath != "") {

							String strTempFileName = strTempFilePath
									.substring(strTempFilePath
											.lastIndexOf("/") + 1);
							// Called only as a check; the result is ignored. It throws when the
							// file name would resolve outside the target directory, for example a
							// name of "..".
							resolveInside(strCurPath, strCurPath + strTempFileName);

							if (isCopy) {
								// On insert the URL is taken as relative to the web root, as
								// updateFrame returns it, and it must resolve inside the resource
								// root. On update the file is looked up by name in the temp
								// directory.
								if (isAdd) {
									fo.copyFileByStream(resolveInside(realPath
											+ strResourcePath, realPath
											+ strTempFilePath), strCurPath
											+ strTempFileName);
								} else {
									File tempFile = new File(strTempPath + "/"
											+ strTempFileName);
									if (!tempFile.exists()) {
										File curFile = new File(strCurPath);
										// File.delete only removes an empty directory, so the
										// target directory is removed here only when nothing has
										// been copied into it.
										curFile.delete();
										throw new Exception("彩信资源图片文件丢失，请重新上传！");
									} else {
										fo.copyFileByStream(strTempPath + "/"
												+ strTempFileName, strCurPath
												+ strTempFileName);
									}
								}
							}

							// 文件不存在抛出异常
							File curFile = new File(strCurPath
									+ strTempFileName);
							// This runs whether or not a copy happened, so the reuse path without
							// a temp directory also fails when the file is absent.
							if (!curFile.exists()) {
								throw new Exception("彩信资源文件丢失，请重新上传！");
							}

							// The stored URL is relative to the current resource root, for example
							// "yyyy/MM/42/name.jpg". getResourcePath later strips the file name
							// from it.
							tlMmsFrameResource.setVc2rescurl(strCurNewPath
									+ strTempFileName);
						} else {
							tlMmsFrameResource.setVc2rescurl("");
						}
						save(tlMmsFrameResource);
					}

					// music
					if (obMusic.getClass() == LinkedHashMap.class) {

						_mapFrameMusic = (Map) obMusic;
						String strTempFilePath = _mapFrameMusic
								.get("vc2rescurl").toString();

						tlMmsFrameResource = new TlMmsFrameResource();
						tlMmsFrameResource.setNumframeid(tlMmsFrame.getNumframeid());
						tlMmsFrameResource.setNumrescspace(Integer
								.parseInt(_mapFrameMusic.get("numrescspace")
										.toString()));
						tlMmsFrameResource.setNumtype(Integer
								.parseInt(_mapFrameMusic.get("numtype")
										.toString()));
						tlMmsFrameResource.setVc2rescname(_mapFrameMusic.get(
								"vc2rescname").toString());
						tlMmsFrameResource.setVc2rescdesc1(_mapFrameMusic.get(
								"vc2rescdesc1").toString());
						tlMmsFrameResource.setVc2rescdesc2(_mapFrameMusic.get(
								"vc2rescdesc2").toString());

						if (strTempFilePath != "") {

							String strTempFileName = strTempFilePath
									.substring(strTempFilePath
											.lastIndexOf("/") + 1);
							resolveInside(strCurPath, strCurPath + strTempFileName);
							if (isCopy) {
								if (isAdd) {
									fo.copyFileByStream(resolveInside(realPath
											+ strResourcePath, realPath
											+ strTempFilePath), strCurPath
											+ strTempFileName);
								} else {
									File tempFile = new File(strTempPath + "/"
											+ strTempFileName);
									if (!tempFile.exists()) {
										File curFile = new File(strCurPath);
										curFile.delete();
										throw new Exception("彩信资源音乐文件丢失，请重新上传！");
									} else {
										fo.copyFileByStream(strTempPath + "/"
												+ strTempFileName, strCurPath
												+ strTempFileName);
									}
								}
							}

							// 文件不存在抛出异常
							File curFile = new File(strCurPath
									+ strTempFileName);
							if (!curFile.exists()) {
								throw new Exception("彩信资源音乐文件丢失，请重新上传！");
							}

							tlMmsFrameResource.setVc2rescurl(strCurNewPath
									+ strTempFileName);
						} else {
							tlMmsFrameResource.setVc2rescurl("");
						}
						save(tlMmsFrameResource);
					}

					// text
					if (obWord.getClass() == LinkedHashMap.class) {

						_mapFrameWord = (Map) obWord;
						String strTempFilePath = _mapFrameWord
								.get("vc2rescurl").toString();

						tlMmsFrameResource = new TlMmsFrameResource();
						tlMmsFrameResource.setNumframeid(tlMmsFrame.getNumframeid());
						tlMmsFrameResource.setNumrescspace(Integer
								.parseInt(_mapFrameWord.get("numrescspace")
										.toString()));
						tlMmsFrameResource.setNumtype(Integer
								.parseInt(_mapFrameWord.get("numtype")
										.toString()));
						tlMmsFrameResource.setVc2rescname(_mapFrameWord.get(
								"vc2rescname").toString());
						tlMmsFrameResource.setVc2rescdesc1(_mapFrameWord.get(
								"vc2rescdesc1").toString());
						tlMmsFrameResource.setVc2rescdesc2(_mapFrameWord.get(
								"vc2rescdesc2").toString());

						if (strTempFilePath != "") {

							String strTempFileName = strTempFilePath
									.substring(strTempFilePath
											.lastIndexOf("/") + 1);
							resolveInside(strCurPath, strCurPath + strTempFileName);
							if (isCopy) {
								if (isAdd) {
									fo.copyFileByStream(resolveInside(realPath
											+ strResourcePath, realPath
											+ strTempFilePath), strCurPath
											+ strTempFileName);
								} else {
									File tempFile = new File(strTempPath + "/"
											+ strTempFileName);
									// Unlike image and music, a missing temp text file is not an
									// error, because the file can be rebuilt from the stored text.
									if (tempFile.exists()) {
										fo.copyFileByStream(strTempPath + "/"
												+ strTempFileName, strCurPath
												+ strTempFileName);
									}
								}
							}

							// 文件不存在时按文字内容重新生成
							File curFile = new File(strCurPath
									+ strTempFileName);
							// The file is regenerated from vc2rescdesc1. OutputStreamWriter
							// without a charset uses the platform default encoding.
							if (!curFile.exists()) {
								BufferedWriter outStream = new BufferedWriter(
										new OutputStreamWriter(
												new FileOutputStream(curFile)));
								outStream.write(tlMmsFrameResource
										.getVc2rescdesc1());
								outStream.close();
							}
							tlMmsFrameResource.setVc2rescurl(strCurNewPath
									+ strTempFileName);
						} else {
							tlMmsFrameResource.setVc2rescurl("");
						}
						save(tlMmsFrameResource);
					}

					i++;
				}// if
			}// for
		}// if
	}

	/**
	 * 复制模板资源文件夹下面图片
	 * 
	 * @param resourceMMSID
	 *            模板彩信ID
	 * @param mmsID
	 *            目标彩信ID
	 * @param realPath
	 *            Web服务器路径
	 * **/
	@Override
	public void copyResource(String resourceMMSID, String mmsID, String realPath) throws Exception {
		// Seeds a new message's temp directory from a template message's committed resources. This
		// only happens when the temp directory did not already exist, so staged files from an
		// ongoing edit are kept.
		try {
			FileOperate fo = new FileOperate();

			String fileCurPath = "";
			String fileTempCurPath = realPath + strResourcePath
					+ strResourceTempPath + "/" + mmsID;
			fileCurPath = realPath + strResourcePath + strResourceCurPath
					+ "/" + getResourcePath(resourceMMSID);
			File tempFile = new File(fileTempCurPath);
			File curFile = new File(fileCurPath);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
				if (curFile.exists()) {
					fo.copyFolder(fileCurPath, fileTempCurPath);
				}
			}
		} catch (Exception e) {
			// Any failure, including the resource path lookup, is reported as one generic message.
			throw new Exception("复制模板资源出错");
		}
	}
	
	/**
	 * 根据彩信信息ID，查询资源路径
	 * @param mmsid
	 * @return
	 * **/
	@Override
	public String getResourcePath(String mmsid) throws Exception
	{
		// The directory comes from the first row with a non-null VC2RESCURL, minus its file name.
		// For example, "yyyy/MM/42/a.jpg" gives "yyyy/MM/42". An empty string is returned only
		// when there are no rows or the rows are not HashMaps.
		try{
			List detailList = iTlMmsDAL.queryDetailsByMMSID(mmsid);
			Map _map = new HashMap();
			String fileCurPath = "";
			if (detailList.size() > 0) {
				Object _obj = detailList.get(0);
				if (_obj.getClass() == HashMap.class) {
				
					for (int i = 0; i < detailList.size(); i++) {
						_map = (Map) detailList.get(i);
						if (_map.get("VC2RESCURL")!=null){
							fileCurPath = _map.get("VC2RESCURL").toString();
							break;
						}
					}
					
					//删除最后的文件，返回文件夹目录
					fileCurPath = fileCurPath.substring(0,fileCurPath.lastIndexOf("/"));
					return fileCurPath;
				}
			}
			return fileCurPath;
		} catch(Exception e){
			// 取不到资源路径时，以mmsid作为目录名
			return mmsid;
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The path must equal the base or lie beneath
	 * it, and appending the separator stops "/res2" from passing for a base of "/res". The
	 * original, non-canonical path is returned for use by the caller.
	 */
	private String resolveInside(String base, String path) throws Exception {
		String basePath = new File(base).getCanonicalPath();
		String filePath = new File(path).getCanonicalPath();
		if (!filePath.equals(basePath)
				&& !filePath.startsWith(basePath + File.separator)) {
			throw new Exception("彩信资源路径无效：" + path);
		}
		return path;
	}
}
