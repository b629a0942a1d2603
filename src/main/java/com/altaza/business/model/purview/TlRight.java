/*
 * Holds one right entry as a mutable bean with plain getters and setters, no declared constructor
 * and no validation, so a new instance starts with every field null. It does not implement
 * Serializable, so writing it with ObjectOutputStream throws NotSerializableException.
 */
package com.altaza.business.model.purview;

/**
 * <P>
 * 权限管理部分
 * </P>
 * 权限实体类
 * 
 */
public class TlRight {
	// 权限编号
	private Integer numrightid;
	// 权限名称
	private String vc2rightname;
	// 权限编码
	private String vc2rolecode;
	// 权限状态
	private String vc2enabledflag;
	// 权限描述
	private String vc2rightdesc;
	// 访问地址
	private String vc2codegroupurl;
	// 所属组件
	private String vc2codegroupmodule;
	// 父权限id
	private Integer numparentid;
	// 排序
	private Integer numorder;
	// 权限类型
	private String vc2type;

    /**
     * numrightid and numparentid are independent stored Integers, and nothing here stops them from
     * being equal or null.
     */
    public Integer getNumrightid() {
        return numrightid;
    }

    public void setNumrightid(Integer numrightid) {
        this.numrightid = numrightid;
    }

    public String getVc2rightname() {
        return vc2rightname;
    }

    public void setVc2rightname(String vc2rightname) {
        this.vc2rightname = vc2rightname;
    }

    public String getVc2rolecode() {
        return vc2rolecode;
    }

    public void setVc2rolecode(String vc2rolecode) {
        this.vc2rolecode = vc2rolecode;
    }

    /**
     * vc2enabledflag is a String, so comparisons must use equals, and "1" and " 1" count as
     * different values.
     */
    public String getVc2enabledflag() {
        return vc2enabledflag;
    }

    public void setVc2enabledflag(String vc2enabledflag) {
        this.vc2enabledflag = vc2enabledflag;
    }

    public String getVc2rightdesc() {
        return vc2rightdesc;
    }

    public void setVc2rightdesc(String vc2rightdesc) {
        this.vc2rightdesc = vc2rightdesc;
    }

    public String getVc2codegroupurl() {
        return vc2codegroupurl;
    }

    public void setVc2codegroupurl(String vc2codegroupurl) {
        this.vc2codegroupurl = vc2codegroupurl;
    }

    public String getVc2codegroupmodule() {
        return vc2codegroupmodule;
    }

    public void setVc2codegroupmodule(String vc2codegroupmodule) {
        this.vc2codegroupmodule = vc2codegroupmodule;
    }

    public Integer getNumparentid() {
        return numparentid;
    }

    public void setNumparentid(Integer numparentid) {
        this.numparentid = numparentid;
    }

    public Integer getNumorder() {
        return numorder;
    }

    public void setNumorder(Integer numorder) {
        this.numorder = numorder;
    }

    /**
     * vc2type here is a String, while BusinessTlProduct declares its vc2type as a Byte, so copying
     * one into the other needs an explicit conversion.
     */
    public String getVc2type() {
        return vc2type;
    }

    public void setVc2type(String vc2type) {
        this.vc2type = vc2type;
    }

}
