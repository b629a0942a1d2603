/*
 * Builds regular expressions that match mobile numbers by their prefix, and passes node queries to
 * the data layer. initalize must run first: it gets the data bean from the context and stores it
 * in both iCommonDAL and the inherited mainDAL. queryMobileRegExp reads prefix rows and sorts each
 * prefix by its length (three, or anything else) and by operator id 1, 2 or 3 into pipe-joined
 * lists. It then turns those lists into anchored patterns.
 */
package com.altaza.business.bll.common;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.idal.common.ICommonDAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;
import java.util.Map;

public class CommonBLL extends BaseBLL implements ICommonBLL {

	public ICommonDAL iCommonDAL;

	public void initalize() throws Exception {
		iCommonDAL = (ICommonDAL)ctx.getBean("CommonDAO");
		this.mainDAL = iCommonDAL;
	}


	
	@Override
	public String[] queryMobileRegExp() throws Exception{
		String[] reArray = new String[5];// 0:all,1:all(with "|" suffix),2:cm,3:cu,4:ct
		StringBuffer length3 = new StringBuffer();
		StringBuffer length3cm = new StringBuffer();
		StringBuffer length3cu = new StringBuffer();
		StringBuffer length3ct = new StringBuffer();

		StringBuffer length4 = new StringBuffer();
		StringBuffer length4cm = new StringBuffer();
		StringBuffer length4cu = new StringBuffer();
		StringBuffer length4ct = new StringBuffer();

		// Each row is a map whose VC2PHASE value is the prefix and whose NUMOPID value is the
		// operator id. Both are read with toString, so a missing key throws NullPointerException.
		java.util.List list = iCommonDAL.queryMobileOP();

		for(int i=0;i<list.size();i++){
			Map _map = (Map)list.get(i);
			String mobile = _map.get("VC2PHASE").toString();
			String numOp = _map.get("NUMOPID").toString();
			// A prefix of any length other than three goes to the four-digit lists, which are
			// followed by seven more digits, so both kinds total eleven digits. For example, "138"
			// gets \d{8} and "1700" gets \d{7}. A row whose operator id is not 1 to 3 joins only
			// the combined lists.
			if(mobile.length()==3){
				length3.append(mobile+"|");
				if(numOp.equals("1")) length3cm.append(mobile+"|");
				else if(numOp.equals("2")) length3cu.append(mobile+"|");
				else if(numOp.equals("3")) length3ct.append(mobile+"|");
			}else{
				length4.append(mobile+"|");
				if(numOp.equals("1")) length4cm.append(mobile+"|");
				else if(numOp.equals("2")) length4cu.append(mobile+"|");
				else if(numOp.equals("3")) length4ct.append(mobile+"|");				
			}
			
		}

		if(length4.length()>0){
			// The substring calls drop the trailing "|". The query must return at least one
			// three-digit prefix, because an empty length3 makes substring(0, -1) throw.
			reArray[0] = "^("+length3.substring(0,length3.length()-1)+")\\d{8}$|^("+length4.substring(0,length4.length()-1)+")\\d{7}$";
			// Pattern 1 follows the three-digit prefix and eight digits with a literal "|" and any
			// non-digits, and has no end anchor, so "13812345678|abc" matches. Its four-digit
			// branch is the same as in pattern 0.
			reArray[1] = "^("+length3.substring(0,length3.length()-1)+")\\d{8}\\|\\D*|^("+length4.substring(0,length4.length()-1)+")\\d{7}$";
		}else{
			reArray[0] = "^("+length3.substring(0,length3.length()-1)+")\\d{8}$";
			reArray[1] = "^("+length3.substring(0,length3.length()-1)+")\\d{8}\\|\\D*";
		}

		// An operator with no three-digit prefix uses only its four-digit prefixes, and an
		// operator with no rows gets a pattern that matches nothing.
		if(length3cm.length()==0)
			reArray[2] = length4cm.length()>0 ? "^("+length4cm.substring(0,length4cm.length()-1)+")\\d{7}$" : "(?!)";
		else if(length4cm.length()>0)
			reArray[2] = "^("+length3cm.substring(0,length3cm.length()-1)+")\\d{8}$|^("+length4cm.substring(0,length4cm.length()-1)+")\\d{7}$";
		else
			reArray[2] = "^("+length3cm.substring(0,length3cm.length()-1)+")\\d{8}$";

		// This makes the same three-way choice as for operator 1, using the operator 2 lists.
		if(length3cu.length()==0)
			reArray[3] = length4cu.length()>0 ? "^("+length4cu.substring(0,length4cu.length()-1)+")\\d{7}$" : "(?!)";
		else if(length4cu.length()>0)
			reArray[3] = "^("+length3cu.substring(0,length3cu.length()-1)+")\\d{8}$|^("+length4cu.substring(0,length4cu.length()-1)+")\\d{7}$";
		else
			reArray[3] = "^("+length3cu.substring(0,length3cu.length()-1)+")\\d{8}$";

		// This makes the same three-way choice again, using the operator 3 lists.
		if(length3ct.length()==0)
			reArray[4] = length4ct.length()>0 ? "^("+length4ct.substring(0,length4ct.length()-1)+")\\d{7}$" : "(?!)";
		else if(length4ct.length()>0)
			reArray[4] = "^("+length3ct.substring(0,length3ct.length()-1)+")\\d{8}$|^("+length4ct.substring(0,length4ct.length()-1)+")\\d{7}$";
		else
			reArray[4] = "^("+length3ct.substring(0,length3ct.length()-1)+")\\d{8}$";

		return reArray;
	}

	@Override
	public List queryNode(int numStauts) throws Exception{
		// The status value goes to the data layer unchanged.
		return iCommonDAL.queryNode(numStauts);
	}
}
