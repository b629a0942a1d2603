/*
 * Thin business layer for dirty-word type records. Each save, delete, update and queryAll call
 * goes unchanged to a data bean, which initalize looks up and also stores as the inherited
 * mainDAL. initalize must therefore run before the other methods.
 */
package com.altaza.business.bll.gjsystem;

import com.altaza.business.ibll.gjsystem.IGJDirtyWordTypeBLL;
import com.altaza.business.idal.gjsystem.IGJDirtyWordTypeDAL;
import com.altaza.business.model.gjsystem.TLDirtyWordType;
import com.altaza.common.base.BaseBLL;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJDirtyWordTypeBLL extends BaseBLL implements IGJDirtyWordTypeBLL {
	
	static final Logger logger = LoggerFactory.getLogger(GJDirtyWordTypeBLL.class);

	private IGJDirtyWordTypeDAL dirtyWordTypeDAL;

	public void initalize() {
		dirtyWordTypeDAL = (IGJDirtyWordTypeDAL) ctx.getBean("GJDirtyWordTypeDAO");
		this.mainDAL = dirtyWordTypeDAL;
	}

	public Serializable save(TLDirtyWordType dirtyWordType) throws Exception {
		return dirtyWordTypeDAL.save(dirtyWordType);
	}

	public boolean delete(TLDirtyWordType dirtyWordType) throws Exception {
		return dirtyWordTypeDAL.delete(dirtyWordType);
	}

	@Override
	public List<TLDirtyWordType> queryAll(String columlist) throws Exception {
		// The column list is passed unchanged, so its format is set by the data layer.
		return dirtyWordTypeDAL.queryAll(columlist);
	}

	public boolean update(TLDirtyWordType dirtyWordType) throws Exception {
		return dirtyWordTypeDAL.update(dirtyWordType);
	}

}
