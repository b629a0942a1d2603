/*
 * User queries on IBaseBLL: lists by department, a paged search over many filters, and an
 * authorization lookup by department and role. Results come back as raw List or Page.
 */
package com.project.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public abstract interface ITlUserBLL
  extends IBaseBLL
{
  /**
   * Department id is a String here but an Integer in the other two department lookups.
   */
  public abstract List queryUserComboByDepartId(String departId)
    throws Exception;
  
  public abstract List queryUserInfoByDepartmentId(Integer departmentId, Integer value)
    throws Exception;
  
  public abstract Page QueryUserByArgs(String firstText, String secondText, String thirdText, String fourthText, String fifthText, Integer firstNumber, String sixthText, Integer secondNumber, Integer thirdNumber)
    throws Exception;
  
  /**
   * The boolean and String narrow the lookup beyond the department and role ids.
   */
  public abstract List queryAuthorizeByDepartIdWithRoleId(Integer departId, Integer roleId, boolean flag, String text)
    throws Exception;
}
