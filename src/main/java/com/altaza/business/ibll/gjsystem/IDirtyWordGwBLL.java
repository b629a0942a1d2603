package com.altaza.business.ibll.gjsystem;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Operations on gateway-level sensitive words.
 */
@SuppressWarnings({ "rawtypes" })
public interface IDirtyWordGwBLL extends IBaseBLL {

	/**
	 * 根据ID删除
	 * @param id
	 */
	void deleteByID(String id) throws Exception;

	/**
	 * 删除所有选中
	 * @param ids
	 */
	void deleteAll(String ids[]) throws Exception;
	/**
	 * 分页查询敏感词汇查询
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 */
	Page queryDirtyWordGwList(Long pageNo, Long pageSize, Object... args)throws Exception;

	// Unlike the other paged queries, this one takes Integer page arguments and returns only the
	// content strings.
	List<String> queryAllContents(Integer pageNo,Integer pageSize) throws Exception;

	String queryFromContent(String mobiles) throws Exception;

	/**
	 * 隐藏产品申请时通过上级机构查询已有的通道级敏感词列表
	 * @param productId
	 * @param inSql
	 * @return
	 * @throws Exception
	 */
	String queryDirtyWordGwByProdId(int productId,String inSql) throws Exception;
}
