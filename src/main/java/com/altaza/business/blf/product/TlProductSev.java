/*
 * Servlet action that lists products for permission screens. main dispatches on the "flag"
 * parameter to one of four queries: a department's products marked against one role's grants, the
 * products granted to a list of roles, the products visible to the logged-in user for a service
 * type, and the gateway list. Each branch writes its result as JSON, and an unknown flag writes
 * nothing. The product and role beans are taken from the shared context when the instance is
 * created.
 */
package com.altaza.business.blf.product;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.product.ITlProductBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.common.common.util.JsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlProductSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = 6003877735995444570L;
	protected static Log _logger = LogFactory.getLog(TlProductSev.class);
	ITlProductBLL iTlProductBLL = (ITlProductBLL) ctx.getBean("BusinessTlProductBLL",ITlProductBLL.class);
	ITlRoleBLL iTlRoleBLL = (ITlRoleBLL) ctx.getBean("TlRoleBLL");
	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);

		if (flagString.equals("selectpermitbydepartidwithroleid")) {
			queryProduct();

		} else if (flagString.equals("selectpermitbyroleids")) {
			// The role ids are normalised before they reach queryByRole, so " 3, 7" becomes "3,7",
			// and a non-numeric part throws NumberFormatException.
			String roleIds = toIdList(getInPut("roleids", false));
			doOutPut(JsonBuilder.genFromList(iTlProductBLL
					.queryByRole(roleIds)));
		} else if (flagString.equals("selectall")) {
			Integer servicetype = getInPutInt("vc2servicetype", false);
			// The role ids are derived from the caller's manager status, user id and department,
			// then narrowed by the requested service type.
			String roleIds = iTlRoleBLL.getLocalUserRoleIds(IsNormalManager(),GetUserID(),GetDepartID());
			doOutPut(JsonBuilder.genFromList(iTlProductBLL.queryProductByUserId(roleIds,GetUserID(),servicetype)));
		}  
		else if (flagString.equals("gatawayselectall")) {
			getGateWayNamesList();
		}
	}

	// 将逗号分隔的ID串规范为整数列表
	private static String toIdList(String ids) {
		// Null or blank input is returned unchanged, so the caller gets back the original null or
		// whitespace rather than an empty list.
		if (ids == null || ids.trim().equals("")) {
			return ids;
		}
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Integer.parseInt(part.trim()));
		}
		return sb.toString();
	}

	// 查询网关服务数据，返回JSON串
	private void getGateWayNamesList() throws Exception {
		doOutPut(JsonBuilder.genFromList(iTlProductBLL.queryGatewayList()));
	}

	private void queryProduct() throws Exception {
		String roleIds = _request.getParameter("roleid");
		Integer roleId = 0;
		String departid = this.getInPut("departid", false);
		// Any id containing "s" loses its first character, so "s12" becomes "12"; this is correct
		// only when "s" is the leading character.
		if (departid.indexOf("s") > -1) {
			departid = departid.substring(1);
		}
		// The manager flag is passed as false here, unlike the "selectall" branch, which passes
		// IsNormalManager().
		String userRoleIds = iTlRoleBLL.getLocalUserRoleIds(false, GetUserID(),Integer.parseInt(departid));

		List<HashMap<String, Object>> alls = iTlProductBLL.queryProductByDepartId(userRoleIds,Integer.parseInt(departid));
		
		List<HashMap<String, Object>> authorized = null;

		// Without a roleid parameter nothing is marked, and the plain department list is returned
		// by the branch below.
		if (roleIds != null && !"".equals(roleIds)) {
			roleId = Integer.parseInt(roleIds);
			authorized = iTlProductBLL.queryByRole(roleId + "");
		}

			if (authorized == null || authorized.size() == 0) {
				doOutPut(JsonBuilder.genFromList(alls));
			} else {
				// 要求前台控件加载时，选择框选中情况需要根据判断结果处理。
				for (HashMap<String, Object> all : alls) {
					Object alId = all.get("NUMPRODID");
					for (HashMap<String, Object> authorization : authorized) {
						Object autId = authorization.get("NUMPRODID");
						// ischecked is reset to false on every inner pass and set to true on a
						// NUMPRODID match, followed by a break. A product therefore ends up true
						// only if some grant shares its id.
						all.put("ischecked", false);
						if (autId.equals(alId)) {
							all.put("ischecked", true);
							break;
						}
					}
				}
				// 输出流数据
				StringBuffer _sBuf = new StringBuffer();
				// The JSON is assembled by hand and carries only NUMPRODID, VC2NAME and ischecked.
				// The values are not escaped here; the finished string passes through EncodeHtml.
				if (alls.size() > 0) {
					int flag = 0;
					for (int i = 0; i < alls.size(); i++) {
						Map _map = (Map) alls.get(i);
						if (flag > 0) {
							_sBuf.append(",");
						}
						flag = 1;
						_sBuf.append("{\"numprodid\":");
						_sBuf.append("\"" + _map.get("NUMPRODID") + "\",");						
						_sBuf.append("\"vc2name\":");
						_sBuf.append("\"" + _map.get("VC2NAME") + "\",");
						_sBuf.append("\"ischecked\":");
						_sBuf.append("" + _map.get("ischecked"));
						_sBuf.append("}");						
					}
				}
				// totalCount is the size of alls, not the number granted; for example, 5 products
				// of which 2 are granted still give totalCount 5.
				String conmmonString = "{\"totalCount\":%s,\"success\":%s,\"error\":\"%s\",\"data\":[%s]}";
				doOutPut(JsonBuilder.EncodeHtml(String.format(conmmonString, String.valueOf(alls.size()), true, "",
						_sBuf.toString())));
			}	
	}

}
