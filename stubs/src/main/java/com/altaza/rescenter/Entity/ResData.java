/*
 * Stand-in for the data part of a resource-centre MMS package (what ResEntity.getData() and
 * IResEntity.getData() return in the MMS resource-centre client library, which cannot be had
 * here; the project never names the type, so the name is this stand-in's own). It holds the
 * resource files.
 */
package com.altaza.rescenter.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Data part of an MMS package: the resource files (images, audio, text, SMIL). */
public class ResData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The resource files, in order. A public field because callers add to it directly
     * (getData().resourceList.add(...)); never null.
     */
    public List<FileRes> resourceList = new ArrayList<FileRes>();

    public ResData() {
    }

    public List<FileRes> getResourceList() {
        return resourceList;
    }
}
