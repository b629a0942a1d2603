package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description:通道扩展接口<br/>
 * @ProjectName:lxt4
 * @see:com.altaza.business.ibll
 * @File:IChannelStatisticsBLL.java
 */
public interface IChannelStatisticsBLL extends IBaseBLL {

	/**
	 * 通道统计查询结果统计
	 * @param start_date
	 * @param end_date
	 * @param vendor_id
	 * @return
	 */
	public List<HashMap<String, Object>> findStat(String start_date,String end_date, String vendor_id,Integer queryType,Integer country_id) throws Exception;
	
}
