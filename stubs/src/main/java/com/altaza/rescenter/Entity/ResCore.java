/*
 * Stand-in for the core part of a resource-centre MMS package (what ResEntity.getCore() returns
 * in the MMS resource-centre client library, which cannot be had here; the project never names
 * the type, so the name is this stand-in's own). It holds the package timestamp.
 */
package com.altaza.rescenter.Entity;

import java.io.Serializable;

/** Core data of an MMS package: the timestamp until which the centre keeps it. */
public class ResCore implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Keep-until time in the centre's int format (see com.altaza.base.util.Timestamp). */
    private int timestamp;

    public ResCore() {
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
