-- Users and departments (Oracle style; H2 runs it in Oracle mode)
create table tl_department (
  numdepartid number(10) primary key,
  vc2departname varchar2(100),
  numparentdepart number(10),
  numlevel number(4),
  vc2levelpath varchar2(500),
  vc2extendcode varchar2(50),
  numdepartsrc number(4),
  numcreator number(10),
  datcreatetime date,
  numlastmodifyuser number(10),
  datlastmodifytime date,
  numstate number(4),
  numtype number(4),
  numorder number(10),
  vc2dcode varchar2(50),
  vc2departdesc varchar2(500),
  numcheckstate number(4),
  numusercount number(10),
  vc2address varchar2(200),
  vc2tel varchar2(50),
  vc2postcode varchar2(20),
  vc2handset varchar2(50),
  vc2linkman varchar2(50)
);
create sequence seq_tl_department start with 100;

create table tl_user (
  numuserid number(10) primary key,
  numnodeid number(10),
  vc2usercode varchar2(50),
  vc2username varchar2(100),
  vc2uaccount varchar2(50),
  vc2upassword varchar2(64),
  vc2mobile varchar2(50),
  vc2mobilelist varchar2(2000),
  vc2email varchar2(100),
  vc2phone varchar2(50),
  vc2extendcode varchar2(50),
  vc2ordercode varchar2(50),
  vc2signature varchar2(100),
  vc2isfirstlogin varchar2(10),
  numusrc number(4),
  numtotallimit number(10),
  nummonthlimit number(10),
  numweeklimit number(10),
  numdaylimit number(10),
  numstate number(4),
  numbusinessid number(10),
  numpositionid number(10),
  numemployeeid number(10),
  numdepartid number(10),
  numtype number(4),
  numcheckstate number(4),
  numchecklevle number(4),
  numcreator number(10),
  datcreatetime date,
  numlastmodifyuser number(10),
  datlastmodifytime date
);
create sequence seq_tl_user start with 1000;

insert into tl_department (numdepartid, vc2departname, numparentdepart, numlevel, vc2levelpath, numstate, numtype, numorder, datcreatetime)
values (1, '总部', -1, 1, '1', 1, 1, 1, sysdate);

-- administrator: account admin, password admin (MD5), type -1, node 1 (setting 11/numnodeid)
insert into tl_user (numuserid, numnodeid, vc2usercode, vc2username, vc2uaccount, vc2upassword, numusrc, numstate, numdepartid, numtype, numcheckstate, numchecklevle, numtotallimit, nummonthlimit, numweeklimit, numdaylimit, datcreatetime)
values (900000, 1, 'admin', '系统管理员', 'admin', '21232f297a57a5a743894a0e4a801fc3', 1, 1, 1, -1, 0, 0, 0, 0, 0, 0, sysdate);

-- needed by bwlist: gateways (channels). The channel black-list task widens ids of 1-2 digits to
-- 24xx / 240x in what it stores and loads, so channel black lists need ids of 3-4 digits (2401 …).
create table tl_gateway (
  numgwid number(10) primary key,
  vc2gatewayname varchar2(100),
  numstate number(4),
  datcreatetime date
);

-- Roles. numrolestate 1 valid, 0 deleted; numroletype 1 normal role, 0 single-person role;
-- numdepartid is the department that created (owns) the role.
create table tl_role (
  numroleid number(10) primary key,
  vc2rolename varchar2(100),
  vc2roledesc varchar2(500),
  numrolestate number(4),
  numcreator number(10),
  datcreatetime date,
  numlastmodifyuser number(10),
  datlastmodifytime date,
  numroletype number(4),
  numdepartid number(10)
);
create sequence seq_tl_role start with 100;

-- Rights (menu items). vc2type 0 directory, 1 function; vc2enabledflag 1 valid, 0 deleted;
-- numparentid -1 = top level.
create table tl_right (
  numrightid number(10) primary key,
  vc2rightname varchar2(100),
  vc2rolecode varchar2(100),
  vc2enabledflag varchar2(2),
  vc2rightdesc varchar2(500),
  vc2codegroupurl varchar2(500),
  vc2codegroupmodule varchar2(200),
  numparentid number(10),
  numorder number(10),
  vc2type varchar2(2)
);
create sequence seq_tl_right start with 1000;

-- Rights of a role.
create table tl_permission2 (
  numpermissionid number(10) primary key,
  numroleid number(10),
  numrightid number(10),
  numcreator number(10),
  datcreatetime date
);
create sequence seq_tl_permission2;
create index idx_tl_permission2_role on tl_permission2 (numroleid);

-- Roles a department holds (numtype 2 = assigned role). A role created in a department is held by it.
create table tl_department_role (
  numuroleid number(10) primary key,
  numroleid number(10),
  numcreator number(10),
  datcreatetime date,
  numdepartid number(10),
  numtype number(4)
);
create sequence seq_tl_department_role;

-- Roles of a user.
create table tl_user_role (
  numuroleid number(10) primary key,
  numroleid number(10),
  numcreator number(10),
  datcreatetime date,
  numuserid number(10),
  numtype number(4)
);
create sequence seq_tl_user_role;

-- Data permissions of a role: numdataid is a row of the table its type names.
create table tl_dpermission (
  numdpermissionid number(10) primary key,
  numdroleid number(10),
  numdataid number(10),
  numtypeid number(10),
  numcreateuser number(10),
  datcreatetime date
);
create sequence seq_tl_dpermission;

create table tl_dpermission_type (
  numtypeid number(10) primary key,
  vc2typename varchar2(100),
  vc2typedesc varchar2(500),
  vc2datatable varchar2(100),
  vc2tablepk varchar2(100),
  vc2tablepkdesc varchar2(100),
  numcreator number(10),
  datcreate date,
  numlastmodifyuser number(10),
  datlastmodifytime date
);

-- Products (channel groups). vc2servicetype 1 SMS, 2 MMS; vc2validflag 1 valid.
create table tl_products (
  numprodid number(10) primary key,
  numcaid number(10),
  vc2prodid varchar2(50),
  vc2name varchar2(100),
  vc2dsc varchar2(500),
  vc2validflag varchar2(2),
  datstart date,
  datend date,
  numlevel number(10),
  vc2type number(4),
  numtprodid number(10),
  numsrc number(4),
  numsrcid number(10),
  numstatflag number(4),
  numchnid number(10),
  numcomflg number(4),
  numbwflg number(4),
  vc2servcode varchar2(50),
  numpriflag number(10),
  vc2showname varchar2(100),
  numcpid number(10),
  vc2sendtype varchar2(20),
  numprange number(10),
  numuserid number(10),
  datcreattime date,
  vc2servicetype varchar2(10)
);
create sequence seq_tl_products start with 100;

-- Nodes (network elements); numstatus 0 = in service. Node 1 is this node (setting 11/numnodeid).
create table tl_node (
  numnodeid number(10) primary key,
  vc2nodename varchar2(100),
  vc2nodeip varchar2(50),
  numstatus number(4)
);

-- Mobile number prefixes and their operator: numopid 1 China Mobile, 2 Unicom, 3 Telecom.
create table tl_mobile_phase (
  vc2phase varchar2(10) primary key,
  numopid number(4)
);

-- The headquarters role 1 (setting 11/0/roleId), held by the root department.
insert into tl_role (numroleid, vc2rolename, vc2roledesc, numrolestate, numcreator, datcreatetime, numroletype, numdepartid)
values (1, '总部管理员', '总部默认角色', 1, 900000, sysdate, 1, 1);
insert into tl_department_role (numuroleid, numroleid, numcreator, datcreatetime, numdepartid, numtype)
values (seq_tl_department_role.nextval, 1, 900000, sysdate, 1, 1);

-- Data permission types; TlRoleSev uses 2 for products and 3 for user groups.
insert into tl_dpermission_type (numtypeid, vc2typename, vc2typedesc, vc2datatable, vc2tablepk, vc2tablepkdesc, numcreator, datcreate)
values (2, '产品', '通道组', 'TL_PRODUCTS', 'NUMPRODID', 'VC2NAME', 900000, sysdate);
insert into tl_dpermission_type (numtypeid, vc2typename, vc2typedesc, vc2datatable, vc2tablepk, vc2tablepkdesc, numcreator, datcreate)
values (3, '客户组', '客户群组', 'TL_USERGROUP', 'NUMUSERGROUPID', 'VC2USERGROUPNAME', 900000, sysdate);

-- Gateways (ids of 3-4 digits: the channel black-list task widens shorter ids), one per operator, and the products (channel groups) over them, all granted to role 1.
insert into tl_gateway (numgwid, vc2gatewayname, numstate, datcreatetime) values (2401, '移动网关', 1, sysdate);
insert into tl_gateway (numgwid, vc2gatewayname, numstate, datcreatetime) values (2402, '联通网关', 1, sysdate);
insert into tl_gateway (numgwid, vc2gatewayname, numstate, datcreatetime) values (2403, '电信网关', 1, sysdate);
insert into tl_products (numprodid, vc2prodid, vc2name, vc2dsc, vc2validflag, numuserid, datcreattime, vc2servicetype)
values (1, 'SMS01', '短信通道组', '三网短信', '1', 900000, sysdate, '1');
insert into tl_products (numprodid, vc2prodid, vc2name, vc2dsc, vc2validflag, numuserid, datcreattime, vc2servicetype)
values (2, 'SMS02', '短信营销通道组', '移动短信', '1', 900000, sysdate, '1');
insert into tl_products (numprodid, vc2prodid, vc2name, vc2dsc, vc2validflag, numuserid, datcreattime, vc2servicetype)
values (3, 'MMS01', '彩信通道组', '三网彩信', '1', 900000, sysdate, '2');
insert into tl_dpermission (numdpermissionid, numdroleid, numdataid, numtypeid, numcreateuser, datcreatetime)
select seq_tl_dpermission.nextval, 1, numprodid, 2, 900000, sysdate from tl_products;

insert into tl_node (numnodeid, vc2nodename, vc2nodeip, numstatus) values (1, '本节点', '127.0.0.1', 0);

insert into tl_mobile_phase (vc2phase, numopid)
select '134', 1 from dual union all select '135', 1 from dual union all select '136', 1 from dual union all select '137', 1 from dual union all select '138', 1 from dual union all select '139', 1 from dual
union all select '147', 1 from dual union all select '148', 1 from dual union all select '150', 1 from dual union all select '151', 1 from dual union all select '152', 1 from dual union all select '157', 1 from dual
union all select '158', 1 from dual union all select '159', 1 from dual union all select '165', 1 from dual union all select '172', 1 from dual union all select '178', 1 from dual union all select '182', 1 from dual
union all select '183', 1 from dual union all select '184', 1 from dual union all select '187', 1 from dual union all select '188', 1 from dual union all select '195', 1 from dual union all select '197', 1 from dual
union all select '198', 1 from dual;
insert into tl_mobile_phase (vc2phase, numopid)
select '130', 2 from dual union all select '131', 2 from dual union all select '132', 2 from dual union all select '145', 2 from dual union all select '146', 2 from dual union all select '155', 2 from dual
union all select '156', 2 from dual union all select '166', 2 from dual union all select '167', 2 from dual union all select '171', 2 from dual union all select '175', 2 from dual union all select '176', 2 from dual
union all select '185', 2 from dual union all select '186', 2 from dual union all select '196', 2 from dual;
insert into tl_mobile_phase (vc2phase, numopid)
select '133', 3 from dual union all select '149', 3 from dual union all select '153', 3 from dual union all select '173', 3 from dual union all select '174', 3 from dual union all select '177', 3 from dual
union all select '180', 3 from dual union all select '181', 3 from dual union all select '189', 3 from dual union all select '190', 3 from dual union all select '191', 3 from dual union all select '193', 3 from dual
union all select '199', 3 from dual;
