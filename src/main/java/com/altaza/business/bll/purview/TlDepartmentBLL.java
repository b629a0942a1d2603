/*
 * Department business logic over one DAL fetched in initalize and shared with BaseBLL as mainDAL.
 * Most methods delegate, but three build their results here. getAllDepartmentIDByParentID walks
 * the tree recursively into a comma list of ids. GetDepartTree turns one level of child rows into
 * a JSON array of tree nodes, tagging ids with an "s" that it strips again when that id comes back
 * as parentid. DeleteByFail checks each id against a series of DAL guards before deleting it.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.idal.purview.ITlDepartmentDAL;
import com.altaza.business.model.purview.TlDepartment;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Title: TlDepartmentBLL.java
 * @Description: department bll
 * 
 */
public class TlDepartmentBLL extends BaseBLL implements ITlDepartmentBLL
{
	ITlDepartmentDAL iTldepartmentDAL; 
		
	/**
	 *  <p>Title:initalize</p>
	 *  <p>Description:初始化bean对象进bll中</p>
	 */
	public void initalize()
	{
		iTldepartmentDAL = (ITlDepartmentDAL)ctx.getBean("TlDepartmentDAO");
		this.mainDAL = iTldepartmentDAL;		
	}

	/**
	 * Returns null when queryByID finds no row; otherwise it returns the row cast to TlDepartment.
	 */
	@Override
	public TlDepartment getDepartmentById(Integer departmentid) throws Exception 
	{
		Object o = null;
		TlDepartment tldepartment =null;
		o = this.queryByID(TlDepartment.class, departmentid);
		if (o!=null)
		{
			tldepartment=(TlDepartment)o;
		}
		return tldepartment;
	}

	/**
	 * Recurses depth first and lists descendants before their parent, each followed by a comma,
	 * ending with the given id. Example: 1 has children 2 and 3, and 2 has child 4; the call for 2
	 * returns "4,2" and the call for 3 returns "3", so the result for 1 is "4,2,3,1". A leaf
	 * yields just its own id, and the order follows the DAL's list order.
	 */
	@Override
	public String getAllDepartmentIDByParentID(Integer departmentid) throws Exception
	{
		StringBuffer _sBuffer = new StringBuffer();
		Integer _departmentid = 0;
		List list = new ArrayList();
		list = iTldepartmentDAL.getDepartmentIdByParentId(departmentid);		
		for (int i = 0; i < list.size(); i++) 
		{
			_departmentid = Integer.parseInt(list.get(i).toString());
			_sBuffer.append(getAllDepartmentIDByParentID(_departmentid) + ",");
		}
		_sBuffer.append(departmentid);
		return _sBuffer.toString();
	}

	@Override
	public Page FuzzyQueryDepartmentByName(String namekey, String departIds,
			String departId, Integer start, Integer limit) throws Exception
	{
		return iTldepartmentDAL.FuzzyQueryDepartmentByName(namekey, departIds, departId, start, limit);
	}
	
	/**
	 * <p>GetDepartTree </p>
	 * <p>根据传入的 父级id 获取其下级的 子级集合列表</p>
	 * @param parentid 父级id
	 * @param columnlist 列名集合 "'s'||numdepartid as id,to_char(numparentdepart) as parentid,vc2departname as text"
	 * @return String 返回jsonary格式数据
	 * @throws Exception
	 */
	@Override
	public String GetDepartTree(String parentid, String columnlist) throws Exception
	{
		int number = 1;
		List list = null;
		// Any "s" in the id selects the child query and drops the first character, so "s12"
		// becomes "12"; a bare id such as "12" goes to GetDepartmentByDepartId instead. The
		// stripped value is what each node reports as its parentid.
		if(parentid.indexOf("s") > -1)
		{
			parentid = parentid.substring(1);
			list = iTldepartmentDAL.GetDeparts(parentid, columnlist);
		}else
		{
			list = iTldepartmentDAL.GetDepartmentByDepartId(parentid, columnlist);
		}
		
		String return_string = "[";
		StringBuffer _strB = new StringBuffer();
		int flag = 0;
		
		if (list.size()>0)
		{
			for (int i=0;i<list.size();i++)
			{
				Map _map = (Map)list.get(i);
				
				// flag records whether a node has been written yet, so every node after the first
				// is preceded by a comma.
				if (flag == 0) {
					_strB.append("{\"id\":");
				} else {
					_strB.append(",{\"id\":");
				}
				
				flag = 1;				
				// Each row must carry NUMDEPARTID and VC2DEPARTNAME keys; a missing one makes
				// toString throw NullPointerException.
				_strB.append("\"s" + _map.get("NUMDEPARTID").toString() + "\"");
				_strB.append(",\"parentid\":");
				_strB.append("\"" + parentid + "\"");
				_strB.append(",\"text\":");
				_strB.append("\"" + _map.get("VC2DEPARTNAME").toString() + "\"");
				_strB.append(",\"leaf\":");
				
				// Costs one extra DAL call per row: a node is marked non-leaf when HasChild
				// reports any children.
				if(iTldepartmentDAL.HasChild(_map.get("NUMDEPARTID").toString()) > 0)
				{
					_strB.append("false");
				}else
				{
					_strB.append("true");
				}
				
				_strB.append(",\"number\":\"" + number + "\"");
				number = number + 1;
				_strB.append(",\"iconCls\":\"sysmanagemenu\"" + ",\"url\":\"\"" + "}");
			}
		}
		
		return_string = return_string + _strB.toString() + "]";
		return JsonBuilder.EncodeHtml(return_string);
	}

	@Override
	public boolean DeleteDepartmentByIds(String ids) throws Exception 
	{
		return iTldepartmentDAL.DeleteDepartmentByIds(ids);
	}

	@Override
	public List GetDepartmentByDepartId(String departId, String columnList) throws Exception 
	{
		return iTldepartmentDAL.GetDepartmentByDepartId(departId, columnList);
	}

	@Override
	public boolean GetFuncRoleByDepartId(Integer departId) throws Exception {
		return iTldepartmentDAL.GetFuncRoleByDepartId(departId);
	}

	@Override
	public boolean GetNoDeleteUserCountByDepartId(Integer departId) throws Exception {
		return iTldepartmentDAL.GetNoDeleteUserCountByDepartId(departId);
	}

	@Override
	public boolean IsExistsNextLevelByDepartmentId(Integer departId) throws Exception {
		return iTldepartmentDAL.IsExistsNextLevelByDepartmentId(departId);
	}

	/**
	 * Ids are handled in order, and the loop stops at the first id that is missing, has parent -1
	 * (the head office), or has sub-departments, users, roles or customer groups. flag and message
	 * are reset for each id, so the returned {flag, message} pair describes only the last id
	 * reached. Example: for "5,7", where 5 deletes and 7 has users, the result is {"0",
	 * "此部门下有用户!"} although 5 is already gone. Blank or non-numeric entries make parseInt throw
	 * NumberFormatException.
	 */
	public String[]  DeleteByFail(String ids) throws Exception
	{
		String flag="0";
		String message="操作失败";
		String[] flag_s=new String[2];
		
		String[] idlist=ids.split(",");
		for(int i=0;i<idlist.length;i++)
		{
			flag="0";
			message="操作失败";
			if(iTldepartmentDAL.queryByID(TlDepartment.class, Integer.parseInt(idlist[i]))==null)
			{
				message="不存在ID为"+idlist[i]+"的部门";
				break;
			}
			TlDepartment tl=(TlDepartment)iTldepartmentDAL.queryByID(TlDepartment.class, Integer.parseInt(idlist[i]));
			if(tl.getNumparentdepart().intValue()==-1)
			{
				message="总部不可删除";
				break;
			}
			if(iTldepartmentDAL.IsExistsNextLevelByDepartmentId(Integer.parseInt(idlist[i])))
			{
				message="当前部门包含下属部门，请先删除本部门下属部门!";
				break;
			}
			if(iTldepartmentDAL.GetNoDeleteUserCountByDepartId(Integer.parseInt(idlist[i])))
			{
				message="此部门下有用户!";
				break;
			}
			if(iTldepartmentDAL.GetFuncRoleByDepartId(Integer.parseInt(idlist[i])))
			{
				message="此部门下有关联角色!";
				break;
			}
			if(iTldepartmentDAL.GetUserGroupCountByDepartId(Integer.parseInt(idlist[i])))
			{
				message="此部门下有关联客户组!";
				break;
			}
			// If the delete returns false the loop continues, with the failure flag and message
			// set for this id.
			if(iTldepartmentDAL.DeleteDepartmentByIds(idlist[i]))
			{
				message="操作成功";
				flag="1";
			}
		}
		flag_s[0]=flag;
		flag_s[1]=message;
		return flag_s;
	}

	public List queryAuthorizeByDepartIdWithRoleId(Integer departId,Integer roleId,boolean flag,String columlist) throws Exception
	{
		return iTldepartmentDAL.queryAuthorizeByDepartIdWithRoleId(departId, roleId, flag, columlist);
	}

	@Override
	public boolean checkDepartmentName(String departmentName, String departmentId) throws Exception
	{
		return iTldepartmentDAL.checkDepartmentName(departmentName, departmentId);
	}
	
}
