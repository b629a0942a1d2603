/*
 * Manages the history copies of MMS messages, which are frames and their image, background-music
 * and text resources, both in the database through the history DAO and as files under configured
 * resource folders. Reads turn flat detail rows into nested frame maps and JSON. Edits run in two
 * phases. updateFrame stages uploaded files in a per-message temp folder and returns JSON whose
 * resource URLs point there. updateMMS then rewrites the message and its frames from the client's
 * JSON, copies the referenced files from temp into a year/month/id history folder and deletes the
 * temp folder. copyMMS makes a new history message from a current message and copies that
 * message's resource folder. initalize must run first, because every path and limit field, and the
 * DAO, are set only there.
 */
package com.altaza.business.bll.mms;

import com.altaza.business.ibll.mms.ITlHisMmsBLL;
import com.altaza.business.ibll.mms.ITlMmsBLL;
import com.altaza.business.idal.mms.ITlHisMmsDAL;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsFrameHis;
import com.altaza.business.model.mms.TlMmsFrameResourceHis;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.NumberFormatUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Business layer for history MMS data; database writes go through the inherited save, update and
 * queryByID, while file work goes through FileOperate on paths built from realPath plus the
 * configured folders.
 */
public class TlHisMmsBLL extends BaseBLL implements ITlHisMmsBLL {

	/**
	 * History DAO fetched from the Spring context in initalize; it stays null until that call.
	 */
	ITlHisMmsDAL iTlHisMmsDAL;

	/**
	 * Relative folder names read from configuration. Paths are built by plain string joins such as
	 * realPath + strResourcePath + strResourceHisPath + "/" + id, so the values must already carry
	 * the separators that those joins expect.
	 */
	String strSmilPath;
	String strResourcePath;
	String strResourceHisPath;
	String strResourceTempPath;
	String strResourceCurPath;
	int imageSize;//允许上传的帧图片文件大小
	/**
	 * Maximum width and height in pixels for a frame image; updateFrame rejects an image when
	 * either side is larger.
	 */
	int imageWidth;
	int imageHeight;
	int musicSize;//允许上传的背景音乐文件大小
	int mmsTotalSize;//允许上传的彩信内容文件大小

	/**
	 * Must run before any other method. It looks up the DAO bean and reads every numeric limit and
	 * folder name from configuration. Integer.parseInt throws NumberFormatException if a numeric
	 * setting is missing or not a whole number, so startup fails rather than running with a zero
	 * limit.
	 */
	public void initalize() {
		iTlHisMmsDAL = (ITlHisMmsDAL) ctx.getBean("TlHisMmsDAO");
		// The inherited mainDAL is pointed at the same DAO, so the base-class save, update and
		// queryByID calls in this class reach the history tables.
		mainDAL = iTlHisMmsDAL;

		// Size limits are byte counts, compared directly with File.length(). For example, an
		// imageSize of 51200 lets a 51200-byte file pass, rejects a 51201-byte file, and shows
		// 51200 / 1024 = 50 in the error text.
		imageSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6", "imageSize"));
		imageWidth = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6", "imageWidth"));
		imageHeight = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6", "imageHeight"));
		musicSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6", "musicSize"));
		mmsTotalSize = Integer.parseInt(ConfigHelper.getValueByArgs("11", "6", "mmsTotalSize"));
		strSmilPath = ConfigHelper.getValueByArgs("11", "4", "smilDir");
		strResourcePath = ConfigHelper.getValueByArgs("11", "4", "resourcesDir");
		strResourceHisPath = ConfigHelper.getValueByArgs("11", "4", "resourcesHisDir");
		strResourceTempPath = ConfigHelper.getValueByArgs("11", "4", "resourcesHisTempDir");
		strResourceCurPath = ConfigHelper.getValueByArgs("11", "4", "resourcesCurDir");
	}

	/**
	 * 根据彩信编号查询彩信资源列表（含历史）
	 * 
	 * @param mmsid
	 * @return 资源列表
	 * @throws Exception
	 */
	@Override
	public List queryMMSResourceByMMSIdWithHis(String mmsid) throws Exception {
		return this.iTlHisMmsDAL.queryMMSResourceByMMSIdWithHis(mmsid);
	}

	/**
	 * 根据MMSID获取彩信内容的详细信息，不分查看详细信息和修改彩信时获取彩信详细信息
	 * 
	 * @param mmsid
	 * @return 彩信内容的详细信息(JSON)
	 * @throws Exception
	 */
	@Override
	public String queryDetailsByMMSID(String mmsid) throws Exception {
		// Builds one JSON object for the message from flat DAO rows, one row per frame resource.
		// The header fields come from the first row, and frames are formed by grouping rows that
		// share NUMFRAMEID. An empty result returns a failure JSON instead.
		List detailList = iTlHisMmsDAL.queryDetailsByMMSID(mmsid);
		Map<Object, Object> _map = new HashMap<Object, Object>();
		if (detailList.size() > 0) {
			List<Map<String, Object>> jsonList = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> frameList = new ArrayList<Map<String, Object>>();

			Map<String, Object> mapRootAll = new HashMap<String, Object>();
			Map<String, Object> mapAll = new HashMap<String, Object>();
			Map<String, Object> mapImage = new HashMap<String, Object>();
			Map<String, Object> mapMusic = new HashMap<String, Object>();
			Map<String, Object> mapWord = new HashMap<String, Object>();

			Integer _intFrameID = 0;
			Integer _intNumType = 0;

			// Rows are handled only when the DAO returns HashMap instances. Otherwise jsonList
			// stays empty and an empty list is serialized.
			Object _obj = detailList.get(0);
			if (_obj.getClass() == HashMap.class) {
				_map = (Map) _obj;
				mapRootAll.put("nummmsid", _map.get("NUMMMSID"));
				mapRootAll.put("vc2name", _map.get("VC2NAME"));
				mapRootAll.put("vc2centerid", _map.get("VC2CENTERID"));
				mapRootAll.put("numuserid", _map.get("NUMUSERID"));
				mapRootAll.put("datmodifytime", _map.get("DATMODIFYTIME"));
				mapRootAll.put("numcheckuserid", _map.get("NUMCHECKUSERID"));
				mapRootAll.put("datchecktime", _map.get("DATCHECKTIME"));
				// The SMIL URL is always prefixed with the resource and SMIL folders, so the
				// client receives a path relative to the application root.
				mapRootAll.put("vc2smilurl", strResourcePath + strSmilPath + "/" + _map.get("VC2SMILURL"));
				mapRootAll.put("numstate", _map.get("NUMSTATE"));
				mapRootAll.put("nummmstype", _map.get("NUMMMSTYPE"));
				mapRootAll.put("datcreatetime", _map.get("DATCREATETIME"));
				mapRootAll.put("nummoduserid", _map.get("NUMMODUSERID"));
				mapRootAll.put("vc2desc", _map.get("VC2DESC"));

				// Grouping depends on rows of the same frame being adjacent. For rows with frame
				// ids 5, 5 and 7 (image, text, music), frame 5 gets vc2image and vc2word, and
				// frame 7 gets vc2backmusic. A frame id that appears again after another id would
				// start a second map for the same frame.
				for (int i = 0; i < detailList.size(); i++) {
					_map = (Map) detailList.get(i);

					// A change of frame id closes the previous frame map. The check against 0
					// skips adding the initial empty map before the first real frame.
					if (_intFrameID.intValue() != Integer.parseInt(_map.get("NUMFRAMEID").toString())) {
						if (_intFrameID.intValue() != 0) {
							frameList.add(mapAll);
						}

						_intFrameID = Integer.parseInt(_map.get("NUMFRAMEID").toString());
						mapAll = new HashMap<String, Object>();

						mapAll.put("numframeid", _map.get("NUMFRAMEID"));
						mapAll.put("numframeorder", _map.get("NUMFRAMEORDER"));
						mapAll.put("numframetime", _map.get("NUMFRAMETIME"));
						mapAll.put("vc2framename", _map.get("VC2FRAMENAME"));
						mapAll.put("vc2framedesc", _map.get("VC2FRAMEDESC"));
					}

					// NUMTYPE picks the slot: 1 is image, 2 is background music and 3 is text. Any
					// other type is ignored. A frame keeps only the last row of each type, because
					// a later row with the same type overwrites the slot.
					_intNumType = Integer.parseInt(_map.get("NUMTYPE").toString());
					if (_intNumType.intValue() == 1) {
						mapImage = new HashMap<String, Object>();
						mapImage.put("numrescid", _map.get("NUMRESCID"));
						mapImage.put("numframeid", _map.get("NUMFRAMEID"));

						// A null resource URL is passed through as null. A present one is prefixed
						// with the resource and history folders, so a stored value such as
						// Y/M/42/a.jpg becomes strResourcePath + strResourceHisPath +
						// "/Y/M/42/a.jpg".
						if (_map.get("VC2RESCURL") == null) {
							mapImage.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapImage.put("vc2rescurl", strResourcePath + strResourceHisPath + "/" + _map.get("VC2RESCURL"));
						}

						mapImage.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapImage.put("numtype", _map.get("NUMTYPE"));
						mapImage.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapImage.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapImage.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));

						mapAll.put("vc2image", mapImage);
					} else if (_intNumType.intValue() == 2) {
						mapMusic = new HashMap<String, Object>();
						mapMusic.put("numrescid", _map.get("NUMRESCID"));
						mapMusic.put("numframeid", _map.get("NUMFRAMEID"));
						if (_map.get("VC2RESCURL") == null) {
							mapMusic.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapMusic.put("vc2rescurl", strResourcePath + strResourceHisPath + "/" + _map.get("VC2RESCURL"));
						}

						mapMusic.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapMusic.put("numtype", _map.get("NUMTYPE"));
						mapMusic.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapMusic.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapMusic.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));
						mapAll.put("vc2backmusic", mapMusic);
					} else if (_intNumType.intValue() == 3) {
						mapWord = new HashMap<String, Object>();
						mapWord.put("numrescid", _map.get("NUMRESCID"));
						mapWord.put("numframeid", _map.get("NUMFRAMEID"));
						if (_map.get("VC2RESCURL") == null) {
							mapWord.put("vc2rescurl", _map.get("VC2RESCURL"));
						} else {
							mapWord.put("vc2rescurl", strResourcePath + strResourceHisPath + "/" + _map.get("VC2RESCURL"));
						}

						mapWord.put("vc2rescname", _map.get("VC2RESCNAME"));
						mapWord.put("numtype", _map.get("NUMTYPE"));
						mapWord.put("numrescspace", _map.get("NUMRESCSPACE"));
						mapWord.put("vc2rescdesc1", _map.get("VC2RESCDESC1"));
						mapWord.put("vc2rescdesc2", _map.get("VC2RESCDESC2"));
						mapAll.put("vc2word", mapWord);
					}
				}
				// The last frame never meets a later id change, so it is added here after the
				// loop.
				frameList.add(mapAll);
				mapRootAll.put("frame", frameList);
				jsonList.add(mapRootAll);
			}
			// Wraps the single root map in a list for the JSON builder. The failure branch below
			// returns a fixed error message instead.
			return JsonBuilder.genFromListNoSplice(jsonList);
		} else {
			return JsonBuilder.genFailure("\u83b7\u53d6\u5f69\u4fe1\u8be6\u7ec6\u4fe1\u606f\u9519\u8bef!");
		}
	}
	
	/**
	 * 
	 * <b>函数名称：</b>updateFrame<br/>
	 * <b>功能说明：</b>修改客户提交彩信的帧属性<br/>
	 * <b>实现思路：</b><br/>
	 * <b>注意事项：</b><br/>
	 * @throws Exception
	 * @参数说明：	String realPath	//应用程序绝对路径mmsid:彩信编号vc2image:上传的文件名vc2music:上传的文件名vc2word:上传的文字
	 * numframeorder:帧序号datframetime:帧播放时间
	 * @返回值：String
	 */
	@Override
	public String updateFrame(String mmsid, String vc2image,String vc2music, String vc2word,				
			String numframeorder, String datframetime,String realPath) throws Exception {
		
		//上传的图片
		if (vc2image != null) {
			// File.length() returns 0 for a path that does not exist. Such a path passes these
			// size checks and is later skipped by the length() > 0 tests.
			File fileImage = new File(vc2image);
			if(fileImage.length() > this.imageSize){
				throw new Exception("\u5f69\u4fe1\u56fe\u7247\u4e0d\u80fd\u8d85\u8fc7" + this.imageSize / 1024 + "K\uff01");
			}
		}
		//上传的音乐
		if (vc2music != null) {
			File fileMusic = new File(vc2music);
			if(fileMusic.length() > this.musicSize){
				throw new Exception("\u80cc\u666f\u97f3\u4e50\u4e0d\u80fd\u8d85\u8fc7" + this.musicSize / 1024 + "K\uff01");
			}
		}
		
		String	strImageFileName = "";
		String	strMusicFileName = "";
		String	strWordFileName = "";
		
		String strImageFilePath = "";
		String strMusicFilePath = "";
		String strWordFilePath = "";
		
		Long lgImageFileSpace = 0l;
		Long lgMusicFileSpace = 0l;
		Long lgWordFileSpace = 0l;
		FileOperate fo = new FileOperate();
		
		// The staging folder is temp/<mmsid>. The existing history folder is the directory part of
		// the message's first stored resource URL, or the raw mmsid when getHisResourcePath cannot
		// derive one.
		String fileHisPath = realPath + strResourcePath + strResourceHisPath + "/" + getHisResourcePath(mmsid);
		String fileTempHisPath = realPath + strResourcePath + strResourceTempPath + "/" + mmsid;
		//新建临时目录
		try {
			// Both folders must resolve, after canonicalization, inside their configured base
			// folders, so a mmsid or stored URL containing ".." cannot point the mkdirs or copy
			// outside them. Any failure in this block, including a failing copy, is rethrown with
			// one fixed message and the original cause is dropped.
			if (!isWithinFolder(realPath + strResourcePath + strResourceTempPath, fileTempHisPath)
					|| !isWithinFolder(realPath + strResourcePath + strResourceHisPath, fileHisPath)) {
				throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
			}
			File tempFile = new File(fileTempHisPath);
			File curFile = new File(fileHisPath);
			
			if(!tempFile.exists()){
				tempFile.mkdirs();
			}
			//把之前的文件夹下的文件copy过来，修改哪个文件就替换哪个文件
			if (curFile.exists()) {
				// Copies every file the message already has into temp, so frames the client did
				// not change still find their files in temp when getMMSFrameModel later copies
				// from there.
				fo.copyFolder(fileHisPath, fileTempHisPath);
			}
		} catch (Exception e) {
			throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
		}
		
		if (vc2image != null) {
			File fileImage = new File(vc2image);
			if(fileImage.length() > 0){
				String strFileName = fileImage.getName();
			
				String strExtendName = strFileName.toLowerCase();
				// Keeps the lowercased extension including the dot, for example ".JPG" becomes
				// ".jpg". A file name without a dot makes lastIndexOf return -1, and substring(-1)
				// throws StringIndexOutOfBoundsException.
				strExtendName = strExtendName.substring(strExtendName.lastIndexOf("."));
			
				// The stored name is a timestamp, an underscore, a 4-digit random value from
				// NumberFormatUtil and the extension. The original file name is kept only as
				// vc2rescname.
				strImageFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4)+ strExtendName;
				String saveFilePath = fileTempHisPath + "/" + strImageFilePath;
				fo.copyFileByStream(vc2image,saveFilePath);
				//返回资源相对路径
				strImageFilePath = strResourcePath + strResourceTempPath + "/" + mmsid + "/" + strImageFilePath;
				strImageFileName = strFileName;
			
				lgImageFileSpace = fileImage.length();
				
				//判断上传的图片帧分辨率是否合法
				BufferedImage bufferedImg;
				// ImageIO.read returns null when no installed reader understands the file, and
				// getWidth then throws NullPointerException instead of the resolution message.
				try (FileInputStream fis = new FileInputStream(fileImage)) {
					bufferedImg = ImageIO.read(fis);
				}
                int imgWidth = bufferedImg.getWidth();
                int imgHeight = bufferedImg.getHeight();
                if(imgWidth > this.imageWidth || imgHeight > this.imageHeight){
					throw new Exception("\u5e27\u56fe\u7247\u5206\u8fa8\u7387\u5e94\u9650\u5236\u4e3a"+this.imageWidth +"*"+this.imageHeight+"\uff01");
				}
			}
		}
		
		if (vc2music != null) {
			File fileMusic = new File(vc2music);
			if(fileMusic.length() > 0){
				String  strFileName = fileMusic.getName();
			
				String strExtendName = strFileName.toLowerCase();
				strExtendName = strExtendName.substring(strExtendName.lastIndexOf("."));
			
				strMusicFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4)+ strExtendName;
				String saveFilePath = fileTempHisPath + "/" + strMusicFilePath;
				fo.copyFileByStream(vc2music,saveFilePath);
				strMusicFilePath = strResourcePath + strResourceTempPath + "/" + mmsid + "/" + strMusicFilePath;
				strMusicFileName = strFileName;
			
				lgMusicFileSpace = fileMusic.length();
			}
		}
		
		if(vc2word != null){
			String strExtendName = ".txt";
			// Text is not uploaded. It is written by FileOperate into a new .txt file in temp,
			// named in the same timestamp-and-random style, and its size is read back from disk.
			strWordFilePath = DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss") + "_" + NumberFormatUtil.getRandom(4)+ strExtendName;
			String saveFilePath = fileTempHisPath + "/" + strWordFilePath;
			fo.newFile(saveFilePath,vc2word);
			strWordFilePath = strResourcePath + strResourceTempPath + "/" + mmsid + "/" + strWordFilePath;
			// For text, the resource name is set to the same relative temp URL, not to an original
			// file name.
			strWordFileName = strWordFilePath;
			
			lgWordFileSpace = fo.getFiedSize(saveFilePath);
		}
		
		List<Map<String, Object>> jsonList = new ArrayList<Map<String, Object>>();
		Map<String, Object> mapAll = new HashMap<String, Object>();
		
		// Ids are 0 because nothing is saved here. Each of the three resource maps is always
		// present, with empty URL, empty name and size "0" when nothing was given for it, and that
		// is the shape getMMSFrameModel expects.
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
		mapWord.put("numrescspace",lgWordFileSpace.toString());
		mapWord.put("vc2rescdesc1", vc2word);
		mapWord.put("vc2rescdesc2", "");
		// Only the text map carries the message id.
		mapWord.put("mmsid", mmsid);
		mapAll.put("vc2word", mapWord);
		
		jsonList.add(mapAll);
		// The JSON describes one frame, staged but not yet persisted. updateMMS saves it when the
		// client submits the whole message.
		return JsonBuilder.genFromListForData(jsonList);
	}
	
	/**
	 * 
	 * <b>函数名称：</b>复制彩信<br/>
	 * <b>功能说明：</b><br/>
	 * <b>实现思路：</b>新建彩信，并更改帧结构及资源文件路径<br/>
	 * <b>注意事项：</b><br/>
	 * 
	 * @参数说明：	TlMmsHis：提交彩信内容表实体类	mmsid:复制的彩信内容编号		tlUser: 登录用户		realPath:应用程序绝对路径
	 * @返回值：TlMmsHis	Model
	 */
	@Override
	public TlMmsHis copyMMS(TlMmsHis tlmmshis,String mmsid,TlUser tlUser,String realPath)throws Exception{
		try
		{
			// A new entity is always built and returned. When the source has no detail rows,
			// nothing is saved or copied, and an unsaved empty entity is returned.
			tlmmshis= new TlMmsHis();
			ITlMmsBLL iTlMmsBll = (ITlMmsBLL)AppContextHelp.getBean("TlMmsBLL");//注入彩信相关业务处理类
			// Detail rows come from the current-message business class, not from the history DAO,
			// so the copy starts from the current message and its current resource folder.
			List detailList = iTlMmsBll.queryDetailsByMMSIDForHisSelect(mmsid);
			Map<Object, Object> _map = new HashMap<Object, Object>();
			Object _obj;
			if (detailList.size() > 0) {
					_obj = detailList.get(0);
					if (_obj.getClass() == HashMap.class) {
						_map = (Map) _obj;
						// VC2NAME, VC2SMILURL and NUMMMSTYPE are read without null checks. A
						// missing value throws, and the outer catch turns that into the fixed copy
						// error.
						tlmmshis.setVc2name(_map.get("VC2NAME").toString());
						tlmmshis.setVc2centerid(_map.get("VC2CENTERID")==null?"":_map.get("VC2CENTERID").toString());
						tlmmshis.setNumuserid(tlUser.getNumuserid());
						tlmmshis.setVc2smilurl(_map.get("VC2SMILURL").toString());
						tlmmshis.setNummmstype(Integer.parseInt(_map.get("NUMMMSTYPE").toString()));
						tlmmshis.setDatcreatetime(new Date());
						tlmmshis.setVc2desc(_map.get("VC2DESC")==null?"":_map.get("VC2DESC").toString());
						tlmmshis.setDatmodifytime(new Date());
						tlmmshis.setNumstate(1);
						tlmmshis.setNummoduserid(tlUser.getNumuserid());
						// The new message id is read back right after this save and used for the
						// folder path and for every frame row, so save must fill in nummmsid.
						this.save(tlmmshis);
						
						FileOperate fo = new FileOperate();
						String fileCurPath = "";
						String fileHisPath = "";
						String strCurNewPath = "";//更新后资源文件路径
						// The relative history folder is <year>/<month>/<new id>/ taken from the
						// current date. With a new id of 88 it ends in "/88/", and every copied
						// resource URL is rebuilt on this prefix.
						strCurNewPath = DateFormat.dateFormat(new Date(), "yyyy") + "/" + DateFormat.dateFormat(new Date(), "MM") + "/" + tlmmshis.getNummmsid() + "/";
						
						fileHisPath = realPath + strResourcePath + strResourceHisPath + "/" + strCurNewPath;
						fileCurPath = realPath + strResourcePath + strResourceCurPath + "/" + iTlMmsBll.getResourcePath(mmsid);
						
						//创建彩信历史资源目录和复制资源文件
						File hisFile = new File(fileHisPath);
						File curFile = new File(fileCurPath);
						// Both branches copy the current folder when it exists. The only
						// difference is that mkdirs runs first when the history folder is missing.
						if(!hisFile.exists()){
							hisFile.mkdirs();
							if(curFile.exists()){
								fo.copyFolder(fileCurPath, fileHisPath);
							}
						}else{
							if(curFile.exists()){
								fo.copyFolder(fileCurPath, fileHisPath);
							}
						}
						TlMmsFrameHis tlMmsFrameHis = new TlMmsFrameHis();
						TlMmsFrameResourceHis tlMmsFrameResourceHis = new TlMmsFrameResourceHis();
						Integer _intFrameID = 0;
						// Rows are grouped by NUMFRAMEID as in queryDetailsByMMSID, so each
						// distinct consecutive frame id is saved once as a new history frame, and
						// the resources that follow attach to it.
						for (int i = 0; i < detailList.size(); i++) {
							_map = (Map) detailList.get(i);
							if (_intFrameID.intValue() != Integer.parseInt(_map.get("NUMFRAMEID").toString())) {
								_intFrameID=Integer.parseInt(_map.get("NUMFRAMEID").toString());
								tlMmsFrameHis=new TlMmsFrameHis();
								tlMmsFrameHis.setNummmsid(tlmmshis.getNummmsid());
								tlMmsFrameHis.setNumframeorder(Integer.parseInt(_map.get("NUMFRAMEORDER").toString()));
								tlMmsFrameHis.setNumframetime(Integer.parseInt(_map.get("NUMFRAMETIME").toString()));
								tlMmsFrameHis.setVc2framedesc(_map.get("VC2FRAMEDESC")==null?"":_map.get("VC2FRAMEDESC").toString());
								tlMmsFrameHis.setVc2framename(_map.get("VC2FRAMENAME")==null?"":_map.get("VC2FRAMENAME").toString());
								this.save(tlMmsFrameHis);
							}
							
							tlMmsFrameResourceHis=new TlMmsFrameResourceHis();
							// The resource is linked to the frame saved most recently, which
							// relies on rows being ordered so that a frame's resources follow its
							// first row.
							tlMmsFrameResourceHis.setNumframeid(tlMmsFrameHis.getNumframeid());
							tlMmsFrameResourceHis.setVc2rescdesc1(_map.get("VC2RESCDESC1")==null?"":_map.get("VC2RESCDESC1").toString());
							tlMmsFrameResourceHis.setVc2rescdesc2(_map.get("VC2RESCDESC2")==null?"":_map.get("VC2RESCDESC2").toString());
							tlMmsFrameResourceHis.setVc2rescname(_map.get("VC2RESCNAME")==null?"":_map.get("VC2RESCNAME").toString());
							// NUMRESCSPACE and NUMTYPE must be numeric. A null or non-numeric
							// value throws inside the try and becomes the fixed error.
							tlMmsFrameResourceHis.setNumrescspace(Integer.parseInt(_map.get("NUMRESCSPACE").toString()));
							tlMmsFrameResourceHis.setNumtype(Integer.parseInt(_map.get("NUMTYPE").toString()));
							
							if (_map.get("VC2RESCURL") == null) {
								tlMmsFrameResourceHis.setVc2rescurl("");
							} else {
								String strTempFilePath = _map.get("VC2RESCURL").toString(); 
								// Only the file name is kept and placed under the new history
								// folder. A URL ending in ".../42/b.mp3" is stored as
								// "<year>/<month>/88/b.mp3", matching the file that copyFolder
								// placed there.
								String strTempFileName = strTempFilePath.substring(strTempFilePath.lastIndexOf("/")+1);
							
								tlMmsFrameResourceHis.setVc2rescurl(strCurNewPath+strTempFileName);
								
							}
							this.save(tlMmsFrameResourceHis);
						}
				}
				
			}
			return tlmmshis;
		}catch(Exception ex)
		{
			// Every failure, from the database or the file system, is replaced by one fixed
			// message, and the original exception is not attached.
			throw new Exception("\u65b0\u63d0\u4ea4\u53d1\u9001\u5f69\u4fe1\u65f6,\u590d\u5236\u8d44\u6e90\u51fa\u9519!");
		}
}	
	
	
	
	/**
	 * 
	 * <b>函数名称：</b>修改提交彩信<br/>
	 * <b>功能说明：</b><br/>
	 * <b>实现思路：</b>更新彩信内容，删除原有帧和帧资源后重新保存<br/>
	 * <b>注意事项：</b><br/>
	 * 
	 * @参数说明：	
	 * @返回值：TlMmsHis
	 */
	@Override
	public TlMmsHis updateMMS(TlMmsHis tlmmshis,TlMmsContent tlmmscontent,String strMMSJson,TlUser tlUser,String realPath) throws Exception {
		
		// Rewrites an existing history message in place from the client's full JSON. This runs
		// after any updateFrame calls have staged files in temp/<id>.
		tlmmshis= new TlMmsHis();
		ITlMmsBLL iTlMmsBll = (ITlMmsBLL)AppContextHelp.getBean("TlMmsBLL");//注入彩信相关业务处理类
		ObjectMapper mapper = new ObjectMapper();
		Map<Object, Object> map = new HashMap<Object, Object>();
		Integer hisMMSID = tlmmscontent.getNummmsid();
		try
		{
			// Jackson maps JSON objects to LinkedHashMap and arrays to ArrayList, which are the
			// exact classes getMMSFrameModel tests with getClass.
			map = mapper.readValue(strMMSJson, Map.class);

			// The SMIL file is generated from the same parsed map before anything is saved, and
			// its returned URL is stored on the message.
			String strSmilURL = iTlMmsBll.createSmil(map, realPath);//生成彩信smil文件
			tlmmshis = getMMSModel(tlmmshis, map, tlUser, strSmilURL);
			
			// getMMSModel builds a new object, so the existing id, owner and creation time are set
			// afterwards to make update target the current record and keep them.
			TlMmsHis oldmmshis = (TlMmsHis) this.queryByID(TlMmsHis.class, hisMMSID);
			tlmmshis.setNummmsid(hisMMSID);
			tlmmshis.setNumuserid(oldmmshis.getNumuserid());
			tlmmshis.setDatcreatetime(oldmmshis.getDatcreatetime());
			this.update(tlmmshis);
			//删除原有帧和帧资源
			this.iTlHisMmsDAL.deleteByHisMMSID(hisMMSID.toString());
			getMMSFrameModel(hisMMSID, map, realPath);

			// The temp folder is deleted only after getMMSFrameModel has copied the staged files
			// out of it. Any exception before this line leaves temp in place.
			String fileTempCurPath = realPath + strResourcePath + strResourceTempPath + "/" + tlmmshis.getNummmsid();
			FileOperate fo = new FileOperate();
			fo.delFolder(fileTempCurPath);
			return tlmmshis;
		}catch(Exception ex)
		{
			// The rethrow keeps the message text but drops the exception type and stack trace.
			throw new Exception(ex.getMessage());
		}		
	}
	
	/**
	 * 彩信内容Model(修改提交彩信时调用)
	 * @param tlmmshis
	 * @param map
	 * @param tlUser
	 * @param strSmilURL
	 * @return
	 * @throws Exception
	 */
	private TlMmsHis getMMSModel(TlMmsHis tlmmshis,Map<Object, Object> map,TlUser tlUser,String strSmilURL) throws Exception{
		// Builds a fresh entity from the JSON keys vc2name, vc2desc and nummmstype. Each must be
		// present, because toString is called on it. State is always 1, and the user becomes both
		// owner and modifier, with creation and modification times set to now.
		tlmmshis= new TlMmsHis();
		tlmmshis.setVc2name(map.get("vc2name").toString());
		tlmmshis.setNumuserid(tlUser.getNumuserid());
		tlmmshis.setDatcreatetime(new Date());
		tlmmshis.setNummoduserid(tlUser.getNumuserid());
		tlmmshis.setDatmodifytime(new Date());
		tlmmshis.setVc2desc(map.get("vc2desc").toString());
		tlmmshis.setNummmstype(Integer.parseInt(map.get("nummmstype").toString()));
		tlmmshis.setVc2name(map.get("vc2name").toString());
		tlmmshis.setVc2smilurl(strSmilURL);
		tlmmshis.setNumstate(1);
		
		return tlmmshis;
	}

	/**
	 * 保存彩信帧及帧资源(修改提交彩信时调用)
	 * @param hisMMSID
	 * @param map
	 * @param realPath
	 * @throws Exception
	 */
	private void getMMSFrameModel(Integer hisMMSID,Map<Object, Object> map,String realPath) throws Exception{
		FileOperate fo = new FileOperate();
		// The relative history folder is <year>/<month>/<id>/ for the current date. It is the
		// value stored in resource URLs, while strHisPath is the matching absolute folder that
		// files are copied into.
		String strHisNewPath = DateFormat.dateFormat(new Date(), "yyyy") + "/" + DateFormat.dateFormat(new Date(), "MM") + "/" + hisMMSID + "/";
		String strHisPath = realPath + strResourcePath + "/" + strResourceHisPath + "/" + strHisNewPath;
		String strTempPath = realPath + strResourcePath + "/" + strResourceTempPath + "/" + hisMMSID;
		
		Boolean isUpdateFrame = true;
		//新建彩信历史资源目录
		try {
			// A temp folder for this message exists only when updateFrame staged files for it.
			// Without one, isUpdateFrame is false: no files are copied, and only the database rows
			// are rewritten with history-folder URLs.
			File tempFile = new File(strTempPath);
			if(tempFile.exists()){
				isUpdateFrame = true;
			}else{
				isUpdateFrame = false;
			}
			
			File hisFile = new File(strHisPath);
			if(!hisFile.exists()){
				hisFile.mkdirs();
			}
		} catch (Exception e) {
			throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
		}
		
		TlMmsFrameHis tlMmsFrameHis = new TlMmsFrameHis();
		TlMmsFrameResourceHis tlMmsFrameResourceHis = new TlMmsFrameResourceHis();
		Object frame = map.get("frame");
		// Only a JSON array of frames is handled. map.get("frame") must not be null, or getClass
		// throws NullPointerException.
		if (frame.getClass() == ArrayList.class) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> aList = (ArrayList<Object>) frame;
			Map<Object, Object> _mapFrame = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameImage = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameMusic = new HashMap<Object, Object>();
			Map<Object, Object> _mapFrameWord = new HashMap<Object, Object>();
			Integer i = 0;
			for (Object arFrame : aList) {
				
				// Only JSON objects count as frames. Other entries are skipped and do not advance
				// the order counter.
				if (arFrame.getClass() == LinkedHashMap.class) {
					_mapFrame = (Map) arFrame;
					tlMmsFrameHis=new TlMmsFrameHis();
					// Frame order comes from the position in the submitted array, counting from 0,
					// not from any numframeorder the client sent, so the client reorders frames by
					// reordering the array.
					tlMmsFrameHis.setNumframeorder(i);
					tlMmsFrameHis.setNummmsid(hisMMSID);
					tlMmsFrameHis.setNumframetime(Integer.parseInt(_mapFrame.get("numframetime").toString()));
					tlMmsFrameHis.setVc2framedesc(_mapFrame.get("vc2framedesc").toString());
					tlMmsFrameHis.setVc2framename(_mapFrame.get("vc2framename").toString());
					this.save(tlMmsFrameHis);
					
					//彩信帧资源
					Object obImage=_mapFrame.get("vc2image");
					Object obMusic=_mapFrame.get("vc2backmusic");
					Object obWord=_mapFrame.get("vc2word");
					// Each frame must carry vc2image, vc2backmusic and vc2word keys, because
					// getClass is called on each of them. updateFrame always supplies all three,
					// even when empty.
					if(obImage.getClass()==LinkedHashMap.class){
						_mapFrameImage=(Map)obImage;
						String strTempFilePath = _mapFrameImage.get("vc2rescurl").toString(); 
						
						tlMmsFrameResourceHis=new TlMmsFrameResourceHis();
						tlMmsFrameResourceHis.setNumframeid(tlMmsFrameHis.getNumframeid());
						tlMmsFrameResourceHis.setNumrescspace(Integer.parseInt(_mapFrameImage.get("numrescspace").toString()));
						tlMmsFrameResourceHis.setNumtype(Integer.parseInt(_mapFrameImage.get("numtype").toString()));
						tlMmsFrameResourceHis.setVc2rescname(_mapFrameImage.get("vc2rescname").toString());
						tlMmsFrameResourceHis.setVc2rescdesc1(_mapFrameImage.get("vc2rescdesc1").toString());
						tlMmsFrameResourceHis.setVc2rescdesc2(_mapFrameImage.get("vc2rescdesc2").toString());
				
						if(!strTempFilePath.isEmpty()){
							// Only the file name after the last "/" is used. A URL ending in
							// ".../temp/42/x_1234.jpg" yields x_1234.jpg, which is copied to the
							// history folder and stored as "<year>/<month>/42/x_1234.jpg".
							String strTempFileName = strTempFilePath.substring(strTempFilePath.lastIndexOf("/") + 1);
							if(isUpdateFrame){
								// Both the source in temp and the target in the history folder
								// must resolve inside their folders. A name such as ".." would
								// otherwise escape them, so a violation aborts the whole save with
								// the fixed error.
								if(!isWithinFolder(strTempPath, strTempPath + "/" + strTempFileName) || !isWithinFolder(strHisPath, strHisPath + strTempFileName)){
									throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
								}
								fo.copyFileByStream(strTempPath + "/" + strTempFileName, strHisPath + strTempFileName);
							}
							tlMmsFrameResourceHis.setVc2rescurl(strHisNewPath +strTempFileName);
						}else{
							tlMmsFrameResourceHis.setVc2rescurl("");
						}
						this.save(tlMmsFrameResourceHis);
					}
					// Background music follows the same steps as the image: build the resource
					// row, check containment, copy the file from temp, and store the
					// history-relative URL, or an empty URL when none was given.
					if(obMusic.getClass()==LinkedHashMap.class){
						_mapFrameMusic=(Map)obMusic;
						String strTempFilePath = _mapFrameMusic.get("vc2rescurl").toString(); 
				
						tlMmsFrameResourceHis=new TlMmsFrameResourceHis();
						tlMmsFrameResourceHis.setNumframeid(tlMmsFrameHis.getNumframeid());
						tlMmsFrameResourceHis.setNumrescspace(Integer.parseInt(_mapFrameMusic.get("numrescspace").toString()));
						tlMmsFrameResourceHis.setNumtype(Integer.parseInt(_mapFrameMusic.get("numtype").toString()));
						tlMmsFrameResourceHis.setVc2rescname(_mapFrameMusic.get("vc2rescname").toString());
						tlMmsFrameResourceHis.setVc2rescdesc1(_mapFrameMusic.get("vc2rescdesc1").toString());
						tlMmsFrameResourceHis.setVc2rescdesc2(_mapFrameMusic.get("vc2rescdesc2").toString());
					
						if(!strTempFilePath.isEmpty()){
							String strTempFileName = strTempFilePath.substring(strTempFilePath.lastIndexOf("/") + 1);
							if(isUpdateFrame){
								if(!isWithinFolder(strTempPath, strTempPath + "/" + strTempFileName) || !isWithinFolder(strHisPath, strHisPath + strTempFileName)){
									throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
								}
								fo.copyFileByStream(strTempPath + "/" + strTempFileName, strHisPath + strTempFileName);
							}
							tlMmsFrameResourceHis.setVc2rescurl(strHisNewPath +strTempFileName);
						}else{
							tlMmsFrameResourceHis.setVc2rescurl("");
						}
						this.save(tlMmsFrameResourceHis);
					}
					// Text follows the same steps. Its file is the .txt that updateFrame wrote
					// into temp.
					if(obWord.getClass()==LinkedHashMap.class){
						_mapFrameWord=(Map)obWord;
						String strTempFilePath = _mapFrameWord.get("vc2rescurl").toString(); 
						
						tlMmsFrameResourceHis=new TlMmsFrameResourceHis();
						tlMmsFrameResourceHis.setNumframeid(tlMmsFrameHis.getNumframeid());
						tlMmsFrameResourceHis.setNumrescspace(Integer.parseInt(_mapFrameWord.get("numrescspace").toString()));
						tlMmsFrameResourceHis.setNumtype(Integer.parseInt(_mapFrameWord.get("numtype").toString()));
						tlMmsFrameResourceHis.setVc2rescname(_mapFrameWord.get("vc2rescname").toString());
						tlMmsFrameResourceHis.setVc2rescdesc1(_mapFrameWord.get("vc2rescdesc1").toString());
						tlMmsFrameResourceHis.setVc2rescdesc2(_mapFrameWord.get("vc2rescdesc2").toString());
						
						if(!strTempFilePath.isEmpty()){
							String strTempFileName = strTempFilePath.substring(strTempFilePath.lastIndexOf("/") + 1);
							if(isUpdateFrame){
								if(!isWithinFolder(strTempPath, strTempPath + "/" + strTempFileName) || !isWithinFolder(strHisPath, strHisPath + strTempFileName)){
									throw new Exception("\u65b0\u5efa\u76ee\u5f55\u64cd\u4f5c\u51fa\u9519");
								}
								fo.copyFileByStream(strTempPath + "/" + strTempFileName, strHisPath + strTempFileName);
							}
							tlMmsFrameResourceHis.setVc2rescurl(strHisNewPath +strTempFileName);
						}else{
							tlMmsFrameResourceHis.setVc2rescurl("");
						}
						this.save(tlMmsFrameResourceHis);
					}
					// The counter advances once per saved frame, so orders stay consecutive, such
					// as 0, 1, 2, even when non-object entries are skipped.
					i++;
				}
			}
		}
	}
	
	/**
	 * Both paths are canonicalized, which resolves "." and ".." and, where the file system allows,
	 * symbolic links, before the comparison. The target is accepted when it equals the base or
	 * starts with the base plus a separator. For example, with base /data/tmp, /data/tmp/42/a.jpg
	 * is accepted, /data/tmp2/a.jpg is rejected, and /data/tmp/../x resolves to /data/x and is
	 * rejected. getCanonicalPath can throw IOException, which callers let propagate.
	 */
	private static boolean isWithinFolder(String basePath, String path) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The separator is added so that a sibling folder whose name merely begins with the base
		// name does not match.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * Derives the relative history folder of a message from its first non-null resource URL by
	 * cutting off the file name. For example, a URL of "Y/M/42/a.jpg" gives "Y/M/42". An empty row
	 * list, or a first row that is not a HashMap, returns "".
	 */
	public String getHisResourcePath(String hisMMSID) throws Exception {
		try {
			List detailList = iTlHisMmsDAL.queryDetailsByMMSID(hisMMSID);
			Map<Object, Object> _map = new HashMap<Object, Object>();
			String fileHisPath = "";
			
			if(detailList.size() > 0){
				Object _obj = detailList.get(0);
				if (_obj.getClass() == HashMap.class) {
					for (int i = 0; i < detailList.size(); i++) {
						_map = (Map) detailList.get(i);
						if (_map.get("VC2RESCURL") != null) {
							fileHisPath = _map.get("VC2RESCURL").toString(); 
							break;
						}
					}
					// When no row has a URL, fileHisPath is "". lastIndexOf then returns -1 and
					// substring throws, and the catch below handles that.
					fileHisPath = fileHisPath.substring(0,fileHisPath.lastIndexOf("/"));
					return fileHisPath;
				}
			}
			return fileHisPath;
		} catch (Exception e) {
			// Any failure, whether from the DAO or from the substring above, returns the id
			// itself. updateFrame then uses history/<id> as the folder to copy from.
			return hisMMSID;
		}
	}

}
