-- SMS: contents and their audit, templates, send lists and details, MT/MO records, client-node
-- audit (Oracle style; H2 runs it in Oracle mode)

-- SMS batches (model TlSmsContent). numstate: -10 new, 0 waiting for the first check, 1 waiting for
-- the second, 2 passed, 3 rejected or send-limited (vc2reason), 4 draft. numstatus: 0 numbers not
-- yet processed, 3 numbers checked (send-list and detail files written), 1 processing complete.
-- numsendtype: 2 user group, 4 list, 5 file, 6/7 directories, 8 test (own text per number), 9 file
-- with own text per number. The counters after vc2content are written by the tasks (not mapped):
-- numbers in the list, accepted, refused (invalid or repeated), and accepted per operator.
create table tl_sms_content (
  numcontentid number(10) primary key,
  vc2status number(4),
  numstate number(4),
  nummessageformat number(4),
  numsendmethod number(4),
  numpriority number(4),
  vc2detail varchar2(4000),
  numcheck number(4),
  vc2reason varchar2(1000),
  datcreate date,
  numcreaterid number(10),
  datpresend date,
  numcheck1id number(10),
  datcheck1 date,
  numcheck2id number(10),
  datcheck2 date,
  numprenum number(10),
  numprodid number(10),
  numsource number(4),
  numsendtype number(4),
  vc2typelist varchar2(2000),
  numdepartid number(10),
  numclassid number(10),
  numprivacystate number(4),
  vc2sql varchar2(4000),
  vc2longcode varchar2(50),
  datdealtime date,
  vc2sqlresault varchar2(4000),
  numisalert number(4),
  numstatus number(4),
  vc2content varchar2(4000),
  datsend date,
  numtotal number(10),
  numsuccnum number(10),
  numfailnum number(10),
  numcmcnt number(10),
  numcucnt number(10),
  numctcnt number(10)
);
create sequence seq_tl_sms_content;
create index idx_tl_sms_content_state on tl_sms_content (numstate, numdepartid);

-- SMS templates (model TlSmsTemplate); numreftime counts the sends that used the template.
create table tl_sms_template (
  numtemplateid number(10) primary key,
  vc2content varchar2(4000),
  numuserid number(10),
  datcreatetime date,
  numreftime number(10)
);
create sequence seq_tl_sms_template;

-- Send limit of a product (channel group): a batch with fewer accepted numbers than the limit is
-- not sent (vc2reason 发送受限). No row: no limit.
create table tl_sms_grouplimit (
  numprodid number(10) primary key,
  numgrouplimit number(10)
);

-- Lines of a list file as the check-list task loads them (loader/crlSMSList.ctl), one row per line.
-- Oracle keeps a list partition per batch; here a batch's partition is its rows.
create table tl_sms_listtemp (
  numcontentid number(10),
  vc2line varchar2(4000),
  datcreatetime date default sysdate
);
create index idx_tl_sms_listtemp on tl_sms_listtemp (numcontentid);

-- Send queue: the accepted numbers of a batch waiting for the gateway (loader/crlSMS.ctl).
-- numdealstatus: 0 waiting, 1 sent, 2 failed.
create table tl_sms_sendtask (
  numcontentid number(10),
  vc2destmobile varchar2(4000),
  numuserid number(10),
  numdealstatus number(4) default 0,
  datcreatetime date default sysdate,
  datdealtime date
);
create index idx_tl_sms_sendtask on tl_sms_sendtask (numcontentid);

-- Send details: every number of a batch with its check result numflag (1 accepted, -2 repeated in
-- the batch, 0 invalid) and, once sent, the gateway report (numreportstatus 0 delivered, 2 failed,
-- null no report). Loaded by loader/crlDetal_Succ.ctl and loader/crlDetal.ctl, or written by the
-- check-list task.
create table tl_sms_senddetail (
  numcontentid number(10),
  vc2mobile varchar2(4000),
  numflag number(4),
  numuserid number(10),
  numsendgroupid number(10),
  numreportstatus number(4),
  vc2reporterrorcode varchar2(50),
  datcreatetime date default sysdate
);
create index idx_tl_sms_senddetail on tl_sms_senddetail (numcontentid, numflag);

-- MT records: messages the gateways sent. numresponsestatus 0 = accepted by the gateway;
-- vc2reportstatus the delivery report (DELIVRD …).
create table tl_sms_mt (
  numid number(10) primary key,
  numcontentid number(10),
  numuserid number(10),
  numdepartid number(10),
  numgwid number(10),
  vc2destmobile varchar2(50),
  vc2content varchar2(4000),
  numresponsestatus number(4),
  vc2reportstatus varchar2(20),
  datsendtime date,
  datreporttime date
);
create sequence seq_tl_sms_mt;
create index idx_tl_sms_mt on tl_sms_mt (datsendtime);

-- MO records: messages received from mobiles on a service (numsvcid).
create table tl_sms_mo (
  numid number(10) primary key,
  vc2mobile varchar2(50),
  vc2content varchar2(4000),
  numsvcid number(10),
  vc2spnumber varchar2(50),
  datrecvtime date
);
create sequence seq_tl_sms_mo;

-- SMS submitted by clients on a node, held there until checked here. vc2md5 + numclientid is the
-- node's key of the message. numcheckstate: 0 waiting, 1 passed, -1 rejected, -2 timed out.
create table tl_client_content (
  numcontentid number(10) primary key,
  numnodeid number(10),
  vc2md5 varchar2(64),
  numcheckstate number(4) default 0,
  numsendstate number(4),
  numclientid number(10),
  numdepartid number(10),
  vc2content varchar2(4000),
  numcheckid number(10),
  datchecktime date,
  datcreatetime date default sysdate,
  vc2reason varchar2(1000)
);
create sequence seq_tl_client_content;

-- Daily send statistics of the batches, one row per batch and operator (numopid 1 China Mobile,
-- 2 Unicom, 3 Telecom, 0 numbers of no known operator or refused). numsuccess: numbers accepted
-- for sending; numfailed: numbers refused (invalid or repeated); numnoreport: none.
create view v_sms_stat as
select trunc(nvl(c.datsend, c.datcreate)) datstat, c.numcontentid, c.numcreaterid numuserid,
       c.numdepartid, c.numprodid, c.nummessageformat, c.numsendtype, o.numopid, o.vc2opname,
       decode(o.numopid, 1, nvl(c.numcmcnt, 0), 2, nvl(c.numcucnt, 0), 3, nvl(c.numctcnt, 0),
              nvl(c.numtotal, 0) - nvl(c.numcmcnt, 0) - nvl(c.numcucnt, 0) - nvl(c.numctcnt, 0)) numall,
       decode(o.numopid, 1, nvl(c.numcmcnt, 0), 2, nvl(c.numcucnt, 0), 3, nvl(c.numctcnt, 0),
              nvl(c.numsuccnum, 0) - nvl(c.numcmcnt, 0) - nvl(c.numcucnt, 0) - nvl(c.numctcnt, 0)) numsuccess,
       decode(o.numopid, 0, nvl(c.numfailnum, 0), 0) numfailed,
       0 numnoreport
  from tl_sms_content c,
       (select 1 numopid, '中国移动' vc2opname from dual
        union all select 2, '中国联通' from dual
        union all select 3, '中国电信' from dual
        union all select 0, '未知' from dual) o
 where c.numtotal is not null;
