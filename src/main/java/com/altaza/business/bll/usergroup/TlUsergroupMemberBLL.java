/*
 * Business-layer service for user-group members with two jobs. The two save methods write member
 * data into a new file in a configured upload directory and return its path, without touching the
 * DAO. The other methods pass member counts, member lists, operation details, black/white-list
 * lookups and log details straight through to the user-group DAO. As in the group service,
 * initalize must run first to set the DAO field and mainDAL.
 */
package com.altaza.business.bll.usergroup;

import com.altaza.business.ibll.usergroup.ITlUsergroupMemberBLL;
import com.altaza.business.idal.usergroup.ITlUsergroupDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;

import java.util.Date;
import java.util.List;

/**
 * 用户组成员业务逻辑
 *
 */
public class TlUsergroupMemberBLL extends BaseBLL implements ITlUsergroupMemberBLL {
    ITlUsergroupDAL iTlUsergroupDAL;

    public void initalize() {
        iTlUsergroupDAL = (ITlUsergroupDAL) ctx.getBean("TlUsergroupDAO");
        mainDAL = iTlUsergroupDAL;
    }

    public String updateSaveMemberFileByList(Integer numUserGroupId, String vc2mobile, String type) throws Exception {
        // The directory is joined to the file name with no separator, so the configured value must
        // end with a path separator for the file to land inside it.
        String fileDir = ConfigHelper.get("11.1.userMemberUpDir").toString();
        // The name is "2", type, a second-resolution timestamp, group id and a random suffix
        // joined by underscores, e.g. type "add" and group 15 give
        // "2_add_<yyyyMMddHHmmss>_15_<random>.txt". Two saves for one group and type in the same
        // second differ only by the suffix.
        String filePath = fileDir + StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt", new Object[]{"2", type, DateFormat.dateFormat(new Date(), "yyyyMMddHHmmss"), numUserGroupId, NumberFormatUtil.getRandom(4)});
        FileOperate fileOperate = new FileOperate();
        // The mobile string becomes the file's content as passed, with no splitting or checking
        // here.
        fileOperate.newFile(filePath, vc2mobile);
        return filePath;
    }

    /**
     * Same naming as the list variant, but this one fills the file by copying an existing file and
     * declares no checked exception.
     */
    public String updateSaveMemberFileByFile(Integer numUserGroupId, String baseFilePath, String type) {
        String fileDir = ConfigHelper.get("11.1.userMemberUpDir").toString();
        String filePath = fileDir + StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt", new Object[]{"2", type, DateFormat.dateFormat(new Date(), "yyyyMMddHHmmss"), numUserGroupId, NumberFormatUtil.getRandom(4)});
        FileOperate fileOperate = new FileOperate();
        // The copy uses the JVM's default file.encoding as its charset argument, so results can
        // vary with platform settings.
        fileOperate.copyFile(baseFilePath, filePath, System.getProperty("file.encoding"));
        return filePath;
    }

    public Page queryOperateDetail(java.lang.Long start, java.lang.Long limit, java.lang.Object... args) throws Exception {
        return iTlUsergroupDAL.queryOperateDetail(start, limit, args);
    }

    public List queryUserGroupNums(Integer numGroupId, Integer numDepartId, Integer numUserId) throws Exception {
        return iTlUsergroupDAL.queryUserGroupNums(numGroupId, numDepartId, numUserId);
    }

    public List queryUserGroupMembers(String column, Integer numGroupId) throws Exception {
        return iTlUsergroupDAL.queryUserGroupMembers(column, numGroupId);
    }

    public Page queryUserGroupByMobile(Integer start, Integer limit, String vc2UserType, Integer userId, Object... args) throws Exception {
        return iTlUsergroupDAL.queryUserGroupByMobile(start, limit, vc2UserType, userId, args);
    }

    public Page queryUserGroupBlackWhiteByMobile(Long start, Long limit, int type, Object... args) throws Exception {
        return iTlUsergroupDAL.queryUserGroupBlackWhiteByMobile(start, limit, type, args);
    }

    public List queryLogDetail(Integer id, Integer lx) throws Exception {
        return iTlUsergroupDAL.queryLogDetail(id, lx);
    }

}
