/*
 * Stand-in for com.altaza.rescenter.base.IResEntity from the MMS resource-centre client library,
 * which cannot be had here. It is the type WsclientResourceCenter.getMMs returns: an MMS package
 * whose data part lists the resource files. Only the member the project calls is kept.
 */
package com.altaza.rescenter.base;

import com.altaza.rescenter.Entity.ResData;

/** An MMS package as held by the resource centre. */
public interface IResEntity {

    /** The data part, whose resource list holds the files of the MMS. Never null. */
    ResData getData();
}
