LOAD DATA
INFILE *
APPEND INTO TABLE tl_log_bwlist_detail
FIELDS TERMINATED BY '|'
TRAILING NULLCOLS
(numdetailsid "seq_tl_log_bwlist_detail.nextval",
 numlogid,
 vc2mobile,
 vc2status,
 numgwid,
 datcreattime "sysdate")
