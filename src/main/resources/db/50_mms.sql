-- MMS: library (current MMS), history copies that send batches refer to, send batches, the loaded
-- number lists, the send list (one row per number; the gateway fills its response and report
-- status), MO and the statistics view (Oracle style; H2 runs it in Oracle mode)

-- current MMS (editor library); numstate/numcheckuserid/datchecktime are read by the detail query
create table tl_mms (
  nummmsid number(10) primary key,
  vc2name varchar2(200),
  vc2centerid varchar2(100),
  numuserid number(10),
  datcreatetime date,
  nummoduserid number(10),
  datmodifytime date,
  vc2desc varchar2(1000),
  nummmstype number(4),
  vc2smilurl varchar2(500),
  numstate number(4) default 1,
  numcheckuserid number(10),
  datchecktime date
);
create sequence seq_tl_mms;

-- frames and their resources (numtype 1 image, 2 music, 3 text); deleting an MMS or a frame
-- deletes what hangs on it
create table tl_mms_frame (
  numframeid number(10) primary key,
  nummmsid number(10) references tl_mms (nummmsid) on delete cascade,
  numframeorder number(4),
  numframetime number(6),
  vc2framename varchar2(200),
  vc2framedesc varchar2(1000)
);
create sequence seq_tl_mms_frame;

create table tl_mms_frame_resource (
  numrescid number(10) primary key,
  numframeid number(10) references tl_mms_frame (numframeid) on delete cascade,
  numtype number(4),
  numrescspace number(10),
  vc2rescname varchar2(500),
  vc2rescdesc1 varchar2(4000),
  vc2rescdesc2 varchar2(4000),
  vc2rescurl varchar2(500)
);
create sequence seq_tl_mms_frame_resource;

-- history MMS: the copy a send batch sends (numstate 1 in use)
create table tl_his_mms (
  nummmsid number(10) primary key,
  vc2name varchar2(200),
  vc2centerid varchar2(100),
  numuserid number(10),
  datcreatetime date,
  nummoduserid number(10),
  datmodifytime date,
  vc2desc varchar2(1000),
  nummmstype number(4),
  vc2smilurl varchar2(500),
  numstate number(4),
  numcheckuserid number(10),
  datchecktime date
);
create sequence seq_tl_his_mms;

create table tl_his_mms_frame (
  numframeid number(10) primary key,
  nummmsid number(10) references tl_his_mms (nummmsid) on delete cascade,
  numframeorder number(4),
  numframetime number(6),
  vc2framename varchar2(200),
  vc2framedesc varchar2(1000)
);
create sequence seq_tl_his_mms_frame;

create table tl_his_mms_frame_resource (
  numrescid number(10) primary key,
  numframeid number(10) references tl_his_mms_frame (numframeid) on delete cascade,
  numtype number(4),
  numrescspace number(10),
  vc2rescname varchar2(500),
  vc2rescdesc1 varchar2(4000),
  vc2rescdesc2 varchar2(4000),
  vc2rescurl varchar2(500)
);
create sequence seq_tl_his_mms_frame_resource;

-- send batches. numsendtype 1 column, 2 user groups (vc2typelist = group ids), 3 list, 4 file,
-- 5 DIY, 8 DIY test; numstate 0 waiting for check, 1 first check passed, 2 passed, 3 rejected;
-- vc2status 1 in check, 99/-99 passed; vc2content = resource-centre id; numstatus 0 list waiting,
-- 1 list loading, 2 list done; numtotal = numbers in the list (set by the list task)
create table tl_mms_content (
  numcontentid number(10) primary key,
  nummmsid number(10),
  vc2mmstitle varchar2(200),
  vc2content varchar2(100),
  numsendtype number(4),
  vc2typelist varchar2(4000),
  vc2status number(6),
  numstate number(4),
  numstatus number(4),
  numsendmethod number(4),
  numpriority number(4),
  numprodid number(10),
  numuserid number(10),
  numprenum number(10),
  numchecktype number(4),
  numcheck1id number(10),
  datcheck1 date,
  numcheck2id number(10),
  datcheck2 date,
  datcreatetime date,
  datsend date,
  datendtime date,
  vc2reason varchar2(1000),
  numreserve number(10),
  vc2reserve varchar2(4000),
  numtotal number(10),
  datoperate date
);
create sequence seq_tl_mms_content;

-- lines of a batch's number list as the loader (control file crlMMS) inserts them:
-- "mobile" or, for DIY batches, "mobile|[text]"
create table tl_mms_content_temp (
  vc2mobile varchar2(4000),
  numcontentid number(10),
  datcreatetime date
);
create index idx_tl_mms_content_temp on tl_mms_content_temp (numcontentid);

-- send list: each distinct number of a batch; numflag 1 sent on (valid number), 0 illegal number;
-- numresponsestatus / numreportstatus (0 delivered, 1 waiting, 2 failed) come from the gateway
create table tl_mms_sendlist (
  numsendid number(10) primary key,
  numcontentid number(10),
  vc2destmobile varchar2(30),
  vc2content varchar2(4000),
  numflag number(2),
  numuserid number(10),
  numopid number(4),
  numresponsestatus number(6),
  numreportstatus number(4) default 1,
  datcreatetime date,
  datsend date,
  datreport date
);
create sequence seq_tl_mms_sendlist;
create index idx_tl_mms_sendlist on tl_mms_sendlist (numcontentid);

-- MMS received from handsets (written by the gateway)
create table tl_mms_mo (
  nummoid number(10) primary key,
  vc2mobile varchar2(30),
  vc2mmstitle varchar2(200),
  vc2content varchar2(4000),
  numsvcid number(10),
  vc2svccode varchar2(50),
  datrecvtime date
);
create sequence seq_tl_mms_mo;

-- statistics rows (alias sus in the statistics SQL) of the batches that passed the check: one row per
-- number sent on, dated by the day it was (or is to be) sent, with its user, department, product
-- (channel group) and operator; a user-group batch is one row of all its members. numfee counts the
-- delivered, billed messages
create view v_mms_stat as
select trunc(nvl(s.datsend, nvl(c.datsend, c.datcreatetime))) datstat, c.numcontentid, c.numsendtype,
       c.numuserid, u.vc2username, u.numdepartid, d.vc2departname, d.numorder,
       c.numprodid, p.vc2name vc2prodname, p.vc2name vc2svcname, s.numopid,
       decode(s.numopid, 1, '中国移动', 2, '中国联通', 3, '中国电信', '其他') vc2opname,
       1 numall, decode(s.numreportstatus, 0, 1, 0) numsuccess, decode(s.numreportstatus, 2, 1, 0) numfailed,
       decode(s.numreportstatus, 0, 0, 2, 0, 1) numnoreport, decode(s.numreportstatus, 0, 1, 0) numfee
from tl_mms_sendlist s
join tl_mms_content c on c.numcontentid = s.numcontentid
left join tl_user u on u.numuserid = c.numuserid
left join tl_department d on d.numdepartid = u.numdepartid
left join tl_products p on p.numprodid = c.numprodid
where s.numflag = 1 and c.numstate = 2
union all
select trunc(nvl(c.datsend, c.datcreatetime)), c.numcontentid, c.numsendtype,
       c.numuserid, u.vc2username, u.numdepartid, d.vc2departname, d.numorder,
       c.numprodid, p.vc2name, p.vc2name, null, '其他',
       c.numtotal, 0, 0, c.numtotal, 0
from tl_mms_content c
left join tl_user u on u.numuserid = c.numuserid
left join tl_department d on d.numdepartid = u.numdepartid
left join tl_products p on p.numprodid = c.numprodid
where c.numsendtype = 2 and c.numstate = 2 and c.numtotal > 0;
