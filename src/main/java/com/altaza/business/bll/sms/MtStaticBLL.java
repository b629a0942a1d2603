/*
 * Thin business layer over the "MtStaticDAO" bean. initalize looks the bean up and stores it both
 * in iMtStaticDAL and in the inherited mainDAL. Every statistics method forwards its arguments
 * unchanged and returns the DAL's list. initalize must run first, or the forwarding calls hit a
 * null field.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.IMtStaticBLL;
import com.altaza.business.idal.sms.IMtStaticDAL;
import com.altaza.common.base.BaseBLL;

import java.util.HashMap;
import java.util.List;

public class MtStaticBLL extends BaseBLL implements IMtStaticBLL {
    
    private IMtStaticDAL iMtStaticDAL;

    @Override
    public void initalize() {
        iMtStaticDAL = (IMtStaticDAL) ctx.getBean("MtStaticDAO",IMtStaticDAL.class);
        // Sharing the object means that base-class work through mainDAL and the calls below use
        // the same DAL.
        mainDAL = this.iMtStaticDAL;
    }

    @Override
    public List<HashMap<String, Object>> findStat(String datstarttime,
            String datendtime, String vc2svcname,Integer channelType) throws Exception {
        return iMtStaticDAL.findStat(datstarttime, datendtime, vc2svcname,channelType);
    }

    @Override
    public List countByUsergroup(Long start, Long limit, Object... args) throws Exception {
        return iMtStaticDAL.countByUsergroup(start, limit, args);
    }

    @Override
    public List countByProduct(Long start, Long limit, Object... args) throws Exception {
        return iMtStaticDAL.countByProduct(start, limit, args);
    }

    @Override
    public List countByCustomer(Long start, Long limit, Object... args) throws Exception {
        return iMtStaticDAL.countByCustomer(start, limit, args);
    }

    @Override
    public List countByDepartment(Long start, Long limit, Object... args) throws Exception {
        return iMtStaticDAL.countByDepartment(start, limit, args);
    }

    @Override
    public List loadByDepartmentAllDayReader(Long start, Long limit, Object... args) throws Exception {
        return iMtStaticDAL.loadByDepartmentAllDayReader(start, limit, args);
    }

}
