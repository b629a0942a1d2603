/*
 * Declares nothing of its own, so every operation it offers is inherited from IBaseDAL.
 */
package com.altaza.business.idal.blackwhitelist;

import com.altaza.common.base.IBaseDAL;

public interface IWhiteTempDAL extends IBaseDAL{

}
