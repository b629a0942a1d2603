-- Black and white lists (Oracle style; H2 runs it in Oracle mode)

-- Upload batches. numlisttype: 0/1 white list add/exit, 2/3 black list add/exit, 4/5 MMS black
-- list add/exit, 6/7 channel (per-gateway) black list add/exit. numstate: 0 waiting for the
-- loading task, 2 loaded and being applied (channel batches start at 2), 1 done (or nothing to
-- do: empty file); numtotalnum / numsuccessnum: numbers read / applied. vc2mode: white list 1
-- typed, 2 file; black lists 2 add, 3 exit.
create table tl_log_bwlist (
  numlogid number(10) primary key,
  numuserid number(10),
  datcreattime date,
  datmodifytime date,
  numtotalnum number(10),
  numsuccessnum number(10),
  vc2filename varchar2(500),
  numlisttype number(4),
  numsrc number(4),
  numsvcid number(10),
  vc2backuppath varchar2(500),
  vc2mode varchar2(10),
  numdepartid number(10),
  numstate number(4),
  vc2remark varchar2(1000),
  vc2gwlist varchar2(500)
);
create sequence seq_tl_log_bwlist;

-- Numbers of a batch and their result. vc2status: 999 done, 0 malformed number, 1 repeated in
-- the file, 2 already on the list, 4 not on the list; numgwid is set for channel batches.
create table tl_log_bwlist_detail (
  numdetailsid number(10),
  numlogid number(10),
  vc2mobile varchar2(50),
  vc2status varchar2(10),
  numgwid number(10),
  datcreattime date default sysdate
);
create sequence seq_tl_log_bwlist_detail;
create index idx_tl_log_bwlist_detail on tl_log_bwlist_detail (numlogid);

-- Channel batches per gateway: numbers sent and done; numstate 0 waiting, 1 done.
create table tl_log_bwlist_gw (
  numid number(10) primary key,
  numlogid number(10),
  numgwid number(10),
  numsendnum number(10),
  numsuccnum number(10),
  numstate number(4),
  datcreattime date,
  datmodifytime date
);
create sequence seq_tl_log_bwlist_gw;

-- System black list per service. numtype: 1 SMS, 2 MMS. dateffectend: the day the entry
-- expires (null: never); expired entries are deleted by BlackListAutoDelTask.
create table tl_blacklist (
  numseqid number(10),
  numsvcid number(10),
  vc2mobile varchar2(50),
  datcreate date default sysdate,
  numtype number(4),
  numlogid number(10),
  dateffectend date
);
create sequence seq_tl_blacklist;
create index idx_tl_blacklist_mobile on tl_blacklist (vc2mobile);

-- Channel black list per gateway, as the channel task loads it (loader/crlBlackList.ctl):
-- numtype 1 added, -3 left the list; a number is on a gateway's list while its latest row there
-- has numtype 1.
create table tl_blacklist_gw (
  numseqid number(10),
  numgwid number(10),
  vc2mobile varchar2(50),
  datcreate date default sysdate,
  numtype number(4),
  numlogid number(10)
);
create sequence seq_tl_blacklist_gw;
create index idx_tl_blacklist_gw_mobile on tl_blacklist_gw (vc2mobile);

-- Numbers that left a black list (numlisttype as in tl_log_bwlist): the numbers the tasks applied
-- (999) of the exit batches of the system black lists (3, 5) and, per gateway, of the channel
-- black list (7).
create view tl_blacklist_log as
select d.numdetailsid numseqid, d.vc2mobile, d.numgwid, l.numlisttype, d.datcreattime datdisord, l.vc2remark, l.numlogid
  from tl_log_bwlist_detail d, tl_log_bwlist l
 where l.numlogid = d.numlogid and l.numlisttype in (3, 5, 7) and d.vc2status = '999';

-- System white list per service.
create table tl_whitelist (
  numseqid number(10),
  numsvcid number(10),
  vc2mobile varchar2(50),
  datcreate date default sysdate,
  numlogid number(10),
  numopid number(4)
);
create sequence seq_tl_whitelist;
create index idx_tl_whitelist_mobile on tl_whitelist (vc2mobile);

-- White-list numbers whose delivery report failed, with the number of sends.
create table tl_whitelist_log (
  numberid number(10) primary key,
  vc2mobile varchar2(50),
  datreporttime date,
  datcreatetime date,
  numsvcid number(10),
  numrepeattime number(10)
);
create sequence seq_tl_whitelist_log;

-- Numbers of the uploaded black/white list files, loaded by the list-loading task
-- (loader/crlBLTemp.ctl) and applied by the operating task, which then deletes them. uploadtype =
-- numlisttype of the batch (logid); numstatus 0 loaded, 1 taken by a run; numopid 1 China Mobile,
-- 2 Unicom, 3 Telecom, 0 none; resultflag: the state written to tl_log_bwlist_detail.vc2status.
-- Oracle keeps a list partition per batch; here a batch's partition is its rows.
create table tl_white_temp (
  numid number(10),
  vc2mobile varchar2(50),
  datcreattime date default sysdate,
  source varchar2(50),
  numstatus number(4) default 0,
  uploadtype number(4),
  uploadmode number(4),
  resultflag number(4),
  logid number(10),
  numopid number(4)
);
create sequence tlseq_white_temp;
create index idx_tl_white_temp on tl_white_temp (logid, numstatus);

-- Numbers handed over by the white-list interface; once a day WhiteListInterfaceTask writes them
-- into a white-list upload file and batch and deletes them.
create table tl_whitelist_interface (
  vc2mobile varchar2(50),
  datcreatetime date default sysdate
);
