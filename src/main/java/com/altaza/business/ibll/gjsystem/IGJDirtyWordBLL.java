package com.altaza.business.ibll.gjsystem;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Operations on sensitive words; queryAllContents is the only method that declares no checked
 * exception.
 */
public interface IGJDirtyWordBLL extends IBaseBLL {

	/**
	 * 根据ID删除
	 * @param wordId
	 */
	public void deleteByID(String wordId) throws Exception;

	/**
	 * 删除所有选中
	 * @param wordIdvalue
	 */
	public void deleteAll(String wordIdvalue[]) throws Exception;
	/**
	 * 分页查询敏感词汇查询
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 */
	public Page queryDirtyWordbyargs(Long pageNo, Long pageSize, Object... args)throws Exception;

	public List<String> queryAllContents(Integer typeId);

	/**
	 * 含有敏感词的，返回敏感词,无敏感词的返回err。
	 * @param mobiles
	 * @return
	 * @throws Exception
	 */
	public String queryFromContent(String mobiles) throws Exception;

}
