LOAD DATA
INFILE *
APPEND INTO TABLE tl_log_usergroup
FIELDS TERMINATED BY '|'
TRAILING NULLCOLS
(vc2mobile,
 numlogid,
 numstate "case when regexp_like(:vc2mobile, '^[0-9]{11}$') and exists (select 1 from tl_mobile_phase p where substr(:vc2mobile, 1, length(p.vc2phase)) = p.vc2phase) then 1 else 0 end",
 numflag CONSTANT '0',
 datcreattime "sysdate")
