LOAD DATA
INFILE *
APPEND INTO TABLE tl_white_temp
FIELDS TERMINATED BY '|'
TRAILING NULLCOLS
(uploadtype,
 blank FILLER,
 uploadmode,
 logid,
 vc2mobile,
 numid "tlseq_white_temp.nextval",
 datcreattime "sysdate",
 numstatus CONSTANT '0')
