-- Operation log and operation types
create table tl_operation_type (
  numopertypeid number(10) primary key,
  vc2opername varchar2(100),
  vc2operdesc varchar2(500)
);

create table tl_log_operation (
  numlogid number(10) primary key,
  datopertime date,
  vc2operip varchar2(50),
  numopertypeid number(10),
  vc2bopername varchar2(100),
  numoperid number(10),
  vc2operename varchar2(100),
  vc2operdetail varchar2(4000)
);
create sequence seq_tl_log_operation;

insert into tl_operation_type values (1, '登录', '用户登录');
insert into tl_operation_type values (2, '通道', '通道管理');
insert into tl_operation_type values (3, '退出', '用户退出');
insert into tl_operation_type values (4, '部门权限', '部门权限管理');
insert into tl_operation_type values (5, '用户权限', '用户管理');
insert into tl_operation_type values (6, '角色权限', '角色管理');
insert into tl_operation_type values (7, '菜单', '菜单管理');
insert into tl_operation_type values (8, '黑名单', '黑名单管理');
insert into tl_operation_type values (9, '白名单', '白名单管理');
insert into tl_operation_type values (10, '个人资料', '修改个人资料');
insert into tl_operation_type values (11, '客户群组', '客户群组管理');
insert into tl_operation_type values (12, '客户操作', '客户群组成员操作');
insert into tl_operation_type values (13, '短信发送', '短信发送与审核');
insert into tl_operation_type values (14, '非法词', '非法词管理');
insert into tl_operation_type values (17, '通道非法词', '通道非法词管理');
insert into tl_operation_type values (18, '通道黑名单', '通道黑名单管理');

-- Dirty-word types (codes from the models: 1 uncivil, 2 information, 3 top-up)
create table tl_dirtyword_type (
  numdirtytype number(4) primary key,
  vc2name varchar2(100)
);
insert into tl_dirtyword_type values (1, '不文明用词');
insert into tl_dirtyword_type values (2, '信息');
insert into tl_dirtyword_type values (3, '充电');

-- Global dirty words (numflag 0 deleted, 1 normal, 2 disabled)
create table tl_dirtyword (
  numdirtywordid number(10) primary key,
  vc2dirtyword varchar2(200),
  numdirtytype number(4),
  numcreaterid number(10),
  datcreatetime date,
  nummodifierid number(10),
  datlastmodifytime date,
  numflag number(4),
  dateffectend date
);
create sequence seq_tl_dirtyword;

-- Dirty words per gateway
create table tl_dirtyword_gw (
  numdirtywordid number(10) primary key,
  numgwid number(10),
  vc2dirtyword varchar2(200),
  numdirtytype number(4),
  numcreaterid number(10),
  datcreatetime date,
  nummodifierid number(10),
  datlastmodifytime date,
  numflag number(4),
  dateffectend date
);
create sequence seq_tl_dirtyword_gw;

-- Notices; vc2filepath is the attachment copied into the notice folder (setting 11/noticeFilePathDir)
create table tl_bulletininfo (
  numseqid number(10) primary key,
  vc2bultitle varchar2(200),
  vc2bulletin varchar2(4000),
  datcreatetime date,
  numuserid number(10),
  vc2filepath varchar2(500)
);
create sequence seq_tl_bulletininfo;
