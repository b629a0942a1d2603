-- Customer groups and their members (Oracle style; H2 runs it in Oracle mode)

-- Customer groups. vc2validflag: 1 valid, 0 deleted. Data permissions of roles on groups are rows
-- of tl_dpermission with numtypeid 3 (TL_USERGROUP).
create table tl_usergroup (
  numusergroupid number(10) primary key,
  numprodid number(10),
  vc2usergroupname varchar2(200),
  vc2usergroupdesc varchar2(1000),
  datcreattime date,
  datmodifytime date,
  numuserid number(10),
  numdepartid number(10),
  vc2validflag varchar2(2),
  numtype number(4),
  numneedaccountcode number(4),
  numneedsyn number(4)
);
create sequence seq_tl_usergroup;

-- Members: the numbers of a group; numlogid is the batch that added them.
create table tl_usergroup_member (
  numusergroupid number(10),
  vc2mobile varchar2(50),
  numlogid number(10),
  datcreattime date default sysdate
);
create index idx_tl_usergroup_member on tl_usergroup_member (numusergroupid, vc2mobile);
create index idx_tl_usergroup_member_mobile on tl_usergroup_member (vc2mobile);

-- Member batches (TL_LOG_COLUMN). numtype: 5 add members, 6 remove members; vc2mode: 1 typed
-- list, 2 uploaded file; numdataid: the group. numstate: 0 uploaded, 2 loaded (waiting for the
-- operate task), 1 finished (empty file, or operated). numtotalnum: numbers in the file;
-- numsuccessnum: well-formed numbers added/removed (the others are failures).
create table tl_log_column (
  numlogid number(10) primary key,
  numtype number(4),
  numdataid number(10),
  numtotalnum number(10),
  numsuccessnum number(10),
  numuserid number(10),
  datcreattime date,
  numdepartid number(10),
  numprodid number(10),
  numsvcid number(10),
  vc2loadfilename varchar2(500),
  vc2backuppath varchar2(500),
  vc2mode varchar2(10),
  numstate number(4),
  vc2notes varchar2(1000)
);
create sequence seq_tl_log_column;

-- The numbers of each member batch, one row per line of the file (the customer-group operation
-- log). The customer task loads them here (control file loader/customer_member.ctl) with numflag 0:
-- these rows are the member temp table the operate task works from; it sets numflag 1 when the
-- batch is done. numstate: 1 well-formed number (a known mobile prefix), 0 malformed.
create table tl_log_usergroup (
  numlogid number(10),
  vc2mobile varchar2(50),
  numstate number(4),
  numflag number(4) default 0,
  datcreattime date default sysdate
);
create index idx_tl_log_usergroup on tl_log_usergroup (numlogid);
create index idx_tl_log_usergroup_mobile on tl_log_usergroup (vc2mobile);
