/*
 * Stand-in for com.altaza.rescenter.Entity.FileRes from the MMS resource-centre client library,
 * which cannot be had here. It is one file of an MMS package: a file name and its bytes.
 */
package com.altaza.rescenter.Entity;

import java.io.Serializable;

/** One resource file of an MMS package. */
public class FileRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File name without folders, e.g. "mms.smil" or "a.jpg". */
    private String name;
    /** File content. */
    private byte[] content;

    public FileRes() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
