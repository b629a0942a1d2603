/*
 * Declares one lookup that returns typed TlDpermissionType records matching a dataTable String.
 */
package com.altaza.business.idal.purview;

import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlDpermissionTypeDAL extends IBaseDAL{
	
	public List<TlDpermissionType> findByDataTable(String dataTable)throws Exception;
	

}
