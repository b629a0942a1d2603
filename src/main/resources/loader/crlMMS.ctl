LOAD DATA
INFILE *
APPEND INTO TABLE tl_mms_content_temp
FIELDS TERMINATED BY '&'
TRAILING NULLCOLS
(vc2mobile, numcontentid, datcreatetime "sysdate")
