/*
 * Moves black-list data between a database source and Kyoto Cabinet files, driven by the command
 * string passed to main. "start" pages rows from blackListDataToKcDao into the file at
 * blackListKcPath, mapping each mobile number to text of comma-separated gateway ids and saving a
 * resume offset under the key "start" after every row. "merge" walks that file and folds each
 * value, read as a run of two-byte gateway ids, into the file at blackListKcGwPath, and "txt"
 * dumps the file at blackListKcTxtPath to a text file. init must run first, since all four paths
 * come from the configuration for the task id.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IBlackListDataToKcBLL;
import com.altaza.business.idal.task.IBlackListDataToKcDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.KCUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kyotocabinet.Cursor;
import kyotocabinet.DB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlackListDataToKcBLL extends BaseBLL implements IBlackListDataToKcBLL{
    final static Logger logger = LoggerFactory.getLogger(BlackListDataToKcBLL.class);
    private String id;
    private String blackListKcPath;
    /**
     * This flag is static, so every instance shares it. A "stop" sent through any instance clears
     * it, and a running start loop checks it before each page.
     */
    private static boolean stone;
    private String blackListKcGwPath;
    private IBlackListDataToKcDAL blackListDataToKcDao;
    private String blackListTxtPath;
    private String blackListKcTxtPath;

    public void initalize() throws Exception {
        this.blackListDataToKcDao = (IBlackListDataToKcDAL) this.ctx.getBean("blackListDataToKcDao");
        this.mainDAL = this.blackListDataToKcDao;        
    }
    @Override
    public void init(String id) throws Exception {
        try {
            
            // A configuration error is only logged, so any path not yet read stays null.
            this.id = id;
            this.blackListKcPath = ConfigHelper.getValueByArgs(id,null,"blackListKcPath");
            this.blackListKcGwPath = ConfigHelper.getValueByArgs(id,null,"blackListKcGwPath");
            this.blackListTxtPath = ConfigHelper.getValueByArgs(id,null,"blackListTxtPath");
            this.blackListKcTxtPath = ConfigHelper.getValueByArgs(id,null,"blackListKcTxtPath");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void main(String doPlause) throws Exception {
        // A null command throws NullPointerException here, and any command other than these four
        // does nothing.
        if (doPlause.equals("stop")) {
            stone = false;
        } else if (doPlause.equals("start")) {
            stone = true;
            start();
        } else if(doPlause.equals("merge")){
            merge();
        }else if(doPlause.equals("txt")){
            getTxt();
        }
        
    }

    @Override
    public void merge() {
        DB blackListDb = new DB();
        blackListDb.open(this.blackListKcPath,22);
        DB blackListGwDb = new DB();
        blackListGwDb.open(this.blackListKcGwPath,22);

        // The cursor starts at the last record and moves backwards, so records are visited from
        // last to first until step_back returns false.
        Cursor cursor = blackListDb.cursor();
        boolean next = cursor.jump_back();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("处理开始:" + sdf.format(new Date()));
        while (next) {
            byte[] key = cursor.get_key(false);
            // Only keys exactly KCUtil.BUFFER_LENGTH bytes long are merged, and any other key is
            // skipped without being copied.
            if(key.length != KCUtil.BUFFER_LENGTH){
                next = cursor.step_back();
                continue;
            }
            byte[] gateway = blackListDb.get(key);
            byte[] gatewayGw = blackListGwDb.get(key);
            if(gatewayGw != null){
                ByteBuffer bf = ByteBuffer.wrap(gateway);
                // Both values hold gateway ids as shorts; ids not yet stored are appended.
                ByteBuffer gwId = ByteBuffer.allocate(gatewayGw.length + gateway.length).put(gatewayGw);
                // gateway.length/2 shorts are read, so a trailing odd byte of the source value is
                // ignored.
                for (int i = 0; i < gateway.length/2; i++) {
                    short gatewayId = bf.getShort();
                    boolean found = false;
                    // The scan covers every short written so far, including ids appended earlier
                    // in this loop, so repeats inside the source value are also stored once.
                    // Example: stored ids 1,2 and source ids 2,3,3 give a 10-byte buffer holding
                    // 1,2,3 with position 6.
                    for (int j = 0; j + 1 < gwId.position(); j += 2) {
                        found |= gwId.getShort(j) == gatewayId;
                    }
                    if (!found) {
                        gwId.putShort(gatewayId);
                    }
                }
                // Only the bytes up to position are written, dropping the unused tail of a buffer
                // sized for the case where no id was already present.
                blackListGwDb.set(key,Arrays.copyOf(gwId.array(), gwId.position()));
            }else{
                blackListGwDb.set(key,gateway);
            }
            next = cursor.step_back();
        }
        blackListGwDb.close();
        blackListDb.close();
    }
    @Override
    public void start() throws Exception {
        DB blackListDb = new DB();
        blackListDb.open(this.blackListKcPath,22);
        // The "start" key holds the number of rows already imported, as decimal text, in the same
        // file as the mobile entries, so a later run resumes from there.
        byte[] start = blackListDb.get("start".getBytes());
        try {
            String startIndex = start != null ? new String(start) : "0";
            // 获取总记录数
            String limit = ConfigHelper.getValueByArgs(this.id, null, "InitLimit");
            // A blank total counts as zero. InitLimit must parse as a positive integer, or the
            // parse or the division below throws.
            String count = this.blackListDataToKcDao.getTotalList();
            if(StringUtils.isBlank(count)){
                count = "0";
            }
            Integer startKc = Integer.parseInt(startIndex);
            int bwCount = Integer.parseInt(count);
            bwCount = bwCount - startKc;
            // This is the number of pages needed for the rows left, plus one. Example: a total of
            // 2500, an offset of 500 and a limit of 1000 leave 2000 rows and give 2000/1000+1 = 3
            // pages, the last of which may return no rows.
            int cycle = bwCount / Integer.parseInt(limit) + 1;
            System.out.println("开始进行kc导入，共"+bwCount+"条数据");
            long begin = System.currentTimeMillis();
            while(cycle > 0){
                if(stone){
                    // Each page starts at startKc, which advances by one per stored row, so the
                    // next page begins right after the last row handled.
                    List<Map<String,Object>> tlLogBwlist = this.blackListDataToKcDao.queryLoadSvcFinishedList(Long.parseLong(startKc.toString()),Long.parseLong(limit));
                    for(Map<String, Object> logList:tlLogBwlist){
                        byte[] key = logList.get("VC2MOBILE").toString().getBytes();
                        byte[] value= blackListDb.get(key);
                        short gwId = Short.valueOf(logList.get("NUMGWID").toString());
                        String gatewayStr = "";
                        if(value != null){
                            gatewayStr = new String(value);
                            String[] gateWays = gatewayStr.split(",");
                            boolean checkExit = true;
                            for (String gateway : gateWays) {
                                // Two-character ids on either side get the prefix "24" before they
                                // are compared, so a stored "15" and an incoming 15 both become
                                // 2415. The id is appended only if no stored id equals it.
                                // Example: stored "2401" with NUMGWID 15 becomes "2401,2415".
                                if(gateway.length() == 2){
                                    gateway = "24"+gateway;
                                }
                                if(String.valueOf(gwId).length() == 2){
                                    gwId = Short.parseShort("24"+gwId);
                                }
                                short gatewayId = Short.parseShort(gateway);
                                if(gwId == gatewayId){
                                    checkExit = false;
                                }
                            }
                            if(checkExit){
                                gatewayStr += "," + gwId;
                                blackListDb.set(key,gatewayStr.getBytes());
                            }
                        }else{
                            // A new key stores the NUMGWID text as it is, prefixed with "24" when
                            // it has two characters.
                            gatewayStr = logList.get("NUMGWID").toString();
                            if(gatewayStr.length() == 2){
                                gatewayStr = "24"+gatewayStr;
                            }
                            blackListDb.set(key,gatewayStr.getBytes());
                        }
                        startKc++;
                        // The offset is saved after every row, so a failure part way through a
                        // page resumes at the first unsaved row.
                        blackListDb.set("start".getBytes(),startKc.toString().getBytes());
                    }
                    cycle--;
                } else {
                    // stone was cleared by a "stop" command, so the loop ends and the file is
                    // closed normally.
                    break;
                }
            }
            long end = System.currentTimeMillis();
            blackListDb.close();
            System.out.println("处理结束共计"+(end-begin)+"秒");
        } catch (Exception e) {
            // The file is closed before the error is rethrown to the caller of main.
            blackListDb.close();
            e.printStackTrace();
            throw e;
        }
    }
    @Override
    public void getTxt() throws Exception {
        DB blackListDb = new DB();
        File blackListTxt = new File(this.blackListTxtPath);
        // Any existing output file is deleted, and a new one is written in the platform default
        // charset.
        if(blackListTxt.exists()){
            blackListTxt.delete();
        }
        BufferedWriter blackListOutStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.blackListTxtPath)));
        blackListDb.open(this.blackListKcTxtPath,22);
        Cursor cursor = blackListDb.cursor();
        // Walks from the last record to the first, as merge does, and writes only keys of
        // KCUtil.BUFFER_LENGTH bytes.
        boolean next = cursor.jump_back();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("处理开始:" + sdf.format(new Date()));
        while (next) {
            byte[] key = cursor.get_key(false);
            if(key.length != KCUtil.BUFFER_LENGTH){
                next = cursor.step_back();
                continue;
            }
            byte[] gateway = blackListDb.get(key);
            // Each line is the key and its value as text, separated by a tab, with "null" when the
            // key has no value. Every line is flushed as soon as it is written.
            blackListOutStream.write(new String(key)+"\t"+(gateway != null ? new String(gateway) : "null"));
            blackListOutStream.newLine();
            blackListOutStream.flush();
            next = cursor.step_back();
        }
        System.out.println("处理结束:" + sdf.format(new Date()));
        blackListOutStream.close();
        blackListDb.close();
    }
}
