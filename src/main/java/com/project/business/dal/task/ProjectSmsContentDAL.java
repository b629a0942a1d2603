/*
 * Handles the database side of bulk-SMS review for one content id: running the data operation for
 * normal or custom content, dropping its temp and temp1 partitions, creating a partition and
 * updating its state. Every statement comes from a configured SQL string or SimpleSQL template
 * assigned through a setter. The content id, and for the data operation also the user id, is
 * formatted into it before executeUpdate runs it as plain SQL.
 */
package com.project.business.dal.task;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.task.IProjectSmsContentDAL;

import java.util.List;

/**
 * 短信群发审核DAL
 */
public class ProjectSmsContentDAL extends BaseDAL implements IProjectSmsContentDAL {

    /**
     * Select queries that return rows for a content id's matching temp or temp1 partition;
     * deletePartitionByContentId checks them before each drop.
     */
    private SimpleSQL selectContentTempPartitionSQL;
    private SimpleSQL selectContentTemp1PartitionSQL;
    private String deleteContentTempPartitionSQL;
    private String deleteContentTemp1PartitionSQL;
    private String operateDataByContentIdSQL;
    private String operateDiyDataByContentIdSQL;
    private String updateStateByContentIdSQL;
    private String createPartitionByContentIdSQL;

    public void setSelectContentTempPartitionSQL(SimpleSQL selectContentTempPartitionSQL) {
        this.selectContentTempPartitionSQL = selectContentTempPartitionSQL;
    }

    public void setSelectContentTemp1PartitionSQL(SimpleSQL selectContentTemp1PartitionSQL) {
        this.selectContentTemp1PartitionSQL = selectContentTemp1PartitionSQL;
    }

    public void setDeleteContentTempPartitionSQL(String deleteContentTempPartitionSQL) {
        this.deleteContentTempPartitionSQL = deleteContentTempPartitionSQL;
    }

    public void setDeleteContentTemp1PartitionSQL(String deleteContentTemp1PartitionSQL) {
        this.deleteContentTemp1PartitionSQL = deleteContentTemp1PartitionSQL;
    }

    public void setOperateDataByContentIdSQL(String operateDataByContentIdSQL) {
        this.operateDataByContentIdSQL = operateDataByContentIdSQL;
    }

    public void setOperateDiyDataByContentIdSQL(String operateDiyDataByContentIdSQL) {
        this.operateDiyDataByContentIdSQL = operateDiyDataByContentIdSQL;
    }

    public void setUpdateStateByContentIdSQL(String updateStateByContentIdSQL) {
        this.updateStateByContentIdSQL = updateStateByContentIdSQL;
    }

    public void setCreatePartitionByContentIdSQL(String createPartitionByContentIdSQL) {
        this.createPartitionByContentIdSQL = createPartitionByContentIdSQL;
    }

    @Override
    public void operateDataByContentId(String contentId, String userId, boolean isDiy) throws Exception {
        String operatorSql = "";
        // isDiy picks the template for custom content; both templates receive the same two
        // arguments, content id first and user id second.
        if (true == isDiy) {
            operatorSql = this.formatString(this.operateDiyDataByContentIdSQL, new Object[]{contentId, userId});
        } else {
            operatorSql = this.formatString(this.operateDataByContentIdSQL, new Object[]{contentId, userId});
        }
        this.executeUpdate(operatorSql, SQLType.SQL);
    }

    @Override
    public void deletePartitionByContentId(String contentId) throws Exception {
        // Each partition is dropped only when its check query returns at least one row, so a
        // content id with no rows runs no delete. The temp and temp1 checks are independent, so
        // either one can be dropped alone.
        List list = this.queryListByArgs(this.selectContentTempPartitionSQL, new Object[]{contentId});
        if (list.size() > 0) {
            String sql = this.formatString(this.deleteContentTempPartitionSQL, new Object[]{contentId});
            this.executeUpdate(sql, SQLType.SQL);
        }
        //获取和删除temp1分区
        List list1 = this.queryListByArgs(this.selectContentTemp1PartitionSQL, new Object[]{contentId});
        if (list1.size() > 0) {
            String sql = this.formatString(this.deleteContentTemp1PartitionSQL, new Object[]{contentId});
            this.executeUpdate(sql, SQLType.SQL);
        }

    }


    @Override
    public int updateStateByContentId(String contentid) throws Exception {
        String sql = this.formatString(this.updateStateByContentIdSQL, new Object[]{contentid});
        // Hands back the int that executeUpdate reports for the formatted statement, unchanged.
        return this.executeUpdate(sql, SQLType.SQL);
    }

    @Override
    public int createPartitionByContentId(String contentId) throws Exception {
        String sql = this.formatString(this.createPartitionByContentIdSQL, new Object[]{contentId});
        return this.executeUpdate(sql, SQLType.SQL);
    }

}
