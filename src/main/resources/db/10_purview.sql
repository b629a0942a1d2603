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
