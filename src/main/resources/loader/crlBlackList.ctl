LOAD DATA
INFILE *
APPEND INTO TABLE tl_blacklist_gw
FIELDS TERMINATED BY '|'
TRAILING NULLCOLS
(numseqid "seq_tl_blacklist_gw.nextval",
 numgwid,
 numlogid,
 vc2mobile,
 numtype,
 datcreate "sysdate")
