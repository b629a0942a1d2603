/*
 * Stand-in for com.altaza.rescenter.Entity.ResEntity from the MMS resource-centre client library,
 * which cannot be had here. It is the MMS package sent with WsclientResourceCenter.putMMs: a core
 * part (expiry timestamp) and a data part (the list of resource files).
 */
package com.altaza.rescenter.Entity;

import java.io.Serializable;

import com.altaza.rescenter.base.IResEntity;

/** An MMS package: core data plus the resource files. Both parts exist from construction. */
public class ResEntity implements IResEntity, Serializable {

    private static final long serialVersionUID = 1L;

    private final ResCore core = new ResCore();
    private final ResData data = new ResData();

    public ResEntity() {
    }

    /** The core part (timestamp). Never null. */
    public ResCore getCore() {
        return core;
    }

    /** The data part (resource files). Never null. */
    @Override
    public ResData getData() {
        return data;
    }
}
